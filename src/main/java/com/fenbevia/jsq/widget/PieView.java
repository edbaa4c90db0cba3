/*
 * Draws a pie from a copied list of named, colored values. Each slice's angle is its share of the
 * sum of the non-negative values, starting at twelve o'clock and going clockwise. Each name is
 * centered just outside the middle angle of its slice. The pie leaves a margin of three text
 * heights for labels, and setData replaces the list and redraws.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：各块按 value 占总和的比例从正上方起顺时针排列，块名画在块外侧
 */
public class PieView extends View {

    public static class Data {
        private final String name;
        private final int value;
        private final int color;

        public Data(String name, int value, int color) {
            this.name = name;
            this.value = value;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * Holds a copy, so later changes to the caller's list are not seen until setData is called
     * again.
     */
    private final List<Data> data = new ArrayList<>();
    private final Paint piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieView(Context context) {
        super(context);
        init();
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        piePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Data> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = 0;
        for (Data d : data) {
            // Negative values count as 0 here and in each sweep, so they get no slice but still
            // draw a label.
            total += Math.max(d.getValue(), 0);
        }
        // Nothing is drawn when the list is empty or every value is zero or negative.
        if (total <= 0) {
            return;
        }
        float textHeight = textPaint.getTextSize();
        float labelSpace = textHeight * 3;
        // For a 300 px square view with 11 sp text at scaled density 3 (33 px), the radius is 150
        // - 99 = 51.
        float radius = Math.min(getWidth(), getHeight()) / 2f - labelSpace;
        if (radius <= 0) {
            // If the view is too small for the label margin, the pie fills the view and the labels
            // lie beyond its edge.
            radius = Math.min(getWidth(), getHeight()) / 2f;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees points straight up, because canvas angles start at three o'clock and grow
        // clockwise.
        float start = -90f;
        for (Data d : data) {
            // Values 1, 1 and 2 sweep 90, 90 and 180 degrees.
            float sweep = 360f * Math.max(d.getValue(), 0) / total;
            piePaint.setColor(d.getColor());
            canvas.drawArc(oval, start, sweep, true, piePaint);
            double middle = Math.toRadians(start + sweep / 2);
            // The label center sits 1.5 text heights outside the rim.
            float labelRadius = radius + textHeight * 1.5f;
            float x = cx + (float) (labelRadius * Math.cos(middle));
            // Adding a third of the text height lowers the baseline so the text sits roughly
            // centered vertically on the label point.
            float y = cy + (float) (labelRadius * Math.sin(middle)) + textHeight / 3;
            canvas.drawText(d.getName(), x, y, textPaint);
            start += sweep;
        }
    }
}
