/*
 * Placeholder that fills its parent with centered text and appears only when a reported data count
 * is zero or negative.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.listener.OnDataCountListener;

public class PageEmptyLayout extends FrameLayout implements OnDataCountListener {

    public PageEmptyLayout(Context context) {
        super(context);
        init();
    }
    private void init(){
        TextView textView = new TextView(getContext());
        textView.setText("暂无数据");
        textView.setGravity(Gravity.CENTER);
        addView(textView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Starts hidden until onCount reports an empty result.
        setVisibility(GONE);
    }
    @Override
    public void onCount(int count) {
        setVisibility(count > 0 ? GONE : VISIBLE);
    }
}
