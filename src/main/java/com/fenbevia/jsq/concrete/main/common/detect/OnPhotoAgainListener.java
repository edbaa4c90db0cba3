/*
 * Callback with one no-argument method for a request to take the photo again.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

public interface OnPhotoAgainListener {
    void onPhotoAgain();
}
