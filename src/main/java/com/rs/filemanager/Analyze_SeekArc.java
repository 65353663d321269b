package com.rs.filemanager;

import android.content.Context;

/**
 * The analyzer's ring: a SeekArc whose arc also takes the colour of its share.
 */
public class Analyze_SeekArc extends SeekArc {

    public Analyze_SeekArc(Context context) {
        super(context);
    }

    public void setProgress(int progress, int color) {
        arcPaint.setColor(color);
        setProgress(progress);
    }
}
