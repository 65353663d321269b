/*
 * Lists the PDF files found under each storage root and lets the user open, select, delete,
 * rename, share, favourite, copy or move them. The static list Utilities.pdf holds the scanned
 * entries. DocAsync refills it from a background walk through onCall and dir. Each MyAdapter11
 * copies a list into files_list and sizes the parallel check_List flags to match. A selection is
 * tracked in three lists at once, checked_Path, checked_Position and checkedbean; long press, tap
 * and select-all fill them, and each action empties them when it is done. Copy and move first use
 * a folder picker that sets copyPath, then the Copy task writes the files in the background.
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
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

@SuppressLint("ValidFragment")
public class Pdf_activity extends AppCompatActivity{

	ListView listView;
	GridView gridView;
	/**
	 * Rebuilt whenever the data source or the list/grid mode changes. Each new MyAdapter11
	 * rewrites files_list and check_List, so every row flag goes back to false.
	 */
	MyAdapter11 adapter; 
	 /**
	  * width and height are the screen size in pixels, read in onCreate and used to size buttons,
	  * rows and dialogs. files and folders are counters that findItems adds to for the properties
	  * dialog.
	  */
	 int i,width,height,files,folders;
	Menu menu;
	Button devider ,homebtn,listgridbtn,list_grid,delete,cut,copy,share,check_X,search;
	RelativeLayout homerel,mainLayout; 
	TextView sub_title,file_name;
	/**
	 * check_bool is true while selection mode is on and the row checkboxes show. searchBool is
	 * true while the search field is open. optionmenu lets onCreateOptionsMenu apply its first
	 * visibility set only once. move_bool turns a copy into a move.
	 */
	boolean image_bool=true,check_bool=false,searchBool=false,optionmenu=false,isnet,move_bool=false;
	 EditText searchEditText;
	 /**
	  * Rows the current adapter shows. The adapter constructor replaces its contents, so during a
	  * search it holds only the filtered subset of Utilities.pdf.
	  */
	 ArrayList <Bean>files_list=new ArrayList<Bean>();
	 /**
	  * check_List holds one selected flag per row of files_list, matched by index. audio_get_bool
	  * is filled alongside it with one false per row.
	  */
	 ArrayList<Boolean> check_List,audio_get_bool; 
	 /**
	  * copyPath is the destination folder chosen in the copy picker. An empty string means the
	  * picker is showing the list of storage roots.
	  */
	 String path,copyPath;
	 /**
	  * Absolute paths of the selected rows. This list is kept in step with checked_Position and
	  * checkedbean: every toggle adds or removes in all three, and each action that uses a
	  * selection clears all three.
	  */
	 ArrayList<String> checked_Path;
	 private Toolbar toolbar;
	 ArrayList<Integer> checked_Position;
	 /**
	  * Filled by the adapter constructor with one shared placeholder bitmap per row.
	  */
	 ArrayList<Bitmap>audio_thumbNails;
	 Context context;
	 SwipeRefreshLayout refreshLayout;
	 ArrayList <Bean>checkedbean;
	 SharedPreferences preferences;
	 /**
	  * files_count is the number of top-level entries the running Copy task has started.
	  * entercount is how many folders deep the copy picker is, where 0 means the roots list.
	  */
	 int files_count,entercount;
	 SharedPreferences.Editor editor; 
	 ConnectionFinder connectionFinder;
	 /**
	  * Views of the copy progress dialog. Copy.onPreExecute assigns them and copy updates them
	  * while bytes are written.
	  */
	 TextView copyFilesCount,from,to,copyRate;
	 SeekBar copyBar,copyBarCount;
	 /**
	  * fileSize is the byte total that findItems and the properties dialog add up; unit is the
	  * unit name that formatSize last chose.
	  */
	 long fileSize;
	 String unit;
	 /**
	  * copy_bool is true while a copy may go on. Cancel in the progress dialog sets it to false,
	  * so the task stops before the next top-level entry and a move deletes nothing.
	  */
	 boolean copy_bool;
	 ImageView backImage;
	 InputStream in ;
	 /**
	  * calculate is the number of bytes written so far for the file being copied. Divided by
	  * copy_fileSize1percent, one hundredth of that file's length, it gives the percentage shown
	  * on the bar.
	  */
	 long calculate =0;
	 long copy_fileSize=0,copy_fileSize1percent=0;
	 boolean copy_failed;
	 /**
	  * List view inside the copy picker dialog. DialogAdaper and new_folder swap its adapter as
	  * the user moves between folders.
	  */
	 ListView copyListView ;
	 // The list the running background scan fills; DocAsync sets it.
	 ArrayList<Bean> scan_list = new ArrayList<Bean>();
	/**
	 * Builds the screen: reads the display size, wires the swipe refresh and every button, applies
	 * the background theme, and attaches an adapter over Utilities.pdf to the view the saved
	 * item_type selects. No scan starts here. The rows show whatever Utilities.pdf holds until a
	 * refresh runs DocAsync.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_listview);
		
		
		context = this;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        	@Override
        	public void onRefresh() {
        		// The shared list is emptied before a new DocAsync runs. The adapter's rows live
        		// in files_list, a separate copy, so they stay on screen until onPostExecute
        		// attaches an adapter over the new results and stops the spinner.
        		Utilities.pdf.clear();
        		adapter.notifyDataSetChanged();
        		refreshLayout.setRefreshing(true);
	              new DocAsync().execute();
        	}
		});
		// These lists must exist before any adapter is built, because the MyAdapter11 constructor
		// clears and refills check_List, audio_thumbNails and audio_get_bool.
		checked_Path = new ArrayList<String>();
		check_List= new ArrayList<Boolean>();
		checked_Position = new ArrayList<Integer>();
		audio_thumbNails=new ArrayList<Bitmap>();
		audio_get_bool=new ArrayList<Boolean>();
		checkedbean = new ArrayList<Bean>();
		checked_Path.clear();
		checked_Position.clear();
		checkedbean.clear();
		// Preferences private to the app and named after its package. The keys read here are
		// item_type (1 for list, 2 for grid, default 1) and applydarkToggle.
		preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = preferences.edit();
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);

		// A background bitmap held in Utilities takes priority over the colour themes; without
		// one, applydarkToggle picks the dark or the normal colour. getView follows the same rule
		// for row backgrounds.
		if(Utilities.backgroundBitmap!= null){
			ImageView  backImage = (ImageView)findViewById(R.id.backImage);
			backImage.setImageBitmap(Utilities.backgroundBitmap);
		}else if(preferences.getBoolean("applydarkToggle", false)){
			mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
		}else{
			mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));	
		}
		
		listView =(ListView)findViewById(R.id.listView_file);
		gridView = (GridView)findViewById(R.id.gridView_files);
		searchEditText=(EditText)findViewById(R.id.searchEdit);
		file_name=(TextView )findViewById(R.id.file_name);		
		file_name.setText("Pdf");
		cut = (Button)findViewById(R.id.cut_sep);
		copy = (Button)findViewById(R.id.copy_sep);
		delete =(Button)findViewById(R.id.delete);
		search=(Button)findViewById(R.id.search);
		share=(Button)findViewById(R.id.share);
		check_X=(Button)findViewById(R.id.X);
		list_grid = (Button)findViewById(R.id.list_grid_sep);
		cut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cut and copy both go through copyTo. move_bool must be set first, because
				// Copy.onPostExecute reads it to decide whether to delete the sources.
				move_bool=true;
				copyTo();
			}
		});
		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool=false;
				copyTo();
			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		connectionFinder=new ConnectionFinder(Pdf_activity.this);
		// The ad banner is requested only when a connection is found at creation time; it is not
		// retried later.
		isnet=connectionFinder.isConnectingToInternet();
		if(isnet==true){
			nativebanner();
		}
		
		// Sizes come from the screen. On a 1080x1920 screen the search button is 1080/15 = 72 px
		// square, the home bar is 1920/12 = 160 px tall, and its icons are 1920/25 = 76 px square.
		search.getLayoutParams().height=width/15;
		search.getLayoutParams().width=width/15;
		search.setBackgroundResource(R.drawable.search);
		homerel=(RelativeLayout)findViewById(R.id.homerel);
		homebtn=(Button)findViewById(R.id.homebutton);
		listgridbtn=(Button)findViewById(R.id.listgridbtn);
		homerel.getLayoutParams().height=height/12;
		ViewGroup.LayoutParams params=homebtn.getLayoutParams();
		params.width=height/25;
		params.height=height/25;
		ViewGroup.LayoutParams paramslg=listgridbtn.getLayoutParams();
		paramslg.width=height/25;
		paramslg.height=height/25;
		devider=(Button)findViewById(R.id.devider);
		ViewGroup.LayoutParams paramsDivider=devider.getLayoutParams();
		paramsDivider.width=height/25;
		paramsDivider.height=height/25;
		sub_title=(TextView)findViewById(R.id.sub_title);
		sub_title.setText("Pdf");
		homebtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// The icon matches the current mode: list_icon for item_type 1 and grid_icon for any other
		// value.
		int listGridcheck = preferences.getInt("item_type", 1);
		if(listGridcheck==1)
		{
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		}else
		{
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}
		
		listgridbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps between list and grid. It saves the new item_type, changes which view is
				// visible and attaches a new adapter to that view. The new adapter resets
				// files_list to all of Utilities.pdf, so a search filter or selection flags are
				// dropped.
				int x=preferences.getInt("item_type", 1);
				if(x==1){
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					 adapter = new MyAdapter11(Pdf_activity.this,
							 Utilities.pdf);
					 gridView.setAdapter(adapter);
				}else
				{
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Pdf_activity.this,
							Utilities.pdf);
					listView.setAdapter(adapter);
					
				}
				
			}
		});
		
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening search hides the title and the search button and forces the soft
				// keyboard up. onBackPressed undoes this while searchBool is true.
				file_name.setVisibility(View.GONE);
				searchBool = true;
				searchEditText.setVisibility(View.VISIBLE);
				searchEditText.setText("");
				InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE); 
			    inputMethodManager.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			    searchEditText.requestFocus();
			    search.setVisibility(View.GONE);
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Filters with a case-insensitive substring match on the full path, not only the
				// file name, so typing a folder name matches every file under it. For example
				// "docs" matches /storage/emulated/0/Docs/a.pdf. An empty query matches every
				// entry.
				ArrayList<Bean> beanList = new ArrayList<Bean>();
				String str=s.toString().toLowerCase();
				for (int i = 0; i <  Utilities.pdf.size(); i++) {
					String path=Utilities.pdf.get(i).getPath().toLowerCase();
					if(path.contains(str))
					{
						beanList.add( Utilities.pdf.get(i));
					}
				}
				// The adapter is rebuilt on the filtered list, which replaces files_list and
				// check_List, and both views get it so a later mode switch finds it on either. If
				// item_type holds neither 1 nor 2, neither branch runs and the old adapter stays.
				if(preferences.getInt("item_type", 1)==1){
					listView.setVisibility(View.VISIBLE);
					 gridView.setVisibility(View.GONE);
					adapter = new MyAdapter11(Pdf_activity.this, beanList);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				}else if(preferences.getInt("item_type", 0)==2){
	                listView.setVisibility(View.GONE);
					 gridView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Pdf_activity.this, beanList);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}
			}
			});
			
			check_X.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Leaves selection mode. It empties the three selection lists, hides the
					// action buttons and sets every row flag to false; the data itself is not
					// touched.
					checked_Path.clear();
					checked_Position.clear();
					checkedbean.clear();
					check_bool=false;
					check_X.setVisibility(View.GONE);
					cut.setVisibility(View.GONE);
					copy.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					for(int t=0;t< check_List.size();t++){
						check_List.set(t, false);	
					}
					if(preferences.getInt("item_type", 1)==1)
					{
						listView.invalidateViews();
					}
					else
					{	 gridView.invalidateViews();}
				}
			});
			
			delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) { 
					// Deletes each selected path with File.delete, which removes only files and
					// empty folders, and sends each path to the media scanner. The selected Beans
					// are then removed from files_list and Utilities.pdf by equality.
					if(checked_Path.size()==0){
						Toast.makeText(Pdf_activity.this, "No files selected", Toast.LENGTH_SHORT).show();
					}else
					{
						
						// check_List is emptied before the removals and refilled afterwards with
						// one false per entry of Utilities.pdf, so its length follows the shrunken
						// shared list.
						check_List.clear();
						for(String ss:checked_Path){
							File f= new File(ss);
							f.delete();
							update(f);
						}
						Collections.sort(checked_Position);
						for(int i=0;i<checkedbean.size();i++){ 
							files_list.remove(checkedbean.get(i));
							Utilities.pdf.remove(checkedbean.get(i));
							if(preferences.getInt("item_type", 1)==1)
							{
								listView.invalidateViews();
							}
							else
							{	 gridView.invalidateViews();}
						
					}
						checked_Path.clear();
						checked_Position.clear();
						checkedbean.clear();
						check_bool=false; 
						  for(int t=0;t< Utilities.pdf.size();t++){
								check_List.add(false);
						   }
						adapter.notifyDataSetChanged();
				}
				}
			});
			
			list_grid.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Same choice as list_grid(). It saves item_type and swaps which view is
					// visible but keeps the current adapter. x is read before the commit, so the
					// view invalidated is the one being left.
					AlertDialog.Builder b = new AlertDialog.Builder(Pdf_activity.this);
					final CharSequence[] cr = {"list","grid"};
					b.setItems(cr, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int which) {

							// The == test compares references. It matches because cr holds the
							// same interned string literals as the ones compared.
							if(cr[which]=="list")
							{  
								int x=preferences.getInt("item_type", 1); 
								editor.putInt("item_type", 1);
								editor.commit();
								gridView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);		
								if(x==1)
								{
									listView.invalidateViews();
								}else{
									gridView.invalidateViews();
								}
								 
							}else if(cr[which]=="grid")
							{
								int x=preferences.getInt("item_type", 1); 
								editor.putInt("item_type", 2);
								editor.commit();
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
								
								if(x==1)
								{
									listView.invalidateViews();
								}else{
									gridView.invalidateViews();
								}
							}
							
						}
					});
			        b.show();
					
				}
				
			});

			
			
		try {
			// Initial attach. The adapter goes on both views so that later visibility switches
			// show the same rows. Any exception raised while attaching is caught and ignored.
			if(preferences.getInt("item_type", 1)==1){
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else if(preferences.getInt("item_type", 0)==2){
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}

		} catch (Exception e) {
		}
		
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.item_menu, menu);
		// The menu is stored because the selection actions change item visibility later.
		// optionmenu makes the visibility set below apply only on the first call; a later call
		// leaves the items as the menu resource defines them.
		this.menu = menu;
		
		if(!optionmenu)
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Dispatches menu actions to the same methods the buttons use, and several ids have empty
		// cases. Refresh empties the shared list and starts a new DocAsync. Every path returns
		// true, so each selection counts as handled.
		super.onOptionsItemSelected(item);
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.menuhistory:
			break;
	
		case R.id.menurename:
			rename();
			break;
		case R.id.menufavorate:
			addfavorate();
			break;
		case R.id.menuopenas:
			openas();
			break;
		case R.id.menusetringtone:
			break;
		case R.id.menusetwallpaper:
			break;
		case R.id.menupaste:
			
			break;
		
		case R.id.menuview:
			list_grid();
			break;
		
		case R.id.menucut:
			  move_bool=true;
			  copyTo();
			break;
		case R.id.menucopy:
			move_bool=false;
			copyTo();
			break;
		case R.id.menunew:
			break;
		case R.id.menurefresh:
           Utilities.pdf.clear();
			adapter.notifyDataSetChanged();
			 new DocAsync().execute();
			break;
		case R.id.menushare:
			share();
			break;
		case R.id.menuproperties:
			properties();
			break;
		case R.id.menusortby:
			break;
		case R.id.menuselect_All:
			selectUnSelectAll();
			break;
		}
		return true;

	}


	private void selectUnSelectAll() {
		// Scans the flags to see whether all are set. forSelect stays true only if every flag is
		// true; a mix resets it and ends the loop. [true,true] clears the selection, while
		// [true,false] or [false,false] select every row. An empty check_List leaves forSelect
		// false.
		boolean forUnSelect = false,forSelect = false;
		for(int i=0;i<check_List.size();i++){
			if(check_List.get(i)){
				forSelect = true;
			}else{
				forUnSelect = true;
			}
			if(forSelect&&forUnSelect){
				forSelect = false;
				break;
			}
		}
		// With everything already checked, this clears the selection. Otherwise it checks every
		// row shown and rebuilds checked_Path, checked_Position and checkedbean in list order.
		checked_Position.clear();
		checkedbean.clear();
		if(forSelect){
			checked_Path.clear();
		// Both loops index check_List by positions in files_list, so the two lists must have the
		// same length, as the adapter constructor makes them.
		for(int i=0;i< files_list.size();i++){
	    	check_List.set(i,false);
            }
		}else{
			checked_Path.clear();
			for(int i=0;i< files_list.size();i++){
				check_List.set(i,true);
				checked_Path.add( files_list.get(i).getPath());
				checked_Position.add(i);
				checkedbean.add(files_list.get(i));
				}
		}
		
		if(preferences.getInt("item_type", 1)==1)
		{	adapter.notifyDataSetChanged();listView.invalidateViews();}
		else
		{	adapter.notifyDataSetChanged();gridView.invalidateViews();}
		
	
	}
	/**
	 * Scans one storage root. Direct .pdf files are added to scan_list here and each subfolder
	 * goes to dir for a recursive walk. The extension test ignores case, so REPORT.PDF matches. If
	 * the root cannot be listed, listFiles returns null, the loop throws, and the outer catch ends
	 * this root without a message.
	 */
	private void onCall(String myPath){ 
		
		try{
			File f=new File(myPath);
			  File[] files_list=f.listFiles();
		    
		     for(int i=0;i<files_list.length;i++){
			 if(files_list[i].isDirectory()){
					// A failure inside one subfolder is caught here, so the root's remaining
					// entries are still scanned.
					try {
						dir(new File(files_list[i].toString()));
					} catch (Exception e) {
					} 
				} else if(files_list[i].toString().toLowerCase().endsWith(".pdf")){
					Bean bean=new Bean();
					bean.setFileName(files_list[i].getName());
					bean.setPath(files_list[i].getAbsolutePath());
					scan_list.add(bean);
				}
		     }
		}catch (Exception e) {
		}
		
	}
	/**
	 * Recursive walk that appends .pdf files to the list of the running scan. Errors on one entry
	 * are caught so the rest of the folder is still scanned. If listFiles returns null the loop
	 * throws, and the caller's catch skips that folder.
	 */
	public  void dir(File file) {
		File[] fil = file.listFiles();
			for (int i=0;i<fil.length;i++) {
				try {
					if (fil[i].isDirectory()){
						dir(fil[i]);
					} else if(fil[i].toString().toLowerCase().endsWith(".pdf"))
					{
						Bean bean=new Bean();
						bean.setFileName(fil[i].getName());
						bean.setPath(fil[i].getAbsolutePath());
						scan_list.add(bean);
					}
				} catch (Exception e) {
				}
			}
	}
	/**
	 * Opens the single selected file with ACTION_VIEW and a wildcard MIME type, so the system
	 * offers any handler. Zero or several selections only show a toast. Afterwards selection mode
	 * ends and the browsing menu returns.
	 */
	public void openas(){
		if(checked_Path.size()==0 || checked_Path.size()>1)
		{
			Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();
		}else {
			 // Restores the browsing menu that selection mode replaced; rename, share and
			 // addfavorate repeat this block.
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
		
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(checked_Path.get(0))),"*/*");
			startActivity(intent);
			search.setVisibility(View.VISIBLE);
			checked_Path.clear();
			 checked_Position.clear();
			 checkedbean.clear();
			 check_bool=false;
			 for(int t=0;t<check_List.size();t++)
				 check_List.set(t,false);
			 adapter.notifyDataSetChanged();
			 listView.invalidateViews();
		}
	}
	/**
	 * Renames the one selected entry inside its own folder. The path and the Bean are held in
	 * finals because the selection lists are cleared just before the dialog shows. On success the
	 * new Bean takes the old one's place, at the same index, in Utilities.pdf and in files_list.
	 */
	public void rename() {

		if (checked_Path.size() == 0) {
			Toast.makeText(getApplicationContext(), "Select a file to Rename",1000).show();
		} else if (checked_Path.size() > 1) {
			Toast.makeText(getApplicationContext(),"Rename no possible to multiple files",1000).show();
		} else {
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
		     
		     search.setVisibility(View.VISIBLE);
		     searchEditText.setVisibility(View.GONE);
		     check_bool=false;
		     listView.setVisibility(preferences.getInt("item_type", 1)==1 ? View.VISIBLE : View.GONE);
		     adapter.notifyDataSetChanged();
				listView.invalidateViews();
				gridView.setVisibility(preferences.getInt("item_type", 1)==1 ? View.GONE : View.VISIBLE);
				gridView.invalidateViews();
				adapter.notifyDataSetChanged();
			
			final Dialog renameDialog = new Dialog(Pdf_activity.this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);

			final EditText renameEdit =(EditText) renameDialog
					.findViewById(R.id.renameEditText);
			 
			renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			final String renmeFile = checked_Path.get(0);
			final Bean renameBean = checkedbean.get(0);
			File selectedFile= new File(renmeFile);
			renameEdit.setText("" + selectedFile.getName());
			// Only the name before the last dot starts selected, so typing replaces the base name
			// and keeps the extension. For "report.pdf" dotIndex is 6, so "report" is selected.
			// For "notes" (-1) or ".hidden" (0) the whole name is selected.
			int dotIndex=selectedFile.getName().lastIndexOf(".");
			if(dotIndex==0 || dotIndex==-1){
				renameEdit.setSelection(0,selectedFile.getName().length());
			}else
			{
				// The length terms cancel, so the end of the selection is simply dotIndex.
				renameEdit.setSelection(0,selectedFile.getName().length()-(selectedFile.getName().length()-dotIndex));
			}
			  
			
			
			
			Button rename_Cancel = (Button) renameDialog
					.findViewById(R.id.rename_cancel);
			Button rename_Ok = (Button) renameDialog
					.findViewById(R.id.rename_ok);
			rename_Cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					renameDialog.dismiss();

				}
			});

			rename_Ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A name that is empty after trimming is rejected, and the dialog stays open
					// for another try.
					if (renameEdit.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(),
								"File name should not empty..!",1000)
								.show();
					} else {
						
						String string = renameEdit.getText().toString().trim();

						// The target is the old parent plus "/" plus the typed name. renameTo
						// returns false when the move cannot be done; then the dialog stays open
						// with a failure toast.
						File from = new File(renmeFile);
						String toFileString=from.getParent();
						toFileString = toFileString +"/"+string;

						File to = new File(toFileString);
						
						boolean check = from.renameTo(to);
						
						if (check == true ) {
							Toast.makeText(getApplicationContext(),
									"Rename successfully", 1000)
									.show();
							Bean b = new Bean();
							b.setFileName(string);
							b.setPath(toFileString);
							// indexOf uses the Bean's equals. A negative index means that list
							// lacks the entry, as files_list does during a search that filtered it
							// out, and that list is left unchanged.
							int pdfIndex = Utilities.pdf.indexOf(renameBean);
							if (pdfIndex >= 0) {
								Utilities.pdf.set(pdfIndex, b);
							}
							int listIndex = files_list.indexOf(renameBean);
							if (listIndex >= 0) {
								check_List.set(listIndex, false);
								files_list.set(listIndex, b);
							}
							check_bool = false;
							checked_Path.clear();
							checked_Position.clear();
							checkedbean.clear();
							adapter.notifyDataSetChanged();
							if(preferences.getInt("item_type", 1)==1)
							{	listView.invalidateViews();}
							else
							{	gridView.invalidateViews();}
							renameDialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(),
									"Rename failed", 1000).show();
						}

					}
				}
			});

			
			// The selection is cleared before show(). The OK handler reads only renmeFile and
			// renameBean, captured above.
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			renameDialog.show();
		}
	}

	public void  share(){ 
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
			       
			  Intent intent = new Intent();
		      intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		      intent.putExtra(Intent.EXTRA_SUBJECT,checked_Path);
		      intent.setType("*/*");
		      ArrayList<Uri> send_files = new ArrayList<Uri>();
		      for (String s: checked_Path) {
		              File f = new File(s);
		              Uri uri = Uri.fromFile(f);
		              send_files.add(uri);
		      }
		      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
		      startActivity(intent);
		      checked_Path.clear();
		      checked_Position.clear();
		      checkedbean.clear();
		  		check_bool=false;
		  		for(int in=0;in<check_List.size();in++){
		  			check_List.set(in, false);
		  		}
		  		if(preferences.getInt("item_type", 1)==1)
				{	listView.invalidateViews();}
				else
				{	gridView.invalidateViews();}
		}else
		{
			Toast.makeText(getApplicationContext(), "No files selected",1000).show();
		}
	}
	/**
	 * Menu version of the view switch. It writes item_type and changes visibility but reuses the
	 * existing adapter. x is read before the commit, so it names the mode being left and picks the
	 * view that is redrawn.
	 */
	void list_grid() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        final CharSequence[] cr = { "list", "grid" };
        b.setItems(cr, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface arg0, int which) {

                     if (cr[which] == "list") {
                           int x = preferences
                                        .getInt("item_type", 1);
                           editor.putInt("item_type", 1);
                           editor.commit();
                           gridView.setVisibility(View.GONE);
                           listView.setVisibility(View.VISIBLE);
                           if (x == 1) {
                                 adapter.notifyDataSetChanged();
                                 listView.invalidateViews();
                           } else {
                                 adapter.notifyDataSetChanged();
                                 gridView.invalidateViews();
                           }
                     } else if (cr[which] == "grid") {
                           int x = preferences
                                        .getInt("item_type", 1);
                           editor.putInt("item_type",
                                        2);
                           editor.commit();
                           listView.setVisibility(View.GONE);
                           gridView.setVisibility(View.VISIBLE);
                           if (x == 1) {
                                 adapter.notifyDataSetChanged();
                                 listView.invalidateViews();
                           } else {
                                 adapter.notifyDataSetChanged();
                                 gridView.invalidateViews();
                           }
                     }
              }
        });
        b.show();
  }
	
	/**
	 * Stores every selected path through one FavarateDB.insert call, then leaves selection mode.
	 * insert receives the checked_Path list itself, so the list is cleared only after the call
	 * returns.
	 */
	private void addfavorate() {
		
		if(checked_Path.size()==0){
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
		}else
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
		
			delete.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			check_X.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			FavarateDB d =new FavarateDB(this);
			d.insert(checked_Path);
			
			
			  for(int i=0;i<check_List.size();i++){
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
	 * Shows a details dialog for the selection. One path gets its name, parent folder,
	 * modification time, size and an icon chosen by extension. Several paths get the first one's
	 * parent, file and folder counts and a total size. Any exception on the way is caught:
	 * refreshAdapter resets the screen and a toast shows.
	 */
	@SuppressLint("NewApi") public void properties(){
	
		try{
        if(checked_Path.size()!=0){
			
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
			
       
        final Dialog dialog= new Dialog(Pdf_activity.this);
        dialog.setTitle("Properties");
       
        if(checked_Path.size()==1){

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
               
              // kept for the copy button, since the selection is cleared once the dialog shows
              final String selectedPath = checked_Path.get(0);
              java.io.File f= new File(selectedPath);
              propFname.setText(""+f.getName());
              // The parent path is underlined over its whole length. A path with no parent makes
              // getParent return null, and the length call throws into the outer catch.
              SpannableString underlinedParent=new SpannableString(""+f.getParent()); 
              underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
              propPath.setText(underlinedParent);
              
              Date date = new Date(f.lastModified());
              String retrive_date=DateFormat.getDateTimeInstance().format(date);
                 
              propModified.setText(""+retrive_date);
              
             
              if(f.isDirectory()){
                  // findItems only adds to files, folders and fileSize, so they are zeroed before
                  // it walks the folder.
                  files=0;folders=0;
                  propTypeMain.setText("Folder");
                  fileSize=0;
                  findItems(f);
                  propContainsMain.setText(files+" Files , "+folders+" Folders");
                  propIcon.setImageResource(R.drawable.foldericon1);
                  // formatSize must run before unit is read, because it sets unit as a side
                  // effect. DecimalFormat "##.##" keeps at most two decimals and drops trailing
                  // zeros, so 3.0 prints as "3".
                  float memory=formatSize(fileSize);
                  propUsed.setText(new DecimalFormat("##.##").format(memory)+" "+unit);
              }else{
            	  
                  propTypeMain.setText("File");
                  propContainsMain.setText("1 File");
                  
                  String getFileName=f.getName().toLowerCase();
                  
                  // The icon comes from the lower-case extension. Images are decoded and scaled to
                  // 60x60, audio uses its embedded art, video a micro thumbnail, and an APK its
                  // packaged icon. Other types get the unknown-file icon.
                  if(getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg")||getFileName.endsWith(".png")){
                	  try {
                		  Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
						propIcon.setImageBitmap(ThumbImage);
					} catch (Exception e) {
					}
                	  
                  }else if(getFileName.endsWith(".mp3") || getFileName.endsWith(".amr") || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg")){
                	  MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		 			  BitmapFactory.Options options = new BitmapFactory.Options();
		 			  // getEmbeddedPicture returns null when the file has no art, and then the
		 			  // generic audio icon is used.
		 			  retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
		 			  byte [] bite = retriever.getEmbeddedPicture();
		 			  if(bite != null){
		 				  Bitmap bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
		 				  propIcon.setImageBitmap(bitmap);
		 			  } else {
		 				  propIcon.setImageResource(R.drawable.audio1);
		 			  }
                  } else if (getFileName.endsWith(".mp4") || getFileName.endsWith(".mkv") || getFileName.endsWith(".3gp") || getFileName.endsWith(".avi")){
                	  Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(), Thumbnails.MICRO_KIND);
                	  propIcon.setImageBitmap(curThumb);
                  } else if(getFileName.endsWith(".apk")){
                    	try
      				  {
      					  PackageManager pm = getPackageManager();
      					  PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);
      					  // Both source paths are set to the archive file so that loadIcon can
      					  // read the icon from it. Any exception falls back to the launcher icon.
      					  pi.applicationInfo.sourceDir       = f.toString();	
      					  pi.applicationInfo.publicSourceDir = f.toString();
      					  propIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
      				  } catch(Exception e1)
      				  {
      					propIcon.setImageResource(R.drawable.ic_launcher);
      				  }
                  }else{
                	  propIcon.setImageResource(R.drawable.unknownfile);
                  }
                  
                  // For a single file the size is its length. For example 2,621,440 bytes shows as
                  // "2.5 MB".
                  long fileLength=f.length();
                  Log.e("",""+fileLength);
                  float memory=formatSize(fileLength);
                  propUsed.setText(new DecimalFormat("##.##").format(memory)+" "+this.unit);
                  
              }	
              propPathCopy.setOnClickListener(new OnClickListener() {

				@SuppressLint("NewApi") @Override
				public void onClick(View arg0) {
					 // Copies the full path of the file to the clipboard as plain text with an
					 // empty label.
					 ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					 ClipData clipData = ClipData.newPlainText("", ""+selectedPath);
					 manager.setPrimaryClip(clipData);
					 Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
				}
			});
              propCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
       }

       else if(checked_Path.size()>1){
     	  // With several entries, files are counted here and folders through findItems, which
     	  // counts only the subfolders inside. For example a 2,048-byte file plus a folder holding
     	  // one 1,024-byte file gives "2 Files , 0 Folders" and a size of 3 KB.
     	  dialog.setContentView(R.layout.properties_multiple);
           Button promCopy=(Button)dialog.findViewById(R.id.promCopy);
           Button promCancel=(Button)dialog.findViewById(R.id.promCancel);
           TextView   promPath   =(TextView)dialog.findViewById(R.id.promPathMain);
           TextView promContains =(TextView)dialog.findViewById(R.id.proMContains);
           TextView promSize     =(TextView)dialog.findViewById(R.id.proMSizeMain);
           ImageView multple_files = (ImageView)dialog.findViewById(R.id.promIcon);
		   android.view.ViewGroup.LayoutParams multiParams =  multple_files.getLayoutParams();
		   multiParams.width = width/8;
		   multiParams.height = width/8;
		   
           // The path shown and copied is the parent of the first selected entry only.
           final java.io.File f=new File(checked_Path.get(0));
           promPath.setText(""+f.getParent());
           
           folders=0;files=0;fileSize=0;
           for(int t=0;t<checked_Path.size();t++){
              File ff=new File(checked_Path.get(t));   
              if(ff.isDirectory()){
            	  findItems(ff);
              }else{
            	  files++;
            	  fileSize+=ff.length();
              }
           }
          
           promContains.setText(files+" Files , "+folders+" Folders");
           float memory=formatSize(fileSize);
           promSize.setText(new DecimalFormat("##.##").format(memory)+" "+unit);
           promCopy.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					 ClipData clipData = ClipData.newPlainText("", ""+f.getParent());
					 manager.setPrimaryClip(clipData);
					 Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
				}
			});
           promCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
       }
           // The selection is cleared just after show(). The dialog is already filled in, and its
           // buttons use values captured above.
           dialog.show();
           checked_Path.clear();
           checked_Position.clear();
           checkedbean.clear();
           search.setVisibility(View.VISIBLE);
   		  for(int i=0;i<check_List.size();i++){
   	    	check_List.set(i,false);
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

       }else
       {
    	   Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
       }
	}catch (Exception e) {
		refreshAdapter();
		Toast.makeText(getApplicationContext(), "Not a readable file",1000).show();
	}
	
	}
	/**
	 * Creates a folder under copyPath, the folder the copy picker is showing, then refreshes the
	 * picker's list so the new folder appears. With copyPath empty the name is joined to "/"
	 * instead, the roots list is put back, and this dialog stays open.
	 */
	void new_folder(){		
		 final Dialog dialog=new Dialog(context);
	     dialog.setTitle("New");
	     dialog.setContentView(R.layout.new_folder);
	     final EditText editText=(EditText)dialog.findViewById(R.id.editText1);
	     Button ok =(Button)dialog.findViewById(R.id.ok);
	     Button cancel =(Button)dialog.findViewById(R.id.cancel);
	     ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(editText.getText().toString().trim().isEmpty()){
						Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();
					}
					else{
						String f_name=editText.getText().toString().trim();
						final File newDir=new File(copyPath+"/"+f_name);
						 // If a folder of that name already exists, nothing is created and this
						 // dialog stays open with a toast.
						 if(newDir.isDirectory()){
					         Toast.makeText(getApplicationContext(),"Folder may Exist or failed to created",1000).show(); 
					     }
					     else{
					    	 try {
									 boolean bb=newDir.mkdir();
									 if(bb==false)
									    Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							  } catch (Exception e) {
								  Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							  }
							  if(copyPath!=null && !copyPath.isEmpty()){
								try{
								  File file=new File(copyPath);
								   File [] listf = file.listFiles();
								   // Puts folders before files and treats every other pair as
								   // equal. Arrays.sort on objects is stable, so equal entries
								   // keep the listFiles order. Only folders are kept afterwards.
								   Arrays.sort(listf, new Comparator <File>() {
									@Override
									public int compare(File f1,File f2){
										int i=1;
										if(f1.isDirectory() == f2.isDirectory()){
											i=0;
										}else if(f1.isDirectory() && !f2.isDirectory()){
											i=-1;
										}
										return i;
									}
								});
								ArrayList<Bean> beanList =new ArrayList<Bean>();
								for (int i = 0; i < listf.length; i++) {
									if(listf[i].isDirectory()){
										Bean bean =new Bean();
										bean.setFileName(listf[i].getName());
										bean.setPath(listf[i].toString());
										beanList.add(bean);
									}
								}
								
								DialogAdaper adaper =new DialogAdaper(beanList);
								copyListView.setAdapter(adaper);
								dialog.dismiss(); 
								}catch (Exception e) {
									Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
								}
							  }
							  else{
								  
								DialogAdaper adaper =new DialogAdaper(Utilities.external_memoryList);
								copyListView.setAdapter(adaper);
								dialog.show();
							  }
		                }
		            }
				}
			});
	     cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
	     dialog.show();
	}
	
    /**
     * Opens the destination picker for a copy or a move of the selection. It starts on the storage
     * roots with copyPath empty and entercount 0. DialogAdaper.enterinto steps into a folder and
     * Back steps out. refreshAdapter runs first and hides the selection menu, but it leaves the
     * selection lists for Copy to read.
     */
    private void copyTo() {
		if(checked_Path.size()>0){
			copy_bool=true;
			refreshAdapter();
			copyPath="";
			entercount=0;
					final  Dialog dialog = new Dialog(context);
						   dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					       dialog.setContentView(R.layout.copy_layout);
						   RelativeLayout lineardialog = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
						   android.view.ViewGroup.LayoutParams dialogparams = lineardialog.getLayoutParams();
						   // The dialog is sized from the screen. On 1080x1920 it is 1080/1.2 =
						   // 900 px wide and 1920/1.4 = 1371 px tall once truncated to int.
						   dialogparams.width = (int) (width / 1.2);
						   dialogparams.height = (int) (height / 1.4);
					    final Button okButton = (Button) dialog.findViewById(R.id.click_ok);
					    final  Button cancelButton = (Button) dialog.findViewById(R.id.click_cancel);
					    final  Button backButton = (Button) dialog.findViewById(R.id.back);
					     Button newFolder =(Button)dialog.findViewById(R.id.new_folder);
					     newFolder.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									new_folder();
									
								}
							});
					    copyListView =(ListView)dialog.findViewById(R.id.listView1);
					    TextView textView=(TextView)dialog.findViewById(R.id.titletext);
					    if(move_bool)
					    	textView.setText("Move To");
					    else
					    	textView.setText("Copy To");
					        okButton.setOnClickListener(new OnClickListener() {
					       
							@Override
							public void onClick(View v) {
								copy_bool=true;
								// The picker closes before the task starts, and the task's
								// onPreExecute shows its own progress dialog.
								dialog.cancel();
								  new Copy().execute("");
							}
			                });
					        
							cancelButton.setOnClickListener(new OnClickListener() {
						       
								@Override
								public void onClick(View v) {
									// Cancel ends the operation and empties the selection lists.
									// The row flags and check_bool were already reset by
									// refreshAdapter when the picker opened.
									dialog.cancel();
									checked_Position.clear();
									checkedbean.clear();
									checked_Path.clear();
								}
				                });
							
							backButton.setOnClickListener(new OnClickListener() {
						       
								@Override
								public void onClick(View v) {
					              // entercount is the picker's depth, and at 0 Back closes the
					              // dialog. From depth 1 it returns to the roots; deeper, it lists
					              // the parent of copyPath. Entering a root and then its Download
					              // folder gives 2, and one Back lists the root again with
					              // entercount 1.
					              if(entercount!=0){
					            	   entercount--;
									   if(entercount==0){
										   // Back from a storage root returns to the list of roots.
										   copyPath="";
										   copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
										   return;
									   }
									   // The parent's listing keeps folders only, as enterinto
									   // does, because only folders can be destinations.
									   File file=new File(copyPath);
									   File file1=new  File(file.getParent());
									   File [] listf = file1.listFiles();
									   copyPath=file1.getAbsolutePath();
									   Arrays.sort(listf, new Comparator <File>() {
						               @Override
						               public int compare(File f1,File f2){
						               int i=1;
						               if(f1.isDirectory() == f2.isDirectory()){
						               i=0;
						               }else if(f1.isDirectory() && !f2.isDirectory()){
						               i=-1;
						               }
						               return i;
						               }
						              });
						              ArrayList<Bean> beanList =new ArrayList<Bean>();
						              for (int i = 0; i < listf.length; i++) {
						            	  if(listf[i].isDirectory()){
								          Bean bean =new Bean();
								          bean.setFileName(listf[i].getName());
								          bean.setPath(listf[i].toString());
								          beanList.add(bean);
						            	  }
						              }
						              DialogAdaper adaper =new DialogAdaper(beanList);
						              copyListView.setAdapter(adaper);
							          
					              }else
					            	  dialog.cancel();
								}
				                });
				    
				        // The picker opens on Utilities.external_memoryList, the list of storage
				        // roots. A tapped row's getPath is the folder entered.
				        DialogAdaper adaper =new DialogAdaper(Utilities.external_memoryList);
					    copyListView.setAdapter(adaper);
					    dialog.show();
					
			}else
			{
				Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
			}
	}
    /**
     * Adapter over a copy of the given list. Its constructor rewrites the activity's files_list,
     * check_List, audio_thumbNails and audio_get_bool, so every new instance, even for a search
     * result, resets all row flags to false. getItemId gives 0 for every row.
     */
    protected class MyAdapter11 extends android.widget.BaseAdapter
	{
		Context context;
		LayoutInflater inflater;
		Initilize initilize;
		View view;
		public MyAdapter11(Context context, ArrayList<Bean> images_arrList) { 
			this.context = context;
			check_List.clear();
			files_list.clear();
			files_list.addAll(images_arrList);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			audio_thumbNails.clear();
			audio_get_bool.clear();
			// One placeholder bitmap is decoded once and shared by every entry of
			// audio_thumbNails.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.documents);
			for(int tn=0;tn<images_arrList.size();tn++){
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
		/**
		 * Reuses the Initilize holder stored as the tag of a recycled row. Otherwise it inflates
		 * the list or grid row layout for the current item_type and tags it. Row state comes only
		 * from check_List and check_bool, which is why callers just invalidate the views after
		 * changing them.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View arg1,
				ViewGroup arg2) {
		    	view = arg1;
				if(view==null)
				{ 
					// The holder is built with a null view; its fields are set from the inflated
					// layout just below.
					initilize=new Initilize(view,preferences.getInt("item_type", 1));
					if(preferences.getInt("item_type", 1)==1)
					{
						view= inflater.inflate(R.layout.custome_list, arg2, false);
						initilize.viewLayout =(LinearLayout)view.findViewById(R.id.custome_list);
						initilize.Seperate_checkBox =(CheckBox)view.findViewById(R.id.checkBox1);
					}else if(preferences.getInt("item_type", 0)==2)
					{
						view= inflater.inflate(R.layout.custome_gridview, arg2, false);
						initilize.viewLayout =(LinearLayout)view.findViewById(R.id.custome_list);
						initilize.Seperate_checkBox =(CheckBox)view.findViewById(R.id.grid_checkbox);
					}
					 
					initilize.file_name_tv =(TextView)view.findViewById(R.id.textView_file);
					initilize.imageView =(ImageView)view.findViewById(R.id.imageView1);
					android.view.ViewGroup.LayoutParams iv_params = initilize.imageView.getLayoutParams();
					// Icons are one sixth of the screen width, for example 180 px on a screen 1080
					// px wide.
					iv_params.height = width/6;
					iv_params.width = width/6;
					if(preferences.getBoolean("applydarkToggle", false)){
						initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
					}
					view.setTag(initilize);
				}else{
					initilize=(Initilize)view.getTag();
				}
			
				// A recycled row still shows its last check state and background, so both are set
				// again for this position on every bind.
				initilize.Seperate_checkBox.setChecked(check_List.get(position));
				
		        if(check_bool)
		        {
		        	initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
		        }else
		        	initilize.Seperate_checkBox.setVisibility(View.GONE);
		        
		        
		        if(check_List.get(position))
				{
					initilize.viewLayout.setBackgroundColor(Color.GRAY);
				}
				else
				{
					// Unselected rows are white only on the plain theme. With a background image
					// or the dark toggle they are transparent so the background shows through.
					// Selected rows are gray in every theme.
					if(Utilities.backgroundBitmap==null && !preferences.getBoolean("applydarkToggle", false)){
						initilize.viewLayout.setBackgroundColor(Color.WHITE);	
					}
					else {
						initilize.viewLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					}
				}
				
				
				
				initilize.file_name_tv.setText(""+files_list.get(position).getFileName());
				
				final String name=files_list.get(position).getFileName();
				
				// Names ending in .txt, .docx or .doc, case-sensitive, get the text icon. Names
				// ending in .pdf, any case, get the PDF icon.
				if(name.endsWith(".txt")||name.endsWith(".docx")||name.endsWith(".doc")){
				  initilize.imageView.setImageResource(R.drawable.text);
				}else if(name.toLowerCase().endsWith(".pdf"))
					initilize.imageView.setImageResource(R.drawable.pdf);
			
				initilize.Seperate_checkBox.setOnClickListener(new OnClickListener() {
					

					@Override
					public void onClick(View arg0) {
						// The checkbox and the row tap toggle the same way: removing the path, the
						// position and the Bean from the selection, or adding all three.
						boolean b = check_List.get(position);
					  
						  if (b == true) {
							  checked_Path.remove(files_list.get(position).getPath());
							  check_List.set(position, false);
							  // Boxing the position makes remove drop that value. A plain int
							  // would make remove drop the element at that index.
							  checked_Position.remove(new Integer(position));
							  checkedbean.remove(files_list.get(position));
							  if(preferences.getInt("item_type", 1)==1)
								{
								  listView.invalidateViews();
								}
								else
								{
								  gridView.invalidateViews();
								}
						  } else if (b == false) {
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
						  Log.e("path = ","" + checked_Path);
						  Log.e("position =","" + checked_Position);
					
					}
				});
				
				  
	    		  view.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View arg0) {
							// A long press enters selection mode and selects the pressed row. In
							// selection mode it only shows the action buttons again, so it never
							// unselects a row.
							delete.setVisibility(View.VISIBLE);
							check_X.setVisibility(View.VISIBLE);
							cut.setVisibility(View.VISIBLE);
							copy.setVisibility(View.VISIBLE);
							share.setVisibility(View.VISIBLE);
				            
							
							if(!check_bool)
							{
								file_name.setVisibility(View.GONE);
								 // Selection-mode menu: cut, copy, favourite, properties, open-as,
								 // share and select-all appear, and the browsing items hide.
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
						        
								
							check_bool = true;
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
				
				 view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// In selection mode a tap toggles the row. Otherwise a .pdf path opens
						// with ACTION_VIEW as application/pdf, and an exception such as no
						// installed viewer shows a toast. A tap on any other row does nothing.
						if(check_bool==true)
						{
							boolean b = check_List.get(position);
							  
							  if (b == true) {
								  checked_Path.remove(files_list.get(position).getPath());
								  check_List.set(position, false);
								  checked_Position.remove(new Integer(position));
								  checkedbean.remove(files_list.get(position));
								  if(preferences.getInt("item_type", 1)==1)
									{
									  listView.invalidateViews();
									}
									else
									{
									  gridView.invalidateViews();
									}
							  } else if (b == false) {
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
							  Log.e("path = ","" + checked_Path);
							  Log.e("position =","" + checked_Position);
						
						
						}else
						{
							String path=files_list.get(position).getPath();
							
							if(path.toLowerCase().endsWith(".pdf"))
							{
								try{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
								startActivity(intent);
								}catch (Exception e) { 
									Toast.makeText(Pdf_activity.this, "sorry, no Applications Available", Toast.LENGTH_SHORT).show();
								}
							}
							
						
						}
						
					}
				});
		
			
			return view;
		}
	}
	
    /**
     * Deletes depth first, children before their folder, because File.delete removes only empty
     * folders. Each removed path goes to the media scanner. A folder that cannot be listed makes
     * listFiles return null and the loop throws.
     */
    public void delete(File file_dir) {
		if(file_dir.isDirectory()){
			for(File fl:file_dir.listFiles()){
				delete(fl);
			}
		}
		file_dir.delete();
		update(file_dir);
	}
	
	/**
	 * Copies a file into the folder dir, or the contents of a folder into dir, and recurses after
	 * creating each subfolder. It runs on the Copy task's thread, and text views change through
	 * runOnUiThread. A 5,000-byte file has a 1% step of 50, so after the first 1,024-byte buffer
	 * the bar shows 1024/50 = 20.
	 */
	private void copy(final File file, final File dir) throws IOException {
		// In the folder branch an IOException from any child goes up to the caller and ends this
		// folder's copy. The single-file branch below catches its own errors and sets copy_failed.
		if (file.isDirectory()) { 
			File[] list_my = file.listFiles();
			for(int i=0;i<list_my.length;i++){
                final File list_my1 = list_my[i];
				// calculate restarts for each child, so each file's bar runs from 0 up to about
				// 100.
				calculate = 0;
				if (!list_my[i].isDirectory()) {
					
					copy_fileSize = list_my[i].length();
					copy_fileSize1percent = copy_fileSize / 100;
					InputStream in = new FileInputStream(list_my[i]);
					OutputStream out = null;
					try {
					
					final File destFile = new File(dir.toString() + "/"+ list_my[i].getName());
					Log.e("",""+destFile.toString());
					// FileOutputStream creates or truncates destFile, so a file of the same name
					// in dir is overwritten.
					out = new FileOutputStream(destFile);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							from.setText(""+list_my1.toString());
							to.setText(""+destFile.getParent().toString());
						}
					});
					// Transfer bytes from in to out
					byte[] buf = new byte[1024];
					int len;
					long temp_perc = 0;

					while ((len = in.read(buf)) > 0) {
						calculate = calculate + len;
						// files under 100 bytes have no 1% step
						temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
							copyBar.setProgress((int) temp_perc);
							copyBar.setProgress((int) temp_perc);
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
					} finally {
						// The finally block closes both streams whether or not the transfer
						// throws. out stays null if the destination could not be opened.
						in.close();
						if (out != null)
							out.close();
					}
					
				} else {
                     
					// Each subfolder is recreated by name under dir and filled recursively.
					// mkdir's result is ignored, so an existing folder of that name is merged
					// into.
					String str = dir.toString() + "/" + list_my[i].getName();
					Log.e("",""+str);
					File ff = new File(str);
					ff.mkdir();
					update(ff);
					copy(list_my[i], ff);
				}
			}
		} else {
			
			try {
				copy_fileSize = file.length();
				copy_fileSize1percent = copy_fileSize / 100;
			
		     	
				InputStream in = new FileInputStream(file);
				OutputStream out = null;
				try {
				final  File destFile = new File(dir.toString() + "/"+ file.getName());
				Log.e("",""+destFile.toString());
				// Comparing canonical paths stops a file being copied onto itself, where opening
				// the output would truncate the source first. The exception goes to the catch
				// below and sets copy_failed.
				if (destFile.getCanonicalPath().equals(file.getCanonicalPath())) {
					throw new IOException("Source and destination are the same file");
				}
				out = new FileOutputStream(destFile);
				
				runOnUiThread(new Runnable() {
					

					@Override
					public void run() {
						from.setText(""+file.toString());
						to.setText(""+destFile.getParent().toString());
					}
				});

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;

				long temp_perc = 0;

				while ((len = in.read(buf)) > 0) {
					calculate = calculate + len;
					// files under 100 bytes have no 1% step
					temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;

					
						copyBar.setProgress((int) temp_perc);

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
				} finally {
					in.close();
					if (out != null)
						out.close();
				}
			} catch (Exception ee) {
				ee.getMessage();
				Log.e("",""+ee);
				copy_failed=true;
			}
		}

	}
   
	
 /**
  * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for one path so the media store picks up created,
  * changed or deleted files.
  */
 public void update(File file) {
		
		  Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		  Uri contentUri = Uri.fromFile(file);
		  mediaScanIntent.setData(contentUri);
		  sendBroadcast(mediaScanIntent);
		}   
 public void folderUpdate(File file) {
		
		Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
	    updateIntent.setData(Uri.fromFile(file));
	    sendBroadcast(updateIntent);
		}  
	/**
	 * Runs the copy or move chosen in the picker. onPreExecute takes snapshots of the selection
	 * and shows a progress dialog that cannot be cancelled by Back. doInBackground copies each
	 * snapshot path into copyPath in order. onPostExecute deletes the sources for a move, clears
	 * the selection and reports the result.
	 */
	class Copy extends AsyncTask<String, Integer, Boolean> {
		Dialog builder;
		Button cancel,hide;
		ArrayList<String> copy_paths;
		ArrayList<Bean> copy_beans;
		@Override
		protected void onPreExecute() {
			files_count=0;
			copy_failed=false;
			// The snapshots are taken because the selection lists can change while the task runs.
			// The loop and the move deletion read only these copies.
			copy_paths=new ArrayList<String>(checked_Path);
			copy_beans=new ArrayList<Bean>(checkedbean);
			builder =  new Dialog(Pdf_activity.this);
			builder.setCancelable(false);
			builder.setContentView(R.layout.copy_progress);
			
			if(move_bool)
				builder.setTitle("Files are moving...");
			else
				builder.setTitle("Files are copying..");
			copyFilesCount = (TextView)builder.findViewById(R.id.copyFilesCount);
			from=(TextView) builder.findViewById(R.id.fromMain);
			to=(TextView) builder.findViewById(R.id.toMain);
			copyRate=(TextView) builder.findViewById(R.id.CopyRate);
			copyBar=(SeekBar) builder.findViewById(R.id.seekbarCopy);
			copyBarCount=(SeekBar) builder.findViewById(R.id.seekbarcount);
			cancel    = (Button) builder.findViewById(R.id.cancel_copy);
			hide    = (Button) builder.findViewById(R.id.HideCopy);
			// Hide only closes the dialog and the copy keeps running. Cancel also clears
			// copy_bool: the current entry finishes, no further entry starts, and the result toast
			// and move deletion are skipped.
			hide.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					builder.dismiss();
					
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					copy_bool=false;
					builder.dismiss();
				}
			});
			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			copyBarCount.setMax(checked_Path.size());//number of files to be copied
			copyBar.setProgress(0);
			copyRate.setText("0 %");
			builder.show();
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String... arg0) {


				// files_count counts entries started, so "2 / 5" shows while the second of five
				// selected paths is copying. A folder gets a folder of the same name under
				// copyPath and its contents are copied in; a file goes straight into copyPath.
				for (int i = 0; i <copy_paths.size()&&copy_bool; i++) { 
							files_count++;
							copyBarCount.setProgress(files_count);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									
									copyFilesCount.setText(""+files_count+" / "+copy_paths.size());
									
								}
							});
							
						    // The progress fields are reset per top-level entry; copy resets
						    // calculate only for a folder's children.
						    calculate=0;copy_fileSize=0;copy_fileSize1percent=0;
							File src_File = new File(copy_paths.get(i));
							Log.e("",""+copy_paths.get(i).toString());
							File dest_File = new File(copyPath);
							try {
									if(src_File.isDirectory()){
										String str = dest_File.toString() +"/"+src_File.getName();
										File src = new File(str);
										src.mkdir(); 
										update(src); 
										copy(src_File,src);
										
									}else{
										calculate=0;
										copy(src_File,dest_File);
									}
									
								} catch (Exception e1) {
									// An exception from one entry sets copy_failed and the loop
									// goes on to the next entry.
									e1.printStackTrace();
									copy_failed=true;
								}
			     }
				
		return null;	
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			copyBar.setProgress(values[0]);
			copyRate.setText("downloading " + values[0] + "%");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A move is a full copy followed by recursive deletion of every source. The deletion
			// runs only when the copy was not stopped with Cancel and no copy failed.
			if(move_bool&&copy_bool&&!copy_failed){
			for(int i=0;i<copy_paths.size();i++){
				File f= new File(copy_paths.get(i));
				delete(f); 
			}
			// The moved files' rows go, as a delete removes them.
			for(int i=0;i<copy_beans.size();i++){
				files_list.remove(copy_beans.get(i));
				Utilities.pdf.remove(copy_beans.get(i));
			}
			refreshAdapter();
			checked_Path.clear();
		    checked_Position.clear();
		    checkedbean.clear();
		    }else{
		    checked_Path.clear();
		    checked_Position.clear();
		    checkedbean.clear();
		    }
			 // Selection mode ends and all row flags are reset whether the task finished, failed
			 // or was cancelled.
			 check_bool=false;
			 for(int x=0;x<check_List.size();x++)
				check_List.set(x,false);
			 
			 // Failure is reported first. A move with any failed entry shows the failure toast
			 // and, by the test above, deletes none of its sources.
			 if(copy_bool){
				 if(copy_failed)
					 Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
				 else if(move_bool)
					 Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
				 else
					 Toast.makeText(getApplicationContext(), "Files copied successfully", 1000).show();
			 builder.cancel();
			 builder.dismiss();}
			super.onPostExecute(result);
		}
	}
	
    /**
     * Scales a byte count down by 1024 per unit and stores the unit name in the field unit as a
     * side effect, so read unit only after this call. For example 1,536 gives 1.5 with "KB", and
     * 5,242,880 gives 5.0 with "MB". Values under 1024 are returned unchanged, with "B".
     */
    public float formatSize(long size) {
    	unit="B";
    	float flo=size;
	    if (flo >= 1024) {
	    	unit="KB";
	    	flo/=1024;
	        if (flo >= 1024) {
	        	unit="MB";
	        	flo/=1024;
	            if (flo >= 1024) { 
	            	unit="GB";
	            	flo/=1024;
	            }
	        }
	    }
		return flo;
	}
	/**
	 * Walks a folder recursively, adding to files, folders and fileSize, so callers must zero them
	 * first. A folder holding one subfolder with two 1,024-byte files adds 1 to folders, 2 to
	 * files and 2,048 to fileSize. A folder that cannot be listed makes the loop throw to the
	 * caller.
	 */
	private void findItems(File f) {
		File [] listF=f.listFiles();
		for(int i=0;i<listF.length;i++){
		  	 if(listF[i].isDirectory()){
		  		 folders++;
		  		 findItems(listF[i]);
		  	 }else{
		  		 files++;
		  		 fileSize+=listF[i].length();
		  	 }
		}
	}


	/**
	 * Returns the screen to browsing. It hides the selection menu items, ends selection mode,
	 * rebuilds check_List with one false per entry of Utilities.pdf and redraws. The selection
	 * lists are left to the caller, and copyTo depends on that.
	 */
	private void refreshAdapter() {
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
		  for(int t=0;t< Utilities.pdf.size();t++){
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
	@Override
	public void onBackPressed(){

			// Back undoes one state at a time: selection mode first, then an open search, and only
			// then does it close the activity.
			if ((check_bool == false)&&(searchBool==false) ) {
				finish();
			}else if(check_bool == true){
				file_name.setVisibility(View.VISIBLE);
				// As X does, the selection lists are emptied and the selection buttons hidden.
				check_X.performClick();
				// refreshAdapter then brings back the browsing menu that selection mode had
				// hidden.
				refreshAdapter();
			}else if(searchBool==true){
				file_name.setVisibility(View.VISIBLE);
				searchBool=false;
			    searchEditText.setVisibility(View.GONE);
			    search.setVisibility(View.VISIBLE);
			    delete.setVisibility(View.GONE);
			if(preferences.getInt("item_type", 1)==1)
			{
				listView.setVisibility(View.VISIBLE);
				 gridView.setVisibility(View.GONE);
				// Closing a search rebuilds the adapter on the whole shared list, which removes
				// the filter.
				adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else if(preferences.getInt("item_type", 0)==2){
				listView.setVisibility(View.GONE);
				 gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
			}else
			{
				finish();
			}
		}

	/**
	 * Row holder stored as a view tag by MyAdapter11.getView. Its constructor ignores both
	 * arguments, and the fields are filled in after inflation.
	 */
	class Initilize{
		LinearLayout viewLayout;
		TextView file_name_tv;
		ImageView imageView;
		CheckBox Seperate_checkBox;
		public Initilize(View view, int item_type) {
		}
		
	}
	/**
	 * Folder list for the copy picker. It keeps its own copy of the given Beans and inflates a new
	 * row on every getView; tapping a row enters that folder.
	 */
	class DialogAdaper extends BaseAdapter {

		ArrayList<Bean> beanList = new ArrayList<Bean>();
		
		LayoutInflater inflater = null;

		public DialogAdaper(ArrayList<Bean> list) { 
            beanList.addAll(list);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return beanList.size();
		}

		@Override
		public Object getItem(int position) {
			return beanList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {

			// A new row is inflated on every call with no parent, and the recycled view passed in
			// goes unused.
			view = inflater.inflate(R.layout.custome_list, null);
			TextView file_name_tv = (TextView) view
					.findViewById(R.id.textView_file);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView1);
			android.view.ViewGroup.LayoutParams iv_params = imageView
					.getLayoutParams();
			iv_params.width = width / 6;
			iv_params.height = width / 6;
			imageView.setBackgroundResource(R.drawable.foldericon1);

			file_name_tv.setText("" + beanList.get(position).getFileName());

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(
						View arg0) {

					File file=new File(beanList.get(position).getPath());
			         enterinto(file);	
				}
			});

			return view;
		}
		/**
		 * Steps the picker into a folder. It lists the folder, raises entercount, makes the folder
		 * copyPath and shows only its subfolders, in stable folders-first order. A folder that
		 * cannot be listed only shows a toast, so depth and copyPath stay as they were and Back
		 * still works.
		 */
		private void enterinto(File file) {
		       File [] listf = file.listFiles();
		       if(listf==null){
		    	   Toast.makeText(context, "Cannot open this folder", Toast.LENGTH_SHORT).show();
		    	   return;
		       }
		       entercount++;
				 copyPath=file.getAbsolutePath();
				Arrays.sort(listf, new Comparator <File>() {
					@Override
					public int compare(File f1,File f2){
						int i=1;
						if(f1.isDirectory() == f2.isDirectory()){
							i=0;
						}else if(f1.isDirectory() && !f2.isDirectory()){
							i=-1;
						}
						return i;
					}
				});
				ArrayList<Bean> beanList =new ArrayList<Bean>();
				for (int i = 0; i < listf.length; i++) {
					if(listf[i].isDirectory()){
					Bean bean =new Bean();
					bean.setFileName(listf[i].getName());
					bean.setPath(listf[i].toString());
					beanList.add(bean);
				  }
				}
				// A new adapter replaces this one on the shared copyListView.
				DialogAdaper adaper =new DialogAdaper(beanList);
				copyListView.setAdapter(adaper);
				
	    }
	}
		 /**
		  * Scans every storage root into its own list, which replaces the contents of Utilities.pdf
		  * when the scan ends.
		  */
		 public class DocAsync extends AsyncTask<Void,Void,Void>{
			 /**
			  * found is a new list for each run. doInBackground points scan_list at it, so onCall
			  * and dir fill it and not the list the UI reads.
			  */
			 ArrayList<Bean> found = new ArrayList<Bean>();

			 @Override
			protected Void doInBackground(Void... params) {
				 scan_list = found;
				 // Each storage root is scanned in turn, taking its path from
				 // Utilities.external_memoryList.
				 for(int t=0;t<Utilities.external_memoryList.size();t++)
				 {
					 onCall(Utilities.external_memoryList.get(t).getPath());
				 }
				 return null;
			}
				
				
			 @Override
			 protected void onPostExecute(Void result) {	

	    		// On the main thread the results replace the shared list in one step. A new
	    		// adapter goes on both views, which also resets files_list and every row flag.
	    		super.onPostExecute(result);
	    		refreshLayout.setRefreshing(false);
	    		Utilities.pdf.clear();
	    		Utilities.pdf.addAll(found);
	    		adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
	    		listView.setAdapter(adapter);
	    		gridView.setAdapter(adapter);
			 }
		 }
        /**
         * Shows the native ad view and loads one request. Each listener override only calls the
         * base AdListener.
         */
        private void nativebanner(){
        	NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.nativeadd);
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder()
	        .build();
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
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
		
	}
