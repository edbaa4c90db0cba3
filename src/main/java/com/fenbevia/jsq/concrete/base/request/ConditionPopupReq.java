/*
 * Queries version v2 of /condition-popup by GET and returns the response's "ifNeed" flag as a
 * Boolean.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否需要弹出条件弹窗
 */
@RequireLogin
public class ConditionPopupReq extends Get<Boolean> {

    public static final int ID = 672;

    public ConditionPopupReq(OnParseObserver2<? super Boolean> o2) {
        super(ID, null, null, o2);
    }

    @Override
    protected Boolean parseJson(JSONObject jsonObject) throws JSONException {
        // optBoolean without a default gives false when "ifNeed" is absent.
        return jsonObject.optBoolean("ifNeed");
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/condition-popup";
    }
}
