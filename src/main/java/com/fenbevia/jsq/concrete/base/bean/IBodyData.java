/*
 * Common view of a body record as a date string paired with an int value.
 */
package com.fenbevia.jsq.concrete.base.bean;

public interface IBodyData {

    String getDate();

    int getValue();
}
