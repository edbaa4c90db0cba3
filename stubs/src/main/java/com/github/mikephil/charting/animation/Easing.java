// A stand-in for MPAndroidChart (com.github.mikephil.charting), which can't be had here.
package com.github.mikephil.charting.animation;

/** Names of the easing curves; the stand-in charts draw without animation. */
public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}
