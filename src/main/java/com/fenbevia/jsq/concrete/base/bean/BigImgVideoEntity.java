/*
 * Wraps an image and a video as one selectable item for SelectURL. The isVideo flag decides which
 * source getURL returns, and selection is stored internally as 1 or 0.
 */
package com.fenbevia.jsq.concrete.base.bean;

import com.fenbevia.jsq.bean.Image;
import com.fenbevia.jsq.bean.SelectURL;
import com.fenbevia.jsq.bean.Video;

/**
 * 视频明细图
 */

public class BigImgVideoEntity implements SelectURL {

    private Image                 image;
    private Video                 video;
    private boolean               isVideo  = false;
    /**
     * Selection is kept as 1 or 0 and converted at each boundary; isSelected is true only for 1.
     */
    private int selected = 1;

    public BigImgVideoEntity(Image image, Video video, boolean isVideo, boolean selectSwitch) {
        super();
        this.image = image;
        this.video = video;
        this.isVideo = isVideo;
        this.selected = selectSwitch? 1: 0;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public String getURL() {
        // Only the object picked by isVideo is dereferenced, so that object must be non-null.
        return isVideo? video.getData(): image.getData();
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public boolean isSelected() {
        return selected == 1;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setImage(Image image) {
        this.image = image;
    }
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected ? 1 : 0;
    }
    /**
     * This overload only flips the flag and leaves the stored Video unchanged; the overload that
     * takes a Video replaces the object.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
