/*
 * Contract for objects that can report a user avatar as a string.
 */
package com.fenbevia.jsq.bean;

/**
 * 用户头像化身
 */

public interface Avatar {

    String getAvatar();
}
