/*
 * Builds a Material header with the google_colors scheme, attaches it to the given PtrFrameLayout
 * and registers the adapter as the frame's PtrHandler. A pull therefore starts a refresh only when
 * PtrDefaultHandler finds that the content can be pulled down, and onRefreshBegin is left to
 * subclasses. Subclasses read a showLoading flag through isShowLoading to decide whether a data
 * change should show a loading state.
 */
package com.fenbevia.jsq.adapter.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.request.LocalListRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

/**
 * 在BaseLocalAdapter的基础上封装下拉刷新功能.
 */
public abstract class AutoLoadPreviousAdapter<T, P extends LocalListRequest<T>, H> extends BaseLocalAdapter<T, P, H>
        implements PtrHandler {

    private PtrFrameLayout frame;
    private AbsListView absListView;
    /**
     * The flag starts false and becomes true only when the delayed reset posted by
     * notifyDataSetChangedWithNoLoading runs.
     */
    private boolean showLoading;

    public AutoLoadPreviousAdapter(PtrFrameLayout frame, AbsListView absListView, P request) {
        this(frame, absListView, request, null);
    }

    public AutoLoadPreviousAdapter(PtrFrameLayout frame, AbsListView absListView, P request, List<T> dataList) {
        super(absListView.getContext(), request, dataList);

        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(absListView.getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, AppManager.getInstance().getPadding(15), 0,
                AppManager.getInstance().getPadding(10));
        header.setPtrFrameLayout(frame);
        // Keeps each refresh's loading state shown for at least 500 ms.
        frame.setLoadingMinTime(500);
        frame.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the frame's pull and refresh
        // states.
        frame.addPtrUIHandler(header);
        frame.setPtrHandler(this);
        this.frame = frame;
        this.absListView = absListView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    protected boolean isShowLoading() {
        return showLoading;
    }

    public void notifyDataSetChangedWithNoLoading() {
        this.showLoading = false;
        super.notifyDataSetChanged();
        // The list redraws while showLoading is false; 100 ms later a task posted to the list view
        // sets the flag back to true, so later changes show loading again.
        absListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AutoLoadPreviousAdapter.this.showLoading = true;
            }
        }, 100);
    }

    public AbsListView getAbsListView() {
        return absListView;
    }

    public PtrFrameLayout getPtrFrame() {
        return frame;
    }

}
