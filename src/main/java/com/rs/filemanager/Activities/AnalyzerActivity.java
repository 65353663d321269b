/*
 * Builds a storage-analysis screen that sums file sizes per category, shows each total as text,
 * and draws the used-space split as stacked arcs and a pie chart. onCreate sizes the layout from
 * the screen dimensions and starts seven AsyncTasks that each sum java.io.File lengths over one
 * list held in Utilities. Five of them (apps, documents, videos, audio, images) set a flag when
 * done, and whichever finishes last starts Async. Async reads volume totals with StatFs, fills the
 * total/free labels, works out "others" as used space minus the five categories, and turns every
 * category into a degree value out of 360. Those degrees go to the static arc fields, the
 * Analyze_SeekArc overlays and the PieChart.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intrusoft.scatter.ChartData;
import com.intrusoft.scatter.PieChart;
import com.rs.filemanager.Analyze_SeekArc;
import com.rs.filemanager.LargeFiles;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnalyzerActivity extends Activity {
    RelativeLayout arcRel, totalndfreeRel, storagetextRel, largetextRel, recenttextRel, largebelow, recentbelow;
    TextView total, free, documents, images, music, videos, apps;
    ImageButton more1, more2, more3, largeicon, recenticon;
    int width, height;
    /**
     * Degree values out of 360, written by Async.onPostExecute and read by ArcView.onDraw; static,
     * so they keep the last computed values across instances.
     */
    public static float audioArc, videosArc, docsArc, imagesArc, appsarc, othersArc;
    TextView imagesshowTV, musicSizetv, videosSizetv, appsshowTV, docshowTV, othersshowTV, largeShowTv, recentshowTv;
    /**
     * Byte counters: the category tasks add to them on background threads, and Async reads them on
     * the main thread after all five flags are set.
     */
    long videosSize, audiosSize, imagesSize, documentsSize, totalSize, avaisize, appssize, recentSize;
    long largeSize;
    /**
     * Completion flags for the five category tasks; Async runs only once all are true.
     */
    boolean imgbool, videobool, audiobool, appsbool, docbool;
    int i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyzer);

        // Screen pixel size; width and height drive every layout dimension set below and the arc
        // geometry in Async and ArcView.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        arcRel = (RelativeLayout) findViewById(R.id.arcRel);
        totalndfreeRel = (RelativeLayout) findViewById(R.id.totalndfreeRel);
        storagetextRel = (RelativeLayout) findViewById(R.id.storagetextRel);
        largetextRel = (RelativeLayout) findViewById(R.id.largetextRel);
        recenttextRel = (RelativeLayout) findViewById(R.id.recenttextRel);
        largebelow = (RelativeLayout) findViewById(R.id.largebelow);
        recentbelow = (RelativeLayout) findViewById(R.id.recentbelow);
        // true gives a tenth of the screen height and false an eighth; e.g. a 1920 px screen
        // yields 192 px header rows and 240 px rows below them.
        layheight(storagetextRel, true);
        layheight(largetextRel, true);
        layheight(recenttextRel, true);
        layheight(largebelow, false);
        layheight(recentbelow, false);

        total = (TextView) findViewById(R.id.totalTV);
        free = (TextView) findViewById(R.id.freeTV);


        more1 = (ImageButton) findViewById(R.id.more1);
        more2 = (ImageButton) findViewById(R.id.more2);
        more3 = (ImageButton) findViewById(R.id.more4);
        largeicon = (ImageButton) findViewById(R.id.largeicon);
        recenticon = (ImageButton) findViewById(R.id.recenticon);
        // Square buttons: false gives width/12 and true gives width/8, so on a 1080 px screen 90
        // px for the "more" buttons and 135 px for the two icons.
        moreheight(more1, false);
        moreheight(more2, false);
        moreheight(more3, false);
        moreheight(recenticon, true);
        moreheight(largeicon, true);
        // Opens the large-files screen and closes this one, so back does not return here.
        more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pendIntent = new Intent(AnalyzerActivity.this, LargeFiles.class);
                startActivity(pendIntent);
                finish();
            }
        });

        // more3 is bound to R.id.more4; it switches MainActivity's static pager to page 0 and
        // closes this screen.
        more3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.viewPager.setCurrentItem(0);
                finish();
            }
        });
        imagesshowTV = (TextView) findViewById(R.id.imagesshowTV);
        musicSizetv = (TextView) findViewById(R.id.musicSize);
        videosSizetv = (TextView) findViewById(R.id.videosSize);
        appsshowTV = (TextView) findViewById(R.id.appsshowTV);
        docshowTV = (TextView) findViewById(R.id.docshowTV);
        othersshowTV = (TextView) findViewById(R.id.othersshowTV);
        largeShowTv = (TextView) findViewById(R.id.largeShowTv);
        recentshowTv = (TextView) findViewById(R.id.recentshowTv);

        // The arc area and the total/free box are both squares half the screen width, e.g. 540 ×
        // 540 px on a 1080 px screen.
        arcRel.getLayoutParams().width = width / 2;
        arcRel.getLayoutParams().height = width / 2;
        totalndfreeRel.getLayoutParams().width = width / 2;
        totalndfreeRel.getLayoutParams().height = width / 2;


        // Seven tasks start; only the five category tasks gate Async, while LargeSize and
        // RecentSize update their own labels and nothing else waits on them.
        new AduioSize().execute();
        new VideosSize().execute();
        new DocSize().execute();
        new AppsSize().execute();
        new LargeSize().execute();
        new ImagesAsync().execute();
        new RecentSize().execute();
    }

    /**
     * Multiplies by the display density, so with density 2.0 an input of 10 returns 20; ArcView
     * uses it for stroke widths.
     */
    public float dpFromPx(final Context context, final float px) {
        return px * context.getResources().getDisplayMetrics().density;
    }


    /**
     * Divides by 1024 while the value stays at 1024 or above, up to GB, and prints the raw float,
     * e.g. 1536 gives "1.5 KB" and 500 gives "500.0 B".
     */
    public String formatSize(long size) {
        String suffix = null;
        float s = size;
        if (s >= 1024) {
            suffix = "KB";
            s /= 1024;
            if (s >= 1024) {
                suffix = "MB";
                s /= 1024;
                if (s >= 1024) {
                    suffix = "GB";
                    s /= 1024;
                }
            }
        } else {
            suffix = "B";
        }
        return s + " " + suffix;
    }

    /**
     * false sets the view's height to height/8 and true to height/10; only the height changes.
     */
    private void layheight(View v, boolean bool) {
        if (!bool) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = height / 8;
        } else {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = height / 10;

        }
    }

    /**
     * Sets both width and height, keeping the view square: width/8 when bool is true, width/12
     * otherwise.
     */
    private void moreheight(View v, boolean bool) {
        if (bool) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = width / 8;
            params.width = width / 8;
        } else {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = width / 12;
            params.width = width / 12;
        }
    }

    /**
     * Storage summary task, started only by the last category task to finish, so every category
     * byte counter is complete when onPostExecute reads it.
     */
    class Async extends AsyncTask<Void, Void, Void> {
        long blockSize, totalBlocks;
        long freeMem;

        @Override
        protected void onPreExecute() {
            totalSize = 0;
            avaisize = 0;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sums over every volume in Utilities.external_memoryList, so the totals cover all
            // listed storage, not only the first path.
            for (int i = 0; i < Utilities.external_memoryList.size(); i++) {
                estimate(Utilities.external_memoryList.get(i).getPath());
            }
            return null;
        }

        /**
         * Each volume's size and available space, in bytes, are added to running totals across
         * all paths in external_memoryList; blockSize stays 1, so the products below are bytes.
         */
        public void estimate(String myPath) {
            StatFs stat = new StatFs(myPath);
            blockSize = 1;
            totalBlocks += (long) stat.getBlockCount() * stat.getBlockSize();
            freeMem += (long) stat.getAvailableBlocks() * stat.getBlockSize();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With blockSize fixed at 1, totalSpace and totalBytes are the summed capacity in
            // bytes; totalBytes keeps the byte value for the arc math after totalSpace is reduced
            // to MiB.
            long totalSpace = totalBlocks * blockSize;
            long totalBytes = totalSpace;
            float totalMB = totalSpace / 1024f;

            // Used bytes equal capacity minus available space, e.g. 64 GiB total with 10 GiB free
            // gives 54 GiB used, which is the base for the "others" figure.
            long usedBytes = totalSpace - freeMem * blockSize;
            totalSpace = totalSpace / (1024 * 1024);


            // The total and free labels are set only when the summed capacity exceeds 20 MiB;
            // otherwise they keep their layout text.
            if (totalSpace > 20) {

                // This is the available space in bytes, and the next step converts it to MiB.
                // The branches below compare it with 1024 MiB (1 GiB).
                long avaSpace = freeMem * blockSize;
                Log.e("avaSpace", "" + avaSpace);
                avaSpace = avaSpace / (1024 * 1024);
                String total = "";
                // totalSpace is already in MiB, so dividing by 1024 gives GiB, e.g. 65536 MiB
                // becomes 64.0 and prints as "Total: 64GB".
                totalMB = totalSpace / 1024f;
                String myMem = "";
                if (totalMB > 1) {
                    float totalGB = totalMB;
                    total = new DecimalFormat("##.##").format(totalGB);
                    // At 1 GiB free or more the free amount prints in GB with up to two decimals,
                    // e.g. 10240 MiB gives "Free: 10GB".
                    if (avaSpace / 1024 >= 1) {
                        myMem = new DecimalFormat("##.##").format(avaSpace / 1024f);
                        total = "Total: " + total + "GB";
                        myMem = "Free: " + myMem + "GB";

                        float free = 100 * ((float) avaSpace / 1024) / totalGB;
                    } else {
                        // Below 1 GiB free, formatSize gets the byte count and supplies its own
                        // unit, e.g. 536870912 bytes gives "512.0 MB".
                        myMem = formatSize(blockSize * freeMem);
                        float free = 100 * ((float) avaSpace / 1024) / totalGB;
                        total = "Total: " + total + "GB";
                        myMem = "Free: " + myMem + "";

                    }

                } else {
                    // Reached when the total is 1 GiB or less; free space is printed in MiB as a
                    // float, e.g. "Free: 300.0MB".
                    float totalGB = totalMB;
                    float free = 100 * ((float) avaSpace / 1024) / totalGB;
                    total = "Total: " + totalGB + "GB";
                    myMem = "Free: " + ((float) avaSpace) + "MB";

                }
                AnalyzerActivity.this.total.setText(total);
                free.setText(myMem);

            }

            // Everything used that is not counted in the five categories; e.g. 54 GiB used minus
            // 40 GiB of categorised files gives 14 GiB of others.
            long othersSize = usedBytes - (imagesSize + audiosSize + videosSize + documentsSize + appssize);
            float others = othersSize;
            String sufix;
            if (others >= 1024) {
                sufix = "KB";
                others /= 1024;
                if (others >= 1024) {
                    sufix = "MB";
                    others /= 1024;
                    if (others >= 1024) {
                        sufix = "GB";
                        others /= 1024;
                    }
                }
            } else {
                sufix = "B";
            }

            othersshowTV.setText("" + new DecimalFormat("##.##").format(others) + "  " + sufix);
            Log.e("avaSpace", "" + totalBytes);
            // Each share becomes degrees as 360 × bytes / capacity; e.g. 8 GiB of audio on a 64
            // GiB total gives 45.
            audioArc = (360 * (float) (audiosSize)) / (totalBytes);
            othersArc = (360 * (float) (othersSize)) / (totalBytes);
            imagesArc = (360 * (float) (imagesSize)) / (totalBytes);
            videosArc = (360 * (float) (videosSize)) / (totalBytes);
            docsArc = (360 * (float) (documentsSize)) / (totalBytes);
            appsarc = (360 * (float) (appssize)) / (totalBytes);


            Log.e("audios", "" + audioArc);
            Log.e("otherws", "" + othersArc);
            Log.e("images", "" + imagesArc);
            Log.e("videos", "" + videosArc);
            Log.e("docus", "" + docsArc);
            Log.e("apps", "" + appsarc);

            // The pie chart is fed the same cumulative integer angles that the overlay arcs use.
            PieChart pieChart = (PieChart) findViewById(R.id.pie_chart);
            List<ChartData> chartDatas = new ArrayList<>();

            // First overlay: a full 360° blue ring that later, shorter arcs cover.
            Analyze_SeekArc seekArc1 = new Analyze_SeekArc(AnalyzerActivity.this);

            // Each overlay is a square of width/3 with width/20 margins, so all seven occupy the
            // same spot inside arcRel.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width / 3, width / 3);
            layoutParams1.setMargins(width / 20, width / 20, width / 20, width / 20);
            seekArc1.setLayoutParams(layoutParams1);
            seekArc1.setMax(360);
            seekArc1.setProgress(360, Color.BLUE);
            seekArc1.setClickable(false);
            seekArc1.setEnabled(false);
            seekArc1.setPadding(width / 30, width / 30, width / 30, width / 30);

            // Each chart slice is the cumulative angle up to and including its category
            int others1 = (int) (imagesArc + videosArc + docsArc + appsarc + audioArc + othersArc);

            Analyze_SeekArc seekArc2 = new Analyze_SeekArc(AnalyzerActivity.this);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width / 3, width / 3);
            layoutParams2.setMargins(width / 20, width / 20, width / 20, width / 20);
            seekArc2.setLayoutParams(layoutParams2);
            seekArc2.setMax(360);
            seekArc2.setProgress(others1, getResources().getColor(com.rs.filemanager.R.color.others));
            seekArc2.setClickable(false);
            seekArc2.setEnabled(false);
            seekArc2.setPadding(width / 30, width / 30, width / 30, width / 30);

            chartDatas.add(new ChartData("First", others1));
            Log.e("others", "" + others1);


            // Example with images 30, audio 45, videos 60, apps 15, docs 20, others 90: the
            // running sums are others1 260, docs 170, apps 150, videos 135, audio 75, images 30;
            // the int casts drop any fraction.
            int docs = (int) (imagesArc + videosArc + docsArc + appsarc + audioArc);

            Analyze_SeekArc seekArc3 = new Analyze_SeekArc(AnalyzerActivity.this);

            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(width / 3, width / 3);
            layoutParams3.setMargins(width / 20, width / 20, width / 20, width / 20);
            seekArc3.setLayoutParams(layoutParams3);
            seekArc3.setMax(360);
            seekArc3.setProgress(docs, getResources().getColor(com.rs.filemanager.R.color.documens));
            seekArc3.setClickable(false);
            seekArc3.setEnabled(false);
            seekArc3.setPadding(width / 30, width / 30, width / 30, width / 30);

            chartDatas.add(new ChartData("Second", docs));
            Log.e("documents", "" + docs);

            int apps = (int) (imagesArc + videosArc + appsarc + audioArc);

            Analyze_SeekArc seekArc4 = new Analyze_SeekArc(AnalyzerActivity.this);

            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(width / 3, width / 3);
            layoutParams4.setMargins(width / 20, width / 20, width / 20, width / 20);
            seekArc4.setLayoutParams(layoutParams4);
            seekArc4.setMax(360);
            seekArc4.setProgress(apps, getResources().getColor(com.rs.filemanager.R.color.apps));
            seekArc4.setClickable(false);
            seekArc4.setEnabled(false);
            seekArc4.setPadding(width / 30, width / 30, width / 30, width / 30);

            chartDatas.add(new ChartData("third", apps));
            Log.e("documents", "" + apps);

            int videos = (int) (imagesArc + videosArc + audioArc);

            Analyze_SeekArc seekArc5 = new Analyze_SeekArc(AnalyzerActivity.this);

            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(width / 3, width / 3);
            layoutParams5.setMargins(width / 20, width / 20, width / 20, width / 20);
            seekArc5.setLayoutParams(layoutParams5);
            seekArc5.setMax(360);
            seekArc5.setProgress(videos, getResources().getColor(com.rs.filemanager.R.color.videos));
            seekArc5.setClickable(false);
            seekArc5.setEnabled(false);
            seekArc5.setPadding(width / 30, width / 30, width / 30, width / 30);

            chartDatas.add(new ChartData("fourth", videos));
            Log.e("documents", "" + videos);

            int audio = (int) (imagesArc + audioArc);

            Analyze_SeekArc seekArc6 = new Analyze_SeekArc(AnalyzerActivity.this);

            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(width / 3, width / 3);
            layoutParams6.setMargins(width / 20, width / 20, width / 20, width / 20);
            seekArc6.setLayoutParams(layoutParams6);
            seekArc6.setMax(360);
            seekArc6.setProgress(audio, getResources().getColor(com.rs.filemanager.R.color.music));
            seekArc6.setClickable(false);
            seekArc6.setEnabled(false);
            seekArc6.setPadding(width / 30, width / 30, width / 30, width / 30);

            chartDatas.add(new ChartData("fifth", audio));
            Log.e("documents", "" + audio);

            int images = (int) (imagesArc);

            Analyze_SeekArc seekArc7 = new Analyze_SeekArc(AnalyzerActivity.this);

            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(width / 3, width / 3);
            layoutParams7.setMargins(width / 20, width / 20, width / 20, width / 20);
            seekArc7.setLayoutParams(layoutParams7);
            seekArc7.setMax(360);
            seekArc7.setProgress(images, getResources().getColor(com.rs.filemanager.R.color.images));
            seekArc7.setClickable(false);
            seekArc7.setEnabled(false);
            seekArc7.setPadding(width / 30, width / 30, width / 30, width / 30);

            chartDatas.add(new ChartData("Sixth", images));
            Log.e("documents", "" + images);
            // Children are drawn in the order they are added, so each later, shorter cumulative
            // arc sits above the longer ones, leaving a visible band for each category.
            arcRel.addView(seekArc1);
            arcRel.addView(seekArc2);
            arcRel.addView(seekArc3);
            arcRel.addView(seekArc4);
            arcRel.addView(seekArc5);
            arcRel.addView(seekArc6);
            arcRel.addView(seekArc7);

            // The six ChartData entries carry the cumulative angles, from largest ("First") down
            // to images alone ("Sixth").
            pieChart.setChartData(chartDatas);
            pieChart.animate();

        }
    }

    /**
     * Totals the lengths of the files in Utilities.largeFiles for the "Large" label; its result
     * does not feed Async.
     */
    class LargeSize extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // File.length returns 0 for a path that does not exist, so such entries add nothing to
            // the sum.
            for (int i = 0; i < Utilities.largeFiles.size(); i++) {
                File file = new File(Utilities.largeFiles.get(i).getPath());
                largeSize = largeSize + file.length();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            float large = largeSize;
            String sufix1;
            if (large >= 1024) {
                sufix1 = "KB";
                large /= 1024;
                if (large >= 1024) {
                    sufix1 = "MB";
                    large /= 1024;
                    if (large >= 1024) {
                        sufix1 = "GB";
                        large /= 1024;
                    }
                }
            } else {
                sufix1 = "B";
            }
            largeShowTv.setText("Large:  " + new DecimalFormat("##.##").format(large) + "  " + sufix1);

        }
    }

    /**
     * Sums the sizes of the files in Utilities.apkFiles into appssize, the apps share of the
     * chart.
     */
    class AppsSize extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < Utilities.apkFiles.size(); i++) {
                File file = new File(Utilities.apkFiles.get(i).getPath());
                appssize = appssize + file.length();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            float apps = appssize;
            String sufix1;
            if (apps >= 1024) {
                sufix1 = "KB";
                apps /= 1024;
                if (apps >= 1024) {
                    sufix1 = "MB";
                    apps /= 1024;
                    if (apps >= 1024) {
                        sufix1 = "GB";
                        apps /= 1024;
                    }
                }
            } else {
                sufix1 = "B";
            }
            appsshowTV.setText("" + new DecimalFormat("##.##").format(apps) + "  " + sufix1);
            // onPostExecute runs on the main thread, so the five flag checks happen one after
            // another and only the check that sees all five set starts Async.
            appsbool = true;
            // The storage summary starts once all category sizes are known
            if (appsbool && audiobool && videobool && imgbool && docbool) {
                new Async().execute();
            }
        }
    }

    /**
     * Sums the sizes of the files in Utilities.textFiles into documentsSize, then shows it and
     * joins the five-flag gate.
     */
    class DocSize extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < Utilities.textFiles.size(); i++) {
                File file = new File(Utilities.textFiles.get(i).getPath());
                documentsSize = documentsSize + file.length();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            float documentSize = documentsSize;
            String sufix1;
            if (documentSize >= 1024) {
                sufix1 = "KB";
                documentSize /= 1024;
                if (documentSize >= 1024) {
                    sufix1 = "MB";
                    documentSize /= 1024;
                    if (documentSize >= 1024) {
                        sufix1 = "GB";
                        documentSize /= 1024;
                    }
                }
            } else {
                sufix1 = "B";
            }
            docshowTV.setText("" + new DecimalFormat("##.##").format(documentSize) + "  " + sufix1);
            docbool = true;
            if (appsbool && audiobool && videobool && imgbool && docbool) {
                new Async().execute();
            }
        }
    }

    /**
     * Sums the sizes of Utilities.videos into videosSize, then shows it and joins the five-flag
     * gate.
     */
    class VideosSize extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < Utilities.videos.size(); i++) {
                File file = new File(Utilities.videos.get(i).getPath());
                videosSize = videosSize + file.length();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            float video = videosSize;
            String sufix1;
            if (video >= 1024) {
                sufix1 = "KB";
                video /= 1024;
                if (video >= 1024) {
                    sufix1 = "MB";
                    video /= 1024;
                    if (video >= 1024) {
                        sufix1 = "GB";
                        video /= 1024;
                    }
                }
            } else {
                sufix1 = "B";
            }
            videosSizetv.setText("" + new DecimalFormat("##.##").format(video) + "  " + sufix1);
            videobool = true;
            if (appsbool && audiobool && videobool && imgbool && docbool) {
                new Async().execute();
            }
        }
    }

    /**
     * Sums the sizes of Utilities.audios into audiosSize, shows it in the music label and joins
     * the five-flag gate.
     */
    class AduioSize extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < Utilities.audios.size(); i++) {
                File file = new File(Utilities.audios.get(i).getPath());
                audiosSize = audiosSize + file.length();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            float audio = audiosSize;
            String sufix1;
            if (audio >= 1024) {
                sufix1 = "KB";
                audio /= 1024;
                if (audio >= 1024) {
                    sufix1 = "MB";
                    audio /= 1024;
                    if (audio >= 1024) {
                        sufix1 = "GB";
                        audio /= 1024;
                    }
                }
            } else {
                sufix1 = "B";
            }
            musicSizetv.setText("" + new DecimalFormat("##.##").format(audio) + "  " + sufix1);
            audiobool = true;
            if (appsbool && audiobool && videobool && imgbool && docbool) {
                new Async().execute();
            }
        }
    }

    /**
     * Images are resolved from MediaStore ids rather than stored paths, then their file lengths
     * are summed into imagesSize.
     */
    class ImagesAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Utilities.mAlbumsImages is a list of albums, each a list of image entries, so both
            // levels are walked.
            for (int i = 0; i < Utilities.mAlbumsImages.size(); i++) {
                for (int j = 0; j < Utilities.mAlbumsImages.get(i).size(); j++) {
                    Utilities.Details details = Utilities.mAlbumsImages.get(i).get(j);
                    String path = null;
                    Cursor imagecursor = null;

                    String[] proj = {MediaStore.Images.Media.DATA};
                    // One MediaStore query runs per image, matching _ID against details.imageId. The
                    // cursor is closed as soon as the path has been read.
                    imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                            MediaStore.Images.Media._ID + " = " + details.imageId, null, MediaStore.Images.Media._ID);
                    // Only the first row of a non-empty cursor is read; getColumnIndexOrThrow
                    // throws IllegalArgumentException if the DATA column is absent from the
                    // result.
                    if (imagecursor != null && imagecursor.getCount() > 0) {

                        imagecursor.moveToPosition(0);
                        int dataColumnIndex = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = imagecursor.getString(dataColumnIndex);
                    }
                    if (imagecursor != null) {
                        imagecursor.close();
                    }
                    // An image with no matching row or a null DATA value adds nothing to the
                    // total.
                    if (path != null) {
                        File file = new File(path);
                        imagesSize = imagesSize + file.length();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            float images = imagesSize;
            String sufix1;
            if (images >= 1024) {
                sufix1 = "KB";
                images /= 1024;
                if (images >= 1024) {
                    sufix1 = "MB";
                    images /= 1024;
                    if (images >= 1024) {
                        sufix1 = "GB";
                        images /= 1024;
                    }
                }
            } else {
                sufix1 = "B";
            }
            imagesshowTV.setText("" + new DecimalFormat("##.##").format(images) + "  " + sufix1);
            imgbool = true;
            if (appsbool && audiobool && videobool && imgbool && docbool) {
                new Async().execute();
            }

        }
    }

    /**
     * Sums file sizes across the nested Utilities.recentList for the "Recent" label; like
     * LargeSize, Async does not wait on it.
     */
    class RecentSize extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resetting here, before doInBackground, means a rerun of this task starts from zero
            // instead of adding to the earlier total.
            recentSize = 0;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // recentList is a list of groups, each a list of entries with a path, so both levels
            // are summed.
            for (int i = 0; i < Utilities.recentList.size(); i++) {
                for (int j = 0; j < Utilities.recentList.get(i).size(); j++) {
                    File file = new File(Utilities.recentList.get(i).get(j).getPath());
                    recentSize = recentSize + file.length();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            float large = recentSize;
            String sufix1;
            if (large >= 1024) {
                sufix1 = "KB";
                large /= 1024;
                if (large >= 1024) {
                    sufix1 = "MB";
                    large /= 1024;
                    if (large >= 1024) {
                        sufix1 = "GB";
                        large /= 1024;
                    }
                }
            } else {
                sufix1 = "B";
            }
            recentshowTv.setText("Recent  " + new DecimalFormat("##.##").format(large) + "  " + sufix1);
        }
    }

    /**
     * A custom view that paints the category split from the static arc fields as consecutive
     * coloured arcs over a full blue ring.
     */
    class ArcView extends View {
        Paint paint;

        public ArcView(Context context) {
            super(context);
            paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setStyle(Style.STROKE);
            paint.setAntiAlias(true);
            // The stroke width goes through dpFromPx, so a value of 10 grows with the screen
            // density; onDraw then sets its own widths.
            paint.setStrokeWidth(dpFromPx(AnalyzerActivity.this, 10));

        }

        /**
         * The four-float drawArc overload used below needs API 21, which the NewApi suppression
         * covers.
         */
        @SuppressLint("NewApi") @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            paint.setStyle(Style.STROKE);
            paint.setColor(Color.BLUE);

            paint.setStrokeWidth(dpFromPx(AnalyzerActivity.this, 13));
            // The bounding square is inset by width/15 on each side and uses getWidth() for both
            // right and bottom, so the arc stays circular even if the view is taller than wide.
            canvas.drawArc(0 + (width / 15), (width / 15), getWidth() - (width / 15), getWidth() - (width / 15), 0, 360, true, paint);

            // Category arcs use a thinner 5-unit stroke than the 13-unit blue ring, so the ring
            // stays visible around them.
            paint.setColor(getResources().getColor(R.color.images));
            paint.setStrokeWidth(dpFromPx(AnalyzerActivity.this, 5));
            canvas.drawArc(0 + (width / 15), (width / 15), getWidth() - (width / 15), getWidth() - (width / 15), 0, imagesArc, true, paint);
            paint.setColor(getResources().getColor(R.color.music));
            // Each start angle is the sum of the categories drawn before it, in the order images,
            // music, videos, apps, documents, others.
            canvas.drawArc(0 + (width / 15), (width / 15), getWidth() - (width / 15), getWidth() - (width / 15), imagesArc, imagesArc + audioArc, true, paint);

            paint.setColor(getResources().getColor(R.color.videos));
            canvas.drawArc(0 + (width / 15), (width / 15), getWidth() - (width / 15), getWidth() - (width / 15), imagesArc + audioArc, imagesArc + audioArc + videosArc, true, paint);

            paint.setColor(getResources().getColor(R.color.apps));
            canvas.drawArc(0 + (width / 15), (width / 15), getWidth() - (width / 15), getWidth() - (width / 15), imagesArc + audioArc + videosArc, imagesArc + audioArc + videosArc + appsarc, true, paint);

            paint.setColor(getResources().getColor(R.color.documens));
            canvas.drawArc(0 + (width / 15), (width / 15), getWidth() - (width / 15), getWidth() - (width / 15), imagesArc + audioArc + videosArc + appsarc, imagesArc + audioArc + videosArc + appsarc + docsArc, true, paint);

            // Others is drawn last, beginning after the other five categories.
            paint.setColor(getResources().getColor(R.color.others));
            canvas.drawArc(0 + (width / 15), (width / 15), getWidth() - (width / 15), getWidth() - (width / 15), imagesArc + audioArc + videosArc + appsarc + docsArc, imagesArc + audioArc + videosArc + appsarc + docsArc + othersArc, true, paint);

        }
    }
}
