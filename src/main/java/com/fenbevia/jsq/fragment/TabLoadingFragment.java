/*
 * Wraps a content fragment behind a loading view and creates that child lazily from a class name
 * stored in the arguments. newInstance packs the class name, a first-tab flag and an optional
 * bundle that later becomes the child's arguments. For a first tab, onCreateView hides the loading
 * view and adds the child at once with no animation. Otherwise the host calls showContentFragment,
 * which fades the loading view out over 1000 ms; when the fade ends, the child is added with a
 * fade-in and the loading view is hidden. Activity results reaching this fragment are passed on to
 * the child while it is attached.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenbevia.jsq.R;

public class TabLoadingFragment extends Fragment implements Animation.AnimationListener {

    /**
     * The same tag is used to add the child and to find it, so getContentFragment returns an
     * existing child instead of building a second one.
     */
    private static final String CHILD_FRAGMENT_TAG = "child_fragment";

    private static final String FIRST_TAB = "first_tab";

    private View loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params of the layout's root element are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.loading_fragment_layout, null);
        loadingView = rootView.findViewById(R.id.loading_layout_id);
        Bundle args = getArguments();
        // The flag reads false when newInstance was called without isFirstTab.
        if (args.getBoolean(FIRST_TAB, false)) {
            if (loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
            //显示fragment
            showFragment(false);
        }

        return rootView;
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> userCenterFragmentClass) {
        return newInstance(userCenterFragmentClass, null);
    }

    /**
     * The isAdded check keeps repeated calls from adding the child twice.
     */
    private void showFragment(boolean animation) {
        FragmentTransaction transaction;
        Fragment childFragment = getContentFragment(getActivity());
        if (!childFragment.isAdded()) {
            transaction = getChildFragmentManager().beginTransaction();
            if (animation) {
                // Only the animated path used by onAnimationEnd gets the fade animations; the
                // first-tab path adds the child directly.
                transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            }
            transaction.add(R.id.container_id, childFragment, CHILD_FRAGMENT_TAG);
            transaction.commit();
        }
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> userCenterFragmentClass, Bundle args) {
        return newInstance(userCenterFragmentClass, args, false);
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> userCenterFragmentClass, boolean firstTab) {
        return newInstance(userCenterFragmentClass, null, firstTab);
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> userCenterFragmentClass, Bundle args, boolean isFirstTab) {
        TabLoadingFragment fragment = new TabLoadingFragment();
        // The capacity is 2 or 3, matching the number of keys put below.
        Bundle bd = new Bundle(2 + (args == null ? 0 : 1));
        bd.putString("name", userCenterFragmentClass.getName());
        bd.putBoolean(FIRST_TAB, isFirstTab);
        if (args != null) {
            bd.putBundle("bundle", args);
        }
        fragment.setArguments(bd);
        return fragment;
    }

    public Fragment getContentFragment(Context context) {
        Fragment childFragment = getChildFragmentManager().findFragmentByTag(CHILD_FRAGMENT_TAG);
        if (childFragment == null) {
            // "name" holds the fully qualified class name written by newInstance; an absent or
            // empty name throws.
            String name = getArguments().getString("name", "");
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("empty content fragment! ");
            }
            Bundle args = getArguments();
            // The nested "bundle" becomes the child's arguments; it is null when newInstance
            // received no args.
            childFragment = Fragment.instantiate(context, name, args == null ? null : args.getBundle("bundle"));
        }
        return childFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to a child that exists and is attached.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(CHILD_FRAGMENT_TAG);
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showContentFragment() {
        // Does nothing before onCreateView (view null) or when the view is already GONE (first
        // tab, or an earlier fade has finished).
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setRepeatCount(0);
            // onAnimationEnd on this fragment performs the actual swap to the child.
            alphaAnimation.setAnimationListener(this);
            loadingView.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //显示fragment
        showFragment(true);
        // An AlphaAnimation without fillAfter does not keep its end alpha, so the view is set to
        // GONE or it would show again at full opacity.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
