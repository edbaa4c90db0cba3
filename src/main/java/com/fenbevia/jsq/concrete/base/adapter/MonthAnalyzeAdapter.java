/*
 * Feeds a two-dimensional table of text cells to PanelAdapter and styles row 0 as a two-line gray
 * header. data holds rows of cells, and both counts are taken from it. Each cell is bound into a
 * TextView tagged with its row index. A tap on any cell reports that row index to
 * OnClickGridRowListener, so every cell of a row reports the same value, including cells in the
 * header row.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;

import java.util.ArrayList;
import java.util.List;

import ninja.poepoe.library.PanelAdapter;

public class MonthAnalyzeAdapter extends PanelAdapter implements View.OnClickListener {

    private List<List<CharSequence>> data;
    private OnClickGridRowListener onClickGridRowListener;

    public MonthAnalyzeAdapter() {
        // Starts with no rows, so both counts are 0 until a table is supplied through the list
        // constructor.
        this(new ArrayList<List<CharSequence>>(0));
    }

    @Override
    public int getColumnCount() {
        // Column count comes from the first row, or 0 when there are no rows. Every row must be
        // as wide as the first.
        return data.isEmpty() ? 0 : data.get(0).size();
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Returns the parent's type unchanged. onCreateViewHolder ignores the type and always
        // builds the same holder.
        return super.getItemViewType(row, column);
    }


    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int row, int column) {
        CharSequence title = data.get(row).get(column);
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        // onClick reads this row index back. The column is not stored, so a click cannot tell
        // which cell was tapped.
        viewHolder.text.setTag(R.id.common_position, row);

        viewHolder.text.setText(title);
        // The first column is at least 5 ems wide and the others at least 6.
        viewHolder.text.setMinEms(column == 0 ? 5 : 6);
        // The header row gets exactly two lines and data rows exactly one, so long text is cut
        // rather than growing the cell.
        viewHolder.text.setMaxLines(row == 0 ? 2 : 1);
        viewHolder.text.setLines(row == 0 ? 2 : 1);
        // Color 0 is transparent, which clears the header gray from a recycled holder that now
        // shows a data row.
        viewHolder.text.setBackgroundColor(row == 0 ? ContextCompat.getColor(holder.itemView.getContext(), R.color.gray_color9) : 0);
        viewHolder.text.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.common_text_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_text_view: {
                if (onClickGridRowListener == null) {
                    return;
                }
                // Falls back to row 0 when the tag is missing or not an Integer.
                int position = (v.getTag(R.id.common_position) instanceof Integer) ? (int) v.getTag(R.id.common_position) : 0;
                onClickGridRowListener.onClickRow(position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        TitleViewHolder viewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_analyze_layout, parent, false));
        viewHolder.text.setOnClickListener(this);
        return viewHolder;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        TitleViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.common_text_view);
        }
    }

    public void setOnClickGridRowListener(OnClickGridRowListener listener) {
        this.onClickGridRowListener = listener;
    }

    public interface OnClickGridRowListener {

        void onClickRow(int position);
    }


    public MonthAnalyzeAdapter(List<List<CharSequence>> list) {
        // Keeps the caller's list itself without copying it, so later changes to that list show up
        // in the table.
        this.data = list;
    }
}
