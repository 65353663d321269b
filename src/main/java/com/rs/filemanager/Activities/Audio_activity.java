/*
 * Lists the device's audio files from the shared Utilities.audios list in a list or a grid, and
 * lets the user select rows to copy, move, delete, share, rename, open, favourite or set as a
 * ringtone. Selection lives in three parallel structures: array_check holds one flag per adapter
 * row, checked_Path holds the selected paths and del_int_fil holds the selected row positions. The
 * adapter's click handlers keep the three in step, and almost every action clears them afterwards.
 * BitMapsAsync fills in embedded cover art, AudiosAsync re-reads the media store on refresh, and
 * Copy streams the selection into the folder picked in the copyTo dialog, whose navigation sets
 * copyPath and entercount. The list or grid choice is stored as "item_type" in shared preferences
 * (1 is list, 2 is grid) and is read again whenever views are built.
 */
package com.rs.filemanager.Activities;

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
import android.media.RingtoneManager;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class Audio_activity extends AppCompatActivity {
    int i;
    /**
     * files, folders and fileSize are running totals. findItems only adds to them, so properties
     * zeroes all three before each count and reads them afterwards.
     */
    int files;
    int folders;
    long fileSize;
    // Copy TextViews
    TextView copyRate, copyFilesCount;
    /**
     * from and to are bound to the progress dialog in Copy.onPreExecute. The copy method writes to
     * them through runOnUiThread because it runs on the task's background thread.
     */
    TextView from, to;
    //Copy seekbars
    SeekBar copyBar, copyBarCount;
    // Progress completed Rate
    long calculate;
    //Rate 1percent
    long copy_fileSize1percent;
    //size of the file being copied
    long copy_fileSize;
    // title TextView
    TextView file_name;
    InputStream in;
    // search edittext
    EditText searchEditText;
    String path;
    /**
     * Holds the selected file paths in the order they were selected. It is static, so one list is
     * shared by every instance of the class, and onCreate swaps in a new empty list. The Copy task
     * snapshots it before it starts.
     */
    static ArrayList<String> checked_Path;
    /**
     * Holds the adapter positions of the selected rows, parallel to checked_Path. Delete and move
     * sort it in descending order before removing rows, so that each removal leaves the remaining
     * positions pointing at the same beans.
     */
    static ArrayList<Integer> del_int_fil;
    /**
     * Holds one selection flag per adapter row, indexed by position. Every MyAdapter11 constructor
     * clears and refills it with false, so building a new adapter drops all row highlights.
     */
    ArrayList<Boolean> array_check;
    /**
     * Each adapter construction appends one placeholder cover per item, and audio_get_bool gains
     * one false per item at the same time.
     */
    ArrayList<Bitmap> audio_thumbNails;
    ArrayList<Boolean> audio_get_bool;
    boolean image_bool = true;
    /**
     * check_bool is true while selection mode is on. Rows show their checkboxes only in this mode,
     * taps toggle selection instead of opening the file, and onBackPressed leaves selection mode
     * before anything else.
     */
    boolean check_bool = false;
    /**
     * searchBool is true while the search field replaces the title. onBackPressed uses it to
     * restore the full list.
     */
    boolean searchBool = false;
    /**
     * optionmenu makes onCreateOptionsMenu apply the browsing visibility set only the first time
     * it runs.
     */
    boolean optionmenu = false;
    /**
     * move_bool is set by Cut (true) or Copy (false) before copyTo. Copy reads it afterwards to
     * choose the dialog title and whether to delete the sources.
     */
    boolean move_bool = false;
    /**
     * Set when an item fails to copy; the sources of a move are then kept.
     */
    boolean failed;
    /**
     * copy_bool is set true when a copy is confirmed and false by Cancel in the progress dialog.
     * doInBackground checks it before each selected item, so a cancel takes effect once the
     * current item finishes, and onPostExecute then skips the move deletion and the result toast.
     */
    boolean copy_bool;
    RelativeLayout homerel;
    Button listgridbtn;
    RelativeLayout mainLayout;
    DisplayImageOptions displayImageOptions;
    Button homebtn;
    android.widget.Button devider;
    Context context;
    ListView listView;
    GridView gridView;
    /**
     * copyPath is the destination folder in the picker dialog. An empty string means the picker is
     * showing the storage-root list.
     */
    String copyPath;
    Menu menu;
    //listView to show copied files
    ListView copyListView;
    Button copy, cut, share, delete, search, check_X, list_grid;
    /**
     * adapter is replaced on every search keystroke, on leaving search and after a refresh.
     * Handlers always read this field, so they act on whichever adapter is current.
     */
    MyAdapter11 adapter;
    int width, height;
    int files_count;
    ConnectionFinder connectionFinder;
    boolean isnet;
    ImageLoader imageLoader;
    /**
     * unit is a second output of formatSize, so it has to be read right after that call.
     */
    String unit;
    TextView sub_title;
    /**
     * entercount is the picker's folder depth: enterinto increments it and Back decrements it.
     */
    int entercount;
    private Toolbar toolbar;
    ImageView backImage;
    //shared preferences
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SwipeRefreshLayout refreshLayout;

    /**
     * Builds the screen, sizes the controls from the display, wires every button and finally
     * attaches the adapter over Utilities.audios. The adapter and the views must exist before the
     * menu-driven actions run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_listview);
        context = this;
        // Control sizes are fractions of the display. On a 1080 by 1920 screen, the search button
        // is 1080 / 15 = 72 px, the home bar is 1920 / 12 = 160 px, and the home, list/grid and
        // divider buttons are 1920 / 25 = 76 px after integer truncation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;
        height = dm.heightPixels;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        invalidateOptionsMenu();

        // The preferences file is named after the package. It holds "item_type" (1 for list, 2 for
        // grid) and "applydarkToggle", both of which the adapter also reads.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        // A background bitmap in Utilities takes precedence over the colour; otherwise the dark
        // toggle chooses between the dark and normal colours.
        if (Utilities.backgroundBitmap != null) {
            ImageView backImage = (ImageView) findViewById(R.id.backImage);
            backImage.setImageBitmap(Utilities.backgroundBitmap);
        } else {
            if (preferences.getBoolean("applydarkToggle", false)) {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
            } else {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
            }
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);

        // Swipe-to-refresh empties the shared list and starts AudiosAsync. The current adapter
        // keeps its own copy of the beans, so its rows stay until AudiosAsync builds a new adapter
        // and stops the spinner in onPostExecute. In grid mode the spinner is stopped at once.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utilities.audios.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
                new AudiosAsync().execute();
                if (gridView.getVisibility() == View.VISIBLE) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        //check the net connection for native adds
        connectionFinder = new ConnectionFinder(this);
        // The native ad is requested only when ConnectionFinder reports a connection.
        isnet = connectionFinder.isConnectingToInternet();
        if (isnet) {
            nativebanner();
        }
        // array fro selected files path
        // Delete seperate files in arrayList
        checked_Path = new ArrayList<String>();
        array_check = new ArrayList<Boolean>();
        del_int_fil = new ArrayList<Integer>();
        audio_thumbNails = new ArrayList<Bitmap>();
        audio_get_bool = new ArrayList<Boolean>();
        checked_Path.clear();
        del_int_fil.clear();
        listView = (ListView) findViewById(R.id.listView_file);
        gridView = (GridView) findViewById(R.id.gridView_files);


        file_name = (TextView) findViewById(R.id.file_name);
        file_name.setText("Audios");

        searchEditText = (EditText) findViewById(R.id.searchEdit);
        //COPY ,CUT,DELETE ,SHARE buttons
        cut = (Button) findViewById(R.id.cut_sep);
        copy = (Button) findViewById(R.id.copy_sep);
        delete = (Button) findViewById(R.id.delete);
        search = (Button) findViewById(R.id.search);
        search.setBackgroundResource(R.drawable.search);
        search.getLayoutParams().width = width / 15;
        search.getLayoutParams().height = width / 15;
        share = (Button) findViewById(R.id.share);
        check_X = (Button) findViewById(R.id.X);
        list_grid = (Button) findViewById(R.id.list_grid_sep);

        homerel = (RelativeLayout) findViewById(R.id.homerel);
        homebtn = (Button) findViewById(R.id.homebutton);
        listgridbtn = (Button) findViewById(R.id.listgridbtn);

        homerel.getLayoutParams().height = height / 12;
        homebtn.getLayoutParams().width = height / 25;
        homebtn.getLayoutParams().height = height / 25;
        listgridbtn.getLayoutParams().width = height / 25;
        listgridbtn.getLayoutParams().height = height / 25;

        devider = (Button) findViewById(R.id.devider);
        devider.getLayoutParams().width = height / 25;
        devider.getLayoutParams().height = height / 25;

        sub_title = (TextView) findViewById(R.id.sub_title);

        sub_title.setText("Audios");

        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no stored value, list mode (1) is assumed. The button's icon shows the current
        // mode.
        int listGridcheck = preferences.getInt("item_type", 1);

        if (listGridcheck == 1) {
            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        } else {
            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }

        // Toggles between list and grid and stores the choice. setAdapter is called again on the
        // view being shown, so its rows are inflated fresh; getView picks the row layout from
        // item_type only when it has no recycled view.
        listgridbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int x = preferences.getInt("item_type", 1);
                if (x == 1) {
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Opens search mode: the title is hidden, the field is cleared and focused, and the soft
        // keyboard is forced open.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                file_name.setVisibility(View.GONE);
                searchBool = true;
                searchEditText.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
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

            // Filters on every edit by a case-insensitive substring of the full path, not the
            // title. For example, "music" matches "/storage/emulated/0/Music/a.mp3", and empty
            // text matches every item. A new adapter is built over the matches, which resets
            // array_check to the match count but leaves checked_Path and del_int_fil as they were.
            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<Bean> searchList = new ArrayList<Bean>();
                String edit = s.toString().toLowerCase();
                for (int i = 0; i < Utilities.audios.size(); i++) {
                    String path = Utilities.audios.get(i).getPath().toLowerCase();
                    if (path.contains(edit)) {
                        searchList.add(Utilities.audios.get(i));
                    }
                }

                if (preferences.getInt("item_type", 1) == 1) {
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    adapter = new MyAdapter11(Audio_activity.this, searchList);
                    gridView.setAdapter(adapter);
                    listView.setAdapter(adapter);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new MyAdapter11(Audio_activity.this, searchList);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }
            }
        });

        //COPY ,CUT,DELETE ,SHARE buttons click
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
        // Sends every selected file in one SEND_MULTIPLE intent as file URIs, with the path list
        // also placed in EXTRA_SUBJECT. Unlike share(), this button leaves the selection in place.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked_Path.size() != 0) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
                    intent.setType("*/*");
                    ArrayList<Uri> send_files = new ArrayList<Uri>();
                    for (String path : checked_Path) {
                        File f = new File(path);
                        Uri uri = Uri.fromFile(f);
                        send_files.add(uri);
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
                    startActivity(intent);
                } else {
                    Toast.makeText(Audio_activity.this, "No files selected", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Deletes each selected file and broadcasts a media scan for it, then removes the rows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checked_Path.size() == 0) {
                    Toast.makeText(Audio_activity.this, "No files selected", Toast.LENGTH_SHORT).show();
                } else {
                    array_check.clear();
                    for (String ss : checked_Path) {
                        File f = new File(ss);
                        f.delete();
                        update(f);
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {

                            gridView.invalidateViews();
                        }
                    }

                    // Positions are sorted in descending order so that removing one never shifts
                    // another. For example, selected rows 1, 4 and 2 become 4, 2 and 1; row 4 goes
                    // first, and rows 2 and 1 still name the same beans.
                    Collections.sort(del_int_fil);
                    Collections.reverse(del_int_fil);
                    check_bool = false;

                    for (int t = 0; t < del_int_fil.size(); t++) {
                        // Each bean is removed from the shared list by object, while the (int)
                        // cast makes the second call use remove(int index) rather than
                        // remove(Object) on an Integer.
                        Utilities.audios.remove(adapter.files_list.get(del_int_fil.get(t)));
                        adapter.files_list.remove((int) del_int_fil.get(t));
                    }

                    // array_check gets one false per remaining shared item, and any shared entry
                    // whose path is still in checked_Path is dropped.
                    for (int t = 0; t < Utilities.audios.size(); t++) {
                        array_check.add(false);
                        if (checked_Path.contains(Utilities.audios.get(t).getPath())) {
                            Utilities.audios.remove(t);
                        }
                    }

                    // The selection lists are emptied before refreshAdapter so that no removed
                    // path or position survives. refreshAdapter then rebuilds the flags and resets
                    // the menu.
                    checked_Path.clear();
                    del_int_fil.clear();
                    refreshAdapter();
                    if (preferences.getInt("item_type", 1) == 1) {
                        listView.invalidateViews();
                    } else {
                        gridView.invalidateViews();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // Leaves selection mode: both selection lists are emptied, every flag is cleared and the
        // action buttons are hidden. The title is not restored here; onBackPressed does that
        // before calling this.
        check_X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked_Path.clear();
                del_int_fil.clear();
                check_bool = false;
                check_X.setVisibility(View.GONE);
                cut.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                for (int t = 0; t < array_check.size(); t++) {
                    array_check.set(t, false);
                }
                if (preferences.getInt("item_type", 1) == 1) {
                    listView.invalidateViews();
                } else {
                    gridView.invalidateViews();
                }
            }
        });

        // Offers the same list or grid choice as list_grid(). The == test works because cr holds
        // the very literals it is compared against, and identical string literals share one
        // instance.
        list_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Audio_activity.this);
                final CharSequence[] cr = {"list", "grid"};
                builder.setItems(cr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cr[which] == "list") {
                            // x is read before the new mode is committed, so it holds the previous
                            // mode, and the view invalidated belongs to that previous mode.
                            int x = preferences.getInt("item_type", 1);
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
                            int x = preferences.getInt("item_type", 1);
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

        // Any exception while building the first adapter is swallowed, leaving both views without
        // an adapter.
        try {
            if (preferences.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                adapter = new MyAdapter11(this, Utilities.audios);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            } else if (preferences.getInt("item_type", 0) == 2) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter = new MyAdapter11(this, Utilities.audios);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
        // Started only after the adapter exists, because its background loop has
        // adapter.notifyDataSetChanged run on the UI thread.
        new BitMapsAsync().execute();
    }

    /**
     * Stores the menu in a field that the action methods dereference, so they need this method to
     * have run first. Only the first call hides the selection items; later calls keep the
     * visibility from the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menu, menu);
        this.menu = menu;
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
     * Dispatches menu items to the action methods. The history, wallpaper, paste, new and sort-by
     * items do nothing here. Refresh repeats the swipe-to-refresh steps without the spinner.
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
        } else if (id == R.id.menusetringtone) {
            setRingtone();
        } else if (id == R.id.menusetwallpaper) {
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
            Utilities.audios.clear();
            adapter.notifyDataSetChanged();
            new AudiosAsync().execute();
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
     * Clears the selection only when every flag is already true, and otherwise selects all rows.
     * The scan stops as soon as it has seen both a true and a false flag. For example, [true,
     * true, true] clears, [true, false, true] selects all, and an empty list selects nothing
     * because there are no rows.
     */
    private void selectUnSelectAll() {
        boolean forSelect = false;
        boolean forUnSelect = false;
        for (int i = 0; i < array_check.size(); i++) {
            if (array_check.get(i) == true) {
                forSelect = true;
            } else {
                forUnSelect = true;
            }
            if (forSelect && forUnSelect) {
                forSelect = false;
                break;
            }
        }
        if (forSelect) {
            checked_Path.clear();
            del_int_fil.clear();
            // It loops over files_list but indexes array_check, which works because the adapter
            // constructor gives both the same length.
            for (int i = 0; i < adapter.files_list.size(); i++) {
                array_check.set(i, false);
            }
        } else {
            checked_Path.clear();
            del_int_fil.clear();
            for (int i = 0; i < adapter.files_list.size(); i++) {
                array_check.set(i, true);
                checked_Path.add(adapter.files_list.get(i).getPath());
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

    /**
     * Opens a dialog for a new folder name and creates that folder inside the picker's current
     * copyPath, then lists the folders there again so the new one appears.
     */
    void new_folder() {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("New");
        dialog.setContentView(R.layout.new_folder);
        final EditText editText = (EditText) dialog.findViewById(R.id.editText1);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();
                } else {
                    String f_name = editText.getText().toString().trim();
                    // At the storage-root list copyPath is "", so the new folder's path is "/"
                    // followed by the name.
                    File newDir = new File(copyPath + "/" + f_name);
                    if (newDir.isDirectory()) {
                        Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", 1000).show();
                    } else {
                        try {
                            boolean b = newDir.mkdir();
                            if (!b) {
                                Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ee) {
                            Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
                        }
                        // After creating the folder, it relists copyPath's subfolders and closes
                        // the name dialog. If listFiles returns null, the sort throws and the
                        // catch shows the failure toast.
                        if (copyPath != null && !copyPath.isEmpty()) {
                            try {
                                File file = new File(copyPath);
                                File[] listf = file.listFiles();
                                Arrays.sort(listf, new Comparator<File>() {
                                    @Override
                                    public int compare(File object1, File object2) {
                                        // The comparator places directories before files and
                                        // treats all other pairs as equal. Only directories are
                                        // kept afterwards.
                                        return (object1.isDirectory() == object2.isDirectory()) ? 0 : object1.isDirectory() ? -1 : 1;
                                    }
                                });
                                ArrayList<Bean> data;
                                data = new ArrayList<Bean>();
                                for (int i = 0; i < listf.length; i++) {
                                    if (listf[i].isDirectory()) {
                                        Bean bean = new Bean();
                                        bean.setFileName(listf[i].getName());
                                        bean.setPath(listf[i].toString());
                                        data.add(bean);
                                    }
                                }
                                DialogAdaper adaper = new DialogAdaper(data);
                                copyListView.setAdapter(adaper);
                                dialog.dismiss();
                            } catch (Exception ee) {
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
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the destination picker at the storage roots with depth 0. refreshAdapter leaves
     * selection mode and clears the flags but does not clear checked_Path or del_int_fil, so the
     * paths still reach Copy when OK is pressed. Cancel clears them instead.
     */
    private void copyTo() {
        if (checked_Path.size() > 0) {
            copy_bool = true;
            refreshAdapter();
            copyPath = "";
            entercount = 0;
            final Dialog dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);
            RelativeLayout lineardialog = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
            // The picker takes 1/1.2 of the width and 1/1.4 of the height. On a 1080 by 1920
            // screen that is 900 by 1371 px.
            lineardialog.getLayoutParams().width = (int) (width / 1.2);
            lineardialog.getLayoutParams().height = (int) (height / 1.4);
            Button ok = (Button) dialog.findViewById(R.id.click_ok);
            Button cancel = (Button) dialog.findViewById(R.id.click_cancel);
            Button back = (Button) dialog.findViewById(R.id.back);
            Button new_folder = (Button) dialog.findViewById(R.id.new_folder);
            new_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new_folder();
                }
            });
            copyListView = (ListView) dialog.findViewById(R.id.listView1);
            TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
            if(move_bool) {
                titletext.setText("Move To");
            }else {
                titletext.setText("Copy To");
            }
            // OK hands copyPath, as it stands when pressed, to the Copy task as the destination
            // folder.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy_bool = true;
                    dialog.cancel();
                    new Copy().execute("");
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    del_int_fil.clear();
                    checked_Path.clear();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // entercount counts folders entered through enterinto. Back lists the
                    // subfolders of copyPath's parent and moves copyPath there. At depth 1 it
                    // lists the storage roots again, and at depth 0 it closes the dialog rather
                    // than climbing above the first list.
                    if (entercount != 0) {
                        entercount--;
                        if (entercount == 0) {
                            copyPath = "";
                            copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
                            return;
                        }
                        File file = new File(copyPath);
                        File file1 = new File(file.getParent());
                        File[] listf = file1.listFiles();
                        copyPath = file1.getAbsolutePath();
                        Arrays.sort(listf, new Comparator<File>() {
                            @Override
                            public int compare(File object1, File object2) {
                                return (object1.isDirectory() == object2.isDirectory()) ? 0 : object1.isDirectory() ? -1 : 1;
                            }
                        });
                        ArrayList<Bean> data = new ArrayList<Bean>();
                        for (int i = 0; i < listf.length; i++) {
                            if (listf[i].isDirectory()) {
                                Bean bean = new Bean();
                                bean.setFileName(listf[i].getName());
                                bean.setPath(listf[i].toString());
                                data.add(bean);
                            }
                        }
                        DialogAdaper adaper = new DialogAdaper(data);
                        copyListView.setAdapter(adaper);
                    } else {
                        dialog.cancel();
                    }
                }
            });
            DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(adaper);
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
        }
    }

    // file deleted in folder+delete
    private void delete(File file_dir) {
        // Deletes depth-first: a folder's children go before the folder itself, since File.delete
        // does not remove a non-empty directory. Each removal is broadcast to the media scanner.
        if (file_dir.isDirectory()) {
            for (File fl : file_dir.listFiles())
                delete(fl);
        }
        file_dir.delete();
        update(file_dir);
    }

    // files copied clipboard to given path
    private void copy(File file, File dir) throws IOException {
        // Runs on Copy's background thread. A directory source has its contents copied into dir,
        // recreating subfolders and recursing into them. A file source is copied into dir under
        // its own name. Both paths stream in 1024-byte chunks and set copyBar from the bytes read
        // so far.
        if (file.isDirectory()) {
            final File list_my[] = file.listFiles();
            for (int i = 0; i < list_my.length; i++) {
                final int tempIndex = i;
                InputStream input;
                OutputStream output;
                // calculate is reset for each child so that every file's progress starts from
                // zero.
                calculate = 0;
                if (list_my[i].isDirectory()) {
                    String s = dir.toString() + "/" + list_my[i].getName();
                    Log.e("", "" + s);
                    File ff = new File(s);
                    ff.mkdir();
                    update(ff);
                    copy(list_my[i], ff);
                } else {
                    copy_fileSize = list_my[i].length();
                    // One percent is computed with integer division. For a 250,000-byte file it is
                    // 2,500, so after 125,000 bytes the bar shows 50.
                    copy_fileSize1percent = copy_fileSize / 100;
                    input = new FileInputStream(list_my[i]);
                    final File destFile = new File(dir.toString() + "/" + list_my[i].getName());
                    Log.e("", "" + destFile.toString());
                    output = new FileOutputStream(destFile);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view is updated through runOnUiThread, with tempIndex captured
                            // as a final copy of i for the Runnable.
                            from.setText("" + list_my[tempIndex].toString());
                            to.setText("" + destFile.getParent().toString());
                        }
                    });
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = input.read(buf)) > 0) {
                        calculate = calculate + len;
                        // files under 100 bytes have no 1 percent step
                        long temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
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
                    input.close();
                    output.flush();
                    output.close();
                }
            }
        } else {
            InputStream input = null;
            OutputStream output = null;
            try {
                // calculate is not reset in this branch. Copy.doInBackground zeroes it before
                // calling copy for a single file.
                copy_fileSize = file.length();
                copy_fileSize1percent = copy_fileSize / 100;
                input = new FileInputStream(file);
                final File destFile = new File(dir.toString() + "/" + file.getName());
                Log.e("", "" + destFile.toString());
                // Copying /sdcard/Music/a.mp3 into /sdcard/Music would otherwise open an output on
                // the source itself and truncate it before it is read. The canonical paths are
                // compared before any FileOutputStream exists.
                if (destFile.getCanonicalPath().equals(file.getCanonicalPath())) {
                    throw new IOException("Source and destination are the same file: " + destFile);
                }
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
                    calculate = calculate + len;
                    // files under 100 bytes have no 1 percent step
                    long temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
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
            } catch (Exception ee) {
                ee.getMessage();
                Log.e("", "" + ee);
                // a failed item keeps the sources of a move
                failed = true;
            } finally {
                // Both streams are closed even after an error, and close failures are ignored.
                // output can still be null here when the exception came before it was opened.
                if (input != null) try { input.close(); } catch (IOException e) {}
                if (output != null) try { output.close(); } catch (IOException e) {}
            }
        }
    }

    // notify the media scanner about the file
    public void update(File file) {
        // Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI, so the media store picks up
        // each created, copied or deleted file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    // update folder copy or paste both folders
    public void folderUpdate(File file) {
        // Broadcasts ACTION_MEDIA_SCANNER_FINISHED with the folder's file URI.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    // reset oprationn
    private void refreshAdapter() {
        // Restores the browsing menu (refresh and view shown, everything else hidden) and leaves
        // selection mode. It requires menu to be set.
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
        // array_check is rebuilt with one false per item of Utilities.audios, not per item of the
        // adapter's own list. checked_Path and del_int_fil are left unchanged for the caller to
        // handle.
        array_check.clear();
        for (int t = 0; t < Utilities.audios.size(); t++) {
            array_check.add(false);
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

    // rename the selected files
    public void rename() {
        // Renames exactly one selected file. Zero or several selections only show a toast.
        if (checked_Path.size() == 0) {
            Toast.makeText(getApplicationContext(), "Select a file to Rename", Toast.LENGTH_SHORT).show();
        } else if (checked_Path.size() > 1) {
            Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", Toast.LENGTH_SHORT).show();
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
            menu.findItem(R.id.menuselect_All).setVisible(false);

            search.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.GONE);
            check_bool = false;
            listView.setVisibility(preferences.getInt("item_type", 1) == 1 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
            gridView.setVisibility(preferences.getInt("item_type", 1) == 2 ? View.VISIBLE : View.GONE);
            gridView.invalidateViews();
            adapter.notifyDataSetChanged();

            final Dialog renameDialog = new Dialog(Audio_activity.this);
            renameDialog.setTitle("Rename File");
            renameDialog.setContentView(R.layout.rename_layout);
            final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);
            renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // The path and the bean are captured as finals before the selection lists are cleared
            // further down, because the OK listener runs later. The bean comes from the adapter
            // row at the selected position.
            final String renmeFile = checked_Path.get(0);
            final Bean renameBean = adapter.files_list.get(del_int_fil.get(0));
            File selectedFile = new File(renmeFile);
            renameEdit.setText("" + selectedFile.getName());
            // select the name without its extension
            int dotIndex = selectedFile.getName().lastIndexOf(".");
            // For "song.mp3" the dot is at 4, so characters 0 to 4, "song", are selected; length -
            // (length - dotIndex) is simply dotIndex. A name with no dot, or a leading dot such as
            // ".nomedia", selects the whole name.
            if (dotIndex == 0 || dotIndex == -1) {
                renameEdit.setSelection(0, selectedFile.getName().length());
            } else {
                renameEdit.setSelection(0, selectedFile.getName().length() - (selectedFile.getName().length() - dotIndex));
            }
            Button rename_Cancel = (Button) renameDialog.findViewById(R.id.rename_cancel);
            Button rename_Ok = (Button) renameDialog.findViewById(R.id.rename_ok);
            rename_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameDialog.dismiss();
                }
            });

            rename_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (renameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "File name should not empty..!", Toast.LENGTH_SHORT).show();
                    } else {
                        String string = renameEdit.getText().toString().trim();
                        File from = new File(renmeFile);
                        // The new name is joined to the old file's parent folder, so a rename
                        // never moves the file to another folder.
                        String toFileString = from.getParent();
                        toFileString = toFileString + "/" + string;
                        File to = new File(toFileString);
                        if (from.renameTo(to)) {
                            Toast.makeText(getApplicationContext(), "Rename successfully", Toast.LENGTH_SHORT).show();
                            // The replacement bean stores the full new path as both its name and
                            // its path, and it keeps the old bean's cover.
                            Bean b = new Bean();
                            b.setFileName(toFileString);
                            b.setPath(toFileString);
                            b.setBitmap(renameBean.getBitmap());
                            // indexOf returns -1 when the bean is not in that list, and that list
                            // is then left unchanged. The adapter row also has its flag cleared.
                            int audioIndex = Utilities.audios.indexOf(renameBean);
                            if (audioIndex >= 0) {
                                Utilities.audios.set(audioIndex, b);
                            }
                            int listIndex = adapter.files_list.indexOf(renameBean);
                            if (listIndex >= 0) {
                                array_check.set(listIndex, false);
                                adapter.files_list.set(listIndex, b);
                            }
                            check_bool = false;
                            checked_Path.clear();
                            del_int_fil.clear();
                            adapter.notifyDataSetChanged();
                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                            renameDialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Rename failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            checked_Path.clear();
            del_int_fil.clear();
            renameDialog.show();
        }
    }

    // open the selected file with any app
    public void openas() {
        if (checked_Path.size() != 0 && checked_Path.size() <= 1) {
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
            intent.setDataAndType(Uri.fromFile(new File(checked_Path.get(0))), "*/*");
            startActivity(intent);
            search.setVisibility(View.VISIBLE);
            checked_Path.clear();
            del_int_fil.clear();
            check_bool = false;
            for (int x = 0; x < array_check.size(); x++) {
                array_check.set(x, false);
            }
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
        } else {
            Toast.makeText(getApplicationContext(), "Select only one file", Toast.LENGTH_SHORT).show();
        }
    }

    // Share the files to where we want others
    public void share() {
        // Shares every selected path as file URIs in one SEND_MULTIPLE intent, then clears the
        // selection and its flags.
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
            menu.findItem(R.id.menuselect_All).setVisible(false);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
            intent.setType("*/*");
            ArrayList<Uri> send_files = new ArrayList<Uri>();
            for (String path : checked_Path) {
                File f = new File(path);
                Uri uri = Uri.fromFile(f);
                send_files.add(uri);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
            startActivity(intent);
            checked_Path.clear();
            del_int_fil.clear();
            check_bool = false;
            for (int in = 0; in < array_check.size(); in++) {
                array_check.set(in, false);
            }
            if (preferences.getInt("item_type", 1) == 1) {
                listView.invalidateViews();
            } else {
                gridView.invalidateViews();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
        }
    }

    // list or grid represent the files in folder
    void list_grid() {
        // Lets the user pick list or grid, stores the choice and switches which view is visible.
        // The adapter is notified so the view being shown rebinds its rows.
        AlertDialog.Builder builder = new AlertDialog.Builder(Audio_activity.this);
        final CharSequence[] cr = {"list", "grid"};
        builder.setItems(cr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cr[which] == "list") {
                    int x = preferences.getInt("item_type", 1);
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
                    int x = preferences.getInt("item_type", 1);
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

    // select the files and make favoriate
    private void addfavorate() {
        // Passes the whole list of selected paths to FavarateDB.insert, then leaves selection mode
        // and clears every flag and both selection lists.
        if (checked_Path.size() == 0) {
            Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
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
            menu.findItem(R.id.menuselect_All).setVisible(false);
            delete.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            check_X.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            FavarateDB favarateDB = new FavarateDB(Audio_activity.this);
            favarateDB.insert(checked_Path);
            for (int i = 0; i < array_check.size(); i++) {
                array_check.set(i, false);
            }
            checked_Path.clear();
            del_int_fil.clear();
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
            gridView.invalidateViews();
        }
    }

    // properties of single file and multiple files
    @SuppressLint("NewApi")
    public void properties() {
        // Shows a properties dialog. A single selection gets name, parent, type, contents, size,
        // date and icon; several selections get combined counts and size. Any exception, for
        // example from findItems on an unreadable folder, jumps to the catch, which resets the
        // screen and reports an unreadable file.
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

                final Dialog dialog = new Dialog(Audio_activity.this);
                dialog.setTitle("Properties");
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
                    File f = new File(checked_Path.get(0));
                    propFname.setText("" + f.getName());
                    SpannableString underlinedParent = new SpannableString("" + f.getParent());
                    // The underline spans the whole parent path, from index 0 to its length.
                    underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
                    propPath.setText(underlinedParent);
                    Date date = new Date(f.lastModified());
                    // The date uses the default locale's date and time format.
                    String retrive_date = DateFormat.getDateTimeInstance().format(date);
                    propModified.setText("" + retrive_date);
                    if (f.isDirectory()) {
                        files = 0;
                        folders = 0;
                        propTypeMain.setText("Folder");
                        fileSize = 0;

                        findItems(f);
                        propContainsMain.setText(files + " Files , " + folders + " Folders");
                        propIcon.setImageResource(R.drawable.foldericon1);
                        // formatSize has to run before unit is read, since it sets the unit that
                        // the next line appends. For example, 1,572,864 bytes gives 1.5 and "MB".
                        float memory = formatSize(fileSize);
                        // The "##.##" pattern shows at most two decimals and drops trailing zeros.
                        // For example, 1.5 shows as "1.5", 2.0 as "2" and 1.234 as "1.23".
                        propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
                    } else {
                        propTypeMain.setText("File");
                        propContainsMain.setText("1 File");
                        String getFileName = f.getName().toLowerCase();
                        // The icon is chosen by extension: pictures get a 60 by 60 thumbnail,
                        // audio gets its embedded cover or the default audio icon, video gets a
                        // micro thumbnail, and an APK gets its app icon.
                        if (getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg")
                                || getFileName.endsWith(".png")) {

                            try {
                                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
                                propIcon.setImageBitmap(ThumbImage);
                            } catch (Exception exx) {
                            }
                        } else if (getFileName.endsWith(".mp3") || getFileName.endsWith(".amr")
                                || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg")) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            retriever.setDataSource(Audio_activity.this.getApplicationContext(),
                                    Uri.fromFile(f));
                            byte[] imageBytes = retriever.getEmbeddedPicture();
                            if (imageBytes != null) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
                                        imageBytes.length, options);
                                propIcon.setImageBitmap(bitmap);
                            } else {
                                propIcon.setImageResource(R.drawable.audio1);
                            }
                        } else if (getFileName.endsWith(".mp4") || getFileName.endsWith(".mkv")
                                || getFileName.endsWith(".3gp") || getFileName.endsWith(".avi")) {
                            Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(),
                                    MediaStore.Video.Thumbnails.MICRO_KIND);
                            propIcon.setImageBitmap(curThumb);

                        } else if (getFileName.endsWith(".apk")) {
                            try {
                                PackageManager pm = getPackageManager();
                                PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);
                                // The source directories are pointed at the archive so that
                                // loadIcon can read the icon from it. A null PackageInfo throws
                                // here, and the catch falls back to the launcher icon.
                                pi.applicationInfo.sourceDir = f.toString();
                                pi.applicationInfo.publicSourceDir = f.toString();
                                Drawable pd = pi.applicationInfo.loadIcon(pm);
                                propIcon.setImageDrawable(pd);
                            } catch (Exception ee) {
                                propIcon.setImageResource(R.drawable.ic_launcher);
                            }
                        } else {
                            propIcon.setImageResource(R.drawable.unknownfile);
                        }
                        long fileLength = f.length();
                        Log.e("", "" + fileLength);
                        float memory = formatSize(fileLength);
                        propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
                    }
                    propPathCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("NewApi")
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // The clipboard receives the full path of the selected file.
                            ClipData clip = ClipData.newPlainText("", "" + f);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();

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
                    multple_files.getLayoutParams().width = width / 8;
                    multple_files.getLayoutParams().height = width / 8;
                    // Only the first selected item's parent is shown as the path.
                    File f = new File(checked_Path.get(0));
                    promPath.setText("" + f.getParent());
                    folders = 0;
                    files = 0;
                    fileSize = 0;
                    // Plain files are counted and sized directly. A selected folder adds its
                    // contents but not itself. For example, a.mp3 plus a folder holding two files
                    // and one subfolder gives 3 files and 1 folder.
                    for (int t = 0; t < checked_Path.size(); t++) {
                        File ff = new File(checked_Path.get(t));
                        if (ff.isDirectory()) {
                            findItems(ff);
                        } else {
                            files++;
                            fileSize = fileSize + ff.length();
                        }
                    }
                    promContains.setText(files + " Files , " + folders + " Folders");
                    float memory = formatSize(fileSize);
                    promSize.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
                    promCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", "" + f.getParent());
                            clipboard.setPrimaryClip(clip);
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
                // The dialog is shown first. The selection is cleared only afterwards, since the
                // loops above read checked_Path.
                dialog.show();

                checked_Path.clear();
                del_int_fil.clear();
                search.setVisibility(View.VISIBLE);
                for (int i = 0; i < array_check.size(); i++) {
                    array_check.set(i, false);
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
                Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ee) {
            refreshAdapter();
            Toast.makeText(getApplicationContext(), "Not a readable file", Toast.LENGTH_SHORT).show();
        }
    }

    // count files, folders and total size below a folder
    private void findItems(File f) {
        // Recursively adds the files, folders and byte sizes found below f to the fields. If
        // listFiles returns null, for example for an unreadable folder, the loop throws, and
        // properties catches it.
        File listF[] = f.listFiles();
        for (int i = 0; i < listF.length; i++) {
            if (listF[i].isDirectory()) {
                folders++;
                findItems(listF[i]);
            } else {
                files++;
                fileSize = fileSize + listF[i].length();
            }
        }
    }

    // converts a byte count to KB/MB/GB and stores the unit in unit
    public float formatSize(long size) {
        // Divides by 1024 at most three times and stops at GB. For example, 500 gives 500 and "B",
        // while 3,000,000,000 gives 2,929,687.5 KB, then about 2861.02 MB, then about 2.79 GB.
        float flo = size;
        unit = "B";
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

    // set the selected audio file as ringtone, alarm or notification sound
    public void setRingtone() {
        // Takes the first selected path and offers ringtone, alarm or notification. The choice
        // writes that system default sound as a file URI of the file.
        if (checked_Path.size() == 0 && checked_Path.size() <= 1) {
            Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_SHORT).show();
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
            menu.findItem(R.id.menuselect_All).setVisible(false);

            search.setVisibility(View.VISIBLE);
            // The path is captured as a final before the selection is cleared, because the dialog
            // listener runs later.
            final String r_string = checked_Path.get(0);
            checked_Path.clear();
            del_int_fil.clear();
            check_bool = false;
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
            AlertDialog.Builder builder = new AlertDialog.Builder(Audio_activity.this);
            final CharSequence[] sequence = new CharSequence[]{"Set Ringtone", "Set alarm", "Set Notification"};
            RingtoneManager rm = new RingtoneManager(Audio_activity.this);
            final Uri ringTone = Uri.fromFile(new File(r_string));
            builder.setItems(sequence, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (sequence[which].equals("Set Ringtone")) {
                        RingtoneManager.setActualDefaultRingtoneUri(Audio_activity.this, RingtoneManager.TYPE_RINGTONE, ringTone);
                    } else if (sequence[which].equals("Set alarm")) {
                        RingtoneManager.setActualDefaultRingtoneUri(Audio_activity.this, RingtoneManager.TYPE_ALARM, ringTone);
                    } else if (sequence[which].equals("Set Notification")) {

                        RingtoneManager.setActualDefaultRingtoneUri(Audio_activity.this, RingtoneManager.TYPE_NOTIFICATION, ringTone);
                    }
                }
            });
            builder.show();
            Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back first leaves selection mode, then leaves search mode, and only when neither is active
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (check_bool == true || searchBool != false) {
            if (check_bool == true) {
                file_name.setVisibility(View.VISIBLE);
                // As X does, the selection lists are emptied and the selection buttons hidden.
                check_X.performClick();
                refreshAdapter();
            } else {
                if (searchBool == true) {
                    searchBool = false;
                    file_name.setVisibility(View.VISIBLE);
                    searchEditText.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                    if (preferences.getInt("item_type", 1) == 1) {
                        listView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        // Leaving search rebuilds the adapter over the full shared list, which
                        // also resets array_check to its size.
                        adapter = new MyAdapter11(this, Utilities.audios);
                        gridView.setAdapter(adapter);
                        listView.setAdapter(adapter);
                    } else if (preferences.getInt("item_type", 0) == 2) {
                        listView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        adapter = new MyAdapter11(this, Utilities.audios);
                        listView.setAdapter(adapter);
                        gridView.setAdapter(adapter);
                    }
                }
            }
        } else {
            this.finish();
        }
    }

    // native adds add on
    private void nativebanner() {
        // native adds
        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeadd);
        // Loads a native express ad into the view once. The listener callbacks only pass through
        // to the base class.
        adView.setVisibility(View.VISIBLE);
        AdRequest request = new AdRequest.Builder().build();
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

    //copyTo() list adapter
    class DialogAdaper extends BaseAdapter {
        /**
         * Lists folders for the destination picker. It keeps its own copy of the beans and
         * inflates a new folder row on each getView without reusing convertView. Tapping a row
         * enters that folder.
         */
        LayoutInflater inflater = null;
        ArrayList<Bean> beanList = new ArrayList<Bean>();

        public DialogAdaper(ArrayList<Bean> list1) {
            beanList.addAll(list1);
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // getItemId always returns 0, and rows are looked up only by position.
            View view = inflater.inflate(R.layout.custome_list, null);
            TextView file_name_tv = (TextView) view.findViewById(R.id.textView_file);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            imageView.getLayoutParams().width = width / 6;
            imageView.getLayoutParams().height = width / 6;
            imageView.setBackgroundResource(R.drawable.foldericon1);
            file_name_tv.setText("" + beanList.get(position).getFileName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterinto(new File(beanList.get(position).getPath()));
                }
            });
            return view;
        }

        // folders entered into main file path
        private void enterinto(File file) {
            // Moves the picker into a folder. When listFiles returns null (not a directory, or
            // unreadable), nothing changes. Otherwise the depth goes up by one and copyPath
            // becomes the folder. For example, tapping a storage root gives depth 1, and then
            // tapping Music gives depth 2 with copyPath ending in /Music.
            File[] listf;
            listf = file.listFiles();
            if (listf == null) {
                return;
            }
            entercount++;
            copyPath = file.getAbsolutePath();
            Arrays.sort(listf, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    return (object1.isDirectory() == object2.isDirectory()) ? 0 : object1.isDirectory() ? -1 : 1;
                }
            });
            ArrayList<Bean> data;
            data = new ArrayList<Bean>();
            for (int i = 0; i < listf.length; i++) {
                if (listf[i].isDirectory()) {
                    Bean bean = new Bean();
                    bean.setFileName(listf[i].getName());
                    bean.setPath(listf[i].toString());
                    data.add(bean);
                }
            }
            DialogAdaper adaper = new DialogAdaper(data);
            copyListView.setAdapter(adaper);
        }
    }

    // files are copyied from one file path to another path
    class Copy extends AsyncTask<String, Integer, Boolean> {
        /**
         * Copies or moves the selection into copyPath behind a non-cancelable progress dialog.
         * Hide only closes the dialog while the task keeps running; Cancel also stops the loop
         * before the next item.
         */
        Dialog builder;
        Button cancel, hide;
        ArrayList<String> copyList;
        ArrayList<Integer> copyPositions;

        @Override
        protected void onPreExecute() {
            files_count = 0;
            failed = false;
            // The task works on its own copy of the selection, so later taps in the list do not
            // change what is copied or deleted.
            copyList = new ArrayList<String>(checked_Path);
            copyPositions = new ArrayList<Integer>(del_int_fil);
            builder = new Dialog(Audio_activity.this);
            builder.setCancelable(false);
            builder.setContentView(R.layout.copy_progress);
            if (move_bool) {
                builder.setTitle("Files are moving...");
            } else {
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
            hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy_bool = false;
                    builder.dismiss();
                }
            });
            // The per-item bar counts items, with its maximum set to the selection size, which
            // equals copyList's size at this point.
            copyBarCount.setEnabled(false);
            copyBar.setEnabled(false);
            copyBarCount.setMax(checked_Path.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");
            builder.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            for (int i = 0; i < copyList.size(); i++) {
                if (copy_bool) {
                    files_count++;
                    copyBarCount.setProgress(files_count);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            copyFilesCount.setText(files_count + " / " + copyList.size());

                        }
                    });
                    calculate = 0;
                    copy_fileSize = 0;
                    copy_fileSize1percent = 0;

                    File src_File = new File(copyList.get(i));
                    Log.e("", "" + copyList.get(i).toString());
                    File dest_File = new File(copyPath);
                    try {
                        if (src_File.isDirectory()) {
                            String m_dir = dest_File.toString() + "/" + src_File.getName();
                            File src = new File(m_dir);
                            src.mkdir();
                            update(src);
                            copy(src_File, src);
                        } else {
                            calculate = 0;
                            copy(src_File, dest_File);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
            // The result is always null, and onPostExecute does not use it.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Shows values[0] as the byte bar's position and as a percentage label.
            copyBar.setProgress(values[0]);
            copyRate.setText("downloading " + values[0] + "%");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A move is a copy followed by deletion. The sources are deleted here, on the UI
            // thread, only after every item has been copied, so not after a Cancel or a failure.
            if (move_bool && copy_bool && !failed) {
                for (int i = 0; i < copyList.size(); i++) {
                    File f = new File(copyList.get(i));
                    delete(f);
                }
                // The moved files' rows go, as a delete removes them.
                Collections.sort(copyPositions);
                Collections.reverse(copyPositions);
                for (int t = 0; t < copyPositions.size(); t++) {
                    Utilities.audios.remove(adapter.files_list.get(copyPositions.get(t)));
                    adapter.files_list.remove((int) copyPositions.get(t));
                }
                refreshAdapter();
                checked_Path.clear();
                del_int_fil.clear();
            } else {
                checked_Path.clear();
                del_int_fil.clear();
            }
            check_bool = false;
            for (int x = 0; x < array_check.size(); x++) {
                array_check.set(x, false);
            }
            // The dialog is closed and the toast shown only when the copy was not cancelled;
            // Cancel already dismissed the dialog itself.
            if (copy_bool) {
                if (failed) {
                    Toast.makeText(getApplicationContext(), "Some files could not be copied", Toast.LENGTH_SHORT).show();
                } else if (move_bool) {
                    Toast.makeText(getApplicationContext(), "Files moved successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Files copied successfully", Toast.LENGTH_SHORT).show();
                }
                builder.cancel();
                builder.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    // our adapter class litems represent the files in folders
    protected class MyAdapter11 extends BaseAdapter {
        /**
         * Binds beans to list or grid rows and handles tap, long-press and checkbox selection. Its
         * constructor has a side effect on the activity: array_check is reset to one false per
         * item. files_list holds the same Bean objects as the list it was built from, so cover
         * changes made in place show up after a notify.
         */
        Initilize initilize;
        View view;
        ArrayList<Bean> files_list = new ArrayList<Bean>();
        Context context;
        LayoutInflater inflater;

        public MyAdapter11(Context ctx, ArrayList<Bean> images_arrList) {
            files_list.clear();
            context = ctx;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            array_check.clear();
            files_list.addAll(images_arrList);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio1);
            for (int tn = 0; tn < images_arrList.size(); tn++) {
                array_check.add(false);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are recycled through the Initilize holder stored in the tag. The layout, list
            // or grid, is chosen by item_type only when a new view is inflated.
            view = convertView;
            if (view == null) {
                initilize = new Initilize();
                if (preferences.getInt("item_type", 1) == 1) {
                    view = inflater.inflate(R.layout.custome_list, parent, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    view = inflater.inflate(R.layout.custome_gridview, parent, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
                }
                initilize.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
                initilize.imageView = (ImageView) view.findViewById(R.id.imageView1);
                initilize.imageView.getLayoutParams().height = width / 6;
                initilize.imageView.getLayoutParams().width = width / 6;

                if (preferences.getBoolean("applydarkToggle", false)) {
                    initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
                }
                view.setTag(initilize);
            } else {
                initilize = (Initilize) view.getTag();
            }
            initilize.Seperate_checkBox.setChecked(array_check.get(position));

            if (check_bool) {
                initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
            } else {
                initilize.Seperate_checkBox.setVisibility(View.GONE);
            }
            // A selected row is grey. Otherwise the row is transparent over a background image or
            // dark theme, and white elsewhere.
            if (array_check.get(position)) {
                initilize.viewLayout.setBackgroundColor(Color.GRAY);
            } else {
                if (Utilities.backgroundBitmap != null || preferences.getBoolean("applydarkToggle", false)) {
                    initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    initilize.viewLayout.setBackgroundColor(Color.WHITE);
                }
            }
            initilize.file_name_tv.setText("" + files_list.get(position).getFileName());
            initilize.imageView.setImageBitmap(files_list.get(position).getBitmap());
            // The checkbox toggles the row in all three selection structures. new
            // Integer(position) makes remove take an object, so it removes that value rather than
            // the entry at that index.
            initilize.Seperate_checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = array_check.get(position);
                    if (b) {
                        checked_Path.remove(files_list.get(position).getPath());
                        array_check.set(position, false);
                        del_int_fil.remove(new Integer(position));
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }
                    } else if (!b) {
                        checked_Path.add(files_list.get(position).getPath());
                        array_check.set(position, true);
                        del_int_fil.add(position);
                        if (preferences.getInt("item_type", 1) == 1) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();

                        }
                    }

                    Log.e("path = ", ""+checked_Path);
                    Log.e("position =", ""+del_int_fil);
                }
            });
            // A long press enters selection mode: it shows the action buttons and the selection
            // menu items, hides the title and marks this row as selected in all three structures.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    delete.setVisibility(View.VISIBLE);
                    check_X.setVisibility(View.VISIBLE);
                    cut.setVisibility(View.VISIBLE);
                    copy.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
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
                    menu.findItem(R.id.menusetringtone).setVisible(true);
                    menu.findItem(R.id.menusetwallpaper).setVisible(false);
                    menu.findItem(R.id.menushare).setVisible(true);
                    menu.findItem(R.id.menuselect_All).setVisible(true);
                    check_bool = true;
                    initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
                    initilize.Seperate_checkBox.setChecked(true);
                    array_check.set(position, true);
                    del_int_fil.add(position);
                    checked_Path.add(files_list.get(position).getPath());
                    notifyDataSetChanged();
                    if (preferences.getInt("item_type", 1) == 1) {
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                    } else {
                        adapter.notifyDataSetChanged();
                        gridView.invalidateViews();
                    }
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check_bool) {
                        boolean b = array_check.get(position);
                        if (b) {
                            checked_Path.remove(files_list.get(position).getPath());
                            array_check.set(position, false);
                            del_int_fil.remove(new Integer(position));
                            initilize.viewLayout.setBackgroundColor(Color.WHITE);
                        } else if (!b) {
                            checked_Path.add(files_list.get(position).getPath());
                            array_check.set(position, true);
                            del_int_fil.add(position);
                            initilize.viewLayout.setBackgroundColor(Color.GRAY);
                        }
                        notifyDataSetChanged();
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }
                        Log.e("path = ", ""+checked_Path);
                        Log.e("position =", ""+del_int_fil);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        File file = new File(files_list.get(position).getPath());
                        intent.setDataAndType(Uri.fromFile(file), "audio/*");
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    // initilize class for list and grid
    class Initilize {
        /**
         * Holds a row's four views so that a recycled row skips findViewById. It is attached with
         * setTag in getView.
         */
        CheckBox Seperate_checkBox;
        TextView file_name_tv;
        ImageView imageView;
        LinearLayout viewLayout;
    }

    // bitmaps are retrieved using async in background
    public class BitMapsAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Reads each shared item's embedded picture with one reused retriever and stores it on the
         * bean in place. inSampleSize 6 requests a reduced-size decode to save memory. Each cover
         * found triggers a notify on the UI thread. Any exception, such as a file the retriever
         * cannot open, ends the whole loop, and the remaining items keep the default icon.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                for (int i = 0; i < Utilities.audios.size(); i++) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 6;
                    retriever.setDataSource(Audio_activity.this, Uri.fromFile(new File(Utilities.audios.get(i).getPath())));
                    byte[] imageBytes = retriever.getEmbeddedPicture();
                    if (imageBytes != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                        Utilities.audios.get(i).setBitmap(bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

            } catch (Exception ee) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    // audios are retrieved from memory  using async in background
    public class AudiosAsync extends AsyncTask<Void, Void, Void> {
        /**
         * found collects the beans on the background thread. They are added to the shared list
         * only in onPostExecute, on the UI thread.
         */
        private final ArrayList<Bean> found = new ArrayList<Bean>();
        @Override
        protected Void doInBackground(Void... params) {
            // One default icon bitmap is decoded once and shared by every bean.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio1);
            ContentResolver musicResolver = Audio_activity.this.getContentResolver();
            Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The query reads all columns of every external audio row with no filter or sort. The
            // name comes from TITLE, the path from DATA, and the row _ID is stored through
            // setSong_length.
            Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
            if (musicCursor != null && musicCursor.moveToFirst()) {
                int titleColumn = musicCursor.getColumnIndex
                        (android.provider.MediaStore.Audio.Media.TITLE);
                int idColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media._ID);
                do {
                    long thisId = musicCursor.getLong(idColumn);
                    String thisTitle = musicCursor.getString(titleColumn);
                    String path = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Bean bean = new Bean();
                    bean.setFileName(thisTitle);
                    bean.setPath(path);
                    bean.setBitmap(bitmap);
                    bean.setSong_length(thisId);
                    found.add(bean);
                }
                while (musicCursor.moveToNext());
            }
            if (musicCursor != null) {
                musicCursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, which is why the shared list is filled, the adapter refreshed
            // and the spinner stopped here.
            Utilities.audios.addAll(found);
            adapter = new MyAdapter11(Audio_activity.this, Utilities.audios);
            listView.setAdapter(adapter);
            gridView.setAdapter(adapter);
            refreshAdapter();
            refreshLayout.setRefreshing(false);
        }
    }
}
