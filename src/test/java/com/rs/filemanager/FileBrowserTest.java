/*
 * Robolectric tests for the folder browser screen, which opens from the first card on the main
 * screen. They run against a temporary folder seeded with two subfolders and three loose files of
 * known byte sizes. Each test uses the static helpers to find whichever of the list or grid view
 * is visible, read its adapter items as names, tap or long-press rows, answer the newest dialog
 * and press its buttons. It then asserts on both the screen and the real files on disk. The click
 * helpers tap, pick, button and crumb call AppHost.idle after each click, before the next
 * assertion reads the screen.
 */
package com.rs.filemanager;

import static com.rs.filemanager.StartTest.write;
import static com.rs.filemanager.AppHost.click;
import static com.rs.filemanager.AppHost.menu;
import static com.rs.filemanager.AppHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The file browser (Filesget), opened from the storage card on the Categories page. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    /**
     * A new, empty root folder for each test, deleted afterwards, so files written or deleted by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root of the temporary folder, given to AppHost.start; every expected path and Uri in the
     * tests is built from it.
     */
    File root;
    MainActivity main;
    /**
     * The browser activity that open() reaches from the main screen; the tests drive it directly,
     * including onBackPressed.
     */
    Filesget fg;

    @Before
    public void open() throws IOException {
        root = folder.getRoot();
        // The second argument to write is the byte size, which later length checks read: song.mp3
        // 30, notes.txt 20, a.jpg 10, m.bin 300, z.xyz 5. For example, a.jpg, Docs and m.bin
        // together make 10 + 20 + 300 = 330.
        write(new File(root, "Music/song.mp3"), 30);
        write(new File(root, "Docs/notes.txt"), 20);
        write(new File(root, "a.jpg"), 10);
        write(new File(root, "m.bin"), 300);
        // A tap on z.xyz brings up a list dialog instead of starting a viewer, and its 5 bytes
        // make it the smallest file for the size sort.
        write(new File(root, "z.xyz"), 5);
        main = AppHost.start(root);
        ((ViewGroup) main.findViewById(R.id.memoriesLinear)).getChildAt(0).performClick();
        fg = AppHost.next(main, Filesget.class);
    }

    /**
     * Returns the list view when it is visible and otherwise the grid view, so each helper works
     * in either layout after listgridbtn or the view menu switches it.
     */
    static AbsListView shown(Activity a) {
        View list = a.findViewById(R.id.listView1);
        return (AbsListView) (list.getVisibility() == View.VISIBLE ? list : a.findViewById(R.id.gridView1));
    }

    /**
     * Each adapter item goes through String.valueOf, so rows compare by the item's string form,
     * which the assertions expect to be the plain name.
     */
    static List<String> items(ListAdapter a) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) r.add(String.valueOf(a.getItem(i)));
        return r;
    }

    static List<String> rows(Activity a) {
        return items(shown(a).getAdapter());
    }

    /**
     * Builds a fresh row from the adapter at the named position rather than finding an attached
     * child. The name must be in rows(a), since indexOf gives -1 otherwise.
     */
    static View row(Activity a, String name) {
        AbsListView v = shown(a);
        return v.getAdapter().getView(rows(a).indexOf(name), null, v);
    }

    /** A tap on the row of that name. */
    static void tap(Activity a, String name) {
        // This acts only through a click listener that the adapter's getView sets on the row; idle
        // runs afterwards so the next read sees the result.
        row(a, name).performClick();
        AppHost.idle();
    }

    /** A long press on the first row, then taps on the others. */
    static void press(Activity a, String... names) {
        // names must hold at least one name. The long press starts selection and each later tap
        // toggles a row, so a name given twice ends up unselected.
        row(a, names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) tap(a, names[i]);
    }



    static void pick(int item) {
        // Clicks the list item at that index in the newest AlertDialog, such as a sort order, a
        // view mode or a kind of new item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppHost.idle();
    }

    static Dialog dialog() {
        // The newest dialog of any kind; type and button act on this one.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Only sets the text, with no idle, because nothing runs until a button is pressed.
     */
    static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    static void button(int id) {
        dialog().findViewById(id).performClick();
        AppHost.idle();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void crumb(Activity a, int i) {
        // The path bar: each child is one crumb, and index 0, the first, is the one the tests use
        // to go back to the root.
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.scrollLinear);
        bar.getChildAt(i).findViewById(R.id.sub_title).performClick();
        AppHost.idle();
    }


    static String f(File dir, String name) {
        // The path string as File.toString gives it, the form that history entries and the
        // clipboard are compared with.
        return new File(dir, name).toString();
    }

    @Test
    public void browseFoldersPathBarAndBack() {
        // Folders come before files, each group in name order. Android and Download are not
        // written by open(), yet they are expected at the root too.
        assertEquals(Arrays.asList("Android", "Docs", "Download", "Music", "a.jpg", "m.bin", "z.xyz"), rows(fg));
        tap(fg, "Docs");
        assertEquals(Arrays.asList("notes.txt"), rows(fg));
        // The first crumb returns from Docs to the root listing.
        crumb(fg, 0);
        assertTrue(rows(fg).contains("Music"));
        // The floating button asks for a folder name and creates that folder in the folder shown.
        click(fg, R.id.fab);
        type(R.id.editText1, "Made");
        button(R.id.ok);
        assertTrue(new File(root, "Made").isDirectory());
        tap(fg, "Music");
        assertEquals(Arrays.asList("song.mp3"), rows(fg));
        // Back first returns from Music to the root, and a second back at the root finishes the
        // activity.
        fg.onBackPressed();
        assertTrue(rows(fg).contains("Docs"));
        fg.onBackPressed();
        assertTrue(fg.isFinishing());
    }

    @Test
    public void aFileNoAppOpensKeepsTheListShown() {
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent. The tap on the image therefore finds nothing to
        // open it, and the list must stay visible with the root rows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(fg, "a.jpg");
        assertEquals(View.VISIBLE, shown(fg).getVisibility());
        assertTrue(rows(fg).contains("Docs"));
    }

    @Test
    public void viewSwitchIsRememberedAndRefreshListsAgain() throws Exception {
        // The toggle switches to the grid and stores item_type 2 in the preferences named after
        // the package.
        click(fg, R.id.listgridbtn);
        assertEquals(View.VISIBLE, fg.findViewById(R.id.gridView1).getVisibility());
        // Each getInt default is the value not expected, 1 here and 2 below, so a missing key
        // fails the check.
        assertEquals(2, fg.getSharedPreferences(fg.getPackageName(), Context.MODE_PRIVATE).getInt("item_type", 1));
        // Item 0 of the view dialog is the list view, which stores item_type 1.
        menu(fg, R.id.menuview);
        pick(0);
        assertEquals(View.VISIBLE, fg.findViewById(R.id.listView1).getVisibility());
        assertEquals(1, fg.getSharedPreferences(fg.getPackageName(), Context.MODE_PRIVATE).getInt("item_type", 2));
        // A file written after the listing appears only once the refresh menu item lists the
        // folder again.
        write(new File(root, "new.bin"), 1);
        menu(fg, R.id.menurefresh);
        assertTrue(rows(fg).contains("new.bin"));
        write(new File(root, "swiped.bin"), 1);
        // Robolectric does not act out a swipe, so the private mListener field of
        // SwipeRefreshLayout is read by reflection and its onRefresh is called as a pull would
        // call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fg.findViewById(R.id.refreshLayout))).onRefresh();
        assertTrue(rows(fg).contains("swiped.bin"));
        // A distinct count equal to the size shows that the swipe refresh replaced the rows rather
        // than adding to them.
        assertEquals(rows(fg).size(), rows(fg).stream().distinct().count());
    }

    @Test
    public void hiddenSettingAndSortBy() throws IOException {
        // Dot-named files are listed while the hidden preference is unset.
        write(new File(root, ".secret"), 1);
        menu(fg, R.id.menurefresh);
        assertTrue(rows(fg).contains(".secret"));
        // With hidden set to true, the next refresh leaves .secret out.
        fg.getSharedPreferences(fg.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("hidden", true).commit();
        menu(fg, R.id.menurefresh);
        assertFalse(rows(fg).contains(".secret"));
        menu(fg, R.id.menusortby);
        pick(1);
        // Rows 4 to 6 are the three files after the four folders. Sort item 1 orders them by size
        // from smallest: z.xyz 5, a.jpg 10, m.bin 300 bytes.
        assertEquals(Arrays.asList("z.xyz", "a.jpg", "m.bin"), rows(fg).subList(4, 7));
        menu(fg, R.id.menusortby);
        pick(2);
        // Item 2 gives m.bin, a.jpg, z.xyz, which is both largest-first and extension order, so
        // this check does not tell those two apart.
        assertEquals(Arrays.asList("m.bin", "a.jpg", "z.xyz"), rows(fg).subList(4, 7));
        menu(fg, R.id.menusortby);
        pick(0);
        assertEquals(Arrays.asList("a.jpg", "m.bin", "z.xyz"), rows(fg).subList(4, 7));
    }

    @Test
    public void createFolderAndTextFile() throws IOException {
        click(fg, R.id.fab);
        // OK with an empty name shows a toast and creates nothing.
        button(R.id.ok);
        assertEquals("Please enter your folder name", ShadowToast.getTextOfLatestToast());
        menu(fg, R.id.menunew);
        // In the new-item menu, item 1 asks for a folder and item 0 opens a text editor.
        pick(1);
        type(R.id.editText1, "Made");
        button(R.id.ok);
        assertTrue(new File(root, "Made").isDirectory());
        menu(fg, R.id.menunew);
        pick(0);
        type(R.id.editText1, "hello");
        // enter_ok takes the typed text to a second dialog that asks for the file name.
        button(R.id.enter_ok);
        // OK with an empty file name only shows a toast; that dialog stays, so the name can be
        // typed into it next.
        button(R.id.ok);
        assertEquals("file name should not be empty", ShadowToast.getTextOfLatestToast());
        type(R.id.saveeditText1, "memo");
        // The name memo is saved as memo.txt, with the typed text as its whole content.
        button(R.id.ok);
        assertEquals("hello", new String(Files.readAllBytes(new File(root, "memo.txt").toPath())));
        assertTrue(rows(fg).containsAll(Arrays.asList("Made", "memo.txt")));
        assertEquals("Made", ((TextView) row(fg, "Made").findViewById(R.id.textView_file)).getText().toString());
        press(fg, "Made", "memo.txt");
        menu(fg, R.id.menushare);
        // Sharing a folder and a file sends both file Uris, in selection order.
        assertEquals(Arrays.asList(Uri.fromFile(new File(root, "Made")), Uri.fromFile(new File(root, "memo.txt"))),
                started(fg).getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void selectToggleSelectAllAndEnd() {
        // m.bin is tapped twice, so only a.jpg stays selected, and the action bar with copy is
        // shown.
        press(fg, "a.jpg", "m.bin", "m.bin");
        assertEquals(View.VISIBLE, fg.findViewById(R.id.copy).getVisibility());
        // Select all followed by share sends one Uri per row, folders such as Docs included.
        menu(fg, R.id.menuselect_All);
        menu(fg, R.id.menushare);
        ArrayList<Uri> sent = started(fg).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(rows(fg).size(), sent.size());
        assertTrue(sent.contains(Uri.fromFile(new File(root, "Docs"))));
        press(fg, "a.jpg");
        // check_X ends selection and hides the action bar, so share then finds nothing selected.
        click(fg, R.id.check_X);
        assertEquals(View.GONE, fg.findViewById(R.id.copy).getVisibility());
        menu(fg, R.id.menushare);
        assertEquals("No files selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteSelectedAfterConfirm() {
        press(fg, "Docs", "a.jpg");
        click(fg, R.id.delete);
        // Delete asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Docs goes along with the notes.txt inside it, while the unselected m.bin stays.
        assertFalse(new File(root, "Docs").exists());
        assertFalse(new File(root, "a.jpg").exists());
        assertFalse(rows(fg).contains("Docs") || rows(fg).contains("a.jpg"));
        assertTrue(new File(root, "m.bin").exists());
    }

    @Test
    public void copyAndCutThenPaste() throws IOException {
        // A file two levels down checks that copying a folder takes its whole tree.
        write(new File(root, "Docs/sub/deep.bin"), 7);
        // Copy and paste run in grid mode, and the grid is still shown after the paste.
        click(fg, R.id.listgridbtn);
        press(fg, "a.jpg", "Docs");
        click(fg, R.id.copy);
        tap(fg, "Music");
        // Paste goes into the folder shown, Music, which the tap opened.
        click(fg, R.id.paste);
        assertEquals(10, new File(root, "Music/a.jpg").length());
        assertEquals(7, new File(root, "Music/Docs/sub/deep.bin").length());
        // Copy leaves the source in place, and the newest dialog is no longer showing once the
        // paste is done.
        assertTrue(new File(root, "a.jpg").exists());
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, fg.findViewById(R.id.gridView1).getVisibility());
        assertTrue(rows(fg).containsAll(Arrays.asList("song.mp3", "a.jpg", "Docs")));
        press(fg, "song.mp3");
        click(fg, R.id.cut);
        // Cut, then paste at the root, moves song.mp3 up: its 30 bytes arrive at the root and
        // Music/song.mp3 is gone.
        crumb(fg, 0);
        click(fg, R.id.paste);
        assertEquals(30, new File(root, "song.mp3").length());
        assertFalse(new File(root, "Music/song.mp3").exists());
    }

    @Test
    public void pasteIntoTheSameFolderKeepsTheFiles() {
        // Pasting into the folder the copy came from keeps a.jpg with its 10 bytes.
        press(fg, "a.jpg");
        click(fg, R.id.copy);
        click(fg, R.id.paste);
        assertEquals(10, new File(root, "a.jpg").length());
        // Cut and paste in the same folder leave Docs with its file and m.bin with its 300 bytes.
        press(fg, "Docs", "m.bin");
        click(fg, R.id.cut);
        click(fg, R.id.paste);
        assertEquals(20, new File(root, "Docs/notes.txt").length());
        assertEquals(300, new File(root, "m.bin").length());
    }

    @Test
    public void cutFromTheMenuOffersPasteNotOpenAs() {
        press(fg, "a.jpg");
        menu(fg, R.id.menucut);
        // After Cut from the menu, the toolbar shows paste and hides open-as.
        Menu shown = ((Toolbar) fg.findViewById(R.id.toolbar)).getMenu();
        assertTrue(shown.findItem(R.id.menupaste).isVisible());
        assertFalse(shown.findItem(R.id.menuopenas).isVisible());
    }

    @Test
    public void renameOneItem() {
        press(fg, "a.jpg");
        click(fg, R.id.rename);
        // The rename dialog starts with the current name.
        assertEquals("a.jpg", ((EditText) dialog().findViewById(R.id.renameEditText)).getText().toString());
        type(R.id.renameEditText, "b.jpg");
        button(R.id.rename_ok);
        assertTrue(new File(root, "b.jpg").exists());
        assertFalse(new File(root, "a.jpg").exists());
        assertTrue(rows(fg).contains("b.jpg") && !rows(fg).contains("a.jpg"));
    }

    @Test
    public void renameOntoAnExistingNameKeepsThatFile() {
        press(fg, "a.jpg");
        click(fg, R.id.rename);
        // Renaming to a name already taken keeps both files: m.bin keeps its 300 bytes and a.jpg
        // stays.
        type(R.id.renameEditText, "m.bin");
        button(R.id.rename_ok);
        assertEquals(300, new File(root, "m.bin").length());
        assertTrue(new File(root, "a.jpg").exists());
    }

    @Test
    public void propertiesOfOneAndOfSeveral() {
        press(fg, "a.jpg");
        menu(fg, R.id.menuproperties);
        Dialog d = dialog();
        // For one item the dialog shows its name, its parent folder, the type File, a size
        // starting with its 10 bytes and a modified date.
        assertEquals("a.jpg", text(d, R.id.properties_Fname));
        assertEquals(root.toString(), text(d, R.id.proppathMain));
        assertEquals("File", text(d, R.id.propTypeMain));
        assertTrue(text(d, R.id.propUsedMain).startsWith("10"));
        assertFalse(text(d, R.id.propModifiedMain).isEmpty());
        // The path button puts the item's full path on the clipboard.
        d.findViewById(R.id.propPathButton).performClick();
        ClipboardManager clip = (ClipboardManager) fg.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(f(root, "a.jpg"), clip.getPrimaryClip().getItemAt(0).getText().toString());
        press(fg, "a.jpg", "Docs", "m.bin");
        menu(fg, R.id.menuproperties);
        // For three items it counts them and sums 10 + 20 + 300 = 330 bytes, the number before the
        // unit.
        assertEquals("3 Files , 0 Folders", text(dialog(), R.id.proMContains));
        assertEquals("330", text(dialog(), R.id.proMSizeMain).split(" ")[0]);
    }

    @Test
    public void shareOpenAndSetAs() {
        press(fg, "a.jpg", "m.bin");
        menu(fg, R.id.menushare);
        Intent send = started(fg);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(root, "a.jpg")), Uri.fromFile(new File(root, "m.bin"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        tap(fg, "a.jpg");
        Intent view = started(fg);
        assertEquals(Uri.fromFile(new File(root, "a.jpg")), view.getData());
        assertEquals("image/*", view.getType());
        tap(fg, "Docs");
        tap(fg, "notes.txt");
        view = started(fg);
        assertEquals(Uri.fromFile(new File(root, "Docs/notes.txt")), view.getData());
        assertEquals("text/*", view.getType());
        crumb(fg, 0);
        // Item 1 of the list that z.xyz's tap brings up starts an intent carrying its Uri.
        tap(fg, "z.xyz");
        pick(1);
        assertEquals(Uri.fromFile(new File(root, "z.xyz")), started(fg).getData());
        tap(fg, "Music");
        press(fg, "song.mp3");
        menu(fg, R.id.menusetringtone);
        // Item 0 of set-as-ringtone writes the file's Uri string to Settings.System.RINGTONE.
        pick(0);
        assertEquals(Uri.fromFile(new File(root, "Music/song.mp3")).toString(),
                Settings.System.getString(fg.getContentResolver(), Settings.System.RINGTONE));
        crumb(fg, 0);
        press(fg, "a.jpg");
        menu(fg, R.id.menusetwallpaper);
        // Set as wallpaper starts a chooser whose EXTRA_INTENT is ACTION_ATTACH_DATA for the
        // image.
        Intent chooser = started(fg);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(new File(root, "a.jpg")), attach.getData());
    }

    @Test
    public void favouritesShowInFavorites() {
        press(fg, "a.jpg", "Docs");
        // The favourite button stores both selected items.
        click(fg, R.id.favoratebtn);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main); // back on the main screen
        // Pause then resume makes the main screen read its counts again; docCount then shows 2.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppHost.idle();
        assertEquals("2", ((TextView) main.findViewById(R.id.docCount)).getText().toString());
        // The docRelative tile opens the favourites list, which holds both names.
        main.findViewById(R.id.docRelative).performClick();
        FavorateActivity fav = AppHost.next(main, FavorateActivity.class);
        ListView list = (ListView) fav.findViewById(R.id.listView1);
        assertTrue(items(list.getAdapter()).containsAll(Arrays.asList("a.jpg", "Docs")));
    }

    @Test
    public void historyListsNewestFirstOpensAndClears() {
        // Docs, back to the root, then Music: three history entries.
        tap(fg, "Docs");
        fg.onBackPressed();
        tap(fg, "Music");
        click(fg, R.id.history);
        Dialog d = dialog();
        ListView list = (ListView) d.findViewById(R.id.dialog_listView);
        // Newest first: Music, then the root, then Docs.
        assertEquals(Arrays.asList(f(root, "Music"), root.toString(), f(root, "Docs")), items(list.getAdapter()));
        // Clicking entry 2 opens Docs in the browser.
        list.getAdapter().getView(2, null, list).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("notes.txt"), rows(fg));
        // The new folder lands in Docs, so the history entry made Docs the current folder.
        click(fg, R.id.fab);
        type(R.id.editText1, "Inner");
        button(R.id.ok);
        assertTrue(new File(root, "Docs/Inner").isDirectory());
        click(fg, R.id.history);
        // Clear empties the history; the dialog is looked up again to reach its list.
        dialog().findViewById(R.id.hist_clear).performClick();
        list = (ListView) dialog().findViewById(R.id.dialog_listView);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void searchListsMatchingNamesFromThreeLetters() {
        click(fg, R.id.search);
        EditText search = (EditText) fg.findViewById(R.id.searchEdit);
        // With two letters the list is not filtered, so Docs is still there.
        search.setText("no");
        assertTrue(rows(fg).contains("Docs"));
        // From three letters on, matches come from subfolders too, such as notes.txt inside Docs.
        search.setText("note");
        assertEquals(Arrays.asList("notes.txt"), rows(fg));
        search.setText("son");
        assertEquals(Arrays.asList("song.mp3"), rows(fg));
    }

    @Test
    public void searchFindsAFolderTypedWithItsCapitals() {
        click(fg, R.id.search);
        ((EditText) fg.findViewById(R.id.searchEdit)).setText("Docs");
        // The folder is found with its capitals as typed, and it alone.
        assertEquals(Arrays.asList("Docs"), rows(fg));
    }

    @Test
    public void searchBackStepsToTheParentWhereNewFoldersGo() throws IOException {
        write(new File(root, "Docs/sub/deep.bin"), 7);
        click(fg, R.id.search);
        ((EditText) fg.findViewById(R.id.searchEdit)).setText("docs");
        // The lower-case search docs finds the Docs folder, and the taps go into it and then into
        // sub.
        tap(fg, "Docs");
        tap(fg, "sub");
        // Back from sub returns to Docs and lists its folder, then its file, rather than the
        // search result.
        fg.onBackPressed();
        assertEquals(Arrays.asList("sub", "notes.txt"), rows(fg));
        // New folders go into Docs, where back led.
        click(fg, R.id.fab);
        type(R.id.editText1, "Made");
        button(R.id.ok);
        assertTrue(new File(root, "Docs/Made").isDirectory());
    }
}
