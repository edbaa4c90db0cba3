/*
 * Sends a DELETE for one meal food entry, with its uuid placed in the path "/cal/{uuid}". The
 * reply is not read: parseJson always returns null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Delete;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除一条饮食信息
 */
@RequireLogin
public class DelMealFoodReq extends Delete<Void> {
    public static final int ID = 81;
    
    private String uuid;

    public DelMealFoodReq(String uuid, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.uuid = uuid;
    }

    @Override
    protected String getApiPath() {
        // %s inserts the uuid unchanged; a null uuid appears as "null" in the path.
        return String.format(Locale.CHINA, "/cal/%s", uuid);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
