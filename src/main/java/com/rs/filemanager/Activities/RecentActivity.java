/*
 * Shows recent images in groups. onCreate sets up the shared image loader, appends eight empty
 * groups to Utilities.recentList and starts Async, which adds one preview section for each
 * non-empty group to the scroll view. Each preview grid holds up to six thumbnails. Tapping one
 * hides the scroll view and fills the separate full grid with every image of that group, and
 * tapping there opens the file in an external viewer. gridShown and selected record which view is
 * active, and onBackPressed uses them to step back from the grid or to leave the screen.
 */
package com.rs.filemanager.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Bean;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecentActivity extends AppCompatActivity {
    LinearLayout imagesMainLinear;
    GridView gridView;
    // true while the full grid of one group is shown instead of the overview
    boolean gridShown = false ;
    /**
     * Index into Utilities.recentList of the group shown in the full grid. It is only read while
     * gridShown is true.
     */
    int selected = 0 ;
    /**
     * Singleton from Universal Image Loader, set up in onCreate and used by every Adapter to load
     * thumbnails away from the UI thread.
     */
    private ImageLoader imageLoader;
    ScrollView scrollView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab);
        imagesMainLinear = (LinearLayout)findViewById(R.id.imagesMain);
        gridView = (GridView)findViewById(R.id.gridView1);
        scrollView = (ScrollView)findViewById(R.id.mainScroll);
        imageLoader = ImageLoader.getInstance();
        // Every display uses the same drawable while loading, for an empty URI and on failure, and
        // caches decoded images both in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.url)
                .showImageOnFail(R.drawable.url)
                .showImageOnLoading(R.drawable.url).cacheInMemory(true)
                .cacheOnDisk(true).build();
        // Both caches are capped at 50 * 1024 * 1024 bytes (50 MB), and five threads decode images
        // in parallel.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();
        imageLoader.init(config);

        // Appends eight empty groups to the shared list. Async skips any group that is still empty
        // when it runs, so only groups holding at least one Bean get a section.
        for (int t=0;t<8;t++){
            ArrayList<Bean> myList = new ArrayList<Bean>();
            Utilities.recentList.add(myList);
        }
        new Async().execute();

    }

    class Async extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Walks the groups in list order, so sections are added top to bottom in that order.
            // tt captures the index for the Runnable below.
            for (int t=0;t<Utilities.recentList.size();t++){
                final int tt=t;
                LayoutInflater inflater = (LayoutInflater) RecentActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (Utilities.recentList.get(t).size()>0){
                    final View v = inflater.inflate(R.layout.addlayout, null);

                    // Adding and sizing the section is posted to the UI thread, and the Runnable
                    // reads the group again when it runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imagesMainLinear.addView(v);
                            RelativeLayout blankRel = (RelativeLayout) v.findViewById(R.id.blankrel);
                            // The header spacer takes one twentieth of MainActivity.height.
                            blankRel.getLayoutParams().height=MainActivity.height/20;
                            TextView textView1 = (TextView) v.findViewById(R.id.textView1);
                            TextView textView2 = (TextView) v.findViewById(R.id.textView2);
                            textView1.setText("Images");
                            SimpleDateFormat formatter_fortd = new SimpleDateFormat("dd/MM/yyyy");
                            // The section date comes from the group's first Bean. Its getTime()
                            // value is passed to new Date, so it is read as epoch milliseconds and
                            // shown as dd/MM/yyyy.
                            String dateStringfortd = formatter_fortd.format(new Date(Utilities.recentList.get(tt).get(0).getTime()));
                            textView2.setText(""+dateStringfortd);
                            GridView gridView = (GridView)v.findViewById(R.id.gridView1);
                            // The preview grid is one row high (height/8) for up to three items
                            // and two rows high for more. For example, 5 images give height/8*2,
                            // which is 200*2 = 400 px when height is 1600.
                            if (Utilities.recentList.get(tt).size() > 3){
                                gridView.getLayoutParams().height = MainActivity.height/8*2;
                            }
                            else {
                                gridView.getLayoutParams().height = MainActivity.height/8;
                            }

                            // The preview shows at most six thumbnails. A group of 10 gets an
                            // Adapter with a count of 6, while the full grid later shows all 10.
                            if (Utilities.recentList.get(tt).size()>6){
                                Adapter adapter = new Adapter(6, tt);
                                gridView.setAdapter(adapter);
                            }
                            else {
                                Adapter adapter = new Adapter(Utilities.recentList.get(tt).size(), tt);
                                gridView.setAdapter(adapter);
                            }
                            onclick(tt,gridView);
                        }
                    });
                }
            }

            return null;

        }

    }

    /**
     * Adapter over one group (pos) of Utilities.recentList that shows its first size entries. size
     * must not exceed that group's length, or getItem and getView go out of range.
     */
    class Adapter extends BaseAdapter{
        int size ;
        LayoutInflater inflater;
        int pos;

        public Adapter(int size,int pos) {
            super();
            this.size=size;
            this.pos = pos;
            inflater = (LayoutInflater)RecentActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int position) {
            return Utilities.recentList.get(pos).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call. Its size depends on gridShown at that moment:
            // overview cells are height/8 by width/4, and full-grid cells are height/4 by width/3.
            View view = inflater.inflate(R.layout.custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            if(gridShown==false) {
                imageView.getLayoutParams().height = MainActivity.height / 8;
                imageView.getLayoutParams().width = MainActivity.width/4;
            }
            else{
                imageView.getLayoutParams().height = MainActivity.height /4;
                imageView.getLayoutParams().width = MainActivity.width/3;
            }

            // The placeholder stays until imageLoader replaces it with the decoded file.
            imageView.setImageResource(R.drawable.ic_launcher);

            imageLoader.displayImage("file:///"+Utilities.recentList.get(pos).get(position).getPath(), imageView, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int t) {

                }
            });
            return view;
        }
    }

    /**
     * Installs the click handler for the preview grid of group t. The first tap switches to the
     * full grid for that group. The branch taken while gridShown is true opens the tapped item
     * from group selected, not from t.
     */
    private void onclick(final int t,GridView gridView1) {
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridShown==true){
                    String words = Utilities.recentList.get(selected).get(position).getPath();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(words)), "image/*");
                    startActivity(intent);
                }
                else {
                    // gridShown is set before the new Adapter runs getView, so its cells are built
                    // at the larger full-grid size.
                    gridShown = true;
                    selected=t;
                    scrollView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                    Adapter adapter= new Adapter(Utilities.recentList.get(t).size(),t);
                    gridView.setAdapter(adapter);
                    // The full grid gets its own listener, which opens the tapped image of group
                    // selected.
                    gridView.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String words = Utilities.recentList.get(selected).get(position).getPath();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(words)), "image/*");
                                    startActivity(intent);
                                }
                            }
                    );

                }
            }
        });
    }
    @Override
    public void onBackPressed() {

        // Back first leaves the full grid and shows the overview again. The full grid keeps its
        // adapter but stays hidden.
        if(gridShown==true){
            gridShown =false ;
            gridView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        else{
            // When leaving the screen, both image caches are emptied before finish().
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
            finish();
        }
    }
}
