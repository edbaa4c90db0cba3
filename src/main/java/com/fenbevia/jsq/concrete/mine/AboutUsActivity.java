/*
 * Runs the About screen: the app version, links to the agreement and privacy pages, and an update
 * button. The update button starts disabled. initView fires a CheckUpdateReq, and its result in
 * onParseSuccess decides the button's text, colours and whether it can be tapped. Tapping it while
 * enabled queues an UpdateInfoFragment dialog.
 */
package com.fenbevia.jsq.concrete.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.request.CheckUpdateReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

@InitTitle(getTitle = R.string.mine_tab_hint72)
public class AboutUsActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {

    private TextView updateTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.about_us_activity_layout);
        findViewById(R.id.common_update).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.name).setOnClickListener(this);
        ((TextView)findViewById(R.id.common_version)).setText(String.format(Locale.CHINA, "%1$s", AppUtil.getVersion(this)));
        updateTv = (TextView)findViewById(R.id.common_update);
        // The button stays disabled until the update check answers, so it can't open the update
        // dialog before the app knows whether a newer version exists.
        updateTv.setEnabled(false);
        new CheckUpdateReq(this).startRequest();
        LogUtil.d("uid_", getAppManager().getUid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name:
                // The name row opens the test entry page only in debug builds, and does nothing
                // otherwise.
                if (LogUtil.DEBUG) {
                    startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/test/entry.html")));
                }
                break;
            case R.id.common_update:
                enqueueDialogFragment(new UpdateInfoFragment());
                break;
            case R.id.agreement:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/protocol/protocol.html")));
                break;
            case R.id.privacy:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/privacy/privacy.html")));
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object parsedResult, int reqId, MultiLoader<?> loader) {
        // The request can finish after the user has left the screen, so views of a finishing
        // activity are not touched.
        if (isFinishing()) {
            return;
        }

        if (reqId == CheckUpdateReq.ID) {
            // For CheckUpdateReq the result is a Boolean, where true means the installed version
            // is the latest.
            Boolean latest = (Boolean) parsedResult;
            // When latest is true the button shows the "latest" text in gray on a transparent
            // background and is disabled. When false it shows the update text in white on blue and
            // becomes tappable.
            updateTv.setText(latest ? getAppManager().getString(R.string.text_lasted) : getAppManager().getString(R.string.text_update));
            updateTv.setTextColor(latest ? ContextCompat.getColor(this, R.color.gray_color) : Color.WHITE);
            updateTv.setBackgroundColor(ContextCompat.getColor(this, latest ? R.color.transparent : R.color.blue6));
            updateTv.setEnabled(!latest);
        }
    }
}
