/*
 * Carries the fields of a payment order returned by the server (app id, nonce, order number,
 * package info, partner id, prepay id, signature and timestamp), read once from JSON with "" for
 * any missing key.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 商品订单
 */

public class PayOrder {

    private String appId;
    private String nonceStr;//随机字符串
    private String orderNo;//订单号
    private String packageInfo;
    private String partnerId;//商家id
    private String prePayId;//预支付订单
    private String sign;//签名
    private String timestamp;//时间戳

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public PayOrder(JSONObject jsonObject) {
        appId = jsonObject.optString("appId","");
        nonceStr = jsonObject.optString("nonceStr","");
        orderNo = jsonObject.optString("orderNo","");
        partnerId = jsonObject.optString("partnerId","");
        prePayId = jsonObject.optString("prePayId","");
        sign = jsonObject.optString("sign","");
        timestamp = jsonObject.optString("timestamp","");
        packageInfo = jsonObject.optString("packageInfo","");
        // The package value is read from "packageInfo" first and, when that is absent or empty,
        // from "package", so either key name fills the same field.
        if(TextUtils.isEmpty(packageInfo)) {
            packageInfo = jsonObject.optString("package","");
        }
    }
}
