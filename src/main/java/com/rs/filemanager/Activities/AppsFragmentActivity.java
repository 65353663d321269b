/*
 * Shows the device's installed apps that lack the system flag in a list or a grid, and lets the
 * user back up, uninstall or open each one. onCreate fills parallel per-row lists from
 * PackageManager: labels twice, APK paths, package names and icons, plus check flags that the
 * adapter fills. A row index therefore means the same app in every list, and any removal must
 * touch all of them. MyAdapter binds rows from those lists and, in selection mode, records choices
 * in the static checked_Path and checked_Position lists, which the Backup and uninstall toolbar
 * buttons read. The saved item_type preference (1 list, 2 grid) picks the visible view and the row
 * layout to inflate.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rs.filemanager.ConnectionFinder;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AppsFragmentActivity extends Activity{

	/**
	 * App labels, one per row; the adapter's count and the backup file names come from this list.
	 */
	ArrayList<String> files_list;
	/**
	 * APK file path (publicSourceDir) of each row, the source file for backups.
	 */
	ArrayList<String> pack_name;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	RelativeLayout mainLayout;
	ImageLoader imageLoader;
	DisplayImageOptions displayImageOptions;
	RelativeLayout sep_rel;
	Button cut,copy,delete,devider, share,check_X,list_grid,listgridbtn,homebtn;
	TextView file_name,sub_title;
	String path;
	LinearLayout topLinear;
	ListView listView;
	GridView gridView;
	boolean image_bool=true;
	ImageView backImage;
	/**
	 * Second copy of the labels, used only for the text shown in each row.
	 */
	ArrayList<String> file_names;
	/**
	 * Screen height in pixels; toolbar and button sizes are fractions of it.
	 */
	int height,i;
	ArrayList<Drawable> appicons_list;
	/**
	 * Selection flag per row, reset to all false by every MyAdapter constructor, so switching
	 * views with listgridbtn clears the highlighted rows.
	 */
	ArrayList<Boolean> check_List;
	/**
	 * When true, checkboxes are shown and a tap toggles selection; when false, a tap opens the
	 * per-app menu.
	 */
	boolean check_bool=false;
	/**
	 * Package name of each row, used for uninstall prompts, launch intents and checked_Path.
	 */
	ArrayList<String> uninstall_pack;
	/**
	 * Package names of the selected rows, in the order they were selected; the uninstall button
	 * reads this list.
	 */
	static ArrayList<String> checked_Path;
	/**
	 * Row indices of the selected rows; the Backup button maps them back through pack_name and
	 * files_list.
	 */
	static ArrayList<Integer> checked_Position;
	ArrayList<Bitmap> audio_thumbNails;
	int width;
	InputStream in;
	RelativeLayout homerel;
	boolean isnet;
	ConnectionFinder connectionFinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_listview);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width drives the square icon size in getView (width/6).
		width = metrics.widthPixels;
		height=metrics.heightPixels;

		// Preferences file named after the package; it holds item_type, applydarkToggle and
		// isselected.
		preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = preferences.edit();
		
		mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
		// A shared background bitmap wins over the dark or normal background colour.
		if(Utilities.backgroundBitmap!=null)
		{
			ImageView imageView =(ImageView)findViewById(R.id.backImage);
			imageView.setImageBitmap(Utilities.backgroundBitmap);
		}
		else 
		{
			if(preferences.getBoolean("applydarkToggle", false))
			{
				mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
			}
			else
			{
				mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
			}
		}
		sep_rel= (RelativeLayout)findViewById(R.id.relative_seperate);
		connectionFinder=new ConnectionFinder(this);
		// The ad view is only shown and loaded when a connection is reported.
		isnet=connectionFinder.isConnectingToInternet();
		if(isnet){
			nativebanner();
		}
		file_names = new ArrayList<String>();
		files_list = new ArrayList<String>();
		pack_name = new ArrayList<String>();
		uninstall_pack = new ArrayList<String>();
		checked_Path = new ArrayList<String>();
		check_List = new ArrayList<Boolean>();
		checked_Position = new ArrayList<Integer>();
		audio_thumbNails = new ArrayList<Bitmap>();
		checked_Path.clear();
		checked_Position.clear();
		topLinear = (LinearLayout)findViewById(R.id.topLinear);
		if(preferences.getBoolean("isselected", false))
		{
			ImageView imageView =(ImageView)findViewById(R.id.backImage);
			imageView.setImageBitmap(Utilities.backgroundBitmap);
		}
		listView = (ListView)findViewById(R.id.listView_file);
		gridView = (GridView)findViewById(R.id.gridView_files);
		homerel=(RelativeLayout)findViewById(R.id.homerel);
		homebtn=(Button) findViewById(R.id.homebutton);
		listgridbtn=(Button)findViewById(R.id.listgridbtn);
		ViewGroup.LayoutParams totparams = homerel.getLayoutParams();
		// Toolbar is a twelfth of the screen height and its buttons a twenty-fifth; for a 1920 px
		// screen that is 160 px and 76 px.
		totparams.height=height/12;
		ViewGroup.LayoutParams homepParams=homebtn.getLayoutParams();
		homepParams.width=height/25;
		homepParams.height=height/25;
		ViewGroup.LayoutParams listgParams = listgridbtn.getLayoutParams();
		listgParams.width=height/25;
		listgParams.height=height/25;
		devider=(Button)findViewById(R.id.devider);
		ViewGroup.LayoutParams diviparams=devider.getLayoutParams();
		diviparams.width=height/25;
		diviparams.height=height/25;
		sub_title= (TextView) findViewById(R.id.sub_title);
		sub_title.setText("Apps");
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only the value 1 shows the list icon; any other stored value shows the grid icon.
		int listGridcheck=preferences.getInt("item_type", 1);
		if(listGridcheck==1){
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		}
		else{
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}
		listgridbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle builds a fresh adapter for the view being shown, which also rebuilds
				// check_List.
				int x =preferences.getInt("item_type", 1);
				if(x ==1){
					editor.putInt("item_type", 2);
					editor.commit();
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					MyAdapter adapter=new MyAdapter(getApplicationContext(), files_list);
					gridView.setAdapter(adapter);

				}
				else{
					editor.putInt("item_type", 1);
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					MyAdapter adapter=new MyAdapter(getApplicationContext(), files_list);
					listView.setAdapter(adapter);
				}

			}
		});
		cut = (Button) findViewById(R.id.cut_sep);
		copy = (Button) findViewById(R.id.copy_sep);
		delete = (Button) findViewById(R.id.delete_sep);
		share = (Button) findViewById(R.id.share);
		check_X = (Button) findViewById(R.id.X);
		list_grid = (Button) findViewById(R.id.list_grid_sep);

		file_name= (TextView) findViewById(R.id.file_name);
		file_name.setText("Apps");
		RelativeLayout.LayoutParams file_nameParams=(RelativeLayout.LayoutParams)file_name.getLayoutParams();
		file_nameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		findViewById(R.id.search).setVisibility(View.GONE);
		copy.setText("Backup");
		delete.setText("uninstall");
		// The selection toolbar gets a fixed 500 by 100 pixel size, not one scaled to the screen.
		ViewGroup.LayoutParams params = sep_rel.getLayoutParams();
		params.width = 500;
		params.height = 100;
		list_grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AppsFragmentActivity.this);
				final CharSequence cr[]= new CharSequence[] {"list","grid"};
				builder.setItems(cr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// The reference comparison matches because cr[which] is the same interned
						// literal used here.
						if(cr[which]=="list" )
						{

							// x is read before putInt, so it holds the previous type and decides
							// which view is redrawn; no adapter is set here, so each view keeps
							// whatever adapter it already has.
							int x =preferences.getInt("item_type", 1);

							editor.putInt("item_type", 1);
							editor.commit();
							gridView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							if(x==1){
								listView.invalidateViews();
							}
							else{
								gridView.invalidateViews();
							}

						}
						else if(cr[which]=="grid")
						{
							int x =preferences.getInt("item_type", 1);

							editor.putInt("item_type", 2);
							editor.commit();
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							if(x==1){
								listView.invalidateViews();
							}
							else{
								gridView.invalidateViews();
							}

						}

					}
				});
				builder.show();

			}
		});

