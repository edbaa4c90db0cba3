/*
 * String identifiers for three external apps.
 */
package com.fenbevia.jsq.set;

public interface AppName {
    String WE_CHAT   = "wechat";
    String APP_STORE = "appstore";
    String WEIBO     = "weibo";
}
