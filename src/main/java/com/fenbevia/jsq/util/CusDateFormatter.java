/*
 * Date helpers built on java.util.Formatter %t patterns and on SimpleDateFormat with Locale.CHINA.
 * The parse methods fall back to the current time when a ParseException occurs, so unmatched text
 * gives now rather than an exception. The getFormatTime and getFormatterTime methods turn a moment
 * into a relative label. They first bucket it by whole 24-hour periods before now, then use a
 * day-of-month comparison and differDay, which counts calendar midnights, to choose between a time
 * of day, a yesterday label, a weekday name or a full date.
 */
package com.fenbevia.jsq.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * %tA 星期全称
 * %tB 月份全称
 * %tb  简称月份
 * %ta 星期简称
 * <p>
 * %tD 月/日/年
 * %tT 时:分:秒
 * %tR 转换成字符 “时:分”
 * %tH 时(0-23)
 * %tI 时(1-12)
 * %tM 分
 * %tS 秒
 * %tL 毫秒
 * %tN 纳秒
 * %tp 上下午
 * %tz 相对于 GMT的偏移量
 * %tZ 时区
 * <p>
 * %tY 年
 * %ty 年底两位数字
 * %tj 一年的第几天
 * %tm 月份
 * %td 一个月中的第几天
 * <p>
 * %te 一个月中的第几天 无0
 * %tc 完整的日期和时间
 */


public final class CusDateFormatter {


    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1 and Saturday is 7.
     */
    private final static String[] week = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * %< reuses the previous argument, so a single Calendar, Date or long fills every field of
     * these patterns.
     */
    public final static String formatter1 = "%tY-%<tm-%<td";  //yyyy-MM-dd
    public final static String formatter2 = "%tm月%<td日(%<ta)";  //MM月dd日(E)
    public final static String formatter3 = "%tm%<td";//MMdd
    public final static String formatter4 = "%tY年%<tm月";//yyyy年MM月
    public final static String formatter5 = "%tY-%<tm";//yyyy-MM
    public final static String formatter6 = "%tY年%<tm月%<td日(%<ta)";//yyyy年MM月dd日(E)
    public final static String formatter7 = "%tY年%<tm月%<td日 %<ta";//yyyy年MM月dd日 E
    public final static String formatter8 = "%tY年%<tm月%<td日 %<tH:%<tM"; //yyyy年MM月dd日 HH:mm
    public final static String formatter8_ = "%tY_%<tm_%<td_%<tH_%<tM"; //yyyy_MM_dd_HH_mm
    public final static String formatter9 = "%tH:%<tM";
    public final static String formatter10 = "%tY-%<tm-%<td";
    public final static String formatter11= "%tY-%<tm-%<td %<tH:%<tM";
    public final static String formatter12= "%tY年%<tm月%<td日";


    public final static String formatter13 = "%tY年%<tm月%<td日 %<tp"; // yyyy年MM月dd日 上下午


    private static String getDayOfWeek(Calendar calendar) {

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        return week[dayOfWeek - 1];
    }

    /**
     * Returns one Calendar field, such as Calendar.YEAR, of the parsed text; after a
     * ParseException the field is read from the current time instead.
     */
    public static int getField(String birthday, String format, int field) {

        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        Date dateTime;
        try {
            dateTime = df.parse(birthday);
        } catch (ParseException e) {
            dateTime = new Date();
        }

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(dateTime);
        return mCalendar.get(field);
    }

    public static Date getDate(String birthday) {

        // The two-argument overload takes the pattern first and the text second.
        return getDate("yyyy-MM-dd HH:mm:ss", birthday);
    }

    public static Date getDate2(String birthday) {

        return getDate("yyyy-MM-dd", birthday);
    }

    /**
     * Formats epoch milliseconds with any SimpleDateFormat pattern in Locale.CHINA.
     */
    public static String getTimeString(final long millisTime, String fmr) {

        return new SimpleDateFormat(fmr, Locale.CHINA).format(new Date(millisTime));
    }

