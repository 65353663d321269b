/*
 * Builds a file manager's home screen as a support Fragment. It shows nine category tiles,
 * shortcut panels for five named folders, a search box and one usage row per mounted storage.
 * onCreateView sizes views from MainActivity's screen width and height, seeds the tile preferences
 * on first run, and starts four background tasks that fill static lists in Utilities.
 * EstimateAsync finishes by starting DocAsync, which walks each storage root through onCall and
 * dir. Each tile shows one of twelve categories, chosen by the preferences categoryposition0 to
 * categoryposition8; showCounts reads them to draw tiles and onClick reads them to open screens.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rs.filemanager.Activities.Apks_Activity;
import com.rs.filemanager.Activities.AppsFragmentActivity;
import com.rs.filemanager.Activities.Audio_activity;
import com.rs.filemanager.Activities.Documents_activity;
import com.rs.filemanager.Activities.DownloadsActivity;
import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.Images_activity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.Activities.Pdf_activity;
import com.rs.filemanager.Activities.SearchActivity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;
import com.rs.filemanager.Utilities.Album;
import com.rs.filemanager.Utilities.Details;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements View.OnClickListener so the shortcut buttons, their panels and the nine tile layouts
 * all route to the single onClick below, which tells them apart by view id.
 */
public class Tab2 extends Fragment implements View.OnClickListener {
    View view;
    LinearLayout memoriesLinear;
    Context context;
    RelativeLayout rel1, rel2, rel3;
    Button cameraButton, facebookButton, whatsappButton, screenshotsButton,
            messengerButton, searchok, searchhint, internal;
    EditText searchEditText;
    /**
     * Copied from MainActivity's static fields in onCreateView, before any sizing. Every view size
     * set in this class is a fraction of these two values, so a zero there would give zero-sized
     * views.
     */
    public static int width, height;
    ImageButton appsButton, imagesButton, docButton, downloadButton,
            audiosButton, videosButton, blueButton, favButton, apkButton,
            categoryButton;
    TextView appsText, docText, downText, apkText, blueText, favText, aucTextView,
            vicTextView, appcTextView, downcTextView, imcTextView, doccTextView,
            apkcTextView, bluecTextView, favcTextView, audiosText, imagesText, videosText;
    RelativeLayout appsLayout, docLayout, camrel, fbrel, screenrel, imagesLayout,
            favLayout, blueLayout, apkLayout,
            downLayout, audiosLayout, videosLayout, whatsrel, messerrel,
            whatsappimages, searchRelative, searchsubRelative, saperateRel, bottomRelative, buttonsRelative;
    ToggleButton hideToggle;
    /**
     * images_count is the image total from ImagesAsync. installedAppsCount is the number of
     * non-system apps from AudiosAsync, read again by countreturn for the Apps category. myCount
     * is raised by each estimate call and lowered when that storage is under a megabyte.
     */
    int images_count, myCount, installedAppsCount;
    ConnectionFinder finder;
    /**
     * searchbool records whether the search input panel is open. The search button's first tap
     * opens the panel and a later tap submits; isnet holds the connection state checked once in
     * onCreateView.
     */
    boolean searchbool = false, isnet = false;
    ImageLoader imageLoader;
    NativeExpressAdView adView, adviewbottom;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * names and icons are parallel lists indexed by category id 0 to 11. The same ids are the
     * values stored under categoryposition keys and the cases of countreturn and onbuttonClick, so
     * a category moved here has to move in all four places.
     */
    ArrayList<String> names;
    ArrayList<Integer> icons;
    ImageButton whatsbtn, fbbtn, screenbtn, cambtn, messbtn;
    RelativeLayout categoryrel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fiest_screen, container, false);
        context = getContext();
        finder = new ConnectionFinder(context);
        // Ads are requested only if ConnectionFinder reports a connection when the view is
        // created. Without one, both ad views are left as the layout defines them and no request
        // is made.
        isnet = finder.isConnectingToInternet();
        if (isnet == true) {
            nativebanner(view);
            nativebannerbelow(view);
        }
        names = new ArrayList<>();
        names.add("Images");
        names.add("Audios");
        names.add("Videos");
        names.add("Compressed");
        names.add("Favorites");
        names.add("Apps");
        names.add("Documents");
        names.add("Downloads");
        names.add("Recent");
        names.add("Large files");
        names.add("PDF");
        names.add("APK");

        icons = new ArrayList<>();
        icons.add(R.drawable.images_main);
        icons.add(R.drawable.newaudio);
        icons.add(R.drawable.newvideos);
        icons.add(R.drawable.zip_main);
        icons.add(R.drawable.fav_main);
        icons.add(R.drawable.newapp);
        icons.add(R.drawable.newdoc);
        icons.add(R.drawable.down_main);
        icons.add(R.drawable.recent_main);
        icons.add(R.drawable.large_main);
        icons.add(R.drawable.pdf_main);
        icons.add(R.drawable.apk_main);
        // Example at 1080 x 1920: categoryrel becomes 1920/15 = 128 px tall and categoryButton a
        // 106 px square, from 1920/18 with integer division.
        width = MainActivity.width;
        height = MainActivity.height;

        categoryButton = (ImageButton) view.findViewById(R.id.categoryButton);
        categoryrel = (RelativeLayout) view.findViewById(R.id.categoryrel);
        categoryrel.getLayoutParams().height = (height / 15);
        categoryButton.getLayoutParams().height = height / 18;
        categoryButton.getLayoutParams().width = height / 18;
        categoryLinear = (LinearLayout) view.findViewById(R.id.categoryLinear);

        whatsrel = (RelativeLayout) view.findViewById(R.id.whatsapprel);
        fbrel = (RelativeLayout) view.findViewById(R.id.fbrel);
        screenrel = (RelativeLayout) view.findViewById(R.id.screenshotrel);
        camrel = (RelativeLayout) view.findViewById(R.id.camrel);
        messerrel = (RelativeLayout) view.findViewById(R.id.messengerRel);
        whatsappimages = (RelativeLayout) view.findViewById(R.id.whatsappimages);

        // Each of the five shortcut panels is given a third of the screen width, 360 px at a width
        // of 1080; heights stay as the layout sets them.
        seperateCategoryrel(whatsrel);
        seperateCategoryrel(fbrel);
        seperateCategoryrel(screenrel);
        seperateCategoryrel(camrel);
        seperateCategoryrel(messerrel);
        whatsrel.setOnClickListener(this);
        fbrel.setOnClickListener(this);
        screenrel.setOnClickListener(this);
        camrel.setOnClickListener(this);
        messerrel.setOnClickListener(this);
        whatsbtn = (ImageButton) view.findViewById(R.id.whatsappbtn);
        fbbtn = (ImageButton) view.findViewById(R.id.facebookbtn);
        screenbtn = (ImageButton) view.findViewById(R.id.screenshotbtn);
        cambtn = (ImageButton) view.findViewById(R.id.camerabtn);
        messbtn = (ImageButton) view.findViewById(R.id.messengerbtn);

        // The inner shortcut icons are sized and made non-clickable and disabled, so touches on
        // them reach the enclosing panel, which carries the listener.
        separatecategoryBtns(whatsbtn);
        separatecategoryBtns(fbbtn);
        separatecategoryBtns(screenbtn);
        separatecategoryBtns(cambtn);
        separatecategoryBtns(messbtn);

        // Opens the Category activity. The tiles are read again from preferences in onResume when
        // the fragment comes back.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Category.class);
                startActivity(intent);
            }
        });

        appsText = (TextView) view.findViewById(R.id.appsText);
        docText = (TextView) view.findViewById(R.id.docText);
        downText = (TextView) view.findViewById(R.id.downText);
        favText = (TextView) view.findViewById(R.id.favText);
        blueText = (TextView) view.findViewById(R.id.blueText);
        apkText = (TextView) view.findViewById(R.id.apkText);

        TextView Appsndfolders = (TextView) view.findViewById(R.id.Appsndfolders);
        Appsndfolders.setText("Apps & Folders");

        imageLoader = ImageLoader.getInstance();

        // The UIL singleton gets 50 MB memory and disk caches and five loader threads. These
        // options also set the placeholder images shown for an empty URI, a failed load and a load
        // in progress.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.error_flat)
                .showImageOnLoading(R.drawable.url)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(displayImageOptions)
                .memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs().build();
        imageLoader.init(imageLoaderConfiguration);

        // The preferences file is named after the package, and this one editor is reused for every
        // write in the class: tile defaults, the hidden flag and the storage path passed to
        // Filesget.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        saperateRel = (RelativeLayout) view.findViewById(R.id.saperateRel);
        memoriesLinear = (LinearLayout) view.findViewById(R.id.memoriesLinear);
        bottomRelative = (RelativeLayout) view.findViewById(R.id.bottomRelative);
        buttonsRelative = (RelativeLayout) view.findViewById(R.id.buttonsRelative);
        String backpath = preferences.getString("selectedbackground", "");
        // With a chosen background or dark mode, these panels are made transparent so the
        // background shows through.
        if (!backpath.equals("") || preferences.getBoolean("applydarkToggle", false)) {
            saperateRel.setBackgroundColor(Color.TRANSPARENT);
            memoriesLinear.setBackgroundColor(Color.TRANSPARENT);
            bottomRelative.setBackgroundColor(Color.TRANSPARENT);
            buttonsRelative.setBackgroundColor(Color.TRANSPARENT);
            whatsappimages.setBackgroundColor(Color.TRANSPARENT);
        }

        // On first run nine tiles are stored with category ids 0, 1, 2, 4, 5, 6, 7, 8 and 11:
        // Images, Audios, Videos, Favorites, Apps, Documents, Downloads, Recent and APK.
        // Compressed, Large files and PDF start unshown. The first-run flag is cleared in the same
        // commit, so this block runs once.
        if (preferences.getBoolean("isfisrtimetinstalled", true)) {
            editor.putInt("categorycount", 9);
            editor.putBoolean("isfisrtimetinstalled", false);
            editor.putInt("categoryposition0", 0);
            editor.putInt("categoryposition1", 1);
            editor.putInt("categoryposition2", 2);
            editor.putInt("categoryposition3", 4);
            editor.putInt("categoryposition4", 5);
            editor.putInt("categoryposition5", 6);
            editor.putInt("categoryposition6", 7);
            editor.putInt("categoryposition7", 8);
            editor.putInt("categoryposition8", 11);
            editor.commit();
        }

        searchRelative = (RelativeLayout) view.findViewById(R.id.searchRelative);
        searchsubRelative = (RelativeLayout) view.findViewById(R.id.searchsubRelative);
        rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
        rel2 = (RelativeLayout) view.findViewById(R.id.rel2);
        rel3 = (RelativeLayout) view.findViewById(R.id.rel3);
        searchEditText = (EditText) view.findViewById(R.id.serachEdit);
        searchhint = (Button) view.findViewById(R.id.hintsearch);
        searchok = (Button) view.findViewById(R.id.searchOK);
        // Example at 1080 x 1920: the search bar is 147 px tall, the hint button is a 96 px
        // square, and the OK button is a 27 px square from width/40.
        searchRelative.getLayoutParams().height = height / 13;
        searchhint.getLayoutParams().height = height / 20;
        searchhint.getLayoutParams().width = height / 20;

        searchok.getLayoutParams().height = width / 40;
        searchok.getLayoutParams().width = width / 40;
        searchok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only reveals the input panel. A later tap submits only if at least
                // three characters remain after trimming, so "  ab " is refused with a toast while
                // " abc" is accepted as "abc".
                if (searchbool == false) {
                    searchbool = true;
                    searchsubRelative.setVisibility(View.VISIBLE);
                } else {
                    if (searchEditText.getText().toString().trim().length() >= 3) {
                        // The query is placed in the static Utilities.searchText, not in the
                        // intent. The panel is then hidden and searchbool reset, so the next tap
                        // starts over by opening it.
                        Utilities.searchText = searchEditText.getText().toString().trim();
                        searchbool = false;
                        searchsubRelative.setVisibility(View.GONE);
                        Intent intent = new Intent(context,
                                SearchActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context,
                                "Enter minimum 3 letters to search",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        appsButton = (ImageButton) view.findViewById(R.id.appsButton);
        imagesButton = (ImageButton) view.findViewById(R.id.imagesButton);
        audiosButton = (ImageButton) view.findViewById(R.id.audiosButton);
        videosButton = (ImageButton) view.findViewById(R.id.videosButton);
        downloadButton = (ImageButton) view.findViewById(R.id.downButton);
        docButton = (ImageButton) view.findViewById(R.id.docButton);
        blueButton = (ImageButton) view.findViewById(R.id.blueButton);
        favButton = (ImageButton) view.findViewById(R.id.favButton);
        apkButton = (ImageButton) view.findViewById(R.id.apkButton);

        aucTextView = (TextView) view.findViewById(R.id.audioCount);
        vicTextView = (TextView) view.findViewById(R.id.videoCount);
        appcTextView = (TextView) view.findViewById(R.id.appsCount);
        downcTextView = (TextView) view.findViewById(R.id.downCount);
        imcTextView = (TextView) view.findViewById(R.id.imageCount);
        doccTextView = (TextView) view.findViewById(R.id.docCount);
        bluecTextView = (TextView) view.findViewById(R.id.blueCount);
        favcTextView = (TextView) view.findViewById(R.id.favCount);
        apkcTextView = (TextView) view.findViewById(R.id.apkCount);
        // All nine count labels start hidden. The setText calls made later by the tasks and by
        // showCounts still update them.
        aucTextView.setVisibility(View.GONE);
        vicTextView.setVisibility(View.GONE);
        appcTextView.setVisibility(View.GONE);
        downcTextView.setVisibility(View.GONE);
        imcTextView.setVisibility(View.GONE);
        doccTextView.setVisibility(View.GONE);
        bluecTextView.setVisibility(View.GONE);
        favcTextView.setVisibility(View.GONE);
        apkcTextView.setVisibility(View.GONE);

        imagesLayout = (RelativeLayout) view.findViewById(R.id.imagesRelative);
        audiosLayout = (RelativeLayout) view.findViewById(R.id.audiosRelative);
        videosLayout = (RelativeLayout) view.findViewById(R.id.videosRelative);
        appsLayout = (RelativeLayout) view.findViewById(R.id.appsRelative);
        downLayout = (RelativeLayout) view.findViewById(R.id.downRelative);
        docLayout = (RelativeLayout) view.findViewById(R.id.docRelative);
        favLayout = (RelativeLayout) view.findViewById(R.id.favRelative);
        blueLayout = (RelativeLayout) view.findViewById(R.id.blueRelative);
        apkLayout = (RelativeLayout) view.findViewById(R.id.apkRelative);
        // Favorites are read once into the shared Utilities.Favarates list. Like the download
        // count below, this label is later overwritten by showCounts with whatever category its
        // slot holds.
        Utilities.Favarates = new FavarateDB(context).ReadData();
        favcTextView.setText("" + Utilities.Favarates.size());
        // The download count is the number of direct entries in the Download folder of external
        // storage, and the folder is created when missing. If listing fails and returns null, the
        // exception is swallowed and the label keeps its text.
        String downloadPath = Environment.getExternalStorageDirectory().toString() + "/Download";
        File downloadFile = new File(downloadPath);
        if (downloadFile.exists()) {
            try {
                downcTextView.setText("" + downloadFile.listFiles().length);
            } catch (Exception e) {
            }
        } else {
            downloadFile.mkdir();
            try {
                downcTextView.setText("" + downloadFile.listFiles().length);
            } catch (Exception e) {
            }
        }

        whatsappButton = (Button) view.findViewById(R.id.whatsappButton);
        facebookButton = (Button) view.findViewById(R.id.facebookButton);
        messengerButton = (Button) view.findViewById(R.id.messengerButton);
        screenshotsButton = (Button) view.findViewById(R.id.screenshotbutton);
        cameraButton = (Button) view.findViewById(R.id.camerabutton);
        // Each shortcut button is width/11 tall, 98 px at a width of 1080.
        whatsappButton.getLayoutParams().height = width / 11;
        facebookButton.getLayoutParams().height = width / 11;
        messengerButton.getLayoutParams().height = width / 11;
        screenshotsButton.getLayoutParams().height = width / 11;
        cameraButton.getLayoutParams().height = width / 11;
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        messengerButton.setOnClickListener(this);
        screenshotsButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        // Clicks are taken on the nine tile layouts. Their icons and count labels are made
        // non-clickable below, so a touch anywhere on a tile reaches its layout's listener.
        imagesLayout.setOnClickListener(this);
        audiosLayout.setOnClickListener(this);
        videosLayout.setOnClickListener(this);
        appsLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        docLayout.setOnClickListener(this);
        apkLayout.setOnClickListener(this);
        blueLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);

        aucTextView.setClickable(false);
        vicTextView.setClickable(false);
        appcTextView.setClickable(false);
        downcTextView.setClickable(false);
        imcTextView.setClickable(false);
        doccTextView.setClickable(false);
        favcTextView.setClickable(false);
        bluecTextView.setClickable(false);
        apkcTextView.setClickable(false);

        audiosButton.setClickable(false);
        videosButton.setClickable(false);
        appsButton.setClickable(false);
        downloadButton.setClickable(false);
        imagesButton.setClickable(false);
        docButton.setClickable(false);
        favButton.setClickable(false);
        blueButton.setClickable(false);
        apkButton.setClickable(false);

        // Each tile icon is a square a sixth of the screen width, 180 px at a width of 1080.
        int myheight = width / 6;
        appsButton.getLayoutParams().width = myheight;
        appsButton.getLayoutParams().height = myheight;
        imagesButton.getLayoutParams().height = myheight;
        imagesButton.getLayoutParams().width = myheight;
        audiosButton.getLayoutParams().height = myheight;
        audiosButton.getLayoutParams().width = myheight;
        videosButton.getLayoutParams().height = myheight;
        videosButton.getLayoutParams().width = myheight;
        downloadButton.getLayoutParams().height = myheight;
        downloadButton.getLayoutParams().width = myheight;
        docButton.getLayoutParams().height = myheight;
        docButton.getLayoutParams().width = myheight;
        apkButton.getLayoutParams().height = myheight;
        apkButton.getLayoutParams().width = myheight;
        blueButton.getLayoutParams().height = myheight;
        blueButton.getLayoutParams().width = myheight;
        favButton.getLayoutParams().height = myheight;
        favButton.getLayoutParams().width = myheight;

        // The toggle starts from the stored hidden flag and writes it back on every change with a
        // synchronous commit. onResume reapplies the stored value, so the toggle matches it after
        // returning from another screen.
        hideToggle = (ToggleButton) view.findViewById(R.id.toogleButton);
        hideToggle.setChecked(preferences.getBoolean("hidden", false));
        hideToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean checked = hideToggle.isChecked();
                editor.putBoolean("hidden", checked).commit();
            }
        });


        // The shared lists are emptied before the tasks that refill them start. Recreating the
        // view then rebuilds them from zero instead of appending a second copy of the previous
        // scan.
        Utilities.audios.clear();
        Utilities.videos.clear();
        Utilities.apps_installed.clear();

        Utilities.audios.clear();
        // Four tasks fill shared lists off the main thread and set their labels in onPostExecute.
        // DocAsync is not started here but from EstimateAsync, because it walks the storage roots
        // that EstimateAsync records in external_memoryList.
        new AudiosAsync().execute();
        new VideosAsync().execute();
        new ImagesAsync().execute();
        new EstimateAsync().execute();
        return view;
    }

    /**
     * Sets only the width, a third of the screen; integer truncation gives 360 for a width of
     * 1080.
     */
    private void seperateCategoryrel(View v) {
        v.getLayoutParams().width = (int) (width / 3.0f);
    }

    /**
     * Square of height/13, 147 px at a height of 1920. The view is made non-clickable and disabled
     * so it does not take the panel's taps.
     */
    private void separatecategoryBtns(View v) {
        v.getLayoutParams().height = (height / 13);
        v.getLayoutParams().width = (height / 13);
        v.setClickable(false);
        v.setEnabled(false);
    }

    /**
     * Collects every row of the MediaStore external video table into Utilities.videos as a Bean
     * holding the title and file path, then shows the count on the videos label.
     */
    public class VideosAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            ContentResolver videoResolver = context.getContentResolver();
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor videoCursor = videoResolver.query(videoUri, null, null, null,
                    null);
            // moveToFirst returns false for an empty result, and then nothing is added; the cursor
            // is closed in either case, and a null cursor is skipped.
            if (videoCursor != null && videoCursor.moveToFirst()) {
                int titleId = videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                int title_name = videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                do {
                    String title = videoCursor.getString(titleId);
                    String path = videoCursor.getString(title_name);
                    Bean bean = new Bean();
                    bean.setFileName(title);
                    bean.setPath(path);
                    Utilities.videos.add(bean);
                } while (videoCursor.moveToNext());
            }
            if (videoCursor != null) {
                videoCursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the scan, so the view can be set here.
            // Utilities.videos was cleared in onCreateView, so this is the count of this scan
            // alone.
            vicTextView.setText("" + Utilities.videos.size());
        }
    }

    /**
     * Fills Utilities.audios from the MediaStore audio table and, in the same background pass,
     * counts installed non-system apps. Both labels are set together in onPostExecute.
     */
    public class AudiosAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // One placeholder bitmap is decoded once before the loop, and the same instance is
            // given to every audio Bean.
            Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.audio1);
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
            if (musicCursor != null && musicCursor.moveToFirst()) {
                int titleColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.TITLE);
                int idColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media._ID);
                do {
                    long thisId = musicCursor.getLong(idColumn);
                    String thisTitle = musicCursor.getString(titleColumn);
                    // The DATA column index is looked up again for every row, while the title and
                    // id indexes are found once before the loop.
                    String path = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Bean bean = new Bean();
                    bean.setFileName(thisTitle);
                    bean.setPath(path);
                    // The row's _ID is stored through setSong_length.
                    bean.setSong_length(thisId);
                    bean.setBitmap(bit);
                    Utilities.audios.add(bean);
                } while (musicCursor.moveToNext());
            }
            if (musicCursor != null) {
                musicCursor.close();
            }
            List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_GIDS);
            // The counter is reset before the loop so a second run of this task does not add to an
            // earlier total.
            installedAppsCount = 0;
            for (final ApplicationInfo apinfo : apps) {
                // Every app whose system flag is clear is counted.
                if ((apinfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    installedAppsCount = installedAppsCount + 1;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Both counts are set together once the audio scan and the app count are done; the
            // Apps label may later be redrawn by showCounts for whatever its slot holds.
            appcTextView.setText("" + installedAppsCount);
            aucTextView.setText("" + Utilities.audios.size());
            super.onPostExecute(result);
        }
    }

    /**
     * Groups MediaStore images into albums by bucket in two passes. The first builds
     * Utilities.mAlbumsList with one Album per bucket id. The second re-queries and puts each
     * image's Details into the list in Utilities.mAlbumsImages at its album's index. onPostExecute
     * totals the images and records each album's first image path.
     */
    public class ImagesAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Uri uri = Media.EXTERNAL_CONTENT_URI;
            // Only the id and bucket columns are requested; file paths are looked up later, one
            // per album, in onPostExecute.
            String[] projection = {Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media._ID};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = 0;
            ArrayList<String> ids = new ArrayList<String>();
            Utilities.mAlbumsList.clear();
            Utilities.mAlbumsImages.clear();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Album and Details are inner classes of Utilities, so an enclosing Utilities
                    // instance is created for each row.
                    Album album = new Utilities().new Album();
                    columnIndex = cursor.getColumnIndex(Media.BUCKET_ID);
                    album.id = cursor.getString(columnIndex);
                    int otherAlbums = 0;
                    // A bucket id is recorded when its album is added, so later rows of that
                    // bucket add no second album.
                    if (!ids.contains(album.id)) {
                        columnIndex = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
                        album.name = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndex(Media._ID);
                        // The cover is the _ID of the first row seen for the bucket, in the
                        // provider's default row order since no sort order is given.
                        album.coverID = cursor.getLong(columnIndex);
                        // add the album only if no known album has its bucket id
                        for (int t = 0; t < Utilities.mAlbumsList.size(); t++) {
                            if (!Utilities.mAlbumsList.get(t).id.equals(album.id)) {
                                otherAlbums++;
                            }
                        }

                        // Each folder has its own bucket id, so "Trips" and "Trips2024" are two
                        // albums. The first album is always added, because 0 equals the empty size.
                        if (otherAlbums == Utilities.mAlbumsList.size()) {
                            Utilities.mAlbumsList.add(album);
                            ids.add(album.id);
                        }
                    } else {
                        int tt = ids.indexOf(album.id);
                        Album ttt = Utilities.mAlbumsList.get(tt);

                    }
                }
                cursor.close();
            }

            // One empty image list is added per album so mAlbumsImages stays index-aligned with
            // mAlbumsList. The second pass adds to mAlbumsImages.get(i) using the album's index i.
            for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                Utilities.mAlbumsImages.add(new ArrayList<Details>());
            }
            Uri uriq = Media.EXTERNAL_CONTENT_URI;
            String[] projectionq = {
                    Media._ID, Media.BUCKET_ID,
                    Media.BUCKET_DISPLAY_NAME, Media._ID};
            Cursor cursorq = context.getContentResolver().query(uriq, projectionq, null, null, null);
            if (cursorq != null) {
                while (cursorq.moveToNext()) {
                    Details details = new Utilities().new Details();
                    columnIndex = cursorq.getColumnIndex(Media.BUCKET_ID);
                    details.id = cursorq.getString(columnIndex);
                    columnIndex = cursorq.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
                    String viewname = cursorq.getString(columnIndex);
                    details.name = (viewname);
                    // Images are matched to albums by bucket id, so each joins its own folder's
                    // album.
                    for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                        if (details.id.equals(Utilities.mAlbumsList.get(i).id)) {
                            int image_column_index = cursorq.getColumnIndex(Media._ID);
                            int id = cursorq.getInt(image_column_index);
                            // imageId and coverID both hold the image's own _ID, once read as an
                            // int and once as a long.
                            details.imageId = id;
                            columnIndex = cursorq.getColumnIndex(Media._ID);
                            details.coverID = cursorq.getLong(columnIndex);
                            Utilities.mAlbumsImages.get(i).add(details);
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
            // images_count sums every album's size, each image being in one album.
            images_count = 0;
            // Example: albums holding 12, 3 and 40 images give 55. The label is set inside the
            // loop, so it ends showing the full total.
            for (int i = 0; i < Utilities.mAlbumsImages.size(); i++) {
                int ds = Utilities.mAlbumsImages.get(i).size();
                images_count = images_count + ds;
                imcTextView.setText("" + images_count);
            }

            // AlbumsPaths receives one entry per album: the DATA path of that album's first image,
            // or an empty string when the lookup returns no row.
            Utilities.AlbumsPaths.clear();
            try {
                for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                    try {
                        // Utilities.position is set to each album index in turn and stays at the
                        // last index after the loop.
                        Utilities.position = i;
                        // If an album has no images, get(0) throws; the inner catch then skips
                        // that album and no path is added for it.
                        Details item = Utilities.mAlbumsImages.get(Utilities.position).get(0);
                        String[] columns = {Media.DATA};
                        // managedQuery needs the context to be an Activity. The selection matches
                        // exactly one _ID, so at most one row is expected and only the first is
                        // read.
                        Cursor imagecursor = ((Activity) context).managedQuery(
                                Media.EXTERNAL_CONTENT_URI, columns,
                                Media._ID + " = " + item.imageId, null,
                                Media._ID);
                        if (imagecursor != null && imagecursor.getCount() > 0) {
                            imagecursor.moveToPosition(0);
                            String path = imagecursor.getString(imagecursor
                                    .getColumnIndexOrThrow(Media.DATA));
                            Utilities.AlbumsPaths.add(path);
                        } else {
                            Utilities.AlbumsPaths.add("");
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Measures the primary storage root and any mounted secondary storages into
     * Utilities.external_memoryList. onPostExecute then builds one usage row per entry and starts
     * DocAsync.
     */
    public class EstimateAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Utilities.external_memoryList.clear();
            // Any exception ends the scan and keeps the entries already added, for example StatFs
            // rejecting a path or a null list returned by readProcMountsFile.
            try {
                // The primary external storage root is measured first with order 0, which makes
                // estimate name its entry Internal.
                estimate(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), 0);
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                    // Mount points from /proc/mounts get orders 1 and up. A path this process
                    // cannot both read and write is replaced by /storage plus its last segment,
                    // when /storage exists; for example /mnt/media_rw/ABCD-1234 becomes
                    // /storage/ABCD-1234.
                    final ArrayList<String> paths = readProcMountsFile();
                    for (int t = 0; t < paths.size(); t++) {
                        File file = new File(paths.get(t));
                        if (file.canRead() && file.canWrite()) {
                            int ttt = t + 1;
                            estimate(paths.get(t), ttt);
                        } else {
                            File file1 = new File("/storage");
                            if (file1.exists()) {
                                String[] arr = paths.get(t).split("/");
                                String path = "/storage/" + arr[arr.length - 1];
                                int ttt = t + 1;
                                estimate(path, ttt);
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The category lists are emptied here on the main thread before DocAsync refills them
            // in the background, so each run replaces the previous results instead of adding to
            // them.
            Utilities.apkFiles.clear();
            Utilities.textFiles.clear();
            Utilities.whatsappimages.clear();
            Utilities.camera.clear();
            Utilities.screenshots.clear();
            Utilities.messenger.clear();
            Utilities.facebook.clear();
            Utilities.pdf.clear();
            Utilities.compressed.clear();
            Utilities.largeFiles.clear();
            Utilities.recentList.clear();
            new DocAsync().execute();
            // Builds one row per storage entry: a SeekArc with range 0 to 100 showing the used
            // percent, with name and usage text to its right. Each row is appended to
            // memoriesLinear.
            for (int t = 0; t < Utilities.external_memoryList.size(); t++) {
                final SeekArc seekArc = new SeekArc(context);
                RelativeLayout layout = new RelativeLayout(context);
                // A row is width/2 by width/5.5, 540 by 196 px at a width of 1080. The arc inside
                // is a width/6 square with width/30 padding.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width / 2, (int) (width / 5.5));
                layout.setLayoutParams(relativeParams);
                RelativeLayout.LayoutParams seekarcParams = new RelativeLayout.LayoutParams(width / 6, width / 6);
                // Every arc gets the same id. That is enough because the RIGHT_OF rule below is
                // resolved among siblings in the arc's own row layout, and each row has one arc.
                seekArc.setId(123123);
                seekarcParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                seekarcParams.addRule(RelativeLayout.CENTER_VERTICAL);
                seekArc.setLayoutParams(seekarcParams);
                seekArc.setMax(100);
                // The percent is cast to an int, so 66.67 shows as 66.
                seekArc.setProgress((int) Utilities.external_memoryList.get(t).getSpace());
                seekArc.setPadding(width / 30, width / 30, width / 30, width / 30);
                seekArc.setClickable(false);
                seekArc.setEnabled(false);

                View view = LayoutInflater.from(context).inflate(R.layout.estimate_inflater, null);
                final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.parentRel);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, seekArc.getId());
                view.setLayoutParams(layoutParams);
                view.setClickable(false);
                view.setEnabled(false);
                final TextView cardName1 = (TextView) view.findViewById(R.id.cardName1);
                final TextView cardsize = (TextView) view.findViewById(R.id.cardsize);
                cardName1.setClickable(false);
                cardName1.setEnabled(false);
                cardsize.setClickable(false);
                cardsize.setEnabled(false);
                // Entry 0 is labelled Internal Storage and the others by the name estimate stored.
                // Text colours follow the dark-mode preference: white when it is on, black
                // otherwise.
                if (t == 0) {
                    cardName1.setText("Internal Storage");
                } else {
                    cardName1.setText("" + Utilities.external_memoryList.get(t).getFileName());
                }
                if (preferences.getBoolean("applydarkToggle", false)) {
                    cardName1.setTextColor(Color.WHITE);
                } else {
                    cardName1.setTextColor(Color.BLACK);
                }
                cardsize.setText("" + Utilities.external_memoryList.get(t).getMemoryText());
                if (preferences.getBoolean("applydarkToggle", false)) {
                    cardsize.setTextColor(Color.WHITE);
                } else {
                    cardsize.setTextColor(Color.BLACK);
                }
                layout.addView(seekArc);
                layout.addView(view);
                // A tap on the row stores that entry's path and opens Filesget.
                view_click(layout, t);
                memoriesLinear.addView(layout);

            }
        }
    }

    /**
     * Scans every storage root from external_memoryList through onCall on a background thread,
     * then shows the counts on the tiles of the stored positions.
     */
    public class DocAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Roots are scanned one after another. Each onCall adds eight more day lists to
            // recentList, so the Recent count sums across all of them.
            for (int t = 0; t < Utilities.external_memoryList.size(); t++) {
                onCall(Utilities.external_memoryList.get(t).getPath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after every root has been scanned, so the tiles are redrawn
            // with the counts of the full scan.
            showCounts();
        }
    }

    /**
     * Reads block counts with StatFs and appends one Bean with usage text, used percent, path and
     * name; storage of 20 bytes or less adds nothing. Example: 4096-byte blocks, 7,864,320 total
     * and 2,621,440 available give 30,720 MB total and 20,480 MB used. That makes "20 GB/30 GB" at
     * 66.67 percent.
     */
    public void estimate(String myPath, int order) throws Exception {
        myCount++;
        StatFs stat = new StatFs(myPath);
        File f = new File(myPath);
        String filename = f.getName();
        String s = f.toString();
        long usedBytes;
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long freeMem = stat.getAvailableBlocks();
        long totalSpace = blockSize * totalBlocks;
        String totalText;
        if (totalSpace > 20) {
            long total = totalSpace;
            // totalSpace is reused: here it holds the free bytes, and a few lines below the used
            // megabytes.
            totalSpace = freeMem * blockSize;
            // used space in bytes
            usedBytes = total - totalSpace;
            // The division to megabytes is integer, so fractions of a megabyte are dropped before
            // the GB figures are formed.
            total = total / 1048576;
            float totalInGB = Float.valueOf(total) / 1024;
            totalSpace = usedBytes / 1048576;
            float usedInGB = Float.valueOf(totalSpace) / 1024;
            float x;
            // A storage under one megabyte leaves totalInGB at 0 and takes back this call's
            // increment of myCount.
            if (totalInGB == 0) {
                myCount--;
            }
            // Above 1 GB the total is shown in GB with up to two decimals. The used part is in GB
            // from 1 GB upward; below that it uses formatSize text, for example "512MB / 30 GB".
            if (totalInGB > 1) {
                totalText = new DecimalFormat("##.##")
                        .format(total / 1024f);
                if (usedInGB >= 1.0) {
                    String usedText = new DecimalFormat("##.##").format(usedInGB);
                    String tempString = usedText + " GB/" + totalText + " GB";
                    x = 100 * usedInGB / totalInGB;

                    Bean bean = new Bean();
                    bean.setMemoryText(tempString);
                    bean.setPath(s);
                    if (order == 0) {
                        bean.setFileName("Internal");
                    } else {
                        bean.setFileName(filename);
                    }
                    bean.setSpace((x));
                    Utilities.external_memoryList.add(bean);

                } else {
                    String avai = formatSize(blockSize * totalBlocks - blockSize
                            * freeMem);
                    String temptext = avai + " / " + totalText + " GB";
                    x = 100 * usedInGB / totalInGB;

                    Bean bean = new Bean();
                    bean.setMemoryText(temptext);
                    bean.setPath(s);
                    if (order == 0) {
                        bean.setFileName("Internal");
                    } else {
                        bean.setFileName(filename);
                    }
                    bean.setSpace((x));
                    Utilities.external_memoryList.add(bean);
                }

            } else {
                // At 1 GB or less both figures come from formatSize. For example, 300 MiB used of
                // 900 MiB gives "300MB / 900MB" and 33.33 percent.
                float usedSpace = Float.valueOf(totalSpace) / 1024;

                totalText = formatSize(blockSize * totalBlocks);
                String avai = formatSize(blockSize * totalBlocks - blockSize
                        * freeMem);
                String tempString = avai + " / " + totalText;
                x = 100 * usedSpace / totalInGB;

                Bean bean = new Bean();
                bean.setMemoryText(tempString);
                bean.setPath(s);
                if (order == 0) {
                    bean.setFileName("Internal");
                } else {
                    bean.setFileName(filename);
                }
                bean.setSpace((x));
                Utilities.external_memoryList.add(bean);

            }
        }

    }

    /**
     * Divides by 1024 at most twice, so MB is the largest unit and bigger sizes stay in MB with
     * commas. 1,500,000,000 bytes becomes 1,464,843 KB, then 1,430, giving "1,430MB". Sizes below
     * 1024 are returned as a bare number with no unit.
     */
    public String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are inserted every three digits, working leftward from the end, for example
        // 1464843 becomes 1,464,843; a number of three digits or fewer gets none.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null)
            resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Converts density-independent pixels to pixels using the display metrics; at density 3.0, 16
     * dp is 48 px.
     */
    private float dpToPx(float dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Scans the top level of one storage root. Folders with the five known names are recorded for
     * the shortcuts, and every folder is then walked by dir. Each file goes to at most one
     * category list, by extension or size, and to a day list by modification time. Any exception
     * here, including a null listing of the root, ends the scan of that root.
     */
    private void onCall(String myPath) {
        int i;
        // Eight empty day lists are appended on every call, so two roots leave sixteen. The
        // buckets below write into indexes 0 to 6 only, the lists added by the first call.
        for (i = 0; i < 8; i++) {
            ArrayList<Bean> myList = new ArrayList<Bean>();
            Utilities.recentList.add(myList);
        }
        try {
            File f = new File(myPath);

            File[] files_list = f.listFiles();
            for (i = 0; i < files_list.length; i++) {
                if (files_list[i].isDirectory()) {
                    String folderName = files_list[i].getName();
                    // Whitespace is removed and case folded before matching, so "WhatsApp Images"
                    // matches whatsappimages. At this level screenshot folders are matched by
                    // prefix, so both Screenshot and Screenshots count.
                    folderName = folderName.replaceAll("\\s", "").toLowerCase();
                    if (folderName.equals("whatsappimages")) {
                        Utilities.whatsappimages.add(files_list[i].getAbsolutePath());
                    } else if (folderName.equals("camera")) {
                        Utilities.camera.add(files_list[i].getAbsolutePath());
                    } else if (folderName.equals("facebook")) {
                        Utilities.facebook.add(files_list[i].getAbsolutePath());
                    } else if (folderName.equals("messenger")) {
                        Utilities.messenger.add(files_list[i].getAbsolutePath());
                    } else if (folderName.startsWith("screenshot")) {
                        Utilities.screenshots.add(files_list[i].getAbsolutePath());
                    }
                    // If DIRECTORY
                    try {
                        dir(new File(files_list[i].toString()));
                    } catch (Exception e) {
                    }
                } else {// IF NOT
                    // directory
                    String file_name = files_list[i].toString().toLowerCase();
                    // Size in whole megabytes by integer division; 150,000,000 bytes gives 143.
                    // The large-file test is therefore true from 101 MB up.
                    long size = (files_list[i].length() / 1024 / 1024);
                    // The else-if chain tests extensions first, so each file lands in one list at
                    // most: a 200 MB zip goes to compressed, not to largeFiles.
                    if (file_name.endsWith(".pdf")) {
                        Bean bean = new Bean();
                        bean.setFileName(files_list[i].getName());
                        bean.setPath(files_list[i].toString());
                        Utilities.pdf.add(bean);
                    } else if (file_name.endsWith(".txt") || file_name.endsWith(".doc") || file_name.endsWith(".docx")) {
                        Bean bean = new Bean();
                        bean.setFileName(files_list[i].getName());
                        bean.setPath(files_list[i].getAbsolutePath());
                        Utilities.textFiles.add(bean);

                    } else if (file_name.endsWith(".apk")) {
                        Bean bean = new Bean();
                        bean.setFileName(files_list[i].getName());
                        bean.setPath(files_list[i].getAbsolutePath());
                        Drawable ic = null;
                        try {
                            String getFileName = files_list[i].toString();
                            PackageManager pm = context.getPackageManager();
                            PackageInfo pi = pm.getPackageArchiveInfo(getFileName, 0);
                            // Pointing the archive's application info at the file lets loadIcon
                            // read the icon from that APK. On any failure the Bean keeps a null
                            // icon and is still added.
                            pi.applicationInfo.sourceDir = getFileName;
                            pi.applicationInfo.publicSourceDir = getFileName;
                            ic = pi.applicationInfo.loadIcon(pm);
                        } catch (Exception e) {
                        }
                        bean.setDrawable(ic);
                        Utilities.apkFiles.add(bean);
                    } else if (file_name.endsWith(".zip")
                            || file_name.endsWith(".rar")) {
                        Bean bean = new Bean();
                        bean.setFileName(files_list[i].getName());
                        bean.setPath(files_list[i].toString());
                        Utilities.compressed.add(bean);
                    } else if (size > 100) {
                        Bean bean = new Bean();
                        bean.setFileName(files_list[i].getName());
                        bean.setPath(files_list[i].toString());
                        Utilities.largeFiles.add(bean);
                    }
                    // sort the file into one of the last seven days by modification time
                    Calendar calendar = Calendar.getInstance();
                    // Only the hour and minute are cleared, so today still carries the current
                    // seconds and milliseconds.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    long today = calendar.getTimeInMillis();
                    // Each bucket is one day wide. A file modified 30 hours before today falls
                    // between dayBeforeYesterday and yesterday and goes to list 2 with that day's
                    // time. Times exactly on a boundary, or older than day6, go to no list.
                    long yesterday = today - 1000 * 60 * 60 * 24;
                    long dayBeforeYesterday = today - 2 * 1000 * 60 * 60
                            * 24;
                    long day3 = today - (1000 * 60 * 60 * 24 * 3);
                    long day4 = today - (1000 * 60 * 60 * 24 * 4);
                    long day5 = today - (1000 * 60 * 60 * 24 * 5);
                    long day6 = today - (1000 * 60 * 60 * 24 * 6);
                    long ll = files_list[i].lastModified();
                    if (ll > day6 && ll < day5) {
                        Bean bean = new Bean();
                        bean.setPath(files_list[i].toString());
                        bean.setFileName(files_list[i].getName());
                        bean.setTime(day6);
                        Utilities.recentList.get(6).add(bean);
                    } else if (ll > day5 && ll < day4) {
                        Bean bean = new Bean();
                        bean.setPath(files_list[i].toString());
                        bean.setFileName(files_list[i].getName());
                        bean.setTime(day5);
                        Utilities.recentList.get(5).add(bean);
                    } else if (ll > day4 && ll < day3) {
                        Bean bean = new Bean();
                        bean.setPath(files_list[i].toString());
                        bean.setFileName(files_list[i].getName());
                        bean.setTime(day4);
                        Utilities.recentList.get(4).add(bean);
                    } else if (ll > day3
                            && ll < dayBeforeYesterday) {
                        Bean bean = new Bean();
                        bean.setPath(files_list[i].toString());
                        bean.setFileName(files_list[i].getName());
                        bean.setTime(day3);
                        Utilities.recentList.get(3).add(bean);
                    } else if (ll > dayBeforeYesterday
                            && ll < yesterday) {
                        Bean bean = new Bean();
                        bean.setPath(files_list[i].toString());
                        bean.setFileName(files_list[i].getName());
                        bean.setTime(dayBeforeYesterday);
                        Utilities.recentList.get(2).add(bean);
                    } else if (ll > yesterday && ll < today) {
                        Bean bean = new Bean();
                        bean.setPath(files_list[i].toString());
                        bean.setFileName(files_list[i].getName());
                        bean.setTime(yesterday);
                        Utilities.recentList.get(1).add(bean);
                    } else if (ll > today) {
                        Bean bean = new Bean();
                        bean.setPath(files_list[i].toString());
                        bean.setFileName(files_list[i].getName());
                        bean.setTime(today);
                        Utilities.recentList.get(0).add(bean);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Recursive walk below a top-level folder, sorting files as onCall does. It matches only the
     * exact folder name screenshots, and it tests the large-file size before the apk extension. A
     * null listing makes the loop throw out to the caller; a failure on one entry is caught and
     * the loop continues with the next.
     */
    public void dir(File file) {
        File[] fil = file.listFiles();

        for (int i = 0; i < fil.length; i++) {
            try {
                if (fil[i].isDirectory()) {
                    String folderName = fil[i].getName();
                    folderName = folderName.replaceAll("\\s",
                            "").toLowerCase();
                    if (folderName.equals("whatsappimages")) {
                        Utilities.whatsappimages.add(fil[i].getAbsolutePath());
                    } else if (folderName.equals("camera")) {
                        Utilities.camera.add(fil[i].getAbsolutePath());
                    } else if (folderName.equals("facebook")) {
                        Utilities.facebook.add(fil[i].getAbsolutePath());
                    } else if (folderName.equals("messenger")) {
                        Utilities.messenger.add(fil[i].getAbsolutePath());
                    } else if (folderName.equals("screenshots")) {
                        Utilities.screenshots.add(fil[i].getAbsolutePath());
                    }

                    // Recurses before moving to the next entry, so the walk is depth-first and its
                    // call depth follows the folder nesting.
                    dir(fil[i]);
                } else {// IF NOT
                    // directory
                    String file_name = fil[i].toString().toLowerCase();
                    long size = (fil[i].length() / 1024 / 1024);
                    // The large-file check leaves apks to the apk check, so an apk of 101 MB or
                    // more goes to apkFiles, as in onCall.
                    if (file_name.endsWith(".pdf")) {
                        Bean bean = new Bean();
                        bean.setFileName(fil[i].getName());
                        bean.setPath(fil[i].getAbsolutePath());
                        Utilities.pdf.add(bean);
                    } else if (file_name.endsWith(".txt") || file_name.endsWith(".doc") || file_name.endsWith(".docx")) {
                        Bean bean = new Bean();
                        bean.setFileName(fil[i].getName());
                        bean.setPath(fil[i].getAbsolutePath());
                        Utilities.textFiles.add(bean);
                    } else if (file_name.endsWith(".zip") || file_name.endsWith(".rar")) {
                        Bean bean = new Bean();
                        bean.setFileName(fil[i].getName());
                        bean.setPath(fil[i].getAbsolutePath());
                        Utilities.compressed.add(bean);
                    } else if (size > 100 && !file_name.endsWith(".apk")) {
                        // Logs each large file's size in megabytes under the tag size.
                        Log.e("size", size + "");
                        Bean bean = new Bean();
                        bean.setFileName(fil[i].getName());
                        bean.setPath(fil[i].toString());
                        Utilities.largeFiles.add(bean);
                    } else if (file_name.endsWith(".apk")) {
                        Bean bean = new Bean();
                        bean.setFileName(fil[i].getName());
                        bean.setPath(fil[i].getAbsolutePath());

                        Drawable drawable2 = null;
                        try {
                            String getFileName = fil[i].toString();
                            PackageManager pm = context.getPackageManager();
                            PackageInfo pi = pm.getPackageArchiveInfo(getFileName, 0);
                            pi.applicationInfo.sourceDir = getFileName;
                            pi.applicationInfo.publicSourceDir = getFileName;
                            drawable2 = pi.applicationInfo.loadIcon(pm);
                        } catch (Exception e) {
                        }
                        bean.setDrawable(drawable2);
                        Utilities.apkFiles.add(bean);
                    }

                    // sort the file into one of the last seven days by modification time
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    // The day boundaries are recomputed for every file and use the same one-day
                    // buckets as onCall.
                    long today = calendar.getTimeInMillis();
                    long yesterday = today - 1000 * 60 * 60 * 24;
                    long dayBeforeYesterday = today - 2 * 1000 * 60 * 60
                            * 24;
                    long day3 = today - (1000 * 60 * 60 * 24 * 3);
                    long day4 = today - (1000 * 60 * 60 * 24 * 4);
                    long day5 = today - (1000 * 60 * 60 * 24 * 5);
                    long day6 = today - (1000 * 60 * 60 * 24 * 6);
                    long ll = fil[i].lastModified();
                    if (ll > day6 && ll < day5) {
                        Bean bean = new Bean();
                        bean.setPath(fil[i].toString());
                        bean.setFileName(fil[i].getName());
                        bean.setTime(day6);
                        Utilities.recentList.get(6).add(bean);
                    } else if (ll > day5 && ll < day4) {
                        Bean bean = new Bean();
                        bean.setPath(fil[i].toString());
                        bean.setFileName(fil[i].getName());
                        bean.setTime(day5);
                        Utilities.recentList.get(5).add(bean);
                    } else if (ll > day4 && ll < day3) {
                        Bean bean = new Bean();
                        bean.setPath(fil[i].toString());
                        bean.setFileName(fil[i].getName());
                        bean.setTime(day4);
                        Utilities.recentList.get(4).add(bean);
                    } else if (ll > day3
                            && ll < dayBeforeYesterday) {
                        Bean bean = new Bean();
                        bean.setPath(fil[i].toString());
                        bean.setFileName(fil[i].getName());
                        bean.setTime(day3);
                        Utilities.recentList.get(3).add(bean);
                    } else if (ll > dayBeforeYesterday
                            && ll < yesterday) {
                        Bean bean = new Bean();
                        bean.setPath(fil[i].toString());
                        bean.setFileName(fil[i].getName());
                        bean.setTime(dayBeforeYesterday);
                        Utilities.recentList.get(2).add(bean);
                    } else if (ll > yesterday && ll < today) {
                        Bean bean = new Bean();
                        bean.setPath(fil[i].toString());
                        bean.setFileName(fil[i].getName());
                        bean.setTime(yesterday);
                        Utilities.recentList.get(1).add(bean);
                    } else if (ll > today) {
                        Bean bean = new Bean();
                        bean.setPath(fil[i].toString());
                        bean.setFileName(fil[i].getName());
                        bean.setTime(today);
                        Utilities.recentList.get(0).add(bean);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Captures pos, not the Bean, so the tap reads external_memoryList at click time. The path is
     * passed through the path preference rather than as an intent extra.
     */
    public void view_click(View view, final int pos) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editor.putString("path", Utilities.external_memoryList.get(pos).getPath()).commit();
                Intent intent = new Intent(context, Filesget.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads /proc/mounts and collects the mount points of secondary external storages.
     *
     * @return secondary external storages, or null if /proc/mounts could not be read.
     */
    private ArrayList<String> readProcMountsFile() {
        final ArrayList<String> pathsArraySet = new ArrayList<String>();
        final StringBuilder stringBuilder = new StringBuilder();
        RandomAccessFile mountReader = null;
        try {
            mountReader = new RandomAccessFile("/proc/mounts", "r");
            String line;
            while ((line = mountReader.readLine()) != null) {
                // A line is kept only if it names a vold block device and is either vfat or under
                // /mnt. Secure, asec, obb, device-mapper and tmpfs mounts are excluded.
                if ((line.contains("vfat") || line.contains("/mnt")) &&
                        line.contains("/dev/block/vold/") &&
                        !line.contains("/mnt/secure") &&
                        !line.contains("/mnt/asec") &&
                        !line.contains("/mnt/obb") &&
                        !line.contains("/dev/mapper") &&
                        !line.contains("tmpfs")) {
                    stringBuilder.append(line).append("\n");
                    final StringTokenizer stringTokenizer = new StringTokenizer(line, " ");
                    stringTokenizer.nextToken(); // skip first token
                    // The second field of a /proc/mounts line is the mount point, for example
                    // /mnt/sdcard2 in "/dev/block/vold/179:65 /mnt/sdcard2 vfat rw 0 0".
                    String secondToken = stringTokenizer.nextToken();
                    pathsArraySet.add(secondToken);
                }
            }
            // An empty list comes back when no line passes the filter; the caller then measures no
            // secondary storage.
            return pathsArraySet;
        } catch (FileNotFoundException e) {
            Log.e("File man", "FileNotFoundException \n" + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("File man", "IOException \n" + e.getMessage());
            return null;
        } finally {
            // The reader is closed in finally on every path, including the early null returns; a
            // failure while closing is only logged.
            if (mountReader != null) {
                try {
                    mountReader.close();
                } catch (IOException e) {
                    Log.e("fileman", "IOException while closing RandomAccessFile \n" + e.getMessage());
                }
            }
        }
    }

    LinearLayout categoryLinear;

    @Override
    public void onResume() {
        super.onResume();
        // A stored category count of 6 hides rel3 and a count of 9 shows it; any other value
        // leaves rel3 as it is.
        if (preferences.getInt("categorycount", 0) == 6) {
            rel3.setVisibility(View.GONE);
        } else if (preferences.getInt("categorycount", 0) == 9) {
            rel3.setVisibility(View.VISIBLE);
        }
        if (preferences == null) {
            preferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        // The toggle and tile counts are refreshed on every resume from whatever the shared lists
        // hold at that moment, which may be partial while the scans are still running.
        hideToggle.setChecked(preferences.getBoolean("hidden", false));
        showCounts();
    }

    /** Draws the tiles of slots 3 to 8 again, also once the scans have finished. */
    void showCounts() {
        // Slot i takes its category id from categoryposition<i> and shows that id's name, count
        // and icon. With the defaults, slot 4 holds 5, so the appsText tile shows Apps with
        // installedAppsCount. There is no case for 2, so slots 0 to 2 keep their labels. A count
        // of 6 redraws slots 3 to 5 only.
        for (int i = 2; i < preferences.getInt("categorycount", 0); i++) {
            switch (i) {
                case 3:
                    docText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    doccTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    docButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 4:
                    appsText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    appcTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    appsButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 5:
                    downText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    downcTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    downloadButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 6:
                    blueText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    bluecTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    blueButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 7:
                    favText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    favcTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    favButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 8:
                    apkText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    apkcTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    apkButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;

            }
        }
    }

    /**
     * Returns the current count for a category id; ids 0 to 2 have no case and give 0. Favorites
     * is read from the database and Downloads by listing the folder on each call. The other counts
     * come from the shared lists or installedAppsCount, and Recent sums every day list.
     */
    private int countreturn(int position) {
        int retcount = 0;
        switch (position) {
            case 3:
                retcount = Utilities.compressed.size();
                break;
            case 4:
                retcount = new FavarateDB(context).ReadData().size();
                break;
            case 5:
                retcount = installedAppsCount;
                break;
            case 6:
                retcount = Utilities.textFiles.size();
                break;
            case 7:
                String downloadPath = Environment.getExternalStorageDirectory().toString() + "/Download";
                File downloadFile = new File(downloadPath);
                // A missing Download folder, or a listing that returns null, leaves the count at
                // 0.
                if (downloadFile.exists()) {
                    try {
                        retcount = downloadFile.listFiles().length;
                    } catch (Exception e) {
                    }
                }
                break;
            case 8:
                for (int i = 0; i < Utilities.recentList.size(); i++) {
                    retcount += Utilities.recentList.get(i).size();
                }
                break;
            case 9:
                retcount = Utilities.largeFiles.size();
                break;
            case 10:
                retcount = Utilities.pdf.size();
                break;
            case 11:
                retcount = Utilities.apkFiles.size();
                break;
        }
        return retcount;
    }

    @Override
    public void onClick(View v) {
        // Each shortcut button shares a case with its panel. Utilities.selectType is set to a
        // value from 1 to 5 before WhatsAppImagesActivity opens; the intent carries no extra, so
        // the shortcut choice travels only through that static field.
        switch (v.getId()) {
            case R.id.whatsappButton:
            case R.id.whatsapprel:
                Utilities.selectType = 1;
                Intent myIntent = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(myIntent);
                break;
            case R.id.camerabutton:
            case R.id.camrel:
                Utilities.selectType = 2;
                Intent myIntent2 = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(myIntent2);
                break;
            case R.id.messengerButton:
            case R.id.messengerRel:
                Utilities.selectType = 3;
                Intent myIntent3 = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(myIntent3);
                break;
            case R.id.facebookButton:
            case R.id.fbrel:
                Utilities.selectType = 4;
                Intent myIntent4 = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(myIntent4);
                break;
            case R.id.screenshotbutton:
            case R.id.screenshotrel:
                Utilities.selectType = 5;
                Intent myIntent5 = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(myIntent5);
                break;
            // Each tile looks up its slot's stored category, so what opens follows the tile's
            // current content rather than the view's name. A missing key defaults to 0, which
            // opens Images.
            case R.id.audiosRelative:
                onbuttonClick(preferences.getInt("categoryposition1", 0));
                break;
            case R.id.videosRelative:
                onbuttonClick(preferences.getInt("categoryposition2", 0));
                break;
            case R.id.imagesRelative:
                onbuttonClick(preferences.getInt("categoryposition0", 0));
                break;
            case R.id.appsRelative:
                onbuttonClick(preferences.getInt("categoryposition4", 0));
                break;
            case R.id.docRelative:
                onbuttonClick(preferences.getInt("categoryposition3", 0));
                break;
            case R.id.downRelative:
                onbuttonClick(preferences.getInt("categoryposition5", 0));
                break;
            case R.id.favRelative:
                onbuttonClick(preferences.getInt("categoryposition7", 0));
                break;
            case R.id.blueRelative:
                onbuttonClick(preferences.getInt("categoryposition6", 0));
                break;
            case R.id.apkRelative:
                onbuttonClick(preferences.getInt("categoryposition8", 0));
                break;
            case R.id.slectBackground:
                Intent myIntent1w = new Intent(context, Select_background.class);
                startActivity(myIntent1w);
                break;
        }
    }

    /**
     * Opens the screen for a category id from 0 to 11; ids outside that range do nothing.
     */
    private void onbuttonClick(int pos) {
        switch (pos) {
            case 0:
                Intent myIntent6 = new Intent(context, Images_activity.class);
                startActivity(myIntent6);
                break;
            case 1:
                Intent myIntent7 = new Intent(context, Audio_activity.class);
                startActivity(myIntent7);
                break;
            case 2:
                Intent myIntent8 = new Intent(context, VideoFragment.class);
                startActivity(myIntent8);
                break;
            case 3:
                Intent myIntent9 = new Intent(context, Compressed.class);
                startActivity(myIntent9);
                break;
            case 4:
                Intent myIntent10 = new Intent(context, FavorateActivity.class);
                startActivity(myIntent10);
                break;
            case 5:
                Intent myIntent11 = new Intent(context, AppsFragmentActivity.class);
                startActivity(myIntent11);
                break;
            case 6:
                Intent myIntent12 = new Intent(context, Documents_activity.class);
                startActivity(myIntent12);
                break;
            case 7:
                Intent myIntent13 = new Intent(context, DownloadsActivity.class);
                startActivity(myIntent13);
                break;
            case 8:
                // Recent opens no activity; it switches MainActivity's pager to its first page
                // instead.
                MainActivity.viewPager.setCurrentItem(0);
                break;
            case 9:
                Intent myIntent15 = new Intent(context, LargeFiles.class);
                startActivity(myIntent15);
                break;
            case 10:
                Intent myIntent16 = new Intent(context, Pdf_activity.class);
                startActivity(myIntent16);
                break;
            case 11:
                Intent myIntent17 = new Intent(context, Apks_Activity.class);
                startActivity(myIntent17);
                break;
        }
    }

    /**
     * Shows the upper native ad view and loads one request. The listener's overrides only pass
     * each event to the superclass.
     */
    private void nativebanner(View v) {
        adView = (NativeExpressAdView) v.findViewById(R.id.nativeadd);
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
                                 public void onAdFailedToLoad(int i) {
                                     super.onAdFailedToLoad(i);
                                 }

                                 @Override
                                 public void onAdLeftApplication() {
                                     super.onAdLeftApplication();
                                 }

                                 @Override
                                 public void onAdOpened() {
                                     super.onAdOpened();
                                 }
                             }

        );
    }

    /**
     * Does the same as nativebanner for the lower ad view and is called with it only when a
     * connection was found.
     */
    private void nativebannerbelow(View v) {
        adviewbottom = (NativeExpressAdView) v.findViewById(R.id.nativeaddbelow);
        adviewbottom.setVisibility(View.VISIBLE);
        AdRequest request = new AdRequest.Builder().build();
        adviewbottom.loadAd(request);
        adviewbottom.setAdListener(new AdListener() {
                                       @Override
                                       public void onAdClosed() {
                                           super.onAdClosed();
                                       }

                                       @Override
                                       public void onAdLoaded() {
                                           super.onAdLoaded();
                                       }

                                       @Override
                                       public void onAdFailedToLoad(int i) {
                                           super.onAdFailedToLoad(i);
                                       }

                                       @Override
                                       public void onAdLeftApplication() {
                                           super.onAdLeftApplication();
                                       }

                                       @Override
                                       public void onAdOpened() {
                                           super.onAdOpened();
                                       }
                                   }

        );
    }
}
