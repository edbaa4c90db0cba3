/*
 * An Image that also carries a selected flag and exposes its data path as its URL. This lets it
 * serve as a SelectURL item in selection lists. It is parceled by hand: the flag comes first, then
 * the ten Image fields in a fixed order.
 */
package com.fenbevia.jsq.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BigImgEntity extends Image implements SelectURL {

    /**
     * Reads must follow the exact order used by writeToParcel: selected, id, data, size,
     * displayName, mimeType, name, dateAdded, dateModified, bucketId, bucketDisplayName. Java
     * evaluates the arguments left to right, which keeps the reads in that order.
     */
    public static final Parcelable.Creator<BigImgEntity> CREATOR=new Parcelable.Creator<BigImgEntity>() {
        @Override
        public BigImgEntity createFromParcel(Parcel source) {
            // Only a written 1 restores true; any other int becomes unselected.
            return new BigImgEntity(source.readInt()==1,source.readString(),source.readString(),source.readLong(),
                    source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),
                    source.readString(),source.readString());
        }

        @Override
        public BigImgEntity[] newArray(int size) {
            return new BigImgEntity[size];
        }
    };

    /**
     * Stored as 1 or 0 so it can be written with writeInt. It defaults to 1 before a constructor
     * overwrites it.
     */
    private int selected=1;

    /**
     * Copies every field from img into a new entity, so img itself is not wrapped or changed.
     */
    public BigImgEntity(boolean selected, Image img) {
        super(img.getId(), img.getData(), img.getSize(), img.getDisplayName(), img.getMimeType(), img.getName(), img.getDateAdded(), img.getDateModified(), img.getBucketId(), img.getBucketDisplayName());
        this.selected=selected?1:0;
    }

    public BigImgEntity(boolean selected,String id, String data, long size, String displayName, String mimeType, String name, String dateAdded, String dateModified, String bucketId, String bucketDisplayName) {
        super(id, data, size, displayName, mimeType, name, dateAdded, dateModified, bucketId, bucketDisplayName);
        this.selected=selected?1:0;
    }

    @Override
    public String getURL() {
        return getData();
    }

    @Override
    public boolean isSelected() {
        return selected==1;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected=selected?1:0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written before the Image fields to match the first readInt in CREATOR.
        dest.writeInt(selected);
        dest.writeString(getId());
        dest.writeString(getData());
        dest.writeLong(getSize());
        dest.writeString(getDisplayName());
        dest.writeString(getMimeType());
        dest.writeString(getName());
        dest.writeString(getDateAdded());
        dest.writeString(getDateModified());
        dest.writeString(getBucketId());
        dest.writeString(getBucketDisplayName());
    }
}
