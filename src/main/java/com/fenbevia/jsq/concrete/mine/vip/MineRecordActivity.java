/*
 * Shows meal photo records in a two-column refreshable grid and opens a record's detection detail,
 * reloading the grid when that page reports success. The detail is started with request code 0,
 * and onActivityResult refreshes only for that code together with RESULT_OK; any other result
 * leaves the grid as it is.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.adapter.VipMealRecordAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealRecord;
import com.fenbevia.jsq.concrete.base.request.MealRecordReq;
import com.fenbevia.jsq.concrete.main.common.detect.vip.DetectFoodDetailActivity;
import com.fenbevia.jsq.widget.GridPaddingDecoration2;
import com.fenbevia.jsq.widget.HeadFootGridLayoutManager;

@InitTitle(getTitle = R.string.mine_tab_hint16)
@PageCodeProvider(getPageCode = "food_record")
@Deprecated
public class MineRecordActivity extends LoadingActivity implements BaseRecycleAdapter.OnRecycleItemClickListener<MealRecord> {
    private VipMealRecordAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_mine_record);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        // Spacing for the two-column grid, computed by getPadding from 10.
        recyclerView.addItemDecoration(new GridPaddingDecoration2(2, getAppManager().getPadding(10)));
        adapter = new VipMealRecordAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new MealRecordReq());
        adapter.setOnRecycleItemClickListener(this);

        final HeadFootGridLayoutManager manager = new HeadFootGridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        // The layout manager is told whether the adapter has a header and footer, read from the
        // adapter before it is attached to the view.
        manager.setHasHeaderAndFooter(adapter.hasHeader(), adapter.hasFooter());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
    }

    @Override
    public void onRecycleItemClick(MealRecord item) {
        trackOperation("goto_shoot_food_detail_vip");
        // The detail page receives the detection id, both images, and an item built from the food
        // name, food uuid and image.
        startActivityForResult(DetectFoodDetailActivity.getDetailIntent(this, new DetectParam(item.getDetectId(),
                item.getImg(), item.getOriginImg()
                , new DetectItem(item.getFoodName(), item.getFoodUuid(), item.getImg()))), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 0 || Activity.RESULT_OK != resultCode) {
            return;
        }
        adapter.startRefresh();
    }
}
