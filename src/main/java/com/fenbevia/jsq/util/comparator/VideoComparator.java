/*
 * Orders videos by ascending bucket id using its compareTo; a null bucket id throws.
 */
package com.fenbevia.jsq.util.comparator;

import com.fenbevia.jsq.bean.Video;

import java.util.Comparator;

public class VideoComparator implements Comparator<Video> {

    @Override
    public int compare(Video o1, Video o2) {
        return o1.getBucketId().compareTo(o2.getBucketId());
    }
}
