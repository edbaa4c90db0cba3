/*
 * Draws a weight-plan chart whose whole layout is sized from one icon bitmap. It fills a tinted
 * area under a cubic curve that runs from a start point at the top-left to an end point three
 * quarters of the way down on the right. It also draws five grid lines, round end dots, an icon
 * with the weight at each end, and the dates under the chart. Fixed geometry (padding, chart
 * height, start point, start text boxes) is set once in init, the end-side geometry is set in
 * onLayout from the measured width, and onDraw only reads these values. drawTrapezoid must run
 * before drawLineAndPoint, because building the filled path is what refreshes the curve that the
 * line step strokes.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.DensityUtil;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * @describe 仅记录图表
 */
public class PlanPreviewRegistrationOnlyChart extends View {

    /**
     * startWeight 初始体重
     */
    private float startWeight = 0;

    /**
     * endWeight 预期体重
     */
    private float endWeight = 0;

    /**
     * These defaults keep the first draw valid before setData is called.
     */
    private LocalDate startDate = LocalDate.now();
    private LocalDate endDate = LocalDate.now();

    /**
     * 梯形直线
     */
    private Path path;

    /**
     * 曲线直线
     */
    private Path cubicPath;

    /**
     * 视图边界矩形
     */
    private RectF rectF;

    private RectF rectFStartWeight;
    private RectF rectFStartDate;

    private RectF rectFEndWeight;
    private RectF rectFEndDate;

    /**
     * 起点，背景线由该点引出
     */
    private PointF startPoint;

    /**
     * 终点
     */
    private PointF endPoint;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 图表高度
     */
    private float chartHeight;

    /**
     * 图标
     */
    private Bitmap bitmap;

    private float chartPadding;

    private StringBuilder stringBuilder;


    public PlanPreviewRegistrationOnlyChart(Context context) {
        this(context, null);
    }

    public PlanPreviewRegistrationOnlyChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanPreviewRegistrationOnlyChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        path = new Path();
        cubicPath = new Path();
        rectF = new RectF();

        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        stringBuilder = new StringBuilder();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_orange);
        // For a 40×30 icon this gives padding 20, chart height 90 and start point (20, 30), so the
        // start icon fits exactly above the first grid line.
        chartPadding = bitmap.getWidth() / 2f;
        chartHeight = bitmap.getHeight() * 3f;
        startPoint = new PointF(chartPadding, bitmap.getHeight());

        endPoint = new PointF();
        rectFEndWeight = new RectF();
        rectFEndDate = new RectF();
        // The start weight box covers the start icon, which is drawn at (0, 0). The start date box
        // is a half-icon-high strip under the chart bottom, for example (0, 120)–(40, 135).
        rectFStartWeight = new RectF(0, 0, bitmap.getWidth(), startPoint.y);
        rectFStartDate = new RectF(0, startPoint.y + chartHeight, bitmap.getWidth(), startPoint.y + chartHeight + startPoint.y/2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Order matters here: the fill goes under the lines, and drawTrapezoid refreshes cubicPath
        // before drawLineAndPoint strokes it.
        drawTrapezoid(canvas);
        drawLineAndPoint(canvas);
        drawBitmapAndText(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // The end point is inset half an icon from the right and lies on the fourth grid line,
        // chartHeight*3/4 below the start line. In the example its y is 30 + 67.5 = 97.5.
        endPoint.x = rectF.right - chartPadding;
        endPoint.y = chartHeight / 4f * 3 + bitmap.getHeight();

        // The end weight box is the icon-sized area just above the end point, where the end icon
        // is drawn. The end date box mirrors the start date strip at the right edge.
        rectFEndWeight.set(endPoint.x - chartPadding, endPoint.y - startPoint.y, rectF.right, endPoint.y);
        rectFEndDate.set(endPoint.x - chartPadding, chartHeight + startPoint.y, rectF.right, chartHeight + startPoint.y + startPoint.y / 2f);
    }

    private void drawBitmapAndText(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The end icon's top-left corner matches rectFEndWeight, so the end weight centres on the
        // icon.
        canvas.drawBitmap(bitmap, endPoint.x - chartPadding, endPoint.y - startPoint.y, paint);


        paint.setTextSize(DensityUtil.sp2px(getContext(), 13));
        paint.setColor(getResources().getColor(R.color.colorWhite));
        // init sets the text alignment to CENTER, so x is the box centre, and getBaseLineY centres
        // the text vertically.
        canvas.drawText(getWeightStr(startWeight), rectFStartWeight.centerX(), getBaseLineY(paint, rectFStartWeight), paint);
        canvas.drawText(getWeightStr(endWeight), rectFEndWeight.centerX(), getBaseLineY(paint, rectFEndWeight), paint);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        paint.setColor(getResources().getColor(R.color.gray_color));
        canvas.drawText(getDateStr(startDate), rectFStartDate.centerX(), getBaseLineY(paint, rectFStartDate), paint);
        canvas.drawText(getDateStr(endDate), rectFEndDate.centerX(), getBaseLineY(paint, rectFEndDate), paint);
    }

    /**
     * 画背景线、预期曲线和端点
     */
    private void drawLineAndPoint(Canvas canvas) {

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);

        paint.setColor(getResources().getColor(R.color.gray_color17));
        paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1f));

        // The five lines split chartHeight into quarters, running from the start point's y down to
        // the chart bottom.
        for (int i = 0; i < 5; ++i) {
            canvas.drawLine(startPoint.x, startPoint.y + chartHeight / 4f * i,
                    endPoint.x, startPoint.y + chartHeight / 4f * i, paint);
        }

        paint.setColor(getResources().getColor(R.color.color_FAAD00));

        paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2f));
        canvas.drawPath(getCubicPath(), paint);

        paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 5f));
        // The round cap turns each 5 dip point into a dot.
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoint(startPoint.x, startPoint.y, paint);
        canvas.drawPoint(endPoint.x, endPoint.y, paint);
    }

    private void drawTrapezoid(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.color_1AFAAD00));
        canvas.drawPath(createPath(), paint);
    }

    private Path createPath() {
        path.reset();
        path.moveTo(startPoint.x, startPoint.y);
        // Each control point is one icon width in from its end and at that end's height, so the
        // curve leaves and enters flat.
        path.cubicTo(startPoint.x + bitmap.getWidth(), startPoint.y, endPoint.x - bitmap.getWidth(), endPoint.y, endPoint.x, endPoint.y);
        // The curve is copied before the closing edges are added, so cubicPath holds only the
        // curve.
        setCubicPath(path);
        // These edges close the shape down to the chart bottom and back to the start, which gives
        // the area that drawTrapezoid fills.
        path.lineTo(endPoint.x, startPoint.y + chartHeight);
        path.lineTo(startPoint.x, startPoint.y + chartHeight);
        path.lineTo(startPoint.x, startPoint.y);
        return path;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // When a spec is not EXACTLY, the width falls back to two icons plus padding and the
        // height to the date strip's bottom plus padding. rectFStartDate is already set because
        // init runs in the constructor.
        int width = specModeWidth != MeasureSpec.EXACTLY ? getPaddingLeft() + 2 * bitmap.getWidth() + getPaddingRight() : specSizeWidth;
        int height = specModeHeight != MeasureSpec.EXACTLY ? (int) (getPaddingTop() + rectFStartDate.bottom + getPaddingBottom()) : specSizeHeight;
        setMeasuredDimension(width, height);
    }

    private String getDateStr(LocalDate localDate) {
        // The date is formatted as a two-digit month and day joined by a hyphen.
        return localDate.format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    private String getWeightStr(float weight) {
        // The shared builder is cleared on every call, and the returned String does not change
        // with later calls.
        stringBuilder.delete(0, stringBuilder.length());
        // Locale.CHINA fixes '.' as the decimal separator, and the weight gets one decimal plus
        // "kg", for example 72.34 becomes "72.3kg".
        stringBuilder.append(String.format(Locale.CHINA, "%.1f", weight)).append("kg");
        return stringBuilder.toString();
    }

    private float getBaseLineY(Paint paint, RectF box) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This shifts the baseline so the text's full height is centred in the box. For example,
        // with top -20 and bottom 5 the offset is 12.5 - 5 = 7.5, so a box centred at 15 gets
        // baseline 22.5 and the text spans 2.5 to 27.5.
        float offset = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;
        return box.centerY() + offset;
    }


    private Path getCubicPath() {
        return cubicPath;
    }

    private void setCubicPath(Path cubicPath) {
        // set copies the given path's contents into this field's own Path object.
        this.cubicPath.reset();
        this.cubicPath.set(cubicPath);
    }

    /**
     * invalidate must run on the UI thread, and a null date makes the next draw throw in
     * getDateStr.
     */
    public void setData(LocalDate sDate, LocalDate eDate, float sWeight, float eWeight) {
        startWeight = sWeight;
        endWeight = eWeight;
        startDate = sDate;
        endDate = eDate;
        invalidate();
    }
}
