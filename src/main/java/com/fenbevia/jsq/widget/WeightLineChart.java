/*
 * Draws a smoothed weight trend through seven evenly spaced points. setList stores the values,
 * finds their minimum and maximum, and requests a redraw. onDraw flips the canvas so y grows
 * upward, scales each value between min and max into the view height, and joins the points with
 * cubic Bézier curves. An empty list, or one whose values are all equal, draws a flat line across
 * the vertical middle instead. Only the first seven values are used, and a shorter list repeats
 * its last value for the remaining points.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.DensityUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WeightLineChart extends  View{
    private PaintFlagsDrawFilter filter; //抗锯齿
    private Paint paint;

    /**
     * Seven Point objects are reused on every draw, and their count, not the list size, fixes the
     * horizontal slots.
     */
    private List<Point> points; //每个点坐标
    private List<BigDecimal> list; //数据源

    private Path cubicPath;

    //画布的中间点
    private Point mMidPoint;

    //最大权重和最小权重
    private BigDecimal mMaxWeight;
    private BigDecimal mMinWeight;
    /**
     * TOP_PADDING is added to every y, and BOTTOM_PADDING is taken from the height when computing
     * yStep, so the minimum draws at y 5 and the maximum at height - 5.
     */
    private final int TOP_PADDING = 5;
    private final int BOTTOM_PADDING = TOP_PADDING * 2;

    public WeightLineChart(Context context) {
        this(context, null);
    }



    private void init(Context context) {
        cubicPath = new Path();
        filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        mMidPoint = new Point();
        // An empty list lets onDraw run before setList; it takes the flat-line branch and never
        // reads the still-null min and max.
        list = new ArrayList<>(0);
        int color = getResources().getColor(R.color.blue_83BBE8);
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 2.0F));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);

        points = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            Point point = new Point();
            points.add(point);
        }
    }

    public WeightLineChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMidPoint.x = getMeasuredWidth() / 2;
        mMidPoint.y = getMeasuredHeight() / 2;

        canvas.save();
        // Flipping y puts 0 at the bottom so larger weights draw higher; restore at the end undoes
        // the flip.
        canvas.scale(1, -1);
        canvas.translate(0, -getMeasuredHeight());
        canvas.setDrawFilter(filter);
        if (list.size() > 0) {
            // Equal extremes would make difference zero and the divide below throw, so a flat line
            // is drawn instead.
            if (mMaxWeight.compareTo(mMinWeight) == 0) {
                //所有的点均连接成一条平行线
                canvas.drawLine(0, mMidPoint.y, getMeasuredWidth(), mMidPoint.y, paint);
            } else {
                cubicPath.reset();
                // Integer division: a width of 300 gives xStep 50 and a last point at x 300, while
                // 301 also gives 50, leaving 1 px unused.
                int xStep = getMeasuredWidth() / (points.size() - 1);
                BigDecimal difference = mMaxWeight.subtract(mMinWeight);
                // Pixels per weight unit, rounded to 4 places; for example, height 110 with min 60
                // and max 70 gives 100 / 10 = 10, so 65 maps to 5 × 10 + 5 = 55, with intValue
                // truncating.
                BigDecimal yStep = BigDecimal.valueOf(getMeasuredHeight() - BOTTOM_PADDING).divide(difference, 4, BigDecimal.ROUND_HALF_UP);
                for (int i = 0; i < points.size(); i++) {
                    Point point = points.get(i);
                    point.x = xStep * i;
                    int y;
                    // Indexes past the end of the list reuse the last value, so a short list ends
                    // in a flat segment.
                    if (i > list.size() - 1) {
                        y = list.get(list.size() - 1).subtract(mMinWeight).multiply(yStep).intValue();
                    } else {
                        y = list.get(i).subtract(mMinWeight).multiply(yStep).intValue();
                    }
                    point.y = y + TOP_PADDING;

                    if (i == 0) {
                        cubicPath.moveTo(point.x, point.y);
                    }

                    // From i = 2 onward, each step ends a curve at the previous point. The control
                    // points are offset by 0.2 of the chord between that point's neighbours.
                    if (i > 1) {
                        // For i = 2 and i = 3 the clamp makes point1 index 0, so the first curve's
                        // leading tangent uses the chord from index 0.
                        Point point1 = points.get(Math.max(i - 3, 0));
                        Point point2 = points.get(i - 2);
                        Point point3 = points.get(i - 1);
                        Point point4 = points.get(i);

                        cubicPath.cubicTo(
                                point2.x + 0.2f * (point3.x - point1.x), 1f * (point2.y + 0.2f * (point3.y - point1.y)),
                                point3.x - 0.2f * (point4.x - point2.x), 1f * (point3.y - 0.2f * (point4.y - point2.y)),
                                point3.x, 1f * point3.y);

                        // The loop only ever closes a curve at the previous point, so the last
                        // point needs this extra curve; with no point after it, its end tangent
                        // uses the chord from point3 to point4.
                        if (i == points.size() - 1) {
                            cubicPath.cubicTo(
                                    point3.x + 0.2f * (point4.x - point2.x), 1f * (point3.y + 0.2f * (point4.y - point2.y)),
                                    point4.x - 0.2f * (point4.x - point3.x), 1f * (point4.y - 0.2f * (point4.y - point3.y)),
                                    point4.x, 1f * point4.y
                            );
                        }
                    }
                }
                canvas.drawPath(cubicPath, paint);
            }
        } else {
            //所有的点均连接成一条平行线
            canvas.drawLine(0, mMidPoint.y, getMeasuredWidth(), mMidPoint.y, paint);
        }
        canvas.restore();
    }

    /**
     * Stores the caller's list itself, so later changes to that list show on the next draw; a null
     * list throws in the loop below.
     */
    public void setList(List<BigDecimal> list) {
        this.list = list;
        // Resetting both to null makes an empty list leave them null, which onDraw avoids by
        // checking the list size first.
        this.mMaxWeight = null;
        this.mMinWeight = null;
        for (BigDecimal weight : list) {
            // compareTo ignores scale, so 70.0 and 70.00 count as equal, and on ties the first
            // value found is kept.
            if (mMaxWeight == null || weight.compareTo(mMaxWeight) > 0) {
                this.mMaxWeight = weight;
            }
            if (mMinWeight == null || weight.compareTo(mMinWeight) < 0) {
                this.mMinWeight = weight;
            }
        }
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }
}
