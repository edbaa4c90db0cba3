/*
 * Fetches the current user's profile with a GET and, when the reply has event code 200 and a
 * parsed body, copies its fields into preferences scoped to the app's current uid. The private
 * constructor registers the request as its own output listener, which is how onOutput comes to be
 * called. The cache type is passed in but never examined, so cached and fresh outputs are handled
 * alike.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.Result;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
@CacheLoad
@RequireLogin
public class UserReq extends Get<User> {

    public static final int ID = 14;

    public UserReq(OnParseObserver2<? super User> observer) {
        this(null, null, observer);
    }

    @Override
    public void onOutput(String url, Result<User> result, CacheType cacheType) {
        // Any event code other than 200 returns early and leaves the stored profile as it was.
        if (result.getEvenCode() != 200) return;

        User user = result.getBody();
        if (user == null) return;

        // The preferences object is created per call and keyed by the uid at that moment, so a
        // profile lands under whichever user is current when output arrives.
        AppManager appCtx = AppManager.getInstance();
        UserInfoCfg cfg = new UserInfoCfg(appCtx, appCtx.getUid());
        // Null string fields are stored as empty strings, e.g. a user with no gender writes ""
        // rather than null.
        cfg.setGender(user.getGender() == null ? "" : user.getGender());
        cfg.setHeight(user.getHeight() == null ? "" : user.getHeight());
        cfg.setCurrentWeight(user.getCurrentWeight() == null ? "" : user.getCurrentWeight());
        // Birthday and the fields below are passed through as returned, with no null substitution.
        cfg.setBirthday(user.getBirthday());
        cfg.setAvatar(user.getIcon() == null ? "" : user.getIcon());
        cfg.setName(user.getName() == null ? "" : user.getName());
        cfg.setPhone(user.getMobile() == null ? "" : user.getMobile());
        cfg.setWxNickName(user.getWxNickName() == null ? "" : user.getWxNickName());
        cfg.setPlanType(user.getPlanType());
        cfg.setCarbonAdvicePct(user.getCarbAdvicePct());
        cfg.setProteinAdvicePct(user.getProteinAdvicePct());
        cfg.setFatAdvicePct(user.getFatAdvicePct());
        cfg.setLossWeight(user.getLossWeight());
        cfg.setNowWeight(user.getNowWeight());
        cfg.setIfJoinedChallengeCamp(user.isIfJoinedChallengeCamp());
        cfg.setDietarySources(user.getDietarySources());
        cfg.setDietMethod(user.getDietMethod());
        cfg.setCreateTime(user.getCreateTime());
        // Expected weight goes to the user-info agent rather than to the preferences object, again
        // with "" in place of null.
        AppManager.getInstance().getUserInfoAgent().setExpectWeight(user.getExpectWeight() != null ? user.getExpectWeight() : "");
    }

    /**
     * Private: the only public constructor passes null session-failure and load observers.
     */
    private UserReq(OnFailSessionObserver2 onFailSessionObserver, OnLoadObserver2 onLoadObserver, OnParseObserver2<? super User> onParseObserver) {
        super(ID, onFailSessionObserver, onLoadObserver, onParseObserver);
        // Without this registration onOutput would not be wired in and the profile would not be
        // saved.
        addOutputListener(this);
    }

    @Override
    protected User parseJson(JSONObject json) throws JSONException {
        return new User(json);
    }

    @Override
    protected String getApiPath() {
        return "/user";
    }

    @Override
    protected String getApiVersion() {
        return "v4";
    }
}
