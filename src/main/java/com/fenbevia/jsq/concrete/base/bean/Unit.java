/*
 * Parcelable food unit: id, calories, name and weight. It is built from defaults, from an id, from
 * a JSON object or from a Parcel. Equality and hashing use only the id, so units with the same id
 * are treated as equal in sets and maps whatever their other fields hold.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 具体食物中的单位bean
 */

public class Unit implements Parcelable {
    private int id;
    private double calories;
    private String name;
    private double weight;

    public Unit() {
        this.id = 0;
        // The no-argument and id constructors default calories to 1, while the JSON constructor
        // falls back to 0.
        this.calories = 1;
        this.name = "";
        this.weight = 0;
    }

    public Unit(int id) {
        this.id = id;
        this.calories = 1;
        this.name = "";
        this.weight = 0;
    }

    public Unit(JSONObject unitJson) {
        this.id = unitJson.optInt("unitId", 0);
        this.calories = unitJson.optDouble("calories", 0);
        this.name = unitJson.optString("name", "");
        this.weight = unitJson.optDouble("weight", 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class clazz = obj.getClass();
            // Compares exact classes, so an instance of a subclass never equals a plain Unit.
            if (Unit.class == clazz) {
                return (((Unit) obj).getId() == this.id);
            }
        }
        return false;
    }

    public double getCalories() {
        return calories;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getWeight() {
        return weight;
    }

    @Override
    public int hashCode() {
        // Returns the id, matching equals, so equal units share a hash.
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, double, string, double, and it must match the read order in
        // Unit(Parcel).
        dest.writeInt(this.id);
        dest.writeDouble(this.calories);
        dest.writeString(this.name);
        dest.writeDouble(this.weight);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; a mismatch would assign values to
     * the wrong fields.
     */
    protected Unit(Parcel in) {
        this.id = in.readInt();
        this.calories = in.readDouble();
        this.name = in.readString();
        this.weight = in.readDouble();
    }

    /**
     * Required by Parcelable so the platform can rebuild units, and arrays of them, from a Parcel
     * through the protected constructor.
     */
    public static final Creator<Unit> CREATOR = new Creator<Unit>() {
        @Override
        public Unit createFromParcel(Parcel source) {
            return new Unit(source);
        }

        @Override
        public Unit[] newArray(int size) {
            return new Unit[size];
        }
    };
}
