/*
 * Shows a popup with delete and modify entries. Each entry calls its listener if one is set and
 * then closes the popup. The two shorter constructors supply only one listener and leave the other
 * null, so tapping the other entry just closes the window.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenbevia.jsq.R;

public class TitleFoldWindow extends PopupWindow implements View.OnClickListener {
    private OnDeleteListener onDeleteActionListener;
    private OnModifyListener onModifyListener;

    public TitleFoldWindow(Context context, OnDeleteListener onDeleteActionListener) {
        this(context, onDeleteActionListener, null);
    }

    public TitleFoldWindow(Context context, OnModifyListener onModifyListener) {
        this(context, null, onModifyListener);
    }

    /**
     * Both listeners may be null; onClick checks each one before calling it.
     */
    public TitleFoldWindow(Context context, OnDeleteListener onDeleteActionListener, OnModifyListener onModifyListener) {
        super(context);
        this.onDeleteActionListener = onDeleteActionListener;
        this.onModifyListener = onModifyListener;
        View view = LayoutInflater.from(context).inflate(R.layout.title_fold_layout, null);
        setContentView(view);
        view.findViewById(R.id.common_delete).setOnClickListener(this);
        view.findViewById(R.id.common_modify).setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a transparent background, so a tap outside the
        // content closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the delete and modify views are wired. With a null listener, the matching tap only
        // dismisses.
        if (id == R.id.common_delete) {
            if (onDeleteActionListener != null) {
                onDeleteActionListener.onDeleteAction();
            }
            dismiss();
        } else if (id == R.id.common_modify) {
            if (onModifyListener != null) {
                onModifyListener.onModifyAction();
            }
            dismiss();
        }
    }

    public interface OnDeleteListener {
        void onDeleteAction();
    }

    public interface OnModifyListener {
        void onModifyAction();
    }
}
