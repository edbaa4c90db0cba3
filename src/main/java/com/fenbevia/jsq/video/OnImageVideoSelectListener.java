/*
 * Callback that receives a usable Uri string and the selected video.
 */
package com.fenbevia.jsq.video;

import com.fenbevia.jsq.bean.Video;

public interface OnImageVideoSelectListener {
    /**
     * 当选中后,将传递可用的Uri,及当前video的信息
     */
    void onSelectAction(String uri, Video currentData);
}
