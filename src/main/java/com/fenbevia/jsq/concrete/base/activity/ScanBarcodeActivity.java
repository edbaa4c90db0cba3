/*
 * Concrete scanner that sends each scanned or typed code to the VIP activation request and acts on
 * the result code the server returns.
 */
package com.fenbevia.jsq.concrete.base.activity;

import android.content.Intent;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.ActivateResult;
import com.fenbevia.jsq.concrete.base.request.ActivateVipReq;
import com.fenbevia.jsq.concrete.mine.nonvip.ActivateDoneActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

@PageCodeProvider(getPageCode = "scan_code_to_activate")
public class ScanBarcodeActivity extends AbsScanBarcodeActivity implements OnParseObserver2<Object> {

    @Override
    protected void activateCode(String code) {
        // Each call starts a new request, and this activity receives its callbacks.
        new ActivateVipReq(code, this, this, this).startRequest();
    }

    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {
        switch (requestCode){
            case ActivateVipReq.ID:
                ActivateResult activateResult=(ActivateResult)result;
                // Code 0 shows a success toast, resets the user info agent, opens the done screen
                // and closes this one. Codes 20008, 20010 and 20011 show the server's message, or
                // an empty toast when the message is null. Any other code does nothing.
                switch (activateResult.getCode()) {
                    case 0:
                        showShortToast("激活成功");
                        AppManager.getInstance().resetUserInfoAgent();
                        Intent i = new Intent(ScanBarcodeActivity.this, ActivateDoneActivity.class);
                        startActivity(i);
                        finish();
                        break;

                    case 20008:
                    case 20010:
                    case 20011:
                        showShortToast(activateResult.getMessage() != null ? activateResult.getMessage() : "");
                        break;
                }
                break;
        }
    }
}
