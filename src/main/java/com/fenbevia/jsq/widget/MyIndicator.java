/*
 * Page indicator drawn as a row of three rounded line segments, with the current one longer and
 * darker. onLayout stores the view bounds in rectF, and onDraw lays the segments left to right
 * along its vertical centre using one PointF slot per item. setCurrentItem changes the highlight
 * and redraws.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.DensityUtil;

public class MyIndicator extends View {

    private Paint paint;
    private RectF rectF;

    private int currentItem = 0;

    /**
     * One reusable PointF per item, created in init; onDraw writes each segment's end point into
     * it so that the next segment can start after it.
     */
    private SparseArray<PointF> array;
    private int itemCount = 3;


    /**
     * Field initialisers run after the View constructor, so getContext is available for these dp
     * conversions.
     */
    private final float strokeWidth = DensityUtil.dip2px(getContext(), 6);
    private float itemWidth = DensityUtil.dip2px(getContext(), 10);
    private float currentItemWidth = DensityUtil.dip2px(getContext(), 20);
    private float space = DensityUtil.dip2px(getContext(), 10);

    public MyIndicator(Context context) {
        this(context, null);
    }

    public MyIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rectF = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Round caps extend each segment by half the stroke width beyond its end points.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        array = new SparseArray<>(3);

        for (int i = 0; i < itemCount; i++) {
            array.put(i, new PointF());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(int i = 0;i < itemCount;i++){
            PointF pointF = array.get(i);
            pointF.y = rectF.centerY();

            // Worked in dp with current item 1: segment 0 runs from 10 to 20, segment 1 from 30 to
            // 50, and segment 2 from 60 to 70; each one starts space after the previous end.
            float width = (currentItem == i) ? currentItemWidth : itemWidth;

            if (i==0){
                pointF.x = space + width;
            }else {
                pointF.x = array.get(i-1).x + space + width;
            }

            paint.setColor((i == currentItem) ? getResources().getColor(R.color.blue_292C56) : getResources().getColor(R.color.color_33292C56));
            canvas.drawLine((i==0) ? space : array.get(i-1).x + space,rectF.centerY(),pointF.x,rectF.centerY(),paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
    }

    /**
     * No range check: a value outside 0 to 2 leaves every segment in the dim colour.
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }
}
