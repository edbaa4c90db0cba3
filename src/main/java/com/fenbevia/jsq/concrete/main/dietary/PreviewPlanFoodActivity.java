/*
 * Previews a system plan day by day, pairing a horizontal tab strip with a ViewPager. The tab
 * strip has one tab per day and the pager has one page per day. Both counts come from the "max"
 * extra, and each page is a PreviewPlanFoodFragment for day position + 1. A tab tap moves the
 * pager through the view's tag, and a page change scrolls and highlights the matching tab through
 * OnPageChangerListener. The adapter and the listener reach back into this activity's fields
 * through weak references.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenbevia.jsq.concrete.base.adapter.TabRecyclerViewAdapter;

import java.lang.ref.WeakReference;

/**
 * 预览方案食物搭配
 */
@InitTitle
public class PreviewPlanFoodActivity extends LoadingActivity implements TabRecyclerViewAdapter.OnTabSelectListener {
    private String systemPlanId;                // 系统方案id
    private int progressMax;                    // 方案长度
    private TabRecyclerViewAdapter tabRecyclerViewAdapter;
    private RecyclerView tabRecycler;
    private ViewPager pager;

    /**
     * The extra keys here must match the ones read in initView and onCreate.
     */
    public static Intent newIntent(Context context, String id, int max, String planTitle) {
        Intent intent = new Intent(context, PreviewPlanFoodActivity.class);
        intent.putExtra("system_plan_id", id);      // 健康方案的id
        intent.putExtra("max", max);
        intent.putExtra("title", planTitle);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // A missing "max" extra gives 0, which yields zero tabs and zero pages.
        progressMax = getIntent().getIntExtra("max", 0);
        systemPlanId = getIntent().getStringExtra("system_plan_id");
        // An empty or missing plan id returns before setContentView. The pager and tab fields stay
        // null, so onTabSelected must not be reached in that case.
        if (TextUtils.isEmpty(systemPlanId)) return;

        setContentView(R.layout.preview_plan_food_layout);
        pager = (ViewPager) findViewById(R.id.view_pager);
        tabRecycler = (RecyclerView) findViewById(R.id.tab_recycler_view);
        tabRecyclerViewAdapter = new TabRecyclerViewAdapter(progressMax, "");
        tabRecyclerViewAdapter.setOnTabSelectListener(this);
        tabRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabRecycler.setAdapter(tabRecyclerViewAdapter);

        PreviewPlanFoodActivityPageAdapter adapter = new PreviewPlanFoodActivityPageAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(adapter);
        OnPageChangerListener pageChangerListener = new OnPageChangerListener(this);
        pager.addOnPageChangeListener(pageChangerListener);
        // Called by hand because setCurrentItem(0) on a pager already at item 0 does not dispatch
        // onPageSelected, so the first tab would otherwise not be highlighted.
        pageChangerListener.onPageSelected(0);
        pager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title extra is applied only when it is non-empty, so the default title stays
        // otherwise.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public void onTabSelected(View v) {
        // Expects each tab view to carry its page index as an Integer tag under R.id.common_data;
        // auto-unboxing turns it into the pager item.
        pager.setCurrentItem((int) v.getTag(R.id.common_data));
    }

    public static class PreviewPlanFoodActivityPageAdapter extends FragmentPagerAdapter {
        private final WeakReference<PreviewPlanFoodActivity> weakReference;

        PreviewPlanFoodActivityPageAdapter(FragmentManager fm, PreviewPlanFoodActivity activity) {
            super(fm);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public int getCount() {
            // Both branches of the ternary yield progressMax, so the page count always equals the
            // day count.
            return weakReference.get().progressMax == 0 ? 0 : weakReference.get().progressMax;
        }

        @Override
        public Fragment getItem(int position) {
            PreviewPlanFoodActivity activity = weakReference.get();
            // Pages are zero-based and days are one-based. For example, page 0 loads day 1 and
            // page 6 loads day 7.
            return PreviewPlanFoodFragment.newFragment(activity.systemPlanId, position + 1);
        }
    }

    private static class OnPageChangerListener  extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Declared as a raw type, so onPageSelected must cast the result of get() back to the
         * activity.
         */
        private WeakReference weakReference;

        OnPageChangerListener(PreviewPlanFoodActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPageSelected(int position) {
            PreviewPlanFoodActivity activity = (PreviewPlanFoodActivity) weakReference.get();
            // Scrolling first brings the tab on screen, then setItemSelect marks it as the current
            // one.
            activity.tabRecycler.scrollToPosition(position);
            activity.tabRecyclerViewAdapter.setItemSelect(position);
        }
    }
}
