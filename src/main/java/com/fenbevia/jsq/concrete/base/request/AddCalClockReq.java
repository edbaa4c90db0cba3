/*
 * Posts a meal check-in for a plan to /planCommon/cal on API version v2, sending the meal's day,
 * its type, its food ids and an image URL; no reply data is kept. The getters return the plan id,
 * the meal and the image exactly as they were sent.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanMeal;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.format.DateTimeFormatter;

@RequireLogin
public class AddCalClockReq extends Post<Void> {
    public static final int ID = 2088;

    private String planId;
    private String imgUrl;
    private PlanMeal planMeal;

    public AddCalClockReq(String planId, PlanMeal planMeal, String imgUrl,
                          OnFailSessionObserver2 failSessionObserver2,
                          OnLoadObserver2 loadObserver2,
                          OnParseObserver2<? super Void> parseObserver2) {
        super(ID, failSessionObserver2, loadObserver2, parseObserver2);

        this.planId  = planId;
        this.planMeal  = planMeal;
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPlanId() {
        return planId;
    }

    public PlanMeal getPlanMeal() {
        return planMeal;
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // The uuuu pattern writes the year as four digits, followed by a two-digit month and a
        // two-digit day. The value from getDate must carry all three fields, or formatting throws.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("uuuu-MM-dd");
        jsonObject.put("day", format.format(this.planMeal.getDate()));
        jsonObject.put("id", planId );
        jsonObject.put("type", planMeal.getMealType());
        jsonObject.put("img", imgUrl);
        // The food ids are wrapped in a new JSONArray. Because that array is never null, putOpt
        // always adds the f_Ids key.
        jsonObject.putOpt("f_Ids", new JSONArray(planMeal.getFids()));

        return jsonObject.toString();
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/cal";
    }
}
