/*
 * Fetches the newest Android app version information from /ver/android and wraps the response in a
 * VersionInfo. The class carries a cache-load annotation as well as the login requirement.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.VersionInfo;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APP最新版本信息请求操作
 */
@CacheLoad
@RequireLogin
public class GetLastedReq extends Get<VersionInfo> {
    /**
     * Request id given to the base class.
     */
    public static final int ID = 24;

    public GetLastedReq(OnParseObserver2<? super VersionInfo> onParse) {
        this(null, null, onParse);
    }

    public GetLastedReq(OnFailSessionObserver2 onFailSession, OnLoadObserver2 onLoad, OnParseObserver2<? super VersionInfo> onParse) {
        super(ID, onFailSession, onLoad, onParse);
    }

    @Override
    protected VersionInfo parseJson(JSONObject joObj) throws JSONException {
        return new VersionInfo(joObj);
    }

    @Override
    protected String getApiPath() {
        // Always formats to the fixed path /ver/android. The locale does not change a plain %s
        // string.
        return String.format(Locale.CHINA, "/ver/%s", "android");
    }
}
