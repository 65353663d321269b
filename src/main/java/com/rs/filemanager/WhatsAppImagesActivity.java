/*
 * Shows a grid of image files gathered from one of five folder groups held in Utilities, chosen by
 * Utilities.selectType from 1 to 5, or a "not available" message when the chosen group has no
 * folders. onCreate sets up the shared ImageLoader and a background, walks every folder of the
 * chosen group through dir to fill imagesList, and only then attaches the adapter. ImageAdapters22
 * reads imagesList and the screen width measured in onCreate to build square thumbnails, and hands
 * a tapped file to an external viewer. Pressing back clears the loader's caches and stops it, and
 * a native ad is requested when a connection is found at creation.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.io.File;
import java.util.ArrayList;

public class WhatsAppImagesActivity extends Activity{
	ImageAdapters22 adapters22;
	/**
	 * Filled only by dir during onCreate; the adapter reads it by position, so it must not change
	 * once the adapter is set.
	 */
	ArrayList<Bean> imagesList;
	TextView showText;
	RelativeLayout showRelative;
	GridView imagegrid;
	boolean isnet;
	ConnectionFinder finder;
	SharedPreferences preferences;
	/**
	 * Display size in pixels, set in onCreate before any cell is built; only width is read, for
	 * thumbnail size.
	 */
	int width,height;
	RelativeLayout mainLayout;
	LinearLayout topLayout;
	public ImageLoader imageLoader = null;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsappimages);

		finder = new ConnectionFinder(this);
		// The connection is checked once here; the ad is not requested later if a connection
		// appears afterwards.
		isnet = finder.isConnectingToInternet();
		if (isnet){
			nativebannerbelow();	
		}			

		//get width and height
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
		
		topLayout = (LinearLayout)findViewById(R.id.relativeLayout1);
		topLayout.setVisibility(View.GONE);
		imageLoader = ImageLoader.getInstance();
		// Images without a URI and images still loading show the same placeholder, and failures
		// show the error drawable; both caches are on.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.url)
		.showImageOnFail(R.drawable.error_flat)
		.showImageOnLoading(R.drawable.url).cacheInMemory(true)
		.cacheOnDisk(true).build();
		// Both caches get 50 * 1024 * 1024 = 52,428,800 bytes, and five threads decode images in
		// parallel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(defaultOptions)
		.memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
		.threadPoolSize(5).writeDebugLogs().build();
		imageLoader.init(config);
		imagegrid = (GridView)findViewById(R.id.gridView1);
		// A missing "applydarkToggle" key counts as false, so the normal color is used by default.
		preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		// A shared background bitmap takes precedence over both the dark and normal colors.
		if (Utilities.backgroundBitmap != null) {
			ImageView mBackImageView = (ImageView) findViewById(R.id.backImage);
			mBackImageView.setImageBitmap(Utilities.backgroundBitmap);
		} else {
			if(preferences.getBoolean("applydarkToggle", false)){
				mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
			}else{
				mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
			}
		}
		imagesList = new ArrayList<Bean>();		
		showRelative = (RelativeLayout)findViewById(R.id.showtextrel);
		showText = (TextView)findViewById(R.id.notext);
		adapters22 = new ImageAdapters22();
		// A selectType outside 1 to 5 matches no branch, so no adapter is set and the grid and
		// message keep their layout defaults.
		if(Utilities.selectType==1){
			// This counts folders, not files, so a group whose folders hold no files shows an
			// empty grid instead of the message.
			if (Utilities.whatsappimages.size()==0) {
				imagegrid.setVisibility(View.GONE);
				showRelative.setVisibility(View.VISIBLE);
				showText.setText("WhatsApp images not available");
			} else {
				imagegrid.setVisibility(View.VISIBLE);
				showRelative.setVisibility(View.GONE);
				// Because dir prepends, files from later folders end up ahead of files from
				// earlier ones.
				for(int i=0;i<Utilities.whatsappimages.size();i++){
					dir(new File(Utilities.whatsappimages.get(i)));
				}
				imagegrid.setAdapter(adapters22);
			}
		}else if(Utilities.selectType==2){
			if (Utilities.camera.size()==0) {
				imagegrid.setVisibility(View.GONE);
				showRelative.setVisibility(View.VISIBLE);
				showText.setText("Camera images not available");
			} else {
				imagegrid.setVisibility(View.VISIBLE);
				showRelative.setVisibility(View.GONE);
				for(int i=0;i<Utilities.camera.size();i++){
					dir(new File(Utilities.camera.get(i)));
				}
				imagegrid.setAdapter(adapters22);
			}
		}else if(Utilities.selectType==3){
			if (Utilities.messenger.size()==0) {
				imagegrid.setVisibility(View.GONE);
				showRelative.setVisibility(View.VISIBLE);
				showText.setText("Messenger images not available");
			} else {
				imagegrid.setVisibility(View.VISIBLE);
				showRelative.setVisibility(View.GONE);
				for(int i=0;i<Utilities.messenger.size();i++){
					dir(new File(Utilities.messenger.get(i)));
				}
				imagegrid.setAdapter(adapters22);
			}
		}else if(Utilities.selectType==4){
			if (Utilities.facebook.size()==0) {
				imagegrid.setVisibility(View.GONE);
				showRelative.setVisibility(View.VISIBLE);
				showText.setText("Facebook images not available");
			} else {
				imagegrid.setVisibility(View.VISIBLE);
				showRelative.setVisibility(View.GONE);
				for(int i=0;i<Utilities.facebook.size();i++){
					dir(new File(Utilities.facebook.get(i)));
				}
				imagegrid.setAdapter(adapters22);
			}
		}else if(Utilities.selectType==5){
			if (Utilities.screenshots.size()==0) {
				imagegrid.setVisibility(View.GONE);
				showRelative.setVisibility(View.VISIBLE);
				showText.setText("Screenshots are not available");
			} else {
				imagegrid.setVisibility(View.VISIBLE);
				showRelative.setVisibility(View.GONE);
				for(int i=0;i<Utilities.screenshots.size();i++){
					dir(new File(Utilities.screenshots.get(i)));
				}
				imagegrid.setAdapter(adapters22);
			}
		}
	}
	// Recursively collects all files below the given folder, newest added first
	void dir(File dir) {
		// listFiles gives null when the path is not a readable directory, so such a path adds
		// nothing instead of failing.
		File listFile[] = dir.listFiles();
		if (listFile == null) {
			return;
		}
		for (int j = 0; j < listFile.length; j++) {
			if (listFile[j].isDirectory()) {
				dir(listFile[j]);
			} else {
				Bean bean=new Bean();
				bean.setPath(listFile[j].toString());
				bean.setFileName(listFile[j].getName());
				// Inserting at index 0 reverses encounter order: files listed as a, b, c end up as
				// c, b, a, and every file is added regardless of extension.
				imagesList.add(0, bean);
			}
		}
	}

	/**
	 * Keeps a cell's child views in its tag so findViewById runs only when a cell is first
	 * inflated.
	 */
	class ViewHolder2 {
		ImageView imageview;
		TextView filename;
		CheckBox checkBox_selct;
		LinearLayout custome_list;
	}
	public class ImageAdapters22 extends BaseAdapter{
		/**
		 * Created when the adapter is constructed in onCreate, after setContentView.
		 */
		private LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		/**
		 * Shared across calls and overwritten on each getView, so it only refers to the cell
		 * currently being bound.
		 */
		ViewHolder2 holder;
		public int getCount() {
			return imagesList.size();
		}
		public Object getItem(int position) {
			return imagesList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = mInflater.inflate(R.layout.custome_gridview, parent, false);
				holder.imageview = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.checkBox_selct = (CheckBox)convertView.findViewById(R.id.grid_checkbox);
				holder.filename = (TextView)convertView.findViewById(R.id.textView_file);
				holder.custome_list = (LinearLayout)convertView.findViewById(R.id.custome_list);	

				convertView.setTag(holder);

				// Sizing happens only on inflation and recycled cells keep it; with a
				// 1080-pixel-wide screen each thumbnail is 270 by 270.
				ViewGroup.LayoutParams ivParams = holder.imageview.getLayoutParams();
				ivParams.width = width/4;
				ivParams.height = width/4;
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			// Selection is not offered in this grid, so the checkbox is hidden on every bind.
			holder.checkBox_selct.setVisibility(View.GONE);
			final Bean bean=imagesList.get(position);

			// Cells turn transparent under a background image or dark mode; otherwise the layout's
			// own background stays.
			if (Utilities.backgroundBitmap != null) {
				holder.custome_list.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			} else {
				if(preferences.getBoolean("applydarkToggle", false)){
					holder.custome_list.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				}
			}

			// The file scheme makes the loader read from local storage; null options fall back to
			// the defaults set in the configuration, and the listeners take no action.
			imageLoader.displayImage("file:///"+ bean.getPath(),holder.imageview,null, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String uri, View view) {

				}

				@Override
				public void onLoadingFailed(String uri, View view,
						FailReason failReason) {

				}
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {

				}
				@Override
				public void onLoadingCancelled(String uri, View view) {

				}
			},new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String uri, View view, int current, int total) {

				}
			});

			// Set again on every bind so a recycled cell opens the file of its current position,
			// captured through the final bean.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// The file URI and the generic image type let any installed viewer that
					// handles ACTION_VIEW open the image.
					intent.setDataAndType(Uri.fromFile(new File(bean.getPath())), "image/*");
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	@Override
	public void onBackPressed() {
		// Caches are cleared only when leaving by back; the disk cache is cleared too, so
		// thumbnails are decoded again on the next visit.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
		imageLoader.stop();
		super.onBackPressed();
	}
	private void nativebannerbelow() {
		// The ad view is shown before the ad loads, so its space is taken even if loading fails;
		// the listener methods only call super.
		NativeExpressAdView nativeExpressAdViewAdView = (NativeExpressAdView) findViewById(R.id.nativeadd);
		nativeExpressAdViewAdView.setVisibility(View.VISIBLE);
		AdRequest request = new AdRequest.Builder().build();
		nativeExpressAdViewAdView.loadAd(request);
		nativeExpressAdViewAdView.setAdListener(new AdListener() {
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
