/*
 * Loads calf circumference records by page from /calf-circumference through BaseBodyDataRecordReq.
 * This class supplies only the path and the conversion of one JSON element into a
 * BodyDataCalfCircumference.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.BodyDataCalfCircumference;
import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class BodyDataCalfCircumferenceRecordReq extends BaseBodyDataRecordReq {


    /**
     * Takes a page number only and passes no size, leaving that to the base class.
     */
    public BodyDataCalfCircumferenceRecordReq(int page, OnParseObserver2<? super List<IBodyData>> parseObserver) {
        super(page, parseObserver);
    }

    /**
     * Same as the page-only form but with an explicit page size.
     */
    public BodyDataCalfCircumferenceRecordReq(int page, int size, OnParseObserver2<? super List<IBodyData>> parseObserver) {
        super(page, size, parseObserver);
    }

    @Override
    protected IBodyData parseElement(JSONObject Object) throws JSONException {
        // Each element becomes a BodyDataCalfCircumference, returned as IBodyData.
        return new BodyDataCalfCircumference(Object);
    }

    @Override
    protected String getApiPath() {
        return "/calf-circumference";
    }

}
