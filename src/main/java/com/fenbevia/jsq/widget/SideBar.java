/*
 * Draws the 27 index letters in equal vertical slots and turns touches into letter choices. Touch
 * handling sets choose to the touched slot, and onDraw reads it to colour and bold that letter.
 * The listener fires and the optional TextView updates only when the finger enters a different
 * slot. On release or cancel, choose goes back to -1, the TextView is hidden and the bar redraws
 * with no highlight.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按住或滑过某个字母时回调该字母，并在 setTextView 给的 TextView 中显示它
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index into LETTERS of the highlighted slot; -1 means none, so no slot matches in onDraw.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight(), width = getWidth();
        float itemHeight = height / (float) LETTERS.length;
        // Text is 80% of the slot height, capped at 12sp; a 540px bar gives 20px slots and 16px
        // text unless 12sp comes out smaller.
        paint.setTextSize(Math.min(itemHeight * 0.8f, getResources().getDisplayMetrics().scaledDensity * 12));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits a third of the text size below the slot centre, which roughly
            // centres the glyph in its slot.
            float y = itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Maps y to a slot: with a 540px bar, y=100 gives 100/540*27 = 5, the letter E; a finger
        // more than a slot above the top or past the bottom gives an index outside 0..26.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Only a move into another valid slot notifies and redraws, so sliding within one letter
        // does nothing; out-of-range indices are ignored, yet the event is still consumed.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }
}
