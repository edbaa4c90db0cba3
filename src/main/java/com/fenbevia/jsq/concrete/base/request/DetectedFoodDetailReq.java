/*
 * Fetches the detail of one detected food record from "/food" and wraps the reply object in a
 * DetectedFoodDetail. The constructor stores a uuid and a detect id, which getUrlParams appends
 * after the base parameters: "uuid" directly, then "detectId" through the protected
 * addDetectIdParam hook, which a subclass can override to change how that parameter is written.
 * Both ids are also exposed through getters.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找食记录详情
 */
@CacheLoad
@RequireLogin
public class DetectedFoodDetailReq extends Get<DetectedFoodDetail> {
    /**
     * Identifier passed to the base constructor.
     */
    public static final int ID = 56;

    private String detectId;
    private String uuid;

    public DetectedFoodDetailReq(String detectId, String uuid, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super DetectedFoodDetail> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.detectId = detectId;
        this.uuid = uuid;
    }

    public String getDetectId() {
        return detectId;
    }

    public String getUuid() {
        return uuid;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("uuid", uuid));
        // Runs after "uuid" is added, so an override of the hook sees a list that already holds
        // it.
        addDetectIdParam(params, detectId);
        return params;
    }

    protected void addDetectIdParam(List<NameValueParams> params, String detectId) {
        // Adds the id as-is, including null.
        params.add(new NameValueParams("detectId", detectId));
    }

    @Override
    protected DetectedFoodDetail parseJson(JSONObject jsonObject) throws JSONException {
        return new DetectedFoodDetail(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/food";
    }
}
