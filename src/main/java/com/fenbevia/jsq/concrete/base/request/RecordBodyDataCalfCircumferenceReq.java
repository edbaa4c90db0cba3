/*
 * Records a calf circumference through BaseRecordBodyDataReq. Its only own logic is the pair of
 * hook overrides naming the value key and the endpoint; the constructors forward everything
 * unchanged.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;

/**
 * 小腿围
 */
@RequireLogin
public class RecordBodyDataCalfCircumferenceReq extends BaseRecordBodyDataReq {


    public RecordBodyDataCalfCircumferenceReq(BigDecimal value, OnParseObserver2<? super Void> observer) {
        super(value, observer);
    }

    public RecordBodyDataCalfCircumferenceReq(BigDecimal value, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> observer) {
        super(value, onFailSessionObserver2, onLoadObserver2, observer);
    }

    /**
     * The hyphenated key is used verbatim, and the path repeats it after a slash, so a rename must
     * touch both methods.
     */
    @Override
    protected String getValueKey() {
        return "calf-circumference";
    }

    @Override
    protected String getApiPath() {
        return "/calf-circumference";
    }
}
