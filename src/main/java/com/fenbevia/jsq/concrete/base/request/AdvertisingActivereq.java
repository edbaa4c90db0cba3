/*
 * Reports an advertising activation or registration event by posting device identifiers to
 * /advertising/active. The constructor hashes the IMEI and picks a device id according to the
 * channel code, and stores both in fields. buildBody later reads those fields together with the
 * app version code and the current time. parseJson returns null, so nothing from the response is
 * kept.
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

/**
 * 广告激活上传事件
 */
public class AdvertisingActivereq extends Post<Void> {

    /**
     * Event kinds; callers pass getType() as the eventType constructor argument, which is sent as
     * event_type.
     */
    public enum EvenType {
        EVEN_ACTIVATION(0),//激活
        EVEN_REGISTER(1);//注册

        int type;

        EvenType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Ad channels; getCode() is the channel argument, and only CHANNEL_SINA's code 1 selects the
     * lowercase-IMEI hashing branch in the constructor.
     */
    public enum Channel {
        CHANNEL_SINA(1),//新浪
        CHANNEL_OCEAN_ENGINE(2);//巨量引擎

        int code;

        Channel(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    public static final int ID = 630;
    private String imei_md5 = "";
    private int channel;
    private final int eventType;
    private String deviceId;

    public AdvertisingActivereq(int eventType, int channel, OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.eventType = eventType;
        this.channel = channel;
        // Any code other than 1 takes the else branch. If the digest algorithm is missing,
        // imei_md5 keeps its empty default, and in the else branch deviceId can also stay null.
        if (channel == Channel.CHANNEL_SINA.getCode()) {
            try {
                imei_md5 = GetAndroidUniqueMark.toMD5(AppUtil.getImei().toLowerCase());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            deviceId = GetAndroidUniqueMark.getUniqueId(AppManager.getInstance());
        } else {
            try {
                imei_md5 = GetAndroidUniqueMark.toMD5WithOutUpperCase(AppUtil.getImei());
                deviceId = GetAndroidUniqueMark.toMD5WithOutUpperCase(GetAndroidUniqueMark.getAndroidId(AppManager.getInstance()));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("os", "1");
        body.put("v", String.valueOf(AppManager.getInstance().getVersionCode()));
        body.put("ch", channel);
        // Milliseconds divided by 1000 give whole seconds, e.g. 1,234,567 ms becomes 1234.
        body.put("active_time", new Date().getTime() / 1000);
        body.put("oaid", "");
        body.put("event_type", eventType);
        body.put("ua", "");
        body.put("imei", imei_md5);
        // org.json removes the key when the value is null, so a null deviceId leaves androidid out
        // of the body.
        body.put("androidid", deviceId);
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/advertising/active";
    }

}
