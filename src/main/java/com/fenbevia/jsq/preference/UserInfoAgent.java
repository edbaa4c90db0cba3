package com.fenbevia.jsq.preference;

import com.fenbevia.jsq.app.AppManager;

/**
 * The signed-in user as the app holds it: the uid, with the token, vip state, advised calories
 * and expected weight kept in that user's {@link UserInfoCfg}.
 */
public final class UserInfoAgent {

    private String uid;

    public UserInfoAgent(String uid) {
        this.uid = uid;
    }

    private UserInfoCfg getCfg() {
        return new UserInfoCfg(AppManager.getInstance(), uid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return getCfg().getToken();
    }

    public void setToken(String token) {
        getCfg().setToken(token);
    }

    public boolean isVip() {
        return getCfg().isVip();
    }

    public void setVip(boolean vip) {
        getCfg().setVip(vip);
    }

    public int getAdviceCalories() {
        return getCfg().getCalorisesAdvice();
    }

    public void setAdviceCalories(int calories) {
        getCfg().setCaloriesAdvice(calories);
    }

    public String getExpectWeight() {
        return getCfg().getExpectWeight();
    }

    public void setExpectWeight(String expectWeight) {
        getCfg().setExpectWeight(expectWeight);
    }
}
