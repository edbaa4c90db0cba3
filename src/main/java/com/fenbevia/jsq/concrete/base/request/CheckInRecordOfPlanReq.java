/*
 * Pages through the check-in records of one plan. It reuses RecommendReq's paging and adds the
 * plan's systemId as a query parameter. Each page's response is read as an object whose "list"
 * array holds the rows, and each row becomes an ExperienceItem.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class CheckInRecordOfPlanReq extends RecommendReq {

    private String systemId;

    public CheckInRecordOfPlanReq(String systemId) {
        this.systemId = systemId;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {

        // Adds to the list the parent builds, so the parent's own parameters are kept.
        List<NameValueParams> list = super.getUrlParams();

        list.add(new NameValueParams("systemId" , systemId));

        return list;
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/check-in-record-of-plan";
    }

    @Override
    protected ExperienceItem parseElement(JSONObject jsonObject) throws JSONException {
        return new ExperienceItem(jsonObject);
    }

    @Override
    protected JSONArray parseJsonArray(String responseStr) throws JSONException {
        super.parseJsonArray(responseStr);

        // The response must be a JSON object, or this throws. A missing "list" key makes
        // optJSONArray return null rather than throw.
        JSONObject jsonObject = new JSONObject(responseStr);

        return jsonObject.optJSONArray("list");
    }
}
