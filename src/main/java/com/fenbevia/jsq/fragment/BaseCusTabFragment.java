/*
 * Abstract tab fragment that restyles the custom title of each tab as the selection changes. After
 * the parent class builds the view, it registers itself on the TabLayout. Each select, reselect or
 * unselect event then looks up the android.R.id.text1 TextView inside the tab's custom view, sets
 * its selected flag and swaps its colour between main_color and common_gray_color_prefix. Tabs
 * without a custom view or without that TextView are left alone.
 */
package com.fenbevia.jsq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;

/**
 * 允许自定义TabLayout形式的Tab Fragment
 */

public abstract class BaseCusTabFragment extends BaseTabFragment implements TabLayout.OnTabSelectedListener {

    /**
     * 赋值同时包含选中状态
     */
    protected void updateTabState(TabLayout.Tab tab, boolean selected) {
        // Tabs built without setCustomView have no view to restyle, so they keep the TabLayout's
        // default styling.
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        TextView textView = view.findViewById(android.R.id.text1);
        if (textView == null) {
            return;
        }
        textView.setSelected(selected);
        updateTextColor(textView, selected);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.getView(inflater, container, savedInstanceState);
        // Registered after the parent has built the root view.
        getTabLayout().addOnTabSelectedListener(this);
        return root;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting reapplies the selected styling, so the tab ends up in the same state as
        // after a first selection.
        updateTabState(tab, true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabState(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabState(tab, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Subclasses can override this to change only the colours while keeping the selected-flag
     * handling in updateTabState.
     */
    protected void updateTextColor(TextView textView, boolean selected) {
        int resId = selected ? R.color.main_color : R.color.common_gray_color_prefix;
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), resId));
    }
}
