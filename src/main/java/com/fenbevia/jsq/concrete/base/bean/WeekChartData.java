/*
 * Holds one day's calorie value for a weekly chart. The date string comes from JSON or from
 * WeeklyAnalyze's seven generated placeholder days. getLocalDate parses that string once as
 * "uuuu-MM-dd" and caches the result. If parsing fails, it caches today's date instead.
 */
package com.fenbevia.jsq.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class WeekChartData{
    private String date;
    private double cal;
    /**
     * Lazily filled by getLocalDate; null until the first call.
     */
    private LocalDate localDate;

    /**
     * For getLocalDate to parse it, monthDay must be in "uuuu-MM-dd" form.
     */
    public WeekChartData(String monthDay,double cal){
        this.date = monthDay;
        this.cal = cal;
    }

    public double getCal(){
        return cal;
    }

    public String getDate(){
        return date;
    }

    @Deprecated
    public String getDate_formatted(){
        // For "2024-03-09", substring(5,10) gives "03-09", which becomes "03/09". A date shorter
        // than 10 characters, such as the "" default, throws StringIndexOutOfBoundsException.
        return date.substring(5,10).replace("-","/");
    }

    public LocalDate getLocalDate(){
        // Both results are cached. After one failed parse, every later call returns the date of
        // that first call, even if the day has since changed.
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

    public WeekChartData(JSONObject json) throws JSONException{
        date = json.optString("date","");
        // A missing or non-numeric "cal" counts as zero.
        cal = json.optDouble("cal", 0);
    }
}