    /**
     * 将输入日期格式化成xx年xx月xx日 星期x 加所有数据
     *
     * @param birthday
     * @return
     */
    public static String getTimeString2(String birthday, String format2In) {
        // A ParseException leaves dateTime at now, so unmatched input prints today's date, with
        // its weekday taken from the week table.
        String date = "";
        SimpleDateFormat df = new SimpleDateFormat(format2In, Locale.CHINA);
        Date dateTime = new Date();
        try {
            dateTime = df.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(dateTime);
        date = String.format(Locale.CHINA, "%1$d年%2$02d月%3$02d日 %4$s",
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1,
                mCalendar.get(Calendar.DAY_OF_MONTH),
                getDayOfWeek(mCalendar));

        return date;
    }

    public static Date getDate(String formatter, String birthday) {

        SimpleDateFormat df = new SimpleDateFormat(formatter, Locale.CHINA);
        // Starting at now means a ParseException returns the current time instead of null.
        Date dateTime = new Date();
        try {
            dateTime = df.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static CharSequence getFormatTime(String birthday) {
        return getFormatTime("yyyy-MM-dd HH:mm:ss", birthday);
    }

    public static CharSequence getFormatTime(String formatter, String birthday) {
        CharSequence time = "";
        SimpleDateFormat df = new SimpleDateFormat(formatter, Locale.CHINA);
        Date dateTime = new Date();
        try {

            dateTime = df.parse(birthday);

        } catch (ParseException e) {
            // unparsable input falls back to the current time
        }
        Calendar mCalendar = Calendar.getInstance();
        Calendar tmCalendar = Calendar.getInstance();
        tmCalendar.setTime(dateTime);
        // Whole 24-hour periods between now and the moment, truncated toward zero. A moment up to
        // 24 hours in the future also yields 0, and one further in the future goes negative and
        // reaches the default branch.
        long differ_days = (mCalendar.getTimeInMillis() - tmCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        switch ((int) differ_days) {
            case 0:
                // Under 24 hours old but on a different day of the month means midnight was
                // crossed, so 23:00 seen at 01:00 gives the yesterday label; the same day shows
                // HH:mm.
                int differ = tmCalendar.get(Calendar.DAY_OF_MONTH) - mCalendar.get(Calendar.DAY_OF_MONTH);
                if (Math.abs(differ) > 0) {
                    time = "昨天";
                } else {
                    time = String.format(formatter9, tmCalendar);//HH:mm
                }
                break;
            case 1:
                // Between 24 and 48 hours old. differDay counts midnights, so 22:00 seen at 23:00
                // the next day gives 1 and a yesterday label, while 23:00 seen at 01:00 two days
                // later gives 2.
                differ = differDay(tmCalendar.getTimeInMillis(), mCalendar.getTimeInMillis());
                if (Math.abs(differ) < 2) {
                    time = String.format("昨天 " + formatter9, tmCalendar);
                    break;
                }
            // Case 1 falls through to here when the moment is two calendar days back.
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // %tA without a Locale gives the full weekday name in the device default locale.
                time = String.format("%tA", tmCalendar);//E
                break;
            // Reached for moments more than seven days ago or more than a day in the future.
            default:
                time = String.format(Locale.CHINA, CusDateFormatter.formatter1, tmCalendar);//yyyy-MM-dd
                break;

        }
        return time;
    }

    /**
     * Uses the same bucketing as getFormatTime but takes epoch milliseconds. Both yesterday
     * branches give the bare label without a time, the weekday branch gives the name only, and
     * older dates use yyyy-MM-dd.
     */
    public static CharSequence getFormatterTime(long time) {
        CharSequence timeStr = "";
        Calendar mCalendar = Calendar.getInstance();
        Calendar tmCalendar = Calendar.getInstance();
        tmCalendar.setTimeInMillis(time);

        long differ_days = (mCalendar.getTimeInMillis() - time) / (1000 * 60 * 60 * 24);
        switch ((int) differ_days) {
            case 0:
                int differ = tmCalendar.get(Calendar.DAY_OF_MONTH) - mCalendar.get(Calendar.DAY_OF_MONTH);
                if (Math.abs(differ) > 0) {
                    timeStr = "昨天";
                } else {
                    timeStr = String.format(formatter9, tmCalendar);//HH:mm
                }
                break;
            case 1:
                differ = differDay(time, mCalendar.getTimeInMillis());
                if (Math.abs(differ) < 2) {
                    timeStr = "昨天";
                    break;
                }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                timeStr = String.format("%tA", time);//E
                break;
            default:
                timeStr = String.format(Locale.CHINA, CusDateFormatter.formatter1, time);//yyyy-MM-dd
                break;
        }

        return timeStr;
    }

    /**
     * Variant whose yesterday labels include HH:mm and whose weekday branch adds HH:mm. Older
     * dates use formatter8, with year, month, day and time.
     */
    public static CharSequence getFormatterTime2(long time) {
        CharSequence timeStr = "";
        int differ;

        Calendar mCalendar = Calendar.getInstance();
        Calendar tmCalendar = Calendar.getInstance();
        tmCalendar.setTimeInMillis(time);

        long differ_days = (mCalendar.getTimeInMillis() - time) / (1000 * 60 * 60 * 24);
        switch ((int) differ_days) {
            case 0:
                differ = tmCalendar.get(Calendar.DAY_OF_MONTH) - mCalendar.get(Calendar.DAY_OF_MONTH);
                if (Math.abs(differ) > 0) {
                    timeStr = String.format("昨天 "+formatter9, tmCalendar);
                } else {
                    timeStr = String.format(formatter9, tmCalendar);//HH:mm
                }
                break;
            case 1:
                differ = differDay(time, mCalendar.getTimeInMillis());
                if (Math.abs(differ) < 2) {
                    timeStr = String.format("昨天 " + formatter9, tmCalendar);
                    break;
                }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                timeStr = String.format("%tA %<tH:%<tM", time);//E HH:mm
                break;
            default:
                timeStr = String.format(Locale.CHINA, CusDateFormatter.formatter8, time);//yyyy年MM月dd日 HH:mm
                break;
        }

        return timeStr;
    }

    /**
     * Variant with HH:mm on yesterday labels and the weekday name alone; older dates use
     * yyyy-MM-dd through formatter10.
     */
    public static CharSequence getFormatterTime3(long time) {
        CharSequence timeStr = "";
        Calendar mCalendar = Calendar.getInstance();
        Calendar tmCalendar = Calendar.getInstance();
        tmCalendar.setTimeInMillis(time);

        long differ_days = (mCalendar.getTimeInMillis() - time) / (1000 * 60 * 60 * 24);
        switch ((int) differ_days) {
            case 0:
                int differ = tmCalendar.get(Calendar.DAY_OF_MONTH) - mCalendar.get(Calendar.DAY_OF_MONTH);
                if (Math.abs(differ) > 0) {
                    timeStr = String.format("昨天 "+formatter9, tmCalendar);
                } else {
                    timeStr = String.format(formatter9, tmCalendar);//HH:mm
                }
                break;
            case 1:
                differ = differDay(time, mCalendar.getTimeInMillis());
                if (Math.abs(differ) < 2) {
                    timeStr = String.format("昨天 " + formatter9, tmCalendar);
                    break;
                }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                timeStr = String.format("%tA", time);//E
                break;
            default:
                timeStr = String.format(Locale.CHINA, CusDateFormatter.formatter10, time);//yyyy-MM-dd
                break;
        }

        return timeStr;
    }

    /**
     * Counts calendar days from beginTime to endTime in the default time zone, and is negative
     * when end is earlier; 23:00 one day to 01:00 the next gives 1.
     */
    public static int differDay(long beginTime, long endTime){
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(beginTime);  //开始时间
        Calendar d1 = Calendar.getInstance();
        // clear() zeroes the time-of-day fields, so set(year, month, day) lands on midnight.
        d1.clear();
        d1.set(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH));

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);  //结束时间
        Calendar d2 = Calendar.getInstance();
        d2.clear();
        d2.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));

        long diff = d2.getTimeInMillis() - d1.getTimeInMillis();

        // Rounding rather than truncating keeps days of 23 or 25 hours, around daylight-saving
        // shifts, counting as one.
        return (int) Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
    }



}
