/*
 * POSTs a package's total energy, weights and nutrient list to the v2 preview endpoint and parses
 * the reply into a PackPreviewDetail. The constructor only stores the values, and they are read
 * when buildBody runs.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.Nutrient;
import com.fenbevia.jsq.concrete.base.bean.PackPreviewDetail;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览套餐
 */
@RequireLogin
public class PackFoodPreviewReq extends Post<PackPreviewDetail> {

    public static final int ID = 2046;

    public PackFoodPreviewReq(int kj, int weight, int unitWeight, ArrayList<Nutrient> list, OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PackPreviewDetail> resultObserver) {
        super(ID, failSessionObserver, loadObserver, resultObserver);
        this.kj = kj;
        this.weight = weight;
        this.unitWeight = unitWeight;
        this.list = list;
    }

    private int kj;     // 套餐的总热量
    private int weight; // 食材的重量
    private int unitWeight; // 单位食材的重量
    /**
     * Held by reference, so buildBody serializes whatever the list holds at that moment.
     */
    private ArrayList<Nutrient> list; // 营养素列表

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // For kj 500, weight 200 and unitWeight 100, the body carries weight 200, kj 500 and
        // unitWeight 100 as plain numbers beside nutritionList.
        jsonObject.put("weight", weight);
        jsonObject.put("kj", kj);
        jsonObject.put("unitWeight", unitWeight);
        // fastjson serializes the Nutrient list to a string and org.json parses it back into a
        // JSONArray, so nutritionList is nested as an array.
        jsonObject.put("nutritionList", new JSONArray(JSON.toJSONString(list)));
        return jsonObject.toString() ;
    }

    @Override
    protected String getApiPath() {
        return "/user-food/package/preview";
    }

    @Override
    protected PackPreviewDetail parseJson(JSONObject jsonObject) throws JSONException {
        return new PackPreviewDetail(jsonObject);
    }
}
