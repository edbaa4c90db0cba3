package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataRecordReq;
import com.fenbevia.jsq.concrete.base.request.BodyDataCalfCircumferenceRecordReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseBodyDataChartFragment;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

/**
 * Calf chart page. The base class uses the action name "calf-circumference" and this request to
 * load calf records by page and pageSize.
 */
public class BodyDataCalfCircumferenceChartFragment extends BaseBodyDataChartFragment {

    @Override
    protected String getActionName() {
        return "calf-circumference";
    }

    @Override
    protected BaseBodyDataRecordReq createRecordRequest(int page, int pageSize, OnParseObserver2<? super List<IBodyData>> observer2) {
        return new BodyDataCalfCircumferenceRecordReq(page, pageSize, observer2);
    }
}
