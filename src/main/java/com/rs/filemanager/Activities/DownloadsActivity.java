/*
 * Shows the contents of the Download folder on external storage as a list or grid, and lets the
 * user browse into folders, search, and copy, move, delete, rename, share, inspect or open
 * selected entries. oncall lists a folder into two parallel lists and builds a fresh Adapter over
 * them: files_list holds the names shown and bean_list holds Beans with full paths. Every per-row
 * structure (array_check, audio_get_bool, audio_thumbNails) is indexed by the same row position. A
 * long press sets check_bool and starts selection mode; each checked row adds its full path to
 * del_files and its position to del_int_fil, which the toolbar and menu actions read. Cut and Copy
 * only set move_bool and keep the selection; Paste, or OK in the target dialog, runs the Copy
 * task, which writes into a destination folder off the UI thread and then relists path.
 */
package com.rs.filemanager.Activities;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Bean;
import com.rs.filemanager.DataBaseClasses.DBController;
import com.rs.filemanager.DataBaseClasses.FavarateDB;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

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

@SuppressLint({ "DefaultLocale", "ShowToast" })
public class DownloadsActivity extends AppCompatActivity {
    // One checked flag per row, read by position in Adapter.getView. Each Adapter construction
    // appends one false per entry without clearing, so after several listings the list can hold
    // more flags than there are rows; row i always reads index i. refreshAdapter rebuilds it to
    // exactly files_list's size.
    ArrayList<Boolean> array_check = new ArrayList<Boolean>();

    // check_bool is true while rows can be ticked, search_bool while search results are shown, and
    // move_bool makes a finished paste delete its sources.
    boolean check_bool = false, delete_bool = false, search_bool = false, move_bool = false;

    // files_list holds the names shown per row. del_files holds the full paths of the selected
    // rows, in the order they were picked.
    ArrayList<String> files_list, del_files = new ArrayList<String>();

    // Holds a Bean per row, at the same index as files_list; getFileName returns the entry's full
    // path, which every open, rename and selection step reads.
    ArrayList<Bean> bean_list = new ArrayList<Bean>();

    ListView listView, dialog_list;
    GridView gridView;
    TextView no_files, copyFilesCount, copyRate, from, to;
    Button copy, cut, paste, delete, check_X, list_dialog;
    Button history, search, share, rename, properties, enter_ok, enter_cancel, save_ok, save_cancel;

    LinearLayout title_bar, scrollLinear;

    // Holds the row positions of the selected entries, appended in pick order alongside del_files;
    // delete sorts it before removing rows, and rename reads its first value as the row to update.
    ArrayList<Integer> del_int_fil = new ArrayList<Integer>();

    // Used by the search watcher, which points it at files_list, so after the first search both
    // names refer to one list.
    ArrayList<String> temp_files_list = new ArrayList<String>();

    InputMethodManager inputMethodManager = null;

    // Among these counters: count counts back presses at "/", devideCount is the number of
    // start-path segments hidden from the breadcrumb, and search_count is how deep the user has
    // gone into folders from search results. files, folders and fileSize are running totals filled
    // by findItems, files_count counts pasted entries, and entercount counts the levels entered in
    // the copy-target dialog.
    int width, height, image, audio_icon, count, devideCount, search_count, files, folders, files_count, entercount;

    RelativeLayout homerel;
    SeekBar copyBar, copyBarCount;
    EditText  save_text,searchEdit;
    ListView copyListView;

    // Snapshot of the last search results; onBackPressed copies it back when search_count returns
    // to zero.
    ArrayList<String> backSearchFiles = new ArrayList<String>();
    // audio_get_bool marks the rows whose embedded artwork has been looked up, and
    // audio_thumbNails caches the resulting bitmap at the row's position.
    ArrayList<Boolean> audio_get_bool;
    ArrayList<Bitmap> audio_thumbNails;

    // copy_fileSize is the length of the file being copied, copy_fileSize1percent is that length
    // divided by 100, and calculate counts the bytes written so far. Their quotient is the
    // percentage shown on copyBar.
    long fileSize, copy_fileSize, copy_fileSize1percent, calculate;

    ArrayList<Bean> backSearchBean = new ArrayList<Bean>(), temp_beanlist;

    // The paths shown in the history dialog, refilled from controller each time history() runs.
    ArrayList<String> hist_ArrayList;

    // Preferences stored under the package name. The keys read here are item_type, sortby, hidden,
    // boolpath and applydarkToggle.
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    // path is the folder currently listed, and paste writes into it. copyPath is the folder
    // reached in the copy-target dialog, oldpath holds path while a file row is being opened, and
    // searchPath is the folder where the last search began.
    String path, copyPath, oldpath = null, rootpath, tempPath, searchPath;

    // unit is written by formatSize and read right after each call to label the scaled size.
    // matter and filename carry the text and name of a new text file between its two dialogs.
    String file, filename, matter, unit;


    Button homebtn, listgridbtn;

    // Rebuilt on every listing and on every view switch; both listView and gridView are given the
    // same instance.
    Adapter adapter;
    // Records paths through insert (each listed folder and each opened file) and returns them from
    // read for the history dialog.
    DBController controller;

    // imageLoader is the library singleton, set up once in onCreate. imageLoader2 is assigned the
    // same singleton when audio rows are bound.
    private ImageLoader imageLoader, imageLoader2;

    Menu menu;

    // copy_bool is true while a paste runs. The dialog's Cancel button clears it, and
    // doInBackground checks it before each entry.
    boolean mybool, copy_bool;

    EditText Enter_text;

    ProgressDialog dialog;

    FloatingActionButton fab;

    Dialog histdialog;

    Context context;

    RelativeLayout mainLayout;
    private Toolbar toolbar;
    TextView titletv;
    // Lets onCreateOptionsMenu set browse-mode item visibility only on its first call.
    boolean optionmenu=false;


    // Binds the views, sizes them from the screen metrics, configures the image loader, wires
    // every button, and then lists the Download folder. files_list has to exist and devideCount
    // has to be set before oncall runs, because oncall appends to files_list and OnScroll reads
    // devideCount.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.listview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The editor is kept in a field and committed by the view-mode, sort and list/grid
        // handlers.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();


