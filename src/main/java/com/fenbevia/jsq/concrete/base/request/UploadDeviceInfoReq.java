/*
 * Posts a device description to init/device-info together with the current user id and the fixed
 * os value android. The shorter constructors fill the missing observers with null; the
 * one-argument form passes no observers at all. The reply body is discarded.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class UploadDeviceInfoReq extends Post<Void> {
    public static final int ID = 10123;
    private String deviceInfo;

    public UploadDeviceInfoReq(String deviceInfo) {
        this(deviceInfo, null);
    }

    public UploadDeviceInfoReq(String deviceInfo, OnParseObserver2<? super Void> parseObserver2) {
        this(deviceInfo, null, null, parseObserver2);
    }

    public UploadDeviceInfoReq(String deviceInfo, OnFailSessionObserver2 failSessionObserver2, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver2) {
        super(ID, failSessionObserver2, loadObserver, parseObserver2);
        this.deviceInfo = deviceInfo;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();

        // The uid is read when the body is built, not at construction, so it reflects the user
        // logged in at that moment.
        body.put("userId", AppManager.getInstance().getUid());
        body.put("os", "android");
        // A null deviceInfo drops this key, because JSONObject.put with null removes the mapping.
        body.put("deviceInfo", deviceInfo);

        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/init/device-info";
    }
}
