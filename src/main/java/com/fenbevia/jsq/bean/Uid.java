/*
 * Contract for objects that carry an int user id.
 */
package com.fenbevia.jsq.bean;

public interface Uid {

    int getUid();
}
