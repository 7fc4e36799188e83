/*
 * Converts date strings between three SimpleDateFormat patterns, and turns a yyyy-MM-dd HH:mm:ss
 * timestamp into a relative "N units ago" label. Parsing goes through parseDate, which prints a
 * ParseException and returns null on bad input. Formatting goes through formatDate. Both build a
 * new SimpleDateFormat on each call from getPattern.
 */
package com.dranerel.commonbusinesslib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    /**
     * YYYYMMdd maps to the dotted pattern yyyy.MM.dd in getPattern.
     */
    public enum DateFormatType {
        YYYYMMdd,
        YYYY_MM_dd,
        YYYY_MM_dd_HH_mm_ss
    }

    // 默认格式化，原始样式：xxxx-xx-xx oo:oo:pp
    public static String formatDate(String date, DateFormatType wantType) {
        return convertDateFormat(date, DateFormatType.YYYY_MM_dd_HH_mm_ss, wantType);
    }

    public static String convertDateFormat(String date, DateFormatType originType, DateFormatType wantType) {
        Date d = parseDate(date, originType);
        return formatDate(d, wantType);
    }

    public static String formatDate(Date date, DateFormatType type) {
        SimpleDateFormat sdf = new SimpleDateFormat(getPattern(type));
        return sdf.format(date);
    }

    public static Date parseDate(String s, DateFormatType type) {
        SimpleDateFormat sdf = new SimpleDateFormat(getPattern(type));
        Date result = null;
        try {
            result = sdf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getPattern(DateFormatType type) {
        String result = "";
        switch (type) {
            case YYYYMMdd:
                result = "yyyy.MM.dd";
                break;
            case YYYY_MM_dd:
                result = "yyyy-MM-dd";
                break;
            case YYYY_MM_dd_HH_mm_ss:
                result = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return result;
    }

    /**
     * Example: a date 90 seconds old gives 1分前, and one 7200 seconds old gives 2小时前. A future date
     * gives a negative count in the seconds branch. At 30 days or more, no number or unit is added
     * and the result is just 前.
     */
    public static String timeAgo(String dateString) {
        long seconds = millisSince(dateString) / 1000;

        String result = "";
        if (seconds < 60) {
            result = seconds + "秒";
        } else if (seconds < 3600) {
            result = (seconds / 60) + "分";
        } else if (seconds < 86400) {
            result = (seconds / 60 / 60) + "小时";
        } else if (seconds < 2592000) {    // 30 days
            result = (seconds / 60 / 60 / 24) + "天";
        }
        return result + "前";
    }

    /**
     * The difference is measured against the device clock at the moment of the call.
     */
    public static long millisSince(String dateString) {
        Date date = new Date();
        return date.getTime() - parseDefaultMillis(dateString);
    }

    public static long parseDefaultMillis(String dateString) {
        Date date = parseDate(dateString, DateFormatType.YYYY_MM_dd_HH_mm_ss);
        return date.getTime();
    }

    public static long parseMillis(String dateString, DateFormatType type) {
        Date date = parseDate(dateString, type);
        return date.getTime();
    }

    public static Date toDate(long timestapme) {
        return new Date(timestapme);
    }
}
