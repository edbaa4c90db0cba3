/*
 * Saves changes to a meal plan by sending a PUT to "/user-food/meal-prep/<planId>". buildBody
 * writes the name and description, then sorts the sub-items of every MealPlanItem into four JSON
 * arrays, one each for breakfast, lunch, dinner and snack. The item list is kept from the
 * constructor and read only when the body is built. The reply carries nothing used, so parsing
 * yields null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.bean.PlanSubItem;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ModMealPlanReq extends Put<Void> {
    public static final int ID = 656;

    /**
     * Items may repeat a meal type; their sub-items then land in the same array.
     */
    private List<MealPlanItem> list;
    private String planId;
    private String name;
    private String desc;

    public ModMealPlanReq(String planId, String name, String desc, List<MealPlanItem> list,
                          OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super Void> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.planId = planId;
        this.name = name;
        this.desc = desc;
        this.list = list;
    }

    @Override
    protected String getApiPath() {
        return String.format(Locale.CHINA, "/user-food/meal-prep/%s", planId);
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("desc", desc);

        // All four arrays are created and sent even when empty, so a meal with no items is written
        // as an empty list.
        JSONArray breakList = new JSONArray();
        JSONArray lunchList = new JSONArray();
        JSONArray dinnerList = new JSONArray();
        JSONArray snackList = new JSONArray();
        for (MealPlanItem item : list) {
            // An item whose type matches none of the four cases adds nothing to the body.
            switch (item.getMealType()) {
                case BREAKFAST:
                    for (PlanSubItem subItem : item.getList()) {
                        // Sub-items keep their order: items in list order, then each item's own
                        // order. Example: two BREAKFAST items holding [a] and [b, c] give
                        // breakFoodList [a, b, c].
                        breakList.put(subItem.toJsonObj());
                    }
                    break;
                case LUNCH:
                    for (PlanSubItem subItem : item.getList()) {
                        lunchList.put(subItem.toJsonObj());
                    }
                    break;
                case DINNER:
                    for (PlanSubItem subItem : item.getList()) {
                        dinnerList.put(subItem.toJsonObj());
                    }
                    break;
                case SNACK:
                    for (PlanSubItem subItem : item.getList()) {
                        snackList.put(subItem.toJsonObj());
                    }
                    break;
            }
        }

        // The key names differ from the meal names; breakfast goes under "breakFoodList".
        body.put("breakFoodList", breakList);
        body.put("lunchFoodList", lunchList);
        body.put("dinnerFoodList", dinnerList);
        body.put("snackFoodList", snackList);
        return body.toString();
    }

    @Override
    protected Void parseJson(JSONObject obj) throws JSONException {
        return null;
    }
}
