/*
 * Exercises the Large files screen under Robolectric on a temporary storage folder: how it opens,
 * lists, opens, selects, deletes, copies, moves, shares, marks favourites, shows properties,
 * searches and refreshes. setUp builds the folder with files grown by RandomAccessFile.setLength,
 * so 200 MiB costs no written data, plus a 60 MiB file and a small text file that must stay off
 * the list. It then starts MainActivity through AppHost, picks the Categories tab and taps the
 * tile, so every test begins on a fresh screen. ALL is the list order the screen is expected to
 * show.
 */
package com.rs.filemanager;

import static com.rs.filemanager.CompressedTest.checked;
import static com.rs.filemanager.AppHost.clipboard;
import static com.rs.filemanager.CompressedTest.longPress;
import static com.rs.filemanager.CompressedTest.menu;
import static com.rs.filemanager.CompressedTest.names;
import static com.rs.filemanager.CompressedTest.pickNewFolder;
import static com.rs.filemanager.CompressedTest.row;
import static com.rs.filemanager.CompressedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.filemanager.Activities.AnalyzerActivity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

/**
 * The Large files screen on a storage folder with three files over 100 MB (made sparse, so they
 * take no disk) beside small ones, opened from its Categories tile after the Category screen put
 * it there.
 */
@RunWith(RobolectricTestRunner.class)
public class LargeFilesTest {

    /**
     * The product 1024 * 1024 is worked out as an int (1048576) and then widened, so mib * MIB is
     * long arithmetic: 200 * MIB = 209715200 bytes, with no overflow.
     */
    private static final long MIB = 1024 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File root;
    private MainActivity main;
    private LargeFiles screen;

    @Before
    public void setUp() throws IOException {
        // JUnit deletes the TemporaryFolder after each test, so no test sees files left by
        // another.
        root = folder.newFolder("sd");
        // 150, 200 and 101 MiB should be listed, and the 60 MiB file should not. The refresh test
        // shows that a file of exactly 100 MiB is left out as well.
        sparse("Music/long.mp3", 150);
        sparse("Download/huge.bin", 200);
        sparse("disk.img", 101);
        sparse("Download/half.bin", 60);
        StartTest.write(new File(root, "Documents/notes.txt"), 10);
        main = AppHost.start(root);
        CompressedTest.pickCategories(main);
        screen = open();
    }

