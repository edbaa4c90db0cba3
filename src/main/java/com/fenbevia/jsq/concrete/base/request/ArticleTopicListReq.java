/*
 * Requests a list of article topics from /article-topic/list/{num} and turns each JSON element
 * into an ArticleTopic.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ArticleTopic;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ArticleTopicListReq extends ListGet<ArticleTopic> {


    public static final int ID = 446;

    /**
     * Path segment for the list, e.g. 5 gives /article-topic/list/5; the constructor without num
     * leaves it at 0, so that request goes to /article-topic/list/0.
     */
    private int num;
    public ArticleTopicListReq( OnParseObserver2<? super List<ArticleTopic>> parseObserver) {
        super(ID, null, null, parseObserver);
    }

    @Override
    protected String getApiPath() {
        return String.format(Locale.CHINA, "/article-topic/list/%s", num);
    }

    public ArticleTopicListReq( int num,OnParseObserver2<? super List<ArticleTopic>> parseObserver) {
        super(ID, null, null, parseObserver);
        this.num = num;
    }

    @Override
    protected ArticleTopic parseElement(JSONObject jsonObject) throws JSONException {
        return new ArticleTopic(jsonObject);
    }



}
