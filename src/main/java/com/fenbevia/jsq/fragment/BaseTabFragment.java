/*
 * Hosts tab pages in a ViewPager with a TabLayout, while subclasses supply the layout and the page
 * list. getView builds the pager, adapter and tabs. When a page is selected, its child fragment is
 * told to show its content if it is a TabLoadingFragment.
 */
package com.fenbevia.jsq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.FragmentPagesAdapter;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.util.AppUtil;

import java.util.List;

public abstract class BaseTabFragment extends LoadingFragment implements ViewPager.OnPageChangeListener {


    private TabLayout tabLayout;

    private ViewPager pager;

    private List<FragmentPage> fragmentPages;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getTabLayoutView(inflater, container, savedInstanceState);
        tabLayout=(TabLayout)view.findViewById(R.id.tab_layout);
        pager = (ViewPager)view.findViewById(R.id.view_pager);
        fragmentPages = createInitFragmentPages();
        // Setting the offscreen limit to the page count keeps every page's fragment alive once
        // created, so later lookups can still find it.
        pager.setOffscreenPageLimit(fragmentPages.size());
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new FragmentPagesAdapter(getChildFragmentManager(), fragmentPages));
        // Passing true lets the tabs follow later changes to the adapter.
        tabLayout.setupWithViewPager(pager, true);
        return view;
    }

    public List<FragmentPage> getFragmentPages() {
        return fragmentPages;
    }

    public ViewPager getPager() {
        return pager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks the page up by the tag that AppUtil.getFragmentTag builds from the pager id and
        // position. Pages of any other type are left alone.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(AppUtil.getFragmentTag(pager.getId(), position));
        if(fragment instanceof TabLoadingFragment){
            TabLoadingFragment fmt = (TabLoadingFragment) fragment;
            fmt.showContentFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The returned view must contain tab_layout and view_pager, because getView looks them up by
     * these ids.
     */
    public abstract View getTabLayoutView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState);

    public abstract List<FragmentPage> createInitFragmentPages();

}
