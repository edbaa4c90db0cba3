/*
 * Drives a horizontal strip of strategy category tabs whose items load as pages through
 * PageAdapter. A tap calls the listener set with setOnTabSelectListener, then moves the highlight
 * to the tapped position and redraws. When a load succeeds, the tied FragmentPagerAdapter is told
 * to refresh, so its pages follow the new tab list.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.bean.StrategyTab;
import com.fenbevia.jsq.concrete.base.request.StrategyTabReq;

import java.util.List;

public class StrategyTabRecyclerViewAdapter extends PageAdapter<StrategyTab, StrategyTabReq, BaseHolder> implements View.OnClickListener {

    /**
     * Held only so a successful tab load can make the pager rebuild its pages.
     */
    private final FragmentPagerAdapter pagerAdapter;
    public StrategyTabRecyclerViewAdapter(@NonNull Context context, StrategyTabReq req, FragmentPagerAdapter pagerAdapter) {
        super(context,req);
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Position of the highlighted tab. Starts at the first tab and changes only through
     * setItemSelect.
     */
    private int itemSelectPosition = 0;


    /**
     * Shrinks the footer row to zero width and height, so a tab strip shows no load-more footer.
     * When the footer has no layout params yet, it is left unchanged.
     */
    @Override
    protected void updateFooterLayout(BaseHolder footerViewHolder) {
        ViewGroup.LayoutParams params = footerViewHolder.itemView.getLayoutParams();
        if(null == params){
            return;
        }
        params.height = 0;
        params.width = 0;
        footerViewHolder.itemView.setLayoutParams(params);
    }

    /**
     * The listener is called before the selection changes, and it must be set before the first tap
     * because it is called without a null check.
     */
    @Override
    public void onClick(View v) {
        onTabSelectListener.onTabSelected(v);
        setItemSelect((Integer) v.getTag(R.id.common_data));

    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        Holder holder = new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab_layout, viewGroup, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Any position is stored as is. Every row is redrawn so the old and new tabs both update.
     */
    public void setItemSelect(int position){
        itemSelectPosition = position;
        this.notifyDataSetChanged();
    }

    public interface OnTabSelectListener{
        void onTabSelected(View view);
    }

    private OnTabSelectListener onTabSelectListener;

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener){
        this.onTabSelectListener = onTabSelectListener;
    }

    private static class Holder extends BaseHolder {

        private final TextView textView;
        private final View line;

        Holder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder baseHolder, StrategyTab tab, int i) {
        Holder holder = (Holder) baseHolder;
        holder.textView.setText(tab.getName());
        // Stores the position so onClick knows which tab was tapped.
        holder.itemView.setTag(R.id.common_data, i);
        // The selected tab shows its underline in 15 sp bold text. The others hide the line but
        // keep its space and use 14 sp regular text. Both branches run so recycled rows are reset.
        if(i == itemSelectPosition){
            holder.line.setVisibility(View.VISIBLE);
            holder.textView.setTextSize(15);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            holder.line.setVisibility(View.INVISIBLE);
            holder.textView.setTextSize(14);
            holder.textView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Calls the parent first so the new tabs are stored, then refreshes the pager to match them.
     */
    @Override
    public void onParseSuccess(List<StrategyTab> data) {
        super.onParseSuccess(data);
        pagerAdapter.notifyDataSetChanged();
    }

}
