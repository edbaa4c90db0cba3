package com.fenbevia.jsq.bean;

import androidx.fragment.app.Fragment;

/**
 * A pager page: its fragment and the tab title.
 */
public class FragmentPage implements Name {
    private Fragment fragment;
    private String name;

    public FragmentPage(Fragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public String getName() {
        return name;
    }
}
