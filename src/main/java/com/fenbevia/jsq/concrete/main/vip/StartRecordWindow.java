/*
 * Shows a full-width popup with a start button that notifies an optional listener and then closes.
 * A tap on its container just closes it.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenbevia.jsq.R;

public class StartRecordWindow extends PopupWindow implements View.OnClickListener {

    public interface OnClickStartListener {
        void onClickStart();
    }

    private OnClickStartListener onClickStartListener;

    /**
     * Without a listener, the start button only dismisses the popup.
     */
    public StartRecordWindow(Context context) {
        this(context, null);
    }

    public StartRecordWindow(Context context, OnClickStartListener onClickStartListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.start_record_layout, null);
        view.findViewById(R.id.common_start).setOnClickListener(this);
        view.findViewById(R.id.container_id).setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // The popup takes no focus and is told of touches outside it; the transparent background
        // adds no color of its own around the content.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        this.onClickStartListener = onClickStartListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_start:
                // The listener runs before the popup is dismissed.
                if (onClickStartListener != null) {
                    onClickStartListener.onClickStart();
                }
                dismiss();
                break;
            case R.id.container_id:
                dismiss();
                break;
        }
    }
}
