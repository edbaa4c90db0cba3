/*
 * Records a bust measurement by supplying the two hooks that BaseRecordBodyDataReq leaves open:
 * the JSON key for the value and the endpoint path. Both constructors pass the value and observers
 * straight up.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;

/**
 * 胸围
 */
@RequireLogin
public class RecordBodyDataBustReq extends BaseRecordBodyDataReq {

    public RecordBodyDataBustReq(BigDecimal value, OnParseObserver2<? super Void> observer) {
        super(value, observer);
    }

    public RecordBodyDataBustReq(BigDecimal value, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> observer) {
        super(value, onFailSessionObserver2, onLoadObserver2, observer);
    }

    /**
     * The key and the path differ only by the leading slash, so keep them in step when changing
     * either.
     */
    @Override
    protected String getValueKey() {
        return "bust";
    }

    @Override
    protected String getApiPath() {
        return "/bust";
    }

}
