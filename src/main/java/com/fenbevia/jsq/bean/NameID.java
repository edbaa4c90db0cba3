package com.fenbevia.jsq.bean;

/**
 * 名字和ID
 */
public interface NameID extends Name, Id {

}
