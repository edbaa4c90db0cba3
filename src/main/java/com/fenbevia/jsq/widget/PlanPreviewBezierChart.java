/*
 * Draws a weight-plan preview with four horizontal guide lines and an S-shaped curve. The curve is
 * two quadratic Béziers that run from the upper-left start point, through the view centre, to the
 * lower-right end point. It also draws a ring at each end, two date labels below the grid, and an
 * icon with a weight label above each end. All geometry is recomputed in onDraw from the measured
 * size, so the shape scales with the view, while setData only swaps the four strings and schedules
 * a redraw. The shared Paint is reconfigured before each group of draws, so the order of the steps
 * decides their style.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.DensityUtil;

public class PlanPreviewBezierChart extends View {
    private Paint mPaint;
    private Path mBezierPath;//贝塞尔曲线
    private Point mStartPoint;//起点
    private Point mControlPoint;//第一个控制点
    private Point mControlPoint2;//第二个控制点
    private Point mMidPoint;//中间点
    private Point mEndPoint;//终点

    private String startDate;
    private String startWeight;

    private String endDate;
    private String endWeight;

    private Matrix matrix;
    private Matrix matrix2;

    /**
     * 图标
     */
    private Bitmap bitmap;

    public PlanPreviewBezierChart(Context context) {
        this(context, null);
    }

    public PlanPreviewBezierChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanPreviewBezierChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mBezierPath = new Path();//创建Path
        mStartPoint = new Point();
        mControlPoint = new Point();
        mControlPoint2 = new Point();
        mMidPoint = new Point();
        mEndPoint = new Point();

        startDate = "";
        startWeight = "";
        endDate = "";
        endWeight = "";

        // The icon is decoded once and drawn at both ends on every frame.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_blue_s);

        // Both matrices are reused on every draw and reset before use.
        matrix = new Matrix();
        matrix2 = new Matrix();
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        // Every coordinate is derived in integer pixels from the centre and from a unit v, which
        // is 7/30 of the half-width. For example, a 600×400 view gives centerX 300, centerY 200, v
        // 70, start (90, 107) and end (510, 293), because 70*4/3 truncates to 93.
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        int v = 7 * centerX / 30;

        mStartPoint.set(centerX - v * 3, centerY - v * 4 / 3);
        mControlPoint.set(centerX - v, mStartPoint.y);
        mMidPoint.set(centerX, centerY);
        mEndPoint.set(centerX + v * 3, centerY + v * 4 / 3);
        mControlPoint2.set(centerX + v, mEndPoint.y);

        // This is the vertical span of the grid (186 in the example), and the guide lines below
        // split it into thirds at 107, 169, 231 and 293.
        float lineDy = mEndPoint.y - mStartPoint.y;

        //绘制背景线
        mPaint.setStrokeWidth(2f);
        mPaint.setColor(getResources().getColor(R.color.gray_color17));

        canvas.drawLine(mStartPoint.x, mStartPoint.y, mEndPoint.x, mStartPoint.y, mPaint);
        canvas.drawLine(mStartPoint.x, mStartPoint.y + lineDy / 3, mEndPoint.x, mStartPoint.y + lineDy / 3, mPaint);
        canvas.drawLine(mStartPoint.x, mStartPoint.y + lineDy * 2 / 3, mEndPoint.x, mStartPoint.y + lineDy * 2 / 3, mPaint);
        canvas.drawLine(mStartPoint.x, mEndPoint.y, mEndPoint.x, mEndPoint.y, mPaint);

        //贝塞尔曲线
        mBezierPath.reset();
        mBezierPath.moveTo(mStartPoint.x, mStartPoint.y);
        // The control point is level with the start, so the first half leaves the start
        // horizontally and bends down into the centre.
        mBezierPath.quadTo(mControlPoint.x, mControlPoint.y, mMidPoint.x, mMidPoint.y);
        //画线
        mPaint.setStrokeWidth(5f);
        mPaint.setColor(getResources().getColor(R.color.blue_73C2DB));
        //绘制线
        canvas.drawPath(mBezierPath, mPaint);

        // The path is not reset, so the next draw strokes the first half again together with the
        // new half. The new half's control point is level with the end, so the curve flattens into
        // it.
        mBezierPath.moveTo(centerX, centerY);
        mBezierPath.quadTo(mControlPoint2.x, mControlPoint2.y, mEndPoint.x, mEndPoint.y);
        //绘制线
        canvas.drawPath(mBezierPath, mPaint);

        //绘制点
        canvas.drawCircle(mStartPoint.x - 15, mStartPoint.y, 15, mPaint);
        canvas.drawCircle(mEndPoint.x + 15, mEndPoint.y, 15, mPaint);

        //绘制日期
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.gray_color));
        mPaint.setTextSize(DensityUtil.sp2px(getContext(), 8f));
        mPaint.setStrokeWidth(1f);
        // Both dates share a baseline 2v below the centre (340 in the example), under the grid.
        // The paint uses the default left alignment, so x is where the text starts.
        canvas.drawText(startDate, mStartPoint.x - 30, centerY + v * 2, mPaint);
        canvas.drawText(endDate, mEndPoint.x, centerY + v * 2, mPaint);

        matrix.reset();
        // The scale is applied before the translation, so the offset stays in view pixels and is
        // not scaled, which places the icon roughly centred above the start ring.
        matrix.postScale(1.05f, 1.05f);
        matrix.postTranslate(mStartPoint.x - 15 - bitmap.getWidth() / 2f - 5, mStartPoint.y - bitmap.getHeight() - 30 + 5);
        canvas.drawBitmap(bitmap, matrix, mPaint);

        matrix2.reset();
        matrix2.postScale(1.05f, 1.05f);
        matrix2.postTranslate(mEndPoint.x + 15 - bitmap.getWidth() / 2f - 5, mEndPoint.y - bitmap.getHeight() - 30 + 5);
        canvas.drawBitmap(bitmap, matrix2, mPaint);

        //绘制体重
        mPaint.setColor(getResources().getColor(R.color.colorWhite));
        mPaint.setTextSize(DensityUtil.sp2px(getContext(), 10f));
        mPaint.setStrokeWidth(2f);
        // The weights are drawn after the icons so the white text lies on top of them.
        canvas.drawText(startWeight, mStartPoint.x - bitmap.getWidth() / 2f - 5, mStartPoint.y - bitmap.getHeight() / 2f - 30 + 10, mPaint);
        canvas.drawText(endWeight, mEndPoint.x - bitmap.getWidth() / 2f + 25, mEndPoint.y - bitmap.getHeight() / 2f - 30 + 10, mPaint);

    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(String startDate, String endDate, String startWeight, String endWeight) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.startWeight = startWeight;
        this.endWeight = endWeight;
        // postInvalidate allows the data to be set from a non-UI thread, and the strings are read
        // only in onDraw.
        postInvalidate();
    }

}
