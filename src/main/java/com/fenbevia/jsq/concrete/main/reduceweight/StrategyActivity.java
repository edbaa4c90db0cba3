/*
 * Shows strategy content as a row of horizontal tabs above a swipeable pager, with one
 * StrategyFragment per tab. StrategyTabRecyclerViewAdapter loads the tab list through
 * StrategyTabReq, and the pager adapter reads that same list, so tabs and pages share one data
 * source. Tapping a tab moves the pager. Each page change scrolls to and highlights the matching
 * tab, and on the last page it asks the tab request for its next page. Both nested classes hold
 * the activity through a weak reference and read its fields directly.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.StrategyTabRecyclerViewAdapter;
import com.fenbevia.jsq.concrete.base.bean.StrategyTab;
import com.fenbevia.jsq.concrete.base.request.StrategyTabReq;

import java.lang.ref.WeakReference;

@InitTitle(getTitle = R.string.tips64)
public class StrategyActivity extends LoadingActivity implements StrategyTabRecyclerViewAdapter.OnTabSelectListener {
    private RecyclerView tabRecycler;
    private ViewPager pager;
    private StrategyTabRecyclerViewAdapter tabRecyclerViewAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.strategy_activity_layout);
        pager = findViewById(R.id.view_pager);
        tabRecycler = findViewById(R.id.tab_recycler_view);
        // The pager adapter is created first because the tab adapter's constructor takes it.
        StoreTabFragmentPageAdapter adapter = new StoreTabFragmentPageAdapter(getSupportFragmentManager(), this);
        tabRecyclerViewAdapter = new StrategyTabRecyclerViewAdapter(this, new StrategyTabReq(), adapter);
        tabRecyclerViewAdapter.setOnTabSelectListener(this);
        tabRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabRecycler.setAdapter(tabRecyclerViewAdapter);
        tabRecyclerViewAdapter.startRefresh();
        OnPageChangerListener pageChangerListener = new OnPageChangerListener(this);
        pager.addOnPageChangeListener(pageChangerListener);
        pager.setAdapter(adapter);
        // Called by hand because setCurrentItem(0) on a pager already at 0 does not dispatch
        // onPageSelected. It must come after setAdapter, since the listener calls
        // pager.getAdapter().getCount(). While no tabs are loaded the count is 0, so 0 - 1 never
        // matches position 0 and no next page is requested.
        pageChangerListener.onPageSelected(0);
        pager.setCurrentItem(0);
    }

    @Override
    public void onTabSelected(View view) {
        // Each tab view carries its position as an Integer tag under common_data. Moving to a
        // different item fires OnPageChangerListener, which highlights the tab.
        pager.setCurrentItem(((Integer) view.getTag(R.id.common_data)).intValue());
    }

    private static class OnPageChangerListener extends ViewPager.SimpleOnPageChangeListener {
        private final WeakReference<StrategyActivity> weakReference;

        OnPageChangerListener(StrategyActivity storeTabActivity) {
            weakReference = new WeakReference<>(storeTabActivity);
        }

        @Override
        public void onPageSelected(int position) {
            StrategyActivity tabActivity = weakReference.get();
            tabActivity.tabRecycler.scrollToPosition(position);
            tabActivity.tabRecyclerViewAdapter.setItemSelect(position);
            // When the selected page index equals the pager adapter's page count minus one, the
            // next page of tabs is requested.
            if (tabActivity.pager.getAdapter().getCount() - 1 == position)
                tabActivity.tabRecyclerViewAdapter.getRequest().loadNextPage();
        }
    }

    public static class StoreTabFragmentPageAdapter extends FragmentPagerAdapter {
        private final WeakReference<StrategyActivity> weakReference;

        StoreTabFragmentPageAdapter(FragmentManager fm, StrategyActivity storeTabActivity) {
            super(fm);
            weakReference = new WeakReference<>(storeTabActivity);
        }

        @Override
        public int getCount() {
            StrategyActivity storeTabActivity = weakReference.get();
            if (storeTabActivity.tabRecyclerViewAdapter.getItemCount() == 0) return 0;
            return storeTabActivity.tabRecyclerViewAdapter.getItemCount() - 1;
        }

        @Override
        public Fragment getItem(int position) {
            StrategyActivity activity = weakReference.get();
            StrategyTab tab = activity.tabRecyclerViewAdapter.getDataList().get(position);
            return StrategyFragment.newFragment(tab);
        }
    }
}
