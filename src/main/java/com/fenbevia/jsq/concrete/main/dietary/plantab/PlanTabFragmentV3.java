/*
 * Hosts two pager tabs, the plan page (PlanTabFragmentV2) and the service page, and relays
 * broadcasts to them. A refresh broadcast is turned into the refresh action of whichever tab is
 * selected. A tab-selected broadcast moves the pager to the index in its "id" extra. Both
 * receivers are registered in onAttach and unregistered in onDetach.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.fragment.BaseTabFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlanTabFragmentV3 extends BaseTabFragment {

    /**
     * Holds the same string as PlanTabFragment.TAG_REFRESH_PLAN_TAB, so both classes react to the
     * same broadcast.
     */
    public static final String TAG_REFRESH_PLAN_TAB = "tag_refresh_plan_tab";
    public static final String TAG_PLAN_TAB_SELECTED = "tag_plan_tab_selected";
    private RefreshPlanReceiver refreshPlanReceiver;
    private TabSelectedReceiver tabSelectedReceiver;

    @SuppressLint("WrongViewCast")
    private void refresh () {
        if(getView() != null) {
            // Position 0 is the plan page and position 1 the service page, matching the order in
            // createInitFragmentPages. TabLayout returns -1 when no tab is selected, which matches
            // no case, so nothing is sent.
            int position = ((TabLayout)getView().findViewById(R.id.tab_layout)).getSelectedTabPosition();
            switch (position) {
                case 0:
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast
                            (new Intent(PlanTabFragmentV2.TAG_REFRESH_PLAN_TAB_PLAN));
                    break;
                case 1:
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast
                            (new Intent("tag_refresh_plan_tab_service"));
                    break;
            }
        }
    }

    @Override
    public List<FragmentPage> createInitFragmentPages() {
        // The order of this list sets the tab positions that refresh() and the "id" extra rely on.
        List<FragmentPage> fragments = new ArrayList<>(2);
        fragments.add(new FragmentPage(new PlanTabFragmentV2(), "计划"));
        fragments.add(new FragmentPage(new PlanTabServiceFragment(), "服务"));
        return fragments;
    }

    @Override
    public View getTabLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plan_tab_fragment_layout_v3, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        refreshPlanReceiver = new RefreshPlanReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshPlanReceiver,
                new IntentFilter(TAG_REFRESH_PLAN_TAB));

        tabSelectedReceiver = new TabSelectedReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(tabSelectedReceiver,
                new IntentFilter(TAG_PLAN_TAB_SELECTED));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null checks and resets make a second onDetach do nothing.
        if(refreshPlanReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshPlanReceiver);
            refreshPlanReceiver = null;
        }
        if(tabSelectedReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tabSelectedReceiver);
            tabSelectedReceiver = null;
        }
    }

    private static class TabSelectedReceiver extends BroadcastReceiver {

        private final WeakReference<PlanTabFragmentV3> weakReference;

        public TabSelectedReceiver(PlanTabFragmentV3 reference) {
            weakReference = new WeakReference<>(reference);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PlanTabFragmentV3 fragment = weakReference.get();
            if(fragment.getPager() != null) {
                // When the "id" extra is missing, it defaults to 0 and selects the plan page.
                fragment.getPager().setCurrentItem(intent.getIntExtra("id", 0));
            }
        }
    }

    // 刷新广播接收器
    private static class RefreshPlanReceiver extends BroadcastReceiver {

        private final WeakReference<PlanTabFragmentV3> weakReference;

        public RefreshPlanReceiver(PlanTabFragmentV3 reference) {
            weakReference = new WeakReference<>(reference);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns the broadcast into the refresh for the selected tab.
            PlanTabFragmentV3 fragment = weakReference.get();
            // 刷新当前计划展示的UI
            fragment.refresh();
        }
    }
}
