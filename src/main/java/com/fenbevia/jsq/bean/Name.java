/*
 * Contract for objects that expose a display name.
 */
package com.fenbevia.jsq.bean;

public interface Name {

    String getName();
}
