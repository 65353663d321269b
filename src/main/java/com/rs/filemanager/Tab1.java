/*
 * Queries MediaStore for every external image path on a background AsyncTask, groups the files
 * into day buckets by last-modified time, and builds one date-header-plus-grid section per
 * non-empty bucket inside imagesMain. Each section shows at most six thumbnails loaded through
 * Universal Image Loader. Tapping one hides the scroll view and shows gridView with that whole
 * day, where a tap opens the image with ACTION_VIEW. onCreateView must run first, since it sets up
 * the loader and the eight empty buckets the task fills. When the task ends, the buckets are
 * copied into Utilities.recentList.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Activities.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment listing images by day of last change. The static gridShown switches it between the per-day
 * overview in scrollView (false) and one day's full grid in gridView (true).
 */
public class Tab1 extends Fragment {
	/**
	 * Root view inflated from R.layout.tab; the ad setup finds its ad views in it.
	 */
	View view;
	/**
	 * Public and static so code outside this fragment can reach the full-day grid; each
	 * onCreateView replaces it with the newest view's widget.
	 */
	public static GridView gridView;
	/**
	 * Raw image paths from MediaStore, filled by the task and then read once for bucketing.
	 */
	ArrayList<String> al = new ArrayList<String>();
	private ImageLoader imageLoader;
	public static ScrollView scrollView;
	public static boolean gridShown = false;

