/*
 * Drives an empty-aware list from a ListGet request. The constructor registers the adapter as the
 * request's parse and failure observer, startRefresh and startDelayRefresh post the request start,
 * and each parsed list replaces all data. Failures show a toast except for code 304.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnParseObserver;

import java.util.List;

/**
 * 请求数据渲染基类
 *
 *
 */
public abstract class BaseListAdapter<T, P extends ListGet<T>, H extends BaseHolder> extends EmptyRecyclerAdapter<T, H>
        implements OnParseObserver<List<T>>, OnFailSessionObserver {
    private Context context;
    private P request;

    public BaseListAdapter(Context context, P request) {
        this(context, request, null);
    }

    public BaseListAdapter(Context context, P request, View emptyView) {
        // The emptyView argument goes to the header slot, so it shows as row 0 above the data.
        super(context, emptyView, null);
        this.context = context;
        request.registerParserObserver(this);
        request.registerFailObserver(this);
        this.request = request;
    }

    public Context getContext() {
        return context;
    }


    public P getRequest() {
        return request;
    }


    @Override
    public void onFailSession(String msg, int code) {
        // A 304 failure is dropped silently; every other code shows msg as a toast.
        if (code == 304) {
            return;
        }
        showToast(msg);
    }


    /**
     * One shared Runnable, which starts the request, is posted for every delayed refresh.
     */
    private Runnable refreshAction = new Runnable() {
        @Override
        public void run() {
            request.startRequest();
        }
    };

    public void startDelayRefresh(long delayMs) {
        postDelayedSafely(refreshAction, delayMs);
    }

    public void startRefresh() {
        startDelayRefresh(0);
    }


    private RecyclerView.ItemAnimator savedItemAnimator;

    @Override
    public void onParseSuccess(List<T> dataList) {
        // The animator is taken off during the full replace. savedItemAnimator keeps the last
        // non-null one, so a second parse inside the one-second window that finds null still
        // restores the original.
        RecyclerView.ItemAnimator itemAnimator = null;
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                savedItemAnimator = itemAnimator;
            } else {
                itemAnimator = savedItemAnimator;
            }
            recyclerView.setItemAnimator(null);
        }

        replace(dataList);

        if (recyclerView != null) {
            final RecyclerView.ItemAnimator itemAnimatorLocal = itemAnimator;
            // The restore is posted for 1000 ms on the empty layout's or RecyclerView's handler.
            postDelayedSafely(new Runnable() {

                @Override
                public void run() {
                    if (getRecyclerView() != null) {
                        getRecyclerView().setItemAnimator(itemAnimatorLocal);
                    }
                }
            }, 1000);
        }
    }

}
