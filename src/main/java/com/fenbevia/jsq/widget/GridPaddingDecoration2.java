/*
 * Grid spacing without special cases for the first and last items: each item gets space on the
 * bottom and on both sides, cut to halfSpace on one side for two column positions.
 */
package com.fenbevia.jsq.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridPaddingDecoration2 extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;
    private final int halfSpace;

    public GridPaddingDecoration2(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;
        outRect.right = space;

        int childPos = parent.getChildLayoutPosition(view);

        // With spanCount 3 and space 20, position 0 gets left 20 and right 10, position 1 gets
        // left 10 and right 20, and position 2 keeps 20 on both sides.
        if (childPos % spanCount == 0) {
            outRect.right = halfSpace;
        } else if ((childPos + spanCount - 1) % spanCount == 0) {
            outRect.left = halfSpace;
        }
    }
}
