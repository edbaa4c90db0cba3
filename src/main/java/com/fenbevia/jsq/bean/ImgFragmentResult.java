/*
 * Parcelable result passed back from the image fragment. It carries the ImgFragmentTarget that
 * requested the images, plus lists of local paths and URLs. writeToParcel and the protected Parcel
 * constructor must agree on the order: target first, then paths, then urls.
 */
package com.fenbevia.jsq.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImgFragmentResult implements Parcelable {

    /**
     * Delegates to the protected constructor, which reads fields in write order.
     */
    public static final Parcelable.Creator<ImgFragmentResult> CREATOR = new Creator<ImgFragmentResult>() {
        public ImgFragmentResult createFromParcel(Parcel source) {
            return new ImgFragmentResult(source);
        }

        public ImgFragmentResult[] newArray(int size) {
            return new ImgFragmentResult[size];
        }
    };
    private ImgFragmentTarget target;
    private List<String> paths;
    private List<String> urls;

    public ImgFragmentResult(ImgFragmentTarget target, List<String> paths, List<String> urls) {
        this.target = target;
        this.paths = paths;
        this.urls = urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getPaths() {
        return paths;
    }

    public ImgFragmentTarget getTarget() {
        return target;
    }

    public List<String> getUrls() {
        return urls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested parcelable; the reader needs ImgFragmentTarget's class loader to rebuild it.
        dest.writeParcelable(this.target, flags);
        // writeStringList writes a -1 length for null, so a null list round-trips as null.
        dest.writeStringList(paths);
        dest.writeStringList(urls);
    }

    protected ImgFragmentResult(Parcel in) {
        this.target = in.readParcelable(ImgFragmentTarget.class.getClassLoader());
        // createStringArrayList returns a new ArrayList, or null when null was written.
        this.paths = in.createStringArrayList();
        this.urls = in.createStringArrayList();
    }
}
