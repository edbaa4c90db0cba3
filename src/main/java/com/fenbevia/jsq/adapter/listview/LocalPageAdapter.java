/*
 * Feeds a ListView page by page from a paged request, with a loading footer while a page is
 * fetched and a last-page footer once the end is reached. The constructor registers the adapter as
 * the request's load listener. getView starts loadPage when the last data row is drawn in PENDING
 * state, preLoad marks the load RUNNING, and onLoadFinish appends the page and picks PENDING or
 * FINISHED. mStatus, totalCount and the two cached footer views are the state these methods share,
 * and reset clears them and the request.
 */
package com.fenbevia.jsq.adapter.listview;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.Status;
import com.fenbevia.jsq.request.LocalRequest;
import com.fenbevia.jsq.request.PageLocalListRequest;
import com.fenbevia.jsq.widget.ListLoadingView;

import java.util.List;

/**
 * 本地列表分页加载Adapter
 */
abstract class LocalPageAdapter<T, P extends PageLocalListRequest<T>, H> extends BaseCusAdapter<T, H>
        implements LocalRequest.OnLocalLoadListener<List<T>> {
    private P request;
    private final int pageItemCount;
    /**
     * Stays -1 until a page shorter than pageItemCount arrives; it then holds the final row count
     * that isLastPage compares with getCount.
     */
    private int totalCount = -1;
    private Status mStatus = Status.PENDING;
    private ListLoadingView footerView;
    private View lastPageView;
    protected ListView listView;

    LocalPageAdapter(ListView listView, P request) {
        super(listView.getContext());
        this.pageItemCount = request.getPageCount();
        this.request = request;
        this.request.addOnLocalLoadListener(this);
        // Adding a footer before setAdapter and removing it right after is the common way to let
        // older ListView versions accept the footers that getView and onLoadFinish add later.
        listView.addFooterView(getLoadingView(true), null, false);
        listView.setAdapter(this);
        listView.removeFooterView(getLoadingView(false));
        this.listView = listView;
    }

    /**
     * Built once and cached, so the instance removed in onLoadFinish is the same one that was
     * added.
     */
    private View getLastPageFooterView() {
        if (lastPageView != null) {
            return lastPageView;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // One dip converted to pixels; the vertical padding is five times this, e.g. 15px at
        // density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, padding * 5, 0, padding * 5);
        TextView textView = new TextView(getContext());
        textView.setId(R.id.no_data_text_view_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER);
        textView.setText("已经是最后一页啦");
        textView.setTextColor(Color.GRAY);
        layout.addView(textView, params);
        lastPageView = layout;
        return lastPageView;
    }

    /**
     * One shared footer instance, so add and remove calls match; each call resets its text and
     * plays the slide-in animation when anim is true, slide-out otherwise.
     */
    private ListLoadingView getLoadingView(boolean anim) {
        if (footerView == null) {
            footerView = new ListLoadingView(getContext());
        }
        footerView.setListFooter("正在加载...", true);
        footerView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                anim ? R.anim.push_left_in : R.anim.push_left_out));
        return footerView;
    }

    /**
     * 子类实现
     */
    protected abstract void loadPage(int lastIndex, int pageCount, @Nullable T lastItem, P request);

    /**
     * 判断是否是最后一页数据
     */
    private boolean isLastPage() {
        // An empty result leaves totalCount at 0, so it never counts as the last page.
        return totalCount > 0 && getCount() == totalCount;
    }

    /**
     * 获取请求实例
     */
    public P getRequest() {
        return request;
    }

    /**
     * 获取当前状态
     */
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<T> dataList = getDataList();
        switch (mStatus) {
            case PENDING:
                // A load starts only when the request reports at least a full page and the last
                // data row is drawn; e.g. with 15 per page and 15 rows, drawing position 14 calls
                // loadPage(15, 15, item 14, request).
                if (request.getItemCount() >= pageItemCount && position == dataList.size() - 1) {
                    int itemCount = getCount();
                    // lastItem is null when the list is empty.
                    loadPage(itemCount, pageItemCount, itemCount < 1 ? null : getItem(itemCount - 1), request);
                    listView.addFooterView(getLoadingView(true), null, false);
                }
                break;
            case HOLDING: {
                // Counts the rows now on screen; if every row fits, the HOLDING state is left
                // unchanged.
                int numVisible = Math.abs(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) + 1;
                if (numVisible >= dataList.size())// 如果能显示的条目数大于或者等于总条目数,则不需要走到这一步
                {
                    break;
                }
                // With 30 rows and 10 visible, drawing position 19 releases the hold, back to
                // PENDING or to FINISHED if the last page is loaded.
                boolean isBottom = position == (dataList.size() - (numVisible + 1));
                if (isBottom) {
                    mStatus = isLastPage() ? Status.FINISHED : Status.PENDING;
                }
            }
            break;
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public void preLoad() {
        // RUNNING matches no case in getView, so no second load starts while one is outstanding.
        mStatus = Status.RUNNING;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        reset();
        request.startRequest();
    }

    /**
     * 重置所有数据
     */
    public void reset() {
        // The list is emptied and shown first; then the counters and the request are reset, and
        // the onReset hook runs last.
        getDataList().clear();
        notifyDataSetChanged();
        totalCount = -1;
        mStatus = Status.PENDING;
        request.clear();
        onReset(request);
    }

    /**
     * 重置数据时回调方法,子类可重写
     */
    protected void onReset(P request) {
    }

    @Override
    public void onLoadFinish(List<T> data) {
        // Both footers are removed before new rows are added, so repeated loads never stack
        // footers.
        listView.removeFooterView(getLoadingView(false));
        listView.removeFooterView(getLastPageFooterView());
        getDataList().addAll(data);
        notifyDataSetChanged();
        // A short page ends paging; e.g. 7 rows received with 15 per page gives FINISHED, and
        // totalCount becomes the current count.
        mStatus = data.size() < pageItemCount ? Status.FINISHED : Status.PENDING;
        if (data.size() < pageItemCount)// 最后一页
        {
            totalCount = getCount();
        }
        // The last-page footer is shown only when there are rows and more than one page has been
        // loaded.
        if (isLastPage() && getCount() > 0 && request.getPage() > 1) {
            listView.addFooterView(getLastPageFooterView(), null, false);
        }
    }
}
