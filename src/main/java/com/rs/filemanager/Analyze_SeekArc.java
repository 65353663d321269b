package com.rs.filemanager;

import android.content.Context;
import android.graphics.Color;

/**
 * The analyzer's ring: a SeekArc whose arc also takes the colour of its share. It draws no
 * track, so the rings stacked in one place each show their share over the longer ones.
 */
public class Analyze_SeekArc extends SeekArc {

    public Analyze_SeekArc(Context context) {
        super(context);
        trackPaint.setColor(Color.TRANSPARENT);
    }

    public void setProgress(int progress, int color) {
        arcPaint.setColor(color);
        setProgress(progress);
    }
}
