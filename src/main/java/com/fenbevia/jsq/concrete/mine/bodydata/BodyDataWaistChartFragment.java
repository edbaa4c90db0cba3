package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataRecordReq;
import com.fenbevia.jsq.concrete.base.request.BodyDataWaistRecordReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseBodyDataChartFragment;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

/**
 * Waist chart page. The base class uses the action name "waist" and this request to load waist
 * records by page and pageSize.
 */
public class BodyDataWaistChartFragment extends BaseBodyDataChartFragment {

    @Override
    protected String getActionName() {
        return "waist";
    }

    @Override
    protected BaseBodyDataRecordReq createRecordRequest(int page, int pageSize, OnParseObserver2<? super List<IBodyData>> observer2) {
        return new BodyDataWaistRecordReq(page, pageSize, observer2);
    }

}
