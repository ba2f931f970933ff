// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (the library is not
// served here). It draws one slice per entry, its angle in proportion to the value, clockwise from
// the rotation angle, in the data set's colours, with the values written in the set's text colour,
// size and typeface, and a legend (a colour square and the x label per entry) unless disabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private float rotationAngle = 270f;
    private boolean drawHole = true;
    private String description;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    // Turning the chart by touch is not stood in for.
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data the stub draws nothing, whereas MPAndroidChart's chart draws its no-data
        // text in that case.
        if (data == null) {
            return;
        }
        PieDataSet set = data.dataSet;
        float density = getResources().getDisplayMetrics().density;
        float legendSize = 9 * density;
        boolean drawLegend = legend.isEnabled() && data.xVals != null;
        float bottom = getHeight() - (drawLegend ? 2 * legendSize : 0);
        float radius = Math.min(getWidth(), bottom) / 2f * 0.9f;
        float cx = getWidth() / 2f, cy = bottom / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = 0;
        for (Entry e : set.entries) {
            total += e.getVal();
        }
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.entries.size(); i++) {
            float sweep = total == 0 ? 0 : 360f * set.entries.get(i).getVal() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + set.sliceSpace / 2, Math.max(0, sweep - set.sliceSpace), true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2, paint);
        }

        paint.setColor(set.valueTextColor);
        paint.setTextSize(set.valueTextSize * density);
        paint.setTypeface(set.valueTypeface);
        paint.setTextAlign(Paint.Align.CENTER);
        DecimalFormat format = new DecimalFormat("###,###,##0.0");
        float textRadius = drawHole ? radius * 0.75f : radius * 0.64f;
        angle = rotationAngle;
        for (Entry e : set.entries) {
            float sweep = total == 0 ? 0 : 360f * e.getVal() / total;
            double middle = Math.toRadians(angle + sweep / 2);
            canvas.drawText(format.format(e.getVal()), cx + textRadius * (float) Math.cos(middle),
                    cy + textRadius * (float) Math.sin(middle) + paint.getTextSize() / 3, paint);
            angle += sweep;
        }

        paint.setTypeface(null);
        paint.setTextSize(legendSize);
        paint.setTextAlign(Paint.Align.LEFT);
        if (drawLegend) {
            float x = legendSize;
            for (int i = 0; i < set.entries.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, getHeight() - 1.5f * legendSize, x + legendSize, getHeight() - legendSize / 2, paint);
                paint.setColor(Color.BLACK);
                String label = data.xVals.get(set.entries.get(i).getXIndex());
                canvas.drawText(label, x + 1.5f * legendSize, getHeight() - legendSize / 2, paint);
                x += 3 * legendSize + paint.measureText(label);
            }
        }
        if (description != null) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - legendSize, getHeight() - legendSize / 2, paint);
        }
    }
}
