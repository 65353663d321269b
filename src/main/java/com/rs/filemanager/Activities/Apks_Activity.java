/*
 * Lists the APK archives found under the storage roots in Utilities.external_memoryList, and lets
 * the user open, select, copy, move, delete, rename, share or inspect them. DocAsync scans the
 * roots off the UI thread through onCall and dir, then refills the shared Utilities.apkFiles. Each
 * MyAdapter11 copies its list into files_list and resets check_List to one false flag per row. A
 * long press starts selection mode, where taps record rows in the parallel checked_Path,
 * checked_Position and checkedbean lists that the actions read and then clear. Copy and move pick
 * a folder through DialogAdaper and run in the Copy task.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rs.filemanager.Bean;
import com.rs.filemanager.ConnectionFinder;
import com.rs.filemanager.DataBaseClasses.FavarateDB;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class Apks_Activity extends AppCompatActivity
{

	ListView listView;
	GridView gridView;
	Menu menu;
	/**
	 * True while selection mode is on. getView shows the row checkboxes only then, row taps toggle
	 * selection instead of opening the file, and onBackPressed leaves this mode before anything
	 * else.
	 */
	boolean check_bool=false;
	EditText searchEditText;
	/**
	 * Unit text left by the last formatSize call; properties reads it right after each call.
	 */
	String unit;
	/**
	 * True while the search box replaces the title. onBackPressed uses it to hide the box and show
	 * the full list again.
	 */
	boolean searchBool=false;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Button search,cut,copy,delete,share,check_X,list_grid,listgridbtn;
	TextView file_name,sub_title;
	private Toolbar toolbar;
	/**
	 * Counters for the properties dialog, filled by findItems. Callers zero them before each
	 * count.
	 */
	int files,folders;
	long fileSize;
	MyAdapter11  adapter;
	Context context;
	/**
	 * One selection flag per row of files_list, read by getView at the row's position. Each
	 * MyAdapter11 constructor and refreshAdapter rebuild it with every flag false.
	 */
	ArrayList<Boolean> check_List;
	/**
	 * Paths of the selected rows, in selection order. Share, delete, rename, open, properties,
	 * favourites and the Copy task all work from this list.
	 */
	ArrayList<String> checked_Path;
	/**
	 * Positions of the selected rows as boxed Integers, kept in step with checked_Path.
	 */
	ArrayList<Integer>checked_Position;
	/**
	 * Filled with one entry per row by the MyAdapter11 constructor, every slot pointing at the
	 * same decoded bitmap; audio_get_bool gets a matching false per row.
	 */
	ArrayList<Bitmap>audio_thumbNails;
	ArrayList<Boolean>audio_get_bool;
	/**
	 * Lets onCreateOptionsMenu set the starting item visibility only on its first call.
	 */
	boolean optionmenu=false;
	boolean image_bool=true;
	String path;
	RelativeLayout mainLayout,homerel;
	ImageView backImage;
	Button devider;
	Button homebtn;
	/**
	 * Rows of the current adapter. The MyAdapter11 constructor clears and refills it, so it holds
	 * either all of Utilities.apkFiles or just the search matches.
	 */
	ArrayList<Bean> files_list=new ArrayList<Bean>();
	// The list the running background scan fills; DocAsync sets it.
	ArrayList<Bean> scan_list=new ArrayList<Bean>();
	int i;
	boolean isnet;
	ConnectionFinder connectionFinder;
	/**
	 * Count of selected items the Copy task has started, shown as "done / total".
	 */
	int files_count;
	/**
	 * Screen size in pixels, taken in onCreate and used to size icons, buttons and dialogs.
	 */
	int width,height;
	/**
	 * Chooses between move and copy for copyTo and the Copy task; cut sets it true, copy sets it
	 * false.
	 */
	boolean move_bool=false;

	//copy local variables
	TextView to,from,copyRate,copyFilesCount;
	/**
	 * Set true when a copy starts. The Cancel button in the progress dialog clears it, which stops
	 * the Copy loop before its next item and skips the move deletion and the final toast.
	 */
	boolean copy_bool;
	/**
	 * Set by the Copy task and by copy when any item throws; a run with this set never deletes
	 * move sources.
	 */
	boolean copy_failed;
	/**
	 * Destination folder chosen in the copy dialog. An empty string means the list of storage
	 * roots is showing.
	 */
	String copyPath;
	/**
	 * Progress inputs for one file: its size, one percent of it (at least 1), and the bytes read
	 * so far. For a 409,600-byte file one percent is 4,096, so after 102,400 bytes the bar reads
	 * 25.
	 */
	long copy_fileSize,copy_fileSize1percent,calculate;
	/**
	 * How many folders deep the copy dialog has gone from the roots list; 0 means the roots list
	 * is showing.
	 */
	int entercount;
	SeekBar copyBarCount;
	ListView copyListView;
	InputStream in;
	SeekBar copyBar;
	SwipeRefreshLayout refreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Kept for DialogAdaper and new_folder, which build their views and dialogs from it.
		context=this;
		setContentView(R.layout.files_listview);
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The shared list is emptied before rescanning; the scan's results replace it when
				// it ends.
				Utilities.apkFiles.clear();
				adapter.notifyDataSetChanged();
				refreshLayout.setRefreshing(true);
				new DocAsync().execute();
				// In grid mode the spinner stops at once. In list mode it keeps turning until
				// DocAsync.onPostExecute stops it.
				if(gridView.getVisibility()==ListView.VISIBLE)
				{
					refreshLayout.setRefreshing(false);
				}
			}
		});
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		connectionFinder=new ConnectionFinder(this);
		// The ad view is loaded only when a connection is found at creation.
		isnet=connectionFinder.isConnectingToInternet();
		if(isnet==true)
		{
			nativebanner();
		}
		preferences=getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
		editor=preferences.edit();
		mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
		// Background order: the shared background bitmap if one is set, else the dark colour when
		// the dark toggle preference is on, else the normal colour.
		if(Utilities.backgroundBitmap!=null)
		{
			ImageView imageView=(ImageView) findViewById(R.id.backImage);
			imageView.setImageBitmap(Utilities.backgroundBitmap);
		}
		else if(preferences.getBoolean("applydarkToggle", false)==true)
		{
			mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
		}
		else
		{
			mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
		}
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		checked_Path=new ArrayList<String>();
		check_List=new ArrayList<Boolean>();
		checked_Position=new ArrayList<Integer>();
		audio_thumbNails=new ArrayList<Bitmap>();
		audio_get_bool=new ArrayList<Boolean>();
		// checkedbean, declared further down near properties, is created here with the other
		// selection lists.
		checkedbean=new ArrayList<Bean>();
		checked_Path.clear();
		checked_Position.clear();
		listView=(ListView)findViewById(R.id.listView_file);
		gridView=(GridView)findViewById(R.id.gridView_files);
		search=(Button)findViewById(R.id.search);
		cut=(Button)findViewById(R.id.cut_sep);
		copy=(Button)findViewById(R.id.copy_sep);
		delete=(Button)findViewById(R.id.delete);
		share=(Button)findViewById(R.id.share);
		check_X=(Button)findViewById(R.id.X);
		list_grid=(Button)findViewById(R.id.list_grid_sep);
		searchEditText=(EditText)findViewById(R.id.searchEdit);
		file_name=(TextView)findViewById(R.id.file_name);
		file_name.setText("APK");
		// The search button is a square one fifteenth of the screen width; on a 1080-pixel-wide
		// screen that is 72 pixels.
		search.getLayoutParams().height=width/15;
		search.getLayoutParams().width=width/15;
		search.setBackgroundResource(R.drawable.search);
		homerel=(RelativeLayout)findViewById(R.id.homerel);
		homebtn=(Button)findViewById(R.id.homebutton);
		listgridbtn=(Button)findViewById(R.id.listgridbtn);
		// The home bar takes one twelfth of the screen height and its buttons one twenty-fifth
		// each way: 160 and 76 pixels on a 1920-pixel-tall screen.
		homerel.getLayoutParams().height=height/12;
		ViewGroup.LayoutParams homepParams=homebtn.getLayoutParams();
		homepParams.width=height/25;
		homepParams.height=height/25;
		ViewGroup.LayoutParams listgParams=listgridbtn.getLayoutParams();
		listgParams.width=height/25;
		listgParams.height=height/25;
		devider=(Button)findViewById(R.id.devider);
		ViewGroup.LayoutParams deviderParams=devider.getLayoutParams();
		deviderParams.width=height/25;
		deviderParams.height=height/25;
		sub_title=(TextView)findViewById(R.id.sub_title);
		sub_title.setText("Apks");
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// item_type is 1 for list (the default) or 2 for grid. The button shows the icon of the
		// current mode.
		int  listGridcheck=preferences.getInt("item_type", 1);
		if(listGridcheck==1)
		{
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		}
		else
		{
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}
		listgridbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored mode, then builds a fresh adapter over the full
				// Utilities.apkFiles so rows inflate with the new layout. The constructor also
				// resets every selection flag.
				int x=preferences.getInt("item_type", 1);
				if(x==1)
				{
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					listView.setVisibility(View.GONE);
					adapter=new MyAdapter11(Apks_Activity.this,Utilities.apkFiles);
					gridView.setAdapter(adapter);
				}
				else
				{
					editor.putInt("item_type", 1);
					editor.commit();
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter=new MyAdapter11(Apks_Activity.this,Utilities.apkFiles);
					listView.setAdapter(adapter);
				}
			}

		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				file_name.setVisibility(View.GONE);
				searchBool=true;
				searchEditText.setVisibility(View.VISIBLE);
				searchEditText.setText("");
				// Forces the soft keyboard open so typing can start at once in the search box.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				searchEditText.requestFocus();
				search.setVisibility(View.GONE);
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Matching is a case-insensitive substring test on the whole path, so a term that
			// matches a folder name keeps every APK below that folder. An empty box matches every
			// entry.
			public void afterTextChanged(Editable s) {
				ArrayList<Bean> beanList = new ArrayList<>();
				String str = s.toString().toLowerCase();
				for (int i = 0; i < Utilities.apkFiles.size(); i++) {
					String path = Utilities.apkFiles.get(i).getPath().toLowerCase();
					if (path.contains(str)) {
						beanList.add(Utilities.apkFiles.get(i));
					}
				}
				// The new adapter replaces files_list with the matches, so selection positions now
				// refer to the filtered rows. When the key is missing, the first test already
				// succeeds with its default of 1, so the second test's default of 0 is not
				// reached.
				if (preferences.getInt("item_type", 1) == 1) {
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					adapter = new MyAdapter11(Apks_Activity.this, beanList);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				} else if (preferences.getInt("item_type", 0) == 2) {
						listView.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						adapter = new MyAdapter11(Apks_Activity.this, beanList);
						listView.setAdapter(adapter);
						gridView.setAdapter(adapter);
					}
			}
		});
		// Cut and copy share copyTo; move_bool alone decides whether the Copy task deletes the
		// sources afterwards.
		cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool=true;
				copyTo();
			}
		});
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool=false;
				copyTo();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends every selected file as a file URI in one ACTION_SEND_MULTIPLE intent, with
				// the path list also put under EXTRA_SUBJECT. Unlike share(), this keeps the
				// selection.
				if(checked_Path.size()!=0)
				{
					Intent intent= new Intent();
					intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
					intent.setType("*/*");
					ArrayList<Uri> send_files = new ArrayList<Uri>();
					for(String s : checked_Path)
					{
						File f=new File(s);
						Uri uri=Uri.fromFile(f);
						send_files.add(uri);
					}
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(getApplicationContext(),"No files selected",Toast.LENGTH_SHORT).show();
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(checked_Path.size()==0)
				{
					Toast.makeText(getApplicationContext(),"No files selected",Toast.LENGTH_SHORT).show();
				}
				else
				{
					// check_List is emptied first, then refilled after the removals with one false
					// flag per remaining Utilities.apkFiles entry.
					check_List.clear();
					// Each selected file is deleted from storage. Then each selected Bean is
					// removed by object from both files_list and the shared Utilities.apkFiles.
					for(String ss:checked_Path)
					{
						File f=new File(ss);
						f.delete();
					}
					for (int t =0; t < checkedbean.size(); t++) {
						files_list.remove(checkedbean.get(t));
						Utilities.apkFiles.remove(checkedbean.get(t));
						if(preferences.getInt("item_type", 1)==1)
						{
							listView.invalidateViews();
						}
						else
						{
							gridView.invalidateViews();
						}
					}
					checked_Path.clear();
					checked_Position.clear();
					checkedbean.clear();
					check_bool=false;
					for(int t=0;t<Utilities.apkFiles.size();t++)
					{
						check_List.add(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});


		check_X.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaves selection mode. The selection lists are emptied and the flags reset in
				// place, so check_List keeps its length and still matches the row positions.
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
				check_bool=false;
				check_X.setVisibility(View.GONE);
				cut.setVisibility(View.GONE);
				copy.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				for(int t=0;t<check_List.size();t++)
				{
					check_List.set(t,false);
				}
				if(preferences.getInt("item_type", 1)==1)
				{
					listView.invalidateViews();
				}
				else
				{
					gridView.invalidateViews();
				}
			}
		});
		list_grid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode picker offering list and grid. Only the stored mode and the view visibility
				// change; the adapter is not rebuilt.
				AlertDialog.Builder builder=new AlertDialog.Builder(Apks_Activity.this);
				final CharSequence[] cr={"list","grid"};
				builder.setItems(cr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The == test compares references; it matches because cr holds these same
						// string literals. x is the mode before the change, so the view redrawn is
						// the one that was showing before.
						if(cr[which] =="list")
						{
							int x=preferences.getInt("item_type", 1);
							editor.putInt("item_type", 1);
							editor.commit();
							gridView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							if(x==1)

							{
								listView.invalidateViews();
							}
							else
							{
								gridView.invalidateViews();
							}
						}
						else if(cr[which] =="grid")
						{
							int x=preferences.getInt("item_type", 1);
							editor.putInt("item_type", 2);
							editor.commit();
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							if(x==1)

							{
								listView.invalidateViews();
							}
							else
							{
								gridView.invalidateViews();
							}
						}
					}
				});
				builder.show();
			}
		});

		try
		{
			// Starting adapter for the stored mode, set on both views. Any exception from this
			// setup is swallowed.
			if(preferences.getInt("item_type", 1)==1)
			{
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter=new MyAdapter11(getApplicationContext(),Utilities.apkFiles);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}
			else if(preferences.getInt("item_type", 0)==2)
			{
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter=new MyAdapter11(getApplicationContext(),Utilities.apkFiles);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Shows the native ad view and loads it with a default request. The listener only passes each
	 * event to its base class.
	 */
	private void nativebanner()
	{
		NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeadd);
		adView.setVisibility(View.VISIBLE);
		AdRequest request;
		request =new AdRequest.Builder().build();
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


	/**
	 * Scans one storage root. Subfolders go to dir; files whose name ends in .apk, in any letter
	 * case, become Beans appended to scan_list. If the root cannot be listed, listFiles gives null
	 * and the outer catch ends the scan of this root with nothing added.
	 */
	private void onCall(String myPath) {
		try {
			File file = new File(myPath);
			File[] files_list = file.listFiles();
			for (int i = 0; i < files_list.length; i++) {
				if (files_list[i].isDirectory()) {
					// A failure anywhere inside one subfolder's scan stops only that subfolder;
					// finds already made stay in scan_list.
					try {
						dir(new File(files_list[i].toString()));
					} catch (Exception e) {
					}
				} else if (files_list[i].toString().toLowerCase().endsWith(".apk")) {
					Bean bean = new Bean();
					bean.setFileName(files_list[i].getName());
					bean.setPath(files_list[i].getAbsolutePath());
					Drawable drawable = null;
					try {
						String getFileName = files_list[i].toString();
						// getPackageArchiveInfo reads the manifest of an uninstalled archive, and
						// sourceDir and publicSourceDir must point at the archive for loadIcon to
						// read its resources. If the archive cannot be parsed, the exception is
						// caught and the Bean keeps a null icon.
						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageArchiveInfo(getFileName, 0);
						pi.applicationInfo.sourceDir = getFileName;
						pi.applicationInfo.publicSourceDir = getFileName;
						drawable = pi.applicationInfo.loadIcon(pm);
					} catch (Exception e) {

					}
					bean.setDrawable(drawable);
					scan_list.add(bean);
				}
			}
		}catch (Exception e)
		{

		}
	}

	/**
	 * Recursive step of the scan, with the same .apk test and Bean building as onCall. An
	 * unlistable folder gives a null array and the exception goes to the caller, which skips that
	 * folder. The per-entry catch keeps one bad entry from stopping its siblings.
	 */
	public void dir(File file)
	{
		File[] fil=file.listFiles();
		for(int i=0;i<fil.length;i++)
		{
			try
			{
				if(fil[i].isDirectory())
				{
					dir(fil[i]);
				}
				else if(fil[i].toString().toLowerCase().endsWith(".apk"))
				{
					Bean bean = new Bean();
					bean.setFileName(fil[i].getName());
					bean.setPath(fil[i].getAbsolutePath());
					Drawable drawable=null;
					try
					{
						String getFileName=fil[i].toString();
						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageArchiveInfo(getFileName, 0);
						// the archive path must be set so the icon can be loaded
						pi.applicationInfo.sourceDir       = getFileName;
						pi.applicationInfo.publicSourceDir = getFileName;
						drawable = pi.applicationInfo.loadIcon(pm);
					}catch (Exception e){

					}

					bean.setDrawable(drawable);
					scan_list.add(bean);
				}
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Keeps the menu in the menu field, which refreshAdapter, rename, the long-press handler and
	 * the other actions change later; they all assume this has already run.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.item_menu,menu);
		this.menu=menu;
		// On the first inflation only refresh and view are shown.
		if(optionmenu==false)
		{
			optionmenu=true;
			menu.findItem(R.id.menuhistory).setVisible(false);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(false);
			menu.findItem(R.id.menusortby).setVisible(false);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(false);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(false);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
		}
		return true;
	}

	/**
	 * Dispatches menu items. History, ringtone, wallpaper, paste, new and sort by have empty
	 * branches, and every item reports itself handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		int id=item.getItemId();
		if(id == R.id.menuhistory)
		{
		}
		else if( id == R.id.menurename)
		{
			rename();
		}
		else if ( id == R.id.menufavorate)
		{
			addfavorate();
		}
		else if ( id==R.id.menuopenas)
		{
			openas();
		}
		else if ( id == R.id.menusetringtone)
		{
		}
		else if ( id == R.id.menusetwallpaper )
		{
		}
		else if ( id == R.id.menupaste)
		{
		}
		else if ( id == R.id.menuview)
		{
			list_grid();
		}
		else if ( id == R.id.menucut)
		{
			move_bool=true;
			copyTo();
		}
		else if ( id == R.id.menucopy )
		{
			move_bool=false;
			copyTo();
		}
		else if ( id == R.id.menunew )
		{
		}
		else if ( id == R.id.menurefresh )
		{
			// Same rescan as a swipe refresh: the shared list is emptied and drawn empty until
			// DocAsync fills it again.
			Utilities.apkFiles.clear();
			adapter.notifyDataSetChanged();
			new DocAsync().execute();
		}
		else if(id == R.id.menushare)
		{
			share();
		}
		else if(id == R.id.menuproperties)
		{
			properties();
		}
		else if( id == R.id.menusortby)
		{
		}
		else if(id == R.id.menuselect_All)
		{
			selectUnSelectAll();
		}

		return true;
	}

	/**
	 * Unselects every row when all flags are set; otherwise selects every row of files_list. Flags
	 * [true, false, true] see both values at index 1, reset forSelect and break, so all rows get
	 * selected. Flags [true, true] leave forSelect true and clear them. An empty list selects
	 * nothing.
	 */
	private void selectUnSelectAll()
	{
		boolean forUnSelect=false;
		boolean forSelect=false;
		for(int i=0;i<check_List.size();i++)
		{
			if(check_List.get(i)==true)
			{
				forSelect=true;
			}
			else
			{
				forUnSelect=true;
			}
			if(forSelect==true&&forUnSelect==true)
			{
				forSelect=false;
				break;
			}

		}
		// The three selection lists are rebuilt from scratch in either branch, which keeps them in
		// step with check_List.
		checked_Position.clear();
		checkedbean.clear();
		if(forSelect==true)
		{
			checked_Path.clear();
			for(int i=0;i<files_list.size();i++)
			{
				check_List.set(i, false);
			}
		}
		else
		{
			checked_Path.clear();
			for(int i=0;i<files_list.size();i++)
			{
				check_List.set(i, true);
				checked_Path.add(files_list.get(i).getPath());
				checked_Position.add(i);
				checkedbean.add(files_list.get(i));
			}
		}
		if(preferences.getInt("item_type", 1)==1)
		{
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
		else
		{
			adapter.notifyDataSetChanged();
			gridView.invalidateViews();
		}
	}

	/**
	 * Asks for a name, makes that folder inside copyPath, then relists copyPath's subfolders in
	 * the open copy dialog. A blank name only shows a toast and keeps the dialog open.
	 */
	void new_folder()
	{
		final Dialog dialog=new Dialog(context);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);
		final EditText editText=(EditText)dialog.findViewById(R.id.editText1);
		Button ok=(Button)dialog.findViewById(R.id.ok);
		Button cancel=(Button)dialog.findViewById(R.id.cancel);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if(editText.getText().toString().trim().isEmpty())
				{
					Toast.makeText(getApplicationContext(),"Please enter your folder name", Toast.LENGTH_LONG).show();
				}
				else
				{
					String f_name=editText.getText().toString().trim();
					File file=new File(copyPath+"/"+f_name);
					// If a folder with that name already exists, a toast is shown and nothing else
					// happens.
					if(file.isDirectory()==true)
					{
						Toast.makeText(getApplicationContext(),"Folder may Exist or failed to created", 1000).show();
					}
					else
					{
						try
						{
							boolean b=file.mkdir();
							if(b!=true)
							{
								Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e) {
							Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
						}
						// With copyPath empty, the roots list is shown again and this dialog stays
						// open. Otherwise the dialog closes once the folder list is rebuilt.
						if(copyPath!=null && !copyPath.isEmpty())
						{
							try
							{
								File file1=new File(copyPath);
								File[] listf=file1.listFiles();
								// The comparator puts folders before files. The sort is stable, so
								// folders keep the order listFiles returned, and only folders are
								// listed afterwards.
								Arrays.sort(listf,new Comparator<File>()
								{
									@Override
									public int compare(File lhs, File rhs) {
										return (lhs.isDirectory() == rhs.isDirectory()) ? 0 : (lhs.isDirectory() ? -1 : 1);
									}
								});
								ArrayList<Bean>beanList=new ArrayList<Bean>();
								for(int i=0;i<listf.length;i++)
								{
									if(listf[i].isDirectory())
									{
										Bean bean=new Bean();
										bean.setFileName(listf[i].getName());
										bean.setPath(listf[i].toString());
										beanList.add(bean);
									}
								}
								DialogAdaper adaper=new DialogAdaper(beanList);
								copyListView.setAdapter(adaper);
								dialog.dismiss();
							}
							catch (Exception e) {
								Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							DialogAdaper adaper=new DialogAdaper(Utilities.external_memoryList);
							copyListView.setAdapter(adaper);
							dialog.show();
						}
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Opens the destination picker for the current selection. refreshAdapter ends selection mode
	 * but keeps checked_Path and checkedbean, which the Copy task copies when it starts.
	 */
	private void  copyTo()
	{
		if(checked_Path.size() > 0)
		{
			copy_bool=true;
			refreshAdapter();
			// The picker starts at the roots list, depth 0.
			copyPath="";
			entercount=0;
			final Dialog dialog = new Dialog(context);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.copy_layout);
			RelativeLayout lineardialog=(RelativeLayout)dialog.findViewById(R.id.customtextviewdialog);
			ViewGroup.LayoutParams dialogparams=	lineardialog.getLayoutParams();
			// The dialog takes about 83% of the width and 71% of the height: 900 by 1371 pixels on
			// a 1080 by 1920 screen.
			dialogparams.width=	(int)(width/1.2);
			dialogparams.height=(int)(height/1.4);
			Button okButton = (Button) dialog.findViewById(R.id.click_ok);
			Button cancelButton = (Button) dialog.findViewById(R.id.click_cancel);
			Button backButton=(Button)dialog.findViewById(R.id.back);
			Button newFolder=(Button)dialog.findViewById(R.id.new_folder);
			newFolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new_folder();
				}
			});
			copyListView=(ListView)dialog.findViewById(R.id.listView1);
			TextView textView=(TextView)dialog.findViewById(R.id.titletext);
			if(move_bool==true)
			{
				textView.setText("Move To");
			}
			else
			{
				textView.setText("Copy To");
			}
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The destination is whatever copyPath holds at this moment, which is the
					// folder last entered.
					copy_bool=true;
					dialog.cancel();
					new Copy().execute("");
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Cancelling drops the selection too; selection mode already ended in
					// refreshAdapter.
					dialog.cancel();
					checked_Position.clear();
					checkedbean.clear();
					checked_Path.clear();
				}
			});
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Back climbs one level. From depth 2, inside /storage/emulated/0/Download, it
					// drops to 1 and lists /storage/emulated/0. From depth 1 it returns to the
					// roots list, and at depth 0 it closes the dialog.
					if(entercount!=0)
					{
						entercount--;
						if(entercount==0)
						{
							// Back from a storage root returns to the list of roots.
							copyPath="";
							copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
							return;
						}
						File file=new File(copyPath);
						File file1=new File(file.getParent());
						File[] listf=file1.listFiles();
						copyPath=file1.getAbsolutePath();
						Arrays.sort(listf,new Comparator<File>()
						{
							@Override
							public int compare(File lhs, File rhs) {
								return (lhs.isDirectory() == rhs.isDirectory()) ? 0 : (lhs.isDirectory() ? -1 : 1);
							}
						});
						ArrayList<Bean>beanList=new ArrayList<Bean>();
						for(int i=0;i<listf.length;i++)
						{
							if(listf[i].isDirectory())
							{
								Bean bean=new Bean();
								bean.setFileName(listf[i].getName());
								bean.setPath(listf[i].toString());
								beanList.add(bean);
							}
						}
						DialogAdaper adaper=new DialogAdaper(beanList);
						copyListView.setAdapter(adaper);

					}
					else
					{
						dialog.cancel();
					}
				}
			});
			DialogAdaper adaper=new DialogAdaper(Utilities.external_memoryList);
			copyListView.setAdapter(adaper);
			dialog.show();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lists folders for the copy picker. It copies the list it is given, and a click on a row
	 * descends into that folder through enterinto.
	 */
	class DialogAdaper extends BaseAdapter
	{
		LayoutInflater inflater=null;
		ArrayList<Bean>beanList=new ArrayList<Bean>();
		public DialogAdaper(ArrayList<Bean>list)
		{
			beanList.addAll(list);
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount()
		{
			return beanList.size();
		}
		@Override
		public Object getItem(int arg0)
		{
			return beanList.get(arg0);
		}
		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}
		@Override
		public View getView(final int position, View view, ViewGroup arg2)
		{
			// Rows are inflated fresh on each call and always show the folder icon.
			view=inflater.inflate(R.layout.custome_list, null);
			TextView file_name_tv=(TextView) view.findViewById(R.id.textView_file);
			ImageView imageView=(ImageView)view.findViewById(R.id.imageView1);
			ViewGroup.LayoutParams ivParams=imageView.getLayoutParams();
			ivParams.width=width/6;
			ivParams.height=width/6;
			imageView.setBackgroundResource(R.drawable.foldericon1);
			file_name_tv.setText(""+beanList.get(position).getFileName());
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					enterinto(new File(beanList.get(position).getPath()));
				}
			});
			return view;
		}
		/**
		 * A folder that cannot be listed gives a toast and leaves the depth and copyPath
		 * unchanged. Otherwise the depth goes up by one, copyPath becomes this folder, and a new
		 * adapter holding only its subfolders replaces the list.
		 */
		private void  enterinto(File file)
		{
			File[] listf=file.listFiles();
			if(listf==null)
			{
				Toast.makeText(context, "Cannot open this folder", Toast.LENGTH_SHORT).show();
				return;
			}
			entercount++;
			copyPath=file.getAbsolutePath();
			Arrays.sort(listf,new Comparator<File>()
			{
				@Override
				public int compare(File lhs, File rhs) {
					return (lhs.isDirectory() == rhs.isDirectory()) ? 0 : (lhs.isDirectory() ? -1 : 1);
				}
			});
			ArrayList<Bean>beanList=new ArrayList<Bean>();
			for(int i=0;i<listf.length;i++)
			{
				if(listf[i].isDirectory())
				{
					Bean bean=new Bean();
					bean.setFileName(listf[i].getName());
					bean.setPath(listf[i].toString());
					beanList.add(bean);
				}
			}
			DialogAdaper adaper=new DialogAdaper(beanList);
			copyListView.setAdapter(adaper);

		}
	}

	/**
	 * Copies each selected path into copyPath behind a modal progress dialog; for a move it then
	 * deletes the sources. copy_paths and copy_beans are snapshots, so clearing the shared
	 * selection lists elsewhere does not change a running copy.
	 */
	class Copy extends AsyncTask<String, Integer, Boolean>
	{
		Dialog builder;
		Button cancel,hide;
		ArrayList<String> copy_paths;
		ArrayList<Bean> copy_beans;
		@Override
		protected void onPreExecute()
		{
			files_count=0;
			copy_failed=false;
			copy_paths=new ArrayList<String>(checked_Path);
			copy_beans=new ArrayList<Bean>(checkedbean);
			// The dialog cannot be dismissed by back or by a touch outside it. Hide closes it
			// while the copy keeps going; Cancel closes it and clears copy_bool.
			builder=new Dialog(Apks_Activity.this);
			builder.setCancelable(false);
			builder.setContentView(R.layout.copy_progress);
			if(move_bool==true)
				builder.setTitle("Files are moving...");
			else
				builder.setTitle("Files are copying..");
			copyFilesCount=(TextView)builder.findViewById(R.id.copyFilesCount);
			from=(TextView)builder.findViewById(R.id.fromMain);
			to=(TextView)builder.findViewById(R.id.toMain);
			copyRate=(TextView)builder.findViewById(R.id.CopyRate);
			copyBar=(SeekBar)builder.findViewById(R.id.seekbarCopy);
			copyBarCount=(SeekBar)builder.findViewById(R.id.seekbarcount);
			cancel=(Button)builder.findViewById(R.id.cancel_copy);
			hide=(Button)builder.findViewById(R.id.HideCopy);
			hide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					copy_bool=false;
					builder.dismiss();
				}
			});
			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			// The item bar's maximum is the selection count, read here before the shared list is
			// cleared.
			copyBarCount.setMax(checked_Path.size());
			copyBar.setProgress(0);
			copyRate.setText("0 "+"%");
			builder.show();
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(final String... arg0)
		{
			// copy_bool is checked before each item, so a cancel lets the current item finish and
			// starts no more.
			for(int i=0;i<copy_paths.size()&&copy_bool==true;i++)
			{
				files_count++;
				copyBarCount.setProgress(files_count);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						copyFilesCount.setText(files_count+" / "+copy_paths.size());
					}
				});
				calculate=0;
				copy_fileSize=0;
				copy_fileSize1percent=0;
				File src_File=new File(copy_paths.get(i));
				Log.e("",""+copy_paths.get(i).toString());
				File dest_File=new File(copyPath);
				try
				{
					String strr;
					// A selected folder is recreated by name inside the destination and its
					// contents copied into it. For example, /sdcard/Apps with copyPath
					// /sdcard/Backup makes /sdcard/Backup/Apps. A single file goes to copy, which
					// appends the file name itself.
					if(src_File.isDirectory())
					{
						strr=dest_File.toString()+"/"+src_File.getName();
						File src=new File(strr);
						src.mkdir();
						update(src);
						copy(src_File, src);
					}
					else
					{
						calculate=0;
						copy(src_File, dest_File);
					}
				}
				catch (Exception e)
				{
					// Any exception marks the run as failed, and the loop moves on to the next
					// item.
					e.printStackTrace();
					copy_failed=true;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			copyBar.setProgress(values[0]);
			copyRate.setText("downloading " + values[0] + "%");
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// A move is carried out as a full copy followed by a recursive delete of every
			// selected source path once the background work returns, unless it was cancelled or a
			// copy failed.
			if(move_bool==true&&copy_bool==true&&!copy_failed)
			{
				for(int i=0;i<copy_paths.size();i++)
				{
					File f=new File(copy_paths.get(i));
					delete(f);
				}
				// The moved files' rows go, as a delete removes them.
				for(int t=0;t<copy_beans.size();t++)
				{
					files_list.remove(copy_beans.get(t));
					Utilities.apkFiles.remove(copy_beans.get(t));
				}
				refreshAdapter();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}
			else
			{
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}
			// Selection flags are reset whether or not anything was moved.
			check_bool=false;
			for(int x=0;x<check_List.size();x++)
			{
				check_List.set(x, false);
			}
			// When cancelled, the dialog was already dismissed by Cancel and no toast is shown.
			if(copy_bool==true)
			{
				if(copy_failed)
				{
					Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
				}
				else if(move_bool==true)
				{
					Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Files copied successfully", 1000).show();
				}
				builder.cancel();
				builder.dismiss();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Deletes depth first, children before their folder, because File.delete only removes an empty
	 * directory. Each removed path is also sent to the media scanner.
	 */
	public void delete( File file_dir)
	{
		if (file_dir.isDirectory())
		{
			for (File fl : file_dir.listFiles())
			{
				delete( fl);
			}
		}
		file_dir.delete();
		update(file_dir);
	}

	/**
	 * Copies src into the folder dest. A folder's files are streamed one by one into dest, and its
	 * subfolders are created in dest and copied by recursion; a plain file is written to dest plus
	 * its own name.
	 */
	private void copy(File src,File dest) throws IOException
	{
		if(src.isDirectory())
		{
			File list_my[]=src.listFiles();
			for(int i=0;i<list_my.length;i++)
			{
				final int tempIndex=i;
				calculate=0;
				if(!list_my[i].isDirectory())
				{
					copy_fileSize =list_my[i].length();
					// For files under 100 bytes, size/100 is 0, so one percent is raised to 1 to
					// keep the progress division from dividing by zero.
					copy_fileSize1percent=Math.max(1, copy_fileSize/100);
					InputStream in1 = new FileInputStream(list_my[i]);
					OutputStream out = null;
					// In the folder branch an IOException goes up to doInBackground, which marks
					// the run failed and moves to the next selected item. The finally still closes
					// both streams.
					try
					{
					final File destFile=new File(dest.toString()+"/"+list_my[i].getName());
					Log.e("",""+destFile.toString());
					out = new FileOutputStream(destFile);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							from.setText(""+list_my[tempIndex].toString());
							to.setText(""+destFile.getParent().toString());
						}
					});

					// Reads 1 KB at a time. Each read advances the bar and posts its value to the
					// percent text on the UI thread.
					byte[] buf = new byte[1024];
					int len;
					while ((len = in1.read(buf)) > 0)
					{
						calculate=calculate+len;
						long temp_perc=(calculate / copy_fileSize1percent);
						copyBar.setProgress((int) (temp_perc));
						int progress=(int) (temp_perc);
						copyBar.setProgress(progress);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								copyRate.setText(""+copyBar.getProgress());
							}
						});
						out.write(buf, 0, len);
					}
					update(destFile);
					out.flush();
					}
					finally
					{
						closeQuietly(in1);
						closeQuietly(out);
					}
				}
				else
				{
					String str=dest.toString()+"/"+list_my[i].getName();
					Log.e("",""+str);
					final	File ff = new File(str);
					ff.mkdir();
					update(ff);
					copy(list_my[i], ff);
				}
			}
		}
		else
		{
			InputStream in1	 = null;
			OutputStream out = null;
			try
			{
				copy_fileSize=src.length();
				copy_fileSize1percent=Math.max(1, copy_fileSize/100);
				in1	 = new FileInputStream(src);
				// For example, src /sdcard/a.apk with dest /sdcard/Backup writes
				// /sdcard/Backup/a.apk.
				final	File destFile = new File(dest.toString()+"/"+src.getName());
				Log.e("",""+destFile.toString());
				// Opening the output on the source itself would truncate it before it is read, so
				// identical canonical paths are refused. The throw lands in the catch below and
				// marks the run as failed.
				if(destFile.getCanonicalPath().equals(src.getCanonicalPath()))
				{
					throw new IOException("Source and destination are the same file");
				}
				out = new FileOutputStream(destFile);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						from.setText(""+src.toString());
						to.setText(""+destFile.getParent().toString());
					}
				});
				byte[] buf = new byte[1024];
				int len;
				while ((len = in1.read(buf)) > 0)
				{
					calculate=calculate+len;
					long temp_perc=(calculate / copy_fileSize1percent);
					copyBar.setProgress((int) (temp_perc));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							copyRate.setText(""+copyBar.getProgress());
						}
					});
					out.write(buf, 0, len);		}
				update(destFile);
				out.flush();
			}
			catch(Exception ee)
			{
				// In the file branch, errors are caught here rather than thrown, so doInBackground
				// never sees them.
				ee.getMessage();
				Log.e("",""+ee);
				copy_failed=true;
			}
			finally
			{
				closeQuietly(in1);
				closeQuietly(out);
			}
		}
	}


	/**
	 * Asks the media scanner to rescan one path by its file URI; called after each entry is
	 * created, copied or deleted.
	 */
	public void update(File f)
	{
		Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(f);
		media.setData(contentUri);
		sendBroadcast(media);
	}

	/**
	 * Skips null so that finally blocks can close a stream that was never opened, and ignores
	 * close errors.
	 */
	private void closeQuietly(Closeable c)
	{
		if(c!=null)
		{
			try
			{
				c.close();
			}
			catch (IOException e) {
			}
		}
	}

	/**
	 * Sends ACTION_MEDIA_SCANNER_FINISHED with the folder's file URI.
	 */
	public void folderUpdate(File f)
	{
		Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		Uri contentUri = Uri.fromFile(f);
		media.setData(contentUri);
		sendBroadcast(media);
	}
	/**
	 * Returns the screen to browse state: the menu shows only refresh and view, selection mode is
	 * off, check_List is rebuilt with a false flag per Utilities.apkFiles entry, search is shown
	 * and delete hidden. The selected paths and beans are kept, which copyTo relies on. The menu
	 * field must already be set.
	 */
	private void refreshAdapter()
	{
		menu.findItem(R.id.menuhistory).setVisible(false);
		menu.findItem(R.id.menurefresh).setVisible(true);
		menu.findItem(R.id.menuview).setVisible(true);
		menu.findItem(R.id.menunew).setVisible(false);
		menu.findItem(R.id.menusortby).setVisible(false);
		menu.findItem(R.id.menucut).setVisible(false);
		menu.findItem(R.id.menucopy).setVisible(false);
		menu.findItem(R.id.menupaste).setVisible(false);
		menu.findItem(R.id.menurename).setVisible(false);
		menu.findItem(R.id.menufavorate).setVisible(false);
		menu.findItem(R.id.menuproperties).setVisible(false);
		menu.findItem(R.id.menuopenas).setVisible(false);
		menu.findItem(R.id.menusetringtone).setVisible(false);
		menu.findItem(R.id.menusetwallpaper).setVisible(false);
		menu.findItem(R.id.menushare).setVisible(false);
		menu.findItem(R.id.menuselect_All).setVisible(false);
		check_bool=false;
		check_List.clear();
		for(int t=0;t<Utilities.apkFiles.size();t++)
		{
			check_List.add(false);
		}
		adapter.notifyDataSetChanged();
		if(preferences.getInt("item_type", 1)==1)
		{
			listView.invalidateViews();
			adapter.notifyDataSetChanged();
		}
		else
		{
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
		}
		search.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);
	}

	/**
	 * Renames the single selected file inside its own folder. It then swaps in a new Bean, holding
	 * only name and path, at the same index in Utilities.apkFiles and files_list.
	 */
	public void rename()
	{
		if(checked_Path.size() == 0)
		{
			Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();
		}
		else if(checked_Path.size() > 1)
		{
			Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", 1000).show();
		}
		else
		{
			menu.findItem(R.id.menuhistory).setVisible(true);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(true);
			menu.findItem(R.id.menusortby).setVisible(true);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(false);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(false);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
			search.setVisibility(View.VISIBLE);
			searchEditText.setVisibility(View.GONE);
			check_bool=false;
			// The visible view is put back to the stored mode before the rename dialog opens.
			listView.setVisibility(preferences.getInt("item_type", 1)==1 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			gridView.setVisibility(preferences.getInt("item_type", 1)==1 ? View.GONE : View.VISIBLE);
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
			final Dialog renameDialog=new Dialog(this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);
			final EditText renameEdit=(EditText)renameDialog.findViewById(R.id.renameEditText);
			renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// Path and bean are captured now because the selection lists are cleared before the
			// dialog shows; the OK handler uses these copies.
			final String renmeFile=checked_Path.get(0);
			final Bean renameBean=checkedbean.get(0);
			File selectedFile=new File(renmeFile);
			renameEdit.setText(""+selectedFile.getName());
			int dotIndex=selectedFile.getName().lastIndexOf(".");
			// The edit box selects the name before the last dot: for "app-release.apk" dotIndex is
			// 11, which selects "app-release". Names with no dot, or with a leading dot such as
			// ".nomedia", are selected whole.
			if(dotIndex!=0&&dotIndex!=(-1))//for the extensions
			{
				// length - (length - dotIndex) is simply dotIndex, the index of the last dot.
				renameEdit.setSelection(0, selectedFile.getName().length()-(selectedFile.getName().length()-dotIndex));
			}
			else//for without extensions
			{
				renameEdit.setSelection(0, selectedFile.getName().length());
			}
			Button rename_Cancel=(Button)renameDialog.findViewById(R.id.rename_cancel);
			Button rename_Ok=(Button)renameDialog.findViewById(R.id.rename_ok);
			rename_Cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					renameDialog.dismiss();
				}
			});
			rename_Ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if(renameEdit.getText().toString().trim().equals(""))
					{
						Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();
					}
					else
					{
						String string=renameEdit.getText().toString().trim();
						File	from=new File(renmeFile);
						String toFileString=from.getParent();
						toFileString=toFileString+"/"+string;
						File to=new File(toFileString);
						// renameTo reports failure by returning false, which shows a toast and
						// keeps the dialog open.
						if (from.renameTo(to))
						{
							Toast.makeText(getApplicationContext(), "Rename successfully", 1000).show();
							Bean b=new Bean();
							b.setFileName(string);
							b.setPath(toFileString);
							// indexOf finds the old Bean by equals; if it is missing from a list,
							// that list is skipped.
							int apkIndex=Utilities.apkFiles.indexOf(renameBean);
							if(apkIndex>=0)
							{
								Utilities.apkFiles.set(apkIndex, b);
							}
							int listIndex=files_list.indexOf(renameBean);
							if(listIndex>=0)
							{
								check_List.set(listIndex, false);
								files_list.set(listIndex, b);
							}
							check_bool=false;
							checked_Path.clear();
							checked_Position.clear();
							checkedbean.clear();
							adapter.notifyDataSetChanged();
							if(preferences.getInt("item_type", 1)==1)
							{
								listView.invalidateViews();
							}
							else
							{
								gridView.invalidateViews();
							}
							renameDialog.dismiss();
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Rename failed", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			renameDialog.show();
		}
	}


	public void openas()
	{
		if(checked_Path.size() != 1)
		{
			Toast.makeText(getApplicationContext(), "Select only one file", Toast.LENGTH_SHORT).show();
		}
		else
		{
			menu.findItem(R.id.menuhistory).setVisible(true);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(true);
			menu.findItem(R.id.menusortby).setVisible(true);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(false);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(false);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(checked_Path.get(0))), "*/*");
			startActivity(intent);
			search.setVisibility(View.VISIBLE);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool=false;
			for(int t=0;t<check_List.size();t++)
			{
				check_List.set(t, false);
			}
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
	}


	/**
	 * Menu version of the share button. It sends the same intent, but also resets the menu, ends
	 * selection and redraws the current view.
	 */
	public void share()
	{

		if(checked_Path.size()!=0)
		{
			menu.findItem(R.id.menuhistory).setVisible(true);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(true);
			menu.findItem(R.id.menusortby).setVisible(true);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(false);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(false);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
			Intent intent= new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
			intent.setType("*/*");
			ArrayList<Uri> send_files = new ArrayList<Uri>();
			for(String s : checked_Path)
			{
				File f=new File(s);
				Uri uri=Uri.fromFile(f);
				send_files.add(uri);
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
			startActivity(intent);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool=false;
			for(int in=0;in<check_List.size();in++)
			{
				check_List.set(in, false);
			}
			if(preferences.getInt("item_type", 1)==1)
			{
				listView.invalidateViews();
			}
			else
			{
				gridView.invalidateViews();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(),"No files selected",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Menu version of the toolbar list/grid picker; this one also notifies the adapter before
	 * redrawing.
	 */
	void list_grid()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		final CharSequence[] cr={"list","grid"};
		builder.setItems(cr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(cr[which] =="list")
				{
					int x=preferences.getInt("item_type", 1);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if(x==1)

					{
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					}
					else
					{
						adapter.notifyDataSetChanged();
						gridView.invalidateViews();
					}
				}
				else if(cr[which] =="grid")
				{
					int x=preferences.getInt("item_type",1);
					editor.putInt("item_type", 2);
					editor.commit();
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					if(x==1)

					{
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					}
					else
					{
						adapter.notifyDataSetChanged();
						gridView.invalidateViews();
					}
				}
			}
		});
		builder.show();
	}

	/**
	 * Hands the selected paths to FavarateDB.insert as one list, then hides the selection buttons
	 * and ends selection.
	 */
	private void addfavorate()
	{
		if(checked_Path.size() == 0)
		{
			Toast.makeText(getApplicationContext(),"no files selected" , Toast.LENGTH_SHORT).show();
		}
		else
		{
			check_bool=false;
			menu.findItem(R.id.menuhistory).setVisible(true);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(true);
			menu.findItem(R.id.menusortby).setVisible(true);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(false);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(false);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
			delete.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			check_X.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			FavarateDB favDBHelper=new FavarateDB(this);
			favDBHelper.insert(checked_Path);
			for(int i=0;i<check_List.size();i++)
			{
				check_List.set(i,false);
			}
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			gridView.invalidateViews();
		}
	}
	/**
	 * Selected Beans, kept in step with checked_Path. Delete and the Copy move use them to remove
	 * rows by object.
	 */
	ArrayList<Bean> checkedbean;
	/**
	 * Shows one file's or folder's details, or totals for several, then clears the selection. Any
	 * exception, such as from an unreadable path, resets the screen through refreshAdapter and
	 * shows a toast instead.
	 */
	@SuppressLint("NewApi")
	public void properties()
	{
		try
		{
			if(checked_Path.size()!=0)
			{
				menu.findItem(R.id.menuhistory).setVisible(false);
				menu.findItem(R.id.menurefresh).setVisible(true);
				menu.findItem(R.id.menuview).setVisible(true);
				menu.findItem(R.id.menunew).setVisible(false);
				menu.findItem(R.id.menusortby).setVisible(false);
				menu.findItem(R.id.menucut).setVisible(false);
				menu.findItem(R.id.menucopy).setVisible(false);
				menu.findItem(R.id.menupaste).setVisible(false);
				menu.findItem(R.id.menurename).setVisible(false);
				menu.findItem(R.id.menufavorate).setVisible(false);
				menu.findItem(R.id.menuproperties).setVisible(false);
				menu.findItem(R.id.menuopenas).setVisible(false);
				menu.findItem(R.id.menusetringtone).setVisible(false);
				menu.findItem(R.id.menusetwallpaper).setVisible(false);
				menu.findItem(R.id.menushare).setVisible(false);
				menu.findItem(R.id.menuselect_All).setVisible(false);
				final Dialog dialog=new Dialog(this);
				dialog.setTitle("Properties");
				if(checked_Path.size()==1)
				{
					dialog.setContentView(R.layout.properties_dialog);
					Button propCancel=(Button)dialog.findViewById(R.id.propCancel);
					Button propPathCopy=(Button)dialog.findViewById(R.id.propPathButton);
					ImageView propIcon=(ImageView)dialog.findViewById(R.id.properties_Ficon);
					TextView propFname=(TextView)dialog.findViewById(R.id.properties_Fname);
					TextView propTypeMain=(TextView)dialog.findViewById(R.id.propTypeMain);
					TextView propPath=(TextView)dialog.findViewById(R.id.proppathMain);
					TextView propContainsMain=(TextView)dialog.findViewById(R.id.propContainsMain);
					TextView propUsed=(TextView)dialog.findViewById(R.id.propUsedMain);
					TextView propModified=(TextView)dialog.findViewById(R.id.propModifiedMain);
					File  f=new File(checked_Path.get(0));
					propFname.setText(""+f.getName());
					SpannableString underlinedParent=new SpannableString(""+f.getParent());
					// The underline spans the whole parent path.
					underlinedParent.setSpan(new UnderlineSpan() , 0 , f.getParent().length(), 0);
					propPath.setText(underlinedParent);
					Date date=new Date(f.lastModified());
					// Last-modified time in the default locale's date and time format.
					String retrive_date=DateFormat.getDateTimeInstance().format(date);
					propModified.setText(""+retrive_date);
					// A folder's counts come from a recursive findItems walk over everything below
					// it, with the counters zeroed first.
					if(f.isDirectory())
					{
						files=0;
						folders=0;
						propTypeMain.setText("Folder");
						fileSize=0;
						findItems(f);
						propContainsMain.setText(files+" Files , "+folders+" Folders");
						propIcon.setImageResource(R.drawable.foldericon1);
						// "##.##" keeps at most two decimals: 5.25 prints as 5.25 and 3.0 prints
						// as 3.
						float memory=formatSize(fileSize);
						propUsed.setText(new DecimalFormat ("##.##").format(memory)+" "+unit);
					}
					else
					{
						propTypeMain.setText("File");
						propContainsMain.setText("1 File");
						String getFileName=f.getName().toLowerCase();
						// The icon is chosen by extension: a 60 by 60 thumbnail for images,
						// embedded art or a default for audio, a micro thumbnail for video, the
						// archive's own icon for APKs, and a generic icon for anything else.
						if(getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg") || getFileName.endsWith(".png"))
						{
							try
							{
								Bitmap ThumbImage= ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
								propIcon.setImageBitmap(ThumbImage);
							}
							catch(Exception e){}
						}
						else if(getFileName.endsWith(".mp3") || getFileName.endsWith(".amr") || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg"))
						{
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							BitmapFactory.Options options = new BitmapFactory.Options();
							retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
							byte[] bite = retriever.getEmbeddedPicture();
							if (bite != null)
							{
								Bitmap  bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
								propIcon.setImageBitmap(bitmap);
							} else {
								propIcon.setImageResource(R.drawable.audio1);
							}
						}
						else if(getFileName.endsWith(".mp4") || getFileName.endsWith(".mkv") || getFileName.endsWith(".3gp") || getFileName.endsWith(".avi") )
						{
							Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(), MediaStore.Video.Thumbnails.MICRO_KIND);
							propIcon.setImageBitmap(curThumb);
						}
						else if(getFileName.endsWith(".apk"))
						{
							try
							{
								PackageManager pm = this.getPackageManager();
								PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);
								pi.applicationInfo.sourceDir       = f.toString();
								pi.applicationInfo.publicSourceDir = f.toString();
								propIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
							}
							catch (Exception e1)
							{
								propIcon.setImageResource(R.drawable.ic_launcher);
							}
						}
						else
						{
							propIcon.setImageResource(R.drawable.unknownfile);
						}
						// This local fileLength holds the byte count; the unit below is the
						// field this.unit, which formatSize sets.
						long fileLength=f.length();
						Log.e("",""+fileLength);
						float memory=formatSize(fileLength);
						propUsed.setText(new DecimalFormat ("##.##").format(memory)+" "+this.unit);
					}
					// The listeners capture f, so they still work after the selection lists are
					// cleared below.
					propPathCopy.setOnClickListener(new View.OnClickListener()
					{
						@Override
						@SuppressLint("NewApi")
						public void onClick(View arg0)
						{
							ClipboardManager manager=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clipData=ClipData.newPlainText("","" +f.getPath());
							manager.setPrimaryClip(clipData);
							Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
						}
					});
					propCancel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				else
				{
					dialog.setContentView(R.layout.properties_multiple);
					Button promCopy=(Button)dialog.findViewById(R.id.promCopy);
					Button promCancel=(Button)dialog.findViewById(R.id.promCancel);
					TextView promPath=(TextView)dialog.findViewById(R.id.promPathMain);
					TextView promContains=(TextView)dialog.findViewById(R.id.proMContains);
					TextView promSize=(TextView)dialog.findViewById(R.id.proMSizeMain);
					ImageView multple_files=(ImageView)dialog.findViewById(R.id.promIcon);
					ViewGroup.LayoutParams multiParams=multple_files.getLayoutParams();
					multiParams.width=width/8;
					multiParams.height=width/8;
					File  f=new File(checked_Path.get(0));
					// Shows the parent of the first selected path only.
					promPath.setText(""+f.getParent());
					folders=0;
					files=0;
					fileSize=0;
					// Totals over the selection: a selected file adds itself, and a selected
					// folder adds what findItems finds below it but not itself. Selecting a.apk
					// plus folder X, which holds two files and a subfolder with one file, gives 4
					// files and 1 folder.
					for(int t=0;t<checked_Path.size();t++)
					{
						File ff=new File(checked_Path.get(t));
						if(ff.isDirectory())
						{
							findItems(ff);
						}
						else
						{
							files=files+1;
							fileSize=fileSize+ff.length();
						}
					}
					promContains.setText(files+" Files , "+folders+" Folders");
					float memory=formatSize(fileSize);
					promSize.setText(new DecimalFormat ("##.##").format(memory)+" "+unit);
					promCopy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager manager=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clipData=ClipData.newPlainText("","" +f.getParent());
							manager.setPrimaryClip(clipData);
							Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
						}
					});
					promCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				// The dialog is shown first and the selection cleared right after, since the
				// dialog no longer needs it.
				dialog.show();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
				search.setVisibility(View.VISIBLE);
				for(int i=0;i<check_List.size();i++)
				{
					check_List.set(i, false);
				}
				check_bool=false;
				if(preferences.getInt("item_type", 1)==1)
				{
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
				else
				{
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}
			else
				Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e1)
		{
			refreshAdapter();
			Toast.makeText(getApplicationContext(), "Not a readable file", Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Adds every file and folder below f to files and folders, and each file's length to fileSize.
	 * It does not reset the counters and does not count f itself.
	 */
	private void findItems(File f)
	{
		File[] listF = f.listFiles();
		for(int i=0 ; i < listF .length; i++)
		{
			if(listF[i].isDirectory())
			{  folders++;
				findItems(listF[i]);
			}
			else
			{ files++;
				fileSize=  fileSize + listF[i].length();
			}
		}

	}

	/**
	 * Divides by 1024 per step and records the unit in the unit field, so callers must read unit
	 * right after this call. 5,242,880 returns 5.0 with unit "MB". Below 1024 the size is returned
	 * unchanged with unit "B".
	 */
	public float formatSize(long size)
	{
		unit = "B";
		float flo= size;
		if(flo>=1024)
		{unit = "KB";
			flo= flo/1024;
			if(flo>=1024)
			{
				unit = "MB";
				flo= flo/1024;
				if(flo>=1024)
				{
					unit = "GB";
					flo= flo/1024;
				}
			}
		}
		return flo;
	}

	/**
	 * Back leaves one state at a time: selection mode first, then search. Only when neither is
	 * active does it close the screen.
	 */
	@Override
	public void onBackPressed()
	{
		if(check_bool==false&&searchBool==false)
		{
			finish();

		}
		else if(check_bool == true)
		{
			// As X does, the selection lists are emptied and the selection buttons hidden.
			check_X.performClick();
			refreshAdapter();
		}
		else if(searchBool==true)
		{
			searchBool=false;
			file_name.setVisibility(TextView.VISIBLE);
			searchEditText.setVisibility(EditText.GONE);
			search.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			if(preferences.getInt("item_type", 1)==1)
			{
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				// Rebuilding over the full Utilities.apkFiles replaces the filtered rows and
				// resets every selection flag.
				adapter=new MyAdapter11(this,Utilities.apkFiles);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}
			else if(preferences.getInt("item_type", 0)==2)
			{
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter=new MyAdapter11(this,Utilities.apkFiles);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
		else
		{
			finish();
		}
	}
	/**
	 * View holder stored in each row's tag. The constructor ignores its arguments, and getView
	 * fills the fields.
	 */
	class Initilize
	{
		ImageView imageView;
		TextView file_name_tv;
		CheckBox Seperate_checkBox;
		LinearLayout viewLayout;
		public Initilize(View view, int i)
		{
		}
	}
	/**
	 * Adapter shared by the list and the grid. Its constructor copies the given list into the
	 * activity's files_list and resets check_List and the two per-row lists to one entry per row;
	 * checked_Path and the other selection lists are left as they are.
	 */
	protected class MyAdapter11 extends BaseAdapter
	{
		View view;
		Context context;
		Initilize initilize;
		LayoutInflater inflater;
		public MyAdapter11(Context context2,ArrayList<Bean> images_arrList)
		{
			files_list.clear();
			files_list.addAll(images_arrList);
			context=context2;
			check_List.clear();
			audio_thumbNails.clear();
			audio_get_bool.clear();
			// One bitmap is decoded, and the same instance is placed in every per-row slot.
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.documents);
			for(int tn=0;tn<images_arrList.size();tn++)
			{
				check_List.add(false);
				audio_thumbNails.add(bitmap);
				audio_get_bool.add(false);
			}
		}
		@Override
		public int getCount() {
			return files_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return files_list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View arg1, ViewGroup arg2) {
			view = arg1;
			// A new row inflates the layout for the stored mode and keeps its holder in the tag; a
			// recycled row reuses that holder. Icons are a sixth of the screen width, 180 pixels
			// on a 1080-pixel-wide screen.
			if(view == null)
			{
				inflater=(LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
				initilize =new Initilize(view , preferences.getInt("item_type", 1));
				if(preferences.getInt("item_type", 1)==1)
				{
					view=inflater.inflate(R.layout.custome_list, arg2,false);
					initilize.viewLayout=(LinearLayout)view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox=(CheckBox)view.findViewById(R.id.checkBox1);
				}
				else if(preferences.getInt("item_type", 0)==2)
				{
					view=inflater.inflate(R.layout.custome_gridview, arg2,false);
					initilize.viewLayout=(LinearLayout)view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox=(CheckBox)view.findViewById(R.id.grid_checkbox);
				}
				initilize.file_name_tv=(TextView)view.findViewById(R.id.textView_file);
				initilize.imageView=(ImageView)view.findViewById(R.id.imageView1);
				ViewGroup.LayoutParams iv_params=initilize.imageView.getLayoutParams();
				iv_params.height=width/6;
				iv_params.width=width/6;
				if(preferences.getBoolean("applydarkToggle",false)==true)
				{
					initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
				}
				view.setTag(initilize);
			}
			else
			{
				initilize=(Initilize) view.getTag();
			}
			// The checkbox mirrors the row's flag and is visible only in selection mode.
			initilize.Seperate_checkBox.setChecked(check_List.get(position));
			if(check_bool==true)
			{
				initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
			}
			else
			{
				initilize.Seperate_checkBox.setVisibility(View.GONE);
			}
			// Selected rows are gray. Other rows are white only when there is no background bitmap
			// and the dark toggle is off; otherwise they are transparent so the background shows
			// through.
			if(check_List.get(position)==true)
			{
				initilize.viewLayout.setBackgroundColor(Color.GRAY);
			}
			else
			{
				if(Utilities.backgroundBitmap==null&&preferences.getBoolean("applydarkToggle", false)==false)
				{
					initilize.viewLayout.setBackgroundColor(Color.WHITE);
				}
				else
				{
					initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			initilize.file_name_tv.setText(""+files_list.get(position).getFileName());
			initilize.imageView.setImageDrawable(files_list.get(position).getDrawable());
			String name=files_list.get(position).getFileName();
			// Names ending in .txt, .doc or .docx get the text icon, and .pdf gets the pdf icon,
			// replacing the scanned icon. Other rows keep the archive icon, or none if it could
			// not be loaded.
			if(name.endsWith(".txt")||name.endsWith(".docx")||name.endsWith(".doc"))
			{
				initilize.imageView.setImageResource(R.drawable.text);
			}
			else if(name.endsWith(".pdf"))
			{
				initilize.imageView.setImageResource(R.drawable.pdf);
			}
			// Listeners are set again on each bind with the current position, so a recycled row
			// acts on the row it now shows.
			initilize.Seperate_checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					boolean b=check_List.get(position);
					if(b==true)
					{
						checked_Path.remove(files_list.get(position).getPath());
						check_List.set(position, false);
						// new Integer makes remove match by value; remove(int) would drop the
						// entry at that index instead.
						checked_Position.remove( new Integer(position));
						checkedbean.remove(files_list.get(position));
						if(preferences.getInt("item_type", 1)==1)
						{
							listView.invalidateViews();
						}
						else
						{
							gridView.invalidateViews();
						}
					}
					else if(b==false)
					{
						checked_Path.add(files_list.get(position).getPath());
						check_List.set(position, true);
						checked_Position.add(position);
						checkedbean.add(files_list.get(position));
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
					Log.e("position =", ""+checked_Position);
				}
			});
			// A long press always shows the selection buttons. Only the first one, made outside
			// selection mode, switches the menu, turns on check_bool and selects the pressed row;
			// later long presses leave the selection unchanged.
			view.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View arg0) {
					delete.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					copy.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					if(check_bool==false)
					{
						file_name.setVisibility(TextView.GONE);
						menu.findItem(R.id.menuhistory).setVisible(false);
						menu.findItem(R.id.menurefresh).setVisible(false);
						menu.findItem(R.id.menuview).setVisible(false);
						menu.findItem(R.id.menunew).setVisible(false);
						menu.findItem(R.id.menusortby).setVisible(false);
						menu.findItem(R.id.menucut).setVisible(true);
						menu.findItem(R.id.menucopy).setVisible(true);
						menu.findItem(R.id.menupaste).setVisible(false);
						menu.findItem(R.id.menurename).setVisible(false);
						menu.findItem(R.id.menufavorate).setVisible(true);
						menu.findItem(R.id.menuproperties).setVisible(true);
						menu.findItem(R.id.menuopenas).setVisible(true);
						menu.findItem(R.id.menusetringtone).setVisible(false);
						menu.findItem(R.id.menusetwallpaper).setVisible(false);
						menu.findItem(R.id.menushare).setVisible(true);
						menu.findItem(R.id.menuselect_All).setVisible(true);
						check_bool=true;
						initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
						initilize.Seperate_checkBox.setChecked(true);
						check_List.set(position, true);
						checked_Position.add(position);
						checkedbean.add(files_list.get(position));
						checked_Path.add(files_list.get(position).getPath());
						if(preferences.getInt("item_type", 1)==1)
						{
							listView.invalidateViews();
						}
						else
						{
							gridView.invalidateViews();
						}
					}
					return true;
				}
			});
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// In selection mode a tap toggles the row, as its checkbox does. Otherwise the
					// file is opened through ACTION_VIEW with the package-archive type, and a
					// missing handler shows a toast.
					if(check_bool==true)
					{
						boolean b=check_List.get(position);
						if(b==true)
						{
							checked_Path.remove(files_list.get(position).getPath());
							check_List.set(position, false);
							checked_Position.remove( new Integer(position));
							checkedbean.remove(files_list.get(position));
							if(preferences.getInt("item_type", 1)==1)
							{
								listView.invalidateViews();
							}
							else
							{
								gridView.invalidateViews();
							}
						}
						else if(b==false)
						{
							checked_Path.add(files_list.get(position).getPath());
							check_List.set(position, true);
							checked_Position.add(position);
							checkedbean.add(files_list.get(position));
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
						Log.e("position =", ""+checked_Position);
					}
					else
					{
						String fileopen=files_list.get(position).getPath();
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(fileopen)), "application/vnd.android.package-archive");
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
						}
					}
				}
			});
			return view;
		}
	}

	/**
	 * Scans each storage root in external_memoryList off the UI thread into its own list, which
	 * replaces the contents of Utilities.apkFiles on the UI thread when the scan ends.
	 */
	public class DocAsync extends  AsyncTask<Void,Void,Void>
	{
		ArrayList<Bean> found=new ArrayList<Bean>();
		@Override
		protected Void doInBackground(Void... params)
		{
			// scan_list is pointed at this task's own list before scanning. onCall and dir append
			// there, and the shown rows are not touched until onPostExecute.
			scan_list=found;
			for(int t=0;t<Utilities.external_memoryList.size();t++)
			{
				onCall(Utilities.external_memoryList.get(t).getPath());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// On the UI thread: stop the spinner, replace the shared list's contents with the
			// finds, and bind a fresh adapter to both views, which resets every selection flag.
			refreshLayout.setRefreshing(false);
			Utilities.apkFiles.clear();
			Utilities.apkFiles.addAll(found);
			adapter=new MyAdapter11(Apks_Activity.this,Utilities.apkFiles);
			listView.setAdapter(adapter);
			gridView.setAdapter(adapter);
		}
	}

}
