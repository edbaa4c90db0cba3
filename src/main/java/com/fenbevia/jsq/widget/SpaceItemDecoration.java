/*
 * Gives each list item offsets so that every column gap, the outer edges included, is space wide.
 * Items before headerCount get no offsets, and the rest are indexed from the first item after
 * them. The column and column count come from grid or staggered layout params when the manager and
 * params match. Otherwise they come from index modulo spanCount.
 */
package com.fenbevia.jsq.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 列表项间距：各列之间与左右两边都是 space，首行上方与每项下方也是 space。网格与瀑布流按布局
 * 管理器的列数与各项所在列计算，其他布局按 spanCount 列；前 headerCount 项（头部）不留间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;
    private final int headerCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this(space, spanCount, 0);
    }

    public SpaceItemDecoration(int space, int spanCount, int headerCount) {
        this.space = space;
        // Clamping to at least 1 keeps the modulo below from dividing by zero.
        this.spanCount = Math.max(spanCount, 1);
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns -1 for a view with no adapter position; with a
        // non-negative headerCount that case also lands here and gets zero offsets.
        if (position < headerCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int index = position - headerCount;
        int spans = spanCount;
        int column = index % spanCount;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            spans = ((GridLayoutManager) manager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (manager instanceof StaggeredGridLayoutManager && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            spans = ((StaggeredGridLayoutManager) manager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // A negative span index from the layout params falls back to index modulo the manager's
        // span count.
        if (column < 0) {
            column = index % spans;
        }
        // Each column's left plus the next column's right add up to space: with space=12 and 3
        // spans the (left,right) pairs are (12,4), (8,8), (4,12), so every gap and both edges are
        // 12.
        outRect.left = space - column * space / spans;
        outRect.right = (column + 1) * space / spans;
        // Only the first row gets a top inset, and every row a bottom one, so rows are space
        // apart.
        outRect.top = index < spans ? space : 0;
        outRect.bottom = space;
    }
}
