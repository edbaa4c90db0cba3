/*
 * Builds a GET request for one day's data on the "/cal" path and turns the JSON reply object into
 * a DailyData. The constructor stores the date, and getUrlParams reads it together with the
 * current user's id when the parameters are built. The two shorter constructors chain into the
 * four-argument one and pass null for the observers they leave out.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DailyData;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.CalendarUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

@CacheLoad
@RequireLogin
public class DailyDataReq extends Get<DailyData> {
    /**
     * Identifier handed to the base constructor; every constructor in this class passes it.
     */
    public static final int ID = 10021;
    
    private LocalDate date;

    public LocalDate getDate() {
        return date;
    }

    public DailyDataReq(LocalDate date, OnParseObserver2<? super DailyData> parseObserver) {
        this(date, null, parseObserver);
    }

    public DailyDataReq(LocalDate date, OnFailSessionObserver2 failObserver, OnParseObserver2<? super DailyData> parseObserver) {
        this(date, failObserver, null, parseObserver);
    }

    public DailyDataReq(LocalDate date, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super DailyData> parseObserver) {
        super(ID, failObserver, loadObserver,parseObserver);
        this.date = date;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Appends to the list the base class returns instead of building a new one, so any base
        // parameters are kept ahead of these two.
        params.add(new NameValueParams("date", CalendarUtil.getYYYYMMDD(date)));
        // The user id is looked up each time this method runs, not when the request is
        // constructed, so it reflects whoever is current at that point.
        params.add(new NameValueParams("userUuid", AppManager.getInstance().getUserInfoAgent().getUid()));
        return params;
    }

    @Override
    protected String getApiPath() {
        return "/cal";
    }

    @Override
    protected DailyData parseJson(JSONObject jsonObject) throws JSONException {
        return new DailyData(jsonObject);
    }
}
