package com.fenbevia.jsq.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 名字和ID. Subclasses supply their own CREATOR; the parcel holds the id, then the name.
 */
public class NameAndId implements NameID, Parcelable {
    private int id;
    private String name;

    public NameAndId(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
