/*
 * Posts to /planCommon/share/{systemPlanId} to get a plan's share mini-program code file, and
 * returns the reply's "file" value as a String.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定计划的分享小程序码文件
 */
@RequireLogin
public class PlanShareMINIQRCodeReq extends Post<String> {

    public static final int ID = 73;

    private String systemPlanId;

    public PlanShareMINIQRCodeReq(String systemPlanId,
                                  OnParseObserver2<? super String> parseObserver) {
        super(ID, null, null, parseObserver);
        this.systemPlanId = systemPlanId;
    }

    @Override
    protected String getApiPath() {
        // For systemPlanId "7" the path is "/planCommon/share/7".
        return String.format(Locale.CHINA,"/planCommon/share/%s", systemPlanId);
    }

    @Override
    protected String parseJson(JSONObject jo) throws JSONException {
        // Yields an empty string instead of failing when the reply has no "file" key.
        return jo.optString("file", "");
    }
}
