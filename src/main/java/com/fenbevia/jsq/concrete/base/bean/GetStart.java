/*
 * Holds one start-up item parsed from JSON: status, link, notify type, image URLs and an optional
 * extra object. Because the class is Serializable, the extra JSONObject is kept transient and
 * mirrored as a string.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStart implements Serializable{


    private final int status;
    private final String url;
    private final NotifyType type;
    private final String imageUrl;
    // 当轮播类型是活动详情时，附带其信息
    private transient JSONObject extra;
    private final String extraJson;
    private final String imgLarge;

    public GetStart(JSONObject json) {
        status = json.optInt("status", 0);
        url = json.optString("url", "");
        type = NotifyType.getNotifyType(json.optString("type", ""));
        imageUrl = json.optString("imageUrl", "");
        extra = json.optJSONObject("extra");
        // extraJson is null exactly when "extra" is absent or not an object, so readObject can
        // restore extra to null in that case.
        extraJson = extra == null ? null : extra.toString();
        imgLarge = json.optString("imgLarge","");
    }

    /**
     * After the default fields are read, extra is rebuilt by parsing extraJson. A string that
     * fails to parse is reported as an InvalidObjectException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            extra = extraJson == null ? null : new JSONObject(extraJson);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public JSONObject getExtra() {
        return extra;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImgLarge() {
        return imgLarge;
    }

    public int getStatus() {
        return status;
    }

    public NotifyType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }



}
