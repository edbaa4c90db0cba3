/*
 * Reads five known system parameters from a JSON object into a list of KeyValue pairs. Names are
 * the public constants, and entries appear in the order they are added. Missing string keys become
 * "", while the meal bonus becomes "0".
 */
package com.fenbevia.jsq.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SysParams {

    public static final String H5_BASIC_URL = "resourceDomain";//H5资源地址
    public static final String BONUS_ADD_MEAL = "calRecordAddScore";//添加饮食记录得积分
    public static final String QR_CODE_URL = "shareQrCodeUrl";//二维码地址
    public static final String CAL_RECORD_ADD_LIMIT_VIP_SCORE = "calRecordAddLimitVipScore";
    public static final String MINIPROGRAM_APPID = "appId";//小程序APPID

    private List<KeyValue> list = new ArrayList<>(3);

    public SysParams(JSONObject jo) throws JSONException {
        list.add(new KeyValue(H5_BASIC_URL, jo.optString(H5_BASIC_URL, "")));
        // The value is read as an int and then turned into text, so a missing or non-numeric value
        // gives "0".
        list.add(new KeyValue(BONUS_ADD_MEAL, String.valueOf(jo.optInt(BONUS_ADD_MEAL, 0))));
        list.add(new KeyValue(QR_CODE_URL, jo.optString(QR_CODE_URL, "")));
        list.add(new KeyValue(CAL_RECORD_ADD_LIMIT_VIP_SCORE, jo.optString(CAL_RECORD_ADD_LIMIT_VIP_SCORE, "")));
        list.add(new KeyValue(MINIPROGRAM_APPID, jo.optString(MINIPROGRAM_APPID, "")));
    }

    /**
     * Returns the internal list itself, so changes made by callers are visible to every later
     * caller.
     */
    public List<KeyValue> getList() {
        return list;
    }
}
