/*
 * Callback that DishFragment calls when its search button is clicked.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

public interface OnSearchListener {
    void onSearch();
}
