/*
 * Drives drag-and-drop reordering of a RecyclerView as the callback of an ItemTouchHelper. Each
 * move is applied to the backing list, then to an optional second list kept in step with it, and
 * then reported to the adapter. Starting a drag vibrates briefly and paints the item grey,
 * releasing it clears the background, and swiping is disabled. The setters replace the lists or
 * the adapter, and both lists need items at the same indices as the adapter, because swaps use
 * adapter positions.
 */
package com.fenbevia.jsq.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class NewItemTouchHelper extends ItemTouchHelper.Callback {
    /**
     * An optional second list that may be null; it is swapped at the same indices as data.
     */
    private ArrayList<?> data2;
    private RecyclerView.Adapter adapter;
    private ArrayList<?> data;
    private final Vibrator mVibrator;

    public NewItemTouchHelper(Activity activity, RecyclerView.Adapter adapter, ArrayList<?> data) {
        this(activity, adapter, data, null);
    }

    public NewItemTouchHelper(Activity activity, RecyclerView.Adapter adapter, ArrayList<?> data, ArrayList<?> data2) {
        this.adapter = adapter;
        mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        this.data = data;
        this.data2 = data2;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Clears the selection highlight by setting a transparent background, which also replaces
        // any background the item had before.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        //drag directions
        int dragFlags = 0;
        // GridLayoutManager is tested first because it subclasses LinearLayoutManager. The swipe
        // flags passed below are 0, so only dragging is possible.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP |
                    ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Moves the item by swapping neighbours one step at a time, which acts like a remove
        // followed by an insert. For example, moving from 1 to 4 swaps (1,2), (2,3) and (3,4), so
        // the old item 1 ends at index 4 and items 2-4 move up one place. A list with 0 or 1 items
        // is skipped.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                if(this.data != null && this.data.size() > 1)
                    Collections.swap(this.data, i, i + 1);
                if(this.data2 != null && this.data2.size() > 1)
                    Collections.swap(this.data2, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                if(this.data != null && this.data.size() > 1)
                    Collections.swap(this.data, i, i - 1);
                if(this.data2 != null && this.data2.size() > 1)
                    Collections.swap(this.data2, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper that the move was applied, so dragging continues
        // from the new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state arrives when a drag ends, so only the start of a drag vibrates for 60 ms
        // and sets the opaque light-grey highlight.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mVibrator.vibrate(60);
            viewHolder.itemView.setBackgroundColor(0xffcccccc);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setData(ArrayList<?> data) {
        this.data = data;
    }

    public void setData2(ArrayList<?> data2) {
        this.data2 = data2;
    }
}
