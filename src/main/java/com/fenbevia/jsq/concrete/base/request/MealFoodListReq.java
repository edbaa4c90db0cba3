/*
 * Loads the foods logged for one meal of one day as a list: a GET to version v4 of "/cal/meal"
 * whose reply elements each become a MealFood. The query parameters carry the date, the meal type
 * and the current user's ID. After each result is output, onOutput sums the foods' calories into
 * totalCalories and builds foodListName as a readable list of names and weights. Callers read both
 * through the getters once a result has been delivered.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.MealFood;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@RequireLogin
@CacheLoad
public class MealFoodListReq extends ListGet<MealFood> {
    public static final int ID = 78;
    private LocalDate date;
    private MealType type;
    /**
     * Null until the first result with a body has been output.
     */
    private String foodListName;
    /**
     * Zero until the first result with a body has been output.
     */
    private double totalCalories;
    /**
     * The pattern "0.##" prints at most two decimals and drops trailing zeros, so 150.0 prints as
     * "150" and 75.25 as "75.25".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public MealFoodListReq(LocalDate date, MealType type, OnParseObserver2<? super List<MealFood>> onParseObserver2) {
        this(date, type, null, null, onParseObserver2);
    }

    public LocalDate getDate() {
        return date;
    }

    public String getFoodListName() {
        return foodListName;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public MealType getType() {
        return type;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> nameValueParams = super.getUrlParams();
        // The date must be set, since formatting it is the first use; the pattern gives a
        // four-digit year and two-digit month and day.
        nameValueParams.add(new NameValueParams("date", date.format(DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.US))));
        nameValueParams.add(new NameValueParams("type", type.toString()));
        // The user ID is read from AppManager when the parameters are built.
        nameValueParams.add(new NameValueParams("userUuid", AppManager.getInstance().getUid()));
        return nameValueParams;
    }

    @Override
    public void onOutput(String url, com.fenbevia.jsq.bean.Result<List<MealFood>> result, CacheType cacheType) {
        // The parent's output handling runs before the totals are rebuilt.
        super.onOutput(url, result, cacheType);
        // A result without a body leaves the totals from any earlier output untouched.
        if (result.getBody() == null) {
            return;
        }
        // Both values are reset first, so repeated output rebuilds the totals instead of adding
        // onto the previous ones.
        totalCalories = 0;
        foodListName = "";
        for (MealFood mealFood : result.getBody()) {
            // Example: foods of 120.5 and 80 kcal leave totalCalories at 200.5.
            totalCalories += mealFood.getTotalCalories();
            // Example: food A at 150.0 g and food B at 75.25 g give "A150克、B75.25克、", with the
            // separator also after the last entry.
            foodListName += mealFood.getFoodName()
                    + String.format(Locale.CHINA, "%s克", decimalFormat.format(mealFood.getTotalWeight()))
                    + "、";
        }
    }

    public MealFoodListReq(LocalDate date, MealType type, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super List<MealFood>> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.date = date;
        this.type = type;
    }

    @Override
    protected MealFood parseElement(JSONObject obj) throws JSONException {
        return new MealFood(obj);
    }

    @Override
    protected String getApiVersion() {
        return "v4";
    }

    @Override
    protected String getApiPath() {
        return "/cal/meal";
    }
}
