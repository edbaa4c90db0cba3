/*
 * Reports an activation event to the weibo/active endpoint with a POST whose JSON body holds the
 * action type, price and device identifiers. The constructor computes the hashed IMEI and the
 * device id once, so every body built from one instance carries the same identifiers, while
 * active_time is read fresh each time buildBody runs. The reply is ignored: parseJson returns
 * null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.GetAndroidUniqueMark;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向微博上报激活事件
 */
@RequireLogin
@Deprecated
public class WeiBoActiveReq extends Post<Void> {
    public static final int ID = 630;
    /**
     * Stays "" if MD5 is unavailable when the constructor hashes the IMEI.
     */
    private String imei_md5 = "";
    private final String actionType;
    private final String deviceId;
    private final int price;

    public WeiBoActiveReq(String actionType, OnParseObserver2<? super Void> onParseObserver2) {
        // The short form reports a price of 0.
        this(actionType, 0, onParseObserver2);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("os", "1");
        // Unix seconds by integer division of milliseconds, e.g. 1234567 ms becomes 1234.
        jb.put("active_time", new Date().getTime() / 1000);
        // os is fixed at "1", and the identifier fields with no source here are sent as empty
        // strings.
        jb.put("oaid", "");
        jb.put("action_type", actionType);
        jb.put("price", price);
        jb.put("company", "");
        jb.put("idfa", "");
        jb.put("ua", "");

        jb.put("imei_md5", imei_md5);
        // Sent under androidid_md5 exactly as getUniqueId returned it; no hashing is applied here.
        jb.put("androidid_md5", deviceId);
        return jb.toString();
    }

    public WeiBoActiveReq(String actionType, int price, OnParseObserver2<? super Void> onParseObserver2) {
        super(ID, null, null, onParseObserver2);
        this.actionType = actionType;
        this.price = price;

        try {
            // The IMEI is lower-cased before hashing, so the same IMEI in either letter case gives
            // one hash.
            this.imei_md5 = GetAndroidUniqueMark.toMD5(AppUtil.getImei().toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        this.deviceId = GetAndroidUniqueMark.getUniqueId(AppManager.getInstance());
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/weibo/active";
    }
}
