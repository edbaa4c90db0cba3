/*
 * A ProgressDialog whose content is replaced in onCreate by a centered spinner alone, with no
 * message. Touches outside it do not dismiss it.
 */
package com.fenbevia.jsq.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenbevia.jsq.app.AppManager;

/**
 * 加载中对话框：只有居中的转圈，点外面不关闭
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only touches outside are blocked; the dialog's cancelable setting is left untouched.
        setCanceledOnTouchOutside(false);
        FrameLayout layout = new FrameLayout(getContext());
        // The spinner is a square with AppManager.getPadding(40) on each side.
        int size = AppManager.getInstance().getPadding(40);
        layout.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(layout);
    }
}
