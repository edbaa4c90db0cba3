/*
 * Share-info request that also sends the given id. appendParams runs inside the parent's
 * buildBody, so "id" lands in the same JSON body as "activityKey".
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareIdReq extends ShareInfoReq {
    private String id;

    public ShareIdReq(String id, String key, OnFailSessionObserver2 sessionObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super ShareInfo> observer) {
        super(key, sessionObserver, loadObserver, observer);
        this.id = id;
    }

    @Override
    protected void appendParams(JSONObject object) throws JSONException {
        super.appendParams(object);
        object.put("id",id);
    }
}
