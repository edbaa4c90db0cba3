/*
 * Hosts the body data screen, a horizontal tab strip above a ViewPager with six measurement pages:
 * weight, waist, buttock, bust, thigh and calf. Tabs and pages stay in step both ways. Tapping a
 * tab moves the pager to the index stored in the tab view's tag, and each page change scrolls the
 * strip to that tab and marks it selected. The pager adapter creates pages lazily and caches them
 * in this activity's fields. It takes the page count from the tab adapter, so both adapters must
 * agree on their entries. createIntent lets callers open the screen on a chosen page.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.MineBodyDataTabRecyclerViewAdapter;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseMineBodyDataFragment;

import java.lang.ref.WeakReference;

/**
 * 身体数据（体重、体围）的Activity
 */
@InitTitle(getTitle = R.string.tips287)
public class MineBodyDataActivity extends LoadingActivity implements MineBodyDataTabRecyclerViewAdapter.OnTabSelectListener {
    private RecyclerView tabRecycler;
    private ViewPager pager;
    private MineBodyDataTabRecyclerViewAdapter tabRecyclerViewAdapter;

    /**
     * Cached page fragments, each set on first request by the pager adapter's getItem; weight
     * keeps its concrete type while the others share the base type.
     */
    private BaseMineBodyDataFragment mineBodyDataWaistFragment;
    private MineWeightFragment mineWeightFragment;
    private BaseMineBodyDataFragment mineBodyDataButtockFragment;
    private BaseMineBodyDataFragment mineBodyDataBustFragment;
    private BaseMineBodyDataFragment mineBodyDataThighCircumferenceFragment;
    private BaseMineBodyDataFragment mineBodyDataCalfCircumferenceFragment;

    /**
     * position is a pager index; for example 1 opens the waist page, and ViewPager clamps values
     * outside the page count to the nearest valid page.
     */
    public static Intent createIntent(Context context, int position) {
        Intent intent = new Intent(context, MineBodyDataActivity.class);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.mine_body_data_activity_layout);
        pager = findViewById(R.id.view_pager);
        tabRecycler = findViewById(R.id.recycle);
        tabRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabRecyclerViewAdapter = new MineBodyDataTabRecyclerViewAdapter();
        tabRecyclerViewAdapter.setOnTabSelectListener(this);
        tabRecycler.setAdapter(tabRecyclerViewAdapter);
        MineBodyDataFragmentPageAdapter adapter = new MineBodyDataFragmentPageAdapter(getSupportFragmentManager(), this);
        OnPageChangerListener listener = new OnPageChangerListener(this);
        pager.addOnPageChangeListener(listener);
        pager.setAdapter(adapter);
        // The first page is synced by hand because ViewPager reports no selection for the page it
        // starts on, nor for setCurrentItem to the page already shown; without this the tab for
        // page 0 would stay unmarked.
        listener.onPageSelected(0);
        pager.setCurrentItem(0);
        // Falls back to 0 when the extra is absent; a non-zero value fires onPageSelected and
        // resyncs the tabs.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void onTabSelected(View view) {
        // Each tab view carries its page index under the common_data tag key; the cast unboxes it,
        // so the tag must be a non-null Integer.
        pager.setCurrentItem((int) view.getTag(R.id.common_data));
    }

    /**
     * Reads and fills the activity's cached fragment fields, holding the activity weakly so the
     * adapter itself does not keep it alive.
     */
    public static class MineBodyDataFragmentPageAdapter extends FragmentPagerAdapter {
        private final WeakReference<MineBodyDataActivity> weakReference;

        MineBodyDataFragmentPageAdapter(FragmentManager fm, MineBodyDataActivity activity) {
            super(fm);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public int getCount() {
            MineBodyDataActivity activity = weakReference.get();
            // Both branches give the tab count, so there are exactly as many pages as tabs.
            return activity.tabRecyclerViewAdapter.getItemCount() == 0 ? 0 : activity.tabRecyclerViewAdapter.getItemCount();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            MineBodyDataActivity activity = weakReference.get();
            // Indices 0 to 5 map to weight, waist, buttock, bust, thigh and calf; any higher index
            // gets a new empty Fragment that is not cached.
            switch (position) {
                case 0:
                    if (activity.mineWeightFragment == null) {
                        activity.mineWeightFragment = new MineWeightFragment();
                    }
                    return activity.mineWeightFragment;
                case 1:
                    if (activity.mineBodyDataWaistFragment == null) {
                        activity.mineBodyDataWaistFragment = new MineBodyDataWaistFragment();
                    }
                    return activity.mineBodyDataWaistFragment;
                case 2:
                    if (activity.mineBodyDataButtockFragment == null) {
                        activity.mineBodyDataButtockFragment = new MineBodyDataButtockFragment();
                    }
                    return activity.mineBodyDataButtockFragment;
                case 3:
                    if (activity.mineBodyDataBustFragment == null) {
                        activity.mineBodyDataBustFragment = new MineBodyDataBustFragment();
                    }
                    return activity.mineBodyDataBustFragment;
                case 4:
                    if (activity.mineBodyDataThighCircumferenceFragment == null) {
                        activity.mineBodyDataThighCircumferenceFragment = new MineBodyDataThighCircumferenceFragment();
                    }
                    return activity.mineBodyDataThighCircumferenceFragment;
                case 5:
                    if (activity.mineBodyDataCalfCircumferenceFragment == null) {
                        activity.mineBodyDataCalfCircumferenceFragment = new MineBodyDataCalfCircumferenceFragment();
                    }
                    return activity.mineBodyDataCalfCircumferenceFragment;
                default:
                    return new Fragment();
            }
        }
    }

    /**
     * Mirrors pager movement onto the tab strip, holding the activity weakly.
     */
    private static class OnPageChangerListener extends ViewPager.SimpleOnPageChangeListener {
        private final WeakReference<MineBodyDataActivity> weakReference;

        OnPageChangerListener(MineBodyDataActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPageSelected(int position) {
            MineBodyDataActivity activity = weakReference.get();
            // Scrolls first so the selected tab is on screen, then highlights it.
            activity.tabRecycler.scrollToPosition(position);
            activity.tabRecyclerViewAdapter.setItemSelect(position);
        }
    }
}
