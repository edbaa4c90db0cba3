/*
 * Sends the older check-in POST for one calendar day and parses the reply into a
 * ClockShareContent. The date is kept from construction and turned into text only when buildBody
 * runs, as a "date" field in yyyy-MM-dd form. All three observers are passed straight to Post.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.ClockShareContent;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

/**
 * 旧版打卡接口，对应错误 code:21001
 */
@RequireLogin
@Deprecated
public class CheckInReq extends Post<ClockShareContent> {
    public static final int ERR_CODE_CHECK_IN_UNSATISFIED = 21001;
    public static final int ID = 1025;
    /**
     * Must be non-null by the time buildBody runs, since its parts are read there.
     */
    private LocalDate date;

    public CheckInReq(
            LocalDate date,
            OnFailSessionObserver2 fo, OnLoadObserver2 lo, OnParseObserver2<? super ClockShareContent> o2
    ) {
        super(ID, fo, lo, o2);
        this.date = date;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        // %04d and %02d zero-pad, so month 3 and day 7 come out as "03" and "07". The fixed
        // Locale.CHINA keeps the digits ASCII whatever the device locale is.
        json.put(
                "date", String.format(Locale.CHINA, "%04d-%02d-%02d",
                        date.getYear(), date.getMonthValue(), date.getDayOfMonth()
                )
        );
        return json.toString();
    }

    @Override
    protected ClockShareContent parseJson(JSONObject jsonObject) throws JSONException {
        return new ClockShareContent(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/check-in";
    }
}
