/*
 * Sends a DELETE for one packed food entry to "/user-food/package/{packFoodId}", with the id
 * carried in the path. All three observers are forwarded to the base class, and parseJson ignores
 * the reply and returns null.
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
 * 删除打包数据
 */
@RequireLogin
public class DeletePackFoodReq extends Delete<Void> {
    public static final int ID = 2012;

    private String packFoodId;

    public DeletePackFoodReq(String packFoodId, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.packFoodId = packFoodId;
    }

    @Override
    protected String getApiPath() {
        // %s inserts the id unchanged; a null id appears as "null" in the path.
        return String.format(Locale.CHINA, "/user-food/package/%s", packFoodId);
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
