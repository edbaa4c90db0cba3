package com.fenbevia.jsq.listener;

/**
 * 下拉刷新触发回调
 *
 */
public interface OnSwipeRefreshListener {
    /**
     * 下拉刷新触发
     */
    void onSwipeRefresh();
}
