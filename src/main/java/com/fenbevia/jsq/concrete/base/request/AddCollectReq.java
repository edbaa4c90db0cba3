/*
 * Adds a collection entry by POSTing a name and an image to /homePage/addCollectFile, then parses
 * the reply into a CollectionBean. Only a parse observer is passed to the superclass; the
 * fail-session and load observers are null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.CollectionBean;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddCollectReq extends Post<CollectionBean> {

    public static final int ID = 62;

    private String collectFileName;
    private String img;

    public AddCollectReq(String collectFileName, String img, OnParseObserver2<? super CollectionBean> parseObserver2) {
        super(ID,null, null, parseObserver2);
        this.collectFileName = collectFileName;
        this.img = img;

    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Both values are sent as given. With org.json, calling put with a null value removes the
        // key, so a null name or image leaves that field out of the body.
        jsonObject.put("collectFileName", collectFileName);
        jsonObject.put("img",img);
        return jsonObject.toString();
    }

    @Override
    protected CollectionBean parseJson(JSONObject jsonObject) throws JSONException {
        return new CollectionBean(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/homePage/addCollectFile";
    }
}
