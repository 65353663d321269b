/*
 * Finds every .zip and .rar file under each storage root in Utilities.external_memoryList with a
 * background scan and shows them in a list or a grid, chosen by the "item_type" preference. A long
 * press starts selection mode. From then on check_List, checked_Path, checked_Position and
 * checkedbean hold the selection, and delete, share, rename, open-as, favourites, properties,
 * copy, move and extract all work from it. Copy, move and extract first open a folder picker that
 * tracks copyPath and its depth entercount; its OK button then starts the Copy or Async task.
 * DocAsync scans into its own list and, on the UI thread, swaps the result into
 * Utilities.compressed and rebuilds the adapter, which resets check_List to one false flag per
 * row.
 */
package com.rs.filemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup.LayoutParams;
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
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The handlers, the two adapters and the three tasks below share their state through this
 * activity's fields. The tasks read copyPath, filename, move_bool and copy_bool as they stand when
 * the task runs, not as they stood when it was created.
 */
@SuppressLint("ValidFragment")
public class Compressed extends AppCompatActivity {

	Context context;

	GridView gridView;
	ListView listView;

	/**
	 * The adapter bound to the visible view. It is rebuilt on each mode switch, each search
	 * keystroke and each finished scan. Its files_list is its own copy of the rows, so a removed
	 * file has to be removed from it and from Utilities.compressed.
	 */
	MyAdapter11 adapter;

	RelativeLayout mainLayout;

	ArrayList<Bitmap> audio_thumbNails;
	ArrayList<Boolean> audio_get_bool;

	boolean image_bool = true;

	/**
	 * width is the screen width in pixels, set in onCreate. Icons, buttons and dialogs are sized
	 * as fractions of it and of height.
	 */
	int width, i;

	private Toolbar toolbar;
	TextView sub_title;

	/**
	 * Holds one flag per row of the current adapter, true when that row is checked. MyAdapter11's
	 * constructor and refreshAdapter rebuild it, so index i always refers to adapter position i.
	 */
	ArrayList<Boolean> check_List;

	/**
	 * True while selection mode is on. In that mode checkboxes are shown and a tap toggles a row
	 * instead of opening the file.
	 */
	boolean check_bool = false;

	/**
	 * Absolute paths of the checked rows, in the order they were checked. Every file action reads
	 * the selection from here.
	 */
	ArrayList<String> checked_Path;

	/**
	 * Adapter positions of the checked rows. Values are removed with remove(Integer) so that the
	 * value is removed, not the element at that index.
	 */
	ArrayList<Integer> checked_Position;

	/**
	 * Bean objects of the checked rows. Delete, move and rename use them to find the same rows in
	 * adapter.files_list and Utilities.compressed through remove and indexOf.
	 */
	ArrayList<Bean> checkedbean;

	Button delete, check_X, cut, copy, share, list_grid, search;

	EditText searchEditText;
	/**
	 * True while the search field is open, so that onBackPressed closes the search before it
	 * leaves the screen.
	 */
	boolean searchBool = false;

	ImageView backImage;

	TextView file_name;

	/**
	 * Unit text that formatSize sets as a side effect. It is only valid right after a call to
	 * formatSize.
	 */
	String unit;

	ArrayList<Bean> files_list = new ArrayList<Bean>();
	// The list the running background scan fills; DocAsync sets it.
	ArrayList<Bean> scan_list = new ArrayList<Bean>();

	/**
	 * Becomes true once onCreateOptionsMenu has set the initial visibility of the menu items, so
	 * later calls leave the items as they are.
	 */
	boolean optionmenu = false;

	/**
	 * The options menu saved by onCreateOptionsMenu. Most handlers toggle its items directly, so
	 * they run only after the menu has been created.
	 */
	Menu menu;

	Button homebtn, listgridbtn, devider;

	RelativeLayout homerel;

	int height;

	/**
	 * True for cut (move), false for copy. Copy.onPostExecute deletes the sources only when this
	 * is true.
	 */
	boolean move_bool = false;

	/**
	 * copyPath is the folder chosen in the picker dialog. It is the empty string while the picker
	 * shows the list of storage roots.
	 */
	String copyPath, path;
	/**
	 * The path of the archive to extract when non-null. copyTo and its OK button take this to mean
	 * extract rather than copy or move.
	 */
	String filename;
	ListView copyListView;
	SeekBar copyBar, copyBarCount;
	TextView from, to, copyRate, copyFilesCount;
	/**
	 * fileSize is the byte total for properties. copy_fileSize is the length of the file being
	 * copied and copy_fileSize1percent is that length divided by 100. calculate is the number of
	 * bytes written so far, which gives the percent shown.
	 */
	long fileSize, copy_fileSize, copy_fileSize1percent, calculate;
	/**
	 * folders and files are the counts that findItems adds up for properties. files_count is the
	 * number of selected items the Copy task has started.
	 */
	int folders, files, files_count;
	InputStream in;
	/**
	 * The picker's depth below the list of storage roots. It is 0 at the roots, goes up by one on
	 * each folder entered and down by one on Back.
	 */
	int entercount;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Set true when a copy starts. The Copy dialog's Cancel button sets it false, which ends the
	 * loop after the current item and skips deleting the sources of a move.
	 */
	boolean copy_bool;
	/**
	 * Set when any item fails to copy. A move then keeps its sources, and the final toast reports
	 * the failure.
	 */
	boolean copy_failed;

