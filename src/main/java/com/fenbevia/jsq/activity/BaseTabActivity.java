/*
 * Sets up a tab layout bound to a view pager of fragment pages supplied by getFragmentPages.
 * onCreate looks up both views in the content view, so that content must already be set and
 * contain tab_layout and view_pager by the time the base onCreate returns. Selecting a page tells
 * a TabLoadingFragment page to show its content.
 */
package com.fenbevia.jsq.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.FragmentPagesAdapter;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.fragment.TabLoadingFragment;
import com.fenbevia.jsq.util.AppUtil;

import java.util.List;

public abstract class BaseTabActivity extends ShareActivity implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private TabLayout tabLayout;

    public ViewPager getPager() {
        return pager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.view_pager);
        List<FragmentPage> pages = getFragmentPages();
        // Every page stays alive offscreen, because the limit equals the page count.
        pager.setOffscreenPageLimit(pages.size());
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new FragmentPagesAdapter(getSupportFragmentManager(), pages));
        // Bound after the adapter is set, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(pager);
    }

    public abstract List<FragmentPage> getFragmentPages();

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Fragment tabFragment = getSupportFragmentManager().findFragmentByTag(AppUtil.getFragmentTag(pager.getId(), position));
        if (tabFragment instanceof TabLoadingFragment) {
            ((TabLoadingFragment) tabFragment).showContentFragment();
        }
    }
}
