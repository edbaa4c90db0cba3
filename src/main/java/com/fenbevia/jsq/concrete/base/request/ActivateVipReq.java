/*
 * Sends an activation code to /vip as a POST whose JSON body holds only that code, and parses the
 * reply into an ActivateResult. The constructor registers the request as its own output listener,
 * so onOutput runs for each result the loader emits. When the result carries a non-empty token,
 * onOutput writes it to UserCfg, to the UserInfoCfg of the current uid and to the app's user info
 * agent.
 */
package com.fenbevia.jsq.concrete.base.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.Result;
import com.fenbevia.jsq.concrete.base.bean.ActivateResult;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.BaseJsonLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ActivateVipReq extends Post<ActivateResult> implements BaseJsonLoader.OnOutputListener<ActivateResult> {
    public static final int ID = 18;
    public static final int EVENT_CODE_SUCCESS_VIP = 0;
    public static final int EVENT_CODE_USED = 20008;
    public static final int EVENT_CODE_VIP_REPEAT = 20010;
    public static final int EVENT_CODE_FAIL = 20011;

    /**
     * The code is sent exactly as given, as the only field of the body.
     */
    private String code;

    public ActivateVipReq(String code,
                          OnFailSessionObserver2 failSessionObserver2,
                          OnLoadObserver2 loadObserver2,
                          OnParseObserver2<? super ActivateResult> parseObserver2) {
        super(ID, failSessionObserver2, loadObserver2, parseObserver2);
        // This registration is what makes onOutput run; without it the token in the reply would
        // never be stored locally.
        addOutputListener(this);

        this.code = code;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("code", code);

        return jsonObject.toString();
    }

    @Override
    protected ActivateResult parseJson(@NonNull JSONObject json) throws JSONException {
        return new ActivateResult(json);
    }

    @Override
    protected String getApiPath() {
        return "/vip";
    }

    @Override
    public void onOutput(String cacheKey, Result<ActivateResult> result, CacheType type) {
        ActivateResult activateResult = result.getBody();
        // If the result has no body, or its token is null or empty, nothing is written, so the
        // stored credentials stay unchanged.
        if (activateResult == null) return;
        if (TextUtils.isEmpty(activateResult.getToken())) return;

        // The same token goes to three places in turn: the global user config, the config for the
        // current uid and the in-memory user info agent, so all three hold the same value.
        AppManager app = AppManager.getInstance();
        UserCfg cfg = new UserCfg(app);
        cfg.setToken(activateResult.getToken());

        UserInfoCfg userInfoCfg = new UserInfoCfg(app, app.getUid());
        userInfoCfg.setToken(activateResult.getToken());
        app.getUserInfoAgent().setToken(activateResult.getToken());

    }
}
