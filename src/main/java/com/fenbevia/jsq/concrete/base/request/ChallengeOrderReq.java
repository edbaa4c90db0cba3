/*
 * Builds a login-only POST that orders a challenge by code and parses the reply into a PayOrder.
 * The constructors keep the four body fields and pass only the parse observer up, so the fail and
 * load observers are null. buildBody writes those fields as one JSON object, and parseJson wraps
 * the response object. The call goes to version v3 of the /buy-challenge/wx path.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PayOrder;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ChallengeOrderReq extends Post<PayOrder> {
    public static final int ID = 1088;
    private String code;
    private boolean ifUseFreeTicket;
    private String ticketId;
    private String systemPlanId;

    public ChallengeOrderReq(String code, boolean ifUseFreeTicket, String ticketId, OnParseObserver2<? super PayOrder> observer) {
        // The shorter form sends an empty string as systemPlanId, so that key is still present in
        // the body.
        this(code, ifUseFreeTicket, ticketId, "", observer);
    }

    public ChallengeOrderReq(String code, boolean ifUseFreeTicket, String ticketId,String systemPlanId, OnParseObserver2<? super PayOrder> observer) {
        super(ID, null, null, observer);
        this.code = code;
        this.ifUseFreeTicket = ifUseFreeTicket;
        this.ticketId = ticketId;
        this.systemPlanId = systemPlanId;
    }

    @Override
    protected PayOrder parseJson(JSONObject jsonObject) throws JSONException {
        return new PayOrder(jsonObject);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        // ifUseFreeTicket goes out as a JSON boolean, not as a string. A null code or ticketId
        // makes put drop that key from the body.
        json.put("ifUseFreeTicket", ifUseFreeTicket);
        json.put("ticketId", ticketId);
        json.put("systemPlanId",systemPlanId);

        return json.toString();
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    protected String getApiPath() {
        return "/buy-challenge/wx";
    }
}
