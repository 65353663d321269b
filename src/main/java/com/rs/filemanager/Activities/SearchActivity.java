/*
 * Searches external storage for entries whose names contain a keyword and shows the matches in a
 * list or a grid, from which the user can open files or browse into folders. onCreate sets up the
 * views, sizes and image loader, hides the selection buttons, then starts Async. Async reads
 * Utilities.searchText and walks storage through dir, filling files_list with names and bean_list
 * with full paths in step. It then saves a copy of the results and binds an Adapter. Tapping a
 * folder row lists it through oncall and raises filesClickCount, which onBackPressed uses to step
 * back out. The "item_type" preference (1 list, 2 grid) picks the visible view and the row layout.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.net.Uri;
import android.os.AsyncTask;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Bean;
import com.rs.filemanager.DataBaseClasses.FavarateDB;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared state: files_list and bean_list are parallel, so row i shows files_list.get(i) and acts
 * on the path in bean_list.get(i). Every method that rebuilds one rebuilds the other in the same
 * order. The adapter reads both fields directly rather than through its own copy.
 */
public class SearchActivity extends Activity{
	GridView gridView;
	ListView listView;
	/**
	 * One Bean per row, holding the entry's full path; its index must match the display name at
	 * the same index in files_list.
	 */
	ArrayList<Bean> bean_list;
	/**
	 * Checked flag per row position, read by getView and written by the checkbox, click and
	 * long-press handlers; the Adapter constructor appends to it and back resets every flag to
	 * false.
	 */
	ArrayList<Boolean> array_check=new ArrayList<Boolean>();
	/**
	 * Per-position audio flags, true once an audio row's thumbnail lookup has finished; rebuilt
	 * with one false slot per row each time an Adapter is created.
	 */
	ArrayList<Boolean> audio_get_bool;
	/**
	 * Per-position audio thumbnails, parallel to audio_get_bool; a slot holds null until an audio
	 * row is first bound.
	 */
	ArrayList<Bitmap> audio_thumbNails;
	/**
	 * True while selection mode is on; set by a long press and cleared by back or by the delete
	 * handler.
	 */
	boolean check_bool=false;
	boolean delete_bool=false;
	Adapter adapter;
	Button copy,share,properties;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	boolean copy_bool;
	ArrayList<String>files_list;
	/**
	 * Copy of the search results made once in onPostExecute, restored by back when the user
	 * returns from the first folder level.
	 */
	ArrayList<Bean>temp_beanList;
	ArrayList<String>tempfiles_list;
	/**
	 * Full paths of the rows currently checked; a path is added on check and removed on uncheck.
	 */
	ArrayList<String>del_files=new ArrayList<String>();
	/**
	 * Positions of the rows currently checked, kept alongside del_files.
	 */
	ArrayList<Integer>del_int_fil=new ArrayList<Integer>();
	Button cut,paste,delete,rename,check_X,history,search,favorate,list_dialog,listgridbtn;
	/**
	 * mybool is set together with check_bool on a long press and cleared by back; getView reads it
	 * only to keep checkboxes hidden.
	 */
	boolean mybool,search_bool=false,move_bool=false;
	/**
	 * path is the entry most recently opened from a row; oldpath keeps its previous value so
	 * opening a regular file can put path back to the enclosing folder.
	 */
	String path,oldpath;
	String rootpath;
	FavarateDB favarateDB;
	TextView no_files;
	private ImageLoader imageLoader,imageLoader2;
	String tempPath;
	/**
	 * Screen size in pixels, read once in onCreate and used to size the header, buttons and row
	 * icons.
	 */
	int height,width;
	Button homebtn;
	RelativeLayout homerel;
	String searchPath;
	int search_count;
/**
 * crating search activity
 */
	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
/**
 * initializing bean list
 */
		bean_list=new ArrayList<Bean>();
		audio_get_bool=new ArrayList<Boolean>();
		audio_thumbNails=new ArrayList<Bitmap>();
/**
 * assigning id's
 * gets the shared Preferences
 */
		listView=(ListView)findViewById(R.id.listView1);
		gridView=(GridView)findViewById(R.id.gridView1);
		no_files=(TextView)findViewById(R.id.no_files);
		no_files.setVisibility(View.GONE);
		// Private preferences file named after the package; the keys "item_type" and "hidden" are
		// read throughout this activity.
		preferences=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		editor=preferences.edit();
		// ImageLoader is a process-wide singleton; the init call below sets the options used by
		// every displayImage call that passes null options.
		imageLoader = ImageLoader.getInstance();
/**
 * handle the lazy loaded images
 */
		// Create default options which will be used for every
		// displayImage(...) call if no options will be passed to this method
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.url)
			.showImageOnFail(R.drawable.error_flat)
			.showImageOnLoading(R.drawable.url)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		// Memory and disk caches are each 50 * 1024 * 1024 = 52,428,800 bytes, with five loader
		// threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.defaultDisplayImageOptions(defaultOptions)
			.memoryCacheSize(50* 1024 * 1024)
			.diskCacheSize(50*1024 * 1024)
			.threadPoolSize(5)
			.writeDebugLogs()
			.build();

		// Initialize ImageLoader with configuration.
		imageLoader.init(config);
		
