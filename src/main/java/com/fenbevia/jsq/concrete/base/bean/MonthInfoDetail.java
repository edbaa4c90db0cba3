/*
 * Parses one day of month data: the raw date string, its parsed LocalDate, and the ColorGridItem
 * entries read from the "list" array.
 */
package com.fenbevia.jsq.concrete.base.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class MonthInfoDetail {
    private LocalDate date;//当前日期
    private String dateValue;
    private List<ColorGridItem> nutritionList;

    public MonthInfoDetail(JSONObject object) throws JSONException {
        this.dateValue = object.optString("date", "");
        try {
            // Text that does not match yyyy-MM-dd, including the empty default, throws a
            // DateTimeParseException. It is caught so date becomes null, while dateValue keeps the
            // raw text for display.
            this.date = LocalDate.parse(dateValue, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } catch (RuntimeException exp) {
            this.date = null;
            exp.printStackTrace();
        }
        JSONArray array = object.optJSONArray("list");
        // A missing list array leaves an empty list, not null.
        int s = array == null ? 0 : array.length();
        this.nutritionList = new ArrayList<>(s);
        for (int i = 0; i < s; i++)
            this.nutritionList.add(new ColorGridItem(array.optJSONObject(i)));
    }

    @Nullable
    public LocalDate getDate() {
        return date;
    }

    @NonNull
    public String getDateValue() {
        return dateValue;
    }

    public List<ColorGridItem> getNutritionList() {
        return nutritionList;
    }
}
