/*
 * Asks for the next page when scrolling reaches the end of the list. Attach and detach events of
 * row views feed checkLoadMore, which calls the subclass's loadMore unless a load is running or
 * isAllDataLoaded is true. A loading footer and an end-of-list hint are built in attachEmptyView;
 * loadingView and lastItemHintView stay null until that has run. The loading flag set by
 * startLoading is cleared by hideLoadingView on the main-thread handler, which also serves
 * postOnMainThread and postDelayed.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;

/**
 * Recycle分页列表
 *
 */

public abstract class RecyclePageAdapter<T, H extends BaseHolder> extends EmptyRecyclerAdapter<T, H> {
    private int attachPosition;
    private View lastItemHintView;
    private Context context;
    private Handler handler;
    /**
     * volatile so a value written on one thread is seen by callbacks on another.
     */
    private volatile boolean loading;//正在加载
    private View loadingView;

    public RecyclePageAdapter(@NonNull Context context) {
        this(context, null);
    }

    public RecyclePageAdapter(@NonNull Context context, @Nullable View hintView) {
        super(context, hintView, null);
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    protected void bindFooterHolder(HeaderFooterAdapter.FooterHolder holder) {
        //Footer的显示隐藏状态必须实时更新
        updateHintVisibility(lastItemHintView);
        super.bindFooterHolder(holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // Remembers the last attached row so a later detach can measure the scroll distance from
        // it. An attach passes the same position twice, so count is 0, and only adapters with a
        // header reach the bottom check.
        attachPosition = position;
        checkLoadMore(attachPosition, position);
    }

    @Override
    public void onViewDetachedFromWindow(BaseHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int position = holder.getAdapterPosition();
        checkLoadMore(attachPosition, position);
    }

    /**
     * 判断是否需要加载更多
     *
     * @param oldP 显示窗口底部
     * @param newP 显示窗口顶部
     */
    protected void checkLoadMore(int oldP, int newP) {
        int count = Math.abs(newP - oldP); //从底部进入：逆向重新进入，底部移出顶部，底部滑出，新的底部

        //正在刷新，不做任何操作
        if(isLoading()){
            return;
        }

        int num = count - 1;
        // Equal or neighbouring positions (num 0 or less), or a distance equal to the whole item
        // count, are not treated as a slide.
        boolean slide = num > 0 && num != getItemCount();
        if (!slide && !hasHeader()) {
            return;
        }

        //数据已经全部加载完毕，不需要加载更多
        if (isAllDataLoaded()) {
            return;
        }

        //FIXME 如何知道是否是底部相交了
        boolean scrollToBottom = newP == getItemCount() - (1 + count + getExtraItemCount());
        if (scrollToBottom) {
            startLoading();
            if(loadingView.getVisibility() != View.VISIBLE){
                loadingView.setVisibility(View.VISIBLE);
            }
            loadMore(getDataCount(), count);
        }
    }

    /**
     * 显示尾部Footer
     *
     * @param footerView 底部view
     */
    protected void updateHintVisibility(View footerView) {
        footerView.setVisibility(isAllDataLoaded() && getDataCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载更多数据
     *
     * @param dataPosition 数据源数值量
     * @param offset       偏移量
     */
    protected abstract void loadMore(int dataPosition, int offset);

    /**
     * 数据是否全部加载
     *
     * @return true为是，false为否
     */
    protected abstract boolean isAllDataLoaded();

    protected void postOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    protected void attachEmptyView(FrameLayout frameLayout) {
        super.attachEmptyView(frameLayout);
        lastItemHintView = createLastItemHintView(frameLayout.getContext());
        // Both footers span the full width at their own height; they start hidden and are shown by
        // checkLoadMore and updateHintVisibility.
        frameLayout.addView(lastItemHintView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        loadingView = createLoadingView(frameLayout.getContext());
        frameLayout.addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        lastItemHintView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    protected void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * 是否处于加载中状态，需要注意加载失败后手动清除
     */
    public boolean isLoading() {
        return loading;
    }

    protected final void startLoading(){
        loading = true;
    }

    protected final void finishLoading(){
        loading = false;
    }

    protected final void hideLoadingView(){
        // The view change and the loading flag are both updated together on the main thread.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(loadingView.getVisibility() != View.GONE){
                    loadingView.setVisibility(View.GONE);
                }
                finishLoading();
            }
        });
    }

    protected View createLoadingView(Context context){
        return LayoutInflater.from(context).inflate(R.layout.loading_footer_layout, null);
    }

    protected View createLastItemHintView(final Context context) {
        return LayoutInflater.from(context).inflate(R.layout.last_item_footer_layout, null);
    }

    public Context getContext(){
        return context;
    }

    @Override
    public boolean isFooterVisible() {
        // The footer counts as visible when either of these views is showing or the parent's
        // footer is.
        return lastItemHintView.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.VISIBLE || super.isFooterVisible();
    }
}