/**
 * initializing list
 */
		files_list=new ArrayList<String>();
		temp_beanList=new ArrayList<Bean>();
		tempfiles_list=new ArrayList<String>();		
/**
 * initialise databse file
 */
		favarateDB=new FavarateDB(SearchActivity.this);
/**
 * getting the width and hight
 */
		DisplayMetrics metrics = new DisplayMetrics();
		// Height and width are taken from the default display in pixels, e.g. 1080 by 1920 on a
		// typical phone.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		/**
		 * assigning id s for buttons
		 */
		copy=(Button)findViewById(R.id.copy);
		cut=(Button)findViewById(R.id.cut);
		paste=(Button)findViewById(R.id.paste);
		delete=(Button)findViewById(R.id.delete);
		check_X=(Button)findViewById(R.id.check_X);
		// X ends the selection, as back does while selecting.
		check_X.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		list_dialog=(Button)findViewById(R.id.dialogList);
		history=(Button)findViewById(R.id.history);
		search=(Button)findViewById(R.id.search);
		share=(Button)findViewById(R.id.share_files);
		rename=(Button)findViewById(R.id.rename);
		properties=(Button)findViewById(R.id.properties);
		favorate=(Button)findViewById(R.id.favoratebtn);
		homerel=(RelativeLayout)findViewById(R.id.homerel);
		homebtn=(Button)findViewById(R.id.homebutton);
		listgridbtn=(Button)findViewById(R.id.listgridbtn);
		// The header is one twelfth of the screen height and its two buttons one twenty-fifth
		// square; for a 1920 px screen that is 160 px and 76 px, since 1920/25 = 76.8 truncates to
		// 76.
		homerel.getLayoutParams().height=height/12;
		android.view.ViewGroup.LayoutParams homepParams=homebtn.getLayoutParams();
		homepParams.width=height/25;
		homepParams.height=height/25;
		android.view.ViewGroup.LayoutParams listgParams=listgridbtn.getLayoutParams();
		listgParams.width=height/25;
		listgParams.height=height/25;
/**
 * on click home button
 */
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
/**
 * getting list grid SHaredPreferences
 */
		int listGridcheck=preferences.getInt("item_type", 1);
		if(listGridcheck==1){
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		}else{
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}
/**
 * setting width and height for buttons
 */
		search.getLayoutParams().height=width/15;
		search.getLayoutParams().width=width/15;
/**
 * onclick list is set or grid 
 */
		listgridbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips between list and grid, saves the choice and redraws the rows shown.
				int x=preferences.getInt("item_type", 1);
				if (x==1) {
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					// 1:list 2:grid
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					gridView.invalidateViews();
				}else{
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					// 1:list 2:grid
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.invalidateViews();
				}
			}
		});
/**
 * onclickListener for delete button
 */
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs only with at least one row checked; it ends selection mode and binds a new
				// Adapter over files_list, showing the empty message if the list has no rows.
				if(del_files.size()>0){

					check_bool=false;
					if (files_list.size()==0) {		
						Toast.makeText(getApplicationContext(), "Srry..! no files", Toast.LENGTH_SHORT).show();
						no_files.setTextColor(Color.BLACK);
						listView.setVisibility(View.GONE);
						gridView.setVisibility(View.GONE);
						no_files.setVisibility(View.VISIBLE);
						no_files.setText("Empty Folder..!");
					}else{
						no_files.setVisibility(View.GONE);
						// The first check defaults to 1, so an unset key lands here; the second
						// check is reached only for a stored value other than 1, and a value other
						// than 1 or 2 leaves both views as they are.
						if (preferences.getInt("item_type", 1)==1) {

							listView.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
							// The same adapter is set on both views so a later list/grid switch
							// only changes visibility and needs no rebinding.
							adapter=new Adapter(SearchActivity.this, files_list);
							gridView.setAdapter(adapter);
							listView.setAdapter(adapter);
						}else  if (preferences.getInt("item_type", 0)==2){

							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							adapter=new Adapter(SearchActivity.this, files_list);
							listView.setAdapter(adapter);
							gridView.setAdapter(adapter);
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "Select atleat one file to remove", Toast.LENGTH_SHORT).show();
				}

			}
		});
		/**removing share, rename, favorite, copy, paste, cut, delete, check_X*/
		copy.setVisibility(View.GONE);
		paste.setVisibility(View.GONE);
		cut.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);
		check_X.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		rename.setVisibility(View.GONE);
		favorate.setVisibility(View.GONE);
/**
 * list dialog
 */
		list_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list_grid();
			}
		});
/**
 * calling asyntask for searching
 */
		new Async().execute();
	}
