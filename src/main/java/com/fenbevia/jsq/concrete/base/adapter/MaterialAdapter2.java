/*
 * Reuses MaterialAdapter's binding and holder as they are and only inflates material_item_layout2,
 * which must supply the name and num_id views the holder binds.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;

public class MaterialAdapter2 extends MaterialAdapter {

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_item_layout2, parent, false));
    }
}
