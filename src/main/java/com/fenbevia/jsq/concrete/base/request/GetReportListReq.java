/*
 * Fetches the list of report titles from /tipOff/getAllTipOffTitle as plain strings, one per
 * element of the array that parseJsonArray yields.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func:获取举报列表的请求操作
 */
@RequireLogin
public class GetReportListReq extends ListGet<String> {
    public static final int ID = 57;

    public GetReportListReq(OnParseObserver2<? super List<String>> onParse) {
        this(null, null, onParse);
    }

    public GetReportListReq(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad, OnParseObserver2<? super List<String>> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected String parseElement(JSONObject joItem) throws JSONException {
        // This class's parseBody does not call this method and reads the strings itself.
        return null;
    }

    @Override
    protected List<String> parseBody(String body) throws JSONException {
        List<String> reportList = new ArrayList<>();
        JSONArray jaItem = parseJsonArray(body);
        for (int i = 0; i < jaItem.length(); i++) {
            // optString does not throw on a non-string element. A number or boolean is turned into
            // its text, so the list keeps one entry for each array element.
            reportList.add(jaItem.optString(i));
        }
        return reportList;
    }

    @Override
    protected String getApiPath() {
        return "/tipOff/getAllTipOffTitle";
    }
}