/**
 * method for searching
 */
	public void dir(File file,String keyword)// file ArrayList
	{
		// Depth-first walk below file: each matching folder is added before its contents, and each
		// matching file as it is met. keyword must already be lowercase, since only the entry
		// names are lowercased; e.g. "pic" matches "Pictures" through "pictures". Entries starting
		// with "." are not filtered at this depth.
		File[] files = file.listFiles();
		// unreadable folders give no listing
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File myFile = files[i];
			// An exception on one entry is swallowed so the loop goes on with the remaining
			// siblings.
			try {
				if (myFile.isDirectory()) {//Folder searching
					if (myFile.getName().toLowerCase().contains(keyword)) {
						files_list.add(myFile.getName());
						Bean b=new Bean();
						b.setFileName(myFile.toString());
						bean_list.add(b);
					}
					// Recursion happens after the folder's own match test, so a matching folder
					// always precedes any matches inside it; recursion depth equals folder depth.
					dir(myFile,keyword);
				}
				else//File searching
				{
					if (myFile.getName().toLowerCase().contains(keyword)) {
						files_list.add(myFile.getName());
						Bean b=new Bean();
						b.setFileName(myFile.toString());
						bean_list.add(b);
					}
				}	
			} catch (Exception e) {
			}
		}
	}// dir closed
