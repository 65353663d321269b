/*
 * Robolectric tests that drive MainActivity through the Settings, Select_background and Category
 * screens and through a boot broadcast. Each test mounts a temporary folder as storage with
 * AppHost.mount, starts the main screen, moves on with menu items and clicks, and reaches each new
 * screen through AppHost.next. AppHost.idle lets pending work finish before the test checks shared
 * preferences, view state or the static Utilities lists. Those lists are emptied before every
 * test, and the JVM default time zone, which the boot test changes, is put back after every test.
 */
package com.rs.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.filemanager.Activities.DownloadsActivity;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/** Settings, the background picker, the categories and the daily large-file notice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit gives each test a fresh empty folder and deletes it afterwards, so files made by one
     * test never show up in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so a test can pause and resume the first main screen, which makes it read the
     * preferences again after Settings or Category change them.
     */
    private ActivityController<MainActivity> main;

    /**
     * JUnit builds a new instance for each test, so this holds the zone that was in effect before
     * the test ran.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default zone belongs to the whole JVM, so the boot test's afternoon zone would
        // otherwise leak into later tests.
        TimeZone.setDefault(zone);
    }

    @Before
    public void clearShared() {
        // These static collections outlive a single activity and a single test, so albums or large
        // files from an earlier run would otherwise inflate the counts asserted here.
        Utilities.mAlbumsList.clear();
        Utilities.mAlbumsImages.clear();
        Utilities.AlbumsPaths.clear();
        Utilities.largeFiles.clear();
        Utilities.backgroundBitmap = null;
    }

    private MainActivity start(File storage) {
        // Storage has to be mounted before the activity is built so that the main screen lists the
        // test folder; setup then runs the create, start and resume steps.
        AppHost.mount(storage);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle();
        return main.get();
    }

    private static <T extends Activity> T menu(MainActivity from, int item, Class<T> type) {
        // A RoboMenuItem carrying only the item id is enough to stand in for a real menu tap.
        from.onOptionsItemSelected(new RoboMenuItem(item));
        return AppHost.next(from, type);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle();
    }

    private static SharedPreferences pref() {
        Context app = RuntimeEnvironment.getApplication();
        // Opens the preferences file named after the package in private mode, the file whose keys
        // these tests check.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    private static String nextActivity(Activity from) {
        // Robolectric removes the intent from its queue when it reads it, so a second call sees
        // only a later start.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> texts(ListAdapter adapter, GridView grid, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, in adapter order, so two calls on the
            // same adapter return lists whose indexes match, as the album-name and count lookups
            // rely on.
            texts.add(((TextView) adapter.getView(i, null, grid).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static File file(File root, String path, long size) throws IOException {
        File file = new File(root, path);
        // Creates the parent folders first, because the file cannot be opened in a folder that
        // does not exist.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Fixes the length without writing any bytes, so sizes such as 120 MB cost little to
            // set up.
            out.setLength(size);
        }
        return file;
    }

    private static File png(File root, String path, int width, int height) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // A real PNG of the given pixel size, so the decoded bitmap keeps that aspect ratio; the
        // width and height checks later depend on it.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void settingsHideHiddenFilesDarkenMainAndOpenBackgroundPicker() throws IOException {
        File root = folder.getRoot();
        file(root, "Download/.secret", 1);
        file(root, "Download/seen.txt", 1);
        MainActivity first = start(root);

        Settings settings = menu(first, R.id.action_settings, Settings.class);
        click(settings, R.id.hiddenToggle);
        // The toggle writes true under "hidden", and with it set the listing below leaves out the
        // dot-named file.
        assertTrue(pref().getBoolean("hidden", false));
        click(settings, R.id.backbutton);
        assertTrue(settings.isFinishing());
        // Pausing and resuming makes the existing main screen pick up the changed preference.
        main.pause().resume();
        assertTrue(((android.widget.ToggleButton) first.findViewById(R.id.toogleButton)).isChecked());
        first.findViewById(R.id.downRelative).performClick();
        DownloadsActivity downloads = AppHost.next(first, DownloadsActivity.class);
        ListAdapter rows = ((ListView) downloads.findViewById(R.id.listView1)).getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("seen.txt", rows.getItem(0));

        settings = menu(first, R.id.action_settings, Settings.class);
        click(settings, R.id.applydarkToggle);
        assertTrue(pref().getBoolean("applydarkToggle", false));
        // Turning on the dark theme finishes the old main screen and starts a new one with the
        // dark background colour.
        assertTrue(first.isFinishing());
        MainActivity dark = AppHost.next(settings, MainActivity.class);
        assertEquals(dark.getResources().getColor(R.color.dark),
                ((ColorDrawable) dark.findViewById(R.id.main_layout).getBackground()).getColor());

        settings = menu(dark, R.id.action_settings, Settings.class);
        click(settings, R.id.backgroundImageToggle);
        assertEquals(Select_background.class.getName(), nextActivity(settings));
    }

    @Test
    public void backgroundPickedFromAlbumFillsMainScreenAndSettingsClearsIt() throws IOException {
        File root = folder.getRoot();
        File wide = png(root, "DCIM/Camera/wide.png", 40, 20);
        png(root, "DCIM/Camera/other.png", 10, 10);
        png(root, "Pictures/Walls/tall.png", 20, 40);
        MainActivity first = start(root);
        clearShared(); // as when the picker is the first screen to list albums
        Settings settings = menu(first, R.id.action_settings, Settings.class);
        click(settings, R.id.backgroundImageToggle);
        Select_background picker = AppHost.next(settings, Select_background.class);

        GridView grid = (GridView) picker.findViewById(R.id.gridView1);
        List<String> albums = texts(grid.getAdapter(), grid, R.id.textView1);
        // Two albums are shown: Camera with two images and Walls with one.
        assertEquals(2, albums.size());
        assertTrue(albums.contains("Camera") && albums.contains("Walls"));
        assertEquals("(2)", texts(grid.getAdapter(), grid, R.id.textView2).get(albums.indexOf("Camera")));
        // Pressing OK before any image is chosen only shows a toast and leaves the picker open.
        click(picker, R.id.ok_selectImage);
        assertEquals("Select an image to set background", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Clicking an album row replaces the grid's adapter with that album's images, hence a
        // count of 2.
        grid.getAdapter().getView(albums.indexOf("Camera"), null, grid).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        // The order of images inside an album is not fixed, so the loop clicks rows one by one
        // until the picker has selected the wide image.
        for (int i = 0; !wide.getPath().equals(picker.selectedPath); i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        click(picker, R.id.ok_selectImage);
        assertEquals(wide.getPath(), pref().getString("selectedbackground", ""));
        assertTrue(first.isFinishing());
        MainActivity shown = AppHost.next(picker, MainActivity.class);
        Bitmap back = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.backImage)).getDrawable()).getBitmap();
        // The wide image is 40 by 20, so scaling it to the screen height keeps a 2:1 ratio; with a
        // height of 800 the bitmap would be 1600 by 800.
        assertEquals(MainActivity.height, back.getHeight());
        assertEquals(MainActivity.height * 2, back.getWidth());

        settings = menu(shown, R.id.action_settings, Settings.class);
        // The toggle shows as checked while a background path is stored, and clicking it again
        // clears that path.
        assertTrue(((android.widget.ToggleButton) settings.findViewById(R.id.backgroundImageToggle)).isChecked());
        click(settings, R.id.backgroundImageToggle);
        // A default of "x" tells an empty stored string apart from a missing key.
        assertEquals("", pref().getString("selectedbackground", "x"));
        MainActivity plain = AppHost.next(settings, MainActivity.class);
        assertNull(((ImageView) plain.findViewById(R.id.backImage)).getDrawable());
    }

    @Test
    public void backgroundPickerKeepsAFolderWhoseNameIsPartOfAnothersAsItsOwnAlbum() throws IOException {
        File root = folder.getRoot();
        png(root, "Backup/Trips2024/x.png", 10, 10);
        png(root, "DCIM/Trips/y.png", 10, 10);
        png(root, "DCIM/Trips/z.png", 10, 10);
        MainActivity first = start(root);
        clearShared(); // as when the picker is the first screen to list albums
        Settings settings = menu(first, R.id.action_settings, Settings.class);
        click(settings, R.id.backgroundImageToggle);
        GridView grid = (GridView) AppHost.next(settings, Select_background.class).findViewById(R.id.gridView1);
        List<String> albums = texts(grid.getAdapter(), grid, R.id.textView1);
        // "Trips" is part of "Trips2024", so this checks that images are grouped by their whole
        // folder name, giving Trips its own count of two.
        assertTrue(albums.contains("Trips2024") && albums.contains("Trips"));
        assertEquals("(2)", texts(grid.getAdapter(), grid, R.id.textView2).get(albums.indexOf("Trips")));
    }

    @Test
    public void darkThemeWithBackgroundChosenStartsMainScreenOnce() throws IOException {
        File root = folder.getRoot();
        // Stores a background path in advance so that turning on the dark theme has a background
        // to clear.
        pref().edit().putString("selectedbackground", png(root, "DCIM/wall.png", 20, 20).getPath()).commit();
        Settings settings = menu(start(root), R.id.action_settings, Settings.class);
        click(settings, R.id.applydarkToggle);
        assertEquals("", pref().getString("selectedbackground", "x"));
        assertTrue(pref().getBoolean("applydarkToggle", false));
        assertEquals(MainActivity.class.getName(), nextActivity(settings));
        // Because the first read took the one started intent off the queue, a null here shows that
        // only one main screen was started.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void categoriesKeepFirstThreeStoreSixOrNineAndRefuseOtherCounts() {
        MainActivity first = start(folder.getRoot());
        first.findViewById(R.id.categoryButton).performClick();
        Category category = AppHost.next(first, Category.class);
        ListView rows = (ListView) category.findViewById(R.id.listView1);
        // Twelve category rows are offered.
        assertEquals(12, rows.getAdapter().getCount());
        for (int position : new int[]{0, 4, 5, 6}) { // 0 is fixed; 4, 5, 6 are unticked
            // The clicks leave six rows chosen, as the stored count of 6 confirms.
            rows.performItemClick(null, position, 0);
        }
        click(category, R.id.ok);
        assertTrue(category.isFinishing());
        assertEquals(6, pref().getInt("categorycount", 0));
        main.pause().resume();
        AppHost.idle();
        // With six categories the third row of the grid is hidden, and the first slots show
        // Downloads, Recent and APK.
        assertEquals(View.GONE, first.findViewById(R.id.rel3).getVisibility());
        assertEquals("Downloads", ((TextView) first.findViewById(R.id.docText)).getText().toString());
        assertEquals("Recent", ((TextView) first.findViewById(R.id.appsText)).getText().toString());
        assertEquals("APK", ((TextView) first.findViewById(R.id.downText)).getText().toString());

        category = menu(first, R.id.category, Category.class);
        rows = (ListView) category.findViewById(R.id.listView1);
        // This single click leaves a count that is neither 6 nor 9, so OK shows a toast, keeps the
        // screen open and leaves the stored count at 6.
        rows.performItemClick(null, 3, 0);
        click(category, R.id.ok);
        assertEquals("Please select 6 or 9 items", ShadowToast.getTextOfLatestToast());
        assertFalse(category.isFinishing());
        assertEquals(6, pref().getInt("categorycount", 0));
        rows.performItemClick(null, 4, 0);
        rows.performItemClick(null, 9, 0);
        // After two more clicks the count is accepted and 9 is stored, which shows the third row
        // again with the categories in a different order.
        click(category, R.id.ok);
        assertEquals(9, pref().getInt("categorycount", 0));
        main.pause().resume();
        AppHost.idle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.rel3).getVisibility());
        assertEquals("Compressed", ((TextView) first.findViewById(R.id.docText)).getText().toString());
        assertEquals("Recent", ((TextView) first.findViewById(R.id.blueText)).getText().toString());
    }

    @Test
    public void bootSetsElevenOClockAlarmWhoseBroadcastPostsLargeFileNotice() throws Exception {
        File storage = new File(folder.getRoot(), "sd/0");
        // 120 shifted left by 20 is 120 MiB, the only file here above the 100 MB limit; the 60 MiB
        // files and the small file stay below it.
        File big = file(storage, "Movies/big.mkv", 120L << 20);
        file(storage, "Movies/mid.mkv", 60L << 20);
        file(storage, "small.txt", 10);
        file(storage, "top.bin", 60L << 20); // large files count from 100 MB at the top too
        AppHost.mount(storage);
        // a boot in the afternoon, local time: eleven is then 11:00, not 23:00
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset from UTC that makes local time 15:xx; for a UTC hour of 20, (15 - 20) %
        // 24 is -5, adding 24 gives 19, and since 19 > 12 the zone becomes GMT-5.
        int offset = ((15 - utcHour) % 24 + 24) % 24;
        // The %+d format always writes a sign, giving names such as GMT-5 or GMT+12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the boot receiver run and set its alarm.
        AppHost.idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // It is already past eleven locally, so the next 11:00 falls tomorrow, and the alarm has
        // to wake the device at that wall-clock time.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        PendingIntent fire = alarm.operation;
        // Emptying the list means the alarm checked later can only be one set again when the
        // broadcast fires.
        alarms.getScheduledAlarms().clear();
        // Firing the alarm scans the mounted storage and keeps only the 120 MiB file.
        fire.send();
        AppHost.idle();
        assertEquals(1, Utilities.largeFiles.size());
        assertEquals(big.getPath(), Utilities.largeFiles.get(0).getPath());
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is looked up by id 0.
        Notification notice = shadowOf(notices).getNotification(0);
        assertEquals("Large files find", shadowOf(notice).getContentTitle().toString());
        notice.contentIntent.send();
        // Tapping the notice starts LargeFiles from the application context.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LargeFiles.class.getName(), opened.getComponent().getClassName());
        // After it fires, the receiver sets the alarm again for eleven o'clock.
        assertEquals(11, hourOf(alarms.getNextScheduledAlarm()));

        fire.send(); // the next day lists each file once
        AppHost.idle();
        // Firing again without clearing still leaves one entry, so the list is rebuilt on each
        // run, not added to.
        assertEquals(1, Utilities.largeFiles.size());
        big.delete();
        notices.cancelAll(); // the notice is swiped away
        fire.send();
        AppHost.idle();
        // With the big file deleted, the scan finds nothing and no new notice is posted.
        assertEquals(0, Utilities.largeFiles.size());
        assertEquals(0, shadowOf(notices).size());
    }

    /**
     * Reads the hour in the current default zone, which at this point is the afternoon zone set by
     * the test.
     */
    private static int hourOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        return at.get(Calendar.HOUR_OF_DAY);
    }
}
