package com.fenbevia.jsq.bean;

import android.os.Parcelable;

/**
 * 带名字并可以被放入Parcel
 */

public interface NameParcel extends Name, Parcelable {
}
