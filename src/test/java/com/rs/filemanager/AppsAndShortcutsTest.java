/*
 * Covers the Apps screen and the folder shortcut tiles on the main screen. install puts fake
 * packages into Robolectric's package manager, each with an apk file on the temporary storage and
 * a launcher activity. The first test drives the list and the grid through each row's dialog: item
 * 0 backs up the apk, item 2 opens the package, and item 1 uninstalls it, with the returned result
 * deciding whether the row stays. The second test writes images under the WhatsApp and DCIM
 * folders and checks each tile's grid, or the message shown when there is none.
 */
package com.rs.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rs.filemanager.Activities.AppsFragmentActivity;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppsAndShortcutsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Installs a package whose apk is a real file on storage, with a launcher activity. */
    void install(String pkg, String label, int flags, int apkSize) throws IOException {
        // The apk sits under data/app/<package> in the temporary folder, and apkSize is passed to
        // StartTest.write. For Alpha that is 40, and the backup check later expects a 40-byte
        // copy.
        File apk = new File(folder.getRoot(), "data/app/" + pkg + "/base.apk");
        StartTest.write(apk, apkSize);
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = flags;
        // sourceDir and publicSourceDir both name the same real file, so the app finds the apk
        // whichever of the two it reads.
        ai.sourceDir = ai.publicSourceDir = apk.getPath();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The MAIN/LAUNCHER filter lets a launcher query for the package resolve to
        // <package>.Main.
        spm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Each adapter item is cast to String, so this works only with adapters whose items are the
     * app labels.
     */
    static ArrayList<String> labels(AbsListView list) {
        ListAdapter a = list.getAdapter();
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) out.add((String) a.getItem(i));
        return out;
    }

    /**
     * Measuring and laying out makes the view create its child rows. The index is a child index,
     * which matches the adapter position only while the first visible item is position 0.
     */
    static View cell(AbsListView l, int i) {
        l.measure(1080, 1920);
        l.layout(0, 0, 1080, 1920);
        return l.getChildAt(i);
    }

    @Test
    public void appsListsUserAppsAndOffersBackupUninstallOpen() throws Exception {
        File root = folder.getRoot();
        install("com.example.alpha", "Alpha", 0, 40);
        install("com.example.beta", "Beta", 0, 50);
        // Marked FLAG_SYSTEM, this package is expected to be left out of the list.
        install("com.example.sys", "SystemThing", ApplicationInfo.FLAG_SYSTEM, 10);
        MainActivity main = AppHost.start(root);
        assertEquals("Apps", ((TextView) main.findViewById(R.id.appsText)).getText().toString());
        main.findViewById(R.id.appsRelative).performClick();
        AppsFragmentActivity apps = AppHost.next(main, AppsFragmentActivity.class);

        AbsListView list = apps.findViewById(R.id.listView_file);
        ArrayList<String> shown = labels(list);
        assertTrue(shown.contains("Alpha") && shown.contains("Beta"));
        assertFalse(shown.contains("SystemThing"));
        // Alpha's position is taken from the adapter's order and used again for the grid, which is
        // expected to hold the same order.
        int alpha = shown.indexOf("Alpha");
        View row = cell(list, alpha);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.textView_file)).getText().toString());
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.imageView1)).getDrawable() != null);

        row.performClick();
        // Item 0 is backup: the apk is expected in backUp/Alpha.apk under the storage root, at its
        // full 40 bytes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(40, new File(root, "backUp/Alpha.apk").length());

        // cell lays the list out again so the row is current before its dialog is opened a second
        // time.
        cell(list, alpha).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The open intent is read from the application's shadow, not the Apps activity's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.alpha", open.getComponent().getPackageName());

        apps.findViewById(R.id.listgridbtn).performClick();
        AbsListView grid = apps.findViewById(R.id.gridView_files);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        cell(grid, alpha).performClick();
        // Item 1 uninstalls: an ACTION_DELETE intent with a package: URI is expected.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent uninstall = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.alpha", uninstall.getDataString());
        // A cancelled result leaves Alpha listed. Only RESULT_OK below is expected to drop it.
        shadowOf(apps).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertTrue(labels(grid).contains("Alpha"));
        shadowOf(apps).receiveResult(uninstall, Activity.RESULT_OK, null);
        // Laying the grid out again lets its child count reflect the adapter after the removal.
        // Comparing with shown.size() - 1 assumes every cell fits in 1920 px.
        cell(grid, 0);
        assertEquals(shown.size() - 1, grid.getChildCount());
        assertFalse(labels(grid).contains("Alpha"));
        assertTrue(labels(grid).contains("Beta"));
        apps.findViewById(R.id.listgridbtn).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Going back to the list is expected to store item_type 1 in the preferences file named
        // after the package.
        assertEquals(1, apps.getSharedPreferences(apps.getPackageName(), Context.MODE_PRIVATE).getInt("item_type", 0));
    }

    @Test
    public void folderShortcutsShowTheirImagesOrSayNone() throws Exception {
        File root = folder.getRoot();
        // Two WhatsApp images and one camera image are written. No Facebook folder is created, so
        // that tile has nothing to show.
        StartTest.write(new File(root, "WhatsApp/Media/WhatsApp Images/IMG-1.jpg"), 10);
        StartTest.write(new File(root, "WhatsApp/Media/WhatsApp Images/IMG-2.jpg"), 10);
        StartTest.write(new File(root, "DCIM/Camera/cam.jpg"), 10);
        MainActivity main = AppHost.start(root);

        main.findViewById(R.id.whatsapprel).performClick();
        WhatsAppImagesActivity whats = AppHost.next(main, WhatsAppImagesActivity.class);
        AbsListView grid = whats.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        cell(grid, 0).performClick();
        Intent view = shadowOf(whats).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertTrue(view.getData().getPath().endsWith(".jpg"));

        main.findViewById(R.id.camrel).performClick();
        WhatsAppImagesActivity camera = AppHost.next(main, WhatsAppImagesActivity.class);
        assertEquals(1, ((AbsListView) camera.findViewById(R.id.gridView1)).getAdapter().getCount());

        main.findViewById(R.id.fbrel).performClick();
        WhatsAppImagesActivity facebook = AppHost.next(main, WhatsAppImagesActivity.class);
        // With no Facebook images, the grid is hidden and notext explains why.
        assertEquals(View.GONE, facebook.findViewById(R.id.gridView1).getVisibility());
        assertEquals("Facebook images not available",
                ((TextView) facebook.findViewById(R.id.notext)).getText().toString());
    }
}
