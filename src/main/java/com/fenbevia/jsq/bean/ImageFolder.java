/*
 * Groups images under a cover image and a display name. The image list starts with the cover, if
 * present, followed by the given images. Equality and hashing depend only on the cover's bucket
 * id. Because of this, two folders built from different image sets still match when their covers
 * share a bucket.
 */
package com.fenbevia.jsq.bean;

import java.util.ArrayList;
import java.util.List;

public class ImageFolder {

    private Image coverImage;
    private ArrayList<Image> imageList;
    private String name;

    public ImageFolder(Image cover, String name) {
        this(new ArrayList<Image>(0), cover, name);
    }

    /**
     * Adds the cover first, then imgs. A cover that is also in imgs therefore appears twice, and
     * null arguments are simply skipped.
     */
    public ImageFolder(List<Image> imgs, Image cover, String name) {
        imageList = new ArrayList<Image>();
        this.coverImage = cover;
        this.name = name;
        if (cover != null) {
            imageList.add(cover);
        }
        if (imgs != null) {
            imageList.addAll(imgs);
        }
    }

    /**
     * Both folders must have a non-null cover with a non-null bucket id, because the comparison
     * dereferences them.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null) {
            return false;
        } else if (o.getClass() != ImageFolder.class) {
            return false;
        } else {
            ImageFolder f2 = (ImageFolder) o;
            return this.coverImage.getBucketId().equals(f2.getCoverImage().getBucketId());
        }
    }

    public Image getCoverImage() {
        return coverImage;
    }

    public ArrayList<Image> getImageList() {
        // setImageList(null) can leave the field null. In that case the getter replaces it with an
        // empty list and returns that list.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        return imageList;
    }

    public int getImageNum() {
        return imageList == null ? 0 : imageList.size();
    }

    public String getName() {
        return name;
    }

    /**
     * Hashes the same bucket id that equals compares, which keeps equal folders in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return coverImage.getBucketId().hashCode();
    }

    public void setCoverImage(Image coverImage) {
        this.coverImage = coverImage;
    }

    public void setImageList(ArrayList<Image> imageList) {
        this.imageList = imageList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
