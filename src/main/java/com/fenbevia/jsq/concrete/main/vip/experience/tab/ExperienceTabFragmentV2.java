/*
 * Builds a horizontal tab strip (a RecyclerView) linked to a ViewPager of four child fragments,
 * and keeps the two in step. Tapping a tab, or receiving a local broadcast with an int "position"
 * extra, moves the pager. Each page change scrolls the strip and marks that tab as selected. The
 * page count follows the tab adapter's item count. The page adapter creates the child fragments
 * lazily and caches them in this fragment's fields, so each page type is built once.
 */
package com.fenbevia.jsq.concrete.main.vip.experience.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.ExperienceTabRecyclerViewAdapter;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanTabServiceFragment;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicListFragment;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookExperienceTabFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;

import java.lang.ref.WeakReference;

public class ExperienceTabFragmentV2 extends LoadingFragment implements ExperienceTabRecyclerViewAdapter.OnTabSelectListener {

    /**
     * Local broadcast action. The sender puts the target page index in the int extra "position",
     * and a missing extra means page 0.
     */
    public static final String TAG_SELECT_EXP_TAB_ = "tag_select_exp_tab";
    private RecyclerView tabRecycler;
    private ViewPager pager;
    private ExperienceTabRecyclerViewAdapter tabRecyclerViewAdapter;
    private SelectPageReceiver receiver;
    private ExperienceTabFragment experienceTabFragment;
    private PlanTabServiceFragment planTabServiceFragment;
    private ArticleTopicListFragment articleTopicListFragment;
    private CookBookExperienceTabFragment cookBookExperienceTabFragment;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.experience_tab_fragment_v2_layout, null, false);
        pager = (ViewPager) v.findViewById(R.id.view_pager);
        tabRecycler = (RecyclerView) v.findViewById(R.id.recycle);
        tabRecycler.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabRecyclerViewAdapter = new ExperienceTabRecyclerViewAdapter();
        tabRecyclerViewAdapter.setOnTabSelectListener(this);
        tabRecycler.setAdapter(tabRecyclerViewAdapter);
        // Uses the child fragment manager, so the page fragments are owned by this fragment and
        // follow its lifecycle.
        ExperienceTabFragmentPageAdapter pageAdapter = new ExperienceTabFragmentPageAdapter(getChildFragmentManager(), this);
        OnPageChangerListener listener = new OnPageChangerListener(this);
        // The listener is added before the adapter, so any page change from here on reaches the
        // tab strip.
        pager.addOnPageChangeListener(listener);
        pager.setAdapter(pageAdapter);
        // Called directly so the strip marks the first tab as selected at once, without depending
        // on the pager to report its starting page.
        listener.onPageSelected(0);
        pager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so all four pages are
        // retained once created.
        pager.setOffscreenPageLimit(3);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach and unregistered in onDetach, so the receiver only hears
        // broadcasts while the fragment is attached.
        receiver = new SelectPageReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(TAG_SELECT_EXP_TAB_));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onTabSelected(View v) {
        // The clicked tab view must carry an Integer tab index under R.id.common_data, and that
        // index is used as the pager position.
        int pos = (int) v.getTag(R.id.common_data);
        pager.setCurrentItem(pos);
    }

    /**
     * Holds the fragment through a WeakReference, so the broadcast registration does not keep the
     * fragment reachable.
     */
    private static class SelectPageReceiver extends BroadcastReceiver {

        private WeakReference<ExperienceTabFragmentV2> weakReference;

        SelectPageReceiver(ExperienceTabFragmentV2 fragmentV2) {
            this.weakReference = new WeakReference<>(fragmentV2);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ExperienceTabFragmentV2 tabFragmentV2 = weakReference.get();
            int page = intent.getIntExtra("position", 0);
            tabFragmentV2.pager.setCurrentItem(page);

        }
    }

    /**
     * Mirrors pager selection onto the tab strip: it scrolls the chosen tab into view and then
     * updates the adapter's selected item.
     */
    private static class OnPageChangerListener extends ViewPager.SimpleOnPageChangeListener {

        private final WeakReference<ExperienceTabFragmentV2> weakReference;

        OnPageChangerListener(ExperienceTabFragmentV2 fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPageSelected(int position) {
            ExperienceTabFragmentV2 fragmentV2 = weakReference.get();
            fragmentV2.tabRecycler.scrollToPosition(position);
            fragmentV2.tabRecyclerViewAdapter.setItemSelect(position);
        }
    }


    /**
     * Supplies pages to the pager and reads both the page count and the cached child fragments
     * from the outer fragment through a weak reference.
     */
    public static class ExperienceTabFragmentPageAdapter extends FragmentPagerAdapter {

        private final WeakReference<ExperienceTabFragmentV2> weakReference;

        ExperienceTabFragmentPageAdapter(FragmentManager fm, ExperienceTabFragmentV2 fragmentV2) {
            // With this behaviour only the visible page's fragment is resumed, and the other
            // retained pages stay at most started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.weakReference = new WeakReference<>(fragmentV2);
        }

        @Override
        public int getCount() {
            ExperienceTabFragmentV2 fragmentV2 = weakReference.get();
            // Page count equals tab count, so with no tabs the pager shows nothing, and each tab
            // index maps to the page of the same index.
            if (fragmentV2.tabRecyclerViewAdapter.getItemCount() == 0) {
                return 0;
            }
            return fragmentV2.tabRecyclerViewAdapter.getItemCount();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            ExperienceTabFragmentV2 fragmentV2 = weakReference.get();
            // Positions 0 to 3 map to fixed fragment types. Each instance is stored on the outer
            // fragment, so repeated calls for a position return the same object.
            switch (position) {
                case 0:
                    if (fragmentV2.experienceTabFragment == null) {
                        fragmentV2.experienceTabFragment = new ExperienceTabFragment();
                    }
                    return fragmentV2.experienceTabFragment;
                case 1:
                    if (fragmentV2.planTabServiceFragment == null) {
                        fragmentV2.planTabServiceFragment = new PlanTabServiceFragment();
                    }
                    return fragmentV2.planTabServiceFragment;
                case 2:
                    if (fragmentV2.articleTopicListFragment == null) {
                        fragmentV2.articleTopicListFragment = new ArticleTopicListFragment();
                    }
                    return fragmentV2.articleTopicListFragment;
                case 3:
                    if (fragmentV2.cookBookExperienceTabFragment == null) {
                        fragmentV2.cookBookExperienceTabFragment = new CookBookExperienceTabFragment();
                    }
                    return fragmentV2.cookBookExperienceTabFragment;
                // Any position above 3 gets a new empty Fragment on each call.
                default: return new Fragment();
            }
        }
    }
}