	/**
	 * Day buckets: index 0 holds files changed today, index n those changed n days ago, up to 6;
	 * the eighth list is created but the task never fills it, so no section is built for it.
	 */
	ArrayList<ArrayList<Bean>> imagesList = new ArrayList<ArrayList<Bean>>();
	LinearLayout imagesMainLinear;
	/**
	 * Bucket index last opened in the full grid; the click handlers use it to turn a tapped
	 * position into a path.
	 */
	int selected = 0;
	NativeExpressAdView adView,adviewbottom;
	ConnectionFinder finder;
	/**
	 * Connectivity result taken once at view creation; ads are requested only when it is true.
	 */
	boolean isnet=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.tab, container, false);
		// Reset so a recreated view always starts in the per-day overview, even if the previous
		// view had a day open.
		gridShown = false;
		imagesMainLinear = (LinearLayout) view.findViewById(R.id.imagesMain);
		gridView = (GridView) view.findViewById(R.id.gridView1);
		scrollView = (ScrollView) view.findViewById(R.id.mainScroll);
		finder = new ConnectionFinder(getActivity());
		isnet = finder.isConnectingToInternet();
		// Without a connection the ad views keep their layout's visibility and no request is made.
		if(isnet){
			nativebanner(view);
			nativebannerbelow(view);
		}
		
	

		// Spacing is a fifth of the screen width recorded in MainActivity, e.g. 216 px on a 1080
		// px wide screen.
		gridView.setHorizontalSpacing(MainActivity.width / 5);
		gridView.setVerticalSpacing(MainActivity.width / 5);

		imageLoader = ImageLoader.getInstance();
		// The same drawable serves as placeholder while loading, on failure and for an empty URI;
		// memory and disk caching let thumbnails scrolled back into view reappear without decoding
		// the file again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.url)
				.showImageOnFail(R.drawable.url)
				.showImageOnLoading(R.drawable.url).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// Both caches are capped at 50 MiB (52,428,800 bytes), and up to five images load in
		// parallel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(options)
				.memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
				.threadPoolSize(5).writeDebugLogs().build();

		imageLoader.init(config);

		// Both lists are instance fields that outlive a view being recreated, so without clearing
		// a second onCreateView would duplicate paths and buckets.
		al.clear();
		imagesList.clear();
		// The buckets must exist before the task runs, because it adds to them by index with
		// imagesList.get(n).
		for (int i = 0; i < 8; i++) {

			ArrayList<Bean> myList = new ArrayList<Bean>();
			imagesList.add(myList);
		}

		new Async().execute();

		return view;
	}

	/**
	 * Runs the MediaStore query and the bucketing off the UI thread; section views are inflated
	 * here but attached on the UI thread through runOnUiThread, and onPostExecute publishes the
	 * buckets.
	 */
	class Async extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			Activity activity = getActivity();
			// A detached fragment has no activity, so the task ends at once and every bucket stays
			// empty.
			if (activity == null) {
				return null;
			}
			ContentResolver musicResolver = activity.getContentResolver();
			Uri musicUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Cursor musicCursor = musicResolver.query(musicUri, null, null, null,
					null);
			// A null cursor, or one with no rows, leaves al empty; every bucket then stays empty
			// and no section is added.
			if (musicCursor != null && musicCursor.moveToFirst()) {

				do {
					String path = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					al.add(path);

				} while (musicCursor.moveToNext());

			}
			if (musicCursor != null) {
				musicCursor.close();
			}

			// The time of day is reset to midnight, so "today" starts at 00:00:00.000.
			Calendar calendar = Calendar.getInstance();

			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			long today = calendar.getTimeInMillis();

			// One day is 86,400,000 ms; even six days, 518,400,000, fits in int, so the int
			// product does not overflow before it is widened to long.
			long one_day = calendar.getTimeInMillis() - 1000 * 60 * 60 * 24;

			long two_days = calendar.getTimeInMillis() - (1000 * 60 * 60 * 24)
					* 2;

			long three_days = calendar.getTimeInMillis() - (1000 * 60 * 60 * 24)
					* 3;

			long four_days = calendar.getTimeInMillis() - (1000 * 60 * 60 * 24)
					* 4;

			long five_days = calendar.getTimeInMillis() - (1000 * 60 * 60 * 24)
					* 5;

			long six_days = calendar.getTimeInMillis() - (1000 * 60 * 60 * 24)
					* 6;

			// sort images into one bucket per day, bucket 0 being today
			for (int i = 0; i < al.size(); i++) {
				File file = new File(al.get(i));

				// File.lastModified gives 0 for a file that no longer exists, which is older than
				// every bound, so such a file lands in no bucket, just like files older than six
				// days.
				long ll = file.lastModified();

				// Only a time strictly inside a window between two midnights is placed, and each
				// bean's time is that window's start, later shown as the section date. Example: a
				// file changed yesterday at 15:00 lies between one_day and today and goes to
				// bucket 1.
				if (ll > six_days && ll < five_days) {
					Bean bean = new Bean();
					bean.setPath(al.get(i));
					bean.setFileName(file.getName());
					bean.setTime(six_days);
					imagesList.get(6).add(bean);
				} else if (ll > five_days && ll < four_days) {
					Bean bean = new Bean();
					bean.setPath(al.get(i));
					bean.setFileName(file.getName());
					bean.setTime(five_days);
					imagesList.get(5).add(bean);
				} else if (ll > four_days && ll < three_days) {
					Bean bean = new Bean();
					bean.setPath(al.get(i));
					bean.setFileName(file.getName());
					bean.setTime(four_days);
					imagesList.get(4).add(bean);
				} else if (ll > three_days && ll < two_days) {
					Bean bean = new Bean();
					bean.setPath(al.get(i));
					bean.setFileName(file.getName());
					bean.setTime(three_days);
					imagesList.get(3).add(bean);
				} else if (ll > two_days && ll < one_day) {
					Bean bean = new Bean();
					bean.setPath(al.get(i));
					bean.setFileName(file.getName());
					bean.setTime(two_days);
					imagesList.get(2).add(bean);
				} else if (ll > one_day && ll < today) {
					Bean bean = new Bean();
					bean.setPath(al.get(i));
					bean.setFileName(file.getName());
					bean.setTime(one_day);
					imagesList.get(1).add(bean);
				} else if (ll > today) {
					Bean bean = new Bean();
					bean.setPath(al.get(i));
					bean.setFileName(file.getName());
					bean.setTime(today);
					imagesList.get(0).add(bean);
				}

			}

			// Buckets are walked in index order, so sections are added newest day first; empty
			// buckets get no section.
			for (int j = 0; j < imagesList.size(); j++) {

				final int t = j;
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (imagesList.get(j).size() > 0) {
					// Inflated with no parent; the view is attached only inside the UI-thread
					// Runnable below.
					final View v = inflater.inflate(R.layout.addlayout, null);

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// The fragment may have been detached by the time this Runnable runs,
							// and the section is then not added.
							if (getActivity() == null) {
								return;
							}
							imagesMainLinear.addView(v);
							RelativeLayout blankRel = (RelativeLayout) v
									.findViewById(R.id.blankrel);
							// The spacer above each section is a fortieth of the screen height.
							blankRel.getLayoutParams().height = MainActivity.height / 40;
							TextView textView1 = (TextView) v
									.findViewById(R.id.textView1);
							TextView textView2 = (TextView) v
									.findViewById(R.id.textView2);

							SimpleDateFormat formatter = new SimpleDateFormat(
									"dd/MM/yyyy");
							// Every bean in a bucket carries the same start-of-day time, so the
							// first one dates the whole section.
							String dateString = formatter.format(new Date(
									imagesList.get(t).get(0).getTime()));

							textView1.setText(dateString + "");
							textView2.setText("");

							GridView gridView = (GridView) v
									.findViewById(R.id.gridView1);
							gridView.setVerticalSpacing(MainActivity.width / 15);

							// More than three thumbnails need two rows: two image heights plus one
							// spacing, e.g. 320 * 2 + 72 = 712 px on a 1920 by 1080 screen;
							// otherwise one row of height/6.
							if (imagesList.get(t).size() > 3) {
								gridView.getLayoutParams().height = (MainActivity.height / 6)
										* 2 + (MainActivity.width / 15);
							} else {
								gridView.getLayoutParams().height = MainActivity.height / 6;
							}

							// The overview shows at most six thumbnails; the whole day is listed
							// only after a tap switches to gridView.
							if (imagesList.get(t).size() > 6) {
								Adapter adapter = new Adapter(6, t);
								gridView.setAdapter(adapter);
							} else {
								Adapter adapter = new Adapter(imagesList
										.get(t).size(), t);
								gridView.setAdapter(adapter);
							}

							// Passes the bucket index so the click handler knows which day to
							// expand.
							onclick(t, gridView);

						}
					});

				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// addAll copies the references to the inner lists, so recentList shares the same
			// bucket lists as this fragment.
			if (Utilities.recentList!=null) {
				Utilities.recentList.clear();
				Utilities.recentList.addAll(imagesList);
			}

		}

	}

	/**
	 * Shows the first size beans of bucket pos; size is at most six in the overview and is the
	 * whole bucket in the full grid, so positions never go past the bucket's end.
	 */
	class Adapter extends BaseAdapter {

		int size, pos;
		LayoutInflater inflater;

		public Adapter(int size, int pos) {

			this.size = size;
			this.pos = pos;

			inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return size;
		}

		@Override
		public Object getItem(int position) {
			return imagesList.get(pos).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view1 = inflater.inflate(R.layout.custom_layout, null);

			ImageView imageView = (ImageView) view1
					.findViewById(R.id.imageView1);

			// Overview thumbnails are height/6 by width/3.2, e.g. 320 by 337 px on 1920 by 1080,
			// so three fit in a row with spacing; the full grid uses height/4 by width/3.
			if (gridShown==false) {
				imageView.getLayoutParams().height = MainActivity.height / 6;
				imageView.getLayoutParams().width = (int) (MainActivity.width / 3.2F);
			}else {
				imageView.getLayoutParams().height = MainActivity.height / 4;
				imageView.getLayoutParams().width = MainActivity.width / 3;
			}
			
			imageView.setImageResource(R.drawable.ic_launcher);
			imageLoader.displayImage("file:///" + imagesList.get(pos).get(position)
					.getPath(), imageView, null, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			}, new ImageLoadingProgressListener() {

				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
				}
			});

			return view1;
		}

	}
	
	/**
	 * Installs the tap handler for one overview section; pos is that section's bucket index.
	 */
	private void onclick(int pos,GridView view) {
		
		final int t = pos;
		
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// This branch handles a tap while the full grid is open, and it opens the image
				// from the selected bucket.
				if (gridShown==true) {
					String path = imagesList.get(selected).get(position).getPath();
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
					startActivity(intent);

				}else {
					// switch from the per-day overview to the full grid of this day
					gridShown = true;

					// selected must be set before the new gridView listener reads it.
					selected = t;

					// Nothing in this class sets gridShown back to false except onCreateView.
					scrollView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);

					Adapter adapter = new Adapter(imagesList.get(t).size(),
							t);
					gridView.setAdapter(adapter);

					// The full grid needs its own listener because it is a different GridView from
					// the tapped section; each tap hands the file to any app that views images.
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								final View view, final int position, long id) {

							String path = imagesList.get(selected).get(position).getPath();
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
							startActivity(intent);
						}
					});

				}

			}
		});
		
	}
	
	/**
	 * Loads a native express ad into the top slot and makes it visible; every listener override
	 * only calls super.
	 */
	private void nativebanner(View v){
		
		adView = (NativeExpressAdView) v.findViewById(R.id.nativeadd);
		adView.setVisibility(View.VISIBLE);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		
		adView.setAdListener(new AdListener(){
			  
			  @Override
			public void onAdClosed() {
				  
				super.onAdClosed();
			
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();					
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				super.onAdFailedToLoad(errorCode);
			}
		
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
			
		});
		}
	/**
	 * Same as nativebanner, but for the ad slot below the content.
	 */
	private void nativebannerbelow(View v){
		
		adviewbottom = (NativeExpressAdView) v.findViewById(R.id.nativeaddbelow);
		adviewbottom.setVisibility(View.VISIBLE);
		AdRequest request =
			    new AdRequest.Builder()
			    .build();	
		adviewbottom.loadAd(request);
		
		
		adviewbottom.setAdListener(new AdListener(){
			  
			  @Override
			public void onAdClosed() {
				  
				  super.onAdClosed();
			
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();					
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				super.onAdFailedToLoad(errorCode);
			}
		
			@Override
			public void onAdLeftApplication() {
				
				  super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				
				super.onAdOpened();
			}
			
		});
		}

}
