/*
 * Shows the device's pictures grouped into albums, one per MediaStore bucket, and lets the user
 * select images in an album to delete, copy, move, share, rename, open, favour or inspect. Album
 * data lives in static lists on Utilities (albums, each album's images, each album's cover path).
 * LoadFiles and ImagesAsync rebuild these lists from two MediaStore queries, and ImageAdapter and
 * ImageAdapters22 read them by matching index. A long press in an album starts selection mode:
 * check_List holds one flag per grid position and checked_path the matching file paths, each found
 * by looking up the image's MediaStore id. Copy and move first pick a folder in a dialog that
 * walks directories from the storage roots, then run the Copy task on a background thread, which
 * deletes the sources afterwards for a move; deletes, copies and new folders are passed to update
 * so the media store learns of them.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

/**
 * Activity with two grid modes: the album grid (two columns, ImageAdapter) and one album's images
 * (three columns, ImageAdapters22). Most fields below are shared between click listeners, both
 * adapters and the AsyncTasks, so several methods reset the same trio (check_bool, check_List,
 * checked_path) in the same way whenever selection mode ends.
 */
@SuppressLint("ValidFragment")
public class Images_activity extends AppCompatActivity {


    ImageView arrow;
    GridView imagegrid;
    Button back,check_x,cut,copy,delete,share,homebtn;
    public ImageAdapter imageAdapter;
    /**
     * path holds the file path found by the most recent MediaStore lookup, and the next step that
     * needs a path reads it from here; unit is the size label left behind by the last formatSize
     * call.
     */
    String path,name,unit,dfd;
    /**
     * True while the image grid is in selection mode: checkboxes show in every cell and a tap
     * toggles an image instead of opening it.
     */
    boolean check_bool = false;
    Context context;
    /**
     * One flag per image position in the open album. ImageAdapters22 appends one false per image
     * when it is built, so a fresh list is needed before each new adapter or indices drift.
     */
    ArrayList<Boolean> check_List;
    /**
     * Paths of the selected images in the order they were picked. Every menu and toolbar action
     * takes its input from here and clears it afterwards.
     */
    ArrayList<String> checked_path;
    int height,width;
    public ImageLoader imageLoader=null;
    TextView subview_tv,textview_main,file_name;
    TextView copyFilesCount ,copyRate ,from , to;
    ProgressDialog progressDialog;
    SeekBar copyBar,copyBarCount;
    /**
     * albumPosition is the index of the album last opened from the grid and is mirrored into
     * Utilities.position, which the delete and select-all code read.
     */
    int albumPosition,checkPos;
    /**
     * entercount is the depth of the copy/move folder picker, 0 while the storage roots are
     * listed; firsttime is the stored first-run flag.
     */
    int entercount,firsttime;
    boolean searchBool = false;
    RelativeLayout main_layout;
    LinearLayout pannel;
    long fileSize;
    /**
     * files and folders, together with fileSize above, are totals that findItems and properties
     * build up and that must be zeroed before each count; files_count is the number of items the
     * Copy task has started so far.
     */
    int files,folders,df,files_count;
    boolean optionmenu = false;
    private  Toolbar toolbar;
    /**
     * True while one album's images are shown and false on the album grid.
     */
    boolean imageBool = false;
    ListView copyListView;
    String copyPath;
    Menu menu;
    /**
     * move_bool picks move over copy in copyTo and Copy; copy_bool stays true while a copy may go
     * on and turns false when the user cancels; copyrmove tells refreshAdapter to keep the
     * selection because a copy or move is about to use it.
     */
    boolean move_bool = false,copy_bool,copyrmove= false;
    /**
     * Per-file progress for the Copy task: copy_fileSize is the byte size of the file being
     * copied, copy_fileSize1percent one hundredth of it, and calculate the bytes written so far.
     */
    long copy_fileSize,copy_fileSize1percent,calculate;
    SharedPreferences sharedPreferences;
    ImageAdapters22 imageAdapters;
    /**
     * Wires the views and buttons, sizes icons from the screen, configures the shared image loader
     * and shows the album grid when Utilities already holds album data; otherwise the grid stays
     * empty until Refresh runs LoadFiles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
               super.onCreate(savedInstanceState);

        setContentView(R.layout.second);
         context=this;
        imageLoader = ImageLoader.getInstance();

        imagegrid = (GridView)findViewById(R.id.gridView1);
        cut = (Button)findViewById(R.id.second_cut);
        copy = (Button)findViewById(R.id.second_copy);
        check_x = (Button)findViewById(R.id.second_checkX);
        share = (Button)findViewById(R.id.second_share);
        delete = (Button)findViewById(R.id.delete);
        arrow = (ImageView)findViewById(R.id.arrow_iv);
        subview_tv = (TextView)findViewById(R.id.subtextview);
        textview_main = (TextView)findViewById(R.id.maintextview);
        toolbar  = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        file_name = (TextView)findViewById(R.id.file_name);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Delete uses File.delete on each selected path, not the recursive delete method,
                // reports each path to the media scanner through update, and then rebuilds the
                // albums with ImagesAsync, which reopens the current album or returns to the album
                // grid.
                if (checked_path.size() == 0) {
                    Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
                } else {
                    check_List.clear();
                    for (String ss : checked_path) {
                        File f = new File(ss);
                        f.delete();
                        update(f);
                    }
                    checked_path.clear();
                    check_bool = false;
                    for (int t = 0; t < imageAdapters.getCount(); t++) {
                        check_List.add(false);
                    }

                    imagegrid.setNumColumns(3);
                    // check_List keeps one flag per image shown until ImagesAsync builds the new
                    // ImageAdapters22 over a fresh list.
                    checked_path = new ArrayList<String>();
                    new ImagesAsync().execute();
                }

            }
        });


        // Cut and Copy share copyTo; only move_bool differs, and Copy.onPostExecute reads it to
        // decide whether the sources are deleted after copying.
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
        // The close button leaves selection mode through refreshAdapter and hides the toolbar
        // buttons; refreshAdapter itself hides Delete.
        check_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAdapter();
                check_x.setVisibility(View.GONE);
                cut.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
            }
        });

        // The screen size in pixels drives icon sizes: the up arrow and the home button become
        // height/25 square, so a 1920-pixel-high screen gives 76 after integer division of 76.8.
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        android.view.ViewGroup.LayoutParams lm = arrow.getLayoutParams();
        lm.width = height/25;
        lm.height = height/25;

        homebtn = (Button)findViewById(R.id.homebutton);
        android.view.ViewGroup.LayoutParams homepParams = homebtn.getLayoutParams();
        homepParams.width=height/25;
        homepParams.height=height/25;
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Tapping the title or the arrow leaves an album for the album grid with a new
        // ImageAdapter; on the album grid both do nothing. ImagesAsync uses arrow.performClick to
        // get this same step when an album is gone.
        textview_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(imageBool==true){
                    imageBool = false;
                    subview_tv.setVisibility(View.INVISIBLE);
                    imagegrid.setNumColumns(2);
                    imageAdapter = new ImageAdapter();
                    imagegrid.setAdapter(imageAdapter);

                }
            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(imageBool == true) {
                    imageBool = false;
                    subview_tv.setVisibility(View.INVISIBLE);

                    imagegrid.setNumColumns(2);
                    imageAdapter = new ImageAdapter();
                    imagegrid.setAdapter(imageAdapter);
                }
            }
        });

       // Selection buttons start hidden; the long-press handler in ImageAdapters22 shows them when
       // selection mode starts.
       cut.setVisibility(View.GONE);
       copy.setVisibility(View.GONE);
       share.setVisibility(View.GONE);
       check_x.setVisibility(View.GONE);
       delete.setVisibility(View.GONE);
       imagegrid.setNumColumns(2);

        // Every image uses the same placeholder while loading, for an empty URI and on failure,
        // and loaded images are cached in memory and on disk.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.imageicon).
                showImageOnFail(R.drawable.imageicon).showImageOnLoading(R.drawable.imageicon).cacheInMemory(true).cacheOnDisk(true).build();
        // Memory and disk caches are 52428800 bytes each, which is 50 × 1024 × 1024, and five
        // loader threads share the work.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(displayImageOptions).memoryCacheSize(52428800).
                diskCacheSize(52428800).threadPoolSize(5).writeDebugLogs().build();
        imageLoader.init(imageLoaderConfiguration);


        // The first run reads 0 and stores 1 with commit, so each later start reads 1; in this
        // activity the value is only logged.
        firsttime = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("firsttime", 0);
        if (firsttime == 1) {

            Log.d("firsttime", "" + firsttime);

        } else {
            Log.d("firsttime", "" + firsttime);

            sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            SharedPreferences.Editor eq = sharedPreferences.edit();
            eq.putInt("firsttime", 1);
            eq.commit();

        }


        Log.e("length", Utilities.mAlbumsImages.size() + "," + Utilities.mAlbumsList.size());
        // The album grid is built only when both static lists already hold data from an earlier
        // load; with either list empty the grid has no adapter.
        if (!(Utilities.mAlbumsImages.size() == 0) && !(Utilities.mAlbumsList.size() == 0)) {

            imageAdapter = new ImageAdapter();
            imagegrid.setAdapter(imageAdapter);


        }

    }

    @Override
    public void onDestroy() {
        // Both image loader caches are emptied and pending loads stopped when the activity is
        // destroyed.
        super.onDestroy();
         imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        imageLoader.stop();

    }


    /**
     * The initial visibility set runs only on the first call, guarded by optionmenu, and leaves
     * just Refresh and View visible. The menu is kept in a field because later steps change item
     * visibility on it directly.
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
     * Dispatches menu items to the matching action. History, paste, view, new and sort have empty
     * branches and do nothing here, and every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();


        if (id == R.id.menuhistory) {

        } else if(id == R.id.menurename) {
            rename();
        }else if(id == R.id.menufavorate){
            addfavorate();
        }else if(id == R.id.menuopenas){
            openas();

        }else if(id == R.id.menusetringtone){
            setRingtone();

        }else if(id == R.id.menusetwallpaper){
            setWallpapers();

        }else if(id ==    R.id.menupaste|| id == R.id.menuview){

        }else if(id == R.id.menucut){
            move_bool = true;
            copyTo();

        }else if(id == R.id.menucopy){
            move_bool = false;
            copyTo();

        }
        else if(id == R.id.menunew){

        }else if(id == R.id.menurefresh){
            // Refresh reloads every album from MediaStore and then returns to the album grid.
            new LoadFiles().execute();

        }else if(id == R.id.menushare){
            share();

        }else if(id == R.id.menuproperties){
            properties();

        }else if(id == R.id.menusortby){

        }else if(id == R.id.menuselect_All){

            selectUnSelectAll();
        }
        return true;
    }

    /**
     * Toggles the whole open album: if every flag is set, all are cleared; if some or none are
     * set, all are set. For flags [true, false, true] the loop sees both values at index 1, breaks
     * with forSelect false, and the whole album is selected.
     */
    private void selectUnSelectAll() {

        boolean forUnSelect = false,forSelect = false;
        for(int i=0;i<Utilities.mAlbumsImages.get(Utilities.position).size();i++)
        {
            if(check_List.get(i)){
                forSelect = true;
            }
            else
                forUnSelect = true;
            if(forSelect == true && forUnSelect == true) {
                forSelect = false;
                break;
            }
        }
        if(forSelect == true)
        {
            // Unselect clears the paths but keeps check_List's size, so cells drawn later still
            // find a flag at their position.
            checked_path.clear();
            for(int i=0;i<Utilities.mAlbumsImages.get(Utilities.position).size();i++) {
                check_List.set(i,false);
            }
        }
        else {
            checked_path.clear();
            // Select all sets every flag and selects each image's path, looked up in MediaStore by id.
            for (int i = 0; i < Utilities.mAlbumsImages.get(Utilities.position).size(); i++) {
                check_List.set(i, true);
                Utilities.Details item = Utilities.mAlbumsImages.get(Utilities.position).get(i);
                String[] columns = {MediaStore.Images.Media.DATA};
                Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media._ID + " = " + item.imageId, null, MediaStore.Images.Media._ID);
                if (imagecursor != null && imagecursor.getCount() > 0) {
                    imagecursor.moveToPosition(0);
                    path = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    Utilities.picpath = path;
                    checked_path.add(path);
                }

            }
        }
        // invalidateViews redraws every visible cell from check_List, since the flags live in the
        // list and not in the views.
        imagegrid.invalidateViews();

    }

    /**
     * Opens the destination picker for a copy or move of checked_path. copyrmove is set first so
     * refreshAdapter, which leaves selection mode, keeps the selected paths for the Copy task.
     * With nothing selected only a message is shown.
     */
    private void copyTo() {
        copyrmove = true;
        if(checked_path.size()>0) {
            copy_bool = true;
            refreshAdapter();
            // The picker starts at the storage root list with depth 0 and no destination chosen.
            copyPath = "";
            entercount = 0;
            final Dialog dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);
            RelativeLayout lineardialog = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);

            final android.view.ViewGroup.LayoutParams dialogparams = lineardialog.getLayoutParams();
            // The dialog covers about 83% of the width and 71% of the height: a 1080 × 1920 screen
            // gives 900 × 1371.
            dialogparams.width = (int) (width / 1.2);
            dialogparams.height = (int) (height / 1.4);
            Button okButton = (Button) dialog.findViewById(R.id.click_ok);
            Button cancelButton = (Button) dialog.findViewById(R.id.click_cancel);
            final Button backButton = (Button) dialog.findViewById(R.id.back);
            // The shared layout's New folder button has no step on this screen, so it is hidden.
            dialog.findViewById(R.id.new_folder).setVisibility(View.GONE);
            copyListView = (ListView) dialog.findViewById(R.id.listView1);
            TextView textView = (TextView) dialog.findViewById(R.id.titletext);
            // The dialog title follows move_bool.
            if(move_bool == true){
                textView.setText("Move To");
            }
            else
                textView.setText("Copy To");

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK copies into copyPath, the folder whose contents the picker currently
                    // lists.
                    copy_bool = true;
                    dialog.cancel();
                    new Copy().execute("");

                }
            });
            // Cancel drops the selection, so a later copy needs a new one.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    checked_path.clear();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At depth 0 Back closes the picker. At depth 1 it lists the storage roots
                    // again; otherwise it lists the folders in the parent of copyPath.
                    if (!(entercount == 0)) {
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
                        // The comparator gives negative when only f1 is a directory, 0 when both
                        // are the same kind and positive otherwise, so directories sort first;
                        // Arrays.sort on objects is stable, so equal entries keep listFiles order.
                        Arrays.sort(listf, new Comparator<File>() {
                            // directories before files
                            public int compare(File f1, File f2) {

                                int result = 2;
                                if (f1.isDirectory() == f2.isDirectory()) {
                                    result = 0;
                                } else if (f1.isDirectory() && !f2.isDirectory()) {
                                    result = -2;
                                }
                                return result;

                            }
                        });
                        // Only directories are offered as destinations; plain files in the folder
                        // are left out of the list.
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

            // The first page lists Utilities.external_memoryList, the storage roots the picker
            // starts from.
            DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(adaper);

            dialog.show();

        }

        else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Lists folders for the copy/move picker. It keeps its own copy of the given list, and tapping
     * a row goes one level deeper by replacing the ListView's adapter with a new DialogAdaper.
     */
    class DialogAdaper extends BaseAdapter {
        LayoutInflater inflater = null;
        ArrayList<Bean> beanList = new ArrayList<Bean>();

        public DialogAdaper(ArrayList<Bean> list) {
            beanList.addAll(list);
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
            // A new row view is inflated on each call; convertView is not reused. The icon is
            // width/6 square, 180 pixels on a 1080-wide screen.
            view = inflater.inflate(R.layout.custome_list, null);

            final TextView file_name_tv = (TextView) view.findViewById(R.id.textView_file);
            final ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            ViewGroup.LayoutParams ivParams = imageView.getLayoutParams();
            ivParams.width = width / 6;
            ivParams.height = width / 6;
            file_name_tv.setText("" + beanList.get(position).getFileName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterinto(new File(beanList.get(position).getPath()));
                }
            });
            return view;
        }

        /**
         * Enters a folder. listFiles returns null for something that is not a readable directory,
         * and then nothing changes, depth included. Otherwise depth goes up by one and copyPath
         * becomes the folder the OK button copies into.
         */
        private void enterinto(File file) {
            File[] listf = file.listFiles();
            if (listf == null) {
                return;
            }
            entercount++;
            copyPath = file.getAbsolutePath();
            Arrays.sort(listf, new Comparator<File>() {
                // directories before files
                public int compare(File f1, File f2) {

                    int result = 2;
                    if (f1.isDirectory() == f2.isDirectory()) {
                        result = 0;
                    } else if (f1.isDirectory() && !f2.isDirectory()) {
                        result = -2;
                    }
                    return result;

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
     * Deletes a file or a whole directory tree depth first, children before their folder, because
     * File.delete fails on a non-empty directory. Each removed path is passed to update.
     */
    public void delete(File f) {

        if (f.isDirectory()) {
            for (File fl : f.listFiles()) {
                delete(fl);
            }
        }
        f.delete();
        update(f);
    }

    /**
     * Copies or moves the selected paths into copyPath on a background thread while a
     * non-cancelable dialog shows the item count and per-file percentage. The dialog's Cancel
     * clears copy_bool, which stops the loop before the next item; Hide only closes the dialog
     * while the copy goes on.
     */
    class Copy extends AsyncTask<String, Integer, Boolean> {
        Button cancel, hide;
        Dialog builder;
        ArrayList<String> copyList;
        boolean failed;

        @Override
        protected void onPreExecute() {
            // files_count restarts so the "n / total" label counts from 1 for this run.
            files_count = 0;
            // The task works on its own copy of the selection, so later taps in the grid do not
            // change what is copied or deleted.
            copyList = new ArrayList<String>(checked_path);

            builder = new Dialog(Images_activity.this);
            builder.setCancelable(false);
            builder.setContentView(R.layout.copy_progress);
            if (move_bool == true) {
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
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    copy_bool = false;
                    builder.dismiss();
                }
            });
            // Both bars are display only; the count bar's maximum is the number of selected items.
            copyBarCount.setEnabled(false);
            copyBar.setEnabled(false);
            copyBarCount.setMax(checked_path.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");
            builder.show();
            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(String... arg0) {

            // copy_bool is checked before each item starts, so a cancel lets the current item
            // finish. A failure in one item sets failed and the loop goes on with the next.
            for (int i = 0; i < copyList.size(); i++) {
                if (copy_bool == true) {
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
                    // dest_File is the chosen folder, not the final file name; the source name is
                    // appended below or inside copy.
                    File dest_File = new File(copyPath);
                    try {
                        // A directory is recreated as copyPath/name and filled by copy; a single
                        // file is passed with the folder and copy builds copyPath/name itself. For
                        // /a/b.jpg and copyPath /c the result is /c/b.jpg.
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
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        failed = true;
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
            // A move is a copy followed by deleting every selected source once the loop has run
            // through all items, unless it was cancelled or an item failed; the albums are then
            // rebuilt, as after a delete.
            if (move_bool == true && copy_bool == true && !failed) {
                for (int i = 0; i < copyList.size(); i++) {
                    File f = new File(copyList.get(i));

                    delete(f);
                }
                checked_path.clear();
                new ImagesAsync().execute();
            } else {
                checked_path.clear();
            }

            // All flags are cleared after any run, finished, failed or cancelled, which ends
            // selection mode.
            check_bool = false;
            for (int x = 0; x < check_List.size(); x++) {
                check_List.set(x, false);
            }
            // A cancel has already dismissed the dialog and shows no message; otherwise one
            // message reports failure, a move or a copy, and the dialog is closed.
            if (copy_bool == true) {
                if (failed) {
                    Toast.makeText(getApplicationContext(), "Some files could not be copied", Toast.LENGTH_SHORT).show();
                } else if (move_bool == true) {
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

    /**
     * Copies src into the folder dst. For a directory, each file in it is streamed to dst/name and
     * each subfolder is created under dst and copied the same way. Progress for each file is
     * calculate / (size / 100): a 250,000-byte file has a one-percent step of 2,500, so after
     * 125,000 bytes the bar reads 50. Files under 100 bytes have a step of 0 and show 100 at once.
     */
    private void copy(final File src, File dst) throws IOException {


        // A directory is copied item by item into dst, which the caller has already created.
        // Subdirectories are created here and copied recursively. Errors in this branch propagate
        // to the caller, and the single-file branch below logs its own before passing them on.
        if (src.isDirectory()) {
            final File[] list_my = src.listFiles();

            for (int i = 0; i < list_my.length; i++) {
                // calculate restarts for each file because the percentage is per file.
                calculate = 0;

                final int tempIndex = i;
                if (!list_my[i].isDirectory()) {
                    copy_fileSize = list_my[i].length();
                    copy_fileSize1percent = copy_fileSize / 100;

                    InputStream input = new FileInputStream(list_my[i]);
                    final File destFile = new File(dst.toString() + "/" + list_my[i].getName());
                    Log.e("", "" + destFile.toString());

                    OutputStream output = null;
                    try {
                    // The output is opened inside the try so finally closes the input even when
                    // the destination file cannot be created.
                    output = new FileOutputStream(destFile);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            from.setText("" + list_my[tempIndex].toString());
                            to.setText("" + destFile.getParent().toString());
                        }
                    });
                    // Copies through a 1024-byte buffer; read returns -1 at the end of the stream,
                    // which ends the loop.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = input.read(buf)) > 0) {
                        calculate += len; // update byte count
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
                    // The new file is reported to the media scanner before its stream is flushed
                    // and closed.
                    update(destFile);

                    output.flush();
                    } finally {
                        input.close();
                        if (output != null) {
                            output.close();
                        }
                    }

                } else {
                    String str = dst.toString() + "/" + list_my[i].getName();
                    Log.e("", "" + str);
                    File ff = new File(str);
                    ff.mkdir();
                    update(ff);
                    copy(list_my[i], ff);

                }
            }
        } else {
            try {
                copy_fileSize = src.length();
                copy_fileSize1percent = copy_fileSize / 100;

                // The destination keeps the source name inside dst, so an existing file with that
                // name is overwritten by FileOutputStream.
                final File destFile = new File(dst.toString() + "/" + src.getName());
                // Comparing canonical paths catches copying a file into its own folder, where
                // opening the output would truncate the source before it is read; the exception is
                // handled like any other failure and marks the item failed.
                if (destFile.getCanonicalPath().equals(src.getCanonicalPath())) {
                    throw new IOException("Source and destination are the same file: " + destFile);
                }
                InputStream input = new FileInputStream(src);
                Log.e("", "" + destFile.toString());

                OutputStream output = null;
                try {
                output = new FileOutputStream(destFile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        from.setText("" + src.toString());
                        to.setText("" + destFile.getParent().toString());
                    }
                });
                byte[] buf = new byte[1024];
                int len;
                while ((len = input.read(buf)) > 0) {
                    calculate += len; // update byte count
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
                } finally {
                    input.close();
                    if (output != null) {
                        output.close();
                    }
                }
            } catch (Exception ee) {
                // A failure in the single-file branch is logged and rethrown wrapped in
                // IOException, so doInBackground counts the item as failed.
                ee.getMessage();
                Log.e("", "" + ee);
                throw new IOException(ee);
            }
        }
    }

    /**
     * Tells the media store about a changed path. Before KitKat it broadcasts ACTION_MEDIA_MOUNTED
     * with the file URI; from KitKat on it asks MediaScannerConnection to scan the path and logs
     * the resulting URI when the scan completes. Deleted paths go through the same call.
     */
    public void update(File f) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + f.getAbsolutePath())));
        } else {
            final String substring = f.getAbsolutePath();
            String str[] = {substring};
            MediaScannerConnection.scanFile(this, str, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }
    }
    /**
     * Broadcasts ACTION_MEDIA_SCANNER_FINISHED with the file's URI as the intent data.
     */
    public void folderUpdate(File file)
    {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    /**
     * Leaves selection mode: restores the default menu, hides Delete, clears all flags and, unless
     * copyrmove is set, the selected paths. copyTo relies on that exception to carry the selection
     * into Copy. The image adapter has to exist, since it is refreshed at the end.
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
        delete.setVisibility(View.GONE);
        if(copyrmove == false)
        checked_path.clear();
        check_bool = false;
        for (int i = 0; i < check_List.size(); i++) {
            check_List.set(i, false);
        }
        imageAdapters.notifyDataSetChanged();
        imagegrid.invalidateViews();
    }

    /**
     * Renames the one selected file inside its own folder. The current name is prefilled with the
     * part before the extension highlighted, and the typed name is used after trimming spaces.
     */
    public void rename() {

        if (checked_path.size() == 0) {
            Toast.makeText(getApplicationContext(), "Select a file to Rename", Toast.LENGTH_SHORT).show();
        } else if (checked_path.size() > 1) {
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
            check_bool = false;


            imagegrid.invalidateViews();
            imageAdapters.notifyDataSetChanged();
            final Dialog renameDialog = new Dialog(this);
            renameDialog.setTitle("Rename File");
            renameDialog.setContentView(R.layout.rename_layout);
            final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);
            renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final String renmeFile = checked_path.get(0);
            File selectedFile = new File(renmeFile);
            renameEdit.setText("" + selectedFile.getName());
            int dotIndex = selectedFile.getName().lastIndexOf(".");
            // For photo.jpg the last dot is at 5, so "photo" is selected; a name with no dot, or
            // whose only dot is its first character such as .nomedia, is selected whole.
            if (dotIndex == 0 || dotIndex == -1) {
                renameEdit.setSelection(0, selectedFile.getName().length());

            } else {
                // The end index reduces to dotIndex, the position of the last dot.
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
                    // Blank or whitespace-only input is rejected with a message and the dialog
                    // stays open.
                    if (renameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "File name should not empty..!", Toast.LENGTH_SHORT).show();
                    } else {
                        String string = renameEdit.getText().toString().trim();
                        File from = new File(renmeFile);
                        String toFileString = from.getParent();
                        toFileString = toFileString + "/" + string;
                        File to = new File(toFileString);
                        // renameTo reports failure by returning false, and the dialog then stays
                        // open for another try.
                        if (from.renameTo(to)) {
                            Toast.makeText(getApplicationContext(), "Rename successfully", Toast.LENGTH_SHORT).show();
                            Bean b = new Bean();
                            b.setFileName(toFileString);

                            check_bool = false;
                            checked_path.clear();
                            imageAdapters.notifyDataSetChanged();
                            imagegrid.invalidateViews();


                            renameDialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Rename failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
            // The selection is cleared before the dialog shows; the path lives on in renmeFile,
            // which the OK handler reads.
            checked_path.clear();
            renameDialog.show();
        }
    }
    public void openas() {
        if (checked_path.size() != 1) {
            Toast.makeText(getApplicationContext(), "Select only one file", Toast.LENGTH_SHORT).show();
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


            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(checked_path.get(0))), "*/*");
            startActivity(intent);

            checked_path.clear();
            check_bool = false;
            for (int x = 0; x < check_List.size(); x++) {
                check_List.set(x, false);
            }
            imageAdapters.notifyDataSetChanged();
            imagegrid.invalidateViews();
        }
    }

    /**
     * Shares every selected path in one ACTION_SEND_MULTIPLE intent, with the file URIs in
     * EXTRA_STREAM and the path list itself in EXTRA_SUBJECT, then clears the selection.
     */
    public void share() {
        if (checked_path.size() == 0) {
            Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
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


            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, checked_path);
            intent.setType("*/*");
            ArrayList<Uri> send_files = new ArrayList<Uri>();
            for (String s : checked_path) {
                File f = new File(s);
                Uri uri = Uri.fromFile(f);
                send_files.add(uri);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, send_files);
            startActivity(intent);
            checked_path.clear();
            check_bool = false;
            for (int in = 0; in < check_List.size(); in++) {
                check_List.set(in, false);
            }
            imagegrid.invalidateViews();

        }
    }

    /**
     * Passes the selected paths to FavarateDB.insert, then leaves selection mode and hides the
     * Delete and Share buttons.
     */
    private void addfavorate() {
        if (checked_path.size() == 0) {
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
            FavarateDB db = new FavarateDB(this);
            db.insert(checked_path);
            for (int i = 0; i < check_List.size(); i++) {
                check_List.set(i, false);

            }
            checked_path.clear();
            imageAdapter.notifyDataSetChanged();
            imagegrid.invalidateViews();
        }
    }


    /**
     * Shows a properties dialog: for one path its name, folder, modified date, type, contents and
     * size; for several the folder of the first, file and folder counts and total size. The
     * selection is cleared once the dialog shows, and any exception while building it leaves
     * selection mode with a "Not a readable file" message.
     */
    @SuppressLint("NewApi")
    public void properties() {
        try {

            if (checked_path.size() == 0)
            {
                Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
            } else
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
            menu.findItem(R.id.menuselect_All).setVisible(false);


            final Dialog dialog = new Dialog(this);
            dialog.setTitle("Properties");

            if (checked_path.size() == 1) {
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

                File f = new File(checked_path.get(0));
                propFname.setText("" + f.getName());
                SpannableString underlinedParent = new SpannableString("" + f.getParent());
                underlinedParent.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
                propPath.setText(underlinedParent);
                Date date = new Date(f.lastModified());
                String retrive_date = DateFormat.getDateTimeInstance().format(date);
                propModified.setText("" + retrive_date);

                // For a folder, findItems counts everything beneath it; the folder itself is not
                // counted among folders.
                if (f.isDirectory()) {
                    files = 0;
                    folders = 0;
                    propTypeMain.setText("Folder");
                    fileSize = 0;
                    findItems(f);
                    propContainsMain.setText("" + files + " Files , " + folders + " Folders");
                    propIcon.setImageResource(R.drawable.foldericon1);
                    // formatSize also sets the unit string unit, so it must run before unit is
                    // read.
                    float memory = formatSize(fileSize);
                    propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
                } else {
                    propTypeMain.setText("File");
                    propContainsMain.setText("1 File");
                    String getFileName = f.getName().toLowerCase();

                    // Thumbnails are made only for jpg, jpeg and png names, scaled to 60 × 60
                    // pixels; an exception there is ignored and the layout's icon stays.
                    if (getFileName.endsWith(".jpg") || getFileName.endsWith(".jpeg") || getFileName.endsWith(".png")) {
                        try {
                            Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(f.toString()), 60, 60);
                            propIcon.setImageBitmap(ThumbImage);
                        } catch (Exception e) {

                        }
                    } else if (getFileName.endsWith(".mp3") || getFileName.endsWith(".amr") || getFileName.endsWith(".wav") || getFileName.endsWith(".ogg")) {
                        // For audio names the embedded picture is shown when the file has one,
                        // otherwise the generic audio icon.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        retriever.setDataSource(getApplicationContext(), Uri.fromFile(f));
                        // embedded album art, if any
                        byte[] bite = retriever.getEmbeddedPicture();
                        if (bite != null) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bite, 0, bite.length, options);
                            propIcon.setImageBitmap(bitmap);
                        } else {

                            propIcon.setImageResource(R.drawable.audio1);
                        }
                    }

                    // This local holds the byte count, and the label uses
                    // this.unit, which formatSize has just set.
                    long fileLength = f.length();
                    Log.e("", "" + fileLength);
                    float memory = formatSize(fileLength);
                    propUsed.setText(new DecimalFormat("##.##").format(memory) + " " + this.unit);

                }

                propPathCopy.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(View arg0) {
                        android.content.ClipboardManager manager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // The copied text is the full path of the file, taken from File's string
                        // form.
                        ClipData clipData = ClipData.newPlainText("", "" + f);
                        manager.setPrimaryClip(clipData);
                        Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
                    }
                });
                propCancel.setOnClickListener(new View.OnClickListener() {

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


                // The path shown is the parent of the first selected item only.
                File f = new File(checked_path.get(0));
                promPath.setText("" + f.getParent());
                folders = 0;
                files = 0;
                fileSize = 0;
                // Selected files count directly; selected folders add what lies inside them. Two
                // images plus a folder holding 3 images and one subfolder of 2 images give 7 files
                // and 1 folder.
                for (int t = 0; t < checked_path.size(); t++) {
                    File ff = new File(checked_path.get(t));
                    if (ff.isDirectory()) {
                        findItems(ff);
                    } else {
                        files = files + 1;
                        fileSize = fileSize + ff.length();
                    }

                }
                promContains.setText("" + files + " Files , " + folders + " Folders");

                // 1,572,864 bytes becomes 1536 KB and then 1.5 MB, printed by the ##.## pattern as
                // "1.5 MB".
                float memory = formatSize(fileSize);
                promSize.setText(new DecimalFormat("##.##").format(memory) + " " + unit);
                promCopy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        android.content.ClipboardManager manager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("", "" + f.getParent());
                        manager.setPrimaryClip(clipData);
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

            dialog.show();
            checked_path.clear();
            for (int i = 0; i < check_List.size(); i++) {
                check_List.set(i, false);
            }
            check_bool = false;
            imagegrid.invalidateViews();
            imageAdapters.notifyDataSetChanged();

        } }catch (Exception e){
            refreshAdapter();
            Toast.makeText(getApplicationContext(),"Not a readable file",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Walks a directory tree, adding one to folders for each subfolder and, for each file, one to
     * files and its length to fileSize. The caller zeroes these totals first.
     */
    private void findItems(File f) {

        File[] listF = f.listFiles();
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

    /**
     * Scales a byte count by 1024 up to GB and stores the unit in unit: 5,242,880 bytes becomes
     * 5,120 KB and then 5 MB. A count below 1024 comes back unchanged, in B.
     */
    public float formatSize(long size) {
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


    /**
     * Offers the one selected image to ACTION_ATTACH_DATA through a chooser titled "Set as:". The
     * path is read before the selection is cleared, and any other count only shows a message.
     */
    private void setWallpapers() {


        if (checked_path.size() == 1) {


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


            String wallpaperString = checked_path.get(0);
            checked_path.clear();
            for (int t = 0; t < check_List.size(); t++) {
                check_List.set(t, false);
            }
            check_bool = false;
            imageAdapters.notifyDataSetChanged();
            imagegrid.invalidateViews();
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(new File(wallpaperString)), "image/*");
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as:"));

        } else {
            Toast.makeText(context, "Select only one file to set wallpaper", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a three-item list and sets the default ringtone, alarm or notification sound to the
     * URI of the first selected file through RingtoneManager.setActualDefaultRingtoneUri.
     */
    public void setRingtone() {


        if (checked_path.size()==0 && checked_path.size() <= 1) {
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


            final String ringString = checked_path.get(0);
            checked_path.clear();
            check_bool = false;
            imageAdapters.notifyDataSetChanged();
            imagegrid.invalidateViews();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final CharSequence[] sequence = {"Set Ringtone", "Set alarm", "Set Notification"};
            final RingtoneManager rm = new RingtoneManager(this);
            // The file's URI is handed to RingtoneManager.
            final Uri ringTone = Uri.fromFile(new File(ringString));
            builder.setItems(sequence, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Items are matched by their label text, so these strings must equal the
                    // entries of sequence.
                    if (sequence[which].equals("Set Ringtone")) {

                        rm.setActualDefaultRingtoneUri(Images_activity.this, rm.TYPE_RINGTONE, ringTone);
                    } else if (sequence[which].equals("Set alarm")) {

                        rm.setActualDefaultRingtoneUri(Images_activity.this, rm.TYPE_ALARM, ringTone);

                    } else if (sequence[which].equals("Set Notification")) {

                        rm.setActualDefaultRingtoneUri(Images_activity.this, rm.TYPE_NOTIFICATION, ringTone);
                    }
                }

            });

            builder.show();
    Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back unwinds one level: in an album with a selection it clears the selection and stays
     * there; in an album without one it returns to the album grid; on the album grid it closes the
     * activity.
     */
    @Override
    public void onBackPressed() {

        if (imageBool == true) {

            if (check_bool == true) {

                file_name.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                checked_path.clear();
                check_bool = false;

                for (int i = 0; i < check_List.size(); i++) {
                    check_List.set(i, false);
                }

                imageAdapters.notifyDataSetChanged();
                imagegrid.invalidateViews();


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
            else {
                imageBool = false;

                imagegrid.setNumColumns(2);
                // The stored ImageAdapter is reused rather than rebuilt.
                imagegrid.setAdapter(imageAdapter);
                subview_tv.setVisibility(View.INVISIBLE);

            }
        } else {

            finish();
        }

    }

   /**
    * View references cached on each album cell, so a reused cell skips findViewById.
    */
   class ViewHolder
   {
       TextView textview,textview1;
       ImageView imageview;
       RelativeLayout mainLayout;
   }
    /**
     * Album grid adapter over Utilities.mAlbumsList. Each position also reads mAlbumsImages and
     * AlbumsPaths at the same index, so the three lists have to stay aligned. A tap opens that
     * album in the three-column image grid.
     */
    public class ImageAdapter extends BaseAdapter
    {



        private LayoutInflater mInflater;
        ViewHolder holder;


        public ImageAdapter(){
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }
        public int getCount(){
            return Utilities.mAlbumsList.size();
        }
        public Object getItem(int position)
        {

            return position;
        }
        public long getItemId(int position)
        {

            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Cells are recycled: a new view and holder are made only when none is given,
            // otherwise the holder stored in the view's tag is used.
            if (convertView == null) {

                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.gridview_item, null);

                holder.imageview = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
                holder.textview=(TextView)convertView.findViewById(R.id.textView1);
                holder.textview1=(TextView)convertView.findViewById(R.id.textView2);
                convertView.setTag(holder);


            } else {

                holder = (ViewHolder) convertView.getTag();
            }


            Utilities.Album item = Utilities.mAlbumsList.get(position);
            holder.imageview.setId(position);
            // ds is the album's image count, shown under the name as, for example, "(12)".
            int ds = Utilities.mAlbumsImages.get(position).size();


                // The cover is the album's first image path from AlbumsPaths, loaded as a file
                // URI.
                imageLoader.displayImage("file:///" + Utilities.AlbumsPaths.get(position), holder.imageview, null, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String s, View view, int i, int i2) {

                    }
                });
                // Opening an album records the position in albumPosition and Utilities.position,
                // sets imageBool, shows the album name and swaps in ImageAdapters22. check_List is
                // replaced before the adapter is built, because its constructor appends one flag
                // per image.
                holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {

                        albumPosition = position;
                        toolbar.setVisibility(View.VISIBLE);
                        Utilities.Album item = Utilities.mAlbumsList.get(position);
                        String albumName = item.name;
                        Utilities.position = albumPosition;

                        imageBool = true;
                        subview_tv.setVisibility(View.VISIBLE);
                        Utilities.value = 1;

                        // Names longer than 10 characters are cut to the first six, "..", and the
                        // last three: Screenshots becomes Screen..ots.
                        if (albumName.length() > 10) {
                            String shortName = albumName.substring(0, 6);
                            shortName = shortName + "..";
                            shortName = shortName + albumName.substring(albumName.length() - 3, albumName.length());
                            subview_tv.setText("" + shortName);
                        } else {
                            subview_tv.setText("" + albumName);
                        }


                        imagegrid.setNumColumns(3);
                        check_List = new ArrayList<Boolean>();
                        checked_path = new ArrayList<String>();
                        imageAdapters = new ImageAdapters22(Utilities.mAlbumsImages.get(Utilities.position));
                        imagegrid.setAdapter(imageAdapters);
                    }
                });
            holder.textview.setText(item.name);

            holder.textview1.setText("("+ds+")");
            return convertView;
        }
    }
    /**
     * Grid of one album's images. Each entry's imageId is the MediaStore image id used to find its
     * file.
     */
    public class ImageAdapters22 extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<Utilities.Details> imagesgList = new ArrayList<Utilities.Details>();
        ViewHolder2 holder;

        /**
         * Keeps its own list of the album's entries, so clearing the static lists does not empty
         * this adapter, and appends one false flag per image to check_List.
         */
        public ImageAdapters22(ArrayList<Utilities.Details> imageslist) {

            imagesgList.addAll(imageslist);
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int t = 0; t < imageslist.size(); t++) {
                check_List.add(false);
            }

        }

        public int getCount() {
            return imagesgList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = mInflater.inflate(R.layout.gridview_item2, null);
                holder.main_layout = (RelativeLayout) convertView.findViewById(R.id.main_layout);

                holder.imageview = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.checkBox_selct = (CheckBox) convertView.findViewById(R.id.checkBox_select);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder2) convertView.getTag();
            }
            // Checkbox visibility follows selection mode and the white highlight follows the
            // cell's flag; both are set on every bind because recycled views keep the last cell's
            // state.
            if (check_bool == true) {
                holder.checkBox_selct.setVisibility(View.VISIBLE);
            }
            if (check_bool == false) {
                holder.checkBox_selct.setVisibility(View.GONE);
            }
            if (check_List.get(position) == true) {
                holder.main_layout.setBackgroundColor(Color.WHITE);
            }
            if (check_List.get(position) == false) {
                holder.main_layout.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.checkBox_selct.setChecked(check_List.get(position));
            holder.imageview.setId(position);


            Utilities.Details item = imagesgList.get(position);
            String[] columns = {MediaStore.Images.Media.DATA};
            // Maps the MediaStore row id in item.imageId to a file path. When no row matches, path
            // keeps the value from the previous lookup. The tap and long-press handlers below
            // repeat the lookup so that path refers to the touched image when they use it.
            Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, MediaStore.Images.Media._ID + " = " + item.imageId, null,
                    MediaStore.Images.Media._ID);
            if (imagecursor != null && imagecursor.getCount() > 0) {
                imagecursor.moveToPosition(0);
                path = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                Utilities.picpath = path;

            }


            // The image loads from the path the lookup just found.
            imageLoader.displayImage("file:///"+path,holder.imageview,null,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i2) {

                }
            });
            holder.main_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {

                    if (check_bool == true) {
                        Utilities.Details item = imagesgList.get(position);
                        String[] columns = {MediaStore.Images.Media.DATA};
                        Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                columns, MediaStore.Images.Media._ID + " = " + item.imageId,
                                null,
                                MediaStore.Images.Media._ID);
                        if (imagecursor != null && imagecursor.getCount() > 0) {
                            imagecursor.moveToPosition(0);
                            path = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            Utilities.picpath = path;
                        }

                        if (check_List.get(position) == true) {
                            check_List.set(position, false);

                            // remove drops the first equal string, the path added when this image
                            // was selected.
                            checked_path.remove(path);

                            holder.main_layout.setBackgroundColor(Color.TRANSPARENT);
                            holder.checkBox_selct.setChecked(false);
                        } else {
                            check_List.set(position, true);
                            checked_path.add(path);
                            holder.main_layout.setBackgroundColor(Color.WHITE);
                            holder.checkBox_selct.setChecked(true);
                        }
                        imagegrid.invalidateViews();

                    }

                    else {
                        Utilities.subposition = position;
                           Utilities.Details item = imagesgList.get(position);
                        String[] columns = {MediaStore.Images.Media.DATA};
                        Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                columns, MediaStore.Images.Media._ID + " = " + item.imageId, null,
                                MediaStore.Images.Media._ID);
                        if (imagecursor != null && imagecursor.getCount() > 0) {
                            imagecursor.moveToPosition(0);
                            path = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            Utilities.picpath = path;

                        }

                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                        startActivity(intent);
                        Utilities.value = 2;
                    }
                }
            });
            // A long press outside selection mode starts it: it shows the selection menu items and
            // buttons, looks up the pressed image and selects it. Returning true consumes the
            // press, so the tap handler does not also run.
            holder.main_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (check_bool == false)
                    {
                        copyrmove = false;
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
                        menu.findItem(R.id.menusetwallpaper).setVisible(true);
                        menu.findItem(R.id.menushare).setVisible(true);
                        menu.findItem(R.id.menuselect_All).setVisible(true);


                        cut.setVisibility(View.VISIBLE);
                        copy.setVisibility(View.VISIBLE);
                        share.setVisibility(View.VISIBLE);
                        check_x.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);


                        Utilities.Details item17 = imagesgList.get(position);
                        String[] columns = {MediaStore.Images.Media.DATA};
                        Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                columns, MediaStore.Images.Media._ID + " = " + item17.imageId, null,
                                MediaStore.Images.Media._ID);
                        if (imagecursor != null && imagecursor.getCount() > 0) {
                            imagecursor.moveToPosition(0);
                            path = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            Utilities.picpath = path;

                        }


                        check_bool = true;
                        holder.checkBox_selct.setVisibility(View.VISIBLE);
                        holder.main_layout.setBackgroundColor(Color.WHITE);
                        check_List.set(position, true);

                        checked_path.add(path);
                        imagegrid.invalidateViews();
                        file_name.setVisibility(View.GONE);
                    }
                    return true;
                }
            });


            return convertView;
        }

    }

    /**
     * Rebuilds the album lists after a delete and reopens the album at Utilities.position, or
     * shows the album grid once that album is gone. AlbumsPaths gets each album's first image.
     */
    public class ImagesAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressdialog = new ProgressDialog(Images_activity.this);
            // The message speaks of deleting; Copy also starts this task after a move.
            progressdialog.setMessage("Deleting files..!  Please Wait....");
            progressdialog.setCancelable(false);
            progressdialog.show();

        }

        /**
         * Rebuilds the static lists in two passes over MediaStore images. The first creates one
         * Album per bucket id in cursor order; the second adds each image to the album with its
         * bucket id and records the first one's path as the cover.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns._ID};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            ArrayList<String> ids = new ArrayList<String>();
            {
                // The lists are emptied on this background thread before either query runs.
                Utilities.mAlbumsList.clear();
                Utilities.mAlbumsImages.clear();
                Utilities.AlbumsPaths.clear();
            }

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    Utilities u = new Utilities();
                    Utilities.Album album = u.new Album();


                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                    album.id = cursor.getString(columnIndex);


                    if (!ids.contains(album.id)) {
                        columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                        album.name = cursor.getString(columnIndex);

                        columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                        album.coverID = cursor.getLong(columnIndex);
                        int otherAlbums = 0;
                        // A bucket is added only when no listed album has its bucket id, so each
                        // folder is its own album even where one name holds another.
                        for (int t = 0; t < Utilities.mAlbumsList.size(); t++) {
                            if (!Utilities.mAlbumsList.get(t).id.equals(album.id)) {

                                otherAlbums = otherAlbums + 1;

                            }
                        }
                        if (otherAlbums == Utilities.mAlbumsList.size()) {
                            Utilities.mAlbumsList.add(album);

                            ids.add(album.id);
                        }


                    } else {

                        Utilities.Album album2 = Utilities.mAlbumsList.get(ids.indexOf(album.id));

                    }
                }

                cursor.close();
            }

            // One empty image list per album, so mAlbumsImages lines up with mAlbumsList by index.
            for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {

                Utilities.mAlbumsImages.add(new ArrayList<Utilities.Details>());
            }

            Uri uriq = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projectionq = {MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.DATA};
            Cursor cursorq = context.getContentResolver().query(uriq, projectionq, null, null, null);

            if (cursorq != null) {
                while (cursorq.moveToNext()) {
                    Utilities u = new Utilities();
                    Utilities.Details details2 = u.new Details();
                    int columnIndex = cursorq.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                    details2.id = cursorq.getString(columnIndex);
                    columnIndex = cursorq.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    String viewname = cursorq.getString(columnIndex);
                    details2.name = viewname;
                    // Images are grouped by bucket id, so each joins its own folder's album. An
                    // album's first image is its cover in AlbumsPaths, at the album's index.
                    for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                        if (details2.id.equals(Utilities.mAlbumsList.get(i).id)) {
                            if (Utilities.mAlbumsImages.get(i).isEmpty()) {
                                Utilities.AlbumsPaths.add(cursorq.getString(cursorq.getColumnIndex(MediaStore.Images.Media.DATA)));
                            }
                            // imageId keeps the MediaStore row id that the adapters later use to
                            // look up the file path.
                            int image_column_index = cursorq.getColumnIndex(MediaStore.Images.Media._ID);
                            int id = cursorq.getInt(image_column_index);
                            details2.imageId = id;
                            columnIndex = cursorq.getColumnIndex(MediaStore.Images.Media._ID);
                            details2.coverID = cursorq.getLong(columnIndex);
                            Utilities.mAlbumsImages.get(i).add(details2);
                        }
                    }

                }
                cursorq.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The album at Utilities.position is shown again while it is still the album whose
            // pictures were deleted; once its last picture is gone, the album grid shows instead.
            check_List = new ArrayList<Boolean>();
            if (Utilities.position < Utilities.mAlbumsList.size() && Utilities.mAlbumsList.get(Utilities.position).id.equals(imageAdapters.imagesgList.get(0).id)) {
                imageAdapters = new ImageAdapters22(Utilities.mAlbumsImages.get(Utilities.position));
                imagegrid.setAdapter(imageAdapters);
            } else {
                arrow.performClick();
            }
            delete.setVisibility(View.GONE);
            progressdialog.dismiss();


        }
    }
    /**
     * Refresh task: rebuilds the static album lists like ImagesAsync, but without the file path
     * column, so cover paths are looked up afterwards on the UI thread.
     */
    class LoadFiles extends AsyncTask<String,Boolean,Boolean>{

           @Override
        protected void onPreExecute() {
               // The grid lets go of its adapter while the static lists are rebuilt off the UI
               // thread; onPostExecute sets a new one.
               imagegrid.setAdapter(null);
               try {
                   progressDialog = new ProgressDialog(Images_activity.this);
                   progressDialog.setTitle("Files loading...");
                   progressDialog.setMessage("Please wait...");
                   progressDialog.setCancelable(false);
                   progressDialog.show();
               }catch (Exception e){

               }
               super.onPreExecute();
        }

        /**
         * Any exception leaves b null; the lists keep whatever was built before it.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            Boolean b=null;
            try {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns._ID};
                Cursor cursor = Images_activity.this.getContentResolver().query(uri, projection, null, null, null);
                ArrayList<String> ids = new ArrayList<String>();
                {
                    Utilities.mAlbumsList.clear();
                    Utilities.mAlbumsImages.clear();
                    Utilities.AlbumsPaths.clear();
                }
                if (cursor != null) {

                    while (cursor.moveToNext()) {
                        Utilities u = new Utilities();
                        Utilities.Album album = u.new Album();

                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

                        album.id = cursor.getString(columnIndex);
                        if (!ids.contains(album.id)) {

                            columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                            album.name = cursor.getString(columnIndex);

                            columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                            album.coverID = cursor.getLong(columnIndex);
                            int otherAlbums = 0;
                            // This is the same dedupe as in ImagesAsync, by bucket id.
                            for (int t = 0; t < Utilities.mAlbumsList.size(); t++) {
                                if (!Utilities.mAlbumsList.get(t).id.equals(album.id)) {

                                    otherAlbums = otherAlbums + 1;

                                }
                            }

                            if (otherAlbums == Utilities.mAlbumsList.size()) {
                                Utilities.mAlbumsList.add(album);

                                ids.add(album.id);
                            }

                        } else {

                            Utilities.Album album2 = Utilities.mAlbumsList.get(ids.indexOf(album.id));

                        }

                    }
                    cursor.close();
                }
                for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                    Log.e("value", "" + Utilities.mAlbumsList.get(i).name);

                    Utilities.mAlbumsImages.add(new ArrayList<Utilities.Details>());
                }

                Uri uriq = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projectionq = {MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns._ID};
                Cursor cursorq = Images_activity.this.getContentResolver().query(uriq, projectionq, null, null, null);

                // Same grouping by bucket id as ImagesAsync, without recording covers.
                if (cursorq != null) {
                    while (cursorq.moveToNext()) {
                        int cc = 0;
                        Utilities u = new Utilities();
                        Utilities.Details details2 = u.new Details();
                        int columnIndex = cursorq.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                        details2.id = cursorq.getString(columnIndex);
                        columnIndex = cursorq.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                        String viewname = cursorq.getString(columnIndex);

                        details2.name = viewname;
                        for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                            if (details2.id.equals(Utilities.mAlbumsList.get(i).id)) {
                                cc = cc + 1;
                                int image_column_index = cursorq.getColumnIndex(MediaStore.Images.Media._ID);
                                int id = cursorq.getInt(image_column_index);
                                details2.imageId = id;
                                columnIndex = cursorq.getColumnIndex(MediaStore.Images.Media._ID);
                                details2.coverID = cursorq.getLong(columnIndex);
                                Utilities.mAlbumsImages.get(i).add(details2);
                            }
                        }

                    }
                    cursorq.close();
                }
                b=true;
            }catch (Exception e)
            {

            }

            return b;
        }

        /**
         * For each album its first image's path becomes the cover in AlbumsPaths, with "" when
         * MediaStore returns no row so the list stays aligned by index. Utilities.position ends at
         * the last album, and the album grid is shown again.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            try {
            for(int i=0;i<Utilities.mAlbumsList.size();i++) {
                Utilities.position = i;
                // An album with no images makes get(0) throw. The catch below then skips the
                // adapter setup and only closes the dialog.
                Utilities.Details item = Utilities.mAlbumsImages.get(Utilities.position).get(0);
                String[] columns = {MediaStore.Images.Media.DATA};
                Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, MediaStore.Images.Media._ID + " = " + item.imageId,
                        null,
                        MediaStore.Images.Media._ID);
                if (imagecursor != null && imagecursor.getCount() > 0) {
                    imagecursor.moveToPosition(0);
                    path = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    Utilities.AlbumsPaths.add(path);

                } else {
                    Utilities.AlbumsPaths.add("");
                }
            }


                imageBool = false;
                subview_tv.setVisibility(View.INVISIBLE);
                imagegrid.setNumColumns(2);
                imageAdapter = new ImageAdapter();
                imagegrid.setAdapter(imageAdapter);
                progressDialog.dismiss();
            }
            catch (Exception e){
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Per-cell references for the image grid; the checkbox shows only in selection mode.
     */
    class ViewHolder2{

        CheckBox checkBox_selct;

        ImageView imageview;
        RelativeLayout main_layout;
    }
}
