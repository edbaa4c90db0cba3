// A stand-in for MPAndroidChart (com.github.mikephil.charting), which can't be had here.
package com.github.mikephil.charting.components;

/** The chart's description line. */
public class Description extends ComponentBase {
}
