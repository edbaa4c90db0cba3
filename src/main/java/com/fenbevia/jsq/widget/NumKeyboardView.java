/*
 * Shows a numeric keyboard loaded from the num XML layout and turns its key events into calls on
 * an OnKeyPickListener. The inner action listener ignores swipes, text, press and release, and
 * handles only onKey. There, the delete code maps to onKeyBack, the done code is dropped, and any
 * other code is passed on as a one-character string. onDraw repaints the done key with a gray fill
 * and a white label on top of the default rendering.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;

import java.util.List;

public class NumKeyboardView extends KeyboardView {
    private OnKeyPickListener onKeyPickListener;
    private KeyboardView.OnKeyboardActionListener listener = new OnKeyboardActionListener() {
        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        // 调用这个方法并把所选的值传入onKeySelected（）
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (onKeyPickListener == null){
                return;
            }

            // -5 and -4 match Keyboard.KEYCODE_DELETE and Keyboard.KEYCODE_DONE; other codes are
            // treated as character values, e.g. 49 becomes "1".
            if (primaryCode == -5) {
                onKeyPickListener.onKeyBack();
            } else if (primaryCode != -4) {
                onKeyPickListener.onKeySelected(Character.toString((char) primaryCode));
            }

        }
    };

    public NumKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setKeyboard(new Keyboard(context, R.xml.num));
        this.setEnabled(true);
        this.setPreviewEnabled(true);
        this.setOnKeyboardActionListener(listener);
        // This later call wins, so key previews end up off.
        this.setPreviewEnabled(false);


    }

    public void hideKeyboard() {

        int visibility = getVisibility();
        if (visibility == View.VISIBLE) {
            // INVISIBLE keeps the keyboard's space in the layout while hiding it.
            setVisibility(View.INVISIBLE);
        }
    }

    public void showKeyboard() {
        int visibility = getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // Runs after super.onDraw so the gray shape and label cover the default look of the
            // done key.
            if (key.codes[0] == -4) {
                Drawable shape = ContextCompat.getDrawable(getContext(), R.color.gray_color);
                shape.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                shape.draw(canvas);
                Paint p = new Paint();
                p.setTextAlign(Paint.Align.CENTER);
                int textSize = getResources().getDimensionPixelOffset(R.dimen.abc_text_size_body_1_material);
                p.setColor(Color.WHITE);
                p.setTextSize(textSize);
                if (!TextUtils.isEmpty(key.label)) {
                    canvas.drawText(key.label.toString()
                            , key.x + key.width / 2,
                            key.y + key.height / 2 + textSize / 2,
                            p);
                }
            }

        }

    }

    /**
     * Until this is set, onKey returns early and key presses are ignored.
     */
    public void setOnKeyPickListener(OnKeyPickListener onKeyPickListener) {
        this.onKeyPickListener = onKeyPickListener;
    }

    public interface OnKeyPickListener{
        void onKeySelected(String code);
        void onKeyBack();
    }
}
