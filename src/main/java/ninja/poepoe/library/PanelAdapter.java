/*
 * Describes a grid of cells addressed by row and column: the counts, a view type for each cell,
 * and RecyclerView holder creation and binding for each cell.
 */
package ninja.poepoe.library;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PanelAdapter {
    /**
     * Every cell has view type 0 unless a subclass overrides this.
     */
    public int getItemViewType(int row, int column) {
        return 0;
    }
    public abstract int getRowCount();
    public abstract int getColumnCount();
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
    public abstract void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int row, int column);
}
