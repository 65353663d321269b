/*
 * Starts MainActivity on the folder named by the storage system property and reports what each tab
 * shows. It prints the tab titles, then for the start tab the storage cards, the visible category
 * tiles and the bottom bar text, then switches to tab 0 and prints each day group's image count.
 * After each tab, screen renders the window's decor view into a PNG under target. NATIVE graphics
 * mode makes that drawing produce real pixels. texts gathers a view tree's TextView text for the
 * printouts.
 */
package com.rs.filemanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rs.filemanager.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs MainActivity, the launcher Activity, on the folder given as -Dstorage, prints
 * what each tab shows and writes a PNG of each. Not a test: the default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Only tiles that are shown are printed, since some of these may be hidden for the given
     * storage.
     */
    private static final int[] TILES = {R.id.imagesRelative, R.id.audiosRelative, R.id.videosRelative,
            R.id.docRelative, R.id.appsRelative, R.id.downRelative, R.id.blueRelative, R.id.favRelative,
            R.id.apkRelative, R.id.whatsapprel, R.id.camrel, R.id.fbrel, R.id.messengerRel, R.id.screenshotrel};

    @Test
    public void start() throws IOException {
        // Without -Dstorage the folder is "storage", resolved against the working directory by
        // getAbsoluteFile.
        File storage = new File(System.getProperty("storage", "storage")).getAbsoluteFile();
        MainActivity activity = AppHost.start(storage);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        View root = activity.getWindow().getDecorView();
        System.out.println("Tabs: " + tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText());

        System.out.println("== " + tabs.getTabAt(1).getText() + " (shown at the start)");
        ViewGroup cards = (ViewGroup) root.findViewById(R.id.memoriesLinear);
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println("  storage card: " + texts(cards.getChildAt(i)));
        }
        for (int id : TILES) {
            View tile = root.findViewById(id);
            if (tile.isShown()) {
                System.out.println("  tile: " + texts(tile));
            }
        }
        System.out.println("  " + texts(root.findViewById(R.id.bottomRelative)));
        screen(root, "categories");

        // viewPager is a static field on MainActivity. idle lets the page switch and its loading
        // finish before the day groups are read.
        MainActivity.viewPager.setCurrentItem(0);
        AppHost.idle();
        System.out.println("== " + tabs.getTabAt(0).getText());
        // Each child of imagesMain is read as one group, with a label in textView1 and a grid
        // whose adapter count gives its number of images.
        ViewGroup days = (ViewGroup) root.findViewById(R.id.imagesMain);
        for (int i = 0; i < days.getChildCount(); i++) {
            View day = days.getChildAt(i);
            GridView grid = (GridView) day.findViewById(R.id.gridView1);
            System.out.println("  " + ((TextView) day.findViewById(R.id.textView1)).getText() + ": "
                    + grid.getAdapter().getCount() + " images");
        }
        screen(root, "recent");
    }

    /** The text of every TextView under the view, shown or not, joined. */
    private static String texts(View view) {
        // A TextView, or any subclass such as a Button, gives its own text and is not searched
        // further. A view that is neither a TextView nor a ViewGroup gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                // Empty children are skipped, so the single spaces fall only between texts that
                // exist.
                if (!child.isEmpty()) {
                    text.append(text.length() > 0 ? " " : "").append(child);
                }
            }
        }
        return text.toString();
    }

    private static void screen(View root, String name) throws IOException {
        // Lets the frame be laid out and the image loader's threads deliver their thumbnails.
        for (int i = 0; i < 10; i++) {
            // Ten rounds advance the main looper by 1 s in all and wait 0.5 s of real time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            SystemClock.sleep(50);
        }
        // The target folder must already exist, or FileOutputStream throws.
        File png = new File("target", "start-" + name + ".png").getAbsoluteFile();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + png);
    }
}
