/*
 * Contract for items whose selected state can be read and changed.
 */
package com.fenbevia.jsq.bean;

/**
 * 选择接口(是否被选中)
 */

public interface Select {

    boolean isSelected();

    void setSelected(boolean selected);
}
