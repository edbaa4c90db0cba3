/*
 * Parses one week's analysis. It reads the summary numbers, then builds three lists from the
 * "dailyData", "weeklyData" and "weeklySummary" arrays. While reading the daily entries, it adds
 * their calories into an int total. If "dailyData" yields no entries, it fills in seven
 * zero-calorie days starting at the given first day. The stored first day is the one passed in,
 * because the placeholder loop only advances the parameter.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

public class WeeklyAnalyze{
    private int calDay;
    private double averageCalorie;
    private double adviceCalorie;
    private List<WeekChartData> weekChartDataList;
    private List<WeeklyProgress> progressList;
    private List<WeekSummary> summaryList;
    private LocalDate weekFirstDay; //这一周的第一天
    /**
     * Accumulated as an int from double day values, so fractions are dropped at each step (see
     * below).
     */
    private int weeklyEatenCalorie;

    public WeeklyAnalyze(LocalDate weekFirstDay,JSONObject json) throws JSONException{
        this.weekFirstDay = weekFirstDay;
        calDay = json.optInt("calDay",0);
        // The JSON keys "calAverage" and "caloriesAdvice" feed differently named fields; each is 0
        // when absent.
        averageCalorie = json.optDouble("calAverage",0);
        adviceCalorie = json.optDouble("caloriesAdvice",0);

        JSONArray arr = json.optJSONArray("dailyData");
        int len = arr == null ? 0 : arr.length();
        weekChartDataList = new ArrayList<>(len);
        for(int i = 0; i < len; i++){
            // getJSONObject throws JSONException for an element that is not an object. The other
            // two arrays below use opt* lookups instead.
            WeekChartData weekChartData = new WeekChartData(arr.getJSONObject(i));
            weekChartDataList.add(weekChartData);
            // Compound assignment casts each sum back to int. Starting at 0, a day of 350.7 gives
            // 350, and then a day of 420.6 gives 770.6, which becomes 770.
            weeklyEatenCalorie += weekChartData.getCal();
        }

        // 如果没数据，补齐7天的数据
        if(weekChartDataList.isEmpty()){
            // Runs only when "dailyData" is missing or empty. For a first day of 2024-03-04, it
            // produces 2024-03-04 through 2024-03-10, each with 0 calories.
            for(int i = 0; i < 7; i++){
                // Dates here are "uuuu-MM-dd", e.g. "2024-03-09", so getLocalDate on these entries
                // yields the placeholder's own day.
                weekChartDataList.add(new WeekChartData(
                        String.format(Locale.CHINA, "%04d-%02d-%02d",weekFirstDay.getYear(),weekFirstDay.getMonthValue(),weekFirstDay.getDayOfMonth()),
                        0));
                // This advances the constructor parameter, which shadows the field, so
                // getWeekFirstDay still returns the day assigned at the top.
                weekFirstDay = weekFirstDay.plusDays(1);
            }
        }

        arr = json.optJSONArray("weeklyData");
        len = arr == null ? 0 : arr.length();
        progressList = new ArrayList<>(len);
        for(int i = 0; i < len; i++){
            // optJSONObject gives null for a non-object element. WeeklyProgress then calls
            // optString on it and throws NullPointerException.
            WeeklyProgress weeklyProgress = new WeeklyProgress(arr.optJSONObject(i));
            progressList.add(weeklyProgress);
        }

        arr = json.optJSONArray("weeklySummary");
        len = arr == null ? 0 : arr.length();
        summaryList = new ArrayList<>(len);
        for(int i = 0; i < len; i++){
            // Each element becomes one summary in array order.
            WeekSummary weekSummary = new WeekSummary(arr.optString(i));
            summaryList.add(weekSummary);
        }
    }

    public double getAdviceCalorie(){
        return adviceCalorie;
    }

    public double getAverageCalorie(){
        return averageCalorie;
    }

    public int getCalDay(){
        return calDay;
    }

    public List<WeeklyProgress> getProgressList(){
        return progressList;
    }

    public List<WeekSummary> getSummaryList(){
        return summaryList;
    }

    public List<WeekChartData> getWeekChartDataList(){
        return weekChartDataList;
    }

    public LocalDate getWeekFirstDay(){
        return weekFirstDay;
    }

    public int getWeeklyEatenCalorie(){
        return weeklyEatenCalorie;
    }
}
