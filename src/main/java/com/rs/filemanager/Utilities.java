/*
 * Holds app-wide static lists and values that screens share without passing them around; for
 * example, Tab1 fills recentList with its day buckets after each scan. Every field is public,
 * static and mutable, so all readers see the same objects and the last writer wins.
 */
package com.rs.filemanager;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Utilities {

	public static ArrayList<Bean> audios = new ArrayList<Bean>();
	public static ArrayList<Bean> files = new ArrayList<Bean>();
	public static ArrayList<Bean> videos = new ArrayList<Bean>();
	public static ArrayList<Bean> textFiles = new ArrayList<Bean>();
	public static ArrayList<Bean> apkFiles = new ArrayList<Bean>();
	public static ArrayList<Bean> compressed = new ArrayList<Bean>();
	public static ArrayList<Bean> recent = new ArrayList<Bean>();
	public static ArrayList<Bean> largeFiles = new ArrayList<Bean>();
	public static ArrayList<Bean> pdf = new ArrayList<Bean>();
	/**
	 * One inner list per day bucket, newest day first, in the layout Tab1 builds.
	 */
	public static ArrayList<ArrayList<Bean>> recentList = new ArrayList<ArrayList<Bean>>();

	public static ArrayList<Bean> apps_installed = new ArrayList<Bean>();
	public static ArrayList<Album> mAlbumsList = new ArrayList<Album>();

	public static ArrayList<ArrayList<Details>> mAlbumsImages = new ArrayList<ArrayList<Details>>();
	public static ArrayList<Bean> external_memoryList = new ArrayList<Bean>();
	
	public static ArrayList<String> AlbumsPaths = new ArrayList<String>();

	public static ArrayList<String> Favarates = new ArrayList<String>();
	public static ArrayList<String> whatsappimages = new ArrayList<String>();
	public static ArrayList<String> camera = new ArrayList<String>();
	public static ArrayList<String> facebook = new ArrayList<String>();
	public static ArrayList<String> messenger = new ArrayList<String>();
	public static ArrayList<String> screenshots = new ArrayList<String>();
	public static String searchText, picpath;
	public static int selectType = 0, position = 0, subposition = 0,
			value = 0;
	public static Bitmap backgroundBitmap;

	/**
	 * Plain holder with public fields; as a non-static inner class it can only be created through
	 * a Utilities instance, as in utilities.new Album().
	 */
	public class Album {
		public Long coverID;
		public String name;
		public String id;
		public Bitmap img;

	}

	/**
	 * Same fields as Album plus an int imageId. Also an inner class, so it needs an enclosing
	 * Utilities instance.
	 */
	public class Details {
		public Long coverID;
		public String name;
		public String id;
		public Bitmap img;
		public int imageId;
	}
	
}
