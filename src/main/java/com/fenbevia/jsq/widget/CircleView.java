/*
 * Draws a translucent grey layer over the whole view with a circular hole in the middle, outlined
 * by a white dashed line.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleView extends View {

    private Paint squarePaint;
    private Paint circlePaint;
    private float x, y;

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        squarePaint = new Paint();
        squarePaint.setStyle(Paint.Style.FILL);
        squarePaint.setARGB(127, 85, 85, 85);
        squarePaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(Color.WHITE);
        DashPathEffect effect = new DashPathEffect(new float[]{10, 6}, 0);
        circlePaint.setPathEffect(effect);
        circlePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x is the shorter side and y the longer. A 300 by 200 view with padding 10 and 10 gets a
        // hole of radius 90 centred at 150, 100.
        x = Math.min(getWidth(), getHeight());
        y = Math.max(getWidth(), getHeight());
        // 画全部
        int left = getPaddingLeft() + getPaddingRight();
        Path path = new Path();
        path.addCircle(getWidth() / 2, getHeight() / 2, (x - left) / 2, Path.Direction.CW);
        // DIFFERENCE removes the circle from the clip, so the grey square of side y, large enough
        // for both dimensions, fills only the area outside it.
        canvas.clipPath(path, Region.Op.DIFFERENCE);// 截取路径之外的区域
        canvas.drawRect(0, 0, y, y, squarePaint);
        canvas.drawPath(path, circlePaint);// 边框与颜色背景重叠，所以最后画

    }
}
