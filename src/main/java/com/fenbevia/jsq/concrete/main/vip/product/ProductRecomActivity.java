/*
 * Shows a paged list of recommended products. The adapter is given the swipe-refresh layout and a
 * ProductRecomReq, and startRefresh is called only after the adapter is attached to the
 * RecyclerView.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.ProductRecomAdapter;
import com.fenbevia.jsq.concrete.base.request.ProductRecomReq;

@InitTitle(getTitle = R.string.product_recom)
public class ProductRecomActivity extends LoadingActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.product_recom_activity_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds both the swipe-refresh layout and the request, so the list and
        // pull-to-refresh are driven by the same ProductRecomReq.
        PageAdapter adapter = new ProductRecomAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout),new ProductRecomReq());
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
    }

}
