/*
 * Robolectric tests for the documents, PDF and APK screens. open() reaches them from tiles on the
 * main screen after writing a nine-tile category layout into shared preferences and taking the
 * network away. The temporary folder holds a text file and a .doc under Documents, a PDF under
 * Books and an APK under Download. Each test asserts on the visible list or grid, on the intents
 * started, on dialogs and toasts, and on the files left on disk. row looks only among attached
 * child views, and names checks the adapter count against the distinct names shown, so duplicated
 * rows fail. main starts once per test and later open calls reuse it, so several screens can be
 * opened in turn.
 */
package com.rs.filemanager;

import static com.rs.filemanager.AppHost.click;
import static com.rs.filemanager.AppHost.clipboard;
import static com.rs.filemanager.AppHost.menu;
import static com.rs.filemanager.AppHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.filemanager.Activities.Apks_Activity;
import com.rs.filemanager.Activities.Documents_activity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.Activities.Pdf_activity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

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
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Documents, PDF and APK screens, each opened from its tile on the Categories page. */
@RunWith(RobolectricTestRunner.class)
public class FileTypeScreensTest {

    /**
     * A fresh root folder for each test; open() passes it to AppHost.start.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The four files written by files(): notes 10, plan 2000, guide 10 and tool 10 bytes, sizes
     * that the length and properties checks use.
     */
    File root, notes, plan, guide, tool;
    /**
     * Null until the first open(); later calls reuse it to click other tiles.
     */
    MainActivity main;

    @Before
    public void files() throws IOException {
        root = folder.getRoot();
        StartTest.write(notes = new File(root, "Documents/notes.txt"), 10);
        // plan.doc's 2000 bytes plus notes' 10 make 2010, and 2010 / 1024 = 1.96, the KB total the
        // two-file properties dialog shows.
        StartTest.write(plan = new File(root, "Documents/plan.doc"), 2000);
        StartTest.write(guide = new File(root, "Books/guide.pdf"), 10);
        StartTest.write(tool = new File(root, "Download/tool.apk"), 10);
    }

    /**
     * Opens the screen behind a tile, with the nine tiles that Category stores when PDF is
     * chosen in place of Recent: Documents on the Downloads tile, PDF on the favourites tile,
     * APK on the APK tile. Offline, since the ad stand-in would take the list's height.
     */
    <T extends Activity> T open(Class<T> type) {
        // Preferences and the network are set only before the single start of main, since it is
        // reused afterwards.
        if (main == null) {
            SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("com.rs.filemanager", Context.MODE_PRIVATE).edit();
            // isfisrtimetinstalled is set to false, and categorycount 9 goes with the nine
            // categoryposition values below.
            e.putBoolean("isfisrtimetinstalled", false).putInt("categorycount", 9);
            // Stores categoryposition0 to categoryposition8; the values skip 3, 8 and 9.
            int[] positions = {0, 1, 2, 4, 5, 6, 7, 10, 11};
            for (int i = 0; i < positions.length; i++) e.putInt("categoryposition" + i, positions[i]);
            e.commit();
            // A null active network makes ConnectivityManager report no connection.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            main = AppHost.start(root);
        }
        // Any type other than Documents_activity or Pdf_activity clicks the APK tile.
        int tile = type == Documents_activity.class ? R.id.downRelative
                : type == Pdf_activity.class ? R.id.favRelative : R.id.apkRelative;
        main.findViewById(tile).performClick();
        return AppHost.next(main, type);
    }

    static AbsListView shown(Activity a) {
        // Idles first so that rows the screen posted are in place before they are read.
        AppHost.idle();
        View list = a.findViewById(R.id.listView_file);
        return (AbsListView) (list.getVisibility() == View.VISIBLE ? list : a.findViewById(R.id.gridView_files));
    }

    static View row(Activity a, String name) {
        AbsListView v = shown(a);
        // Only attached child views are searched, so the row must be laid out. The error lists the
        // names that are shown.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (name.equals(text(v.getChildAt(i), R.id.textView_file))) return v.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + names(a));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The names on the rows shown, sorted; the adapter's count must match them. */
    static String names(Activity a) {
        AbsListView v = shown(a);
        // The TreeSet sorts the names and drops duplicates, so a name shown twice makes the count
        // check fail. An empty screen gives the empty string.
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < v.getChildCount(); i++) names.add(text(v.getChildAt(i), R.id.textView_file));
        assertEquals(v.getAdapter().getCount(), names.size());
        return String.join(" ", names);
    }



