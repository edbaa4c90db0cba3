/*
 * Recolors custom tab views as tabs change state, showing the selected tab's title in the main
 * color and the others in gray. onCreate attaches this activity to the tab layout that the base
 * class finds, and all three TabLayout callbacks route into updateTabView.
 */
package com.fenbevia.jsq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.fenbevia.jsq.R;

public abstract class BaseCusTabActivity extends BaseTabActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Does nothing unless the tab has a custom view holding a TextView with id android.R.id.text1,
     * so tabs that use the default layout are left unchanged.
     */
    protected void updateTabView(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView textView = customView.findViewById(android.R.id.text1);
        if (textView == null) {
            return;
        }
        textView.setSelected(selected);
        textView.setTextColor(ContextCompat.getColor(customView.getContext(),
                selected ? R.color.main_color : R.color.gray_color));
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Must follow super.onCreate, because the base onCreate is where the tab layout is looked
        // up; before that, getTabLayout returns null.
        getTabLayout().addOnTabSelectedListener(this);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        updateTabView(tab, true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabView(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabView(tab, false);
    }

}
