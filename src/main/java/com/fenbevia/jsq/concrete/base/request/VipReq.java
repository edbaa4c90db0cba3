/*
 * Reads the user's VIP status with a GET and, in onOutput, stores any parsed Vip in config scoped
 * to the app's current uid. Constructors chain down to the three-observer one, passing null for
 * any observer not given, so new VipReq() sends with no observers at all. Unlike UserReq, onOutput
 * checks no event code: any result with a non-null body is saved.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.Result;
import com.fenbevia.jsq.concrete.base.bean.Vip;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class VipReq extends Get<Vip> {

    public static final int ID = 1066;


    public VipReq() {
        this(null);
    }

    @Override
    public void onOutput(String path, Result<Vip> result, CacheType cacheType) {
        // The base handling runs first, before the config is written.
        super.onOutput(path, result, cacheType);
        Vip vip = result.getBody();
        // A null body writes nothing and leaves the previous VIP config in place.
        if (vip == null) {
            return;
        }

        VipCfg cfg = new VipCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        // initVip does the field mapping; this request only picks the uid-scoped config.
        cfg.initVip(vip);
    }

    public VipReq(OnParseObserver2<? super Vip> observer) {
        this(null, observer);
    }

    @Override
    protected Vip parseJson(JSONObject jsonObject) throws JSONException {
        return new Vip(jsonObject);
    }

    public VipReq(OnFailSessionObserver2 onFailSessionObserver2, OnParseObserver2<? super Vip> onParseObserver2) {
        this(onFailSessionObserver2, null, onParseObserver2);
    }

    public VipReq(OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Vip> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
    }

    @Override
    protected String getApiPath() {
        return "/vip/status";
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
}
