/*
 * A horizontally centered row holding a small spinner and gray 13 sp text, built in code.
 * setListFooter sets the text and the spinner's visibility together.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevia.jsq.app.AppManager;

/**
 * 列表底部的加载提示：小转圈加一行文字
 */
public class ListLoadingView extends LinearLayout {
    private ProgressBar progressBar;
    private TextView textView;

    public ListLoadingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Top and bottom padding of AppManager.getPadding(10); the same value separates the text
        // from the spinner.
        int padding = AppManager.getInstance().getPadding(10);
        setPadding(0, padding, 0, padding);
        // The spinner is a square with getPadding(20) on each side.
        int size = AppManager.getInstance().getPadding(20);
        progressBar = new ProgressBar(getContext());
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.GRAY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        addView(textView, params);
    }

    /**
     * @param text     提示文字
     * @param loading  是否显示转圈
     */
    public void setListFooter(String text, boolean loading) {
        textView.setText(text);
        // GONE rather than INVISIBLE, so without the spinner the text alone is centered, still
        // offset by its left margin.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
    }
}
