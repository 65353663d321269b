/*
 * Robolectric tests for the Favorites screen, which lists saved paths and lets the user browse,
 * select, paste, move and open them. Each test writes fixture files under a temporary root; open
 * stores the chosen paths in FavarateDB before starting the app and then taps the Favorites tile,
 * so the first listing already holds them. The row helpers read whichever of the list or grid is
 * visible, laying the view out first so that rows exist as child views. After each action the
 * tests check the files on disk, the stored favourites, the rows shown, the path bar and the
 * intents started.
 */
package com.rs.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * root is the temporary folder; main and fav are set by open, so helpers that read fav work
     * only after it.
     */
    File root;
    MainActivity main;
    FavorateActivity fav;

    @Before
    public void setUp() throws Exception {
        root = folder.getRoot();
        // The byte sizes 10, 5, 20 and 3 are what the length() checks and the size sort compare
        // against later.
        StartTest.write(new File(root, "Pictures/beach.jpg"), 10);
        StartTest.write(new File(root, "Pictures/old/x.txt"), 5);
        StartTest.write(new File(root, "Music/song.mp3"), 20);
        StartTest.write(new File(root, "notes.xyz"), 3);
        // Target starts empty and is the destination for paste and for the folder picker.
        new File(root, "Target").mkdirs();
    }

    /** Adds favourites as the file screens do, then opens the Favorites tile from the start. */
    FavorateActivity open(String... paths) {
        ArrayList<String> list = new ArrayList<>();
        // Paths are stored as full paths under root, which is also the form that favourites()
        // returns.
        for (String p : paths) list.add(new File(root, p).getPath());
        // The favourites must be inserted before AppHost.start so the screen lists them when it
        // first opens.
        new FavarateDB(RuntimeEnvironment.getApplication()).insert(list);
        main = AppHost.start(root);
        // Checks that docText is the Favorites tile before docRelative is clicked.
        assertEquals("Favorites", ((TextView) main.findViewById(R.id.docText)).getText().toString());
        main.findViewById(R.id.docRelative).performClick();
        fav = AppHost.next(main, FavorateActivity.class);
        return fav;
    }

    AbsListView list() {
        AbsListView l = fav.findViewById(R.id.listView1);
        // Falls back to the grid whenever the list is not VISIBLE, so the helpers keep working
        // after a switch to grid view.
        return l.getVisibility() == android.view.View.VISIBLE ? l : fav.findViewById(R.id.gridView1);
    }

    ArrayList<String> names() {
        ListAdapter a = list().getAdapter();
        ArrayList<String> out = new ArrayList<>();
        // The adapter items are the displayed names as strings.
        for (int i = 0; i < a.getCount(); i++) out.add((String) a.getItem(i));
        return out;
    }

    android.view.View row(String name) {
        return row(list(), name);
    }

    static android.view.View row(AbsListView l, String name) {
        // A fixed 1080 by 1920 measure and layout makes the view create its child rows; without it
        // getChildCount is 0. Only rows that fit in that area can be found, and a missing name
        // fails with an AssertionError.
        l.measure(1080, 1920);
        l.layout(0, 0, 1080, 1920);
        for (int i = 0; i < l.getChildCount(); i++) {
            android.view.View v = l.getChildAt(i);
            if (((TextView) v.findViewById(R.id.textView_file)).getText().toString().equals(name)) return v;
        }
        throw new AssertionError("no row " + name);
    }

    ArrayList<String> crumbs() {
        LinearLayout bar = fav.findViewById(R.id.scrollLinear);
        ArrayList<String> out = new ArrayList<>();
        // Path bar entries are read in order from the sub_title of each child, e.g. Device then
        // Pictures.
        for (int i = 0; i < bar.getChildCount(); i++)
            out.add(((TextView) bar.getChildAt(i).findViewById(R.id.sub_title)).getText().toString());
        return out;
    }

    @Test
    public void favouritesOpenFilesAndFoldersAndBackReturns() {
        open("Pictures", "Music/song.mp3", "notes.xyz");
        // Favourites appear in the order they were inserted.
        assertEquals(Arrays.asList("Pictures", "song.mp3", "notes.xyz"), names());

        row("song.mp3").performClick();
        Intent played = shadowOf(fav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("audio/*", played.getType());
        assertEquals(new File(root, "Music/song.mp3").getPath(), played.getData().getPath());

        row("notes.xyz").performClick();
        ShadowAlertDialog openAs = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Open As", openAs.getTitle().toString());
        openAs.clickOnItem(1);
        assertEquals("image/*", shadowOf(fav).getNextStartedActivity().getType());

        row("Pictures").performClick();
        // A favourite folder lists its contents with the subfolder first, and the path bar shows
        // Device then Pictures.
        assertEquals(Arrays.asList("old", "beach.jpg"), names());
        assertEquals(Arrays.asList("Device", "Pictures"), crumbs());

        fav.onBackPressed();
        assertEquals(Arrays.asList("Pictures", "song.mp3", "notes.xyz"), names());
        // Back returns to the favourites list, where the path bar holds the single entry
        // Favorates; a second back ends the activity.
        assertEquals(Arrays.asList("Favorates"), crumbs());
        fav.onBackPressed();
        assertTrue(fav.isFinishing());
    }

    @Test
    public void upperCaseNamesOpenByTheirType() throws Exception {
        StartTest.write(file("INVOICE.PDF"), 4);
        open("INVOICE.PDF");
        row("INVOICE.PDF").performClick();
        Intent view = shadowOf(fav).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals(file("INVOICE.PDF").getPath(), view.getData().getPath());
    }

    @Test
    public void aFavouriteNoAppOpensKeepsTheListShown() {
        open("Music/song.mp3", "notes.xyz");
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // matches, so this checks that the list survives a failed open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row("song.mp3").performClick();
        assertEquals(android.view.View.VISIBLE, fav.findViewById(R.id.listView1).getVisibility());
        assertEquals(Arrays.asList("song.mp3", "notes.xyz"), names());
    }

    void menu(int id) {
        // Sends the item id straight to onOptionsItemSelected without going through the toolbar
        // menu.
        fav.onOptionsItemSelected(new RoboMenuItem(id));
    }

    void click(int id) {
        fav.findViewById(id).performClick();
        // AppHost.idle runs after the click, before any check.
        AppHost.idle();
    }

    File file(String p) {
        return new File(root, p);
    }

    ArrayList<String> favourites() {
        // Reads the stored favourite paths back from the database.
        return new FavarateDB(fav).ReadData();
    }

    @Test
    public void removeTakesSelectionOffFavouritesOnly() {
        open("Pictures/beach.jpg", "Music/song.mp3", "notes.xyz");
        row("notes.xyz").performLongClick();
        // The long click starts a selection; X ends it and unchecks the row.
        click(R.id.check_X); // X ends the selection
        assertFalse(((CheckBox) row("notes.xyz").findViewById(R.id.checkBox1)).isChecked());
        assertEquals(android.view.View.GONE, fav.findViewById(R.id.check_X).getVisibility());
        row("beach.jpg").performLongClick();
        // Three taps toggle song.mp3 on, off and on, so it is selected along with beach.jpg.
        row("song.mp3").performClick();
        row("song.mp3").performClick();
        row("song.mp3").performClick();
        // Delete takes only the entries off the favourites; both files stay on disk.
        click(R.id.delete);

        assertEquals(Arrays.asList("notes.xyz"), names());
        assertEquals(Arrays.asList(file("notes.xyz").getPath()), favourites());
        assertTrue(file("Pictures/beach.jpg").exists() && file("Music/song.mp3").exists());
        // nothing of the removed selection is left for the next action
        assertFalse(((CheckBox) row("notes.xyz").findViewById(R.id.checkBox1)).isChecked());
        menu(R.id.menushare);
        // Share starts nothing afterwards, so no selection is left behind.
        assertNull(shadowOf(fav).getNextStartedActivity());
    }

    @Test
    public void copyAndCutPasteIntoFolderListedInGridView() {
        open("Pictures/beach.jpg", "Music/song.mp3", "Target");
        click(R.id.listgridbtn);
        // Copy marks the item, tapping Target opens it, and paste writes there; the rows then show
        // Target's contents while grid view stays in place.
        row("beach.jpg").performLongClick();
        click(R.id.copy);
        row("Target").performClick();
        click(R.id.paste);
        assertEquals(10, file("Target/beach.jpg").length());
        assertTrue(file("Pictures/beach.jpg").exists());
        assertEquals(Arrays.asList("beach.jpg"), names());
        assertEquals(android.view.View.VISIBLE, fav.findViewById(R.id.gridView1).getVisibility());
        assertEquals(android.view.View.GONE, fav.findViewById(R.id.listView1).getVisibility());

        // After a cut and paste into Target, the song.mp3 favourite opens the file at its new
        // path.
        fav.onBackPressed();
        row("song.mp3").performLongClick();
        click(R.id.cut);
        row("Target").performClick();
        click(R.id.paste);
        assertEquals(20, file("Target/song.mp3").length());
        assertFalse(file("Music/song.mp3").exists());
        row("song.mp3").performClick();
        assertEquals(file("Target/song.mp3").getPath(), shadowOf(fav).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void cutPastedIntoItsOwnFolderKeepsFileAndFolder() {
        open("Pictures");
        row("Pictures").performClick();
        row("beach.jpg").performLongClick();
        click(R.id.cut);
        // Pasting a cut item into the folder it came from shows the "could not be copied" toast.
        // The folder old pasted into itself must also keep its contents, x.txt at 5 bytes.
        click(R.id.paste);
        assertEquals("Some files could not be copied", ShadowToast.getTextOfLatestToast());
        row("old").performLongClick();
        click(R.id.cut);
        click(R.id.paste);
        assertEquals(10, file("Pictures/beach.jpg").length());
        assertEquals(5, file("Pictures/old/x.txt").length());
        assertEquals(Arrays.asList("old", "beach.jpg"), names());
    }

    @Test
    public void theFavouritesListRefreshesWhenEmptySortsAndTakesNoPaste() {
        open();
        menu(R.id.menurefresh);
        // With no favourites, refresh shows the no_files view.
        assertEquals(android.view.View.VISIBLE, fav.findViewById(R.id.no_files).getVisibility());
        new FavarateDB(fav).insert(new ArrayList<>(Arrays.asList(file("notes.xyz").getPath())));
        menu(R.id.menurefresh);
        menu(R.id.menusortby);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Arrays.asList("notes.xyz"), names());
        row("notes.xyz").performLongClick();
        click(R.id.cut);
        // A paste while the top favourites list is shown leaves the cut file in place and the list
        // unchanged.
        click(R.id.paste); // no folder is open to paste into
        assertEquals(3, file("notes.xyz").length());
        assertEquals(Arrays.asList("notes.xyz"), names());
    }

    void pick(String folder) {
        // The picker is laid out like the file rows; row 0 opens the first storage, then the named
        // folder is clicked and click_ok confirms, before AppHost.idle runs.
        AbsListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        picker.measure(1080, 1920);
        picker.layout(0, 0, 1080, 1920);
        picker.getChildAt(0).performClick();
        row(picker, folder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.click_ok).performClick();
        AppHost.idle();
    }

    @Test
    public void copyToAndMoveToPickedFolder() {
        open("Pictures/beach.jpg", "notes.xyz");
        row("beach.jpg").performLongClick();
        menu(R.id.menucopy);
        pick("Target");
        assertEquals(10, file("Target/beach.jpg").length());
        assertTrue(file("Pictures/beach.jpg").exists());
        assertEquals(Arrays.asList("beach.jpg", "notes.xyz"), names());

        row("notes.xyz").performLongClick();
        menu(R.id.menucut);
        pick("Target");
        assertEquals(3, file("Target/notes.xyz").length());
        assertFalse(file("notes.xyz").exists());
    }

    @Test
    public void moveToAFolderThatCannotTakeTheFileKeepsIt() {
        // A folder named notes.xyz in Target means the file cannot be placed there, so the move
        // must leave the source at 3 bytes.
        file("Target/notes.xyz").mkdirs();
        open("notes.xyz");
        row("notes.xyz").performLongClick();
        menu(R.id.menucut);
        pick("Target");
        assertEquals(3, file("notes.xyz").length());
    }

    @Test
    public void copyToAndMoveToFromAFolderLeaveItsRowsAsOnDisk() {
        open("Pictures");
        row("Pictures").performClick();
        row("beach.jpg").performLongClick();
        menu(R.id.menucopy);
        pick("Target");
        // A copy made from inside Pictures leaves its rows alone, and a move takes beach.jpg out,
        // matching the disk.
        assertEquals(Arrays.asList("old", "beach.jpg"), names());
        row("beach.jpg").performLongClick();
        menu(R.id.menucut);
        pick("Target");
        assertEquals(10, file("Target/beach.jpg").length());
        assertEquals(Arrays.asList("old"), names());
    }

    @Test
    public void renameKeepsTheFavouriteUnderItsNewName() {
        open("Pictures/beach.jpg", "notes.xyz");
        row("beach.jpg").performLongClick();
        menu(R.id.menurename);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.renameEditText)).setText("sea.jpg");
        // The rename changes both the file and its stored favourite path, and after a refresh the
        // renamed entry is listed after notes.xyz.
        dialog.findViewById(R.id.rename_ok).performClick();

        assertTrue(file("Pictures/sea.jpg").exists());
        assertFalse(file("Pictures/beach.jpg").exists());
        assertTrue(favourites().contains(file("Pictures/sea.jpg").getPath()));
        assertFalse(favourites().contains(file("Pictures/beach.jpg").getPath()));
        menu(R.id.menurefresh);
        assertEquals(Arrays.asList("notes.xyz", "sea.jpg"), names());
    }

    @Test
    public void propertiesShareOpenAsRingtoneAndWallpaper() {
        open("Pictures/beach.jpg", "Music/song.mp3", "notes.xyz");
        row("beach.jpg").performLongClick();
        menu(R.id.menuproperties);
        android.app.Dialog props = ShadowDialog.getLatestDialog();
        assertEquals("beach.jpg", ((TextView) props.findViewById(R.id.properties_Fname)).getText().toString());
        // A single file shows "1 File" in the contains field.
        assertEquals("1 File", ((TextView) props.findViewById(R.id.propContainsMain)).getText().toString());
        props.findViewById(R.id.propCancel).performClick();

        row("beach.jpg").performLongClick();
        // A long click followed by a tap selects two items, and the share carries both streams.
        row("song.mp3").performClick();
        menu(R.id.menushare);
        Intent share = shadowOf(fav).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        row("notes.xyz").performLongClick();
        menu(R.id.menuopenas);
        Intent openAs = shadowOf(fav).getNextStartedActivity();
        assertEquals("*/*", openAs.getType());
        assertEquals(file("notes.xyz").getPath(), openAs.getData().getPath());

        row("song.mp3").performLongClick();
        menu(R.id.menusetringtone);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("file://" + file("Music/song.mp3").getPath(),
                Settings.System.getString(fav.getContentResolver(), Settings.System.RINGTONE));

        row("beach.jpg").performLongClick();
        menu(R.id.menusetwallpaper);
        Intent chooser = shadowOf(fav).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wallpaper chooser wraps an ACTION_ATTACH_DATA intent for the image.
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(file("Pictures/beach.jpg").getPath(), attach.getData().getPath());
    }

    @Test
    public void sortByListGridAndRefresh() throws Exception {
        StartTest.write(file("Pictures/a.txt"), 30);
        StartTest.write(file("Pictures/z.txt"), 1);
        open("Pictures");
        row("Pictures").performClick();
        // The default order puts the folder first and then sorts by name. Size sort (item 1) gives
        // z.txt 1, beach.jpg 10, a.txt 30.
        assertEquals(Arrays.asList("old", "a.txt", "beach.jpg", "z.txt"), names());
        menu(R.id.menusortby);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Arrays.asList("old", "z.txt", "beach.jpg", "a.txt"), names());

        menu(R.id.menuview);
        // Item 1 of the view dialog switches to grid and stores item_type 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, fav.getSharedPreferences(fav.getPackageName(), Context.MODE_PRIVATE).getInt("item_type", 0));
        assertEquals(android.view.View.VISIBLE, fav.findViewById(R.id.gridView1).getVisibility());

        fav.onBackPressed();
        // A favourite added while the screen is open appears only after the refresh.
        new FavarateDB(fav).insert(new ArrayList<>(Arrays.asList(file("notes.xyz").getPath())));
        menu(R.id.menurefresh);
        assertEquals(Arrays.asList("Pictures", "notes.xyz"), names());
    }

    @Test
    public void pasteGoesToTheFolderShownAfterBackOrPathBarTap() {
        open("Pictures");
        row("Pictures").performClick();
        row("old").performClick();
        row("x.txt").performLongClick();
        click(R.id.copy);
        // Back changes the paste target: x.txt copied in old lands in Pictures.
        fav.onBackPressed();
        assertEquals(Arrays.asList("old", "beach.jpg"), names());
        click(R.id.paste);
        assertEquals(5, file("Pictures/x.txt").length());
        assertEquals(5, file("Pictures/old/x.txt").length());

        row("beach.jpg").performLongClick();
        click(R.id.copy);
        LinearLayout bar = fav.findViewById(R.id.scrollLinear);
        // Path bar entry 0 opens the root, so that paste writes root/beach.jpg; back from there
        // returns to Pictures, which now also lists x.txt.
        bar.getChildAt(0).findViewById(R.id.sub_title).performClick();
        click(R.id.paste);
        assertEquals(10, file("beach.jpg").length());
        assertEquals(10, file("Pictures/beach.jpg").length());
        fav.onBackPressed();
        assertEquals(Arrays.asList("old", "beach.jpg", "x.txt"), names());
    }

    @Test
    public void pathBarTapListsThatFolderAndOpensTheRowTapped() {
        open("Pictures");
        row("Pictures").performClick();
        row("old").performClick();
        LinearLayout bar = fav.findViewById(R.id.scrollLinear);
        // Path bar entry 1 lists Pictures, and a row tapped there opens from that folder.
        bar.getChildAt(1).findViewById(R.id.sub_title).performClick();
        assertEquals(Arrays.asList("old", "beach.jpg"), names());
        row("beach.jpg").performClick();
        assertEquals(file("Pictures/beach.jpg").getPath(), shadowOf(fav).getNextStartedActivity().getData().getPath());
    }
}
