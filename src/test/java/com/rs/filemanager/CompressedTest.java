/*
 * Drives the Compressed screen end to end on a temporary storage folder. setUp writes two zips, a
 * rar and a text file, starts the app, ticks the Compressed tile on the Category screen and opens
 * that tile through main's docRelative view. The static helpers, shared with LargeFilesTest, read
 * rows from whichever of the list or the grid is visible, and they do long presses, menu taps, a
 * folder pick with a new folder, a cancelled move and a swipe refresh. AppHost runs AsyncTasks
 * inline, so most jobs finish inside the click. The tests that act while a task is pending swap
 * the executor for a queue and run it by hand, then restore the inline executor.
 */
package com.rs.filemanager;

import static com.rs.filemanager.AppHost.clipboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The Compressed screen, opened from its Categories tile after the Category screen put it there,
 * on a storage folder holding a.zip, Download/b.rar and Download/c.zip.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File root;
    private MainActivity main;
    private Compressed screen;

    @Before
    public void setUp() throws IOException {
        // The storage folder is alone in its parent, which the app's scans also read.
        root = folder.newFolder("sd");
        // Each zip entry holds "text of " plus its name, and the extraction tests read that text
        // back.
        zip(new File(root, "a.zip"), "x.txt", "y.txt");
        StartTest.write(new File(root, "Download/b.rar"), 10);
        zip(new File(root, "Download/c.zip"), "z.txt");
        // notes.txt is not an archive, so the Compressed list is expected never to show it.
        StartTest.write(new File(root, "Documents/notes.txt"), 10);
        main = AppHost.start(root);
        // Once Compressed has been picked, main's docRelative tile is expected to open the
        // Compressed screen.
        pickCategories(main);
        screen = open();
    }

    // ---- helpers shared with LargeFilesTest ----

    /** On the Category screen, ticks Compressed and Large files and unticks Recent and APK. */
    static void pickCategories(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.category));
        Category category = AppHost.next(main, Category.class);
        ListView list = (ListView) category.findViewById(R.id.listView1);
        // The clicks pass a null view, so this works only while the Category list's listener acts
        // on the position alone. Each position is clicked once.
        for (int position : new int[]{3, 8, 9, 11}) {
            list.performItemClick(null, position, 0);
        }
        category.findViewById(R.id.ok).performClick();
    }

    /** The list or grid the screen shows. */
    static AbsListView shown(Activity screen) {
        View list = screen.findViewById(R.id.listView_file);
        // The helper falls back to the grid whenever the list is not VISIBLE, whether it is GONE
        // or INVISIBLE.
        return (AbsListView) (list.getVisibility() == View.VISIBLE ? list : screen.findViewById(R.id.gridView_files));
    }

    static List<String> names(Activity screen) {
        AbsListView view = shown(screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((TextView) row(screen, i).findViewById(R.id.textView_file)).getText().toString());
        }
        // Names are sorted, so the assertions do not depend on the screen's row order. An empty
        // adapter gives an empty list.
        Collections.sort(names);
        return names;
    }

    /** The row on screen, laid out in a tall enough window that every row is there. */
    static View row(Activity screen, int position) {
        AbsListView view = shown(screen);
        // requestLayout forces a full layout pass even when the size has not changed, so the
        // children are rebuilt from the adapter's current data.
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 50000);
        // A window 50000 px tall keeps every row on screen. The position is turned into a child
        // index by subtracting the first visible position, and a row outside the window would come
        // back null.
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    static View row(Activity screen, String name) {
        AbsListView view = shown(screen);
        // Each lookup lays the view out again, so a row taken here reflects the latest data. A
        // missing name fails the test instead of returning null.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = row(screen, i);
            if (((TextView) row.findViewById(R.id.textView_file)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static boolean checked(Activity screen, String name) {
        return ((CheckBox) row(screen, name).findViewById(R.id.checkBox1)).isChecked();
    }

    /** A long press: when the listener does not consume it, the finger's lift is a click. */
    static void longPress(View row) {
        // performLongClick returns whether a listener consumed the press. Only when none did does
        // the click follow, as a real finger lift would give.
        if (!row.performLongClick()) {
            row.performClick();
        }
    }

    /** Taps a menu item the screen shows. */
    static void menu(Activity screen, android.view.Menu menu, int id) {
        // The visibility check makes a hidden menu item fail the test instead of being triggered
        // anyway.
        assertTrue(menu.findItem(id).isVisible());
        screen.onOptionsItemSelected(menu.findItem(id));
    }

    /** In the folder dialog: taps the storage root, makes folder name there with New folder, enters it, taps OK. */
    static void pickNewFolder(Dialog picker, String name) {
        ListView folders = (ListView) picker.findViewById(R.id.listView1);
        // Position 0 of the folder list is the storage root. The row comes straight from getView
        // and is clicked, so its click listener has to be set in getView.
        folders.getAdapter().getView(0, null, folders).performClick();
        picker.findViewById(R.id.new_folder).performClick();
        // The new-folder dialog is the one opened last, right after the tap on new_folder.
        Dialog newFolder = ShadowDialog.getLatestDialog();
        ((EditText) newFolder.findViewById(R.id.editText1)).setText(name);
        newFolder.findViewById(R.id.ok).performClick();
        // The adapter is read again after the folder is made, and the matching row is clicked to
        // enter it. If no row matched, OK would confirm the root.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            View row = folders.getAdapter().getView(i, null, folders);
            if (((TextView) row.findViewById(R.id.textView_file)).getText().toString().equals(name)) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.click_ok).performClick();
        // idle runs what the finished task posted back, such as the list reload and toasts.
        AppHost.idle();
    }

    /** Move To into a new folder, with Cancel on the progress dialog before the task copies anything. */
    static void moveCancelled(Activity screen, String name) {
        List<Runnable> queued = new ArrayList<>();
        // Tasks are queued instead of run, so the progress dialog is up before any copying.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        screen.findViewById(R.id.cut_sep).performClick();
        pickNewFolder(ShadowDialog.getLatestDialog(), name);
        // Cancel is pressed while the task is still only queued.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_copy).performClick();
        // Running the task after the cancel shows what it does when cancelled before it starts. It
        // assumes the move is the first task submitted.
        queued.get(0).run();
        AppHost.idle();
        // The inline executor comes back so the later steps of the same test run as usual.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    static void swipeToRefresh(Activity screen) throws ReflectiveOperationException {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling that
        // listener directly does what a swipe would, and it depends on the support library keeping
        // that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.refreshLayout))).onRefresh();
        AppHost.idle();
    }


    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void zip(File file, String... entries) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Names ending in "/" become folder entries with no data. Every other entry gets
                // text, for example "text of x.txt".
                if (!entry.endsWith("/")) out.write(("text of " + entry).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    private Compressed open() {
        // Every call opens a new Compressed screen from main, so it reads the stored preferences
        // again.
        main.findViewById(R.id.docRelative).performClick();
        return AppHost.next(main, Compressed.class);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // ---- jobs ----

    @Test
    public void listsArchivesInTheStoredViewAndSwitches() {
        assertEquals(Arrays.asList("a.zip", "b.rar", "c.zip"), names(screen));
        // The first sorted row, a.zip, is expected to show the zip drawable.
        assertEquals(R.drawable.zip, shadowOf(((ImageView) row(screen, 0).findViewById(R.id.imageView1))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listView_file).getVisibility());

        screen.findViewById(R.id.listgridbtn).performClick();
        // After the switch the grid is stored as item_type 2. A default of 1 makes a missing key
        // fail the check.
        assertEquals(2, screen.preferences.getInt("item_type", 1));
        // The screen opened again starts in the grid, so the stored type is read when the screen
        // is created.
        Compressed again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.gridView_files).getVisibility());
        assertEquals(Arrays.asList("a.zip", "b.rar", "c.zip"), names(again));
        assertTrue(row(again, 0).findViewById(R.id.grid_checkbox) != null);

        menu(again, again.menu, R.id.menuview);
        // Item 0 of the view dialog is the list, which is stored as 1. The default of 2 again
        // makes a missing key fail.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.listView_file).getVisibility());
        assertEquals(1, again.preferences.getInt("item_type", 2));
    }

    @Test
    public void tapOpensTheArchiveViewer() {
        row(screen, "a.zip").performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/zip", intent.getType());
        assertEquals(new File(root, "a.zip").getPath(), intent.getData().getPath());
        // The archive goes out as a file: URI whose path is the archive's full path.
        assertEquals("file", intent.getData().getScheme());

        row(screen, "b.rar").performClick();
        intent = shadowOf(screen).getNextStartedActivity();
        // The MIME type follows the extension, so .rar gets application/x-rar-compressed.
        assertEquals("application/x-rar-compressed", intent.getType());
        assertEquals(new File(root, "Download/b.rar").getPath(), intent.getData().getPath());
    }

    @Test
    public void selectsByLongPressAndTapsThenDeletes() {
        longPress(row(screen, "c.zip"));
        // Back is expected to clear the selection started on c.zip, so only a.zip is selected
        // afterwards.
        screen.onBackPressed();
        longPress(row(screen, "a.zip"));
        assertTrue(checked(screen, "a.zip"));
        row(screen, "c.zip").performClick();
        assertTrue(checked(screen, "c.zip"));
        // A second tap on a selected row unselects it, so the delete removes a.zip alone.
        row(screen, "c.zip").performClick();
        assertFalse(checked(screen, "c.zip"));
        // No confirmation is tapped, so the file is expected gone as soon as the tap returns.
        screen.findViewById(R.id.delete).performClick();
        assertFalse(new File(root, "a.zip").exists());
        assertEquals(Arrays.asList("b.rar", "c.zip"), names(screen));

        longPress(row(screen, "b.rar"));
        // X is expected to drop the selection.
        screen.findViewById(R.id.X).performClick();
        assertFalse(checked(screen, "b.rar"));
        longPress(row(screen, "b.rar"));
        // Select all adds every row, so this delete removes both remaining archives.
        menu(screen, screen.menu, R.id.menuselect_All);
        assertTrue(checked(screen, "c.zip"));
        screen.findViewById(R.id.delete).performClick();
        assertFalse(new File(root, "Download/b.rar").exists());
        assertFalse(new File(root, "Download/c.zip").exists());
        assertEquals(Collections.emptyList(), names(screen));
    }

    @Test
    public void copiesAndMovesIntoANewFolder() {
        longPress(row(screen, "a.zip"));
        screen.findViewById(R.id.copy_sep).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Copy To", text(picker, R.id.titletext));
        pickNewFolder(picker, "Saved");
        // A copy keeps the source, and the copy has the same length.
        assertTrue(new File(root, "a.zip").exists());
        assertEquals(new File(root, "a.zip").length(), new File(root, "Saved/a.zip").length());

        longPress(row(screen, "b.rar"));
        screen.findViewById(R.id.cut_sep).performClick();
        picker = ShadowDialog.getLatestDialog();
        assertEquals("Move To", text(picker, R.id.titletext));
        pickNewFolder(picker, "Moved");
        assertFalse(new File(root, "Download/b.rar").exists());
        // A move removes the source, keeps its 10 bytes at the target and clears the selection.
        assertEquals(10, new File(root, "Moved/b.rar").length());
        assertEquals(Arrays.asList("a.zip", "c.zip"), names(screen));
        assertFalse(checked(screen, "a.zip"));
    }

    @Test
    public void aMoveIntoItsOwnFolderKeepsTheArchive() {
        long size = new File(root, "a.zip").length();
        longPress(row(screen, "a.zip"));
        screen.findViewById(R.id.cut_sep).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView folders = (ListView) picker.findViewById(R.id.listView1);
        // Confirming the root, which already holds a.zip, asks to move a.zip into its own folder.
        folders.getAdapter().getView(0, null, folders).performClick();
        picker.findViewById(R.id.click_ok).performClick();
        AppHost.idle();
        assertEquals(size, new File(root, "a.zip").length());
        // The archive is expected unchanged, and the toast reports that some files were not
        // copied.
        assertEquals("Some files could not be copied", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a.zip", "b.rar", "c.zip"), names(screen));
    }

    /** A row long-pressed while a hidden move runs is neither moved nor deleted. */
    @Test
    public void aRowSelectedDuringAHiddenMoveStaysPut() {
        longPress(row(screen, "a.zip"));
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        screen.findViewById(R.id.cut_sep).performClick();
        pickNewFolder(ShadowDialog.getLatestDialog(), "Moved");
        // HideCopy hides the progress dialog while the task stays queued, and b.rar is selected
        // before the task runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.HideCopy).performClick();
        longPress(row(screen, "b.rar"));
        queued.get(0).run();
        AppHost.idle();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        assertTrue(new File(root, "Moved/a.zip").exists());
        assertFalse(new File(root, "a.zip").exists());
        // Only a.zip, which was selected when Move To was tapped, is expected to move. b.rar keeps
        // its 10 bytes in Download.
        assertEquals(10, new File(root, "Download/b.rar").length());
        assertFalse(new File(root, "Moved/b.rar").exists());
    }

    @Test
    public void aMoveCancelledBeforeCopyingKeepsTheArchive() {
        longPress(row(screen, "a.zip"));
        moveCancelled(screen, "Moved");
        // A move cancelled before it starts leaves the archive and the list as they were.
        assertTrue(new File(root, "a.zip").exists());
        assertEquals(Arrays.asList("a.zip", "b.rar", "c.zip"), names(screen));
    }

    @Test
    public void sharesAndOpensAs() {
        longPress(row(screen, "a.zip"));
        row(screen, "c.zip").performClick();
        screen.findViewById(R.id.share).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both selected archives are expected as stream URIs in one ACTION_SEND_MULTIPLE, a.zip
        // first.
        assertEquals(Arrays.asList(Uri.fromFile(new File(root, "a.zip")), Uri.fromFile(new File(root, "Download/c.zip"))),
                streams);

        longPress(row(screen, "b.rar"));
        menu(screen, screen.menu, R.id.menuopenas);
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("*/*", intent.getType());
        assertEquals(Uri.fromFile(new File(root, "Download/b.rar")), intent.getData());
    }

    @Test
    public void addsToFavouritesAndShowsPropertiesOfOneAndSeveral() {
        longPress(row(screen, "a.zip"));
        row(screen, "c.zip").performClick();
        menu(screen, screen.menu, R.id.menufavorate);
        // Both selected paths are expected in the favourites database.
        assertEquals(Arrays.asList(new File(root, "a.zip").getPath(), new File(root, "Download/c.zip").getPath()),
                new FavarateDB(screen).ReadData());

        longPress(row(screen, "b.rar"));
        menu(screen, screen.menu, R.id.menuproperties);
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("b.rar", text(one, R.id.properties_Fname));
        // A 10-byte file is shown as "10 B".
        assertEquals("10 B", text(one, R.id.propUsedMain));
        one.findViewById(R.id.propPathButton).performClick();
        // The path button puts the file's full path on the clipboard.
        assertEquals(new File(root, "Download/b.rar").getPath(), clipboard());

        longPress(row(screen, "b.rar"));
        row(screen, "c.zip").performClick();
        menu(screen, screen.menu, R.id.menuproperties);
        Dialog several = ShadowDialog.getLatestDialog();
        assertEquals("2 Files , 0 Folders", text(several, R.id.proMContains));
        several.findViewById(R.id.promCopy).performClick();
        // Both selected files are in Download, and the copy button puts that folder's path on the
        // clipboard.
        assertEquals(new File(root, "Download").getPath(), clipboard());
    }

    @Test
    public void searchFiltersByNameAndRefreshShowsTheDiskNow() throws Exception {
        screen.findViewById(R.id.search).performClick();
        ((EditText) screen.findViewById(R.id.searchEdit)).setText("c.z");
        // Search filters by part of the name: "c.z" leaves c.zip alone. Back closes it and brings
        // back every row.
        assertEquals(Collections.singletonList("c.zip"), names(screen));
        screen.onBackPressed();
        assertEquals(Arrays.asList("a.zip", "b.rar", "c.zip"), names(screen));

        // An archive written after the screen has loaded is expected to show only after a refresh.
        zip(new File(root, "Music/d.zip"), "w.txt");
        menu(screen, screen.menu, R.id.menurefresh);
        // The refresh posts its reload to the main looper, which idle runs.
        AppHost.idle();
        assertEquals(Arrays.asList("a.zip", "b.rar", "c.zip", "d.zip"), names(screen));

        assertTrue(new File(root, "a.zip").delete());
        // A file deleted from disk is expected to disappear after the swipe refresh too.
        swipeToRefresh(screen);
        assertEquals(Arrays.asList("b.rar", "c.zip", "d.zip"), names(screen));
    }

    @Test
    public void extractsTheSelectedZipIntoThePickedFolder() throws IOException {
        longPress(row(screen, "a.zip"));
        menu(screen, screen.menu, R.id.menuextract);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Extract To", text(picker, R.id.titletext));
        pickNewFolder(picker, "Out");
        assertEquals("text of x.txt", read(new File(root, "Out/x.txt")));
        assertEquals("text of y.txt", read(new File(root, "Out/y.txt")));
        // The toast ends with true when every entry was written. The zip itself stays in place.
        assertEquals("Files extracted Successfully  true", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "a.zip").exists());
    }

    @Test
    public void extractsAZipThatHoldsAFolder() throws Exception {
        zip(new File(root, "tree.zip"), "notes/", "notes/todo.txt", "top.txt");
        swipeToRefresh(screen);
        longPress(row(screen, "tree.zip"));
        menu(screen, screen.menu, R.id.menuextract);
        pickNewFolder(ShadowDialog.getLatestDialog(), "Out");
        assertEquals("text of notes/todo.txt", read(new File(root, "Out/notes/todo.txt")));
        assertEquals("text of top.txt", read(new File(root, "Out/top.txt")));
        assertEquals("Files extracted Successfully  true", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extractionStopsAtAnEntryOutsideThePickedFolder() throws Exception {
        // "../escaped.txt" would resolve one level above Out, which is the storage root.
        zip(new File(root, "evil.zip"), "ok.txt", "../escaped.txt");
        swipeToRefresh(screen);
        longPress(row(screen, "evil.zip"));
        menu(screen, screen.menu, R.id.menuextract);
        pickNewFolder(ShadowDialog.getLatestDialog(), "Out");
        assertTrue(new File(root, "Out/ok.txt").exists());
        assertFalse(new File(root, "escaped.txt").exists());
        // ok.txt, the entry before it, is still written, but nothing is written at the root, and
        // the toast ends with false.
        assertEquals("Files extracted Successfully  false", ShadowToast.getTextOfLatestToast());
    }
}