/**
 * Asyntask for seaching for files
 */
	class Async extends AsyncTask<Void, Void, Void>{
		/**
		 * The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
		 */
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog=new ProgressDialog(SearchActivity.this);
			dialog.setTitle("Loading..!");
			dialog.setMessage("Wait a moment...!");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The query is trimmed and lowercased before use; e.g. "  Ab " becomes "ab", which has
			// 2 characters, so no search runs and the lists keep their current contents.
			String ss=Utilities.searchText;
			ss=ss.trim();
			ss=ss.toLowerCase();
			if (!ss.equals("") && ss.length()>=3) {

			// Both lists are cleared together so a new search starts from empty and the two stay
			// parallel.
			files_list.clear();
			bean_list.clear();
			ss.toLowerCase();
			// The walk starts at the root of external storage, whose top-level entries are
			// filtered by the "hidden" preference below.
			String str=Environment.getExternalStorageDirectory().toString();
			File f=new File(str);
			File[] searhFile=f.listFiles();
			// an unreadable storage root gives no listing
			if (searhFile == null) {
				return null;
			}
			for (int i = 0; i < searhFile.length; i++) {
				// With "hidden" true, top-level names starting with "." are skipped: for
				// ".thumbnails" this test fails and the else-if (!true) fails too. With "hidden"
				// false the else-if branch searches every entry.
				if (!searhFile[i].getName().startsWith(".") && preferences.getBoolean("hidden", false)) {
					if (searhFile[i].isDirectory()) 
					{
						if (searhFile[i].getName().toLowerCase().contains(ss)) 
						{
							files_list.add(searhFile[i].getName());
							Bean b=new Bean();
							b.setFileName(searhFile[i].toString());
							bean_list.add(b);
						}
						dir(searhFile[i],ss);
					}else{
						if (searhFile[i].getName().toLowerCase().contains(ss)) 
						{
							files_list.add(searhFile[i].getName());
							Bean b=new Bean();
							b.setFileName(searhFile[i].toString());
							bean_list.add(b);
						}
					}
				}else if(!preferences.getBoolean("hidden", false)){
					if (searhFile[i].isDirectory()) 
					{
						if (searhFile[i].getName().toLowerCase().contains(ss)) 
						{
							files_list.add(searhFile[i].getName());
							Bean b=new Bean();
							b.setFileName(searhFile[i].toString());
							bean_list.add(b);
						}
						dir(searhFile[i],ss);
					}else{
						if (searhFile[i].getName().toLowerCase().contains(ss)) 
						{
							files_list.add(searhFile[i].getName());
							Bean b=new Bean();
							b.setFileName(searhFile[i].toString());
							bean_list.add(b);
						}
					}
				}
			}
}
			// Nothing is returned; results reach onPostExecute through files_list and bean_list.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the views can be changed here.
			dialog.dismiss();
			// The results are appended to the temp lists, which onCreate created empty, so back
			// can later restore exactly this search's rows.
			temp_beanList.addAll(bean_list);
			tempfiles_list.addAll(files_list);
			// Same list/grid selection as in the delete handler: the mode value decides the
			// visible view, and the adapter is set on both.
			if (preferences.getInt("item_type", 1)==1) {
				
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter=new Adapter(SearchActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else  if (preferences.getInt("item_type", 0)==2){
				
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter=new Adapter(SearchActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
	}
	/**
	 * view holder for a list or grid item
	 */
	class Initilize{
		CheckBox checkBox;
		TextView file_name_tv;
		LinearLayout linearLayout;
		ImageView imageView;
		public TextView hist_path;
		public ImageView hist_image;

		public Initilize(View view, int itemType) {
		}
	}
	/**
	 * for list and grid view
	 */
	void list_grid(){
		// Offers "list" or "grid" and stores 1 or 2 under "item_type"; the previous value in x
		// decides which view is redrawn.
		final AlertDialog.Builder builder=new AlertDialog.Builder(SearchActivity.this);
		final CharSequence[] cr={"list","grid"};
		builder.setItems(cr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The == test compares references, which matches because cr holds the same string
				// literals and Java interns literals.
				if (cr[which]=="list") {
					int x=preferences.getInt("item_type", 1);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);	
					if (x==1) {
						listView.invalidateViews();
					}else{
						gridView.invalidateViews();
					}
				}
				else if (cr[which]=="grid") {
					int x=preferences.getInt("item_type", 1);
					editor.putInt("item_type", 2);
					editor.commit();
					listView.setVisibility(View.GONE);	
					gridView.setVisibility(View.VISIBLE);
					if (x==1) {
						listView.invalidateViews();
					}else{
						gridView.invalidateViews();
					}
				}
			}
		});
		builder.show();
	}
	
/**
 * 	lists the contents of a folder
 */
	@SuppressLint("NewApi")
	public void oncall(String path){
		// Thumbnails are cleared because the row positions they were cached under are about to
		// change.
		if (audio_thumbNails!=null) {
			audio_thumbNails.clear();
		}
		File f=new File(path);
		// Entries are sorted by File's natural order, which compares path names.
		File[] files=f.listFiles();
		Arrays.sort(files, 0, files.length);
		/**empity folder*/
		if (files.length==0) {
			no_files.setVisibility(View.VISIBLE);
			no_files.setText("Empty Folder..!");
			if (preferences.getInt("item_type", 1)==1) {
				
				// 1:list 2:grid
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter=new Adapter(SearchActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else  if (preferences.getInt("item_type", 0)==2){
				
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter=new Adapter(SearchActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}else{
			no_files.setVisibility(View.GONE);
			f.getAbsolutePath().toString();
			// A new bean_list replaces the old one while files_list keeps its instance; callers
			// clear files_list first, so both start empty here.
			bean_list=new ArrayList<Bean>();
			for(int i=0;i<files.length;i++){
				// The two ifs cannot both hold, one needs "hidden" true and the other false, so
				// each entry is added at most once; with "hidden" true, dot-prefixed names are
				// left out.
				if (!files[i].getName().toString().startsWith(".") && preferences.getBoolean("hidden", false)) {
					files_list.add(files[i].getName());
					Bean bean=new Bean();
					bean.setFileName(files[i].toString());
					bean_list.add(bean);
				}
				if (!preferences.getBoolean("hidden", false)) {
				 files_list.add(files[i].getName());
						Bean bean=new Bean();
						bean.setFileName(files[i].toString());
						bean_list.add(bean);
					}
			}
			if(preferences.getInt("item_type", 1)==1){
				
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter=new Adapter(SearchActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else if(preferences.getInt("item_type", 0)==2){
				
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter=new Adapter(SearchActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * methode for back button handler
	 */
	@Override
	public void onBackPressed() {		
		
		// Back first leaves selection mode: action buttons are hidden, search, history and the
		// list dialog shown, and every selection record cleared.
		if (check_bool) { 
			check_bool=false;
			cut.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			check_X.setVisibility(View.GONE);
			favorate.setVisibility(View.GONE);
			paste.setVisibility(View.GONE);
			// list_dialog is hidden here and shown again further down, so it ends visible.
			list_dialog.setVisibility(View.GONE);
			rename.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			history.setVisibility(View.VISIBLE);
			list_dialog.setVisibility(View.VISIBLE);
			del_files.clear();
			del_int_fil.clear();
			// Flags are reset in place rather than removed, so array_check keeps its length.
			for(int i=0;i<array_check.size();i++){
				array_check.set(i, false);
			}
			if (preferences.getInt("item_type", 1)==1) {
				listView.invalidateViews();
			}else{
				gridView.invalidateViews();
			}
			mybool=false;
		}else if(filesClickCount==0){ 
			finish();
		} else if (filesClickCount==1) {
			filesClickCount--;
			bean_list.clear();
			files_list.clear();
			bean_list.addAll(temp_beanList);
			files_list.addAll(tempfiles_list);
			if(preferences.getInt("item_type", 1)==1){
				
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter=new Adapter(SearchActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else if(preferences.getInt("item_type", 0)==2){
				
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter=new Adapter(SearchActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		} else {
            filesClickCount--;
        	files_list.clear();
        	bean_list.clear();
            // Deeper levels step to the parent of path and list it, updating path so the next back
            // goes one level further up.
            File f=new File(path);
            rootpath=f.getParent();
            path=rootpath;
            oncall(rootpath);
        }
	}
	/**
	 * Number of folder levels entered from the search results; raised on each folder tap and
	 * lowered on each back.
	 */
	int filesClickCount=0;
	
	/**
	 * Binds rows from the activity's files_list and bean_list, and drives selection mode and
	 * opening of entries through row listeners.
	 */
	public class Adapter extends BaseAdapter{
		LayoutInflater inflater=null;
		Context context;
		ArrayList<String>files_list_con;
		int position;
		/**
		 * Appends one false flag per entry to array_check so lookups by position succeed;
		 * existing array_check flags are kept. audio_get_bool and audio_thumbNails are rebuilt
		 * with one slot per entry.
		 */
		public Adapter(SearchActivity myLisyView, ArrayList<String> my_files_list) {
		files_list_con=my_files_list;
		context=myLisyView;
		audio_thumbNails.clear();
		audio_get_bool.clear();
		for(int i=0;i<files_list_con.size();i++){
			array_check.add(false);
			audio_get_bool.add(false);
			audio_thumbNails.add(null);
		}
		}
		@Override
		public int getCount() {
			// Count and items come from the activity's files_list field rather than
			// files_list_con; every caller in the activity passes files_list, so the two agree.
			return files_list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return files_list.get(arg0);

		}
		@Override
		public long getItemId(int arg0) {
			// Every row gets id 0.
			return 0L;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Initilize initilize;	
			// A row is inflated only once per recycled view, using the layout that matches
			// item_type at that moment, and its holder is saved as the tag.
			if(convertView==null){
				inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				initilize=new Initilize(convertView,preferences.getInt("item_type", 1));
				
				if(preferences.getInt("item_type", 1)==1){
					convertView=inflater.inflate(R.layout.custome_list, parent, false);
					initilize.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox1);

				}else if (preferences.getInt("item_type", 0)==2) {
					convertView=inflater.inflate(R.layout.custome_gridview, parent, false);
					initilize.checkBox=(CheckBox) convertView.findViewById(R.id.grid_checkbox);
				}               

				initilize.linearLayout=(LinearLayout) convertView.findViewById(R.id.custome_list);
				initilize.file_name_tv=(TextView) convertView.findViewById(R.id.textView_file);

				initilize.imageView=(ImageView)convertView.findViewById(R.id.imageView1);
				ViewGroup.LayoutParams ivParams=initilize.imageView.getLayoutParams();
				// Row icons are square at one sixth of the screen width, e.g. 1080/6 = 180 px.
				ivParams.width=width/6;
				ivParams.height=width/6;
				convertView.setTag(initilize);
			}

			else{
				initilize=(Initilize)convertView.getTag();
			}

			// Every failure while binding is caught below, which logs the name and returns the row
			// as far as it was bound.
			try {
				initilize.checkBox.setChecked(array_check.get(position));
				if(array_check.get(position)){
					initilize.linearLayout.setBackgroundColor(Color.GRAY);

				}else{
					initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
				}

				final Bean b= bean_list.get(position);
				// In selection mode each bound row also makes the activity-wide action buttons
				// visible, which is how a long press reveals them after invalidateViews.
				if(check_bool){
					copy.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					search.setVisibility(View.GONE);
					rename.setVisibility(View.VISIBLE);
					properties.setVisibility(View.VISIBLE);
					favorate.setVisibility(View.VISIBLE);
					if(preferences.getInt("item_type", 1)==1){
						initilize.checkBox.setVisibility(View.VISIBLE);
					}
					else{
						initilize.checkBox.setVisibility(View.VISIBLE);
					}
				}
				else{
					copy.setVisibility(View.GONE);
					// check_X stays visible only when search_bool is true.
					if (!search_bool) {
						check_X.setVisibility(View.GONE);
					}
					cut.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					search.setVisibility(View.VISIBLE);
					rename.setVisibility(View.GONE);
					favorate.setVisibility(View.GONE);
					list_dialog.setVisibility(View.VISIBLE);
					properties.setVisibility(View.GONE);
					initilize.checkBox.setVisibility(View.GONE);
					if(preferences.getInt("item_type", 1)==1){
						if (mybool) {

							initilize.checkBox.setVisibility(View.GONE);
						} 
					}if(preferences.getInt("item_type", 0)==2)
					{ if (mybool) {
						initilize.checkBox.setVisibility(View.GONE);	
					}
					}
				}
				// The listener is set on each bind, so it always uses this bind's position and
				// holder.
				initilize.checkBox.setOnClickListener(new View.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						boolean bb=initilize.checkBox.isChecked();
						array_check.set(position,bb);
						if(bb){
							initilize.linearLayout.setBackgroundColor(Color.GRAY);
							Bean b=bean_list.get(position);
							String del_path=b.getFileName();
							del_files.add(del_path);
							del_int_fil.add(position);
						}else{
							initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
							Bean b=bean_list.get(position);
							String del_path=b.getFileName();
							del_files.remove(del_path);
							Integer io=new Integer(position);
							// Wrapping position in an Integer makes remove(Object) drop the value,
							// not the index; e.g. position 3 removes the element equal to 3, not
							// the fourth element.
							del_int_fil.remove(io);
						}

					}
				});

				initilize.file_name_tv.setText(files_list.get(position));

				//onImageSet
				String myFile_Name=new File(b.getFileName()).getName().toLowerCase();
				String filePath=b.getFileName();
				if(new File(b.getFileName()).isDirectory()) {
					initilize.imageView.setImageResource(R.drawable.foldericon1);
				} 
				else if(myFile_Name.endsWith(".jpg")==true|| myFile_Name.endsWith(".jpeg")==true ||myFile_Name.endsWith(".png")==true) {
					try {
						// Passing null options makes the loader use the defaults set in onCreate,
						// so loading and failure show the default drawables.
						imageLoader.displayImage("file:///"+filePath, initilize.imageView, null, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}
							
							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							}
							
							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
						}, new ImageLoadingProgressListener() {
							
							@Override
							public void onProgressUpdate(String arg0, View arg1, int arg2,
									int arg3) {
							}
						});
						
					} catch (Exception e) {
					}
				}
				else if(myFile_Name.endsWith(".mp3")==true || myFile_Name.endsWith(".amr")==true  || myFile_Name.endsWith(".wav")==true|| myFile_Name.endsWith(".ogg")==true) {
					// A finished audio lookup reuses the cached bitmap for this position instead
					// of reading the file again.
					if (audio_get_bool.get(position)==true) {
						initilize.imageView.setImageBitmap(audio_thumbNails.get(position));
					} else {
						try {
							// The default audio bitmap is stored first, so the slot keeps it when
							// the file has no embedded picture.
							Bitmap audio_bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.audio1);
							audio_thumbNails.set(position, audio_bitmap);
							if (imageLoader!=null) {
								// Cancels any load still pending for this recycled view so it
								// cannot overwrite the audio icon.
								imageLoader.cancelDisplayTask(initilize.imageView);
							}

							// Get singletone instance of ImageLoader
							imageLoader2 = ImageLoader.getInstance();
							// Create default options which will be used for every
							// displayImage(...) call if no options will be passed to this method
							DisplayImageOptions imageOptions=new DisplayImageOptions.Builder()
								.showImageForEmptyUri(R.drawable.audio1)
								.showImageOnFail(R.drawable.audio1)
								.showImageOnLoading(R.drawable.audio1)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.build();
							ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(SearchActivity.this)
								.defaultDisplayImageOptions(imageOptions)
								.memoryCacheSize(50 * 1024 * 1024)
								.diskCacheSize(50 * 1024 * 1024)
							 	.threadPoolSize(5)
								.writeDebugLogs()
								.build();
							// Initialize ImageLoader with configuration.
							imageLoader2.init(config);
							imageLoader2.displayImage("file:///"+filePath, initilize.imageView, imageOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0, View arg1) {
								}
								@Override
								public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
									// fall back to the picture embedded in the audio file
									MediaMetadataRetriever mr=new MediaMetadataRetriever();
									try {
									Bitmap songImage=null;
									BitmapFactory.Options options=new BitmapFactory.Options();
									if (search_bool) {
										mr.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));	
									}else{
										mr.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));	
									}
									byte[] bite=mr.getEmbeddedPicture();
									if (bite!=null) {
										try {
											songImage=BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
											audio_thumbNails.set(position, songImage);
											initilize.imageView.setImageBitmap(songImage);
										} catch (Exception e) {
										}
									}else{
										initilize.imageView.setImageResource(R.drawable.audio1);
									}
									audio_get_bool.set(position, true);
									} finally {
										try {
											// The retriever is released in finally so it is freed
											// whether or not reading the picture succeeded.
											mr.release();
										} catch (Exception e) {
										}
									}
								}

								@Override
								public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
								}

								@Override
								public void onLoadingCancelled(String arg0, View arg1) {
								}
							}, new ImageLoadingProgressListener() {
								
								@Override
								public void onProgressUpdate(String arg0, View arg1, int arg2,
										int arg3) {
								}
							});
						} catch (Exception e) {
						}
					}
				} 
				else if(myFile_Name.endsWith(".mp4")==true || myFile_Name.endsWith(".mkv")==true ||myFile_Name.endsWith(".3gp")==true ||myFile_Name.endsWith(".avi")==true) {
					// Videos go through the same loader with the default options from onCreate.
					imageLoader.displayImage("file:///"+filePath, initilize.imageView, null, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					}, new ImageLoadingProgressListener() {
						
						@Override
						public void onProgressUpdate(String arg0, View arg1, int arg2,
								int arg3) {
						}
					});
				} else if(myFile_Name.endsWith(".apk")==true ) {
					try {
						PackageManager packageManager=getPackageManager();
						// getPackageArchiveInfo parses the archive at filePath; if it cannot, the
						// null result throws here and the catch shows the launcher icon.
						PackageInfo info = packageManager.getPackageArchiveInfo(filePath, 0);
						// Both source dirs point at the archive so loadIcon can read the icon from
						// the archive's own resources.
						info.applicationInfo.sourceDir = filePath;
						info.applicationInfo.publicSourceDir = filePath;
						Drawable apkIcon = info.applicationInfo.loadIcon(packageManager);
						initilize.imageView.setImageDrawable(apkIcon);
					} catch (Exception e) {
						initilize.imageView.setImageResource(R.drawable.ic_launcher);
					}
				}
				else if(myFile_Name.endsWith(".pdf")==true) {
					initilize.imageView.setImageResource(R.drawable.pdf);	
				}
				else if(myFile_Name.endsWith(".txt")==true || myFile_Name.endsWith(".docx")==true || myFile_Name.endsWith(".doc")==true) {
					initilize.imageView.setImageResource(R.drawable.text);		
				}
				else {
					initilize.imageView.setImageResource(R.drawable.unknownfile);		
				}
			} 
			catch (Exception e) {
				// A bind failure logs the row's display name and leaves the remaining widgets as
				// they were.
				Log.v("",""+files_list.get(position));
			}

			// A long press outside selection mode starts it with this row as the only selection,
			// then redraws every row so each shows its checkbox and the action buttons appear.
			// Returning true consumes the event, so no click follows.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					if(!check_bool){
						del_files.clear();
						del_int_fil.clear();
						copy.setVisibility(View.GONE);
						check_X.setVisibility(View.GONE);
						cut.setVisibility(View.GONE);
						delete.setVisibility(View.GONE);
						share.setVisibility(View.GONE);
						rename.setVisibility(View.GONE);
						favorate.setVisibility(View.GONE);
						search.setVisibility(View.GONE);
						properties.setVisibility(View.GONE);
						check_bool=true;
						mybool=true;
						initilize.linearLayout.setBackgroundColor(Color.GRAY);
						initilize.checkBox.setChecked(true);
						array_check.set(position,true);
						Bean b=bean_list.get(position);
						String del_path=b.getFileName();
						del_files.add(del_path);
						del_int_fil.add(position);
						if (preferences.getInt("item_type", 1)==1) {
				
							listView.invalidateViews();
						}else{
							gridView.invalidateViews();
						}
					}
					return true;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// In selection mode a tap toggles the row's check, mirroring the checkbox
					// listener.
					if(check_bool){
						boolean bb=initilize.checkBox.isChecked();
						if(bb){
							initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
							initilize.checkBox.setChecked(false);
							array_check.set(position,false);
							Bean b=bean_list.get(position);
							String del_path=b.getFileName();
							del_files.remove(del_path);
							Integer io=new Integer(position);
							del_int_fil.remove(io);
						}else{
							initilize.linearLayout.setBackgroundColor(Color.GRAY);
							initilize.checkBox.setChecked(true);
							array_check.set(position,true);
							Bean b=bean_list.get(position);
							String del_path=b.getFileName();
							del_files.add(del_path);
							del_int_fil.add(position);
						}
						Log.e("", ""+del_int_fil);
					}else{
						try {
							// The current path is kept so that opening a regular file, or failing
							// to, can put it back.
							oldpath=path;
	                		path=bean_list.get(position).getFileName(); //get file path
	                		File f=new File(path);
	                		// A folder is opened in place: the level count rises and oncall fills
	                		// the cleared lists with its contents.
	                		if(f.isDirectory()){
                                if (search_bool) {
									search_count++;
								}
	                			filesClickCount++;
	                			files_list.clear();
	                			bean_list.clear();
	                			oncall(path);
	                		}			
	                		else//regular file
	                		{
	                			// Regular files are matched on the lowercased path and handed to a
	                			// viewer by MIME type through ACTION_VIEW; a start failure outside
	                			// the pdf and text branches goes to the outer catch.
	                			String file_name = path.toLowerCase();
	                			if( (file_name.endsWith(".jpeg") == true) || (file_name.endsWith(".jpg") == true) || (file_name.endsWith(".png") == true) || (file_name.endsWith(".gif") == true) || (file_name.endsWith(".bmp") == true))
	        					{
	        						Intent intent=new Intent();
	        						intent.setAction(android.content.Intent.ACTION_VIEW);
	        						intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
	        						startActivity(intent);
	        					}
	                			 else if( (file_name.endsWith(".mp3") == true) || (file_name.endsWith(".amr") == true)  || (file_name.endsWith(".wav") == true)  || (file_name.endsWith(".ogg") == true))
	        					{
	        						Intent intent = new Intent();
	        						intent.setAction(android.content.Intent.ACTION_VIEW);
	        						File file = new File(path);
	        						intent.setDataAndType(Uri.fromFile(file), "audio/*");
	        						startActivity(intent);
	        					} 
		        				else if ((file_name.endsWith(".mp4") == true) || (file_name.endsWith(".avi") == true) || (file_name.endsWith(".3gp") == true) || (file_name.endsWith(".mkv") == true) || (file_name.endsWith(".flv") == true)) 
		        				{
		        					Intent intent = new Intent();
		        					intent.setAction(android.content.Intent.ACTION_VIEW);
		        					intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");					
		        					startActivity(intent);	
		        				}
		        				else if (file_name.endsWith(".apk") == true) {
		        					Intent intent = new Intent(Intent.ACTION_VIEW);
		        					intent.setDataAndType(Uri.fromFile(new File(path)),"application/vnd.android.package-archive");
		        					startActivity(intent);   
		        				}
		        				else if ((file_name.endsWith(".pdf") == true) || (file_name.endsWith(".txt") == true) || (file_name.endsWith(".doc") == true) ) {
		        					// pdf and text files each have their own try, so a failed
		        					// start shows the message without reaching the outer catch.
		        					if (file_name.endsWith(".pdf")==true){
		        						try {
											Intent target = new Intent(Intent.ACTION_VIEW);
											target.setDataAndType(Uri.fromFile(new File(path)),"application/pdf");
											startActivity(target);
										} catch (Exception e) {
											Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
										}				
		        					}
		        					else {
		        						try {
											Intent target = new Intent(Intent.ACTION_VIEW);
											String Title_Name=bean_list.get(position).getFileName();
											Uri data = Uri.fromFile(new File(Title_Name));		
											target.setDataAndType(data,"text/*");
											startActivity(target);
										} catch (Exception e) {
											Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
										}
		        					}
		        				}
		        				else {
		        					// For an unknown extension the user picks a type; each choice
		        					// sends a file URI.
		        					final CharSequence cs[]={"Text","Image","Audio","Video","Others"};
		        					// The dialog is shown after path is restored below; the chosen
		        					// type is read when the user taps, and the path is read again
		        					// from bean_list at that time.
		        					final AlertDialog.Builder builder=new AlertDialog.Builder(SearchActivity.this);
		        					builder.setTitle("Open As");
		        					builder.setItems(cs, new DialogInterface.OnClickListener() {

		        						@Override
		        						public void onClick(DialogInterface dialog, int which) {
		        							if (cs[which].equals("Image")) {
		        								Intent intent=new Intent();
		        								intent.setAction(android.content.Intent.ACTION_VIEW);
		        								intent.setDataAndType(Uri.fromFile(new File(bean_list.get(position).getFileName())), "image/*");
		        								startActivity(intent);
		        							}else if (cs[which].equals("Audio")) {
		        								Intent intent = new Intent();
		        								intent.setAction(android.content.Intent.ACTION_VIEW);
		        								String string=bean_list.get(position).getFileName();
		        								File file = new File(string);
		        								intent.setDataAndType(Uri.fromFile(file), "audio/*");
		        								startActivity(intent);
		        							}else if (cs[which].equals("Video")) {
		        								Intent intent = new Intent();
		        								intent.setAction(android.content.Intent.ACTION_VIEW);
		        								String string=bean_list.get(position).getFileName();
		        								intent.setDataAndType(Uri.fromFile(new File(string)), "video/*");					
		        								startActivity(intent);	
		        							}else if(cs[which].equals("Text")) {
		        								Intent target = new Intent(Intent.ACTION_VIEW);
		        								String string=bean_list.get(position).getFileName();
		        								Uri data = Uri.fromFile(new File(string));		
		        								target.setDataAndType(data,"text/*");
		        								startActivity(target);
		        							}
		        							else if(cs[which].equals("Others")) {
		        								Intent target = new Intent(Intent.ACTION_VIEW);
		        								String string=bean_list.get(position).getFileName();
		        								Uri data = Uri.fromFile(new File(string));		
		        								target.setDataAndType(data,"*/*");
		        								startActivity(target);
		        							}

		        						}
		        					});
		        					builder.show();
			        			}
		        				// path goes back to the enclosing folder so a later back steps up
		        				// from there rather than from the file.
		        				path=oldpath;
	        				}
	                	} 
						catch (Exception e) {
							// A file that cannot be opened keeps the list and shows a message. Any
							// failure while opening a folder shows the empty message and hides
							// both views.
							if (path!=null && !new File(path).isDirectory()) {
								path=oldpath;
								Toast.makeText(getApplicationContext(), "sorry, no Applications Available", Toast.LENGTH_SHORT).show();
								return;
							}
							no_files.setVisibility(View.VISIBLE);
							no_files.setText("Empty Folder..!");
							
							// Both branches hide both views, so the empty message is the only
							// content shown.
							if(preferences.getInt("item_type", 1)==1){
								
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
							}else if(preferences.getInt("item_type", 0)==2){
							
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
							}
						}
					}
				}
			});
			// The recycled or new row is returned with listeners that use this bind's position.
			return convertView;
		}
	}
}
