/*
 * POSTs the foods chosen for the four meals of a meal plan and receives their nutrition
 * percentages as a NutritionPercentage. The map is kept from construction and read only when
 * buildBody runs, so the body reflects its contents at that moment.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.NutritionPercentage;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐食谱营养占比
 */
@RequireLogin
public class NutritionPercentageReq extends Post<NutritionPercentage> {

    /**
     * Must hold an entry for BREAKFAST, LUNCH, DINNER and SNACK, because buildBody calls getList
     * on each lookup without a check.
     */
    private final ArrayMap<MealType, MealPlanItem> map;

    public static final int ID = 637;

    public NutritionPercentageReq(ArrayMap<MealType, MealPlanItem> map, OnParseObserver2<? super NutritionPercentage> resultObserver) {
        super(ID, null, null, resultObserver);
        this.map = map;
    }

    @Override
    protected String getApiPath() {
        return "/user-food/meal-prep/nutrition-percentage";
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        // fastjson turns each list into a JSON string, which org.json parses back into a
        // JSONArray, so the field is sent as a nested array rather than a quoted string.
        jsonObject.put("breakFoodList", new JSONArray(JSON.toJSONString(map.get(MealType.BREAKFAST).getList())));
        jsonObject.put("dinnerFoodList", new JSONArray(JSON.toJSONString(map.get(MealType.DINNER).getList())));
        jsonObject.put("lunchFoodList", new JSONArray(JSON.toJSONString(map.get(MealType.LUNCH).getList())));
        jsonObject.put("snackFoodList", new JSONArray(JSON.toJSONString(map.get(MealType.SNACK).getList())));
        return jsonObject.toString();
    }

    @Override
    protected NutritionPercentage parseJson(JSONObject dataJson) throws JSONException {
        return new NutritionPercentage(dataJson);
    }
}
