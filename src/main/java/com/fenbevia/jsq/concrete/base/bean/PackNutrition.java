/*
 * Holds one nutrient entry (name, percentage, amount and unit), filled either from a server JSON
 * object or directly, and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must stay in step: both handle name, percent, weight and unit in that exact
 * order, and CREATOR calls the Parcel constructor to rebuild an instance on the receiving side.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 营养成分
 */

public class PackNutrition implements Parcelable{

    private String name;//名称
    private double percent;//所占百分比
    private double weight;
    private String unit;

    /**
     * Missing keys fall back to "" for text and 0 for numbers; the JSON key "percentage" feeds
     * percent and "num" feeds weight.
     */
    public PackNutrition(JSONObject jsonObject) {
        name = jsonObject.optString("name","");
        percent = jsonObject.optDouble("percentage",0);
        weight = jsonObject.optDouble("num",0);
        unit =  jsonObject.optString("unit","");
    }

    public String getName() {
        return name;
    }

    public double getPercent() {
        return percent;
    }

    public String getUnit() {
        return unit;
    }

    public double getWeight() {
        return weight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public PackNutrition(String name, double percent, double weight, String unit) {
        this.name = name;
        this.percent = percent;
        this.weight = weight;
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeDouble(this.percent);
        dest.writeDouble(this.weight);
        dest.writeString(this.unit);
    }

    protected PackNutrition(Parcel in) {
        this.name = in.readString();
        this.percent = in.readDouble();
        this.weight = in.readDouble();
        this.unit = in.readString();
    }

    /**
     * Android finds this static field by name to unparcel the class; newArray supplies the typed
     * array used when a list of these is parceled.
     */
    public static final Parcelable.Creator<PackNutrition> CREATOR = new Parcelable.Creator<PackNutrition>() {
        @Override
        public PackNutrition createFromParcel(Parcel source) {
            return new PackNutrition(source);
        }

        @Override
        public PackNutrition[] newArray(int size) {
            return new PackNutrition[size];
        }
    };
}
