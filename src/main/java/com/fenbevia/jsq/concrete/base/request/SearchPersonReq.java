/*
 * Pages through user search results, parsing each JSON element into an OtherMessageBean. The
 * search text given to the constructor, or later replaced through loadFirstPage(String), is sent
 * as the search URL parameter on top of the parameters the base PageLoader supplies.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class SearchPersonReq extends PageLoader<OtherMessageBean> {
    private String search;

    public SearchPersonReq(String search) {
        this.search = search;
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> list = super.getUrlParams();
        list.add(new NameValueParams("search", search));
        return list;
    }

    public void loadFirstPage(String name) {
        // Replaced before delegating because getUrlParams reads this field for the search
        // parameter.
        this.search = name;
        super.loadFirstPage();
    }

    @Override
    protected OtherMessageBean parseElement(JSONObject jsonObject) throws JSONException {
        return new OtherMessageBean(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/recommend/recommendMainUserSearch";
    }
}
