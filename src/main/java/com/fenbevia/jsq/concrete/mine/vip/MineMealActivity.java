/*
 * Shows the user's added meal records in a refreshable list and opens the matching edit page for a
 * tapped record. Other pages can ask for a reload by sending a local broadcast with the
 * TAG_REFRESH action. The receiver for it is registered in onCreate and removed in onDestroy, so
 * reloads are only requested while the page exists.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.adapter.MineMealAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.ItemsBean;
import com.fenbevia.jsq.concrete.base.request.RecordReq;
import com.fenbevia.jsq.concrete.jsq.detail.ModDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.pack.ModPackFoodActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.ModQuantFoodActivity;
import com.fenbevia.jsq.concrete.main.vip.summary.RecordView;

@InitTitle(getTitle = R.string.mine_tab_hint33)
@PageCodeProvider(getPageCode = "calculate_record")
public class MineMealActivity extends LoadingActivity implements RecordView.OnRecordClickListener {
    /**
     * Action string that other pages broadcast locally to make this list reload.
     */
    public static final String TAG_REFRESH = "refresh_min_meal_list";

    private MineMealAdapter adapter;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the reload while the page is finishing or before initView has created the
            // adapter.
            if (isFinishing() || adapter == null) {
                return;
            }
            adapter.startRefresh();
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.mine_meal_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MineMealAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new RecordReq());
        adapter.setOnRecordClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_REFRESH));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onRecordClicked(ItemsBean item) {
        // A null record is ignored, so nothing is tracked or opened.
        if (item == null) {
            return;
        }
        trackOperation("goto_added_food_detail_vip");
        // Package meals open the package page by uuid. Every other plan type opens the
        // quantitative page if the record is quantitative and the dish page if not, both given the
        // name, uuid and image.
        switch(item.getMealPlanType()){
            case PACKAGE:
                startActivity(ModPackFoodActivity.newDetailIntent(this,item.getUuid()));
                break;
            default:
                startActivity(item.isQuantitative() ?
                        ModQuantFoodActivity.newDetailIntent(this, new DetectParam(new DetectItem(item.getFoodName(), item.getUuid(), item.getImg()))) :
                        ModDishFoodDetailActivity.newDetailIntent(this, new DetectParam(new DetectItem(item.getFoodName(), item.getUuid(), item.getImg()))));

        }
    }
}
