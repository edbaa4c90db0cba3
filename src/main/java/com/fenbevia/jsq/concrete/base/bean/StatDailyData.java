/*
 * Builds one day's calorie statistics from a JSON object: the advised total, the four meal
 * objects, their summed actual calories, one BaseProgress per meal and each meal's share of the
 * sum. The constructor reads each meal's actual value through actual() and builds each progress
 * through getProgress(). It appends to both lists in breakfast, lunch, dinner, snack order, so
 * index i in progresses and in percents refers to the same meal. All work happens in the
 * constructor, and the getters return the stored lists directly.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.util.JSQUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热卡统计数据封装类
 * 1.建议摄入热量  2.已吃热量  3.餐段 4.每一餐的摄入量  5. 每一餐的百分比
 */
public class StatDailyData {


    private int caloriesAdvice;
    private BigDecimal totalDecimal;
    private List<BaseProgress> progresses;
    private List<Percent> percents;

    public StatDailyData(JSONObject jsonObject) throws JSONException {
        // optInt without a fallback gives 0 when the key is missing or not numeric.
        this.caloriesAdvice = jsonObject.optInt("caloriesAdvice");
        //总数
        totalDecimal = new BigDecimal(0);
        //progress集合
        progresses = new ArrayList<>(4);
        //百分比集合
        percents = new ArrayList<>(4);


        //早餐
        JSONObject breakfastJsonObj = jsonObject.optJSONObject("brInfo");
        //午餐
        JSONObject luncheonJsonObj = jsonObject.optJSONObject("luInfo");
        //晚餐
        JSONObject dinnerJsonObj = jsonObject.optJSONObject("diInfo");
        //加餐
        JSONObject snackJsonObj = jsonObject.optJSONObject("snInfo");

        BigDecimal breakfastDecimal = actual(breakfastJsonObj);
        BigDecimal luncheonDecimal = actual(luncheonJsonObj);
        BigDecimal dinnerDecimal = actual(dinnerJsonObj);
        BigDecimal snackDecimal = actual(snackJsonObj);

        totalDecimal = totalDecimal.add(breakfastDecimal);
        totalDecimal = totalDecimal.add(luncheonDecimal);
        totalDecimal = totalDecimal.add(dinnerDecimal);
        totalDecimal = totalDecimal.add(snackDecimal);

        // The total is rounded half-up to five decimal places before it is used as the divisor
        // below.
        totalDecimal = totalDecimal.setScale(5, RoundingMode.HALF_UP);

        BaseProgress breakfastProgress = getProgress(MealType.BREAKFAST, breakfastJsonObj);
        this.progresses.add(breakfastProgress);
        // The share is the meal's actual divided by the total, to six places, then shifted two
        // places into a percentage. For example, a breakfast of 300 out of a total of 1200 gives
        // 0.250000, then 25.0000. A zero total skips the division, which would throw
        // ArithmeticException, and gives 0 for every meal.
        this.percents.add(new Percent(breakfastProgress.getName(), totalDecimal.doubleValue() == 0 ? new BigDecimal(0) : breakfastDecimal.divide(totalDecimal, 6, RoundingMode.HALF_UP).movePointRight(2)));

        BaseProgress luncheonProgress = getProgress(MealType.LUNCH, luncheonJsonObj);
        this.progresses.add(luncheonProgress);
        this.percents.add(new Percent(luncheonProgress.getName(), totalDecimal.doubleValue() == 0 ? new BigDecimal(0) : luncheonDecimal.divide(totalDecimal, 6, RoundingMode.HALF_UP).movePointRight(2)));

        BaseProgress dinnerProgress = getProgress(MealType.DINNER, dinnerJsonObj);
        this.progresses.add(dinnerProgress);
        this.percents.add(new Percent(dinnerProgress.getName(), totalDecimal.doubleValue() == 0 ? new BigDecimal(0) : dinnerDecimal.divide(totalDecimal, 6, RoundingMode.HALF_UP).movePointRight(2)));

        BaseProgress snackProgress = getProgress(MealType.SNACK, snackJsonObj);
        this.progresses.add(snackProgress);
        this.percents.add(new Percent(snackProgress.getName(), totalDecimal.doubleValue() == 0 ? new BigDecimal(0) : snackDecimal.divide(totalDecimal, 6, RoundingMode.HALF_UP).movePointRight(2)));
    }

    /**
     * A null meal object, or a missing actual, gives 0.
     */
    private static BigDecimal actual(JSONObject meal) {
        // new BigDecimal(double) keeps the exact binary value of the double, so 0.1 becomes a long
        // expansion. The later setScale and divide calls bound the digits.
        return new BigDecimal(meal == null ? 0 : meal.optDouble("actual", 0));
    }

    /**
     * A null meal object is replaced by an empty one; a missing actual or advice then gives 0.
     */
    private BaseProgress getProgress(MealType mealType, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // The label comes from JSQUtil.getMealName for the given type, and the bar shows actual
        // against advice.
        return new BaseProgress(JSQUtil.getMealName(mealType), jsonObject.optDouble("actual", 0), jsonObject.optDouble("advice", 0));
    }


    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public List<Percent> getPercents() {
        return percents;
    }

    public List<BaseProgress> getProgresses() {
        return progresses;
    }

    public BigDecimal getTotalCal() {
        return totalDecimal;
    }
}
