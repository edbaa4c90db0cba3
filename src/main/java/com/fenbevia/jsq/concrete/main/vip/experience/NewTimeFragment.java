/*
 * Configures DryCargoFragment for the newest-content tab. It loads through a NewTimeReq, spaces
 * items with a SpaceItemDecoration of 5dp converted to pixels, adds no header view, and answers
 * refreshes under its own action string.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.concrete.base.request.NewTimeReq;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

public class NewTimeFragment extends DryCargoFragment {
    /**
     * Returned by getRefreshAction, so a refresh aimed at this tab must use exactly this value.
     */
    public static final String TAG_REFRESH_DISCOVERY_TAB_NEWTIMEFRAGMENT = "refresh_discovery_tab_NewTimeFragment";

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 5), 2);
    }

    @Override
    protected RecommendReq createRequest() {
        return new NewTimeReq();
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected String getRefreshAction() {
        return TAG_REFRESH_DISCOVERY_TAB_NEWTIMEFRAGMENT;
    }

}
