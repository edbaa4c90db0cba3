/*
 * Parses a day's intake summary into integers: eaten and advised calories, carbohydrate, fat and
 * protein. It also builds one DailyMeal per element of the data array, in array order.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyData {
    private int cal;
    private int caloriesAdvice;
    private int carbohydrate;
    private int carbohydrateAdvice;
    private List<DailyMeal> data;
    private int fat;
    private int fatAdvice;
    private int protein;
    private int proteinAdvice;

    public DailyData(JSONObject source) throws JSONException {
        this.cal = source.optInt("cal", 0);
        this.caloriesAdvice = source.optInt("caloriesAdvice", 0);
        // The JSON keys are carb and carbAdvice while the fields say carbohydrate; optInt cuts a
        // fractional value such as 65.9 down to 65.
        this.carbohydrate = source.optInt("carb", 0);
        this.carbohydrateAdvice = source.optInt("carbAdvice", 0);
        this.fat = source.optInt("fat", 0);
        this.fatAdvice = source.optInt("fatAdvice", 0);
        this.protein = source.optInt("protein", 0);
        this.proteinAdvice = source.optInt("proteinAdvice", 0);
        JSONArray dataArray = source.optJSONArray("data");
        // A missing or non-array data key gives length 0, so the list is empty instead of null and
        // the loop is skipped.
        int length = dataArray == null ? 0 : dataArray.length();
        // The list is sized to the element count, so it does not grow while it is being filled.
        this.data = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            this.data.add(new DailyMeal(dataArray.optJSONObject(i)));
        }
    }

    public int getCal() {
        return cal;
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public int getCarbohydrate() {
        return carbohydrate;
    }

    public int getCarbohydrateAdvice() {
        return carbohydrateAdvice;
    }

    public List<DailyMeal> getData() {
        return data;
    }

    public int getFat() {
        return fat;
    }

    public int getFatAdvice() {
        return fatAdvice;
    }

    public int getProtein() {
        return protein;
    }

    public int getProteinAdvice() {
        return proteinAdvice;
    }
}
