/*
 * Sends a new icon value by PUT to user/icon. When the output carries event code 200, it stores
 * that same value as the avatar in the current user's UserInfoCfg. The request registers itself as
 * its own output listener in the constructor, so this local update is tied to the request's own
 * result.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.Result;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.BaseJsonLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class UpdateIconReq extends Put<Void> implements BaseJsonLoader.OnOutputListener<Void> {
    public static final int ID = 16;

    private String icon;

    public UpdateIconReq(String icon, OnFailSessionObserver2 failSessionObserver2, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failSessionObserver2, loadObserver, parseObserver);
        // Registering before icon is assigned does no harm, because onOutput reads the field only
        // when a result is produced.
        addOutputListener(this);
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("icon", icon);
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/user/icon";
    }

    @Override
    public void onOutput(String tag, Result<Void> result, CacheType cacheType) {
        // Any other event code leaves the stored avatar unchanged.
        if (result.getEvenCode() != 200) {
            return;
        }

        // The config is opened for the uid current at output time, so the avatar is written under
        // whichever user is logged in then.
        UserInfoCfg userInfoCfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        userInfoCfg.setAvatar(icon);
    }
}
