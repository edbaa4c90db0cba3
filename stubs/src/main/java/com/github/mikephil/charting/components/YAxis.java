// A stand-in for MPAndroidChart (com.github.mikephil.charting), which can't be had here.
package com.github.mikephil.charting.components;

/** A vertical axis of a line chart. */
public class YAxis extends AxisBase {
}
