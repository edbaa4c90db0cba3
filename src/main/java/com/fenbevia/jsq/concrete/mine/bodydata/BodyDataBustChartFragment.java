package com.fenbevia.jsq.concrete.mine.bodydata;

import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataRecordReq;
import com.fenbevia.jsq.concrete.base.request.BodyDataBustRecordReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseBodyDataChartFragment;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

/**
 * Bust chart page. The base class uses the action name "bust" and this request to load bust
 * records by page and pageSize.
 */
public class BodyDataBustChartFragment extends BaseBodyDataChartFragment {

    @Override
    protected String getActionName() {
        return "bust";
    }

    @Override
    protected BaseBodyDataRecordReq createRecordRequest(int page, int pageSize, OnParseObserver2<? super List<IBodyData>> observer2) {
        return new BodyDataBustRecordReq(page, pageSize, observer2);
    }
}
