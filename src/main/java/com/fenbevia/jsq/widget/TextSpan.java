/*
 * Draws a fixed string behind a text line, horizontally centred on the whole canvas, in the span's
 * own colour. It restores the paint's colour afterwards so the line's own text keeps its colour.
 */
package com.fenbevia.jsq.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class TextSpan implements LineBackgroundSpan {
    private String text;
    private final int color;

    public TextSpan(String text) {
        this.text = text;
        this.color = Color.BLACK;
    }

    public TextSpan(String text, int color) {
        this.text = text;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
        int oldColor = p.getColor();
        p.setColor(color);
        // Centres on the canvas width rather than on left and right; the text drawn is this.text,
        // not the line's CharSequence argument, and y = baseline + bottom puts it below the line.
        float startX = (c.getWidth() - p.measureText(this.text)) / 2f;
        float startY = baseline + bottom;
        c.drawText(this.text, startX, startY, p);
        p.setColor(oldColor);
    }

}
