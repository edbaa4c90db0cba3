/*
 * Reuses RecordWeightReq but replaces its body and path so that it updates the weight for a given
 * date through weight/update-by-date. The weight is sent as an integer and the date as a
 * yyyy-MM-dd string.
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
public class UpdateWeightByDayReq extends RecordWeightReq {

    /**
     * buildBody reads this copy of the weight, not whatever the superclass stored.
     */
    private BigDecimal weightKg;
    private LocalDate date;

    public UpdateWeightByDayReq(BigDecimal metricWeight, LocalDate date, OnParseObserver2<? super Void> parseObserver2) {
        super(metricWeight, parseObserver2);
        this.date = date;
        this.weightKg = metricWeight;
    }

    private String localDate2Str2(LocalDate localDate) {
        // A new formatter is created on each call. The pattern gives a four-digit year and a
        // zero-padded two-digit month and day.
        return localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        final JSONObject body = new JSONObject();
        // movePointRight(3) multiplies by 1000 and intValue drops the fraction, so 65.4321 becomes
        // 65432.1 and is sent as 65432.
        body.put("weight", weightKg.movePointRight(3).intValue());
        body.put("date", localDate2Str2(date));
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/weight/update-by-date";
    }
}
