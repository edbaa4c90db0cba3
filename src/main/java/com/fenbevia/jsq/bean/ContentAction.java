/*
 * Contract for components that can report their content as a string.
 */
package com.fenbevia.jsq.bean;

/**
 * 组件行为
 */
public interface ContentAction {

    String getContent();
}
