/*
 * Draws a ring fitted to the view's size minus its padding: a full circle in trackPaint, then,
 * when max is above zero, an arc in arcPaint from the top, clockwise, covering progress over max
 * of the circle. Both setters store their value and call invalidate, so the change shows on the
 * next draw. The paints are protected so that a subclass can recolour them.
 */
package com.rs.filemanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The ring of a storage card: a full circle track and, over it, an arc of progress/max of it.
 */
public class SeekArc extends View {

    private int max = 100, progress;
    protected Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG), arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public SeekArc(Context context) {
        super(context);
        // The stroke is 6 dp turned into pixels, for example 12 px at density 2, and both paints
        // share it.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(0xFF1E88E5);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting the oval by half the stroke keeps the
        // whole ring inside the view.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // When max is zero or below, no arc is drawn, which also avoids dividing by zero.
        if (max > 0) {
            // Minus 90 degrees is the top of the circle. Progress 25 of max 100 sweeps 360 * 25 /
            // 100 = 90 degrees, ending at the right-hand side. The float multiply keeps fractions.
            canvas.drawArc(oval, -90, 360f * progress / max, false, arcPaint);
        }
    }
}
