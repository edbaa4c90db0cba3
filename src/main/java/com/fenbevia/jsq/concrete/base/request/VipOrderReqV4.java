/*
 * Creates a VIP payment order like VipOrderReq, but sends level, renewal flag, source page and
 * plan id in a JSON body to a fixed path, using API version v4. The constructor only stores the
 * four values; buildBody reads them when the body is built, and the reply is parsed whole into a
 * PayOrder.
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
 * v4版本的会员支付创单
 */
@RequireLogin
public class VipOrderReqV4 extends Post<PayOrder> {

    /**
     * Same ID as VipOrderReq, so the two aren't told apart by ID.
     */
    public static final int ID = 1057;
    private String from;//标识请求支付页面
    private String vipLevel;//会员等级
    private String autoRenewal;//是否自动续费
    private String systemPlanId;//关联计划ID

    public VipOrderReqV4(String vipLevel, String autoRenewal, String from, String systemPlanId, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super PayOrder> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.vipLevel = vipLevel;
        this.autoRenewal = autoRenewal;
        this.from = from;
        this.systemPlanId = systemPlanId;
    }

    /**
     * 是否自动续费
     */
    public String getAutoRenewal() {
        return autoRenewal;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        // Keys are fixed and independent of the order fields are declared in.
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("vipLevel", vipLevel);
        jsonBody.put("autoRenewal", autoRenewal);
        jsonBody.put("from", from);
        // org.json drops a key whose value is null, so a null systemPlanId, or any other null
        // field, is left out of the body rather than sent as null.
        jsonBody.put("systemPlanId", systemPlanId);
        return jsonBody.toString();
    }

    @Override
    protected PayOrder parseJson(JSONObject jsonObject) throws JSONException {
        return new PayOrder(jsonObject);
    }

    @Override
    protected String getApiPath() {
        // The path no longer carries any order values; all of them are in the body.
        return "/vip/wx";
    }

    @Override
    protected String getApiVersion() {
        return "v4";
    }
}
