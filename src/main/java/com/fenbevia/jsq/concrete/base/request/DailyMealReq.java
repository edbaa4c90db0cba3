/*
 * Requests one date's meal records from the "/cal" path and parses them into a list of DailyMeal.
 * The date can be replaced after construction through setDate, and getUrlParams reads the field
 * each time it runs, so a reused instance sends the latest date. The reply is read as an object
 * whose "data" array holds the records, and parseElement turns each object into a DailyMeal. The
 * shorter constructors pass null for the observers they omit.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.CalendarUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

/**
 * 某天的饮食记录
 */
@CacheLoad
@RequireLogin
public class DailyMealReq extends ListGet<DailyMeal> {
    /**
     * Identifier passed to the base constructor by every constructor here.
     */
    public static final int ID = 21;

    private LocalDate date;

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public DailyMealReq(LocalDate date) {
        this(date, null);
    }

    public DailyMealReq(LocalDate date, OnParseObserver2<? super List<DailyMeal>> parseObserver) {
        this(date, null, null, parseObserver);
    }

    public DailyMealReq(LocalDate date, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super List<DailyMeal>> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.date = date;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Base parameters are kept; date and user id are appended after them.
        params.add(new NameValueParams("date", CalendarUtil.getYYYYMMDD(date)));
        // The user id is fetched when parameters are built, not at construction.
        params.add(new NameValueParams("userUuid", AppManager.getInstance().getUserInfoAgent().getUid()));
        return params;
    }

    @Override
    protected String getApiPath() {
        return "/cal";
    }

    @Override
    protected JSONArray parseJsonArray(String json) throws JSONException {
        // A reply with no "data" array, or with a non-array value there, becomes an empty array,
        // so the list comes back empty instead of raising a parse error.
        JSONArray array = new JSONObject(json).optJSONArray("data");
        return array == null ? new JSONArray() : array;
    }

    @Override
    protected DailyMeal parseElement(JSONObject jsonObject) throws JSONException {
        return new DailyMeal(jsonObject);
    }
}
