// A stand-in for MPAndroidChart (com.github.mikephil.charting), which can't be had here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Draws the slices of its data set as arcs in their colours, starting at the rotation angle and
 * going clockwise, with the hole, the centre text and, when enabled, value and entry labels.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    /**
     * Only stored here: the drawing code never reads it and this stub has no touch rotation,
     * unlike the library's PieChart, which lets the user spin the pie when this is on.
     */
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Values are then drawn as their share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** In sp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float cx = getWidth() / 2f + dp(extraLeft - extraRight) / 2f;
        float cy = getHeight() / 2f + dp(extraTop - extraBottom) / 2f;
        float radius = Math.min(getWidth() - dp(extraLeft + extraRight), getHeight() - dp(extraTop + extraBottom)) / 2f;
        if (radius <= 0) {
            return;
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        IValueFormatter formatter = mData.getValueFormatter();
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            PieDataSet set = mData.getDataSetByIndex(d);
            float total = 0f;
            for (PieEntry e : set.getValues()) {
                total += Math.abs(e.getValue());
            }
            if (total <= 0f) {
                continue;
            }
            float angle = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = Math.abs(e.getValue()) / total * 360f;
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                // The gap is subtracted straight from the sweep as degrees of arc, while the
                // library takes slice space in dp. A slice no wider than the gap is drawn whole,
                // with no gap.
                float gap = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
                // No slice is ever pushed outward by the selection shift for a highlight here, as
                // the library does for a selected slice.
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);

                double middle = Math.toRadians(angle + sweep / 2f);
                float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
                float lx = cx + (float) (labelRadius * Math.cos(middle));
                float ly = cy + (float) (labelRadius * Math.sin(middle));
                paint.reset();
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.CENTER);
                if (set.isDrawValuesEnabled()) {
                    float value = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                    String text = formatter != null ? formatter.getFormattedValue(value, e, d, viewPortHandler) : String.valueOf(value);
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(sp(set.getValueTextSize()));
                    canvas.drawText(text, lx, ly, paint);
                }
                if (drawEntryLabels && e.getLabel() != null) {
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(sp(10f));
                    canvas.drawText(e.getLabel(), lx, ly + sp(11f), paint);
                }
                angle += sweep;
            }
        }
        if (drawHole) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(centerTextColor);
            paint.setTextSize(sp(centerTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = sp(centerTextSize) * 1.2f;
            float y = cy - lineHeight * (lines.length - 1) / 2f + sp(centerTextSize) / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }
    }
}