    static boolean checked(View row) {
        // List rows carry checkBox1 and grid rows carry grid_checkbox.
        View box = row.findViewById(R.id.checkBox1);
        if (box == null) box = row.findViewById(R.id.grid_checkbox);
        return ((android.widget.CheckBox) box).isChecked();
    }

    /** Long press on one row, then taps on the others, as a user selects them. */
    static void select(Activity a, String first, String... more) {
        // performLongClick returns true only when a listener handled it; each tap after it toggles
        // a row.
        assertTrue("long press consumed", row(a, first).performLongClick());
        for (String name : more) row(a, name).performClick();
        AppHost.idle();
    }



    /** Taps the picker row of that name in the Copy To / Move To dialog. */
    static void pick(Dialog picker, String name) {
        // Picker rows are built from the dialog's adapter rather than found among its children.
        // The first row with that name is clicked, with no idle.
        ListView list = (ListView) picker.findViewById(R.id.listView1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.textView_file))) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    @Test
    public void job1_listsFilesWithIconsAndSwitchesListGrid() {
        Documents_activity docs = open(Documents_activity.class);
        // Documents lists both files, and the .txt row has the text icon.
        assertEquals("notes.txt plan.doc", names(docs));
        ImageView icon = (ImageView) row(docs, "notes.txt").findViewById(R.id.imageView1);
        assertEquals(R.drawable.text, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The toggle stores item_type 2 and shows the grid with the same rows; the getInt default
        // of 0 makes a missing key fail.
        click(docs, R.id.listgridbtn);
        SharedPreferences prefs = docs.getSharedPreferences("com.rs.filemanager", Context.MODE_PRIVATE);
        assertEquals(2, prefs.getInt("item_type", 0));
        assertTrue(shown(docs) == docs.findViewById(R.id.gridView_files));
        assertEquals("notes.txt plan.doc", names(docs));

        // The stored view holds for the next screen; its view menu switches back to a list.
        Pdf_activity pdf = open(Pdf_activity.class);
        // The PDF screen opens in the grid that the stored item_type asks for.
        assertTrue(shown(pdf) == pdf.findViewById(R.id.gridView_files));
        assertEquals("guide.pdf", names(pdf));
        // Item 0 of the view menu switches back to the list and stores 1.
        menu(pdf, R.id.menuview);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, prefs.getInt("item_type", 0));
        assertTrue(shown(pdf) == pdf.findViewById(R.id.listView_file));
        assertEquals("guide.pdf", names(pdf));
        assertEquals("tool.apk", names(open(Apks_Activity.class)));
    }

    @Test
    public void job2_tapOpensWithTheViewIntentForItsType() {
        Documents_activity docs = open(Documents_activity.class);
        row(docs, "notes.txt").performClick();
        Intent intent = started(docs);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(notes), intent.getData());
        assertEquals("text/*", intent.getType());

        Pdf_activity pdf = open(Pdf_activity.class);
        row(pdf, "guide.pdf").performClick();
        intent = started(pdf);
        assertEquals(Uri.fromFile(guide), intent.getData());
        assertEquals("application/pdf", intent.getType());

        Apks_Activity apks = open(Apks_Activity.class);
        row(apks, "tool.apk").performClick();
        intent = started(apks);
        assertEquals(Uri.fromFile(tool), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void job3_selectThenDelete() {
        Documents_activity docs = open(Documents_activity.class);
        select(docs, "notes.txt");
        // The long press checks the row and shows delete.
        assertTrue(checked(row(docs, "notes.txt")));
        assertEquals(View.VISIBLE, docs.findViewById(R.id.delete).getVisibility());
        // Two taps on plan.doc check it and then uncheck it.
        row(docs, "plan.doc").performClick();
        assertTrue(checked(row(docs, "plan.doc")));
        row(docs, "plan.doc").performClick();
        assertFalse(checked(row(docs, "plan.doc")));
        // X ends selection and unchecks notes.txt.
        click(docs, R.id.X);
        assertFalse(checked(row(docs, "notes.txt")));

        select(docs, "plan.doc");
        // Select all checks both rows.
        menu(docs, R.id.menuselect_All);
        assertTrue(checked(row(docs, "notes.txt")) && checked(row(docs, "plan.doc")));
        // Delete removes both files with no confirmation step and empties the list.
        click(docs, R.id.delete);
        assertFalse(notes.exists() || plan.exists());
        assertEquals("", names(docs));
    }

    @Test
    public void job3_moveAndCopyToAFolderPickedInTheDialog() {
        Documents_activity docs = open(Documents_activity.class);
        select(docs, "notes.txt");
        // cut_sep opens the Move To picker. Internal leads to the root, where new_folder creates
        // Kept.
        click(docs, R.id.cut_sep);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Move To", text(picker.getWindow().getDecorView(), R.id.titletext));
        pick(picker, "Internal");
        picker.findViewById(R.id.new_folder).performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.editText1)).setText("Kept");
        named.findViewById(R.id.ok).performClick();
        assertTrue(new File(root, "Kept").isDirectory());
        // Picking Kept and then click_ok moves notes.txt there and takes its row off.
        pick(picker, "Kept");
        picker.findViewById(R.id.click_ok).performClick();
        AppHost.idle();
        assertTrue(new File(root, "Kept/notes.txt").isFile());
        assertFalse(notes.exists());
        assertEquals("plan.doc", names(docs));

        Apks_Activity apks = open(Apks_Activity.class);
        select(apks, "tool.apk");
        // copy_sep opens Copy To, which leaves the source file in place.
        click(apks, R.id.copy_sep);
        picker = ShadowDialog.getLatestDialog();
        assertEquals("Copy To", text(picker.getWindow().getDecorView(), R.id.titletext));
        pick(picker, "Internal");
        pick(picker, "Kept");
        picker.findViewById(R.id.click_ok).performClick();
        AppHost.idle();
        assertTrue(new File(root, "Kept/tool.apk").isFile());
        assertTrue(tool.isFile());
    }

    @Test
    public void job3_shareOpenAsFavouriteAndProperties() {
        Documents_activity docs = open(Documents_activity.class);
        select(docs, "notes.txt", "plan.doc");
        click(docs, R.id.share);
        Intent share = started(docs);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // TreeSets compare the Uris without regard to order.
        assertEquals(new TreeSet<>(Arrays.asList(Uri.fromFile(notes), Uri.fromFile(plan))),
                new TreeSet<>(share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

        select(docs, "plan.doc");
        menu(docs, R.id.menuopenas);
        Intent as = started(docs);
        assertEquals(Uri.fromFile(plan), as.getData());
        assertEquals("*/*", as.getType());

        select(docs, "notes.txt");
        menu(docs, R.id.menufavorate);
        // The favourite is stored as the file path, which FavarateDB.ReadData returns as its only
        // entry.
        assertEquals(Arrays.asList(notes.getPath()), new FavarateDB(docs).ReadData());

        // Properties of one: a size under 1 KB has its unit; copy path reads the shown file.
        select(docs, "notes.txt");
        menu(docs, R.id.menuproperties);
        Dialog props = ShadowDialog.getLatestDialog();
        assertEquals("10 B", text(props.getWindow().getDecorView(), R.id.propUsedMain));
        props.findViewById(R.id.propPathButton).performClick();
        assertEquals(notes.getPath(), clipboard());

        select(docs, "notes.txt", "plan.doc");
        menu(docs, R.id.menuproperties);
        props = ShadowDialog.getLatestDialog();
        assertEquals("2 Files , 0 Folders", text(props.getWindow().getDecorView(), R.id.proMContains));
        assertEquals("1.96 KB", text(props.getWindow().getDecorView(), R.id.proMSizeMain));
        // promCopy puts the parent folder of notes.txt on the clipboard.
        props.findViewById(R.id.promCopy).performClick();
        assertEquals(notes.getParent(), clipboard());
    }

    /** The APK screen's copy-path buttons read the selection after the dialog cleared it. */
    @Test
    public void apkPropertiesCopyPathAfterTheSelectionIsCleared() {
        Apks_Activity apks = open(Apks_Activity.class);
        select(apks, "tool.apk");
        menu(apks, R.id.menuproperties);
        Dialog props = ShadowDialog.getLatestDialog();
        assertEquals("10 B", text(props.getWindow().getDecorView(), R.id.propUsedMain));
        // The path button still copies tool.apk's full path.
        props.findViewById(R.id.propPathButton).performClick();
        assertEquals(tool.getPath(), clipboard());
    }

    @Test
    public void job4_searchFiltersAndRefreshShowsStorageNow() throws IOException {
        Documents_activity docs = open(Documents_activity.class);
        click(docs, R.id.search);
        ((EditText) docs.findViewById(R.id.searchEdit)).setText("PLAN");
        // Upper-case PLAN matches plan.doc, so the filter ignores case.
        assertEquals("plan.doc", names(docs));
        // Back ends the search and shows both rows again.
        docs.onBackPressed();
        assertEquals("notes.txt plan.doc", names(docs));

        // Refresh reads storage again: new.txt appears, the deleted notes.txt goes, and the PDF
        // never shows on this screen.
        assertTrue(notes.delete());
        StartTest.write(new File(root, "Documents/new.txt"), 10);
        menu(docs, R.id.menurefresh);
        List<String> after = Arrays.asList(names(docs).split(" "));
        assertTrue(after.toString(), after.contains("new.txt") && after.contains("plan.doc") && !after.contains("notes.txt")
                && !after.contains("guide.pdf"));
    }

    /** Move To on PDF and APK takes the moved rows off the screen, as on Documents. */
    @Test
    public void pdfAndApkMoveToTakesTheMovedRowsOff() {
        // Both screens are opened before the loop body runs, PDF first; each moves its file into
        // Documents and ends up empty.
        for (Activity screen : new Activity[]{open(Pdf_activity.class), open(Apks_Activity.class)}) {
            select(screen, screen instanceof Pdf_activity ? "guide.pdf" : "tool.apk");
            click(screen, R.id.cut_sep);
            Dialog picker = ShadowDialog.getLatestDialog();
            pick(picker, "Internal");
            pick(picker, "Documents");
            picker.findViewById(R.id.click_ok).performClick();
            assertEquals("", names(screen));
        }
        assertTrue(new File(root, "Documents/guide.pdf").isFile() && new File(root, "Documents/tool.apk").isFile());
    }

    /** Move To on the folder holding the file leaves it whole and says so; a small APK moves whole. */
    @Test
    public void moveIntoItsOwnFolderKeepsTheFileAndASmallApkMovesWhole() {
        // The first three moves target the file's own folder; the fourth takes tool.apk from
        // Download to Books.
        String[][] moves = {{"notes.txt", "Documents"}, {"guide.pdf", "Books"}, {"tool.apk", "Download"},
                {"tool.apk", "Books"}};
        Activity[] screens = {open(Documents_activity.class), open(Pdf_activity.class), open(Apks_Activity.class)};
        for (int i = 0; i < moves.length; i++) {
            // Math.min sends the fourth move to the APK screen again.
            Activity screen = screens[Math.min(i, 2)];
            select(screen, moves[i][0]);
            click(screen, R.id.cut_sep);
            Dialog picker = ShadowDialog.getLatestDialog();
            pick(picker, "Internal");
            pick(picker, moves[i][1]);
            picker.findViewById(R.id.click_ok).performClick();
            AppHost.idle();
            // Each file keeps its 10 bytes in the target, whether it stayed or moved.
            assertEquals(moves[i][0], 10, new File(root, moves[i][1] + "/" + moves[i][0]).length());
            // Only the same-folder moves show the could-not-copy toast.
            if (i < 3) assertEquals("Some files could not be copied", ShadowToast.getTextOfLatestToast());
        }
        // The real move leaves no tool.apk in Download.
        assertFalse(tool.exists());
    }

    /** A move cancelled on the progress dialog before it copies leaves the files and their rows. */
    @Test
    public void pdfAndApkCancelledMoveKeepsTheFiles() {
        String[] names = {"guide.pdf", "tool.apk"};
        Activity[] screens = {open(Pdf_activity.class), open(Apks_Activity.class)};
        for (int i = 0; i < screens.length; i++) {
            select(screens[i], names[i]);
            // CompressedTest.moveCancelled gets the screen with its row selected, and Out0, then
            // Out1, as its second argument.
            CompressedTest.moveCancelled(screens[i], "Out" + i);
            // The screen still lists exactly its one file.
            assertEquals(names[i], names(screens[i]));
        }
        assertTrue(guide.exists() && tool.exists());
    }

    /** An upper-case .PDF has the PDF icon and a tap opens it as a PDF; a .DOC has its icon. */
    @Test
    public void upperCaseNamesHaveTheirIconsAndPdfOpens() {
        File invoice = new File(root, "Books/INVOICE.PDF");
        // The files are renamed before the screens open, so the first listing shows the upper-case
        // names.
        assertTrue(guide.renameTo(invoice));
        assertTrue(plan.renameTo(new File(root, "Documents/PLAN.DOC")));
        ImageView doc = (ImageView) row(open(Documents_activity.class), "PLAN.DOC").findViewById(R.id.imageView1);
        // The .DOC row gets the text icon, and the .PDF row below gets the pdf icon; a tap on it
        // is typed application/pdf.
        assertEquals(R.drawable.text, shadowOf(doc.getDrawable()).getCreatedFromResId());
        Pdf_activity pdf = open(Pdf_activity.class);
        ImageView icon = (ImageView) row(pdf, "INVOICE.PDF").findViewById(R.id.imageView1);
        assertEquals(R.drawable.pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row(pdf, "INVOICE.PDF").performClick();
        Intent intent = started(pdf);
        assertEquals(Uri.fromFile(invoice), intent.getData());
        assertEquals("application/pdf", intent.getType());
    }

    /** Swipe refresh on the APK screen lists each archive once, as Tab2's scan does. */
    @Test
    public void apkSwipeRefreshListsEachArchiveOnce() throws Exception {
        Apks_Activity apks = open(Apks_Activity.class);
        StartTest.write(new File(root, "Download/more.apk"), 10);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) apks.findViewById(R.id.refreshLayout);
        // The swipe is acted out by calling the private mListener's onRefresh through reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals("more.apk tool.apk", names(apks));
        // An explicit count of 2: more.apk is added and tool.apk appears once.
        assertEquals(2, shown(apks).getAdapter().getCount());
    }

    /** Back ends a selection, so Delete after a new long press takes only the new row. */
    @Test
    public void backEndsTheSelectionSoDeleteTakesOnlyTheNewRow() throws IOException {
        StartTest.write(new File(root, "Books/atlas.pdf"), 10);
        StartTest.write(new File(root, "Download/more.apk"), 10);
        String[][] rows = {{"notes.txt", "plan.doc"}, {"guide.pdf", "atlas.pdf"}, {"tool.apk", "more.apk"}};
        Activity[] screens = {open(Documents_activity.class), open(Pdf_activity.class), open(Apks_Activity.class)};
        for (int i = 0; i < screens.length; i++) {
            // On each screen, select one row, back out of selection, select the other and delete;
            // only the second goes.
            select(screens[i], rows[i][0]);
            screens[i].onBackPressed();
            select(screens[i], rows[i][1]);
            click(screens[i], R.id.delete);
            assertEquals(rows[i][0], names(screens[i]));
        }
        // The files of the first rows remain on disk.
        assertTrue(notes.exists() && guide.exists() && tool.exists());
    }

    /** Select all takes the rows shown (here a search result), so Delete removes only those. */
    @Test
    public void pdfSelectAllTakesTheSearchedRowsOnly() throws IOException {
        StartTest.write(new File(root, "Books/atlas.pdf"), 10);
        StartTest.write(new File(root, "Books/atlas2.pdf"), 10);
        Pdf_activity pdf = open(Pdf_activity.class);
        click(pdf, R.id.search);
        ((EditText) pdf.findViewById(R.id.searchEdit)).setText("atlas");
        // The atlas search shows atlas.pdf and atlas2.pdf, and the long press starts selection on
        // the first.
        select(pdf, "atlas.pdf");
        // Select all takes both searched rows and not guide.pdf.
        menu(pdf, R.id.menuselect_All);
        click(pdf, R.id.delete);
        assertFalse(new File(root, "Books/atlas.pdf").exists() || new File(root, "Books/atlas2.pdf").exists());
        assertTrue(guide.exists());
        assertEquals("", names(pdf));
        // Back from the search lists guide.pdf again.
        pdf.onBackPressed();
        assertEquals("guide.pdf", names(pdf));
    }
}
