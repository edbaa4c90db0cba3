/*
 * Places a purchase order by POSTing four order fields as JSON to the v2 buy-dietician endpoint
 * and turns the reply into a PayOrder. The constructor only stores the values. buildBody reads
 * them when the body is built, and parseJson hands the whole response object to PayOrder.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PayOrder;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养师购买
 */
@RequireLogin
public class DieticianOrderReq extends Post<PayOrder> {
    public static final int ID = 1084 ;
    private int autoRenewal ;
    private String from ;
    private String id ;
    private String systemPlanId ;

    public DieticianOrderReq(int autoRenewal, String from, String id, String systemPlanId, OnParseObserver2<? super PayOrder> observer) {
        // Null fail-session and load observers leave the parse observer as the only one attached.
        super(ID, null, null, observer);
        this.autoRenewal = autoRenewal ;
        this.from = from ;
        this.id = id ;
        this.systemPlanId = systemPlanId ;
    }

    @Override
    protected PayOrder parseJson(JSONObject json) throws JSONException {
        return new PayOrder(json);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject() ;
        // Values are put as given; org.json removes a key whose value is null, so a null from, id
        // or systemPlanId is absent from the body.
        json.put("autoRenewal",autoRenewal);
        json.put("from",from);
        json.put("id",id);
        json.put("systemPlanId",systemPlanId);
        return json.toString() ;
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/buy-dietician/wx";
    }
}
