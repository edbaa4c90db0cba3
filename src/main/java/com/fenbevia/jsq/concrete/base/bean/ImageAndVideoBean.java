/*
 * Pairs a Video with an images string in one Serializable holder, filled through the constructor
 * or the setters. Serializing it also requires Video to be serializable, because videos is a
 * non-transient field.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.bean.Video;

import java.io.Serializable;

public class ImageAndVideoBean implements Serializable {

    public ImageAndVideoBean(Video videos, String images) {
        this.videos = videos;
        this.images = images;
    }
    private Video videos;
    private String images;

    public String getImages() {
        return images;
    }

    public Video getVideos() {
        return videos;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setVideos(Video videos) {
        this.videos = videos;
    }
}
