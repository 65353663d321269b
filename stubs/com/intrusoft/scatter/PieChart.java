/*
 * Replacement for the scatter library's PieChart (not served by any registry), written from its
 * one caller, AnalyzerActivity: each entry is a cumulative angle in degrees, widest first, so
 * each is drawn from 0 to its value over the ones before it, and every category keeps the
 * slice between its value and the next one's.
 */
package com.intrusoft.scatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {

    private static final int[] COLORS = {0xFF9E9E9E, 0xFF8E24AA, 0xFF43A047, 0xFFE53935, 0xFFFB8C00, 0xFF1E88E5};

    private List<ChartData> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChartData(List<ChartData> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        for (int i = 0; i < data.size(); i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, -90, data.get(i).value, true, paint);
        }
    }
}
