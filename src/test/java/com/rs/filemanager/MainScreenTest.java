/*
 * Drives the app's main screen under Robolectric, with a TemporaryFolder handed to AppHost.start
 * as the storage root. Setup fills that folder with seven camera images, music, a movie, two
 * documents, an apk, a zip and a dot-file, all stamped a minute ahead so they count as today. Each
 * test starts MainActivity, acts through views, toolbar menu items, tabs or back presses, and then
 * checks the next started intent, the shared preferences, adapter contents or the latest toast.
 * The helpers call AppHost.idle after each action so posted work and async scans finish before
 * anything is asserted. MainActivity.viewPager and Tab1's views and gridShown flag are static, so
 * one test's state can reach the next unless it is reset.
 */
package com.rs.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rs.filemanager.Activities.AnalyzerActivity;
import com.rs.filemanager.Activities.Apks_Activity;
import com.rs.filemanager.Activities.AppsFragmentActivity;
import com.rs.filemanager.Activities.Audio_activity;
import com.rs.filemanager.Activities.Documents_activity;
import com.rs.filemanager.Activities.DownloadsActivity;
import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.Images_activity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.Activities.Pdf_activity;
import com.rs.filemanager.Activities.SearchActivity;
import com.rs.filemanager.DataBaseClasses.DBController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The main screen's jobs, from the start on a storage folder. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Each test gets a fresh, empty root that JUnit deletes afterwards, so files written or
     * deleted by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Storage root given to AppHost.start; every fixture path is resolved against it.
     */
    private File root;
    /**
     * Main screen of the current test; click, next and menu all act on it, so it must be assigned
     * before any of them run.
     */
    private MainActivity main;
    /** A minute ahead, so that every file is past the start of today as Tab1 reckons it. */
    private final long stamp = System.currentTimeMillis() + 60000;

    /**
     * Runs before every test, so each test starts from the same set of files.
     */
    @Before
    public void storage() throws IOException {
        root = folder.getRoot();
        // Tab1.gridShown is static and a test that leaves the day grid open would otherwise carry
        // that state into the next test's Recent tab.
        Tab1.gridShown = false;
        // Exactly seven images, because later tests expect the Recent tile to read "Recent 7" and
        // the camera shortcut grid to hold 7 cells.
        for (int i = 1; i <= 7; i++) {
            write("DCIM/Camera/img" + i + ".jpg");
        }
        write("Music/song.mp3");
        write("Movies/clip.mp4");
        write("Documents/notes.txt");
        write("Documents/report.pdf");
        write("app.apk");
        write("pack.zip");
        // The leading dot makes this a hidden file, which searchHonoursTheHiddenFilesToggle
        // expects to drop out of results.
        write(".notesbackup");
        // Created as an empty folder tree with no files in it.
        new File(root, "WhatsApp/Media/WhatsApp Images").mkdirs();
    }

    /**
     * All fixture files are written through here so they share the same modification stamp.
     */
    private void write(String name) throws IOException {
        File file = new File(root, name);
        StartTest.write(file, 10);
        // Set after the write, since writing the file would replace its modification time with the
        // current one.
        file.setLastModified(stamp);
    }

    /**
     * The preference file named after the package, where the tests read back the "hidden",
     * "sortby" and "path" values the screens store.
     */
    private SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Clicks a view on the main screen and then idles, so any started activity or finished scan is
     * visible to the next assertion.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        AppHost.idle();
    }

    /**
     * Each call removes one intent from the shadow's queue, so successive calls return successive
     * starts and null once none are left.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Compares only the target class name, so extras and flags are not checked here.
     */
    private void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * Reads the text of a TextView found under the given view by id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The names that a search result list shows. */
    private static List<String> rows(SearchActivity search) {
        // The search screen's adapter items are the shown names themselves, so they are cast
        // straight to String.
        ListAdapter adapter = ((ListView) search.findViewById(R.id.listView1)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /**
     * Finds the row by its shown name and clicks a freshly built view for that position, so the
     * click goes through the adapter's own listener.
     */
    private static void tapRow(SearchActivity search, String name) {
        ListView list = (ListView) search.findViewById(R.id.listView1);
        list.getAdapter().getView(rows(search).indexOf(name), null, list).performClick();
        AppHost.idle();
    }

    /** First tap opens the panel, the second submits the text. */
    private void submit(View trigger, EditText box, String query) {
        trigger.performClick();
        box.setText(query);
        trigger.performClick();
        AppHost.idle();
    }

    // ---- 1. Search by name ----

    @Test
    public void searchListsMatchesOpensFilesAndFoldersAndBackReturnsToResults() {
        // Covers four entry points: the toolbar box with Done, its OK button, the floating search
        // button and the search panel on the Categories page.
        main = AppHost.start(root);
        EditText box = (EditText) main.findViewById(R.id.serachEditmain);
        // The first Done comes while the box is still empty; only the second, after the text is
        // set, is followed by taking the search screen.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        box.setText(" NOTES ");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        SearchActivity search = AppHost.next(main, SearchActivity.class);
        // Surrounding spaces and upper case in " NOTES " still match both ".notesbackup" and
        // "notes.txt"; the list is sorted because only the set of matches is checked.
        assertEquals(Arrays.asList(".notesbackup", "notes.txt"), sorted(rows(search)));

        // The toolbar's OK button is tapped before the next query, and the Done key still submits
        // that query afterwards.
        main.findViewById(R.id.searchOK).performClick();
        box.setText("docum");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        search = AppHost.next(main, SearchActivity.class);
        assertEquals(Arrays.asList("Documents"), rows(search));
        // Tapping a folder row lists its contents in the same screen instead of starting another
        // one.
        tapRow(search, "Documents");
        assertEquals(Arrays.asList("notes.txt", "report.pdf"), rows(search));
        tapRow(search, "report.pdf");
        // The pdf row is opened with ACTION_VIEW, a file URI and the "application/pdf" type.
        Intent view = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(root, "Documents/report.pdf")), view.getData());
        assertEquals("application/pdf", view.getType());
        // Back from an opened folder returns to the original result list and leaves the search
        // screen running.
        search.onBackPressed();
        assertEquals(Arrays.asList("Documents"), rows(search));
        assertFalse(search.isFinishing());

        // submit taps the floating button twice: once to show the box and once to send the text.
        submit(main.findViewById(R.id.floatingSearch), box, "song");
        assertEquals(Arrays.asList("song.mp3"), rows(AppHost.next(main, SearchActivity.class)));

        // The Categories page carries its own search box and OK button inside searchRelative.
        View categories = main.findViewById(R.id.searchRelative);
        submit(categories.findViewById(R.id.searchOK), (EditText) categories.findViewById(R.id.serachEdit), "clip");
        assertEquals(Arrays.asList("clip.mp4"), rows(AppHost.next(main, SearchActivity.class)));
    }

    /** Submits a query from the toolbar's box with the Done key. */
    private SearchActivity search(String query) {
        // Same two Done presses as in the first test; the result screen is taken from the main
        // screen's next started activity.
        EditText box = (EditText) main.findViewById(R.id.serachEditmain);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return AppHost.next(main, SearchActivity.class);
    }

    /**
     * Back walks up one folder at a time, from deeper to inner to Documents, before it returns to
     * the results.
     */
    @Test
    public void backFromFoldersOpenedInResultsListsEachParentInTurn() throws IOException {
        // Writing a file two folders down creates inner and deeper inside Documents.
        write("Documents/inner/deeper/x.txt");
        main = AppHost.start(root);
        SearchActivity search = search("docum");
        tapRow(search, "Documents");
        tapRow(search, "inner");
        tapRow(search, "deeper");
        search.onBackPressed();
        // After back from deeper, the list shows inner's contents, which is only the "deeper"
        // folder.
        assertEquals(Arrays.asList("deeper"), rows(search));
        search.onBackPressed();
        // Next back shows Documents' contents: inner beside the two fixture documents.
        assertEquals(Arrays.asList("inner", "notes.txt", "report.pdf"), rows(search));
        search.onBackPressed();
        // Third back ends at the original one-row result list.
        assertEquals(Arrays.asList("Documents"), rows(search));
    }

    @Test
    public void textFilesAndOpenAsTextOrOthersFromResultsGetAFileUri() {
        main = AppHost.start(root);
        SearchActivity search = search("notes");
        tapRow(search, "notes.txt");
        Intent view = shadowOf(search).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(root, "Documents/notes.txt")), view.getData());
        assertEquals("text/*", view.getType());
        // Items 0 and 4 of that dialog are each expected to start an activity with the same file
        // URI.
        for (int which : new int[] {0, 4}) {
            // The row is tapped again on each pass, because each choice closes the dialog.
            tapRow(search, ".notesbackup");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            assertEquals(Uri.fromFile(new File(root, ".notesbackup")), shadowOf(search).getNextStartedActivity().getData());
        }
    }

    /**
     * Each press of listgridbtn flips between list and grid, and the rows stay the same in both
     * results and folders.
     */
    @Test
    public void listGridButtonShowsTheRowsShownInResultsAndInFolders() {
        main = AppHost.start(root);
        SearchActivity search = search("docum");
        // After one press the grid is visible, while rows still reads the same adapter.
        AppHost.click(search, R.id.listgridbtn);
        assertEquals(View.VISIBLE, search.findViewById(R.id.gridView1).getVisibility());
        assertEquals(Arrays.asList("Documents"), rows(search));
        // Back to list before tapping the folder, then to grid again inside it, so the folder
        // listing is checked in grid mode.
        AppHost.click(search, R.id.listgridbtn);
        tapRow(search, "Documents");
        AppHost.click(search, R.id.listgridbtn);
        assertEquals(Arrays.asList("notes.txt", "report.pdf"), rows(search));
    }

    /**
     * An upper-case ".PDF" is still recognised and opened as "application/pdf".
     */
    @Test
    public void upperCaseExtensionsInResultsOpenAsTheirType() throws IOException {
        // The query "invoice" is lower case while the file name is upper case, so the match also
        // ignores case.
        write("Documents/INVOICE.PDF");
        main = AppHost.start(root);
        SearchActivity search = search("invoice");
        tapRow(search, "INVOICE.PDF");
        Intent view = shadowOf(search).getNextStartedActivity();
        assertNotNull(view);
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(new File(root, "Documents/INVOICE.PDF")), view.getData());
    }

    /**
     * When nothing can handle the view intent, the result list stays visible and unchanged.
     */
    @Test
    public void aResultNoAppOpensKeepsTheResultsShown() {
        main = AppHost.start(root);
        SearchActivity search = search("song");
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent no activity resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapRow(search, "song.mp3");
        assertEquals(View.VISIBLE, search.findViewById(R.id.listView1).getVisibility());
        assertEquals(Arrays.asList("song.mp3"), rows(search));
    }

    /**
     * The check_X button ends selection mode, so the next tap opens the file instead of toggling
     * its check.
     */
    @Test
    public void xEndsTheSelectionInResults() {
        main = AppHost.start(root);
        // The full name "notes.txt" gives a single result, so position 0 is that file.
        SearchActivity search = search("notes.txt");
        ListView list = (ListView) search.findViewById(R.id.listView1);
        // A long press on the only row starts selection mode.
        list.getAdapter().getView(0, null, list).performLongClick();
        AppHost.click(search, R.id.check_X);
        tapRow(search, "notes.txt");
        assertEquals(Uri.fromFile(new File(root, "Documents/notes.txt")), shadowOf(search).getNextStartedActivity().getData());
    }

    /**
     * After each way of submitting a search, the toolbar's OK button and title must still be
     * visible.
     */
    @Test
    public void toolbarIsAsBeforeAfterASearchIsSubmitted() {
        main = AppHost.start(root);
        EditText box = (EditText) main.findViewById(R.id.serachEditmain);
        View ok = main.findViewById(R.id.searchOK);
        View title = main.findViewById(R.id.file_name);
        ok.performClick();
        box.setText("notes");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A Done submit leaves the OK button visible.
        assertEquals(View.VISIBLE, ok.getVisibility());
        submit(main.findViewById(R.id.floatingSearch), box, "notes");
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        // Done, then text, then OK: the title is still visible afterwards.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        box.setText("notes");
        ok.performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    /**
     * A two-letter query starts nothing from either box and shows the minimum-length toast.
     */
    @Test
    public void searchWantsThreeLettersFromEveryBox() {
        main = AppHost.start(root);
        EditText box = (EditText) main.findViewById(R.id.serachEditmain);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // "no" has two letters, one short of the minimum.
        box.setText("no");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        main.findViewById(R.id.floatingSearch).performClick();
        View categories = main.findViewById(R.id.searchRelative);
        submit(categories.findViewById(R.id.searchOK), (EditText) categories.findViewById(R.id.serachEdit), "ab");
        // next() being null covers both attempts, since no start was consumed between them.
        assertNull(next());
        assertEquals("Enter minimum 3 letters to search", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Turning on the toggle stores "hidden" as true, and a search then leaves the dot-file out.
     */
    @Test
    public void searchHonoursTheHiddenFilesToggle() {
        main = AppHost.start(root);
        // One click takes the stored flag from its default false to true.
        click(R.id.toogleButton);
        assertTrue(prefs().getBoolean("hidden", false));
        EditText box = (EditText) main.findViewById(R.id.serachEditmain);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        box.setText("notes");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // ".notesbackup" would match "notes" but is missing, so only "notes.txt" is listed.
        assertEquals(Arrays.asList("notes.txt"), rows(AppHost.next(main, SearchActivity.class)));
    }

    /**
     * Sorts a copy so the adapter's list is left as it is.
     */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }

    // ---- 2. The main menu ----

    private void menu(int id) {
        // Looks the item up in the toolbar's inflated menu and calls the handler directly, then
        // idles for any started screen.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id));
        AppHost.idle();
    }

    /**
     * Settings, Category and Analyzer open their screens; share, rate and the last item send
     * intents that carry links.
     */
    @Test
    public void mainMenuOpensScreensAndSendsLinks() {
        main = AppHost.start(root);
        menu(R.id.action_settings);
        assertOpens(Settings.class, next());
        menu(R.id.category);
        assertOpens(Category.class, next());
        menu(R.id.analyzer);
        assertOpens(AnalyzerActivity.class, next());

        // Share starts a chooser that wraps an ACTION_SEND whose text ends with the app's store
        // page address.
        menu(R.id.action_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.rs.filemanager"));

        menu(R.id.rateus);
        assertEquals(Uri.parse("market://details?id=com.rs.filemanager"), next().getData());
        menu(R.id.setpassword);
        assertEquals(Uri.parse("market://search?q=pub.exampledev"), next().getData());
    }

    /**
     * Each choice in the sort dialog is stored as its index plus one, so "Size By Desending" at
     * index 2 stores 3.
     */
    @Test
    public void sortByStoresTheChosenOrder() {
        main = AppHost.start(root);
        String[] choices = {"By Files", "Size By Assending", "Size By Desending"};
        // Going from 2 down to 0 stores 3, 2 then 1, so each pick differs from the value left by
        // the one before and from the default 0.
        for (int which = 2; which >= 0; which--) {
            menu(R.id.sortBy);
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(choices[which], dialog.getItems()[which].toString());
            dialog.clickOnItem(which);
            assertEquals(which + 1, prefs().getInt("sortby", 0));
        }
    }

    /**
     * Opening a storage card records its path in the history database, and the Clear History item
     * empties that table.
     */
    @Test
    public void clearHistoryEmptiesWhatTheFileScreensRecorded() {
        main = AppHost.start(root);
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.memoriesLinear);
        cards.getChildAt(0).performClick();
        // The Filesget screen is brought up here before the history is read.
        AppHost.next(main, Filesget.class);
        DBController history = new DBController(main);
        // The only recorded entry is the root path of the card that was tapped.
        assertEquals(Arrays.asList(root.getPath()), history.read());
        menu(R.id.clearHistory);
        assertEquals(0, history.read().size());
    }

    // ---- 3. The tabs ----

    @Test
    public void tabsAndPagesMoveTogether() {
        // Tab clicks move the pager and pager moves select the matching tab; the second tab is
        // selected at start.
        main = AppHost.start(root);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        // TabLayout's first child is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertTrue(strip.getChildAt(1).isSelected());

        strip.getChildAt(0).performClick();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        strip.getChildAt(1).performClick();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());

        // Moving the pager in code must also move the selection in the strip.
        MainActivity.viewPager.setCurrentItem(0);
        assertTrue(strip.getChildAt(0).isSelected());
        assertFalse(strip.getChildAt(1).isSelected());
        strip.getChildAt(1).performClick();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
    }

    /**
     * First back closes the day grid and keeps the image caches; the second finishes the screen
     * and clears both caches.
     */
    @Test
    public void backClosesTheDayGridThenLeavesClearingImageCaches() throws IOException {
        main = AppHost.start(root);
        MainActivity.viewPager.setCurrentItem(0);
        AppHost.idle();
        // Tapping a cell of today's overview opens the full day grid.
        day(0).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, Tab1.gridView.getVisibility());
        ImageLoader loader = ImageLoader.getInstance();
        // A 1x1 bitmap under the same key in memory and on disk lets the test see when each cache
        // is cleared.
        loader.getMemoryCache().put("file:///x", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        loader.getDiskCache().save("file:///x", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        // With the grid open, back only swaps the grid for the scroll view of day sections.
        main.onBackPressed();
        assertEquals(View.GONE, Tab1.gridView.getVisibility());
        assertEquals(View.VISIBLE, Tab1.scrollView.getVisibility());
        assertFalse(main.isFinishing());
        assertNotNull(loader.getMemoryCache().get("file:///x"));

        // With the grid closed, back finishes MainActivity, and both ImageLoader caches lose the
        // entry.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(loader.getMemoryCache().get("file:///x"));
        assertNull(loader.getDiskCache().get("file:///x"));
    }

    // ---- 4. Recent (Tab1) ----

    /** The overview grid of the n-th day section on the Recent tab. */
    private GridView day(int n) {
        // Each child of imagesMain is one day section with its own overview grid.
        ViewGroup days = (ViewGroup) main.findViewById(R.id.imagesMain);
        return (GridView) days.getChildAt(n).findViewById(R.id.gridView1);
    }

    /**
     * Grid items are Bean objects, and the opened file is taken from their path.
     */
    private String path(GridView grid, int position) {
        return ((Bean) grid.getAdapter().getItem(position)).getPath();
    }

    /**
     * Today's section comes first with the date in dd/MM/yyyy; its overview holds 6 cells while
     * the full grid holds all 7 images.
     */
    @Test
    public void recentShowsTodayAndOpensTheTappedImage() throws IOException {
        write("Pictures/old.jpg");
        // 3 * 86400000 ms is three days back, which puts old.jpg in a second, older section.
        new File(root, "Pictures/old.jpg").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
        main = AppHost.start(root);
        MainActivity.viewPager.setCurrentItem(0);
        AppHost.idle();
        ViewGroup days = (ViewGroup) main.findViewById(R.id.imagesMain);
        assertEquals(2, days.getChildCount());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(days.getChildAt(0), R.id.textView1));
        // 6 of today's 7 camera images appear in the overview; the older section has only old.jpg.
        assertEquals(6, day(0).getAdapter().getCount());
        assertEquals(1, day(1).getAdapter().getCount());

        // Position 2 of the overview opens the grid and hides the scroll view.
        day(0).performItemClick(null, 2, 2);
        assertEquals(View.GONE, Tab1.scrollView.getVisibility());
        assertEquals(7, Tab1.gridView.getAdapter().getCount());
        Tab1.gridView.performItemClick(null, 5, 5);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.fromFile(new File(path(Tab1.gridView, 5))), view.getData());
        // The opened image is one of the camera images, but which one sits at position 5 is not
        // asserted.
        assertTrue(path(Tab1.gridView, 5).startsWith(new File(root, "DCIM/Camera/img").getPath()));
    }

    /**
     * A start that follows a session in which the grid was left open still shows the day list, and
     * tapping a day opens its grid.
     */
    @Test
    public void aNewStartWhileTheGridWasLeftOpenShowsTheDayListAndOpensTheTappedDay() throws IOException {
        write("Pictures/old.jpg");
        new File(root, "Pictures/old.jpg").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
        main = AppHost.start(root);
        MainActivity.viewPager.setCurrentItem(0);
        AppHost.idle();
        day(0).performItemClick(null, 0, 0);
        MainActivity.viewPager.setCurrentItem(1);
        // The pager is on page 1 here, so back finishes the screen although the day grid is still
        // open.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Second start in the same test; gridShown has not been reset since the first.
        main = AppHost.start(root);
        MainActivity.viewPager.setCurrentItem(0);
        AppHost.idle();
        // Tapping the older day opens its grid and starts no viewer.
        day(1).performItemClick(null, 0, 0);
        assertNull(next());
        Tab1.gridView.performItemClick(null, 0, 0);
        assertEquals(Uri.fromFile(new File(root, "Pictures/old.jpg")), next().getData());
    }

    /**
     * Parsing today's formatted date gives local midnight, and one millisecond past it must still
     * count as today.
     */
    @Test
    public void anImageFromTheFirstSecondOfTodayIsInTodaysSection() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        write("Pictures/dawn.jpg");
        // Midnight plus 1 ms; every other fixture file is also today, so a single section is
        // expected.
        new File(root, "Pictures/dawn.jpg").setLastModified(day.parse(day.format(new Date())).getTime() + 1);
        main = AppHost.start(root);
        MainActivity.viewPager.setCurrentItem(0);
        AppHost.idle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.imagesMain)).getChildCount());
    }

    /** Back at once: the tabs' scans, still queued, run after the screen has gone. */
    @Test
    public void scansThatEndAfterTheMainScreenIsLeftDoNotCrash() {
        // Prepares the root through AppHost without starting a screen, because this test builds
        // MainActivity itself.
        AppHost.mount(root);
        List<Runnable> queued = new ArrayList<>();
        // Every AsyncTask is added to this list instead of being run, so the scans stay pending
        // while the screen is torn down.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.get().onBackPressed();
        // The screen is destroyed before any queued scan runs.
        left.pause().stop().destroy();
        // Indexed loop because running one task may queue more, which grows the list while it is
        // walked.
        for (int i = 0; i < queued.size(); i++) {
            queued.get(i).run();
            AppHost.idle();
        }
        // Restores running tasks at once so later tests are not left with a queuing executor.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // More than five queued tasks shows the scans really were pending when the screen went
        // away.
        assertTrue(queued.size() > 5);
    }

    // ---- 5. Categories (Tab2) ----

    @Test
    public void categoryTilesShortcutsCardAndButtonOpenTheirScreens() {
        // Each Categories tile opens its screen, the Recent tile moves the pager to page 0, and
        // each shortcut sets Utilities.selectType before it opens.
        main = AppHost.start(root);
        // tiles and screens are paired by index, so each tile's id must stay in step with the
        // class at the same position.
        int[] tiles = {R.id.imagesRelative, R.id.audiosRelative, R.id.videosRelative, R.id.docRelative,
                R.id.appsRelative, R.id.downRelative, R.id.apkRelative};
        Class<?>[] screens = {Images_activity.class, Audio_activity.class, VideoFragment.class,
                FavorateActivity.class, AppsFragmentActivity.class, Documents_activity.class,
                Apks_Activity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            assertOpens(screens[i], next());
        }
        // The tile id blueRelative opens the Downloads screen.
        click(R.id.blueRelative);
        assertOpens(DownloadsActivity.class, next());
        // The Recent tile starts nothing and instead switches the pager to the first page.
        click(R.id.favRelative);
        assertNull(next());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());

        // Shortcut at index i stores selectType i + 1, so values run from 1 to 5 in this order.
        int[] shortcuts = {R.id.whatsapprel, R.id.camrel, R.id.messengerRel, R.id.fbrel, R.id.screenshotrel};
        for (int i = 0; i < shortcuts.length; i++) {
            click(shortcuts[i]);
            assertOpens(WhatsAppImagesActivity.class, next());
            assertEquals(i + 1, Utilities.selectType);
        }
        // The camera shortcut's grid lists all 7 fixture images from DCIM/Camera.
        click(R.id.camrel);
        Activity camera = AppHost.next(main, WhatsAppImagesActivity.class);
        assertEquals(7, ((GridView) camera.findViewById(R.id.gridView1)).getAdapter().getCount());

        click(R.id.categoryButton);
        assertOpens(Category.class, next());
        ((ViewGroup) main.findViewById(R.id.memoriesLinear)).getChildAt(0).performClick();
        assertOpens(Filesget.class, next());
        assertEquals(root.getPath(), prefs().getString("path", ""));
    }

    @Test
    public void shortcutButtonsOpenWhatTheirRowsOpen() {
        main = AppHost.start(root);
        int[] buttons = {R.id.whatsappButton, R.id.camerabutton, R.id.messengerButton, R.id.facebookButton,
                R.id.screenshotbutton};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertOpens(WhatsAppImagesActivity.class, next());
            assertEquals(i + 1, Utilities.selectType);
        }
    }

    /**
     * The Recent tile's label and count read together as "Recent 7", one for each camera image.
     */
    @Test
    public void recentTileCountsTheRecentFiles() {
        main = AppHost.start(root);
        assertEquals("Recent 7", text(main.findViewById(R.id.favRelative), R.id.favText) + " "
                + text(main.findViewById(R.id.favRelative), R.id.favCount));
    }

    /**
     * A large apk below the root is counted along with app.apk at the top, giving 2.
     */
    @Test
    public void aLargeApkInAFolderCountsOnTheApkTileAsAtTheTop() throws IOException {
        write("Apps/big.apk");
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "Apps/big.apk"), "rw")) {
            // 101L << 20 sets the file to 101 × 1,048,576 = 105,906,176 bytes without writing that
            // data.
            big.setLength(101L << 20);
        }
        main = AppHost.start(root);
        assertEquals("2", text(main.findViewById(R.id.apkRelative), R.id.apkCount));
    }

    /**
     * With the first-install flag false, the stored category count and positions decide which
     * category each tile slot shows.
     */
    @Test
    public void tilesFollowTheStoredPositionsWithCountsFromTheScans() throws IOException {
        // commit() writes the preferences at once, before the screen reads them at start.
        prefs().edit().putBoolean("isfisrtimetinstalled", false).putInt("categorycount", 9)
                .putInt("categoryposition0", 0).putInt("categoryposition1", 1).putInt("categoryposition2", 2)
                .putInt("categoryposition3", 3).putInt("categoryposition4", 10).putInt("categoryposition5", 9)
                .putInt("categoryposition6", 6).putInt("categoryposition7", 4).putInt("categoryposition8", 11)
                .commit();
        // A second archive beside pack.zip, so the Compressed tile counts 2.
        write("old.rar");
        main = AppHost.start(root);
        int[] tiles = {R.id.docRelative, R.id.appsRelative, R.id.downRelative, R.id.blueRelative,
                R.id.favRelative, R.id.apkRelative};
        // Expected name and count for each slot, in the same order as tiles and screens.
        String[] shown = {"Compressed 2", "PDF 1", "Large files 0", "Documents 1", "Favorites 0", "APK 1"};
        Class<?>[] screens = {Compressed.class, Pdf_activity.class, LargeFiles.class,
                Documents_activity.class, FavorateActivity.class, Apks_Activity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Inside each tile, child 1 is read as the name and child 2 as the count.
            ViewGroup tile = (ViewGroup) ((ViewGroup) main.findViewById(tiles[i])).getChildAt(0);
            assertEquals(shown[i], ((TextView) tile.getChildAt(1)).getText() + " "
                    + ((TextView) tile.getChildAt(2)).getText());
            click(tiles[i]);
            assertOpens(screens[i], next());
        }
    }
}
