/*
 * Finishes the activation flow by marking the current user as VIP and offering two exits to the
 * VIP main screen. On creation the VIP flag is written both to the per-user preference store and
 * to the app manager's user agent. Both buttons, and the back key, replace the whole task with
 * VipMainActivity; the start button also asks it to begin recording.
 */
package com.fenbevia.jsq.concrete.mine.nonvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;

public class ActivateDoneActivity extends BaseToolbarActivity implements View.OnClickListener {


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activate_done_layout);
        findViewById(R.id.common_start).setOnClickListener(this);
        findViewById(R.id.common_done).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the done button so that leaving the screen takes the same path:
        // relaunch VipMainActivity in a cleared task instead of returning to the activation pages.
        findViewById(R.id.common_done).performClick();
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(v.getContext(), VipMainActivity.class);

        // Only the two known buttons reach the launch below; any other view id returns before the
        // intent is started, so nothing happens for it.
        switch (v.getId()) {
            case R.id.common_done:
                break;
            case R.id.common_start:
                intent.putExtra("post_start_record", true);
                break;
            default:
                return;
        }
        // NEW_TASK together with CLEAR_TASK discards every activity beneath, so the earlier
        // activation screens cannot be reached again with back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set in both places, the stored preference for this uid and the in-memory
        // agent, so later reads from either source see VIP.
        new UserInfoCfg(this, getAppManager().getUid()).setVip(true);
        getAppManager().getUserInfoAgent().setVip(true);
    }
}
