/*
 * Builds a storage folder of sparse files with known sizes, starts the app on it, and then
 * re-registers its file-system figures at 360 MiB total and 100 MiB available. The analyzer is
 * then opened from the main menu, and the tests check its text figures, the pie chart's arcs, the
 * stacked rings' colours, and where its two buttons lead. Because volume runs after AppHost.start,
 * its figures replace the ones mount took from the real disk before the analyzer reads them. One
 * test adds a second volume through Utilities.external_memoryList and checks that the totals add
 * up across both.
 */
package com.rs.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.filemanager.Activities.AnalyzerActivity;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The storage analyzer on a folder whose files are known: with a 360 MiB volume one MiB is one
 * degree of the chart. Images 10, music 20, videos 30, apps 15 and documents 5 MiB, a large file
 * of 150 MiB, 100 MiB available, so 260 MiB used and 180 MiB others.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyzerTest {

    /**
     * MIB_BLOCKS turns MiB into ShadowStatFs blocks. registerStats takes int block counts, so
     * totalMib * MIB_BLOCKS has to stay within int range.
     */
    private static final int MIB = 1024 * 1024, MIB_BLOCKS = MIB / ShadowStatFs.BLOCK_SIZE;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File root;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        root = folder.getRoot();
        file("DCIM/Camera/a.jpg", 10);
        file("Music/song.mp3", 20);
        file("Movies/clip.mp4", 30);
        file("app.apk", 15);
        file("Documents/notes.txt", 5);
        file("Download/big.bin", 150);
        // start mounts root using the real disk's figures. The volume call that follows overrides
        // them.
        main = AppHost.start(root);
        volume(root, 360, 100);
    }

    /** A file of the given MiB (sparse, so it takes no disk). */
    private void file(String path, int mib) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength sets the length without writing any data, so the analyzer counts the full
            // size even when the disk stores no blocks for it.
            out.setLength((long) mib * MIB);
        }
    }

    private static void volume(File path, int totalMib, int availableMib) {
        // The free and available counts are both set to availableMib, so whichever of the two the
        // app reads gives the same figure.
        ShadowStatFs.registerStats(path, totalMib * MIB_BLOCKS, availableMib * MIB_BLOCKS, availableMib * MIB_BLOCKS);
    }

    private AnalyzerActivity openAnalyzer() {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.analyzer));
        // next builds the activity from the intent that main has just started, then runs what the
        // main looper holds.
        return AppHost.next(main, AnalyzerActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colour the stacked rings show at the given angle clockwise from the top. */
    private static int ringColour(ViewGroup arcRel, float angle) {
        // All Analyze_SeekArc children are drawn onto one canvas in child order, so its history
        // lists their arcs in the same order that a screen paints them.
        Canvas canvas = new Canvas();
        for (int i = 0; i < arcRel.getChildCount(); i++) {
            if (arcRel.getChildAt(i) instanceof Analyze_SeekArc) {
                arcRel.getChildAt(i).draw(canvas);
            }
        }
        ShadowCanvas drawn = shadowOf(canvas);
        int colour = 0;
        for (int i = 0; i < drawn.getArcPaintHistoryCount(); i++) {
            ShadowCanvas.ArcPaintHistoryEvent arc = drawn.getDrawnArc(i);
            // Transparent paints, which are the rings' tracks, are skipped. The angle from the top
            // is turned into a canvas angle by subtracting 90, and the double modulo keeps the
            // result in 0 to 359 even when it is negative. For example, angle 300 against a ring
            // starting at -90 with sweep 260 gives 300, which is not below 260, so that ring does
            // not count.
            if (Color.alpha(arc.paint.getColor()) > 0 && ((angle - 90 - arc.startAngle) % 360 + 360) % 360 < arc.sweepAngle) {
                colour = arc.paint.getColor();
            }
        }
        // The last covering arc wins, because it was drawn on top. The method returns 0 when no
        // visible arc covers the angle.
        return colour;
    }

    @Test
    public void analyzerShowsEachFigureFromTheFiles() {
        AnalyzerActivity analyzer = openAnalyzer();

        // Each category shows its file's size. big.bin is not in any category, so it falls into
        // others: 260 used minus 80 in categories leaves 180.
        assertEquals("10  MB", text(analyzer, R.id.imagesshowTV));
        assertEquals("20  MB", text(analyzer, R.id.musicSize));
        assertEquals("30  MB", text(analyzer, R.id.videosSize));
        assertEquals("15  MB", text(analyzer, R.id.appsshowTV));
        assertEquals("5  MB", text(analyzer, R.id.docshowTV));
        assertEquals("180  MB", text(analyzer, R.id.othersshowTV));
        assertEquals("Large:  150  MB", text(analyzer, R.id.largeShowTv));
        assertEquals("Recent  10  MB", text(analyzer, R.id.recentshowTv));
        // Under 1 GiB the total is in GB and the free space in MB.
        assertEquals("Total: 0.3515625GB", text(analyzer, R.id.totalTV));
        // The total of 360 MiB is 360 / 1024 = 0.3515625 GB.
        assertEquals("Free: 100.0MB", text(analyzer, R.id.freeTV));
    }

    @Test
    public void chartAndRingsStackTheSixShares() {
        AnalyzerActivity analyzer = openAnalyzer();

        // Cumulative angles, widest first: others, documents, apps, videos, music, images.
        Canvas canvas = new Canvas();
        analyzer.findViewById(R.id.pie_chart).draw(canvas);
        ShadowCanvas chart = shadowOf(canvas);
        // Each sweep is a running sum: 10 for images, then +20 = 30, +30 = 60, +15 = 75, +5 = 80,
        // and the 180 of others brings it to 260, the used space. The widest arc is drawn first so
        // the narrower ones paint over it.
        float[] sweeps = {260, 80, 75, 60, 30, 10};
        assertEquals(sweeps.length, chart.getArcPaintHistoryCount());
        for (int i = 0; i < sweeps.length; i++) {
            assertEquals(sweeps[i], chart.getDrawnArc(i).sweepAngle, 0);
        }

        ViewGroup arcRel = analyzer.findViewById(R.id.arcRel);
        int[] colours = {R.color.images, R.color.music, R.color.videos, R.color.apps, R.color.documens, R.color.others};
        // Each angle falls inside one band: 5 in 0–10, 20 in 10–30, 45 in 30–60, 70 in 60–75, 78
        // in 75–80 and 200 in 80–260. At 300, past the used 260, the expected colour is blue.
        float[] angles = {5, 20, 45, 70, 78, 200};
        for (int i = 0; i < colours.length; i++) {
            assertEquals("at " + angles[i], analyzer.getResources().getColor(colours[i]), ringColour(arcRel, angles[i]));
        }
        assertEquals(Color.BLUE, ringColour(arcRel, 300));
    }

    @Test
    public void totalsAddBytesAcrossVolumes() {
        // A second storage as the storage list holds it; 360 + 1688 MiB = 2 GiB, 100 + 924 free.
        File card = new File(root, "card");
        // The new folder sits inside root, yet its own registered figures count as a separate
        // volume.
        card.mkdir();
        Bean bean = new Bean();
        bean.setPath(card.getAbsolutePath());
        Utilities.external_memoryList.add(bean);
        volume(card, 1688, 924);

        AnalyzerActivity analyzer = openAnalyzer();

        // Totals add up: 360 + 1688 = 2048 MiB, which is 2 GiB, and 100 + 924 = 1024 MiB free,
        // which is 1 GiB.
        assertEquals("Total: 2GB", text(analyzer, R.id.totalTV));
        assertEquals("Free: 1GB", text(analyzer, R.id.freeTV));
        // Others is the 1024 MiB used across both volumes minus the 80 MiB in categories, giving
        // 944.
        assertEquals("944  MB", text(analyzer, R.id.othersshowTV));
    }

    @Test
    public void freeIsTheAvailableSpaceInGbOrBelowOneGb() {
        // 64 GiB total and 10 GiB available are passed as MiB, 65536 and 10240.
        volume(root, 64 * 1024, 10 * 1024);
        AnalyzerActivity analyzer = openAnalyzer();
        assertEquals("Total: 64GB", text(analyzer, R.id.totalTV));
        assertEquals("Free: 10GB", text(analyzer, R.id.freeTV));

        // Re-registering root and opening a new analyzer shows the new figure. 512 MiB is below 1
        // GiB, so the free space is given in MB.
        volume(root, 64 * 1024, 512);
        analyzer = openAnalyzer();
        assertEquals("Free: 512.0 MB", text(analyzer, R.id.freeTV));
    }

    @Test
    public void largeFilesButtonOpensLargeFiles() {
        AnalyzerActivity analyzer = openAnalyzer();

        analyzer.findViewById(R.id.more2).performClick();

        assertEquals(LargeFiles.class.getName(), shadowOf(analyzer).getNextStartedActivity().getComponent().getClassName());
        // The analyzer is expected to finish itself after starting LargeFiles.
        assertTrue(analyzer.isFinishing());
    }

    @Test
    public void recentButtonGoesBackToTheRecentTab() {
        AnalyzerActivity analyzer = openAnalyzer();

        analyzer.findViewById(R.id.more4).performClick();

        // The static viewPager on MainActivity is expected back on page 0, which Pager fills with
        // Tab1.
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertTrue(analyzer.isFinishing());
    }
}
