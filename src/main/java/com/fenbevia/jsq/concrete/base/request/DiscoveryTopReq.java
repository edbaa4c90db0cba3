/*
 * Fetches one page of the hot-topic feed by GET and parses the response into a HotTopic. Page
 * number and size are appended to the URL parameters the base request supplies. The short
 * constructor forwards to the full one with null fail-session and load observers.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.HotTopic;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**热门话题*/
@RequireLogin
@Deprecated
public class DiscoveryTopReq extends Get<HotTopic> {
    public static final int ID=45;
    private int pageNum;
    private int pageSize;
    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        // Extends the parent's list rather than replacing it, so the common parameters stay. For
        // example, pageNum 2 and pageSize 10 append pageNum=2 and pageSize=10.
        List<NameValueParams> params=super.getUrlParams();
        params.add(new NameValueParams("pageNum",String.valueOf(pageNum)));
        params.add(new NameValueParams("pageSize",String.valueOf(pageSize)));
        return params;
    }
    public DiscoveryTopReq(int pageNum,int pageSize,OnParseObserver2<? super HotTopic> observer){
        this(pageNum,pageSize,null,null,observer);
    }
    public DiscoveryTopReq(int pageNum, int pageSize, OnFailSessionObserver2 onFailSessionObserver, OnLoadObserver2 onLoadObserver, OnParseObserver2<? super HotTopic> observer) {
        super(ID, onFailSessionObserver, onLoadObserver, observer);
        // Assignment order does not matter, since both fields are read only when getUrlParams
        // builds the URL.
        this.pageSize=pageSize;
        this.pageNum=pageNum;
    }

    @Override
    protected HotTopic parseJson(JSONObject json) throws JSONException {
        return new HotTopic(json);
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/recommend/recommendMainTopic";
    }
}
