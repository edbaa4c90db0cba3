/*
 * Fetches one topic's details with a login-required GET, sends the topic id as a query parameter
 * and turns the JSON reply object into a HotTopicItem for the parse observer. Only the
 * two-argument constructor sets topicId; the three-argument one leaves it null, so the parameter
 * is then added with a null value.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class GetTopicMessageReq extends Get<HotTopicItem>{
	public static final int ID = 71;
    private String topicId;

    public GetTopicMessageReq(OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener, OnParseObserver2<? super HotTopicItem> wrapperOutputListener) {
        super(ID, loginFailLoader, inputListener, wrapperOutputListener);
    }

    /**
     * Passes null for the session-failure and load observers. The id is stored after delegating
     * because the this(...) call must come first.
     */
    public GetTopicMessageReq(String topicId, OnParseObserver2<? super HotTopicItem> wrapperOutputListener) {
        this(null, null, wrapperOutputListener);
        this.topicId = topicId;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("topicId", topicId));
        return params;
    }

    @Override
    protected HotTopicItem parseJson(JSONObject object) throws JSONException {
        return new HotTopicItem(object);
    }

    @Override
    protected String getApiPath() {
        return "/recommend/recommendByTopicInfo";
    }
}
