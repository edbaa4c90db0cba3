/*
 * Loads the same month data as MonthDataReq, with the same path, parameters and ID, but parses the
 * reply into a MonthGridData. Each constructor passes straight through to the matching parent
 * constructor, so the observers, year and month behave as they do there.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MonthData;
import com.fenbevia.jsq.concrete.base.bean.MonthGridData;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class MonthGridDataReq extends MonthDataReq {
    public MonthGridDataReq(int year, int month) {
        super(year, month);
    }

    public MonthGridDataReq(int year, int month, OnParseObserver2<? super MonthData> onParseObserver2) {
        super(year, month, onParseObserver2);
    }

    @Override
    protected MonthData parseJson(JSONObject obj) throws JSONException {
        // The declared return type stays MonthData, so callers see the grid form through its
        // parent type unless they cast.
        return new MonthGridData(obj);
    }

    public MonthGridDataReq(int year, int month, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super MonthData> onParseObserver2) {
        super(year, month, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
    }
}
