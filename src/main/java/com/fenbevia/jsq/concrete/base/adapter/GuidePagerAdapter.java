/*
 * Supplies a fixed pager of three guide pages, each a GuideFragment showing one background
 * drawable. All three are built once in the constructor and returned by position.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.entrance.login.GuideFragment;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	public GuidePagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<Fragment>(3);
		fragments.add(GuideFragment.newInstance(R.drawable.bg_guide1));
		fragments.add(GuideFragment.newInstance(R.drawable.bg_guide2));
		fragments.add(GuideFragment.newInstance(R.drawable.bg_guide3));
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same prebuilt instance each time; a position outside 0 to 2 throws
		// IndexOutOfBoundsException.
		return fragments.get(position);
	}
}
