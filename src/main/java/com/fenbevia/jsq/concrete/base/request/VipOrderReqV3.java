/*
 * POST request that creates a VIP purchase order at path "/vip/wx", with API version "v4" and
 * request code 0x421. The constructor stores four string parameters. buildBody serializes them as
 * a JSON object, and parseJson turns the response data into a PayOrder. Only vipLevel and
 * autoRenewal can be read back through getters.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PayOrder;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买会员
 */
@RequireLogin
    public class VipOrderReqV3 extends Post<PayOrder> {
    public static final int VIP_ORDER_REQUEST_CODE = 0x421;
    private String vipLevel;
    private String autoRenewal;
    private String from;
    private String systemPlanId;

    /**
     * All four strings are sent as given. None are checked or defaulted here.
     */
    public VipOrderReqV3(String vipLevel, String autoRenewal, String from, String systemPlanId, OnFailSessionObserver2 failedObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PayOrder> parseObserver) {
        super(VIP_ORDER_REQUEST_CODE, failedObserver, loadObserver, parseObserver);
        this.vipLevel = vipLevel;
        this.autoRenewal = autoRenewal;
        this.from = from;
        this.systemPlanId = systemPlanId;
    }

    /**
     * org.json's put removes the key when the value is null, so null fields are left out of the
     * body. For example, vipLevel "1" with the other three null gives {"vipLevel":"1"}.
     */
    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("vipLevel", vipLevel);
        json.put("autoRenewal", autoRenewal);
        json.put("from", from);
        json.put("systemPlanId", systemPlanId);
        return json.toString();
    }


    /**
     * Returns the stored string unchanged, which may be null.
     */
    public String getAutoRenewal() {
        return autoRenewal;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    @Override
    protected PayOrder parseJson(JSONObject dataObject) throws JSONException {
        return new PayOrder(dataObject);
    }

    @Override
    protected String getApiVersion() {
        return "v4";
    }

    @Override
    protected String getApiPath() {
        return "/vip/wx";
    }
}
