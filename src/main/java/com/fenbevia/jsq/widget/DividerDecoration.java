/*
 * Draws divider strips between RecyclerView items. getItemOffsets reserves mSize pixels below each
 * child for vertical lists or to its right for horizontal lists, and onDraw then paints the
 * divider drawable into that gap for every attached child. The convenience constructors chain down
 * to the Drawable one, taking the colour and thickness from resources by default, and the
 * orientation is checked on construction.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;

/**
 * RecyclerView分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = RecyclerView.HORIZONTAL;
    public static final int VERTICAL_LIST = RecyclerView.VERTICAL;
    /**
     * One drawable shared by all children, whose bounds are reset before each draw.
     */
    private final Drawable mDivider;
    private final int mSize;
    private int mOrientation;

    public DividerDecoration(Context context, int orientation) {
        this(context, orientation, R.dimen.common_line_dp);
    }

    public DividerDecoration(Context context, int orientation, @DimenRes int thickRes) {
        this(context, orientation, R.color.common_line_color, thickRes);
    }

    public DividerDecoration(Context context, int orientation, @ColorRes int resColor, @DimenRes int thickRes) {
        this(context, orientation, new ColorDrawable(ContextCompat.getColor(context, resColor)), thickRes);
    }

    public DividerDecoration(Context context, int orientation, Drawable d, @DimenRes int thickRes) {
        this.mDivider = d;
        // Thickness is a dimension resource converted to whole pixels. It is used both for the
        // reserved offset and for the drawn strip.
        mSize = context.getResources().getDimensionPixelSize(thickRes);
        setOrientation(orientation);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's right margin and spans the parent's height
            // inside its padding. A child ending at 200 with margin 8 and size 2 gets the strip
            // from 208 to 210.
            int left = child.getRight() + params.rightMargin;
            int right = left + mSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This mirrors drawHorizontal turned sideways: the strip starts below the child's
            // bottom margin and spans the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view can carry a Boolean tag under disable_divider_bool. When it is true no space is
        // reserved for that view, and a missing tag counts as false.
        boolean disable = view.getTag(R.id.disable_divider_bool) == null ? false : (boolean) view.getTag(R.id.disable_divider_bool);
        int size = disable ? 0 : mSize;
        if (mOrientation == VERTICAL_LIST) {
            // Only the bottom or right edge gets space, so the last item also has a gap after it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            // Any value other than the two RecyclerView orientation constants is rejected,
            // including values passed through the constructors.
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }
}
