/*
 * Main screen that builds a two-page tabbed pager (Recent and Categories), a search bar, an
 * options menu and an optional full-screen background image. When a connection is found at start,
 * it also loads an interstitial ad that is shown on exit. onCreate samples connectivity once, then
 * initial() wires every view. initial() reads preferences stored under the package name for the
 * lock screen, background image and dark colour, and sortBy writes the sort order there. The three
 * search controls share the searchbool flag: the first press opens the search panel, and the next
 * hands a query of at least three characters to SearchActivity through Utilities.searchText. Tabs
 * and pages follow each other through onTabSelected and the pager's onPageSelected, and
 * onBackPressed closes the Recent grid before it leaves the screen.
 */
package com.rs.filemanager.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rs.filemanager.Category;
import com.rs.filemanager.ConnectionFinder;
import com.rs.filemanager.DataBaseClasses.DBController;
import com.rs.filemanager.Pager;
import com.rs.filemanager.R;
import com.rs.filemanager.Settings;
import com.rs.filemanager.Tab1;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the listener for its own tab layout, registered at the end of initial(), so tab
 * taps reach onTabSelected below.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener{
    /**
     * Screen size in pixels, filled in by initial() from the display metrics and used to scale the
     * background and size the controls; being static, the values outlive this instance.
     */
    public static int width,height;
    private TabLayout tabLayout;
    /**
     * Static like mainActivity, so the pager and the current instance can be reached from any
     * class once initial() has run.
     */
    public static ViewPager viewPager;
    public static MainActivity mainActivity;
    DBController controller;
    EditText searchEditText;
    TextView fileName;
    RelativeLayout searchsubRelative;
    LinearLayout main_layout;
    ImageButton floatingSearch;

    Button histSearch,searchok;
    Timer timer;
    TimerTask timerTask;
    Toolbar toolbar;
    final Handler handler2 = new Handler();
    int count = 0;
    /**
     * Shared by all three search handlers: false means the next press opens the search panel, true
     * means it submits the typed query.
     */
    boolean searchbool = false;
    private ProgressDialog progressDialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageLoader imageLoader;
    /**
     * Both storage permissions are requested together on Android 6 and later whenever either one
     * is missing.
     */
    private static final String[] PERMS_ALL = { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    ConnectionFinder cf;
    /**
     * Set once in onCreate; it decides whether an interstitial is requested and is checked again
     * in onBackPressed before the ad object is touched.
     */
    boolean isInternetPresent = false;

    public static  String Interstitial_Ad_id = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Assigned only by requestNewInterstitial, which onCreate calls only when a connection was
     * found.
     */
    public static InterstitialAd interstitialAd_entry;
    NativeExpressAdView nativeExpressAdView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Connectivity is sampled a single time at creation, so a later change does not alter the
        // ad path for this instance.
        cf = new ConnectionFinder(this);
        isInternetPresent = cf.isConnectingToInternet();
        controller = new DBController(this);

        // Both branches inflate the same layout and run initial(); the only difference is the
        // interstitial ad.
        if(isInternetPresent) {

            setContentView(R.layout.activity_main);
            initial();

                requestNewInterstitial();
                // The listener is attached after requestNewInterstitial because that call creates
                // the ad object; closing the ad ends the activity.
                interstitialAd_entry.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        finish();

                    }
                });


        }
        else{
            setContentView(R.layout.activity_main);
            initial();

        }

    }

    /**
     * Replaces the static ad with a fresh instance and starts loading it; loading is asynchronous,
     * so isLoaded() can still be false when the user presses back.
     */
    private void requestNewInterstitial() {
        interstitialAd_entry = new InterstitialAd(this);
        interstitialAd_entry.setAdUnitId(Interstitial_Ad_id);

        AdRequest adRequest1 = new AdRequest.Builder().build();

        interstitialAd_entry.loadAd(adRequest1);

    }

    @SuppressLint("NewApi")
    void initial(){


        // Stores this instance in the static mainActivity field each time initial() runs.
        mainActivity = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // Runtime permission checks exist only from Android 6 (M); on older versions the block is
        // skipped. Request code 1122 tags this request in the permission result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if( checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                requestPermissions( PERMS_ALL, 1122 );

        // The file is named after the package, so every screen reading getPackageName() shares
        // these settings.
        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The editor is kept as a field so the sortBy dialog can write to the same preferences
        // later.
        editor = pref.edit();
        // When a password is enabled the lock screen is launched on top, but initialization still
        // continues underneath, so the main screen is ready once the lock screen closes.
        if (pref.getBoolean("ispasswordenabled", false))
            startActivity(new Intent(this, LockActivity.class));

        main_layout = (LinearLayout)findViewById(R.id.main_layout);

        String backpath = pref.getString("selectedbackground", "");

        // An empty stored path means no custom background; only in that case is the dark colour
        // toggle consulted.
        if (!backpath.equals("")) {

            File file = new File(backpath);
            if (file.exists()) {

                // Scale the chosen background to the screen height, keeping its aspect ratio
                try {
                    // If decodeFile returns null, the getWidth call below throws and control moves
                    // to the catch block, which tries the decode once more.
                    Utilities.backgroundBitmap = BitmapFactory.decodeFile(backpath);
                    // The shorter side becomes the screen height and the longer side keeps the
                    // ratio: with height 1920, a 2000x1000 image gives rat 2.0 and becomes
                    // 3840x1920, a 1000x2000 image becomes 1920x3840, and a square image becomes
                    // 1920x1920.
                    if (Utilities.backgroundBitmap.getWidth() > Utilities.backgroundBitmap.getHeight()) {
                        float rat = (float)Utilities.backgroundBitmap.getWidth() / (float)Utilities.backgroundBitmap.getHeight();
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, (int) (height * rat),
                                height, true);
                    } else if (Utilities.backgroundBitmap.getWidth() < Utilities.backgroundBitmap.getHeight()) {
                        float rat = (float)Utilities.backgroundBitmap.getHeight() / (float)Utilities.backgroundBitmap.getWidth();
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, height,
                                (int) (height * rat), true);
                    } else {
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, height,
                                height, true);
                    }
                    ImageView imageView = (ImageView) findViewById(R.id.backImage);
                    imageView.setImageBitmap(Utilities.backgroundBitmap);

                } catch (Exception | OutOfMemoryError e) {

                    // Retry with a downsampled image
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 keeps every second pixel in each direction, so a 4000x3000
                    // file loads as 2000x1500, a quarter of the pixels, before the same scaling
                    // runs.
                    options.inSampleSize = 2;

                    Utilities.backgroundBitmap = BitmapFactory.decodeFile(backpath, options);
                    if (Utilities.backgroundBitmap == null) {
                        // The file could not be decoded, so no background image is shown
                    } else if (Utilities.backgroundBitmap.getWidth() > Utilities.backgroundBitmap.getHeight()) {
                        float rat = (float)Utilities.backgroundBitmap.getWidth() / (float)Utilities.backgroundBitmap.getHeight();
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, (int) (height * rat),
                                height, true);
                    } else if (Utilities.backgroundBitmap.getWidth() < Utilities.backgroundBitmap.getHeight()) {
                        float rat = (float)Utilities.backgroundBitmap.getHeight() / (float)Utilities.backgroundBitmap.getWidth();
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, height,
                                (int) (height * rat), true);
                    } else {
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, height,
                                height, true);
                    }
                    ImageView imageView = (ImageView) findViewById(R.id.backImage);
                    imageView.setImageBitmap(Utilities.backgroundBitmap);
                }
            }
        }else {

            // The dark colour is applied only when no background image path is stored.
            if(pref.getBoolean("applydarkToggle",false)) {
                main_layout.setBackgroundColor(getResources().getColor(R.color.dark));
            }
        }





        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar starts with the activity title; every search handler clears it to an empty
        // string.
        toolbar.setTitle("" + getTitle());
        setSupportActionBar(toolbar);

        histSearch = (Button)findViewById(R.id.histsearch);
        searchok = (Button)findViewById(R.id.searchOK);
        searchEditText = (EditText)findViewById(R.id.serachEditmain);
        searchsubRelative = (RelativeLayout)findViewById(R.id.searchsubRelative);
        fileName = (TextView)findViewById(R.id.file_name);
        floatingSearch = (ImageButton)findViewById(R.id.floatingSearch);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key is handled here; other editor actions return false so their
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    toolbar.setTitle("");
                    // The first action only reveals the search panel. The next one submits,
                    // provided the trimmed text has at least three characters.
                    if (!searchbool) {
                        fileName.setVisibility(View.GONE);
                        searchbool = true;
                        searchsubRelative.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (searchEditText.getText().toString().trim().length() >= 3) {
                            // The query travels in the static Utilities.searchText rather than in
                            // the intent, so it is assigned before SearchActivity starts. The
                            // field is then emptied and the panel hidden, so the next press opens
                            // the panel again.
                            Utilities.searchText = searchEditText.getText().toString().trim();
                            searchbool = false;
                            searchEditText.setText("");
                            fileName.setVisibility(View.VISIBLE);
                            // The search button is made visible again here because opening the
                            // panel from the floating button hides it.
                            searchok.setVisibility(View.VISIBLE);

                            searchsubRelative.setVisibility(View.GONE);
                            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MainActivity.this, "Enter minimum 3 letters to search", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Follows the same two-step flow as the editor action, but opening the panel also hides
        // this button.
        searchok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toolbar.setTitle("");
                if (!searchbool) {
                    fileName.setVisibility(View.GONE);
                    searchbool = true;
                    searchok.setVisibility(View.GONE);
                    searchsubRelative.setVisibility(View.VISIBLE);
                } else {
                    if (searchEditText.getText().toString().trim().length() >= 3) {

                        Utilities.searchText = searchEditText.getText().toString().trim();
                        searchbool = false;
                        searchEditText.setText("");
                        fileName.setVisibility(View.VISIBLE);

                        searchsubRelative.setVisibility(View.GONE);
                        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, "Enter minimum 3 letters to search", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Both buttons are squares one twentieth of the screen height, for example 96 px on a
        // screen 1920 px tall.
        histSearch.getLayoutParams().height = height / 20;
        histSearch.getLayoutParams().width = height / 20;

        ViewGroup.LayoutParams seaParams = searchok.getLayoutParams();
        seaParams.height = height / 20;
        seaParams.width = height / 20;


        // The floating button is a square one seventh of the screen width, pinned bottom right
        // with margins of one twentieth: on a screen 1080 px wide, 154 px with 54 px margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)floatingSearch.getLayoutParams();
        layoutParams.height = width/7;
        layoutParams.width = width/7;
        layoutParams.setMargins(0,0,width/20,width/20);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        floatingSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toolbar.setTitle("");
                // Unlike the other two handlers, opening from here also forces the soft keyboard
                // up and focuses the search field.
                if (!searchbool) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    searchEditText.requestFocus();
                    fileName.setVisibility(View.GONE);
                    searchbool = true;
                    searchok.setVisibility(View.GONE);
                    searchsubRelative.setVisibility(View.VISIBLE);
                } else {
                    if (searchEditText.getText().toString().trim().length() >= 3) {

                        Utilities.searchText = searchEditText.getText().toString().trim();
                        searchbool = false;
                        searchEditText.setText("");
                        fileName.setVisibility(View.VISIBLE);
                        searchok.setVisibility(View.VISIBLE);

                        searchsubRelative.setVisibility(View.GONE);
                        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, "Enter minimum 3 letters to search", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The tab strip is one twenty-second of the screen height, about 87 px at 1920.
        tabLayout.getLayoutParams().height = height / 22;

        // The two tabs give positions 0 (Recent) and 1 (Categories). Their count is passed to
        // Pager below, and onBackPressed treats position 0 as the page that holds Tab1's grid.
        tabLayout.addTab(tabLayout.newTab().setText("Recent"));
        tabLayout.addTab(tabLayout.newTab().setText("Categories"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Unselected tab text uses the app text colour and the selected tab is white.
        tabLayout.setTabTextColors(getResources().getColor(R.color.textcolor),Color.WHITE);

        // Configures the image loader singleton with placeholder drawables for empty, loading and
        // failed images. It caches both in memory and on disk, each capped at 50 MiB (52,428,800
        // bytes), and uses five loading threads.
        imageLoader =ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.url)
                .showImageOnFail(R.drawable.error_flat)
                .showImageOnLoading(R.drawable.url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCacheSize(50* 1024 *1024)
                .diskCacheSize(50* 1024 *1024)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();
        imageLoader.init(config);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the fragment manager and the tab count, which is 2 here.
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // The app opens on the Categories page. Its tab is selected as well so it matches
        // the pager from the start.
        viewPager.setCurrentItem(1);
        tabLayout.getTabAt(1).select();

        // Only onPageSelected does work; the other two callbacks are empty because the interface
        // requires them.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {


                // Swipes select the tab here, and onTabSelected moves the pager. Together
                // they keep the tabs and pages in step both ways.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registered last, after the initial selection above, so that selecting tab 1 during setup
        // does not reach onTabSelected.
        tabLayout.setOnTabSelectedListener(this);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; each id is checked in turn, and true is returned for
        // every item, including unknown ones.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        Intent intent;
        if (id == R.id.action_settings) {
            intent = new Intent(MainActivity.this, Settings.class);
            startActivity(intent);
        }
        // Shares a plain-text message through the system chooser, with a store link built from the
        // package name.
        if (id == R.id.action_share) {

            String weloveapp = "Install this cool application: ";
            String nameBundle = getPackageName();
            String packageLink = "https://play.google.com/store/apps/details?id=" + nameBundle;
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_TEXT, weloveapp + packageLink);
            startActivity(Intent.createChooser(emailIntent, "Share the app using.."));

        }
        if (id == R.id.category) {

            intent = new Intent(MainActivity.this, Category.class);
            startActivity(intent);

        }
        // This item opens a store search by publisher query, not a password screen.
        if (id == R.id.setpassword) {

            intent= new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub.exampledev"));
            startActivity(intent);
        }

        if (id == R.id.rateus) {

            // The market scheme opens the store listing for this package.
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent2);

        }
        if (id == R.id.analyzer) {

            intent = new Intent(MainActivity.this, AnalyzerActivity.class);
            startActivity(intent);

        }
        if (id == R.id.sortBy) {

            sortBy();
        }
        // Any exception from clearAll is caught and ignored, so the menu gives no feedback either
        // way.
        if (id == R.id.clearHistory) {

            try {
               controller.clearAll();
            } catch (Exception e) {
            }

        }
        return true;
    }


    /**
     * Offers three sort choices and saves the pick as the int sortby in the shared preferences: 1
     * for by files, 2 for ascending size, 3 for descending size. Dismissing the dialog without a
     * choice leaves the stored value unchanged.
     */
    void sortBy(){

        AlertDialog.Builder build = new AlertDialog.Builder(this);

        final CharSequence cr[]=new CharSequence[]{"By Files","Size By Assending","Size By Desending"};

        build.setItems(cr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The labels are compared by identity, which matches because cr holds these same
                // interned string literals; each write is committed at once.
                if(cr[which] == "By Files")
                    editor.putInt("sortby",1).commit();
                else if(cr[which] == "Size By Assending")
                    editor.putInt("sortby",2).commit();
                else if(cr[which] == "Size By Desending")
                    editor.putInt("sortby",3).commit();

            }
        });
        {
            build.show();
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab. Its onPageSelected then selects the same tab again,
        // which TabLayout reports through onTabReselected, and that callback does nothing, so the
        // exchange stops there.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {

        // The grid state lives in Tab1's static fields: back on page 0 with the grid open swaps it
        // for the scroll view and keeps the activity open.
        if(Tab1.gridShown && viewPager.getCurrentItem() == 0){

            Tab1.gridShown = false;
            Tab1.gridView.setVisibility(View.GONE);
            Tab1.scrollView.setVisibility(View.VISIBLE);
        }
        else {
            // Leaving clears both caches of the singleton image loader.
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();

            // The connectivity check comes first, so the ad object, created only when connected,
            // is not read otherwise; an ad that is still loading is skipped. finish() follows
            // show() directly, and closing the ad calls finish() again through the listener set in
            // onCreate.
            if (isInternetPresent && interstitialAd_entry.isLoaded())
                interstitialAd_entry.show();
            finish();

        }


    }

}
