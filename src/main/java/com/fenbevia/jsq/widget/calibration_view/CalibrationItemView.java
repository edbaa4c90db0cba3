/*
 * Draws one block of the horizontal ruler: a fixed-size grey cell five units wide, with one long
 * tick at the first unit, short ticks at units two to five, and an optional value label under the
 * long tick. Sizes are converted from dp and sp once in init, and the measured size ignores the
 * parent's constraints.
 */
package com.fenbevia.jsq.widget.calibration_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.util.DensityUtil;

public class CalibrationItemView extends View {

    private Paint mPaint;

    /**
     * One ruler unit in px; the recycler uses the same 20dp as its scroll unit.
     */
    private int calibration;  // 刻度间距
    private int calLen;    // 刻度长度
    private int textSize; //文字大小

    private String text = "test";

    public static final int TEXT_SIZE = 16;
    public static final int CAL_LEN = 16;

    public static final int CALIBRATION_COUNT = 5;
    public static final int CALIBRATION_DP = 20;
    public static final int VIEW_CAL_HEIGHT = 5;
    public static final int BEGIN_COLOR = 0xFFFFD84E;
    public static final int END_COLOR = 0xFFFFC84E;
    LinearGradient gradient;

    public CalibrationItemView(Context context) {
        super(context);
        init(context);
    }

    public CalibrationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        calibration = DensityUtil.dip2px(context, CALIBRATION_DP);
        calLen = DensityUtil.dip2px(context, CAL_LEN);
        textSize = DensityUtil.sp2px(context, TEXT_SIZE);
        gradient = new LinearGradient(0, 0, 0, calLen * VIEW_CAL_HEIGHT, ContextCompat.getColor(getContext(), R.color.black_3A3D4E), ContextCompat.getColor(getContext(), R.color.black_475B80), Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景矩形
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_color14));
        // The cell is 5 × 20dp wide and 5 × 16dp tall, matching onMeasure.
        canvas.drawRect(0, 0, calibration * CALIBRATION_COUNT, calLen * VIEW_CAL_HEIGHT, mPaint);
        mPaint.setShader(null);
        // 最长的竖线
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_color15));
        mPaint.setStrokeWidth(4);
        // The long tick sits one unit in from the left edge and is twice the short length; the
        // scroll listener's minus-one-unit offset lines values up with it.
        canvas.drawLine(calibration, 0, calibration, calLen * 2, mPaint);
        // 最短的竖线
        mPaint.setStrokeWidth(2);
        for (int i = 2; i <= CALIBRATION_COUNT; i++) {
            canvas.drawLine(calibration * i, 0, calibration * i, calLen, mPaint);
        }
        //最下面的数字
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_color16));
        if (!TextUtils.isEmpty(text)) {
            mPaint.setStrokeWidth(1);
            // Shifts the label left of the long tick by 11.2px per character, clamped at 0; e.g. a
            // 60px unit and "105" give 60 - 33.6 = 26.
            int x = Math.max((int) (calibration * 1d - text.length() * 11.2), 0);
            mPaint.setTextSize(textSize);
            // Baseline sits one short-tick length above the bottom edge, at 4 × calLen.
            canvas.drawText(text, x, VIEW_CAL_HEIGHT * calLen - calLen, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size is fixed whatever specs the parent passes.
        setMeasuredDimension(calibration * CALIBRATION_COUNT, calLen * VIEW_CAL_HEIGHT);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

}
