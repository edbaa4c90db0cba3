/*
 * Handles a custom size tag for Html.fromHtml by applying one fixed text size, in pixels, to the
 * text inside the tag. The opening tag records the output length, and the closing tag adds an
 * AbsoluteSizeSpan from that point to the current end. Only one start index is kept, so nested
 * size tags share the most recent start.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

public class SizeLabel implements Html.TagHandler {
    private int startIndex = 0;
    private int stopIndex = 0;
    private int size;
    public SizeLabel(int size){
        this.size = size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The tag name is compared in lower case, so SIZE and size both match; all other tags are
        // ignored.
        if (tag.toLowerCase().equals("size")){
            boolean first = opening;
            if (first){
                startIndex = output.length();
            }else{
                stopIndex = output.length();
                // If the output is "ab" at the opening tag and "abcd" at the closing tag, the span
                // covers indexes 2 to 4, which is "cd".
                output.setSpan(new AbsoluteSizeSpan(size),startIndex,stopIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
