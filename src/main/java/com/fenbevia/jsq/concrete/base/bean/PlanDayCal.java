/*
 * Holds one plan day's check-in result from JSON: whether the user checked in that day and the
 * bonus count earned, defaulting to false and 0.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONObject;

/**
 * 计划当天签到数据
 */

public class PlanDayCal {

    private boolean ifJoin;//当天是否签到
    private int bonus;//当天获卡数

    public PlanDayCal(JSONObject jsonObject) {
        ifJoin = jsonObject.optBoolean("ifJoin",false);
        bonus = jsonObject.optInt("bonus",0);
    }

    public int getBonus() {
        return bonus;
    }

    public boolean isIfJoin() {
        return ifJoin;
    }
}
