/*
 * Recommendation colors for a grid; getGridColor maps a name to a constant by valueOf and falls
 * back to Z when the name is unknown or null.
 */
package com.fenbevia.jsq.concrete.base.set;

/**
 * 推荐指数
 */
public enum GridColor {
    /**
     * 挑战比较大
     */
    R,
    /**
     * 需要多换几种搭配---正常
     */
    N,
    /**
     * 可放心食用
     */
    G,
    /**
     * zero
     */
    Z;

    public static GridColor getGridColor(String name) {
        try {
            return GridColor.valueOf(name);
        } catch (RuntimeException e) {
            return Z;
        }
    }
}
