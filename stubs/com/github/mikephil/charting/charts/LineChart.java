package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for MPAndroidChart's LineChart (no registry here serves the library): draws each data
 * set as a line in its colour, scaled to the entries' x and y range, with the axes' end values and
 * the data sets' labels below.
 */
public class LineChart extends View {

    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setTextSize(11 * density);
        axisPaint.setStrokeWidth(density);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * This stub draws far less than MPAndroidChart's LineChart. The library's chart adds grid
     * lines, labelled steps along each axis, a description, and touch, zoom and highlighting. Here
     * only the axes, the end values of each range, the legend and the lines are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = axisPaint.getTextSize();
        float left = 4 * text, top = text, right = getWidth() - text, bottom = getHeight() - 3 * text;
        if (data == null || right <= left || bottom <= top) {
            canvas.drawText("No chart data available.", left, top + text, axisPaint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        if (axisRight.isEnabled()) {
            canvas.drawLine(right, top, right, bottom, axisPaint);
        }
        float labelX = left;
        for (LineDataSet set : data.getDataSets()) {
            axisPaint.setColor(set.getColor());
            canvas.drawRect(labelX, bottom + 2 * text, labelX + text, bottom + 3 * text, axisPaint);
            axisPaint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), labelX + 1.5f * text, bottom + 3 * text, axisPaint);
            labelX += axisPaint.measureText(set.getLabel()) + 3 * text;
        }
        if (minX > maxX) {
            canvas.drawText("No chart data available.", left + text, top + text, axisPaint);
            return;
        }
        canvas.drawText(String.valueOf(maxY), 0, top + text, axisPaint);
        canvas.drawText(String.valueOf(minY), 0, bottom, axisPaint);
        canvas.drawText(String.valueOf(minX), left, bottom + text, axisPaint);
        String last = String.valueOf(maxX);
        canvas.drawText(last, right - axisPaint.measureText(last), bottom + text, axisPaint);
        float spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = left + (e.getX() - minX) / spanX * (right - left);
                float y = bottom - (e.getY() - minY) / spanY * (bottom - top);
                if (i == 0) {
                    // A dot, so that a line of one point still shows.
                    path.addCircle(x, y, 1, Path.Direction.CW);
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
        }
    }
}
