/*
 * Error overlay that stays hidden until its request reports a failure, then shows an icon, a
 * message and a retry control. It is registered as both fail and parse observer and uses
 * loadSuccessOneTime, so once any parse has succeeded, later failures no longer cover the content.
 * A retry re-runs the stored request.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnParseObserver;
import com.fenbevia.jsq.request.Request;

/**
 * @decs: 加载失败布局
 */
public class FailLayout<T> extends FrameLayout implements OnFailSessionObserver, OnParseObserver<T>, View.OnClickListener {
    /**
     * Set on the first successful parse and never reset, so the overlay can appear only before
     * content has loaded.
     */
    private boolean loadSuccessOneTime;
    private Request request;

    public FailLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fail_layout, this);
        setId(R.id.common_fail);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_loading_id:
                // Without setRequest, the retry control does nothing.
                if (request != null)
                    request.startRequest();
                break;
        }
    }

    @Override
    public void onFailSession(String errorMsg, int errorCode) {
        // Skips the update when the overlay is already visible, so a second failure keeps the
        // first message.
        if (!loadSuccessOneTime && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            findViewById(R.id.common_loading_id).setOnClickListener(this);
            TextView textError = findViewById(R.id.common_content_id);
            ((TextView) findViewById(R.id.common_hint)).setText(errorMsg);
            // Code -1 selects the connection-failure icon and text; any other code shows the
            // initialisation-failure variant.
            if (errorCode != -1) {
                textError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_error_icon, 0, 0);
                textError.setText(R.string.fail_init);
            } else {
                textError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fail_connect_icon, 0, 0);
                textError.setText(R.string.fail_connect);
            }
        }
    }

    @Override
    public void onParseSuccess(T object) {
        if (getVisibility() != GONE)
            setVisibility(GONE);
        loadSuccessOneTime = true;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
