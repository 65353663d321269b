/*
 * Builds a screen of very large files found on the device's storage and lets the user open, share,
 * rename, favourite, delete, copy or move them. DocAsync walks each root in
 * Utilities.external_memoryList through onCall and dir off the UI thread, then moves the hits into
 * the shared Utilities.largeFiles that every adapter is built from. Each MyAdapter11 construction
 * resets files_list and check_List, so a new adapter also means no row shows as checked. Row taps
 * and the action handlers share the selection fields, and the actions end by emptying them and
 * leaving selection mode; menu changes go through the menu field, so they need onCreateOptionsMenu
 * to have run. Copy and move pass from copyTo's folder picker, which sets copyPath, to the Copy
 * task, which reads checked_Path and move_bool.
 */
package com.rs.filemanager;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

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

/**
 * Activity that shows Utilities.largeFiles in a list or grid, with search, multi-select and file
 * actions. The list is filled by DocAsync, which collects files over 100 MB. Selection state is in
 * parallel structures: check_List by position, and checked_Path, checked_Position and checkedbean
 * in selection order. Handlers clear the last three together.
 */
@SuppressLint("ValidFragment")
public class LargeFiles extends AppCompatActivity {
	private Toolbar toolbar;
	ListView listView;
	GridView gridView;
	EditText searchEditText;
	Button delete, search, share, check_X,cut, copy,devider,list_grid;
	ImageView backImage;
	RelativeLayout mainLayout,homerel;
	Button homebtn,listgridbtn;

