/*
 * Shows a seven-day recipe plan as swipeable pages under a strip of day tabs, with two buttons
 * that open web pages. The pager and tabs drive each other through onPageSelected and
 * onTabSelected. One shared TextView moves to whichever tab is selected. After layout,
 * setIndicator uses reflection on TabLayout to set each tab's side padding.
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

@InitTitle(getTitle = R.string.main_food_title1)
public class RecipeDetailsGIActivity extends LoadingActivity implements TabLayout.BaseOnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private DataTabLayout tabLayout;
    private ViewPagerForScrollView viewPager;
    /**
     * Page views in day order; index i matches tab i.
     */
    private List<View> list;
    private SimplePagerAdapter adapter;
    /**
     * Single label view that may sit in only one tab at a time; onTabUnselected removes it before
     * onTabSelected attaches it elsewhere.
     */
    private TextView textView;

    /**
     * 初始化TabLayout布局的内容
     */
    private void initTabLayout() {
        // Seven tabs to match the seven pages, since onPageSelected looks tabs up by page
        // position.
        tabLayout.addTab(tabLayout.newTab().setText("第1天"));
        tabLayout.addTab(tabLayout.newTab().setText("第2天"));
        tabLayout.addTab(tabLayout.newTab().setText("第3天"));
        tabLayout.addTab(tabLayout.newTab().setText("第4天"));
        tabLayout.addTab(tabLayout.newTab().setText("第5天"));
        tabLayout.addTab(tabLayout.newTab().setText("第6天"));
        tabLayout.addTab(tabLayout.newTab().setText("第7天"));
        tabLayout.addOnTabSelectedListener(this);    //添加事件被选择的监听
        // Tabs are added before the listener, so the first tab's automatic selection is not
        // delivered and its label is attached here directly.
        textView.setText(tabLayout.getTabAt(0).getText());
        tabLayout.getTabAt(0).setCustomView(textView);
        // Posted so the tab views exist when their padding is changed; 25 is applied as pixels.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 25, 25);
            }
        });
    }

    private void initViewpager() {
        // Layouts mirror around day 4: days 1 and 7, 2 and 6, and 3 and 5 share layouts. Each page
        // still gets its own inflated view.
        View view1 = LayoutInflater.from(this).inflate(R.layout.food_gi_viewpager1_7, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.food_gi_viewpager2_6, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.food_gi_viewpager3_5, null);
        View view4 = LayoutInflater.from(this).inflate(R.layout.food_gi_viewpager4, null);
        View view5 = LayoutInflater.from(this).inflate(R.layout.food_gi_viewpager3_5, null);
        View view6 = LayoutInflater.from(this).inflate(R.layout.food_gi_viewpager2_6, null);
        View view7 = LayoutInflater.from(this).inflate(R.layout.food_gi_viewpager1_7, null);

        list.add(view1);
        list.add(view2);
        list.add(view3);
        list.add(view4);
        list.add(view5);
        list.add(view6);
        list.add(view7);


        adapter = new SimplePagerAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.recipe_details_gi);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.tv_join_gi_group).setOnClickListener(this);
        findViewById(R.id.tv_buy_all_food).setOnClickListener(this);

        list = new ArrayList<>();
        textView = new TextView(this);
        // The PX conversion leaves 20 unchanged, and it is then set as 20sp.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources()
                .getDisplayMetrics());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(getResources().getColor(R.color.orange_ffc058));
        textView.setGravity(Gravity.CENTER);


        // Pages must exist before tabs so the first tab's page is there when tabs and pager start
        // syncing.
        initViewpager();
        initTabLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join_gi_group:
                // This screen opens the cookbook/1 pages; both are resolved through UrlUtil.
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/cookbook/1/add-wechat.html")));
                break;
            case R.id.tv_buy_all_food:
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/cookbook/1/detail.html")));
                break;
        }
    }

    /**
     * ViewPager改变事件
     */
    @Override
    public void onPageSelected(int position) {
        // The resulting onTabSelected sets the page that is already current, so the two listeners
        // do not keep calling each other.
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
        // Handles both user taps on tabs and selections made from onPageSelected.
        viewPager.setCurrentItem(tab.getPosition());
        textView.setText(tab.getText());
        tab.setCustomView(textView);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Frees the shared label and returns this tab to its plain text.
        tab.setCustomView(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 反射改变tab的左右padding
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private slidingTabIndicator field of TabLayout, taken here as the LinearLayout
        // of tab views; this depends on that field name existing.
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

        // Only horizontal padding is set; top and bottom become zero on every tab view.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(left, 0, right, 0);
            child.invalidate();
        }
    }
}
