/*
 * Fetches a list of banners from /banner, turns each JSON element into a Banner, and adds the app
 * version code and os=android to the query parameters. Subclasses reuse the parsing and parameters
 * and override getApiPath. Some pass their own ID through the int-taking constructors, while the
 * constructors without an id use ID 1024.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.Banner;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class BannersReq extends ListGet<Banner> {

    public static final int ID = 1024;

    public BannersReq(OnParseObserver2<? super List<Banner>> parserObserver) {
        // Uses the default ID with no fail-session or load observer.
        this(null, null, parserObserver);
    }

    /**
     * Subclasses pass their own request id here to replace the default ID.
     */
    public BannersReq(int id, OnFailSessionObserver2 failSessionObserver,
                      OnParseObserver2<? super List<Banner>> parseObserver) {
        super(id, failSessionObserver, null, parseObserver);
    }

    /**
     * Takes a caller's id but no fail-session or load observer.
     */
    public BannersReq(int id, OnParseObserver2<? super List<Banner>> parserObserver) {
        super(id, null, null, parserObserver);
    }

    public BannersReq(OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver,
                      OnParseObserver2<? super List<Banner>> parseObserver) {
        super(ID, failSessionObserver, loadObserver, parseObserver);
    }

    @Override
    protected String getApiPath() {
        return "/banner";
    }

    @Override
    protected Banner parseElement(JSONObject jsonObject) throws JSONException {
        return new Banner(jsonObject);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Keeps whatever parameters the base class supplies and appends v, the version code as a
        // string, and os fixed to android.
        List<NameValueParams> list = super.getUrlParams();
        list.add(new NameValueParams("v", String.valueOf(AppManager.getInstance().getVersionCode())));
        list.add(new NameValueParams("os", "android"));
        return list;
    }


}
