/*
 * Shows a paged list of body-data records in a RecyclerView driven by BaseBodyDataListAdapter,
 * with a subclass-chosen view placed above the rows. getView inflates the outer layout and the
 * subclass view, wires the two clickable labels, builds the adapter from the subclass's page
 * loader and starts the first load. The header text comes from getTitleIds in a fixed order.
 * Tapping a row parses its date and passes it to onDateSelected, and a local broadcast with
 * getActionName refreshes the list while the fragment is attached.
 */
package com.fenbevia.jsq.concrete.mine.bodydata.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.adapter.BaseBodyDataListAdapter;
import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.concrete.base.request.BaseBodyDataPageLoader;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.util.UrlUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public abstract class BaseMineBodyDataFragment extends LoadingFragment implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<IBodyData> {

    private BaseBodyDataListAdapter baseBodyDataListAdapter;
    private Receiver receiver;

    protected abstract int getListLayoutId();

    /**
     * Must hold at least four string resource ids, used in this order: the first title, the weight
     * label, the second title and the third title.
     */
    protected abstract List<Integer> getTitleIds();

    protected abstract void onWeightClicked();

    protected abstract BaseBodyDataPageLoader createPageLoader();

    protected abstract void onDateSelected(LocalDate localDate);

    protected abstract String getActionName();

    /**
     * Holds the fragment weakly; onReceive calls refresh on the fragment it points to.
     */
    private static class Receiver extends BroadcastReceiver {
        private final WeakReference<BaseMineBodyDataFragment> weakReference;

        Receiver(BaseMineBodyDataFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            weakReference.get().refresh();
        }
    }

    /**
     * Parses a strict "yyyy-MM-dd" date; unlike the chart fragment's version it has no fallback,
     * so a malformed string throws.
     */
    private LocalDate dateStr2LocalDate(String data) {
        return LocalDate.parse(data, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.base_mine_body_data_fragment_layout, viewGroup, false);
        // The subclass layout, inflated without a parent, is handed to the adapter; it must
        // contain tv_shop_weight, tv_weight and the three title views.
        View viewList = layoutInflater.inflate(getListLayoutId(), null, false);
        viewList.findViewById(R.id.tv_shop_weight).setOnClickListener(this);
        viewList.findViewById(R.id.tv_weight).setOnClickListener(this);
        baseBodyDataListAdapter = new BaseBodyDataListAdapter(layoutInflater.getContext(), viewList, createPageLoader());
        baseBodyDataListAdapter.setOnRecycleItemClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(baseBodyDataListAdapter);
        // The first page load starts before the titles are filled in; both act on the same view
        // objects, so the labels are still set on what the adapter shows.
        baseBodyDataListAdapter.startRefresh();
        List<Integer> titleIds = getTitleIds();
        ((TextView) viewList.findViewById(R.id.tv_title_1)).setText(titleIds.get(0));
        ((TextView) viewList.findViewById(R.id.tv_weight)).setText(titleIds.get(1));
        ((TextView) viewList.findViewById(R.id.tv_title_2)).setText(titleIds.get(2));
        ((TextView) viewList.findViewById(R.id.tv_title_3)).setText(titleIds.get(3));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        receiver = new Receiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(getActionName()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_shop_weight) {
            // Opens the shop page in BaseWebActivity, with the path resolved into a full URL
            // through UrlUtil.
            view.getContext().startActivity(BaseWebActivity.getWebIntent(view.getContext(), UrlUtil.getCanonicalUrl("/h5-shop/index.html#/goods-detail?id=35")));
            return;
        }
        if (view.getId() == R.id.tv_weight) {
            onWeightClicked();
            return;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * The adapter exists only after getView, so a broadcast that arrives before that does nothing.
     */
    public void refresh() {
        if (baseBodyDataListAdapter != null) {
            baseBodyDataListAdapter.startRefresh();
        }
    }

    @Override
    public void onRecycleItemClick(IBodyData iBodyData) {
        onDateSelected(dateStr2LocalDate(iBodyData.getDate()));
    }
}
