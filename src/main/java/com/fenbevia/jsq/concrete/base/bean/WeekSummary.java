/*
 * Wraps one summary line of text; WeeklyAnalyze builds one for each element of its "weeklySummary"
 * array.
 */
package com.fenbevia.jsq.concrete.base.bean;

public class WeekSummary{
    private String content;

    public WeekSummary(String content){
        this.content = content;
    }

    public String getContent(){
        return content;
    }
}
