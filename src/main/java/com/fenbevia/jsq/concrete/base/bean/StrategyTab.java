package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A weight-loss tip category; its name is the classify value of the tip list.
 */
public class StrategyTab implements Serializable {
    private String name;

    public StrategyTab(String name) {
        this.name = name;
    }

    public StrategyTab(JSONObject json) {
        this.name = json.optString("name", "");
    }

    public String getName() {
        return name;
    }
}
