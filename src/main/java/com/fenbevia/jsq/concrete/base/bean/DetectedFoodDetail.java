/*
 * Holds one detected food item built from a server JSON object: calories, level, name, image,
 * default portion and unit, ingredient list, nutrition shares, selectable units and a goods link.
 * The constructor is the only place fields are set. Every key is read with an opt call, so a
 * missing key falls back to a default instead of throwing, and the getters then expose the stored
 * values.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectedFoodDetail {

    private double calories;
    private String cookBookId;
    private Level level;
    private String name;
    private double sCalories;
    private String uuid;
    private String img;
    private boolean yateDish;
    private boolean quantitative;
    private int defaultQuantity;
    private Unit defaultUnit;
    private List<Material> materialList;
    private List<NutritionPercent> percents;
    protected List<Unit> unitList;

    private String pid;
    private String url;
    private String goodsIdType;
    private String goodsId;

    /**
     * An absent array gives an empty list, never null, so callers can iterate all three lists
     * directly. An absent "msUnit" object still yields a Unit built with the no-argument
     * constructor, so getDefaultUnit never returns null.
     */
    public DetectedFoodDetail(JSONObject json) throws JSONException {
        calories = json.optDouble("calories", 0);
        cookBookId = json.optString("cookBookId", "");
        level = Level.getFoodLevel(json.optString("foodLevel", ""));
        name = json.optString("foodName", "");
        sCalories = json.optDouble("scalories", 0);
        uuid = json.optString("uuid", "");
        this.img = json.optString("img","");
        yateDish = json.optBoolean("yateDish", false);
        quantitative = json.optBoolean("quantitative",false);
        // With no "quantity" key the default portion is 100, and it is paired with defaultUnit
        // below.
        defaultQuantity = json.optInt("quantity", 100);

        JSONObject uj = json.optJSONObject("msUnit");
        defaultUnit = uj == null ? new Unit() : new Unit(uj);

        JSONArray materialLegacy = json.optJSONArray("detailList");
        // len is reused for all three arrays, and each list is pre-sized to its array's length.
        // For example, a five-element "detailList" gives a list of capacity 5 holding five
        // Material objects in array order.
        int len = materialLegacy == null ? 0 : materialLegacy.length();
        materialList = new ArrayList<>(len);
        for (int i=0;i<len;++i) {
            // optJSONObject yields null for an element that is not an object, and that null is
            // passed on to the Material constructor.
            Material m = new Material(materialLegacy.optJSONObject(i));
            materialList.add(m);
        }
        JSONArray nutritionLegcy = json.optJSONArray("nutritionData");
        len = nutritionLegcy == null ? 0 : nutritionLegcy.length();
        percents = new ArrayList<>(len);
        for (int i=0;i<len;++i) {
            NutritionPercent p = new NutritionPercent(nutritionLegcy.optJSONObject(i));
            percents.add(p);
        }

        JSONArray sarrayUnit = json.optJSONArray("unitList");
        len = sarrayUnit == null ? 0 : sarrayUnit.length();
        unitList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            unitList.add(new Unit(sarrayUnit.optJSONObject(i)));
        }

        // The pid is read from the "tao_bao_pid" key, not from "pid".
        pid = json.optString("tao_bao_pid", "");
        url = json.optString("url", "");
        goodsIdType = json.optString("goodsIdType", "");
        goodsId = json.optString("goodsId", "");
    }

    public double getCalories() {
        return calories;
    }

    public String getCookBookId() {
        return cookBookId;
    }

    public int getDefaultQuantity() {
        return defaultQuantity;
    }

    public Unit getDefaultUnit() {
        return defaultUnit;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsIdType() {
        return goodsIdType;
    }

    public String getImg() {
        return img;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Returns the stored list itself, so any change a caller makes is seen by this object.
     */
    public List<Material> getMaterialList() {
        return materialList;
    }

    public String getName() {
        return name;
    }

    public List<NutritionPercent> getPercents() {
        return percents;
    }

    public String getPid() {
        return pid;
    }

    public List<Unit> getUnitList() {
        return unitList;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public double getsCalories() {
        return sCalories;
    }

    public boolean isQuantitative() {
        return quantitative;
    }

    public boolean isYateDish() {
        return yateDish;
    }

    public enum GoodsType {
        WX_MINI, TAO_BAO
    }
}
