/*
 * Holds one nutrient's name, amount, unit and percentage, built from values or from JSON and
 * passed between Android components as a Parcelable.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Nutrient implements Parcelable {
    private String name;
    private double num;
    private String unit;
    private double percentage;

    /**
     * Leaves percentage at 0.0; only the JSON and Parcel constructors set it.
     */
    public Nutrient(String name, double num, String unit) {
        this.name = name;
        this.num = num;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public double getNum() {
        return num;
    }

    public double getPercentage() {
        return percentage;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeDouble(this.num);
        dest.writeString(this.unit);
        dest.writeDouble(this.percentage);
    }

    public Nutrient(JSONObject object) {
        this.name = object.optString("name", "");
        // Missing numeric keys give 0, and missing text keys give an empty string.
        this.num = object.optDouble("num", 0);
        this.unit = object.optString("unit", "");
        this.percentage = object.optDouble("percentage", 0);
    }

    protected Nutrient(Parcel in) {
        this.name = in.readString();
        this.num = in.readDouble();
        this.unit = in.readString();
        this.percentage = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Nutrient objects from a Parcel.
     */
    public static final Parcelable.Creator<Nutrient> CREATOR = new Parcelable.Creator<Nutrient>() {
        @Override
        public Nutrient createFromParcel(Parcel source) {
            return new Nutrient(source);
        }

        @Override
        public Nutrient[] newArray(int size) {
            return new Nutrient[size];
        }
    };
}
