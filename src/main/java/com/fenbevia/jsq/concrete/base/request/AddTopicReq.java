/*
 * Creates a topic by posting a creator id and a name to /topic/addTopic, and builds a HotTopicItem
 * from the reply for the parse observer. It passes no failure or loading observers to Post.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddTopicReq extends Post<HotTopicItem>{
    public static final int ID = 70;

    private String createId, name;

    public AddTopicReq(String createId, String name, OnParseObserver2<? super HotTopicItem> parseObserver) {
        super(ID, null, null, parseObserver);
        this.createId = createId;
        this.name = name;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("createId", createId);
        object.put("name", name);

        return object.toString();
    }

    @Override
    protected HotTopicItem parseJson(JSONObject respJson) throws JSONException {
        // The whole response object is handed to HotTopicItem, which does its own field reading.
        return new HotTopicItem(respJson);
    }

    @Override
    protected String getApiPath() {
        return "/topic/addTopic";
    }
}