	int i;
	boolean image_bool = true;
	/**
	 * check_bool is true while rows show checkboxes and taps toggle selection; searchBool while
	 * the search field is open; move_bool makes copyTo and Copy treat the operation as a move;
	 * optionmenu limits the initial menu setup to the first inflation.
	 */
	boolean optionmenu = false, check_bool = false, searchBool = false,move_bool=false;
	MyAdapter11 adapter;
	/**
	 * Rows the current MyAdapter11 shows; each adapter constructor empties it and refills it from
	 * its own list, so it holds either all of Utilities.largeFiles or a search subset.
	 */
	ArrayList<Bean> files_list = new ArrayList<>();
	/**
	 * Where onCall and dir append scan hits; DocAsync points this at its own list before scanning,
	 * so hits do not land in a list on screen.
	 */
	ArrayList<Bean> scanList = new ArrayList<>();
	ArrayList<String> checked_Path;
	/**
	 * One flag per row of files_list, read by position in getView; methods that loop over rows by
	 * index rely on both lists having the same length.
	 */
	ArrayList<Boolean> check_List;
	ArrayList<Integer> checked_Position;
	/**
	 * Each MyAdapter11 constructor appends one entry per row to these two lists.
	 */
	ArrayList<Bitmap> audio_thumbNails;
	ArrayList<Boolean> audio_get_bool;
	ArrayList<Bean> checkedbean;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Screen size in pixels taken in onCreate; buttons, icons and dialogs are sized as fractions
	 * of it.
	 */
	int height, width;
	TextView file_name,sub_title;
	ConnectionFinder connectionFinder;
	boolean isnet;
	Menu menu;
	String path;
	/**
	 * fileSize, folders and files are totals filled by findItems and the properties loop;
	 * properties zeroes them before each count.
	 */
	long fileSize;
	int folders, files;
	private ImageLoader imageLoader;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Unit label for the last formatSize result, read by callers right after the call.
	 */
	String unit;
	// copy
	ListView copyListView;
	InputStream in;
	Context context;
	/**
	 * Destination folder picked in the copy dialog; empty while the dialog shows the storage
	 * roots.
	 */
	String copyPath;
	/**
	 * calculate counts bytes written for the current file, copy_fileSize is that file's length and
	 * copy_fileSize1percent is one hundredth of it; progress is calculate divided by the last.
	 */
	long calculate,copy_fileSize,copy_fileSize1percent;
	/**
	 * copy_bool is checked before each selected item in Copy, and the progress dialog's Cancel
	 * clears it; copy_failed records that any item failed.
	 */
	boolean copy_bool;
	boolean copy_failed;
	/**
	 * files_count is the number of selected items Copy has started; entercount is how many folders
	 * deep the copy dialog has gone below the storage roots.
	 */
	int files_count,entercount;
	SeekBar copyBar,copyBarCount;
	TextView from,to,copyRate,copyFilesCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_listview);
		context=this;

		// The screen size is read once here; a 1080 px wide screen, for example, makes the search
		// button 1080 / 15 = 72 px square.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		// universal image loader ,In this we need to chooses some options
		imageLoader = ImageLoader.getInstance();
		// Images show a placeholder while loading or for an empty URI, an error drawable on
		// failure, and are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.url)
				.showImageOnFail(R.drawable.error_flat)
				.showImageOnLoading(R.drawable.url).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// Both caches are 50 * 1024 * 1024 = 52,428,800 bytes, with five loader threads; init is
		// called on the shared singleton each time this activity is created.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options)
				.memoryCacheSize(50 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024).threadPoolSize(5)
				.writeDebugLogs().build();

		imageLoader.init(config);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setColorScheme(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The shared list is emptied and redrawn before the rescan.
				Utilities.largeFiles.clear();
				adapter.notifyDataSetChanged();
				// DocAsync.onPostExecute turns the spinner off when the scan ends.
				refreshLayout.setRefreshing(true);
				new DocAsync().execute();

			}
		});

		// These lists must exist before the first MyAdapter11 is built below, since its
		// constructor writes check_List and the two thumbnail lists.
		checked_Path = new ArrayList<>();
		check_List = new ArrayList<>();
		checked_Position = new ArrayList<>();
		audio_thumbNails = new ArrayList<>();
		audio_get_bool = new ArrayList<>();
		checkedbean = new ArrayList<>();

		checked_Path.clear();
		checked_Position.clear();

		// Preferences are stored under the package name; this screen reads "applydarkToggle" for
		// the theme and "item_type" for list (1) or grid (2) mode.
		preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = preferences.edit();

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		// A background bitmap in Utilities takes priority; only without it does the dark toggle
		// choose between the dark and normal colours.
		if (Utilities.backgroundBitmap != null) {
			ImageView backImage = (ImageView) findViewById(R.id.backImage);
			backImage.setImageBitmap(Utilities.backgroundBitmap);
		} else if (preferences.getBoolean("applydarkToggle", false)) {
			mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
		} else
			mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));

		listView = (ListView) findViewById(R.id.listView_file);
		gridView = (GridView) findViewById(R.id.gridView_files);
		searchEditText = (EditText) findViewById(R.id.searchEdit);
		cut = (Button) findViewById(R.id.cut_sep);
		copy = (Button) findViewById(R.id.copy_sep);
		delete = (Button) findViewById(R.id.delete);
		search = (Button) findViewById(R.id.search);
		share = (Button) findViewById(R.id.share);
		check_X = (Button) findViewById(R.id.X);
		list_grid=(Button) findViewById(R.id.list_grid_sep);

		searchEditText = (EditText) findViewById(R.id.searchEdit);

		file_name = (TextView) findViewById(R.id.file_name);
		file_name.setText("Large Files");

		search.getLayoutParams().height = width / 15;
		search.getLayoutParams().width = width / 15;
		search.setBackgroundResource(R.drawable.search);

		connectionFinder = new ConnectionFinder(this);
		// The ad view is loaded only when a connection is found at creation time.
		isnet = connectionFinder.isConnectingToInternet();
		if (isnet)
			nativebanner();

				homerel=(RelativeLayout)findViewById(R.id.homerel);
				homebtn=(Button)findViewById(R.id.homebutton);
				listgridbtn=(Button)findViewById(R.id.listgridbtn);

				
				// The home bar is height / 12 and its three buttons height / 25 square; on a 1920
				// px tall screen that is 160 px and 76 px.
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
				sub_title.setText("Large Files");
				
				homebtn.setOnClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				
				// The button's icon shows the current mode: list_icon for list (1), grid_icon for
				// grid (2).
				int listGridcheck=preferences.getInt("item_type", 1);
				if(listGridcheck==1)
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
				else
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					
				
				listgridbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Flips the stored mode, swaps which view is visible and builds a new
						// adapter over Utilities.largeFiles for the shown view only; the
						// constructor resets every flag in check_List.
						int x = preferences.getInt("item_type", 1);
						if (x == 1) {
							listgridbtn.setBackgroundResource(R.drawable.grid_icon);
							editor.putInt("item_type", 2);
							editor.commit();
							gridView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							adapter = new MyAdapter11(LargeFiles.this,
									Utilities.largeFiles);
							gridView.setAdapter(adapter);
						} else {
							listgridbtn.setBackgroundResource(R.drawable.list_icon);
							editor.putInt("item_type", 1);
							editor.commit();
							gridView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter = new MyAdapter11(LargeFiles.this,
									Utilities.largeFiles);
							listView.setAdapter(adapter);
						}
					}
				});

		
		// search action
				search.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opening search hides the title, shows an empty field with the keyboard
						// forced up, and sets searchBool so the back key closes search before
						// leaving the screen.
						file_name.setVisibility(View.GONE);
						searchBool = true;
						searchEditText.setVisibility(View.VISIBLE);
						searchEditText.setText("");
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(),
								InputMethodManager.SHOW_FORCED, 0);
						searchEditText.requestFocus();
						search.setVisibility(View.GONE);
					}
				});

				// search text changed action
				searchEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Filtering matches the lowercased text anywhere in the lowercased full
						// path, so folder names match too: "movie" keeps "/sdcard/Movies/a.mkv".
						// An empty text keeps every file.
						ArrayList<Bean> temp = new ArrayList<>();

						String input_text = s.toString().toLowerCase();

						for (int i = 0; i < Utilities.largeFiles.size(); i++) {

							String name = Utilities.largeFiles.get(i).getPath()
									.toLowerCase();

							if (name.contains(input_text)) {

								temp.add(Utilities.largeFiles.get(i));
							}
						}
						// Each change builds a new adapter over the matches and sets it on both
						// views, so toggling visibility later still shows the same rows; its
						// constructor resets files_list and check_List to the matches.
						if (preferences.getInt("item_type", 1) == 1) {
							listView.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
							adapter = new MyAdapter11(LargeFiles.this, temp);
							gridView.setAdapter(adapter);
							listView.setAdapter(adapter);

						} else if (preferences.getInt("item_type", 0) == 2) {
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							adapter = new MyAdapter11(LargeFiles.this, temp);
							listView.setAdapter(adapter);
							gridView.setAdapter(adapter);
						}
					}
				});


		// Deleted
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (checked_Path.size() == 0) {
					Toast.makeText(LargeFiles.this, "No files selected", Toast.LENGTH_SHORT).show();
				} else {
					// check_List is emptied first and rebuilt below with one false per remaining
					// row.
					check_List.clear();

					// Each selected path is deleted and a media scan is broadcast for it;
					// File.delete returns false rather than throwing, so the outcome is judged
					// below by whether the file still exists.
					for (String ss : checked_Path) {
						File f = new File(ss);
						f.delete();
						update(f);
					}
					// Only beans whose file is gone are removed from Utilities.largeFiles and
					// files_list, matched by object, so a file that could not be deleted keeps its
					// row.
					for (int i = 0; i < checkedbean.size(); i++) {
						if (new File(checkedbean.get(i).getPath()).exists())
							continue;
						Utilities.largeFiles.remove(checkedbean.get(i));
						files_list.remove(checkedbean.get(i));
						if (preferences.getInt("item_type", 1) == 1)
							listView.invalidateViews();
						else
							gridView.invalidateViews();
					}

					checked_Path.clear();
					checked_Position.clear();
					checkedbean.clear();
					check_bool = false;

					// check_List is rebuilt from Utilities.largeFiles before notifying, so getView
					// finds a flag for every position.
					for (int t = 0; t < Utilities.largeFiles.size(); t++) {

						check_List.add(false);

					}
					adapter.notifyDataSetChanged();

				}
			}
		});

		// cancel
		check_X.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Leaves selection mode: the three selection lists are cleared together and every
				// flag is reset.
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
				check_bool = false;
				check_X.setVisibility(View.GONE);
				cut.setVisibility(View.GONE);
				copy.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				// Flags are reset in place rather than rebuilt, so check_List keeps its length and
				// stays aligned with files_list.
				for (int t = 0; t < check_List.size(); t++) {
					check_List.set(t, false);

				}
				if (preferences.getInt("item_type", 1) == 1)
					listView.invalidateViews();
				else
					gridView.invalidateViews();

			}
		});

		// move_bool must be set before copyTo, because the picker's title and the Copy task both
		// read it.
		cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool = true;
				copyTo();
			}
		});
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool = false;
				copyTo();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		list_grid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same choices as list_grid(): the picked mode is saved, the matching view is
				// shown, and the view of the mode stored before the choice is invalidated; both
				// views already hold the same adapter.
				AlertDialog.Builder builderSingle1 = new AlertDialog.Builder(LargeFiles.this);
				final CharSequence[] cr ={"list","grid"} ;
				builderSingle1.setItems(cr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(cr[which]=="list"){
							int x = preferences.getInt("item_type", 1);
							{
								editor.putInt("item_type", 1);
							editor.commit();
							gridView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							if (x == 1)
								listView.invalidateViews();
							else
								gridView.invalidateViews();
							}
						}
						else if(cr[which]=="grid"){
							int x = preferences.getInt("item_type", 1);
							{
								editor.putInt("item_type", 2);
							editor.commit();
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							if (x == 1)
								listView.invalidateViews();
							else
								gridView.invalidateViews();
							}
						}
					}
				});
		
				builderSingle1.show();
			}
		});
		// default method while activity starts
		try {

			// The same adapter goes to both views, so switching only their visibility later shows
			// the same rows. The else branch reads with default 0 but is reached only when a
			// stored value other than 1 exists. Any exception in this setup is ignored.
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new MyAdapter11(LargeFiles.this, Utilities.largeFiles);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);

			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(LargeFiles.this, Utilities.largeFiles);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.item_menu, menu);
		// The menu is kept in a field because selection, rename, share and other methods change
		// item visibility through it, so they need this method to have run first.
		this.menu = menu;
		// optionmenu stays true afterwards, so this visibility set is applied only on the first
		// inflation for this activity instance.
		if (!optionmenu) {
			optionmenu = true;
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
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menuhistory:
			break;

		// Unlike a swipe, this rescan clears the rows without turning the refresh spinner on;
		// DocAsync still turns it off at the end.
		case R.id.menurefresh:
			Utilities.largeFiles.clear();
			adapter.notifyDataSetChanged();

			new DocAsync().execute();
			break;

		case R.id.menuview:
			list_grid();

			break;

		case R.id.menunew:

			break;

		case R.id.menusortby:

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

		case R.id.menuproperties:

			properties();
			break;

		case R.id.menuselect_All:

			selectUnSelectAll();
			break;
			
		// The menu cut and copy items work like the cut and copy buttons, setting move_bool first.
		case R.id.menucut:
			
			move_bool=true;
			copyTo();
			break;

		case R.id.menucopy:
			
			move_bool=false;
			copyTo();

			break;
		case R.id.menushare:

			share();
			break;

			
		case R.id.menurename:

			rename();

			break;
			
			case R.id.menupaste:
				
				break;

		}
		return true;
	}

	/**
	 * If every row is already checked, all are cleared. If none or only some are checked, all are
	 * checked and checked_Path, checked_Position and checkedbean are rebuilt from the rows shown.
	 * An empty list takes the select branch over no rows.
	 */
	private void selectUnSelectAll() {
		// The scan ends as soon as both a checked and an unchecked flag are seen. For [true, true]
		// forSelect stays true and all rows are cleared; for [true, false] it is reset to false
		// and all rows are checked; for [false, false] it never becomes true.
		boolean forSelect = false;
		boolean forUnSelect = false;
		int i = 0;
		for (i = 0; i < check_List.size(); i++) {
			if (check_List.get(i)) {
				forSelect = true;
			} else
				forUnSelect = true;
			if (forSelect && forUnSelect) {
				forSelect = false;
				break;
			}
		}
		checked_Position.clear();
		checkedbean.clear();
		if (forSelect) {
			checked_Path.clear();
			// Both loops index check_List by files_list positions, relying on the adapter having
			// built them the same length.
			for (i = 0; i < files_list.size(); i++) {
				check_List.set(i, false);
			}
		} else {
			// checked_Path is rebuilt in row order, so after select-all the three selection lists
			// share one order.
			checked_Path.clear();
			for (i = 0; i < files_list.size(); i++) {
				check_List.set(i, true);
				checked_Path.add(files_list.get(i).getPath());
				checked_Position.add(i);
				checkedbean.add(files_list.get(i));
			}
		}
		if (preferences.getInt("item_type", 1) == 1) {
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		} else {
			adapter.notifyDataSetChanged();
			gridView.invalidateViews();
		}
	}
	/**
	 * Scans one root. Top-level files over 100 MB are added directly and each subfolder is walked
	 * by dir. As in Tab2, the size is in whole MB, so over 100 means at least 101 MB.
	 * Any failure on the root itself, such as a null listing, ends the scan of that root without
	 * notice.
	 */
	private void onCall(String myPath) {
		try {

			File file = new File(myPath);

			// This local array hides the files_list field; scan hits go only to scanList.
			File[] files_list = file.listFiles();

			for (int i = 0; i < files_list.length; i++) {
				if (files_list[i].isDirectory()) {
					try {
						// An exception from one subfolder, such as an unreadable one, skips that
						// folder and the loop moves on to the next entry.
						dir(new File(files_list[i].toString()));
					} catch (Exception e) {
					}
				}

				else {

					// With whole-MB division, 104,857,600 bytes gives exactly 100 and is skipped,
					// while 105,906,176 bytes gives 101 and is kept.
					if (files_list[i].length() / 1024 / 1024 > 100) {

						Bean bean = new Bean();
						bean.setFileName(files_list[i].getName());
						bean.setPath(files_list[i].getAbsolutePath());

						scanList.add(bean);

					}
				}
				
			}
			 
		} catch (Exception e) {
		}

	}

	/**
	 * Recursively adds to scanList every file over 100 MB. An exception on one entry
	 * skips only that entry. listFiles returns null for an
	 * unreadable folder; the exception at fil.length then leaves this method and is caught by the
	 * caller.
	 */
	public void dir(File file) {

		File[] fil = file.listFiles();
		for (int i = 0; i < fil.length; i++) {

			try {

				if (fil[i].isDirectory()) {
					dir(fil[i]);

				} else {

					// The threshold matches onCall's, so top-level and nested files are judged
					// alike.
					if (fil[i].length() / 1024 / 1024 > 100) {

						Bean bean = new Bean();
						bean.setFileName(fil[i].getName());
						bean.setPath(fil[i].getAbsolutePath());

						scanList.add(bean);

					}
				}

			} catch (Exception e) {
			}

		}
	}
	

	public void openas() {
		// Exactly one selection is required; zero or several only show a toast and keep the
		// selection.
		if (checked_Path.size() != 1) {

			Toast.makeText(getApplicationContext(),
					"Select only one file", 1000).show();
		}
		else {

			// On success the menu is set back toward its browsing items before the viewer is
			// launched.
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


			Intent i = new Intent(Intent.ACTION_VIEW);
			// The wildcard type lets any viewer that handles ACTION_VIEW offer itself.
			i.setDataAndType(Uri.fromFile(new File(checked_Path.get(0))),"*/*");
			startActivity(i);

			// The search button returns and the three selection lists are emptied together once
			// the viewer is started.
			search.setVisibility(View.VISIBLE);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool = false;

			adapter.notifyDataSetChanged();
			listView.invalidateViews();

		}

	}

	public void rename() {
		// Rename needs exactly one selection; the empty and multiple cases only toast and leave
		// the selection as it is.
		if (checked_Path.size() == 0)
			Toast.makeText(getApplicationContext(),
					"Select a file to Rename", 1000).show();
		else if (checked_Path.size() > 1) {

			Toast.makeText(getApplicationContext(),
					"Rename no possible to multiple files", 1000)
					.show();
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

			// Selection mode is left and both the list and grid views are hidden before the dialog
			// opens.
			search.setVisibility(View.VISIBLE);
			searchEditText.setVisibility(View.GONE);
			check_bool = false;
			listView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			listView.invalidateViews();

			gridView.setVisibility(View.GONE);
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();

			final Dialog renameDialog = new Dialog(this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);
			final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);

			renameDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			final String renmeFile = checked_Path.get(0);
			// the selection is cleared before the dialog is shown, so keep the position here
			final int renamePosition = checked_Position.isEmpty() ? -1 : checked_Position.get(0);

			File selectedFile = new File(renmeFile);

			renameEdit.setText("" + selectedFile.getName());

			// The pre-selected range stops at the last dot, so the extension stays out of it: for
			// "movie.mkv" dotIndex is 5 and the range is 0 to 5, since length - (length -
			// dotIndex) is dotIndex. A name with no dot, or whose only dot is first like
			// ".nomedia", is selected whole.
			int dotIndex = selectedFile.getName().lastIndexOf(".");

			if(dotIndex != 0 && dotIndex!=-1)

				renameEdit.setSelection(0, (selectedFile.getName().length()-(selectedFile.getName().length()-dotIndex)));

			else
				renameEdit.setSelection(0, selectedFile.getName().length());

			Button rename_Cancel = (Button) renameDialog .findViewById(R.id.rename_cancel);

			Button rename_Ok = (Button) renameDialog .findViewById(R.id.rename_ok);

			rename_Cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					renameDialog.dismiss();

				}
			});

			rename_Ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Blank or space-only names are refused with a toast and the dialog stays
					// open.
					if (renameEdit .getText().toString().trim().equals("")) {

						Toast.makeText(getApplicationContext(),
								"File name should not empty..!", 1000).show();

					} else {

						String string = renameEdit.getText().toString().trim();

						File from = new File(renmeFile);
						String toFileString = from.getParent();

						// The target stays in the same parent folder, joined with "/" to the
						// trimmed name.
						toFileString = toFileString + "/" + string;

						File to = new File(toFileString);
						// renameTo reports failure by returning false, which shows a toast and
						// leaves the dialog open so another name can be tried.
						if (from.renameTo(to)) {

							Toast.makeText(getApplicationContext(),
									"Rename successfully", 1000).show();

							// The replacement bean uses the full new path as its name as well as
							// its path, so the row shows the whole path.
							Bean b = new Bean();
							b.setFileName(toFileString);
							b.setPath(toFileString);
							// The captured position indexes Utilities.largeFiles; -1 means no
							// position was recorded and only the selection is reset.
							if (renamePosition >= 0) {
								check_List .set(renamePosition, false);
								Utilities.largeFiles .set(renamePosition, b);
							}
							check_bool = false;
							checked_Path.clear();
							checked_Position.clear();
							checkedbean.clear();
							adapter.notifyDataSetChanged();

							if (preferences.getInt("item_type", 1) == 1)
								listView.invalidateViews();
							else
								gridView.invalidateViews();

							renameDialog.dismiss();

						} else {
							Toast.makeText(getApplicationContext(),
									"Rename failed", 1000).show();

						}

					}

				}
			});
			// The selection lists are emptied before the dialog shows; the OK handler works from
			// the captured renmeFile and renamePosition, not from these lists.
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();

			renameDialog.show();

		}

	}

	public void share() {

		if (checked_Path.size() != 0) {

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

			// All selected files go in one ACTION_SEND_MULTIPLE intent as file URIs under
			// EXTRA_STREAM with a wildcard type; the path list is also put under EXTRA_SUBJECT.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
			intent.setType("*/*");

			ArrayList<Uri> send_files = new ArrayList<>();
			for (String s : checked_Path) {

				File f = new File(s);
				Uri uri = Uri.fromFile(f);

				send_files.add(uri);

			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
			startActivity(intent);

			// After the share activity is started the selection lists are emptied and every check
			// flag reset in place, leaving selection mode.
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();

			check_bool = false;
			for (int in = 0; in < check_List.size(); in++)
				check_List.set(in, false);

			if (preferences.getInt("item_type", 1) == 1)
				listView.invalidateViews();
			else
				gridView.invalidateViews();

		} else
			Toast.makeText(getApplicationContext(), "No files selected", 1000)
					.show();

	}

	void list_grid() {
		AlertDialog.Builder builderSingle1 = new AlertDialog.Builder(this);
		final CharSequence[] cr ={"list","grid"} ;
		builderSingle1.setItems(cr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(cr[which]=="list"){
					// x is the mode stored before this choice, and the view invalidated is the one
					// for that old mode. Both views hold the same adapter from onCreate, so only
					// visibility and the saved mode change.
					int x = preferences.getInt("item_type", 1);
					{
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
					}
				}
				else if(cr[which]=="grid"){
					int x = preferences.getInt("item_type", 1);
					{
						editor.putInt("item_type", 2);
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
			}
		});

		builderSingle1.show();

	}

	private void addfavorate() {

		if (checked_Path.size() == 0)
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT)
					.show();

		else {

			// Selection mode is left and the menu and action buttons are restored to browsing
			// before the paths are stored.
			check_bool = false;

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

			FavarateDB fb = new FavarateDB(this);

			// The whole list of selected paths is handed to FavarateDB in one call, before the
			// lists are cleared below.
			fb.insert(checked_Path);

			for (int i = 0; i < check_List.size(); i++)
				check_List.set(i, false);

			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();

			adapter.notifyDataSetChanged();
			// Both views are invalidated whichever mode is active.
			listView.invalidateViews();
			gridView.invalidateViews();
		}
	}

	@SuppressLint("NewApi")
	public void properties() {

		// The whole body runs inside one try: any exception, from a file that cannot be read or
		// listed or a path with no parent, lands in the catch at the end, which resets the menu
		// and check flags and shows "Not a readable file".
		try {

			if (checked_Path.size() == 0)
				Toast.makeText(getApplicationContext(), "No files selected",
						1000).show();
			else {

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


				final Dialog dialog = new Dialog(this);
				dialog.setTitle("Properties");

				// One selection gets the detailed layout; several get the summary layout with
				// combined counts.
				if (checked_Path.size() == 1) {

					dialog.setContentView(R.layout.properties_dialog);

					Button propCancel = (Button) dialog.findViewById(R.id.propCancel);
					Button propPathCopy = (Button) dialog.findViewById(R.id.propPathButton);

					ImageView propIcon = (ImageView) dialog.findViewById(R.id.properties_Ficon);

					TextView propFname = (TextView) dialog.findViewById(R.id.properties_Fname);
					TextView propTypeMain = (TextView) dialog.findViewById(R.id.propTypeMain);
					TextView propPath = (TextView) dialog.findViewById(R.id.proppathMain);
					TextView propContainsMain = (TextView) dialog.findViewById(R.id.propContainsMain);
					TextView propUsed = (TextView) dialog.findViewById(R.id.propUsedMain);
					TextView propModified = (TextView) dialog.findViewById(R.id.propModifiedMain);

					final File f = new File(checked_Path.get(0));
					propFname.setText("" + f.getName());

					// The underline spans the whole parent path; a path with no parent throws here
					// and reaches the outer catch.
					SpannableString underlinedParent = new SpannableString("" + f.getParent());
					underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
					propPath.setText(underlinedParent);

					Date date = new Date(f.lastModified());
					String retrive_date = DateFormat.getDateTimeInstance().format(date);
					propModified.setText("" + retrive_date);
					// For a folder the counters are zeroed and findItems walks it, counting nested
					// files and subfolders, not the folder itself, and summing file lengths.
					if (f.isDirectory()) {
						files = 0;
						folders = 0;
						propTypeMain.setText("Folder");
						fileSize = 0;

						findItems(f);

						propContainsMain.setText(files + " Files , " + folders
								+ " Folders");

						propIcon.setImageResource(R.drawable.foldericon1);

						// formatSize sets unit, which is read on the next line; 3,221,225,472
						// bytes, for example, shows "3 GB".
						float memory = formatSize(fileSize);
						propUsed.setText(new DecimalFormat("##.##")
								.format(memory) + " " + unit);

					} else {

						propTypeMain.setText("File");

						propContainsMain.setText("1 File");

						String getFileName = f.getName().toLowerCase();

						// Images get a 60 x 60 thumbnail of the decoded file; an exception while
						// decoding is ignored.
						if (getFileName.endsWith(".jpg")
								|| getFileName.endsWith(".jpeg")
								|| getFileName.endsWith(".png")) {

							try {
								Bitmap ThumbImage = ThumbnailUtils
										.extractThumbnail(BitmapFactory
												.decodeFile(f.toString()), 60,
												60);
								propIcon.setImageBitmap(ThumbImage);
							} catch (Exception e1) {
							}
						} else if (getFileName.endsWith(".mp3")
								|| getFileName.endsWith(".amr")
								|| getFileName.endsWith(".wav")
								|| getFileName.endsWith(".ogg")) {

							// Audio files show their embedded picture if the retriever finds one,
							// else the audio icon; release runs even when setDataSource throws,
							// and that exception then reaches the outer catch.
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							BitmapFactory.Options options = new BitmapFactory.Options();

							byte[] bite;
							try {
								retriever.setDataSource(getApplicationContext(),
										Uri.fromFile(f));
								bite = retriever.getEmbeddedPicture();
							} finally {
								retriever.release();
							}

							if (bite != null) {
								Bitmap bitmap = BitmapFactory.decodeByteArray(
										bite, 0, bite.length, options);
								propIcon.setImageBitmap(bitmap);
							} else {
								propIcon.setImageResource(R.drawable.audio1);
							}
						} else if (getFileName.endsWith(".mp4")
								|| getFileName.endsWith(".mkv")
								|| getFileName.endsWith(".3gp")
								|| getFileName.endsWith(".avi")) {

							// Videos use the platform's micro-size thumbnail of the file.
							Bitmap curThumb = ThumbnailUtils
									.createVideoThumbnail(f.toString(),
											Thumbnails.MICRO_KIND);
							propIcon.setImageBitmap(curThumb);

						} else if (getFileName.endsWith(".apk")) {

							try {
								PackageManager pm = getPackageManager();
								// An APK's icon comes from its parsed archive info; if the archive
								// cannot be parsed, the null info throws and the launcher icon is
								// shown instead.
								PackageInfo pi = pm.getPackageArchiveInfo(
										f.toString(), 0);
								pi.applicationInfo.sourceDir = getFileName;
								pi.applicationInfo.publicSourceDir = getFileName;
								Drawable app_icon = pi.applicationInfo
										.loadIcon(pm);
								propIcon.setImageDrawable(app_icon);
							} catch (Exception e1) {
								propIcon.setImageResource(R.drawable.ic_launcher);
							}

						}

						else {
							propIcon.setImageResource(R.drawable.unknownfile);
						}
						
						// This local holds the byte count; the label below reads the unit
						// through this.unit after formatSize has set it.
						long fileLength= f.length();
						Log.e("", ""+fileLength);
						float memory = formatSize(fileLength);
						propUsed.setText(new DecimalFormat("##.##")
								.format(memory) + " " + this.unit);
					}

					// The copy button puts the full file path on the clipboard as plain text.
					propPathCopy.setOnClickListener(new View.OnClickListener() {

						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {

							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							ClipData clip1 = ClipData
									.newPlainText("", "" + f.getPath());
							clipboard.setPrimaryClip(clip1);
							Toast.makeText(getApplicationContext(), "Path has been Copied",
									1000).show();
						}
					});
					propCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							dialog.dismiss();
						}
					});

				} else {

					dialog.setContentView(R.layout.properties_multiple);

					Button promCopy = (Button) dialog.findViewById(R.id.promCopy);
					Button promCancel = (Button) dialog.findViewById(R.id.promCancel);
					TextView promPath = (TextView) dialog.findViewById(R.id.promPathMain);
					TextView promContains = (TextView) dialog.findViewById(R.id.proMContains);
					TextView promSize = (TextView) dialog.findViewById(R.id.proMSizeMain);
					ImageView multple_files = (ImageView) dialog.findViewById(R.id.promIcon);
					// The multi-file icon is width / 8 square, 135 px on a 1080 px wide screen.
					ViewGroup.LayoutParams multiParams = multple_files.getLayoutParams();
					multiParams.width = width / 8;
					multiParams.height = width / 8;

					// Only the first selection's parent is shown and copied as the path.
					File f = new File(checked_Path.get(0));
					promPath.setText("" + f.getParent());

					folders = 0;
					files = 0;
					fileSize = 0;
					// Folders add their contents through findItems while loose files add one each:
					// a folder holding two files plus one separate file gives "3 Files , 0
					// Folders", because a selected folder itself is not counted.
					for (int t = 0; t < checked_Path.size(); t++) {

						File ff = new File(checked_Path.get(t));

						if (ff.isDirectory()) {

							findItems(ff);

						} else {
							files += 1;
							fileSize += ff.length();

						}
					}

					promContains.setText(files + " Files , " + folders
							+ " Folders");
					float memory = formatSize(fileSize);
					promSize.setText(new DecimalFormat("##.##").format(memory)
							+ " " + unit);

					promCopy.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							ClipData clip1 = ClipData
									.newPlainText(
											"",
											""
													+ f.getParent());
							clipboard.setPrimaryClip(clip1);
							Toast.makeText(getApplicationContext(),
									"Path has been Copied", 1000).show();
						}
					});

					promCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				// The dialog's listeners hold their own File, so the selection can be cleared and
				// the rows reset right after showing it.
				dialog.show();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();

				search.setVisibility(View.VISIBLE);

				for (int i = 0; i < check_List.size(); i++)
					check_List.set(i, false);

				check_bool = false;
				if (preferences.getInt("item_type", 1) == 1) {
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				} else {
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}

			}
		} catch (Exception e) {
			refreshAdapter();
			Toast.makeText(getApplicationContext(), "Not a readable file",
					1000).show();
			
		}
	}



	void new_folder() {
		// Creates a folder inside the copy dialog's current copyPath, then relists that folder's
		// subfolders in copyListView.
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);

		final EditText editText = (EditText) dialog .findViewById(R.id.editText1);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (editText.getText().toString().trim().equals(""))
					Toast.makeText(getApplicationContext(),
							"Please enter your folder name", Toast.LENGTH_LONG).show();
				else {

					String f_name = editText.getText().toString().trim();

					File newDir = new File((copyPath + "/" + f_name));
					// An existing folder of that name is refused with a toast.
					if (newDir.isDirectory())
						Toast.makeText(getApplicationContext(),
								"Folder may Exist or failed to created", 1000)
								.show();
					else {
						boolean bb;
						try {
							// mkdir returning false or throwing only shows a toast; the listing
							// below still runs.
							bb = newDir.mkdir();

							if (!bb) {
								Toast.makeText(context,
										"Failed to create Folder",
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							Toast.makeText(context, "Failed to create Folder",
									Toast.LENGTH_SHORT).show();

						}
						if (copyPath != null) {
							try {
								File file = new File(copyPath);

								File[] listf = file.listFiles();

								// The comparator puts folders before files: -1 when only file1 is
								// a folder, 1 when only file2 is, 0 otherwise; only folders are
								// kept afterwards anyway.
								Arrays.sort(listf, new Comparator<File>() {
									@Override
									public int compare(final File file1,
											final File file2) {
										int ret = file1.isDirectory() ? -1 : 1;
										if (file1.isDirectory() == file2.isDirectory()) {
											ret = 0;
										} else if (file1.isDirectory()
												&& !file2.isDirectory()) {
										}
										return ret;
									}
								});

								ArrayList<Bean> beanList = new ArrayList<>();
								for (int i = 0; i < listf.length; i++) {

									if (listf[i].isDirectory()) {
										Bean bean = new Bean();

										bean.setFileName(listf[i].getName());
										bean.setPath(listf[i].toString());
										beanList.add(bean);
									}
								}
								// The new adapter lists only subfolders, and the dialog closes
								// only after this relisting succeeds.
								DialogAdaper adaper = new DialogAdaper(beanList);
								copyListView.setAdapter(adaper);

								dialog.dismiss();
							} catch (Exception e) {
								Toast.makeText(context,
										"Failed to create Folder",
										Toast.LENGTH_SHORT).show();

							}
						} else {

							DialogAdaper adaper = new DialogAdaper(
									Utilities.external_memoryList);
							copyListView.setAdapter(adaper);

							dialog.show();
						}
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	
	/**
	 * Opens the destination picker for the current selection; the selection lists are kept until
	 * the Copy task or the picker's Cancel clears them.
	 */
	private void copyTo() {
		if (checked_Path.size() > 0) {
			copy_bool = true;
			// refreshAdapter resets the menu and check_List but not checked_Path, which the Copy
			// task reads, so the selection survives into the copy.
			refreshAdapter();
			// The picker starts at the storage roots, with copyPath empty and depth 0.
			copyPath = "";
			entercount = 0;
			final Dialog dialog = new Dialog(context);

			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.copy_layout);

			RelativeLayout lineardialog = (RelativeLayout) dialog
					.findViewById(R.id.customtextviewdialog);

			ViewGroup.LayoutParams dialogparams = lineardialog
					.getLayoutParams();
			// The dialog is 1/1.2 of the screen width and 1/1.4 of its height; on 1080 x 1920 that
			// is 900 x 1371 px.
			dialogparams.width = (int) (width / 1.2);
			dialogparams.height = (int) (height / 1.4);

			Button okButton = (Button) dialog.findViewById(R.id.click_ok);

			Button cancelButton = (Button) dialog
					.findViewById(R.id.click_cancel);
			Button backButton = (Button) dialog.findViewById(R.id.back);

			Button newFolder = (Button) dialog.findViewById(R.id.new_folder);
			newFolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new_folder();
				}
			});

			copyListView = (ListView) dialog.findViewById(R.id.listView1);
			TextView textView=(TextView)dialog.findViewById(R.id.titletext);
			if(move_bool){
				textView.setText("Move To");
			}
			else textView.setText("Copy To");

			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// OK closes the picker and copies into whatever copyPath is current, which is
					// still empty if no folder was entered.
					copy_bool = true;
					dialog.cancel();
					new Copy().execute("");

				}

			});

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel drops the whole selection; check_List was already reset by
					// refreshAdapter.
					dialog.cancel();
					checked_Position.clear();
					checkedbean.clear();

					checked_Path.clear();
				}
			});

			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// entercount is the folder depth below the roots. After entering A and then
					// A/B it is 2; Back makes it 1 and lists B's parent A, and a second Back makes
					// it 0 and shows the roots again. At depth 0 Back closes the dialog.
					if (entercount != 0) {
						entercount--;
						if (entercount == 0) {
							copyPath = "";
							copyListView.setAdapter(new DialogAdaper(
									Utilities.external_memoryList));
							return;
						}

						File file = new File(copyPath);
						File file1 = new File(file.getParent());

						File[] listf = file1.listFiles();
						// copyPath moves up to the parent before the listing is rebuilt.
						copyPath = file1.getAbsolutePath();

						Arrays.sort(listf, new Comparator<File>() {
							@Override
							public int compare(final File file1, final File file2) {
								int ret = file1.isDirectory() ? -1 : 1;
								if (file1.isDirectory() == file2.isDirectory()) {
									ret = 0;
								} else if (file1.isDirectory()
										&& !file2.isDirectory()) {
								}
								return ret;
							}
						});

						ArrayList<Bean> beanList = new ArrayList<>();
						for (int i = 0; i < listf.length; i++) {

							if (listf[i].isDirectory()) {
								Bean bean = new Bean();

								bean.setFileName(listf[i].getName());
								bean.setPath(listf[i].toString());
								beanList.add(bean);
							}
						}
						DialogAdaper adaper = new DialogAdaper(beanList);
						copyListView.setAdapter(adaper);

					} else {
						dialog.cancel();
					}
				}
			});

			DialogAdaper adaper = new DialogAdaper(
					Utilities.external_memoryList);
			copyListView.setAdapter(adaper);

			dialog.show();

		} else {

			Toast.makeText(getApplicationContext(),
					"none of files selected", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Folder-only list for the copy picker: it copies the given beans, draws each as a folder row
	 * and, on a tap, descends into that folder by replacing copyListView's adapter.
	 */
	class DialogAdaper extends BaseAdapter {
		LayoutInflater inflater = null;
		ArrayList<Bean> beanList = new ArrayList<>();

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
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {

			// A new row is inflated for every call; the recycled view is not reused.
			View view1 = inflater.inflate(R.layout.custome_list, null);

			TextView file_name_tv = (TextView) view1 .findViewById(R.id.textView_file);

			ImageView imageView = (ImageView) view1 .findViewById(R.id.imageView1);

			ViewGroup.LayoutParams ivParams = imageView.getLayoutParams();
			ivParams.width = width / 6;
			ivParams.height = width / 6;

			imageView.setBackgroundResource(R.drawable.foldericon1);

			file_name_tv.setText("" + beanList.get(position).getFileName());

			view1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					enterinto(new File(beanList.get(position).getPath()));

				}
			});
			return view1;
		}

		/**
		 * Each descent raises entercount by one, which the Back handler in copyTo undoes; copyPath
		 * becomes the entered folder and only its subfolders are listed.
		 */
		private void enterinto(File file) {
			entercount++;
			File[] listf = file.listFiles();
			copyPath = file.getAbsolutePath();

			Arrays.sort(listf, new Comparator<File>() {
				@Override
				public int compare(final File file1, final File file2) {
					int ret = file1.isDirectory() ? -1 : 1;
					if (file1.isDirectory() == file2.isDirectory()) {
						ret = 0;
					} else if (file1.isDirectory() && !file2.isDirectory()) {
					}
					return ret;
				}
			});

			ArrayList<Bean> beanList = new ArrayList<>();
			for (int i = 0; i < listf.length; i++) {

				if (listf[i].isDirectory()) {
					Bean bean = new Bean();

					bean.setFileName(listf[i].getName());
					bean.setPath(listf[i].toString());
					beanList.add(bean);
				}
			}
			DialogAdaper adaper = new DialogAdaper(beanList);
			copyListView.setAdapter(adaper);
		}
	}

	/**
	 * View holder stored in a row's tag; the constructor stores nothing and getView fills the
	 * fields.
	 */
	class Initilize {
		TextView file_name_tv;
		CheckBox Seperate_checkBox;
		ImageView imageView;
		LinearLayout viewLayout;

		public Initilize(View view, int type) {
		}
	}

	/**
	 * Row adapter for both views. Building one replaces the shared files_list and check_List, so
	 * each new adapter also clears all check flags; getView reads check_bool and check_List to
	 * draw selection state, and its click handlers write the selection lists.
	 */
	protected class MyAdapter11 extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		View view;
		Initilize initilize;

		public MyAdapter11(Context context, ArrayList<Bean> images_arrList) {

			// files_list is emptied before the given list is copied in, so it can be built from
			// Utilities.largeFiles or from a filtered list.
			files_list.clear();
			this.context = context;
			check_List.clear();
			files_list.addAll(images_arrList);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int tn = 0; tn < images_arrList.size(); tn++) {

				check_List.add(false);

				// One decoded placeholder bitmap is appended per row.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.documents);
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

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {

			view = arg1;

			// A new row inflates the layout for the current mode and caches its views in an
			// Initilize tag; a recycled row reuses the tag.
			if (view == null) {

				initilize = new Initilize(view, preferences.getInt(
						"item_type", 1));

				// The list and grid layouts use different checkbox ids.
				if (preferences.getInt("item_type", 1) == 1) {

					view = inflater.inflate(R.layout.custome_list, arg2, false);
					initilize.viewLayout = (LinearLayout) view .findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view .findViewById(R.id.checkBox1);
				}

				else if (preferences.getInt("item_type", 0) == 2) {

					view = inflater.inflate(R.layout.custome_gridview, arg2,
							false);
					initilize.viewLayout = (LinearLayout) view .findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view .findViewById(R.id.grid_checkbox);
				}

				initilize.file_name_tv = (TextView) view .findViewById(R.id.textView_file);
				initilize.imageView = (ImageView) view .findViewById(R.id.imageView1);

				ViewGroup.LayoutParams iv_params = initilize.imageView.getLayoutParams();

				// Icons are width / 6 square, 180 px on a 1080 px wide screen.
				iv_params.height = width / 6;
				iv_params.width = width / 6;

				if (preferences.getBoolean("applydarkToggle", false)) {

					initilize.file_name_tv .setTextColor(getResources() .getColor(R.color.darktextcolor));

				}

				view.setTag(initilize);

			} else {
				initilize = (Initilize) view.getTag();

			}

			// Checkbox state and row colour come from check_List at this position on every call,
			// since rows are recycled.
			initilize.Seperate_checkBox.setChecked(check_List.get(position));

			if (check_bool) {
				initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
			} else {
				initilize.Seperate_checkBox.setVisibility(View.GONE);
			}
			// Checked rows are grey; unchecked rows are transparent over a background image or
			// dark theme, and white otherwise.
			if (check_List.get(position)) {
				initilize.viewLayout.setBackgroundColor(Color.GRAY);

			} else {
				if (Utilities.backgroundBitmap != null
						|| preferences.getBoolean("applydarkToggle", false))
					initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
				else
					initilize.viewLayout.setBackgroundColor(Color.WHITE);
			}
			initilize.file_name_tv.setText(""
					+ files_list.get(position).getFileName());
			String myFile_Name = files_list.get(position).getFileName().toLowerCase();
			// getFileName holds the full path, which the image loader and the click handler use.
			final String getFileName = files_list.get(position).getPath();

			// Extensions are matched on the lowercased name, as the click handler below does.
			if (myFile_Name.endsWith(".jpg") || myFile_Name.endsWith(".jpeg")
					|| myFile_Name.endsWith(".png")
					|| myFile_Name.endsWith(".gif")) {
				try {
					// Images and videos go through the shared image loader with a file URI; the
					// listener callbacks are empty, so a failed load shows the default options'
					// error drawable.
					imageLoader.displayImage("file:///" + getFileName,
							initilize.imageView, null,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							}, new ImageLoadingProgressListener() {

								@Override
								public void onProgressUpdate(String arg0,
										View arg1, int arg2, int arg3) {

								}
							});
				} catch (Exception e) {
				}

			} else if (myFile_Name.endsWith(".mp3")
					|| myFile_Name.endsWith(".amr")
					|| myFile_Name.endsWith(".wav")
					|| myFile_Name.endsWith(".ogg")) {

				initilize.imageView.setImageResource(R.drawable.audio1);

			} else if (myFile_Name.endsWith(".mp4")
					|| myFile_Name.endsWith(".mkv")
					|| myFile_Name.endsWith(".3gp")
					|| myFile_Name.endsWith(".avi")) {

				imageLoader.displayImage("file:///" + getFileName,
						initilize.imageView, null,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String arg0,
									View arg1, int arg2, int arg3) {

							}
						});

			} else if (myFile_Name.endsWith(".apk")) {

				try {
					PackageManager pm = getPackageManager();
					// APK rows show the archive's own icon, with the launcher icon if reading it
					// throws.
					PackageInfo pi = pm.getPackageArchiveInfo(getFileName, 0);
					pi.applicationInfo.sourceDir = getFileName;
					pi.applicationInfo.publicSourceDir = getFileName;
					Drawable app_icon = pi.applicationInfo.loadIcon(pm);
					initilize.imageView.setImageDrawable(app_icon);
				} catch (Exception e) {
					initilize.imageView.setImageResource(R.drawable.ic_launcher);
				}

			} else if (myFile_Name.endsWith(".pdf")) {

				initilize.imageView.setImageResource(R.drawable.pdf);

			} else if (myFile_Name.endsWith(".txt")
					|| myFile_Name.endsWith(".docx")
					|| myFile_Name.endsWith(".doc")) {

				initilize.imageView.setImageResource(R.drawable.text);

			} else {

				initilize.imageView.setImageResource(R.drawable.unknownfile);

			}

			// Toggling keeps the four selection structures in step. checked_Position.remove is
			// given an Integer object, so it removes that value rather than the element at that
			// index.
			initilize.Seperate_checkBox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							boolean b = check_List.get(position);

							if (b) {

								checked_Path.remove(files_list.get(position).getPath());
								check_List.set(position, false);
								checked_Position.remove(new Integer(position));
								checkedbean.remove(files_list.get(position));
								if (preferences.getInt("item_type", 1) == 1)
									listView.invalidateViews();
								else
									gridView.invalidateViews();
							} else if (!b) {
								checked_Path.add(files_list.get(position).getPath());
								check_List.set(position, true);
								checked_Position.add(position);
								checkedbean.add(files_list.get(position));
								if (preferences.getInt("item_type", 1) == 1)
									listView.invalidateViews();
								else
									gridView.invalidateViews();
							}

							Log.e("path = ", "" + checked_Path);
							Log.e("position =", "" + checked_Position);
						}
					});

			// The first long press enters selection mode, switches the menu to selection actions
			// and checks this row; later long presses only show the action buttons again.
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {

					delete.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					copy.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);

					if (!check_bool) {
						
						file_name.setVisibility(View.GONE);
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

						// check_List and the three selection lists are written together so they
						// stay in step.
						check_List.set(position, true);

						checked_Position.add(position);
						checkedbean.add(files_list.get(position));
						checked_Path.add(files_list.get(position).getPath());

						if (preferences.getInt("item_type", 1) == 1)
							listView.invalidateViews();
						else
							gridView.invalidateViews();
					}
					return true;
				}
			});
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// In selection mode a tap toggles the row just as its checkbox does; otherwise
					// it opens the file.
					if (check_bool) {

						boolean b = check_List.get(position);

						if (b) {

							checked_Path.remove(files_list.get(position).getPath());
							check_List.set(position, false);
							checked_Position.remove(new Integer(position));
							checkedbean.remove(files_list.get(position));
							if (preferences.getInt("item_type", 1) == 1)
								listView.invalidateViews();
							else
								gridView.invalidateViews();
						}

						else if (!b) {

							checked_Path.add(files_list.get(position).getPath());
							check_List.set(position, true);
							checked_Position.add(position);
							checkedbean.add(files_list.get(position));
							if (preferences.getInt("item_type", 1) == 1)
								listView.invalidateViews();
							else
								gridView.invalidateViews();
						}

						Log.e("path = ", "" + checked_Path);
						Log.e("position =", "" + checked_Position);

					} else {

						final String path = files_list.get(position).getPath();
						if (path.toLowerCase().endsWith(".jpeg")
								|| path.toLowerCase().endsWith(".jpg")
								|| path.toLowerCase().endsWith(".png")
								|| path.toLowerCase().endsWith(".gif")
								|| path.toLowerCase().endsWith(".bmp")) {

							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(path)),
									"image/*");
							startActivity(intent);

						} else if (path.toLowerCase().endsWith(".mp3")
								|| path.toLowerCase().endsWith(".amr")
								|| path.toLowerCase().endsWith(".wav")
								|| path.toLowerCase().endsWith(".ogg")) {

							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							File file = new File(path);
							intent.setDataAndType(Uri.fromFile(file), "audio/*");
							startActivity(intent);
						}

						else if (path.toLowerCase().endsWith(".mp4")
								|| path.toLowerCase().endsWith(".avi")
								|| path.toLowerCase().endsWith(".3gp")
								|| path.toLowerCase().endsWith(".mkv")
								|| path.toLowerCase().endsWith(".flv")) {

							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(path)),
									"video/*");
							startActivity(intent);

						} else if (path.toLowerCase().endsWith(".apk")) {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.fromFile(new File(path)),
									"application/vnd.android.package-archive");
							startActivity(intent);

						}

						else if (path.toLowerCase().endsWith(".pdf")
								|| path.toLowerCase().endsWith(".txt")
								|| path.toLowerCase().endsWith(".doc")) {

							// Only the pdf and text branches catch a failed launch and show a
							// toast.
							if (path.toLowerCase().endsWith(".pdf")) {
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(
											Uri.fromFile(new File(path)),
											"application/pdf");
									startActivity(intent);
								} catch (Exception e) {

									Toast.makeText(
											getApplicationContext(),
											"sorry, no Applications Available",
											1200).show();
								}
							} else {// txt,doc
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									Uri uri = Uri.fromFile(new File(path));
									intent.setDataAndType(uri, "text/*");
									startActivity(intent);
								} catch (Exception e) {

									Toast.makeText(
											getApplicationContext(),
											"sorry, no Applications Available",
											1200).show();
								}
							}
						} else {
							final CharSequence cs[] = { "Text", "Image",
									"Audio", "Video", "Others" };
							AlertDialog.Builder builder = new AlertDialog.Builder(
									LargeFiles.this);
							builder.setTitle("Open As");
							builder.setItems(cs,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (cs[which].equals("Image")) {

												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												intent.setDataAndType(
														Uri.fromFile(new File(
																path)),
														"image/*");
												startActivity(intent);
											}

											else if (cs[which].equals("Audio")) {

												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												File file = new File(path);
												intent.setDataAndType(
														Uri.fromFile(file),
														"audio/*");
												startActivity(intent);
											} else if (cs[which].equals("Video")) {

												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												intent.setDataAndType(
														Uri.fromFile(new File(
																path)),
														"video/*");
												startActivity(intent);
											} else if (cs[which].equals("Text")) {

												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												Uri uri = Uri.fromFile(new File(path));
												intent.setDataAndType(uri,
														"text/*");
												startActivity(intent);
											} else if (cs[which]
													.equals("Others")) {
												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												Uri uri = Uri.fromFile(new File(path));
												intent.setDataAndType(uri,
														"*/*");
												startActivity(intent);

											}

										}
									});
							builder.show();

						}

					}

				}
			});

			return view;

		}

	}

	/**
	 * Runs the copy or move of checked_Path into copyPath off the UI thread. onPreExecute builds a
	 * progress dialog that back and outside taps do not close; Hide only dismisses it while the
	 * copy goes on, and Cancel clears copy_bool so no further item starts.
	 */
	class Copy extends AsyncTask<String, Integer, Boolean> {

		Dialog builder;
		Button cancel,hide;
		@Override
		protected void onPreExecute() {
			// The counter and failure flag are reset for this run.
			files_count=0;
			copy_failed = false;
						builder= new Dialog(LargeFiles.this);
						builder.setCancelable(false);
						builder.setContentView(R.layout.copy_progress);
						if(move_bool){
							builder.setTitle("Files are moving...");
						}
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
			            cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								copy_bool=false;
								builder.dismiss();
							}
						});
			            copyBarCount.setEnabled(false);
				        copyBar.setEnabled(false);
				        // The count bar's maximum is the number of selected items; it advances by
				        // one per item started.
				        copyBarCount.setMax(checked_Path.size());
				        copyBar.setProgress(0);
				        copyRate.setText("0 %");        
				        builder.show();
				        super.onPreExecute();	
					}

		@Override
		protected Boolean doInBackground(String... arg0) {

			int i;
			// copy_bool is tested before each item, so a cancel takes effect only between items,
			// not inside a file.
			for (i = 0; i < checked_Path.size() && copy_bool; i++) {

				files_count++;
				copyBarCount.setProgress(files_count);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						copyFilesCount.setText(files_count+" / "+checked_Path.size());
					}
				});	
					calculate = 0;	
				
				copy_fileSize = 0;
				copy_fileSize1percent = 0;

				File src_File = new File(checked_Path.get(i));
				Log.e("", "" + checked_Path.get(i).toString());
				final File dest_File = new File(copyPath);
				try {
					// A folder is recreated by name under the destination and its contents copied
					// into it: copying "/sdcard/A" into "/sdcard/B" creates "/sdcard/B/A". A file
					// is passed with the destination folder itself, and copy appends the name.
					if (src_File.isDirectory()) {
						String string = dest_File.toString() + "/"+ src_File.getName();
						final File src = new File(string);
						src.mkdir();
						update(src);
						copy(src_File, src);
					} else {
						calculate = 0;
						copy(src_File, dest_File);
					}
					
				} catch (Exception e) { 
					e.printStackTrace();
					copy_failed = true;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			copyBar.setProgress(values[0]);
			copyRate.setText("downloading "+values[0]+"%");
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// A move is a copy followed by recursive deletion of each source. The deletion runs
			// here on the UI thread after the whole loop, unless it was cancelled or a copy failed.
			if (move_bool && copy_bool && !copy_failed) {
				for (int i = 0; i < checked_Path.size(); i++) {
					File f = new File(checked_Path.get(i));
					delete(f);

				}
				// The moved files' rows go, as a delete removes them.
				for (int i = 0; i < checkedbean.size(); i++) {
					if (new File(checkedbean.get(i).getPath()).exists())
						continue;
					Utilities.largeFiles.remove(checkedbean.get(i));
					files_list.remove(checkedbean.get(i));
				}
				refreshAdapter();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();

			}
			else{
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}
			// Selection mode ends and every flag is reset in place whether the run finished,
			// failed or was cancelled.
			check_bool = false;

			for (int x = 0; x < check_List.size(); x++)
				check_List.set(x, false);
			// After a cancel no toast is shown and the dialog stays as Cancel dismissed it.
			if(copy_bool)
			{
			if (copy_failed)
				Toast.makeText(getApplicationContext(),
						"Some files could not be copied", 1000).show();
			else if (move_bool)
				Toast.makeText(getApplicationContext(),
						"Files moved successfully", 1000).show();
			else
				Toast.makeText(getApplicationContext(),
						"Files copied successfully", 1000).show();
			
			// Both calls close the progress dialog, also when Hide has already dismissed it.
			builder.cancel();
			builder.dismiss();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Deletes a folder depth first, children before the folder so it is empty when its own delete
	 * runs, broadcasting a media scan for each path.
	 */
	public void delete(File file_dir) {
		if (file_dir.isDirectory()) {
			for (File fl : file_dir.listFiles())
				delete(fl);
		}
		file_dir.delete();
		update(file_dir);

	}
	/**
	 * Copies a file into the folder dir, or a folder's children into dir, recursing into
	 * subfolders. For a 5,000-byte file copy_fileSize1percent is 50, so after the first 1,024-byte
	 * read the bar shows 1,024 / 50 = 20. Exceptions in the folder branch propagate to the caller,
	 * while the single-file branch catches its own and sets copy_failed.
	 */
	private void copy(final File file, final File dir) throws IOException {

		if (file.isDirectory()) {
			final File[] list_my = file.listFiles();

			for (int i = 0; i < list_my.length; i++) {
				final int tempIndex=i;
				// calculate is reset per child so each file's progress starts from zero.
				calculate = 0;
				if (!list_my[i].isDirectory()) {
					
					copy_fileSize = list_my[i].length();
					copy_fileSize1percent = copy_fileSize / 100;

					@SuppressWarnings("resource")
					InputStream input = new FileInputStream(list_my[i]);
					final File destFile = new File(dir.toString() + "/"
							+ list_my[i].getName());
					Log.e("", "" + destFile.toString());
					OutputStream output = null;
					try {
					output = new FileOutputStream(destFile);

				
					
					// The from and to labels are set on the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
						from.setText(""+list_my[tempIndex].toString());
						to.setText(""+destFile.getParent().toString());
							
						}
					});
				
					// Data moves in 1,024-byte chunks until read returns no more bytes.
					byte[] buf = new byte[1024];
					int len = 0;
					while ((len = input.read(buf)) > 0) {

						calculate = calculate + len;
						// files under 100 bytes have no 1% step
						long temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
						copyBar.setProgress((int) temp_perc);

						copyBar.setProgress((int) temp_perc);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
							copyRate.setText(""+copyBar.getProgress());
								
							}
						});
						output.write(buf, 0, len);
					}
					// A media scan is broadcast for each copied file once its data is written.
					update(destFile);
					output.flush();
					} finally {
						input.close();
						if (output != null)
							output.close();
					}
				} else {
					// A subfolder is created under dir with the same name before its contents are
					// copied into it.
					String str = dir.toString() + "/" + list_my[i].getName();
					Log.e("", "" + str);

					File ff = new File(str);
					ff.mkdir();

					update(ff);
					copy(list_my[i], ff);
				}
			}
		} else {
			InputStream input = null;
			OutputStream output = null;
			try {

				// Progress for a single file counts on from the calculate value the caller reset.
				copy_fileSize = file.length();
				copy_fileSize1percent = copy_fileSize / 100;

				input = new FileInputStream(file);
				final File destFile = new File(dir.toString() + "/"+ file.getName());
				Log.e("", "" + destFile.toString());
				output = new FileOutputStream(destFile);

			
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
					from.setText(""+file.toString());
					to.setText(""+destFile.getParent().toString());
						
					}
				});
				
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = input.read(buf)) > 0) {

					calculate = calculate + len;
					
					// files under 100 bytes have no 1% step
					long temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
					copyBar.setProgress((int) temp_perc);

					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
						copyRate.setText(""+copyBar.getProgress() );
							
						}
					});
					output.write(buf, 0, len);
				}
				update(destFile);
				output.flush();
			} catch (Exception ee) {
				ee.getMessage();
				copy_failed = true;
				Log.e("", "" + ee);
			} finally {
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			}
		}

	}

	/**
	 * Asks the media scanner to rescan one path, so media listings reflect a deleted, created or
	 * copied file.
	 */
	public void update(File file) {
		Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		i.setData(Uri.fromFile(file));
		sendBroadcast(i);
	}

	public void folderUpdate(File file) {
		Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		i.setData(Uri.fromFile(file));
		sendBroadcast(i);
	}
	/** finding selected items **/
	private void findItems(File f) {
		// Adds to the shared counters rather than returning totals, so callers zero them first; a
		// folder holding one subfolder with two files gives folders 1 and files 2.
		File[] listF = f.listFiles();
		for (int i = 0; i < listF.length; i++) {
			if (listF[i].isDirectory()) {
				folders += 1;
				findItems(listF[i]);
			} else {
				files += 1;
				fileSize += listF[i].length();
			}
		}
	}




	/**
	 * Divides by 1024 per step, up to GB, and stores the unit name in the unit field as a side
	 * effect, so callers must read unit after the call. Example: 5,242,880 returns 5.0 with unit
	 * "MB"; 1,536 returns 1.5 with "KB". Below 1024 the value comes back unchanged with "B".
	 */
	public float formatSize(long size) {
		float flo = size;
		unit = "B";

		// The comparisons are >= 1024, so exactly 1,024 bytes becomes 1.0 with "KB" while 1,023
		// stays 1023.0 with "B".
		if (flo >= 1024) {
			unit = "KB";
			flo /= 1024;
			if (flo >= 1024) {
				unit = "MB";
				flo /= 1024;
				if (flo >= 1024) {
					unit = "GB";
					flo /= 1024;
				}
			}
		}
		return flo;
	}
	/**
	 * Returns the menu to its browsing items, leaves selection mode and rebuilds check_List with
	 * one false per row of Utilities.largeFiles. It does not touch checked_Path, checked_Position
	 * or checkedbean, which copyTo relies on.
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

		check_bool = false;
		check_List.clear();

		for (int t = 0; t < Utilities.largeFiles.size(); t++) {

			check_List.add(false);

		}
		adapter.notifyDataSetChanged();

		if (preferences.getInt("item_type", 1) == 1) {
			listView.invalidateViews();
			adapter.notifyDataSetChanged();
		} else {
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
		}

		search.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);

	}
	@Override
	public void onBackPressed() {

		// Back first leaves selection mode, then closes search, and finishes the activity only
		// when neither is active.
		if (check_bool == false && searchBool == false)
			finish();

		else if (check_bool == true) {
			file_name.setVisibility(View.VISIBLE);
			// As X does, the selection lists are emptied and the selection buttons hidden.
			check_X.performClick();
			// refreshAdapter then rebuilds the flags and restores the menu and search button.
			refreshAdapter();
		}

		else if (searchBool == true) {
			file_name.setVisibility(View.VISIBLE);
			searchBool = false;
			searchEditText.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);

			// Closing search rebuilds the adapter over all of Utilities.largeFiles on both views,
			// which resets check_List.
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new MyAdapter11(LargeFiles.this, Utilities.largeFiles);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);

			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(LargeFiles.this, Utilities.largeFiles);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}

		else
			finish();
	}

	/** for nativebanner **/
	private void nativebanner(){
		// The ad view is made visible and given a default request; the listener's callbacks only
		// call the base class.
		NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.nativeadd);
		adView.setVisibility(View.VISIBLE);
		AdRequest request= new AdRequest.Builder().build();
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
	 * Scans off the UI thread into its own list, one root at a time from
	 * Utilities.external_memoryList. onPostExecute replaces the contents of the shared
	 * Utilities.largeFiles with that list, stops the refresh spinner and redraws the rows with one
	 * unchecked flag each.
	 */
	public class DocAsync extends AsyncTask<Void, Void, Void> {
		ArrayList<Bean> found = new ArrayList<>();

		@Override
		protected Void doInBackground(Void... params) {
			// Pointing scanList at this task's list keeps partial results off screen until
			// onPostExecute copies them.
			scanList = found;

			for (int t = 0; t < Utilities.external_memoryList.size(); t++) {

				onCall(Utilities.external_memoryList.get(t).getPath());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			refreshLayout.setRefreshing(false);
			// The shared list is replaced in place, so anything holding Utilities.largeFiles sees
			// the new results.
			Utilities.largeFiles.clear();
			Utilities.largeFiles.addAll(found);
			// A new adapter is set on both views; refreshAdapter then resets the menu and flags.
			adapter = new MyAdapter11(LargeFiles.this, Utilities.largeFiles);
			listView.setAdapter(adapter);
			gridView.setAdapter(adapter);
			refreshAdapter();

		}

	}

}
