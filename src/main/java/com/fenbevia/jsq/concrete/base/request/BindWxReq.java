/*
 * Sends a code in a JSON PUT body to /user/account/wx and passes the response object through
 * unparsed. onOutput, registered in the constructor, runs on a successful, non-empty result and
 * saves the returned icon as the avatar and wxNickName as the nickname in UserInfoCfg for the
 * current uid.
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

/**
 * Desc 绑定微信
 */
@RequireLogin
public class BindWxReq extends Put<JSONObject> implements BaseJsonLoader.OnOutputListener<JSONObject> {


    /**
     * Request id passed to the Put constructor.
     */
    public static final int ID = 20;

    private String code;

    public BindWxReq(String code, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super JSONObject> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        // Makes this request its own output listener so onOutput receives each Result.
        addOutputListener(this);
        this.code = code;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject Object = new JSONObject();
        Object.put("code", code);
        return Object.toString();
    }

    @Override
    protected JSONObject parseJson(@NonNull JSONObject res) throws JSONException {
        // The raw response object is the result, so observers and onOutput read its fields
        // directly.
        return res;
    }

    @Override
    protected String getApiPath() {
        return "/user/account/wx";
    }

    @Override
    public void onOutput(final String url, final com.fenbevia.jsq.bean.Result<JSONObject> result, final CacheType type) {
        // Settings change only for getEvenCode 200 with a non-null body; other results return
        // early.
        if (result.getEvenCode() != 200) {
            return;
        }
        JSONObject Object = result.getBody();
        if (Object == null) {
            return;
        }
        UserInfoCfg cfg =
                new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        // Absent icon or wxNickName fields are saved as empty strings.
        cfg.setAvatar(Object.optString("icon", ""));
        cfg.setWxNickName(Object.optString("wxNickName", ""));
    }
}
