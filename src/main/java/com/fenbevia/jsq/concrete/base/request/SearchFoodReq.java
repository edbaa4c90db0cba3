/*
 * Pages through food search results for a search term, turning each JSON element into a
 * DetectItem. Every constructor funnels into the five-argument one, which stores the term and
 * channel and registers whichever observers were given. loadFirstPage(String) can later swap in a
 * new term. Each request carries the term as searchName and, when one is set, the channel as ch.
 */
package com.fenbevia.jsq.concrete.base.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class SearchFoodReq extends PageLoader<DetectItem> {
    public static final String CHANNEL_DETECT = "1";
    public static final String CHANNEL_SUGGEST = "2";
    private String name;
    private String ch;

    public SearchFoodReq() {
        // Defaults to an empty term on the detect channel, with no observers.
        this("", CHANNEL_DETECT);
    }

    public String getName() {
        return name;
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> list = super.getUrlParams();
        list.add(new NameValueParams("searchName", name));
        // TextUtils.isEmpty is true for both null and "", so ch is left off the URL in either
        // case, while searchName is always added, even when empty.
        if (!TextUtils.isEmpty(ch)) {
            list.add(new NameValueParams("ch", ch));
        }
        return list;
    }

    public void loadFirstPage(String name) {
        // Stored before delegating because getUrlParams reads this field to build the searchName
        // parameter.
        this.name = name;
        super.loadFirstPage();
    }

    public SearchFoodReq(String name, String ch) {
        this(name, ch, null, null);
    }

    @Override
    protected DetectItem parseElement(JSONObject jsonObject) throws JSONException {
        return new DetectItem(jsonObject);
    }

    public SearchFoodReq(String ch) {
        this("", ch, null, null);
    }

    public SearchFoodReq(String name, String ch, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver) {
        this(name, ch, failObserver, loadObserver, null);
    }

    public SearchFoodReq(String name, String ch, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super List<DetectItem>> parserObserver) {
        this.name = name;
        this.ch = ch;
        super.registerFailObserver(failObserver);
        super.registerLoadObserver2(loadObserver);
        super.registerParserObserver(parserObserver);
    }

    @Override
    protected String getApiPath() {
        return "/food/search";
    }
}
