/*
 * Holds spelling forms of a name for sorting, all starting as empty strings rather than null.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile.country;

public class CountrySortToken {

    public String simpleSpell;// 简拼
    public String wholeSpell;// 全拼
    public String chName;// 对应汉字

    public CountrySortToken() {
        this.simpleSpell = "";
        this.wholeSpell = "";
        this.chName = "";
    }
}
