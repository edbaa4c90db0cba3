/*
 * Base for local-data list adapters that own their AbsListView: the constructor takes its context
 * from the view, applies the list animation through ViewUtil, then installs itself as that view's
 * adapter.
 */
package com.fenbevia.jsq.adapter;

import android.widget.AbsListView;

import com.fenbevia.jsq.adapter.listview.BaseLocalAdapter;
import com.fenbevia.jsq.request.LocalListRequest;
import com.fenbevia.jsq.util.ViewUtil;

import java.util.List;

public abstract class BaseLocalListAdapter<T, P extends LocalListRequest<T>, H> extends BaseLocalAdapter<T, P, H> {

    private AbsListView listView;

    public BaseLocalListAdapter(AbsListView absListView, P request) {
        super(absListView.getContext(), request);

        this.listView = absListView;
        // Overrides of applyListAnim run inside this constructor, before a subclass's own fields
        // are initialized.
        applyListAnim();
        listView.setAdapter(this);
    }

    @Override
    public void onLoading(List<T> dataList) {

    }

    protected void applyListAnim() {
        ViewUtil.setListAnim(listView);
    }

    public AbsListView getListView() {
        return listView;
    }
}
