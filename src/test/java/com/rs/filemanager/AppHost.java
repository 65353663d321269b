package com.rs.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.rs.filemanager.Activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import media.MediaIndexProvider;

/**
 * The host's part of a start, as a device gives it: a mounted storage folder with its file
 * system's figures, the storage permissions granted, the media index, and background tasks run
 * to their end before the screen is read.
 */
public class AppHost {

    public static void mount(File storage) {
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(storage, blocks(storage.getTotalSpace()),
                blocks(storage.getFreeSpace()), blocks(storage.getUsableSpace()));
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    public static MainActivity start(File storage) {
        mount(storage);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Runs what the main looper holds, including what finished tasks posted. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view with that id. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Chooses the options menu item with that id. */
    public static void menu(Activity activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Starts the activity that the last startActivity asked for. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                shadowOf(from).getNextStartedActivity()).setup();
        idle();
        return controller.get();
    }
}
