/*
 * Callback that receives the new item count when a collection changes.
 */
package com.fenbevia.jsq.listener;

/**
 * 数据集合中数量改变的监听
 *
 */
public interface OnDataCountListener {
    void onCount(int count);
}
