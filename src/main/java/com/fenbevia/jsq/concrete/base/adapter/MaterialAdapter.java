/*
 * Binds a list of Material items into rows, optionally wrapped by a header and footer view that
 * HeaderFooterAdapter manages. Each row shows the name and the amount followed by its unit.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.Material;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialAdapter extends HeaderFooterAdapter<Material, MaterialAdapter.Holder> {

    /**
     * The "0.##" pattern keeps at most two decimals and drops trailing zeros, e.g. 2.50 becomes
     * "2.5" and 3.0 becomes "3".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    /**
     * Creates an adapter with no header, no footer and an empty list.
     */
    public MaterialAdapter(){
        this(null);
    }

    public MaterialAdapter(@Nullable View footerView) {
        // Passes a zero-capacity ArrayList rather than null, so the adapter starts with an empty
        // list.
        this(null, new ArrayList<>(0), footerView);
    }

    public MaterialAdapter(@Nullable View headerView, @Nullable List<Material> materialList, @Nullable View footerView) {
        super(headerView, materialList, footerView);
    }

    @Override
    public void onBindViewHolder(Holder holder, Material material, int position) {
        holder.nameView.setText(material.getName() == null ? "" : material.getName());
        // The unit is appended with no separator, e.g. num 2.5 and unit "kg" give "2.5kg".
        holder.numView.setText(String.format(Locale.CHINA, "%s%s", decimalFormat.format(material.getNum()), material.getUnit()));
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_item_layout, parent, false));
    }

    /**
     * Looks up its views once when the row is inflated, so binding only sets text.
     */
    static class Holder extends BaseHolder {

        TextView nameView;
        TextView numView;
        TextView titleView;

        public Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            numView = (TextView) itemView.findViewById(R.id.num_id);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
