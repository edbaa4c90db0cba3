/*
 * Bottom-anchored popup for choosing between a week and a day view. Picking either reports "week"
 * or "day" to the listener and closes the window, and cancel only closes it.
 */
package com.fenbevia.jsq.concrete.analyze;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.widget.window.BaseWindow;

/**
 * 该类已不使用
 */
@Deprecated
public class ChangeViewWindow extends BaseWindow implements View.OnClickListener {
    public interface OnPickViewListener {
        void onPickView(String tag);
    }

    /**
     * May be null, in which case picks only dismiss the window.
     */
    private OnPickViewListener onPickViewListener;

    public ChangeViewWindow(Context context, OnPickViewListener onPickViewListener) {
        super(context);
        this.onPickViewListener = onPickViewListener;
    }

    @Override
    public void addView(Context context, LinearLayout container) {
        // Bottom gravity puts the inflated content at the bottom of the container.
        container.setGravity(Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.change_view_layout, null);
        contentView.findViewById(R.id.week_id).setOnClickListener(this);
        contentView.findViewById(R.id.common_day).setOnClickListener(this);
        contentView.findViewById(R.id.common_cancel_id).setOnClickListener(this);

        // Full width, with height wrapped to the content.
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.week_id:
                if (onPickViewListener != null) {
                    // These tag strings match the ones AnalyzeTabFragment.createFragment accepts.
                    onPickViewListener.onPickView("week");
                }
                // Dismiss runs after the listener call, whether or not a listener is set.
                dismiss();
                break;
            case R.id.common_day:
                if (onPickViewListener != null) {
                    onPickViewListener.onPickView("day");
                }
                dismiss();
                break;
            case R.id.common_cancel_id:
            // Any other clicked view, including cancel, only dismisses the window.
            default:
                dismiss();
                break;
        }
    }
}
