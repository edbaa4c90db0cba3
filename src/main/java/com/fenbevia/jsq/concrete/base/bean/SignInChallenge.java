/*
 * Immutable Serializable view of a sign-in challenge, read from a JSON object in the constructor.
 * Missing numeric keys become 0 and missing strings become "". Missing or empty start and end
 * dates fall back to today's date at construction time. Text lines are copied in order from a JSON
 * array into a list, and getText returns that list itself.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class SignInChallenge implements Serializable {

    private final String code;
    private final int day;
    private final int dayCheckInNum;
    private final int initCount;
    private final int price;
    private final String effectImg;
    private final String name;
    private final int status;
    private final LocalDate endDate;
    private final LocalDate startDate;
    private final List<String> text;

    public SignInChallenge(JSONObject jsonObject) {
        this.code = jsonObject.optString("code", "");
        this.day = jsonObject.optInt("day", 0);
        this.dayCheckInNum = jsonObject.optInt("dayCheckInNum", 0);
        this.initCount = jsonObject.optInt("initCount", 0);
        this.price = jsonObject.optInt("price", 0);
        this.effectImg = jsonObject.optString("effectImg","");
        this.name = jsonObject.optString("name", "");
        this.status = jsonObject.optInt("status", 0);

        // An absent or empty endDate becomes LocalDate.now(). Any other value must be a four-digit
        // year, two-digit month and two-digit day joined by hyphens. Otherwise the parse throws
        // DateTimeParseException, which escapes the constructor.
        if(TextUtils.isEmpty(jsonObject.optString("endDate", ""))){
            this.endDate = LocalDate.now();
        }else {
            this.endDate = LocalDate.parse(jsonObject.optString("endDate", ""), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }

        // startDate follows the same rule as endDate, so a challenge with neither date starts and
        // ends on the day it was built.
        if(TextUtils.isEmpty(jsonObject.optString("startDate", ""))){
            this.startDate = LocalDate.now();
        }else {
            this.startDate = LocalDate.parse(jsonObject.optString("startDate", ""), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }

        // Created before the array is read, so a missing or non-array text key leaves an empty
        // list rather than null.
        this.text = new ArrayList<>(0);

        JSONArray jsonArray = jsonObject.optJSONArray("text");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is added in array order as its string form.
                text.add(jsonArray.optString(i));
            }

        }
    }

    public String getCode() {
        return code;
    }

    public int getDay() {
        return day;
    }

    public int getDayCheckInNum() {
        return dayCheckInNum;
    }

    public String getEffectImg() {
        return effectImg;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public int getInitCount() {
        return initCount;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getText() {
        return text;
    }
}
