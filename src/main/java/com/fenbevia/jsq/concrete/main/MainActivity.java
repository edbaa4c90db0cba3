package com.fenbevia.jsq.concrete.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.adapter.FragmentPagesAdapter;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.dietary.JejunitasTipFragment;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanTabFragmentV3;
import com.fenbevia.jsq.concrete.main.vip.DiscoveryFragment;
import com.fenbevia.jsq.concrete.main.vip.product.storetab.StoreTabFragmentV4;
import com.fenbevia.jsq.concrete.mine.MineFragment4;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.AddGirthFragment;
import com.fenbevia.jsq.request.SystemParamsReq;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the main (record) page that the subclass makes, then the discovery, plan, store
 * and mine tabs. The "tag_to_*" broadcasts switch tabs.
 */
public abstract class MainActivity extends ShareActivity {

    protected ViewPager viewPager;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("tag_to_record".equals(action) || "tag_to_home".equals(action)) {
                viewPager.setCurrentItem(0);
            } else if ("tag_to_discovery".equals(action) || "tag_discovery".equals(action)) {
                viewPager.setCurrentItem(1);
            } else if ("tag_to_plan".equals(action)) {
                viewPager.setCurrentItem(2);
            } else if ("tag_to_mine".equals(action)) {
                viewPager.setCurrentItem(4);
            } else if ("tag_show_jejunitas_tip".equals(action)) {
                JejunitasTipFragment.newInstance(getIntent().getStringExtra("system_plan_id"))
                        .show(getSupportFragmentManager(), null);
            } else if ("tag_show_share_add_exp_fragment".equals(action)) {
                ShareAddExpFragment.newInstance(intent.getStringExtra("title"), intent.getStringExtra("content"),
                        intent.getStringExtra("experienceId"), intent.getStringExtra("image_list"),
                        intent.getStringExtra("sizes"), intent.getStringExtra("video_id"))
                        .show(getSupportFragmentManager(), null);
            } else if ("show_fragment_updata_weight".equals(action)) {
                RecordWeightFragment.newFragment(LocalDate.now()).show(getSupportFragmentManager(), null);
            } else if ("showAddGirthFragment".equals(action)) {
                new AddGirthFragment().show(getSupportFragmentManager(), null);
            }
        }
    };

    protected abstract void saveMealRecord(LocalDate date, MealType mealType);

    protected abstract Fragment createMainFragment();

    protected void recordBreakfast() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.main_activity_layout);
        // The system params (the share QR link among them) are stored once the signed-in home opens.
        new SystemParamsReq().startRequest();
        viewPager = findViewById(R.id.view_pager);
        List<FragmentPage> pages = new ArrayList<>(5);
        pages.add(new FragmentPage(createMainFragment(), getString(R.string.main_tab_record)));
        pages.add(new FragmentPage(new DiscoveryFragment(), getString(R.string.main_tab_discovery)));
        pages.add(new FragmentPage(new PlanTabFragmentV3(), getString(R.string.main_tab_plan)));
        pages.add(new FragmentPage(new StoreTabFragmentV4(), getString(R.string.main_tab_store)));
        pages.add(new FragmentPage(new MineFragment4(), getString(R.string.main_tab_mine)));
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagesAdapter(getSupportFragmentManager(), pages));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        IntentFilter filter = new IntentFilter();
        filter.addAction("tag_to_record");
        filter.addAction("tag_to_home");
        filter.addAction("tag_to_discovery");
        filter.addAction("tag_discovery");
        filter.addAction("tag_to_plan");
        filter.addAction("tag_to_mine");
        filter.addAction("tag_show_jejunitas_tip");
        filter.addAction("tag_show_share_add_exp_fragment");
        filter.addAction("show_fragment_updata_weight");
        filter.addAction("showAddGirthFragment");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
