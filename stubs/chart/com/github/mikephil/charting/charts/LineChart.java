/*
 * Stand-in for MPAndroidChart's LineChart (a renderer, not served): a view that draws each line of
 * its data, scaled to the view, with a dot and the value at every point and the line's label.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart's chart draws its no-data
        // text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float pad = 60;
        float spanX = Math.max(maxX - minX, 1), spanY = Math.max(maxY - minY, 1);
        float width = getWidth() - 2 * pad, height = getHeight() - 2 * pad;
        // Unlike MPAndroidChart, this stub draws no axes, grid, legend or description; each set's
        // label is written above its first point instead.
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pad + (e.getX() - minX) / spanX * width;
                float y = pad + (maxY - e.getY()) / spanY * height;
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                } else {
                    canvas.drawText(set.getLabel(), x, y - 20, paint);
                }
                canvas.drawCircle(x, y, 8, paint);
                canvas.drawText(String.valueOf((int) e.getY()), x, y + 40, paint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