        titletv = ((TextView) findViewById(R.id.titletv));
        mainLayout = ((RelativeLayout) findViewById(R.id.mainLayout));
        // A shared background bitmap in Utilities, when set, is shown instead of a plain colour.
        // Without it, applydarkToggle chooses the dark or normal colour.
        if (Utilities.backgroundBitmap != null) {
            ImageView imageView = (ImageView) findViewById(R.id.backImage);
            imageView.setImageBitmap(Utilities.backgroundBitmap);
        } else {
            if (preferences.getBoolean("applydarkToggle", false)) {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
            } else {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));

            }
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_folder();
            }
        });
        // These per-row lists must exist before the first Adapter is built, since its constructor
        // clears one and appends to the other.
        audio_get_bool = new ArrayList<Boolean>();
        audio_thumbNails = new ArrayList<Bitmap>();

        backSearchBean = new ArrayList<Bean>();

        if (hist_ArrayList == null) {
            hist_ArrayList = new ArrayList<String>();
        }
        image = R.drawable.ic_launcher;
        audio_icon = R.drawable.audio1;

        scrollLinear = (LinearLayout) findViewById(R.id.scrollLinear);

        // Screen size drives most view sizes below. On a 1080 x 1920 screen the search button
        // becomes 72 px square (1080 / 15), the bottom bar 160 px tall (1920 / 12) and the home
        // and view buttons 76 px square (1920 / 25).
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        title_bar = (LinearLayout) findViewById(R.id.title_bar);

        listView = (ListView) findViewById(R.id.listView1);
        gridView = (GridView) findViewById(R.id.gridView1);
        no_files = (TextView) findViewById(R.id.no_files);
        no_files.setVisibility(View.GONE);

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

        search.getLayoutParams().height = width / 15;
        search.getLayoutParams().width = width / 15;

        // Centres the delete button in its parent, replacing the layout's own parameters for it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        delete.setLayoutParams(params);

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


        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // item_type 1 means list and 2 means grid; a missing key counts as list. The button shows
        // the icon of the mode currently in use.
        if (preferences.getInt("item_type", 1) == 1) {
            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        } else {
            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }
        // Switches between list and grid, commits the new mode at once, and binds a fresh Adapter
        // over the same files_list. Row layouts are chosen in getView from the stored mode, so the
        // commit has to happen before the adapter is set.
        listgridbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int x = preferences.getInt("item_type", 1);
                if (x == 1) {
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new Adapter(DownloadsActivity.this, files_list, image);
                    gridView.setAdapter(adapter);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    adapter = new Adapter(DownloadsActivity.this, files_list, image);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }
            }
        });
        // The selection actions start hidden; Adapter.getView and the long-press handler show them
        // once selection mode begins.
        copy.setVisibility(View.GONE);
        paste.setVisibility(View.GONE);
        cut.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        check_X.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        rename.setVisibility(View.GONE);

        controller = new DBController(this);

        // The loader is given 50 MB (52,428,800 bytes) for both its memory and disk caches and
        // five threads. The URL drawable covers loading and empty URIs and the error drawable
        // covers failures. Image and video rows are loaded through it.
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.url) // resource or drawable
                .showImageOnFail(R.drawable.error_flat) // resource or drawable
                .showImageOnLoading(R.drawable.url) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)

                .defaultDisplayImageOptions(defaultOptions).memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();
        imageLoader.init(config);

        // Opens a chooser of six actions for the current selection. Each choice is matched by its
        // label text, so the strings in cs and in the tests below must stay the same.
        properties.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final CharSequence[] cs = {"Rename", "Properties", "Share", "SetWallpaper", "Set as Ringtone", "open as"};
                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                builder.setTitle("Open As");
                builder.setItems(cs, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Inside this anonymous class, properties() resolves to the class's own
                        // properties method, not the activity's. rename, share, setWallpaper,
                        // setRingtone and openas resolve to the activity's methods.
                        if (cs[which].equals("Rename")) {
                            rename();
                        } else if (cs[which].equals("Properties")) {
                            properties();
                        } else if (cs[which].equals("Share")) {
                            share();
                        } else if (cs[which].equals("SetWallpaper")) {
                            setWallpaper();

                        } else if (cs[which].equals("Set as Ringtone")) {
                            setRingtone();
                        } else if (cs[which].equals("open as")) {
                            openas();
                        }
                    }

                });

                builder.show();

            }

            // Shows a properties dialog for the selection without changing menu items or clearing
            // the selection. One entry gives a dialog with name, type, parent path, date, size and
            // icon. Several entries give totals across all of them. Any exception ends in a single
            // "Not a readable file" toast.
            @SuppressLint("NewApi")
            public void properties() {
                try {

                    if (del_files.size() != 0) {

                        final Dialog dialog = new Dialog(DownloadsActivity.this);
                        dialog.setTitle("Properties");

                        if (del_files.size() == 1) {
                            dialog.setContentView(R.layout.properties_dialog);

                            final Button propCancel, propPathCopy;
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

                            File f = new File(del_files.get(0));

                            propFname.setText("" + f.getName());

                            SpannableString underlinedParent = new SpannableString("" + f.getParent());
                            // The underline covers the whole parent path; getParent is called
                            // again only to get its length.
                            underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);

                            propPath.setText(underlinedParent);

                            Date date = new Date(f.lastModified());
                            String retrive_date = DateFormat.getDateTimeInstance().format(date);

                            propModified.setText("" + retrive_date);

                            // The counters are reset first because findItems only adds to them and
                            // they are shared fields.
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

                                Bitmap ThumbImage;
                                Bitmap curThumb;
                                String getFileName = f.getName().toLowerCase();

                                // The icon is chosen from the lowercased extension, so "PHOTO.JPG"
                                // is treated the same as "photo.jpg".
                                if (getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg") || getFileName.endsWith(".png")) {
                                    try {

                                        // The full image is decoded and then scaled to 60 x 60. A
                                        // failure is swallowed and the layout's default icon
                                        // stays.
                                        ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
                                        propIcon.setImageBitmap(ThumbImage);

                                    } catch (Exception e) {
                                    }
                                } else if (getFileName.endsWith(".mp3") || getFileName.endsWith(".amr") || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg")) {

                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    BitmapFactory.Options options;

                                    Bitmap bitmap;
                                    options = new BitmapFactory.Options();

                                    retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
                                    // getEmbeddedPicture returns null when the audio file carries
                                    // no artwork, and the generic audio icon is shown in that
                                    // case.
                                    byte[] bite = retriever.getEmbeddedPicture();
                                    if (bite != null) {
                                        bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);

                                        propIcon.setImageBitmap(bitmap);
                                    } else {
                                        propIcon.setImageResource((R.drawable.audio1));
                                    }
                                } else if (getFileName.endsWith(".mp4") || getFileName.endsWith(".mkv") || getFileName.endsWith(".3gp") || getFileName.endsWith(".avi")) {
                                    curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(), MediaStore.Images.Thumbnails.MICRO_KIND);
                                    propIcon.setImageBitmap(curThumb);
                                } else if (getFileName.endsWith(".apk")) {

                                    try {

                                        PackageManager pm = getPackageManager();
                                        // A null PackageInfo for an unparseable archive throws on
                                        // the next line, and the catch falls back to the launcher
                                        // icon.
                                        PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);

                                        pi.applicationInfo.sourceDir = getFileName;
                                        pi.applicationInfo.publicSourceDir = getFileName;

                                        propIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));

                                    } catch (Exception e) {

                                        propIcon.setImageResource(R.drawable.ic_launcher);

                                    }
                                } else {
                                    propIcon.setImageResource(R.drawable.unknownfile);

                                }

                                // The size keeps at most two decimals: 1,536 bytes shows as "1.5
                                // KB", and 3,000,000 bytes as "2.86 MB".
                                long fileLength = f.length();
                                Log.e("", "" + fileLength);
                                float memory = formatSize(fileLength);

                                propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + DownloadsActivity.this.unit);

                            }

                            // Reads del_files.get(0) when the button is pressed, so it copies
                            // whatever path is first in the selection at that moment.
                            propPathCopy.setOnClickListener(new OnClickListener() {

                                @SuppressLint("NewApi")
                                @Override
                                public void onClick(View arg0) {

                                    android.content.ClipboardManager myClipboad = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("", "" + del_files.get(0));
                                    myClipboad.setPrimaryClip(clipData);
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
                            multiParams.width = width / 8;
                            multiParams.height = width / 8;

                            File f = new File(del_files.get(0));

                            promPath.setText("" + f.getParent());

                            folders = 0;
                            files = 0;
                            fileSize = 0;

                            // A folder adds its contents but not itself, since findItems counts
                            // only what lies below it. For example, a 2,048-byte file plus a
                            // folder holding one 1,024-byte file and one empty subfolder gives "2
                            // Files , 1 Folders" and "3 KB".
                            for (int t = 0; t < del_files.size(); t++) {

                                File ff = new File(del_files.get(t));

                                if (ff.isDirectory()) {

                                    findItems(ff);

                                } else {

                                    files += 1;

                                    fileSize += ff.length();

                                }

                            }

                            promContains.setText(files + " Files , " + folders + " Folders");

                            float memory = formatSize(fileSize);
                            promSize.setText(new DecimalFormat("##.##").format(memory) + " " + unit);

                            promCopy.setOnClickListener(new OnClickListener() {

                                @SuppressLint("NewApi")
                                @Override
                                public void onClick(View v) {

                                    android.content.ClipboardManager myClipboad = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("", "" + new File(del_files.get(0)).getParent());
                                    myClipboad.setPrimaryClip(clipData);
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

                        dialog.show();

                    } else {

                        Toast.makeText(getApplicationContext(), "No files selected", 1000).show();

                    }

                } catch (Exception e) {

                    // Covers any exception above, including a folder that cannot be listed during
                    // findItems.
                    Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();

                }

            }

            // Walks a folder tree depth-first, counting each subfolder in folders and each file in
            // files, and adding file lengths to fileSize. A folder that cannot be listed makes
            // listFiles return null, and the exception that follows ends the walk and reaches the
            // caller's catch.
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

            // Scales the same way as the activity's formatSize. The anonymous class has no unit
            // field, so it writes the activity's unit, which the caller reads right after the
            // call.
            public float formatSize(long size) {
                unit = "B";
                float flo = size;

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

        });
        titletv.setText("Downloads");


        // Enters search mode. It records where the search started and resets the folder depth to
        // zero, so back can later return to searchPath. It also swaps the toolbar for the search
        // field and forces the soft keyboard open.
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
                search.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                check_X.setVisibility(View.VISIBLE);
                list_dialog.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                rename.setVisibility(View.GONE);
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.setText("");
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInputFromWindow(searchEdit.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                searchEdit.requestFocus();

            }

        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only afterTextChanged does any work; the other two callbacks are required by
            // TextWatcher and are left empty.
            @Override
            public void afterTextChanged(Editable s) {

                // This assigns a reference, not a copy, so temp_beanlist and bean_list are the
                // same list from here on.
                temp_beanlist = bean_list;
                CharSequence query = s.toString();

                String ss = s.toString();
                ss = ss.trim();

                // A search runs only when the trimmed text has at least three characters. Shorter
                // input leaves the current list as it is.
                if (!ss.equals("")) {

                    if (ss.length() >= 3) {

                        // On the first search this clears temp_files_list's own list. After the
                        // next line both names refer to files_list, so the clear below empties the
                        // listing the search replaces.
                        temp_files_list.clear();

                        temp_files_list = files_list;

                        files_list.clear();
                        bean_list.clear();

                        // Folder names are matched case-insensitively against the trimmed,
                        // lowercased text. File names, and everything found below the top level
                        // through dir(), are matched with the raw text, which keeps its case and
                        // spaces.
                        ss = ss.toLowerCase();
                        // The search always starts at the external storage root, whichever folder
                        // is currently shown.
                        String str_path = Environment.getExternalStorageDirectory().toString();

                        final File f = new File(str_path);

                        File[] searhFile = f.listFiles();

                        for (int i = 0; i < searhFile.length; i++) {

                            // With "hidden" true, only names not starting with a dot are checked.
                            // With "hidden" false, the else branch checks every name. A dot name
                            // with "hidden" true falls into the else branch, fails its test and is
                            // skipped.
                            if (!searhFile[i].getName().startsWith(".") && preferences.getBoolean("hidden", false)) {

                                if (searhFile[i].isDirectory()) {

                                    if (searhFile[i].getName().toLowerCase().contains(ss)) {

                                        files_list.add(searhFile[i].getName());
                                        Bean b = new Bean();
                                        b.setFileName(searhFile[i].toString());
                                        bean_list.add(b);

                                    }

                                    // Recursion runs into every top-level folder, whether or not
                                    // its own name matched.
                                    dir(searhFile[i], query);

                                } else {

                                    if (searhFile[i].getName().contains(s)) {

                                        files_list.add(searhFile[i].getName());
                                        Bean b = new Bean();
                                        b.setFileName(searhFile[i].toString());
                                        bean_list.add(b);

                                    }

                                }

                            }
                            else{


                                if(!preferences.getBoolean("hidden",false)){

                                    if (searhFile[i].isDirectory()) {

                                        if (searhFile[i].getName().toLowerCase().contains(ss)) {

                                            files_list.add(searhFile[i].getName());
                                            Bean b = new Bean();
                                            b.setFileName(searhFile[i].toString());
                                            bean_list.add(b);

                                        }

                                        dir(searhFile[i], query);

                                    } else {

                                        if (searhFile[i].getName().contains(s)) {

                                            files_list.add(searhFile[i].getName());
                                            Bean b = new Bean();
                                            b.setFileName(searhFile[i].toString());
                                            bean_list.add(b);

                                        }

                                    }

                                }


                                    }

                        }

                        // Saves the results so onBackPressed can restore them when the user backs
                        // out of a folder opened from them.
                        backSearchBean.clear();
                        backSearchFiles.clear();
                        backSearchBean.addAll(bean_list);
                        backSearchFiles.addAll(files_list);
                        // A fresh Adapter is bound to both views so the results show in whichever
                        // mode is active.
                        if (preferences.getInt("item_type", 1) == 1) {

                            listView.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                            adapter = new Adapter(DownloadsActivity.this, files_list, image);
                            gridView.setAdapter(adapter);
                            listView.setAdapter(adapter);

                        } else if (preferences.getInt("item_type", 0) == 2) {

                            listView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            adapter = new Adapter(DownloadsActivity.this, files_list, image);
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
                history();

            }
        });




        // Opens a three-item menu for view mode, new item and refresh.
        list_dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                final CharSequence[] se = {"view", "new", "refresh"};
                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                builder.setItems(se, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // == compares references here. It works because the array elements and the
                        // literals in the tests are the same interned string constants.
                        if (se[which] == "view") {

                            list_grid();

                        } else if (se[which] == "new") {

                            final CharSequence[] se1 = {"Text File", "Folder"};
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(DownloadsActivity.this);
                            builder1.setItems(se1, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    if (se1[arg1].equals("Text File")) {

                                        new_file();

                                    } else {

                                        new_folder();
                                    }
                                }
                            });

                            builder1.show();
                        } else if (se[which] == "refresh") {

                            // Only files_list is cleared; oncall assigns a new bean_list whenever
                            // the folder has entries.
                            files_list.clear();
                            oncall(path);

                        }

                    }
                });

                builder.show();

            }
        });

        // Leaves both search mode and selection mode. It hides the keyboard if search opened it,
        // clears the selection lists and unticks every row.
        check_X.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                search_bool = false;
                check_bool = false;

                // inputMethodManager stays null until the search button has been pressed once.
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInputFromWindow(searchEdit.getApplicationWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY, 0);                }

                copy.setVisibility(View.GONE);

                paste.setVisibility(View.GONE);
                cut.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                check_X.setVisibility(View.GONE);

                search.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                rename.setVisibility(View.GONE);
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

        // Deletes the selected entries after confirmation. It removes their rows from the parallel
        // lists by position, then deletes each file, or each folder recursively, from storage.
        delete.setOnClickListener(new OnClickListener() {

            @SuppressLint("UseValueOf")
            @Override
            public void onClick(View arg0) {

                if (del_files.size() == 0) {

                    Toast.makeText(getApplicationContext(), "Please select at least one file to delete..!", Toast.LENGTH_SHORT).show();

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                    builder.setTitle("Are You sure..! Dou you want to delete files..");
                    builder.setPositiveButton("Conform", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Positions are sorted ascending, and myc counts the rows already
                            // removed, since each removal shifts later rows up by one. With rows 2
                            // and 5 selected, the loop removes row 2 and then row 5 - 1 = 4, which
                            // is the row that was 5.
                            Collections.sort(del_int_fil);
                            Log.e("firdttt", "" + del_int_fil);

                            int myc = 0;

                            for (int i = 0; i < del_files.size(); i++) {

                                File f = new File(del_files.get(i).toString());

                                int in = del_int_fil.get(i) - myc;
                                Log.e("positions", "" + (in));

                                files_list.remove(in);
                                bean_list.remove(in);

                                myc = myc + 1;

                                // Folders go through the recursive delete, which notifies the
                                // media scanner for every entry. A plain file is deleted and
                                // notified here.
                                if (f.isDirectory()) {

                                    delete(f);
                                } else {
                                    f.delete();
                                    update(f);

                                }

                            }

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

                            del_files.clear();
                            del_int_fil.clear();

                            check_bool = false;

                            // When the last rows have been deleted, the empty-folder text replaces
                            // the active view; otherwise the adapter is refreshed in place.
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
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.show();

                    // This runs as soon as the confirmation dialog is shown, before any choice is
                    // made. It empties the app's cache folder and then tries to remove the folder
                    // itself.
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

        // Arms a move: the selection stays in del_files and Paste becomes visible, so the user can
        // browse to another folder and paste there. Only the row ticks are cleared.
        cut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (del_files.size() == 0) {

                    Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();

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
                    for (int i = 0; i < array_check.size(); i++) {

                        array_check.set(i, false);

                    }

                }

            }
        });

        // Arms a copy the same way as cut, but with move_bool false, so the sources are kept after
        // the paste.
        copy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (del_files.size() == 0) {

                    Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_LONG).show();

                } else {

                    move_bool = false;
                    check_bool = false;

                    paste.setVisibility(View.VISIBLE);
                    copy.setVisibility(View.GONE);
                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    rename.setVisibility(View.GONE);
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

        // Pastes the stored selection into the folder now shown. copy_bool is set first because
        // doInBackground skips every entry while it is false.
        paste.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                copy_bool = true;

                new Copy().execute(path);
            }

        });

        rename.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                rename();

            }
        });

        // The title bar is sized to the full screen width and a tenth of its height, 192 px on a
        // 1920-pixel-tall screen.
        android.view.ViewGroup.LayoutParams title_params = title_bar.getLayoutParams();
        title_params.width = width;
        title_params.height = height / 10;

        // devideCount is the number of segments before the last one. With a storage root of
        // /storage/emulated/0, the split gives five parts ("", storage, emulated, 0, Download) and
        // devideCount is 4, so the breadcrumb starts at "Download".
        path = Environment.getExternalStorageDirectory().toString() + "/Download";
        files_list = new ArrayList<>();

        String[] devidedString = path.split("/");
        devideCount = devidedString.length - 1;
        oncall(path);


    }

    // Inflates the menu and stores it in menu, which the other methods use to show or hide items
    // as modes change.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.item_menu, menu);
        this.menu = menu;

        // Only the first call sets browse-mode visibility; later calls leave the items as the menu
        // resource defines them.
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


    // Routes each menu item to the matching action; the return value is always true.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.menuhistory) {
            history();
        } else if (id == R.id.menurename) {
            rename();
        } else if (id == R.id.menufavorate) {
            addfavorate();
        } else if (id == R.id.menuopenas) {
            openas();
        } else if (id == R.id.menusetringtone) {
            setRingtone();
        } else if (id == R.id.menusetwallpaper) {
            setWallpaper();
        } else if (id == R.id.menupaste) {
            copy_bool = true;
            new Copy().execute(path);

        } else if (id == R.id.menuview) {
            list_grid();
        } else if (id == R.id.menucut) {
            move_bool = true;
            copyTo();
        } else if (id == R.id.menucopy) {
            move_bool = false;
            copyTo();
        } else if (id == R.id.menunew) {
            newFile();
        } else if (id == R.id.menurefresh) {
            // Both lists are cleared before relisting, since oncall appends names to files_list.
            bean_list.clear();
            files_list.clear();
            oncall(path);
        } else if (id == R.id.menushare) {
            share();

        } else if (id == R.id.menuproperties) {

            properties();

        } else if (id == R.id.menusortby) {
            sortBy();

        }

        return true;
    }

    // Shows a dialog for choosing the target of a copy or move, starting from the list in
    // Utilities.external_memoryList. Each tap on a folder goes one level deeper and sets copyPath;
    // OK starts the Copy task with copyPath. With nothing selected it only shows a toast.
    private void copyTo() {
        if (del_files.size() > 0) {

            copy_bool = true;

            // Leaves selection mode in the main list; del_files and del_int_fil are kept, because
            // the Copy task reads them.
            refreshAdapter();

            // Resets the target: OK pressed before any folder is entered passes an empty path to
            // Copy.
            copyPath = "";
            entercount = 0;

            final Dialog dialog = new Dialog(context);
            // The no-title feature must be requested before setContentView, or the dialog window
            // rejects it.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);
            RelativeLayout lineardialog = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
            ViewGroup.LayoutParams dialogparams = lineardialog.getLayoutParams();
            // The dialog takes 1 / 1.2 of the width and 1 / 1.4 of the height: 900 x 1371 px on a
            // 1080 x 1920 screen.
            dialogparams.width = (int) (width / 1.2);
            dialogparams.height = (int) (height / 1.4);

            Button okButton = (Button) dialog.findViewById(R.id.click_ok);
            Button cancelButton = (Button) dialog.findViewById(R.id.click_cancel);
            Button backButton = (Button) dialog.findViewById(R.id.back);

            copyListView = (ListView) dialog.findViewById(R.id.listView1);

            TextView textView = (TextView) dialog.findViewById(R.id.titletext);

            if (move_bool) {

                textView.setText("Move To");

            } else {

                textView.setText("Copy To");

            }

            okButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    copy_bool = true;

                    dialog.cancel();
                    new Copy().execute(copyPath);
                }
            });

            // Cancelling also drops the selection, so a later paste has nothing to copy.
            cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    del_int_fil.clear();
                    del_files.clear();
                }
            });

            // Goes up one level within the dialog, or closes it when no level has been entered.
            // After entering one folder X (entercount 1), back lists the subfolders of X's parent
            // and sets copyPath to that parent; a second back closes the dialog.
            backButton.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    if (entercount != 0) {

                        entercount--;
                        File file = new File(copyPath);
                        File file1 = new File(file.getParent());
                        File[] listf = file1.listFiles();
                        copyPath = file1.getAbsolutePath();
                        // Folders first; only folders are kept below anyway, so only the relative
                        // order among them matters.
                        Arrays.sort(listf, new Comparator<File>() {

                            @Override
                            public int compare(File f1, File f2) {
                                return f1.isDirectory() == f2.isDirectory() ? 0 : (f1.isDirectory() && !f2.isDirectory()) ? -1 : 1;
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

            DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(adaper);

            dialog.show();

        } else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
        }
    }

    // Ends selection mode for the menu route to copy and move. It shows only refresh and view in
    // the menu, rebuilds array_check to exactly one false per row, and redraws the active view.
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

        check_bool = false;
        array_check.clear();
        for (int t = 0; t < files_list.size(); t++) {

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

    // Asks whether to create a text file or a folder, then hands off to new_file or new_folder.
    void newFile() {
        final CharSequence[] se1 = {"Text File", "Folder"};
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setItems(se1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                if (se1[arg1].equals("Text File")) {
                    new_file();

                } else {
                    new_folder();
                }

            }
        });

        builder1.show();
    }

    // Menu counterpart of the copy button: it shows Paste in both the menu and the toolbar, keeps
    // the selection and sets move_bool false.
    void copy() {
        if (del_files.size() == 0) {

            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_LONG).show();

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

            move_bool = false;
            check_bool = false;

            paste.setVisibility(View.VISIBLE);
            copy.setVisibility(View.GONE);
            cut.setVisibility(View.GONE);

            delete.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            rename.setVisibility(View.GONE);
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

    // Shows the same properties dialog as the chooser's version. It also puts the menu back in
    // browse mode and, right after showing the dialog, clears the selection and redraws the list.
    @SuppressLint("NewApi")
    public void properties() {

        try {

            if (del_files.size() != 0) {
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

                // A single entry gets the detailed layout; two or more get the summary layout with
                // combined totals.
                if (del_files.size() == 1) {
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

                    File f = new File(del_files.get(0));

                    propFname.setText("" + f.getName());

                    SpannableString underlinedParent = new SpannableString("" + f.getParent());
                    underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);

                    propPath.setText(underlinedParent);

                    Date date = new Date(f.lastModified());
                    String retrive_date = DateFormat.getDateTimeInstance().format(date);

                    propModified.setText("" + retrive_date);

                    if (f.isDirectory()) {

                        // The shared counters are zeroed before the walk, since findItems only
                        // adds to them.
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

                        Bitmap ThumbImage;
                        Bitmap curThumb;
                        String getFileName = f.getName().toLowerCase();

                        if (getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg") || getFileName.endsWith(".png")) {
                            try {

                                ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
                                propIcon.setImageBitmap(ThumbImage);

                            } catch (Exception e) {
                            }
                        } else if (getFileName.endsWith(".mp3") || getFileName.endsWith(".amr") || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg")) {

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            BitmapFactory.Options options;

                            Bitmap bitmap;
                            options = new BitmapFactory.Options();

                            retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
                            byte[] bite = retriever.getEmbeddedPicture();
                            if (bite != null) {
                                bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);

                                propIcon.setImageBitmap(bitmap);
                            } else {
                                propIcon.setImageResource((R.drawable.audio1));
                            }
                        } else if (getFileName.endsWith(".mp4") || getFileName.endsWith(".mkv") || getFileName.endsWith(".3gp") || getFileName.endsWith(".avi")) {
                            curThumb = ThumbnailUtils.createVideoThumbnail(f.toString(), MediaStore.Images.Thumbnails.MICRO_KIND);
                            propIcon.setImageBitmap(curThumb);
                        } else if (getFileName.endsWith(".apk")) {

                            try {

                                PackageManager pm = getPackageManager();
                                PackageInfo pi = pm.getPackageArchiveInfo(f.toString(), 0);

                                pi.applicationInfo.sourceDir = getFileName;
                                pi.applicationInfo.publicSourceDir = getFileName;

                                propIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));

                            } catch (Exception e) {

                                propIcon.setImageResource(R.drawable.ic_launcher);

                            }
                        } else {
                            propIcon.setImageResource(R.drawable.unknownfile);

                        }

                        long fileLength = f.length();
                        Log.e("", "" + fileLength);
                        float memory = formatSize(fileLength);

                        propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + this.unit);

                    }

                    propPathCopy.setOnClickListener(new OnClickListener() {

                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View arg0) {

                            android.content.ClipboardManager myClipboad = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the captured File, not a del_files lookup, because del_files
                            // is cleared before the user can press the button. "" + f gives the
                            // full path.
                            ClipData clipData = ClipData.newPlainText("", "" + f);
                            myClipboad.setPrimaryClip(clipData);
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
                    android.view.ViewGroup.LayoutParams multiParams = multple_files.getLayoutParams();
                    multiParams.width = width / 8;
                    multiParams.height = width / 8;

                    File f = new File(del_files.get(0));

                    promPath.setText("" + f.getParent());

                    folders = 0;
                    files = 0;
                    fileSize = 0;

                    // Same totals as the chooser's version. Each folder adds only what lies
                    // beneath it, and each file adds one to files and its length to fileSize.
                    for (int t = 0; t < del_files.size(); t++) {

                        File ff = new File(del_files.get(t));

                        if (ff.isDirectory()) {

                            findItems(ff);

                        } else {

                            files += 1;

                            fileSize += ff.length();

                        }

                    }

                    promContains.setText(files + " Files , " + folders + " Folders");

                    float memory = formatSize(fileSize);
                    promSize.setText(new DecimalFormat("##.##").format(memory) + " " + unit);

                    promCopy.setOnClickListener(new OnClickListener() {

                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View v) {

                            android.content.ClipboardManager myClipboad = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the parent folder of the first selected entry, again through
                            // the captured f.
                            ClipData clipData = ClipData.newPlainText("", "" + f.getParent());
                            myClipboad.setPrimaryClip(clipData);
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

                dialog.show();

                // Dialog.show does not block, so the selection is cleared while the dialog is
                // still on screen.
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
                }

            } else {

                Toast.makeText(getApplicationContext(), "No files selected", 1000).show();

            }

        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();

        }

    }

    // Depth-first walk that counts subfolders and files into the shared fields and adds up file
    // lengths. A folder that cannot be listed throws, and properties() catches it.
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

    // Scales a byte count by 1024 up to GB and leaves the matching unit in unit, which callers
    // read right after the call. 1,536 gives 1.5 with "KB"; 5,242,880 gives 5.0 with "MB". Values
    // under 1024 come back unscaled.
    public float formatSize(long size) {
        unit = "B";
        float flo = size;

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

    // Saves every selected path through FavarateDB.insert, then puts the menu and toolbar back in
    // browse mode and clears the selection.
    private void addfavorate() {
        if (del_files.size() == 0) {

            Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();

        } else {

            move_bool = true;
            check_bool = false;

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

            FavarateDB favarateDB = new FavarateDB(this);
            favarateDB.insert(del_files);

            for (int i = 0; i < array_check.size(); i++) {

                array_check.set(i, false);

            }

            del_files.clear();
            del_int_fil.clear();

        }

    }

    // Broadcasts a media-scanner request for one file, so media listings pick up the created,
    // copied or deleted entry.
    public void update(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    // Broadcasts the scanner-finished action with the given folder as data.
    public void folderUpdate(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    // Recursive search helper. It appends every entry below file whose name contains s as a row to
    // files_list and bean_list, and descends into every subfolder, matched or not. The match is
    // case-sensitive.
    public void dir(File file, CharSequence s) {

        File[] fil = file.listFiles();

        // A folder that cannot be listed gives null and is skipped.
        if (fil == null) {
            return;
        }

        for (int i = 0; i < fil.length; i++) {

            // The try sits inside the loop, so an entry that throws is skipped without ending the
            // scan of its siblings.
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

    // Lets the user choose list or grid and commits the choice. Both views already share the
    // adapter that oncall set, so changing visibility is enough; x is the mode before the change
    // and picks which view is redrawn.
    @SuppressLint("NewApi")
    void list_grid() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence cr[] = {"list", "grid"};
        builder.setItems(cr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // == works here because the array elements and the literals tested are the same
                // interned constants.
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

    // Creates a text file in two steps: one dialog takes the content, a second takes the name.
    // Empty content or an empty name keeps the current dialog open with a toast. An existing name
    // is refused. On success a row is appended and the media scanner is told.
    void new_file() {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.text_file);
        dialog.setTitle("Your content");
        Enter_text = (EditText) dialog.findViewById(R.id.editText1);
        enter_cancel = (Button) dialog.findViewById(R.id.enter_cancel);
        enter_ok = (Button) dialog.findViewById(R.id.enter_ok);

        enter_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                matter = Enter_text.getText().toString();
                if (matter.trim().equals("")) {

                    Toast.makeText(getApplicationContext(), "Enter somethig", 1500).show();

                } else {

                    dialog.dismiss();

                    final Dialog dialog22 = new Dialog(DownloadsActivity.this);
                    dialog22.setTitle("File name as");
                    dialog22.setContentView(R.layout.save_file);
                    save_text = (EditText) dialog22.findViewById(R.id.saveeditText1);
                    save_cancel = (Button) dialog22.findViewById(R.id.cancel);
                    save_ok = (Button) dialog22.findViewById(R.id.ok);

                    save_ok.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            filename = save_text.getText().toString();

                            if (!filename.trim().equals("")) {

                                // ".txt" is always appended, so typing "notes" creates "notes.txt"
                                // in path, and "notes.txt" becomes "notes.txt.txt".
                                filename = filename + ".txt";

                                File newFile = new File(path, filename);

                                // An existing file is never overwritten; the same toast covers
                                // this case and a write failure.
                                if (!newFile.exists()) {

                                    try {

                                        FileWriter writer = new FileWriter(newFile);
                                        writer.write(matter);
                                        writer.flush();
                                        writer.close();

                                        files_list.add(newFile.getName());
                                        Bean b = new Bean();
                                        b.setFileName(newFile.toString());
                                        bean_list.add(b);
                                        // The per-row lists grow with the new row, so the appended
                                        // position has a checked flag and an audio flag.
                                        array_check.add(false);
                                        audio_get_bool.add(false);

                                        adapter.notifyDataSetChanged();
                                        if (preferences.getInt("item_type", 1) == 1) {

                                            listView.invalidateViews();

                                        } else {

                                            gridView.invalidateViews();

                                        }

                                        dialog22.dismiss();
                                        update(newFile);

                                        Toast.makeText(getApplicationContext(), "File created successfully", 1000).show();

                                    } catch (IOException e) {

                                        Toast.makeText(getApplicationContext(), "File may exist or cannot be created", 1000).show();
                                        e.printStackTrace();

                                    }

                                } else {

                                    Toast.makeText(getApplicationContext(), "File may exist or cannot be created", 1000).show();

                                }

                            } else {

                                Toast.makeText(getApplicationContext(), "file name should not be empty", 1500).show();
                            }
                        }
                    });

                    save_cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            dialog22.dismiss();

                        }
                    });

                    dialog22.show();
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

    // Creates a folder in path from the trimmed name and appends its row on success. The row is
    // added at the end of the list, out of sort order, until the next listing.
    void new_folder() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("New");
        dialog.setContentView(R.layout.new_folder);
        final EditText editText = (EditText) dialog.findViewById(R.id.editText1);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (editText.getText().toString().trim().equals("")) {

                    Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();

                } else {

                    String f_name = editText.getText().toString().trim();
                    File file = new File(path + "/" + f_name);

                    // An existing name, or a folder that cannot be made, is reported.
                    if (!file.mkdir()) {

                        Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", 1000).show();

                    } else {

                        update(file);
                        Toast.makeText(getApplicationContext(), "Folder created successfully", 1000).show();

                        files_list.add(file.getName());
                        Bean b = new Bean();
                        b.setFileName(file.toString());
                        bean_list.add(b);
                        array_check.add(false);
                        audio_get_bool.add(false);

                        adapter.notifyDataSetChanged();
                        if (preferences.getInt("item_type", 1) == 1) {

                            listView.invalidateViews();

                        } else {

                            gridView.invalidateViews();

                        }
                    }
                }
                // This runs after either branch, so the dialog closes even when the name was empty
                // and only the toast explains why.
                dialog.dismiss();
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

    // Stores the chosen order in "sortby" as 1, 2 or 3, stops pending image loads and relists the
    // folder. oncall reads the stored value.
    void sortBy() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence cr[] = {"By Files", "Size By Assending", "Size By Desending"};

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

                // Stopping the loader drops queued thumbnail requests for rows that are about to
                // be replaced.
                imageLoader.stop();

                bean_list.clear();
                files_list.clear();
                check_bool = false;

                oncall(path);

            }
        });

        builder.show();

    }

    // Copies file into the folder dir. For a folder source, its children are copied into dir (dir
    // must already exist) and subfolders are recreated and recursed into. For a file source, it is
    // written into dir under the same name. It runs on the background thread; text views change
    // only through runOnUiThread, and progress is computed per file.
    private void copy(File file, File dir) throws IOException {

        if (file.isDirectory()) {

            final File[] list_my = file.listFiles();

            for (int i = 0; i < list_my.length; i++) {

                final int tempIndex = i;
                // The byte count restarts for each child, so the percentage is per file, not per
                // folder.
                calculate = 0;
                final File destFile;

                if (!list_my[i].isDirectory()) {

                    copy_fileSize = list_my[i].length();
                    // Integer division: a 50,000-byte file gives a step of 500, and after 25 reads
                    // of 1,024 bytes (25,600 bytes) the bar shows 51.
                    copy_fileSize1percent = copy_fileSize / 100;

                    InputStream input = new FileInputStream(list_my[i]);

                    // The target keeps the source's name inside dir; an existing file of that name
                    // is overwritten by FileOutputStream.
                    destFile = new File(dir.toString() + "/" + list_my[i].getName());
                    Log.e("", "" + destFile.toString());

                    OutputStream output = null;
                    try {
                    output = new FileOutputStream(destFile);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            from.setText("" + list_my[tempIndex].toString());
                            to.setText("" + destFile.getParent().toString());

                        }
                    });
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];

                    int len;

                    // read returns -1 at end of file, and the > 0 test stops the loop; each chunk
                    // of up to 1 KB is written as read.
                    while ((len = input.read(buf)) > 0) {

                        calculate += len;
                        // files under 100 bytes have no 1 % step
                        final long temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;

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
                        input.close();
                        if (output != null) {
                            output.close();
                        }
                    }

                } else {
                    // The subfolder is created under dir before the recursive call, because the
                    // recursion writes into it and does not create it.
                    String str = dir.toString() + "/" + list_my[i].getName();
                    Log.e("", "" + str);
                    File ff = new File(str);
                    ff.mkdir();
                    update(ff);
                    copy(list_my[i], ff);
                }
            }
        } else {
            // A failure on a single file is logged and passed on to doInBackground, whose catch
            // lets the paste loop go on with the next entry.
            try {

                // The single-file branch shares the byte and step fields with the folder branch
                // and with doInBackground, which resets them before each entry.
                copy_fileSize = file.length();
                copy_fileSize1percent = copy_fileSize / 100;

                InputStream input = new FileInputStream(file);

                final File destFile = new File(dir.toString() + "/" + file.getName());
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
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];

                int len;

                while ((len = input.read(buf)) > 0) {

                    calculate += len;
                    // files under 100 bytes have no 1 % step
                    final long temp_perc = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;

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
                // The original exception is wrapped as the cause, so the stack trace printed by
                // doInBackground shows what failed.
                throw new IOException(ee);
            }

        }
    }

    // Deletes depth-first, so each folder is emptied before its own delete is attempted, and each
    // removed entry is reported to the media scanner.
    public void delete(File file_dir) {
        if (file_dir.isDirectory()) {
            for (File fl : file_dir.listFiles()) {
                delete(fl);
            }
        }
        file_dir.delete();
        update(file_dir);
    }

    // Lists one folder into the view. It records the path in history, rebuilds the breadcrumb,
    // sorts the entries, appends the visible ones to files_list and a new bean_list, and binds a
    // fresh Adapter to both views. files_list is appended to, not replaced, so callers clear it
    // first.
    @SuppressLint({"NewApi", "DefaultLocale"})
    public void oncall(String path) {

        // Every folder shown, including relists after a paste or a sort, adds a history entry.
        controller.insert(path);
        if (audio_thumbNails != null) {
            audio_thumbNails.clear();
        }
        OnScroll(path);

        File f = new File(path);

        // listFiles returns null when path is not a listable folder, and the sort below then
        // throws; click and back handlers that call oncall catch this.
        File[] files = f.listFiles();

        // Natural File order compares the path strings, so entries start in name order. On
        // Unix-like systems such as Android this comparison is case-sensitive, so "Zip" comes
        // before "apple".
        Arrays.sort(files, 0, files.length);
        Arrays.sort(files, 0, files.length);

        // "sortby" 1 keeps name order with folders first. Value 2 orders by size, smallest first;
        // value 3 by size, largest first.
        if (preferences.getInt("sortby", 1) == 1) {

            Arrays.sort(files, new Comparator<File>() {

                @Override
                public int compare(File f1, File f2) {
                    return f1.isDirectory() == f2.isDirectory() ? 0 : (f1.isDirectory() && !f2.isDirectory()) ? -1 : 1;
                }
            });

        } else if (preferences.getInt("sortby", 0) == 2) {

            Arrays.sort(files, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {

                    // Smallest first: the smaller length() sorts earlier.
                    return o1.length() < o2.length() ? -1 : (o1.length() > o2.length()) ? 1 : 0;
                }
            });

        } else if (preferences.getInt("sortby", 0) == 3) {

            Arrays.sort(files, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {

                    // The reversed comparison puts the largest first: lengths 10 and 500 give 500,
                    // 10. Folders report the length of the folder entry itself, not of their
                    // contents.
                    return o1.length() < o2.length() ? 1 : o1.length() > o2.length() ? -1 : 0;
                }
            });

        }

        // Arrays.sort on objects is stable, so this last folders-first pass keeps whatever name or
        // size order the earlier sorts left inside each group. With sortby 3, folders "b" (larger)
        // and "a" (smaller) and file "c" end up as b, a, c.
        Arrays.sort(files, new Comparator<File>() {

            @Override
            public int compare(File f1, File f2) {
                return f1.isDirectory() == f2.isDirectory() ? 0 : (f1.isDirectory() && !f2.isDirectory()) ? -1 : 1;
            }
        });

        // For an empty folder both views are hidden and the text shown, but an adapter is still
        // bound over the empty files_list, so a file or folder created afterwards has an adapter
        // to notify. bean_list is not replaced on this path.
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

            // A fresh list per listing; the previous Adapter's rows keep pointing at the old one
            // until the new adapter is set below.
            bean_list = new ArrayList<Bean>();

            for (int i = 0; i < files.length; i++) {

                // The two tests cannot both pass, so each entry is added at most once. With
                // "hidden" true, names such as ".nomedia" are skipped; with "hidden" false, every
                // entry is added.
                if (!files[i].getName().toString().startsWith(".") && preferences.getBoolean("hidden", false)) {
                    files_list.add(files[i].getName());
                    Bean b = new Bean();
                    b.setFileName(files[i].toString());
                    bean_list.add(b);
                }
                if(!preferences.getBoolean("hidden",false)) {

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

    // Fills and shows the history dialog with at most twenty paths: the last twenty that
    // controller.read returns, last first. With 25 stored paths it shows entries 24 down to 5.
    @SuppressLint("NewApi")
    private void history() {
        int histCount = 0;
        histdialog = new Dialog(this);
        histdialog.setTitle("Previous History");
        histdialog.setContentView(R.layout.history_layout);
        dialog_list = (ListView) histdialog.findViewById(R.id.dialog_listView);
        hist_ArrayList.clear();
        ArrayList<String> beanL = controller.read();
        for (int t = beanL.size() - 1; t >= 0; t--) {

            histCount = histCount + 1;

            if (histCount <= 20) {

                hist_ArrayList.add(beanL.get(t));

            }

        }

        HistAdapter histAdapter = new HistAdapter();
        dialog_list.setAdapter(histAdapter);

        Button hist_clear = (Button) histdialog.findViewById(R.id.hist_clear);
        hist_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the stored history and then reads it back, so the list shows whatever the
                // table still holds.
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

    // Lists hist_ArrayList in the history dialog. Each row gets an icon by extension and a click
    // handler that opens the entry. A folder is listed in the main view; a file is opened with
    // ACTION_VIEW and a MIME type chosen by its lowercased extension. A path that no longer exists
    // closes the dialog with a toast.
    public class HistAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        TextView hist_path;
        ImageView hist_image;
        Context context = DownloadsActivity.this;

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
            Initilize mViewHolder;

            if (view == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The holder's constructor ignores its arguments; the fields are set right after
                // inflation.
                mViewHolder = new Initilize(view, 0);

                view = inflater.inflate(R.layout.history_customise, arg2, false);
                mViewHolder.hist_image = (ImageView) view.findViewById(R.id.hist_icon);

                mViewHolder.hist_path = (TextView) view.findViewById(R.id.hist_path);

                view.setTag(mViewHolder);
            } else {
                mViewHolder = (Initilize) view.getTag();
            }
            try {
                Log.e("", "" + hist_ArrayList.size());

                File f = new File(hist_ArrayList.get(position));
                if (f.isDirectory()) {

                    mViewHolder.hist_image.setImageResource(R.drawable.foldericon1);

                } else {

                    String file_name = hist_ArrayList.get(position);
                    // Icons here test the path as stored, in its original case, while the click
                    // handler below lowercases it, so "IMG.JPG" gets the unknown icon but still
                    // opens as an image.
                    if (file_name.endsWith(".jpeg") || file_name.endsWith(".jpg") || file_name.endsWith(".png") || file_name.endsWith(".gif") || file_name.endsWith(".bmp")) {

                        mViewHolder.hist_image.setImageResource(R.drawable.imageicon);

                    } else if (file_name.endsWith(".mp3") || file_name.endsWith(".amr") || file_name.endsWith(".wav") || file_name.endsWith(".ogg")) {

                        mViewHolder.hist_image.setImageResource(R.drawable.audio1);

                    } else if (file_name.endsWith(".mp4") || file_name.endsWith(".mkv") || file_name.endsWith(".3gp") || file_name.endsWith(".avi")
                            || file_name.endsWith(".flv")) {

                        mViewHolder.hist_image.setImageResource(R.drawable.videoicon);

                    } else if (file_name.endsWith(".apk")) {

                        mViewHolder.hist_image.setImageResource(R.drawable.app);

                    } else if (file_name.endsWith(".txt") || file_name.endsWith(".pdf") || file_name.endsWith(".doc") || file_name.endsWith(".docx")) {

                        if (file_name.endsWith(".pdf")) {
                            mViewHolder.hist_image.setImageResource(R.drawable.pdf);
                        } else {
                            mViewHolder.hist_image.setImageResource(R.drawable.text);
                        }

                    } else if (file_name.endsWith(".apk")) {

                        mViewHolder.hist_image.setImageResource(R.drawable.app);

                    } else {
                        mViewHolder.hist_image.setImageResource(R.drawable.unknownfile);
                    }
                }

                mViewHolder.hist_path.setText("" + hist_ArrayList.get(position));

                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Existence is checked when the row is tapped, not when the list was
                        // built, so paths removed since then lead to the toast.
                        if (new File(hist_ArrayList.get(position)).exists()) {

                            histdialog.dismiss();

                            String file_name = hist_ArrayList.get(position).toLowerCase();

                            // A folder replaces the main listing and becomes the current path.
                            if (new File(hist_ArrayList.get(position)).isDirectory()) {

                                files_list.clear();
                                bean_list.clear();
                                path = hist_ArrayList.get(position);
                                oncall(hist_ArrayList.get(position));

                            } else {
                                // Opening a file from history records it again, so it moves to the
                                // end of what read returns.
                                controller.insert(hist_ArrayList.get(position));
                                if (file_name.endsWith(".jpeg") || file_name.endsWith(".jpg") || file_name.endsWith(".png") || file_name.endsWith(".gif") || file_name.endsWith(".bmp")) {

                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(hist_ArrayList.get(position))), "image/*");
                                    startActivity(intent);

                                } else if (file_name.endsWith(".mp3") || file_name.endsWith(".amr") || file_name.endsWith(".wav") || file_name.endsWith(".ogg")) {

                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    File file = new File(hist_ArrayList.get(position));
                                    intent.setDataAndType(Uri.fromFile(file), "audio/*");
                                    startActivity(intent);

                                } else if (file_name.endsWith(".mp4") || file_name.endsWith(".mkv") || file_name.endsWith(".3gp") || file_name.endsWith(".avi")
                                        || file_name.endsWith(".flv")) {

                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    File file = new File(hist_ArrayList.get(position));
                                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                                    startActivity(intent);
                                } else if (file_name.endsWith(".txt") || file_name.endsWith(".pdf") || file_name.endsWith(".doc") || file_name.endsWith(".docx")) {

                                    if (file_name.endsWith(".pdf")) {

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(new File(hist_ArrayList.get(position))), "application/pdf");
                                        startActivity(intent);

                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        String string = (hist_ArrayList.get(position));
                                        Uri uri = Uri.fromFile(new File(string));
                                        intent.setDataAndType(uri, "text/*");
                                        startActivity(intent);
                                    }

                                } else if (file_name.endsWith(".apk")) {

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(hist_ArrayList.get(position))), "application/vnd.android.package-archive");
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    File file = new File(hist_ArrayList.get(position));
                                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                                    startActivity(intent);
                                }
                            }

                        } else {

                            histdialog.dismiss();
                            Toast.makeText(getApplicationContext(), "File or directory does not exist", 1000).show();
                        }
                    }
                });
            } catch (Exception e) {

            }

            return view;
        }

    }

    public void share() {

        if (del_files.size() != 0) {
            titletv.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // The subject extra carries the ArrayList of path strings itself.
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

            }

        } else {

            Toast.makeText(getApplicationContext(), "No files selected", 1000).show();

        }
    }

    // Renames the single selected entry in place. Zero or several selections only show a toast.
    // The new name is tried in the same parent folder, and the row's name, Bean and tick are
    // updated at its recorded position.
    public void rename() {

        if (del_files.size() == 0) {

            Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();

        } else if (del_files.size() > 1) {

            Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", 1000).show();

        } else {
            titletv.setVisibility(View.VISIBLE);
            final Dialog renameDialog = new Dialog(this);
            renameDialog.setTitle("Rename File");
            renameDialog.setContentView(R.layout.rename_layout);
            final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);

            renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            File selectedFile = new File(del_files.get(0));
            renameEdit.setText("" + selectedFile.getName());

            // The text before the last dot is preselected so typing replaces only the base name:
            // "song.mp3" selects "song". A name starting with a dot, like ".nomedia" (dot at 0),
            // or one with no dot gets the whole name selected.
            int dotIndex = selectedFile.getName().lastIndexOf(".");

            if (dotIndex != 0 && dotIndex != -1) {

                // The end expression reduces to dotIndex.
                renameEdit.setSelection(0, selectedFile.getName().length() - (selectedFile.getName().length() - dotIndex));

            } else {

                renameEdit.setSelection(0, selectedFile.getName().length());

            }

            Button rename_Cancel, rename_Ok;

            rename_Cancel = (Button) renameDialog.findViewById(R.id.rename_cancel);
            rename_Ok = (Button) renameDialog.findViewById(R.id.rename_ok);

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

                        Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();

                    } else {

                        String string = renameEdit.getText().toString().trim();

                        // Only the name changes; the target is built inside the source's own
                        // parent, so a rename never moves the entry to another folder.
                        File from = new File(del_files.get(0));
                        String toFileString = from.getParent();
                        toFileString = toFileString + "/" + string;
                        File to = new File(toFileString);

                        // an existing file of that name is kept; a change of case alone still renames
                        if ((!to.exists() || string.equalsIgnoreCase(from.getName())) && from.renameTo(to)) {

                            Toast.makeText(getApplicationContext(), "Rename successfully", 1000).show();

                            Bean b = new Bean();
                            b.setFileName(toFileString);

                            // The row position comes from del_int_fil, which holds exactly one
                            // entry here since del_files had size 1.
                            array_check.set(del_int_fil.get(0), false);
                            bean_list.set(del_int_fil.get(0), b);

                            files_list.set(del_int_fil.get(0), to.getName());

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

                            Toast.makeText(getApplicationContext(), "Rename failed", 1000).show();

                        }

                    }

                }
            });

            renameDialog.show();

        }

    }

    // Offers the first selected entry as ringtone, alarm or notification sound. Only names ending
    // in .mp3, .amr or .wav are accepted; others, .ogg included, get the toast.
    public void setRingtone() {

        // The condition reduces to an empty selection, since size 0 already satisfies the second
        // test.
        if (del_files.size() == 0 && del_files.size() <= 1) {

            Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", 1000).show();

        } else {

            titletv.setVisibility(View.VISIBLE);

            if (del_files.get(0).toLowerCase().endsWith(".mp3") || del_files.get(0).toLowerCase().endsWith(".amr") || del_files.get(0).toLowerCase().endsWith(".wav")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);

                final CharSequence[] sequence = {"Set Ringtone", "Set alarm", "Set Notification"};

                final RingtoneManager rm = new RingtoneManager(DownloadsActivity.this);

                final Uri ringTone = Uri.fromFile(new File(del_files.get(0)));

                builder.setItems(sequence, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (sequence[which].equals("Set Ringtone")) {

                            rm.setActualDefaultRingtoneUri(DownloadsActivity.this, RingtoneManager.TYPE_RINGTONE, ringTone);

                        } else if (sequence[which].equals("Set alarm")) {

                            rm.setActualDefaultRingtoneUri(DownloadsActivity.this, RingtoneManager.TYPE_ALARM, ringTone);

                        } else if (sequence[which].equals("Set Notification")) {

                            rm.setActualDefaultRingtoneUri(DownloadsActivity.this, RingtoneManager.TYPE_NOTIFICATION, ringTone);

                        }
                    }
                });
                builder.show();

            } else {

                Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", 1000).show();
            }
        }

    }

    // Hands the first selected entry to a "Set as:" chooser through ACTION_ATTACH_DATA when it is
    // a .jpg or .jpeg that still exists. Other types get a toast; a missing file gets no response.
    public void setWallpaper() {

        // As in setRingtone, this test is true only for an empty selection.
        if (del_files.size() == 0 && del_files.size() <= 1) {

            Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();

        } else {

            if (del_files.get(0).toLowerCase().endsWith(".jpeg") || del_files.get(0).toLowerCase().endsWith(".jpg")) {

                File wallpaper = new File(del_files.get(0));
                titletv.setVisibility(View.VISIBLE);
                if (wallpaper.exists()) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(new File(del_files.get(0))), "image/*");
                    intent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(intent, "Set as:"));

                }

            } else {

                Toast.makeText(getApplicationContext(), "Select an image to set a wallpaper", 1000).show();

            }

        }

    }

    public void openas() {
        if (del_files.size() == 0 && del_files.size() <= 1) {

            Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();

        } else {
            titletv.setVisibility(View.VISIBLE);

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(del_files.get(0))), "*/*");
            startActivity(intent);

        }
    }

    // Back acts by mode. In selection mode it only ends the selection. In search mode it steps
    // back through folders opened from the results. Otherwise it goes to the parent folder, or
    // leaves the activity at the top.
    @SuppressLint("ShowToast")
    @Override
    public void onBackPressed() {

        // Leaving selection also hides list_dialog, unlike check_X, which shows it.
        if (check_bool) {
            check_bool = false;
            titletv.setVisibility(View.VISIBLE);
            cut.setVisibility(View.GONE);
            copy.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            check_X.setVisibility(View.GONE);
            paste.setVisibility(View.GONE);
            list_dialog.setVisibility(View.GONE);
            rename.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            history.setVisibility(View.VISIBLE);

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

                // search_count grows by one per folder opened from the results and starts at 0.
                // Back from a folder one level in brings it to 0 and restores the saved results.
                // Back from the results brings it to -1 and relists searchPath. Deeper levels go
                // to the parent folder.
                if (search_bool) {

                    search_count = search_count - 1;

                    if (search_count == 0) {

                        titletv.setVisibility(View.VISIBLE);
                        searchEdit.setVisibility(View.GONE);
                        search.setVisibility(View.VISIBLE);

                        files_list.clear();
                        bean_list.clear();

                        files_list.addAll(backSearchFiles);
                        bean_list.addAll(backSearchBean);

                        Log.e("bean", "" + bean_list.size());
                        Log.e("files", "" + files_list.size());

                        if (preferences.getInt("item_type", 1) == 1) {

                            adapter = new Adapter(DownloadsActivity.this, files_list, image);
                            gridView.setAdapter(adapter);
                            listView.setAdapter(adapter);

                        } else if (preferences.getInt("item_type", 0) == 2) {

                            adapter = new Adapter(DownloadsActivity.this, files_list, image);

                            listView.setAdapter(adapter);
                            gridView.setAdapter(adapter);

                        }

                    } else if (search_count == -1) {

                        // Back from the results list itself ends search and returns to the folder
                        // where it began.
                        files_list.clear();
                        bean_list.clear();

                        search_bool = false;

                        oncall(searchPath);
                        path = searchPath;

                    } else {

                        // Deeper than one level below the results, back goes to the parent folder.
                        files_list.clear();
                        bean_list.clear();
                        File f = new File(path);
                        rootpath = f.getParent();
                        path = rootpath;
                        oncall(rootpath);

                    }

                } else if (preferences.getBoolean("boolpath", false)) {

                    // With "boolpath" set, the user can browse up to "/", and at "/" two back
                    // presses are needed to exit.
                    if (path.equals("/")) {

                        // count reaches 2 only if the second press comes before the handler resets
                        // it: presses 1 and 2 within 3 s exit, while a second press after 3 s
                        // starts again at 1.
                        count += 1;

                        rootpath = path;

                        if (count == 2) {

                            imageLoader.clearMemoryCache();
                            imageLoader.clearDiskCache();
                            imageLoader.stop();
                            finish();

                        } else {

                            Toast.makeText(getApplicationContext(), "Press again to exit", 750).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    count = 0;

                                }
                            }, 3000);
                        }

                    } else {
                        // Pending thumbnail loads are stopped before the rows they target are
                        // cleared.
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

                    // Without "boolpath", back from a folder directly under the storage root
                    // exits. From .../0/Download, for example, the parent equals the root and the
                    // activity finishes, clearing both image caches first.
                    File parent = new File(path);
                    rootpath = parent.getParent();

                    String myPath = Environment.getExternalStorageDirectory().toString();

                    if (myPath.equals(rootpath) && !preferences.getBoolean("boolpath", false)) {

                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiskCache();
                        imageLoader.stop();
                        finish();

                    } else {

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

            } catch (Exception e) {
            }

        }
    }

    // Rebuilds the breadcrumb for path. Segments before devideCount only extend the running path;
    // each later segment gets a button whose click lists the path up to and including it. With
    // devideCount 4 and path /storage/emulated/0/Download/Music, buttons "Download" and "Music"
    // are added, opening .../Download and .../Download/Music.
    private void OnScroll(String path) {
        String[] paths = path.split("/");
        scrollLinear.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // paths[0] is the empty text before the leading slash, so adding "/" + segment rebuilds an
        // absolute path.
        String thisPath = paths[0];
        for (int i = 1; i < paths.length; i++) {
            if (i < devideCount) {
                thisPath = thisPath + "/" + paths[i];
            } else {
                Log.e("", "" + paths[i]);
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
    }

    // Lists clickPath when its breadcrumb entry is tapped. If selection mode was on, it first ends
    // it and puts the menu and toolbar back in browse mode. bean_list is not cleared because
    // oncall replaces it.
    private void pathClick(View v, final String clickPath) {
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "" + clickPath, 800).show();
                if (check_bool) {
                    for (int i = 0; i < array_check.size(); i++) {
                        array_check.set(i, false);
                    }
                    titletv.setVisibility(View.VISIBLE);
                    check_bool = false;
                    cut.setVisibility(View.GONE);
                    copy.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    check_X.setVisibility(View.GONE);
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
                path = clickPath;
                oncall(clickPath);
            }
        });
    }

    // Binds rows from files_list and bean_list into the list or grid layout chosen by item_type.
    // It draws ticks from array_check, picks icons by extension, keeps the toolbar buttons in step
    // with check_bool, and handles taps and long presses that select, open or enter entries.
    public class Adapter extends BaseAdapter {
        LayoutInflater inflater = null;
        int image, position;
        ArrayList<String> files_list_con;

        Context context;

        /**
         * Every construction shown passes the activity's files_list, so files_list_con and the
         * outer files_list are one list.
         */
        public Adapter(DownloadsActivity filesget, ArrayList<String> files_list1, int image) {
            this.image = image;
            this.files_list_con = files_list1;
            this.context = filesget;

            // Cached artwork is dropped because positions now refer to new rows; audio_get_bool is
            // only appended to, so old true flags can remain at low positions, guarded by the size
            // and null checks in getView.
            audio_thumbNails.clear();
            for (int i = 0; i < files_list_con.size(); i++) {
                array_check.add(false);
                audio_get_bool.add(false);
            }

        }

        @Override
        public int getCount() {

            // The count reads the activity's files_list directly, so appends made elsewhere show
            // after notifyDataSetChanged.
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
        public View getView(final int position1, View view, ViewGroup arg2) {

            final int position;

            position = position1;

            final Initilize mViewHolder;

            if (view == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The holder's constructor ignores both arguments. The row layout is picked from
                // item_type at inflation time, and a recycled view keeps the layout it was
                // inflated with.
                mViewHolder = new Initilize(view, preferences.getInt("item_type", 1));
                if (preferences.getInt("item_type", 1) == 1) {
                    view = inflater.inflate(R.layout.custome_list, arg2, false);

                    mViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                } else if (preferences.getInt("item_type", 0) == 2) {

                    view = inflater.inflate(R.layout.custome_gridview, arg2, false);
                    mViewHolder.checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
                }
                mViewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.custome_list);

                mViewHolder.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
                mViewHolder.imageView = (ImageView) view.findViewById(R.id.imageView1);
                ViewGroup.LayoutParams ivParams = mViewHolder.imageView.getLayoutParams();
                // The icon is a sixth of the screen width: 180 px square on a 1080-pixel-wide
                // screen.
                ivParams.width = width / 6;
                ivParams.height = width / 6;

                if (preferences.getBoolean("applydarkToggle", false)) {
                    mViewHolder.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
                }
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (Initilize) view.getTag();
            }
            try {

                // Ticks come from array_check, not from the recycled view, so a reused view shows
                // the state of the row it now holds.
                mViewHolder.checkBox.setChecked(array_check.get(position));

                if (array_check.get(position)) {

                    mViewHolder.linearLayout.setBackgroundColor(Color.GRAY);

                } else {

                    mViewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);

                }

                // This second block decides the final colour: grey for a ticked row, otherwise
                // transparent over a background image or dark theme and white otherwise.
                if (array_check.get(position)) {

                    mViewHolder.linearLayout.setBackgroundColor(Color.GRAY);

                } else {
                    if (Utilities.backgroundBitmap != null || preferences.getBoolean("applydarkToggle", false)) {
                        mViewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        mViewHolder.linearLayout.setBackgroundColor(Color.WHITE);
                    }

                }

                final Bean b = bean_list.get(position);

                // Each bind sets the toolbar buttons to match check_bool, so the toolbar follows
                // selection mode whenever the list redraws. An empty folder binds no rows and
                // leaves the toolbar as it was.
                if (check_bool) {

                    copy.setVisibility(View.GONE);
                    check_X.setVisibility(View.VISIBLE);

                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);

                    search.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    rename.setVisibility(View.VISIBLE);
                    properties.setVisibility(View.VISIBLE);

                    if (preferences.getInt("item_type", 1) == 1) {

                        mViewHolder.checkBox.setVisibility(View.VISIBLE);

                    } else {

                        mViewHolder.checkBox.setVisibility(View.VISIBLE);
                    }

                } else {
                    copy.setVisibility(View.GONE);

                    // During search, the close button and search field stay visible so the user
                    // can leave search from the results.
                    if (!search_bool) {
                        check_X.setVisibility(View.GONE);
                        searchEdit.setVisibility(View.GONE);
                    }

                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    rename.setVisibility(View.GONE);
                    list_dialog.setVisibility(View.VISIBLE);
                    properties.setVisibility(View.GONE);

                    mViewHolder.checkBox.setVisibility(View.GONE);

                    if (preferences.getInt("item_type", 1) == 1 && mybool) {

                        mViewHolder.checkBox.setVisibility(View.GONE);

                    }
                    if (preferences.getInt("item_type", 0) == 2 && mybool) {

                        mViewHolder.checkBox.setVisibility(View.GONE);

                    }
                }

                // A direct tap on the checkbox adds or removes this row from the selection; the
                // checkbox has already flipped, so isChecked gives the new state.
                mViewHolder.checkBox.setOnClickListener(new OnClickListener() {

                    @SuppressLint("UseValueOf")
                    @Override
                    public void onClick(View arg0) {
                        boolean bb = mViewHolder.checkBox.isChecked();

                        array_check.set(position, bb);

                        if (bb) {

                            mViewHolder.linearLayout.setBackgroundColor(Color.GRAY);

                            Bean b = bean_list.get(position);
                            String del_path = b.getFileName();
                            del_files.add(del_path);

                            del_int_fil.add(position);

                        } else {

                            mViewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);

                            Bean b = bean_list.get(position);
                            String del_path = b.getFileName();

                            del_files.remove(del_path);
                            // Wrapping in Integer makes remove find the value, not treat it as an
                            // index: removing 5 from [2, 5] leaves [2], where remove(5) as an int
                            // would be out of range.
                            Integer io = new Integer(position);

                            del_int_fil.remove(io);

                        }
                    }
                });

                mViewHolder.file_name_tv.setText(files_list.get(position));

                // The lowercased name is used only for extension tests; opening and loading use
                // the full path as stored.
                final String myFile_Name = new File(b.getFileName()).getName().toLowerCase();
                final String getFileName = b.getFileName();


                if (new File(b.getFileName()).isDirectory()) {

                    mViewHolder.imageView.setImageResource(R.drawable.foldericon1);

                } else if (myFile_Name.endsWith(".jpg") || myFile_Name.endsWith(".jpeg") || myFile_Name.endsWith(".png")) {

                    try {
                        // All callbacks are empty, so the loader's own placeholder and failure
                        // drawables are all the user sees for problems.
                        imageLoader.displayImage("file:///" + b.getFileName(), mViewHolder.imageView, null, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        }, new ImageLoadingProgressListener() {

                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            }
                        });
                    } catch (Exception e) {

                    }

                } else if (myFile_Name.endsWith(".mp3") || myFile_Name.endsWith(".amr") || myFile_Name.endsWith(".wav") || myFile_Name.endsWith(".ogg")) {

                    try {

                        // Cached artwork is used only after a lookup has finished for this
                        // position. The guards keep a short cache or a leftover flag from indexing
                        // past the list.
                        if (audio_get_bool.get(position) && position < audio_thumbNails.size() && audio_thumbNails.get(position) != null) {

                            mViewHolder.imageView.setImageBitmap(audio_thumbNails.get(position));

                        } else {
                            try {

                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio1);
                                // The cache is padded with nulls so the position can be set: at
                                // position 3 with one cached entry, nulls go in at 1, 2 and 3,
                                // then 3 gets the default icon.
                                while (audio_thumbNails.size() <= position) {
                                    audio_thumbNails.add(null);
                                }
                                audio_thumbNails.set(position, bitmap);

                                if (imageLoader != null) {
                                    imageLoader.stop();
                                }

                                // getInstance returns the same singleton as imageLoader, so both
                                // fields refer to one loader; the stop above applies to it as
                                // well.
                                imageLoader2 = ImageLoader.getInstance();

                                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                                        .showImageForEmptyUri(R.drawable.audio1) // resource or drawable
                                        .showImageOnFail(R.drawable.audio1) // resource or drawable
                                        .showImageOnLoading(R.drawable.audio1) // resource or drawable
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .build();

                                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(DownloadsActivity.this)

                                        .defaultDisplayImageOptions(defaultOptions).memoryCacheSize(50 * 1024 * 1024)
                                        .diskCacheSize(50 * 1024 * 1024)
                                        .threadPoolSize(5)
                                        .writeDebugLogs()
                                        .build();
                                imageLoader2.init(config);

                                // An audio file does not decode as an image, so the real work
                                // happens in onLoadingFailed: it reads the embedded picture and
                                // caches it at this position.
                                imageLoader2.displayImage("file:///" + b.getFileName(), mViewHolder.imageView, null, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        BitmapFactory.Options options;

                                        Bitmap bitmap = null;
                                        options = new BitmapFactory.Options();

                                        // Both branches set the same data source, so search mode
                                        // makes no difference here.
                                        if (search_bool) {
                                            retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));
                                        } else {
                                            retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));
                                        }
                                        // The picture bytes are read before release, since the
                                        // retriever cannot be used after it.
                                        byte[] bite = retriever.getEmbeddedPicture();
                                        try {
                                            retriever.release();
                                        } catch (IOException e) {
                                        }
                                        if (bite != null) {
                                            try {
                                                bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);

                                                audio_thumbNails.set(position, bitmap);

                                                mViewHolder.imageView.setImageBitmap(bitmap);

                                            } catch (Exception e) {
                                            }
                                        } else {
                                            mViewHolder.imageView.setImageResource((audio_icon));
                                        }
                                        // The flag is set even when no picture was found, so later
                                        // binds take the cache path and show the default icon
                                        // stored earlier.
                                        audio_get_bool.set(position, true);

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                }, new ImageLoadingProgressListener() {

                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                    }
                                });


                            } catch (Exception e) {
                            }
                        }


                    } catch (Exception e) {

                        Log.v("", "" + files_list.get(position));

                    }

                } else if (myFile_Name.endsWith(".mp4") || myFile_Name.endsWith(".mkv") || myFile_Name.endsWith(".3gp") || myFile_Name.endsWith(".avi")) {

                    // Video files go to the shared loader with empty callbacks; whatever it
                    // produces, or its failure drawable, fills the icon.
                    imageLoader.displayImage("file:///" + b.getFileName(), mViewHolder.imageView, null, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    }, new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });

                } else if (myFile_Name.endsWith(".apk")) {

                    try {

                        PackageManager pm = getPackageManager();
                        // loadIcon needs the archive's source paths set; a null PackageInfo throws
                        // and the launcher icon is shown instead.
                        PackageInfo pi = pm.getPackageArchiveInfo(getFileName, 0);

                        pi.applicationInfo.sourceDir = getFileName;
                        pi.applicationInfo.publicSourceDir = getFileName;

                        mViewHolder.imageView.setImageDrawable(pi.applicationInfo.loadIcon(pm));

                    } catch (Exception e) {

                        mViewHolder.imageView.setImageResource(R.drawable.ic_launcher);

                    }
                } else if (myFile_Name.endsWith(".pdf")) {

                    mViewHolder.imageView.setImageResource(R.drawable.pdf);
                } else if (myFile_Name.endsWith(".txt") || myFile_Name.endsWith(".docx") || myFile_Name.endsWith(".doc")) {

                    mViewHolder.imageView.setImageResource(R.drawable.text);
                } else {

                    mViewHolder.imageView.setImageResource(R.drawable.unknownfile);
                }

            } catch (Exception e) {

                Log.v("", "" + files_list.get(position));

            }
            // A long press starts selection mode with this row as the first pick and switches the
            // menu to item actions. While already in selection mode it does nothing. Returning
            // true consumes the press, so the click listener does not also fire.
            view.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    // Selection lists are emptied first, so a new selection never carries entries
                    // left from a previous one.
                    if (!check_bool) {

                        del_files.clear();
                        del_int_fil.clear();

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
                        check_X.setVisibility(View.VISIBLE);

                        cut.setVisibility(View.GONE);
                        delete.setVisibility(View.VISIBLE);
                        share.setVisibility(View.VISIBLE);
                        rename.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);
                        properties.setVisibility(View.VISIBLE);
                        check_bool = true;
                        mybool = true;

                        mViewHolder.linearLayout.setBackgroundColor(Color.GRAY);

                        mViewHolder.checkBox.setChecked(true);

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

            // A tap toggles the row in selection mode. Otherwise a file is opened through
            // ACTION_VIEW with a MIME type from its extension, or a folder is listed.
            view.setOnClickListener(new OnClickListener() {

                @SuppressLint("UseValueOf")
                @Override
                public void onClick(View arg0) {
                    if (check_bool) {

                        // The checkbox shows the state before this tap, so a ticked box means the
                        // row is being unselected.
                        boolean bb = mViewHolder.checkBox.isChecked();

                        if (bb) {

                            mViewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                            mViewHolder.checkBox.setChecked(false);

                            array_check.set(position, false);

                            Bean b = bean_list.get(position);
                            String del_path = b.getFileName();

                            del_files.remove(del_path);
                            Integer io = new Integer(position);

                            del_int_fil.remove(io);

                        } else {

                            mViewHolder.linearLayout.setBackgroundColor(Color.GRAY);

                            mViewHolder.checkBox.setChecked(true);

                            array_check.set(position, true);

                            Bean b = bean_list.get(position);
                            String del_path = b.getFileName();
                            del_files.add(del_path);

                            del_int_fil.add(position);

                        }
                        Log.e("", "" + del_int_fil);

                    } else {

                        try {

                            // path briefly holds the tapped entry. For a file it is restored below
                            // so path still names the listed folder; for a folder it stays as the
                            // new current folder.
                            oldpath = path;
                            path = bean_list.get(position).getFileName();

                            final File f = new File(path);

                            if (!f.isDirectory()) {

                                // Opened files are recorded in history along with visited folders.
                                controller.insert(path);

                                String file_name = path.toLowerCase();
                                if (file_name.endsWith(".jpeg") || file_name.endsWith(".jpg") || file_name.endsWith(".png") || file_name.endsWith(".gif") || file_name.endsWith(".bmp")) {

                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                                    startActivity(intent);

                                } else if (file_name.endsWith(".mp3") || file_name.endsWith(".amr") || file_name.endsWith(".wav") || file_name.endsWith(".ogg")) {

                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    File file = new File(path);
                                    intent.setDataAndType(Uri.fromFile(file), "audio/*");
                                    startActivity(intent);

                                } else if (file_name.endsWith(".mp4") || file_name.endsWith(".avi") || file_name.endsWith(".3gp") || file_name.endsWith(".mkv") || file_name.endsWith(".flv")) {

                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
                                    startActivity(intent);
                                } else if (file_name.endsWith(".apk")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");

                                    startActivity(intent);

                                } else if (file_name.endsWith(".pdf") || file_name.endsWith(".txt") || file_name.endsWith(".doc")) {

                                    if (file_name.endsWith(".pdf")) {

                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
                                            startActivity(intent);

                                        } catch (Exception e) {

                                            Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();

                                        }

                                    } else {

                                        try {

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            String string = (bean_list.get(position).getFileName());
                                            Uri uri = Uri.fromFile(new File(string));
                                            intent.setDataAndType(uri, "text/*");
                                            startActivity(intent);

                                        } catch (Exception e) {

                                            Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();

                                        }
                                    }

                                } else {
                                    // Names with no known extension let the user choose how to
                                    // open them; each choice sends ACTION_VIEW with a broad MIME
                                    // type.
                                    final CharSequence[] cs = {"Text", "Image", "Audio", "Video", "Others"};

                                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                                    builder.setTitle("Open As");
                                    builder.setItems(cs, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (cs[which].equals("Image")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                intent.setDataAndType(Uri.fromFile(new File(bean_list.get(position).getFileName())), "image/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Audio")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                String string = (bean_list.get(position).getFileName());
                                                File file = new File(string);
                                                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Video")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                String string = (bean_list.get(position).getFileName());
                                                intent.setDataAndType(Uri.fromFile(new File(string)), "video/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Text")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                String string = (bean_list.get(position).getFileName());
                                                Uri uri = Uri.fromFile(new File(string));
                                                intent.setDataAndType(uri, "text/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Others")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                String string = (bean_list.get(position).getFileName());
                                                Uri uri = Uri.fromFile(new File(string));
                                                intent.setDataAndType(uri, "*/*");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    builder.show();
                                }

                                path = oldpath;

                            } else {

                                // Folders entered from search results raise the depth
                                // onBackPressed uses to find its way back.
                                if (search_bool) {
                                    search_count = search_count + 1;
                                }

                                files_list.clear();
                                bean_list.clear();
                                oncall(path);

                            }

                        } catch (Exception e) {

                            // A file that cannot be opened keeps the list and shows a message.
                            if (path != null && !new File(path).isDirectory()) {
                                path = oldpath;
                                Toast.makeText(getApplicationContext(), "sorry, no Applications Available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Any other exception while opening, such as a folder that cannot be
                            // listed, ends here and shows the empty-folder state.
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

    // View holder shared by both adapters: list rows use file_name_tv, imageView, checkBox and
    // linearLayout, and history rows use hist_image and hist_path.
    class Initilize {
        TextView file_name_tv;
        ImageView imageView, hist_image;
        CheckBox checkBox;
        public TextView hist_path;
        LinearLayout linearLayout;

        public Initilize(View view, int i) {

        }

    }

    // Pastes the selection into the folder given to execute. onPreExecute builds the progress
    // dialog on the UI thread. doInBackground copies each entry of del_files in turn and returns
    // false if any of them failed. onPostExecute deletes the sources for a completed move, clears
    // the selection and relists path. It shares copy_bool, move_bool, del_files and the progress
    // fields with the activity.
    class Copy extends AsyncTask<String, Integer, Boolean> {

        Dialog builder;
        Button cancel, hide;

        @Override
        protected void onPreExecute() {

            files_count = 0;
            paste.setVisibility(View.GONE);
            titletv.setVisibility(View.VISIBLE);

            builder = new Dialog(DownloadsActivity.this);
            // Back cannot dismiss the dialog. Cancel clears copy_bool, which stops work at the
            // next entry, while the entry in progress finishes. Hide only closes the dialog and
            // copying goes on.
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
            // The second bar counts entries, not bytes: its maximum is the number of selected
            // entries, and it advances once per entry.
            copyBarCount.setMax(del_files.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");
            builder.show();

            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... arg0) {

            // Starts true and turns false at the first entry that throws; later entries are still
            // tried.
            boolean copied = true;

            for (int i = 0; i < del_files.size(); i++) {

                // Once Cancel clears copy_bool, the remaining iterations do nothing, so the loop
                // ends without copying them.
                if (copy_bool) {
                    files_count += 1;
                    copyBarCount.setProgress(files_count);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            copyFilesCount.setText(files_count + " / " + del_files.size());
                        }
                    });

                    // Progress fields are zeroed per entry, so each entry's bar starts at 0.
                    calculate = 0;
                    copy_fileSize = 0;
                    copy_fileSize1percent = 0;

                    String src_file = del_files.get(i);
                    File src_File = new File(src_file);

                    Log.e("", "" + del_files.get(i).toString());

                    // Every entry goes into the folder given to execute: path for Paste, copyPath,
                    // the folder picked in the target dialog, for Copy To and Move To.
                    String dest_file = arg0[0];
                    File dest_File = new File(dest_file);

                    try {

                        // an item pasted into its own folder would be written onto itself
                        if (dest_File.getCanonicalFile().equals(src_File.getCanonicalFile().getParentFile())) {
                            throw new IOException("Source and destination are the same");
                        }

                        // A folder is rebuilt by name under the target and then filled by copy();
                        // a file is passed with the target folder and copy() adds its name.
                        if (src_File.isDirectory()) {

                            // The folder is recreated under the target folder and its row added
                            // before copy() fills it, since copy() copies only the contents.
                            final File src = new File(dest_File.toString() + "/" + src_File.getName());
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    files_list.add(src.getName());
                                    Bean b = new Bean();
                                    b.setFileName(src.toString());
                                    bean_list.add(b);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            src.mkdir();
                            update(src);
                            copy(src_File, src);

                        } else {

                            // The row added names the source path; the relist in onPostExecute
                            // replaces these rows with the real contents of path.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    files_list.add(src_File.getName());
                                    Bean b = new Bean();
                                    b.setFileName(src_File.toString());
                                    bean_list.add(b);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            calculate = 0;
                            copy(src_File, dest_File);

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        copied = false;

                    }
                }
            }

            return copied;
        }

        /**
         * Sets the byte bar and its label from the first value passed in.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);

            copyBar.setProgress(values[0]);
            copyRate.setText("downloading " + values[0] + "%");

        }

        @Override
        protected void onPostExecute(Boolean result) {

            // For a move, the sources are deleted only after the loop over all entries has
            // finished, unless it was cancelled or an entry failed to copy.
            if (move_bool && copy_bool && result) {
                // Sources are deleted recursively, folders included.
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

            // Rows are unticked here; the relist below rebuilds the lists they refer to.
            check_bool = false;

            for (int x = 0; x < array_check.size(); x++) {

                array_check.set(x, false);

            }
            // The folder shown is listed again, so it shows what the copy or move left in it.
            bean_list.clear();
            files_list.clear();
            oncall(path);

            // After the relist, a non-empty folder switches the active view back on in case an
            // earlier empty state had hidden it.
            if (preferences.getInt("item_type", 1) == 1) {

                if (files_list.size() != 0) {

                    no_files.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                }
                adapter.notifyDataSetChanged();
                listView.invalidateViews();

            } else {

                if (files_list.size() != 0) {

                    no_files.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                }
                adapter.notifyDataSetChanged();
                gridView.invalidateViews();

            }
            // The result toast is shown only if Cancel was not pressed; Cancel dismisses the
            // dialog itself.
            if (copy_bool) {

                if (!result) {

                    Toast.makeText(getApplicationContext(), "Some files could not be pasted", 1000).show();
                } else if (move_bool) {

                    Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
                } else {

                    Toast.makeText(getApplicationContext(), "Files copied successfully", 1000).show();
                }

                // Reached only when Cancel was not pressed, since Cancel already dismissed the
                // dialog.
                builder.cancel();
                builder.dismiss();

            }
            super.onPostExecute(result);
        }

    }

    // Lists folders in the copy-target dialog. Each row shows the Bean's getFileName, and a tap
    // enters the folder named by getPath, replacing the dialog's adapter with one for that folder.
    class DialogAdaper extends BaseAdapter {
        LayoutInflater inflater = null;
        /**
         * The list passed in is copied, so later changes to Utilities.external_memoryList do not
         * change an open dialog.
         */
        ArrayList<Bean> beanList = new ArrayList<Bean>();

        public DialogAdaper(ArrayList<Bean> list) {
            beanList.addAll(list);

            // Uses the activity's context field, set at the start of onCreate.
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
        public View getView(final int position, View view, ViewGroup arg2) {

            // Each bind inflates a new row and ignores the recycled view.
            view = inflater.inflate(R.layout.custome_list, null);

            TextView file_name_tv = (TextView) view.findViewById(R.id.textView_file);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            android.view.ViewGroup.LayoutParams ivParams = imageView.getLayoutParams();
            ivParams.width = width / 6;
            ivParams.height = width / 6;

            file_name_tv.setText(beanList.get(position).getFileName() + "");

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    enterinto(new File(beanList.get(position).getPath()));


                }
            });

            return view;
        }

        /**
         * Enters one folder in the target dialog. It counts the level for the back button, makes
         * the folder the copy target, and lists only its subfolders, folders first. A folder that
         * cannot be listed makes listFiles return null and the sort throws.
         */
        private void enterinto(File file) {

            entercount++;

            File[] listf = file.listFiles();

            // The target is set as soon as a folder is entered, so OK copies into the folder
            // currently listed in the dialog.
            copyPath = file.getAbsolutePath();
            Arrays.sort(listf, new Comparator<File>() {

                @Override
                public int compare(File f1, File f2) {
                    return f1.isDirectory() == f2.isDirectory() ? 0 : (f1.isDirectory() && !f2.isDirectory()) ? -1 : 1;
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

}
