/*
 * Settings screen whose four toggles read and write app-private SharedPreferences:
 * "ispasswordenabled", "hidden", "applydarkToggle" and the background image path
 * "selectedbackground". Rows, toggles and the back button are sized as fractions of the screen's
 * pixel dimensions. A native ad below is loaded only if ConnectionFinder reports a connection when
 * the screen is created. The background-image and dark-mode toggles clear the shared
 * Utilities.backgroundBitmap and the stored path, finish the running MainActivity through its
 * static reference, and start a fresh one so it redraws with the new setting.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rs.filemanager.Activities.MainActivity;

import java.io.File;

public class Settings extends Activity {

    /**
     * Checked once in onCreate; a connection gained later does not load the ad.
     */
    boolean isnet;
    ConnectionFinder finder;
    int width;
    int height;
    ToggleButton hiddenToggle, selectBackgroundToggle, backgroundImageToggle, applydarkToggle;
    /**
     * Every toggle write calls commit(), so it is written synchronously before the following steps
     * run.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    Button back;
    RelativeLayout backrel, select_background_relative, hidderRelative, backgroundImage, applydarkRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        finder = new ConnectionFinder(Settings.this);
        isnet = finder.isConnectingToInternet();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        backrel = (RelativeLayout) findViewById(R.id.backrel);
        back = (Button) findViewById(R.id.backbutton);

        // Square back button of width/10 inside a bar of height/10, e.g. 1080x1920 px gives a 108
        // px button in a 192 px bar.
        back.getLayoutParams().height = width / 10;
        back.getLayoutParams().width = width / 10;
        backrel.getLayoutParams().height = height / 10;

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        select_background_relative = (RelativeLayout) findViewById(R.id.select_background_relative);
        hidderRelative = (RelativeLayout) findViewById(R.id.hidderRelative);
        backgroundImage = (RelativeLayout) findViewById(R.id.backgroundImage);
        applydarkRel = (RelativeLayout) findViewById(R.id.applydarkRel);
        // Without a connection nativebannerbelow never runs, so the ad view keeps whatever
        // visibility the layout gives it.
        if (isnet) {
            nativebannerbelow();
        }
        // Each settings row is height/12 tall, e.g. 160 px on a 1920 px screen.
        select_background_relative.getLayoutParams().height = height / 12;
        hidderRelative.getLayoutParams().height = height / 12;
        backgroundImage.getLayoutParams().height = height / 12;
        applydarkRel.getLayoutParams().height = height / 12;
        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = pref.edit();
        hiddenToggle = (ToggleButton) findViewById(R.id.hiddenToggle);
        selectBackgroundToggle = (ToggleButton) findViewById(R.id.backgroundToggle);
        backgroundImageToggle = (ToggleButton) findViewById(R.id.backgroundImageToggle);
        applydarkToggle = (ToggleButton) findViewById(R.id.applydarkToggle);


        // Toggles are height/18 by height/8, e.g. 106 x 240 px on a 1920 px screen.
        hiddenToggle.getLayoutParams().height = height / 18;
        hiddenToggle.getLayoutParams().width = height / 8;
        selectBackgroundToggle.getLayoutParams().height = height / 18;
        selectBackgroundToggle.getLayoutParams().width = height / 8;
        backgroundImageToggle.getLayoutParams().height = height / 18;
        backgroundImageToggle.getLayoutParams().width = height / 8;
        applydarkToggle.getLayoutParams().height = height / 18;
        applydarkToggle.getLayoutParams().width = height / 8;
        // Despite its name this toggle shows and controls the password flag. Initial states are
        // set before any listener is attached, so they trigger no writes.
        selectBackgroundToggle.setChecked(
                pref.getBoolean("ispasswordenabled", false));
        hiddenToggle.setChecked(pref.getBoolean("hidden", false));
        // The image toggle is checked only when a stored path exists on disk; with an empty path
        // the layout's default state is kept.
        String path = pref.getString("selectedbackground", "");
        if (!path.equals("")) {
            if (new File(path).exists()) {
                backgroundImageToggle.setChecked(true);

            } else {
                backgroundImageToggle.setChecked(false);
            }
        }


        selectBackgroundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean checked = selectBackgroundToggle.isChecked();

                // The toast shows the new state as the text "true" or "false".
                Toast.makeText(getApplicationContext(), checked + "", Toast.LENGTH_SHORT).show();
                editor.putBoolean("ispasswordenabled", checked).commit();
            }
        });


        // Ignores isChecked and acts on stored state: with a valid image set it clears it and
        // restarts MainActivity; with no path or a missing file it opens Select_background to pick
        // one.
        backgroundImageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String path = pref.getString("selectedbackground", "");
                if (!path.equals("")) {
                    if (new File(path).exists()) {
                        // Dropping the cached bitmap keeps the new MainActivity from drawing the
                        // old image.
                        Utilities.backgroundBitmap = null;
                        editor.putString("selectedbackground", "").commit();
                        // The static reference is null when no MainActivity is alive, so the
                        // finish is skipped.
                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.finish();
                        }
                        Intent intent = new Intent(Settings.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {

                        Intent intent = new Intent(Settings.this, Select_background.class);
                        startActivity(intent);
                        finish();
                    }
                } else {

                    Intent intent = new Intent(Settings.this, Select_background.class);
                    startActivity(intent);
                    finish();

                }


            }
        });
        hiddenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean checked = hiddenToggle.isChecked();

                Toast.makeText(getApplicationContext(), checked + "", Toast.LENGTH_SHORT).show();
                editor.putBoolean("hidden", checked).commit();
            }
        });

        // Restored before the listener is attached so this initial state causes no restart.
        applydarkToggle.setChecked(pref.getBoolean("applydarkToggle", false));
        applydarkToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Detaching the image toggle's listener first keeps the unchecking below from
                // opening Select_background or restarting MainActivity a second time.
                backgroundImageToggle.setOnCheckedChangeListener(null);
                backgroundImageToggle.setChecked(false);

                boolean checked = applydarkToggle.isChecked();

                Toast.makeText(getApplicationContext(), checked + "", Toast.LENGTH_SHORT).show();
                editor.putBoolean("applydarkToggle", checked).commit();
                // Changing dark mode in either direction also clears any background image, then
                // restarts MainActivity to apply it.
                Utilities.backgroundBitmap = null;
                editor.putString("selectedbackground","").commit();
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.finish();
                }
                Intent intent = new Intent(Settings.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Makes the ad view visible and loads it with a default request; each listener callback only
     * calls its super method.
     */
    private void nativebannerbelow() {

        NativeExpressAdView adviewbottom = (NativeExpressAdView) findViewById(R.id.nativeaddbelow);
        adviewbottom.setVisibility(View.VISIBLE);
        AdRequest adRequestbottom = new AdRequest.Builder()
                .build();
        adviewbottom.loadAd(adRequestbottom);
        //listener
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
