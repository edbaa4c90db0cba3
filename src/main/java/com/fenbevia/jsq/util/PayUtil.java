/*
 * Starts in-app payments through the WeChat open SDK. Each public method passes an order and a
 * fixed tag to buy. buy checks that the WeChat client is installed and then sends a payment
 * request built from the order's fields.
 */
package com.fenbevia.jsq.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.PayOrder;

public class PayUtil {

    public static final String TAG_BUY_VIP = "buy_vip";
    public static final String TAG_BUY_PLAN = "buy_plan";
    public static final String TAG_BUY_DIETICIAN = "buy_dietician";
    public static final String TAG_BUY_CHALLENGE = "buy_challenge";
    public static final String TAG_BUY_H5_COMMODITY = "buy_h5_commodity";

    private static void buy(final PayOrder payOrder, String tag) {
        // The app id comes from the manifest meta-data key WE_CHAT_APP_ID, and a new API object is
        // created for each purchase.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(AppManager.getInstance(), MetaUtil.getString(AppManager.getInstance(), "WE_CHAT_APP_ID"));
        if (!msgApi.isWXAppInstalled()) {
            // The toast is posted to the main looper, so buy can be called from any thread; no
            // request is sent in this case.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppManager.getInstance(), "请安装微信客户端以完成支付流程", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        PayReq req = new PayReq();
        // extData carries one of the TAG_BUY_ constants, which marks the kind of purchase in the
        // request.
        req.extData = tag;
        req.appId = payOrder.getAppId();
        req.partnerId = payOrder.getPartnerId();
        req.prepayId = payOrder.getPrePayId();
        // The package value is a fixed string; every other field is copied from the order as it
        // is.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payOrder.getNonceStr();
        req.timeStamp = payOrder.getTimestamp();
        req.sign = payOrder.getSign();
        msgApi.sendReq(req);
    }

    public static void buyVip(final PayOrder payOrder) {
        buy(payOrder, TAG_BUY_VIP);
    }

    public static void buyPlan(PayOrder payOrder) {
        buy(payOrder, TAG_BUY_PLAN);
    }

    public static void buyDietician(PayOrder payOrder) {
        buy(payOrder, TAG_BUY_DIETICIAN);
    }

    public static void buyChallenge(PayOrder payOrder) {
        buy(payOrder, TAG_BUY_CHALLENGE);
    }

    public static void buyH5Commodity(PayOrder payOrder) { buy(payOrder, TAG_BUY_H5_COMMODITY); }
}
