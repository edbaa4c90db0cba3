/*
 * Saves an image link against a plan with a PUT to /planCommon/img, sending the plan id, the link
 * and an integer image type as a JSON body. The reply is not parsed. The two constructors differ
 * only in whether a session-failure observer is given, and neither takes a load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据给定的图片链接地址提交到服务器上保存
 */
@RequireLogin
public class PlanRAndFImageReq extends Put<Void> {

    public static final int ID = 471;

    private String planId;
    private String imgUrl;
    private int imageType;

    public PlanRAndFImageReq(String planId,
                             String imgUrl,
                             int imageType,
                             OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.planId = planId;
        this.imgUrl = imgUrl;
        this.imageType = imageType;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        // The keys are shorter than the fields: planId goes out as "id", imgUrl as "img", and
        // imageType as "imgType", which is a JSON number.
        jo.put("id", planId);
        jo.put("img", imgUrl);
        jo.put("imgType", imageType);
        return jo.toString();
    }

    /**
     * Sets the same three fields as the first constructor, so a change to one constructor must be
     * made in both.
     */
    public PlanRAndFImageReq(String planId, String imgUrl, int imageType, OnFailSessionObserver2 failSessionObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failSessionObserver, null, parseObserver);
        this.planId = planId;
        this.imgUrl = imgUrl;
        this.imageType = imageType;
    }

    @Override
    protected Void parseJson(JSONObject jo) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/img";
    }
}
