/*
 * Fetches food detail by food id alone from /food/detail. It reuses DetectedFoodDetailReq, but
 * with an empty detect id and no detect-id parameter, and it parses the reply as a JSQFooDetail.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.JSQFooDetail;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 通过 food id 获取 非 VIP 会员饮食检测详情、餐类选择列表详情
public class NoDetectIdFoodDetailReq extends DetectedFoodDetailReq {
    public NoDetectIdFoodDetailReq(String foodId, OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver,
                                         OnParseObserver2<? super DetectedFoodDetail> resultObserver) {
        // The empty detect id goes in the first slot and the food id in the second; the detect id
        // is not added as a parameter because addDetectIdParam below adds nothing.
        super("", foodId, failSessionObserver, loadObserver, resultObserver);
    }

    // 不追加额外参数
    @Override
    protected void addDetectIdParam(List<NameValueParams> urlParams, String detectId) {

    }

    @Override
    protected DetectedFoodDetail parseJson(JSONObject jsonObject) throws JSONException {
        return new JSQFooDetail(jsonObject);
    }

    @Override
    protected String getApiPath() {
        return "/food/detail";
    }
}
