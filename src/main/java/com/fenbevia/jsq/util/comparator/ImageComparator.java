/*
 * Orders images by ascending bucket id using its compareTo; a null bucket id throws.
 */
package com.fenbevia.jsq.util.comparator;

import com.fenbevia.jsq.bean.Image;

import java.util.Comparator;

public class ImageComparator implements Comparator<Image> {

    @Override
    public int compare(Image o1, Image o2) {
        return o1.getBucketId().compareTo(o2.getBucketId());
    }
}