// ***************************** back up of the application ***************************************

		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// For each selected row, the APK is copied into backUp under its own file name,
				// and then base.apk there is renamed to the label. For example, the label Maps
				// gives backUp/Maps.apk, but only when the source APK is named base.apk.
				for(int t=0;t<checked_Position.size();t++){
					File apk_file=new File(pack_name.get(checked_Position.get(t)));
					String path=Environment.getExternalStorageDirectory().getAbsolutePath();
					path=path+"/backUp";

					// mkdir creates only the last directory level, under the external storage
					// root.
					File apk_destfile=new File(path);
					if(!apk_destfile.exists())
						apk_destfile.mkdir();


					try {
						copy(apk_file, apk_destfile);
						File oldren_file =new File(path+"/base.apk");
						File newren_file  =new File(path+"/"+files_list.get(checked_Position.get(t))+".apk");
						oldren_file.renameTo(newren_file);

					} catch (IOException e) {
						// A failed copy is only logged; the loop goes on, and the toast below is
						// still shown.
						e.printStackTrace();
					}
				}
				Toast.makeText(getApplicationContext(), "your app is back at : " +Environment.getExternalStorageDirectory()+"/backUp" , Toast.LENGTH_LONG).show();



			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// One system uninstall prompt is started per selected package; these are started
				// without a result, so onActivityResult removes no rows for them.
				for(int  i =0 ;i<checked_Path.size();i++){
					Intent intent = new Intent(Intent.ACTION_DELETE);
					intent.setData(Uri.parse("package:"+checked_Path.get(i)));
					startActivity(intent);
				}
			}
		});
		appicons_list = new ArrayList<Drawable>();
		PackageManager pm=getApplicationContext().getPackageManager();
		// Every app that passes the system-flag test appends to all five lists in the same order,
		// which keeps their indices aligned.
		List<ApplicationInfo> apinfo = pm.getInstalledApplications(PackageManager.GET_SHARED_LIBRARY_FILES);
		for(ApplicationInfo info :apinfo)
		{
			// Apps that carry FLAG_SYSTEM are left out of every list.
			if((info.flags & ApplicationInfo.FLAG_SYSTEM)!=ApplicationInfo.FLAG_SYSTEM)
			{
				String strPackageName = info.packageName;
				uninstall_pack.add(strPackageName);
				String strAppName = info .publicSourceDir;
				pack_name.add(strAppName);
				String title=(String)pm.getApplicationLabel(info);
				files_list.add(title);
				file_names.add(title);
				Drawable appicon = pm.getApplicationIcon(info);
				appicons_list.add(appicon);
			}
		}
		// show the list or the grid view according to the saved preference
		if(preferences.getInt("item_type", 1)==1)
		{

			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			// The same adapter goes on both views, so the hidden view already has data when the
			// user switches.
			MyAdapter adapter=new MyAdapter(getApplicationContext(), files_list);
			gridView.setAdapter(adapter);
			listView.setAdapter(adapter);
		}
		// The default here is 0, so a missing key runs only the first branch; a stored value other
		// than 1 or 2 runs neither.
		if(preferences.getInt("item_type", 0)==2)
		{
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			MyAdapter adapter=new MyAdapter(getApplicationContext(), files_list);
			listView.setAdapter(adapter);
			gridView.setAdapter(adapter);
		}

	}
	/**
	 * Makes the native ad view visible and requests an ad; each listener override only calls the
	 * superclass.
	 */
	private void nativebanner() {

		NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.nativeadd);
		adView.setVisibility(View.VISIBLE);
		AdRequest request = new AdRequest.Builder()
		.build();

		adView.loadAd(request);
		adView.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the request code is the uninstalled app's row; a cancelled prompt keeps it
		if (resultCode == RESULT_OK) {
			int position = requestCode;
			// keep all per-app lists aligned with the removed row
			files_list.remove(position);
			appicons_list.remove(position);
			file_names.remove(position);
			uninstall_pack.remove(position);
			pack_name.remove(position);
			check_List.remove(position);
			// both views' adapters are refreshed, as after a list/grid switch they differ;
			// invalidateViews redraws only the list.
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			listView.invalidateViews();
		}
	}

	/**
	 * Copies file into dir under the same name by transferring the whole channel from position 0;
	 * the finally block closes both channels whether or not the transfer throws.
	 */
	private void copy(File file, File dir) throws IOException {
		File newFile = new File(dir, file.getName());
		FileChannel outputChannel = null;
		FileChannel inputChannel = null;
		try {
			// The output file is created before the input is opened.
			outputChannel = new FileOutputStream(newFile).getChannel();
			inputChannel = new FileInputStream(file).getChannel();
			inputChannel.transferTo(0, inputChannel.size(), outputChannel);
			// The input channel is closed again in finally; closing an already closed channel has
			// no effect.
			inputChannel.close();
		} finally {
			if (inputChannel != null) inputChannel.close();
			if (outputChannel != null) outputChannel.close();
		}

	}

	/**
	 * Row view holder kept as the view's tag; its constructor ignores its arguments, and getView
	 * fills the fields.
	 */
	class Initilize{	
		LinearLayout viewLayout;
		ImageView imageView;
		CheckBox Seperate_checkBox;
		TextView file_name_tv;
		@SuppressWarnings("unused")
		public  Initilize(View arg1, int pref) 
		{

		}
	}

	@SuppressLint("UseValueOf")
	protected class MyAdapter extends BaseAdapter{

		LayoutInflater inflater;
		View view;  
		Initilize initilize;
		Context context;

		/**
		 * The constructor argument is only used for its size, to reset check_List to one false
		 * flag per app.
		 */
		public MyAdapter(Context context2, ArrayList<String> images_arrList) 
		{

			context=context2;

			check_List.clear();
			for(int tn=0;tn<images_arrList.size();tn++)
				check_List.add(false);
		}
		@Override
		public int getCount() {

			// The count comes from files_list, not from the list passed to the constructor.
			return files_list.size();
		}

		@Override
		public Object getItem(int arg0) {

			return files_list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) 
		{		

			// A recycled view keeps the layout it was inflated with, so the item_type check
			// matters only for new views.
			view = arg1;  
			if(view == null)
			{
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				initilize = new Initilize(view, preferences.getInt("item_type", 1));

				if(preferences.getInt("item_type", 1)==1)
				{
					view = inflater.inflate(R.layout.custome_list, arg2, false);
					initilize.viewLayout= (LinearLayout)view.findViewById(R.id.custome_list);	
					initilize.Seperate_checkBox=(CheckBox)view.findViewById(R.id.checkBox1);
				}
				else if(preferences.getInt("item_type", 0)==2)
				{
					view = inflater.inflate(R.layout.custome_gridview, arg2, false);
					initilize.viewLayout= (LinearLayout)view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox=(CheckBox)view.findViewById(R.id.grid_checkbox);

				}
				initilize.file_name_tv=(TextView)view.findViewById(R.id.textView_file);
				initilize.imageView=(ImageView)view.findViewById(R.id.imageView1);
				ViewGroup.LayoutParams ivParams=initilize.imageView.getLayoutParams();
				// Square icon at a sixth of the screen width; for 1080 px that is 180 px.
				ivParams.width=width/6;
				ivParams.height=width/6;
				if(preferences.getBoolean("applydarkToggle", false))
				{
					initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));

				}
				view.setTag(initilize);
			}
			else
				initilize = (Initilize)view.getTag();			

			// Selection state, checkbox visibility and background are reapplied on every bind,
			// because a recycled view still shows its previous row.
			initilize.Seperate_checkBox.setChecked(check_List.get(position));
			if(check_bool==true)
				initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
			else
				initilize.Seperate_checkBox.setVisibility(View.GONE);
			if(check_List.get(position))
			{
				initilize.viewLayout.setBackgroundColor(Color.GRAY);
			}
			else 
			{
				// White is used only with no background image and dark mode off; otherwise the row
				// is transparent so the background shows through.
				if(Utilities.backgroundBitmap==null&&preferences.getBoolean("applydarkToggle", false)==false)
					initilize.viewLayout.setBackgroundColor(Color.WHITE);
				else
					initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
			}

			initilize.file_name_tv.setText(""+file_names.get(position));
			initilize.imageView.setImageDrawable(appicons_list.get(position));
			// A new listener per bind captures this row's final position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(check_bool)
					{
						boolean b = check_List.get(position);
						if(b)
						{
							// Deselecting removes the package name by value, clears the flag and
							// drops the index.
							checked_Path.remove(uninstall_pack.get(position));
							check_List.set(position,false);
							// Boxing the position makes remove(Object) delete that value, not the
							// element at that index.
							checked_Position.remove(new Integer(position));
							if(preferences.getInt("item_type", 1)==1)
							{
								listView.invalidateViews();
							}
							else
							{
								gridView.invalidateViews();
							}
						}
						else if(!b)
						{
							// Selecting appends to both lists, so checked_Path and
							// checked_Position stay in the same order.
							checked_Path.add(uninstall_pack.get(position));
							check_List.set(position, true);
							checked_Position.add(position);
							if(preferences.getInt("item_type", 1)==1)
							{
								listView.invalidateViews();
							} 
							else
							{
								gridView.invalidateViews();
							}

						}

						Log.e("path = ", ""+checked_Path);
						Log.e("position =" , ""+checked_Position);

					}
					else{
						final CharSequence charSe[]=new CharSequence[]{"back up","uninstall","open"};
						AlertDialog.Builder builder=new AlertDialog.Builder(AppsFragmentActivity.this);
						builder.setTitle("Select one option");
						builder.setItems(charSe, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// As in the list/grid dialog, == matches because the items are the
								// same literals.
								if(charSe[which] == "back up")
								{
									// Same backup steps as the toolbar Backup button, but for this
									// row only; here the toast is shown only when the copy
									// succeeds.
									File apk_file=new File(pack_name.get(position));
									String path=Environment.getExternalStorageDirectory().getAbsolutePath();
									path=path+"/backUp";

									File apk_destfile=new File(path);
									if(!apk_destfile.exists())
										apk_destfile.mkdir();


									try {											
										copy(apk_file, apk_destfile);
										File oldren_file =new File(path+"/base.apk");
										File newren_file  =new File(path+"/"+files_list.get(position)+".apk");
										oldren_file.renameTo(newren_file);
										Toast.makeText(getApplicationContext(), "your app is back at : " +Environment.getExternalStorageDirectory()+"/backUp" , Toast.LENGTH_LONG).show();
									}

									catch (IOException e) 
									{
										e.printStackTrace();
									}
								}
								else if(charSe[which] == "uninstall")
								{
									Intent intent = new Intent(Intent.ACTION_DELETE);
									intent.setData(Uri.parse("package:"+uninstall_pack.get(position)));
									// the prompt reports back, and the row goes in onActivityResult
									// only once the app is really uninstalled
									intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
									// The row position is the request code, which onActivityResult
									// reads back as the row to remove.
									startActivityForResult(intent, position);
								}
								else if(charSe[which] == "open")
								{
									// The launch intent is looked up by this row's package name.
									Context c=getApplicationContext();
									Intent i = c.getPackageManager().getLaunchIntentForPackage(uninstall_pack.get(position));
									// apps without a launcher activity have no launch intent
									if(i!=null)
										c.startActivity(i);
								}

							}
						});
						builder.show();
					}
				}
			});

			return view;
		}

	}

}
