/*
 * Fetches a non-VIP detection or meal-choice food detail by a uuid that travels in the URL path,
 * not in query parameters. It reuses DetectedFoodDetailReq and stores the uuid in the detect-id
 * slot, then clears the inherited parameters and builds the path from getDetectId().
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;
import java.util.Locale;

// 通过uuid id 获取 非 VIP 会员饮食检测详情、餐类选择列表详情
// 获取非 VIP 的单品详情;

@CacheLoad
@RequireLogin
public class NonVipMealFoodDetailReq extends DetectedFoodDetailReq {
    public NonVipMealFoodDetailReq(String uuId,
                                   OnFailSessionObserver2 failSessionObserver,
                                   OnParseObserver2<? super DetectedFoodDetail> resultObserver) {
        // Convenience form that passes null for the load observer.
        this(uuId, failSessionObserver, null, resultObserver);
    }

    public NonVipMealFoodDetailReq(String uuId,
                                   OnFailSessionObserver2 failSessionObserver,
                                   OnLoadObserver2 loadObserver,
                                   OnParseObserver2<? super DetectedFoodDetail> resultObserver) {
        super(uuId, "", failSessionObserver, loadObserver, resultObserver);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> urlParams = super.getUrlParams();
        // Removes whatever the parent added, so the request carries no query parameters and the
        // uuid is sent only in the path.
        urlParams.clear();
        return urlParams;
    }

    @Override
    protected String getApiPath() {
        // A uuid of abc gives /detect/record/abc; Locale.CHINA has no effect on a plain %s.
        return String.format(Locale.CHINA, "/detect/record/%s", getDetectId());
    }
}
