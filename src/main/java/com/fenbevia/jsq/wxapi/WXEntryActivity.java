/*
 * Handles WeChat SDK callbacks, taking over two cases and passing the rest to the Umeng base
 * activity. An auth response whose state is custom_auth_state has its code sent in a local
 * broadcast named custom_wx_code, and then the activity closes. A mini-program launch result
 * closes the activity directly. A SendAuthReq request shows a progress dialog, which the matching
 * auth response dismisses.
 */
package com.fenbevia.jsq.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.entrance.login.wx.SendAuthReq;
import com.fenbevia.jsq.widget.CustomDialog;

public class WXEntryActivity extends WXCallbackActivity {

    private ProgressDialog progressDialog;

    private void dismissLoadingDialog() {
        if (progressDialog != null) progressDialog.dismiss();
        // Cleared so that the next showLoadingDialog builds a new dialog instead of reusing a
        // dismissed one.
        progressDialog = null;
    }

    private void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomDialog(this, R.style.custom_dialog);
        }
        progressDialog.show();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq instanceof SendAuthReq) {
            showLoadingDialog();
        } else {
            super.onReq(baseReq);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if ("custom_auth_state".equals(resp.state)) {
                dismissLoadingDialog();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("custom_wx_code")
                        .putExtra("custom_wx_code", resp.code));
                finish();
                // Returns early so the handled response is not also passed to the base class
                // below.
                return;
            }
        }

        // 19: 拉起小程序的回调
        if (baseResp.getType() == 19 && baseResp instanceof WXLaunchMiniProgram.Resp) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg;
            finish();
        } else {
            super.onResp(baseResp);
        }
    }
}
