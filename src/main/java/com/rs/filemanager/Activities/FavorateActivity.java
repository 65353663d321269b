/*
 * Shows the paths saved in the favorites database as a list or grid, lets the user select entries
 * and act on them, and can browse into a favorite folder much as a file browser does. bean_list
 * holds each entry's full path and files_list its display name at the same index, with
 * array_check, audio_get_bool and audio_thumbNails indexed alongside them, while del_files and
 * del_int_fil hold the selected paths and row positions. A long press on a row sets check_bool and
 * starts selection mode; the bottom buttons and the options menu then act on del_files and clear
 * it. enterdPath is a back stack whose first entry marks the favorites list, and path is the
 * folder shown, left null while the favorites list itself is shown. Copy and move run in the Copy
 * task, which writes bytes through copy and reloads the view when it ends.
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
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class FavorateActivity extends AppCompatActivity
{
	ListView listView;
	/**
	 * Set by OnScroll to the number of "/"-split pieces in the storage root that matched, so the
	 * ordinary breadcrumb pieces start right after it.
	 */
	int devideCount;
	GridView gridView;
	/**
	 * Back stack of folders. It starts with the sentinel "root"; row clicks and breadcrumb clicks
	 * push the folder being left, and onBackPressed pops it. With one entry left the favorites
	 * list is shown, and with none the activity finishes.
	 */
	ArrayList<String> enterdPath;
	/**
	 * Depth of the Copy To / Move To folder picker below the storage roots; enterinto raises it by
	 * one and the picker's back button lowers it, closing the picker when it is already 0.
	 */
	int entercount;
	/**
	 * Full paths of the rows, index for index with files_list, which holds only the display names
	 * shown as labels.
	 */
	ArrayList<Bean> bean_list;
	/**
	 * Checked state per row, read by getView on every bind. Each new Adapter appends one false per
	 * item and Copy.addRow appends one per added row; refreshAdapter rebuilds it to bean_list's
	 * size.
	 */
	ArrayList<Boolean> array_check = new ArrayList<Boolean>();
	Button delete, search, share, rename, copy, history, properties, paste, cut, check_X, list_dialog, homebtn, listgridbtn;
	/**
	 * check_bool marks selection mode and decides in getView which bottom buttons show; move_bool
	 * makes the Copy task delete the sources after copying; copy_bool lets the Copy task go on and
	 * is set false by its Cancel button.
	 */
	boolean check_bool = false, delete_bool = false, search_bool = false, move_bool = false, copy_bool;
	/**
	 * Full paths of the selected rows in the order they were checked. Actions that complete clear
	 * it, while Cut and Copy keep it so Paste still knows the sources.
	 */
	ArrayList<String> del_files = new ArrayList<String>();
	/**
	 * Row positions of the selection, holding the same rows as del_files; rename reads its first
	 * entry to know which row to update after a successful rename.
	 */
	ArrayList<Integer> del_int_fil = new ArrayList<Integer>();
	ImageLoader imageLoader;
	Adapter adapter;
	TextView no_files;
	/**
	 * Byte total built up by findItems and by the multiple-selection loop in properties; both
	 * paths set it to 0 before counting.
	 */
	long fileSize;
	/**
	 * Progress of the file being copied: calculate counts bytes written so far, copy_fileSize is
	 * the file's length and copy_fileSize1percent that length divided by 100 with integer
	 * division.
	 */
	long calculate, copy_fileSize, copy_fileSize1percent;
	/**
	 * Display names bound by Adapter; getCount and getItem read this field directly, so
	 * reassigning it changes what the adapter reports.
	 */
	ArrayList<String> files_list;
	ListView copyListView;
	/**
	 * Destination chosen in the Copy To / Move To picker. copyTo sets it empty, and it becomes the
	 * absolute path of the last folder entered or backed into.
	 */
	String copyPath;
	TextView copyFilesCount;
	TextView from;
	TextView to;
	SeekBar copyBar;
	SeekBar copyBarCount;
	TextView copyRate;
	/**
	 * path is the folder being shown, null while the favorites list is shown; oldpath keeps it
	 * while a row is opened so it can be put back when the row is a file.
	 */
	String rootpath, path, tempPath, searchPath, oldpath;
	boolean  fromRoot;
	/**
	 * Unit text written by formatSize as a side effect; callers read it right after each call.
	 */
	String unit;
	int files_count,search_count;
	/**
	 * Counters that findItems increments while walking folders; callers zero them before each
	 * count.
	 */
	int files, folders;
	Context context;
	Menu menu;
	boolean optionmenu = false;
	TextView titletv;
	/**
	 * Storage root paths taken from Utilities.external_memoryList; OnScroll compares path prefixes
	 * with them to find where the "Device" crumb begins.
	 */
	ArrayList<String> externsPaths;
	LinearLayout scrollLinear;
	RelativeLayout mainLayout;
	int filesClickCount = 0;
	/**
	 * Per-row cache of audio cover art. audio_get_bool marks rows whose art lookup has finished,
	 * so getView reuses the cached bitmap instead of looking it up again.
	 */
	ArrayList<Bitmap> audio_thumbNails;
	ArrayList<Boolean> audio_get_bool;
	private ImageLoader imageLoader2;
	EditText searchEditText;
	/**
	 * Set by a long click and cleared when selection ends; getView reads it to keep row checkboxes
	 * hidden outside selection mode.
	 */
	boolean mybool;
	boolean searchBool = false;
	Button favorate;
	/**
	 * Favorites store: ReadData returns the saved full paths, while insert and removeItems each
	 * take a list of paths.
	 */
	FavarateDB favarateDB;

	RelativeLayout homerel;

	int height, width;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;

	private Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		context = this;
		fromRoot = false;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		enterdPath = new ArrayList<String>();
		// Sentinel bottom entry of the back stack: when back pops down to just this entry the
		// favorites list is rebuilt, and popping it too finishes the activity.
		enterdPath.add("root");
		scrollLinear = (LinearLayout) findViewById(R.id.scrollLinear);
		bean_list = new ArrayList<Bean>();
		audio_get_bool = new ArrayList<Boolean>();
		audio_thumbNails = new ArrayList<Bitmap>();
		externsPaths = new ArrayList<String>();
		for (int i = 0; i < Utilities.external_memoryList.size(); i++)
		{
			externsPaths.add(Utilities.external_memoryList.get(i).getPath());
		}
		titletv = (TextView) findViewById(R.id.titletv);
		listView = (ListView) findViewById(R.id.listView1);
		gridView = (GridView) findViewById(R.id.gridView1);
		no_files = (TextView) findViewById(R.id.no_files);
		no_files.setVisibility(View.GONE);
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		editor = preferences.edit();
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		// A shared background bitmap takes priority; without one, the "applydarkToggle" preference
		// picks the dark or normal layout colour.
		if ((Utilities.backgroundBitmap != null))
		{
			ImageView imageView = (ImageView) findViewById(R.id.backImage);
			imageView.setImageBitmap(Utilities.backgroundBitmap);
		} else
		{
			if ((preferences.getBoolean("applydarkToggle", false)))
				mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
			else
				mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
		}
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.url).showImageOnFail(R.drawable.error_flat).showImageOnLoading(R.drawable.url).cacheInMemory(true).cacheOnDisk(true).build();
		// Both caches are 50 MB (50 * 1024 * 1024 = 52,428,800 bytes) with five loader threads.
		// The display options built above are the defaults used whenever displayImage is passed
		// null options.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs().build();
		imageLoader.init(config);
		files_list = new ArrayList<String>();
		favarateDB = new FavarateDB(this);
		files_list = favarateDB.ReadData();
		bean_list.clear();
		// Turns the saved full paths into the two parallel lists: the bean keeps the full path,
		// because the second setFileName replaces the name set by the first, and the files_list
		// entry is overwritten in place with the bare name. For example "/sdcard/Music/a.mp3"
		// gives a bean holding that whole path and a files_list entry "a.mp3".
		for (int i = 0; i < files_list.size(); i++)
		{
			Bean bean = new Bean();
			File file = new File(files_list.get(i));
			bean.setFileName(file.getName());
			bean.setFileName(files_list.get(i));
			files_list.set(i, file.getName());
			bean_list.add(bean);
		}
		// Screen size in pixels drives the view sizes set below; on a 1920-pixel-high screen the
		// crumb button is 1920 / 16 = 120 pixels square.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
		// First breadcrumb, labelled for the favorites list; its click listener does nothing, so
		// tapping it stays on this screen.
		View view = LayoutInflater.from(this).inflate(R.layout.scroll_linear, null);
		Button button = (Button) view.findViewById(R.id.devider);
		TextView deviderText = (TextView) view.findViewById(R.id.sub_title);
		ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
		layoutParams.height = height / 16;
		layoutParams.width = height / 16;
		deviderText.setText("Favorates");
		deviderText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		scrollLinear.addView(view);
		copy = (Button) findViewById(R.id.copy);
		cut = (Button) findViewById(R.id.cut);
		paste = (Button) findViewById(R.id.paste);
		delete = (Button) findViewById(R.id.delete);
		check_X = (Button) findViewById(R.id.check_X);
		// X ends the selection or the paste, as back does while selecting.
		check_X.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				check_bool = true;
				onBackPressed();
			}
		});
		list_dialog = (Button) findViewById(R.id.dialogList);
		history = (Button) findViewById(R.id.history);
		search = (Button) findViewById(R.id.search);
		share = (Button) findViewById(R.id.share_files);
		rename = (Button) findViewById(R.id.rename);
		properties = (Button) findViewById(R.id.properties);
		favorate = (Button) findViewById(R.id.favoratebtn);
		searchEditText = (EditText) findViewById(R.id.searchEdit);
		// Icon sizes are fractions of the screen: search is a fifteenth of the width, the home and
		// view buttons a twenty-fifth of the height, and the top bar a twelfth of the height.
		search.getLayoutParams().height = width / 15;
		search.getLayoutParams().width = width / 15;
		homerel = (RelativeLayout) findViewById(R.id.homerel);
		homebtn = (Button) findViewById(R.id.homebutton);
		listgridbtn = (Button) findViewById(R.id.listgridbtn);
		homerel.getLayoutParams().height = height / 12;
		ViewGroup.LayoutParams homepParams = homebtn.getLayoutParams();
		homepParams.width = height / 25;
		homepParams.height = height / 25;
		ViewGroup.LayoutParams listgParams = listgridbtn.getLayoutParams();
		listgParams.width = height / 25;
		listgParams.height = height / 25;
		// Home closes this screen at once rather than stepping back through enterdPath.
		homebtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// item_type 1 means list and 2 means grid, with a missing value counted as list; the icon
		// shown matches the layout in use.
		int listGridcheck = preferences.getInt("item_type", 1);
		if (listGridcheck == 1)
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		else
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		// Toggles between the two layouts, saves the choice and gives only the newly shown view a
		// fresh Adapter over files_list; each new Adapter appends another set of false entries to
		// array_check.
		listgridbtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int x = preferences.getInt("item_type", 1);
				if (x == 1)
				{
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					adapter = new Adapter(FavorateActivity.this, files_list);
					gridView.setAdapter(adapter);
				} else
				{
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter = new Adapter(FavorateActivity.this, files_list);
					listView.setAdapter(adapter);
				}
			}
		});

		// Search swaps the title for an empty text field and hides the search button.
		search.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				searchBool = true;
				titletv.setVisibility(View.GONE);
				searchEditText.setVisibility(View.VISIBLE);
				searchEditText.setText("");
				search.setVisibility(View.GONE);
			}
		});
		titletv.setText("Favorates");
		searchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		// Cut keeps del_files for Paste and marks the pending operation as a move. The checkbox
		// flags are cleared and selection mode ends, so the rows redraw unchecked while Paste
		// waits to be pressed.
		cut.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (del_files.size() == 0)
				{
					Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
				} else
				{
					move_bool = true;
					check_bool = false;
					listView.invalidateViews();
					paste.setVisibility(View.VISIBLE);
					copy.setVisibility(View.GONE);
					cut.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					rename.setVisibility(View.GONE);
					check_X.setVisibility(View.VISIBLE);
					for (int i = 0; i < array_check.size(); i++)
					{
						array_check.set(i, false);
					}
				}
			}
		});
		// Copy works like Cut but with move_bool false, so the sources stay after pasting; it
		// redraws whichever view item_type says is shown.
		copy.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (del_files.size() == 0)
				{
					Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_LONG).show();
				} else
				{
					move_bool = false;
					check_bool = false;
					paste.setVisibility(View.VISIBLE);
					copy.setVisibility(View.GONE);
					cut.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					rename.setVisibility(View.GONE);
					check_X.setVisibility(View.VISIBLE);
					int type = preferences.getInt("item_type", 1);
					if (type == 1)
						listView.invalidateViews();
					else
						gridView.invalidateViews();
					for (int i = 0; i < array_check.size(); i++)
					{
						array_check.set(i, false);
					}
				}
			}
		});
		// Paste copies into the folder currently shown (path); copy_bool must be true or the task
		// skips every item.
		paste.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				copy_bool = true;
				new Copy().execute(path);
			}
		});
		// On this screen the delete button only removes the selected paths from the favorites
		// database and leaves the files on disk untouched. The lists are then rebuilt from the
		// database in the same way as in onCreate.
		delete.setText("Remove");
		delete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (del_files.size() > 0)
				{
					check_bool = false;
					favarateDB.removeItems(del_files);
					del_files.clear();
					del_int_fil.clear();
					array_check.clear();
					files_list.clear();
					bean_list.clear();
					files_list = favarateDB.ReadData();
					bean_list.clear();
					for (int i = 0; i < files_list.size(); i++)
					{
						Bean bean = new Bean();
						File file = new File(files_list.get(i));
						bean.setFileName(file.getName());
						bean.setFileName(files_list.get(i));
						files_list.set(i, file.getName());
						bean_list.add(bean);
					}
					// With nothing left the empty message replaces both views; otherwise one new
					// Adapter goes to both views so either layout can be shown later.
					if (files_list.size() == 0)
					{
						Toast.makeText(getApplicationContext(), "Srry..! no files", Toast.LENGTH_SHORT).show();
						no_files.setTextColor(Color.BLACK);
						listView.setVisibility(View.GONE);
						gridView.setVisibility(View.GONE);
						no_files.setVisibility(View.VISIBLE);
						no_files.setText("Empty Folder..!");
					} else
					{
						no_files.setVisibility(View.GONE);
						if (preferences.getInt("item_type", 1) == 1)
						{
							listView.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
							adapter = new Adapter(FavorateActivity.this, files_list);
							gridView.setAdapter(adapter);
							listView.setAdapter(adapter);
						} else if (preferences.getInt("item_type", 0) == 2)
						{
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							adapter = new Adapter(FavorateActivity.this, files_list);
							listView.setAdapter(adapter);
							gridView.setAdapter(adapter);
						}
					}
				} else
				{
					Toast.makeText(getApplicationContext(), "Select atleat one file to remove", Toast.LENGTH_SHORT).show();
				}
			}
		});
		copy.setVisibility(View.GONE);
		paste.setVisibility(View.GONE);
		cut.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);
		check_X.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		rename.setVisibility(View.GONE);
		favorate.setVisibility(View.GONE);

		list_dialog.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				list_grid();
			}
		});
		// Initial display: an empty favorites list shows the empty message, otherwise the saved
		// layout is shown with one adapter set on both views.
		if (files_list.size() == 0)
		{
			Toast.makeText(getApplicationContext(), "Sorry..! no files", Toast.LENGTH_SHORT).show();
			no_files.setTextColor(Color.BLACK);
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			no_files.setVisibility(View.VISIBLE);
			no_files.setText("Empty Folder..!");
		} else
		{
			no_files.setVisibility(View.GONE);
			if (preferences.getInt("item_type", 1) == 1)
			{
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(FavorateActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2)
			{
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new Adapter(FavorateActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.item_menu, menu);
		this.menu = menu;
		// optionmenu makes only the first inflation hide the selection actions; later calls keep
		// the visibility declared in the menu resource.
		if (optionmenu == false)
		{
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
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every item returns true, including ones with no action here, such as history, paste and
		// new.
		super.onOptionsItemSelected(item);
		int id = item.getItemId();
		switch (id)
		{
			case R.id.menuhistory:
				break;

			case R.id.menuview:
				list_grid();
				break;

			case R.id.menucut:
				move_bool = true;
				copyTo();
				break;

			case R.id.menucopy:
				move_bool = false;
				copyTo();
				break;

			case R.id.menupaste:
				break;

			// Refresh rebuilds the favorites list from the database whatever folder is shown; the
			// Copy task also calls this when path is null.
			case R.id.menurefresh:
				if (adapter != null)
					adapter.notifyDataSetChanged();
				favarateDB = new FavarateDB(this);
				files_list = favarateDB.ReadData();
				bean_list.clear();
				for (int i = 0; i < files_list.size(); i++)
				{
					Bean bean = new Bean();
					File file = new File(files_list.get(i));
					bean.setFileName(file.getName());
					bean.setFileName(files_list.get(i));
					files_list.set(i, file.getName());
					bean_list.add(bean);
				}
				if (files_list.size() == 0)
				{
					Toast.makeText(getApplicationContext(), "Sorry..! no files", Toast.LENGTH_SHORT).show();
					no_files.setTextColor(Color.BLACK);
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
					no_files.setVisibility(View.VISIBLE);
					no_files.setText("Empty Folder..!");
				} else
				{
					no_files.setVisibility(View.GONE);
					if (preferences.getInt("item_type", 1) == 1)
					{
						listView.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
						adapter = new Adapter(FavorateActivity.this, files_list);
						gridView.setAdapter(adapter);
						listView.setAdapter(adapter);
					} else if (preferences.getInt("item_type", 0) == 2)
					{
						listView.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						adapter = new Adapter(FavorateActivity.this, files_list);
						listView.setAdapter(adapter);
						gridView.setAdapter(adapter);
					}
				}

				break;

			case R.id.menushare:
				share();
				break;

			case R.id.menunew:
				break;

			case R.id.menurename:
				rename();
				break;

			case R.id.menuproperties:
				properties();
				break;

			case R.id.menufavorate:
				addfavorate();
				break;

			case R.id.menuopenas:
				openas();
				break;

			case R.id.menusetringtone:
				setRingtone();
				break;

			case R.id.menusetwallpaper:
				setWallpaper();
				break;

			case R.id.menusortby:
				sortBy();
				break;
		}
		return true;
	}

	/**
	 * Puts the menu back in browse mode, ends selection mode and resets array_check to one false
	 * per row, while keeping del_files so a following copy still knows its sources. copyTo calls
	 * it before opening the folder picker; menu must already exist.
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
		check_bool = false;
		array_check.clear();
		for (int t = 0; t < bean_list.size(); t++)
		{
			array_check.add(false);
		}
		adapter.notifyDataSetChanged();
		int type = preferences.getInt("item_type", 1);
		if (type == 1)
		{
			listView.invalidateViews();
			adapter.notifyDataSetChanged();
		} else
		{
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
		}
		search.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);
	}

	/**
	 * Shows a properties dialog for the selection and then clears the selection. Any exception
	 * inside, including one from an unreadable folder whose listFiles gives null, ends in the "Not
	 * a readable file" toast.
	 */
	@SuppressLint("NewApi")
	public void properties()
	{
		try
		{
			if (del_files.size() != 0)
			{
				titletv.setVisibility(View.VISIBLE);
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
				final Dialog dialog = new Dialog(this);
				dialog.setTitle("Properties");
				// One selected item gets the detailed layout with icon, type, parent folder, date
				// and size; several get a summary of counts and total size.
				if (del_files.size() == 1)
				{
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
					File f = new File(del_files.get(0));
					propFname.setText("" + f.getName());
					SpannableString underlinedParent = new SpannableString("" + f.getParent());
					// The underline spans the whole parent path string.
					underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
					propPath.setText(underlinedParent);
					Date date = new Date(f.lastModified());
					String retrive_date = DateFormat.getDateTimeInstance().format(date);
					propModified.setText("" + retrive_date);
					// Folder sizes come from a recursive walk: findItems adds every nested file's
					// length to fileSize and counts nested files and folders. For a folder holding
					// one 2,048-byte file and an empty subfolder this shows "1 Files , 1 Folders"
					// and "2 KB", since DecimalFormat drops the zero fraction of 2.0.
					if (f.isDirectory())
					{
						files = 0;
						folders = 0;
						propTypeMain.setText("Folder");
						fileSize = 0;
						findItems(f);
						propContainsMain.setText(files + " Files , " + folders + " Folders");
						propIcon.setImageResource(R.drawable.foldericon1);
						float memory = formatSize(fileSize);
						propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
					} else
					{
						propTypeMain.setText("File");
						propContainsMain.setText("1 File");
						String getFileName = f.getName().toLowerCase();
						if (getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg") || getFileName.endsWith(".png"))
						{
							try
							{
								// A 60 by 60 thumbnail is cut from the decoded image; a decode
								// failure is swallowed and leaves the icon from the layout.
								Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
								propIcon.setImageBitmap(ThumbImage);
							} catch (Exception e)
							{
							}
						} else if (getFileName.endsWith(".mp3") || getFileName.endsWith(".amr") || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg"))
						{
							// Audio shows its embedded cover art when the file has any, else the
							// generic audio icon.
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							BitmapFactory.Options options = new BitmapFactory.Options();
							retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
							byte[] bite = retriever.getEmbeddedPicture();
							retriever.release();
							if (bite != null)
							{
								Bitmap bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
								propIcon.setImageBitmap(bitmap);
							} else
							{
								propIcon.setImageResource(R.drawable.audio1);
							}
						} else if (getFileName.endsWith(".mp4") || getFileName.endsWith(".mkv") || getFileName.endsWith(".3gp") || getFileName.endsWith(".avi"))
						{
							// Videos show the platform's micro-size frame thumbnail.
							Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(), MediaStore.Video.Thumbnails.MICRO_KIND);
							propIcon.setImageBitmap(curThumb);
						} else if (getFileName.endsWith(".apk"))
						{
							try
							{
								PackageManager pm = getPackageManager();
								PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);
								pi.applicationInfo.sourceDir = getFileName;
								pi.applicationInfo.publicSourceDir = getFileName;
								propIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
							} catch (Exception e)
							{
								propIcon.setImageResource(R.drawable.ic_launcher);
							}
						} else
						{
							propIcon.setImageResource(R.drawable.unknownfile);
						}
						long fileLength = f.length();
						Log.e("", "" + fileLength);
						float memory = formatSize(fileLength);
						// The local fileLength above holds the byte count, and the
						// unit that formatSize stored is read through this.unit.
						propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + this.unit);
					}
					propPathCopy.setOnClickListener(new OnClickListener()
					{
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v)
						{
							ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							// The copied text is the full path of the single selected item.
							ClipData clipData = ClipData.newPlainText("", "" + del_files.get(0));
							manager.setPrimaryClip(clipData);
							Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
						}
					});
					propCancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
				} else
				{
					dialog.setContentView(R.layout.properties_multiple);
					Button promCopy = (Button) dialog.findViewById(R.id.promCopy);
					Button promCancel = (Button) dialog.findViewById(R.id.promCancel);
					TextView promPath = (TextView) dialog.findViewById(R.id.promPathMain);
					TextView promContains = (TextView) dialog.findViewById(R.id.proMContains);
					TextView promSize = (TextView) dialog.findViewById(R.id.proMSizeMain);
					ImageView multple_files = (ImageView) dialog.findViewById(R.id.promIcon);
					ViewGroup.LayoutParams multiParams = multple_files.getLayoutParams();
					multiParams.width = width / 8;
					multiParams.height = width / 8;
					// The path shown is the parent of the first selected item only.
					File f = new File(del_files.get(0));
					promPath.setText("" + f.getParent());
					folders = 0;
					files = 0;
					fileSize = 0;
					// Selected folders add their nested contents through findItems without
					// counting the folder itself; selected files add one each. Two selected files
					// of 1,500 and 600 bytes give 2,100 bytes, shown as "2 Files , 0 Folders" and
					// 2100 / 1024 = "2.05 KB".
					for (int t = 0; t < del_files.size(); t++)
					{
						File ff = new File(del_files.get(t));
						if (ff.isDirectory())
						{
							findItems(ff);
						} else
						{
							files++;
							fileSize += ff.length();
						}
					}
					promContains.setText(files + " Files , " + folders + " Folders");
					float memory = formatSize(fileSize);
					promSize.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
					promCopy.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							ClipData clipData = ClipData.newPlainText("", "" + new File(del_files.get(0)).getParent());
							manager.setPrimaryClip(clipData);
							Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
						}
					});
					promCancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
				}
				dialog.show();
				// After the dialog is shown the selection ends: both selection lists are cleared,
				// the flags reset and the visible view redrawn.
				del_files.clear();
				del_int_fil.clear();
				search.setVisibility(View.VISIBLE);
				for (int i = 0; i < array_check.size(); i++)
				{
					array_check.set(i, false);
				}
				check_bool = false;
				if (preferences.getInt("item_type", 1) == 1)
				{
					if (files_list.size() == 0)
					{
						no_files.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else
					{
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					}
				} else
				{
					if (files_list.size() == 0)
					{
						no_files.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
					} else
					{
						gridView.invalidateViews();
						adapter.notifyDataSetChanged();
					}
				}
			} else
				Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
		} catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();
		}
	}

	/**
	 * Opens a folder picker for Copy To / Move To. It starts on the storage roots, descends
	 * through DialogAdaper.enterinto, and on OK runs the Copy task with copyPath as destination;
	 * Cancel drops the selection.
	 */
	private void copyTo()
	{
		if (del_files.size() > 0)
		{
			copy_bool = true;
			refreshAdapter();
			copyPath = "";
			entercount = 0;
			final Dialog dialog = new Dialog(context);
			// requestFeature has to come before setContentView, because a window feature can only
			// be requested before content is added.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.copy_layout);
			RelativeLayout lineardialog = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
			ViewGroup.LayoutParams dialogparams = lineardialog.getLayoutParams();
			// The picker takes 1/1.2 of the width and 1/1.4 of the height, for example 900 by 1371
			// pixels on a 1080 by 1920 screen.
			dialogparams.width = (int) (width / 1.2);
			dialogparams.height = (int) (height / 1.4);
			Button okButton = (Button) dialog.findViewById(R.id.click_ok);
			Button cancelButton = (Button) dialog.findViewById(R.id.click_cancel);
			Button backButton = (Button) dialog.findViewById(R.id.back);
			copyListView = (ListView) dialog.findViewById(R.id.listView1);
			TextView textView = (TextView) dialog.findViewById(R.id.titletext);
			if (move_bool)
			{
				textView.setText("Move To");
			} else
			{
				textView.setText("Copy To");
			}
			okButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					copy_bool = true;
					dialog.cancel();
					new Copy().execute(copyPath);
				}
			});
			cancelButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.cancel();
					del_int_fil.clear();
					del_files.clear();
				}
			});
			backButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Goes up one level. With copyPath "/sdcard/Music" and entercount 1,
					// entercount drops to 0, copyPath becomes "/sdcard" and its subfolders are
					// listed; pressing back again at 0 closes the picker.
					if (entercount != 0)
					{
						entercount--;
						File file = new File(copyPath);
						File file1 = new File(file.getParent());
						File[] listf = file1.listFiles();
						copyPath = file1.getAbsolutePath();
						// Folders sort ahead of files and each group keeps the order listFiles
						// gave, since Arrays.sort on objects is stable; only folders are then
						// kept.
						Arrays.sort(listf, new Comparator<File>()
						{
							@Override
							public int compare(File object1, File object2)
							{
								return object1.isDirectory() == object2.isDirectory() ? (0) : object1.isDirectory() ? (-1) : (1);
							}
						});
						ArrayList<Bean> beanList = new ArrayList<Bean>();
						for (int i = 0; i < listf.length; i++)
						{
							if (listf[i].isDirectory())
							{
								Bean bean = new Bean();
								bean.setFileName(listf[i].getName());
								bean.setPath(listf[i].toString());
								beanList.add(bean);
							}
						}
						DialogAdaper adaper = new DialogAdaper(beanList);
						copyListView.setAdapter(adaper);
					} else
					{
						dialog.cancel();
					}
				}
			});
			// The first level lists the storage roots; their beans must carry a path for enterinto
			// to open.
			DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
			copyListView.setAdapter(adaper);
			dialog.show();
		} else
			Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Walks f recursively, adding to the files, folders and fileSize fields instead of returning a
	 * result, so callers must zero them first. Nested folders are counted, f itself is not.
	 */
	private void findItems(File f)
	{
		File[] listF = f.listFiles();
		for (int i = 0; i < listF.length; i++)
		{
			if (listF[i].isDirectory())
			{
				folders++;
				findItems(listF[i]);
			} else
			{
				files++;
				fileSize += listF[i].length();
			}
		}
	}

	/**
	 * Divides by 1024 until the value is below 1024 or GB is reached, and stores the unit in the
	 * unit field as a side effect, so unit must be read after the call. Example: 5,242,880 returns
	 * 5.0 with unit "MB". Below 1024 bytes the value comes back unchanged with unit "B".
	 */
	public float formatSize(long size)
	{
		unit = "B";
		float flo = size;
		if (flo >= (1024))
		{
			unit = "KB";
			flo = flo / 1024;
			if (flo >= (1024))
			{
				unit = "MB";
				flo = flo / 1024;
				if (flo >= (1024))
				{
					unit = "GB";
					flo = flo / 1024;
				}
			}
		}
		return flo;
	}

	public void share()
	{
		if (del_files.size() != 0)
		{
			titletv.setVisibility(View.VISIBLE);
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
			intent.putExtra(Intent.EXTRA_SUBJECT, del_files);
			intent.setType("*/*");
			ArrayList<Uri> send_files = new ArrayList<Uri>();
			for (String s : del_files)
			{
				File f = new File(s);
				Uri uri = Uri.fromFile(f);
				send_files.add(uri);
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
			startActivity(intent);
			del_files.clear();
			del_int_fil.clear();
			check_bool = false;
			for (int in = 0; in < array_check.size(); in++)
			{
				array_check.set(in, false);
			}
			int type = preferences.getInt("item_type", 1);
			if (type == 1)
			{
				listView.invalidateViews();
			} else
			{
				gridView.invalidateViews();
			}
		} else
			Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
	}

	/**
	 * Stores the chosen order in the "sortby" preference (1 folders first, 2 size ascending, 3
	 * size descending) and, when a folder is shown, reloads it through oncall; on the favorites
	 * list only the preference changes.
	 */
	void sortBy()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence cr[] = new CharSequence[]
		{"By Files", "Size By Assending", "Size By Desending"};
		builder.setItems(cr, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// These == checks compare references; they hold because cr contains the very
				// literal objects compared against, and equal string literals are the same String
				// object.
				if (cr[which] == "By Files")
				{
					editor.putInt("sortby", 1).commit();
				} else if (cr[which] == "Size By Assending")
				{
					editor.putInt("sortby", 2).commit();
				} else if (cr[which] == "Size By Desending")
				{
					editor.putInt("sortby", 3).commit();
				}
				// Pending image loads are stopped before the rows are rebuilt.
				imageLoader.stop();
				check_bool = false;
				if (path != null)
				{
					bean_list.clear();
					files_list.clear();
					oncall(path);
				}
			}
		});
		builder.show();
	}

	/**
	 * Adds the selected paths to the favorites database and returns the screen to browse mode. The
	 * list shown is not reloaded here, so new favorites appear after Refresh or a return to the
	 * favorites list.
	 */
	private void addfavorate()
	{
		if (del_files.size() == 0)
		{
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
		} else
		{
			move_bool = true;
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

			listView.invalidateViews();
			paste.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
			cut.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			rename.setVisibility(View.GONE);
			check_X.setVisibility(View.GONE);
			list_dialog.setVisibility(View.VISIBLE);
			history.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);
			favorate.setVisibility(View.GONE);
			favarateDB.insert(del_files);
			for (int i = 0; i < array_check.size(); i++)
			{
				array_check.set(i, false);
			}
			del_files.clear();
			del_int_fil.clear();
		}
	}

	/**
	 * Renames exactly one selected item within its folder. The path and row position are captured
	 * before del_files and del_int_fil are cleared, so the dialog's OK handler works from those
	 * copies.
	 */
	public void rename()
	{
		titletv.setVisibility(View.VISIBLE);
		if (del_files.size() == 0)
			Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();
		else if (del_files.size() > 1)
			Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", 1000).show();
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
			search.setVisibility(View.VISIBLE);
			int checkval = 0;
			try
			{
				// The row position comes from del_int_fil; if it has no entry, a toast shows and
				// checkval stays 0.
				checkval = del_int_fil.get(0);
			} catch (Exception e)
			{
				Toast.makeText(this, "catch", Toast.LENGTH_SHORT).show();
			}
			check_bool = false;
			if (preferences.getInt("item_type", 1) == 1)
			{
				if (files_list.size() == 0)
				{
					no_files.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else
				{
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
			} else
			{
				if (files_list.size() == 0)
				{
					no_files.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else
				{
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}
			final Dialog renameDialog = new Dialog(this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);
			final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);
			renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			final String renmeFile = del_files.get(0);
			File file = new File(renmeFile);
			renameEdit.setText("" + file.getName());
			// The preselection stops before the last dot: for "photo.jpg", dotIndex is 5 and "photo" is
			// selected. A leading dot (dotIndex 0) or no dot (dotIndex -1) selects the whole name.
			int dotIndex = file.getName().lastIndexOf(".");
			if (!(dotIndex == 0 || dotIndex == -1))
			{
				renameEdit.setSelection(0, file.getName().length() - (file.getName().length() - dotIndex));
			} else
			{
				renameEdit.setSelection(0, file.getName().length());
			}
			Button rename_Cancel = (Button) renameDialog.findViewById(R.id.rename_cancel);
			Button rename_Ok = (Button) renameDialog.findViewById(R.id.rename_ok);
			rename_Cancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					renameDialog.dismiss();
				}
			});
			final int finalCheckval = checkval;
			rename_Ok.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (renameEdit.getText().toString().trim().equals(""))
					{
						Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();
					} else
					{
						String string = renameEdit.getText().toString().trim();
						File from = new File(renmeFile);
						String toFileString = from.getParent();
						// The new path is the old parent joined with the trimmed text:
						// "/sdcard/photo.jpg" renamed to "trip.jpg" becomes "/sdcard/trip.jpg".
						toFileString = toFileString + "/" + string;
						File to = new File(toFileString);
						// File.renameTo returns false on failure, which shows the failure toast
						// and leaves the dialog open for another try.
						if (from.renameTo(to))
						{
							Toast.makeText(getApplicationContext(), "Rename successfully", 1000).show();
							// The bean gets the new full path and files_list the new bare name,
							// keeping the pairing from onCreate.
							Bean b = new Bean();
							b.setFileName(toFileString);
							array_check.set(finalCheckval, false);
							bean_list.set(finalCheckval, b);
							files_list.set(finalCheckval, to.getName());
							// A renamed favourite stays a favourite under the new path.
							ArrayList<String> renamed = new ArrayList<String>();
							renamed.add(renmeFile);
							if (favarateDB.ReadData().contains(renmeFile))
							{
								favarateDB.removeItems(renamed);
								renamed.set(0, toFileString);
								favarateDB.insert(renamed);
							}
							check_bool = false;
							del_files.clear();
							del_int_fil.clear();
							adapter.notifyDataSetChanged();
							if (preferences.getInt("item_type", 1) == 1)
							{
								listView.invalidateViews();
							} else
							{
								gridView.invalidateViews();
							}
							renameDialog.dismiss();
						} else
						{
							Toast.makeText(getApplicationContext(), "Rename failed", 1000).show();
						}
					}
				}
			});
			// These run before the dialog appears, so the selection ends whether or not the rename
			// is confirmed.
			del_files.clear();
			del_int_fil.clear();
			renameDialog.show();
		}
	}

	/**
	 * Offers the first selected file as ringtone, alarm or notification sound through
	 * RingtoneManager.setActualDefaultRingtoneUri with a file Uri. Only an empty selection is
	 * refused; with several selected only the first path is used, and it must end in .mp3, .amr or
	 * .wav.
	 */
	public void setRingtone()
	{
		if (del_files.size() == 0 && del_files.size() <= 1)
			Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", 1000).show();
		else
		{
			titletv.setVisibility(View.VISIBLE);
			if (!(del_files.get(0).toLowerCase().endsWith(".mp3") || del_files.get(0).toLowerCase().endsWith(".amr") || del_files.get(0).toLowerCase().endsWith(".wav")))
			{
				Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", 1000).show();
			} else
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
				search.setVisibility(View.VISIBLE);
				// The path is kept in a final local before del_files is cleared, so the dialog
				// handler can still use it.
				final String ringString = del_files.get(0);
				del_files.clear();
				del_int_fil.clear();
				check_bool = false;
				if (preferences.getInt("item_type", 1) == 1)
				{
					if (files_list.size() == 0)
					{
						no_files.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else
					{
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					}
				} else
				{
					if (files_list.size() == 0)
					{
						no_files.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
					} else
					{
						gridView.invalidateViews();
						adapter.notifyDataSetChanged();
					}
				}
				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final CharSequence sequence[] = new CharSequence[]
				{"Set Ringtone", "Set alarm", "Set Notification"};
				final RingtoneManager rm = new RingtoneManager(this);
				final Uri ringTone = Uri.fromFile(new File(ringString));
				builder.setItems(sequence, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (sequence[which].equals("Set Ringtone"))
						{
							RingtoneManager.setActualDefaultRingtoneUri(FavorateActivity.this, RingtoneManager.TYPE_RINGTONE, ringTone);
						} else if (sequence[which].equals("Set alarm"))
						{
							RingtoneManager.setActualDefaultRingtoneUri(FavorateActivity.this, RingtoneManager.TYPE_ALARM, ringTone);
						} else if (sequence[which].equals("Set Notification"))
						{
							RingtoneManager.setActualDefaultRingtoneUri(FavorateActivity.this, RingtoneManager.TYPE_NOTIFICATION, ringTone);
						}
					}
				});
				builder.show();
			}
		}
	}

	/**
	 * Hands the first selected .jpg or .jpeg to a chooser of apps that accept ACTION_ATTACH_DATA,
	 * such as wallpaper setters. Selection ends before the existence check, so for a missing file
	 * nothing is opened but the selection is still dropped.
	 */
	public void setWallpaper()
	{
		if (del_files.size() == 0 && del_files.size() <= 1)
		{
			Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();
		} else if (!(del_files.get(0).toLowerCase().endsWith(".jpeg") || del_files.get(0).toLowerCase().endsWith(".jpg")))
		{
			Toast.makeText(getApplicationContext(), "Select an image to set a wallpaper", 1000).show();
		} else
		{
			final File wallpaper = new File(del_files.get(0));
			search.setVisibility(View.VISIBLE);
			titletv.setVisibility(View.VISIBLE);
			final String wallpaperString = del_files.get(0);
			del_files.clear();
			del_int_fil.clear();
			check_bool = false;
			if (preferences.getInt("item_type", 1) == 1)
			{
				if (files_list.size() == 0)
				{
					no_files.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else
				{
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
			} else
			{
				if (files_list.size() == 0)
				{
					no_files.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else
				{
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}
			if (wallpaper.exists())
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
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.fromFile(new File(wallpaperString)), "image/*");
				intent.putExtra("mimeType", "image/*");
				startActivity(Intent.createChooser(intent, "Set as:"));
			}
		}
	}

	public void openas()
	{
		if (del_files.size() == 0 && del_files.size() <= 1)
		{
			Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();
		} else
		{
			titletv.setVisibility(View.VISIBLE);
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
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(del_files.get(0))), "*/*");
			startActivity(intent);
			search.setVisibility(View.VISIBLE);
			del_files.clear();
			del_int_fil.clear();
			check_bool = false;
			if (preferences.getInt("item_type", 1) == 1)
			{
				if (files_list.size() == 0)
				{
					no_files.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else
				{
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
			} else
			{
				if (files_list.size() == 0)
				{
					no_files.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else
				{
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Lets the user pick list or grid, saves it as item_type and swaps which view is visible; x is
	 * the type in use before the change. It relies on both views already holding the current
	 * adapter, as they do after onCreate, Refresh, Remove, oncall or back.
	 */
	void list_grid()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence cr[] = new CharSequence[]
		{"list", "grid"};
		builder.setItems(cr, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (cr[which] == "list")
				{
					int x = preferences.getInt("item_type", 1);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (x == 1)
						listView.invalidateViews();
					else
						gridView.invalidateViews();
				} else if (cr[which] == "grid")
				{
					int x = preferences.getInt("item_type", 1);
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
		});
		builder.show();
	}

	/**
	 * Deletes depth first, because File.delete on a folder only succeeds once the folder is empty,
	 * and asks the media scanner to rescan each removed path.
	 */
	public void delete(File file_dir)
	{
		if (file_dir.isDirectory())
		{
			for (File fl : file_dir.listFiles())
			{
				delete(fl);
			}
		}
		file_dir.delete();
		update(file_dir);
	}

	/**
	 * For a directory, copies its contents into dest, which must already exist; the directory
	 * itself is not recreated here. For a file, writes dest/<name>. Runs on the AsyncTask worker
	 * thread, so TextView changes go through runOnUiThread. In the directory branch an IOException
	 * propagates and stops the rest of that directory; in the file branch errors are logged and
	 * passed on as an IOException.
	 */
	private void copy(File file, File dest) throws IOException
	{
		if (file.isDirectory())
		{
			final File[] list_my = file.listFiles();
			for (int i = 0; i < list_my.length; i++)
			{
				final int tempIndex = i;
				// calculate restarts for each file, so the bar shows that one file's progress.
				calculate = 0;
				if (!list_my[i].isDirectory())
				{
					copy_fileSize = list_my[i].length();
					// Integer division: a 250,000-byte file gives 2,500 bytes per percent, so
					// after ten 1,024-byte reads (10,240 bytes) the bar shows 4.
					copy_fileSize1percent = copy_fileSize / 100;
					final byte buf[];
					InputStream in = new FileInputStream(list_my[i]);
					OutputStream out = null;
					try
					{
						final File destFile = new File(dest.toString() + "/" + list_my[i].getName());
						Log.e("", "" + destFile.toString());
						out = new FileOutputStream(destFile);
						// Views may only be touched on the UI thread. tempIndex and destFile are final
						// copies so the Runnable can capture them.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								from.setText("" + list_my[tempIndex].toString());
								to.setText("" + destFile.getParent().toString());
							}
						});
						buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0)
						{
							calculate += len;
							// files under 100 bytes have no whole percent step
							long temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
							copyBar.setProgress((int) temp_perc);
							copyBar.setProgress((int) temp_perc);
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									copyRate.setText("" + copyBar.getProgress());
								}
							});
							out.write(buf, 0, len);
						}
						// update tells the media scanner about the new file once all its bytes are
						// written.
						update(destFile);
						out.flush();
					} finally
					{
						in.close();
						if (out != null)
							out.close();
					}
				} else
				{
					// A subfolder is created under dest before recursing, because the directory
					// branch expects its dest to exist already.
					String str = dest.toString() + "/" + list_my[i].getName();
					Log.e("", "" + str);
					File ff = new File(str);
					ff.mkdir();
					update(ff);
					copy(list_my[i], ff);
				}
			}
		} else
		{
			InputStream in = null;
			OutputStream out = null;
			try
			{
				// In the file branch dest is the target folder and the copy is written as
				// dest/<name>. calculate is not reset here; doInBackground zeroes it before each
				// selected item.
				copy_fileSize = file.length();
				copy_fileSize1percent = copy_fileSize / 100;
				in = new FileInputStream(file);
				final File destFile = new File(dest.toString() + "/" + file.getName());
				Log.e("", "" + destFile.toString());
				out = new FileOutputStream(destFile);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						from.setText("" + file.toString());
						to.setText("" + destFile.getParent().toString());
					}
				});
				byte buf[] = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0)
				{
					calculate += len;
					// files under 100 bytes have no whole percent step
					long temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
					copyBar.setProgress((int) temp_perc);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							copyRate.setText("" + copyBar.getProgress());
						}
					});
					out.write(buf, 0, len);
				}
				update(destFile);
				out.flush();
			} catch (Exception ee)
			{
				ee.getMessage();
				Log.e("", "" + ee);
				throw new IOException(ee);
			} finally
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
		}
	}

	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the path, so media apps learn of files created
	 * or deleted here.
	 */
	public void update(File file)
	{
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	/**
	 * Shows the folder at path: rebuilds the breadcrumb, lists and sorts the entries, and fills
	 * files_list and bean_list. files_list is appended to, so callers clear it first, while
	 * bean_list is replaced. A null listFiles result, as for an unreadable folder, makes the first
	 * sort throw.
	 */
	public void oncall(String path)
	{
		if (audio_thumbNails != null)
			audio_thumbNails.clear();
		OnScroll(path);
		File f = new File(path);
		File[] files = f.listFiles();
		// The entries are sorted up to three times: by path first, then by the preferred order,
		// then with folders moved ahead of files. Arrays.sort on objects is stable, so each pass
		// keeps the previous order among equal entries; with "sortby" 2, folders come first and
		// each group runs from smallest to largest.
		Arrays.sort(files, 0, files.length);
		if (preferences.getInt("sortby", 1) == 1)
		{
			Arrays.sort(files, new Comparator<File>()
			{
				@Override
				public int compare(File object1, File object2)
				{
					return object1.isDirectory() == object2.isDirectory() ? (0) : object1.isDirectory() && !object2.isDirectory() ? (-1) : (1);
				}
			});
		} else if (preferences.getInt("sortby", 0) == 2)
		{
			Arrays.sort(files, new Comparator<File>()
			{
				public int compare(File o1, File o2)
				{
					// Smallest size first.
					return (o1.length() < o2.length() ? (-1) : o1.length() > o2.length() ? (1) : (0));
				}
			});
		} else if (preferences.getInt("sortby", 0) == 3)
		{
			// "sortby" 3 orders entries largest first.
			Arrays.sort(files, new Comparator<File>()
			{

				@Override
				public int compare(File o1, File o2)
				{
					return (o1.length() < o2.length() ? (1) : o1.length() > o2.length() ? (-1) : (0));
				}
			});
		}
		Arrays.sort(files, new Comparator<File>()
		{
			@Override
			public int compare(File object1, File object2)
			{
				return object1.isDirectory() == object2.isDirectory() ? (0) : object1.isDirectory() && !object2.isDirectory() ? (-1) : (1);
			}
		});
		// An empty folder still gets a new adapter over files_list, so rows from the previous
		// folder are no longer bound.
		if (files.length == 0)
		{
			no_files.setVisibility(View.VISIBLE);
			no_files.setText("Empty Folder..!");
			if (preferences.getInt("item_type", 1) == 1)
			{
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(FavorateActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2)
			{
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(FavorateActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		} else
		{
			no_files.setVisibility(View.GONE);
			f.getAbsolutePath().toString();
			bean_list = new ArrayList<Bean>();
			for (int i = 0; i < files.length; i++)
			{
				// The two tests together apply the "hidden" preference: when it is true only names
				// not starting with a dot are added, when false every entry is added. For example
				// ".nomedia" is listed only while "hidden" is false.
				if (!files[i].getName().toString().startsWith(".") && preferences.getBoolean("hidden", false))
				{
					files_list.add(files[i].getName());
					Bean b = new Bean();
					b.setFileName(files[i].toString());
					bean_list.add(b);
				}
				if (!preferences.getBoolean("hidden", false))
				{
					files_list.add(files[i].getName());
					Bean b = new Bean();
					b.setFileName(files[i].toString());
					bean_list.add(b);
				}
			}
			// Both views receive the new adapter, so list_grid can switch between them without
			// rebuilding.
			if (preferences.getInt("item_type", 1) == 1)
			{
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(FavorateActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2)
			{
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new Adapter(FavorateActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Binds files_list labels and bean_list paths to list or grid rows. getCount and getItem read
	 * the activity's files_list field, not the list passed in, so reassigning that field changes
	 * what the adapter reports. The constructor appends one false per item to array_check and
	 * resets audio_get_bool to one false per item; getView indexes both by position, so each must
	 * hold at least getCount() entries.
	 */
	public class Adapter extends BaseAdapter
	{
		LayoutInflater inflater = null;
		ArrayList<String> files_list_con;
		Context context;
		int position;

		public Adapter(FavorateActivity filesget, ArrayList<String> files_list1)
		{
			files_list_con = files_list1;
			context = filesget;
			// The audio caches are cleared and refilled with one entry per item, so cached cover
			// art never outlives the list it was made for, while array_check is only appended to.
			audio_thumbNails.clear();
			audio_get_bool.clear();
			for (int i = 0; i < files_list_con.size(); i++)
			{
				array_check.add(false);
				audio_get_bool.add(false);
				audio_thumbNails.add(null);
			}
		}

		@Override
		public int getCount()
		{
			return files_list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return files_list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View vi = convertView;
			final Initilize initilize;
			// A recycled row keeps its Initilize holder in its tag, so findViewById runs only when
			// a row is first inflated; the layout chosen comes from item_type at that moment.
			if (convertView == null)
			{
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				initilize = new Initilize(vi, preferences.getInt("item_type", 1));
				if (preferences.getInt("item_type", 1) == 1)
				{
					vi = inflater.inflate(R.layout.custome_list, parent, false);
					initilize.checkBox = (CheckBox) vi.findViewById(R.id.checkBox1);
				} else if (preferences.getInt("item_type", 0) == 2)
				{
					vi = inflater.inflate(R.layout.custome_gridview, parent, false);
					initilize.checkBox = (CheckBox) vi.findViewById(R.id.grid_checkbox);
				}
				initilize.linearLayout = (LinearLayout) vi.findViewById(R.id.custome_list);
				initilize.file_name_tv = (TextView) vi.findViewById(R.id.textView_file);
				initilize.imageView = (ImageView) vi.findViewById(R.id.imageView1);
				if ((preferences.getBoolean("applydarkToggle", false)))
					initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
				ViewGroup.LayoutParams ivParams = initilize.imageView.getLayoutParams();
				ivParams.width = width / 6;
				ivParams.height = width / 6;
				vi.setTag(initilize);
			} else
			{
				initilize = (Initilize) vi.getTag();
			}
			try
			{
				// The checkbox and highlight are restored from array_check on every bind, because
				// a recycled view still shows the state of the row it held before.
				initilize.checkBox.setChecked(array_check.get(position));
				if (array_check.get(position))
				{
					initilize.linearLayout.setBackgroundColor(Color.GRAY);
				} else
				{
					if (Utilities.backgroundBitmap == null)
					{
						if ((preferences.getBoolean("applydarkToggle", false)))
							initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
						else
							initilize.linearLayout.setBackgroundColor(Color.WHITE);
					} else
					{
						initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				final Bean b = bean_list.get(position);
				// getView also drives the bottom buttons: each bind shows the selection actions
				// when check_bool is set and the browse buttons otherwise, so redrawing the list
				// is how the button bar changes mode.
				if (check_bool)
				{
					copy.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					search.setVisibility(View.GONE);
					rename.setVisibility(View.VISIBLE);
					properties.setVisibility(View.VISIBLE);
					favorate.setVisibility(View.VISIBLE);
					if (preferences.getInt("item_type", 1) == 1)
					{
						initilize.checkBox.setVisibility(View.VISIBLE);
					} else
					{
						initilize.checkBox.setVisibility(View.VISIBLE);
					}
				} else
				{
					copy.setVisibility(View.GONE);
					if (!search_bool)
					{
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
					if (preferences.getInt("item_type", 1) == 1)
					{
						if (mybool)
						{
							initilize.checkBox.setVisibility(View.GONE);
						}
					}
					if (preferences.getInt("item_type", 0) == 2)
					{
						if (mybool)
						{
							initilize.checkBox.setVisibility(View.GONE);
						}
					}
				}
				final Initilize initilize1 = initilize;
				// A new listener is set on every bind so that it refers to this position, not to
				// the one the recycled view had before.
				initilize.checkBox.setOnClickListener(new OnClickListener()
				{
					@SuppressLint("UseValueOf")
					@Override
					public void onClick(View v)
					{
						boolean bb = initilize1.checkBox.isChecked();
						array_check.set(position, bb);
						if (bb)
						{
							initilize1.linearLayout.setBackgroundColor(Color.GRAY);
							Bean b = bean_list.get(position);
							String del_path = b.getFileName();
							del_files.add(del_path);
							del_int_fil.add(position);
						} else
						{
							initilize1.linearLayout.setBackgroundColor(Color.TRANSPARENT);
							Bean b = bean_list.get(position);
							String del_path = b.getFileName();
							del_files.remove(del_path);
							// Boxing into an Integer selects remove(Object), so the value position
							// is removed rather than the element at index position.
							Integer io = new Integer(position);
							del_int_fil.remove(io);
						}
					}
				});
				// The label is the display name; the icon logic below works from the full path
				// held in the bean.
				initilize.file_name_tv.setText(files_list.get(position));
				String myFile_Name = new File(b.getFileName()).getName().toLowerCase();
				final String getFileName = b.getFileName();
				if (new File(b.getFileName()).isDirectory())
				{
					initilize.imageView.setImageResource(R.drawable.foldericon1);
				} else if (myFile_Name.endsWith(".jpg") || myFile_Name.endsWith(".jpeg") || myFile_Name.endsWith(".png"))
				{
					try
					{
						imageLoader.displayImage("file:///" + getFileName, initilize.imageView, null, new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String imageUri, View view)
							{
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason)
							{
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view)
							{
							}
						}, new ImageLoadingProgressListener()
						{
							@Override
							public void onProgressUpdate(String imageUri, View view, int current, int total)
							{
							}
						});
					} catch (Exception e)
					{
					}
				} else if (myFile_Name.endsWith(".mp3") || myFile_Name.endsWith(".amr") || myFile_Name.endsWith(".wav") || myFile_Name.endsWith(".ogg"))
				{
					// Audio cover art is looked up once per row. The first bind shows the audio
					// icon and asks imageLoader2 to load the audio file as an image; when that
					// load fails, onLoadingFailed pulls the embedded picture, stores it in
					// audio_thumbNails and sets audio_get_bool, so later binds reuse the stored
					// bitmap.
					if (audio_get_bool.get(position))
					{
						initilize.imageView.setImageBitmap(audio_thumbNails.get(position));
					} else
					{
						try
						{
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio1);
							audio_thumbNails.set(position, bitmap);
							if (imageLoader2 == null)
							{
								imageLoader2 = ImageLoader.getInstance();
								DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.audio1).showImageOnFail(R.drawable.audio1).showImageOnLoading(R.drawable.audio1).cacheInMemory(true).cacheOnDisk(true).build();
								ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(FavorateActivity.this).defaultDisplayImageOptions(defaultOptions).memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs().build();
								imageLoader2.init(config1);
							}
							imageLoader2.displayImage("file:///" + getFileName, initilize.imageView, null, new ImageLoadingListener()
							{
								@Override
								public void onLoadingStarted(String imageUri, View view)
								{
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason)
								{
									MediaMetadataRetriever retriever = new MediaMetadataRetriever();
									BitmapFactory.Options options = new BitmapFactory.Options();
									if (search_bool)
									{
										retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));
									} else
									{
										retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));
									}
									byte[] bite = retriever.getEmbeddedPicture();
									try
									{
										retriever.release();
									} catch (IOException e)
									{
									}
									if (bite != null)
									{
										try
										{
											Bitmap bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
											audio_thumbNails.set(position, bitmap);
											initilize1.imageView.setImageBitmap(bitmap);
										} catch (Exception e)
										{
										}
									} else
									{
										initilize1.imageView.setImageResource(R.drawable.audio1);
									}
									// Set in both outcomes, so a file without art is not looked up
									// again; for such a file audio_thumbNails keeps the icon
									// bitmap stored above.
									audio_get_bool.set(position, true);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
								{
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view)
								{
								}
							}, new ImageLoadingProgressListener()
							{
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total)
								{
								}
							});
						} catch (Exception e)
						{
						}
					}
				} else if (myFile_Name.endsWith(".mp4") || myFile_Name.endsWith(".mkv") || myFile_Name.endsWith(".3gp") || myFile_Name.endsWith(".avi"))
				{
					// Video rows go through the same loader and default display options as images.
					imageLoader.displayImage("file:///" + getFileName, initilize.imageView, null, new ImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
						}
					}, new ImageLoadingProgressListener()
					{
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total)
						{
						}
					});
				} else if (myFile_Name.endsWith(".apk"))
				{
					try
					{
						PackageManager pm = getPackageManager();
						// The archive's own icon resolves only once sourceDir and publicSourceDir
						// point at the APK file; any failure falls back to the launcher icon.
						PackageInfo pi = pm.getPackageArchiveInfo(getFileName, 0);
						pi.applicationInfo.sourceDir = getFileName;
						pi.applicationInfo.publicSourceDir = getFileName;
						initilize.imageView.setImageDrawable(pi.applicationInfo.loadIcon(pm));
					} catch (Exception e)
					{
						initilize.imageView.setImageResource(R.drawable.ic_launcher);
					}
				} else if (myFile_Name.endsWith(".pdf"))
				{
					initilize.imageView.setImageResource(R.drawable.pdf);
				} else if (myFile_Name.endsWith(".txt") || myFile_Name.endsWith(".docx") || myFile_Name.endsWith(".doc"))
				{
					initilize.imageView.setImageResource(R.drawable.text);
				} else
				{
					initilize.imageView.setImageResource(R.drawable.unknownfile);
				}
			} catch (Exception e)
			{
				// A failing bind only logs the row's name; the view is still returned with its
				// click listeners set.
				Log.v("", "" + files_list.get(position));
			}
			final Initilize initilize1 = initilize;
			// A long press starts selection mode: it drops any earlier selection, switches the
			// menu to the selection actions, selects this row and redraws every row so the
			// checkboxes appear. Returning true consumes the press, so no click follows; in
			// selection mode a long press does nothing more.
			vi.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (!check_bool)
					{
						titletv.setVisibility(View.GONE);
						del_files.clear();
						del_int_fil.clear();
						menu.findItem(R.id.menuhistory).setVisible(false);
						menu.findItem(R.id.menurefresh).setVisible(false);
						menu.findItem(R.id.menuview).setVisible(false);
						menu.findItem(R.id.menunew).setVisible(false);
						menu.findItem(R.id.menusortby).setVisible(false);
						menu.findItem(R.id.menucut).setVisible(true);
						menu.findItem(R.id.menucopy).setVisible(true);
						menu.findItem(R.id.menupaste).setVisible(false);
						menu.findItem(R.id.menurename).setVisible(true);
						menu.findItem(R.id.menufavorate).setVisible(true);
						menu.findItem(R.id.menuproperties).setVisible(true);
						menu.findItem(R.id.menuopenas).setVisible(true);
						menu.findItem(R.id.menusetringtone).setVisible(true);
						menu.findItem(R.id.menusetwallpaper).setVisible(true);
						menu.findItem(R.id.menushare).setVisible(true);
						copy.setVisibility(View.GONE);
						check_X.setVisibility(View.GONE);
						cut.setVisibility(View.GONE);
						delete.setVisibility(View.GONE);
						share.setVisibility(View.GONE);
						rename.setVisibility(View.GONE);
						favorate.setVisibility(View.GONE);
						search.setVisibility(View.GONE);
						properties.setVisibility(View.GONE);
						check_bool = true;
						mybool = true;
						initilize1.linearLayout.setBackgroundColor(Color.GRAY);
						initilize1.checkBox.setChecked(true);
						array_check.set(position, true);
						Bean b = bean_list.get(position);
						String del_path = b.getFileName();
						del_files.add(del_path);
						del_int_fil.add(position);
						if (preferences.getInt("item_type", 1) == 1)
						{
							listView.invalidateViews();
						} else
						{
							gridView.invalidateViews();
						}
					}
					return true;
				}
			});
			vi.setOnClickListener(new OnClickListener()
			{
				@SuppressLint("UseValueOf")
				@Override
				public void onClick(View v)
				{
					// In selection mode a tap toggles the row, and del_files and del_int_fil gain
					// or lose this row's path and position to match.
					if (check_bool)
					{
						boolean bb = initilize1.checkBox.isChecked();
						if (bb)
						{
							initilize1.linearLayout.setBackgroundColor(Color.TRANSPARENT);
							initilize1.checkBox.setChecked(false);
							array_check.set(position, false);
							Bean b = bean_list.get(position);
							String del_path = b.getFileName();
							del_files.remove(del_path);
							Integer io = new Integer(position);
							del_int_fil.remove(io);
						} else
						{
							initilize1.linearLayout.setBackgroundColor(Color.GRAY);
							initilize1.checkBox.setChecked(true);
							array_check.set(position, true);
							Bean b = bean_list.get(position);
							String del_path = b.getFileName();
							del_files.add(del_path);
							del_int_fil.add(position);
						}
						Log.e("", "" + del_int_fil);
					} else
					{
						try
						{
							// Outside selection mode path briefly becomes the tapped entry. A
							// folder keeps it and pushes the previous folder on enterdPath; a file
							// puts oldpath back after starting the viewer, so path still names the
							// folder shown.
							oldpath = path;
							fromRoot = false;
							path = bean_list.get(position).getFileName();
							File f = new File(path);
							if (f.isDirectory())
							{
								if (search_bool)
								{
									search_count++;
								}
								enterdPath.add(oldpath);
								filesClickCount++;
								// Both lists are emptied first because oncall appends names to
								// files_list.
								files_list.clear();
								bean_list.clear();
								oncall(path);
							} else
							{
								Intent intent = new Intent();
								// These extension tests ignore case, as in the file browser, so a
								// name ending in ".JPG" opens as an image.
								String file_name = path.toLowerCase();
								// The lower-cased extension picks the MIME type given to
								// ACTION_VIEW; when no app handles it, startActivity throws
								// ActivityNotFoundException, which ends in the catch below.
								if (file_name.endsWith(".jpeg") || file_name.endsWith(".jpg") || file_name.endsWith(".png") || file_name.endsWith(".gif") || file_name.endsWith(".bmp"))
								{
									intent.setAction(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
									startActivity(intent);
								} else if (file_name.endsWith(".mp3") || file_name.endsWith(".amr") || file_name.endsWith(".wav") || file_name.endsWith(".ogg"))
								{
									intent.setAction(Intent.ACTION_VIEW);
									File ff = new File(path);
									intent.setDataAndType(Uri.fromFile(ff), "audio/*");
									startActivity(intent);
								} else if (file_name.endsWith(".mp4") || file_name.endsWith(".avi") || file_name.endsWith(".3gp") || file_name.endsWith(".mkv") || file_name.endsWith(".flv"))
								{
									intent.setAction(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
									startActivity(intent);
								} else if (file_name.endsWith(".apk"))
								{
									intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
									startActivity(intent);
								} else if (file_name.endsWith(".pdf") || file_name.endsWith(".txt") || file_name.endsWith(".doc"))
								{
									if (file_name.endsWith(".pdf"))
									{
										try
										{
											intent = new Intent(Intent.ACTION_VIEW);
											intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
											startActivity(intent);
										} catch (Exception e)
										{
											Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
										}
									} else
									{
										try
										{
											intent = new Intent(Intent.ACTION_VIEW);
											String string = bean_list.get(position).getFileName();
											Uri uri = Uri.fromFile(new File(string));
											intent.setDataAndType(uri, "text/*");
											startActivity(intent);
										} catch (Exception e)
										{
											Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
										}
									}
								} else
								{
									final CharSequence cs[] = new CharSequence[]
									{"Text", "Image", "Audio", "Video", "Others"};
									android.app.AlertDialog.Builder builder = new AlertDialog.Builder(FavorateActivity.this);
									builder.setTitle("Open As");
									builder.setItems(cs, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											if (cs[which].equals("Image"))
											{
												Intent intent = new Intent();
												intent.setAction(android.content.Intent.ACTION_VIEW);
												intent.setDataAndType(Uri.fromFile(new File(bean_list.get(position).getFileName())), "image/*");
												startActivity(intent);
											} else if (cs[which].equals("Audio"))
											{
												Intent intent = new Intent();
												intent.setAction(android.content.Intent.ACTION_VIEW);
												String string = bean_list.get(position).getFileName();
												File file = new File(string);
												intent.setDataAndType(Uri.fromFile(file), "audio/*");
												startActivity(intent);
											} else if (cs[which].equals("Video"))
											{
												Intent intent = new Intent();
												intent.setAction(android.content.Intent.ACTION_VIEW);
												String string = bean_list.get(position).getFileName();
												intent.setDataAndType(Uri.fromFile(new File(string)), "video/*");
												startActivity(intent);
											} else if (cs[which].equals("Text"))
											{
												Intent intent = new Intent(Intent.ACTION_VIEW);
												String string = bean_list.get(position).getFileName();
												Uri uri = Uri.fromFile(new File(string));
												intent.setDataAndType(uri, "text/*");
												startActivity(intent);
											} else if (cs[which].equals("Others"))
											{
												Intent intent = new Intent(Intent.ACTION_VIEW);
												String string = bean_list.get(position).getFileName();
												Uri uri = Uri.fromFile(new File(string));
												intent.setDataAndType(uri, "*/*");
												startActivity(intent);
											}
										}
									});
									builder.show();
								}
								path = oldpath;
							}
						} catch (Exception e)
						{
							// A file that cannot be opened keeps the list and shows a message. Any
							// failure while opening a folder shows the empty-folder message.
							if (path != null && !new File(path).isDirectory())
							{
								path = oldpath;
								Toast.makeText(getApplicationContext(), "sorry, no Applications Available", Toast.LENGTH_SHORT).show();
								return;
							}
							no_files.setVisibility(View.VISIBLE);
							no_files.setText("Empty Folder..!");
							if (preferences.getInt("item_type", 1) == 1)
							{
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
							} else if (preferences.getInt("item_type", 0) == 2)
							{
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
							}
						}
					}
				}
			});
			return vi;
		}
	}

	/**
	 * Row view holder kept in each row's tag so getView can reach the row's child views without
	 * searching again.
	 */
	class Initilize
	{
		public Initilize(View vi, int i)
		{
		}

		CheckBox checkBox;
		ImageView imageView;
		TextView file_name_tv;
		public TextView hist_path;
		public ImageView hist_image;
		LinearLayout linearLayout;
	}

	/**
	 * In selection mode back only ends the selection. Otherwise it pops enterdPath: after opening
	 * folder A from the favorites list the stack is ["root", null] with path A; back pops null
	 * into path, leaves ["root"] and rebuilds the favorites list; back again pops "root", leaves
	 * an empty stack and finishes.
	 */
	@Override
	public void onBackPressed()
	{
		if (check_bool)
		{
			titletv.setVisibility(View.VISIBLE);
			check_bool = false;
			cut.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			check_X.setVisibility(View.GONE);
			favorate.setVisibility(View.GONE);
			paste.setVisibility(View.GONE);
			list_dialog.setVisibility(View.GONE);
			rename.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			history.setVisibility(View.VISIBLE);
			list_dialog.setVisibility(View.VISIBLE);
			del_files.clear();
			del_int_fil.clear();
			for (int i = 0; i < array_check.size(); i++)
			{
				array_check.set(i, false);
			}
			int type = preferences.getInt("item_type", 1);
			if (type == 1)
			{
				listView.invalidateViews();
			} else
			{
				gridView.invalidateViews();
			}
			mybool = false;
		} else
		{
			titletv.setVisibility(View.VISIBLE);
			path = enterdPath.get(enterdPath.size() - 1);
			enterdPath.remove(enterdPath.size() - 1);
			Log.e("", enterdPath.size() + "    " + path);
			if (enterdPath.size() == 0)
			{
				finish();
			} else if (enterdPath.size() == 1)
			{
				bean_list.clear();
				files_list.clear();
				scrollLinear.removeAllViews();
				files_list = favarateDB.ReadData();
				for (int i = 0; i < files_list.size(); i++)
				{
					Bean bean = new Bean();
					File file = new File(files_list.get(i));
					bean.setFileName(file.getName());
					bean.setFileName(files_list.get(i));
					files_list.set(i, file.getName());
					bean_list.add(bean);
				}
				if (preferences.getInt("item_type", 1) == 1)
				{
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					adapter = new Adapter(FavorateActivity.this, files_list);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				} else if (preferences.getInt("item_type", 0) == 2)
				{
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter = new Adapter(FavorateActivity.this, files_list);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}
				View view = LayoutInflater.from(this).inflate(R.layout.scroll_linear, null);
				Button button = (Button) view.findViewById(R.id.devider);
				TextView deviderText = (TextView) view.findViewById(R.id.sub_title);
				ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
				layoutParams.height = height / 16;
				layoutParams.width = height / 16;
				deviderText.setText("Favorates");
				deviderText.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});
				scrollLinear.addView(view);
			} else
			{
				// Deeper levels reload the popped folder with fresh lists.
				files_list.clear();
				bean_list.clear();
				oncall(path);
				OnScroll(path);
			}
		}
	}

	/**
	 * Builds the breadcrumb for path. The "/"-split pieces are joined again one at a time until
	 * the prefix equals a storage root, which becomes one crumb labelled Device, and each later
	 * piece becomes a crumb for its own full path. With a root "/storage/emulated/0" and path
	 * "/storage/emulated/0/DCIM/Camera", the split gives 6 pieces, the root covers 4, and the
	 * crumbs are Device, DCIM and Camera.
	 */
	private void OnScroll(String path)
	{
		String paths[] = path.split("/");
		scrollLinear.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		String thisPath = paths[0];
		devideCount = 0;
		Log.e("paths", "" + enterdPath);
		for (int i = 1; i < paths.length; i++)
		{

			thisPath = thisPath + "/" + paths[i];
			boolean bb = false;
			for (int j = 0; j < externsPaths.size(); j++)
			{
				if (thisPath.equals(externsPaths.get(j)))
				{
					Toast.makeText(getApplicationContext(), "" + thisPath, 500).show();
					View view = inflater.inflate(R.layout.scroll_linear, null);
					Button button = (Button) view.findViewById(R.id.devider);
					TextView deviderText = (TextView) view.findViewById(R.id.sub_title);
					ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
					layoutParams.height = height / 25;
					layoutParams.width = height / 25;
					deviderText.setText("Device");
					pathClick(deviderText, thisPath);
					scrollLinear.addView(view);
					bb = true;
					break;
				}
			}
			if (bb)
			{
				// devideCount is the number of pieces the root covers, so the second loop starts
				// at the first piece below the root.
				devideCount = thisPath.split("/").length;
				break;
			}
		}
		for (int i = devideCount; i < paths.length; i++)
		{
			thisPath = thisPath + "/" + paths[i];
			View view = inflater.inflate(R.layout.scroll_linear, null);
			Button button = (Button) view.findViewById(R.id.devider);
			TextView deviderText = (TextView) view.findViewById(R.id.sub_title);
			ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
			layoutParams.height = height / 25;
			layoutParams.width = height / 25;
			deviderText.setText("" + paths[i]);
			pathClick(deviderText, thisPath);
			scrollLinear.addView(view);
		}
	}

	/**
	 * Makes a crumb open clickPath: it ends selection mode if active, pushes the current folder on
	 * enterdPath so back returns to it, and loads clickPath through oncall.
	 */
	private void pathClick(View v, final String clickPath)
	{
		v.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Toast.makeText(getApplicationContext(), "" + clickPath, 800).show();
				if (check_bool)
				{
					for (int i = 0; i < array_check.size(); i++)
					{
						array_check.set(i, false);
					}
					check_bool = false;
					cut.setVisibility(View.GONE);
					copy.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					check_X.setVisibility(View.GONE);
					favorate.setVisibility(View.GONE);
					paste.setVisibility(View.GONE);
					list_dialog.setVisibility(View.GONE);
					rename.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					search.setVisibility(View.VISIBLE);
					history.setVisibility(View.VISIBLE);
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
					del_files.clear();
					del_int_fil.clear();
					mybool = false;
				}
				enterdPath.add(path);
				path = clickPath;
				// oncall appends to files_list, so it is cleared first; bean_list is replaced
				// inside oncall.
				files_list.clear();
				oncall(clickPath);
			}
		});
	}

	/**
	 * Copies every path in del_files into the folder given to execute (path for Paste, copyPath for
	 * Copy To / Move To), or moves it when move_bool is set.
	 * Back cannot dismiss the progress dialog. Hide closes the dialog while the task continues;
	 * Cancel sets copy_bool false so later items are skipped, while the item in progress finishes.
	 */
	class Copy extends AsyncTask<String, Integer, Boolean>
	{
		Dialog builder;
		Button cancel, hide;
		ArrayList<String> copy_files;
		ArrayList<String> failed_files = new ArrayList<String>();

		@Override
		protected void onPreExecute()
		{
			files_count = 0;
			paste.setVisibility(View.GONE);
			titletv.setVisibility(View.VISIBLE);
			builder = new Dialog(FavorateActivity.this);
			builder.setCancelable(false);
			builder.setContentView(R.layout.copy_progress);
			if (move_bool)
			{
				builder.setTitle("Files are moving...");
			} else
			{
				builder.setTitle("Files are copying..");
			}
			copyFilesCount = (TextView) builder.findViewById(R.id.copyFilesCount);
			from = (TextView) builder.findViewById(R.id.fromMain);
			to = (TextView) builder.findViewById(R.id.toMain);
			copyRate = (TextView) builder.findViewById(R.id.CopyRate);
			copyBar = (SeekBar) builder.findViewById(R.id.seekbarCopy);
			copyBarCount = (SeekBar) builder.findViewById(R.id.seekbarcount);
			cancel = (Button) builder.findViewById(R.id.cancel_copy);
			hide = (Button) builder.findViewById(R.id.HideCopy);
			hide.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					builder.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					copy_bool = false;
					builder.dismiss();
				}
			});
			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			copyBarCount.setMax(del_files.size());
			// copy_files is a snapshot of the selection, so clearing del_files elsewhere does not
			// change what the task copies; copyBarCount's maximum is the number of selected items.
			copy_files = new ArrayList<String>(del_files);
			copyBar.setProgress(0);
			copyRate.setText("0 %");
			builder.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			for (int i = 0; i < copy_files.size(); i++)
			{
				if (copy_bool == true)
				{
					files_count++;
					// files_count counts items started and is shown as, for example, "2 / 5".
					copyBarCount.setProgress(files_count);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							copyFilesCount.setText(files_count + " / " + copy_files.size());
						}
					});
					// The per-file progress state is reset before each selected item.
					calculate = 0;
					copy_fileSize = 0;
					copy_fileSize1percent = 0;
					File src_File = new File(copy_files.get(i));
					Log.e("", "" + copy_files.get(i).toString());
					try
					{
						File dest_File = new File(params[0]);
						// An item whose destination resolves to itself is refused and recorded as
						// failed, since opening the output stream would truncate the source;
						// canonical paths also catch the same path written in different forms.
						if (new File(dest_File, src_File.getName()).getCanonicalFile().equals(src_File.getCanonicalFile()))
							throw new IOException("Source and destination are the same file");
						// A folder is recreated as dest/<name> and its contents copied into it,
						// while a file is copied straight into dest; either way a row for the new
						// item is added to the visible list first.
						if (src_File.isDirectory())
						{
							String string = dest_File.toString() + "/" + src_File.getName();
							File src = new File(string);
							addRow(src.getName(), src.toString());
							src.mkdir();
							update(src);
							copy(src_File, src);
						} else
						{
							addRow(src_File.getName(), new File(dest_File, src_File.getName()).toString());
							calculate = 0;
							copy(src_File, dest_File);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
						// Failed items are remembered so that a move does not delete their
						// sources.
						failed_files.add(copy_files.get(i));
					}
				}
			}
			return null;
		}

		/**
		 * Appends one row on the UI thread, growing all five parallel lists together so getView's
		 * indexing stays in range, then notifies the adapter.
		 */
		private void addRow(final String name, final String filePath)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					files_list.add(name);
					Bean b = new Bean();
					b.setFileName(filePath);
					bean_list.add(b);
					array_check.add(false);
					audio_get_bool.add(false);
					audio_thumbNails.add(null);
					adapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			copyBar.setProgress(values[0]);
			copyRate.setText("downloading " + values[0] + "%".toString());
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// A move is a copy followed by a recursive delete of each selected source that copied
			// without error, unless it was cancelled.
			if (move_bool == true && copy_bool == true)
			{
				for (int i = 0; i < copy_files.size(); i++)
				{
					if (failed_files.contains(copy_files.get(i)))
						continue;
					File f = new File(copy_files.get(i));
					delete(f);
				}
				del_files.clear();
				del_int_fil.clear();
			} else
			{
				del_files.clear();
				del_int_fil.clear();
			}
			check_bool = false;
			for (int x = 0; x < array_check.size(); x++)
			{
				array_check.set(x, false);
			}
			// The folder or favorites list shown is read again, so it shows what the copy or move
			// left in it.
			bean_list.clear();
			files_list.clear();
			// With a folder shown it is reloaded; on the favorites list the Refresh menu item
			// reloads from the database. Either way the rows added by addRow are replaced.
			if (path != null)
				oncall(path);
			else
				onOptionsItemSelected(menu.findItem(R.id.menurefresh));
			if (preferences.getInt("item_type", 1) == 1)
			{
				if (files_list.size() != 0)
				{
					no_files.setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				listView.invalidateViews();
			} else
			{
				if (files_list.size() != 0)
				{
					no_files.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				gridView.invalidateViews();
			}
			// After Cancel, copy_bool is false, the dialog is already closed and no result toast
			// is shown.
			if (copy_bool)
			{
				if (!failed_files.isEmpty())
				{
					Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
				} else if (move_bool)
				{
					Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
				} else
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
	 * Lists folder beans for the copy picker: each row shows the bean's name and a tap opens the
	 * bean's path.
	 */
	class DialogAdaper extends BaseAdapter
	{
		ArrayList<Bean> beanList = new ArrayList<Bean>();

		public DialogAdaper(ArrayList<Bean> external_memoryList)
		{
			beanList.addAll(external_memoryList);
			// The field initializer for inflater runs before this constructor body, as every
			// instance initializer does, so this assignment is the value that stays.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		LayoutInflater inflater = null;

		@Override
		public int getCount()
		{
			return beanList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return beanList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View vi = null;
			// Each row is inflated anew, without reusing convertView.
			vi = inflater.inflate(R.layout.custome_list, null);
			TextView file_name_tv = (TextView) vi.findViewById(R.id.textView_file);
			ImageView imageView = (ImageView) vi.findViewById(R.id.imageView1);
			ViewGroup.LayoutParams ivParams = imageView.getLayoutParams();
			ivParams.width = width / 6;
			ivParams.height = width / 6;
			file_name_tv.setText("" + beanList.get(position).getFileName());
			vi.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					enterinto(new File(beanList.get(position).getPath()));
				}
			});
			return vi;
		}

		/**
		 * Descends into file: raises entercount, makes the folder copyPath and lists only its
		 * subfolders. Tapping "Music" under "/sdcard" sets copyPath to "/sdcard/Music" and raises
		 * entercount from 0 to 1.
		 */
		private void enterinto(File file)
		{
			entercount++;
			File file1 = file;
			File[] listf = file1.listFiles();
			copyPath = file1.getAbsolutePath();
			Arrays.sort(listf, new Comparator<File>()
			{
				@Override
				public int compare(File object1, File object2)
				{
					return object1.isDirectory() == object2.isDirectory() ? (0) : object1.isDirectory() ? (-1) : (1);
				}
			});
			ArrayList<Bean> beanList = new ArrayList<Bean>();
			for (int i = 0; i < listf.length; i++)
			{
				if (listf[i].isDirectory())
				{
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
}
