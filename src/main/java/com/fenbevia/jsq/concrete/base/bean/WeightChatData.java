/*
 * Holds one weight-chart point, a date string with an int weight, built from JSON or directly.
 * getLocalDate parses the date once as "uuuu-MM-dd" and caches it, falling back to today's date if
 * the parse fails.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class WeightChatData{
    private String date;
    /**
     * optInt truncates a decimal JSON value, so 65.8 is stored as 65.
     */
    private int weight;

    private LocalDate localDate;

    public WeightChatData(JSONObject json) throws JSONException{
        date = json.optString("date","");
        weight = json.optInt("weight",0);
    }

    public String getDate(){
        return date;
    }

    public LocalDate getLocalDate(){
        if(localDate == null){
            try{
                localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("uuuu-MM-dd"));
            }catch(RuntimeException ex){
                // 忽略异常
                localDate = LocalDate.now();
            }
        }
        return localDate;
    }

    public int getWeight(){
        return weight;
    }

    /**
     * For getLocalDate to parse it, dateFormatted must be in "uuuu-MM-dd" form.
     */
    public WeightChatData(String dateFormatted,int weight){
        this.date = dateFormatted;
        this.weight = weight;
    }
}
