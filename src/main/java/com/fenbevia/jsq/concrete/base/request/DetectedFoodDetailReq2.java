/*
 * Wraps a DetectParam so the parent detail request is built from it while the whole parameter
 * object stays readable through getParam. The short constructor forwards to the four-observer one
 * with a null load observer. That constructor takes the detect id and the item's uuid out of the
 * parameter before storing it.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

public class DetectedFoodDetailReq2 extends DetectedFoodDetailReq {
    private DetectParam param ;
    public DetectedFoodDetailReq2(DetectParam param, OnFailSessionObserver2 onFailSessionObserver, OnParseObserver2<? super DetectedFoodDetail> onParseObserver) {
        this(param, onFailSessionObserver, null, onParseObserver);
    }

    public DetectParam getParam() {
        return param;
    }

    public DetectedFoodDetailReq2(DetectParam param, OnFailSessionObserver2 onFailSessionObserver, OnLoadObserver2 onLoadObserver, OnParseObserver2<? super DetectedFoodDetail> onParseObserver) {
        // param and its item must be non-null, because both are dereferenced here before the field
        // is assigned.
        super(param.getDetectId(), param.getItem().getUuid(), onFailSessionObserver, onLoadObserver, onParseObserver);
        this.param = param ;
    }
}
