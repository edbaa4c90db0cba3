/*
 * Plain holder for a video entry: the same fields as Image plus a duration, carried by Java
 * serialization instead of Parcelable. The full constructor sets every field, the empty one leaves
 * strings null and numbers 0, and there are no setters.
 */
package com.fenbevia.jsq.bean;

import java.io.Serializable;

/**
 * A video row of the media store: the image fields plus its duration in milliseconds.
 */
public class Video implements Serializable {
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
    private long duration;

    /**
     * Leaves all fields unset, with no setters to fill them later.
     */
    public Video() {
    }

    /**
     * Arguments follow Image's order, with duration appended last.
     */
    public Video(String id, String data, long size, String displayName, String mimeType, String name,
                 String dateAdded, String dateModified, String bucketId, String bucketDisplayName, long duration) {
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
        this.duration = duration;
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

    public long getDuration() {
        return duration;
    }
}
