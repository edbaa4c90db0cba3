/*
 * Smoothly scrolls a RecyclerView to its last item when run.
 */
package com.fenbevia.jsq.task;

import androidx.recyclerview.widget.RecyclerView;

public class ShowLastItemTask implements Runnable {
    private final RecyclerView recyclerView;

    public ShowLastItemTask(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    @Override
    public void run() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int position = adapter.getItemCount() - 1;
        // With an empty adapter the count minus one is -1, so position 0 is used instead.
        recyclerView.smoothScrollToPosition(position < 0 ? 0 : position);
    }
}
