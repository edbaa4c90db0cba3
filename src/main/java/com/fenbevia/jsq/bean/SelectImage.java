/*
 * Holds an image URL with a mutable selected flag, so selection can be toggled in place on the
 * listed object.
 */
package com.fenbevia.jsq.bean;

/**
 * An image path with a selection flag.
 */
public class SelectImage implements SelectURL {
    private boolean selected;
    private String url;

    public SelectImage(boolean selected, String url) {
        this.selected = selected;
        this.url = url;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
