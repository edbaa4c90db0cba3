/*
 * POSTs a meal preparation plan id and a day to /cal/meal-preparation, and parseJson ignores any
 * reply content. The day is kept on the request so code holding it can read it back through
 * getDate.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

@RequireLogin
public class AddAllDayMealReq extends Post<Void> {
    public static final int ID = 588;
    private String planId;
    private LocalDate date;

    public AddAllDayMealReq(String planId, LocalDate date,
                            OnFailSessionObserver2 failSessionObserver,
                            OnLoadObserver2 loadObserver,
                            OnParseObserver2<? super Void> parseObserver) {
        super(ID, failSessionObserver, loadObserver, parseObserver);

        this.planId = planId;
        this.date  = date;
    }

    public LocalDate getDate() {
        return date;
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("mealPreparationId", planId);
        // The year is zero-padded to four digits and the month and day to two each, giving a
        // yyyy-MM-dd string; for example, month 3 is written as 03. The date must not be null.
        jsonObject.put("date", String.format(Locale.CHINA, "%04d-%02d-%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth()));

        return jsonObject.toString();
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        // The observer receives null, because nothing in the reply is read.
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/cal/meal-preparation";
    }
}
