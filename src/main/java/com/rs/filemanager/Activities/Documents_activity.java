/*
 * Finds .txt, .doc and .docx files under each storage root and shows them in a list or a grid,
 * picked by the "item_type" preference (1 for list, 2 for grid), with one MyAdapter11 bound to
 * whichever view is visible. Building a MyAdapter11 copies its source into files_list and resets
 * the per-row flags in check_List, while a long press enters selection mode and each tap keeps
 * check_List, checked_Path, checked_Position and checkedbean in step. Delete, share, rename,
 * open-as, favourite and properties act on checked_Path and then clear the selection. Copy and
 * move go through copyTo, whose folder dialog tracks the destination in copyPath and its depth in
 * entercount, and then through the Copy task, which streams files with copy and, for a move,
 * removes the sources with delete. DocAsync rescans the roots into scan_list and refills the
 * shared Utilities.textFiles when it ends.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

@SuppressLint("ValidFragment")
public class Documents_activity extends AppCompatActivity {
    /**
     * One adapter is set on both listView and gridView, and only the view matching "item_type" is
     * visible. copyListView is assigned in copyTo to the folder list of the copy dialog and is
     * replaced each time that dialog opens.
     */
    ListView listView, copyListView;
    GridView gridView;
    MyAdapter11 adapter;
    ImageView backImage;

    /**
     * cut, copy, delete, share and check_X form the selection bar. A row's long press shows them
     * and X hides them again.
     */
    Button cut, copy, delete, search, share, check_X,homebtn,listgridbtn;
    Button devider,list_grid;
    RelativeLayout homerel;
    TextView sub_title;
    boolean image_bool = true;

    /**
     * Selection state lives in four lists. check_List has one flag per row of files_list, while
     * checked_Path, checked_Position and checkedbean each gain an entry per selected row, in the
     * order the rows were picked. checked_Path and checked_Position are static, so all instances
     * of this activity share them; onCreate replaces them with new lists.
     */
    static ArrayList<String> checked_Path;
    ArrayList<Boolean> check_List;
    static ArrayList<Integer> checked_Position;
    ArrayList<Bean> checkedbean;

    /**
     * The MyAdapter11 constructor fills both lists with one entry per row: the decoded documents
     * icon and false.
     */
    ArrayList<Bitmap> audio_thumbNails;
    ArrayList<Boolean> audio_get_bool;
    /**
     * True while selection mode is on. A long press sets it; X, back and the actions that finish
     * with the selection clear it. getView shows the row checkboxes only while it is true.
     */
    boolean check_bool = false;

    Context context;
    RelativeLayout mainLayout;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * searchBool is true while the search box replaces the title, and onBackPressed closes the
     * search when it is set. optionmenu lets onCreateOptionsMenu apply its starting visibility
     * only the first time the menu is built.
     */
    boolean searchBool = false;
    boolean optionmenu = false;

    /**
     * These are views of the copy progress dialog. Copy.onPreExecute looks them up, and copy
     * updates them as bytes are written.
     */
    TextView from, to, file_name;
    TextView copyFilesCount, copyRate;
    /**
     * These describe the file being copied. copy_fileSize is its length, copy_fileSize1percent is
     * how many bytes make one percent (at least 1), and calculate counts the bytes written so far.
     */
    long copy_fileSize, copy_fileSize1percent, calculate;
    SeekBar copyBar, copyBarCount;
    /**
     * Destination folder of a copy or move. copyTo sets it to the empty string while the dialog
     * lists storage roots, and enterinto and the back button move it down and up the tree.
     */
    String copyPath;
    InputStream in;
    int i;
    EditText searchEditText;
    /**
     * Rows shown by the current adapter. Each MyAdapter11 constructor clears this list and refills
     * it from its argument, so search results or a rescan replace it wholesale.
     */
    ArrayList<Bean> files_list = new ArrayList<>();
    /**
     * The list the running background scan fills; DocAsync sets it.
     */
    ArrayList<Bean> scan_list = new ArrayList<>();
    /**
     * Counts the top-level selected items Copy has started, shown as "n / total".
     */
    int files_count;
    /**
     * True for cut (move) and false for copy. The buttons and menu items set it just before
     * copyTo, and Copy reads it again in onPostExecute to decide whether the sources are deleted.
     */
    boolean move_bool = false;
    /**
     * findItems adds to these totals and properties shows them, so callers zero them before each
     * count. unit is written by formatSize and read right after the call.
     */
    int files;
    int folders;
    long fileSize;
    String unit;
    /**
     * Folder depth in the copy dialog: 0 while storage roots are listed, plus one for each folder
     * entered.
     */
    int entercount;
    /**
     * Screen size in pixels, used to size buttons, icons and dialogs as fractions of the display.
     */
    int width, height;
    private Toolbar toolbar;
    ConnectionFinder connectionFinder;
    boolean isnet;
    SwipeRefreshLayout refreshLayout;
    Menu menu;
    /**
     * copy_bool stays true while a copy may go on; the progress dialog's Cancel sets it false, and
     * Copy checks it before each selected item. copy_failed turns true when a file fails, and in a
     * move that keeps the sources from being deleted.
     */
    boolean copy_bool;
    boolean copy_failed;

    /**
     * Builds the screen. It measures the display, requests the ad when online, and wires
     * pull-to-refresh, the selection bar, search and the view-mode buttons. It then picks the
     * background and binds a MyAdapter11 over Utilities.textFiles to the view that "item_type"
     * names. The selection lists are created before that adapter because its constructor fills
     * check_List and the thumbnail lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_listview);
        context = this;
        final DisplayMetrics metrics = new DisplayMetrics();
        // The pixel size is kept in width and height. For example, a 1080 by 1920 display makes
        // the search button 72 px square (1080/15) and the home bar 160 px tall (1920/12).
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
         connectionFinder = new ConnectionFinder(this);
        // The native ad is requested only when ConnectionFinder reports a connection. This is
        // checked once, during creation.
        isnet = connectionFinder.isConnectingToInternet();
        if (isnet) {
            nativebanner();
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // textFiles is cleared before the rescan; the scan's results replace it when it
                // ends.
                Utilities.textFiles.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
                // DocAsync.onPostExecute stops the spinner and binds a fresh adapter once the scan
                // finishes.
                new DocAsync().execute();

            }
        });
        checked_Path = new ArrayList<>();
        check_List = new ArrayList<>();
        checked_Position = new ArrayList<>();
        checkedbean = new ArrayList<>();
        audio_thumbNails = new ArrayList<>();
        audio_get_bool = new ArrayList<>();
        checked_Path.clear();
        checked_Position.clear();
        checkedbean.clear();
        // Preferences are kept in a private file named after the package. This screen reads
        // "item_type" and "applydarkToggle" from it.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // A custom background bitmap takes priority; without one, the dark toggle picks between
        // the dark and the normal colour.
        if (Utilities.backgroundBitmap != null) {
            ImageView imageView = (ImageView) findViewById(R.id.backImage);
            imageView.setImageBitmap(Utilities.backgroundBitmap);
        } else if (preferences.getBoolean("applydarkToggle", false)) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
        }
        listView = (ListView) findViewById(R.id.listView_file);
        gridView = (GridView) findViewById(R.id.gridView_files);
        searchEditText = (EditText) findViewById(R.id.searchEdit);

        file_name = (TextView) findViewById(R.id.file_name);
        file_name.setText("Documents");

        cut = (Button) findViewById(R.id.cut_sep);
        copy = (Button) findViewById(R.id.copy_sep);
        delete = (Button) findViewById(R.id.delete);
        search = (Button) findViewById(R.id.search);
        share = (Button) findViewById(R.id.share);
        check_X = (Button) findViewById(R.id.X);
        list_grid = (Button) findViewById(R.id.list_grid_sep);

        // Deletes each selected path and announces it to the media scanner. It then drops the
        // matching rows from files_list and the shared Utilities.textFiles, clears the selection
        // and rebuilds check_List.
        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (checked_Path.size() == 0) {

                    Toast.makeText(Documents_activity.this, "No files selected", Toast.LENGTH_SHORT).show();

                } else {

                    check_List.clear();
                    for (String ss : checked_Path) {
                        File f = new File(ss);
                        f.delete();
                        update(f);
                    }
                    Collections.sort(checked_Position);
                    // Rows are removed by their Bean object rather than by index, so the shift of
                    // later rows after each removal does not affect which rows go.
                    for (int i = checkedbean.size(); i > 0; i--) {

                        files_list.remove(checkedbean.get(i - 1));
                        Utilities.textFiles.remove(checkedbean.get(i - 1));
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

                    // check_List gets one false flag per remaining entry of Utilities.textFiles.
                    for (int t = 0; t < Utilities.textFiles.size(); t++) {
                        check_List.add(false);

                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // Cut and copy share copyTo. Only move_bool differs, and it later sets the dialog title
        // and decides whether Copy deletes the sources.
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
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // Sizes are fractions of the screen. The search button is width/15 square, the home bar is
        // height/12 tall, and the home, mode and divider buttons are height/25 square, for example
        // 76 px on a 1920 px tall display.
        search.getLayoutParams().height  = width/15;
        search.getLayoutParams().width  = width/15;
        search.setBackgroundResource(R.drawable.search);
        homerel = (RelativeLayout) findViewById(R.id.homerel);
        homebtn = (Button) findViewById(R.id.homebutton);
        listgridbtn = (Button)findViewById(R.id.listgridbtn);

        homerel.getLayoutParams().height = height/12;
        ViewGroup.LayoutParams homepParams = homebtn.getLayoutParams();
        homepParams.width = height/25;
        homepParams.height = height/25;

        ViewGroup.LayoutParams listgParams = listgridbtn.getLayoutParams();
        listgParams.width = height/25;
        listgParams.height = height/25;

        devider = (Button)findViewById(R.id.devider);
        ViewGroup.LayoutParams deviderParams = devider.getLayoutParams();
        deviderParams.width = height/25;
        deviderParams.height = height/25;

        sub_title = (TextView)findViewById(R.id.sub_title);
        sub_title.setText("Documents");


        homebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The mode button shows the icon of the stored mode.
        int listGridcheck = preferences.getInt("item_type", 1);
        if (listGridcheck == 1) {

            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        }
        else{

            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }


        // Switches between list and grid and stores the new mode with commit. It binds a new
        // MyAdapter11 over Utilities.textFiles to the view that becomes visible, which also resets
        // files_list and all row flags.
        listgridbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int x = preferences.getInt("item_type", 1);
                if (x == 1) {
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    adapter = new MyAdapter11(Documents_activity.this,  Utilities.textFiles);
                    gridView.setAdapter(adapter);
                } else {
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter = new MyAdapter11(Documents_activity.this,  Utilities.textFiles);
                    listView.setAdapter(adapter);
                }


            }
        });


         // Hides the title and the search button, shows an empty search box, forces the soft
         // keyboard open and focuses the box. searchBool lets back close it.
         search.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {

                 file_name.setVisibility(View.GONE);
                 searchBool = true;
                 searchEditText.setVisibility(View.VISIBLE);
                 searchEditText.setText("");
                 InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                 inputMethodManager.toggleSoftInputFromWindow(
                         searchEditText.getApplicationWindowToken(),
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

            // Filters Utilities.textFiles on each edit with a case-insensitive substring test on
            // the full path, not just the name: "docs" matches "/sdcard/Docs/a.txt" through its
            // folder. An empty box matches every entry. Each edit binds a new adapter over the
            // matches, which replaces files_list and clears the row flags.
            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<Bean> beanList = new ArrayList<Bean>();
                String str = s.toString().toLowerCase();
                for (int i = 0; i < Utilities.textFiles.size(); i++) {

                    String path = Utilities.textFiles.get(i).getPath().toLowerCase();
                    if (path.contains(str)) {
                        beanList.add(Utilities.textFiles.get(i));
                    }
                }


                // The same adapter goes on both views, and only the one for the stored mode is
                // shown.
                if (preferences.getInt("item_type", 1) == 1) {

                
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    adapter = new MyAdapter11(Documents_activity.this, beanList);
                    gridView.setAdapter(adapter);
                    listView.setAdapter(adapter);
                } else if (preferences.getInt("item_type", 0) == 2) {
                   
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new MyAdapter11(Documents_activity.this, beanList);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }

            }
        });

        // Leaves selection mode. It empties the three selection lists, hides the selection bar,
        // sets every row flag false and redraws the visible view. The option menu is not changed
        // here; onBackPressed follows this with refreshAdapter to reset it.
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


        // Offers "list" and "grid" in a dialog and commits the choice. x holds the mode from
        // before the choice, because it is read before the commit, and it picks which view is
        // redrawn. No new adapter is built, so both views keep the adapter they already share.
        list_grid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Documents_activity.this);
                final CharSequence cr[] = {"list", "grid"};
                builder.setItems(cr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The chosen label is compared by reference with the array's own string
                        // literals. Identical literals are the same interned object, so the test
                        // matches the tapped entry.
                        if (cr[which] == "list") {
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



        // onCreate starts no scan. The list shows whatever Utilities.textFiles already holds, and
        // a rescan happens only on pull-to-refresh or the refresh menu item.
        try {
            if (preferences.getInt("item_type", 1) == 1) {


                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                adapter = new MyAdapter11(Documents_activity.this,  Utilities.textFiles);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            } else if (preferences.getInt("item_type", 0) == 2) {


                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter = new MyAdapter11(Documents_activity.this,  Utilities.textFiles);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Keeps a reference in menu for the many methods that toggle items later. They call
     * menu.findItem, so they depend on this having run. On the first build only refresh and view
     * are shown, which is the starting browse state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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
     * Toggles select-all. If the loop finds every flag true, everything is deselected; if any flag
     * is false, every row of files_list is selected. For flags [true, true], forSelect stays true
     * and both are cleared. For [true, false], both markers get set, the loop breaks with
     * forSelect false, and both rows become selected.
     */
    private void selectUnSelectAll() {
        boolean forSelect = false, forUnSelect = false;
        int i;
        for (i = 0; i < check_List.size(); i++) {

            if (check_List.get(i) == true) {
                forSelect = true;
            } else {
                forUnSelect = true;
            }
            if (forSelect && forUnSelect) {
                forSelect = false;
                break;
            }
        }

        // The position and Bean lists are emptied in either case. The select branch then rebuilds
        // all three lists from files_list in row order.
        checked_Position.clear();
        checkedbean.clear();
        if (forSelect) {
            checked_Path.clear();
            for (i = 0; i < files_list.size(); i++) {

                check_List.set(i, false);
            }
        } else {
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
     * Routes menu items to the matching actions. Refresh here rescans like pull-to-refresh but
     * does not turn on the refresh spinner.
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

            Utilities.textFiles.clear();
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
     * Rescans every storage root for documents on a background thread into its own list, which
     * replaces the contents of Utilities.textFiles when the scan ends.
     */
    public class DocAsync extends AsyncTask<Void, Void, Void> {
        ArrayList<Bean> found = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Points scan_list at this task's own list before scanning, since onCall and dir add
            // to scan_list. A second scan started while this one runs repoints scan_list, so later
            // finds go to the newer task's list.
            scan_list = found;
            // Each root is a Bean from Utilities.external_memoryList, and onCall scans its path.
            for (int t = 0; t < Utilities.external_memoryList.size(); t++) {
                onCall(Utilities.external_memoryList.get(t).getPath());
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            refreshLayout.setRefreshing(false);
            // The shared list is refilled in place rather than replaced, so every holder of
            // Utilities.textFiles sees the new results. The new adapter then copies it into
            // files_list and resets the selection flags.
            Utilities.textFiles.clear();
            Utilities.textFiles.addAll(found);
            adapter = new MyAdapter11(Documents_activity.this, Utilities.textFiles);
            listView.setAdapter(adapter);
            gridView.setAdapter(adapter);
        }
    }


    /**
     * Scans one storage root. Files directly inside it are matched by extension here, and each
     * subfolder goes to dir inside its own try, so a subfolder that fails is skipped without
     * stopping the rest. If the root itself cannot be listed, listFiles returns null, reading its
     * length throws, and the outer catch leaves the root with no results.
     */
    private void onCall(String myPath) {
        try {

            File file = new File(myPath);
            // This local array shadows the field of the same name, so the field is untouched by
            // the scan.
            File[] files_list = file.listFiles();
            for (int i = 0; i < files_list.length; i++) {
                if (files_list[i].isDirectory()) {
                    try {
                        dir(new File(files_list[i].toString()));

                    } catch (Exception e) {
                    }
                } else {
                    String file_name = files_list[i].toString().toLowerCase();
                    // Extensions are matched on the lowercased path, so REPORT.DOC counts as a
                    // document.
                    if (file_name.endsWith(".txt") || file_name.endsWith(".doc") || file_name.endsWith(".docx")) {

                        Bean bean = new Bean();
                        bean.setFileName(files_list[i].getName());
                        bean.setPath(files_list[i].getAbsolutePath());
                        scan_list.add(bean);

                    }
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Adds every .txt, .doc and .docx file under file, recursing into subfolders. If file
     * itself cannot be listed, the exception goes to the caller.
     */
    public void dir(File file) {
        File[] fil = file.listFiles();
        for (int i = 0; i < fil.length; i++) {
            // Each entry has its own try, so an unreadable subfolder, whose recursive call throws,
            // is skipped while its siblings are still scanned.
            try {

                if (fil[i].isDirectory()) {
                    dir(fil[i]);
                } else {
                    String file_name = fil[i].toString().toLowerCase();
                    if (file_name.endsWith(".txt") || file_name.endsWith(".doc") || file_name.endsWith(".docx")) {

                        Bean bean = new Bean();
                        bean.setFileName(fil[i].getName());
                        bean.setPath(fil[i].getAbsolutePath());
                        scan_list.add(bean);

                    }

                }
            } catch (Exception e) {
            }
        }

    }

    public void openas() {
        if (checked_Path.size() == 0 || checked_Path.size() > 1) {

            Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();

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
            intent.setDataAndType(Uri.fromFile(new File(checked_Path.get(0))), "*/*");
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

    /**
     * Needs exactly one selection. Menu and views are restored to browsing first. A dialog then
     * opens with the current name and the part before the extension preselected, and OK renames
     * the file within the same folder.
     */
    public void rename() {
        if (checked_Path.size() == 0) {
            Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();

        } else if (checked_Path.size() > 1) {
            Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", 1000).show();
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
            final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);
            renameDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // The path and Bean are captured before the selection lists are cleared below, because
            // the OK handler runs only after the dialog is shown, when those lists are already
            // empty.
            final String renmeFile = checked_Path.get(0);
            final Bean renameBean = checkedbean.get(0);

            File selectedFile = new File(renmeFile);
            renameEdit.setText("" + selectedFile.getName());

            // Preselect the name without its extension
            int dotIndex = selectedFile.getName().lastIndexOf(".");
            if (dotIndex == 0 || dotIndex == -1) {
                renameEdit.setSelection(0, selectedFile.getName().length());
            } else {
                // Selects the name up to its last dot; length - (length - dotIndex) equals dotIndex.
                // Example: "report.pdf" has its dot at 6, so "report" is selected.
                renameEdit.setSelection(0, (selectedFile.getName().length() - (selectedFile.getName().length() - dotIndex)));
            }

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
                    // A name that is blank after trimming is refused, and the dialog stays open.
                    if (renameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(),
                                "File name should not empty..!", 1000)
                                .show();
                    } else {
                        String string = renameEdit.getText().toString().trim();
                        File from = new File(renmeFile);
                        String toFileString = from.getParent();
                        // The new path is the parent folder, a slash and the trimmed name:
                        // renaming "/sdcard/notes.txt" to " plan.txt " targets "/sdcard/plan.txt".
                        // A false result from renameTo only shows "Rename failed" and keeps the
                        // dialog open.
                        toFileString = toFileString + "/" + string;
                        File to = new File(toFileString);
                        if (from.renameTo(to)) {
                            Toast.makeText(getApplicationContext(),
                                    "Rename successfully", 1000).show();
                            // A new Bean with the new name and path replaces the old one at the
                            // same index in Utilities.textFiles and files_list. When indexOf
                            // returns -1 because the Bean is absent from a list, that list is left
                            // alone.
                            Bean b = new Bean();
                            b.setFileName(string);
                            b.setPath(toFileString);
                            int textIndex = Utilities.textFiles.indexOf(renameBean);
                            if (textIndex >= 0) {
                                Utilities.textFiles.set(textIndex, b);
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
            // The lists are cleared now, before the dialog shows. The handlers above use the
            // captured renmeFile and renameBean instead.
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
            Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
        }

    }

    /**
     * Menu version of the view-mode dialog. It stores the chosen mode, shows the matching view and
     * notifies the adapter. x is read before the commit, so it holds the previous mode and decides
     * which view is redrawn.
     */
    void list_grid() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Documents_activity.this);
        final CharSequence cr[] = {"list", "grid"};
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

    /**
     * Passes the whole checked_Path list to FavarateDB.insert, so the call must come before the
     * list is cleared below. The menu, selection bar and row flags then return to the browsing
     * state.
     */
    private void addfavorate() {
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
            delete.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            check_X.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);

            FavarateDB db = new FavarateDB(this);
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
     * Shows a properties dialog for the selection: a detailed one for a single path and a summary
     * for several. Any exception, for example from a path with no parent or a folder that cannot
     * be listed, resets the screen through refreshAdapter and shows "Not a readable file".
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
                    Button propCancel, propPathCopy;
                    ImageView propIcon;
                    TextView propFname, propTypeMain, propPath, propContainsMain, propUsed, propModified;
                    propCancel = (Button) dialog.findViewById(R.id.propCancel);
                    propPathCopy = (Button) dialog.findViewById(R.id.propPathButton);
                    propIcon = (ImageView) dialog.findViewById(R.id.properties_Ficon);
                    propFname = (TextView) dialog.findViewById(R.id.properties_Fname);
                    propTypeMain = (TextView) dialog.findViewById(R.id.propTypeMain);
                    propPath = (TextView) dialog.findViewById(R.id.proppathMain);
                    propContainsMain = (TextView) dialog.findViewById(R.id.propContainsMain);
                    propUsed = (TextView) dialog.findViewById(R.id.propUsedMain);
                    propModified = (TextView) dialog.findViewById(R.id.propModifiedMain);

                    final File f = new File(checked_Path.get(0));
                    propFname.setText("" + f.getName());
                    SpannableString underlinedParent = new SpannableString("" + f.getParent());
                    // The underline spans the whole parent path.
                    underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
                    propPath.setText(underlinedParent);
                    Date date = new Date(f.lastModified());
                    String retrive_date = DateFormat.getDateTimeInstance().format(date);
                    propModified.setText("" + retrive_date);
                    // For a folder, the counters are zeroed and findItems walks it. A folder
                    // holding a.txt of 10 bytes and a subfolder with b.txt of 20 bytes shows "2
                    // Files , 1 Folders" and 30 B.
                    if (f.isDirectory()) {
                        files = 0;
                        folders = 0;
                        propTypeMain.setText("Folder");
                        fileSize = 0;
                        findItems(f);
                        propContainsMain.setText(files + " Files , " + folders + " Folders");
                        propIcon.setImageResource(R.drawable.foldericon1);

                        float memory = formatSize(fileSize);
                        propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
                    } else {
                        propTypeMain.setText("File");
                        propContainsMain.setText("1 File");
                        String getFileName = f.getName().toLowerCase();
                        // The icon is chosen by lowercase extension. Images are decoded and cut to
                        // a 60 by 60 thumbnail, audio uses its embedded art or a default icon, and
                        // video gets a micro thumbnail from the platform. An APK shows its own
                        // icon, and anything else gets a generic icon.
                        if (getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg") || getFileName.endsWith(".png")) {

                            try {
                                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
                                propIcon.setImageBitmap(ThumbImage);
                            } catch (Exception e) {
                            }


                        } else if (getFileName.endsWith(".mp3") || getFileName.endsWith(".amr") || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg")) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
                            byte[] bite = retriever.getEmbeddedPicture();
                            if (bite != null) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
                                propIcon.setImageBitmap(bitmap);

                            } else {
                                propIcon.setImageResource(R.drawable.audio1);

                            }
                        } else if (getFileName.endsWith(".mp4") || getFileName.endsWith(".mkv") || getFileName.endsWith(".3gp") || getFileName.endsWith(".avi")) {
                            Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(),
                                    MediaStore.Images.Thumbnails.MICRO_KIND);
                            propIcon.setImageBitmap(curThumb);
                        } else if (getFileName.endsWith(".apk")) {
                            try {
                                PackageManager pm = getPackageManager();
                                PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);
                                // Pointing sourceDir and publicSourceDir at the archive lets
                                // loadIcon read the icon from an APK that is not installed. If the
                                // archive cannot be parsed, getPackageArchiveInfo returns null and
                                // the catch shows the launcher icon instead.
                                pi.applicationInfo.sourceDir = f.toString();
                                pi.applicationInfo.publicSourceDir = f.toString();
                                propIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
                            } catch (Exception e) {
                                propIcon.setImageResource(R.drawable.ic_launcher);

                            }
                        } else {
                            propIcon.setImageResource(R.drawable.unknownfile);
                        }

                        // This local long holds the byte count. this.unit below is the unit
                        // string that formatSize sets.
                        long fileLength = f.length();
                        Log.e("", "" + fileLength);
                        float memory = formatSize(fileLength);

                        // "##.##" shows at most two decimals and drops trailing zeros: 1.5 prints
                        // "1.5" and 2.0 prints "2".
                        propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + this.unit);

                    }

                    propPathCopy.setOnClickListener(new OnClickListener() {

                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View arg0) {
                            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Puts the file's full path on the clipboard with an empty label.
                            ClipData clipData = ClipData.newPlainText("", "" + f.getPath());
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
                    Button promCopy, promCancel;
                    TextView promPath, promContains, promSize;
                    ImageView multple_files;
                    promCopy = (Button) dialog.findViewById(R.id.promCopy);
                    promCancel = (Button) dialog.findViewById(R.id.promCancel);
                    promPath = (TextView) dialog.findViewById(R.id.promPathMain);
                    promContains = (TextView) dialog.findViewById(R.id.proMContains);
                    promSize = (TextView) dialog.findViewById(R.id.proMSizeMain);


                    multple_files = (ImageView) dialog.findViewById(R.id.promIcon);
                    ViewGroup.LayoutParams multiParams = multple_files.getLayoutParams();
                    multiParams.width = width/8;
                    multiParams.height = width/8;

                    // The summary shows the parent folder of the first selected path only, and its
                    // copy button puts that same folder on the clipboard.
                    final File f = new File(checked_Path.get(0));
                    promPath.setText("" + f.getParent());

                    folders = 0;
                    files = 0;
                    fileSize = 0;
                    // Top-level files are counted here. Top-level folders are not added to
                    // folders; only what findItems finds inside them is counted. Selecting file x
                    // of 5 bytes and folder D, which holds y of 7 bytes and an empty subfolder E,
                    // gives 2 files, 1 folder and 12 B.
                    for (int t = 0; t < checked_Path.size(); t++) {
                        File ff = new File(checked_Path.get(t));
                        if (ff.isDirectory()) {

                            findItems(ff);
                        } else {
                            files = files + 1;
                            fileSize = fileSize + ff.length();
                        }
                    }
                    promContains.setText(files + " Files , " + folders + " Folders");
                    float memory = formatSize(fileSize);
                    promSize.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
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
                // The selection is cleared as soon as the dialog shows. The dialog's buttons use
                // the captured File f, so they keep working.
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
                Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
            }
        } catch (Exception e) {
            refreshAdapter();
            Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();

        }
    }


    /**
     * Asks for a name and makes that folder inside copyPath, the folder the copy dialog is
     * showing. When copyPath is set, the dialog's list is rebuilt from copyPath's subfolders so
     * the new one appears. When copyPath is empty, the storage roots are listed again.
     */
    void new_folder() {

        final Dialog dialog = new Dialog(context);
        dialog.setTitle("New");
        dialog.setContentView(R.layout.new_folder);
        final EditText editText = (EditText) dialog
                .findViewById(R.id.editText1);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(),
                            "Please enter your folder name", Toast.LENGTH_LONG).show();

                } else {
                    String f_name = editText.getText().toString().trim();
                    File newDir = new File(copyPath + "/" + f_name);
                    // If a folder of that name already exists, this is reported and nothing is
                    // made. A false mkdir result shows a failure toast, but the list is still
                    // refreshed.
                    if (newDir.isDirectory() == true) {
                        Toast.makeText(getApplicationContext(),
                                "Folder may Exist or failed to created", 1000)
                                .show();
                    } else {

                        try {
                            boolean bb = newDir.mkdir();
                            if (bb != true) {
                                Toast.makeText(context,
                                        "Failed to create Folder",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context,
                                    "Failed to create Folder",
                                    Toast.LENGTH_SHORT).show();
                        }

                        if (copyPath != null && !copyPath.isEmpty()) {
                            try {
                                File file = new File(copyPath);
                                File[] listf = file.listFiles();
                                // The comparator puts folders before files: the same kind gives 0,
                                // folder then file gives -2, and file then folder gives 2.
                                // Arrays.sort on objects is stable, so entries keep the listFiles
                                // order within each kind. Only folders are kept afterwards.
                                Arrays.sort(listf, new Comparator<File>() {
                                    @Override
                                    public int compare(File f1, File f2) {
                                        int result = 2;
                                        if (f1.isDirectory() == f2.isDirectory())
                                            result = 0;
                                        else if (f1.isDirectory() && !f2.isDirectory())
                                            result = -2;
                                        return result;
                                    }
                                });
                                ArrayList<Bean> beanList = new ArrayList<Bean>();
                                for (int i = 0; i < listf.length; i++) {
                                    if (listf[i].isDirectory()) {
                                        Bean bean = new Bean();
                                        bean.setFileName(listf[i].getName());
                                        bean.setPath(listf[i].toString());
                                        beanList.add(bean);
                                    }
                                }
                                DialogAdaper adaper = new DialogAdaper(
                                        beanList);
                                copyListView.setAdapter(adaper);
                                dialog.dismiss();

                            } catch (Exception e) {

                                Toast.makeText(context,
                                        "Failed to create Folder",
                                        Toast.LENGTH_SHORT).show();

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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Opens the destination picker for the selection. refreshAdapter leaves selection mode and
     * resets the row flags but not checked_Path or checkedbean, which Copy still needs. copyPath
     * starts empty and entercount at 0, which means the storage roots are listed.
     */
    private void copyTo() {
        if (checked_Path.size() > 0) {

            copy_bool = true;
            refreshAdapter();
            copyPath = "";
            entercount = 0;
            final Dialog dialog = new Dialog(context);
            dialog.getWindow().requestFeature(
                    Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);
            RelativeLayout lineardialog = (RelativeLayout)dialog.findViewById(R.id.customtextviewdialog);
            ViewGroup.LayoutParams dialogparams = lineardialog.getLayoutParams();
            // The dialog takes width/1.2 and height/1.4: 900 by 1371 px on a 1080 by 1920 screen.
            dialogparams.width = (int)(width/1.2);
            dialogparams.height = (int)(height/1.4);

            Button okButton, cancelButton, backButton;
            okButton = (Button) dialog
                    .findViewById(R.id.click_ok);
            cancelButton = (Button) dialog
                    .findViewById(R.id.click_cancel);
            backButton = (Button) dialog.findViewById(R.id.back);
            Button newFolder = (Button) dialog
                    .findViewById(R.id.new_folder);
            newFolder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    new_folder();
                }
            });
            copyListView = (ListView) dialog.findViewById(R.id.listView1);
            TextView textView = (TextView) dialog.findViewById(R.id.titletext);
            if (move_bool) {

                textView.setText("Move To");
            } else {
                textView.setText("Copy To");
            }


            // OK closes the picker and starts Copy, which reads copyPath as the destination.
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    copy_bool = true;
                    dialog.cancel();

                    new Copy().execute("");


                }
            });
            // Cancel drops the selection. The row flags were already reset by refreshAdapter when
            // the picker opened.
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    dialog.cancel();
                    checked_Position.clear();
                    checkedbean.clear();
                    checked_Path.clear();

                }
            });
            // Back climbs one level, and from the roots list (entercount 0) it closes the dialog.
            // Example: roots, then /storage/emulated/0 (1), then its Download folder (2). Back now
            // lists the subfolders of /storage/emulated/0 and sets entercount to 1, and back again
            // lists the roots with entercount 0.
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (entercount != 0) {
                        entercount--;
                        if (entercount == 0) {
                            // Back from a storage root returns to the list of roots.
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
                            public int compare(File f1, File f2) {
                                int result = 2;
                                if (f1.isDirectory() == f2.isDirectory())
                                    result = 0;
                                else if (f1.isDirectory() && !f2.isDirectory())
                                    result = -2;
                                return result;
                            }
                        });
                        ArrayList<Bean> beanList = new ArrayList<Bean>();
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

            // The picker starts at the storage roots from Utilities.external_memoryList.
            DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(adaper);
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Copies or moves the selection into copyPath on a background thread while a progress dialog
     * is shown.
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
            // The selected paths and Beans are copied here, so clearing the shared selection lists
            // elsewhere does not affect the loop or the later deletion.
            copy_paths = new ArrayList<String>(checked_Path);
            copy_beans = new ArrayList<Bean>(checkedbean);
            builder = new Dialog(Documents_activity.this);
            // Back and outside touches cannot close the dialog. Hide closes it while the copy goes
            // on. Cancel also sets copy_bool false, so no further selected item starts, although
            // the item in progress is finished.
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
            copyRate = (TextView) builder
                    .findViewById(R.id.CopyRate);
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

                @Override
                public void onClick(View v) {
                    copy_bool = false;

                    builder.dismiss();

                }
            });

            copyBarCount.setEnabled(false);
            copyBar.setEnabled(false);
            // The count bar's maximum is the number of selected items, one step per item.
            copyBarCount
                    .setMax(checked_Path.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");
            builder.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // For each selected item, a folder is recreated by name inside the destination and
            // filled by copy, and a file is streamed into the destination folder. Copying folder
            // /sdcard/A into /sdcard/B makes /sdcard/B/A.
            for (int i = 0; i < copy_paths.size(); i++) {
                if (copy_bool) {
                    files_count += 1;
                    copyBarCount
                            .setProgress(files_count);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            copyFilesCount.setText(files_count + " / " + copy_paths.size());

                        }
                    });
                    calculate = 0;
                    copy_fileSize = 0;
                    copy_fileSize1percent = 0;
                    File src_File = new File(copy_paths.get(i));
                    Log.e("", "" + copy_paths.get(i).toString());
                    File dest_File = new File(copyPath);

                    try {
                        if (src_File.isDirectory()) {
                            String string = dest_File.toString() + "/" + src_File.getName();
                            File src = new File(string);
                            src.mkdir();
                            update(src);
                            copy(src_File, src);
                        } else {
                            calculate = 0;
                            copy(src_File, dest_File);
                        }
                    } catch (Exception e1) {
                        copy_failed = true;
                        e1.printStackTrace();
                    }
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
            if (move_bool) {
                // Sources are removed only when the move was not cancelled and no copy failed
                if (copy_bool && !copy_failed) {
                    for (int i = 0; i < copy_paths.size(); i++) {
                        File f = new File(copy_paths.get(i));
                        delete(f);
                    }
                    // The moved files' rows go, as a delete removes them.
                    for (int i = 0; i < copy_beans.size(); i++) {
                        files_list.remove(copy_beans.get(i));
                        Utilities.textFiles.remove(copy_beans.get(i));
                    }
                    refreshAdapter();
                }
                // For a move, the selection lists are cleared whether or not the sources were
                // deleted.
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();

            } else {
                if (!move_bool) {
                    checked_Path.clear();
                    checked_Position.clear();
                    checkedbean.clear();
                }
            }

            // Selection mode ends and all row flags reset, whatever the outcome.
            check_bool = false;

            for (int x = 0; x < check_List.size(); x++) {
                check_List.set(x, false);
            }

            // The result toast appears only when the run was not cancelled. After Cancel the
            // dialog is already gone and no message is shown.
            if (copy_bool) {
                if (copy_failed) {
                    Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
                } else if (move_bool) {
                    Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Files copied successfully", 1000).show();
                }
                builder.cancel();
                builder.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes depth first, children before their folder, because File.delete removes a folder only
     * when it is empty. Each removal is sent to the media scanner.
     */
    public void delete(File file_dir) {

        if (file_dir.isDirectory()) {
            File list[] = file_dir.listFiles();
            for (File fl : list) {
                delete(fl);

            }
        }
        file_dir.delete();
        update(file_dir);

    }

    /**
     * Folder list for the copy picker. The constructor copies the given list, so later changes to
     * the source list do not reach the dialog. Each row is inflated anew with the folder icon, and
     * a tap opens that folder through enterinto.
     */
    class DialogAdaper extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<Bean> beanList;

        public DialogAdaper(ArrayList<Bean> list) {
            inflater = null;
            beanList = new ArrayList<Bean>();
            beanList.addAll(list);
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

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

            View view1 = inflater.inflate(R.layout.custome_list, null);
            TextView file_name_tv = (TextView) view1.findViewById(R.id.textView_file);
            ImageView imageView = (ImageView) view1.findViewById(R.id.imageView1);
            ViewGroup.LayoutParams ivParams = imageView.getLayoutParams();
            ivParams.width = width/6;
            ivParams.height = width/6;
            imageView.setBackgroundResource(R.drawable.foldericon1);
            file_name_tv.setText(
                    "" + beanList.get(position).getFileName());
            view1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    enterinto(new File(beanList.get(position)
                            .getPath()));
                }
            });
            return view1;
        }

        /*
         * Opens the pressed folder and lists its sub folders.
         */

        private void enterinto(File file) {
            File[] listf = file.listFiles();
            if (listf == null) {
                Toast.makeText(context, "Cannot open this folder", Toast.LENGTH_SHORT).show();
                return;
            }
            entercount++;
            copyPath = file.getAbsolutePath();
            Arrays.sort(listf, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    int result = 2;
                    if (f1.isDirectory() == f2.isDirectory())
                        result = 0;
                    else if (f1.isDirectory() && !f2.isDirectory())
                        result = -2;
                    return result;
                }
            });
            ArrayList<Bean> beanList = new ArrayList<Bean>();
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
     * Copies file into folder dir. A folder's regular files are streamed to dir/name, and its
     * subfolders are created and copied recursively. A lone file is streamed to dir/name inside
     * its own catch. Failures in the folder branch propagate to Copy, while the single-file branch
     * sets copy_failed itself.
     */
    private void copy(File file, File dir) throws IOException {
        if (file.isDirectory()) {
            final File list_my[] = file.listFiles();
            for (int i = 0; i < list_my.length; i++) {
                final int tempIndex = i;
                calculate = 0;
                if (!(list_my[i].isDirectory())) {
                    copy_fileSize = list_my[i].length();
                    // The progress percent is bytes written divided by bytes per percent. The
                    // divisor is floored at 1 so that files under 100 bytes do not divide by zero.
                    // A 250,000-byte file gives 2,500 per percent, so 50,000 bytes read shows 20.
                    // A 50-byte file gives 1, and its count climbs to 50.
                    copy_fileSize1percent = Math.max(1L, copy_fileSize / 100);
                    InputStream input = new FileInputStream(list_my[i]);
                    OutputStream output = null;
                    try {
                    final File destFile = new File(dir.toString() + "/"
                            + list_my[i].getName());
                    Log.e("", "" + destFile.toString());
                    output = new FileOutputStream(destFile);
                    // The text views are changed through runOnUiThread because this code runs on
                    // the Copy task's background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            from.setText("" + list_my[tempIndex].toString());
                            to.setText("" + destFile.getParent().toString());
                        }
                    });
                    byte[] buf = new byte[1024];
                    int length;
                    // Reads 1 KB at a time until read returns -1 at the end of the file.
                    while ((length = input.read(buf)) > 0) {
                        calculate += length;
                        long temp_perc = calculate / copy_fileSize1percent;
                        copyBar.setProgress((int) temp_perc);
                        copyBar.setProgress((int) temp_perc);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                copyRate.setText("" + copyBar.getProgress());


                            }
                        });
                        output.write(buf, 0, length);
                    }

                    // Each written file is sent to the media scanner so the index includes it.
                    update(destFile);

                    output.flush();
                    } finally {
                        closeQuietly(input);
                        closeQuietly(output);
                    }
                } else {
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

                // The source length is captured first because the percent arithmetic in the loop
                // divides by it.
                copy_fileSize = file.length();
                copy_fileSize1percent = Math.max(1L, copy_fileSize / 100);
                input = new FileInputStream(file);
                final File destFile = new File(dir.toString() + "/" + file.getName());
                Log.e("", "" + destFile.toString());
                // Canonical paths resolve links and ".." before comparing. The check stops a file
                // being copied onto itself, since opening the FileOutputStream would truncate the
                // source before it is read. Copying /sdcard/a.txt into /sdcard throws here and
                // marks the copy as failed.
                if (destFile.getCanonicalPath().equals(file.getCanonicalPath())) {
                    throw new IOException("Source and destination are the same file");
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
                int length;
                while ((length = input.read(buf)) > 0) {
                    calculate += length;
                    long temp_perc = calculate / copy_fileSize1percent;
                    copyBar.setProgress((int) temp_perc);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            copyRate.setText("" + copyBar.getProgress());

                        }
                    });
                    output.write(buf, 0, length);
                }


                update(destFile);

                output.flush();
            } catch (Exception ee) {
                copy_failed = true;
                ee.getMessage();
                Log.e("", "" + ee);
            } finally {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
    }

    /**
     * Closes a stream that may be null, as output is when opening the input or the target failed.
     * A failing close is ignored, so the second close in the finally block still runs.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE for the path so the media index picks up a file or
     * folder that was created or removed.
     */
    public void update(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_FINISHED carrying the given path's URI.
     */
    public void folderUpdate(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    /**
     * Adds to the fields files, folders and fileSize rather than returning counts, so callers zero
     * them first. The folder passed in is not counted, only what lies beneath it. A folder that
     * cannot be listed has a null listing and throws.
     */
    private void findItems(File f) {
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
     * Scales a byte count to KB, MB or GB in steps of 1024 and stores the unit in the field unit,
     * so callers read unit after the call. Example: 5,242,880 returns 5.0 with "MB", 1,536
     * returns 1.5 with "KB", and 10 returns 10.0 with "B".
     */
    public float formatSize(long size) {
        unit = "B";
        float flo = (float) size;
        // Each step needs at least 1024 of the smaller unit: 1,023 stays 1023.0 B, while 1,024
        // becomes 1.0 KB. There is no unit above GB, so 2 TB shows as 2048 GB.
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
     * Returns the menu to its browsing items and leaves selection mode. It rebuilds check_List
     * with one false per entry of Utilities.textFiles and redraws the visible view. checked_Path,
     * checked_Position and checkedbean are left as they are; callers clear them or, like copyTo,
     * still need them.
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
        for (int t = 0; t < Utilities.textFiles.size(); t++) {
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

    /**
     * Back first leaves selection mode, then closes search, and finishes the activity only when
     * neither is active. Closing search binds a new adapter over the full Utilities.textFiles,
     * which undoes the filter.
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
            } else {
                if (searchBool) {
                    file_name.setVisibility(View.VISIBLE);
                    searchBool = false;
                    searchEditText.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                    if (preferences.getInt("item_type", 1) == 1) {
                        listView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        adapter = new MyAdapter11(Documents_activity.this,  Utilities.textFiles);
                        gridView.setAdapter(adapter);
                        listView.setAdapter(adapter);
                    } else if (preferences.getInt("item_type", 0) == 2) {
                        listView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        adapter = new MyAdapter11(Documents_activity.this,  Utilities.textFiles);
                        listView.setAdapter(adapter);
                        gridView.setAdapter(adapter);
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Adapter shared by the list and the grid. Its constructor replaces files_list with the given
     * rows and rebuilds check_List and the thumbnail lists to match, so each new instance starts
     * with nothing ticked.
     */
    protected class MyAdapter11 extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        View view;
        Initilize initilize;


        public MyAdapter11(Context context, ArrayList<Bean> images_arrList) {
            this.context = context;
            check_List.clear();
            files_list.clear();
            files_list.addAll(images_arrList);
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            audio_thumbNails.clear();
            audio_get_bool.clear();
            // A single decoded documents bitmap is shared by all entries of audio_thumbNails.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.documents);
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
            // Recycles convert views. A new row inflates the list or grid layout for the current
            // mode and keeps its child views in an Initilize stored as the view's tag, and a
            // recycled row reuses that Initilize. The icon is sized to width/6, which is 180 px on
            // a 1080 px wide screen.
            view = arg1;
            if (view == null) {
                initilize = new Initilize(view, preferences.getInt("item_type", 1));
                if (preferences.getInt("item_type", 1) == 1) {
                    view = inflater.inflate(R.layout.custome_list, arg2, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    view = inflater.inflate(R.layout.custome_gridview, arg2, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
                }
                initilize.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
                initilize.imageView = (ImageView) view.findViewById(R.id.imageView1);
                ViewGroup.LayoutParams iv_params = initilize.imageView.getLayoutParams();
                iv_params.height = width / 6;
                iv_params.width = width / 6;
                if (preferences.getBoolean("applydarkToggle", false)) {

                    initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
                }
                view.setTag(initilize);
            } else {
                initilize = (Initilize) view.getTag();
            }
            // The checkbox state comes from check_List, and the checkbox is shown only in
            // selection mode.
            initilize.Seperate_checkBox.setChecked(check_List.get(position));
            if (check_bool) {
                initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
            } else {
                initilize.Seperate_checkBox.setVisibility(View.GONE);
            }
            // Selected rows are grey. Other rows are white on the plain light background, and
            // transparent over a custom image or the dark theme so that it shows through.
            if (check_List.get(position)) {
                initilize.viewLayout.setBackgroundColor(Color.GRAY);
            } else {
                if (Utilities.backgroundBitmap == null && !preferences
                        .getBoolean("applydarkToggle", false)) {
                    initilize.viewLayout.setBackgroundColor(Color.WHITE);
                } else {

                    initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            initilize.file_name_tv.setText("" + files_list.get(position).getFileName());

              String name = files_list.get(position).getFileName().toLowerCase();
                // The icon is chosen by lowercase name: the text icon for .txt, .doc and .docx,
                // and the PDF icon for .pdf.
                if(name.endsWith(".txt") || name.endsWith(".docx") || name.endsWith(".doc")){
                    initilize.imageView.setImageResource(R.drawable.text);
                }else if(name.endsWith(".pdf")){
                    initilize.imageView.setImageResource(R.drawable.pdf);
                }


            // Toggles the row the same way a tap does in selection mode. checked_Position.remove
            // gets a boxed Integer so that the value is removed rather than the element at that
            // index: for position 3, the entry 3 goes, wherever it sits.
            initilize.Seperate_checkBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    boolean b = check_List.get(position);
                    if (b) {
                        checked_Path
                                .remove(files_list.get(position).getPath());

                        check_List.set(position, false);
                        checked_Position.remove(new Integer(position));
                        checkedbean.remove(files_list.get(position));
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }
                    } else {
                        if (!b) {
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
                    }

                    Log.e("path = ", "" + checked_Path);
                    Log.e("position =", "" + checked_Position);
                }
            });

            // The first long press enters selection mode. It swaps the menu to the selection
            // actions, ticks this row and adds it to all four selection structures. Later long
            // presses only show the selection bar again.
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
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }

                    }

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
                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                        } else {
                            if (!b) {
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
                        }

                        Log.e("path = ", "" + checked_Path);
                        Log.e("position =", "" + checked_Position);
                    } else {
                        String path = files_list.get(position).getPath();
                        if (path.endsWith(".pdf")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(path)),"application/pdf");
                                startActivity(intent);
                            }catch(Exception e){
                                Toast.makeText(Documents_activity.this,"sorry, no Applications Available",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String string = files_list.get(position).getPath();
                                Uri uri = Uri.fromFile(new File(string));
                                intent.setDataAndType(uri, "text/*");
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(Documents_activity.this,"sorry, no Applications Available",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * Holds a row's child views for reuse. The constructor ignores its arguments, so getView fills
     * the fields after inflating.
     */
    class Initilize {
        LinearLayout viewLayout;
        TextView file_name_tv;
        ImageView imageView;
        CheckBox Seperate_checkBox;

        public Initilize(View view, int item_type) {

        }
    }

    /**
     * Shows the native ad view and loads a default AdRequest into it. The listener's callbacks
     * only pass through to the base class.
     */
    private void nativebanner(){

        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeadd);

        adView.setVisibility(View.VISIBLE);
        AdRequest request = new AdRequest.Builder().build();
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
}
