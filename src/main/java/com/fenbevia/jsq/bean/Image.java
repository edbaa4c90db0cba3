/*
 * Holds one image entry's fields and moves them across a Parcel: writeToParcel writes ten values
 * and CREATOR reads them back into the ten-argument constructor in the same order. Dates are kept
 * as strings and size as a long.
 */
package com.fenbevia.jsq.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image row of the media store: ids, path, size, names, type, dates and its folder (bucket).
 */
public class Image implements Parcelable {

    /**
     * Required by Parcelable for Intent and Bundle transport; it restores an Image from what
     * writeToParcel wrote.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            // The reads are arguments to one constructor call, evaluated left to right, so they
            // must follow the parameter order: id, data, size, displayName, mimeType, name,
            // dateAdded, dateModified, bucketId, bucketDisplayName.
            return new Image(source.readString(), source.readString(), source.readLong(),
                    source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private String id;
    private String data;
    private long size;
    private String displayName;
    private String mimeType;
    private String name;
    private String dateAdded;
    private String dateModified;
    private String bucketId;
    private String bucketDisplayName;

    /**
     * Leaves every string null and size 0.
     */
    public Image() {
    }

    public Image(String id, String data, long size, String displayName, String mimeType, String name,
                 String dateAdded, String dateModified, String bucketId, String bucketDisplayName) {
        this.id = id;
        this.data = data;
        this.size = size;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.name = name;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getId() {
        return id;
    }

    /**
     * The file path.
     */
    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as CREATOR reads.
        dest.writeString(id);
        dest.writeString(data);
        // size is the only long; writing or reading it as a string would misalign every later
        // field.
        dest.writeLong(size);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeString(name);
        dest.writeString(dateAdded);
        dest.writeString(dateModified);
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
    }
}
