// A stand-in for MPAndroidChart (com.github.mikephil.charting), which can't be had here.
package com.github.mikephil.charting.components;

/** Where and how the chart's legend sits. */
public class Legend extends ComponentBase {
    /**
     * Each enum holds only one constant here. The library also offers CENTER and BOTTOM, LEFT and
     * CENTER, and HORIZONTAL.
     */
    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { VERTICAL }

    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private boolean drawInside;
    private float xEntrySpace;
    private float yEntrySpace;
    private float formSize = 8f;

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
