/*
 * Draws a square ring: a full background circle and a progress arc starting at 12 o'clock and
 * running clockwise, where percent 0 to 100 maps to 0 to 360 degrees. Stroke width is half the
 * view width divided by widthRadiusRatio. The arc is painted either in a solid color or with a
 * vertical linear gradient that is built in onSizeChanged. setPercentage is the property target
 * that the layouts animate.
 */
package com.fenbevia.jsq.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;

public class CirclePercentView extends View {
    public static final int WIDTH_RADIUS_RATIO = 8;
    public static final int MAX = 100;
    private Paint mPaint;
    private float progressPercent;

    private int progressColor;
    private int bgColor;
    private int widthRadiusRatio = WIDTH_RADIUS_RATIO;//边框和半径的比值

    //是否是渐变还是直接颜色
    private boolean isGradient;
    private int startColor;
    private int endColor;
    private LinearGradient gradient;

    private RectF rectF;

    public CirclePercentView(Context context) {
        super(context);
        init();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView);
        // Attributes are read by index within the CirclePercentView styleable, so the indexes
        // follow that styleable's attribute order.
        this.bgColor = array.getColor(0, getResources().getColor(R.color.gray_cfcfcf));
        this.progressColor = array.getColor(3, getResources().getColor(R.color.orange_ffc032));
        this.widthRadiusRatio = array.getInt(4, 8);
        this.isGradient = array.getBoolean(2, false);
        this.startColor = array.getColor(5, getResources().getColor(R.color.black_3A3D4E));
        this.endColor = array.getColor(1, getResources().getColor(R.color.black_475B80));
        array.recycle();
        init();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        //设置线条的样式为平滑的圆弧
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // Integer division: width 200 gives center 100 and, with ratio 8, stroke 12.
        int strokeWdith = center / widthRadiusRatio;
        // Clears the gradient left from the previous draw so the background circle uses bgColor.
        mPaint.setShader(null);
        mPaint.setStrokeWidth(strokeWdith);
        mPaint.setColor(bgColor);
        // Radius shrinks by half the stroke so the stroke stays inside the view: 100 - 6 = 94.
        canvas.drawCircle(center, center, center - strokeWdith / 2, mPaint);

        // Allocated once; the bounds follow the current size and ratio on every draw.
        if (rectF == null) {
            rectF = new RectF();
        }
        //画进度需要的矩形范围.注意：如果要画的进度圆弧的线的宽度为10，则矩形的范围要缩小10/2
        rectF.set(strokeWdith / 2, strokeWdith / 2, center * 2 - strokeWdith / 2, center * 2 - strokeWdith / 2);

        if (isGradient) {
            mPaint.setShader(gradient);
        } else {
            mPaint.setColor(progressColor);
        }

        //画进度的圆弧
        canvas.drawArc(rectF, -90, progressPercent * 3.6f, false, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width so the ring is a circle, since onDraw takes the
        // center from the width only.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Gradient runs top to bottom at x = width; it is rebuilt only on size change, so later
        // setStartColor or setEndColor calls show only after the next size change.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

    @Keep
    public void setPercentage(float progressPercent) {
        this.progressPercent = progressPercent;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        // postInvalidate lets this setter be called off the main thread.
        postInvalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setWidthRadiusRatio(int widthRadiusRatio) {
        // No redraw is requested; the new ratio applies on the next draw.
        this.widthRadiusRatio = widthRadiusRatio;
    }

}
