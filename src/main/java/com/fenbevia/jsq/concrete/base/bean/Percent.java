package com.fenbevia.jsq.concrete.base.bean;

import java.math.BigDecimal;

/**
 * A named share of a whole, in percent (e.g. 25.5 for 25.5%).
 */
public class Percent {
    private String name;
    private BigDecimal percent;

    public Percent(String name, BigDecimal percent) {
        this.name = name;
        this.percent = percent;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPercent() {
        return percent;
    }
}
