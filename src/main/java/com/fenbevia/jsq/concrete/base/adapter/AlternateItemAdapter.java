/*
 * Lists suggested replacement foods as tappable chips, with one extra "自己搜索" entry added at the
 * end of the list. The extra entry is recognised by the fixed SEARCH_ITEM_UUID: binding gives it a
 * gold background and orange text instead of gray. A tap reads the DetectItem from the view's tag
 * and passes it to itemClickListener, and the listener can compare the uuid to tell the search
 * entry apart from a real suggestion.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;

import java.util.List;

/**
 * 饮食编辑可替换提示词适配器
 */
public class AlternateItemAdapter extends BaseRecycleAdapter<DetectItem, AlternateItemAdapter.Holder> implements View.OnClickListener {

    /**
     * Marks the manual-search entry. Binding compares uuids with it to pick the style, and click
     * handlers can use it the same way.
     */
    public static final String SEARCH_ITEM_UUID = "search_manually";        //自己搜索的UUID

    public AlternateItemAdapter(List<DetectItem> dataList) {
        super(dataList);
        // Added once per adapter, after the given suggestions, with an empty third argument.
        getDataList().add(new DetectItem("自己搜索", SEARCH_ITEM_UUID, ""));
    }

    @Override
    public void onClick(View v) {
        // Only taps on a view with id container_id reach the listener; views with other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.container_id:
                DetectItem detectItem = (DetectItem) v.getTag(R.id.common_data);
                if (detectItem != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(detectItem);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, DetectItem data) {
        holder.itemView.setTag(R.id.common_data, data);
        // The gold background and orange text below both depend on the same uuid check.
        holder.itemView.setBackgroundResource(TextUtils.equals(data.getUuid(), SEARCH_ITEM_UUID) ? R.drawable.bg_corner_gold : R.drawable.bg_corner_gray);
        // A null name is shown as an empty string.
        holder.tvName.setText(data.getName() == null ? "" : data.getName());
        holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(),
                TextUtils.equals(data.getUuid(), SEARCH_ITEM_UUID) ? R.color.orange_ffc032 : R.color.text_color1));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's root layout params are not taken from the
        // RecyclerView.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alternate_sub_item_layout, null));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        TextView tvName;  //名字

        public Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
