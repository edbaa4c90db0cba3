/*
 * Records an eaten packaged food by posting the eaten weight, date, package food id and meal type
 * to /cal/package-food. The response body is ignored: parseJson returns null, so the parse
 * observer receives null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.AddPackMealParams;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

@RequireLogin
public class AddPackFoodMealReq extends Post<Void>{
    public static final int ID = 2014;

    private AddPackMealParams packParams;

    public AddPackFoodMealReq(AddPackMealParams packParams, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.packParams = packParams;
    }

    public AddPackMealParams getPackParams() {
        return packParams;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("ateWeight", packParams.getAteWeight());

        LocalDate date = packParams.getDate();
        // The date is written as a zero-padded year-month-day string, with month 4 becoming "04".
        // The fixed locale keeps the digits the same whatever the device locale is.
        object.put("date", String.format(Locale.CHINA, "%04d-%02d-%02d",
                date.getYear(), date.getMonthValue(), date.getDayOfMonth()));

        object.put("packageFoodId", packParams.getPackageFoodId());
        // The type is sent as its toString() text, so a null type throws NullPointerException
        // here.
        object.put("type", packParams.getType().toString());
        return object.toString();
    }

    @Override
    protected Void parseJson(JSONObject respJson) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/cal/package-food";
    }
}
