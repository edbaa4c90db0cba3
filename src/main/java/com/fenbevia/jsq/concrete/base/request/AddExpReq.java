/*
 * Publishes an experience post to /recommend/addExperience on API version v3 and parses the reply
 * into AddExp. buildBody copies the text, topic and plan fields from AddExpParams and turns the
 * product ids into shopWindowIds. It also serialises each image with toJsonObj and adds a video id
 * only when one is given.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.AddExp;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddExpReq extends Post<AddExp> {
    public static final int ID = 47;

    private AddExpParams packParams;
    private List<ImageBean> images;
    private String videoId;

    public AddExpReq(AddExpParams packParams, List<ImageBean> images,String videoId,
                     OnFailSessionObserver2 failSessionObserver,
                     OnLoadObserver2 loadObserver,
                     OnParseObserver2<? super AddExp> parseObserver) {

        super(ID, failSessionObserver, loadObserver, parseObserver);
        this.packParams = packParams;
        this.images = images;
        this.videoId = videoId;
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray   = new JSONArray();

        jsonObject.put("shareContent", packParams.getShareContent());
        jsonObject.put("title"       , packParams.getTitle());
        jsonObject.put("topId"       , packParams.getTopId());
        jsonObject.put("topName"     , packParams.getTopName());
        jsonObject.put("systemPlanId", packParams.getSystemPlanId());
        // The product ids are wrapped in a JSON array under shopWindowIds.
        jsonObject.put("shopWindowIds", new JSONArray(packParams.getProductIds()));
        // Images are appended in list order, so the server receives them in the order the caller
        // supplied. images must be non-null; an empty list still sends an empty imgs array.
        for (int i = 0; i < images.size(); i++) {
            jsonArray.put(images.get(i).toJsonObj());
        }
        jsonObject.put("imgs", jsonArray);
        // An empty string means there is no video, so video_id is left out. videoId must not be
        // null, because equals is called on it.
        if (!videoId.equals("")){
            jsonObject.put("video_id", videoId);
        }
        return jsonObject.toString();
    }

    @Override
    protected AddExp parseJson(JSONObject jsonObject) throws JSONException {
        return new AddExp(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/recommend/addExperience";
    }
}
