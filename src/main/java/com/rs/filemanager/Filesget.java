/*
 * Browses one folder at a time, showing the entries of path in a ListView or GridView chosen by
 * the item_type preference. oncall lists a folder into two parallel lists: files_list holds names
 * and bean_list holds full paths. Each new Adapter appends a false flag per row to array_check and
 * audio_get_bool, so every add, remove or replace keeps these lists index-aligned. A long press
 * turns on selection mode, after which del_files and del_int_fil collect the picked paths and
 * positions for the toolbar and menu actions. Copy and cut only arm paste; paste runs the Copy
 * task, which writes into path off the UI thread.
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
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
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
import android.view.ViewGroup.LayoutParams;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.DataBaseClasses.DBController;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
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

/**
 * Activity whose state lives almost entirely in package-private fields shared by its inner
 * listeners, adapters and the Copy task, so any handler may change what another one reads next.
 */
@SuppressLint({ "DefaultLocale", "ShowToast" })
public class Filesget extends AppCompatActivity {
	// Count of '/'-separated segments in the starting folder minus one, set once in onCreate.
	// OnScroll adds breadcrumb buttons only for segments at this index or deeper, so folders above
	// the starting folder get no button.
	int devideCount;
	// Display names of the listed rows. Index i here, in bean_list and in array_check describes
	// the same row; Adapter.getCount reads this list, so its size decides how many rows are drawn.
	ArrayList<String> files_list;
	// Options menu kept from onCreateOptionsMenu. The selection, paste and action handlers call
	// findItem on it, so they depend on the menu having been created before they run.
	Menu menu;
	ArrayList<Integer> curentPosition;
	ListView listView;
	GridView gridView;
	// One Bean per row holding the full path. Click, long-press and thumbnail code read the path
	// from here by row position, while files_list only holds the name shown.
	ArrayList<Bean> bean_list = new ArrayList<Bean>();
	// Checked flag per row position. getView uses it to tick the box and paint the row gray, and
	// most actions reset every entry to false when they leave selection mode.
	ArrayList<Boolean> array_check = new ArrayList<Boolean>();
	// Selection mode flag. While true, every bound row shows its checkbox and the action buttons,
	// a tap toggles selection instead of opening, and a further long press does nothing.
	boolean check_bool = false;
	// Folder currently listed and the destination of paste, new file and new folder. A row tap
	// briefly stores the tapped file's path here and puts the folder back from oldpath afterwards.
	String path;
	// Copy of path taken before a row tap changes it, so the listed folder can be restored once a
	// file has been handed to another app.
	String oldpath;
	TextView no_files, from, to, titletv, copyRate, copyFilesCount;
	Button delete, save_cancel, save_ok, copy, enter_cancel, enter_ok, cut,
			rename, paste, list_dialog, properties, search, check_X, history,
			homebtn, listgridbtn, share, favorate;
	boolean delete_bool = false;
	// del_files holds full paths of the selected rows in the order they were picked.
	// backSearchFiles keeps the names of the last search result for restoring on back, and
	// hist_ArrayList feeds the history dialog.
	ArrayList<String> del_files = new ArrayList<String>(),
			backSearchFiles = new ArrayList<String>(), hist_ArrayList,
			temp_files_list = new ArrayList<String>();
	// Row positions of the selected entries, added alongside del_files. Delete uses them to remove
	// rows, and rename keeps the first one to replace its row in place.
	ArrayList<Integer> del_int_fil = new ArrayList<Integer>();
	EditText Enter_text, save_text, searchEdit;
	String file, matter, filename;
	// True after cut, false after copy. Copy.onPostExecute deletes the source paths only when this
	// is set and the paste neither failed nor was cancelled; it also picks the copy dialog title
	// and the final toast.
	boolean move_bool = false;
	// Current adapter, shared by listView and gridView. oncall and search build a new one each
	// time, so code that notifies it must run after the lists it reads have been updated.
	Adapter adapter;
	// Drawable id handed to each Adapter; audio_icon is the image shown for an audio row whose
	// file has no embedded picture.
	int image;
	int audio_icon;
	// Set by a long press and cleared when selection mode is left through back or a breadcrumb
	// tap; getView reads it only when deciding to hide the row checkbox.
	boolean mybool;
	// Screen size in pixels from the display metrics, read once in onCreate. Buttons, the title
	// bar and row icons are sized as fractions of these.
	int height, width;
	// Length of the file being copied and one hundredth of it; copy divides the bytes written by
	// the latter to get a whole percent.
	long copy_fileSize, copy_fileSize1percent;
	// Copy dialog bars: copyBar shows the percent of the current file, and copyBarCount shows how
	// many selected items have been started.
	SeekBar copyBar, copyBarCount;
	// Store of visited paths. oncall records each folder it lists, a row or history tap records
	// each file opened, and history reads them back.
	DBController controller;
	Dialog histdialog;
	ListView dialog_list;
	// Per-row cache of audio artwork, padded with nulls up to the position being bound.
	// audio_get_bool marks rows whose embedded picture has already been looked up.
	ArrayList<Bitmap> audio_thumbNails;
	ArrayList<Boolean> audio_get_bool;
	// formatSize writes unit for the caller to read. oncall sets rootpath to the folder it lists,
	// and back navigation sets it to the parent being opened.
	String unit, rootpath;
	// Totals built by findItems and by the multi-item properties loop; properties resets them to
	// zero before each count.
	long fileSize;
	int files, folders;
	// Number of selected items the running Copy task has started, shown as 'n / total' and on
	// copyBarCount.
	int files_count;
	// Bytes of the current file copied so far. It is reset before each file so the percent
	// restarts at zero.
	long calculate;
	// App-private preferences. Keys read here are item_type (1 list, 2 grid), sortby (1 folders
	// first, 2 size ascending, 3 size descending), hidden, applydarkToggle, path and boolpath.
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	// ImageLoader
	private ImageLoader imageLoader;
	// Loader used for audio rows. ImageLoader.getInstance returns the same singleton, so this
	// field and imageLoader refer to one object, and stopping either stops both.
	private ImageLoader imageLoader2;
	private Toolbar toolbar;
	RelativeLayout mainLayout, homerel;
	// Set true just before a Copy task starts. The copy dialog's cancel button clears it, which
	// ends the item loop before the next selected item and skips deleting sources after a move.
	boolean copy_bool;
	LinearLayout title_bar;
	SwipeRefreshLayout refreshLayout;
	// Floating button that opens the new-folder dialog.
	FloatingActionButton fab;
	// Asks for a name and creates that folder inside path. On success it broadcasts a media scan
	// and appends a row to every per-row list, so the folder is not relisted. The dialog closes
	// after any press of ok, including one that only showed an error.
	private void new_folder() {
		Dialog dialog = new Dialog(this);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);
		final EditText editText = (EditText) dialog
				.findViewById(R.id.editText1);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		// if button is clicked, close the custom dialog
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A name that is blank after trimming is refused before the filesystem is touched.
				if (editText.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your folder name", Toast.LENGTH_LONG)
							.show();
				} else {
					String f_name = editText.getText().toString().trim();
					// The name is joined to the current folder. mkdir creates only the last level,
					// so a name containing a slash fails unless the folders before it already
					// exist.
					File file = new File((path + "/" + f_name));
					// mkdir returns false both when the folder exists and when it cannot be made,
					// so one message covers both cases.
					if (!file.mkdir()) {
						Toast.makeText(getApplicationContext(),
								"Folder may Exist or failed to created",
								1000).show();

					} else {
						// Tells the media scanner about the new path.
						update(file);
						Toast.makeText(getApplicationContext(),
								"Folder created successfully",
								1000).show();
						// The new row goes to both lists and gets its flags at the same position so
						// the adapter's index stays valid.
						files_list.add(file.getName());
						Bean b = new Bean();
						b.setFileName(file.toString());
						bean_list.add(b);
						array_check.add(false);
						audio_get_bool.add(false);

						// The adapter is notified, then whichever view item_type makes visible is
						// redrawn.
						adapter.notifyDataSetChanged();
						if (preferences.getInt("item_type", 1) == 1) {
							listView.invalidateViews();
						} else {
							gridView.invalidateViews();
						}
					}
				}
				dialog.dismiss();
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

	ProgressDialog dialog;
	// Back presses made while at '/' in boolpath mode. A second press within three seconds
	// finishes the activity, and a delayed post resets the count to zero.
	int count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		favarateDB = new FavarateDB(this);
		preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = preferences.edit();
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
		
