/*
 * Fetches the data of one plan by GET and parses it into a CommonPlanData. The plan id given at
 * construction is sent as the "id" query parameter. The three-argument constructor fills the load
 * observer with null and passes the rest to Get.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.CommonPlanData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class CommonPlanDataReq extends Get<CommonPlanData> {
    public static final int ID = 2302;

    private String planId;

    public CommonPlanDataReq(String planId, OnFailSessionObserver2 o1, OnParseObserver2<? super CommonPlanData> o2) {
        this(planId,o1,null,o2);
    }

    public CommonPlanDataReq(String planId, OnFailSessionObserver2 fo, OnLoadObserver2 lo, OnParseObserver2<? super CommonPlanData> o2) {
        super(ID, fo, lo, o2);
        this.planId = planId;
    }

    @Override
    protected CommonPlanData parseJson(JSONObject jsonObject) throws JSONException {
        return new CommonPlanData(jsonObject);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> l = super.getUrlParams();
        // The query key is "id", not "planId". The parent's parameters are kept because this
        // appends to its list.
        l.add(new NameValueParams("id" , planId));
        return l;
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/data";
    }
}
