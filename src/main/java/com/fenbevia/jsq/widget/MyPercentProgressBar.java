/*
 * Draws a circular percentage indicator: a background ring, a clockwise arc from twelve o'clock
 * sized by progress/max, and either a centered percent label or a centered bitmap. onLayout fixes
 * the drawing rectangle. onDraw derives percent and sweep from the current values. The draw
 * helpers share one Paint, and each resets its style and color before use. Setters clamp their
 * input, switch between text and image, and call invalidate.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.DensityUtil;

import java.math.BigDecimal;

public class MyPercentProgressBar extends View {


    private Paint paint;
    private RectF rectF;
    private StringBuilder stringBuilder;

    private float progress = 0f;
    private float max = 1f;
    private float textSize = 25f;
    /**
     * Field initializers run after the View constructor, so getContext() is already usable here;
     * this inset sizes both the drawing rectangle and the ring.
     */
    private final float padding = DensityUtil.dip2px(getContext(), 5f);
    private boolean textVisibility = true;
    private boolean imageVisibility = false;

    /**
     * Both colors hold resource ids, not color values; they are resolved with
     * getResources().getColor at draw time, so the setters expect ids too.
     */
    private int progressColor = R.color.color_FAAD00;
    private int progressBackgroundColor = R.color.back_ground_color;


    private Bitmap bitmap;


    public MyPercentProgressBar(Context context) {
        this(context, null);
    }

    public MyPercentProgressBar(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPercentProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        stringBuilder = new StringBuilder();
        rectF = new RectF();
        paint = new Paint();

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rectF.top = rectF.left = padding;
        rectF.right = getMeasuredWidth() - padding;
        rectF.bottom = getMeasuredHeight() - padding;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {

        // Example: progress 0.25 and max 1 give percent 25 and a sweep of 90 degrees.
        float percent = 100 * progress / max;
        float sweepAngle = 360 * progress / max;
        // The ring is drawn first so the arc paints over it, and drawCircular sets the stroke
        // width that drawArc then reuses from the shared Paint.
        drawCircular(canvas);
        if (progress > 0f){
            drawArc(canvas,sweepAngle);
        }

        if (textVisibility){
            drawText(canvas,percent);
        }

        if (imageVisibility){
            drawBitmap(canvas);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void drawArc(Canvas canvas, float sweepAngle) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(progressColor));
        // A start angle of -90 puts the arc's origin at the top; positive sweep runs clockwise, so
        // 90 ends at three o'clock.
        canvas.drawArc(rectF, -90, sweepAngle,false,paint);

    }

    private void drawBitmap(Canvas canvas) {
        if (bitmap != null){
            canvas.drawBitmap(bitmap,rectF.centerX() - bitmap.getWidth() / 2f,rectF.centerY() - bitmap.getHeight() / 2f,paint);
        }
    }

    private void drawText(Canvas canvas, float percent) {
        paint.setColor(getResources().getColor(R.color.colorBlack));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtil.sp2px(getContext(), textSize));
        canvas.drawText(getPercentStr(percent),rectF.centerX(), getBaseLineY(paint),paint);
    }

    private float getBaseLineY(Paint paint){
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Moves down from the center by half the text height minus the descent so the glyphs sit
        // vertically centered; e.g. top -30 and bottom 8 give centerY + 11.
        float baseline = rectF.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        return baseline;
    }


    private void drawCircular(Canvas canvas){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(progressBackgroundColor));
        paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 5f));
        canvas.drawCircle(rectF.centerX(),rectF.centerY(),rectF.centerX() - padding,paint);
    }

    private String getPercentStr(float percent){
        stringBuilder.delete(0,stringBuilder.length());
        // intValue drops the fraction, so 99.7 shows as 99%; the builder is cleared first because
        // it is reused on every draw.
        stringBuilder.append(BigDecimal.valueOf(percent).intValue()).append("%");
        return stringBuilder.toString();
    }

    public void setProgress(float progress) {
        // Keeps progress within 0..max so percent stays between 0 and 100 and the sweep within one
        // turn.
        if (progress > max){
            this.progress = max;
            invalidate();
        }else if (progress < 0f){
            this.progress = 0f;
            invalidate();
        }else {
            this.progress = progress;
            invalidate();
        }
    }

    public void setMax(float max){
        // Max never drops below the current progress, and otherwise not below 1; e.g. with
        // progress 0.8, setMax(0.5) yields 0.8, while with progress 0 it yields 1.
        if (max < progress){
            this.max = progress;
            invalidate();
        }else if (max < 1f){
            this.max = 1f;
            invalidate();
        }else {
            this.max = max;
            invalidate();
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTextVisibility(boolean textVisibility) {
        this.textVisibility = textVisibility;
        if (textVisibility){
            imageVisibility = false;
        }
        invalidate();
    }

    public void setImage(int image){
        bitmap = BitmapFactory.decodeResource(getResources(), image);
        // The image flag is set even if decoding returns null, in which case drawBitmap draws
        // nothing and the text stays visible.
        imageVisibility = true;
        if (bitmap != null){
            textVisibility = false;
        }
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        invalidate();
    }
}
