/*
 * Home tab for users without VIP: a two-column grid of past meal records under a banner header,
 * loaded through MealRecordAdapter with a MealRecordReq. Tapping a record opens its non-VIP food
 * detail, and tapping the banner opens the upgrade introduction. The grid reloads when it is first
 * built, on swipe refresh through the adapter, and whenever a local broadcast with
 * TAG_NONVIP_REFRESH_MEAL_RECORD arrives while the fragment is attached.
 */
package com.fenbevia.jsq.concrete.main.nonvip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.adapter.MealRecordAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealRecord;
import com.fenbevia.jsq.concrete.base.request.MealRecordReq;
import com.fenbevia.jsq.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.HeadFootGridLayoutManager;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

@PageCodeProvider(getPageCode = "record_non_vip")
public class MainFragment extends BaseFragment implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<MealRecord> {
    /**
     * Other screens send this action as a local broadcast to make the list reload, so it must
     * match the filter registered in onAttach.
     */
    public static final String TAG_NONVIP_REFRESH_MEAL_RECORD = "non_vip_refresh_meal_record";
    private MealRecordAdapter adapter;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered in onAttach, before getView creates the adapter, so a
            // broadcast in that gap finds adapter null and is ignored. The attached checks skip
            // reloads for a fragment that is leaving its activity.
            if (adapter != null && getActivity() != null && isAdded()) {
                adapter.startRefresh();
            }
        }
    };

    @Override
    public void onRecycleItemClick(MealRecord mealRecord) {
        trackOperation("goto_shoot_food_detail_non_vip");
        // The record's fields are repacked into a DetectParam: detect id, image and original
        // image, plus a DetectItem made of food name, food uuid and the same image.
        startActivity(NonVipFoodDetailActivity.getDetailIntent(getContext(), new DetectParam(mealRecord
                .getDetectId(), mealRecord.getImg(), mealRecord
                .getOriginImg(), new DetectItem(mealRecord.getFoodName(), mealRecord.getFoodUuid(), mealRecord.getImg()))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_banner:
                trackOperation("goto_upgrade_by_banner");
                startActivity(DishIntroduceActivity.getApplyIntent(getContext()));
                break;
        }

    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.vip_non_main_tab_layout, null);
        contentView.findViewById(R.id.common_back).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.common_line_id).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(R.id.common_header_title)).setText(R.string.app_name);

        View headerView = inflater.inflate(R.layout.non_vip_header_layout, null);
        headerView.findViewById(R.id.common_banner).setOnClickListener(this);

        RecyclerView recycleView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
        // Ten dp of spacing between grid cells, converted to pixels for this screen.
        recycleView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 10), 1, 1));
        adapter = new MealRecordAdapter((SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout), new MealRecordReq(), headerView);
        adapter.setOnRecycleItemClickListener(this);
        // The adapter has to exist before this manager is set up, because the manager reads
        // hasHeader and hasFooter from it; the adapter was given the banner view as its header.
        HeadFootGridLayoutManager manager = new HeadFootGridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        manager.setHasHeaderAndFooter(adapter.hasHeader(), adapter.hasFooter());
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(adapter);
        adapter.startRefresh();
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered on the application-wide LocalBroadcastManager and removed in
        // onDetach, so it only listens between attach and detach.
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver, new IntentFilter(TAG_NONVIP_REFRESH_MEAL_RECORD));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }
}
