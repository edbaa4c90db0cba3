/*
 * Bundles a detection id, two image paths, the chosen DetectItem and a list of alternates into one
 * Serializable value. The shorter constructors chain down to the five-argument one, filling in
 * empty strings and a new empty list.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DetectParam implements Serializable{
    private static final long serialVersionUID = 8596995525844525582L;
    private String detectId;
    private String cropPath;
    private String originPath;
    private DetectItem item;
    private ArrayList<DetectItem> alternateItems;

    public DetectParam(DetectItem item) {
        // Only the item is given, so detectId, cropPath and originPath become empty strings and
        // alternateItems becomes a new empty list.
        this("", "", "", item);
    }

    public ArrayList<DetectItem> getAlternateItems() {
        return alternateItems;
    }

    public String getCropPath() {
        return cropPath;
    }

    public String getDetectId() {
        return detectId;
    }

    public DetectItem getItem() {
        return item;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setAlternateItems(ArrayList<DetectItem> alternateItems) {
        this.alternateItems = alternateItems;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    public void setItem(DetectItem item) {
        this.item = item;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public DetectParam(String detectId, String cropPath, String originPath, DetectItem item) {
        this(detectId, cropPath, originPath, item, new ArrayList<DetectItem>());
    }

    public DetectParam(String detectId, String cropPath, String originPath, DetectItem item, ArrayList<DetectItem> alternateItems) {
        this.detectId = detectId;
        this.cropPath = cropPath;
        this.originPath = originPath;
        this.item = item;
        // The given list is stored as passed, so later changes by the caller show in
        // getAlternateItems. detectId has no setter and keeps its constructor value.
        this.alternateItems = alternateItems;
    }
}
