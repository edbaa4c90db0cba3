/*
 * Holds one ingredient or goods entry of a recipe, filled once from a JSON object; every field is
 * a string, and a missing key gives an empty string.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

public class CookBookFood {
    private String url;
    private String name;
    private String unit;
    /**
     * Kept as text because the sample payload quotes it, e.g. "1"; optString also turns a numeric
     * weight into its string form.
     */
    private String weight;
    private String goodsId;
    private String uuId;
    private String goodsIdType;
    private String pid;

    public CookBookFood(JSONObject source) {
        this.url = source.optString("url", "");
        this.name = source.optString("name", "");
        this.unit = source.optString("unit", "");
        this.weight = source.optString("weight", "");
        this.goodsId = source.optString("goodsId", "");
        // The JSON keys differ from the field names here: uuid fills uuId, and tao_bao_pid below
        // fills pid.
        this.uuId = source.optString("uuid", "");
        this.goodsIdType = source.optString("goodsIdType", "");
        this.pid = source.optString("tao_bao_pid", "");
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsIdType() {
        return goodsIdType;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getUnit() {
        return unit;
    }

    public String getUrl() {
        return url;
    }

    public String getUuId() {
        return uuId;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * 跳转目标类型 微信小程序， 淘宝客
     */
    public static enum GoodsType {
        WX_MINI, TAO_BAO;
    }
}
