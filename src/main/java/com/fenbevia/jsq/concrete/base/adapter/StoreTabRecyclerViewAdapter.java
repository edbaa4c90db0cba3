/*
 * Drives a row of tabs loaded through a paged request, highlights the selected tab and keeps a
 * fragment pager in step with it. When parsing of the loaded tabs succeeds, the base class takes
 * the data first. Then the pager is told to rebuild and the optional refresh view is hidden.
 * Tapping a tab first notifies the OnTabSelectListener with the tapped view. It then moves the
 * highlight to the position stored in that view's tag and redraws all tabs. The paged base
 * adapter's footer row is collapsed to zero size, so it takes no room in the strip.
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
import com.fenbevia.jsq.concrete.base.bean.ProductRecomTab;
import com.fenbevia.jsq.concrete.base.request.ProductRecomTabReq;

import java.util.List;

public class StoreTabRecyclerViewAdapter extends PageAdapter<ProductRecomTab, ProductRecomTabReq, BaseHolder> implements View.OnClickListener {
    private final FragmentPagerAdapter pagerAdapter;
    private OnTabSelectListener onTabSelectListener;
    private int itemSelectPosition = 0;
    private View refreshView;   //刷新按钮(隐藏)

    public StoreTabRecyclerViewAdapter(@NonNull Context context, ProductRecomTabReq req, FragmentPagerAdapter pagerAdapter) {
        super(context, req);
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    protected void updateFooterLayout(BaseHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Without layout params there is nothing to shrink, so the footer keeps its inflated size.
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = 0;
        layoutParams.width = 0;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before any tab can be tapped. It runs while the previous tab is
        // still highlighted.
        onTabSelectListener.onTabSelected(v);
        setItemSelect((Integer) v.getTag(R.id.common_data));
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void setItemSelect(int position) {
        // Can also be called from outside, for example to follow the pager. Every row is rebound
        // because both the old and the new tab change appearance.
        this.itemSelectPosition = position;
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public void setRefreshView(View refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, ProductRecomTab bean, int position) {
        Holder h = (Holder) holder;
        h.textView.setText(bean.getName());
        // onClick reads this tag back as the new selected position.
        h.itemView.setTag(R.id.common_data, position);
        if (position == itemSelectPosition) {
            h.line.setVisibility(View.VISIBLE);
            // Text sizes are in sp: the selected tab is 15 and bold, the others 14 and regular.
            h.textView.setTextSize(15);
            h.textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // INVISIBLE rather than GONE keeps the underline's space reserved on unselected tabs.
            h.line.setVisibility(View.INVISIBLE);
            h.textView.setTextSize(14);
            h.textView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onParseSuccess(List<ProductRecomTab> productRecomTabs) {
        super.onParseSuccess(productRecomTabs);
        // Runs after the base class has stored the new tabs, so the pager refreshes against the
        // updated tab list.
        pagerAdapter.notifyDataSetChanged();
        if (refreshView != null) refreshView.setVisibility(View.GONE);
    }

    public interface OnTabSelectListener {
        void onTabSelected(View v);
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
}