    /**
     * setLength grows the file to mib * MIB bytes without writing them. mkdirs makes nested
     * folders such as Music/, and its false result for a folder that already exists is ignored.
     */
    private void sparse(String path, long mib) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(mib * MIB);
        }
    }

    /**
     * Each call taps the tile again and returns a new LargeFiles, so a view mode saved to
     * preferences by an earlier instance shows up in the new one.
     */
    private LargeFiles open() {
        main.findViewById(R.id.apkRelative).performClick();
        return AppHost.next(main, LargeFiles.class);
    }

    private static final java.util.List<String> ALL = Arrays.asList("disk.img", "huge.bin", "long.mp3");

    @Test
    public void opensFromTileAnalyzerAndNotification() {
        // Order counts here: the tile path must list the names in this exact order.
        assertEquals(ALL, names(screen));

        // Second route: the Analyzer screen's more2 button must lead to the same list.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.analyzer));
        AnalyzerActivity analyzer = AppHost.next(main, AnalyzerActivity.class);
        analyzer.findViewById(R.id.more2).performClick();
        assertEquals(ALL, names(AppHost.next(analyzer, LargeFiles.class)));

        Context app = RuntimeEnvironment.getApplication();
        // Third route: the receiver runs directly with an empty Intent. idle lets posted work
        // finish before the first notification's tap Intent is pulled from its PendingIntent and
        // used to start the screen. Only membership is checked, through TreeSets, not order.
        new RaiseReciver().onReceive(app, new Intent());
        AppHost.idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        LargeFiles fromNotice = Robolectric.buildActivity(LargeFiles.class, tap).setup().get();
        assertEquals(new TreeSet<>(ALL), new TreeSet<>(names(fromNotice)));
    }

    @Test
    public void listsInTheStoredViewWithTypeIconsAndSwitches() throws Exception {
        // getCreatedFromResId shows which drawable resource the row icon came from: .mp3 gets
        // audio1, and the unrecognised .img gets unknownfile.
        assertEquals(R.drawable.audio1, shadowOf(((ImageView) row(screen, "long.mp3")
                .findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.unknownfile, shadowOf(((ImageView) row(screen, "disk.img")
                .findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());

        // The toggle stores item_type 2 (grid), and a screen opened afterwards starts in the grid
        // with the same names.
        screen.findViewById(R.id.listgridbtn).performClick();
        assertEquals(2, screen.preferences.getInt("item_type", 1));
        LargeFiles again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.gridView_files).getVisibility());
        assertEquals(ALL, names(again));

        // Choosing item 0 in the view dialog returns to the list and writes item_type 1 back.
        menu(again, again.menu, R.id.menuview);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.listView_file).getVisibility());
        assertEquals(1, again.preferences.getInt("item_type", 2));

        // An upper-case .PDF added after opening appears once the list is swiped to refresh, and
        // it still gets the pdf icon.
        sparse("Download/MANUAL.PDF", 120);
        CompressedTest.swipeToRefresh(again);
        assertEquals(R.drawable.pdf, shadowOf(((ImageView) row(again, "MANUAL.PDF")
                .findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOpensByExtensionAndOffersOpenAsForAnUnknownOne() {
        // A known extension starts ACTION_VIEW directly, with a wildcard type and a file Uri to
        // the row's full path.
        row(screen, "long.mp3").performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("audio/*", intent.getType());
        assertEquals(Uri.fromFile(new File(root, "Music/long.mp3")), intent.getData());

        row(screen, "huge.bin").performClick();
        AlertDialog openAs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Open As", shadowOf(openAs).getTitle().toString());
        shadowOf(openAs).clickOnItem(3);
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("video/*", intent.getType());
        assertEquals(Uri.fromFile(new File(root, "Download/huge.bin")), intent.getData());
    }

    @Test
    public void selectsThenDeletesAndSelectAllDeletesTheRowsToo() {
        // The long press enters selection, and back leaves it. The second long press starts a new
        // selection holding only disk.img.
        longPress(row(screen, "long.mp3"));
        screen.onBackPressed();
        longPress(row(screen, "disk.img"));
        assertTrue(checked(screen, "disk.img"));
        // In selection mode a tap toggles the row, so two taps leave huge.bin unchecked and delete
        // removes only disk.img, both on disk and from the list.
        row(screen, "huge.bin").performClick();
        row(screen, "huge.bin").performClick();
        assertFalse(checked(screen, "huge.bin"));
        screen.findViewById(R.id.delete).performClick();
        assertFalse(new File(root, "disk.img").exists());
        assertEquals(Arrays.asList("huge.bin", "long.mp3"), names(screen));

        longPress(row(screen, "long.mp3"));
        // X drops the selection. After a fresh long press, select all marks both remaining rows,
        // and delete removes both files, leaving the list empty.
        screen.findViewById(R.id.X).performClick();
        assertFalse(checked(screen, "long.mp3"));
        longPress(row(screen, "long.mp3"));
        menu(screen, screen.menu, R.id.menuselect_All);
        screen.findViewById(R.id.delete).performClick();
        assertFalse(new File(root, "Download/huge.bin").exists());
        assertFalse(new File(root, "Music/long.mp3").exists());
        assertEquals(Collections.emptyList(), names(screen));
    }

    @Test
    public void copiesAndMovesIntoANewFolder() {
        // The copy picker opens with "Copy To" and can be cancelled without any effect.
        longPress(row(screen, "disk.img"));
        screen.findViewById(R.id.copy_sep).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Copy To", text(picker, R.id.titletext));
        picker.findViewById(R.id.click_cancel).performClick();

        longPress(row(screen, "disk.img"));
        CompressedTest.moveCancelled(screen, "Kept");
        assertTrue(new File(root, "disk.img").exists());

        // A move is a copy and a delete; one file only, as a copy is not sparse.
        longPress(row(screen, "disk.img"));
        // The picker title tells a move apart from a copy. The moved file keeps its full size, 101
        // * 1048576 = 105906176 bytes, and leaves the list.
        screen.findViewById(R.id.cut_sep).performClick();
        picker = ShadowDialog.getLatestDialog();
        assertEquals("Move To", text(picker, R.id.titletext));
        pickNewFolder(picker, "Moved");
        assertFalse(new File(root, "disk.img").exists());
        assertEquals(101 * MIB, new File(root, "Moved/disk.img").length());
        assertEquals(Arrays.asList("huge.bin", "long.mp3"), names(screen));
    }

    @Test
    public void pickerBackListsTheRootsAgainAndAMoveThatCannotWriteKeepsTheFile() {
        // A directory already sits where Full/disk.img would be written, so the move target cannot
        // be created as a file.
        new File(root, "Full/disk.img").mkdirs();
        longPress(row(screen, "disk.img"));
        screen.findViewById(R.id.cut_sep).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView folders = (ListView) picker.findViewById(R.id.listView1);
        // Tapping the first root goes into it, and back shows the root list again, whose first row
        // reads "Internal".
        folders.getAdapter().getView(0, null, folders).performClick();
        picker.findViewById(R.id.back).performClick();
        assertEquals("Internal", ((TextView) folders.getAdapter().getView(0, null, folders)
                .findViewById(R.id.textView_file)).getText().toString());

        // Full holds a folder named disk.img, so the copy into it fails.
        pickNewFolder(picker, "Full");
        assertTrue(new File(root, "disk.img").exists());
        // A failed copy leaves the source in place, reports with a toast and keeps all three rows.
        assertEquals("Some files could not be copied", ShadowToast.getTextOfLatestToast());
        assertEquals(ALL, names(screen));
    }

    @Test
    public void sharesOpensAsAddsToFavouritesAndShowsProperties() {
        // A long press selects disk.img, and a tap adds long.mp3. Share sends both as EXTRA_STREAM
        // Uris in that order.
        longPress(row(screen, "disk.img"));
        row(screen, "long.mp3").performClick();
        screen.findViewById(R.id.share).performClick();
        ArrayList<Uri> streams = shadowOf(screen).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.fromFile(new File(root, "disk.img")), Uri.fromFile(new File(root, "Music/long.mp3"))),
                streams);

        longPress(row(screen, "huge.bin"));
        menu(screen, screen.menu, R.id.menuopenas);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("*/*", intent.getType());
        assertEquals(Uri.fromFile(new File(root, "Download/huge.bin")), intent.getData());

        longPress(row(screen, "huge.bin"));
        // The favourite is stored as the file's absolute path, and that path is then the only
        // entry FavarateDB reads back.
        menu(screen, screen.menu, R.id.menufavorate);
        assertEquals(Collections.singletonList(new File(root, "Download/huge.bin").getPath()),
                new FavarateDB(screen).ReadData());

        longPress(row(screen, "huge.bin"));
        // The properties of one file show its size (200 MB) and can copy its path to the
        // clipboard.
        menu(screen, screen.menu, R.id.menuproperties);
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("200 MB", text(one, R.id.propUsedMain));
        one.findViewById(R.id.propPathButton).performClick();
        assertEquals(new File(root, "Download/huge.bin").getPath(), clipboard());

        longPress(row(screen, "disk.img"));
        // With all three selected, the properties count files and folders and add up the sizes:
        // 101 + 200 + 150 = 451 MB.
        menu(screen, screen.menu, R.id.menuselect_All);
        menu(screen, screen.menu, R.id.menuproperties);
        Dialog several = ShadowDialog.getLatestDialog();
        assertEquals("3 Files , 0 Folders", text(several, R.id.proMContains));
        assertEquals("451 MB", text(several, R.id.proMSizeMain));
        several.findViewById(R.id.promCopy).performClick();
        assertTrue(clipboard().startsWith(root.getPath()));
    }

    @Test
    public void searchFiltersByNameAndRefreshCollectsFilesOver100MB() throws Exception {
        // The search field filters by part of the name, and back clears the filter so all three
        // return.
        screen.findViewById(R.id.search).performClick();
        ((EditText) screen.findViewById(R.id.searchEdit)).setText("huge");
        assertEquals(Collections.singletonList("huge.bin"), names(screen));
        screen.onBackPressed();
        assertEquals(ALL, names(screen));

        // new.bin at 120 MiB passes, while small.bin at exactly 100 MiB and the small pdf do not.
        // idle lets work the refresh posted reach the list before the names are read.
        sparse("Movies/new.bin", 120);
        sparse("Movies/small.bin", 100);
        StartTest.write(new File(root, "Documents/paper.pdf"), 10);
        menu(screen, screen.menu, R.id.menurefresh);
        AppHost.idle();
        assertEquals(Arrays.asList("disk.img", "huge.bin", "long.mp3", "new.bin"), names(screen));

        // A file deleted outside the screen drops off the list on a swipe refresh.
        assertTrue(new File(root, "disk.img").delete());
        CompressedTest.swipeToRefresh(screen);
        assertEquals(Arrays.asList("huge.bin", "long.mp3", "new.bin"), names(screen));
    }
}
