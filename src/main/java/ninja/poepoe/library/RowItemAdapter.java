/*
 * Adapts one row of a PanelAdapter grid to a RecyclerView, showing column 1 onward and never
 * column 0. Each position maps to the column one higher, e.g. with 5 columns there are 4 items and
 * position 0 binds column 1.
 */
package ninja.poepoe.library;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RowItemAdapter extends RecyclerView.Adapter {
    private PanelAdapter panelAdapter;
    private int row;

    public RowItemAdapter() {

    }
    public RowItemAdapter(PanelAdapter panelAdapter, int row){
        this.panelAdapter = panelAdapter;
        this.row = row;
    }
    public void setData(PanelAdapter panelAdapter, int row){
        this.panelAdapter = panelAdapter;
        this.row = row;
        // Changing the source or the row invalidates every item, so the whole list is rebound.
        notifyDataSetChanged();
    }
    public void setRow(int row) {
        this.row = row;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // With no PanelAdapter the list is empty, so holder creation and binding, which use
        // panelAdapter without a check, are not reached.
        if(panelAdapter == null) return 0;
        return panelAdapter.getColumnCount()-1;
    }

    @Override
    public int getItemViewType(int position) {
        if(panelAdapter == null) return -1;
        return panelAdapter.getItemViewType(row, position+1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return panelAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        panelAdapter.onBindViewHolder(holder, row, position+1);
    }
}
