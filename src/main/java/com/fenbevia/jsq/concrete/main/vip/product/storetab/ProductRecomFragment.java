/*
 * Shows one product category as a vertically scrolling, swipe-to-refresh list. The category name
 * from newFragment drives a ProductRecomReq, which ProductRecomAdapter uses to load pages into the
 * RecyclerView.
 */
package com.fenbevia.jsq.concrete.main.vip.product.storetab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.concrete.base.adapter.ProductRecomAdapter;
import com.fenbevia.jsq.concrete.base.request.ProductRecomReq;
import com.fenbevia.jsq.fragment.LoadingFragment;

public class ProductRecomFragment extends LoadingFragment {
    /**
     * The name is stored under "name" and getView reads it unconditionally, so the fragment must
     * be created here rather than with a bare constructor.
     */
    public static ProductRecomFragment newFragment(String productClass) {
        ProductRecomFragment fragment = new ProductRecomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", productClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View root = inflater.inflate(R.layout.product_recom_fragment_layout, null);
        RecyclerView recycler = (RecyclerView) root.findViewById(R.id.recycle);
        recycler.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        PageAdapter adapter = new ProductRecomAdapter((SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout),
                new ProductRecomReq(getArguments().getString("name")));
        recycler.setAdapter(adapter);
        // Loading starts as soon as the view is built, so each new view fires a fresh first
        // request.
        adapter.startRefresh();
        return root;
    }

}
