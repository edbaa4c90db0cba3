/*
 * An image view that adds android's state_checked to its drawable state while checked, so
 * state-list drawables can show a checked look. setChecked refreshes the drawable state only when
 * the value actually changes.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 *
 * 可处于选中状态的ImageView
 *
 */
public class StatesCheckedImageView extends AppCompatImageView {

    /**
     * Starts unchecked, and no XML attribute is read, so the state changes only through
     * setChecked.
     */
    private boolean mChecked = false;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public StatesCheckedImageView(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to append state_checked; without
        // it the merge could overflow the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            ImageView.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setChecked(boolean checked) {
        // Returning early on an equal value skips a needless drawable-state refresh.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        refreshDrawableState();
    }

    public StatesCheckedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatesCheckedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
