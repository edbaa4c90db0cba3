/*
 * Checks whether a mobile number is already registered with a GET to "/user/reg-status/" followed
 * by the number. A "sign" URL parameter is added, and the reply is reduced to one boolean.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账号注册状态
 */
public class RegStatusReq extends Get<Boolean> {

    public static final int ID=10;

    private String mobile;

    public RegStatusReq(String mobile,OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Boolean> resultObserver){
        super(ID,onFailSessionObserver2,onLoadObserver2,resultObserver);
        this.mobile = mobile;
    }

    @Override
    protected String getApiPath() {
        // The number goes into the path as given, with no escaping; a null mobile yields
        // ".../null".
        return String.format(Locale.CHINA,"/user/reg-status/%s", mobile);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // The sign is MD5.getDigest2Low applied to MD5.getDigest2Up of the mobile, followed by
        // EncryptTool.getApkSaltKey(). Changing either step, or their order, changes the
        // signature.
        params.add(new NameValueParams("sign", MD5.getDigest2Low(MD5.getDigest2Up(mobile) + EncryptTool.getApkSaltKey())));
        return params;
    }

    @Override
    protected Boolean parseJson(JSONObject joData) throws JSONException {
        // A missing or unconvertible "status" yields false, so absent data reads as not
        // registered.
        return joData.optBoolean("status", false);
    }
}
