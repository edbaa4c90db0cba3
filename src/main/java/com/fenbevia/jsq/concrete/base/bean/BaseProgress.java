/*
 * Holds a named progress figure with its target and the gap between them. The gap is target minus
 * current and is computed once in the constructor. The short constructors pass an empty unit to
 * the four-argument forms, and with no setters the gap always matches current and max.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BaseProgress {

    /**
     * 营养名
     */
    private String name;
    /**
     * 完成度
     */
    private double current;
    /**
     * 目标
     */
    private double max;
    /**
     * 差值
     */
    private double gap;
    /**
     * 单位, 单位和数值在一个字符串中展示, 所以可以为空
     */
    private String unit;

    public BaseProgress(String n, double cur, double mx) {
        this(n, cur, mx, "");
    }

    public double getCurrent() {
        return this.current;
    }

    public double getGap() {
        return this.gap;
    }

    public double getMax() {
        return this.max;
    }

    public String getName() {
        return this.name;
    }

    public String getUnit(){
        return unit;
    }

    public BaseProgress(String n, BigDecimal cur, BigDecimal mx) {
        this(n, cur, mx, "");
    }

    public BaseProgress(String n, double cur, double mx, String unit) {
        this.name = n;
        current = cur;
        max = mx;
        // Double inputs are widened to their exact binary value and then rounded to 2 places
        // half-up. For example, max 2000 and current 1234.567 give 765.43, and a current above max
        // gives a negative gap.
        gap = new BigDecimal(mx).subtract(new BigDecimal(cur)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        this.unit = unit;
    }

    public BaseProgress(String n, BigDecimal cur, BigDecimal mx, String unit) {
        this.name = n;
        current = cur.doubleValue();
        max = mx.doubleValue();
        // Unlike the double overload, this subtraction is not rounded, so the gap keeps the
        // inputs' scale. For example, 2000 minus 1234.567 gives 765.433.
        gap = mx.subtract(cur).doubleValue();
        this.unit = unit;
    }
}
