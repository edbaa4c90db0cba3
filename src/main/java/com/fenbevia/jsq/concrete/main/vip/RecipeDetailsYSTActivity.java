/*
 * Shows a seven-day recipe plan as seven tabs kept in step with a pager of seven page views.
 * initView builds the shared TextView, then initViewpager fills the page list and attaches the
 * adapter, then initTabLayout adds the tabs, so tab index and page index match one to one. Picking
 * a tab moves the pager and moves the single shared TextView onto that tab as its custom view.
 * Swiping the pager selects the matching tab, which goes back through the same tab callbacks. Two
 * buttons open web pages, and after setup setIndicator pads every tab view through reflection.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.main.vip.food.DataTabLayout;
import com.fenbevia.jsq.concrete.main.vip.food.SimplePagerAdapter;
import com.fenbevia.jsq.concrete.main.vip.food.ViewPagerForScrollView;
import com.fenbevia.jsq.util.UrlUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@InitTitle(getTitle = R.string.main_food_title3)
public class RecipeDetailsYSTActivity extends LoadingActivity implements TabLayout.BaseOnTabSelectedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private DataTabLayout tabLayout;
    private ViewPagerForScrollView viewPager;

    private List<View> list;
    private SimplePagerAdapter adapter;


    private TextView textView;

    /**
     * Adds tabs for days 1 to 7 at positions 0 to 6, matching the page order in initViewpager. The
     * listener is attached only after the tabs exist, so the first tab's custom view is set here
     * directly instead of through onTabSelected.
     */
    private void initTabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText("第1天"));
        tabLayout.addTab(tabLayout.newTab().setText("第2天"));
        tabLayout.addTab(tabLayout.newTab().setText("第3天"));
        tabLayout.addTab(tabLayout.newTab().setText("第4天"));
        tabLayout.addTab(tabLayout.newTab().setText("第5天"));
        tabLayout.addTab(tabLayout.newTab().setText("第6天"));
        tabLayout.addTab(tabLayout.newTab().setText("第7天"));
        tabLayout.addOnTabSelectedListener(this);//设置tab监听
        textView.setText(tabLayout.getTabAt(0).getText());
        tabLayout.getTabAt(0).setCustomView(textView);
        // The padding is applied from the view's message queue, so it runs after the current setup
        // has finished.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 25, 25);
            }
        });
    }

    /**
     * Days 5, 6 and 7 reuse the layouts of days 1, 2 and 3, and day 4 has its own layout. Each
     * page is inflated separately because a View can have only one parent, so one instance can't
     * fill two pager positions. The order of list.add sets each page's index.
     */
    private void initViewpager() {
        View PAGER1_5 = LayoutInflater.from(this).inflate(R.layout.food_yst_viewpager1_5, null);
        View PAGER2_6 = LayoutInflater.from(this).inflate(R.layout.food_yst_viewpager2_6, null);
        View PAGER3_7 = LayoutInflater.from(this).inflate(R.layout.food_yst_viewpager3_7, null);
        View PAGER4 = LayoutInflater.from(this).inflate(R.layout.food_yst_viewpager4, null);
        View PAGER1_5_2 = LayoutInflater.from(this).inflate(R.layout.food_yst_viewpager1_5, null);
        View PAGER2_6_2 = LayoutInflater.from(this).inflate(R.layout.food_yst_viewpager2_6, null);
        View PAGER3_7_2 = LayoutInflater.from(this).inflate(R.layout.food_yst_viewpager3_7, null);

        list.add(PAGER1_5);
        list.add(PAGER2_6);
        list.add(PAGER3_7);
        list.add(PAGER4);
        list.add(PAGER1_5_2);
        list.add(PAGER2_6_2);
        list.add(PAGER3_7_2);

        adapter = new SimplePagerAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);//页面变化的监听

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.recipe_details_yst);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Both buttons are handled by id in onClick.
        findViewById(R.id.tv_join_gi_group).setOnClickListener(this);
        findViewById(R.id.tv_buy_all_food).setOnClickListener(this);

        list = new ArrayList<>();

        // One TextView is shared by all tabs and sits only on the selected one. onTabUnselected
        // takes it off the old tab before onTabSelected puts it on the new one.
        textView = new TextView(this);
        // With COMPLEX_UNIT_PX, applyDimension returns 20 unchanged, and the next line uses that
        // as sp, so the text is 20sp.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(getResources().getColor(R.color.color_FFA762));
        textView.setGravity(Gravity.CENTER);
        // The pages and adapter exist before any tab listener can call setCurrentItem.
        initViewpager();
        initTabLayout();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_join_gi_group:
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/cookbook/3/add-wechat.html")));
                break;
            case R.id.tv_buy_all_food:
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/cookbook/3/detail.html")));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe selects the matching tab. onTabSelected then sets the pager to the page it
        // already shows, so the two listeners settle instead of calling each other again.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        textView.setText(tab.getText());
        tab.setCustomView(textView);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Removing the custom view lets the tab show its own text label again.
        tab.setCustomView(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    //设置滑动条之间的距离
    //width和margin中的值可以自己设自己想要的
    public void setIndicator(TabLayout tabs, int width, int margin) {
        LinearLayout slidingTabIndicator = null;
        Field slidingTabIndicatorField = null;
        try {
            slidingTabIndicatorField = TabLayout.class.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        slidingTabIndicatorField.setAccessible(true);

        try {
            slidingTabIndicator = (LinearLayout) slidingTabIndicatorField.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
            View child = slidingTabIndicator.getChildAt(i);
            child.setPadding(width, 0, margin, 0);
            child.invalidate();
        }
    }

}
