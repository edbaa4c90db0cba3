/*
 * Sends a DELETE for one detection record, putting its id straight into the path "/detect/{id}".
 * parseJson returns null whatever the reply holds, so the parsed result is always null.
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
 * 删除找食检测记录
 */
@RequireLogin
public class DelDetectRecordReq extends Delete<Void> {
    public static final int ID = 77;

    private String detectId;

    public DelDetectRecordReq(String detectId, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.detectId = detectId;
    }

    @Override
    protected String getApiPath() {
        // The id is inserted as-is through %s, so a null id becomes the text "null" in the path.
        return String.format(Locale.CHINA, "/detect/%s", detectId);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
