/*
 * Shows a list of composition entries, each as a name with its percentage and a gram amount, in
 * rows inflated from composition_item_layout.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.bean.Composition;

import java.text.DecimalFormat;
import java.util.Locale;

public class CompositionAdapter extends BaseRecycleAdapter<Composition, CompositionAdapter.Holder> {
    /**
     * Keeps up to two decimals and drops trailing zeros, so 12.5 shows as 12.5 and 3.0 shows as 3.
     */
    private DecimalFormat gramDecimalFormat = new DecimalFormat("0.##");

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, Composition item) {
        // A null name blanks the label; otherwise the name and percent are joined like X（20%）,
        // where %% prints the literal percent sign and %2$d needs an integral percent.
        holder.nameText.setText(item.getName() == null ? "" :
                String.format(Locale.CHINA, "%1$s（%2$d%%）",
                        item.getName(), item.getPercent()));
        holder.numberText.setText(gramDecimalFormat.format(item.getGram()));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.composition_item_layout,
                parent, false));
        return holder;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView numberText;

        public Holder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            numberText = itemView.findViewById(R.id.common_number);
        }
    }
}
