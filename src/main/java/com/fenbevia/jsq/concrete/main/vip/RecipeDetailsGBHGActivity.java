/*
 * Shows a thirteen-day recipe plan as swipeable pages under a strip of day tabs, plus two buttons
 * that open web pages. initView inflates the layout and builds a styled TextView, then fills the
 * pager before the tabs. onPageSelected selects the matching tab and onTabSelected moves the
 * pager, so either control drives the other. The one TextView is attached as the custom view of
 * the selected tab and removed from the tab being left. After layout, setIndicator reaches into
 * TabLayout by reflection to set each tab's side padding.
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

@InitTitle(getTitle = R.string.main_food_title2)
public class RecipeDetailsGBHGActivity extends LoadingActivity implements TabLayout.BaseOnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private DataTabLayout tabLayout;
    private ViewPagerForScrollView viewPager;
    /**
     * Page views in day order; the view at index i is shown under tab i.
     */
    private List<View> list;
    private SimplePagerAdapter adapter;
    /**
     * Shared label that highlights the selected tab; as a single view it can sit in only one tab
     * at a time, which onTabUnselected maintains.
     */
    private TextView textView;

    /**
     * 初始化TabLayout布局的内容
     */
    private void initTabLayout() {
        // Thirteen tabs, one per page added in initViewpager. The counts must match because
        // onPageSelected calls getTabAt(position) and uses the result directly.
        tabLayout.addTab(tabLayout.newTab().setText("第1天"));
        tabLayout.addTab(tabLayout.newTab().setText("第2天"));
        tabLayout.addTab(tabLayout.newTab().setText("第3天"));
        tabLayout.addTab(tabLayout.newTab().setText("第4天"));
        tabLayout.addTab(tabLayout.newTab().setText("第5天"));
        tabLayout.addTab(tabLayout.newTab().setText("第6天"));
        tabLayout.addTab(tabLayout.newTab().setText("第7天"));
        tabLayout.addTab(tabLayout.newTab().setText("第8天"));
        tabLayout.addTab(tabLayout.newTab().setText("第9天"));
        tabLayout.addTab(tabLayout.newTab().setText("第10天"));
        tabLayout.addTab(tabLayout.newTab().setText("第11天"));
        tabLayout.addTab(tabLayout.newTab().setText("第12天"));
        tabLayout.addTab(tabLayout.newTab().setText("第13天"));
        tabLayout.addOnTabSelectedListener(this);    //添加事件被选择的监听
        // The listener is registered after the tabs are added, so TabLayout's automatic selection
        // of the first added tab never reaches onTabSelected. The first tab's custom view is
        // therefore set here by hand.
        textView.setText(tabLayout.getTabAt(0).getText());
        tabLayout.getTabAt(0).setCustomView(textView);
        // Posted so it runs after the tab strip has created its child views; the 25 values reach
        // setPadding as raw pixels.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 25, 25);
            }
        });
    }

    private void initViewpager() {
        // Days 1 to 6 and 8 to 13 use the same six layouts in the same order, and day 7 has its
        // own. Each day is inflated separately because one view can belong to only one page.
        View view1 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager1_8, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager2_9, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager3_10, null);
        View view4 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager4_11, null);
        View view5 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager5_12, null);
        View view6 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager6_13, null);
        View view7 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager7, null);
        View view8 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager1_8, null);
        View view9 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager2_9, null);
        View view10 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager3_10, null);
        View view11 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager4_11, null);
        View view12 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager5_12, null);
        View view13 = LayoutInflater.from(this).inflate(R.layout.food_gbhg_viewpager6_13, null);

        list.add(view1);
        list.add(view2);
        list.add(view3);
        list.add(view4);
        list.add(view5);
        list.add(view6);
        list.add(view7);
        list.add(view8);
        list.add(view9);
        list.add(view10);
        list.add(view11);
        list.add(view12);
        list.add(view13);


        adapter = new SimplePagerAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.recipe_details_gbhg);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.tv_join_gi_group).setOnClickListener(this);
        findViewById(R.id.tv_buy_all_food).setOnClickListener(this);

        list = new ArrayList<>();
        textView = new TextView(this);
        // Converting 20 with COMPLEX_UNIT_PX returns 20 unchanged, and that number is then applied
        // as sp, so the label is 20sp.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources()
                .getDisplayMetrics());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(getResources().getColor(R.color.red7));
        textView.setGravity(Gravity.CENTER);
        // Both calls rely on list and textView created above, and the pages are built before the
        // tabs.
        initViewpager();
        initTabLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join_gi_group:
                // Both buttons open a web page built from a site path through UrlUtil; this screen
                // uses the cookbook/2 paths.
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/cookbook/2/add-wechat.html")));
                break;
            case R.id.tv_buy_all_food:
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/cookbook/2/detail.html")));
                break;
        }
    }

    /**
     * ViewPager改变事件
     */
    @Override
    public void onPageSelected(int position) {
        // This selection calls onTabSelected, which sets the page that is already current, so the
        // exchange between the two listeners stops there.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Runs for user taps and for onPageSelected. TabLayout calls onTabUnselected on the
        // previous tab first, so textView is already free to move here.
        viewPager.setCurrentItem(tab.getPosition());
        textView.setText(tab.getText());
        tab.setCustomView(textView);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Clearing the custom view returns the tab to its plain text label.
        tab.setCustomView(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 反射改变tab的左右padding
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private slidingTabIndicator field, taken here as the LinearLayout
        // holding one view per tab; the field name must match the Material library in use.
        Class<?> tabLayout = TabLayout.class;
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = leftDip;
        int right = rightDip;

        // Each tab view gets only left and right padding, with top and bottom set to zero, and is
        // then redrawn.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(left, 0, right, 0);
            child.invalidate();
        }
    }
}
