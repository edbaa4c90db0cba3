/*
 * Creates a VIP payment order with a POST whose three values travel in the URL path, then parses
 * the reply into a PayOrder using API version v2.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PayOrder;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class VipOrderReq extends Post<PayOrder> {

    /**
     * Shares ID 1057 with VipOrderReqV4.
     */
    public static final int ID = 1057;
    /**
     * These three are formatted into the path by getApiPath each time it runs.
     */
    private String vipLevel;
    private String autoRenewal;
    private String from;

    public VipOrderReq(String vipLevel, String autoRenewal, String from, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super PayOrder> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.vipLevel = vipLevel;
        this.autoRenewal = autoRenewal;
        this.from = from;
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

    @Override
    protected String getApiPath() {
        // Level and renewal are slash-separated but from is appended directly with no separator,
        // e.g. level "3", renewal "1", from "x" gives /vip/wx/3/1x; a null value is formatted as
        // the text null.
        return String.format(Locale.CHINA, "/vip/wx/%1$s/%2$s%3$s", vipLevel, autoRenewal, from);
    }

    @Override
    protected PayOrder parseJson(JSONObject jsonObject) throws JSONException {
        return new PayOrder(jsonObject);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
}
