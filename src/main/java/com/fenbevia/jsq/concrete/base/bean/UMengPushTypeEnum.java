package com.fenbevia.jsq.concrete.base.bean;

/**
 * des:推送消息类型
 */
public enum UMengPushTypeEnum {

    /**
     * 发现推送(goto page)
     */
    GP,

    /**
     * 版本更新(goto update)
     */
    GU,

    /**
     * 未读消息(red point)
     */
    RP
}
