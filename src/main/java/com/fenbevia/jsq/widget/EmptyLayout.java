/*
 * A hidden FrameLayout that shows a centered "no data" message. As an OnParseObserver, it appears
 * when a parsed collection is null or empty and hides otherwise.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.request.OnParseObserver;

import java.util.Collection;

/**
 * 数据集合为空时显示的占位布局，开始时隐藏，收到结果后按是否为空显示或隐藏
 */
public class EmptyLayout<E, C extends Collection<E>> extends FrameLayout implements OnParseObserver<C> {

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        TextView textView = new TextView(getContext());
        textView.setText("暂无数据");
        textView.setGravity(Gravity.CENTER);
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setVisibility(GONE);
    }

    @Override
    public void onParseSuccess(C data) {
        // A null or empty collection shows the message; one or more items hide it.
        setVisibility(data == null || data.isEmpty() ? VISIBLE : GONE);
    }
}
