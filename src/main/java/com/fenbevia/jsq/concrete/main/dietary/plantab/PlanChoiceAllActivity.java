/*
 * Plan-choice screen: a horizontal tab list kept in step with a ViewPager that holds one
 * PlanChoiceListFragment per classify. The classify data, tab titles and plan come from the Intent
 * built by newIntent. When the Intent carries no data, two requests fetch them, and init runs once
 * both answers are in. When the Intent has data, init runs at once with whatever plan it holds.
 * init builds the tabs and pager, links them both ways through the page listener and
 * onTabSelected, and can open the tab whose title matches a name extra.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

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
import com.fenbevia.jsq.concrete.base.adapter.PlanChoiceAllTabAdapter;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassify;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.PlanChoiceReqV6;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 计划选择
 */
@InitTitle(getTitle = R.string.tips158)
public class PlanChoiceAllActivity extends LoadingActivity implements PlanChoiceAllTabAdapter.OnTabSelectListener,
        OnParseObserver2<Object>{

    private ViewPager pager;
    private RecyclerView tabRecycler;
    private PlanChoiceAllTabAdapter tabRecyclerViewAdapter;
    /**
     * Classify data; the pager indexes its classify list by page position.
     */
    private PlanChoiceClassifyData data;
    private MainPagePlan mainPagePlan;
    /**
     * Tab titles. Index i must name the classify at index i, because tab positions double as pager
     * positions.
     */
    private ArrayList<String> titles;

    /**
     * Keeps the tab list in step with swipes: a new page scrolls the tabs to the same position and
     * marks that tab selected. The activity is held only through a WeakReference.
     */
    private static class OnPageChangerListener extends ViewPager.SimpleOnPageChangeListener {
        private final WeakReference<PlanChoiceAllActivity> weakReference;

        OnPageChangerListener(PlanChoiceAllActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPageSelected(int position) {
            PlanChoiceAllActivity activity = weakReference.get();
            activity.tabRecycler.scrollToPosition(position);
            activity.tabRecyclerViewAdapter.setItemSelect(position);
        }

    }

    /**
     * Supplies one fragment per tab; the activity is held through a WeakReference.
     */
    public static class PlanChoiceTabFragmentPageAdapter extends FragmentPagerAdapter {
        private final WeakReference<PlanChoiceAllActivity> weakReference;

        PlanChoiceTabFragmentPageAdapter(FragmentManager fm, PlanChoiceAllActivity activity) {
            super(fm);
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public int getCount() {
            // The page count follows the tab adapter's item count, so tabRecyclerViewAdapter must
            // be assigned before the pager asks for the count. init does this before setAdapter.
            return weakReference.get().tabRecyclerViewAdapter.getItemCount();
        }

        @Override
        public Fragment getItem(int position) {
            PlanChoiceAllActivity activity = weakReference.get();
            // Each fragment gets its classify, the plan system currently in use and the shared
            // plan.
            return PlanChoiceListFragment.newFragment(activity.data.getClassifyList().get(position),
                    activity.data.getUsingPlanSystemId(), activity.mainPagePlan);
        }
    }

    private void init() {
        // Guards against running before the classify data exists.
        if (data == null) {
            return;
        }
        PlanChoiceTabFragmentPageAdapter pagerAdapter = new PlanChoiceTabFragmentPageAdapter(getSupportFragmentManager(), this);

        // Titles passed in the Intent are used as given. Otherwise they are built from the
        // classify names in list order, so both lists share indexes.
        if (titles == null || titles.isEmpty()) {
            titles = new ArrayList<>();
            for (PlanChoiceClassify classify : data.getClassifyList()) {
                titles.add(classify.getClassifyName());
            }
        }
        // The tab adapter also receives the pager adapter.
        tabRecyclerViewAdapter = new PlanChoiceAllTabAdapter(this, titles, pagerAdapter);
        tabRecyclerViewAdapter.setOnTabSelectListener(this);
        tabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabRecycler.setAdapter(tabRecyclerViewAdapter);

        OnPageChangerListener pageChangerListener = new OnPageChangerListener(this);
        // The listener is added before setAdapter and the jumps below, so those changes also
        // update the tab list.
        pager.addOnPageChangeListener(pageChangerListener);

        pager.setAdapter(pagerAdapter);
        // Called directly so the first tab is marked selected without relying on the pager to
        // report page 0.
        pageChangerListener.onPageSelected(0);
        pager.setCurrentItem(0);
        // When a catalog name was passed, the tab whose title matches it is opened. The lookup
        // uses the titles shown on the tabs.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("name"))){
            // Exact String.equals lookup; for example, titles A, B, C and name B give index 1.
            int index=titles.indexOf(getIntent().getStringExtra("name"));
            pageChangerListener.onPageSelected(index);
            pager.setCurrentItem(index);
        }
    }
    /**
     * The extra keys used here ("data", "title", "plan_page", "name") must match the ones read in
     * initView and init.
     */
    public static Intent newIntent(Context context, PlanChoiceClassifyData data, ArrayList<String> titles, MainPagePlan mainPagePlan, String catalogName) {
        Intent intent=new Intent(context, PlanChoiceAllActivity.class);
        intent.putExtra("data",data);
        intent.putStringArrayListExtra("title",titles);
        intent.putExtra("plan_page",mainPagePlan);
        intent.putExtra("name",catalogName);
        return intent;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.plan_choice_all_activity_layout);
        pager = (ViewPager) findViewById(R.id.view_pager);
        tabRecycler = (RecyclerView) findViewById(R.id.tab_recycler_view);

        // Serializable extras; absent when the screen is opened without newIntent.
        data= (PlanChoiceClassifyData) getIntent().getSerializableExtra("data");
        mainPagePlan= (MainPagePlan) getIntent().getSerializableExtra("plan_page");
        titles=getIntent().getStringArrayListExtra("title");
        // With Intent data, init runs at once; otherwise both requests go out and init waits for
        // their answers.
        if(data!=null){
            init();
        }else {
            new MainPagePlanReq(this).startRequest();
            new PlanChoiceReqV6(this).startRequest();
        }
    }

    @Override
    public void onParseSuccess(Object responseData, int callbackId, MultiLoader<?> loader) {
        // init runs from whichever of the two answers arrives second, so both data and
        // mainPagePlan are set by then.
        if (callbackId == PlanChoiceReqV6.ID) {
            data = (PlanChoiceClassifyData) responseData;
            if (mainPagePlan != null) {
                init();
            }
        } else if (callbackId == MainPagePlanReq.ID) {
            mainPagePlan = (MainPagePlan) responseData;
            if (data != null) {
                init();
            }
        }
    }

    @Override
    public void onTabSelected(View view) {
        // The tab view's common_data tag holds its position, which is unboxed and used as the
        // pager index.
        int position = (int) view.getTag(R.id.common_data);
        pager.setCurrentItem(position);
    }

}
