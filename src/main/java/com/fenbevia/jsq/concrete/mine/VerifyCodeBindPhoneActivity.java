/*
 * Reuses the registration code-entry screen to bind a phone number instead. The parent builds the
 * intent, and this class only retargets it. nextRequest sends the code and phone as a bind
 * request. On success, the local profile is updated and the user is sent back to account
 * management.
 */
package com.fenbevia.jsq.concrete.mine;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.jsq.concrete.base.request.BindPhoneReq;
import com.fenbevia.jsq.concrete.entrance.login.mobile.VerifyCodeRegisterActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;

/**
 * 绑定手机验证码
 */
public class VerifyCodeBindPhoneActivity extends VerifyCodeRegisterActivity {

    public static Intent getVerifyCodeIntent(Context context, String mobile) {
        Intent intent = VerifyCodeRegisterActivity.getVerifyCodeIntent(context, mobile);
        // Keeps whatever extras the parent put on the intent and only changes the target class.
        intent.setClass(context, VerifyCodeBindPhoneActivity.class);
        return intent;
    }

    @Override
    public void nextRequest(String code, String phone) {
        // This activity is passed for all three listener parameters of the request.
        new BindPhoneReq(code, phone, this, this, this).startRequest();
    }

    @Override
    public void onParseSuccess(Object o, int requestId, MultiLoader<?> multiLoader) {
        switch (requestId) {
            // After a bind (request 19), the register status 3 and the phone are stored locally.
            // CLEAR_TOP then returns to an existing AccountManageActivity.
            case BindPhoneReq.ID:
                // The cast relies on this id's loader being the BindPhoneReq that was sent. Any
                // other request id is ignored.
                BindPhoneReq req = (BindPhoneReq) multiLoader;
                showShortToast("绑定成功");
                UserInfoCfg infoCfg = new UserInfoCfg(getAppManager(),getAppManager().getUid());
                infoCfg.setRegisterStatus(3);
                // The stored phone is taken from the request that was sent, not from the reply.
                infoCfg.setPhone(req.getMobile());
                startActivity(new Intent(this, AccountManageActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }
}
