/*
 * Configures the DryCargoFragment base for one discovery tab: GrassReq as its data request, no
 * header, a 5 dp spacing decoration, and its own refresh action string.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.concrete.base.request.GrassReq;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

public class GrassFragment extends DryCargoFragment{

    /**
     * Returned by getRefreshAction as this tab's refresh action.
     */
    public static final String TAG_REFRESH_DISCOVERY_TAB_GRASSFRAGMENT = "refresh_discovery_tab_GrassFragment";

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // 5 dp is converted to pixels for the current screen density before it is handed to the
        // decoration.
        return new SpaceItemDecoration(DensityUtil.dip2px(getContext(),5),2);
    }

    @Override
    protected RecommendReq createRequest() {
        return new GrassReq();
    }


    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        // Null tells the base fragment to add no header view.
        return null;
    }

    @Override
    protected String getRefreshAction() {
        return TAG_REFRESH_DISCOVERY_TAB_GRASSFRAGMENT;
    }
}
