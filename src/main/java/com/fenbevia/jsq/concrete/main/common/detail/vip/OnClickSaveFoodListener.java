/*
 * Callback fired when the user asks to save the current food.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip;

public interface OnClickSaveFoodListener {
    void onClickSaveFood();
}
