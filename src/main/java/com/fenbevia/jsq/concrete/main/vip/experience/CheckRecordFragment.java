/*
 * Shows check-in records using the list screen from DryCargoFragment. It supplies CheckRecordReq
 * as the data request, a spacing decoration, no header view and its own refresh action string.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.concrete.base.request.CheckRecordReq;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

/**
 * 打卡记录
 */

public class CheckRecordFragment extends DryCargoFragment {

    /**
     * Value returned by getRefreshAction to identify this tab's refresh. Being public lets other
     * classes use the same string.
     */
    public static final String TAG_REFRESH_DISCOVERY_TAB_CHECKRECORDFRAGMENT = "refresh_discovery_tab_CheckRecordFragment";

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Spacing of 5dp converted to pixels for the device density, with 2 passed as the
        // decoration's second argument.
        return new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 5), 2);
    }

    @Override
    protected RecommendReq createRequest() {
        return new CheckRecordReq();
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        // No header view is supplied for this list.
        return null;
    }

    @Override
    protected String getRefreshAction() {
        return TAG_REFRESH_DISCOVERY_TAB_CHECKRECORDFRAGMENT;
    }
}
