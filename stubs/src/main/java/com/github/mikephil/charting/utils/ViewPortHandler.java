// A stand-in for MPAndroidChart (com.github.mikephil.charting), which can't be had here.
package com.github.mikephil.charting.utils;

/** The area of a chart view that its data is drawn in. */
public class ViewPortHandler {
}
