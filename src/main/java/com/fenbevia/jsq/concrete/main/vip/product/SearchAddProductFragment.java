/*
 * Shows a pull-to-refresh list of products to add, filtered by a search text that arrives by local
 * broadcast. The fragment builds a SearchAddProductAdapter around a TaobaoProductReq chosen from
 * its "type" argument and loads the list as soon as the view is made. Both the pull gesture and
 * the broadcast call the adapter's startRefresh with the current search text. The receiver is
 * registered in onAttach, unregistered in onDestroy, and holds the fragment only weakly.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.SearchAddProductAdapter;
import com.fenbevia.jsq.concrete.base.request.TaobaoProductReq;
import com.fenbevia.jsq.fragment.LoadingFragment;

import java.lang.ref.WeakReference;

public class SearchAddProductFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values for newFragment's type, which is passed on to TaobaoProductReq.
     */
    public static final int TAG_WX_MINI = 1;
    public static final int TAG_TAOBAO = 2;
    /**
     * Broadcast action the receiver listens for; the new search text travels in the extra "data".
     */
    public static final String TAG_REFRESH_SEARCH_ADD_PRODUCT = "refresh_search_add_product";

    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchAddProductAdapter searchAddProductAdapter;
    private RefreshReceiver refreshReceiver;
    /**
     * Starts empty, so the first load and any pull before a broadcast search with "".
     */
    private String searchText = "";

    /**
     * Stores the type under "type", which getView reads when it builds the request.
     */
    public static SearchAddProductFragment newFragment(int type) {
        SearchAddProductFragment fragment = new SearchAddProductFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_add_product_fragment_layout, null);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Without arguments, the no-argument TaobaoProductReq is used, so the adapter always gets
        // a request.
        searchAddProductAdapter = new SearchAddProductAdapter(inflater.getContext(), getArguments() != null?
                new TaobaoProductReq((getArguments().getInt("type"))):
                new TaobaoProductReq());
        recyclerView.setAdapter(searchAddProductAdapter);
        // Shows the spinner, then loads the first page at once; onRefresh hides the spinner right
        // after startRefresh returns.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        refreshReceiver = new RefreshReceiver(this);
        // Only intents sent through LocalBroadcastManager with this exact action reach the
        // receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter(TAG_REFRESH_SEARCH_ADD_PRODUCT));
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // TextUtils.isEmpty also treats null as empty, so the adapter gets "" rather than null.
        searchAddProductAdapter.startRefresh(TextUtils.isEmpty(searchText) ? "" : searchText);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Receives a new search text via local broadcast and reloads the list with it.
     */
    private static class RefreshReceiver extends BroadcastReceiver {
        private WeakReference<SearchAddProductFragment> weakReference;

        RefreshReceiver(SearchAddProductFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SearchAddProductFragment fragment = weakReference.get();
            // Keeping the text means a later pull repeats the same search; a missing extra is
            // stored as null but sent as "".
            fragment.searchText = intent.getStringExtra("data");
            fragment.searchAddProductAdapter.startRefresh(TextUtils.isEmpty(fragment.searchText) ? "" : fragment.searchText);
        }
    }
}
