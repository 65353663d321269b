/*
 * Lets the user pick one device image as the app background, browsing MediaStore images album by
 * album in a single GridView. On create it either reuses the album lists held statically in
 * Utilities or runs LoadFiles, which fills them off the UI thread and then resolves one cover path
 * per album. The grid first shows ImageAdapter with one cell per album. Tapping an album stores
 * its index in Utilities.position and swaps in ImageAdapters22 for that album's images. Tapping an
 * image records selectedPosition and selectedPath, and OK writes that path to shared preferences
 * and starts MainActivity again.
 */
package com.rs.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.Utilities.Album;
import com.rs.filemanager.Utilities.Details;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class Select_background extends Activity {

	/**
	 * Decides whether image cells show their checkbox, VISIBLE when true and GONE when false; it
	 * starts false.
	 */
	boolean check_bool = false;
	RelativeLayout main_layout;

	public ImageLoader imageLoader = null;

	int width;

	public static String ADMOB_ID = "YOUR_ADMOB_ID";

	public ImageAdapter imageAdapter;

	Button cancel, ok, back;

	/**
	 * Scratch field overwritten by each MediaStore path lookup in this class, so its value only
	 * holds right after the lookup that set it.
	 */
	String path, name;

	ProgressDialog progressDialog;

	GridView imagegrid;

	LinearLayout pannel;

	int albumPosition;
	int height, df, firsttime;

	ArrayList<String> checked_path;
	/**
	 * Static flag set true once an album is opened from the album grid.
	 */
	static boolean imageBool = false;

	/**
	 * One flag per image of the open album, rebuilt on each album tap; getView reads it by
	 * position, so its size must equal the adapter count.
	 */
	ArrayList<Boolean> check_List;
	int checkPos;

	String dfd;

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	/**
	 * Index of the tapped image in the open album's grid; -1 means nothing is picked, and OK
	 * refuses to continue while it is -1.
	 */
	int selectedPosition = -1;

	/**
	 * File path of the tapped image, taken from the MediaStore DATA column and saved as the
	 * background when OK is pressed.
	 */
	String selectedPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_background);

		// Uses the same preferences file that is read later for firsttime, so editor writes land
		// there.
		sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		ok = (Button) findViewById(R.id.ok_selectImage);
		cancel = (Button) findViewById(R.id.cancel_selectImage);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedPosition != -1) {
					editor.putBoolean("applydarkToggle", false);
					editor.putString("selectedbackground", selectedPath);
					editor.putBoolean("isselected", true);

					// commit writes synchronously, so the three values are stored before the new
					// MainActivity is launched below.
					editor.commit();

					// Finishing the static MainActivity instance and then starting the activity
					// again brings the main screen back as a new instance, not the old one.
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					Intent intent = new Intent(Select_background.this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Select an image to set background", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen without writing anything, so the stored background stays as it
				// was.
				finish();
			}
		});

		imageLoader = ImageLoader.getInstance();

		imagegrid = (GridView) findViewById(R.id.gridView1);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		width = metrics.widthPixels;
		height = metrics.heightPixels;
		// Two columns while albums are listed; the album tap switches the grid to three columns
		// for images.
		imagegrid.setNumColumns(2);

		// Empty URI, failure and in-progress states all show the same placeholder icon, and loaded
		// images are cached in memory and on disk.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.imageicon)
				.showImageOnFail(R.drawable.imageicon).showImageOnLoading(R.drawable.imageicon).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// 50 * 1024 * 1024 is 52,428,800 bytes for each cache, loaded by five threads;
		// writeDebugLogs makes the loader log its work.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions)
				.memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs()
				.build();
		imageLoader.init(config);

		SharedPreferences pref = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// firsttime is 0 on the first run and 1 afterwards; both branches only log it, and the
		// first run stores 1.
		firsttime = pref.getInt("firsttime", 0);
		if (firsttime == 1) {
			Log.d("firsttime", "" + firsttime);
		} else {
			Log.d("firsttime", "" + firsttime);
			editor.putInt("firsttime", 1);
			editor.commit();
		}

		Log.e("length", Utilities.mAlbumsImages.size() + "," + Utilities.mAlbumsList.size());
		// The album adapter is set at once when both shared lists already hold data. Otherwise
		// LoadFiles fills them and sets it.
		if (Utilities.mAlbumsImages.size() == 0 || Utilities.mAlbumsList.size() == 0) {
			new LoadFiles().execute();
		} else {
			imageAdapter = new ImageAdapter();
			imagegrid.setAdapter(imageAdapter);
		}
	}

	/**
	 * Clears both loader caches and stops the shared ImageLoader singleton when this screen is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
		imageLoader.stop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Scans MediaStore images on a worker thread into the static Utilities lists, then on the UI
	 * thread finds cover paths and shows the album grid. Example: rows (bucket A, id 1), (B, 2),
	 * (A, 3), returned in that order by both queries, give albums [A, B], image lists [[1, 3],
	 * [2]] and AlbumsPaths [path of 1, path of 2].
	 */
	class LoadFiles extends AsyncTask<String, Boolean, Boolean> {

		@Override
		protected void onPreExecute() {
			try {
				// The dialog cannot be cancelled, so it stays until onPostExecute dismisses it; an
				// exception while showing it is ignored.
				progressDialog = new ProgressDialog(Select_background.this);
				progressDialog.setTitle("Files loading...");
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {

			}
			super.onPreExecute();
		}

		@Override
		@SuppressWarnings("deprecation")
		protected Boolean doInBackground(String... params) {
			// Stays null when the scan throws and becomes true otherwise; onPostExecute does not
			// read it.
			Boolean b = null;
			try {
				Uri albums = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				String columns1[] = new String[] { MediaStore.Images.ImageColumns._ID,
						MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media._ID };

				Cursor c = getContentResolver().query(albums, columns1, null, null, null);

				ArrayList<String> id = new ArrayList<String>();
				// Clearing all three lists first makes a rescan replace earlier results instead of
				// appending to them.
				Utilities.mAlbumsList.clear();
				Utilities.mAlbumsImages.clear();
				Utilities.AlbumsPaths.clear();
				if (c != null) {

					// one album per bucket id
					while (c.moveToNext()) {

						// Album is an inner class of Utilities, so each instance needs an
						// enclosing Utilities object.
						Album album = (new Utilities()).new Album();

						int idColumn1 = c.getColumnIndex(Media.BUCKET_ID);

						// id mirrors the bucket ids in mAlbumsList in the same order, so indexOf
						// on it gives the album index.
						album.id = c.getString(idColumn1);

						if (id.contains(album.id)) {
							Album temp = Utilities.mAlbumsList.get(id.indexOf(album.id));
							continue;
						}
						int nameColumn = c.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
						album.name = c.getString(nameColumn);
						int idColumn = c.getColumnIndex(Media._ID);
						// The cover ID is the _ID of the first row seen for this bucket.
						album.coverID = c.getLong(idColumn);
						int otherAlbums = 0;
						// otherAlbums counts earlier albums with another bucket id. It equals the list
						// size only when none has this one, so each folder is its own album even
						// where one name holds another.
						for (int t = 0; t < Utilities.mAlbumsList.size(); t++) {

							if (!Utilities.mAlbumsList.get(t).id.equals(album.id)) {
								otherAlbums++;
							}

						}

						if (otherAlbums == Utilities.mAlbumsList.size()) {

							Utilities.mAlbumsList.add(album);
							id.add(album.id);
						}

					}

					c.close();
				}
				// One empty list per album, so mAlbumsImages.get(i) lines up with
				// mAlbumsList.get(i).
				for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
					Log.e("value", "" + Utilities.mAlbumsList.get(i).name);
					Utilities.mAlbumsImages.add(new ArrayList<Details>());
				}

				Uri uriq = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				String columns[] = new String[] { MediaStore.Images.ImageColumns._ID,
						MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media._ID };
				// Second pass over the same columns; each row becomes a Details added to the list
				// of the album whose bucket id matches.
				Cursor cursorq = getContentResolver().query(uriq, columns, null, null, null);
				if (cursorq != null) {

					while (cursorq.moveToNext()) {
						int cc = 0;
						Details details = (new Utilities()).new Details();
						int nameColumn = cursorq.getColumnIndex(Media.BUCKET_ID);
						details.id = cursorq.getString(nameColumn);
						nameColumn = cursorq.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
						String viewname = cursorq.getString(nameColumn);
						details.name = viewname;

						// Album ids are unique after the first pass, so a row is added to at most
						// one list.
						for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {

							// Images are matched to albums by bucket id, so each joins its own
							// folder's album.
							if (details.id.equals(Utilities.mAlbumsList.get(i).id)) {
								cc += 1;

								int image_column_index = cursorq.getColumnIndex(Media._ID);
								int id1 = cursorq.getInt(image_column_index);
								// imageId and coverID both take the row's _ID; imageId is what
								// later queries use to find the file path.
								details.imageId = id1;
								nameColumn = cursorq.getColumnIndex(Media._ID);
								details.coverID = cursorq.getLong(nameColumn);
								Utilities.mAlbumsImages.get(i).add(details);

							}
						}

					}
					cursorq.close();
				}
				b = true;
			} catch (Exception e) {
				Log.e("LoadFiles", "Media scan failed", e);
				// All three lists are emptied together, so none is left partly filled and out of
				// step with the others, and the next onCreate sees size 0 and scans again.
				Utilities.mAlbumsList.clear();
				Utilities.mAlbumsImages.clear();
				Utilities.AlbumsPaths.clear();
			}

			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// Dismissed before the cover lookups run on the UI thread.
				progressDialog.dismiss();
				for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {

					// After the loop Utilities.position holds the last album index; an album tap
					// sets it again before the image grid reads it.
					Utilities.position = i;
					// Each album came from an image row with the same bucket id, so its list is
					// expected to hold at least one entry. get(0) relies on that.
					Details item = Utilities.mAlbumsImages.get(Utilities.position).get(0);

					String[] columns11 = { MediaStore.Images.Media.DATA };
					// Looks up the file path of the album's first image by its _ID; managedQuery
					// ties the cursor to this Activity's lifecycle.
					Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns11,
							MediaStore.Images.ImageColumns._ID + " = " + item.imageId, null,
							MediaStore.Images.ImageColumns._ID);

					if (imagecursor != null && imagecursor.getCount() > 0) {

						imagecursor.moveToPosition(0);

						int image_column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

						path = imagecursor.getString(image_column_index);

						Utilities.AlbumsPaths.add(path);
						Log.e("fdsfsdfsdfsd   fdfsdfdsfsd", "" + path);
					} else {
						// An empty string keeps AlbumsPaths index-aligned with mAlbumsList when no
						// file row is found.
						Utilities.AlbumsPaths.add("");
					}

				}
				imageAdapter = new ImageAdapter();
				imagegrid.setAdapter(imageAdapter);
			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Holds an album cell's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imageview;
		RelativeLayout mainLayout;
		TextView textview;
		TextView textview1;

	}

	/**
	 * Album grid with one cell per entry of Utilities.mAlbumsList; the cover comes from
	 * AlbumsPaths and the count from mAlbumsImages at the same index.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ImageAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return Utilities.mAlbumsList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// convertView is null only for a newly made row; a recycled row brings back the holder
			// stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.gridview_item, null);
				holder.imageview = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
				holder.textview = (TextView) convertView.findViewById(R.id.textView1);
				holder.textview1 = (TextView) convertView.findViewById(R.id.textView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Album item = Utilities.mAlbumsList.get(position);
			holder.imageview.setId(position);
			int ds = Utilities.mAlbumsImages.get(position).size();
			// The cover is loaded asynchronously from the path resolved in LoadFiles, and every
			// listener method is empty.
			imageLoader.displayImage("file:///" + Utilities.AlbumsPaths.get(position), holder.imageview, null,
					new ImageLoadingListener() {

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
						public void onProgressUpdate(String imageUri, View view, int current, int total) {

						}
					});

			holder.mainLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Utilities.position must be set before ImageAdapters22 is built, since its
					// constructor and getCount read that album's list.
					albumPosition = position;
					Album item = Utilities.mAlbumsList.get(albumPosition);
					String albumName = item.name;
					Utilities.position = albumPosition;
					imageBool = true;
					Utilities.value = 1;
					if (albumName.length() > 10) {
						String shortName = albumName.substring(0, 6);
						shortName += "..";
						shortName += albumName.substring(albumName.length() - 3, albumName.length());
					}

					imagegrid.setNumColumns(3);
					// check_List must exist before the adapter is built, because the
					// ImageAdapters22 constructor appends one false per image to it.
					check_List = new ArrayList<Boolean>();
					checked_path = new ArrayList<String>();
					ImageAdapters22 adapter = new ImageAdapters22();
					imagegrid.setAdapter(adapter);

				}
			});

			holder.textview.setText(item.name);
			// Shows the image count, e.g. "(12)" for an album holding 12 images.
			holder.textview1.setText("(" + ds + ")");

			return convertView;
		}
	}

	class ViewHolder2 {

		RelativeLayout main_layout;
		CheckBox checkBox_selct;
		ImageView imageview;

	}

	/**
	 * Image grid for the album at Utilities.position; each cell finds its file path from
	 * MediaStore by imageId and is highlighted when it is the cell at selectedPosition.
	 */
	public class ImageAdapters22 extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * One holder field reassigned on every getView call; the listeners below capture position,
		 * not holder.
		 */
		ViewHolder2 holder;

		public ImageAdapters22() {
			// Adds one false per image, so check_List.get(position) is valid for every cell
			// getView draws.
			for (int t = 0; t < Utilities.mAlbumsImages.get(Utilities.position).size(); t++) {

				check_List.add(false);

			}

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return Utilities.mAlbumsImages.get(Utilities.position).size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = mInflater.inflate(R.layout.gridview_item2, null);

				holder.main_layout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
				holder.imageview = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.checkBox_selct = (CheckBox) convertView.findViewById(R.id.checkBox_select);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			if (check_bool) {
				holder.checkBox_selct.setVisibility(View.VISIBLE);
			}
			if (!(check_bool)) {
				holder.checkBox_selct.setVisibility(View.GONE);
			}
			// The colour set here from check_List is replaced further down in the same call by the
			// selectedPosition test, which decides the colour the cell shows.
			if (check_List.get(position)) {
				holder.main_layout.setBackgroundColor(Color.WHITE);
			}
			if (!(check_List.get(position))) {
				holder.main_layout.setBackgroundColor(Color.parseColor("#58FAF4"));

			}

			holder.checkBox_selct.setChecked(check_List.get(position));

			holder.imageview.setId(position);

			Details item = Utilities.mAlbumsImages.get(Utilities.position).get(position);
			String[] columns = { MediaStore.Images.Media.DATA };
			// Finds the file path with a selection such as "_id = 42"; this cursor is closed just
			// below, while the managedQuery cursors are left to the Activity.
			Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					MediaStore.Images.ImageColumns._ID + " = " + item.imageId, null, MediaStore.Images.ImageColumns._ID);

			if (imagecursor != null && imagecursor.getCount() > 0) {

				imagecursor.moveToPosition(0);

				int image_column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				path = imagecursor.getString(image_column_index);

				Utilities.picpath = path;
			}

			if (imagecursor != null) {
				imagecursor.close();
			}
			imageLoader.displayImage("file:///" + path, holder.imageview, null, new ImageLoadingListener() {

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
				public void onProgressUpdate(String imageUri, View view, int current, int total) {

				}
			});

			holder.main_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Resolves the tapped image's file path again by imageId, from the album at
					// Utilities.position.
					Details item = Utilities.mAlbumsImages.get(Utilities.position).get(position);
					String[] columns1 = { MediaStore.Images.Media.DATA };
					Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns1,
							MediaStore.Images.ImageColumns._ID + " = " + item.imageId, null,
							MediaStore.Images.ImageColumns._ID);

					if (imagecursor != null && imagecursor.getCount() > 0) {

						imagecursor.moveToPosition(0);
						int image_column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

						path = imagecursor.getString(image_column_index);
						selectedPath = path;

					}

					selectedPosition = position;

					// Redraws the visible cells so the tapped one turns white and the earlier
					// selection goes back to black.
					notifyDataSetChanged();

				}
			});

			// Only the cell at selectedPosition is white and every other cell is black; after
			// tapping the third image, selectedPosition is 2 and only cell 2 is white.
			if (position == selectedPosition) {
				holder.main_layout.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				holder.main_layout.setBackgroundColor(Color.parseColor("#000000"));
			}

			holder.main_layout.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					int ff = position;
					// Records the long-pressed index within the open album.
					Utilities.subposition = ff;
					Details item = Utilities.mAlbumsImages.get(Utilities.position).get(position);
					String[] columns1 = { MediaStore.Images.Media.DATA };
					Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns1,
							MediaStore.Images.ImageColumns._ID + " = " + item.imageId, null,
							MediaStore.Images.ImageColumns._ID);

					if (imagecursor != null && imagecursor.getCount() > 0) {

						imagecursor.moveToPosition(0);
						int image_column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

						path = imagecursor.getString(image_column_index);

						Utilities.picpath = path;

					}
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
					startActivity(intent);
					Utilities.value = 2;
					// Returning false leaves the long press unconsumed, so the View still delivers
					// the ordinary click on release, which also selects this image.
					return false;
				}
			});

			return convertView;
		}

	}

}
