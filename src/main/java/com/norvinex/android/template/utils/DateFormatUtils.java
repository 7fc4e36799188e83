/*
 * Converts date strings between three fixed patterns, and turns a "yyyy-MM-dd HH:mm:ss" timestamp
 * into elapsed milliseconds or a short relative-time label. All parsing and formatting goes
 * through parseDate and formatDate. Each of them builds a new SimpleDateFormat from getPattern on
 * every call, using the default locale and time zone.
 */
package com.norvinex.android.template.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    public enum DateFormatType{
        YYYYMMdd,
        YYYY_MM_dd,
        YYYY_MM_dd_HH_mm_ss
    }


    /**
     * The input has to be in the full date-time pattern.
     */
    public static String reformatDate(String timeStr, DateFormatType wantType){

        return convertDate(timeStr, DateFormatType.YYYY_MM_dd_HH_mm_ss, wantType);
    }

    public static String convertDate(String originTimeStr, DateFormatType originType, DateFormatType wantType){

        Date date=parseDate(originTimeStr, originType);
        String wantTyepDateStr=formatDate(date, wantType);

        return wantTyepDateStr;
    }

    public static String formatDate(Date date,DateFormatType formatType){

        SimpleDateFormat df = new SimpleDateFormat(getPattern(formatType));
        String result = df.format(date);
        return result;

    }

    public static Date parseDate(String timeStr,DateFormatType formatType){

        SimpleDateFormat df = new SimpleDateFormat(getPattern(formatType));
        Date result=null;
        try {
            result = df.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Each enum constant has its own case, so the empty string is only a starting value; YYYYMMdd
     * maps to the dotted pattern.
     */
    private static String getPattern(DateFormatType formatType){
        String pattern="";
        switch (formatType){
            case YYYY_MM_dd:
                pattern = "yyyy-MM-dd";
                break;
            case YYYYMMdd:
                pattern = "yyyy.MM.dd";
                break;
            case YYYY_MM_dd_HH_mm_ss:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return pattern;
    }

    /**
     * Each unit is truncated by integer division: 5400 s is under 86400, so 5400/60/60 gives 1,
     * followed by the hour unit and the suffix. A time in the future gives negative seconds and
     * lands in the first branch, and 30 days or more adds no number, only the suffix.
     */
    public static String getTimeAgoText(String time) {
        long elapsed = getElapsedMillis(time) / 1000;

        String text = "";
        if(elapsed < 60) {
            text += elapsed + "秒钟";
        } else if(elapsed < 3600) {
            text += elapsed / 60 + "分钟";
        } else if(elapsed < 24 * 3600) {
            text += elapsed / 60 / 60 + "小时";
        } else if(elapsed < 30 * 24 * 3600) {
            text += elapsed / 60 / 60 / 24 + "天";
        }

        text += "前";

        return text;
    }

    public static long getElapsedMillis(String time) {
        Date today = new Date();
        Date that = new Date(toMillis(time));

        return today.getTime() - that.getTime();
    }

    /**
     * Needs a string in the full date-time pattern, because parseDate returns null for anything
     * else.
     */
    public static long toMillis(String time) {
        Date date = parseDate(time, DateFormatType.YYYY_MM_dd_HH_mm_ss);
        return date.getTime();
    }

    public static long toMillisOf(String time, DateFormatType type){
        Date date = parseDate(time, type);
        return date.getTime();
    }

}
