/*
 * Callback with one no-argument method, run when the buy action is clicked.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

public interface OnClickBuyListener {
    void onClickBuy();
}
