/*
 * Reuses the activation-done screen but turns its next button into a shortcut to the food camera.
 * It also refreshes VIP data on a background thread. Taps on other views go to the parent's
 * handling.
 */
package com.fenbevia.jsq.concrete.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.concrete.active.ActivateDoneActivity;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicCaptureActivity;
import com.fenbevia.jsq.util.JSQUtil;

import org.threeten.bp.LocalDateTime;

public class ActivateDoneActivity2 extends ActivateDoneActivity{

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView)findViewById(R.id.common_next)).setText(R.string.active_hint25);
        // VipReq is started on its own thread instead of through a request loader, so no callback
        // reaches this activity.
        new Thread(new VipReq()).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.common_next) {
            super.onClick(v);
            return;
        }
        // One timestamp feeds both the capture date and the meal type derived from its hour, so
        // the two can't disagree across midnight.
        LocalDateTime now = LocalDateTime.now();
        startActivity(CheckCamPermissionActivity.newPermissionIntent(this,
                JSQPicCaptureActivity.getCaptureIntent(this, now.toLocalDate(), JSQUtil.getMealType(now.getHour()))));
        // Finishing removes this screen, so back from the camera doesn't return here.
        finish();
    }
}
