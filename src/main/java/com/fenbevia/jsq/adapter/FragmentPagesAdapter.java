/*
 * Serves a list of FragmentPage entries to a ViewPager through FragmentPagerAdapter: the page
 * count is the list size, and each position yields that entry's fragment, with its name as the
 * title.
 */
package com.fenbevia.jsq.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbevia.jsq.bean.FragmentPage;

import java.util.List;

public class FragmentPagesAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is held by reference, not copied, so later changes to it change what the
     * pager sees.
     */
    private List<FragmentPage> fragmentPages;

    public FragmentPagesAdapter(FragmentManager fm, List<FragmentPage> fragmentPages) {
        super(fm);
        this.fragmentPages = fragmentPages;
    }

    @Override
    public int getCount() {
        return fragmentPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentPages.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentPages.get(position).getName();
    }

}
