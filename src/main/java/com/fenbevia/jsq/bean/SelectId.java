package com.fenbevia.jsq.bean;

/**
 * ID选择接口,可以用于列表中某个元素是否被选择
 */

public interface SelectId extends Id, Select {

}
