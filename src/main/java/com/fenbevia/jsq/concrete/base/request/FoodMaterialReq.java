/*
 * Looks up food materials for one detected item by GET on /food and parses each element of the
 * response list into a Material. The detect id and uuid given at construction go into the URL
 * together with two fixed flags. The shorter constructor passes a null load observer to the full
 * one.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Material;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询食材列表
 */
@RequireLogin
@CacheLoad
@Deprecated
public class FoodMaterialReq extends ListGet<Material> {
    public static final int ID = 58 ;
    /**
     * Source marker sent as the from parameter; it is the only value this class ever sends there.
     */
    public static final int FROM_SEARCH = 1 ;
    private int detectId ;
    private String uuid ;
    /**
     * URL参数中额外传递：isDetail=true;from=1
     */

    public FoodMaterialReq(int detectId, String uuid,OnFailSessionObserver2 observer1,OnParseObserver2<? super List<Material>> observer2) {
        // A null load observer is passed on, while the fail-session and parse observers are kept.
        this(detectId, uuid, observer1,null, observer2);
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Numbers and booleans are converted to text. For example, detectId 42 becomes "42",
        // appended after whatever the base list already holds.
        params.add(new NameValueParams("detectId", String.valueOf(detectId)));
        // A null uuid is added to the list as is.
        params.add(new NameValueParams("uuid", uuid));
        params.add(new NameValueParams("isDetail",String.valueOf(true)));
        params.add(new NameValueParams("from",String.valueOf(FROM_SEARCH)));
        return params;
    }

    public FoodMaterialReq(int detectId, String uuid, OnFailSessionObserver2 onFailSessionObserver, OnLoadObserver2 onLoadObserver, OnParseObserver2<? super List<Material>> observer) {
        super(ID, onFailSessionObserver, onLoadObserver, observer);
        this.detectId = detectId;
        this.uuid = uuid;
    }

    @Override
    protected Material parseElement(JSONObject json) throws JSONException {
        return new Material(json);
    }

    @Override
    protected String getApiPath() {
        return "/food";
    }
}
