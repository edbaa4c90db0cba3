/*
 * Confirmation screen shown after a code is accepted. On creation it sets RESULT_OK and sends a
 * local "buyVip" broadcast, and its next button only closes it.
 */
package com.fenbevia.jsq.concrete.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.annotation.InitTitle;

@InitTitle(getTitle = R.string.active_hint0)
public class ActivateDoneActivity extends BaseToolbarActivity implements View.OnClickListener {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activate_done_layout2);
        findViewById(R.id.common_next).setOnClickListener(this);
        // This is set before any click, so leaving by the back button also returns RESULT_OK,
        // which ActivationCodeActivity treats as activated.
        setResult(Activity.RESULT_OK);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("buyVip"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
                finish();
                break;
        }
    }
}
