/*
 * One nutrition level from a target's levelList. It holds a name, an English name and a
 * default-display flag. From the nested data object it holds advised carb, fat and protein amounts
 * with their percentages. getTotalAdvice adds the three amounts.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class TargetSubItem implements Serializable {

    private String levelName;
    private String levelNameEn;
    private boolean showDefault;
    private int carbAdvice;
    private int carbAdvicePct;
    private int fatAdvice;
    private int fatAdvicePct;
    private int proteinAdvice;
    private int proteinAdvicePct;

    private static final long serialVersionUID = -6497732408297236982L;


    public TargetSubItem(JSONObject jsonObject) {
        this.levelName = jsonObject.optString("name", "");
        this.levelNameEn = jsonObject.optString("nameEN", "");
        // optBoolean without a fallback gives false when showDefault is missing.
        this.showDefault = jsonObject.optBoolean("showDefault");
        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
        // A missing or non-object data entry is replaced by an empty object, so all six values
        // below fall back to 0 instead of failing.
        if (null == jsonObject1) {
            jsonObject1 = new JSONObject();
        }
        this.carbAdvice = jsonObject1.optInt("carbAdvice", 0);
        this.carbAdvicePct = jsonObject1.optInt("carbAdvicePct", 0);
        this.fatAdvice = jsonObject1.optInt("fatAdvice", 0);
        this.fatAdvicePct = jsonObject1.optInt("fatAdvicePct", 0);
        this.proteinAdvice = jsonObject1.optInt("proteinAdvice", 0);
        this.proteinAdvicePct = jsonObject1.optInt("proteinAdvicePct", 0);

    }

    public int getCarbAdvice() {
        return carbAdvice;
    }

    public int getCarbAdvicePct() {
        return carbAdvicePct;
    }

    public int getFatAdvice() {
        return fatAdvice;
    }

    public int getFatAdvicePct() {
        return fatAdvicePct;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelNameEn() {
        return levelNameEn;
    }

    public int getProteinAdvice() {
        return proteinAdvice;
    }

    public int getProteinAdvicePct() {
        return proteinAdvicePct;
    }

    public boolean isShowDefault() {
        return showDefault;
    }

    public int getTotalAdvice() {
        // Adds the three advised amounts, not the percentages. For example, 200 + 50 + 100 gives
        // 350. The result is 0 when data was missing.
        return getCarbAdvice() + getFatAdvice() + getProteinAdvice();
    }
}