	SwipeRefreshLayout refreshLayout;
	ConnectionFinder connectionFinder;
	boolean isnet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_listview);

		context = this;

		// The screen size is read first, because the sizes of the buttons and dialogs set below
		// are fractions of width and height.
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		// The native ad is only requested when a connection is reported at start-up.
		connectionFinder = new ConnectionFinder(this);
		isnet = connectionFinder.isConnectingToInternet();
		if (isnet) {
			nativebanner();
		}

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The refresh spinner cycles through these four system colours.
		refreshLayout.setColorScheme(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);

		// Pull to refresh clears the shared list and starts a new scan. The adapter keeps showing
		// its own copy of the rows until DocAsync.onPostExecute swaps in a new adapter and stops
		// the spinner.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				Utilities.compressed.clear();
				adapter.notifyDataSetChanged();
				refreshLayout.setRefreshing(true);
				new DocAsync().execute();

				// In grid mode the spinner is turned off at once, so only list mode shows it until
				// the scan ends.
				if (gridView.getVisibility() == View.VISIBLE) {
					refreshLayout.setRefreshing(false);
				}
			}
		});

		checked_Path = new ArrayList<String>();
		check_List = new ArrayList<Boolean>();
		checked_Position = new ArrayList<Integer>();
		audio_thumbNails = new ArrayList<Bitmap>();
		audio_get_bool = new ArrayList<Boolean>();
		checkedbean = new ArrayList<Bean>();
		checked_Path.clear();
		checked_Position.clear();
		checkedbean.clear();

		// Private preferences file named after the package. It holds "item_type" (1 for list, 2
		// for grid) and "applydarkToggle".
		preferences = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		// Background order: the shared background bitmap wins, then the dark colour if
		// "applydarkToggle" is set, and the normal colour otherwise.
		if (Utilities.backgroundBitmap != null) {
			final ImageView imageView = (ImageView) findViewById(R.id.backImage);
			imageView.setImageBitmap(Utilities.backgroundBitmap);
		} else if (preferences.getBoolean("applydarkToggle", false)) {
			mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
		} else {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.normal));
		}

		listView = (ListView) findViewById(R.id.listView_file);
		gridView = (GridView) findViewById(R.id.gridView_files);

		searchEditText = (EditText) findViewById(R.id.searchEdit);

		file_name = (TextView) findViewById(R.id.file_name);
		file_name.setText("Compressed");

		cut = (Button) findViewById(R.id.cut_sep);
		copy = (Button) findViewById(R.id.copy_sep);
		delete = (Button) findViewById(R.id.delete);
		search = (Button) findViewById(R.id.search);
		share = (Button) findViewById(R.id.share);
		check_X = (Button) findViewById(R.id.X);
		list_grid = (Button) findViewById(R.id.list_grid_sep);

		search.setBackgroundResource(R.drawable.search);
		// The search button is a square of width / 15 pixels. On a screen 1080 pixels wide that is
		// 72 by 72.
		search.getLayoutParams().height = width / 15;
		search.getLayoutParams().width = width / 15;

		homerel = (RelativeLayout) findViewById(R.id.homerel);
		homebtn = (Button) findViewById(R.id.homebutton);
		listgridbtn = (Button) findViewById(R.id.listgridbtn);
		// This height is overwritten a few lines below with height / 10, and that later value is
		// the one that stays. On a 1920-pixel-high screen it gives 192 pixels.
		homerel.getLayoutParams().height = height / 12;
		LayoutParams homepParams = homebtn.getLayoutParams();
		// The home, list/grid and divider buttons are all squares of height / 25 pixels, which is
		// 76 pixels when the height is 1920.
		homepParams.width = height / 25;
		homepParams.height = height / 25;

		homerel.getLayoutParams().height = height / 10;

		LayoutParams listgParams = listgridbtn.getLayoutParams();
		listgParams.width = height / 25;
		listgParams.height = height / 25;

		devider = (Button) findViewById(R.id.devider);
		LayoutParams deviderParams = devider.getLayoutParams();
		deviderParams.width = height / 25;
		deviderParams.height = height / 25;

		sub_title = (TextView) findViewById(R.id.sub_title);
		sub_title.setText("Compressed");

		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 1 means list and 2 means grid. A missing preference counts as list.
		final int listGridcheck = preferences.getInt("item_type", 1);

		if (listGridcheck == 1) {
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		} else {
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}

		// Toggles between list and grid, saves the choice and binds a new adapter built from
		// Utilities.compressed. The new adapter refills check_List with one false flag per row.
		listgridbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the saved mode again instead of using listGridcheck, because the button
				// can be pressed many times after onCreate.
				final int x = preferences.getInt("item_type", 1);
				if (x == 1) {
					editor.putInt("item_type", 2);
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					editor.commit();

					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					adapter = new MyAdapter11(Compressed.this,
							Utilities.compressed);
					gridView.setAdapter(adapter);

				} else {
					editor.putInt("item_type", 1);
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Compressed.this,
							Utilities.compressed);
					listView.setAdapter(adapter);
				}
			}
		});

		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Forces the soft keyboard up and moves focus to the empty search field.
				// searchBool lets the back key close the search.
				final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInputFromWindow(
						searchEditText.getApplicationWindowToken(),
						InputMethodManager.SHOW_FORCED, 0);

				searchEditText.requestFocus();
				file_name.setVisibility(View.VISIBLE);
				searchBool = true;
				searchEditText.setVisibility(View.VISIBLE);
				searchEditText.setText("");
				search.setVisibility(View.GONE);

			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Filters Utilities.compressed by a case-insensitive substring match on the full path.
			// For example, "Back" matches "/sdcard/Backups/a.zip". An empty text matches every
			// row. Each keystroke builds a new adapter, so check_List is reset to the length of
			// the filtered list.
			@Override
			public void afterTextChanged(Editable s) {

				final ArrayList<Bean> beanList = new ArrayList<Bean>();

				final String text = s.toString().toLowerCase();
				for (int i = 0; i < Utilities.compressed.size(); i++) {

					final String path = Utilities.compressed.get(i).getPath()
							.toLowerCase();
					if (path.contains(text)) {
						beanList.add(Utilities.compressed.get(i));
					}
				}

				// Both views get the same adapter, so switching view while a filter is active
				// still shows the filtered rows.
				if (preferences.getInt("item_type", 1) == 1) {
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					adapter = new MyAdapter11(Compressed.this, beanList);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				} else if (preferences.getInt("item_type", 0) == 2) {
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Compressed.this, beanList);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}

			}

		});

		// Deletes each checked path and asks the media scanner to rescan it. It then removes the
		// checked Beans from the adapter's copy and from the shared list, leaves selection mode
		// and refills check_List with one false flag per remaining row.
		delete.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {

				if (checked_Path.size() == 0) {
					Toast.makeText(Compressed.this, "No files selected",
							Toast.LENGTH_SHORT).show();
				} else {
					check_List.clear();
					for (String ss : checked_Path) {
						File f = new File(ss);
						// File.delete removes a file or an empty folder only. Its boolean result
						// is not checked, so the row goes away even when the file stays on disk.
						f.delete();
						update(f);
					}
					Collections.sort(checked_Position);

					for (int i = 0; i < checkedbean.size(); i++) {
						adapter.files_list.remove(checkedbean.get(i));
						Utilities.compressed.remove(checkedbean.get(i));
						if (preferences.getInt("item_type", 1) == 1) {
							listView.invalidateViews();
						} else {
							gridView.invalidateViews();
						}
					}
					checked_Path.clear();
					checked_Position.clear();
					checkedbean.clear();
					check_bool = false;
					// check_List was cleared at the start and is rebuilt here from the size of the
					// shared list, so its length again matches the rows the adapter shows when no
					// filter is active.
					for (int t = 0; t < Utilities.compressed.size(); t++) {
						check_List.add(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});

		// Leaves selection mode: empties the three selection lists, hides the action buttons and
		// unchecks every flag. onBackPressed triggers it through performClick.
		check_X.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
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
				for (int t = 0; t < check_List.size(); t++) {
					check_List.set(t, false);
				}
				if (preferences.getInt("item_type", 1) == 1) {
					listView.invalidateViews();
				} else {
					gridView.invalidateViews();
				}

			}
		});

		// filename is reset to null so that copyTo shows "Move To" and its OK button runs the Copy
		// task, not extraction.
		cut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool = true;
				filename = null;
				copyTo();
			}
		});
		// Same as cut except for move_bool = false, so the sources stay after copying.
		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				move_bool = false;
				filename = null;
				copyTo();
			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		// Lets the user pick list or grid from a dialog and saves the choice. Only visibility
		// changes here; the adapter stays the same, and the view that gets invalidated is chosen
		// from the mode that was saved before the change.
		list_grid.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						Compressed.this);
				final CharSequence[] cr = { "list", "grid" };
				builder.setItems(cr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (cr[which] == "list") {
							final int x = preferences.getInt("item_type", 1);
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

							final int x = preferences.getInt("item_type", 1);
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

		// Binds the first adapter to both views, built from whatever Utilities.compressed holds
		// now. Any exception during this set-up is ignored.
		try {
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);

				adapter = new MyAdapter11(Compressed.this,
						Utilities.compressed);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(Compressed.this,
						Utilities.compressed);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}

		} catch (final Exception e) {
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.item_menu, menu);
		this.menu = menu;
		// Sets the browsing state of the menu only on the first call. Later changes come from the
		// handlers writing to the saved menu.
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
	 * If every row is checked, this clears all of them; if any row is unchecked, or none exist, it
	 * checks all. Example: [T, T] becomes [F, F] and [T, F] becomes [T, T]. It works on the rows
	 * shown and rebuilds checked_Path, checked_Position and checkedbean from them.
	 */
	private void selectUnSelectAll() {

		boolean forUnSelect = false;
		boolean forSelect = false;
		// Scans the flags until it has seen both a checked and an unchecked row. A mix means
		// "select all", so forSelect is cleared.
		for (int i = 0; i < check_List.size(); i++) {
			if (check_List.get(i)) {
				forSelect = true;
			} else {
				forUnSelect = true;
			}
			if (forSelect && forUnSelect) {
				forSelect = false;
				break;
			}
		}
		// All three selection lists are rebuilt from scratch, so the order of the selection
		// follows adapter position, not the order the rows were checked in.
		checked_Position.clear();
		checkedbean.clear();
		if (forSelect) {
			checked_Path.clear();
			// Loops over adapter.files_list rather than check_List. Both have the same length,
			// because the adapter's constructor added one flag per row.
			for (int i = 0; i < adapter.files_list.size(); i++) {
				check_List.set(i, false);

			}
		} else {
			checked_Path.clear();
			for (int i = 0; i < adapter.files_list.size(); i++) {
				check_List.set(i, true);
				checked_Path.add(adapter.files_list.get(i).getPath());
				checked_Position.add(i);
				checkedbean.add(adapter.files_list.get(i));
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The superclass runs first. This method always returns true, so every item counts as
		// handled, including the empty branches below.
		super.onOptionsItemSelected(item);

		final int id = item.getItemId();
		if (id == R.id.menuhistory) {

		} else if (id == R.id.menurename) {
			rename();
		} else if (id == R.id.menufavorate) {
			addfavorate();
		} else if (id == R.id.menuopenas) {
			openas();
		} else if (id == R.id.menusetringtone) {

		} else if (id == R.id.menusetwallpaper) {

		} else if (id == R.id.menupaste) {

		} else if (id == R.id.menuview) {
			list_grid();
		} else if (id == R.id.menucut) {
			move_bool = true;
			filename = null;
			copyTo();
		} else if (id == R.id.menucopy) {
			move_bool = false;
			filename = null;
			copyTo();
		} else if (id == R.id.menuextract) {
			// The folder picked in the Copy To dialog receives the archive's entries.
			filename = checked_Path.isEmpty() ? null : checked_Path.get(0);
			// copyTo shows a toast when nothing is selected. Otherwise the non-null filename
			// titles the picker "Extract To" and makes its OK button run Async instead of Copy.
			copyTo();
		} else if (id == R.id.menunew) {

		} else if (id == R.id.menurefresh) {
			// Same as pull to refresh, but without the spinner. The rows stay visible until
			// DocAsync binds its result.
			Utilities.compressed.clear();
			adapter.notifyDataSetChanged();
			new DocAsync().execute();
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
	 * Adds every .zip or .rar file under myPath to the running scan's list, matching the extension
	 * case-insensitively. Folders go to dir(); any failure while scanning is swallowed, so an
	 * unreadable root adds nothing.
	 */
	private void onCall(final String myPath) {
		try {
			final File file = new File(myPath);
			// listFiles returns null for a path that cannot be listed. The loop then throws, and
			// the outer catch ends the scan of that root.
			final File[] files_list = file.listFiles();

			for (int i = 0; i < files_list.length; i++) {

				if (files_list[i].isDirectory()) {
					try {
						// A failure inside one top-level folder is caught here, so the scan goes
						// on with that folder's siblings.
						dir(new File(files_list[i].toString()));

					} catch (final Exception e) {
					}
				} else {
					final String file_name = files_list[i].toString()
							.toLowerCase();
					// The match is on the lowercased full path, so "A.ZIP" counts. The stored name
					// keeps its original case.
					if (file_name.endsWith(".zip")
							|| file_name.endsWith(".rar")) {

						final Bean bean = new Bean();
						bean.setFileName(files_list[i].getName());
						bean.setPath(files_list[i].getAbsolutePath());
						scan_list.add(bean);
					}
				}
			}

		} catch (final Exception e) {
		}
	}

	/**
	 * Walks the tree depth first and adds matching archives to scan_list. A folder that cannot be
	 * listed makes fil.length throw before the loop; that is caught by the parent level's per-item
	 * catch, or by onCall for a top-level folder.
	 */
	public void dir(File file) {

		final File[] fil = file.listFiles();
		// Each child has its own try, so one bad entry does not stop the rest of the folder.
		for (int i = 0; i < fil.length; i++) {
			try {
				if (fil[i].isDirectory()) {
					dir(fil[i]);
				} else {

					final String file_name = fil[i].toString().toLowerCase();
					if (file_name.endsWith(".zip")
							|| file_name.endsWith(".rar")) {

						final Bean bean = new Bean();
						bean.setFileName(fil[i].getName());
						bean.setPath(fil[i].getAbsolutePath());
						scan_list.add(bean);
					}
				}
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Writes each entry to path + name, joined with no separator. The caller must therefore end
	 * path with a separator for the entries to land inside that folder. Returns true only when the
	 * whole archive was read without an IOException.
	 */
	private boolean unpackZip(String path, String zipname) {
		boolean z = false;

		try {
			final InputStream is = new FileInputStream(zipname);
			final ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(is));
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {

				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				final byte[] buffer = new byte[1024];
				int count;

				final String filename = ze.getName();

				// prefixDir gives the folder that path + name actually lands in. For example,
				// "/sdcard/out/" gives "/sdcard/out", while "/sdcard/out" turns "a.txt" into
				// "/sdcard/outa.txt" and gives "/sdcard". An entry that resolves outside that
				// folder stops the extraction.
				checkInside(prefixDir(path), new File(path + filename));

				final FileOutputStream fout = new FileOutputStream(path
						+ filename);

				// Each 1024-byte read is staged in baos, copied out with toByteArray and written;
				// reset empties baos before the next read.
				while ((count = zis.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
					final byte[] bytes = baos.toByteArray();
					fout.write(bytes);

					baos.reset();
				}

				fout.close();
				zis.closeEntry();
			}

			zis.close();
			z = true;
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return z;
	}

	/**
	 * Streams every entry into targetDirectory. A folder entry only creates folders, and a file
	 * entry first creates its parent folders. Both streams are closed in finally blocks, and any
	 * IOException, including an entry outside the target, ends the extraction and goes to the
	 * caller. Entries written before the failure stay on disk.
	 */
	void unzip(File zipFile, File targetDirectory) throws IOException {

		final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
				new FileInputStream(zipFile)));
		try {
			ZipEntry ze;
			int count;
			final byte[] buffer = new byte[8192];
			while ((ze = zis.getNextEntry()) != null) {
				// Entry names are resolved under targetDirectory. For example, "docs/a.txt" with a
				// target of "/sdcard/x" becomes "/sdcard/x/docs/a.txt".
				final File file = new File(targetDirectory, ze.getName());
				// An entry such as "../evil" canonicalizes to "/sdcard/evil", which does not start
				// with "/sdcard/x/", so an IOException is thrown before anything is written for
				// that entry.
				checkInside(targetDirectory, file);
				final File dir = ze.isDirectory() ? file : file.getParentFile();

				// Archives often list files before their folders. Creating the parent here means
				// the FileOutputStream below does not fail on a missing folder.
				if (!dir.isDirectory() && !dir.mkdirs()) {
					throw new FileNotFoundException(
							"Failed to ensure directory: "
									+ dir.getAbsolutePath());
				}
				if (ze.isDirectory()) {
					continue;
				}
				final FileOutputStream fout = new FileOutputStream(file);
				try {
					// Copies with an 8 KB buffer until read returns -1 at the end of the current
					// entry.
					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}
				} finally {
					fout.close();
				}
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * Reads the archive at path + zipname and writes its entries beside it under the same path
	 * prefix. IOExceptions are printed and stop the extraction, with no result returned.
	 */
	private void unpackZip1(String path, String zipname) {
		try {
			final InputStream is = new FileInputStream(path + zipname);
			final ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(is));
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {

				final byte[] buffer = new byte[1024];
				int count;

				final String filename = ze.getName();

				// Uses the same containment check as unpackZip, with the folder worked out from
				// how path + name is joined.
				checkInside(prefixDir(path), new File(path + filename));

				// Need to create directories if not exists, or
				// it will generate an Exception...
				if (ze.isDirectory()) {
					final File fmd = new File(path + filename);
					fmd.mkdirs();
					continue;
				}

				// Only folder entries create folders here, so a file entry whose folder has not
				// been created yet fails and ends the loop.
				final FileOutputStream fout = new FileOutputStream(path
						+ filename);

				while ((count = zis.read(buffer)) != -1) {
					fout.write(buffer, 0, count);
				}

				fout.close();
				zis.closeEntry();
			}

			zis.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the folder that the plain join path + name writes into. String.valueOf turns a null
	 * path into the text "null".
	 */
	private static File prefixDir(String path) {
		final String p = String.valueOf(path);
		// A path ending in a separator is already a folder prefix, so it is used as it is. The
		// empty path resolves to the working directory.
		if (p.isEmpty() || p.endsWith(File.separator)) {
			return new File(p).getAbsoluteFile();
		}
		// Without a trailing separator the last segment is a name prefix, so the containing folder
		// is its parent. For example, "/a/out" gives "/a".
		return new File(p).getAbsoluteFile().getParentFile();
	}

	/**
	 * Throws when file, once ".." and links are resolved by getCanonicalPath, is neither dir
	 * itself nor inside it.
	 */
	private static void checkInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		final String target = file.getCanonicalPath();
		// The trailing separator stops a sibling with a longer name from passing. Without it,
		// "/a/bc" would start with "/a/b".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		// The second test accepts the folder itself: a target of "/a/b" plus "/" equals the base
		// "/a/b/".
		if (!target.startsWith(base) && !(target + File.separator).equals(base)) {
			throw new IOException("Entry is outside of the target directory: "
					+ file.getPath());
		}
	}

	// =============Open as===================================
	public void openas() {

		if (checked_Path.size() == 0 || checked_Path.size() > 1) {
			Toast.makeText(getApplicationContext(), "Select only one file", 1000)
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
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(checked_Path.get(0))),
					"*/*");
			startActivity(intent);

			search.setVisibility(View.VISIBLE);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool = false;
			for (int t = 0; t < check_List.size(); t++) {
				check_List.set(t, false);
			}
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}

	}

	// =============Rename===================================
	public void rename() {

		// Needs exactly one checked file. The dialog shows its current name, and on OK renames it
		// inside the same folder.
		if (checked_Path.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"Select a file to Rename", 1000).show();
		} else if (checked_Path.size() > 1) {
			Toast.makeText(getApplicationContext(),
					"Rename no possible to multiple files", 1000).show();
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
			check_bool = false;
			listView.setVisibility(preferences.getInt("item_type", 1) == 1 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			gridView.setVisibility(preferences.getInt("item_type", 1) == 1 ? View.GONE : View.VISIBLE);
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
			final Dialog renameDialog = new Dialog(this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);
			final EditText renameEdit = (EditText) renameDialog
					.findViewById(R.id.renameEditText);
			renameDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// The path and Bean are captured here because the selection lists are cleared just
			// before the dialog is shown, so the OK handler cannot read them later.
			final String renmeFile = checked_Path.get(0);
			final Bean renameBean = checkedbean.get(0);

			final File selectedFile = new File(renmeFile);

			renameEdit.setText("" + selectedFile.getName());
			// Preselects the name without its extension so typing keeps ".zip". Example:
			// "song.zip" has its dot at 4, so characters 0 to 4 ("song") are selected. The length
			// sum below reduces to dotIndex. A name starting with a dot, or one with no dot, is
			// selected in full.
			final int dotIndex = selectedFile.getName().lastIndexOf(".");

			if (dotIndex != 0 && dotIndex != -1) {
				renameEdit.setSelection(
						0,
						selectedFile.getName().length()
								- (selectedFile.getName().length() - dotIndex));
			} else {
				renameEdit.setSelection(0, selectedFile.getName().length());
			}
			final Button rename_Cancel = (Button) renameDialog
					.findViewById(R.id.rename_cancel);
			final Button rename_Ok = (Button) renameDialog
					.findViewById(R.id.rename_ok);

			rename_Cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					renameDialog.dismiss();
				}
			});

			rename_Ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A name that is empty or only spaces is rejected, and the dialog stays open.
					if (renameEdit.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(),
								"File name should not empty..!", 1000).show();
					} else {

						final String string = renameEdit.getText().toString()
								.trim();
						final File from = new File(renmeFile);
						String toFileString = from.getParent();

						// The new path is the parent folder, "/", and the trimmed text. For
						// example, "/sdcard/a.zip" renamed to "b.zip" becomes "/sdcard/b.zip".
						toFileString = toFileString + "/" + string;
						final File to = new File(toFileString);
						// renameTo reports failure by returning false. On failure the lists are
						// left as they were and the dialog stays open.
						if (from.renameTo(to)) {
							Toast.makeText(getApplicationContext(),
									"Rename successfully", 1000).show();
							final Bean b = new Bean();
							b.setFileName(string);
							b.setPath(toFileString);
							// A fresh Bean replaces the old one at the index indexOf finds, in
							// both the shared list and the adapter's copy. A row missing from
							// either list is skipped there.
							final int compressedIndex = Utilities.compressed.indexOf(renameBean);
							if (compressedIndex >= 0) {
								Utilities.compressed.set(compressedIndex, b);
							}
							final int listIndex = adapter.files_list.indexOf(renameBean);
							if (listIndex >= 0) {
								check_List.set(listIndex, false);
								adapter.files_list.set(listIndex, b);
							}
							check_bool = false;
							checked_Path.clear();
							checked_Position.clear();
							checkedbean.clear();
							adapter.notifyDataSetChanged();

							if (preferences.getInt("item_type", 1) == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
							renameDialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(),
									"Rename failed", 1000).show();
						}
					}
				}
			});
			// The lists are emptied here even though the rename has not happened yet; the OK
			// handler uses the values captured above.
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			renameDialog.show();
		}
	}

	// =============Share===================================
	public void share() {

		// Sends every checked file in one ACTION_SEND_MULTIPLE intent, as file URIs in
		// EXTRA_STREAM, and then ends selection mode. With nothing checked it only shows a toast.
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

			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);

			intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
			intent.setType("*/*");
			final ArrayList<Uri> send_files = new ArrayList<Uri>();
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
			for (int in = 0; in < check_List.size(); in++) {
				check_List.set(in, false);
			}

			if (preferences.getInt("item_type", 1) == 1) {
				listView.invalidateViews();
			} else {
				gridView.invalidateViews();
			}

		} else {
			Toast.makeText(getApplicationContext(), "No files selected", 1000)
					.show();
		}

	}

	// ==========List Grid=========================
	void list_grid() {

		// Same choice as the list_grid button, with an extra notifyDataSetChanged before the view
		// is invalidated.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] cr = { "list", "grid" };
		builder.setItems(cr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (cr[which] == "list") {
					final int x = preferences.getInt("item_type", 1);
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
					final int x = preferences.getInt("item_type", 1);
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
	 * Hands the whole list of checked paths to FavarateDB in one insert, then ends selection mode
	 * and hides the selection buttons.
	 */
	private void addfavorate() {

		if (checked_Path.size() == 0) {
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT)
					.show();
		} else {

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
			final FavarateDB db = new FavarateDB(this);
			db.insert(checked_Path);
			for (int i = 0; i < check_List.size(); i++) {
				check_List.set(i, false);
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
	 * With one checked path it shows the full properties of that file or folder. With several it
	 * shows totals. Any exception closes selection mode through refreshAdapter and shows "Not a
	 * readable file".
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
				// The single-item layout shows the name, the underlined parent folder, the
				// modification time, what it contains, its size and an icon chosen by extension.
				if (checked_Path.size() == 1) {
					dialog.setContentView(R.layout.properties_dialog);

					final Button propCancel = (Button) dialog
							.findViewById(R.id.propCancel);
					final Button propPathCopy = (Button) dialog
							.findViewById(R.id.propPathButton);

					final ImageView propIcon = (ImageView) dialog
							.findViewById(R.id.properties_Ficon);
					final TextView propFname = (TextView) dialog
							.findViewById(R.id.properties_Fname);
					final TextView propTypeMain = (TextView) dialog
							.findViewById(R.id.propTypeMain);
					final TextView propPath = (TextView) dialog
							.findViewById(R.id.proppathMain);
					final TextView propContainsMain = (TextView) dialog
							.findViewById(R.id.propContainsMain);
					final TextView propUsed = (TextView) dialog
							.findViewById(R.id.propUsedMain);
					final TextView propModified = (TextView) dialog
							.findViewById(R.id.propModifiedMain);

					final File f = new File(checked_Path.get(0));
					propFname.setText("" + f.getName());
					final SpannableString underlinedParent = new SpannableString(""
							+ f.getParent());
					underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent()
							.length(), 0);
					propPath.setText(underlinedParent);

					final Date date = new Date(f.lastModified());
					final String retrive_date = DateFormat
							.getDateTimeInstance().format(date);
					propModified.setText("" + retrive_date);
					// For a folder the counters are reset and findItems walks it. For example, a
					// folder holding a.txt (10 bytes) and sub/b.txt (5 bytes) shows "2 Files , 1
					// Folders" and 15 B.
					if (f.isDirectory()) {
						files = 0;
						folders = 0;
						propTypeMain.setText("Folder");
						fileSize = 0;
						findItems(f);
						propContainsMain.setText(files + " Files , " + folders
								+ " Folders");
						propIcon.setImageResource(R.drawable.foldericon1);
						final float memory = formatSize(fileSize);

						// "##.##" prints at most two decimals and drops trailing zeros, so 1024
						// bytes, which formatSize turns into 1.0, shows as "1 KB".
						propUsed.setText(new DecimalFormat("##.##")
								.format(memory) + " " + unit);

					} else {

						propTypeMain.setText("File");
						propContainsMain.setText("1 File");
						final String getFileName = f.getName().toLowerCase();
						if (getFileName.endsWith(".jpg")
								|| getFileName.endsWith(".jpeg")
								|| getFileName.endsWith(".png")) {
							try {

								// Images are decoded in full and then scaled to a 60 by 60
								// thumbnail. A decode failure leaves the icon as it is.
								final Bitmap ThumbImage = ThumbnailUtils
										.extractThumbnail(
												BitmapFactory.decodeFile(f
														.toString()), 60, 60);
								propIcon.setImageBitmap(ThumbImage);
							} catch (final Exception e) {
							}

						} else if (getFileName.endsWith(".mp3")
								|| getFileName.endsWith(".amr")
								|| getFileName.endsWith(".wav")
								|| getFileName.endsWith(".ogg")) {
							// For audio files the embedded cover art is used when there is one;
							// otherwise the generic audio icon is shown.
							final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							final BitmapFactory.Options options = new BitmapFactory.Options();
							retriever.setDataSource(
									getApplicationContext(),
									Uri.fromFile(f));
							final byte[] bite = retriever.getEmbeddedPicture();
							if (bite != null) {
								final Bitmap bitmap = BitmapFactory
										.decodeByteArray(bite, 0, bite.length,
												options);
								propIcon.setImageBitmap(bitmap);
							} else {
								propIcon.setImageResource(R.drawable.audio1);
							}

						} else if (getFileName.endsWith(".mp4")
								|| getFileName.endsWith(".mkv")
								|| getFileName.endsWith(".3gp")
								|| getFileName.endsWith(".avi")) {

							final Bitmap curThumb = ThumbnailUtils
									.createVideoThumbnail(f.toString(),
											Thumbnails.MICRO_KIND);
							propIcon.setImageBitmap(curThumb);
						} else if (getFileName.endsWith(".apk")) {

							try {
								final PackageManager pm = getPackageManager();
								// getPackageArchiveInfo gives null for an archive it cannot parse.
								// The dereference that follows then throws, and the catch shows
								// the launcher icon instead.
								final PackageInfo pi = pm.getPackageArchiveInfo(
										f.toString(), 0);

								// Both source paths are pointed at the archive so that loadIcon
								// can read the icon from a package that is not installed.
								pi.applicationInfo.sourceDir = f.toString();
								pi.applicationInfo.publicSourceDir = f.toString();
								propIcon.setImageDrawable(pi.applicationInfo
										.loadIcon(pm));
							} catch (final Exception e1) {
								propIcon.setImageResource(R.drawable.ic_launcher);
							}

						} else {

							propIcon.setImageResource(R.drawable.unknownfile);
						}
						// This local holds the byte count; the text below reads the unit from
						// this.unit.
						final long fileLength = f.length();
						Log.e("", "" + fileLength);
						final float memory = formatSize(fileLength);
						propUsed.setText(new DecimalFormat("##.##")
								.format(memory) + " " + this.unit);
					}

					propPathCopy.setOnClickListener(new View.OnClickListener() {

						@Override
						@SuppressLint("NewApi")
						public void onClick(View arg0) {

							// Copies the file's own full path. The multi-item dialog below copies
							// the parent folder of the first selected path instead.
							final ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							final ClipData clipData = ClipData
									.newPlainText(
											"",
											""
													+ f.getPath());
							manager.setPrimaryClip(clipData);
							Toast.makeText(getApplicationContext(),
									"Path has been Copied", 1000).show();
						}
					});

					propCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					// The multi-item layout reports the parent folder of the first path, plus file
					// and folder totals across every selected item.
					dialog.setContentView(R.layout.properties_multiple);

					final Button promCopy = (Button) dialog
							.findViewById(R.id.promCopy);
					final Button promCancel = (Button) dialog
							.findViewById(R.id.promCancel);
					final TextView promPath = (TextView) dialog
							.findViewById(R.id.promPathMain);
					final TextView promContains = (TextView) dialog
							.findViewById(R.id.proMContains);
					final TextView promSize = (TextView) dialog
							.findViewById(R.id.proMSizeMain);
					final ImageView multple_files = (ImageView) dialog
							.findViewById(R.id.promIcon);
					final LayoutParams multiParams = multple_files
							.getLayoutParams();
					multiParams.width = width / 8;
					multiParams.height = width / 8;
					final File f = new File(checked_Path.get(0));
					promPath.setText("" + f.getParent());
					folders = 0;
					files = 0;
					fileSize = 0;
					// A selected file adds 1 and its length. A selected folder adds only what
					// findItems finds inside it, so the folder itself is not counted in folders.
					for (int t = 0; t < checked_Path.size(); t++) {
						final File ff = new File(checked_Path.get(t));
						if (ff.isDirectory()) {
							findItems(ff);
						} else {
							files = files + 1;
							fileSize = fileSize + ff.length();
						}
					}
					promContains.setText(files + " Files , " + folders
							+ " Folders");
					final float memory = formatSize(fileSize);
					promSize.setText(new DecimalFormat("##.##").format(memory)
							+ " " + unit);

					promCopy.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							final ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							final ClipData clipData = ClipData
									.newPlainText(
											"",
											""
													+ f.getParent());
							manager.setPrimaryClip(clipData);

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
				// The selection is cleared right after the dialog is shown. The dialog's buttons
				// only use the File captured above.
				dialog.show();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
				search.setVisibility(View.VISIBLE);
				for (int i = 0; i < check_List.size(); i++) {
					check_List.set(i, false);
				}

				check_bool = false;

				if (preferences.getInt("item_type", 1) == 1) {
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				} else {
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(getApplicationContext(), "No files selected",
						1000).show();
			}
		} catch (final Exception e) {
			refreshAdapter();
			Toast.makeText(getApplicationContext(), "Not a readable file", 1000)
					.show();
		}
	}

	// =============Create new folder in the existing directory===================================
	void new_folder() {
		// Creates a folder named by the user inside copyPath, the folder the picker currently
		// shows, and then relists the picker.
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);
		final EditText editText = (EditText) dialog.findViewById(R.id.editText1);
		final Button ok = (Button) dialog.findViewById(R.id.ok);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (editText.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your folder name", Toast.LENGTH_LONG)
							.show();
				} else {
					final String f_name = editText.getText().toString().trim();
					final File newDir = new File(copyPath + "/" + f_name);
					// An existing folder with that name only gets a toast, and the dialog stays
					// open.
					if (newDir.isDirectory()) {
						Toast.makeText(getApplicationContext(),
								"Folder may Exist or failed to created", 1000)
								.show();

					} else {
						try {
							boolean bb = newDir.mkdir();
							if (!bb) {
								Toast.makeText(context,
										"Failed to create Folder",
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							Toast.makeText(context,
									"Failed to create Folder",
									Toast.LENGTH_SHORT).show();
						}
						// When the picker is inside a folder, the list is rebuilt with just that
						// folder's subfolders and this dialog closes.
						if (copyPath != null && !copyPath.isEmpty()) {
							try {
								final File file = new File(copyPath);
								final File[] listf = file.listFiles();

								// The comparator puts folders before files and treats two items of
								// the same kind as equal. Arrays.sort on objects is stable, so
								// items of the same kind keep their listing order.
								Arrays.sort(listf, new Comparator<File>() {
									@Override
									public int compare(File f1, File f2) {

										int i = -2;
										if (f1.isDirectory() == f2
												.isDirectory()) {
											i = 0;
										} else if (f1.isDirectory()) {
											i = -2;
										} else {
											i = 2;
										}
										return i;
									}
								});

								final ArrayList<Bean> beanList = new ArrayList<Bean>();

								for (int i = 0; i < listf.length; i++) {

									if (listf[i].isDirectory()) {
										final Bean bean = new Bean();
										bean.setFileName(listf[i].getName());
										bean.setPath(listf[i].toString());
										beanList.add(bean);
									}
								}
								final DialogAdaper adaper = new DialogAdaper(
										beanList);
								copyListView.setAdapter(adaper);

								dialog.dismiss();

							} catch (final Exception e) {
								Toast.makeText(context,
										"Failed to create Folder",
										Toast.LENGTH_SHORT).show();
							}
						} else {

							// When the picker is at the list of roots, it is reset to that list.
							final DialogAdaper adaper = new DialogAdaper(
									Utilities.external_memoryList);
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

	// =========Copy or Move the selected files============================
	private void copyTo() {
		// Opens the destination picker for copy, move or extract. refreshAdapter first hides the
		// selection menu items and resets check_List, while checked_Path and checkedbean are kept
		// for the task. The picker starts at the list of storage roots with copyPath "" and depth
		// 0.
		if (checked_Path.size() > 0) {
			copy_bool = true;
			refreshAdapter();
			copyPath = "";
			entercount = 0;
			final Dialog dialog = new Dialog(context);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.copy_layout);

			final RelativeLayout lineardialog = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
			final LayoutParams dialogparams = lineardialog.getLayoutParams();
			// The dialog covers width / 1.2 by height / 1.4. On a 1080 by 1920 screen that is 900
			// by 1371 pixels.
			dialogparams.width = (int) (width / 1.2);
			dialogparams.height = (int) (height / 1.4);
			final Button okButton = (Button) dialog.findViewById(R.id.click_ok);
			final Button cancelButton = (Button) dialog.findViewById(R.id.click_cancel);
			final Button backButton = (Button) dialog.findViewById(R.id.back);
			final Button newFolder = (Button) dialog.findViewById(R.id.new_folder);

			newFolder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new_folder();
				}
			});

			copyListView = (ListView) dialog.findViewById(R.id.listView1);
			final TextView textView = (TextView) dialog
					.findViewById(R.id.titletext);
			if (move_bool) {
				textView.setText("Move To");
			} else {
				textView.setText("Copy To");
			}
			// Extract is signalled only by a non-null filename, and it overrides the copy or move
			// title.
			if (filename != null) {
				textView.setText("Extract To");
			}

			okButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					copy_bool = true;
					dialog.cancel();
					// Extraction only needs filename and copyPath, so the selection can be cleared
					// straight away. Copy instead takes its own snapshot of the lists in
					// onPreExecute.
					if (filename != null) {
						new Async().execute();
						checked_Path.clear();
						checked_Position.clear();
						checkedbean.clear();
						return;
					}
					new Copy().execute("");

				}
			});

			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling also drops the selection, even though checkboxes may still look
					// checked until the next refresh.
					dialog.cancel();
					checked_Position.clear();
					checkedbean.clear();
					checked_Path.clear();
				}
			});

			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Goes up one level to copyPath's parent and lists only its folders; from a
					// storage root it goes back to the list of roots.
					if (entercount != 0) {
						entercount--;
						if (entercount == 0) {
							copyPath = "";
							copyListView.setAdapter(new DialogAdaper(
									Utilities.external_memoryList));
							return;
						}
						final File file = new File(copyPath);
						final File file1 = new File(file.getParent());

						final File[] listf = file1.listFiles();
						copyPath = file1.getAbsolutePath();
						Arrays.sort(listf, new Comparator<File>() {
							@Override
							public int compare(File f1, File f2) {

								int i = -2;
								if (f1.isDirectory() == f2.isDirectory()) {
									i = 0;
								} else if (f1.isDirectory()) {
									i = -2;
								} else {
									i = 2;
								}
								return i;
							}
						});

						final ArrayList<Bean> beanList = new ArrayList<Bean>();

						for (int i = 0; i < listf.length; i++) {

							if (listf[i].isDirectory()) {
								final Bean bean = new Bean();
								bean.setFileName(listf[i].getName());
								bean.setPath(listf[i].toString());
								beanList.add(bean);

							}
						}
						final DialogAdaper adaper = new DialogAdaper(beanList);
						copyListView.setAdapter(adaper);
					} else {
						dialog.cancel();
					}
				}
			});

			final DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
			copyListView.setAdapter(adaper);
			dialog.show();

		} else {
			Toast.makeText(getApplicationContext(), "none of files selected",
					Toast.LENGTH_SHORT).show();
		}

	}

	// ========DELETE===================
	public void delete(File file_dir) {
		// Deletes children before their folder, so the folder is empty by the time its own delete
		// runs, and asks the media scanner to rescan each removed path.
		if (file_dir.isDirectory()) {
			final File filess[] = file_dir.listFiles();
			for (final File fl : filess) {
				delete(fl);
			}
		}
		file_dir.delete();
		update(file_dir);
	}

	/**
	 * Copies file into dir, or copies the contents of a folder file into the existing folder dir,
	 * recursing into subfolders. Progress counters are reset for each child. In the folder branch,
	 * exceptions go to the caller. In the single-file branch, they are caught and set copy_failed.
	 */
	private void copy(File file, File dir) throws IOException {

		if (file.isDirectory()) {

			final File[] list_my = file.listFiles();

			for (int i = 0; i < list_my.length; i++) {
				final int tempIndex = i;
				calculate = 0;
				if (!list_my[i].isDirectory()) {

					// The progress percent is calculate / (length / 100). For a 250,000-byte file
					// one percent is 2,500 bytes, so 125,000 bytes copied shows 50.
					copy_fileSize = list_my[i].length();
					copy_fileSize1percent = copy_fileSize / 100;
					final InputStream input = new FileInputStream(list_my[i]);
					try {
					final File destFile = new File(dir.toString() + "/"
							+ list_my[i].getName());
					Log.e("", "" + destFile.toString());
					final OutputStream output = new FileOutputStream(destFile);
					try {
					// The from and to labels belong to the dialog, so they are set on the UI
					// thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							from.setText("" + list_my[tempIndex].toString());
							to.setText("" + destFile.getParent().toString());
						}
					});
					final byte[] buf = new byte[1024];
					int len;
					while ((len = input.read(buf)) > 0) {
						calculate += len;
						// files under 100 bytes have no whole percent step
						final long temp_perc = copy_fileSize1percent > 0
								? calculate / copy_fileSize1percent : 100;
						copyBar.setProgress((int) temp_perc);
						copyBar.setProgress((int) temp_perc);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								copyRate.setText("" + copyBar.getProgress());
							}
						});

						output.write(buf, 0, len);

					}

					update(destFile);
					output.flush();
					} finally {
					output.close();
					}
					} finally {
					input.close();
					}
				} else {

					// A subfolder is created under dir with the same name first, then filled by
					// the recursive call.
					final String str = dir.toString() + "/"
							+ list_my[i].getName();
					Log.e("", "" + str);
					final File ff = new File(str);
					ff.mkdir();
					update(ff);

					copy(list_my[i], ff);
				}

			}
		} else {

			try {

				copy_fileSize = file.length();
				copy_fileSize1percent = copy_fileSize / 100;
				final InputStream input = new FileInputStream(file);
				try {
				final File destFile = new File(dir.toString() + "/"
						+ file.getName());
				Log.e("", "" + destFile.toString());
				// Opening a FileOutputStream on the source would empty it before reading. When the
				// destination resolves to the same file, the copy is stopped instead.
				if (destFile.getCanonicalPath().equals(file.getCanonicalPath())) {
					throw new IOException("Source and destination are the same file: "
							+ file.getPath());
				}
				final OutputStream output = new FileOutputStream(destFile);
				try {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						from.setText("" + file.toString());
						to.setText("" + destFile.getParent().toString());
					}
				});
				final byte[] buf = new byte[1024];
				int len;
				while ((len = input.read(buf)) > 0) {
					calculate += len;
					final long temp_perc = copy_fileSize1percent > 0
							? calculate / copy_fileSize1percent : 100;
					copyBar.setProgress((int) temp_perc);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							copyRate.setText("" + copyBar.getProgress());
						}
					});

					output.write(buf, 0, len);
				}

				update(destFile);
				output.flush();
				} finally {
				output.close();
				}
				} finally {
				input.close();
				}
			} catch (final Exception ee) {
				ee.getMessage();
				Log.e("", "" + ee);
				copy_failed = true;
			}

		}

	}

	/**
	 * Broadcasts a media-scan request for one path, so other apps' media indexes pick up a
	 * created, copied or deleted file.
	 */
	public void update(File file) {
		final Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	/**
	 * Sends the media-scanner-finished action with the given path as data.
	 */
	public void folderUpdate(File file) {
		final Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	/**
	 * Adds to the files, folders and fileSize fields without resetting them, so callers must zero
	 * them first. A folder that cannot be listed makes listF.length throw to the caller.
	 */
	private void findItems(File f) {
		final File[] listF = f.listFiles();
		for (int i = 0; i < listF.length; i++) {
			if (listF[i].isDirectory()) {
				folders = folders + 1;
				findItems(listF[i]);
			} else {
				files = files + 1;
				fileSize = fileSize + listF[i].length();
			}
		}
	}

	/**
	 * Scales bytes to KB, MB or GB by factors of 1024 and leaves the unit in the field unit, so
	 * unit must be read after this call. Example: 1,572,864 gives 1.5 with "MB". Values under 1024
	 * are returned as they are, with "B".
	 */
	public float formatSize(long size) {
		float flo = size;
		unit = "B";
		// Each nested step divides the value that has already been scaled. For example, 3 * 1024^3
		// bytes goes through KB and MB and returns 3.0 with "GB".
		if (flo >= 1024) {
			unit = "KB";
			flo = flo / 1024;
			if (flo >= 1024) {
				unit = "MB";
				flo = flo / 1024;
				if (flo >= 1024) {
					unit = "GB";
					flo = flo / 1024;
				}
			}
		}
		return flo;
	}

	/**
	 * Adapter for the picker. Each row is a folder, and tapping one enters it.
	 */
	class DialogAdaper extends BaseAdapter {
		LayoutInflater inflater = null;
		ArrayList<Bean> beanList = new ArrayList<Bean>();

		public DialogAdaper(ArrayList<Bean> list) {
			// The list is copied, so later changes to the source list do not show in the picker.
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

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view1 = inflater.inflate(R.layout.custome_list, null);
			final TextView file_name = (TextView) view1
					.findViewById(R.id.textView_file);
			final ImageView imageView = (ImageView) view1
					.findViewById(R.id.imageView1);
			final LayoutParams ivParams = imageView.getLayoutParams();
			ivParams.width = width / 8;
			ivParams.height = width / 8;
			imageView.setBackgroundResource(R.drawable.foldericon1);
			file_name.setText("" + beanList.get(position).getFileName());
			view1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					enterinto(new File(beanList.get(position).getPath()));
				}
			});

			return view1;
		}

		/**
		 * Enters a folder: listFiles null (unreadable) shows a toast and leaves depth and copyPath
		 * unchanged. Otherwise it raises the depth, records the folder as copyPath and lists only
		 * its subfolders.
		 */
		private void enterinto(File file) {
			final File[] listf = file.listFiles();
			if (listf == null) {
				Toast.makeText(context, "Cannot open this folder",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The depth only goes up once the folder could be listed, so Back returns to the level
			// the user actually saw.
			entercount++;
			copyPath = file.getAbsolutePath();
			Arrays.sort(listf, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {

					int i = -2;
					if (f1.isDirectory() == f2.isDirectory()) {
						i = 0;
					} else if (f1.isDirectory()) {
						i = -2;
					} else {
						i = 2;
					}
					return i;
				}
			});

			final ArrayList<Bean> beanList = new ArrayList<Bean>();

			for (int i = 0; i < listf.length; i++) {

				if (listf[i].isDirectory()) {
					final Bean bean = new Bean();
					bean.setFileName(listf[i].getName());
					bean.setPath(listf[i].toString());
					beanList.add(bean);

				}
			}
			final DialogAdaper adaper = new DialogAdaper(beanList);
			copyListView.setAdapter(adaper);
		}
	}

	/**
	 * Extracts the archive named by filename into copyPath behind a dialog that cannot be
	 * cancelled, and reports whether unzip succeeded.
	 */
	class Async extends AsyncTask<String, String, Void> {

		private ProgressDialog progressDialog;
		boolean bb = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is indeterminate and cannot be cancelled, so it stays until onPostExecute
			// dismisses it.
			progressDialog = ProgressDialog.show(Compressed.this, null,
					"Extracting files ,please wait...", false, false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// bb becomes true only if unzip returns without an IOException. The toast then ends in
			// "true" or "false".
			try {
				unzip(new File(filename), new File(copyPath));
				bb = true;
			} catch (final IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Toast.makeText(context, "Files extracted Successfully  " + bb,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies or moves the snapshot of selected paths into copyPath behind a progress dialog, one
	 * selected item at a time.
	 */
	class Copy extends AsyncTask<String, Integer, Boolean> {

		Dialog builder;
		Button cancel, hide;
		ArrayList<String> copy_paths;
		ArrayList<Bean> copy_beans;

		@Override
		protected void onPreExecute() {
			files_count = 0;
			copy_failed = false;
			// The selection is copied here, so clearing the shared lists later does not change
			// what gets copied.
			copy_paths = new ArrayList<String>(checked_Path);
			copy_beans = new ArrayList<Bean>(checkedbean);
			builder = new Dialog(Compressed.this);
			builder.setCancelable(false);
			builder.setContentView(R.layout.copy_progress);
			if (move_bool) {
				builder.setTitle("Files are moving...");
			} else {
				builder.setTitle("Files are copying..");
			}
			copyFilesCount = (TextView) builder
					.findViewById(R.id.copyFilesCount);
			from = (TextView) builder.findViewById(R.id.fromMain);
			to = (TextView) builder.findViewById(R.id.toMain);
			copyRate = (TextView) builder.findViewById(R.id.CopyRate);
			copyBar = (SeekBar) builder.findViewById(R.id.seekbarCopy);
			copyBarCount = (SeekBar) builder.findViewById(R.id.seekbarcount);
			cancel = (Button) builder.findViewById(R.id.cancel_copy);
			hide = (Button) builder.findViewById(R.id.HideCopy);

			// Hide only closes the dialog; the copy keeps running in the background.
			hide.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					builder.dismiss();
				}
			});

			// Cancel ends the loop before the next item; the item in progress still finishes.
			// onPostExecute then skips the move deletion and the result toast.
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					copy_bool = false;
					builder.dismiss();
				}
			});

			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			// The count bar's maximum is the number of selected items, so it reaches full at the
			// last item.
			copyBarCount.setMax(checked_Path.size());
			copyBar.setProgress(0);
			copyRate.setText("0 %");
			builder.show();
			super.onPreExecute();
		}

		/**
		 * For a selected folder, a folder with the same name is made under the destination and its
		 * contents are copied into it. A selected file is copied straight into the destination. A
		 * failure marks copy_failed and the loop goes on with the next item.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			for (int i = 0; i < copy_paths.size() && copy_bool; i++) {
				files_count = files_count + 1;
				copyBarCount.setProgress(files_count);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						copyFilesCount.setText(files_count + " / "
								+ copy_paths.size());
					}
				});

				calculate = 0;
				copy_fileSize = 0;
				copy_fileSize1percent = 0;
				final File src_File = new File(copy_paths.get(i));

				Log.e("", "" + copy_paths.get(i).toString());
				File dest_File = new File(copyPath);
				try {
					if (src_File.isDirectory()) {

						final String string = dest_File.toString() + "/" + src_File.getName();
						final File src = new File(string);
						src.mkdir();

						update(src);
						copy(src_File, src);

					} else {
						calculate = 0;
						copy(src_File, dest_File);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					copy_failed = true;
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

			// A move is a full copy followed by deleting each source, unless it was cancelled or
			// a copy failed.
			if (move_bool && copy_bool && !copy_failed) {
				for (int i = 0; i < copy_paths.size(); i++) {
					final File f = new File(copy_paths.get(i));
					delete(f);
				}
				// The moved files' rows go, as a delete removes them.
				for (int i = 0; i < copy_beans.size(); i++) {
					adapter.files_list.remove(copy_beans.get(i));
					Utilities.compressed.remove(copy_beans.get(i));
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

			// Selection mode ends in every case, and all row flags are unchecked.
			check_bool = false;
			for (int x = 0; x < check_List.size(); x++) {
				check_List.set(x, false);
			}

			// After a cancel the dialog was already dismissed by its Cancel button, so no result
			// is reported.
			if (copy_bool) {

				if (copy_failed) {
					Toast.makeText(getApplicationContext(),
							"Some files could not be copied", 1000).show();
				} else if (move_bool) {
					Toast.makeText(getApplicationContext(),
							"Files moved successfully", 1000).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Files copied successfully", 1000).show();
				}
				builder.cancel();
				builder.dismiss();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Returns the screen to plain browsing: hides the selection menu items, turns selection mode
	 * off and refills check_List with one false flag per row of Utilities.compressed. The
	 * selection lists are not touched; callers clear them when needed.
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
		menu.findItem(R.id.menuextract).setVisible(false);
		check_bool = false;
		check_List.clear();
		for (int t = 0; t < Utilities.compressed.size(); t++) {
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
		// Back first leaves selection mode, then closes an open search. Only when neither is
		// active does it finish the activity.
		if (!check_bool && !searchBool) {
			finish();
		} else if (check_bool) {
			file_name.setVisibility(View.VISIBLE);
			// As X does, the selection lists are emptied and the selection buttons hidden.
			check_X.performClick();
			refreshAdapter();
		} else if (searchBool) {
			file_name.setVisibility(View.VISIBLE);
			searchBool = false;
			searchEditText.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new MyAdapter11(Compressed.this,
						Utilities.compressed);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(Compressed.this,
						Utilities.compressed);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		} else {
			finish();
		}

	}

	/**
	 * Holds one row's views and is stored as the row's tag, so recycled rows skip findViewById.
	 * The constructor arguments are ignored, and getView fills the fields.
	 */
	class Initilize {
		LinearLayout viewLayout;
		TextView file_name_tv;
		ImageView imageView;
		CheckBox Seperate_checkBox;

		public Initilize(View view, int i) {

		}
	}

	/**
	 * Shows one row per Bean, with the archive icon and its name. Taps and long presses on rows
	 * and checkboxes drive selection mode through the activity's shared lists.
	 */
	protected class MyAdapter11 extends BaseAdapter {

		ArrayList<Bean> files_list = new ArrayList<Bean>();
		Context context;
		Initilize initilize;
		LayoutInflater inflater;
		View view;

		public MyAdapter11(Context ctx, ArrayList<Bean> images_arrList) {
			files_list.clear();
			context = ctx;
			// check_List is cleared and rebuilt with one false flag per row of this adapter, so
			// any earlier checks disappear whenever a new adapter is built.
			check_List.clear();
			files_list.addAll(images_arrList);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			audio_thumbNails.clear();
			audio_get_bool.clear();
			final Bitmap bitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.documents);
			for (int tn = 0; tn < images_arrList.size(); tn++) {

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
		public Object getItem(int position) {
			return files_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled view keeps the layout it was inflated with. The list or grid layout is
			// only chosen when a new view is inflated.
			view = convertView;
			if (view == null) {
				initilize = new Initilize(view, preferences.getInt(
						"item_type", 1));
				if (preferences.getInt("item_type", 1) == 1) {
					view = inflater.inflate(R.layout.custome_list, parent,
							false);
					initilize.viewLayout = (LinearLayout) view
							.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view
							.findViewById(R.id.checkBox1);
				} else if (preferences.getInt("item_type", 0) == 2) {
					view = inflater.inflate(R.layout.custome_gridview, parent,
							false);
					initilize.viewLayout = (LinearLayout) view
							.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view
							.findViewById(R.id.grid_checkbox);
				}
				initilize.file_name_tv = (TextView) view
						.findViewById(R.id.textView_file);
				initilize.imageView = (ImageView) view
						.findViewById(R.id.imageView1);
				final LayoutParams iv_params = initilize.imageView.getLayoutParams();
				// The icon is width / 6 square, for example 180 pixels on a 1080-pixel-wide
				// screen.
				iv_params.height = width / 6;
				iv_params.width = width / 6;

				if (preferences.getBoolean("applydarkToggle", false)) {
					initilize.file_name_tv.setTextColor(getResources().getColor(
							R.color.darktextcolor));
				}

				view.setTag(initilize);
			} else {
				initilize = (Initilize) view.getTag();
			}

			// The checked state and the background come from check_List at this position, so a
			// recycled row does not keep the state of the row it showed before.
			initilize.Seperate_checkBox.setChecked(check_List.get(position));

			if (check_bool) {
				initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
			} else {
				initilize.Seperate_checkBox.setVisibility(View.GONE);
			}
			// A checked row is gray. Otherwise it is white only on the plain light theme, and
			// transparent over a background image or the dark theme.
			if (check_List.get(position)) {
				initilize.viewLayout.setBackgroundColor(Color.GRAY);
			} else if (Utilities.backgroundBitmap == null
					&& !preferences.getBoolean("applydarkToggle", false)) {
				initilize.viewLayout.setBackgroundColor(Color.WHITE);
			} else {
				initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
			}
			
			initilize.file_name_tv.setText(""
					+ files_list.get(position).getFileName());

			initilize.imageView.setImageResource(R.drawable.zip);
			
			// The checkbox toggles a row the same way as a tap in selection mode, keeping the flag
			// and the three lists in step.
			initilize.Seperate_checkBox
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							final boolean b = check_List.get(position);

							if (b) {
								checked_Path.remove(files_list.get(position)
										.getPath());
								check_List.set(position, false);
								// Passing an Integer makes remove take out the value position
								// instead of the element at index position.
								checked_Position.remove(new Integer(position));
								checkedbean.remove(files_list.get(position));
								if (preferences.getInt("item_type", 1) == 1) {
									listView.invalidateViews();
								} else {
									gridView.invalidateViews();
								}
							} else if (!b) {
								checked_Path.add(files_list.get(position)
										.getPath());
								check_List.set(position, true);
								checked_Position.add(position);
								checkedbean.add(files_list.get(position));
								if (preferences.getInt("item_type", 1) == 1) {
									listView.invalidateViews();
								} else {
									gridView.invalidateViews();
								}
							}
							Log.e("path = ", "" + checked_Path);
							Log.e("position =", "" + checked_Position);

						}
					});

			// A long press shows the action buttons. If selection mode is off, it also switches
			// the menu to the selection items, turns the mode on and checks this row. Inside the
			// mode, it only shows the buttons.
			view.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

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
						menu.findItem(R.id.menuextract).setVisible(true);
						check_bool = true;

						initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
						initilize.Seperate_checkBox.setChecked(true);
						check_List.set(position, true);
						checked_Position.add(position);
						checkedbean.add(files_list.get(position));
						checked_Path.add(files_list.get(position).getPath());
						if (preferences.getInt("item_type", 1) == 1) {
							listView.invalidateViews();
						} else {
							gridView.invalidateViews();
						}
					}
					return true;
				}
			});

			// In selection mode a tap toggles the row. Outside it, the archive is opened with
			// ACTION_VIEW and a MIME type chosen from its extension. A failed start, such as when
			// no app handles the type, shows a toast.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (check_bool) {
						final boolean b = check_List.get(position);

						if (b) {
							checked_Path.remove(files_list.get(position)
									.getPath());
							check_List.set(position, false);
							checked_Position.remove(new Integer(position));
							checkedbean.remove(files_list.get(position));

							if (preferences.getInt("item_type", 1) == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
						} else if (!b) {

							checked_Path.add(files_list.get(position).getPath());
							check_List.set(position, true);
							checked_Position.add(position);
							checkedbean.add(files_list.get(position));

							if (preferences.getInt("item_type", 1) == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
						}
						Log.e("path = ", "" + checked_Path);
						Log.e("position =", "" + checked_Position);
					} else {

						if (files_list.get(position).getFileName()
								.toLowerCase().endsWith(".zip")) {

							try {
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.fromFile(new File(files_list.get(position)
												.getPath())),
										"application/zip");
								startActivity(intent);
							} catch (Exception e) {
								Toast.makeText(MyAdapter11.this.context,
										"Sorry..! cannot open this file",
										Toast.LENGTH_SHORT).show();
							}

						} else if (files_list.get(position).getFileName()
								.toLowerCase().endsWith(".rar")) {

							try {
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.fromFile(new File(files_list.get(position)
												.getPath())),
										"application/x-rar-compressed");
								startActivity(intent);
							} catch (Exception e) {
								Toast.makeText(MyAdapter11.this.context,
										"Sorry..! cannot open this file",
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				}
			});
			return view;
		}
	}

	/**
	 * Scans every root in external_memoryList on a worker thread into its own list, then on the UI
	 * thread stops the spinner, puts the matches in Utilities.compressed and refreshes the adapter.
	 */
	public class DocAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * The results of this run are kept apart from Utilities.compressed, so the list on screen
		 * is not changed while the worker thread scans.
		 */
		ArrayList<Bean> found = new ArrayList<Bean>();

		@Override
		protected Void doInBackground(Void... params) {
			// scan_list points onCall and dir at this run's list before any folder is read.
			scan_list = found;

			for (int t = 0; t < Utilities.external_memoryList.size(); t++) {
				onCall(Utilities.external_memoryList.get(t).getPath());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			refreshLayout.setRefreshing(false);
			// The results replace the shared list on the UI thread, and a new adapter is bound to
			// both views. refreshAdapter then clears selection mode and resets check_List.
			Utilities.compressed.clear();
			Utilities.compressed.addAll(found);
			adapter = new MyAdapter11(Compressed.this, Utilities.compressed);
			listView.setAdapter(adapter);
			gridView.setAdapter(adapter);
			refreshAdapter();

		}

	}

	/**
	 * Shows the native ad view and loads one ad request. onCreate calls this only when a
	 * connection was detected.
	 */
	private void nativebanner() {


		NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeadd);
		adView.setVisibility(View.VISIBLE);
		final AdRequest request = new AdRequest.Builder()
				.build();
		adView.loadAd(request);

		// Each override only passes the event to the superclass.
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
