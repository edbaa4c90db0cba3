/*
 * Fetches a play authorisation for a video with a GET that carries no @RequireLogin annotation.
 * The video id goes as a query parameter, and the JSON reply becomes a VideoPlayAuthBean.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.VideoPlayAuthBean;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoAuthReq extends Get<VideoPlayAuthBean>{
	public static final int ID = 1;
    private String videoId;
    public GetVideoAuthReq(OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener, OnParseObserver2<? super VideoPlayAuthBean> outputOutputListener) {
        super(ID, loginFailLoader, inputListener, outputOutputListener);
    }

    /**
     * Delegates with null session-failure and load observers, then sets videoId. Using the
     * three-argument constructor alone leaves videoId null, so the parameter is added with a null
     * value.
     */
    public GetVideoAuthReq(String videoId, OnParseObserver2<? super VideoPlayAuthBean> outputOutputListener) {
        this(null, null, outputOutputListener);
        this.videoId = videoId;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // videoId is appended after whatever parameters the base class already put in the list.
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("videoId", videoId));
        return params;
    }

    @Override
    protected VideoPlayAuthBean parseJson(JSONObject object) throws JSONException {
        return new VideoPlayAuthBean(object);
    }

    @Override
    protected String getApiPath() {
        return "/aliyunVideo/getVideoPlayAuth";
    }
}
