/*
 * Full-size white overlay with a centred spinner that reacts to a request's load and parse events.
 * It appears at load start only until the first successful parse, so later reloads leave loaded
 * content visible. It hides when loading finishes, whether or not a parse succeeded, and when a
 * parse succeeds.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.OnParseObserver;

public class LoadingLayout<T> extends FrameLayout implements BaseHttpRequest.LoadObserver, OnParseObserver<T> {
    private boolean loadOnceTime;

    public LoadingLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        setId(R.id.common_loading);
        // The spinner's edge length comes from AppManager.getPadding(30) and is used for both
        // width and height.
        int size = AppManager.getInstance().getPadding(30);
        LayoutParams layoutParams = new LayoutParams(size, size, Gravity.CENTER);
        ProgressBar pb = new ProgressBar(getContext());
        addView(pb, layoutParams);
        // Starts hidden; onPreLoadObserver shows it.
        setVisibility(GONE);
    }

    @Override
    public void onLoadFinishObserver() {
        if (getVisibility() != GONE)
            setVisibility(GONE);
    }

    @Override
    public void onParseSuccess(T object) {
        loadOnceTime = true;
        if (getVisibility() != GONE)
            setVisibility(GONE);
    }

    @Override
    public void onPreLoadObserver() {
        if (!loadOnceTime && getVisibility() != VISIBLE)
            setVisibility(VISIBLE);
    }
}
