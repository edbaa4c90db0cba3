/*
 * Callback that hands a tapped item of an Avatar subtype to the listener.
 */
package com.fenbevia.jsq.listener;

import com.fenbevia.jsq.bean.Avatar;

public interface OnClickAvatarListener<T extends Avatar> {
    void onClickAvatar(T avatar);
}