		fab=(FloatingActionButton)findViewById(R.id.fab);
		fab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!check_bool){}
				new_folder();
			}
		});
		// Swipe refresh clears the names and relists path synchronously; oncall makes a new
		// bean_list for a non-empty folder. The spinner is then hidden after a fixed two seconds,
		// however long the listing took.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				files_list.clear();
				oncall(path);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 2000);
			}
		});
		// Container that OnScroll fills with breadcrumb buttons.
		scrollLinear = (LinearLayout) findViewById(R.id.scrollLinear);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The action bar title is blanked because titletv shows the folder name instead.
		getSupportActionBar().setTitle("");
		invalidateOptionsMenu();
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		// A background bitmap held in Utilities takes precedence. Otherwise the layout colour
		// follows the dark-mode preference.
		if (Utilities.backgroundBitmap != null) {
			ImageView imageView = (ImageView) findViewById(R.id.backImage);
			imageView.setImageBitmap(Utilities.backgroundBitmap);
		} else {
			if (preferences.getBoolean("applydarkToggle", false)) {
				mainLayout.setBackgroundColor(getResources().getColor(
						R.color.dark));
			} else {
				mainLayout.setBackgroundColor(getResources().getColor(
						R.color.normal));
			}
		}
		curentPosition=new ArrayList<>();
		audio_get_bool = new ArrayList<Boolean>();
		audio_thumbNails = new ArrayList<Bitmap>();
		backSearchBean = new ArrayList<Bean>();
		if (hist_ArrayList == null) {
			hist_ArrayList = new ArrayList<String>();
		}
		// Default row image and fallback audio icon used by the adapters.
		image = R.drawable.ic_launcher;
		audio_icon = R.drawable.audio1;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		height = metrics.heightPixels;
		width = metrics.widthPixels;

	
		title_bar = (LinearLayout) findViewById(R.id.title_bar);

		listView = (ListView) findViewById(R.id.listView1);
		gridView = (GridView) findViewById(R.id.gridView1);
		no_files = (TextView) findViewById(R.id.no_files);
		no_files.setVisibility(View.GONE);
		titletv = (TextView) findViewById(R.id.titletv);
		copy = (Button) findViewById(R.id.copy);
		cut = (Button) findViewById(R.id.cut);
		paste = (Button) findViewById(R.id.paste);
		delete = (Button) findViewById(R.id.delete);
		check_X = (Button) findViewById(R.id.check_X);
		list_dialog = (Button) findViewById(R.id.dialogList);
		history = (Button) findViewById(R.id.history);
		search = (Button) findViewById(R.id.search);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		share = (Button) findViewById(R.id.share_files);
		rename = (Button) findViewById(R.id.rename);
		properties = (Button) findViewById(R.id.properties);
		favorate = (Button) findViewById(R.id.favoratebtn);

		// The search button is a square one fifteenth of the screen width, for example 72 px on a
		// 1080 px wide screen.
		search.getLayoutParams().height=(width/15);
		search.getLayoutParams().width=(width/15);

		// Selection actions start hidden; a long press on a row shows them.
		copy.setVisibility(View.GONE);
		paste.setVisibility(View.GONE);
		cut.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);
		check_X.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		rename.setVisibility(View.GONE);
		favorate.setVisibility(View.GONE);

		homerel = (RelativeLayout) findViewById(R.id.homerel);
		homebtn = (Button) findViewById(R.id.homebutton);
		listgridbtn = (Button) findViewById(R.id.listgridbtn);

		// The home row takes a twelfth of the height and its buttons a square twenty-fifth. On a
		// 1920 px tall screen that is 160 px and 76 px after integer division.
		homerel.getLayoutParams().height = height / 12;
		homebtn.getLayoutParams().width = height / 25;
		homebtn.getLayoutParams().height = height / 25;

		listgridbtn.getLayoutParams().width = height / 25;
		listgridbtn.getLayoutParams().height = height / 25;

		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Home closes this activity.
				finish();
			}
		});

		// The toggle shows the icon of the current mode.
		if (preferences.getInt("item_type", 1) == 1) {
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		} else {
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}
		listgridbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips item_type between 1 and 2, commits it, swaps which view is visible and
				// relists path. Both lists are emptied first because oncall appends names to
				// files_list instead of replacing it.
				int x = preferences.getInt("item_type", 1);
				files_list.clear();
				bean_list.clear();
				if (x == 1) {
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					editor.putInt("item_type", 2).commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					oncall(path);
				} else {
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.putInt("item_type", 1).commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					oncall(path);
				}
			}
		});
		controller = new DBController(this);
		imageLoader = ImageLoader.getInstance();
		// Default options for the shared loader: a placeholder while loading or for an empty URI,
		// an error image on failure, and caching in memory and on disk.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.url)
				.showImageOnFail(R.drawable.error_flat)
				.showImageOnLoading(R.drawable.url).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// 50 * 1024 * 1024 gives 52,428,800 bytes for each cache, with five loading threads.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(displayImageOptions)
				.memoryCacheSize(50 * 1024 * 1024)
				
				.diskCacheSize(50 * 1024 * 1024).threadPoolSize(5)
				.writeDebugLogs().build();
		imageLoader.init(imageLoaderConfiguration);

		// Enters search mode. search_count is reset to zero and searchPath remembers the folder to
		// come back to. The action buttons are hidden, check_X becomes the way out, and the query
		// box is shown with the keyboard forced open.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search_count = 0;
				searchPath = path;
				search_bool = true;
				titletv.setVisibility(View.GONE);
				copy.setVisibility(View.GONE);
				paste.setVisibility(View.GONE);
				cut.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				check_X.setVisibility(View.VISIBLE);

				list_dialog.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				rename.setVisibility(View.GONE);
				favorate.setVisibility(View.GONE);
				searchEdit.setVisibility(View.VISIBLE);
				searchEdit.setText("");
				inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInputFromWindow(
						searchEdit.getApplicationWindowToken(),
						InputMethodManager.SHOW_FORCED, 0);
				searchEdit.requestFocus();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			// Runs a search over external storage on each edit once the trimmed query has at least
			// three characters; shorter text leaves the listing as it is. Results replace the rows
			// of the current adapter and are snapshotted for back navigation.
			@Override
			public void afterTextChanged(Editable s) {

				temp_beanlist = bean_list;
				CharSequence query = s.toString();
				String ss = s.toString();
				ss = ss.trim();
				// For example, 'ab' does nothing, while 'abc' lists every match from the storage
				// root down.
				if (!ss.equals("")) {
					if (ss.length() >= 3) {
						temp_files_list.clear();
						temp_files_list = files_list;
						// The current rows are emptied so the matches become the whole listing.
						files_list.clear();
						bean_list.clear();
						// Only the top-level folder comparison below uses this lower-cased query.
						// Top-level file names, and every name dir() checks, are matched against
						// the text as typed, so those matches are case-sensitive.
						ss = ss.toLowerCase();
						// The search root is the external storage directory, not the folder being
						// shown.
						String str = Environment.getExternalStorageDirectory()
								.toString();
						File f = new File(str);
						File searhFile[] = f.listFiles();

						for (int i = 0; i < searhFile.length; i++) {

							// With hidden set, names starting with '.' are skipped. The next
							// branch requires hidden to be off, so each entry is handled by at
							// most one branch. dir() applies no such filter to deeper levels.
							if (!searhFile[i].getName().startsWith(".")
									&& preferences.getBoolean("hidden", false)) {

								if (searhFile[i].isDirectory()) {
									if (searhFile[i].getName()
											.toLowerCase()
											.contains(ss)) {
										files_list
												.add(searhFile[i]
														.getName());
										Bean b = new Bean();
										b.setFileName(searhFile[i]
												.toString());
										bean_list.add(b);
									}
									// Every top-level folder is searched recursively whether or
									// not its own name matched.
									dir(searhFile[i], query);
								} else {

									if (searhFile[i].getName().contains(
											s)) {
										files_list
												.add(searhFile[i]
														.getName());
										Bean b = new Bean();
										b.setFileName(searhFile[i]
												.toString());
										bean_list.add(b);
									}
								}
							}
							if (!preferences.getBoolean("hidden", false)) {
								if (searhFile[i].isDirectory()) {
									if (searhFile[i].getName()
											.toLowerCase()
											.contains(ss)) {
										files_list
												.add(searhFile[i]
														.getName());
										Bean b = new Bean();
										b.setFileName(searhFile[i]
												.toString());
										bean_list.add(b);
									}
									dir(searhFile[i], query);
								} else {

									if (searhFile[i].getName().contains(
											s)) {
										files_list
												.add(searhFile[i]
														.getName());
										Bean b = new Bean();
										b.setFileName(searhFile[i]
												.toString());
										bean_list.add(b);
									}
								}
							}
						}
						// Snapshot of the results. onBackPressed restores it when the user steps
						// back out of a folder opened from them.
						backSearchBean.clear();
						backSearchFiles.clear();
						backSearchBean.addAll(bean_list);

						backSearchFiles.addAll(files_list);

						// A new adapter is given to both views, and only the one matching
						// item_type is shown.
						if (preferences.getInt("item_type", 1) == 1) {
							listView.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
							adapter = new Adapter(Filesget.this, files_list,
									image);
							gridView.setAdapter(adapter);
							listView.setAdapter(adapter);

						} else if (preferences.getInt("item_type", 0) == 2) {
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							adapter = new Adapter(Filesget.this, files_list,
									image);
							listView.setAdapter(adapter);
							gridView.setAdapter(adapter);

						}

					}
				}

			}
		});

		history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the recently visited paths.
				history();

			}
		});
		list_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items are matched with == below. This works because se[which] is the same
				// literal object as the constant it is compared with.
				final CharSequence[] se = { "view", "new", "refresh" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Filesget.this);

				builder.setItems(se, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (se[which] == "view") {
							list_grid();
						} else if (se[which] == "new") {
							final CharSequence[] se1 = { "Text File", "Folder" };
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Filesget.this);
							builder.setItems(se1,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											if (se1[arg1].equals("Text File")) {
												new_file();

											} else {
												new_folder();
											}
										}
									});
							builder.show();

						} else if (se[which] == "refresh") {
							// 'refresh' relists path; files_list is emptied first because oncall
							// appends to it.
							files_list.clear();
							oncall(path);
						}
					}
				});

				builder.show();
			}
		});

		// Leaves both search and selection mode: it clears the selection lists and flags, hides
		// the action buttons, shows search and the overflow button again, and toggles the
		// keyboard. invalidateViews only schedules the rebind, which then sees the flags already
		// reset by the loop below.
		check_X.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				search_bool = false;

				check_bool = false;
				
				if (inputMethodManager != null) {
					inputMethodManager.toggleSoftInputFromWindow(
							searchEdit.getApplicationWindowToken(),
							InputMethodManager.SHOW_IMPLICIT, 0);
				}
				copy.setVisibility(View.GONE);
				paste.setVisibility(View.GONE);
				cut.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				check_X.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				searchEdit.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				rename.setVisibility(View.GONE);
				favorate.setVisibility(View.GONE);
				list_dialog.setVisibility(View.VISIBLE);
				del_files.clear();
				del_int_fil.clear();

				if (preferences.getInt("item_type", 1) == 1) {
					listView.invalidateViews();
				} else {
					gridView.invalidateViews();
				}
				for (int i = 0; i < array_check.size(); i++) {
					array_check.set(i, false);
				}
			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		// Asks for confirmation, then deletes every selected path and removes its row without
		// relisting the folder.
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (del_files.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please select at least one file to delete..!",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Filesget.this);
					builder.setTitle("Are You sure..! Dou you want to delete files..");
					builder.setPositiveButton("Conform",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Positions are sorted ascending, so each removal shifts the
									// rows after it up by one; subtracting myc, the number already
									// removed, corrects for that. With rows 2 and 5 selected,
									// index 2 is removed, then 5 - 1 = 4.
									Collections.sort(del_int_fil);
									Log.e("firdttt", "" + del_int_fil);
									int myc = 0;
									for (int i = 0; i < del_files.size(); i++) {
										File f = new File(del_files.get(i)
												.toString());
										int in = del_int_fil.get(i) - myc;
										Log.e("positions", "" + in);
										files_list.remove(in);
										bean_list.remove(in);
										myc++;
										// Folders go through delete(), which empties them first
										// and broadcasts each path; files are deleted and
										// broadcast here.
										if (f.isDirectory()) {
											delete(f);
										} else {
											f.delete();
											update(f);
										}
									}

									// Selection mode is ended and the browse buttons are restored.
									for (int x = 0; x < array_check.size(); x++) {
										array_check.set(x, false);
									}
									cut.setVisibility(View.GONE);
									copy.setVisibility(View.GONE);
									paste.setVisibility(View.GONE);
									delete.setVisibility(View.GONE);
									check_X.setVisibility(View.GONE);
									share.setVisibility(View.GONE);
									rename.setVisibility(View.GONE);
									properties.setVisibility(View.GONE);
									list_dialog.setVisibility(View.VISIBLE);
									search.setVisibility(View.VISIBLE);
									history.setVisibility(View.VISIBLE);
									favorate.setVisibility(View.GONE);

									del_files.clear();
									del_int_fil.clear();
									check_bool = false;
									if (preferences.getInt("item_type", 1) == 1) {

										// If nothing is left, the empty message replaces the view;
										// otherwise the visible view is redrawn.
										if (files_list.size() == 0) {
											no_files.setVisibility(View.VISIBLE);
											listView.setVisibility(View.GONE);
										} else {
											adapter.notifyDataSetChanged();
											listView.invalidateViews();
										}
									} else {

										if (files_list.size() == 0) {
											no_files.setVisibility(View.VISIBLE);
											gridView.setVisibility(View.GONE);
										} else {
											gridView.invalidateViews();
											adapter.notifyDataSetChanged();
										}
									}
								}
							});

					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.show();
				
					// AlertDialog.show does not wait for an answer. This clearing of the app cache
					// directory therefore runs as soon as the dialog opens, whichever button is
					// pressed later.
					File cache = getCacheDir();
					File[] cache_list = cache.listFiles();
					for (int t = 0; t < cache_list.length; t++) {
						if (cache_list[t].isDirectory()) {
							delete(cache_list[t]);
						} else {
							cache_list[t].delete();
						}
					}
					cache.delete();
				}
			}
		});

		cut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Cut only marks the selection for moving: move_bool is set, paste is shown and
				// the check flags are reset, but del_files keeps the paths for the Copy task.
				if (del_files.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"no files selected", Toast.LENGTH_SHORT).show();
				} else {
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
					favorate.setVisibility(View.GONE);

					for (int i = 0; i < array_check.size(); i++) {
						array_check.set(i, false);
					}

				}
			}
		});

		// Adds every selected path to the favourites store through FavarateDB and returns the
		// toolbar to the browse buttons.
		favorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (del_files.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"no files selected", Toast.LENGTH_SHORT).show();
				} else {
					move_bool = true;
					check_bool = false;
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

					for (int i = 0; i < array_check.size(); i++) {
						array_check.set(i, false);
					}
				}
			}
		});

		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copy, like cut, only arms paste. The menu switches to its paste state, move_bool
				// is cleared so the sources stay, and del_files is kept for the Copy task.
				if (del_files.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"none of files selected", Toast.LENGTH_LONG).show();
				} else {
                  menu.findItem(R.id.menuhistory).setVisible(true);
					menu.findItem(R.id.menurefresh).setVisible(true);
					menu.findItem(R.id.menuview).setVisible(true);
					menu.findItem(R.id.menunew).setVisible(true);
					menu.findItem(R.id.menusortby).setVisible(true);
					menu.findItem(R.id.menucut).setVisible(false);
					menu.findItem(R.id.menucopy).setVisible(false);
					menu.findItem(R.id.menupaste).setVisible(true);
					menu.findItem(R.id.menurename).setVisible(false);
					menu.findItem(R.id.menufavorate).setVisible(false);
					menu.findItem(R.id.menuproperties).setVisible(false);
					menu.findItem(R.id.menuopenas).setVisible(false);
					menu.findItem(R.id.menusetringtone).setVisible(false);
					menu.findItem(R.id.menusetwallpaper).setVisible(false);
					menu.findItem(R.id.menushare).setVisible(false);
					menu.findItem(R.id.menuselect_All).setVisible(false);
					move_bool = false;
					check_bool = false;
					paste.setVisibility(View.VISIBLE);
					copy.setVisibility(View.GONE);
					cut.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					rename.setVisibility(View.GONE);
					favorate.setVisibility(View.GONE);
					check_X.setVisibility(View.VISIBLE);
					if (preferences.getInt("item_type", 1) == 1) {
						listView.invalidateViews();
					} else {
						gridView.invalidateViews();
					}
					for (int i = 0; i < array_check.size(); i++) {
						array_check.set(i, false);
					}
				}
			}
		});
		// Puts the menu back into browse state and starts a Copy task, which copies or moves
		// del_files into path.
		paste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
				copy_bool = true;
				if (copy_bool) {
					new Copy().execute("");

				}
			}
		});
		rename.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rename();
			}
		});

		// The title bar spans the screen width and a tenth of its height.
		LayoutParams title_params = title_bar.getLayoutParams();
		title_params.width = width;
		title_params.height = height / 10;

		// The starting folder comes from the path preference. myPath keeps it so back navigation
		// knows where to finish instead of moving up.
		rootpath = preferences.getString("path", "");
		myPath = rootpath;
		path = myPath;


		// The segments of the starting path set devideCount. '/storage/emulated/0' splits into
		// four parts, giving 3, so OnScroll shows buttons from '0' down.
		String[] da=path.split("/");
		
		devideCount=da.length-1;
		

		// titletv shows the last name of the starting folder.
		File file=new File(path);
		titletv.setText("" + file.getName());
		// files_list must exist before oncall, which appends to it.
		files_list = new ArrayList<String>();
		oncall(path);

	}

	// Chooser between creating a text file and creating a folder in path.
	void newFile() {
		final CharSequence[] se1 = { "Text File", "Folder" };
		AlertDialog.Builder builder = new AlertDialog.Builder(Filesget.this);
		builder.setItems(se1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if (se1[arg1].equals("Text File")) {
					new_file();

				} else {
					new_folder();
				}
			}
		});
		builder.show();
	}

	// Menu-driven copy with the same effect as the copy button: it arms paste with move_bool false
	// and keeps del_files for the Copy task.
	void copy() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(), "none of files selected",
					Toast.LENGTH_LONG).show();
		} else {
			menu.findItem(R.id.menuhistory).setVisible(true);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(true);
			menu.findItem(R.id.menusortby).setVisible(true);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(true);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(false);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
			move_bool = false;
			check_bool = false;
			paste.setVisibility(View.VISIBLE);
			copy.setVisibility(View.GONE);
			cut.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			rename.setVisibility(View.GONE);
			favorate.setVisibility(View.GONE);
			check_X.setVisibility(View.VISIBLE);

			if (preferences.getInt("item_type", 1) == 1) {
				listView.invalidateViews();
			} else {
				gridView.invalidateViews();
			}
			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}
		}
	}
    // Shows details of the selection in one of two dialogs, then leaves selection mode. One item
    // gets name, parent path, modification time, type, icon and size; several items get the first
    // one's parent folder plus combined counts and size. Any exception along the way ends in the
    // 'Not a readable file' toast.
    @SuppressLint("NewApi") 
	public void properties() {
		try {
			titletv.setVisibility(View.VISIBLE);
			if(del_files.size()!=0){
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
			// A new dialog is made on each call; its buttons only copy a path or close it.
			final	Dialog dialog = new Dialog(this);
			dialog.setTitle("Properties");

			if (del_files.size() == 1) {
			final	String copyPath=del_files.get(0);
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
				File f=new File(del_files.get(0));
				
				propFname.setText(""+f.getName());
				// The parent path is underlined across its full length. A path without a parent
				// has a null getParent, and the length call then throws into the outer catch.
				SpannableString underlinedParent = new SpannableString(""+f.getParent());
				underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(),
						0);
				
				propPath.setText(underlinedParent);
				
				// Modification time is shown in the default locale's date and time format.
				Date date=new Date(f.lastModified());
				String retrive_date=DateFormat.getDateTimeInstance().format(date);
				propModified.setText(""+retrive_date);
				if(f.isDirectory()){
					// The counters are zeroed before findItems adds the folder's contents to them;
					// the folder itself is not counted.
					files=0;
					 folders=0;
					 propTypeMain.setText("Folder");
					 fileSize=0;
					 findItems(f);
					
					propContainsMain.setText(""+files+ " Files , "+folders+" Folders");
					propIcon.setImageResource(R.drawable.foldericon1);
					// formatSize scales the size and sets unit. '##.##' keeps at most two
					// decimals, so 1,572,864 bytes shows as 1.5 MB.
					float memory=formatSize(fileSize);
					propUsed.setText(""+new DecimalFormat("##.##").format(memory)+" "+unit);
				}else{
					propTypeMain.setText("File");
					propContainsMain.setText("1 File");
					String getFileName=f.getName().toLowerCase();
					// The icon is chosen by lower-cased extension: images get a 60 by 60
					// thumbnail, audio its embedded picture or the audio icon, video a micro
					// thumbnail, apk the package icon, and anything else the unknown-file icon.
					if(getFileName.endsWith(".jpg")||getFileName.endsWith(".jpeg")||getFileName.endsWith(".png")){
						 // A decode error here leaves the default icon instead of failing the
						 // whole dialog.
						 try {
                             Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
                             propIcon.setImageBitmap(ThumbImage);
                     } catch (Exception e) {
                     }
					}else if(getFileName.endsWith(".mp3")||getFileName.endsWith(".amr")||getFileName.endsWith(".wav")||getFileName.endsWith(".ogg")){
						
						MediaMetadataRetriever retriever = new MediaMetadataRetriever();
						 BitmapFactory.Options options = new BitmapFactory.Options();
						 // setDataSource throws for a file it cannot read, and that reaches the
						 // outer catch.
						 retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
						 byte bite[] = retriever.getEmbeddedPicture();
		                 if (bite != null) {
		                	 Bitmap bitmap = BitmapFactory.decodeByteArray(bite, 0,
				                               bite.length, options);
		                	  propIcon.setImageBitmap(bitmap);
		                 } else {
		                	 propIcon.setImageResource(R.drawable.audio1);
		                 }
					}else if(getFileName.endsWith(".mp4")||getFileName.endsWith(".mkv")||getFileName.endsWith(".3gp")||getFileName.endsWith(".avi")){
					Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(), MediaStore.Images.Thumbnails.MICRO_KIND);
			       propIcon.setImageBitmap(curThumb);
					}else if(getFileName.endsWith(".apk")){
						 // Any failure reading the package falls back to the launcher icon.
						 try {
								PackageManager pm = getPackageManager();
					            PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);
					            pi.applicationInfo.sourceDir = getFileName;
					            pi.applicationInfo.publicSourceDir = getFileName;
					            propIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
					        } catch (Exception e1) {
					        	propIcon.setImageResource(R.drawable.ic_launcher);
					        }
					}else{
					propIcon.setImageResource(R.drawable.unknownfile);
					}
					long fileLength=f.length();
					Log.e("",""+fileLength);
					float memory=formatSize(fileLength);
					propUsed.setText(""+new DecimalFormat("##.##").format(memory)+" "+this.unit);
					
				}
				// The single-item copy button puts the full path of the item on the clipboard.
				propPathCopy.setOnClickListener(new OnClickListener() {
					
					@SuppressLint("NewApi") 
					@Override
					public void onClick(View arg0) {
						ClipboardManager manager=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clipData=ClipData.newPlainText("", ""+copyPath);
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
			}else{
				// Several items get a fixed multi-file icon sized to an eighth of the width, and
				// totals over all selected entries.
				dialog.setContentView(R.layout.properties_multiple);
				
				Button promCopy=(Button)dialog.findViewById(R.id.promCopy);
				Button promCancel=(Button)dialog.findViewById(R.id.promCancel);
				TextView promPath=(TextView)dialog.findViewById(R.id.promPathMain);
				TextView promContains=(TextView)dialog.findViewById(R.id.proMContains);
				TextView promSize=(TextView)dialog.findViewById(R.id.proMSizeMain);
				ImageView multple_files=(ImageView)dialog.findViewById(R.id.promIcon);
				LayoutParams multiParams=multple_files.getLayoutParams();
				multiParams.width=width/8;
				multiParams.height=width/8;
				multple_files.setBackgroundResource(R.drawable.multiplefiles);
				// Only the first selected path decides the parent folder that is shown and copied.
				File f=new File(del_files.get(0));
				promPath.setText(""+f.getParent());
				 
				final	String copyPath=f.getParent();
				
				 folders=0;
				 files=0;
				 fileSize=0;
				// Each file counts as one and adds its length; folders add their contents through
				// findItems. Selecting a 2048-byte file and a folder holding two files and no
				// subfolder gives '3 Files , 0 Folders'.
				for(int t=0;t<del_files.size();t++){
					File ff=new File(del_files.get(t));
					if(ff.isDirectory()){
						findItems(ff);
					}else{
						files++;
			    		fileSize=fileSize+ff.length();
					}
					
				}
				promContains.setText(""+files+ " Files , "+folders+" Folders");
				float memory=formatSize(fileSize);
				promSize.setText(""+new DecimalFormat("##.##").format(memory)+" "+unit);
				promCopy.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ClipboardManager manager=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clipData=ClipData.newPlainText("", ""+copyPath);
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
			// The dialog has already read every value it shows, so the selection can be cleared
			// right after show.
			dialog.show();
			del_files.clear();
			del_int_fil.clear();
			search.setVisibility(View.VISIBLE);
			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}

			check_bool = false;
			if (preferences.getInt("item_type", 1) == 1) {
				if (files_list.size() == 0) {
					no_files.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
			} else {
				if (files_list.size() == 0) {
					no_files.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else {
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}}
			else{
				Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
			}
			}catch (Exception e1) {
			Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();
		}
	}

	// Walks the tree below f depth first. It adds one to folders for each subfolder, one to files
	// for each file, and the file's length to fileSize; callers reset the three fields first.
	// listFiles returns null for a path it cannot list, and the loop then throws to the caller.
	private void findItems(File f) {
		File[] listF=f.listFiles();
    	for(int i=0;i<listF.length;i++){
    		if(listF[i].isDirectory()){
    			folders++;
    			findItems(listF[i]);
    		}else{
    			files++;
    	   		fileSize=fileSize+listF[i].length();
    		}
    		
    	}
	}
	    // Returns the size scaled through KB, MB and GB and writes the unit into the field unit,
	    // not the return value, so callers read unit right after calling. Example: 1,572,864 bytes
	    // gives 1536 KB, then 1.5 with unit "MB".
	    public float formatSize(long size) {
	        unit = "B";
	        float flo=size;

	        // The thresholds are inclusive: 1024 bytes becomes 1.0 KB, 1023 stays 1023 B, and
	        // nothing is scaled past GB.
	        if (flo >= 1024) {
	        	unit = "KB";
	            flo = flo/1024;
	           
	            if (flo >= 1024) {
	            	unit="MB";
	                flo = flo/1024;
	              
	                if (flo >= 1024) {
	                	unit="GB";
	                    flo = flo/1024;
	                }
	            }
	        }

	        return flo;
	    }
	// Menu-driven cut. It arms paste with move_bool true, so Copy.onPostExecute deletes the
	// sources after copying.
	void cut() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(), "no files selected",
					Toast.LENGTH_SHORT).show();
		} else {
			menu.findItem(R.id.menuhistory).setVisible(true);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(true);
			menu.findItem(R.id.menusortby).setVisible(true);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(true);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(false);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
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
			favorate.setVisibility(View.GONE);

			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}

		}
	}

	// Inflates the menu and keeps it in menu. Only the first creation applies the browse-state
	// visibility; optionmenu stays true afterwards, so a later recreation shows the items as the
	// menu resource defines them.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.item_menu, menu);
		this.menu = menu;
		if (!optionmenu) {
			optionmenu = true;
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
		}
		return true;
	}

	// Routes each menu item to the method for that action. Paste starts a Copy task, and refresh
	// relists path after emptying both lists. Every item is reported as handled.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int id = item.getItemId();
		if (id == R.id.menuhistory) {
			{
				history();
			}
		} else if (id == R.id.menurename) {
			{
				rename();
			}
		} else if (id == R.id.menufavorate) {
			{
				addfavorate();
			}
		} else if (id == R.id.menuopenas) {
			{
				openas();
			}
		} else if (id == R.id.menusetringtone) {
			{
				setRingtone();
			}
		} else if (id == R.id.menusetwallpaper) {
			{
				setWallpaper();
			}
		} else if (id == R.id.menupaste) {
			{
				copy_bool = true;
				if (copy_bool) {
					new Copy().execute("");

				}
			}
		} else if (id == R.id.menuview) {
			{
				list_grid();
			}
		} else if (id == R.id.menucut) {
			{
				cut();
			}
		} else if (id == R.id.menucopy) {
			{
				copy();
			}
		} else if (id == R.id.menunew) {
			{
				newFile();
			}
		} else if (id == R.id.menurefresh) {
			{
				bean_list.clear();
				files_list.clear();
				oncall(path);
			}
		} else if (id == R.id.menushare) {
			{
				share();
			}
		} else if (id == R.id.menuproperties) {
			{
				properties();
			}
		}

		else if (id == R.id.menusortby) {
			{
				sortBy();
			}
		} else if (id == R.id.menuselect_All) {
			{
				selectUnSelectAll();
			}
		}

		return true;
	}

	// Select-all toggle. If every flag in array_check is set, everything is deselected; if none or
	// only some are set, every row is selected. So [true,true] clears, while [true,false] and
	// [false,false] select all.
	private void selectUnSelectAll() {
		int i;
		boolean forUnSelect = false, forSelect = false;
		for (i = 0; i < array_check.size(); i++) {
			if (array_check.get(i)) {
				forSelect = true;
			} else {
				forUnSelect = true;
			}
			// Seeing both states means a mixed selection, which is treated like none: the loop
			// stops early and everything is selected.
			if (forSelect && forUnSelect) {
				forSelect = false;
				break;
			}
		}
		// Both branches rebuild del_files and del_int_fil from scratch so they match the flags.
		if (forSelect) {
			del_int_fil.clear();
			del_files.clear();
			for (i = 0; i < files_list.size(); i++) {
				array_check.set(i, false);
			}
		} else {
			del_int_fil.clear();
			del_files.clear();
			for (i = 0; i < files_list.size(); i++) {
				array_check.set(i, true);
				// Paths come from bean_list, and positions are added in row order.
				del_files.add(bean_list.get(i).getFileName());
				del_int_fil.add(i);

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

	// Broadcasts a media-scanner request for one path so the media library picks up created,
	// copied or deleted files.
	public void update(File file) {
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	public void folderUpdate(File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	// Appends every entry below file whose name contains s, descending into each folder. A
	// folder that cannot be listed is skipped.
	public void dir(File file, CharSequence s) {

		File fil[] = file.listFiles();
		if (fil == null) {
			return;
		}
		for (int i = 0; i < fil.length; i++) {
			// An error on one entry skips only that entry, and the walk continues.
			try {
				if (fil[i].isDirectory()) {
					if (fil[i].getName().contains(s)) {
						files_list.add(fil[i].getName());
						Bean b = new Bean();
						b.setFileName(fil[i].toString());
						bean_list.add(b);
					}
					dir(fil[i], s);
				} else {
					if (fil[i].getName().contains(s)) {
						files_list.add(fil[i].getName());
						Bean b = new Bean();
						b.setFileName(fil[i].toString());
						bean_list.add(b);
					}
				}
			} catch (Exception e) {
			}

		}

	}

	// Stores the chosen layout in item_type and swaps the visible view without rebuilding the
	// adapter. A recycled row view keeps the layout it was inflated with.
	void list_grid() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] cr = { "list", "grid" };

		builder.setItems(cr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// x is the mode before the change.
				if (cr[which] == "list") {
					int x = preferences.getInt("item_type", 1);
					editor.putInt("item_type", 1).commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (x == 1) {
						listView.invalidateViews();

					} else {
						gridView.invalidateViews();
					}

				} else if (cr[which] == "grid") {
					int x = preferences.getInt("item_type", 1);
					editor.putInt("item_type", 2).commit();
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

	// Stores the chosen order in sortby and relists path. The image loader is stopped so pending
	// thumbnail loads for the old rows are dropped, and both lists are emptied because oncall
	// appends.
	void sortBy() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] cr = { "By Files", "Size By Assending",
				"Size By Desending" };

		builder.setItems(cr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cr[which] == "By Files") {
					editor.putInt("sortby", 1).commit();
				} else if (cr[which] == "Size By Assending") {
					editor.putInt("sortby", 2).commit();

				} else if (cr[which] == "Size By Desending") {
					editor.putInt("sortby", 3).commit();

				}
				imageLoader.stop();
				bean_list.clear();
				files_list.clear();
				check_bool = false;

				oncall(path);
			}
		});
		builder.show();
	}

	// Creates a text file in two steps: the first dialog takes the content and the second a name,
	// to which '.txt' is added, so 'notes' becomes notes.txt in path. An existing name is refused.
	// On success the row is appended to the per-row lists and a media scan is broadcast.
	void new_file() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.text_file);
		dialog.setTitle("Your content");

		Enter_text = (EditText) dialog.findViewById(R.id.editText1);
		enter_cancel = (Button) dialog.findViewById(R.id.enter_cancel);
		enter_ok = (Button) dialog.findViewById(R.id.enter_ok);
		enter_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				matter = Enter_text.getText().toString();
				// Blank content is refused, but content that passes is written exactly as typed,
				// untrimmed.
				if (matter.trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Enter somethig", 1500).show();

				} else {
					dialog.dismiss();

					final Dialog dialog2 = new Dialog(Filesget.this);

					dialog2.setTitle("File name as");
					dialog2.setContentView(R.layout.save_file);
					save_text = (EditText) dialog2
							.findViewById(R.id.saveeditText1);
					save_cancel = (Button) dialog2.findViewById(R.id.cancel);
					save_ok = (Button) dialog2.findViewById(R.id.ok);
					save_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							filename = save_text.getText().toString();
							if (!filename.trim().equals("")) {
								filename = filename + ".txt";
								File newFile = new File(path, filename);
								// exists() guards against overwriting, since FileWriter would
								// truncate an existing file.
								if (newFile.exists()) {
									Toast.makeText(
											getApplicationContext(),
											"File may exist or cannot be created",
											1000).show();

								} else {
									try {
										// FileWriter uses the platform default charset. An
										// IOException shows the same message as an existing file.
										FileWriter writer = new FileWriter(
												newFile);
										writer.write(matter);
										writer.flush();
										writer.close();
										files_list.add(newFile.getName());
										Bean b = new Bean();
										b.setFileName(newFile.toString());
										bean_list.add(b);
										array_check.add(false);
										audio_get_bool.add(false);
										adapter.notifyDataSetChanged();
										if (preferences.getInt("item_type", 1) == 1) {
											listView.invalidateViews();
										} else {
											gridView.invalidateViews();
										}
										dialog2.dismiss();
										update(newFile);
										Toast.makeText(
												getApplicationContext(),
												"File created successfully",
												1000).show();
									} catch (IOException e) {
										Toast.makeText(
												getApplicationContext(),
												"File may exist or cannot be created",
												1000).show();

										e.printStackTrace();
									}
								}

							} else {
								Toast.makeText(getApplicationContext(),
										"file name should not be empty",
										1500).show();
							}
						}
					});
					save_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog2.dismiss();
						}
					});
					dialog2.show();
				}
			}
		});
		enter_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// Copies or moves every path in del_files into path. onPreExecute and onPostExecute run on the
	// UI thread, while doInBackground runs on a worker and posts row additions and dialog text
	// back with runOnUiThread. Shared activity fields carry the state between these steps:
	// del_files, copy_bool, move_bool and the progress counters.
	class Copy extends AsyncTask<String, Integer, Boolean> {
		Dialog builder;
		Button cancel;
		Button hide;

		@Override
		protected void onPreExecute() {
			files_count = 0;

			// Paste is hidden while the task runs.
			paste.setVisibility(View.GONE);
			titletv.setVisibility(View.VISIBLE);
			builder = new Dialog(Filesget.this);
			// The dialog cannot be dismissed by back or an outside tap. Hide closes it while the
			// copy continues; cancel closes it and clears copy_bool.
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
			hide.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();

				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				// Cancelling stops the loop before the next selected item. The item in progress,
				// even a whole folder tree, still finishes.
				@Override
				public void onClick(View v) {
					copy_bool = false;

					builder.dismiss();

				}
			});

			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			// copyBarCount runs from 0 to the number of selected items.
			copyBarCount.setMax(del_files.size());

			copyBar.setProgress(0);
			copyRate.setText("0 %");
			builder.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			boolean copied = true;
			for (int i = 0; i < del_files.size() && copy_bool; i++) {
				files_count++;

				copyBarCount.setProgress(files_count);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Shows progress as, for example, '2 / 5'.
						copyFilesCount.setText(""+files_count+" / "+del_files.size());

						
					}
				});
				
				// Per-item progress state is reset before each selected item.
				calculate = 0;
				copy_fileSize = 0;
				copy_fileSize1percent = 0;
				final File src_File = new File(del_files.get(i));
				Log.e("", "" + del_files.get(i).toString());
				// The destination is whatever folder path holds when each item starts.
				final File dest_File = new File(path);
				try {
					// an item pasted into its own folder would be written onto itself
					if (dest_File.getCanonicalFile().equals(
							src_File.getCanonicalFile().getParentFile())) {
						throw new IOException("Source and destination are the same");
					}
					// A folder is recreated as path/name and its contents are copied into it. If
					// that folder already exists, mkdir returns false and the contents are copied
					// into it anyway, overwriting files of the same name.
					if (src_File.isDirectory()) {
						String str = dest_File.toString() + "/"
								+ src_File.getName();
						final File src = new File(str);
						// Rows for pasted items are appended to the current listing on the UI
						// thread, which the adapter reads.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								files_list.add(src.getName());
								Bean b = new Bean();
								b.setFileName(src.toString());
								bean_list.add(b);
								array_check.add(false);
								audio_get_bool.add(false);
								adapter.notifyDataSetChanged();
							}
						});

						src.mkdir();
						update(src);
						copy(src_File, src);

					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								files_list.add(src_File.getName());
								Bean b = new Bean();
								// the list entry points at the pasted copy in the current folder
								b.setFileName(new File(dest_File, src_File.getName()).toString());
								bean_list.add(b);
								array_check.add(false);
								audio_get_bool.add(false);
								adapter.notifyDataSetChanged();
							}
						});
						// A single file is copied straight into the destination folder under its
						// own name.
						calculate = 0;
						copy(src_File, dest_File);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					copied = false;
				}

			}
			return copied;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			copyBar.setProgress(values[0]);
			copyRate.setText("downloading " + values[0] + "%");
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// For a move the sources are deleted only here, after the copy loop has ended, unless it
			// was cancelled or an item failed.
			if (move_bool && copy_bool && result) {
				// delete() removes each source recursively and broadcasts every removed path.
				for (int i = 0; i < del_files.size(); i++) {
					File f = new File(del_files.get(i));
					delete(f);

				}
				del_files.clear();
				del_int_fil.clear();
			} else {
				del_files.clear();
				del_int_fil.clear();
			}
			// Selection mode ends whatever the outcome.
			check_bool = false;
			for (int x = 0; x < array_check.size(); x++) {
				array_check.set(x, false);
			}

			// For a non-empty listing, the view matching item_type is shown and redrawn; an empty
			// one keeps its current visibility.
			if (preferences.getInt("item_type", 1) == 1) {
				if (files_list.size() == 0) {
				} else {
					no_files.setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				listView.invalidateViews();

			} else {
				if (files_list.size() == 0) {
				} else {
					no_files.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				gridView.invalidateViews();

			}

			// Messages and dismissal only happen if the task was not cancelled, since cancel
			// already closed the dialog. A failure message takes priority, then the move message,
			// then the copy message.
			if (copy_bool) {
				if (!result) {
					Toast.makeText(Filesget.this.getApplicationContext(),
							"Some files could not be pasted", 1000).show();
				} else if (move_bool) {
					Toast.makeText(Filesget.this.getApplicationContext(),
							"Files moved successfully", 1000).show();
				} else {
					Toast.makeText(Filesget.this.getApplicationContext(),
							"Files copied successfully", 1000).show();
				}
				builder.cancel();
				builder.dismiss();

			}
			super.onPostExecute(result);
		}

	}

	// Copies file into the existing folder dir under its own name; a folder is copied entry by
	// entry, creating subfolders as it goes. The caller creates dir for a top-level folder. Errors
	// inside a folder's contents propagate to the caller; errors on a single file are logged here
	// and passed on.
	private void copy(File file, File dir) throws IOException {
		if (file.isDirectory()) {
			final File list_my[] = file.listFiles();
			for (int i = 0; i < list_my.length; i++) {
				final int tempIndex = i;
				// Progress restarts for each file in the folder.
				calculate = 0;
				if (!list_my[i].isDirectory()) {
					copy_fileSize = list_my[i].length();
					copy_fileSize1percent = copy_fileSize / 100;

					// The input stream is opened before the inner try, yet that try's finally
					// closes it, including when opening the output throws.
					InputStream input = new FileInputStream(list_my[i]);
					final File destFile = new File(dir.toString() + "/"
							+ list_my[i].getName());
					Log.e("", "" + destFile.toString());
					OutputStream output = null;
					try {
					// FileOutputStream creates the destination or truncates an existing file of
					// that name.
					output = new FileOutputStream(destFile);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							from.setText("" + list_my[tempIndex].toString());
							to.setText("" + destFile.getParent().toString());
						}
					});
					// Copies in 1 KB chunks until read reports the end of the stream.
					byte[] buf = new byte[1024];
					int len;

					while ((len = input.read(buf)) > 0) {

						// The percent is the bytes so far divided by one hundredth of the size. A
						// 250,000-byte file has a step of 2,500, so after 125,000 bytes the bar
						// shows 50.
						calculate = (calculate + len);
						// files under 100 bytes have no whole percent step
						final long temp_perc = copy_fileSize1percent > 0 ? (calculate / copy_fileSize1percent) : 100;

						copyBar.setProgress((int) temp_perc);
						copyBar.setProgress((int) temp_perc);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The label shows the bar's value without a percent sign.
								copyRate.setText("" + copyBar.getProgress());

							}
						});
						output.write(buf, 0, len);
					}
					// The new file is broadcast to the media scanner.
					update(destFile);

					output.flush();
					} finally {
						input.close();
						if (output != null) {
							output.close();
						}
					}

				} else {
					// Subfolders are created under dir and filled recursively, so the tree is
					// copied depth first.
					String str = dir.toString() + "/" + list_my[i].getName();
					Log.e("", "" + str);
					File ff = new File(str);
					ff.mkdir();
					update(ff);
					copy(list_my[i], ff);

				}
			}
		} else {
			try {
				// The same chunked copy is used for a single file; its size sets the percent step.
				copy_fileSize = file.length();
				copy_fileSize1percent = copy_fileSize / 100;

				InputStream input = new FileInputStream(file);
				final File destFile = new File(dir.toString() + "/"
						+ file.getName());
				Log.e("", "" + destFile.toString());
				OutputStream output = null;
				try {
				output = new FileOutputStream(destFile);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						from.setText("" + file.toString());
						to.setText("" + destFile.getParent().toString());
					}
				});
				byte[] buf = new byte[1024];
				int len;

				while ((len = input.read(buf)) > 0) {

					calculate = (calculate + len);
					// files under 100 bytes have no whole percent step
					final long temp_perc = copy_fileSize1percent > 0 ? (calculate / copy_fileSize1percent) : 100;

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
					input.close();
					if (output != null) {
						output.close();
					}
				}

			} catch (Exception ee) {
				ee.getMessage();
				Log.e("", "" + ee);
				// Wrapping keeps the original error as the cause.
				throw new IOException(ee);
			}

		}
	}

	// Deletes a path depth first. A folder's entries go before the folder, because File.delete
	// fails on a folder that is not empty. Each removed path is broadcast to the media scanner.
	public void delete(File file_dir) {
		if (file_dir.isDirectory()) {
			File fl[] = file_dir.listFiles();
			for (File fl1 : fl) {
				delete(fl1);
			}
		}
		file_dir.delete();
		update(file_dir);
	}

	LinearLayout scrollLinear;

	// Lists one folder into the views. It sets rootpath, rebuilds the breadcrumb and records the
	// folder in history. It then sorts the entries, appends names to files_list, fills a new
	// bean_list, and finally gives a new Adapter to both views. files_list is appended to rather
	// than replaced, so every caller empties it first.
	@SuppressLint("NewApi") public void oncall(String path) {
		rootpath = path;

		OnScroll(path);
		
		controller.insert(path);
		// Cached audio artwork belongs to the old row positions and is dropped.
		if (audio_thumbNails != null) {
			audio_thumbNails.clear();
		}
		File f = new File(path);
		File[] files = f.listFiles();
		// The first pass is a natural sort by path, which is case-sensitive on Unix-like systems:
		// 'B', 'a', 'c' stay in that order because capitals come before lower case.
		Arrays.sort(files, 0, files.length);
		// Next comes the sortby choice: 1 groups folders first, 2 orders by length ascending, 3
		// descending. File.length is unspecified for folders, so size sorting places folders by
		// whatever length the system reports.
		if (preferences.getInt("sortby", 1) == 1) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return (f1.isDirectory() == f2.isDirectory()) ? 0
							: ((f1.isDirectory()) && !(f2.isDirectory()) ? -1
									: 1);
				}
			});

		} 
		else if (preferences.getInt("sortby", 0) == 2) {
			Arrays.sort(files, new Comparator<File>() {

				@Override
				public int compare(File o1, File o2) {
					// Smallest size first; entries with equal sizes keep their name order.
					return o1.length() < o2.length() ? -1 : (o1
							.length() > o2.length() ? 1 : 0);
				}
			});
		} else if (preferences.getInt("sortby", 0) == 3) {
			Arrays.sort(files, new Comparator<File>() {

				@Override
				public int compare(File o1, File o2) {
					// Largest size first: a larger length on o2 returns 1 and puts o2 ahead.
					return o1.length() < o2.length() ? 1 : (o1
							.length() > o2.length() ? -1 : 0);
				}
			});
		}
		// folders always come first; the stable sort keeps the order above within each group
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				return (f1.isDirectory() == f2.isDirectory()) ? 0
						: ((f1.isDirectory()) && !(f2.isDirectory()) ? -1
								: 1);
			}
		});

		// An empty folder shows the 'Empty Folder..!' text, hides both views and still gets a
		// fresh adapter.
		if (files.length == 0) {
			no_files.setVisibility(View.VISIBLE);
			no_files.setText("Empty Folder..!");
			if (preferences.getInt("item_type", 1) == 1) {

				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(this, files_list, image);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);

			} else if (preferences.getInt("item_type", 0) == 2) {

				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(this, files_list, image);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);

			}
		} else {
			no_files.setVisibility(View.GONE);

			f.getAbsolutePath().toString();

			// A new bean_list object replaces the old one; any reference taken earlier keeps
			// pointing at the old rows.
			bean_list = new ArrayList<Bean>();

			for (int i = 0; i < files.length; i++) {

				// This is the same hidden rule as search: with hidden on, dot names are left out,
				// and with it off every entry is listed. The two conditions are exclusive, so no
				// entry is added twice.
				if (!(files[i].getName().toString().startsWith("."))
						&& preferences.getBoolean("hidden", false)) {
					files_list.add(files[i].getName());
					Bean b = new Bean();
					b.setFileName(files[i].toString());
					bean_list.add(b);
				}
				if (!preferences.getBoolean("hidden", false)) {
					files_list.add(files[i].getName());
					Bean b = new Bean();
					b.setFileName(files[i].toString());
					bean_list.add(b);
				}
			}

			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(this, files_list, image);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);

			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new Adapter(this, files_list, image);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);

			}
		}
	}

	// Shows up to 20 visited paths by walking controller.read() backwards from its last entry;
	// with 25 entries, indexes 24 down to 5 are shown. Tapping a folder lists it, and tapping a
	// file opens it.
	private void history() {
		histdialog = new Dialog(Filesget.this);
		histdialog.setTitle("Previous History");
		histdialog.setContentView(R.layout.history_layout);
		dialog_list = (ListView) histdialog.findViewById(R.id.dialog_listView);
		hist_ArrayList.clear();
		int histCount = 0;
		ArrayList<String> beanL = controller.read();
		for (int t = beanL.size() - 1; t >= 0; t--) {
			if (++histCount <= 20) {
				hist_ArrayList.add(beanL.get(t));
			}
		}

		HistAdapter histAdapter = new HistAdapter();
		dialog_list.setAdapter(histAdapter);
		Button hist_clear = (Button) histdialog.findViewById(R.id.hist_clear);
		// Clearing wipes the store, reloads the list from it and rebinds the dialog list.
		hist_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.clearAll();
				hist_ArrayList.clear();
				ArrayList<String> beanL = controller.read();
				for (int t = 0; t < beanL.size(); t++) {
					hist_ArrayList.add(beanL.get(t));
				}
				HistAdapter histAdapter = new HistAdapter();
				dialog_list.setAdapter(histAdapter);
			}
		});
		histdialog.show();
	}

	// Sends every selected path to another app with ACTION_SEND_MULTIPLE as file URIs of any type,
	// then leaves selection mode. With nothing selected, only a toast is shown.
	public void share() {
		if(del_files.size()!=0){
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
			menu.findItem(R.id.menuselect_All).setVisible(false);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		// The list of paths also goes in as the subject extra.
		intent.putExtra(Intent.EXTRA_SUBJECT, del_files);
		intent.setType("*/*");
		ArrayList<Uri> send_files = new ArrayList<Uri>();
		for (String s : del_files) {
			File f = new File(s);
			Uri uri = Uri.fromFile(f);
			send_files.add(uri);
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
		startActivity(intent);
		del_files.clear();
		del_int_fil.clear();
		check_bool = false;
		for (int in = 0; in < array_check.size(); in++) {
			array_check.set(in, false);
		}
		if (preferences.getInt("item_type", 1) == 1) {
			listView.invalidateViews();
		} else {
			gridView.invalidateViews();
		}}else{
			 Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
		 }
	}

	// Menu version of the favourite action. It stores the selected paths through FavarateDB,
	// resets the menu and buttons to browse state, and clears the selection.
	private void addfavorate() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(), "no files selected",
					Toast.LENGTH_SHORT).show();
		} else {
			titletv.setVisibility(View.VISIBLE);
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

			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}
			del_files.clear();
			del_int_fil.clear();

		}
	}

	// Renames exactly one selected entry; zero or several give a toast. The entry's row position
	// and path are captured before the selection is cleared, and the dialog later replaces that
	// row in files_list, bean_list and array_check.
	public void rename() {
		titletv.setVisibility(View.VISIBLE);
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(), "Select a file to Rename",
					1000).show();
		} else if (del_files.size() > 1) {
			Toast.makeText(getApplicationContext(),
					"Rename no possible to multiple files", 1000).show();
		} else {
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
			menu.findItem(R.id.menuselect_All).setVisible(false);
			search.setVisibility(View.VISIBLE);

			check_bool = false;
			// The row index is read now because del_int_fil is cleared right after.
			final int selectedpos = del_int_fil.get(0);
			del_int_fil.clear();
			if (preferences.getInt("item_type", 1) == 1) {

				if (files_list.size() == 0) {
					no_files.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
			} else {

				if (files_list.size() == 0) {
					no_files.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else {
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}

			final Dialog renameDialog = new Dialog(this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);
			final EditText renameEdit = (EditText) renameDialog
					.findViewById(R.id.renameEditText);
			renameDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// Captured before del_files is cleared below; the dialog's ok handler uses this copy.
			final String renmeFile = del_files.get(0);
			File selectedFile = new File(renmeFile);
			renameEdit.setText("" + selectedFile.getName());
			// The name up to its last dot is preselected, so typing keeps the extension.
			// 'photo.jpg' has length 9 and dotIndex 5, giving a selection from 0 to 9 - (9 - 5) =
			// 5, which is 'photo'. A leading dot, as in '.nomedia', or no dot at all selects the
			// whole name.
			int dotIndex = selectedFile.getName().lastIndexOf(".");
			if (dotIndex == 0 || dotIndex == -1) {
				renameEdit.setSelection(0, selectedFile.getName().length());
			} else {
				renameEdit.setSelection(
						0,
						(selectedFile.getName().length())
								- (selectedFile.getName().length() - dotIndex));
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

					if (renameEdit.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(),
								"File name should not empty..!", 1000).show();
					} else {

						String string = renameEdit.getText().toString().trim();
						File from = new File(renmeFile);
						String toFileString = from.getParent();
						toFileString = toFileString + "/" + string;
						// The new name stays in the same parent folder.
						File to = new File(toFileString);
						// renameTo reports failure by returning false rather than throwing, so the
						// lists change only on true. An existing file of that name is kept; a
						// change of case alone still renames.
						if ((!to.exists() || string.equalsIgnoreCase(from.getName()))
								&& from.renameTo(to)) {
							Toast.makeText(getApplicationContext(),
									"Rename successfully", 1000).show();

							Bean b = new Bean();
							b.setFileName(toFileString);
							// The row at the saved position is replaced in place, so the listing
							// order is kept.
							array_check.set(selectedpos, false);
							bean_list.set(selectedpos, b);
							files_list.set(selectedpos, to.getName());
							check_bool = false;
							del_files.clear();
							del_int_fil.clear();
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
			// These lines run when the dialog opens, not when it is answered.
			del_files.clear();
			del_int_fil.clear();
			renameDialog.show();
		}
	}

	public void setRingtone() {
		if (del_files.size() == 0 && del_files.size() <= 1) {
			Toast.makeText(getApplicationContext(),
					"Select an audio file to set as Ringtone", 1000).show();
		} else {
			// If the first selected name ends in .mp3, .amr or .wav, it is offered as ringtone,
			// alarm or notification sound; other types get a toast. Selection mode ends before the
			// choice is shown.
			titletv.setVisibility(View.VISIBLE);
			if (del_files.get(0).toLowerCase().endsWith(".mp3")
					|| del_files.get(0).toLowerCase().endsWith(".amr")
					|| del_files.get(0).toLowerCase().endsWith(".wav")) {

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
				// The path is kept before del_files is cleared.
				final String ringString = del_files.get(0);
				del_files.clear();
				del_int_fil.clear();
				check_bool = false;
				{
					if (preferences.getInt("item_type", 1) == 1) {

						if (files_list.size() == 0) {
							no_files.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							adapter.notifyDataSetChanged();
							listView.invalidateViews();
						}
					} else {

						if (files_list.size() == 0) {
							no_files.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
						} else {
							gridView.invalidateViews();
							adapter.notifyDataSetChanged();
						}
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final CharSequence[] sequence = { "Set Ringtone", "Set alarm",
						"Set Notification" };
				final RingtoneManager rm = new RingtoneManager(this);
				// RingtoneManager.setActualDefaultRingtoneUri writes a file URI of the chosen path
				// as the system default for the picked type.
				final Uri ringTone = Uri.fromFile(new File(ringString));
				builder.setItems(sequence, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sequence[which].equals("Set Ringtone")) {
							rm.setActualDefaultRingtoneUri(Filesget.this,
									RingtoneManager.TYPE_RINGTONE, ringTone);
						} else {
							if (sequence[which].equals("Set alarm")) {
								rm.setActualDefaultRingtoneUri(Filesget.this,
										RingtoneManager.TYPE_ALARM, ringTone);
							} else if (sequence[which]
									.equals("Set Notification")) {
								rm.setActualDefaultRingtoneUri(Filesget.this,
										RingtoneManager.TYPE_NOTIFICATION,
										ringTone);
							}
						}
					}
				});
				builder.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Select an audio file to set as Ringtone", 1000).show();
			}
		}
	}

	public void setWallpaper() {
		if (del_files.size() == 0 && del_files.size() <= 1) {
			Toast.makeText(getApplicationContext(), "Select only one file",
					1000).show();
		} else {
			// If the first selected path ends in .jpeg or .jpg, selection mode ends and the system
			// 'Set as' chooser opens with ACTION_ATTACH_DATA, so the chosen app applies the image.
			// Other types get a toast, and the chooser is shown only if the file still exists.
			titletv.setVisibility(View.VISIBLE);
			if (del_files.get(0).toLowerCase().endsWith(".jpeg")
					|| del_files.get(0).toLowerCase().endsWith(".jpg")) {
				File wallpaper = new File(del_files.get(0));
				search.setVisibility(View.VISIBLE);
				final String wallpaperString = del_files.get(0);
				del_files.clear();
				del_int_fil.clear();
				check_bool = false;
				if (preferences.getInt("item_type", 1) == 1) {

					if (files_list.size() == 0) {
						no_files.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					}
				} else {

					if (files_list.size() == 0) {
						no_files.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
					} else {
						gridView.invalidateViews();
						adapter.notifyDataSetChanged();
					}
				}
				if (wallpaper.exists()) {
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
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(
							Uri.fromFile(new File(wallpaperString)),
							"image/*");
					intent.putExtra("mimeType", "image/*");
					startActivity(Intent.createChooser(intent, "Set as:"));
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Select an image to set a wallpaper", 1000).show();
			}
		}
	}

	public void openas() {
		if (del_files.size() == 0 && del_files.size() <= 1) {
			Toast.makeText(getApplicationContext(), "Select only one file",
					1000).show();
		} else {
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
			menu.findItem(R.id.menuselect_All).setVisible(false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(del_files.get(0))),
					"*/*");
			startActivity(intent);
			search.setVisibility(View.VISIBLE);
			del_files.clear();
			del_int_fil.clear();
			check_bool = false;
			if (preferences.getInt("item_type", 1) == 1) {

				if (files_list.size() == 0) {
					no_files.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
			} else {

				if (files_list.size() == 0) {
					no_files.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else {
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	// Search navigation depth. Each folder opened from search results adds one and each back press
	// subtracts one.
	int search_count;
	// Folder that was showing when search started; leaving the results returns to it.
	String searchPath;
	boolean search_bool = false;
	ArrayList<Bean> temp_beanlist;
	// Set when search opens; check_X toggles the keyboard only once this has been set.
	InputMethodManager inputMethodManager = null;
	// Starting folder from the path preference. Without boolpath, back at this folder finishes the
	// activity.
	String myPath;

	
	// Back does one of three things: it leaves selection mode, steps through search results, or
	// moves to the parent folder. It finishes at the starting folder or, with boolpath, after two
	// presses at '/'. Any exception in the navigation branch is swallowed.
	@SuppressLint("ShowToast") @Override
	public void onBackPressed() {
		// Selection mode is left first, without changing folders.
		if (check_bool) {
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
			searchEdit.setVisibility(View.GONE);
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

			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}
			if (preferences.getInt("item_type", 1) == 1) {
				listView.invalidateViews();
			} else {
				gridView.invalidateViews();
			}

			mybool = false;

		} else {
			try {
				// search_count counts folders opened from the results. After opening two,
				// successive presses give 1, which lists the parent folder; 0, which restores the
				// saved results; and -1, which ends search and lists searchPath again.
				if (search_bool) {
					search_count--;
					if (search_count == 0) {
						searchEdit.setVisibility(View.GONE);
						titletv.setVisibility(View.VISIBLE);
						files_list.clear();
						bean_list.clear();
						files_list.addAll(backSearchFiles);

						bean_list.addAll(backSearchBean);
						Log.e("bean", "" + bean_list.size());
						Log.e("files", "" + files_list.size());
						if (preferences.getInt("item_type", 1) == 1) {

							adapter = new Adapter(this, files_list, image);
							gridView.setAdapter(adapter);
							listView.setAdapter(adapter);

						} else if (preferences.getInt("item_type", 0) == 2) {
							adapter = new Adapter(this, files_list, image);
							listView.setAdapter(adapter);
							gridView.setAdapter(adapter);

						}

					} else if (search_count == -1) {
						files_list.clear();
						bean_list.clear();

						search_bool = false;
						oncall(searchPath);
						path = searchPath;

					} else {
						files_list.clear();
						bean_list.clear();
						File f = new File(path);
						rootpath = f.getParent();
						path = rootpath;
						oncall(rootpath);
					}

				} else {
					if (preferences.getBoolean("boolpath", false)) {

						// With boolpath, navigation may go up to '/'. There, two presses within
						// three seconds are needed, and the image caches are cleared before
						// finishing.
						if (path.equals("/")) {
							count++;
							rootpath = path;
							if (count == 2) {
								imageLoader.clearMemoryCache();
								imageLoader.clearDiskCache();
								imageLoader.stop();
								finish();
							} else {
								Toast.makeText(getApplicationContext(),
										"Press again to exit", 750).show();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										count = 0;
									}
								}, 3000);
							}
						} else {
							// Pending image loads are stopped before the rows are replaced by the
							// parent's listing.
							imageLoader.stop();
							if (imageLoader2 != null) {
								imageLoader2.stop();
							}
							File parent = new File(path);
							rootpath = parent.getParent();
							path = rootpath;
							bean_list.clear();
							files_list.clear();
							check_bool = false;
							oncall(rootpath);
						}
					} else {
						// Without boolpath, the starting folder is the top: back there finishes,
						// and anywhere else it lists the parent.
						if (myPath.equals(rootpath)
								&& !preferences.getBoolean("boolpath", false)) {
							count++;
							rootpath = path;
							finish();
						} else {
							File parent = new File(path);
							rootpath = parent.getParent();

							if (imageLoader != null) {
								imageLoader.stop();
							}
							if (imageLoader2 != null) {
								imageLoader2.stop();
							}
							bean_list.clear();
							files_list.clear();
							path = rootpath;
							check_bool = false;
							oncall(rootpath);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	// Rebuilds the breadcrumb. The path is split on '/'; segments before devideCount only extend
	// the running path, and each later segment adds a button whose tap lists the path up to and
	// including it. For '/storage/emulated/0/DCIM' with devideCount 3, buttons '0' and 'DCIM'
	// appear, leading to /storage/emulated/0 and /storage/emulated/0/DCIM.
	private void OnScroll(String path) {
		String d[]=path.split("/");
		scrollLinear.removeAllViews();
		LayoutInflater inflater=LayoutInflater.from(this);
		String mPath=d[0];
		for(int i=1;i<d.length;i++){
			if(i<devideCount){
				mPath=mPath+"/"+d[i];
			}else{
				Log.e("",""+d[i]);
				mPath=mPath+"/"+d[i];
				View view=inflater.inflate(R.layout.scroll_linear, null);
				Button button=(Button)view.findViewById(R.id.devider);
				TextView deviderText=(TextView)view.findViewById(R.id.sub_title);
				LayoutParams layoutParams= button.getLayoutParams();
				layoutParams.height=height/25;
				layoutParams.width=height/25;
				deviderText.setText(""+d[i]);
				pathClick(deviderText,mPath);
				
				scrollLinear.addView(view);
			}

		}
		
	}

	// Makes a breadcrumb entry list clickPath. Selection mode is left first if active, then both
	// lists are emptied and oncall shows the folder.
	private void pathClick(View v,final String clickPath) {
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), ""+clickPath, 800).show();
				if(check_bool){
					for (int i = 0; i < array_check.size(); i++) {
						array_check.set(i, false);
					}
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
					searchEdit.setVisibility(View.GONE);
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
					files_list.clear();
					bean_list.clear();
					path = clickPath;
					oncall(clickPath);
				
			}
		});

	}

	// Set after the first onCreateOptionsMenu so the browse-state visibility is applied only once.
	boolean optionmenu = false;
	FavarateDB favarateDB;

	// Bean snapshot of the last search result, restored by back together with backSearchFiles.
	ArrayList<Bean> backSearchBean;

	// Adapter shared by listView and gridView. It reads the activity's per-row lists directly by
	// position, so those lists, not its own fields, decide what each row shows. getView also sets
	// the toolbar buttons to match check_bool on every bind.
	public class Adapter extends BaseAdapter {
		ArrayList<String> files_list_con;
		int position;
		LayoutInflater inflater = null;
		Context context;
		int image;

		/**
		 * Clears the audio artwork cache and appends a false flag to array_check and
		 * audio_get_bool for every name passed in; callers pass the activity's files_list.
		 */
		public Adapter(Filesget filesget, ArrayList<String> files_list, int image) {
			this.image = image;
			this.files_list_con = files_list;
			this.context = filesget;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			audio_thumbNails.clear();

			for (int i = 0; i < files_list_con.size(); i++) {
				array_check.add(false);
				audio_get_bool.add(false);
			}
		}

		@Override
		public int getCount() {
			// The row count comes from the activity's files_list.
			return files_list.size();
		}

		@Override
		public Object getItem(int arg0) {

			return files_list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			// Every row reports id 0; ids are not used to tell rows apart.
			return 0;
		}

		@SuppressLint("NewApi") 
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// Row holder. A new view is inflated from the list or grid layout according to
			// item_type, with its widgets cached in an Initilize tag. A recycled view reuses its
			// holder, so it keeps the layout of the mode it was made in.
			final Initilize initilize;
			if (view == null) {
				initilize = new Initilize(view, preferences.getInt("item_type", 1));
				if (preferences.getInt("item_type", 1) == 1) {
					view = inflater.inflate(R.layout.custome_list, arg2,
							false);
					initilize.checkBox = (CheckBox) view
							.findViewById(R.id.checkBox1);
				} else if (preferences.getInt("item_type", 0) == 2) {
					view = inflater.inflate(R.layout.custome_gridview,
							arg2, false);
					initilize.checkBox = (CheckBox) view
							.findViewById(R.id.grid_checkbox);
				}
				initilize.linearLayout = (LinearLayout) view
						.findViewById(R.id.custome_list);
				initilize.file_name_tv = (TextView) view
						.findViewById(R.id.textView_file);
				initilize.imageView = (ImageView) view
						.findViewById(R.id.imageView1);
				
				// Row icons are squares one sixth of the screen width, 180 px on a 1080 px screen.
				LayoutParams ivParams = initilize.imageView.getLayoutParams();
				ivParams.width = width / 6;
				ivParams.height = width / 6;
				view.setTag(initilize);
			} else {
				initilize = (Initilize) view.getTag();

			}
			if (preferences.getBoolean("applydarkToggle", false)) {
				initilize.file_name_tv.setTextColor(getResources().getColor(
						R.color.darktextcolor));
			}
					try {
				initilize.checkBox.setChecked(array_check.get(position));
				
				// Checked rows are gray. Unchecked rows are white only when there is no background
				// image and dark mode is off; otherwise they are transparent so the backdrop
				// shows.
				if (array_check.get(position)) {
						initilize.linearLayout
								.setBackgroundColor(Color.GRAY);
					} else if (Utilities.backgroundBitmap == null
							&& !preferences.getBoolean("applydarkToggle",
									false)) {
						initilize.linearLayout.setBackgroundColor(Color.WHITE);
					} else {
						initilize.linearLayout
								.setBackgroundColor(Color.TRANSPARENT);
					}
				final Bean b = bean_list.get(position);

				// Each bind sets the toolbar to the current mode, so entering or leaving selection
				// mode takes effect on the next redraw.
				if (check_bool) {
					copy.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					search.setVisibility(View.GONE);
					searchEdit.setVisibility(View.GONE);
					rename.setVisibility(View.VISIBLE);
					properties.setVisibility(View.VISIBLE);
					favorate.setVisibility(View.VISIBLE);
					if (preferences.getInt("item_type", 1) == 1) {
						initilize.checkBox.setVisibility(View.VISIBLE);
					} else {
						initilize.checkBox.setVisibility(View.VISIBLE);
					}
				} else {
					copy.setVisibility(View.GONE);
					// During search, check_X and the query box stay visible, since check_X is the
					// way out of search.
					if (!search_bool) {
						check_X.setVisibility(View.GONE);
						searchEdit.setVisibility(View.GONE);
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

					if (preferences.getInt("item_type", 1) == 1 && mybool) {
						initilize.checkBox.setVisibility(View.GONE);
					}
					if (preferences.getInt("item_type", 0) == 2 && mybool) {
						initilize.checkBox.setVisibility(View.GONE);
					}
				}
				// Toggling the box updates the flag and adds or removes the path and position in
				// the selection lists.
				initilize.checkBox
						.setOnClickListener(new View.OnClickListener() {

							@SuppressLint("UseValueOf")
							@Override
							public void onClick(View arg0) {
								boolean bb = initilize.checkBox.isChecked();
								array_check.set(position, bb);
								if (bb) {
									initilize.linearLayout
											.setBackgroundColor(Color.GRAY);
									Bean b = bean_list.get(position);
									String del_path = b.getFileName();
									del_files.add(del_path);
									del_int_fil.add(position);
								} else {
										initilize.linearLayout
												.setBackgroundColor(Color.TRANSPARENT);
									Bean b = bean_list.get(position);
									String del_path = b.getFileName();
									del_files.remove(del_path);
									// Boxed so remove(Object) drops the value equal to position,
									// not the element at index position.
									Integer io = new Integer(position);
									del_int_fil.remove(io);
								}

							}
						});
				// The name comes from files_list, while the path used for the icon comes from
				// bean_list at the same position.
				initilize.file_name_tv.setText(files_list.get(position));
				final String myFile_Name = new File(b.getFileName())
						.getName().toLowerCase();
				final String getFileName = b.getFileName();
				// The icon depends on the type. Folders get a fixed icon; images and videos load
				// through the image loader, audio uses embedded artwork, apk uses its package
				// icon, and pdf and text documents get fixed icons.
				if (new File(b.getFileName()).isDirectory()) {
					initilize.imageView.setImageResource(R.drawable.foldericon1);
				} else if (myFile_Name.endsWith(".jpg")
						|| myFile_Name.endsWith(".jpeg")
						|| myFile_Name.endsWith(".png")
						|| myFile_Name.endsWith(".gif")) {
					try {
						// The image is loaded asynchronously from a file URI into the row. The
						// listeners do nothing, so the loader's placeholder and error images cover
						// loading and failure.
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
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {

									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {

									}
								},
								new ImageLoadingProgressListener() {

									@Override
									public void onProgressUpdate(String imageUri,
											View view, int current, int total) {

									}
								});
					} catch (Exception e) {

					}

				} else if (myFile_Name.endsWith(".mp3")
						|| myFile_Name.endsWith(".amr")
						|| myFile_Name.endsWith(".wav")
						|| myFile_Name.endsWith(".ogg")) {

					// A cached picture is used only when the lookup has run for this row and a
					// bitmap is stored at this position.
					if (audio_get_bool.get(position)
							&& position < audio_thumbNails.size()
							&& audio_thumbNails.get(position) != null) {
						initilize.imageView.setImageBitmap(audio_thumbNails
								.get(position));
					} else {

						try {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.audio1);
					

						// The cache is padded with nulls up to this position: with size 2 and
						// position 4, slots 2, 3 and 4 are added, then the default icon is stored
						// at 4.
						while (audio_thumbNails.size() <= position) {
							audio_thumbNails.add(null);
						}
						audio_thumbNails.set(position, bitmap);
						if (imageLoader != null) {
							imageLoader.stop();
						}

						imageLoader2 = ImageLoader.getInstance();
						DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
								.showImageForEmptyUri(R.drawable.audio1)
								.showImageOnFail(R.drawable.audio1)
								.showImageOnLoading(R.drawable.audio1)
								.cacheInMemory(true).cacheOnDisk(true)
								.build();
						ImageLoaderConfiguration imageLoaderConfiguration2 = new ImageLoaderConfiguration.Builder(
								Filesget.this)
								.defaultDisplayImageOptions(
										displayImageOptions)
								.memoryCacheSize(50 * 1024 * 1024)
								.diskCacheSize(50 * 1024 * 1024)
								.threadPoolSize(5).writeDebugLogs().build();

						imageLoader2.init(imageLoaderConfiguration2);
						
							// The audio file is passed to the loader. If the loader fails to show
							// it, onLoadingFailed reads the embedded picture with
							// MediaMetadataRetriever, caches it at this row and marks the row as
							// looked up; with no picture it shows audio_icon.
							imageLoader2.displayImage("file:///"+ b.getFileName(),
									initilize.imageView, null,
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri,View view) {

										}

										@Override
										public void onLoadingFailed(String imageUri,
												View view, FailReason failReason) {
											MediaMetadataRetriever retriever = new MediaMetadataRetriever();
											BitmapFactory.Options options = new BitmapFactory.Options();
											if(search_bool){
												retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));
											}else{
											retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));
											}
											byte bite[] = retriever.getEmbeddedPicture();
											try {
												retriever.release();
											} catch (IOException e) {
											}
						                     if (bite != null) {
						                         try {
												Bitmap bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
												  audio_thumbNails.set(position, bitmap);
										         initilize.imageView.setImageBitmap(bitmap);
						                         } catch (Exception e) {
												
											}
						                  } else {
										         initilize.imageView.setImageResource(audio_icon);
											}
											audio_get_bool.set(position, true);
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {

										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {

										}
									},
									new ImageLoadingProgressListener() {

										@Override
										public void onProgressUpdate(
												String imageUri, View view,
												int current, int total) {

										}
									});
							} catch (Exception es) {
					}
				}
				}
				else if (myFile_Name.endsWith(".mp4")
						|| myFile_Name.endsWith(".mkv")
						|| myFile_Name.endsWith(".3gp")
						|| myFile_Name.endsWith(".avi")) {
					// Video files are also passed to the image loader, with empty listeners.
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
								public void onLoadingComplete(
										String imageUri, View view,
										Bitmap loadedImage) {

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							},
							new ImageLoadingProgressListener() {

								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {

								}
							});

				} else if (myFile_Name.endsWith(".apk")) {
					// The package icon is read from the archive; any failure shows the launcher
					// icon.
					try {

						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageArchiveInfo(getFileName,
								0);
						pi.applicationInfo.sourceDir = getFileName;
						pi.applicationInfo.publicSourceDir = getFileName;
						initilize.imageView.setImageDrawable(pi.applicationInfo
								.loadIcon(pm));
					} catch (Exception e1) {
						initilize.imageView.setImageResource(R.drawable.ic_launcher);
					}
				} else if (myFile_Name.endsWith(".pdf")) {
					initilize.imageView
							.setImageResource(R.drawable.pdf);
				}

				else if (myFile_Name.endsWith(".txt")
						|| myFile_Name.endsWith(".docx")
						|| myFile_Name.endsWith(".doc")) {
					initilize.imageView
							.setImageResource(R.drawable.text);
				} else {
					initilize.imageView
							.setImageResource(R.drawable.unknownfile);
				}
							} catch (Exception e) {
				Log.v("", "" + files_list.get(position));
			}
			// A long press outside selection mode starts it with only this row selected. Earlier
			// selection is dropped, the menu switches to its selection items and the action
			// buttons appear. Returning true consumes the press so the tap handler does not also
			// run.
			view.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!check_bool) {
						del_files.clear();
						del_int_fil.clear();
						titletv.setVisibility(View.GONE);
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
						menu.findItem(R.id.menuselect_All).setVisible(true);
							
								copy.setVisibility(View.VISIBLE);
								check_X.setVisibility(View.VISIBLE);
								cut.setVisibility(View.VISIBLE);
								delete.setVisibility(View.VISIBLE);
								share.setVisibility(View.VISIBLE);
								rename.setVisibility(View.VISIBLE);
								favorate.setVisibility(View.VISIBLE);
								search.setVisibility(View.GONE);
								properties.setVisibility(View.VISIBLE);
							
						check_bool = true;
						mybool = true;
						initilize.linearLayout.setBackgroundColor(Color.GRAY);
						initilize.checkBox.setChecked(true);
						array_check.set(position, true);
						Bean b = bean_list.get(position);
						String del_path = b.getFileName();
						del_files.add(del_path);
						del_int_fil.add(position);

						if (preferences.getInt("item_type", 1) == 1) {
							listView.invalidateViews();
						} else {
							gridView.invalidateViews();

						}
					}
					return true;
				}
			});
			// In selection mode a tap toggles this row's selection; otherwise it opens the entry.
			view.setOnClickListener(new OnClickListener() {
				@SuppressLint("UseValueOf")
				@Override
				public void onClick(View arg0) {
					if (check_bool) {
						boolean bb = initilize.checkBox.isChecked();
						if (bb) {
							initilize.linearLayout
									.setBackgroundColor(Color.TRANSPARENT);
							initilize.checkBox.setChecked(false);
							array_check.set(position, false);
							Bean b = bean_list.get(position);
							String del_path = b.getFileName();
							del_files.remove(del_path);
							Integer io = new Integer(position);
							del_int_fil.remove(io);
						} else {
							initilize.linearLayout
									.setBackgroundColor(Color.GRAY);
							initilize.checkBox.setChecked(true);
							array_check.set(position, true);
							Bean b = bean_list.get(position);
							String del_path = b.getFileName();
							del_files.add(del_path);
							del_int_fil.add(position);
						}
						Log.e("", "" + del_int_fil);
					} else {
						try {
							// path holds the tapped entry while it is handled. A folder becomes
							// the new listing; for a file, oldpath is put back afterwards.
							oldpath = path;
							path = bean_list.get(position).getFileName();
							File f = new File(path);
							if (f.isDirectory()) {
								// Going deeper from search results is counted so back can return
								// to them.
								if (search_bool) {
									search_count++;
								}
								files_list.clear();
								bean_list.clear();
								oncall(path);

							} else {
								// Opened files are recorded in history, then matched by
								// lower-cased extension to an image, audio, video, package, pdf or
								// text viewer through ACTION_VIEW. Anything else gets an 'Open As'
								// chooser of types.
								controller.insert(path);
								if (path.toLowerCase().endsWith(".jpeg")
										|| path.toLowerCase().endsWith(".jpg")
										|| path.toLowerCase().endsWith(".png")
										|| path.toLowerCase().endsWith(".gif")
										|| path.toLowerCase().endsWith(".bmp")) {

									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);

									intent.setDataAndType(
											Uri.fromFile(new File(path)),
											"image/*");
									startActivity(intent);
								} else if (path.toLowerCase().endsWith(".mp3")
										|| path.toLowerCase().endsWith(".amr")
										|| path.toLowerCase().endsWith(".wav")
										|| path.toLowerCase().endsWith(".ogg")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									File file = new File(path);
									intent.setDataAndType(Uri.fromFile(file),
											"audio/*");
									startActivity(intent);

								} else if (path.toLowerCase().endsWith(".mp4")
										|| path.toLowerCase().endsWith(".avi")
										|| path.toLowerCase().endsWith(".3gp")
										|| path.toLowerCase().endsWith(".mkv")
										|| path.toLowerCase().endsWith(".flv")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setDataAndType(
											Uri.fromFile(new File(path)),
											"video/*");
									startActivity(intent);
								} else if (path.toLowerCase().endsWith(".apk")) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setDataAndType(Uri
											.fromFile(new File(path)),
											"application/vnd.android.package-archive");
									startActivity(intent);
								}

								else if (path.toLowerCase().endsWith(".pdf")
										|| path.toLowerCase()
												.endsWith(".txt")
										|| path.toLowerCase().endsWith(".doc")) {
									if (path.toLowerCase().endsWith(".pdf")) {
										try {
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											intent.setDataAndType(
													Uri.fromFile(new File(path)),
													"application/pdf");
											startActivity(intent);
										}catch (Exception e1) {
											Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
										}
									} else {
										try {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										String string = bean_list.get(position)
												.getFileName();
										Uri uri = Uri.fromFile(new File(string));
										intent.setDataAndType(uri, "text/*");
										startActivity(intent);
									}catch (Exception e1) {
										Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
									} 
									}
								}

								else {
									// The chosen type only sets the MIME type of an ACTION_VIEW
									// intent for the same file, read from bean_list when the
									// choice is made.
									final CharSequence[] cs = { "Text", "Image",
											"Audio", "Video", "Others" };
									AlertDialog.Builder builder = new AlertDialog.Builder(
											Filesget.this);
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
																		bean_list
																				.get(position)
																				.getFileName())),
																"image/*");
														startActivity(intent);
													} else if (cs[which]
															.equals("Audio")) {
														Intent intent = new Intent();
														intent.setAction(Intent.ACTION_VIEW);
														String string = bean_list
																.get(position)
																.getFileName();
														File file = new File(
																string);
														intent.setDataAndType(
																Uri.fromFile(file),
																"audio/*");
														startActivity(intent);
													} else if (cs[which]
															.equals("Video")) {
														Intent intent = new Intent();
														intent.setAction(Intent.ACTION_VIEW);
														String string = bean_list
																.get(position)
																.getFileName();
														intent.setDataAndType(
																Uri.fromFile(new File(
																		string)),
																"video/*");
														startActivity(intent);
													} else if (cs[which]
															.equals("Text")) {
														Intent intent = new Intent(
																Intent.ACTION_VIEW);

														String string = bean_list
																.get(position)
																.getFileName();
														Uri uri = Uri
																.fromFile(new File(string));
														intent.setDataAndType(
																uri, "text/*");
														startActivity(intent);
													} else if (cs[which]
															.equals("Others")) {
														Intent intent = new Intent(
																Intent.ACTION_VIEW);

														String string = bean_list
																.get(position)
																.getFileName();
														Uri uri = Uri
																.fromFile(new File(string));
														intent.setDataAndType(
																uri, "*/*");
														startActivity(intent);
													}

												}
											});

									builder.show();

								}
								path = oldpath;
							}
						} catch (Exception e1) {
							// A file that cannot be opened keeps the list and shows a message.
							if (path != null && !new File(path).isDirectory()) {
								path = oldpath;
								Toast.makeText(getApplicationContext(), "sorry, no Applications Available", Toast.LENGTH_SHORT).show();
								return;
							}
							// Reached for a folder whose listing throws, for instance when
							// listFiles returns null for a folder that cannot be read. The empty
							// message is shown and both views are hidden.
							no_files.setVisibility(View.VISIBLE);
							no_files.setText("Empty Folder..!");
							if (preferences.getInt("item_type", 1) == 1) {
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
							} else if (preferences.getInt("item_type", 0) == 2) {
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
							}
						}
					}
				}
			});
			return view;
		}
	}

	// Rows of the history dialog over hist_ArrayList. Each row shows an icon chosen by extension
	// and the path; a tap lists a folder or opens a file if the path still exists.
	public class HistAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		TextView hist_path;
		Filesget context = Filesget.this;
		ImageView hist_image;

		@Override
		public int getCount() {

			return hist_ArrayList.size();
		}

		@Override
		public Object getItem(int arg0) {

			return hist_ArrayList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			Initilize initilize;
			if (view == null) {
				// The holder's constructor ignores its arguments; only hist_image and hist_path
				// are filled here.
				initilize = new Initilize(view, 0);
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.history_customise, arg2,
						false);
				initilize.hist_image = (ImageView) view
						.findViewById(R.id.hist_icon);
				initilize.hist_path = (TextView) view
						.findViewById(R.id.hist_path);
				view.setTag(initilize);
			} else {
				initilize = (Initilize) view.getTag();
			}

			try {
				Log.e("", "" + hist_ArrayList.size());
				File f = new File(hist_ArrayList.get(position));
				if (f.isDirectory()) {
					initilize.hist_image.setImageResource(R.drawable.foldericon1);
				} else {
					final String file_name = hist_ArrayList.get(position);

					// The icon is chosen by the path's extension as stored; no lower-casing is
					// applied here, unlike in the tap handler.
					if (file_name.endsWith(".jpeg")
							|| file_name.endsWith(".jpg")
							|| file_name.endsWith(".png")
							|| file_name.endsWith(".gif")
							|| file_name.endsWith(".bmp")) {
						initilize.hist_image.setImageResource(R.drawable.imageicon);
					} else if (file_name.endsWith(".mp3")
							|| file_name.endsWith(".amr")
							|| file_name.endsWith(".wav")
							|| file_name.endsWith(".ogg")) {
						initilize.hist_image.setImageResource(R.drawable.audio1);
					} else if (file_name.endsWith(".mp4")
							|| file_name.endsWith(".mkv")
							|| file_name.endsWith(".3gp")
							|| file_name.endsWith(".avi")
							|| file_name.endsWith(".flv")) {
						initilize.hist_image.setImageResource(R.drawable.videoicon);
					}

					else if (file_name.endsWith(".apk")) {
						initilize.hist_image.setImageResource(R.drawable.app);
					}

					else if (file_name.endsWith(".txt")
							|| file_name.endsWith(".pdf")
							|| file_name.endsWith(".doc")
							|| file_name.endsWith(".docx")) {
						if (file_name.endsWith(".pdf")) {
							initilize.hist_image
									.setImageResource(R.drawable.pdf);
						} else {
							initilize.hist_image.setImageResource(R.drawable.text);
						}
					} else {
						if (file_name.endsWith(".apk")) {
							initilize.hist_image.setImageResource(R.drawable.app);
						}else{
						initilize.hist_image.setImageResource(R.drawable.unknownfile);
					}}

				}
				initilize.hist_path.setText(""
						+ hist_ArrayList.get(position));
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A path that has gone since it was recorded closes the dialog with a
						// toast.
						boolean b = new File(hist_ArrayList.get(position))
								.exists();
						if (b) {
							histdialog.dismiss();
							// The tap handler matches lower-cased extensions and records the file
							// in history again before opening it.
							String file_name = hist_ArrayList.get(position)
									.toLowerCase();
							if (new File(hist_ArrayList.get(position))
									.isDirectory()) {
								// A folder replaces the listing after both lists are emptied.
								files_list.clear();
								bean_list.clear();
								path = hist_ArrayList.get(position);
								oncall(hist_ArrayList.get(position));
							} else {
								controller.insert(hist_ArrayList
										.get(position));
								if (file_name.endsWith(".jpeg")
										|| file_name.endsWith(".jpg")
										|| file_name.endsWith(".png")
										|| file_name.endsWith(".gif")
										|| file_name.endsWith(".bmp")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);

									intent.setDataAndType(
											Uri.fromFile(new File(
													hist_ArrayList
															.get(position))),
											"image/*");
									startActivity(intent);
								} else if (file_name.endsWith(".mp3")
										|| file_name.endsWith(".amr")
										|| file_name.endsWith(".wav")
										|| file_name.endsWith(".ogg")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									File file = new File(hist_ArrayList
											.get(position));
									intent.setDataAndType(Uri.fromFile(file),
											"audio/*");
									startActivity(intent);

								} else if (file_name.endsWith(".mp4")
										|| file_name.endsWith(".mkv")
										|| file_name.endsWith(".3gp")
										|| file_name.endsWith(".avi")
										|| file_name.endsWith(".flv")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									File file = new File(hist_ArrayList
											.get(position));
									intent.setDataAndType(Uri.fromFile(file),
											"video/*");
									startActivity(intent);
								}

								else if (file_name.endsWith(".txt")
										|| file_name.endsWith(".pdf")
										|| file_name.endsWith(".doc")
										|| file_name.endsWith(".docx")) {
									if (file_name.endsWith(".pdf")) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setDataAndType(
												Uri.fromFile(new File(hist_ArrayList
														.get(position))),
												"application/pdf");
										startActivity(intent);
									} else {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										String string = hist_ArrayList
												.get(position);
										Uri uri = Uri.fromFile(new File(string));
										intent.setDataAndType(uri, "text/*");
										startActivity(intent);
									}
								} else if (file_name.endsWith(".apk")) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setDataAndType(
											Uri.fromFile(new File(hist_ArrayList
													.get(position))),
											"application/vnd.android.package-archive");
									startActivity(intent);
								} else {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									File file = new File(hist_ArrayList
											.get(position));
									intent.setDataAndType(Uri.fromFile(file),
											"*/*");
									startActivity(intent);
								}
							}
						} else {
							histdialog.dismiss();
							Toast.makeText(getApplicationContext(),
									"File or directory does not exist", 1000)
									.show();
						}
					}
				});
			} catch (Exception e) {
			}
			return view;
		}

	}

	// Holder cached as a row view's tag so getView can skip findViewById on recycled views. The
	// file adapter uses checkBox, file_name_tv, imageView and linearLayout; the history adapter
	// uses hist_image and hist_path.
	class Initilize {
		CheckBox checkBox;
		TextView file_name_tv;
		public ImageView hist_image;
		public TextView hist_path;
		ImageView imageView;
		LinearLayout linearLayout;

		/**
		 * The arguments are not used.
		 */
		public Initilize(View view, int i) {
		}
	}
}
