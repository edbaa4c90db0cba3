package com.fenbevia.jsq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbevia.jsq.util.MetaUtil;
import com.fenbevia.jsq.util.PayUtil;

/**
 * WeChat answers a pay request of PayUtil through this activity. The answer goes on as the local
 * broadcast that the paying page listens for, with the result code ("code") and its text ("desc").
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MetaUtil.getString(this, "WE_CHAT_APP_ID"));
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            String action = getPayAction(((PayResp) baseResp).extData);
            if (action != null) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action)
                        .putExtra("code", baseResp.errCode)
                        .putExtra("desc", baseResp.errStr));
            }
        }
        finish();
    }

    /**
     * PayUtil tags each request with what is bought ("buy_vip"); the pages listen for that
     * purchase's answer ("sdk_vip_pay").
     */
    private static String getPayAction(String extData) {
        switch (extData == null ? "" : extData) {
            case PayUtil.TAG_BUY_VIP:
                return "sdk_vip_pay";
            case PayUtil.TAG_BUY_PLAN:
                return "sdk_plan_pay";
            case PayUtil.TAG_BUY_DIETICIAN:
                return "sdk_dietician_pay";
            case PayUtil.TAG_BUY_CHALLENGE:
                return "sdk_challenge_pay";
            case PayUtil.TAG_BUY_H5_COMMODITY:
                return "sdk_h5_commodity_pay";
            default:
                return null;
        }
    }
}
