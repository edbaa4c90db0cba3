/*
 * Updates one body measurement for a given calendar day. The path and the body key both come from
 * the subclass's getValueKey, and the body adds the date next to the value in tenths.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@RequireLogin
public abstract class BaseUpdateBodyDataByDayReq extends BaseRecordBodyDataReq {

    private LocalDate date;
    /**
     * Holds the same value handed to the parent constructor, whose own field is private and so
     * cannot be read here.
     */
    private BigDecimal value;

    public BaseUpdateBodyDataByDayReq(BigDecimal value, LocalDate date,
                                      OnParseObserver2<? super Void> parseObserver) {
        super(value, parseObserver);
        this.date = date;
        this.value = value;
    }

    @Override
    protected String getApiPath() {
        // For example, key "waist" gives /waist/update-by-date.
        return "/" + getValueKey() + "/update-by-date";
    }

    private String localDate2Str2(LocalDate localDate) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return localDate.format(formatter);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put(getValueKey(), value.movePointRight(1).intValue());
        // A null date throws NullPointerException when formatted.
        body.put("date", localDate2Str2(date));
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject response) throws JSONException {
        return null;
    }

}
