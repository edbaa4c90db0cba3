package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataRecordReq;
import com.fenbevia.jsq.concrete.base.request.BodyDataButtockRecordReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseBodyDataChartFragment;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

/**
 * Buttock chart page. The base class uses the action name "buttock" and this request to load
 * buttock records by page and pageSize.
 */
public class BodyDataButtockChartFragment extends BaseBodyDataChartFragment {

    @Override
    protected String getActionName() {
        return "buttock";
    }

    @Override
    protected BaseBodyDataRecordReq createRecordRequest(int page, int pageSize, OnParseObserver2<? super List<IBodyData>> observer2) {
        return new BodyDataButtockRecordReq(page, pageSize, observer2);
    }
}
