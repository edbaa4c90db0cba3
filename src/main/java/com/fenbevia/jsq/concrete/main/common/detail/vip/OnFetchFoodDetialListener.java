/*
 * Supplies the currently loaded food detail to the caller that asks.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip;

import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;

public interface OnFetchFoodDetialListener {
    DetectedFoodDetail onFetchFoodDetail();
}
