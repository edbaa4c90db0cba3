package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataRecordReq;
import com.fenbevia.jsq.concrete.base.request.BodyDataThighCircumferenceRecordReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseBodyDataChartFragment;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

/**
 * Thigh chart page. The base class uses the action name "thigh-circumference" and this request to
 * load thigh records by page and pageSize.
 */
public class BodyDataThighCircumferenceChartFragment extends BaseBodyDataChartFragment {
    @Override
    protected String getActionName() {
        return "thigh-circumference";
    }

    @Override
    protected BaseBodyDataRecordReq createRecordRequest(int page, int pageSize, OnParseObserver2<? super List<IBodyData>> observer2) {
        return new BodyDataThighCircumferenceRecordReq(page, pageSize, observer2);
    }
}
