/*
 * Static date helpers that move between date strings, epoch timestamps, Calendar and threeten
 * LocalDate values, using SimpleDateFormat in the default time zone or String.format with fixed
 * patterns. getDateString builds a relative label by formatting one timestamp three ways and
 * comparing its day string with getTodayDate and getYesterdayDate. Bad input usually yields an
 * empty string or today's date rather than an exception.
 */
package com.fenbevia.jsq.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class CalendarUtil {

    /**
     * Unpadded month and day used by getDateMMDD, while YYYY_MM_DD zero-pads both.
     */
    public static final String MM_D = "%d月%d日";
    public static final String YYYY_MM_DD = "%d-%02d-%02d";
   public static final String FORMAT_1 = "yyyy-MM-dd";


    /**
     * Returns epoch milliseconds as decimal text; any exception, such as unparsable text or a bad
     * pattern, is printed and turned into an empty string.
     */
    public static String date2TimeStamp(String date_str, String format){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public static String getTodayDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static String getYesterdayDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Whole seconds since the epoch; the integer division drops the milliseconds.
     */
    public static long getUnixStamp(){
        return System.currentTimeMillis()/1000;
    }

    public static String timeStamp2Date(String seconds,String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds as text, so "1" becomes 1000;
        // non-numeric text makes Long.valueOf throw.
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    public static String timeStamp2DateD(Long time){
        // The argument is milliseconds, and zero means no timestamp, giving an empty string.
        if(time == 0){
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String timeStamp2DateH(Long time){
        if(time == 0){
            return "";
        }
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }
    public static String timeStamp2DateM(Long time){
        if(time == 0){
            return "";
        }
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    /**
     * Comparing yyyy-MM-dd strings makes the label follow calendar days, not elapsed hours: today
     * or yesterday gets a prefix plus HH:mm, and anything else shows only MM-dd.
     */
    public static String getDateString(Long time){
        String date = timeStamp2DateD(time);
        String hour = timeStamp2DateH(time);
        if(date.equals(getTodayDate())){
            return "今天 " + hour;
        }else if(date.equals(getYesterdayDate())){
            return "昨天 " + hour;
        }else{
            return timeStamp2DateM(time);
        }
    }

    public static String getMonth(){
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(new Date());
    }


    public static String getDateMMDD(LocalDate date) {
        return String.format(Locale.CHINA, CalendarUtil.MM_D, date.getMonthValue(), date.getDayOfMonth());
    }

    public static String getDateMMDD(Calendar date) {
        // Calendar.MONTH counts from zero, hence the plus one.
        return String.format(Locale.CHINA, CalendarUtil.MM_D, date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    public static String getYYYYMMDD(LocalDate date) {
        return String.format(Locale.CHINA, CalendarUtil.YYYY_MM_DD, date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    public static String getYYYYMMDD(Calendar date) {
        return String.format(Locale.CHINA, CalendarUtil.YYYY_MM_DD, date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    public static LocalDate getLocal(String date) {
        LocalDate time;
        try {
            // The single d accepts one- or two-digit days, while the month needs two digits; text
            // that fails to parse falls back to today.
            time = LocalDate.parse(date, DateTimeFormatter.ofPattern("uuuu-MM-d", Locale.CHINA));
        } catch (RuntimeException e) {
            time = LocalDate.now();
            e.printStackTrace();
        }
        return time;
    }
}
