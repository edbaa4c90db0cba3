/*
 * Serves a list of FragmentPage entries to a ViewPager through FragmentStatePagerAdapter: the page
 * count is the list size, and each position yields that entry's fragment, with its name as the
 * title.
 */
package com.fenbevia.jsq.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenbevia.jsq.bean.FragmentPage;

import java.util.List;

public class FragmentStatesPagesAdapter extends FragmentStatePagerAdapter {

    private List<FragmentPage> fragmentPages;

    public FragmentStatesPagesAdapter(FragmentManager fm, List<FragmentPage> fragmentPages) {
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

    /**
     * Returning POSITION_NONE for every page makes the pager treat all pages as removed on
     * notifyDataSetChanged, so it destroys and rebuilds them and a changed fragmentPages list
     * takes effect.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
