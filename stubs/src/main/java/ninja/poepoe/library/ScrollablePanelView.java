// Stand-in for ScrollablePanel's ScrollablePanelView (src/main/java holds the library's other
// pieces: PanelAdapter, RowItemAdapter, ScrollListener), which can't be had here.
package ninja.poepoe.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

/**
 * A grid of rows: column 0 of each row stays in place, the other columns (RowItemAdapter) scroll
 * sideways together (ScrollListener).
 */
public class ScrollablePanelView extends FrameLayout {

    private final HashSet<RecyclerView> rowRecyclers = new HashSet<>();
    private final RecyclerView rowsView;
    private PanelAdapter panelAdapter;

    public ScrollablePanelView(Context context) {
        this(context, null);
    }

    public ScrollablePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowsView = new RecyclerView(context);
        rowsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addView(rowsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PanelAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
        rowRecyclers.clear();
        rowsView.setAdapter(new RowsAdapter());
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout rowLayout;
        final RecyclerView columnsView;
        RecyclerView.ViewHolder firstCell;

        RowHolder(LinearLayout rowLayout, RecyclerView columnsView) {
            super(rowLayout);
            this.rowLayout = rowLayout;
            this.columnsView = columnsView;
        }
    }

    private class RowsAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public int getItemCount() {
            return panelAdapter.getRowCount();
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout rowLayout = new LinearLayout(parent.getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            RecyclerView columnsView = new RecyclerView(parent.getContext());
            columnsView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            columnsView.addOnScrollListener(new ScrollListener(rowRecyclers, false));
            rowRecyclers.add(columnsView);
            RowHolder holder = new RowHolder(rowLayout, columnsView);
            rowLayout.addView(columnsView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int row) {
            if (holder.firstCell != null) {
                holder.rowLayout.removeView(holder.firstCell.itemView);
            }
            holder.firstCell = panelAdapter.onCreateViewHolder(holder.rowLayout, panelAdapter.getItemViewType(row, 0));
            panelAdapter.onBindViewHolder(holder.firstCell, row, 0);
            holder.rowLayout.addView(holder.firstCell.itemView, 0);
            if (holder.columnsView.getAdapter() instanceof RowItemAdapter) {
                ((RowItemAdapter) holder.columnsView.getAdapter()).setData(panelAdapter, row);
            } else {
                holder.columnsView.setAdapter(new RowItemAdapter(panelAdapter, row));
            }
        }
    }
}
