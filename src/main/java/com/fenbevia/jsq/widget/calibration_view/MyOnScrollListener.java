/*
 * Tracks the ruler's horizontal scroll to find the value under its centre, reports it clamped to
 * the ruler's range through onGetMid on every scroll step, and snaps to the nearest tick once a
 * user drag comes to rest.
 */
package com.fenbevia.jsq.widget.calibration_view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyOnScrollListener extends RecyclerView.OnScrollListener {
    private float itemLen;     // 单位刻度长度 px
    private float recyclerWidth;         // recycler 宽
    /**
     * Sum of dx since the listener was attached, so it equals the scroll offset only if attached
     * at offset 0.
     */
    private int x;              // 滑动距离
    private float mid;          // 中间刻度
    /**
     * Starts true so the first programmatic scroll also snaps; cleared after a snap so the snap's
     * own idle state doesn't snap again.
     */
    private boolean isUserDragged = true;  // 是否为手动拖动

    private CalibrationRecyclerView calibrationRecyclerView;

    public MyOnScrollListener(float itemLen, float recyclerWidth, CalibrationRecyclerView calibrationRecyclerView) {
        this.itemLen = itemLen;
        this.recyclerWidth = recyclerWidth;
        this.calibrationRecyclerView = calibrationRecyclerView;
    }

    public void onGetMid(RecyclerView recyclerView, int mid) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // isDragged代表手动拖动，settling代表自动滑动，idle停止
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isUserDragged) {
            // Scrolls so that tick round(mid + 1) lands at the centre, measured from the tracked
            // offset x; e.g. mid 124, unit 20, width 1000, x 2000 gives a move of 0.
            recyclerView.smoothScrollBy((int) (Math.round(mid + 1) * itemLen  - recyclerWidth  * 0.5f)-x, 0);
            isUserDragged = false;
            // mid equals value - MINUS, so these compare the limits in units and scroll by the
            // difference to bring the centre back into range.
            if(mid < calibrationRecyclerView.getMinValue()-CalibrationRecyclerView.MINUS){
                recyclerView.smoothScrollBy((int) ((- mid - CalibrationRecyclerView.MINUS + calibrationRecyclerView.getMinValue())*itemLen), 0);
            } else if(mid > calibrationRecyclerView.getMaxValue()-CalibrationRecyclerView.MINUS){
                recyclerView.smoothScrollBy((int) ((- mid - CalibrationRecyclerView.MINUS + calibrationRecyclerView.getMaxValue() - 1)*itemLen), 0);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isUserDragged = true;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        x += dx; // 累计滑动距离
        float left = x / itemLen; // 左端到0刻度距离
        float right = (x + recyclerWidth) / itemLen; // 右端到0刻度距离
        // Equals (x + width/2)/unit - 1, the centre in units less the long-tick offset; e.g. x
        // 2000, width 1000, unit 20 gives 124, reported as 104.
        mid = (left+right)/2 - 1; //平均加权

        // 防止滑动超出范围
        onGetMid(recyclerView, Math.min(Math.max((int) mid + CalibrationRecyclerView.MINUS, calibrationRecyclerView.getMinValue()), calibrationRecyclerView.getMaxValue()));
    }
}
