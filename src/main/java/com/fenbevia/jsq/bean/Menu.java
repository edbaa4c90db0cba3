/*
 * A NameAndId entry that also carries a font color, which defaults to black. It is parceled as the
 * parent's fields followed by the color.
 */
package com.fenbevia.jsq.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class Menu extends NameAndId implements Parcelable {

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            // The reads must match NameAndId.writeToParcel for the first int and string, then
            // fontColor, which this class writes last.
            return new Menu(in.readInt(), in.readString(), in.readInt());
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
    private int fontColor = Color.BLACK;

    public Menu(int id, String name) {
        this(id, name, Color.BLACK);
    }

    public Menu(int id, String name, int fontColor) {
        super(id, name);
        this.fontColor = fontColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields are written first, which is why CREATOR reads fontColor last.
        super.writeToParcel(dest, flags);
        dest.writeInt(fontColor);
    }
}
