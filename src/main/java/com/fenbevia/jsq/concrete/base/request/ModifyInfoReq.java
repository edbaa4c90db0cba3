/*
 * Renames the logged-in user with a PUT to "/user/info/wx" whose body holds the new name. When the
 * server answers with event code 200, the same name is also written into the local user settings.
 * The request listens to its own output by registering itself in the constructor, so the local
 * copy changes only after that reply.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.BaseJsonLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ModifyInfoReq extends Put<Void> implements BaseJsonLoader.OnOutputListener<Void> {

    public static final int ID = 15;
    private String name;

    public ModifyInfoReq(String name, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        // Registering here routes every output of this request through onOutput below.
        addOutputListener(this);
        this.name = name;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", name);

        return obj.toString();
    }

    @Override
    public void onOutput(String url, com.fenbevia.jsq.bean.Result<Void> result, CacheType cacheType) {
        // Any other code, including failures, returns early and leaves the stored name unchanged.
        if (result.getEvenCode() != 200) {
            return;
        }
        // The settings object is keyed by the current user's ID, so the name is written to that
        // user's settings.
        UserInfoCfg userInfoCfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        userInfoCfg.setName(name);
    }

    @Override
    protected String getApiPath() {
        return "/user/info/wx";
    }

    @Override
    protected Void parseJson(JSONObject obj) throws JSONException {
        return null;
    }
}
