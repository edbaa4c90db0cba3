/*
 * Contract for list items that expose a list of children, typed by T.
 */
package com.fenbevia.jsq.bean;

import java.util.List;

public interface ExpandableBean<T> {

    List<T> getChildList();
}
