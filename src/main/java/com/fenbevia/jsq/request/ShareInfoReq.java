/*
 * POST request, id 21, that sends the activity key as JSON and parses the reply into ShareInfo.
 * Subclasses add fields through the appendParams hook.
 */
package com.fenbevia.jsq.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ShareInfoReq extends Post<ShareInfo> {

    public static final int ID = 21;
    private String key;

    public ShareInfoReq(String key, OnFailSessionObserver2 sessionObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super ShareInfo> observer) {
        super(ID, sessionObserver, loadObserver, observer);
        this.key = key;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        // Subclass fields go in first, so a subclass writing "activityKey" would be replaced by
        // the key set next.
        appendParams(object);
        object.put("activityKey", key);
        return object.toString();
    }

    @Override
    protected ShareInfo parseJson(JSONObject resp) throws JSONException {
        return new ShareInfo(resp);
    }

    protected void appendParams(JSONObject object) throws JSONException {

    }
    @Override
    protected String getApiPath() {
         return "";
    }
}
