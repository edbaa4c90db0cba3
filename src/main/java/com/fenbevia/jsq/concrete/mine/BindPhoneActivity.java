/*
 * Binds a phone number by reusing the phone-entry screen. Submitting requests a verification code,
 * and on success it opens the screen that checks the code for that number.
 */
package com.fenbevia.jsq.concrete.mine;

import android.os.Bundle;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.request.GetVerifyCodeReq;
import com.fenbevia.jsq.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.jsq.request.MultiLoader;

@PageCodeProvider(getPageCode = "account_management")
public class BindPhoneActivity extends PhoneEditActivity {

    private String phone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public void nextRequest(String phone) {
        (new GetVerifyCodeReq(phone, this, this, this)).startRequest();
        // The number is kept so onParseSuccess can hand it to the verify-code screen. That
        // callback only receives the parsed result.
        this.phone = phone;
    }

    @Override
    public void onParseSuccess(Object parsedResult, int reqId, MultiLoader<?> loader) {
        if (reqId == GetVerifyCodeReq.ID) {
            trackOperation("bind_phone_number_suceess");
            // A successful code request moves on to verification with the stored number.
            startActivity(VerifyCodeBindPhoneActivity.getVerifyCodeIntent(this, phone));
        }
    }
}
