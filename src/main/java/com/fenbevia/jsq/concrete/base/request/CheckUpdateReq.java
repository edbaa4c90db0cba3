/*
 * Asks the server by GET whether the installed build is the latest, and returns that as a Boolean.
 * The path names the android platform, and the app's version code is added as the "ver" query
 * parameter when the URL is built. The reply's "latest" flag becomes the result. The one-argument
 * constructor leaves the fail and load observers null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @desc: 检查版本更新。
 */

@RequireLogin
public class CheckUpdateReq extends Get<Boolean> {

    public static final int ID = 23;

    public CheckUpdateReq(OnParseObserver2<? super Boolean> onParseObserver) {
        this(null, null, onParseObserver);
    }

    public CheckUpdateReq(OnFailSessionObserver2 fo, OnLoadObserver2 lo, OnParseObserver2<? super Boolean> o) {
        super(ID, fo, lo, o);
    }

    @Override
    protected String getApiPath() {
        // Always resolves to "/ver/android/check".
        return String.format(Locale.CHINA, "/ver/%s/check", "android");
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> l = super.getUrlParams();
        // The version code is read each time the URL is built, through AppUtil on
        // AppManager.getInstance(), and is sent as decimal text.
        l.add(
                new NameValueParams(
                        "ver", String.valueOf(
                                AppUtil.getVersionCode(
                                        AppManager.getInstance()
                                )
                        )
                )
        );
        return l;
    }

    @Override
    protected Boolean parseJson(JSONObject jsonObject) throws JSONException {
        // A missing "latest" key gives false.
        return jsonObject.optBoolean("latest", false);
    }
}
