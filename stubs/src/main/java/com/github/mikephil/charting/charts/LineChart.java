// A stand-in for MPAndroidChart (com.github.mikephil.charting), which can't be had here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * Draws each data set as a line over an x window, with its points, the area below, value labels,
 * x labels and the left axis's limit lines. When the data is wider than the visible x range, the
 * window starts at the x last moved to.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * This axis gets a range in notifyDataSetChanged but is never drawn, whereas the library draws
     * the right axis when it is enabled, as it is by default.
     */
    private final YAxis axisRight = new YAxis();
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX = -Float.MAX_VALUE;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Moves the window so that it starts at x, as far as the data reaches. */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (!hasData()) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
    }

    @Override
    protected void drawData(Canvas canvas) {
        notifyDataSetChanged();
        float dataXMin = xAxis.getAxisMinimum();
        float dataXMax = xAxis.getAxisMaximum();
        float range = Math.min(dataXMax - dataXMin, visibleXRangeMaximum);
        float startX = Math.max(dataXMin, Math.min(viewX, dataXMax - range));
        float endX = startX + range;
        float yMin = axisLeft.getAxisMinimum();
        float yMax = axisLeft.getAxisMaximum();

        float left = dp(extraLeft + 10f);
        float right = getWidth() - dp(extraRight + 10f);
        float top = dp(extraTop + 15f);
        float bottom = getHeight() - dp(extraBottom + 10f) - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? sp(xAxis.getTextSize()) + dp(5f) : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        Frame f = new Frame(left, top, right, bottom, startX, endX, yMin, yMax);

        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, f, mData.getDataSetByIndex(i), i);
        }
        canvas.restore();

        if (axisLeft.isEnabled()) {
            drawLimitLines(canvas, f, axisLeft.getLimitLines());
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.reset();
                paint.setColor(0xFF888888);
                canvas.drawLine(left, top, left, bottom, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                drawYLabels(canvas, f);
            }
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, f);
        }
    }

    private void drawDataSet(Canvas canvas, Frame f, LineDataSet set, int index) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < values.size(); i++) {
            float x = f.x(values.get(i).getX());
            float y = f.y(values.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float px = f.x(values.get(i - 1).getX());
                float py = f.y(values.get(i - 1).getY());
                float mid = (px + x) / 2f;
                line.cubicTo(mid, py, mid, y, x, y);
            } else {
                line.lineTo(x, y);
            }
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            // The fill always closes along the bottom edge of the drawing area, unlike the
            // library, where a fill formatter picks the level (zero when a set spans both signs).
            fill.lineTo(f.x(values.get(values.size() - 1).getX()), f.bottom);
            fill.lineTo(f.x(values.get(0).getX()), f.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) f.left, (int) f.top, (int) f.right, (int) f.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
        }

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);

        IValueFormatter formatter = mData.getValueFormatter();
        for (Entry e : values) {
            float x = f.x(e.getX());
            float y = f.y(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
            }
            // Every entry gets a label here, whereas the library skips value labels once the
            // number of visible entries exceeds the chart's maximum visible value count.
            if (set.isDrawValuesEnabled()) {
                String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, index, viewPortHandler) : String.valueOf(e.getY());
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(sp(set.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, x, y - dp(5f), paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, Frame f, List<LimitLine> limitLines) {
        for (LimitLine limitLine : limitLines) {
            if (!limitLine.isEnabled()) {
                continue;
            }
            float y = f.y(limitLine.getLimit());
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(limitLine.getLineColor());
            paint.setStrokeWidth(dp(limitLine.getLineWidth()) / 2f);
            paint.setPathEffect(limitLine.getDashPathEffect());
            Path path = new Path();
            path.moveTo(f.left, y);
            path.lineTo(f.right, y);
            canvas.drawPath(path, paint);
            String label = limitLine.getLabel();
            if (label != null && !label.isEmpty()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(limitLine.getTextColor());
                paint.setTextSize(sp(limitLine.getTextSize()));
                // Only LEFT_TOP goes above the line; every other position is drawn below it at the
                // left. The library places RIGHT_TOP and RIGHT_BOTTOM labels at the right edge.
                boolean above = limitLine.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
                canvas.drawText(label, f.left + dp(4f), above ? y - dp(4f) : y + sp(limitLine.getTextSize()) + dp(2f), paint);
            }
        }
    }

    /**
     * Only the top and bottom values are labelled, inside the plot. The library draws its
     * configured label count outside the plot.
     */
    private void drawYLabels(Canvas canvas, Frame f) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(axisLeft.getTextColor());
        paint.setTextSize(sp(axisLeft.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(axisLeft.getFormattedLabel(f.yMax), f.left + dp(2f), f.top + sp(axisLeft.getTextSize()), paint);
        canvas.drawText(axisLeft.getFormattedLabel(f.yMin), f.left + dp(2f), f.bottom - dp(2f), paint);
    }

    /**
     * The axis and its labels always sit at the bottom here, whereas the library's x axis defaults
     * to the top.
     */
    private void drawXAxis(Canvas canvas, Frame f) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(0xFF888888);
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(f.left, f.bottom, f.right, f.bottom, paint);
        }
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        for (float v = (float) Math.ceil(f.xMin / step) * step; v <= f.xMax; v += step) {
            float x = f.x(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.reset();
                paint.setColor(0xFFDDDDDD);
                canvas.drawLine(x, f.top, x, f.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(sp(xAxis.getTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(xAxis.getFormattedLabel(v), x, f.bottom + dp(5f) + sp(xAxis.getTextSize()), paint);
            }
        }
    }

    /** Maps chart values into the drawing area. */
    private static class Frame {
        final float left, top, right, bottom, xMin, xMax, yMin, yMax;

        Frame(float left, float top, float right, float bottom, float xMin, float xMax, float yMin, float yMax) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.xMin = xMin;
            this.xMax = xMax;
            this.yMin = yMin;
            this.yMax = yMax;
        }

        float x(float value) {
            return xMax == xMin ? left : left + (value - xMin) / (xMax - xMin) * (right - left);
        }

        float y(float value) {
            return yMax == yMin ? bottom : bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
        }
    }
}
