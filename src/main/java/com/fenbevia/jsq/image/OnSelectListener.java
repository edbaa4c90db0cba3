/*
 * Callback that receives the path of one selected image.
 */
package com.fenbevia.jsq.image;

public interface OnSelectListener {

    void onSelectAction(String path);

}
