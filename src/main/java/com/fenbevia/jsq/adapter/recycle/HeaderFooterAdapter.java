/*
 * Wraps the data list with an optional header at position 0 and an optional footer at the last
 * position. Adapter positions map to data indices by subtracting one when a header exists. View
 * types 1 and 2 mark those rows and wrap the given header and footer views in holders. Other rows
 * get the subclass's normal holder and bind through the abstract onBindViewHolder(H, T, int).
 * Header and footer rows collapse to zero height while their view is not visible.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * HeaderView和FooterView的{@link RecyclerView.Adapter}
 */
public abstract class HeaderFooterAdapter<T, H extends BaseHolder> extends BaseRecycleAdapter<T, BaseHolder> {
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int VIEW_TYPE_NORMAL = 3;

    private View header;
    private View footer;
    private boolean hasHeader;
    private boolean hasFooter;
    /**
     * Number of extra rows, 0 to 2. It is fixed at construction because header and footer cannot
     * be replaced later.
     */
    private int extraItemCount;


    public HeaderFooterAdapter(@Nullable View header, @Nullable List<T> dataList, @Nullable View footer) {
        super(dataList);
        this.header = header;
        this.footer = footer;
        this.hasHeader = header != null;
        this.hasFooter = footer != null;
        this.extraItemCount = (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }


    protected void bindHeaderHolder(HeaderHolder holder) {
        updateHeaderLayout(holder);
    }

    protected void bindFooterHolder(FooterHolder holder) {
        updateFooterLayout(holder);
    }

    public int getDataCount() {
        return getDataList().size();
    }

    public int getExtraItemCount() {
        return extraItemCount;
    }

    @Nullable
    public View getFooter() {
        return footer;
    }

    @Nullable
    public View getHeader() {
        return header;
    }

    @Override
    public T getItem(int position) {
        // Example: with a header, adapter position 3 maps to data index 2.
        position = hasHeader ? (position - 1) : position;
        return getDataList().get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with both header and footer give 7 rows.
        return super.getItemCount() + extraItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // The header is checked first. With a header, a footer and no data, row 0 is the header
        // and row 1 is the footer.
        if (hasFooter && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return getNormalItemViewType(position);
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    /**
     * This only changes visibility. The row's height follows when the row is rebound, for example
     * after notifyFooterChange.
     */
    protected void hideFooter() {
        if (hasFooter && footer.getVisibility() != View.GONE) {
            footer.setVisibility(View.GONE);
        }
    }


    protected void hideHeader() {
        if (hasHeader && header.getVisibility() != View.GONE) {
            header.setVisibility(View.GONE);
        }
    }


    public boolean isFooterVisible() {
        return footer.getVisibility() == View.VISIBLE;
    }


    public boolean isHeaderVisible() {
        return header.getVisibility() == View.VISIBLE;
    }


    public void notifyFooterChange() {
        if (hasFooter) {
            // The footer is always the last row.
            notifyItemChanged(getItemCount() - 1);
        }
    }


    public void notifyHeaderChange() {
        if (hasHeader) {
            notifyItemChanged(0);
        }
    }


    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                // The same header view object backs its holder, and its layout params are replaced
                // whenever a holder is created.
                header.setLayoutParams(createHeaderLayoutParams());
                holder = new HeaderHolder(header);
                break;
            }
            case VIEW_TYPE_FOOTER: {
                footer.setLayoutParams(createFooterLayoutParams());
                holder = new FooterHolder(footer);
                break;
            }
            default: {
                holder = onCreateNormalViewHolder(viewGroup, viewType);
                break;
            }
        }
        return holder;
    }


    public abstract void onBindViewHolder(H viewHolder, T t, int position);

    public abstract H onCreateNormalViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public void addAll(List<T> dataList, boolean notifyCountListener) {
        // The insert position leaves out the footer, so new items go before it. Example: header, 4
        // items and footer make 6 rows, and the insert starts at row 5.
        int curCount = getItemCount() - (hasFooter ? 1 : 0);
        getDataList().addAll(dataList);
        notifyItemRangeInserted(curCount, dataList.size());
        if (notifyCountListener) {
            notifyCountListeners();
        }
    }

    protected void updateHeaderLayout(BaseHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // A hidden header stays in the list as a zero-height row, so positions do not shift.
        // Nothing changes while the view has no layout params yet.
        layoutParams.height = isHeaderVisible() ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
        holder.itemView.setLayoutParams(layoutParams);
    }

    protected RecyclerView.LayoutParams createHeaderLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void clear(boolean notifyCountListener) {
        int curCount = getDataList().size();
        getDataList().clear();
        // The removal range starts after the header row.
        notifyItemRangeRemoved(hasHeader() ? 1 : 0, curCount);
        if (notifyCountListener) {
            notifyCountListeners();
        }
    }

    protected void updateFooterLayout(BaseHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = isFooterVisible() ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
        holder.itemView.setLayoutParams(layoutParams);
    }

    protected RecyclerView.LayoutParams createFooterLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void remove(T t, boolean notifyCountListener) {
        int position = getDataList().indexOf(t);
        getDataList().remove(position);
        if (getDataList().size() > 0) {
            // The data index is shifted by the header to give the adapter position.
            notifyItemRemoved(position + (hasHeader ? 1 : 0));
        } else {
            notifyDataSetChanged();
        }
        if (notifyCountListener) {
            notifyCountListeners();
        }
    }

    protected void showFooter() {
        if (hasFooter && footer.getVisibility() != View.VISIBLE) {
            footer.setVisibility(View.VISIBLE);
        }
    }


    protected void showHeader() {
        if (hasHeader && header.getVisibility() != View.VISIBLE) {
            header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder baseHolder, int position) {
        // Header and footer rows are bound by holder type. Every other row goes through getItem
        // with the header offset applied.
        if (hasHeader && position == 0) {
            bindHeaderHolder((HeaderHolder) baseHolder);
            return;
        }
        if (hasFooter && position == getItemCount() - 1) {
            bindFooterHolder((FooterHolder) baseHolder);
            return;
        }
        onBindViewHolder(baseHolder, position, getItem(position));
    }

    @Override
    public void onBindViewHolder(BaseHolder viewHolder, int position, T t) {
        // The cast relies on normal rows holding the H created by onCreateNormalViewHolder.
        onBindViewHolder((H) viewHolder, t, position);
    }

    /**
     * Subclasses may return other types for data rows but must avoid 1 and 2, which
     * onCreateViewHolder reserves for header and footer.
     */
    public int getNormalItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }


    public static class HeaderHolder extends BaseHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends BaseHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

}
