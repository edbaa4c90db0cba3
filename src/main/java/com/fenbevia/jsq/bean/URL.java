/*
 * Contract for objects that can be addressed by a URL string.
 */
package com.fenbevia.jsq.bean;

public interface URL {

    String getURL();
}
