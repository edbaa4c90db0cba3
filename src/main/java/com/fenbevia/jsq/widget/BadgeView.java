/*
 * A rounded red text badge that, given a target view, takes the target's place in its parent and
 * floats over one corner of it. It does this by wrapping the target and the badge in a new
 * FrameLayout. One of five position constants is mapped to FrameLayout gravity, applied when the
 * badge is added and again on each later setBadgePosition. The badge starts hidden and is toggled
 * with show and hide.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 角标：把目标 view 换成一个 FrameLayout，目标与角标都放在其中，角标贴在 position 指定的角上，
 * 开始时隐藏
 */
public class BadgeView extends AppCompatTextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // The 8 dp corner radius is computed from the screen density.
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 8);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    /**
     * Runs from the constructor, while badgePosition still holds its default of top-right.
     */
    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // Removing the target and re-adding the container at the same index with the target's
        // params keeps the target's slot and size in its parent. A target without a ViewGroup
        // parent is still moved into the container, but the container is left unattached.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, params);
        }
        // The target fills the container, which now carries the target's old layout params.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge wraps its text and sits at the corner given by badgePosition.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getGravity(badgePosition)));
    }

    /**
     * Unknown values fall back to top-right.
     */
    private static int getGravity(int position) {
        switch (position) {
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.START;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.START;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.END;
            case POSITION_CENTER:
                return Gravity.CENTER;
            case POSITION_TOP_RIGHT:
            default:
                return Gravity.TOP | Gravity.END;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        ViewGroup.LayoutParams params = getLayoutParams();
        // The new gravity takes effect only once the badge sits in a FrameLayout; before that, the
        // value is only stored.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = getGravity(position);
            setLayoutParams(params);
        }
    }
}
