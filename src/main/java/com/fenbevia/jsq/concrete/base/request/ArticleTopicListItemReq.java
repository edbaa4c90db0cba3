/*
 * Loads the item for one article topic by id through the v2 API, building an ArticleTopicItem from
 * the whole response object.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ArticleTopicItem;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单独查询话题对应的活子类表
 */
@RequireLogin
public class ArticleTopicListItemReq extends Get<ArticleTopicItem> {

    public static final int ID = 448;

    private String id;

    public ArticleTopicListItemReq(String id, OnParseObserver2<? super ArticleTopicItem> parseObserver) {
        super(ID, null, null, parseObserver);
        this.id = id;
    }

    @Override
    protected String getApiPath() {
        // The id is inserted as it is, e.g. id "42" gives /article-topic/article-list/42; a null
        // id becomes the text null.
        return String.format(Locale.CHINA, "/article-topic/article-list/%s", id);
    }

    @Override
    protected ArticleTopicItem parseJson(JSONObject response) throws JSONException {
        return new ArticleTopicItem(response);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
}
