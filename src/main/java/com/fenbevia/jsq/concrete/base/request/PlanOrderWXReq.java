/*
 * Places a WeChat Pay order for a plan by posting experienceId, planOrderFrom and systemPlanId as
 * a JSON body to /planOrder/wx, then parses the reply into a PayOrder. The session-failure and
 * load observers are always null.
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
 * 计划微信支付下单
 */
@RequireLogin
public class PlanOrderWXReq extends Post<PayOrder> {

    public static final int ID = 737;

    private String experienceId;
    private String planOrderFrom;
    private String systemPlanId;

    public PlanOrderWXReq(String planOrderFrom, String systemPlanId,
                          OnParseObserver2<? super PayOrder> parseObserver) {
        // Without an experience id, the body still carries the experienceId key, set to an empty
        // string.
        this("", planOrderFrom, systemPlanId, parseObserver);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("experienceId", experienceId);
        jo.put("planOrderFrom", planOrderFrom);
        jo.put("systemPlanId", systemPlanId);
        return jo.toString();
    }

    public PlanOrderWXReq(String experienceId, String planOrderFrom, String systemPlanId,
                          OnParseObserver2<? super PayOrder> parseObserver) {
        super(ID, null, null, parseObserver);
        this.experienceId = experienceId;
        this.planOrderFrom = planOrderFrom;
        this.systemPlanId = systemPlanId;
    }

    @Override
    protected PayOrder parseJson(JSONObject jo) throws JSONException {
        return new PayOrder(jo);
    }

    @Override
    protected String getApiPath() {
        return "/planOrder/wx";
    }


    /**
     * Two order-source constants. The constructors take planOrderFrom as a plain String, not as
     * this enum.
     */
    public enum OrderFrom {
        OFFICIAL, EXPERIENCE;
    }
}
