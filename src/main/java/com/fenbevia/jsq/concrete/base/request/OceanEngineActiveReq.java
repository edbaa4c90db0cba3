/*
 * Reports a device activation or registration event by POSTing a JSON body with the OS, app
 * version, time in seconds, event type and MD5-hashed device identifiers. The identifiers are
 * hashed once in the constructor, and buildBody reads the stored values.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.GetAndroidUniqueMark;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class OceanEngineActiveReq extends Post<Void> {
    public static final int ID = 631;
    /**
     * Stays "" if hashing the IMEI throws NoSuchAlgorithmException; androidid below has no default
     * and stays null in that case.
     */
    private String imei_md5 = "";
    private String androidid;
    private final int eventType;

    /**
     * eventType is a raw int; EvenType.getType() supplies the codes 0 and 1.
     */
    public OceanEngineActiveReq(int eventType, OnParseObserver2<? super Void> resultObserver) {
        super(ID, null, null, resultObserver);
        this.eventType = eventType;
        try {
            imei_md5 = GetAndroidUniqueMark.toMD5WithOutUpperCase(AppUtil.getImei());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            androidid = GetAndroidUniqueMark.toMD5WithOutUpperCase(GetAndroidUniqueMark.getAndroidId(AppManager.getInstance()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "1"); // 操作系统 1:Android；2:IOS
        jsonObject.put("v", String.valueOf(AppManager.getInstance().getVersionCode())); // 版本
        // Milliseconds are divided by 1000 with integer division, so 12,345 ms becomes 12 seconds.
        jsonObject.put("active_time", new Date().getTime() / 1000L); // 激活时间 时间戳秒
        jsonObject.put("oaid", "" ); // 安卓oaid
        jsonObject.put("event_type", String.valueOf(eventType)); // 事件类型
        jsonObject.put("ua", "");
        jsonObject.put("imei", imei_md5); // md5
        // In org.json, putting a null value removes the key, so if the androidid hash failed,
        // androidid is left out of the body.
        jsonObject.put("androidid", androidid); // md5
        return jsonObject.toString();
    }



    @Override
    protected Void parseJson(JSONObject jsonObject)  {
        // The response is not read; the observer receives null.
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/ocean-engine/active";
    }

// OceanEngine 上报事件类型
    public enum EvenType{
        EVEN_ACTIVATION(0), // 新增设备
        EVEN_REGISTER(1); // 新增注册

        EvenType(int code) {
            this.code = code;
        }
        int code;

        public int getType(){
            return code;
        }
    }

}
