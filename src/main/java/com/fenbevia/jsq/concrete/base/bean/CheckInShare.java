/*
 * Builds a check-in share summary from JSON. It reads first, current and lost weight, four meal
 * lists of CheckInShareFood, a list of image URLs, and the day as a LocalDate. Each list is always
 * non-null, since a missing array just leaves it empty. Construction fails only through the date
 * parse.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class CheckInShare {

    private BigDecimal firstWeight;
    private BigDecimal nowWeight;
    private BigDecimal lossWeight;
    private List<CheckInShareFood> breakfastList;
    private List<CheckInShareFood> lunchList;
    private List<CheckInShareFood> dinnerList;
    private List<CheckInShareFood> snackList;
    private List<String> imgList;
    private LocalDate date;

    public CheckInShare(JSONObject j) {
        // optDouble with a default of 0 plus BigDecimal.valueOf keeps the short decimal form, so
        // 62.5 stays 62.5.
        this.firstWeight = BigDecimal.valueOf(j.optDouble("firstWeight", 0));
        nowWeight = BigDecimal.valueOf(j.optDouble("nowWeight", 0));
        lossWeight = BigDecimal.valueOf(j.optDouble("lossWeight", 0));
        breakfastList = getShareFoodList(j.optJSONArray("breakfastList"));
        lunchList = getShareFoodList(j.optJSONArray("lunchList"));
        dinnerList = getShareFoodList(j.optJSONArray("dinnerList"));
        snackList = getShareFoodList(j.optJSONArray("snackList"));
        imgList = new ArrayList<>(0);
        JSONArray array = j.optJSONArray("imgList");
        // The null check sits in the loop condition, so a missing "imgList" array leaves the list
        // empty instead of throwing.
        for (int i = 0; array != null && i < array.length(); i++) {
            imgList.add(array.optString(i));
        }
        // A missing "date" gives an empty string, which LocalDate.parse rejects with
        // DateTimeParseException. The value must be yyyy-MM-dd, such as "2023-07-04".
        date = LocalDate.parse(j.optString("date"), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /**
     * @param obj 列表数据，按JSON数组解析
     */
    private static <T> List<T> getDataList(Object obj, Class<T> t) {
        List<T> list = new ArrayList<>(0);
        if (null == obj) {
            return list;
        }

        com.alibaba.fastjson.JSONArray array = JSON.parseArray(obj.toString());
        if (null == array || array.size() == 0) {
            return list;
        }

        for (Object o : array) {
            list.add(JSON.parseObject(JSON.toJSONString(o), t));
        }
        return list;
    }

    private List<CheckInShareFood> getShareFoodList(JSONArray j) {
        List<CheckInShareFood> list = new ArrayList<>(0);
        // Each element must be a JSON object; optJSONObject returns null for any other element
        // type.
        for (int i = 0; j != null && i < j.length(); i++) {
            list.add(new CheckInShareFood(j.optJSONObject(i)));
        }
        return list;
    }

    public List<CheckInShareFood> getBreakfastList() {
        return breakfastList;
    }

    public LocalDate getDate() {
        return date;
    }

    public List<CheckInShareFood> getDinnerList() {
        return dinnerList;
    }

    public BigDecimal getFirstWeight() {
        return firstWeight;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public BigDecimal getLossWeight() {
        return lossWeight;
    }

    public List<CheckInShareFood> getLunchList() {
        return lunchList;
    }

    public BigDecimal getNowWeight() {
        return nowWeight;
    }

    public List<CheckInShareFood> getSnackList() {
        return snackList;
    }
}
