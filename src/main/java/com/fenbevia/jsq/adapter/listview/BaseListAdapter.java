/*
 * Flat-list counterpart that registers with a ListGet request for parse results and failures and
 * becomes the AbsListView's adapter. Each successful parse replaces the whole data list with the
 * result and notifies. Failures toast their message except with code 304.
 */
package com.fenbevia.jsq.adapter.listview;

import android.widget.AbsListView;

import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnParseObserver;

import java.util.List;

public abstract class BaseListAdapter<T, P extends ListGet<T>, H> extends BaseCusAdapter<T, H>
        implements OnParseObserver<List<T>>, OnFailSessionObserver {
    private P request;
    private AbsListView absListView;

    public BaseListAdapter(P request, AbsListView absListView) {
        super(absListView.getContext());
        request.registerParserObserver(this);
        request.registerFailObserver(this);
        this.request = request;
        absListView.setAdapter(this);
        this.absListView = absListView;
    }

    public void starRefresh() {
        request.startRequest();
    }

    @Override
    public void onFailSession(String msg, int code) {
        if (code == 304) {
            return;
        }
        showToast(msg);
    }

    @Override
    public void onParseSuccess(List<T> t) {
        List<T> list = getDataList();
        list.clear();
        list.addAll(t);
        notifyDataSetChanged();
    }

    public void startDelayRefresh(long delayMillis) {
        // Negative delays are clamped to 0, e.g. -200 posts the refresh to the list view's queue
        // with no delay.
        delayMillis = delayMillis < 0 ? 0 : delayMillis;
        absListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                starRefresh();
            }
        }, delayMillis);
    }

    public P getRequest() {
        return request;
    }

    public AbsListView getAbsListView() {
        return absListView;
    }
}
