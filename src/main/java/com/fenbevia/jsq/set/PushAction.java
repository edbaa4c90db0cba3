/*
 * Action strings that name what a push message asks the app to do, such as opening a page or
 * prompting a purchase.
 */
package com.fenbevia.jsq.set;

public interface PushAction {
    // 打开某页
    String ACTION_OPEN_ANY_PAGE = "openAnyPage";
    // 每日提醒
    String ACTION_DAILY_MEAL    = "dailyMeal";
    // 每周提醒
    String ACTION_WEEKLY_SUMMARY= "weeklySummary";
    // 挑战赛提醒
    String ACTION_BUY_CHALLENGE = "buyChallenge";
    // 提醒社区
    String ACTION_COMMUNITY = "community";
    // 提醒营养师
    String ACTION_BUY_DIETICIAN = "buyDietician";
    // 提醒购买H5商品
    String ACTION_BUY_H5_COMMODITY = "buyH5Commodity";
    // 提醒购买会员
    String ACTION_BUY_VIP = "buyVip";
    // 提醒购买计划定制
    String ACTION_BUY_PLAN = "buyPlan";
}
