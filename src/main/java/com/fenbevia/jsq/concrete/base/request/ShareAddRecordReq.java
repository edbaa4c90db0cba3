/*
 * Posts a share record to /share/add-record. Each instance draws its own 20-character random share
 * id at construction and exposes it through getShareId. It sends that id in the JSON body together
 * with the page, share way and type.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ShareAddRecordReq extends Post<Void> {
    public static final int ID = 357;
    private final int goodsId;
    private final String shareId;
    private final String page;
    private final String shareWay;
    private final String type;

    /**
     * Builds a string of length characters, each picked uniformly from the 62 letters and digits
     * in str. nextInt(62) returns 0 to 61, which covers every index of that alphabet. A length of
     * 0 or less skips the loop and yields an empty string.
     */
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public String getShareId() {
        return shareId;
    }

    /**
     * @param goodsId 商品ID,传0时不上报
     */
    public ShareAddRecordReq(int goodsId, String page, String shareWay, String type, OnParseObserver2<? super Void> parserObserver) {
        super(ID, null, null, parserObserver);
        this.goodsId = goodsId;
        // Fixed for the lifetime of the request, so repeated buildBody calls send the same
        // shareId.
        this.shareId = getRandomString(20);
        this.page = page;
        this.shareWay = shareWay;
        this.type = type;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        if (goodsId != 0) {
            json.put("goodsId", goodsId);
        }
        json.put("page", this.page);
        json.put("shareId", this.shareId);
        json.put("shareWay", this.shareWay);
        json.put("type", this.type);
        return json.toString();
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/share/add-record";
    }
}
