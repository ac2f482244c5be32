/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a plain line
 * chart with only the members that the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each line of its data over the x labels, scaled to the view, with the description on top. */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /**
     * This redraws at once, whereas the library only recomputes here and needs invalidate() to
     * redraw.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * This only redraws, with no animation, unlike the library, which animates the values in along
     * y over the given time.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description == null ? "" : description, textSize, textSize, paint);
        // Without data only the description is drawn, where the library writes its no-data text
        // instead.
        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            return;
        }
        float max = 0, min = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
                min = Math.min(min, e.getVal());
            }
        }
        float left = textSize, top = textSize * 2, bottom = getHeight() - textSize * 2;
        float step = (getWidth() - 2 * left) / Math.max(1, data.getXVals().size() - 1);
        float range = max - min == 0 ? 1 : max - min;
        for (int i = 0; i < data.getXVals().size(); i++) {
            String label = data.getXVals().get(i);
            if (xAxis.getValueFormatter() != null) {
                label = xAxis.getValueFormatter().getXValue(label, i, viewPortHandler);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label == null ? "" : label, left + i * step, getHeight() - textSize / 2, paint);
        }
        for (LineDataSet set : data.getDataSets()) {
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = left + e.getXIndex() * step;
                float y = bottom - (e.getVal() - min) / range * (bottom - top);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth());
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize(), paint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
