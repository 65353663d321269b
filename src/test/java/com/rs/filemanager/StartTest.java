/*
 * Writes a small tree of empty files into a temporary folder, starts MainActivity on it through
 * AppHost, and checks what the start screen shows. It first reads the counts and labels on page 1
 * of the static MainActivity.viewPager, then moves to page 0 and checks the image list.
 */
package com.rs.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rs.filemanager.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit gives each test a new, empty root and deletes it afterwards, so the counts below
     * depend only on the files written here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates any missing parent folders, then writes size zero bytes, replacing an existing file.
     */
    static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void startShowsCategoriesFromStorage() throws IOException {
        File root = folder.getRoot();
        // Both pictures are in the same folder, so the test expects an image count of 2 and,
        // later, one group holding both.
        write(new File(root, "DCIM/Camera/a.jpg"), 10);
        write(new File(root, "DCIM/Camera/b.jpg"), 10);
        write(new File(root, "Music/song.mp3"), 10);
        write(new File(root, "Movies/clip.mp4"), 10);
        write(new File(root, "Documents/notes.txt"), 10);
        // Both files are at the root, but only the .apk is expected to be counted, under APK.
        write(new File(root, "app.apk"), 10);
        write(new File(root, "pack.zip"), 10);

        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setReadPhoneStatePermission(false); // the app never asks for it
        MainActivity activity = AppHost.start(root);

        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals("2", ((TextView) activity.findViewById(R.id.imageCount)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.audioCount)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.videoCount)).getText().toString());
        // The test never creates Download, so this checks that starting the app made it.
        assertEquals(true, new File(root, "Download").isDirectory());
        assertEquals("Internal Storage", ((TextView) activity.findViewById(R.id.cardName1)).getText().toString());
        assertEquals("Favorites 0", text(activity, R.id.docText) + " " + text(activity, R.id.docCount));
        assertEquals("Documents 1", text(activity, R.id.downText) + " " + text(activity, R.id.downCount));
        assertEquals("APK 1", text(activity, R.id.apkText) + " " + text(activity, R.id.apkCount));

        // The image views are read only after AppHost.idle() returns from the page change.
        MainActivity.viewPager.setCurrentItem(0);
        AppHost.idle();
        ViewGroup days = (ViewGroup) activity.findViewById(R.id.imagesMain);
        assertEquals(1, days.getChildCount());
        assertEquals(2, ((GridView) days.getChildAt(0).findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    /**
     * Fails with a cast error if the id is not a TextView, and with a null pointer if the id is
     * not found.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
