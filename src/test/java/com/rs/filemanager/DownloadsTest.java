/*
 * Robolectric tests that drive the Downloads screen against a temporary folder used as the device
 * root, checking each action both on disk and in the rows shown. Before every test, open writes a
 * Download folder holding one subfolder and four files of known byte sizes, adds an empty Music
 * folder beside it, starts the app and taps the Downloads tile to get the DownloadsActivity. The
 * tests then act through the helpers statically imported from AppHost and FileBrowserTest. The
 * target helper walks the folder picker dialog that Copy To and Move To open.
 */
package com.rs.filemanager;

import static com.rs.filemanager.AppHost.*;
import static com.rs.filemanager.FileBrowserTest.*;
import static com.rs.filemanager.StartTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.filemanager.Activities.DownloadsActivity;
import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** DownloadsActivity, opened from the Downloads tile on the Categories page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * root is the temporary folder passed to AppHost.start; down is its Download child, where
     * every fixture file is written.
     */
    File root, down;
    MainActivity main;
    DownloadsActivity dl;
    /**
     * Default row order: the folder first, then the files by name. Some tests compare rows against
     * all of it, others against a prefix such as subList(0, 4).
     */
    static final List<String> LISTED = Arrays.asList("sub", "d.txt", "pic.jpg", "song.mp3", "z.xyz");

    @Before
    public void open() throws IOException {
        root = folder.getRoot();
        down = new File(root, "Download");
        // The byte counts 5, 20, 10, 30 and 3 are what the length() checks and the size sort rely
        // on later, so changing one changes those expectations.
        write(new File(down, "sub/inner.bin"), 5);
        write(new File(down, "d.txt"), 20);
        write(new File(down, "pic.jpg"), 10);
        write(new File(down, "song.mp3"), 30);
        write(new File(down, "z.xyz"), 3);
        // Music lies outside Download and stays empty, so copies and moves into it can be checked
        // by path under root.
        new File(root, "Music").mkdir();
        main = AppHost.start(root);
        // blueRelative is the Downloads tile; AppHost.next then gets the activity the tests drive.
        main.findViewById(R.id.blueRelative).performClick();
        dl = AppHost.next(main, DownloadsActivity.class);
    }

    /** Picks a folder in the Copy To / Move To dialog: a storage first, then folders by name. */
    static void target(String... names) {
        // Clicking row 0 first enters a storage, so the names that follow are looked up from its
        // top level, e.g. target("Music", "sub") ends in root/Music/sub.
        ListView list = (ListView) dialog().findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list).performClick();
        for (String name : names) {
            // The count and the row views are read from the adapter again on each pass because a
            // click relists the picker; break stops scanning the old listing after a match. A name
            // that is not found is skipped, so the picker stays in the previous folder.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (((TextView) row.findViewById(R.id.textView_file)).getText().toString().equals(name)) {
                    row.performClick();
                    break;
                }
            }
        }
        // click_ok takes whatever folder the picker has open as the destination.
        button(R.id.click_ok);
    }

    @Test
    public void browseFoldersPathBarAndBack() {
        assertEquals(LISTED, rows(dl));
        tap(dl, "sub");
        assertEquals(Arrays.asList("inner.bin"), rows(dl));
        // Path bar entry 0 leads back from sub to the Download listing.
        crumb(dl, 0);
        assertEquals(LISTED, rows(dl));
        tap(dl, "sub");
        crumb(dl, 0);
        menu(dl, R.id.menunew);
        // Choice 1 of the new-item dialog makes a folder, and because the path bar has already led
        // back to Download it is created there and not in sub.
        pick(1);
        type(R.id.editText1, "Made");
        button(R.id.ok);
        assertTrue(new File(down, "Made").isDirectory());
        tap(dl, "sub");
        // The first back leaves sub for Download; a back at Download ends the activity.
        dl.onBackPressed();
        assertTrue(rows(dl).contains("pic.jpg"));
        dl.onBackPressed();
        assertTrue(dl.isFinishing());
    }

    @Test
    public void viewSwitchAndSortBySize() {
        click(dl, R.id.listgridbtn);
        assertEquals(View.VISIBLE, dl.findViewById(R.id.gridView1).getVisibility());
        // The grid choice is stored as item_type 2 in the preferences named after the package; the
        // default 1 is used only if the key is missing.
        assertEquals(2, dl.getSharedPreferences(dl.getPackageName(), Context.MODE_PRIVATE).getInt("item_type", 1));
        menu(dl, R.id.menusortby);
        // Choice 1 sorts by ascending size with the folder kept first: z.xyz 3, pic.jpg 10, d.txt
        // 20, song.mp3 30.
        pick(1);
        assertEquals(Arrays.asList("sub", "z.xyz", "pic.jpg", "d.txt", "song.mp3"), rows(dl));
        menu(dl, R.id.menusortby);
        // Choice 2 reverses the file order to song.mp3 30, d.txt 20, pic.jpg 10, z.xyz 3, and sub
        // still leads.
        pick(2);
        assertEquals(Arrays.asList("sub", "song.mp3", "d.txt", "pic.jpg", "z.xyz"), rows(dl));
    }

    @Test
    public void createFolderAndTextFile() throws IOException {
        click(dl, R.id.fab);
        // Confirming with an empty name creates nothing and only shows a toast.
        button(R.id.ok);
        assertEquals("Please enter your folder name", ShadowToast.getTextOfLatestToast());
        menu(dl, R.id.menunew);
        // Choice 0 makes a text file: the typed body "hello" goes in first, then the save name
        // "memo" gets .txt appended.
        pick(0);
        type(R.id.editText1, "hello");
        button(R.id.enter_ok);
        type(R.id.saveeditText1, "memo");
        button(R.id.ok);
        assertEquals("hello", new String(Files.readAllBytes(new File(down, "memo.txt").toPath())));
        assertTrue(rows(dl).contains("memo.txt"));
        assertEquals("memo.txt", ((TextView) row(dl, "memo.txt").findViewById(R.id.textView_file)).getText().toString());
        click(dl, R.id.fab);
        type(R.id.editText1, "Drafts");
        button(R.id.ok);
        // Share sends the selected items as file URIs in the order they were pressed, folders
        // included.
        press(dl, "memo.txt", "Drafts");
        menu(dl, R.id.menushare);
        assertEquals(Arrays.asList(Uri.fromFile(new File(down, "memo.txt")), Uri.fromFile(new File(down, "Drafts"))),
                started(dl).getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void selectToggleAndEnd() {
        // Select All stays hidden until a selection starts.
        assertFalse(((Toolbar) dl.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuselect_All).isVisible());
        // Pressing z.xyz twice leaves it out of the share, so a second press takes an item off the
        // selection.
        press(dl, "pic.jpg", "d.txt", "z.xyz", "z.xyz");
        menu(dl, R.id.menushare);
        assertEquals(Arrays.asList(Uri.fromFile(new File(down, "pic.jpg")), Uri.fromFile(new File(down, "d.txt"))),
                started(dl).getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        press(dl, "pic.jpg");
        assertEquals(View.VISIBLE, dl.findViewById(R.id.check_X).getVisibility());
        // The X is shown only while a selection is active; clicking it clears the selection, and
        // share then reports that nothing is selected.
        click(dl, R.id.check_X);
        assertEquals(View.GONE, dl.findViewById(R.id.check_X).getVisibility());
        menu(dl, R.id.menushare);
        assertEquals("No files selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteSelectedAfterConfirm() {
        press(dl, "sub", "pic.jpg");
        click(dl, R.id.delete);
        // The delete waits for the positive button of the confirmation. The folder is removed with
        // its contents, and the rows are checked only after AppHost.idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertFalse(new File(down, "sub").exists() || new File(down, "pic.jpg").exists());
        assertEquals(Arrays.asList("d.txt", "song.mp3", "z.xyz"), rows(dl));
    }

    @Test
    public void copyToAndMoveToPickedFolder() {
        // Grid view is chosen first so the test can check that a copy leaves it in place.
        click(dl, R.id.listgridbtn);
        press(dl, "pic.jpg", "sub");
        menu(dl, R.id.menucopy);
        // sub is copied with its contents (inner.bin keeps 5 bytes) while the sources and the rows
        // stay as they were and the picker closes.
        target("Music");
        assertEquals(10, new File(root, "Music/pic.jpg").length());
        assertEquals(5, new File(root, "Music/sub/inner.bin").length());
        assertTrue(new File(down, "pic.jpg").exists());
        assertEquals(LISTED, rows(dl));
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, dl.findViewById(R.id.gridView1).getVisibility());
        press(dl, "z.xyz");
        menu(dl, R.id.menucut);
        // The move goes into Music/sub, which the copy just made. z.xyz leaves Download, so the
        // rows are LISTED without its last entry.
        target("Music", "sub");
        assertEquals(3, new File(root, "Music/sub/z.xyz").length());
        assertFalse(new File(down, "z.xyz").exists());
        assertEquals(LISTED.subList(0, 4), rows(dl));
    }

    @Test
    public void moveIntoTheSameFolderKeepsTheFiles() {
        press(dl, "pic.jpg", "sub");
        menu(dl, R.id.menucut);
        // Picking Download, the folder the items already sit in, must leave both with their sizes
        // unchanged.
        target("Download");
        assertEquals(10, new File(down, "pic.jpg").length());
        assertEquals(5, new File(down, "sub/inner.bin").length());
    }

    @Test
    public void renameFromTheActionsButton() {
        press(dl, "d.txt");
        click(dl, R.id.properties);
        // Choice 0 of the actions list opens the rename dialog.
        pick(0);
        type(R.id.renameEditText, "e.txt");
        button(R.id.rename_ok);
        assertTrue(new File(down, "e.txt").exists() && !new File(down, "d.txt").exists());
        assertTrue(rows(dl).contains("e.txt") && !rows(dl).contains("d.txt"));
    }

    @Test
    public void renameOntoAnExistingNameKeepsThatFile() {
        press(dl, "d.txt");
        click(dl, R.id.properties);
        pick(0);
        // Renaming onto the existing z.xyz must keep that file at 3 bytes and leave d.txt where it
        // is.
        type(R.id.renameEditText, "z.xyz");
        button(R.id.rename_ok);
        assertEquals(3, new File(down, "z.xyz").length());
        assertTrue(new File(down, "d.txt").exists());
    }

    @Test
    public void propertiesOfOneAndOfSeveral() {
        press(dl, "d.txt");
        // With one item selected, the dialog shows its name, its parent folder, the type "File"
        // and a size beginning with 20. The path button copies the item's full path.
        menu(dl, R.id.menuproperties);
        Dialog d = dialog();
        assertEquals("d.txt", text(d, R.id.properties_Fname));
        assertEquals(down.toString(), text(d, R.id.proppathMain));
        assertEquals("File", text(d, R.id.propTypeMain));
        assertTrue(text(d, R.id.propUsedMain).startsWith("20"));
        d.findViewById(R.id.propPathButton).performClick();
        ClipboardManager clip = (ClipboardManager) dl.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(new File(down, "d.txt").toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        // With two items selected, a different dialog opens; its copy button puts the parent
        // folder on the clipboard.
        press(dl, "sub", "d.txt");
        menu(dl, R.id.menuproperties);
        assertEquals("2 Files , 0 Folders", text(dialog(), R.id.proMContains));
        dialog().findViewById(R.id.promCopy).performClick();
        assertEquals(down.toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareOpenAndSetAs() {
        tap(dl, "d.txt");
        Intent view = started(dl);
        assertEquals(Uri.fromFile(new File(down, "d.txt")), view.getData());
        assertEquals("text/*", view.getType());
        tap(dl, "z.xyz");
        pick(0);
        assertEquals(Uri.fromFile(new File(down, "z.xyz")), started(dl).getData());
        press(dl, "song.mp3");
        menu(dl, R.id.menusetringtone);
        // Choice 0 stores the file URI of song.mp3 as the system ringtone.
        pick(0);
        assertEquals(Uri.fromFile(new File(down, "song.mp3")).toString(),
                Settings.System.getString(dl.getContentResolver(), Settings.System.RINGTONE));
        menu(dl, R.id.menusetwallpaper);
        // Set Wallpaper with a non-image selected only shows a toast. With pic.jpg selected it
        // starts a chooser whose EXTRA_INTENT carries the image URI.
        assertEquals("Select an image to set a wallpaper", ShadowToast.getTextOfLatestToast());
        click(dl, R.id.check_X);
        press(dl, "pic.jpg");
        menu(dl, R.id.menusetwallpaper);
        Intent attach = started(dl).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(down, "pic.jpg")), attach.getData());
        menu(dl, R.id.menushare);
        // Even a one-item share uses ACTION_SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, started(dl).getAction());
    }

    @Test
    public void upperCaseNamesOpenByTheirType() throws IOException {
        // The extension is upper case here, and the file must still open as application/pdf.
        write(new File(down, "sub/INVOICE.PDF"), 4);
        tap(dl, "sub");
        tap(dl, "INVOICE.PDF");
        Intent view = started(dl);
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(new File(down, "sub/INVOICE.PDF")), view.getData());
    }

    @Test
    public void favouritesShowInFavorites() {
        press(dl, "pic.jpg", "sub");
        // Marking favourites here must show them on the Favorites tile (docRelative) of the main
        // screen.
        menu(dl, R.id.menufavorate);
        main.findViewById(R.id.docRelative).performClick();
        FavorateActivity fav = AppHost.next(main, FavorateActivity.class);
        ListView list = (ListView) fav.findViewById(R.id.listView1);
        assertTrue(items(list.getAdapter()).containsAll(Arrays.asList("pic.jpg", "sub")));
    }

    @Test
    public void historyListsNewestFirstOpensAndClears() {
        tap(dl, "sub");
        // Going into sub and back makes Download the latest visit, so the history lists it before
        // sub.
        dl.onBackPressed();
        click(dl, R.id.history);
        ListView list = (ListView) dialog().findViewById(R.id.dialog_listView);
        assertEquals(Arrays.asList(down.toString(), new File(down, "sub").toString()), items(list.getAdapter()));
        // History row 1 reopens sub, so the new folder made next lands in sub.
        list.getAdapter().getView(1, null, list).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("inner.bin"), rows(dl));
        menu(dl, R.id.menunew);
        pick(1);
        type(R.id.editText1, "Inner");
        button(R.id.ok);
        assertTrue(new File(down, "sub/Inner").isDirectory());
        click(dl, R.id.history);
        // Clear empties the history; the dialog is fetched again to read the new list.
        dialog().findViewById(R.id.hist_clear).performClick();
        list = (ListView) dialog().findViewById(R.id.dialog_listView);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void searchListsMatchingNamesFromThreeLetters() {
        click(dl, R.id.search);
        EditText search = (EditText) dl.findViewById(R.id.searchEdit);
        // Two letters leave the listing unchanged; with four letters the search finds inner.bin
        // inside sub.
        search.setText("in");
        assertEquals(LISTED, rows(dl));
        search.setText("inne");
        assertEquals(Arrays.asList("inner.bin"), rows(dl));
    }

    @Test
    public void searchFromAnEmptyDownloadFolderFindsAFolderTypedWithItsCapitals() {
        // Download is moved to Old and recreated empty, then the tile is tapped again to get a
        // fresh DownloadsActivity.
        assertTrue(down.renameTo(new File(root, "Old")) && down.mkdir());
        main.findViewById(R.id.blueRelative).performClick();
        dl = AppHost.next(main, DownloadsActivity.class);
        click(dl, R.id.search);
        ((EditText) dl.findViewById(R.id.searchEdit)).setText("Music");
        // The search finds root's Music folder, which lies outside Download, when it is typed with
        // its capital letter.
        assertEquals(Arrays.asList("Music"), rows(dl));
    }

    @Test
    public void searchBackStepsToTheParentWhereNewFoldersGo() throws IOException {
        write(new File(down, "sub/deeper/x.bin"), 1);
        click(dl, R.id.search);
        ((EditText) dl.findViewById(R.id.searchEdit)).setText("sub");
        tap(dl, "sub");
        tap(dl, "deeper");
        // After search results, tapping into sub and then deeper, back returns to sub's own
        // listing, and the new folder from the fab is created in sub.
        dl.onBackPressed();
        assertEquals(Arrays.asList("deeper", "inner.bin"), rows(dl));
        click(dl, R.id.fab);
        type(R.id.editText1, "Made");
        button(R.id.ok);
        assertTrue(new File(down, "sub/Made").isDirectory());
    }
}
