/*
 * Settings for an image picking fragment: the container view id, a tag, the maximum number of
 * images, the grid column count, and whether adding a photo is forced along with the prompt shown
 * for it. Every public constructor funnels into the six-argument one. The Parcel constructor reads
 * fields back in the order writeToParcel writes them.
 */
package com.fenbevia.jsq.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgFragmentTarget implements Parcelable {

    /**
     * Column count used when the caller does not give one.
     */
    public static final int DEFAULT_COLUMNS = 4;
    public static final Parcelable.Creator<ImgFragmentTarget> CREATOR = new Creator<ImgFragmentTarget>() {
        public ImgFragmentTarget createFromParcel(Parcel source) {
            return new ImgFragmentTarget(source);
        }

        public ImgFragmentTarget[] newArray(int size) {
            return new ImgFragmentTarget[size];
        }
    };
    private int containerId;
    private int maxCount;
    private String tag;
    /**
     * Every constructor assigns columns, so this initializer value is always replaced.
     */
    private int columns = DEFAULT_COLUMNS;
    private boolean forcedAdd;//是否强制添加照片
    private String forceAddInfo;//强制添加照片时的提醒信息

    /**
     * Chains to the four-argument constructor with 4 columns, which in turn passes forcedAdd false
     * and an empty forceAddInfo.
     */
    public ImgFragmentTarget(int containerId, String tag, int maxCount) {
        this(containerId, tag, maxCount, DEFAULT_COLUMNS);
    }

    public ImgFragmentTarget(int containerId, String tag, int maxCount, int columns) {
        this(containerId, tag, maxCount, columns, false, "");
    }

    /**
     * @param containerId  容器ID
     * @param tag          标签
     * @param maxCount     最大图片数量
     * @param columns      图片显示几列
     * @param forcedAdd    是否强制添加照片
     * @param forceAddInfo 强制添加照片时显示的提醒信息
     */
    public ImgFragmentTarget(int containerId, String tag, int maxCount, int columns,
                             boolean forcedAdd, String forceAddInfo) {
        this.containerId = containerId;
        this.tag = tag;
        this.maxCount = maxCount;
        this.columns = columns;
        this.forcedAdd = forcedAdd;
        this.forceAddInfo = forceAddInfo;
    }

    public int getColumns() {
        return columns;
    }

    public int getContainerId() {
        return containerId;
    }

    public String getForceAddInfo() {
        return forceAddInfo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getTag() {
        return tag;
    }

    public boolean isForcedAdd() {
        return forcedAdd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is maxCount, tag, containerId, columns, forcedAdd, forceAddInfo. This
     * differs from the field declaration order, so the Parcel constructor must mirror this list
     * and not the declarations.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maxCount);
        dest.writeString(this.tag);
        dest.writeInt(this.containerId);
        dest.writeInt(this.columns);
        // Parcel has no boolean writer used here, so the flag is stored as 1 or 0.
        dest.writeInt(this.forcedAdd ? 1 : 0);
        dest.writeString(this.forceAddInfo);
    }

    protected ImgFragmentTarget(Parcel in) {
        this.maxCount = in.readInt();
        this.tag = in.readString();
        this.containerId = in.readInt();
        this.columns = in.readInt();
        // Only a written 1 restores true.
        this.forcedAdd = in.readInt() == 1;
        this.forceAddInfo = in.readString();
    }
}
