/*
 * Updates one day's buttock measurement by passing value, date and observer to
 * BaseUpdateBodyDataByDayReq, which uses buttock as the measurement key.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;

import org.threeten.bp.LocalDate;

@RequireLogin
public class UpdateBodyDataButtockByDayReq extends BaseUpdateBodyDataByDayReq {
    public UpdateBodyDataButtockByDayReq(BigDecimal metricButtock, LocalDate date, OnParseObserver2<? super Void> parseObserver2) {
        super(metricButtock, date, parseObserver2);
    }

    @Override
    protected String getValueKey() {
        // This key is the only thing that differs from the sibling body-data update requests.
        return "buttock";
    }
}
