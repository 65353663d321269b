/*
 * Lets the user pick which file categories appear, from a fixed list of twelve, and stores the
 * choice in the app's private shared preferences. onCreate builds parallel name and icon lists
 * plus a checked flag for each entry, seeds the flags from the saved 'categorycount' and
 * 'categoryposition<i>' keys, and binds them to the list through the inner adapter. Taps toggle a
 * flag and redraw the list. OK saves the checked indexes only when exactly six or nine are
 * checked, while cancel and the header bar close without saving. A native ad is requested below
 * the list when a connection is found at start.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class Category extends Activity {
    Button back;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView cancel, ok;
    RelativeLayout backPanel, backrel;
    ListView lv;
    TextView backtext;
    /**
     * names, icons and checkedbool are parallel lists indexed by category position, so entry i of
     * each describes the same row; adding a category means adding to all three in the same order.
     */
    ArrayList<String> names;
    ArrayList<Integer> icons;
    ArrayList<Boolean> checkedbool;
    /**
     * Screen size in pixels, read once in onCreate and used to size the back button, the header
     * bar and the row images as fractions of it.
     */
    int width, height;
    ConnectionFinder finder;
    boolean isnet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);

        finder = new ConnectionFinder(this);
        isnet = finder.isConnectingToInternet();
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        // Connectivity is checked once at creation; the ad is requested only when online, and
        // otherwise the ad view is left as the layout defines it.
        if (isnet) {
            nativebannerbelow();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        names = new ArrayList<>();
        icons = new ArrayList<>();

        names.add("Images");
        names.add("Audios");
        names.add("Videos");
        names.add("Compressed");
        names.add("Favorites");
        names.add("Apps");
        names.add("Documents");
        names.add("Downloads");
        names.add("Recent");
        names.add("Large files");
        names.add("PDF");
        names.add("APK");

        icons.add(R.drawable.imageicon);
        icons.add(R.drawable.audio1);
        icons.add(R.drawable.videoicon);
        icons.add(R.drawable.zip);
        icons.add(R.drawable.favorites);
        icons.add(R.drawable.app);
        icons.add(R.drawable.documents);
        icons.add(R.drawable.download);
        icons.add(R.drawable.recent);
        icons.add(R.drawable.large_files);
        icons.add(R.drawable.pdf);
        icons.add(R.drawable.apk);

        checkedbool = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            checkedbool.add(false);
        }
        // Saved positions are read back as indexes into checkedbool, so they only make sense
        // against this exact order of twelve names. Only the first 'categorycount' keys are read,
        // so position keys left over from an earlier, larger selection are ignored. With nothing
        // saved the count defaults to 0 and every row starts unchecked.
        for (int i = 0; i < preferences.getInt("categorycount", 0); i++) {
            int t = preferences.getInt("categoryposition" + i, 0);
            checkedbool.set(t, true);
        }
        backrel = (RelativeLayout) findViewById(R.id.backrel);
        backPanel = (RelativeLayout) findViewById(R.id.backpanel);
        backtext = (TextView) findViewById(R.id.backtext);
        ok = (TextView) findViewById(R.id.ok);
        cancel = (TextView) findViewById(R.id.cancel);
        back = (Button) findViewById(R.id.backbutton);
        lv = (ListView) findViewById(R.id.listView1);

        // The back button is a tenth of screen width and made inert, because closing from the
        // header is handled by the backrel listener. On a 1080-pixel-wide screen it is 108 pixels
        // square, and the bar is a twelfth of the screen height.
        back.getLayoutParams().height = width / 10;
        back.getLayoutParams().width = width / 10;
        back.setClickable(false);
        back.setEnabled(false);
        backtext.setEnabled(false);
        backrel.getLayoutParams().height = height / 12;
        lv.setAdapter(new Adapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 2 (Images, Audios, Videos) cannot be toggled here, so they keep
                // whatever state was loaded from preferences. invalidateViews redraws the visible
                // rows so their checkboxes pick up the new flag.
                if (position != 0 && position != 1 && position != 2) {
                    checkedbool.set(position, !checkedbool.get(position));
                    lv.invalidateViews();
                }
            }
        });
        backrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked indexes in ascending order, so cnt always equals al.size().
                int cnt = 0;
                ArrayList<Integer> al = new ArrayList<>();
                for (int i = 0; i < checkedbool.size(); i++) {
                    if (checkedbool.get(i)) {
                        al.add(i);
                        cnt++;
                    }
                }
                // Only a total of exactly 6 or 9 is accepted; for example, 7 checked shows the
                // toast and keeps the screen open. The count and each position are committed
                // separately, one commit per key, before the activity closes.
                if (cnt == 9 || cnt == 6) {
                    editor.putInt("categorycount", cnt).commit();
                    for (int j = 0; j < al.size(); j++) {
                        editor.putInt("categoryposition" + j, al.get(j)).commit();
                    }
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select 6 or 9 items", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Loads a native express ad into the nativeadd view and makes it visible; the listener only
     * forwards each event to the base class.
     */
    private void nativebannerbelow() {
        // Look up the AdView as a resource and load a request.
        NativeExpressAdView adviewbottom = (NativeExpressAdView) findViewById(R.id.nativeadd);
        adviewbottom.setVisibility(View.VISIBLE);
        AdRequest request = new AdRequest.Builder()
                .build();
        adviewbottom.loadAd(request);

        adviewbottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {

                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Reads the activity's three parallel lists directly, so the row count is the number of names
     * and each row's checkbox follows the current checkedbool.
     */
    class Adapter extends BaseAdapter {
        LayoutInflater inflater;
        Holder holder;

        public Adapter() {
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A recycled row already carries its Holder as a tag, so child views are looked up and
            // sized only when a row is first inflated: icons at an eighth of screen width,
            // checkboxes at a sixteenth.
            if (view == null) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.category_custome, null);
                holder = new Holder();
                holder.checkbtn = (ImageButton) view.findViewById(R.id.checkbtn);
                holder.icon = (ImageButton) view.findViewById(R.id.imageButton1);
                holder.names = (TextView) view.findViewById(R.id.textView1);
                holder.icon.setClickable(false);
                holder.checkbtn.setClickable(false);
                holder.icon.setEnabled(false);
                holder.checkbtn.setEnabled(false);
                holder.icon.getLayoutParams().height = width / 8;
                holder.icon.getLayoutParams().width = width / 8;
                holder.checkbtn.getLayoutParams().height = width / 16;
                holder.checkbtn.getLayoutParams().width = width / 16;
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Text, icon and checkbox image are set on every call, because a recycled view still
            // shows the values of the row it last displayed.
            holder.names.setText("" + names.get(position));
            holder.icon.setBackgroundResource(icons.get(position));

            if (checkedbool.get(position)) {
                holder.checkbtn.setBackgroundResource(R.drawable.checked_checkbox);
            } else {
                holder.checkbtn.setBackgroundResource(R.drawable.unchecked_checkbox);
            }

            // The row also gets its own click listener, applying the same rule as the list's item
            // listener to the position captured in this call.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != 0 && position != 1 && position != 2) {
                        checkedbool.set(position, !checkedbool.get(position));
                        lv.invalidateViews();
                    }
                }
            });
            return view;
        }

        class Holder {
            ImageButton checkbtn, icon;
            TextView names;
        }
    }
}
