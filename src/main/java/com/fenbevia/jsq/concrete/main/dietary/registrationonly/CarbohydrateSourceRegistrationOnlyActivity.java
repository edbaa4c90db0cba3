/*
 * First step of the registration plan flow: the user picks one or more carbohydrate sources from a
 * fixed list, then moves on to the protein-source screen. The adapter is built from getOptionItems
 * and getImageIds, and each item click restyles the next button. The next click checks the
 * selection again before handing it to goToProteinSource. Both the toolbar back button and the
 * system back key open a leave-plan dialog instead of closing, and confirming it returns to
 * VipMainActivity.
 */
package com.fenbevia.jsq.concrete.main.dietary.registrationonly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.OptionItemAdapter;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The title comes from the InitTitle annotation. The protected getters and goToProteinSource let a
 * subclass swap the options, images and next screen.
 */
@InitTitle(getTitle = R.string.tips241)
public class CarbohydrateSourceRegistrationOnlyActivity extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<OptionItem>, LeavePlanFragment.OnClickLeavePlanListener {

    private OptionItemAdapter adapter;

    @Override
    protected void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Four options with ids 1 to 4, each with a title and a hint string. The order must match
     * getImageIds, since the adapter pairs items and images by position.
     */
    protected List<OptionItem> getOptionItems() {
        List<OptionItem> optionItemList = new ArrayList<>(5);
        optionItemList.add(new OptionItem(1, getString(R.string.plan_hint12), getString(R.string.plan_hint58)));
        optionItemList.add(new OptionItem(2, getString(R.string.plan_hint13), getString(R.string.plan_hint59)));
        optionItemList.add(new OptionItem(3, getString(R.string.plan_hint14), getString(R.string.plan_hint60)));
        optionItemList.add(new OptionItem(4, getString(R.string.plan_hint15), getString(R.string.plan_hint61)));
        return optionItemList;
    }

    /**
     * Drawables in the same order as getOptionItems, one per option.
     */
    protected List<Integer> getImageIds() {
        return new ArrayList<>(Arrays.asList(R.drawable.food_types_coarse_cereals, R.drawable.food_types_tubers, R.drawable.food_types_pasta, R.drawable.food_types_whole_wheat));
    }

    /**
     * Changes only the look of the button; the click listener stays attached, so onClick repeats
     * the empty check.
     */
    private void setBtnNext(boolean clickable) {
        TextView nextBtn = findViewById(R.id.next);
        if (clickable) {
            nextBtn.setBackgroundResource(R.drawable.bg_corner_blue16);
            nextBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            nextBtn.setBackgroundResource(R.drawable.bg_rectangle_gray_corner2);
            nextBtn.setTextColor(getResources().getColor(R.color.black_3A3D4E));
        }
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        setContentView(R.layout.carbohydrate_source_setting_registration_only_layout);
        findViewById(R.id.next).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OptionItemAdapter(getOptionItems());
        adapter.setImageIds(getImageIds());
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Marks the basic and plan step indicators as reached.
        findViewById(R.id.tv_basic).setSelected(true);
        findViewById(R.id.tv_plan).setSelected(true);
        // Starts in the disabled look because nothing is selected yet.
        setBtnNext(false);
    }

    private void showLeavePlanFragment() {
        LeavePlanFragment fragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips257));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.common_confirm2));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        showLeavePlanFragment();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.next:
                List<OptionItem> optionItemList = adapter.getSelectedList();
                // With an empty selection, shows a short toast and stays on this screen.
                if (optionItemList.isEmpty()) {
                    showShortToast("请选择食物来源");
                    return;
                }
                goToProteinSource(optionItemList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickLeavePlan() {
        // The tag_to_record broadcast is sent on the main thread 500 ms after VipMainActivity is
        // started. It goes through the context from getAppManager, not this activity.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("tag_to_record"));
            }
        }, 500);
        // CLEAR_TOP brings an existing VipMainActivity forward and removes the registration
        // screens above it.
        startActivity(new Intent(this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swaps the back arrow for a close icon, matching the leave-plan behaviour of back.
        setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
    }

    protected void goToProteinSource(List<OptionItem> optionItemList) {
        startActivity(ProteinSourceRegistrationOnlyActivity.newSourceIntent(this, optionItemList));
    }

    /**
     * Any selection change, including deselecting the last item, recomputes the button look from
     * the selected count.
     */
    @Override
    public void onRecycleItemClick(OptionItem optionItem) {
        setBtnNext(adapter.getSelectedSize() > 0);
    }
}
