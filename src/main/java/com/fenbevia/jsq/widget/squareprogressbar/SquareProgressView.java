/*
 * Strokes part of a rectangle just inside the view edges. The rectangle starts at the midpoint of
 * the top edge and runs clockwise, and the stroked part is progress percent of its length. Setters
 * change the paint or state and ask for a redraw. onDraw rebuilds the path from the current size
 * every time.
 */
package com.fenbevia.jsq.widget.squareprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * 沿控件四边画进度（0 ~ 100）：从上边中点起顺时针走完一圈为 100
 */
public class SquareProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path border = new Path();
    private final Path segment = new Path();
    private double progress;
    private float strokeWidth;
    private boolean clearOnHundred;

    public SquareProgressView(Context context) {
        super(context);
        init();
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The default stroke is 4dp converted to pixels.
        strokeWidth = getResources().getDisplayMetrics().density * 4;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.GREEN);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 线宽（像素）
     */
    public void setWidthInDp(int width) {
        // strokeWidth is kept alongside the paint because onDraw insets the path by half of it.
        strokeWidth = width;
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setRoundedCorners(boolean roundedCorners, int radius) {
        paint.setPathEffect(roundedCorners ? new CornerPathEffect(radius) : null);
        invalidate();
    }

    /**
     * 为真时进度到 100 即清空不画
     */
    public void setClearOnHundred(boolean clearOnHundred) {
        this.clearOnHundred = clearOnHundred;
        invalidate();
    }

    public void setProgress(double progress) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn at zero, nor at full when clearOnHundred is set.
        if (progress <= 0 || (clearOnHundred && progress >= 100)) {
            return;
        }
        // A stroke is centred on its path, so insetting by half the width keeps the whole line
        // inside the view.
        float half = strokeWidth / 2;
        float left = half, top = half, right = getWidth() - half, bottom = getHeight() - half;
        border.reset();
        border.moveTo(getWidth() / 2f, top);
        border.lineTo(right, top);
        border.lineTo(right, bottom);
        border.lineTo(left, bottom);
        border.lineTo(left, top);
        border.close();
        // The closed path's length is the full perimeter, including the last half of the top edge
        // back to the start.
        PathMeasure measure = new PathMeasure(border, false);
        segment.reset();
        // In a 100x100 view with a 4px stroke the inner rectangle is 96x96 with a perimeter of
        // 384; progress 50 copies the first 192px, which ends at the bottom-edge midpoint.
        measure.getSegment(0, (float) (measure.getLength() * progress / 100), segment, true);
        canvas.drawPath(segment, paint);
    }
}
