package com.fenbevia.jsq.listener;

/**
 * 设置条目点击监听
 */
public interface ClickListener {

    /**
     * 当条目点击
     *
     * @param position 进行事件操作的对象
     */
    void onClick(int position);
}
