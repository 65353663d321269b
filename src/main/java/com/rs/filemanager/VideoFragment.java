/*
 * Shows the videos held in the shared list Utilities.videos as a list or a grid, and lets the user
 * select rows and then delete, share, copy, move, rename, open, favourite or inspect them. The
 * preference "item_type" (1 for list, 2 for grid) picks which view is visible and which row layout
 * MyAdapter inflates. Selection is kept in four parallel structures: check_List holds one flag per
 * shown row, and checked_Path, checked_Position and checkedbean hold the chosen rows in the order
 * they were picked. Copy and move go through a folder-picker dialog (copyTo, DialogAdaper) and
 * then the Copy task on a background thread. VideosAsync refills the shared list from MediaStore
 * on refresh. Most actions read the menu field, which is set only once onCreateOptionsMenu has
 * run.
 */
package com.rs.filemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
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
 * Activity for the video list. Each new MyAdapter replaces the contents of the outer files_list
 * and check_List, so only the most recently built adapter's rows are live. Every action handler
 * reads that adapter's rows by position.
 */
@SuppressLint("ValidFragment")
public class VideoFragment extends AppCompatActivity {
	GridView gridView;
	ListView listView;

	SwipeRefreshLayout refreshLayout;

	RelativeLayout mainLayout,homerel;
	MyAdapter adapter;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Rows the current adapter shows. The MyAdapter constructor clears this list and refills it
	 * from the list it is given, so after a search it holds only the matches.
	 */
	ArrayList<Bean> files_list = new ArrayList<Bean>();
	/**
	 * One flag per row index, true when that row is selected. getView reads it at each position,
	 * so it needs at least as many entries as files_list has rows.
	 */
	ArrayList<Boolean> check_List;
	/**
	 * Absolute paths of the selected rows, in the order they were picked. Share, delete, copy,
	 * rename, open-as, favourite and properties all read it, and most of them clear it afterwards.
	 */
	ArrayList<String> checked_Path;
	/**
	 * Row indices of the selection. Entries are removed by value, so each index appears at most
	 * once as long as toggling stays paired.
	 */
	ArrayList<Integer> checked_Position;
	/**
	 * Bean objects of the selection. Delete, move and rename use them to find the matching rows in
	 * Utilities.videos and files_list.
	 */
	ArrayList<Bean> checkedbean;
	ConnectionFinder connectionFinder;
	boolean isnet;
	ImageView backImage;
	TextView file_name;
	TextView sub_title;
	ListView copyListView;
	EditText searchEditText;
	int height;
	Context context;
	ImageLoader imageLoader;
	DisplayImageOptions displayImageOptions;
	/**
	 * True while a copy may continue. The progress dialog's Cancel button sets it false, which
	 * stops the loop before the next item and skips the deletes of a move.
	 */
	boolean copy_bool;
	/**
	 * Destination folder of the picker. It is an empty string while the picker lists the storage
	 * roots, and enterinto, back and new_folder update it.
	 */
	String copyPath;
	/**
	 * Depth of the folder picker below the storage-root list. It is reset to 0 each time copyTo
	 * opens the dialog.
	 */
	int entercount;
	InputStream in;
	SeekBar copyBar, copyBarCount;
	TextView copyFilesCount, from, to, copyRate;
	/**
	 * Progress state for the file being copied: its size in bytes, one hundredth of that size, and
	 * the bytes written so far. The percentage is calculate / copy_fileSize1percent.
	 */
	long copy_fileSize, copy_fileSize1percent, calculate;
	/**
	 * files_count is the number of top-level items the running Copy has started. files and folders
	 * are counters that findItems fills for the properties dialog.
	 */
	int files_count,files,folders;
	/**
	 * Byte total summed by findItems and by properties. Callers set it to 0 before counting.
	 */
	long fileSize;
	/**
	 * Unit string written by formatSize beside the number it returns. It must be read right after
	 * that call.
	 */
	String unit;

	String path;

	Menu menu;
	Button cut, copy, delete, search, share, check_X;
	Button list_grid,homebtn,listgridbtn,devider;
	int width;
	View view;

	/**
	 * check_bool marks selection mode, searchBool marks an open search box, and optionmenu makes
	 * the first menu setup run once. move_bool chooses move over copy for the next Copy.
	 */
	boolean image_bool = true;
	boolean check_bool = false;
	boolean searchBool = false;
	boolean optionmenu = false;
	boolean move_bool = false;
	// set when an item fails to copy; the sources of a move are then kept
	boolean failed;
	private Toolbar toolbar;

