/*
 * Creates a user meal plan by posting its name, description and foods to /user-food/meal-prep, and
 * passes the new plan's id to the parse observer. The body is built from MealPlanParams by sorting
 * every food of every meal item into one of four arrays by meal type. AddPreviewMealPlanReq sends
 * the same body.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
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
public class AddMealPlanReq extends Post<String>{
    public static final int ID = 556;

    private MealPlanParams planParams;

    public AddMealPlanReq(MealPlanParams planParams, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super String> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.planParams = planParams;
    }

    public MealPlanParams getPlanParams() {
        return planParams;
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

        // Items that share a meal type append to the same array in list order, so two breakfast
        // items holding 2 and 1 foods give breakFoodList 3 entries. A meal type outside the four
        // cases adds nothing, and a null meal type makes the enum switch throw
        // NullPointerException.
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

        // All four arrays are always put, so an empty item list still sends four empty arrays.
        object.put("breakFoodList", breakFoodList);
        object.put("lunchFoodList", lunchFoodList);
        object.put("dinnerFoodList", dinnerFoodList);
        object.put("snackFoodList", snackFoodList);

        return object.toString();
    }

    @Override
    protected String parseJson(JSONObject respJson) throws JSONException {
        // A response without an id yields an empty string rather than null.
        return respJson.optString("id", "");
    }

    @Override
    protected String getApiPath() {
        return "/user-food/meal-prep";
    }
}
