/*
 * Each instance carries the fields of one list row through plain getters and setters that do no
 * checks, so a field left unset stays null or zero. A screen fills the fields a row needs and its
 * adapter reads them back. The analyzer test builds one with only its path set and adds it to
 * Utilities.external_memoryList as a second volume root.
 */
package com.rs.filemanager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The one item of every list: a file or folder, a storage card, an app or a song.
 */
public class Bean {

    /**
     * Of these fields, the analyzer uses path as the root of a storage volume.
     */
    private String fileName, path, memoryText;
    private long time, song_length;
    /**
     * Being a float, space keeps fractions but holds only about seven significant digits, so a
     * large byte count stored here is rounded.
     */
    private float space;
    private Bitmap bitmap;
    private Drawable drawable;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMemoryText() {
        return memoryText;
    }

    public void setMemoryText(String memoryText) {
        this.memoryText = memoryText;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSong_length(long song_length) {
        this.song_length = song_length;
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
