/*
 * Base view holder that gives every item view the shared container id and exposes its Context.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
        // Overwrites any id the item view's root already had.
        itemView.setId(R.id.container_id);
    }


    public Context getContent() {
        return itemView.getContext();
    }
}
