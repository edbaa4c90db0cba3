/*
 * Item decoration that gives every grid item a bottom gap of space and splits the side gaps by
 * column, while the first and last adapter positions get no side inset.
 */
package com.fenbevia.jsq.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;
    private final int halfSpace;

    public GridPaddingDecoration(int spanCount, int space) {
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

        if (childPos == 0) {
            outRect.left = 0;
            outRect.right = 0;
        } else if (childPos == parent.getAdapter().getItemCount() - 1) {
            outRect.left = 0;
            outRect.right = 0;
        } else {
            // Example with spanCount 2 and space 20 (halfSpace 10): position 4 gets left 10 and
            // right 20. Position 3 matches the next test, since (3+1)%2 is 0, and gets left 20 and
            // right 10. With 3 columns, position 2 gets 10 on both sides.
            if (childPos % spanCount == 0) {
                outRect.left = halfSpace;
            } else if ((childPos + spanCount - 1) % spanCount == 0) {
                outRect.right = halfSpace;
            } else {
                outRect.left = outRect.right = halfSpace;
            }
        }
    }
}
