/*
 * Sets whether a cookbook is collected by POSTing its id and an option value to
 * /cook-book/collect; the reply is ignored.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddCookBookCollectReq extends Post<Void> {
    public static final int ID = 156;
    /**
     * The constructor does not check option against these two constants; whatever int the caller
     * passes is sent unchanged in buildBody.
     */
    public static final int TAG_OPTION_COLLECT     = 1;
    public static final int TAG_OPTION_NON_COLLECT = 2;

    private String id;
    private int option;

    public AddCookBookCollectReq(String id, int option, OnParseObserver2<? super Void> parseObserver2) {
        super(ID, null, null, parseObserver2);
        this.id     = id;
        this.option = option;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", id);
        jsonObject.put("option", option);

        return jsonObject.toString();
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/cook-book/collect";
    }
}