	/**
	 * Builds the screen from Utilities.videos as it already stands; nothing here queries the media
	 * store. The list shows whatever the shared list holds until a refresh runs VideosAsync.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_listview);
		context = this;
		// Screen size in pixels. Icon, button and dialog sizes below are fractions of it.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The shared list is emptied first, because VideosAsync appends what it finds
				// instead of replacing the list. The rows stay empty until its onPostExecute runs.
				Utilities.videos.clear();
				adapter.notifyDataSetChanged();
				refreshLayout.setRefreshing(true);
				new VideosAsync().execute();
			}
		});

		connectionFinder = new ConnectionFinder(this);
		// The ad view is loaded only when a connection is reported; otherwise it keeps its layout
		// visibility.
		isnet = connectionFinder.isConnectingToInternet();
		if (isnet) {
			nativebanner();
		}
		/***************toolbar*******************/
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		// Requests a fresh options menu. The menu field is filled only when onCreateOptionsMenu
		// runs, which the actions that touch menu items depend on.
		invalidateOptionsMenu();
		checked_Path = new ArrayList<String>();
		check_List = new ArrayList<Boolean>();
		checked_Position = new ArrayList<Integer>();
		checkedbean = new ArrayList<Bean>();
		checked_Path.clear();
		checked_Position.clear();
		// Private per-package preferences. Only "item_type" and "applydarkToggle" are read in this
		// activity.
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		editor = preferences.edit();
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		// A background bitmap takes precedence over the dark and normal background colours.
		// getView checks the same two settings to choose row colours.
		if (Utilities.backgroundBitmap != null) {
			ImageView imageView = (ImageView) findViewById(R.id.backImage);
			imageView.setImageBitmap(Utilities.backgroundBitmap);
		}
		else if (preferences.getBoolean("applydarkToggle", false)) {
			mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
		} else
			mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));

		listView = (ListView) findViewById(R.id.listView_file);
		gridView = (GridView) findViewById(R.id.gridView_files);

		cut = (Button) findViewById(R.id.cut_sep);
		copy = (Button) findViewById(R.id.copy_sep);
		delete = (Button) findViewById(R.id.delete);
		search = (Button) findViewById(R.id.search);
		share = (Button) findViewById(R.id.share);
		check_X = (Button) findViewById(R.id.X);

		list_grid = (Button) findViewById(R.id.list_grid_sep);
		searchEditText = (EditText) findViewById(R.id.searchEdit);

		file_name=(TextView)findViewById(R.id.file_name);
		file_name.setText("Videos");
		// The search button is a square of one fifteenth of the screen width, for example 72 px on
		// a 1080 px wide screen.
		search.getLayoutParams().height=width / 15;
		search.getLayoutParams().width=width / 15;
		search.setBackgroundResource(R.drawable.search);
		homerel=(RelativeLayout)findViewById(R.id.homerel);
		homebtn=(Button)findViewById(R.id.homebutton);
		listgridbtn=(Button)findViewById(R.id.listgridbtn);

		// Header height is one twelfth of the screen height, and each header button is a square of
		// one twenty-fifth. On a 1920 px tall screen that gives 160 px and 76 px.
		homerel.getLayoutParams().height=(height)/12;
		android.view.ViewGroup.LayoutParams homepParams = homebtn.getLayoutParams();
		homepParams.width = (height)/25;
		homepParams.height=(height)/25;
		android.view.ViewGroup.LayoutParams listgParams = listgridbtn.getLayoutParams();
		listgParams.width = (height)/25;
		listgParams.height=(height)/25;
		devider=(Button)findViewById(R.id.devider);
		android.view.ViewGroup.LayoutParams deviderParams = devider.getLayoutParams();
		deviderParams.width = (height)/25;
		deviderParams.height=(height)/25;
		sub_title = (TextView) findViewById(R.id.sub_title);
		sub_title.setText("Videos");
		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// With list mode stored, the toggle shows list_icon, and the click handler below switches
		// it to grid_icon when it moves to grid.
		int listGridcheck=preferences.getInt("item_type", 1);
		if(listGridcheck==1) {
			listgridbtn.setBackgroundResource(R.drawable.list_icon);

		}
		else
		{
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}
		listgridbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between list and grid and saves the choice with commit. It then builds a
				// new adapter over the full shared list, because getView inflates a row layout
				// only for a new view, and an existing adapter would reuse rows of the old layout.
				// Building that adapter also drops any search filter and resets check_List to all
				// false.
				int x=preferences.getInt("item_type", 1);
				if(x==1)
				{
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// Only the view being shown gets the new adapter here; the hidden view keeps
					// its previous adapter.
					adapter= new MyAdapter(VideoFragment.this, Utilities.videos);
					gridView.setAdapter(adapter);
				}
				else
				{
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter= new MyAdapter(VideoFragment.this, Utilities.videos);
					listView.setAdapter(adapter);
				}
			}
		});


		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				file_name.setVisibility(View.GONE);
				searchBool = true;
				searchEditText.setVisibility(View.VISIBLE);
				searchEditText.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				searchEditText.requestFocus();
				search.setVisibility(View.GONE);
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Filters on each edit. The lowercased text is matched as a substring of the
				// lowercased full path, not only the name, so "cam" matches
				// "/sdcard/DCIM/Camera/a.mp4". Empty text matches every video.
				ArrayList<Bean> filelist1 = new ArrayList<Bean>();
				String searchBox = s.toString().toLowerCase();
				for (int i = 0; i < Utilities.videos.size(); i++) {
					String file_name = Utilities.videos.get(i).getPath().toLowerCase();
					if (file_name.contains(searchBox)) {
						filelist1.add(Utilities.videos.get(i));
					}
				}
				// A new adapter is built for each keystroke, so files_list becomes the filtered
				// rows and check_List is reset to that count. Row positions from then on refer to
				// the filtered list. The else branch's default of 0 matters only when the key is
				// stored with another value.
				if (preferences.getInt("item_type", 1) == 1) {
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					adapter = new MyAdapter(VideoFragment.this, filelist1);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				} else if (preferences.getInt("item_type", 0) == 2) {
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter(VideoFragment.this, filelist1);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}
			}
		});
		imageLoader = ImageLoader.getInstance();
		// Every state (loading, failed, no URI) shows videoicon, and memory and disk caching are
		// off for these options. The configuration also sets cache sizes of 50 MB and five loader
		// threads on the shared ImageLoader instance.
		displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.videoicon).showImageOnFail(R.drawable.videoicon).showImageOnLoading(R.drawable.videoicon).cacheInMemory(false).cacheOnDisk(false).build();
		ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(displayImageOptions).memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs().build();
		imageLoader.init(loaderConfiguration);

		// Cut and copy share copyTo. move_bool is set first because the Copy task reads it when it
		// finishes, to decide whether the sources are deleted.
		cut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool = true;
				copyTo();
			}
		});
		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool = false;
				copyTo();
			}
		});
		// Sends every selected path as a file URI in one ACTION_SEND_MULTIPLE intent. This button
		// leaves the selection in place, unlike share() from the menu.
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checked_Path.size() != 0) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					// The path list is also put under EXTRA_SUBJECT.
					intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
					intent.setType("*/*");
					ArrayList<Uri> send_files = new ArrayList<Uri>();
					for (String s : checked_Path) {
						File f = new File(s);
						Uri uri = Uri.fromFile(f);
						send_files.add(uri);

					}
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
					startActivity(intent);

				} else
					Toast.makeText(VideoFragment.this, "No files selected", Toast.LENGTH_SHORT).show();

			}
		});

		// Deletes each selected path and tells the media scanner about each one. It then drops the
		// selected beans from both the shared list and the shown list.
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checked_Path.size() == 0)
					Toast.makeText(VideoFragment.this, "No files selected", Toast.LENGTH_SHORT).show();
				else {
					check_List.clear();
					for (String ss : checked_Path) {
						File f = new File(ss);
						f.delete();
						// The return value of delete is not checked, so a row is removed from the
						// list whether or not the file went away.
						update(f);
					}

					for (int i = 0; i < checkedbean.size(); i++) {

						Utilities.videos.remove(checkedbean.get(i));
						files_list.remove(checkedbean.get(i));
					}

					checked_Path.clear();
					checked_Position.clear();
					checkedbean.clear();
					check_bool = false;
					// check_List is rebuilt with one false entry for each item in
					// Utilities.videos. The other rows keep their order, so positions shift down
					// past each removed row.
					for (int t = 0; t < Utilities.videos.size(); t++)
						check_List.add(false);

					if (preferences.getInt("item_type", 1) == 1)
						listView.invalidateViews();
					else
						gridView.invalidateViews();

					adapter.notifyDataSetChanged();
					delete.setVisibility(View.GONE);
					sub_title.setVisibility(View.VISIBLE);
				}
			}
		});

		// Leaves selection mode. The selection lists and check_bool are reset, the action buttons
		// are hidden, and every row flag is set to false without changing the list size.
		check_X.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
				check_bool = false;
				check_X.setVisibility(View.GONE);
				cut.setVisibility(View.GONE);
				copy.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);

				for (int t = 0; t < check_List.size(); t++)
					check_List.set(t, false);

				if (preferences.getInt("item_type", 1) == 1)
					listView.invalidateViews();
				else
					gridView.invalidateViews();
			}
		});
		// Offers "list" or "grid". The chosen label is compared with == against the same literal
		// objects held in cr, so it matches by identity. The preference is saved, and the view
		// matching the previous type is redrawn.
		list_grid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(VideoFragment.this);
				final CharSequence[] cr = {"list", "grid"};
				builder.setItems(cr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int x;
						if (cr[which] == "list") {
							x = preferences.getInt("item_type", 1);
							editor.putInt("item_type", 1);
							editor.commit();
							gridView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							if (x == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
						} else if (cr[which] == "grid") {
							x = preferences.getInt("item_type", 1);
							editor.putInt("item_type", 2);
							editor.commit();
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							if (x == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
						}
					}
				});
				builder.show();
			}
		});


		// First display over the shared list. Any exception while building the adapter is ignored,
		// which leaves both views without an adapter.
		try {
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new MyAdapter(VideoFragment.this, Utilities.videos);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter(VideoFragment.this, Utilities.videos);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		} catch (Exception e) {}
	}

	/**
	 * Holder for the child views of one row, stored as the row's tag. The constructor ignores its
	 * arguments; getView fills the fields.
	 */
	class Initilize {
		TextView file_name_tv;
		ImageView imageView;
		CheckBox Seperate_checkBox;
		LinearLayout viewLayout;

		public Initilize(View view, int i) {
		}
	}

	/**
	 * Adapter over the outer files_list. Its rows and selection flags are shared with the
	 * activity, so the handlers outside can read a row by position.
	 */
	protected class MyAdapter extends BaseAdapter {
		Context context;

		LayoutInflater inflater;
		Initilize initilize;
		View view;

		/**
		 * Copies the given list into files_list and gives check_List one false flag per item. For
		 * example, three videos produce three rows, none selected.
		 */
		public MyAdapter(VideoFragment videoFragment,ArrayList<Bean> videos) {
			files_list.clear();
			files_list.addAll(videos);
			this.context = videoFragment;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			check_List.clear();
			for (int tn = 0; tn < videos.size(); tn++)
				check_List.add(false);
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
			// Every row reports id 0, so the adapter does not distinguish rows by id.
			return 0;
		}

		/**
		 * Reuses the holder of a recycled view, or inflates the list or grid row and sizes its
		 * icon to one sixth of the screen width (180 px at 1080 px). The checkbox, its visibility
		 * and the row colour come from check_List and check_bool. The thumbnail is requested as a
		 * file URI of the video's path.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			view = arg1;
			if (view == null) {
				initilize = new Initilize(view, preferences.getInt("item_type", 1));
				if (preferences.getInt("item_type", 1) == 1) {
					view = inflater.inflate(R.layout.custome_list, arg2, false);
					initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
				}
				else if (preferences.getInt("item_type", 0) == 2) {
					view = inflater.inflate(R.layout.custome_gridview, arg2, false);
					initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
				}

				initilize.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
				initilize.imageView = (ImageView) view.findViewById(R.id.imageView1);
				ViewGroup.LayoutParams iv_params = initilize.imageView.getLayoutParams();
				iv_params.width = width / 6;
				iv_params.height = width / 6;

				if (preferences.getBoolean("applydarkToggle", false)) {
					initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
				}
				view.setTag(initilize);
			} else {
				initilize = (Initilize) view.getTag();
			}

			// The state is set on each bind because a recycled row still carries the previous
			// row's checkbox state.
			initilize.Seperate_checkBox.setChecked(check_List.get(position));

			if (check_bool)
				initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
			else
				initilize.Seperate_checkBox.setVisibility(View.GONE);

			// A selected row is grey. Otherwise it is white only when there is no background
			// bitmap and the dark toggle is off, and transparent in every other case so the
			// background shows through.
			if (check_List.get(position))
				initilize.viewLayout.setBackgroundColor(Color.GRAY);
			else {
				if (Utilities.backgroundBitmap == null && !preferences.getBoolean("applydarkToggle", false)) {
					initilize.viewLayout.setBackgroundColor(Color.WHITE);
				} else {
					initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			initilize.file_name_tv.setText("" + files_list.get(position).getFileName());

			imageLoader.displayImage("file:///" + files_list.get(position).getPath(), initilize.imageView, null, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String uri, View view) {
				}
				@Override
				public void onLoadingFailed(String uri, View view, FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
				}

				@Override
				public void onLoadingCancelled(String uri, View view) {
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
				}
			});
			// A checkbox tap toggles the row exactly as a row tap does in selection mode. The
			// position is the one captured when the row was bound.
			initilize.Seperate_checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// checked_Path and checkedbean both take the row shown at this position.
					boolean b = check_List.get(position);
					if (b) {
						checked_Path.remove(files_list.get(position).getPath());
						check_List.set(position, false);
						// The Integer is boxed so that remove(Object) runs. With position 3, this
						// removes the value 3 from checked_Position, not the fourth entry.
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
			// Enters selection mode on the first long press. It hides the browsing menu items,
			// shows the selection items and marks the pressed row as the first selection. While
			// already in selection mode it only shows the action buttons again, without toggling
			// the row.
			view.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {

                    	delete.setVisibility(View.VISIBLE);
						check_X.setVisibility(View.VISIBLE);
						cut.setVisibility(View.VISIBLE);
						copy.setVisibility(View.VISIBLE);
						share.setVisibility(View.VISIBLE);
                    if (!check_bool) {
                        file_name.setVisibility(View.GONE);
						// This uses the menu saved by onCreateOptionsMenu.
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
                        if (preferences.getInt("item_type", 1) == 1)
                            listView.invalidateViews();
                        else
                            gridView.invalidateViews();
                    }

					// The long press is consumed, so no click follows on release.
					return true;

				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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
					} else {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						File file = new File(files_list.get(position).getPath());
						intent.setDataAndType(Uri.fromFile(file), "video/*");
						startActivity(intent);
					}
				}
			});
			return view;
		}
	}

	/**
	 * Inflates item_menu on each call and keeps it in menu for later visibility changes. The
	 * browsing set of visible items is applied only the first time; later calls show the items as
	 * item_menu declares them.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		getMenuInflater().inflate(R.menu.item_menu, menu1);
		menu = menu1;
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

	/**
	 * Decides between clearing and selecting all. forSelect stays true only when every flag in
	 * check_List is true and the list is not empty. For example, [true, true] clears the
	 * selection, while [true, false], [false, false] and an empty list select every shown row.
	 */
	private void selectUnSelectAll() {
		boolean forSelect = false;
		boolean forUnSelect = false;
		for (int i = 0; i < check_List.size(); i++) {
			if (check_List.get(i)) {
				forSelect = true;
			} else {
				forUnSelect = true;
			}

			// A mix of true and false stops the scan early and counts as "not all selected".
			if (forSelect == true && forUnSelect == true) {
				forSelect = false;
				break;
			}
		}

		if (forSelect) {
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			// The loops run over the rows shown.
			for (int i = 0; i < files_list.size(); i++) {
				check_List.set(i, false);
			}

		} else {
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			// Selecting all rebuilds the three selection lists in row order, so checked_Path lines
			// up with files_list.
			for (int i = 0; i < files_list.size(); i++) {
				check_List.set(i, true);
				checked_Path.add(files_list.get(i).getPath());
				checked_Position.add(i);
				checkedbean.add(files_list.get(i));
			}
		}
		if(preferences.getInt("item_type", 1) == 1 ){
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}else{
			adapter.notifyDataSetChanged();
			gridView.invalidateViews();
		}

	}

	/**
	 * Routes each menu item to its action. Refresh clears the shared list and reloads it as the
	 * swipe does, but without the spinner. History, paste, new, sort, ringtone and wallpaper do
	 * nothing here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int id = item.getItemId();
		if (id == R.id.menuhistory) {
		} else if (id == R.id.menurename) {
			rename();
		} else if (id == R.id.menufavorate) {
			addfavorate();
		} else if (id == R.id.menuopenas) {
			openas();
		} else if (id == R.id.menusetringtone || id == R.id.menusetwallpaper) {

		} else if (id == R.id.menupaste) {
		} else if (id == R.id.menuview) {
			list_grid();
		} else if (id == R.id.menucut) {
			move_bool = true;
			copyTo();
		} else if (id == R.id.menucopy) {
			move_bool = false;
			copyTo();
		} else if (id == R.id.menunew) {

		} else if (id == R.id.menurefresh) {
			Utilities.videos.clear();
			adapter.notifyDataSetChanged();
			new VideosAsync().execute();
		} else if (id == R.id.menushare) {
			share();
		} else if (id == R.id.menuproperties) {
			properties();
		} else if (id == R.id.menusortby) {

		} else if (id == R.id.menuselect_All) {
			selectUnSelectAll();
		}
		return true;
	}

	/**
	 * Creates a folder named by the user inside copyPath. It then lists copyPath's subfolders
	 * again in the picker, so the new folder appears. If a folder of that name already exists,
	 * only a message is shown.
	 */
	void new_folder() {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);

		final EditText editText = (EditText) dialog.findViewById(R.id.editText1);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (editText.getText().toString().trim().equals(""))
					Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();
				else {
					String f_name = editText.getText().toString().trim();
					File file = new File(copyPath + "/" + f_name);
					if (file.isDirectory()) {
						Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", 1000).show();
					} else {
						try {
							boolean bb = file.mkdir();
							if (!bb) {
								Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
						}

						// Inside a folder the picker is refilled from disk. At the storage-root
						// level the root list is shown again instead.
						if (copyPath != null && !copyPath.isEmpty()) {
							try {
								File f = new File(copyPath);
								File[] listf = f.listFiles();
								// folders first
								Arrays.sort(listf, new Comparator<File>() {
									@Override
									public int compare(File f1, File f2) {
										// Folders sort before files, and only the sign matters: a
										// folder against a file gives -2, a file against a folder
										// gives 2, and two of the same kind give 0. Only folders
										// are kept below.
										return (f1.isDirectory() == f2.isDirectory() ? 0 : (f1.isDirectory() && !f2.isDirectory() ? -2 : 2));
									}
								});
								ArrayList<Bean> files_list = new ArrayList<Bean>();
								Bean bean = null;
								for (int i = 0; i < listf.length; i++) {
									if (listf[i].isDirectory()) {
										bean = new Bean();
										bean.setFileName(listf[i].getName());
										bean.setPath(listf[i].toString());
										files_list.add(bean);
									}
								}
								DialogAdaper adaper = new DialogAdaper(files_list);
								copyListView.setAdapter(adaper);
								dialog.dismiss();
							} catch (Exception e) {
								Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
						} else {
							DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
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
	 * Opens the destination picker for the current selection. refreshAdapter is called first,
	 * which leaves selection mode and resets check_List, but it does not empty checked_Path or
	 * checkedbean; the Copy task reads those when OK is pressed.
	 */
	private void copyTo() {
		if (checked_Path.size() > 0) {
			copy_bool = true;

			refreshAdapter();

			// copyPath "" together with entercount 0 means the picker is at the storage-root list.
			copyPath = "";
			entercount = 0;

			final Dialog dialog = new Dialog(context);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.copy_layout);

			RelativeLayout lineardialog = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
			android.view.ViewGroup.LayoutParams dialogparams = lineardialog.getLayoutParams();
			// The dialog takes 1/1.2 of the width and 1/1.4 of the height, for example 900 x 1371
			// px on a 1080 x 1920 screen.
			dialogparams.width = (int) (width / 1.2);
			dialogparams.height = (int) (height / 1.4);

			Button okButton = (Button) dialog.findViewById(R.id.click_ok);
			Button cancelButton = (Button) dialog.findViewById(R.id.click_cancel);
			Button backButton = (Button) dialog.findViewById(R.id.back);
			Button newFolder = (Button) dialog.findViewById(R.id.new_folder);

			newFolder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new_folder();
				}
			});
			copyListView = (ListView) dialog.findViewById(R.id.listView1);
			TextView textView = (TextView) dialog.findViewById(R.id.titletext);
			if (move_bool)
				textView.setText("Move To");
			else
				textView.setText("Copy To");

			// OK closes the picker and starts Copy with copyPath as the destination. copy_bool is
			// set to true again so an earlier cancel does not stop this run.
			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					copy_bool = true;
					dialog.cancel();
					new Copy().execute("");

				}
			});
			// Cancel drops the selection, so a later copy has to start a new one.
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					checked_Position.clear();
					checkedbean.clear();
					checked_Path.clear();
				}
			});
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// entercount is how many folders deep the picker is. At 0, back closes the
					// dialog instead of going up; at 1 it lists the storage roots again.
					if (entercount != 0) {
						entercount--;
						if (entercount == 0) {
							copyPath = "";
							copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
							return;
						}
						// Going up one level: copyPath becomes its parent and the parent's
						// subfolders are listed. For example, at depth 2 in /storage/x/Movies,
						// back gives depth 1 and lists /storage/x.
						File f = new File(copyPath);
						File parent_f = new File(f.getParent());
						File[] listf = parent_f.listFiles();
						copyPath = parent_f.getAbsolutePath();
						Arrays.sort(listf, new Comparator<File>() {
							@Override
							public int compare(File f1, File f2) {
								return (f1.isDirectory() == f2.isDirectory() ? 0 : (f1.isDirectory() && !f2.isDirectory() ? -2 : 2));
							}
						});
						ArrayList<Bean> files_list = new ArrayList<Bean>();
						Bean bean = null;
						for (int i = 0; i < listf.length; i++) {
							if (listf[i].isDirectory()) {
								bean = new Bean();
								bean.setFileName(listf[i].getName());
								bean.setPath(listf[i].toString());
								files_list.add(bean);
							}
						}
						DialogAdaper adaper = new DialogAdaper(files_list);
						copyListView.setAdapter(adaper);
					} else
						dialog.cancel();
				}
			});

			DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
			copyListView.setAdapter(adaper);
			dialog.show();
		} else
			Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adapter for the folder picker. It holds its own copy of the given beans and inflates a new
	 * row for each call without reusing views. A tap on a row enters that folder.
	 */
	class DialogAdaper extends BaseAdapter {
		LayoutInflater inflater = null;
		ArrayList<Bean> beanList = new ArrayList<Bean>();

		public DialogAdaper(ArrayList<Bean> files_list) {
			beanList.addAll(files_list);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		/**
		 * Each row shows the folder icon and the bean's name, sized like the main list icons at
		 * one sixth of the screen width.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			view = inflater.inflate(R.layout.custome_list, null);
			TextView file_name = (TextView) view.findViewById(R.id.textView_file);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
			ViewGroup.LayoutParams iv_params = imageView.getLayoutParams();
			iv_params.width = width / 6;
			iv_params.height = width / 6;
			imageView.setBackgroundResource(R.drawable.foldericon1);

			file_name.setText("" + beanList.get(position).getFileName());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					enterinto(new File(beanList.get(position).getPath()));
				}
			});

			return view;
		}

		/**
		 * A folder that cannot be listed is not entered. Sets copyPath, the folder OK copies into;
		 * each entry adds to entercount and the back button takes one off.
		 */
		private void enterinto(File file) {
			File[] listf = file.listFiles();
			if (listf == null)
				return;
			entercount++;
			copyPath = file.getAbsolutePath();
			Arrays.sort(listf, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return (f1.isDirectory() == f2.isDirectory() ? 0 : (f1.isDirectory() && !f2.isDirectory() ? -2 : 2));
				}
			});
			ArrayList<Bean> files_list = new ArrayList<Bean>();
			Bean bean = null;
			for (int i = 0; i < listf.length; i++) {
				if (listf[i].isDirectory()) {
					bean = new Bean();
					bean.setFileName(listf[i].getName());
					bean.setPath(listf[i].toString());
					files_list.add(bean);
				}
			}
			DialogAdaper adaper = new DialogAdaper(files_list);
			copyListView.setAdapter(adaper);
		}
	}

	/**
	 * Copies every path in checked_Path into copyPath; with move_bool set, the sources are deleted
	 * afterwards unless Cancel was tapped or a file failed to copy. Progress is shown in a dialog
	 * the user cannot dismiss by back.
	 */
	class Copy extends AsyncTask<String, Integer, Boolean> {
		Dialog builder;
		Button cancel, hide;
		ArrayList<String> copyList;
		ArrayList<Bean> copyBeans;

		/**
		 * Resets the per-run counters and the failure flag, snapshots the selection and shows the
		 * progress dialog. The bar counting items has its maximum set to the number of selected
		 * paths.
		 */
		@Override
		protected void onPreExecute() {
			files_count = 0;
			failed = false;
			// The task works on its own copy of the selection, so later taps in the list do not
			// change what is copied or deleted.
			copyList = new ArrayList<String>(checked_Path);
			copyBeans = new ArrayList<Bean>(checkedbean);

			builder = new Dialog(VideoFragment.this);
			builder.setCancelable(false);
			builder.setContentView(R.layout.copy_progress);
			if (move_bool)
				builder.setTitle("Files are moving...");
			else
				builder.setTitle("Files are copying..");

			copyFilesCount = (TextView) builder.findViewById(R.id.copyFilesCount);
			from = (TextView) builder.findViewById(R.id.fromMain);
			to = (TextView) builder.findViewById(R.id.toMain);
			copyRate = (TextView) builder.findViewById(R.id.CopyRate);
			copyBar = (SeekBar) builder.findViewById(R.id.seekbarCopy);
			copyBarCount = (SeekBar) builder.findViewById(R.id.seekbarcount);
			cancel = (Button) builder.findViewById(R.id.cancel_copy);
			hide = (Button) builder.findViewById(R.id.HideCopy);

			// Hide only closes the dialog. The task keeps running, and copy_bool stays true, so a
			// move still deletes its sources when it ends.
			hide.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			// Cancel stops the loop before the next item, but the file being copied runs to
			// completion. onPostExecute then skips the deletes of a move and the completion toast.
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					copy_bool = false;
					builder.dismiss();
				}
			});
			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			copyBarCount.setMax(checked_Path.size());
			copyBar.setProgress(0);
			copyRate.setText("0 %");

			builder.show();
			super.onPreExecute();
		}

		/**
		 * Copies each snapshot path in order while copy_bool is true. A folder is recreated under
		 * copyPath under its own name and its contents are copied into it; a file is copied into
		 * copyPath directly. The returned value is always null.
		 */
		@Override
		protected Boolean doInBackground(String... arg0) {
			for (int i = 0; i < copyList.size() && copy_bool; i++) {
				files_count++;
				copyBarCount.setProgress(files_count);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The count is shown as, for example, "2 / 5" for the second of five
						// items.
						copyFilesCount.setText("" + files_count + " / " + copyList.size());
					}
				});
				// The progress counters are reset for each item, so a percentage never carries
				// over from the previous one.
				calculate = 0;
				copy_fileSize = 0;
				copy_fileSize1percent = 0;
				File src_File = new File(copyList.get(i));
				Log.e("", "" + copyList.get(i).toString());
				File dest_File = new File(copyPath);
				try {
					if (src_File.isDirectory()) {
						String str = dest_File.toString() + "/" + src_File.getName();
						File src = new File(str);
						src.mkdir();
						update(src);
						copy(src_File, src);
					} else {
						calculate = 0;
						copy(src_File, dest_File);
					}
				} catch (Exception e) {
					e.printStackTrace();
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
			// For a move, sources are deleted only here, after the copy loop has ended, unless it
			// was cancelled or a file failed to copy.
			if (move_bool && copy_bool && !failed) {
				// The sources are deleted recursively, and each deletion is passed to the media
				// scanner.
				for (int i = 0; i < copyList.size(); i++) {
					File f = new File(copyList.get(i));
					delete(f);
				}
				// The moved files' rows go, as a delete removes them.
				for (int i = 0; i < copyBeans.size(); i++) {
					Utilities.videos.remove(copyBeans.get(i));
					files_list.remove(copyBeans.get(i));
				}
				refreshAdapter();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			} else {
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}

			// All row flags are cleared whatever the outcome, so no row stays grey after the task.
			check_bool = false;
			for (int x = 0; x < check_List.size(); x++)
				check_List.set(x, false);

			// When Cancel was used, the dialog is already dismissed and no toast is shown.
			// Otherwise the message reports a failure first, then a move, then a copy.
			if (copy_bool) {
                if(failed)
                    Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
                else if(move_bool)
                    Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
                else
                    Toast.makeText(getApplicationContext(), "Files copied successfully", 1000).show();

				builder.cancel();
				builder.dismiss();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Deletes depth first: a folder's children are deleted before the folder, so the folder is
	 * empty when its own delete runs. Each removed path is passed to the media scanner.
	 */
	public void delete(File file_dir) {
		if (file_dir.isDirectory()) {
			for (File fl : file_dir.listFiles()) {
				delete(fl);
			}
		}
		file_dir.delete();
		update(file_dir);
	}

	/**
	 * Copies file into the folder dir under the same name, or copies the contents of the folder
	 * file into the folder dir, which must already exist. Exceptions from the folder branch go up
	 * to the caller, while the single-file branch catches its own and sets failed.
	 */
	private void copy(final File file, final File dir) throws IOException {
		if (file.isDirectory()) {
			final File[] list_my = file.listFiles();
			for (int i = 0; i < list_my.length; i++) {
				final int tempIndex = i;
				// calculate is zeroed before each child, so the percentage covers one file at a
				// time.
				calculate = 0;
				if (!list_my[i].isDirectory()) {
					copy_fileSize = list_my[i].length();
					// For a 250,000-byte file one percent is 2,500 bytes, so after 50,000 bytes
					// the bar shows 20.
					copy_fileSize1percent = (copy_fileSize / 100);
					InputStream in = new FileInputStream(list_my[i]);
					final File destFile = new File(dir.toString() + "/" + list_my[i].getName());
					Log.e("", "" + destFile.toString());
					OutputStream out = new FileOutputStream(destFile);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							from.setText("" + list_my[tempIndex].toString());
							to.setText("" + destFile.getParent().toString());
						}
					});
					byte[] buf = new byte[1024];
					int len;
					// Data is streamed through a 1 KB buffer. The bar is set from this background
					// thread, and the label is updated on the UI thread.
					while ((len = in.read(buf)) > 0) {
						calculate += len;
						// files under 100 bytes have no one-percent step
						long temp_perc = copy_fileSize1percent > 0 ? (calculate / copy_fileSize1percent) : 100;
						copyBar.setProgress((int) temp_perc);
						copyBar.setProgress((int) temp_perc);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								copyRate.setText("" + copyBar.getProgress());
							}
						});
						out.write(buf, 0, len);
					}
					update(destFile);
					in.close();
					out.flush();
					out.close();
				} else {
					// A subfolder is created in the destination and filled by recursion, so the
					// tree is copied level by level.
					String str = dir.toString() + "/" + list_my[i].getName();
					Log.e("", "" + str);
					File ff = new File(str);
					ff.mkdir();
					update(ff);
					copy(list_my[i], ff);
				}
			}
		} else {
			// Errors while copying a single file are logged here and not rethrown, so the caller
			// carries on with the next item.
			InputStream in = null;
			OutputStream out = null;
			try {
				copy_fileSize = file.length();
				// The caller resets calculate before this branch runs, so the percentage starts at
				// 0 for this file.
				copy_fileSize1percent = (copy_fileSize / 100);
				in = new FileInputStream(file);
				final File destFile = new File(dir.toString() + "/" + file.getName());
				Log.e("", "" + destFile.toString());
				// Opening a FileOutputStream on the source itself would empty it before it is
				// read. For example, copying /a/v.mp4 into /a stops here with an IOException.
				if (destFile.getCanonicalPath().equals(file.getCanonicalPath())) {
					throw new IOException("Source and destination are the same file: " + destFile);
				}
				out = new FileOutputStream(destFile);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						from.setText("" + file.toString());
						to.setText("" + destFile.getParent().toString());
					}
				});
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					calculate += len;
					long temp_perc = copy_fileSize1percent > 0 ? (calculate / copy_fileSize1percent) : 100;
					copyBar.setProgress((int) temp_perc);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							copyRate.setText("" + copyBar.getProgress());
						}
					});
					out.write(buf, 0, len);
				}
				// The destination is passed to the media scanner only after every byte is written.
				update(destFile);
				out.flush();
			} catch (Exception ee) {
				ee.getMessage();
				Log.e("", "" + ee);
				// a failed item keeps the sources of a move
				failed = true;
			} finally {
				if (in != null) try { in.close(); } catch (IOException e) {}
				if (out != null) try { out.close(); } catch (IOException e) {}
			}

		}
	}

	/**
	 * Broadcasts a scan request for one path so the media store can pick up a new, changed or
	 * removed file.
	 */
	public void update(File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_FINISHED with the given path as its data.
	 */
	public void folderUpdate(File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	/**
	 * Returns the screen to browsing. It applies the browsing menu set, leaves selection mode,
	 * refills check_List with one false flag per shared video, redraws the visible view, shows
	 * search and hides delete. It leaves checked_Path and checkedbean as they are.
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

		for (int t = 0; t < Utilities.videos.size(); t++)
			check_List.add(false);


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

	/**
	 * Renames the single selected file in its own folder. More or fewer selected paths only
	 * produce a message.
	 */
	public void rename() {
		if (checked_Path.size() == 0)
			Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();
		else if (checked_Path.size() > 1)
			Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", 1000).show();
		else {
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

			check_bool = false;
			listView.setVisibility(preferences.getInt("item_type", 1) == 1 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			gridView.setVisibility(preferences.getInt("item_type", 1) == 2 ? View.VISIBLE : View.GONE);
			gridView.invalidateViews();

			adapter.notifyDataSetChanged();
			final Dialog renameDialog = new Dialog(this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);
			final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);
			renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// The path and bean are kept in finals because the selection lists are emptied right
			// after the dialog is set up, before OK can be pressed.
			final String renmeFile = checked_Path.get(0);
			final Bean renameBean = checkedbean.get(0);
			File file = new File(renmeFile);
			renameEdit.setText("" + file.getName());
			// The initial selection covers the name without its extension. For "clip.mp4" the dot
			// is at 4, so "clip" is selected; "notes" and ".hidden" have the whole name selected.
			int dotIndex = file.getName().lastIndexOf(".");
			if (dotIndex == 0 || dotIndex == -1)
				renameEdit.setSelection(0, file.getName().length());
			else
				renameEdit.setSelection(0, file.getName().length() - (file.getName().length() - dotIndex));
			Button rename_Cancel = (Button) renameDialog.findViewById(R.id.rename_cancel);
			Button rename_Ok = (Button) renameDialog.findViewById(R.id.rename_ok);
			rename_Cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					renameDialog.dismiss();
				}
			});
			rename_Ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (renameEdit.getText().toString().trim().equals(""))
						Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();
					else {
						String string = renameEdit.getText().toString().trim();
						File from = new File(renmeFile);
						String toFileString = from.getParent();
						toFileString = toFileString + "/" + string;
						File to = new File(toFileString);
						if (from.renameTo(to)) {
							Toast.makeText(getApplicationContext(), "Rename successfully", 1000).show();
							// The replacement bean uses the full new path as both its name and its
							// path. It replaces the old bean in both lists at the index indexOf
							// finds, and a missing one is skipped.
							Bean b = new Bean();
							b.setFileName(toFileString);
							b.setPath(toFileString);
							int videoIndex = Utilities.videos.indexOf(renameBean);
							if (videoIndex >= 0)
								Utilities.videos.set(videoIndex, b);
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

							if (preferences.getInt("item_type", 1) == 1)
								listView.invalidateViews();
							else
								gridView.invalidateViews();

							renameDialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(), "Rename failed", 1000).show();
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

	public void openas() {
		if (checked_Path.size() != 1)
			Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();
		else {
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

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(checked_Path.get(0))), "*/*");
			startActivity(intent);

			search.setVisibility(View.VISIBLE);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool = false;
			for (int x = 0; x < check_List.size(); x++)
				check_List.set(x, false);

			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
	}

	/**
	 * Sends the selected files in one ACTION_SEND_MULTIPLE intent and then leaves selection mode.
	 * The intent already holds its own list of URIs when the selection is cleared.
	 */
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
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
			intent.setType("*/*");
			ArrayList<Uri> send_files = new ArrayList<Uri>();
			for (String s : checked_Path) {
				File f = new File(s);
				Uri uri = Uri.fromFile(f);
				send_files.add(uri);
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
			startActivity(intent);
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
			Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
	}

	/**
	 * Menu version of the list/grid picker. It differs from the button version by notifying the
	 * adapter before redrawing.
	 */
	void list_grid() {
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoFragment.this);
		final CharSequence[] cr = {"list", "grid"};
		builder.setItems(cr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int x;
				if (cr[which] == "list") {

					x = preferences.getInt("item_type", 1);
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

					x = preferences.getInt("item_type", 1);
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
		});
		builder.show();
	}

	/**
	 * Passes the selected paths to FavarateDB.insert, then clears the selection and redraws both
	 * views.
	 */
	private void addfavorate() {
		if (checked_Path.size() == 0)
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
		else {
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

			FavarateDB db = new FavarateDB(this);
			db.insert(checked_Path);

			for (int i = 0; i < check_List.size(); i++)
				check_List.set(i, false);

			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();

			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			gridView.invalidateViews();
		}
	}

	/**
	 * Shows a properties dialog. For one path it shows name, parent, modified time, type, icon and
	 * size; for several it shows the first path's parent, totals and size. Any exception falls
	 * through to the catch, which resets the screen and reports the file as unreadable.
	 */
	@SuppressLint("NewApi")
	public void properties() {
		try {
			if (checked_Path.size() != 0) {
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
				if (checked_Path.size() == 1) {
					dialog.setContentView(R.layout.properties_dialog);
					Button propCancel = (Button) dialog.findViewById(R.id.propCancel);
					Button propPathCopy = (Button) dialog.findViewById(R.id.propPathButton);
					final ImageView propIcon = (ImageView) dialog.findViewById(R.id.properties_Ficon);
					TextView propFname = (TextView) dialog.findViewById(R.id.properties_Fname);

					TextView propTypeMain = (TextView) dialog.findViewById(R.id.propTypeMain);
					TextView propPath = (TextView) dialog.findViewById(R.id.proppathMain);
					TextView propContainsMain = (TextView) dialog.findViewById(R.id.propContainsMain);
					TextView propUsed = (TextView) dialog.findViewById(R.id.propUsedMain);
					TextView propModified = (TextView) dialog.findViewById(R.id.propModifiedMain);
					// Textview
					File f = new File(checked_Path.get(0));
					propFname.setText("" + f.getName());
					SpannableString underlinedParent = new SpannableString("" + f.getParent());
					underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
					propPath.setText(underlinedParent);

					// The modification time is formatted with the default locale's date-and-time
					// style.
					Date date = new Date(f.lastModified());
					DateFormat data = DateFormat.getDateTimeInstance();
					String retrive_date = data.format(date);
					propModified.setText("" + retrive_date);

					if (f.isDirectory()) {
						// folder
						files = 0;
						folders = 0;
						propTypeMain.setText("Folder");
						fileSize = 0;
						findItems(f);

						propContainsMain.setText("" + files + " Files" + " , " + folders + " Folders");
						propIcon.setImageResource(R.drawable.foldericon1);
						// formatSize returns the scaled number and leaves the unit in unit.
						float memory = formatSize(fileSize);
						DecimalFormat format1 = new DecimalFormat("##.##");
						propUsed.setText(format1.format(memory) + " " + unit);

					} else {

						propTypeMain.setText("File");
						propContainsMain.setText("1 File");

						String getFileName = f.getName().toLowerCase();

						if (getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg") || getFileName.endsWith(".png")) {
							try {
								// Image files get a 60 x 60 thumbnail decoded from the file. Audio
								// files show their embedded picture if they have one, and video
								// files show a micro thumbnail.
								Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
								propIcon.setImageBitmap(ThumbImage);
							} catch (Exception e) {
							}
						} else if (getFileName.endsWith(".mp3") || getFileName.endsWith(".amr") || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg")) {
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							Bitmap bitmap = null;
							BitmapFactory.Options options = new BitmapFactory.Options();
							retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
							byte[] bite = retriever.getEmbeddedPicture();
							if (bite != null) {
								bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
								propIcon.setImageBitmap(bitmap);
							} else
								propIcon.setImageResource(R.drawable.audio1);
						} else if (getFileName.endsWith(".mp4") || getFileName.endsWith(".mkv") || getFileName.endsWith(".3gp") || getFileName.endsWith(".avi")) {
							Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(), MediaStore.Video.Thumbnails.MICRO_KIND);
							propIcon.setImageBitmap(curThumb);
						} else if (getFileName.endsWith(".apk")) {
							try {
								PackageManager pm = getPackageManager();
								PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);
								// Both source paths are pointed at the archive so loadIcon can
								// read the icon from the APK itself. Any failure shows the
								// launcher icon instead.
								pi.applicationInfo.sourceDir = f.getAbsolutePath();
								pi.applicationInfo.publicSourceDir = f.getAbsolutePath();
								Drawable drawable = pi.applicationInfo.loadIcon(pm);
								propIcon.setImageDrawable(drawable);
							} catch (Exception e) {
								propIcon.setImageResource(R.drawable.ic_launcher);
							}
						} else
							propIcon.setImageResource(R.drawable.unknownfile);

						// This local fileLength holds the byte count; the unit written by formatSize is
						// read through this.unit.
						long fileLength = f.length();
						Log.e("", "" + fileLength);
						float memory = formatSize(fileLength);
						DecimalFormat format1 = new DecimalFormat("##.##");
						propUsed.setText(format1.format(memory) + " " + this.unit);
					}

					// button
					propPathCopy.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							// The full path of f goes to the clipboard as plain text.
							ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clipData = ClipData.newPlainText("", "" + f);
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

				} else {
					dialog.setContentView(R.layout.properties_multiple);
					Button promCopy = (Button) dialog.findViewById(R.id.promCopy);
					Button promCancel = (Button) dialog.findViewById(R.id.promCancel);

					TextView promPath = (TextView) dialog.findViewById(R.id.promPathMain);
					TextView promContains = (TextView) dialog.findViewById(R.id.proMContains);
					TextView promSize = (TextView) dialog.findViewById(R.id.proMSizeMain);

					ImageView multple_files = (ImageView) dialog.findViewById(R.id.promIcon);
					android.view.ViewGroup.LayoutParams multiParams = multple_files.getLayoutParams();
					multiParams.width = width / 8;
					multiParams.height = width / 8;

					File f = new File(checked_Path.get(0));
					promPath.setText("" + f.getParent());

					folders = 0;
					files = 0;
					fileSize = 0;
					// Selected files count directly, while selected folders add everything below
					// them through findItems. The selected folders themselves are not counted. For
					// example, one file plus one folder holding two files gives "3 Files , 0
					// Folders".
					for (int t = 0; t < checked_Path.size(); t++) {
						File ff = new File(checked_Path.get(t));
						if (ff.isDirectory()) {
							findItems(ff);
						} else {
							files++;
							fileSize += ff.length();
						}
					}

					promContains.setText("" + files + " Files" + " , " + folders + " Folders");

					float memory = formatSize(fileSize);
					DecimalFormat format1 = new DecimalFormat("##.##");
					promSize.setText(format1.format(memory) + " " + unit);

					promCopy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clipData = ClipData.newPlainText("", "" + f.getParent());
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
				// The dialog is shown before the selection is cleared. Its button handlers keep
				// their own reference to f, so clearing does not affect them.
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
			} else
				Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
		} catch (Exception e) {
			refreshAdapter();
			Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();
		}
	}

	/**
	 * Walks the tree recursively, adding to files, folders and fileSize. Callers zero those fields
	 * first. For example, a folder holding one subfolder with two 1,000-byte files adds 1 folder,
	 * 2 files and 2,000 bytes.
	 */
	private void findItems(File f) {
		File[] listF = f.listFiles();
		for (int i = 0; i < listF.length; i++) {

			if (listF[i].isDirectory()) {
				folders++;
				findItems(listF[i]);
			} else {
				files++;
				fileSize += listF[i].length();
			}
		}
	}

	/**
	 * Divides by 1024 until the value is below 1024 or reaches GB, and writes the unit into unit;
	 * a size under 1024 stays in B. For example, 5,242,880 becomes 5,120 KB and then 5
	 * MB, and 1,536 becomes 1.5 KB; "##.##" prints at most two decimals.
	 */
	public float formatSize(long size) {
		float flo = (float) size;
		unit = "B";
		if (flo >= 1024) {
			unit = "KB";
			flo = flo / 1024;
			if (flo >= 1024) {
				unit = "MB";
				flo = flo / 1024;
				// GB is the largest unit, so 2,199,023,255,552 bytes comes out as 2048 GB.
				if (flo >= 1024) {
					unit = "GB";
					flo = flo / 1024;
				}
			}
		}
		return flo;
	}


	/**
	 * Back first leaves selection mode, then closes search, and only then finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (!check_bool && !searchBool) {
			finish();
		} else {
			if (check_bool) {
				file_name.setVisibility(View.VISIBLE);
				// As X does, the selection lists are emptied and the selection buttons hidden.
				check_X.performClick();
				refreshAdapter();
			}
			else if (searchBool) {
				file_name.setVisibility(View.VISIBLE);
				searchBool = false;
				searchEditText.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);

				if (preferences.getInt("item_type", 1) == 1) {
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					// Closing search rebuilds the adapter over the full shared list, which
					// restores every row and resets check_List.
					adapter = new MyAdapter(VideoFragment.this, Utilities.videos);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				} else if (preferences.getInt("item_type", 0) == 2) {
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter(VideoFragment.this, Utilities.videos);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}
			}
			else
				finish();
		}
	}


	/**
	 * Shows the native ad view and starts an ad request. The listener only passes each event to
	 * the superclass.
	 */
	private void nativebanner() {
		NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.nativeadd);
		adView.setVisibility(View.VISIBLE);
		AdRequest request = new AdRequest.Builder().build();
		// Start loading the ad in the background.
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


	/**
	 * Reads every video known to the external MediaStore on a background thread, using TITLE as
	 * the name and DATA as the path. Results collect in found and are added to the shared list
	 * only in onPostExecute, on the UI thread.
	 */
	public class VideosAsync extends AsyncTask<Void, Void, Void> {
		private final ArrayList<Bean> found = new ArrayList<Bean>();
		@Override
		protected Void doInBackground(Void... arg0) {

			ContentResolver contentResolver = getContentResolver();
			Uri contentUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			Cursor cursor = contentResolver.query(contentUri, null, null, null, null);
			// An empty or null cursor adds nothing. The column indexes are looked up once before
			// the loop.
			if (cursor != null && cursor.moveToFirst()) {
				int titleColumn = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.TITLE);
				int idColumn = cursor.getColumnIndex(android.provider.MediaStore.Video.Media.DATA);

				do {
					String thisTitle = cursor.getString(titleColumn);
					String thisId = cursor.getString(idColumn);
					Bean b = new Bean();
					b.setFileName(thisTitle);
					b.setPath(thisId);
					found.add(b);
				} while (cursor.moveToNext());
			}
			if (cursor != null)
				cursor.close();
			return null;
		}

		/**
		 * Appends the results to the shared list, which the caller has already emptied. It then
		 * builds a new adapter on both views and resets selection and menu state through
		 * refreshAdapter.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			refreshLayout.setRefreshing(false);
			Utilities.videos.addAll(found);
			adapter = new MyAdapter(VideoFragment.this, Utilities.videos);
			listView.setAdapter(adapter);
			gridView.setAdapter(adapter);
			refreshAdapter();
		}
	}


}
