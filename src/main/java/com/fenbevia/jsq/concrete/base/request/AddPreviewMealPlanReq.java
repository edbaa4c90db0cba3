/*
 * Posts a meal plan to /user-food/meal-prep/preview and parses the reply into a MealPlanDetail for
 * the parse observer. The body matches AddMealPlanReq: a name, a description and four food arrays,
 * filled by walking every meal item and routing each of its foods by meal type.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MealPlanDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.bean.MealPlanParams;
import com.fenbevia.jsq.concrete.base.bean.PlanSubItem;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddPreviewMealPlanReq extends Post<MealPlanDetail>{
    public static final int ID = 557;

    /**
     * Held only for buildBody; unlike AddMealPlanReq, this request exposes no getter for it.
     */
    private MealPlanParams planParams;

    public AddPreviewMealPlanReq(MealPlanParams planParams, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super MealPlanDetail> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.planParams = planParams;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", planParams.getName());
        object.put("desc", planParams.getDesc());

        JSONArray breakFoodList = new JSONArray();
        JSONArray lunchFoodList = new JSONArray();
        JSONArray dinnerFoodList = new JSONArray();
        JSONArray snackFoodList = new JSONArray();

        // Foods keep the order of the items and of each item's list, and several items of one meal
        // type merge into one array; for example, lunch items with 1 and 3 foods give
        // lunchFoodList 4 entries. Types outside the four cases are skipped, while a null type
        // throws NullPointerException in the enum switch.
        for(MealPlanItem it : planParams.getList()){
            switch (it.getMealType()){
                case BREAKFAST:
                    for (PlanSubItem subIt : it.getList()){
                        breakFoodList.put(subIt.toJsonObj());
                    }
                    break;
                case LUNCH:
                    for (PlanSubItem subIt : it.getList()){
                        lunchFoodList.put(subIt.toJsonObj());
                    }
                    break;
                case DINNER:
                    for (PlanSubItem subIt : it.getList()){
                        dinnerFoodList.put(subIt.toJsonObj());
                    }
                    break;
                case SNACK:
                    for (PlanSubItem subIt : it.getList()){
                        snackFoodList.put(subIt.toJsonObj());
                    }
                    break;
            }
        }

        // The four arrays are put even when empty, so the server always receives every key.
        object.put("breakFoodList", breakFoodList);
        object.put("lunchFoodList", lunchFoodList);
        object.put("dinnerFoodList", dinnerFoodList);
        object.put("snackFoodList", snackFoodList);

        return object.toString();
    }

    @Override
    protected MealPlanDetail parseJson(JSONObject respJson) throws JSONException {
        // The whole reply object is handed to the MealPlanDetail constructor, which reads its
        // fields.
        return new MealPlanDetail(respJson);
    }

    @Override
    protected String getApiPath() {
        return "/user-food/meal-prep/preview";
    }
}
