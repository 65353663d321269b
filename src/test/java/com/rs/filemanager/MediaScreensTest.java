/*
 * Drives the Images, Audios and Videos screens, each opened from its tile on the Categories page,
 * against a temporary root with seven small files. Each file's content is its own relative path,
 * so a copied file's source can be checked by reading it, and sizes can be worked out by hand. The
 * helpers build fresh row views from adapters to read names, checkboxes and the image URI handed
 * to ImageLoader, and they drive the Copy To / Move To picker dialog. Actions go through
 * AppHost.click and AppHost.menu, and checks look at started intents, files on disk, the rows
 * shown, the clipboard and toasts. Tests that hold background work swap ShadowPausedAsyncTask's
 * executor for a queue and restore the inline executor before they end.
 */
package com.rs.filemanager;

import static com.rs.filemanager.AppHost.click;
import static com.rs.filemanager.AppHost.clipboard;
import static com.rs.filemanager.AppHost.menu;
import static com.rs.filemanager.AppHost.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.filemanager.Activities.Audio_activity;
import com.rs.filemanager.Activities.Images_activity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Images, Audios and Videos, opened from their tiles on the Categories page. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /**
     * A fresh root per test, deleted afterwards, so moves and deletes never carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Storage root handed to AppHost.start; file() resolves fixture names against it.
     */
    private File root;
    /**
     * Main screen whose tiles open the media screens; albumsAreFoldersThoughOneNameHoldsAnother
     * starts it again.
     */
    private MainActivity main;

    /**
     * Each file's content is its own name, for example "Music/tune.mp3", which is 14 bytes, the
     * size the properties dialog must show.
     */
    @Before
    public void start() throws IOException {
        root = folder.getRoot();
        for (String name : new String[]{"DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Pictures/c.png",
                "Music/song.mp3", "Music/tune.mp3", "Movies/clip.mp4", "Movies/film.mp4"}) {
            write(file(name), name);
        }
        // Started only after the files exist, so the screens' scans find all seven.
        main = AppHost.start(root);
    }

    // ---- helpers ----

    private File file(String name) {
        return new File(root, name);
    }

    private static void write(File file, String content) throws IOException {
        // Creates the parent folders first, since FileOutputStream will not create them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    /**
     * Taps the tile on the main screen and takes the screen of the given type that it started.
     */
    private <T extends Activity> T open(int tile, Class<T> type) {
        main.findViewById(tile).performClick();
        return AppHost.next(main, type);
    }

    /**
     * A null convertView makes the adapter build a new row, so the row reflects the adapter's
     * current state rather than a view on screen.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A long press; when the press is not consumed, the release delivers a click. */
    private static void longPress(View view) {
        // Calls the long-click listener directly; if it returns false, a click follows, as when a
        // finger is released.
        if (!shadowOf(view).getOnLongClickListener().onLongClick(view)) {
            view.performClick();
        }
        AppHost.idle();
    }

    /** The image file the row's picture is given to show. */
    private static String shown(View row) {
        // Follows first children down until it reaches the row's picture.
        while (!(row instanceof ImageView)) {
            row = ((ViewGroup) row).getChildAt(0);
        }
        // Removes a trailing "_WxH" size suffix, such as "_100x100", from the loading URI so that
        // only the file URI is compared.
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) row).replaceAll("_\\d+x\\d+$", "");
    }

    /**
     * Reads the name shown in each row, which on these screens has no extension, for example
     * "song".
     */
    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.textView_file)).getText().toString());
        }
        return names;
    }

    /** An album cell's name and count, as "Camera(2)". */
    private static String album(View cell) {
        return ((TextView) cell.findViewById(R.id.textView1)).getText().toString()
                + ((TextView) cell.findViewById(R.id.textView2)).getText();
    }

    /**
     * A row counts as checked only when its box is visible and checked, so a box hidden after
     * selection ends reads as false.
     */
    private static boolean[] checks(AdapterView<?> list, int checkBox) {
        boolean[] checks = new boolean[list.getAdapter().getCount()];
        for (int i = 0; i < checks.length; i++) {
            CheckBox box = (CheckBox) row(list, i).findViewById(checkBox);
            checks[i] = box.getVisibility() == View.VISIBLE && box.isChecked();
        }
        return checks;
    }




    /**
     * Checks the view intent's action, file URI and MIME type together.
     */
    private void assertView(Intent intent, String name, String type) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(file(name)), intent.getData());
        assertEquals(type, intent.getType());
    }

    /**
     * Compares the streamed URIs in order, so the selection must be sent in row order.
     */
    private void assertSent(Intent intent, String... names) {
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        List<Uri> uris = new ArrayList<>();
        for (String name : names) {
            uris.add(Uri.fromFile(file(name)));
        }
        assertEquals(uris, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    /** Picks a folder in the Copy To / Move To dialog, from the storage root, and presses OK. */
    private static void pick(String... path) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView folders = (ListView) dialog.findViewById(R.id.listView1);
        // The first row of the picker is the storage root; each named folder is then opened inside
        // it.
        row(folders, 0).performClick();
        for (String name : path) {
            // The list is fetched again after each tap, which shows the opened folder's contents.
            folders = (ListView) dialog.findViewById(R.id.listView1);
            row(folders, names(folders).indexOf(name)).performClick();
        }
        // OK confirms the folder now open in the picker as the target.
        dialog.findViewById(R.id.click_ok).performClick();
        AppHost.idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads a file back as UTF-8 so its content can be compared with the path it was written from.
     */
    private String content(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
    }


    // ---- jobs ----

    @Test
    public void imagesShowAlbumsThenTheirImagesAndOpenOne() {
        // Albums come first: Camera(2) and Pictures(1), with a.jpg as the Camera cover.
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        View camera = row(grid, 0);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.textView1)).getText().toString());
        assertEquals("(2)", ((TextView) camera.findViewById(R.id.textView2)).getText().toString());
        assertEquals("(1)", ((TextView) row(grid, 1).findViewById(R.id.textView2)).getText().toString());
        assertEquals("file:///" + file("DCIM/Camera/a.jpg"), shown(camera));

        // Tapping an album fills the same grid with its pictures, here a.jpg and b.jpg.
        camera.performClick();
        assertEquals(2, grid.getAdapter().getCount());
        row(grid, 1).performClick();
        assertView(started(images), "DCIM/Camera/b.jpg", "image/*");

        // First back returns to the albums; second back finishes the screen.
        images.onBackPressed();
        assertEquals("Pictures", ((TextView) row(grid, 1).findViewById(R.id.textView1)).getText().toString());
        images.onBackPressed();
        assertTrue(images.isFinishing());
    }

    @Test
    public void audiosAndVideosListEveryFileAndPlayTheTappedOne() {
        Audio_activity audio = open(R.id.audiosRelative, Audio_activity.class);
        ListView songs = audio.findViewById(R.id.listView_file);
        assertEquals(Arrays.asList("song", "tune"), names(songs));
        ImageView icon = row(songs, 1).findViewById(R.id.imageView1);
        assertEquals(R.drawable.audio1,
                shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId());
        row(songs, 1).performClick();
        assertView(started(audio), "Music/tune.mp3", "audio/*");

        // Video rows show a picture from the clip itself rather than a fixed icon.
        VideoFragment video = open(R.id.videosRelative, VideoFragment.class);
        ListView clips = video.findViewById(R.id.listView_file);
        assertEquals(Arrays.asList("clip", "film"), names(clips));
        assertEquals("file:///" + file("Movies/clip.mp4"), shown(row(clips, 0)));
        row(clips, 1).performClick();
        assertView(started(video), "Movies/film.mp4", "video/*");
    }

    /**
     * Long press checks row 0; later taps toggle rows; Select All checks both; X clears all
     * checks.
     */
    @Test
    public void longPressSelectsTapsToggleSelectAllAndXEnds() {
        Audio_activity audio = open(R.id.audiosRelative, Audio_activity.class);
        ListView songs = audio.findViewById(R.id.listView_file);
        longPress(row(songs, 0));
        assertArrayEquals(new boolean[]{true, false}, checks(songs, R.id.checkBox1));
        row(songs, 1).performClick();
        assertArrayEquals(new boolean[]{true, true}, checks(songs, R.id.checkBox1));
        row(songs, 0).performClick();
        assertArrayEquals(new boolean[]{false, true}, checks(songs, R.id.checkBox1));
        menu(audio, R.id.menuselect_All);
        assertArrayEquals(new boolean[]{true, true}, checks(songs, R.id.checkBox1));
        click(audio, R.id.X);
        assertArrayEquals(new boolean[]{false, false}, checks(songs, R.id.checkBox1));
        // With nothing selected, Share starts no activity.
        click(audio, R.id.share);
        assertEquals(null, started(audio));
    }

    /**
     * Delete removes only the checked file, from disk and from the list.
     */
    @Test
    public void deleteRemovesTheSelectedFilesFromDiskAndScreen() {
        Audio_activity audio = open(R.id.audiosRelative, Audio_activity.class);
        ListView songs = audio.findViewById(R.id.listView_file);
        longPress(row(songs, 1));
        click(audio, R.id.delete);
        assertFalse(file("Music/tune.mp3").exists());
        assertTrue(file("Music/song.mp3").exists());
        assertEquals(Arrays.asList("song"), names(songs));
    }

    /**
     * A new folder made inside the picker can be the copy target; copy keeps the source, while
     * move removes it and its row.
     */
    @Test
    public void copyToANewFolderAndMoveTo() throws IOException {
        VideoFragment video = open(R.id.videosRelative, VideoFragment.class);
        ListView clips = video.findViewById(R.id.listView_file);
        longPress(row(clips, 1));
        click(video, R.id.copy_sep);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Opens the storage root in the picker so the new folder is made at the top.
        row((ListView) picker.findViewById(R.id.listView1), 0).performClick();
        picker.findViewById(R.id.new_folder).performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.editText1)).setText("Saved");
        named.findViewById(R.id.ok).performClick();
        assertTrue(file("Saved").isDirectory());
        ListView folders = (ListView) picker.findViewById(R.id.listView1);
        row(folders, names(folders).indexOf("Saved")).performClick();
        picker.findViewById(R.id.click_ok).performClick();
        AppHost.idle();
        // The copy's content names the source, which proves it came from film.mp4.
        assertEquals("Movies/film.mp4", content("Saved/film.mp4"));
        assertTrue(file("Movies/film.mp4").exists());

        Audio_activity audio = open(R.id.audiosRelative, Audio_activity.class);
        ListView songs = audio.findViewById(R.id.listView_file);
        longPress(row(songs, 0));
        click(audio, R.id.cut_sep);
        // Moves song.mp3 into the Saved folder made above.
        pick("Saved");
        assertEquals("Music/song.mp3", content("Saved/song.mp3"));
        assertFalse(file("Music/song.mp3").exists());
        assertEquals(Arrays.asList("tune"), names(songs));
    }

    /** A move cancelled on the progress dialog before it copies leaves the files and their rows. */
    @Test
    public void audioAndVideoCancelledMoveKeepsTheFiles() {
        // CompressedTest.moveCancelled is given each screen with its own folder name, Out0 or
        // Out1, and both rows must remain.
        Activity[] screens = {open(R.id.audiosRelative, Audio_activity.class), open(R.id.videosRelative, VideoFragment.class)};
        for (int i = 0; i < screens.length; i++) {
            ListView list = screens[i].findViewById(R.id.listView_file);
            longPress(row(list, 0));
            CompressedTest.moveCancelled(screens[i], "Out" + i);
            assertEquals(2, list.getAdapter().getCount());
        }
        assertTrue(file("Music/song.mp3").exists() && file("Movies/clip.mp4").exists());
    }

    /** A row long-pressed while a hidden move runs is neither moved nor deleted. */
    @Test
    public void audioAndVideoRowSelectedDuringAHiddenMoveStaysPut() {
        Activity[] screens = {open(R.id.audiosRelative, Audio_activity.class), open(R.id.videosRelative, VideoFragment.class)};
        String[] later = {"tune.mp3", "film.mp4"};
        for (int i = 0; i < screens.length; i++) {
            ListView list = screens[i].findViewById(R.id.listView_file);
            longPress(row(list, 0));
            List<Runnable> queued = new ArrayList<>();
            // Background tasks are queued here, so the move cannot run until the test releases it.
            ShadowPausedAsyncTask.overrideExecutor(queued::add);
            click(screens[i], R.id.cut_sep);
            pick("DCIM");
            // HideCopy is pressed while the move is still pending.
            ShadowDialog.getLatestDialog().findViewById(R.id.HideCopy).performClick();
            // A second row is long-pressed before the pending move runs.
            longPress(row(list, 1));
            // Runs the pending move, and only it, then idles for the updates it posts.
            queued.get(0).run();
            AppHost.idle();
            // Inline execution is restored before the next screen's pass.
            ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
            assertFalse(file("DCIM/" + later[i]).exists());
            assertEquals(1, list.getAdapter().getCount());
        }
        // The rows picked during the pending move are still in their folders.
        assertTrue(file("Music/tune.mp3").exists() && file("Movies/film.mp4").exists());
    }

    @Test
    public void shareOpenAsAndFavouritesTakeTheSelection() {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        // Opens the Camera album so the grid holds pictures instead of albums.
        row(grid, 0).performClick();
        longPress(row(grid, 0));
        row(grid, 1).performClick();
        click(images, R.id.second_share);
        assertSent(started(images), "DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg");

        VideoFragment video = open(R.id.videosRelative, VideoFragment.class);
        ListView clips = video.findViewById(R.id.listView_file);
        longPress(row(clips, 0));
        menu(video, R.id.menuopenas);
        assertView(started(video), "Movies/clip.mp4", "*/*");
        longPress(row(clips, 1));
        menu(video, R.id.menufavorate);
        assertEquals(Arrays.asList(file("Movies/film.mp4").getPath()), new FavarateDB(video).ReadData());
    }

    /**
     * Wallpaper wraps an ACTION_ATTACH_DATA in a chooser; the ringtone dialog sets ringtone, alarm
     * or notification by item index.
     */
    @Test
    public void setAsWallpaperAndAsRingtoneAlarmNotification() {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        // Album 1 is Pictures, whose only picture is c.png.
        row(grid, 1).performClick();
        longPress(row(grid, 0));
        menu(images, R.id.menusetwallpaper);
        Intent chooser = started(images);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(file("Pictures/c.png")), attach.getData());

        Audio_activity audio = open(R.id.audiosRelative, Audio_activity.class);
        ListView songs = audio.findViewById(R.id.listView_file);
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM,
                RingtoneManager.TYPE_NOTIFICATION};
        // which % 2 alternates the songs, so ringtone and notification get song.mp3 and alarm gets
        // tune.mp3.
        for (int which = 0; which < types.length; which++) {
            longPress(row(songs, which % 2));
            menu(audio, R.id.menusetringtone);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            assertEquals(Uri.fromFile(file(which % 2 == 0 ? "Music/song.mp3" : "Music/tune.mp3")),
                    RingtoneManager.getActualDefaultRingtoneUri(audio, types[which]));
        }
    }

    /**
     * "FILM" in upper case still finds "film"; taps and deletes act on the filtered row, and back
     * clears the filter.
     */
    @Test
    public void searchFiltersAndActionsTakeTheRowShown() {
        VideoFragment video = open(R.id.videosRelative, VideoFragment.class);
        ListView clips = video.findViewById(R.id.listView_file);
        click(video, R.id.search);
        ((EditText) video.findViewById(R.id.searchEdit)).setText("FILM");
        assertEquals(Arrays.asList("film"), names(clips));
        row(clips, 0).performClick();
        assertView(started(video), "Movies/film.mp4", "video/*");
        longPress(row(clips, 0));
        click(video, R.id.delete);
        assertFalse(file("Movies/film.mp4").exists());
        assertTrue(file("Movies/clip.mp4").exists());
        // With the only match deleted, the filtered list is empty.
        assertEquals(Arrays.asList(), names(clips));
        video.onBackPressed();
        // Back clears the filter and shows the clip that remains.
        assertEquals(Arrays.asList("clip"), names(clips));
    }

    /**
     * The grid chosen on Audios is also used by Videos opened later; Refresh picks up a file
     * written after the scan.
     */
    @Test
    public void viewSwitchIsRememberedAndRefreshShowsStorageNow() throws IOException {
        Audio_activity audio = open(R.id.audiosRelative, Audio_activity.class);
        GridView grid = audio.findViewById(R.id.gridView_files);
        click(audio, R.id.listgridbtn);
        assertEquals(View.VISIBLE, grid.getVisibility());
        VideoFragment video = open(R.id.videosRelative, VideoFragment.class);
        assertEquals(View.VISIBLE, video.findViewById(R.id.gridView_files).getVisibility());
        // Item 0 of the view dialog brings back the list.
        menu(video, R.id.menuview);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.listView_file).getVisibility());

        write(file("Music/new.mp3"), "new");
        menu(audio, R.id.menurefresh);
        // The new file is listed after the ones found before.
        assertEquals(Arrays.asList("song", "tune", "new"), names(grid));
    }

    // ---- faults the jobs rest on ----

    @Test
    public void longPressKeepsTheRowSelectedOnImagesAndVideos() {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        row(grid, 0).performClick();
        // Row 1 is pressed, so only the second box may be checked.
        longPress(row(grid, 1));
        assertArrayEquals(new boolean[]{false, true}, checks(grid, R.id.checkBox_select));
        click(images, R.id.second_checkX);
        assertArrayEquals(new boolean[]{false, false}, checks(grid, R.id.checkBox_select));

        VideoFragment video = open(R.id.videosRelative, VideoFragment.class);
        ListView clips = video.findViewById(R.id.listView_file);
        longPress(row(clips, 0));
        assertArrayEquals(new boolean[]{true, false}, checks(clips, R.id.checkBox1));
    }

    /**
     * Back ends selection mode, so a later delete takes only the row picked after it.
     */
    @Test
    public void backEndsTheSelectionSoALaterDeleteTakesOnlyTheNewOne() {
        for (Class<? extends Activity> type : Arrays.asList(Audio_activity.class, VideoFragment.class)) {
            Activity screen = open(type == VideoFragment.class ? R.id.videosRelative : R.id.audiosRelative, type);
            ListView list = screen.findViewById(R.id.listView_file);
            longPress(row(list, 0));
            screen.onBackPressed();
            // Hidden X button shows that selection mode has ended.
            assertEquals(View.GONE, screen.findViewById(R.id.X).getVisibility());
            longPress(row(list, 1));
            click(screen, R.id.delete);
        }
        assertTrue(file("Music/song.mp3").exists());
        assertFalse(file("Music/tune.mp3").exists());
        assertTrue(file("Movies/clip.mp4").exists());
        assertFalse(file("Movies/film.mp4").exists());
    }

    /**
     * Select All after a single long press makes Delete take every row, on Images and on both
     * lists.
     */
    @Test
    public void selectAllThenDeleteTakesEveryRow() {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        row(grid, 0).performClick();
        // Long press inside the Camera album starts selection on a.jpg.
        longPress(row(grid, 0));
        menu(images, R.id.menuselect_All);
        click(images, R.id.delete);
        assertFalse(file("DCIM/Camera/a.jpg").exists());
        assertFalse(file("DCIM/Camera/b.jpg").exists());

        for (Class<? extends Activity> type : Arrays.asList(Audio_activity.class, VideoFragment.class)) {
            Activity screen = open(type == VideoFragment.class ? R.id.videosRelative : R.id.audiosRelative, type);
            ListView list = screen.findViewById(R.id.listView_file);
            longPress(row(list, 1));
            menu(screen, R.id.menuselect_All);
            click(screen, R.id.delete);
            assertEquals(Arrays.asList(), names(list));
        }
        assertFalse(file("Music/song.mp3").exists());
        assertFalse(file("Movies/clip.mp4").exists());
    }

    /**
     * Albums group pictures by folder, so Trips2024 and DCIM/Trips are separate; a delete updates
     * the album once it is refreshed.
     */
    @Test
    public void albumsAreFoldersThoughOneNameHoldsAnother() throws IOException {
        write(file("Backup/Trips2024/x.jpg"), "x");
        write(file("DCIM/Trips/y.jpg"), "y");
        write(file("DCIM/Trips/z.jpg"), "z");
        main = AppHost.start(root);
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        // The third album is DCIM/Trips, with y.jpg and z.jpg.
        assertEquals("Trips(2)", album(row(grid, 2)));
        row(grid, 2).performClick();
        longPress(row(grid, 0));
        click(images, R.id.delete);
        row(grid, 0).performClick();
        // After y.jpg is deleted, the first picture left in the album is z.jpg.
        assertView(started(images), "DCIM/Trips/z.jpg", "image/*");
        menu(images, R.id.menurefresh);
        assertEquals("Trips(1)", album(row(grid, 2)));
    }

    /**
     * Deleting the only picture of an album returns to the album grid, without that album.
     */
    @Test
    public void deletingEveryPictureOfTheLastAlbumShowsTheAlbumGrid() {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        row(grid, 1).performClick();
        longPress(row(grid, 0));
        click(images, R.id.delete);
        assertFalse(file("Pictures/c.png").exists());
        assertEquals(1, grid.getAdapter().getCount());
        // Only Camera is left, still with both pictures.
        assertEquals("Camera(2)", album(row(grid, 0)));
    }

    /**
     * After the cover a.jpg is deleted, the album shows b.jpg as its cover.
     */
    @Test
    public void afterADeleteTheAlbumCoverIsAPictureLeft() {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        row(grid, 0).performClick();
        longPress(row(grid, 0));
        click(images, R.id.delete);
        images.onBackPressed();
        assertEquals("file:///" + file("DCIM/Camera/b.jpg"), shown(row(grid, 0)));
    }

    /**
     * The images picker hides New Folder; moving a.jpg to Pictures leaves b.jpg alone in the
     * album.
     */
    @Test
    public void imagesMoveToTakesTheMovedPictureOffTheAlbum() {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        row(grid, 0).performClick();
        longPress(row(grid, 0));
        click(images, R.id.second_cut);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.new_folder).getVisibility());
        pick("Pictures");
        assertTrue(file("Pictures/a.jpg").exists());
        assertEquals(1, grid.getAdapter().getCount());
        row(grid, 0).performClick();
        // The one picture left in the album is b.jpg.
        assertView(started(images), "DCIM/Camera/b.jpg", "image/*");
    }

    /**
     * Back finishes Images when it is on the album grid, whether it was reached after a refresh
     * inside an album or by the home button.
     */
    @Test
    public void backOnTheAlbumGridClosesImages() {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        row(grid, 0).performClick();
        menu(images, R.id.menurefresh);
        // After Refresh inside an album, the subtitle is made invisible.
        assertEquals(View.INVISIBLE, images.findViewById(R.id.subtextview).getVisibility());
        images.onBackPressed();
        assertTrue(images.isFinishing());

        images = open(R.id.imagesRelative, Images_activity.class);
        row((GridView) images.findViewById(R.id.gridView1), 0).performClick();
        click(images, R.id.homebutton);
        images = open(R.id.imagesRelative, Images_activity.class);
        images.onBackPressed();
        assertTrue(images.isFinishing());
    }

    /** Back from a storage root in the picker lists the roots; a move into its own folder keeps the file. */
    @Test
    public void pickerBackListsTheRootsAndAMoveIntoItsOwnFolderKeepsTheFile() throws IOException {
        Images_activity images = open(R.id.imagesRelative, Images_activity.class);
        GridView grid = images.findViewById(R.id.gridView1);
        row(grid, 1).performClick();
        longPress(row(grid, 0));
        Activity[] screens = {images, open(R.id.audiosRelative, Audio_activity.class),
                open(R.id.videosRelative, VideoFragment.class)};
        int[] cut = {R.id.second_cut, R.id.cut_sep, R.id.cut_sep};
        String[] files = {"Pictures/c.png", "Music/song.mp3", "Movies/clip.mp4"};
        for (int i = 0; i < screens.length; i++) {
            if (i > 0) {
                longPress(row((ListView) screens[i].findViewById(R.id.listView_file), 0));
            }
            click(screens[i], cut[i]);
            Dialog picker = ShadowDialog.getLatestDialog();
            ListView folders = (ListView) picker.findViewById(R.id.listView1);
            // The root listing is kept so the view after back can be compared with it.
            List<String> roots = names(folders);
            row(folders, 0).performClick();
            // Back from inside a root returns to the same root listing.
            picker.findViewById(R.id.back).performClick();
            assertEquals(roots, names((ListView) picker.findViewById(R.id.listView1)));
            // Targets the file's own top folder, e.g. "Pictures" for "Pictures/c.png", so the move
            // has nowhere new to go.
            pick(files[i].split("/")[0]);
            assertEquals(files[i], content(files[i]));
            // The file keeps its content, and the toast reports that it could not be copied.
            assertEquals("Some files could not be copied", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Rename keeps the list shown, and the renamed row opens the renamed file. */
    @Test
    public void renameKeepsTheListAndTheRowOpensTheRenamedFile() {
        // After a rename, the list stays visible and row 1 opens the file under its new name.
        Activity[] screens = {open(R.id.audiosRelative, Audio_activity.class),
                open(R.id.videosRelative, VideoFragment.class)};
        String[][] renamed = {{"Music/new.mp3", "audio/*"}, {"Movies/new.mp4", "video/*"}};
        for (int i = 0; i < screens.length; i++) {
            ListView list = screens[i].findViewById(R.id.listView_file);
            longPress(row(list, 1));
            menu(screens[i], R.id.menurename);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.renameEditText)).setText(file(renamed[i][0]).getName());
            dialog.findViewById(R.id.rename_ok).performClick();
            assertEquals(View.VISIBLE, list.getVisibility());
            row(list, 1).performClick();
            assertView(started(screens[i]), renamed[i][0], renamed[i][1]);
        }
    }

    /**
     * One file shows its name and size; several show a count and a total; each copy button puts a
     * path on the clipboard.
     */
    @Test
    public void propertiesOfOneAndOfSeveralCopyTheirPath() {
        Audio_activity audio = open(R.id.audiosRelative, Audio_activity.class);
        ListView songs = audio.findViewById(R.id.listView_file);
        longPress(row(songs, 1));
        menu(audio, R.id.menuproperties);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("tune.mp3", text(dialog, R.id.properties_Fname));
        // 14 B is the length of "Music/tune.mp3", the file's own content.
        assertEquals("14 B", text(dialog, R.id.propUsedMain));
        dialog.findViewById(R.id.propPathButton).performClick();
        assertEquals(file("Music/tune.mp3").getPath(), clipboard());

        VideoFragment video = open(R.id.videosRelative, VideoFragment.class);
        ListView clips = video.findViewById(R.id.listView_file);
        longPress(row(clips, 0));
        row(clips, 1).performClick();
        menu(video, R.id.menuproperties);
        dialog = ShadowDialog.getLatestDialog();
        // Two files of 15 bytes each ("Movies/clip.mp4" and "Movies/film.mp4") give 30 B.
        assertEquals("2 Files , 0 Folders", text(dialog, R.id.proMContains));
        assertEquals("30 B", text(dialog, R.id.proMSizeMain));
        dialog.findViewById(R.id.promCopy).performClick();
        // For several files the copied path is their folder, Movies.
        assertEquals(file("Movies").getPath(), clipboard());
    }
}
