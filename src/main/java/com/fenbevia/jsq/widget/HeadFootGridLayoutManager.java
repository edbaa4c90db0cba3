/*
 * GridLayoutManager whose span lookup makes position 0 and the last position fill a whole row when
 * the header or footer flag is set, and gives every other item one span. Each constructor installs
 * the lookup through init. The flags are read on each lookup call, so a change takes effect at the
 * next layout.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class HeadFootGridLayoutManager extends GridLayoutManager {

    private boolean hasHeader;
    private boolean hasFooter;

    public HeadFootGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setSpanSizeLookup(sizeLookup);
    }

    /**
     * Field initialisers run after super returns and before init(), so sizeLookup is already set
     * when init installs it.
     */
    private SpanSizeLookup sizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {

            if (hasHeader && position == 0) {
                return getSpanCount();
            }
            // Uses the layout manager's current item count, so the footer is whichever item is
            // last at layout time.
            if (hasFooter && position == (getItemCount() - 1)) {
                return getSpanCount();
            }
            return 1;

        }
    };


    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasHeaderAndFooter(boolean hasHeader, boolean hasFooter) {
        setHasHeader(hasHeader);
        setHasFooter(hasFooter);
    }

    public HeadFootGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        init();
    }

    public HeadFootGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        init();
    }
}
