/*
 * Asks a user who came in through WeChat for a phone number and routes them on from the answers to
 * a chain of requests. The inherited phone screen calls nextRequest. A bind-status result of 0
 * leads to bind(), which sends a code and then opens WxCodeRegisterActivity. A result of 1 leads
 * to the force-bind dialog, which calls back forceBind; that checks registration and opens the
 * code-login screen. Screens opened from here carry the "login" extra forward, plus "wx_login"
 * only when "login" is also present on this screen's intent.
 */
package com.fenbevia.jsq.concrete.entrance.login.wx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.BindStatusReq;
import com.fenbevia.jsq.concrete.base.request.GetVerifyCodeReq;
import com.fenbevia.jsq.concrete.base.request.RegStatusReq;
import com.fenbevia.jsq.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.jsq.concrete.entrance.login.mobile.VerifyCodeLoginActivity;
import com.fenbevia.jsq.concrete.main.vip.ForceBindFragmentV2;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;

/**
 * Phone-binding screen after WeChat login. nextRequest checks the bind status, and the answer
 * (request 1036) picks between sending a code, a force-bind dialog or a toast.
 */
public class WxBindPhoneActivity extends PhoneEditActivity implements ForceBindFragmentV2.OnForceBindListener {
    /**
     * Sends a verification code to the trimmed number now in the field. The literal "2" is passed
     * to GetVerifyCodeReq as it stands. Reached only from bind-status result 0.
     */
    private void bind() {
        String mobile = etPhone.getText().toString().trim();
        new GetVerifyCodeReq(mobile, "2", this, this, this).startRequest();
    }

    /**
     * Callback from ForceBindFragmentV2. It checks the registration status of the number in the
     * field, and the answer is handled under RegStatusReq.ID in onParseSuccess.
     */
    @Override
    public void forceBind() {
        String mobile = etPhone.getText().toString().trim();
        new RegStatusReq(mobile, this, this, this).startRequest();
    }

    /**
     * Makes the skip link visible and sends its clicks to this class's onClick.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.tv_skip).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    /**
     * The status check uses the mobile passed in here. bind() and forceBind() read the field again
     * later, so they use whatever it holds at that moment.
     */
    @Override
    public void nextRequest(String mobile) {
        new BindStatusReq(mobile, this, this, this).startRequest();
    }

    @Override
    public void onClick(View v) {
        // The parent runs first so its own buttons keep working; this override only adds the skip
        // branch.
        super.onClick(v);
        if (v.getId() == R.id.tv_skip) {
            // The settings are read for the current uid. When the stored basic-info status is
            // true, the form is skipped.
            UserInfoCfg userInfoCfg = new UserInfoCfg(getAppManager(), getAppManager().getUid());
            if(userInfoCfg.getBasicInfoStatus()){
                // NEW_TASK together with CLEAR_TASK starts the main screen as the only activity in
                // a fresh task, so back cannot return to the login screens.
                startActivity(new Intent(WxBindPhoneActivity.this, VipMainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).
                                putExtra("isNeed","isNeed"));
                finish();
            }else if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("wx_login"))) {
                    startActivity(new Intent(WxBindPhoneActivity.this, BasicInfoActivity.class).
                                             putExtra("login", "login").putExtra("wx_login", "wx_login"));
                } else {
                    startActivity(new Intent(WxBindPhoneActivity.this, BasicInfoActivity.class).
                                             putExtra("login", "login"));
                }
            } else {
                startActivity(new Intent(WxBindPhoneActivity.this, BasicInfoActivity.class));
            }
        }
    }

    @Override
    public void onParseSuccess(Object content, int requestId, MultiLoader<?> loader) {
        switch (requestId) {
            case BindStatusReq.ID: {
                // Unboxing cast: content must be a non-null Integer for this request. Result values
                // other than 0, 1 and 2 do nothing.
                int result = (int) content;
                switch (result) {
                    case 0: {
                        bind();
                        break;
                    }
                    case 1: {
                        enqueueDialogFragment(new ForceBindFragmentV2());
                        break;
                    }
                    case 2: {
                        showShortToast(getAppManager().getString(R.string.login_hint3));
                        break;
                    }
                }
                break;
            }
            // The number comes from the finished request, not from the field, so the code screen
            // gets the number the code was actually sent to.
            case GetVerifyCodeReq.ID: {
                GetVerifyCodeReq req = (GetVerifyCodeReq) loader;
                if (!TextUtils.isEmpty(this.getIntent().getStringExtra("login"))) {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("wx_login"))) {
                        startActivity(WxCodeRegisterActivity.getVerifyCodeIntent(WxBindPhoneActivity.this, req.getMobile()).
                                                 putExtra("login", "login").putExtra("wx_login", "wx_login"));
                    } else {
                        startActivity(WxCodeRegisterActivity.getVerifyCodeIntent(WxBindPhoneActivity.this, req.getMobile()).
                                                 putExtra("login", "login"));
                    }
                } else {
                    startActivity(WxCodeRegisterActivity.getVerifyCodeIntent(WxBindPhoneActivity.this, req.getMobile()));
                }
                break;
            }
            case RegStatusReq.ID: {
                trackOperation("enter_phone_success");

                Boolean available = (Boolean) content;

                // When the country label equals "+86", the bare field text is passed. Any other
                // prefix is joined to the trimmed number; for example, "+852" and "91234567" give
                // "+85291234567".
                TextView tv_country_count = (TextView) findViewById(R.id.tv_country_count);
                if (tv_country_count.getText().equals("+86")){
                    startActivity(VerifyCodeLoginActivity.getVerifyCodeIntent(this, etPhone.getText().toString()));
                }else{
                    startActivity(VerifyCodeLoginActivity.getVerifyCodeIntent(this, tv_country_count.getText()+etPhone.getText().toString().trim()));
                }
                break;
            }
            // Requests not handled here go to the parent, so inherited request handling keeps
            // working.
            default: {
                super.onParseSuccess(content, requestId, loader);
                break;
            }
        }
    }
}
