/*
 * Pages through health messages from the v3 message endpoint under login, marked for cache
 * loading. The list is taken from the response's content field, and each element becomes a
 * HealthyMessage.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.HealthyMessage;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class HealthPushReq extends PageLoader<HealthyMessage> {

    @Override
    protected HealthyMessage parseElement(JSONObject object) throws JSONException {
        return new HealthyMessage(object);
    }

    @Override
    protected String getApiPath() {
        return "/msg";
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    protected JSONArray parseJsonArray(String input) throws JSONException{
        // Throws JSONException if input is not a JSON object. A missing or non-array content field
        // becomes an empty array, so an empty page is returned instead of null.
        JSONObject object = new JSONObject(input);
        JSONArray array = object.optJSONArray("content");
        return null == array ? new JSONArray() : array;
    }
}
