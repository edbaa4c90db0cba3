/*
 * Serializable banner parsed from JSON, holding ids, image addresses, name, notify type, link,
 * goods fields, a show flag and a free-form extra object. JSONObject is not Serializable, so extra
 * is transient and travels as its JSON text through the custom writeObject and readObject. That
 * text is written after the default fields and read back in the same order.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner implements Serializable {
    private String id;
    private String imgLarge;
    private String imgSmall;
    private String name;
    private NotifyType type;
    private String url;
    private transient JSONObject extra;
    private String goodsId;
    private String goodsIdType;
    private String tao_bao_pid;
    private boolean show;

    public Banner(JSONObject json) {
        id = json.optString("id", "");
        imgLarge = json.optString("imgLarge", "");
        imgSmall = json.optString("imgSmall", "");
        name = json.optString("name", "");
        // An absent type passes an empty string to NotifyType.getNotifyType, which decides the
        // result for unknown values.
        type = NotifyType.getNotifyType(json.optString("type", ""));
        url = json.optString("url", "");
        extra = json.optJSONObject("extra");
        goodsId = json.optString("goodsId", "");
        goodsIdType = json.optString("goodsIdType", "");
        tao_bao_pid = json.optString("tao_bao_pid", "");
        show = json.optBoolean("show", false);
        // Ensures extra is never null after construction, so getExtra callers need no null check.
        if (extra == null)
            extra = new JSONObject();
    }

    public JSONObject getExtra() {
        return extra;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null extra is written as a null string, which readObject turns back into an empty
        // object.
        out.writeObject(extra == null ? null : extra.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // This read must come directly after defaultReadObject to match the order used in
        // writeObject.
        String raw = (String) in.readObject();
        try {
            // Null or unparsable text yields an empty object, so extra is also non-null after
            // deserialization.
            extra = raw == null ? new JSONObject() : new JSONObject(raw);
        } catch (JSONException e) {
            extra = new JSONObject();
        }
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsIdType() {
        return goodsIdType;
    }

    public String getId() {
        return id;
    }

    public String getImgLarge() {
        return imgLarge;
    }

    public String getImgSmall() {
        return imgSmall;
    }

    public String getName() {
        return name;
    }

    public String getTao_bao_pid() {
        return tao_bao_pid;
    }

    public NotifyType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * goodsIdType is stored as a plain String and this class never converts it to this enum.
     */
    public enum GoodsIdType {
        WX_MINI,
        TAO_BAO
    }
}
