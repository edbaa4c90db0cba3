/*
 * Contract for objects identified by an int id.
 */
package com.fenbevia.jsq.bean;

public interface Id {

    int getId();
}
