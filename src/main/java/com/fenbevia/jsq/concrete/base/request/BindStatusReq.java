/*
 * Asks, by GET to the v2 /user/mobile-bind-info endpoint, whether a phone number may be bound, and
 * turns the reply into one of the three status constants. The constants' comments describe them as
 * 0 for bind allowed, 1 for bind allowed with data cleared, and 2 for not allowed. Only the phone
 * goes into the URL, as the mobile parameter. The optional code is kept on the request and exposed
 * through getCode.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 绑定状态查询
 */
@RequireLogin
public class BindStatusReq extends Get<Integer> {

    /**
     * 可以绑定
     */
    public static final int STATUS_BIND = 0;

    /**
     * 绑定需要清除数据
     */
    public static final int STATUS_BIND_WIPE_DATA = 1;

    /**
     * 不允许绑定
     */
    public static final int STATUS_BIND_NOT_ALLOW = 2;
    /**
     * Request id passed to the Get constructor.
     */
    public static final int ID = 1036;
    private String phone;
    private String code;

    public BindStatusReq(String phone, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Integer> parseObserver) {
        // The phone-only form delegates with a null code, which is why getCode is marked Nullable.
        this(phone, null, failObserver, loadObserver, parseObserver);
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        // Extends the base class's parameter list instead of replacing it, adding mobile set to
        // phone.
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("mobile", phone));
        return params;
    }

    public BindStatusReq(String phone, @Nullable String code, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Integer> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected Integer parseJson(@NonNull JSONObject res) throws JSONException {
        // A reply without a status field falls back to STATUS_BIND_NOT_ALLOW, so missing data
        // never reads as permission; for example {} gives 2 and {"status":1} gives 1.
        return res.optInt("status", STATUS_BIND_NOT_ALLOW);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }


    @Override
    protected String getApiPath() {
        return "/user/mobile-bind-info";
    }
}
