// A stand-in for MPAndroidChart (com.github.mikephil.charting), which can't be had here.
package com.github.mikephil.charting.utils;

/** A point in view pixels. */
public class MPPointF {
    public float x;
    public float y;
}
