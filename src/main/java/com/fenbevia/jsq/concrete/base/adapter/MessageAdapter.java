/*
 * Shows a paged, pull-to-refresh list of HealthyMessage entries in two row kinds, chosen by the
 * message's type string. A null type or "WEEKLY_SUM" gives a summary row with a forward button,
 * and "VIP_TX" gives a VIP row with only the time and text. getNormalItemViewType and
 * onBindViewHolder have to map type strings the same way, because binding casts the holder to the
 * class that the view type created. Only the forward button reports clicks to the shared item
 * click listener.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.concrete.base.bean.HealthyMessage;
import com.fenbevia.jsq.concrete.base.request.HealthPushReq;

import org.threeten.bp.format.DateTimeFormatter;

public class MessageAdapter extends SwipeRefreshPageAdapter<HealthyMessage, HealthPushReq, BaseHolder> implements View.OnClickListener {

    /**
     * View type codes returned by getNormalItemViewType and switched on in
     * onCreateNormalViewHolder.
     */
    public static final int VIEW_TYPE_VIP = 12;
    public static final int VIEW_TYPE_WEEKLY_SUM = 11;

    /**
     * Prints the year-month-day followed by the 24-hour hour and minute.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public MessageAdapter(SwipeRefreshLayout swipeRefreshLayout, HealthPushReq request) {
        this(swipeRefreshLayout, request, null);
    }

    public MessageAdapter(SwipeRefreshLayout swipeRefreshLayout, HealthPushReq request, View footerView) {
        super(swipeRefreshLayout, request, footerView);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, HealthyMessage healthyMessage, int position) {
        // A null type is treated as a weekly summary. A type that matches neither case sets
        // nothing on the holder.
        switch (healthyMessage.getType() == null ? "WEEKLY_SUM" : healthyMessage.getType()) {
            case "WEEKLY_SUM":
                SumHolder sumHolder = (SumHolder) holder;
                sumHolder.timeView.setText(formatter.format(healthyMessage.getDateTime()));
                sumHolder.messageView.setText(healthyMessage.getMessage());
                // The message is stored on the forward button, the only clickable view, so onClick
                // can get it back.
                sumHolder.forwardView.setTag(R.id.common_data, healthyMessage);
                // A calDay of zero or less selects mine_tab_hint27, and any positive value selects
                // mine_tab_hint57.
                sumHolder.forwardView.setText(healthyMessage.getCalDay() <= 0 ? R.string.mine_tab_hint27 : R.string.mine_tab_hint57);
                break;
            case "VIP_TX":
                VipHolder vipHolder = (VipHolder) holder;
                vipHolder.timeView.setText(formatter.format(healthyMessage.getDateTime()));
                vipHolder.messageView.setText(healthyMessage.getMessage());
                break;
        }
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_WEEKLY_SUM:
                SumHolder sumHolder = new SumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_layout, parent, false));
                // The click listener is attached once at creation. Binding only updates the tag.
                sumHolder.forwardView.setOnClickListener(this);
                return sumHolder;
            case VIEW_TYPE_VIP:
                return new VipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_layout_vip, parent, false));
        }
        // An unknown view type falls back to a summary holder. The recursive call hits the
        // WEEKLY_SUM case, so it stops after one step.
        return onCreateNormalViewHolder(parent, VIEW_TYPE_WEEKLY_SUM);
    }

    @Override
    public int getNormalItemViewType(int position) {
        HealthyMessage healthyMessage = getItem(position);
        switch (healthyMessage.getType() == null ? "WEEKLY_SUM" : healthyMessage.getType()) {
            case "WEEKLY_SUM":
                return VIEW_TYPE_WEEKLY_SUM;
            case "VIP_TX":
                return VIEW_TYPE_VIP;
        }
        // Other types use the base class's view type, which then reaches the fallback in
        // onCreateNormalViewHolder.
        return super.getNormalItemViewType(position);
    }

    @Override
    public void onClick(View v) {
        // Only the summary row's forward button registers this listener. Clicks are ignored when
        // the tag or the listener is missing.
        switch (v.getId()) {
            case R.id.common_forward:
                HealthyMessage healthyMessage = (HealthyMessage) v.getTag(R.id.common_data);
                if (healthyMessage != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(healthyMessage);
                }
                break;
        }
    }

    /**
     * The summary row holds the time, the message text and the forward button.
     */
    static class SumHolder extends BaseHolder {

        TextView timeView;
        TextView messageView;
        TextView forwardView;

        public SumHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.common_time);
            messageView = itemView.findViewById(R.id.common_text_view);
            forwardView = itemView.findViewById(R.id.common_forward);
        }
    }

    /**
     * The VIP row holds only the time and the message text. It has no clickable view.
     */
    static class VipHolder extends BaseHolder {

        TextView timeView;
        TextView messageView;

        public VipHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.common_time);
            messageView = itemView.findViewById(R.id.common_text_view);
        }
    }
}
