/*
 * Marker popup for the chart library that shows the y value of the highlighted entry in a TextView
 * and is drawn centred above the highlighted point.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.fenbevia.jsq.R;

/**
 * 自定义mark
 */
public class CustomMarkerView extends MarkerView {
    private TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        // The given layout must contain a TextView with id tvContent.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        // Shifting left by half the width and up by the full height centres the marker above the
        // point. A 120 by 60 marker gets the offset (-60, -60).
        float offsetX = -getWidth() / 2F;
        float offsetY = -getHeight();
        MPPointF mpPointF = new MPPointF();
        mpPointF.x = offsetX;
        mpPointF.y = offsetY;
        return mpPointF ;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Set before the super call measures and lays out, so the new y value shows inside
        // this call.
        tvContent.setText(String.valueOf(e.getY()));
        super.refreshContent(e, highlight);
    }
}
