/*
 * Reuses the verification-code registration screen for the WeChat flow: the entered code
 * force-binds the phone to the current account. Callers open it through getVerifyCodeIntent, which
 * builds the parent's intent and retargets it here. After a successful bind, the stored basic-info
 * status chooses between the main screen and the basic-info form. An OK result for request 1022
 * always opens the basic-info form. In both cases "login" and "wx_login" are forwarded from this
 * screen's own intent.
 */
package com.fenbevia.jsq.concrete.entrance.login.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenbevia.jsq.concrete.base.request.ForceBindPhoneReq;
import com.fenbevia.jsq.concrete.entrance.login.mobile.VerifyCodeRegisterActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;

public class WxCodeRegisterActivity extends VerifyCodeRegisterActivity {
    /**
     * Keeps whatever the parent's builder put in the intent and only swaps the target class, so
     * the parent's extras reach this subclass.
     */
    public static Intent getVerifyCodeIntent(Context context, String mobile) {
        Intent intent = VerifyCodeRegisterActivity.getVerifyCodeIntent(context, mobile);
        intent.setClass(context, WxCodeRegisterActivity.class);
        return intent;
    }
    /**
     * Request code matched in onActivityResult.
     */
    public static final int CODE_ACTIVATE_VIP = 1022;

    @Override
    public void nextRequest(String code, String mobile) {
        // Once the code is verified, the mobile is force-bound to the current account with the
        // code.
        new ForceBindPhoneReq(mobile, code, this, this, this).startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored after the parent has seen
        // them. So are request codes other than CODE_ACTIVATE_VIP.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CODE_ACTIVATE_VIP) {
            // Forwards "login", and "wx_login" only together with "login". This screen stays on
            // the back stack.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("wx_login"))){
                    startActivity(new Intent(WxCodeRegisterActivity.this,BasicInfoActivity.class).
                            putExtra("login","login").putExtra("wx_login","wx_login"));
                }else {
                    startActivity(new Intent(WxCodeRegisterActivity.this,BasicInfoActivity.class).
                            putExtra("login","login"));
                }
            } else {
                startActivity(new Intent(WxCodeRegisterActivity.this, BasicInfoActivity.class));
            }
        }
    }

    @Override
    public void onParseSuccess(Object content, int requestId, MultiLoader<?> loader) {
        switch (requestId) {
            // Same routing as the skip link in WxBindPhoneActivity. Only the main-screen branch
            // finishes this activity; the basic-info branches leave it on the back stack.
            case ForceBindPhoneReq.ID: {
                UserInfoCfg userInfoCfg = new UserInfoCfg(getAppManager(), getAppManager().getUid());
                if(userInfoCfg.getBasicInfoStatus()){
                    startActivity(new Intent(WxCodeRegisterActivity.this, VipMainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).
                                    putExtra("isNeed","isNeed"));
                    finish();
                }else if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("wx_login"))){
                        startActivity(new Intent(WxCodeRegisterActivity.this,BasicInfoActivity.class).
                                putExtra("login","login").putExtra("wx_login","wx_login"));
                    }else {
                        startActivity(new Intent(WxCodeRegisterActivity.this,BasicInfoActivity.class).
                                putExtra("login","login"));
                    }
                } else {
                    startActivity(new Intent(WxCodeRegisterActivity.this, BasicInfoActivity.class));
                }
                break;
            }
            // Other requests, including those the parent screen sends, are left to the parent.
            default:
                super.onParseSuccess(content, requestId, loader);
                break;
        }
    }
}
