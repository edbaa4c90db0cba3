/*
 * Draws a smoothed weight trend by mapping each BigDecimal value onto one PointF slot, keeping at
 * least seven slots, scaled between the smallest and largest value. setList stores the values,
 * adds slots when needed, finds the max and min, and invalidates. onDraw flips the canvas so y
 * grows upward from the bottom edge, joins the slots with cubic Bézier segments, fills the area
 * beneath and marks each slot with a dot. With no data or all values equal it instead fills up to
 * the half height recorded by onLayout and strokes a flat line there.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.DensityUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WeightLineChartV2 extends View {

    /**
     * Pixel positions reused on every draw; starts with seven entries and only grows, so slots
     * beyond the data repeat the last value.
     */
    private List<PointF> points;

    /**
     * Values currently plotted, replaced wholesale by setList; empty until then.
     */
    private List<BigDecimal> list;
    /**
     * fillPath is the closed outline under the curve (or the flat band); cubicPath is the curve
     * alone, stroked on top of it.
     */
    private Path fillPath;
    private Path cubicPath;
    private PaintFlagsDrawFilter filter;
    private Paint paint;
    private PointF mMidPoint;

    /**
     * Extremes of list, recomputed in setList; both stay null while list is empty, which onDraw
     * allows for by checking the size first.
     */
    private BigDecimal mMaxWeight;
    private BigDecimal mMinWeight;

    /**
     * Horizontal inset for the first and last slot; the flat band and the fill also start and end
     * at it.
     */
    private final float padding = DensityUtil.dip2px(getContext(), 5);

    public WeightLineChartV2(Context context) {
        this(context, null);
    }

    public WeightLineChartV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightLineChartV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fallback for empty or constant data: with the canvas already flipped, y 0 is the bottom
     * edge, so this fills from the bottom up to mid height and then strokes a line along that top
     * edge.
     */
    private void drawStraightLine(Canvas canvas){
        fillPath.reset();
        fillPath.moveTo(padding, mMidPoint.y);
        fillPath.lineTo(getMeasuredWidth()  - padding, mMidPoint.y);
        fillPath.lineTo(getMeasuredWidth() - padding, 0);
        fillPath.lineTo(padding, 0);
        fillPath.lineTo(padding, mMidPoint.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.color_1AFAAD00));
        canvas.drawPath(fillPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.color_FAAD00));
        canvas.drawLine(padding, mMidPoint.y, getMeasuredWidth()  - padding, mMidPoint.y, paint);
    }

    private void init(Context context) {
        fillPath = new Path();
        cubicPath = new Path();
        // Set on the canvas in onDraw to turn on antialiasing and bitmap filtering for everything
        // drawn there.
        filter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint = new Paint();
        mMidPoint = new PointF();
        list = new ArrayList<>(0);
        // 设置画笔的画线属性
        paint.setStrokeWidth(DensityUtil.dip2px(context, 2));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 初始化7个位置点
        points = new ArrayList<>(7);
        // Seven slots give six equal gaps across the width even when fewer values are set.
        for (int i = 0; i < 7; i++) {
            points.add(new PointF());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 翻转画布，使画布的Y轴朝上
        canvas.save();
        // After scale(1,-1) and translate(0,-height), a point at y is drawn at height - y, so y 0
        // is the bottom edge and larger values sit higher.
        canvas.scale(1, -1);
        canvas.translate(0, -getMeasuredHeight());
        canvas.setDrawFilter(filter);
        // The size test comes first so the comparison never runs while the extremes are null;
        // equal extremes also come here because dividing by their zero difference would throw
        // ArithmeticException.
        if (list.size() <= 0 || mMaxWeight.compareTo(mMinWeight) == 0) {

            drawStraightLine(canvas);
        }else {
            // 重置路径
            cubicPath.reset();
            // 计算每个点之间的间隔
            float distance = (getMeasuredWidth() - 2 * padding) / (points.size() - 1);
            //计算比例
            BigDecimal difference = mMaxWeight.subtract(mMinWeight);
            // Pixels per weight unit, leaving 8dp of vertical room, rounded half-up to four
            // decimals; e.g. 200px left with max 70 and min 60 gives 20.0000, so 65 maps to 5 × 20
            // = 100px before the 4dp lift below.
            BigDecimal proportion = BigDecimal.valueOf(getMeasuredHeight() - DensityUtil.dip2px(getContext(), 8)).divide(difference,4,BigDecimal.ROUND_HALF_UP);

            int height ;
            float leaveRoom = 0;
            // 为每个点赋值
            for (int i = 0; i < points.size(); i++) {
                PointF pointF = points.get(i);
                // Slots are spread evenly from padding to width - padding; e.g. width 620px,
                // padding 10px and seven slots give 100px steps at x 10, 110, ... 610.
                pointF.x = i * distance + padding;
                // 如果点的个数多余数据的个数，超多的点将数据的最后一个值作为其数值
                if (i > list.size() - 1) {
                    // Slots past the end of the data reuse the last value, which draws a flat
                    // tail.
                    height = list.get(list.size() -1).subtract(mMinWeight).multiply(proportion).intValue();
                }
                else {
                    height = list.get(i).subtract(mMinWeight).multiply(proportion).intValue();
                }
                leaveRoom = DensityUtil.dip2px(getContext(), 4);
                // The 4dp lift puts the minimum 4dp above the bottom and, with the 8dp taken off
                // the scale, the maximum 4dp below the top.
                pointF.y = height + leaveRoom;
                if (i == 0) {
                    cubicPath.moveTo(pointF.x, pointF.y);
                }
                // 计算两个数据之间的三阶贝塞尔曲线
                if (i > 1) {
                    // Each pass with i >= 2 draws the segment from slot i-2 to slot i-1, which
                    // needs slot i as the following neighbour; slot i was assigned just above, so
                    // this order matters.
                    float x0, y0, x1, y1, x2, y2, x3, y3;
                    float controllingRate = 0.2f;
                    // pointB坐标
                    x0 = (i == 2 ? points.get(i - 2) : points.get(i - 3)).x;
                    y0 = (i == 2 ? points.get(i - 2) : points.get(i - 3)).y;
                    // pointC坐标
                    x1 = points.get(i - 2).x;
                    y1 = points.get(i - 2).y;
                    // pointD坐标
                    x2 = points.get(i - 1).x;
                    y2 = points.get(i - 1).y;
                    // pointE坐标
                    x3 = points.get(i).x;
                    y3 = points.get(i).y;
                    // 第一个控制点坐标
                    float controllingX0 = x1 + (x2 - x0) * controllingRate;
                    // Each end's tangent is 0.2 times the vector between its two neighbours, so
                    // the curve passes through every slot without corners.
                    float controllingY0 = y1 + (y2 - y0) * controllingRate;
                    // 第二个控制点坐标
                    float controllingX1 = x2 - (x3 - x1) * controllingRate;
                    float controllingY1 = y2 - (y3 - y1) * controllingRate;
                    // 带入入参计算得出三阶贝塞尔曲线路径
                    cubicPath.cubicTo(controllingX0, controllingY0 * 1f, controllingX1, controllingY1 * 1f, x2, y2 * 1f);

                    // 最后一段曲线连到最后一个点
                    if (i == points.size() - 1) {
                        // On the last slot one more segment is added from slot i-1 to slot i;
                        // x3/y3 stay unchanged, so the end point serves as its own following
                        // neighbour.
                        x0 = x1;
                        y0 = y1;
                        x1 = x2;
                        y1 = y2;
                        x2 = x3;
                        y2 = y3;
                        controllingRate = 0.2f;
                        // 第一个控制点坐标
                        controllingX0 = x1 + (x2 - x0) * controllingRate;
                        controllingY0 = y1 + (y2 - y0) * controllingRate;
                        // 第二个控制点坐标
                        controllingX1 = x2 - (x3 - x1) * controllingRate;
                        controllingY1 = y2 - (y3 - y1) * controllingRate;
                        // 带入入参计算得出三阶贝塞尔曲线路径
                        cubicPath.cubicTo(controllingX0, controllingY0 * 1f, controllingX1, controllingY1 * 1f, x2, y2 * 1f);
                    }
                }
            }
            // 设置填充部分路径信息
            fillPath.set(cubicPath);
            PointF point = points.get(points.size() - 1);
            PointF fitstPoint = points.get(0);

            // Close the fill down to the bottom edge (y 0) under the last slot, across to the
            // first slot, and back up to its point.
            fillPath.lineTo(point.x, 0);
            fillPath.lineTo(fitstPoint.x, 0);
            fillPath.lineTo(fitstPoint.x, fitstPoint.y);

            // 绘制填充部分
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.color_1AFAAD00));
            canvas.drawPath(fillPath, paint);

            // 绘制线部分
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.color_FAAD00));
            canvas.drawPath(cubicPath, paint);

            // 绘制折点
            for (PointF point1 : points) {
                // Paint is still in STROKE style here, so this draws a 2dp ring in the line
                // colour, and the white point with the round 2dp cap fills its centre.
                paint.setColor(getResources().getColor(R.color.color_FAAD00));
                canvas.drawCircle(point1.x, point1.y, DensityUtil.dip2px(getContext(), 2), paint);
                paint.setColor(getResources().getColor(R.color.colorWhite));
                canvas.drawPoint(point1.x, point1.y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // drawStraightLine reads the y half as the height of the flat band; it is refreshed on
        // each layout so it follows size changes.
        mMidPoint.y = getMeasuredHeight() / 2f;
        mMidPoint.x = (float) getMeasuredWidth() / 2;
    }

    /**
     * Points only grow to match the data and never shrink.
     */
    public void setList(List<BigDecimal> list) {
        this.list = list;
        // Reset so the loop below takes the first value as both extremes; with an empty list they
        // stay null.
        this.mMaxWeight = null;
        this.mMinWeight = null;
        // 如果数据比点还多，增加点的个数
        if (list.size() > points.size()) {
            // E.g. ten values against seven slots add three; a later list of five keeps all ten
            // slots, padding with its last value.
            int num = list.size() - points.size();
            for (int i = 0; i < num; i++) {
                points.add(new PointF());
            }
        }

        for (BigDecimal weight : list) {
            if (mMaxWeight == null ||weight.compareTo(mMaxWeight) > 0) {
                mMaxWeight = weight;
            }

            if (mMinWeight == null ||weight.compareTo(mMinWeight) < 0) {
                mMinWeight = weight;
            }

        }
        invalidate();
    }

}
