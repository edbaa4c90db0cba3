/*
 * Fetches the list of banners shown in the community area from /banner/community on API v1 and
 * parses each element into a BannerCommunity. It appends the app version code and os=android to
 * the query parameters. BannerCommunityReq2 reuses all of this and adds only an annotation.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.BannerCommunity;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图在社区的运营位
 */
@CacheLoad
@RequireLogin
public class BannerCommunityReq extends ListGet<BannerCommunity> {

    public static final int ID = 1024;

    public BannerCommunityReq(OnParseObserver2<? super List<BannerCommunity>> parseObserver) {
        // Delegates with no fail-session or load observer.
        this(null, null, parseObserver);
    }

    public BannerCommunityReq(OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver,
                              OnParseObserver2<? super List<BannerCommunity>> parseObserver) {
        super(ID, failSessionObserver, loadObserver, parseObserver);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Starts from the base class's parameters, which stay first, and adds v (the version code
        // as a string, e.g. 123 becomes "123") and os.
        List<NameValueParams> list = super.getUrlParams();
        list.add(new NameValueParams("v", String.valueOf(AppManager.getInstance().getVersionCode())));
        list.add(new NameValueParams("os", "android"));
        return list;
    }

    @Override
    protected BannerCommunity parseElement(JSONObject jsonObject) throws JSONException {
        return new BannerCommunity(jsonObject);
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/banner/community";
    }
}
