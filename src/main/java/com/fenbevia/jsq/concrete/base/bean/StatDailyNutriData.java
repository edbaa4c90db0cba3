/*
 * Reads one day's macronutrient statistics from JSON. It holds advised and actual carbohydrate,
 * protein and fat as ints, plus the sum of the three actuals. It also holds each nutrient's
 * percentage of that sum, in carb, protein, fat order, and named progress bars from the data
 * array. Everything is computed once in the constructor, and the getters return stored values and
 * the lists themselves.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照某一日营养成分统计数据
 */

public class StatDailyNutriData {

    private int carbAdvice;//碳水目标
    private int totalCarb;//实际碳水

    private int proteinAdvice;//蛋白质目标
    private int totalProtein;//实际蛋白质

    private int fatAdvice;//脂肪目标
    private int totalFat;//实际脂肪
    private BigDecimal totalWeight;

    private List<Percent> percents;
    private List<BaseProgress> progresses;

    public StatDailyNutriData(JSONObject jsonObject) throws JSONException {

        // optInt without a fallback gives 0 for any missing advice or total key.
        this.carbAdvice = jsonObject.optInt("carbAdvice");
        this.totalCarb = jsonObject.optInt("totalCarb");

        this.proteinAdvice = jsonObject.optInt("proteinAdvice");
        this.totalProtein = jsonObject.optInt("totalProtein");

        this.fatAdvice = jsonObject.optInt("fatAdvice");
        this.totalFat = jsonObject.optInt("totalFat");

        // Sum of the three actual ints, used as the divisor for the percentages. For example, carb
        // 150, protein 60 and fat 40 give 250.
        this.totalWeight = new BigDecimal(totalCarb + totalProtein + totalFat);

        this.percents = new ArrayList<>(3);
        // With the sum of 250, carb gives 150/250 = 0.600000, shifted to 60.0000. A zero sum skips
        // every division and yields 0 for all three.
        percents.add(new Percent("碳水", totalWeight.doubleValue() == 0 ? new BigDecimal(0) : new BigDecimal(totalCarb).divide(totalWeight, 6, RoundingMode.HALF_UP).movePointRight(2)));
        percents.add(new Percent("蛋白质", totalWeight.doubleValue() == 0 ? new BigDecimal(0) : new BigDecimal(totalProtein).divide(totalWeight, 6, RoundingMode.HALF_UP).movePointRight(2)));
        percents.add(new Percent("脂肪", totalWeight.doubleValue() == 0 ? new BigDecimal(0) : new BigDecimal(totalFat).divide(totalWeight, 6, RoundingMode.HALF_UP).movePointRight(2)));

        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A missing data array gives length 0, so progresses ends up empty rather than null.
        int length = null == jsonArray ? 0 : jsonArray.length();
        this.progresses = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject tmpObj = jsonArray.optJSONObject(i);
            String name = tmpObj.optString("name", "");
            // value and maxValue fall back to 0 when absent, and name and unit fall back to "".
            int value = tmpObj.optInt("value");
            int maxValue = tmpObj.optInt("maxValue");
            String unit = tmpObj.optString("unit", "");
            // Uses the four-argument BaseProgress, which carries a unit string, unlike the
            // three-argument form used for meals.
            progresses.add(new BaseProgress(name, value, maxValue, unit));
        }

    }

    public int getCarbAdvice() {
        return carbAdvice;
    }

    public int getFatAdvice() {
        return fatAdvice;
    }

    public List<Percent> getPercents() {
        return percents;
    }

    public List<BaseProgress> getProgresses() {
        return progresses;
    }

    public int getProteinAdvice() {
        return proteinAdvice;
    }

    public int getTotalCarb() {
        return totalCarb;
    }

    public int getTotalFat() {
        return totalFat;
    }

    public int getTotalProtein() {
        return totalProtein;
    }

    public BigDecimal getTotalWeight() {
        return totalWeight;
    }
}
