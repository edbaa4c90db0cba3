/*
 * Asks the weight endpoint for a first page of seven records only to read totalPages from the
 * reply, delivering that count as an Integer.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取体重记录的总页数
 */
@RequireLogin
public class WeightPageAmountReq extends Get<Integer> {

    public static final int ID = 104;


    public WeightPageAmountReq(OnFailSessionObserver2 onFailSessionObserver, OnLoadObserver2 onLoadObserver, OnParseObserver2<? super Integer> onParseObserver2) {
        super(ID, onFailSessionObserver, onLoadObserver, onParseObserver2);
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> urlParams = super.getUrlParams();

        urlParams.add(new NameValueParams("pageNum", "0"));
        // Page size 7 matches WeightRecordReq's default, so the count returned here is in pages of
        // that size; changing one without the other makes the page count disagree with the pages
        // fetched.
        urlParams.add(new NameValueParams("pageSize", "7"));
        return urlParams;
    }

    @Override
    protected Integer parseJson(JSONObject jsonObject) throws JSONException {
        // A missing totalPages yields 0.
        return jsonObject.optInt("totalPages", 0);
    }

    @Override
    protected String getApiPath() {
        return "/weight";
    }
}
