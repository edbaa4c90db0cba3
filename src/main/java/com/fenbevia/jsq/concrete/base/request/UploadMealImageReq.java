/*
 * Posts an image reference for one meal on one day to cal/meal-type-info under API version v1. The
 * date, meal type and img string are fixed at construction and serialized in buildBody. The reply
 * body is ignored, so observers get null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@RequireLogin
public class UploadMealImageReq extends Post<Void> {
    public static final int ID = 42;

    private LocalDate date;
    private MealType type;
    private String img;

    public UploadMealImageReq(
            LocalDate date, MealType type, String img,
            OnFailSessionObserver2 failSessionObserver2, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver2) {

        super(ID, failSessionObserver2, loadObserver, parseObserver2);

        this.date = date;
        this.type = type;
        this.img = img;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        final JSONObject body = new JSONObject();

        // uuuu is the proleptic year rather than year-of-era. Locale.US keeps the formatted text
        // independent of the device locale.
        body.put("date", date.format(DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.US)));
        // The value sent is whatever MealType.toString returns, so changing that method changes
        // what the server receives.
        body.put("type", type.toString());
        // A null img removes this key from the body, because JSONObject.put with null deletes the
        // mapping.
        body.put("img", img);

        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }

    @Override
    protected String getApiPath() {
        return "/cal/meal-type-info";
    }
}
