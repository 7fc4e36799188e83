/*
 * Turns millisecond values into display strings and back, and builds one-second CountDownTimers
 * that pass the formatted remaining time to a CountDownListener. One lazily created instance
 * shares a SimpleDateFormat for absolute timestamps. Duration formatting splits the value with the
 * millisecond constants at the bottom and picks a minute, hour or day pattern by size. The
 * countdown factories report the starting value at once but return the timer unstarted, so callers
 * must call start(). highlightColons styles a colon-separated time string.
 */
package com.dranerel.commonbusinesslib.utils;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.dranerel.lib.base.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换类
 */
public class TimeFormatter {
    private static TimeFormatter instance;
    /**
     * Shared by formatTime and parseTime; it uses the default locale and time zone, so the same
     * text maps to different instants in different zones.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//默认格式

    /**
     * Synchronized so two threads cannot both see null and create separate instances.
     */
    public static synchronized TimeFormatter getInstance() {
        if (instance == null) {
            instance = new TimeFormatter();
        }
        return instance;
    }

    /**
     * 将long类型的时间转换成字符串
     *
     * @param time
     * @return
     */
    public String formatTime(long time) {
        // Reads time as epoch milliseconds and renders it in the pattern above.
        return mDateFormat.format(time);
    }

    /**
     * 将String类型的时间转换成long
     *
     * @param time
     * @return
     */
    public long parseTime(String time) {
        // Stays 0 when the text does not match the pattern, so a parse failure looks the same as
        // the epoch itself.
        long t = 0;
        try {
            Date date = mDateFormat.parse(time);
            if (date != null) {
                t = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 将时间转化
     *
     * @param timeInMillis 时间
     * @param isFormatCN   是否显示"天,时,分,秒"
     * @param isHasSpace   是否在冒号间留空格
     * @return
     */
    public String formatDuration(long timeInMillis, boolean isFormatCN, boolean isHasSpace) {
        String string;
        // Size picks the pattern, and the Chinese-units flag wins over the spacing flag. Under an
        // hour, 65,000 ms with no flags gives "01:05".
        if (timeInMillis < HOUR_MILLIS) {
            int minute = (int) ((timeInMillis % HOUR_MILLIS) / MINUTE_MILLIS);
            int second = (int) ((timeInMillis % MINUTE_MILLIS) / SECOND_MILLIS);
            String format = isFormatCN ? MS_CN_FORMAT : isHasSpace ? MS_SPACED_FORMAT : MS_FORMAT;
            string = String.format(format, minute, second);
        } else if (timeInMillis < DAY_MILLIS) {
            // Example: 3,725,000 ms gives hour 1, minute 125,000 / 60,000 = 2 and second 5,000 /
            // 1,000 = 5, so "01:02:05".
            int hour = (int) (timeInMillis / HOUR_MILLIS);
            int minute = (int) ((timeInMillis % HOUR_MILLIS) / MINUTE_MILLIS);
            int second = (int) ((timeInMillis % MINUTE_MILLIS) / SECOND_MILLIS);
            string = String.format(isFormatCN ? HMS_CN_FORMAT : isHasSpace ? HMS_SPACED_FORMAT : HMS_FORMAT, hour, minute, second);
        } else {
            // From one day up, days lead: 90,061,000 ms is 1 day plus 3,661,000 ms, giving "01天
            // 01:01:01" with no flags.
            int day = (int) (timeInMillis / DAY_MILLIS);
            int hour = (int) ((timeInMillis % DAY_MILLIS) / HOUR_MILLIS);
            int minute = (int) ((timeInMillis % HOUR_MILLIS) / MINUTE_MILLIS);
            int second = (int) ((timeInMillis % MINUTE_MILLIS) / SECOND_MILLIS);
            Logger.d("--------string:isFormatCN:" + isFormatCN + ",isSpace:" + isHasSpace + "," + (isFormatCN ? DHMS_CN_FORMAT : isHasSpace ? DHMS_SPACED_FORMAT : DHMS_FORMAT));
            string = String.format((isFormatCN ? DHMS_CN_FORMAT : isHasSpace ? DHMS_SPACED_FORMAT : DHMS_FORMAT), day, hour, minute, second);
        }
        return string;
    }

    /**
     * 显示HHMMSS格式
     *
     * @param timeInMillis
     * @return
     */
    private String formatHms(long timeInMillis) {
        // Always uses the spaced hour pattern and folds days into the hour count instead of
        // showing a day field.
        int hour = 0;
        int minute;
        int second;
        if (timeInMillis < HOUR_MILLIS) {
            minute = (int) ((timeInMillis % HOUR_MILLIS) / MINUTE_MILLIS);
            second = (int) ((timeInMillis % MINUTE_MILLIS) / SECOND_MILLIS);
        } else if (timeInMillis < DAY_MILLIS) {
            hour = (int) (timeInMillis / HOUR_MILLIS);
            minute = (int) ((timeInMillis % HOUR_MILLIS) / MINUTE_MILLIS);
            second = (int) ((timeInMillis % MINUTE_MILLIS) / SECOND_MILLIS);
        } else {
            int day = (int) (timeInMillis / DAY_MILLIS);
            // Example: 90,061,000 ms gives 1 + 1 * 24 = 25 hours, so " 25 : 01 : 01 ".
            hour = (int) ((timeInMillis % DAY_MILLIS) / HOUR_MILLIS) + day * 24;
            minute = (int) ((timeInMillis % HOUR_MILLIS) / MINUTE_MILLIS);
            second = (int) ((timeInMillis % MINUTE_MILLIS) / SECOND_MILLIS);

        }
        return String.format(HMS_SPACED_FORMAT, hour, minute, second);
    }

    /**
     * 开始倒计时
     *
     * @param timeInMillis
     * @return CountDownTimer
     */
    public CountDownTimer startCountDown(long timeInMillis, CountDownListener linstener) {
        // Defaults to no spacing and no Chinese units.
        return startCountDown(timeInMillis, linstener, false);
    }

    /**
     * 开始倒计时
     *
     * @param timeInMillis
     * @return CountDownTimer
     */
    public CountDownTimer startCountDown(long timeInMillis, CountDownListener linstener, boolean isHasSpace) {
        // Chinese units stay off here; only the spacing is chosen.
        return startCountDown(timeInMillis, linstener, false, isHasSpace);
    }

    public CountDownTimer startCountDown(final long timeInMillis, final CountDownListener linstener, final boolean isFormatCN, final boolean isHasSpace) {
        // Reports the full duration synchronously, so the listener has a value before start() is
        // ever called.
        linstener.onTick(timeInMillis, formatDuration(timeInMillis, isFormatCN, isHasSpace));
        // The timer is built here but not started; the caller must call start(), and cancel() to
        // stop further callbacks.
        CountDownTimer timer = new CountDownTimer(timeInMillis, 1 * SECOND_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Zero remaining goes to onFinish instead of onTick.
                if (millisUntilFinished > 0) {
                    linstener.onTick(millisUntilFinished, formatDuration(millisUntilFinished, isFormatCN, isHasSpace));
                } else {
                    linstener.onFinish();
                }
            }

            @Override
            public void onFinish() {
                linstener.onFinish();
            }
        };
        return timer;
    }

    /**
     * Same flow as startCountDown, but the text comes from formatHms, so durations over a day show
     * as total hours.
     */
    public CountDownTimer startCountDownHms(final long timeInMillis, final CountDownListener linstener) {
        linstener.onTick(timeInMillis, formatHms(timeInMillis));
        CountDownTimer timer = new CountDownTimer(timeInMillis, 1 * SECOND_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    linstener.onTick(millisUntilFinished, formatHms(millisUntilFinished));
                } else {
                    linstener.onFinish();
                }
            }

            @Override
            public void onFinish() {
                linstener.onFinish();
            }
        };
        return timer;
    }

    /**
     * 判断当前时间是否位于开始时间和结束时间之间
     *
     * @param currentTimeInMillis 现在时间
     * @param startTimeInMillis   开始时间
     * @param endTimeInMillis     结束时间
     * @return
     */
    public boolean isBetween(long currentTimeInMillis, long startTimeInMillis, long endTimeInMillis) {
        // The test is start < current < end, with both bounds exclusive.
        Calendar curTime = Calendar.getInstance();
        curTime.setTimeInMillis(currentTimeInMillis);
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(endTimeInMillis);
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(startTimeInMillis);

        return curTime.before(endTime) && curTime.after(startTime);
    }

    /**
     * 时间显示冒号
     *
     * @param text
     * @return
     */
    public static Spannable highlightColons(String text) {
        // Null or empty input yields null rather than an empty Spannable.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The two indexes are equal when there is one colon, and both -1 when there is none.
        int begin = text.indexOf(":");
        int end = text.lastIndexOf(":");
        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        // Styling needs at least two colons; otherwise the text comes back unstyled. For
        // "01:02:05", begin is 2 and end is 5.
        if (begin != end) {
            // Background spans cover the parts around the colons, [0,2), [3,5) and [6,8) in the
            // example. Any colons between the first and the last fall inside the middle span.
            styledText.setSpan(new BackgroundColorSpan(0xFF000000), 0, begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new BackgroundColorSpan(0xFF000000), begin + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new BackgroundColorSpan(0xFF000000), end + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Foreground spans cover only the first and last colon, [2,3) and [5,6) in the
            // example.
            styledText.setSpan(new ForegroundColorSpan(0xFF000000), begin, begin + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(0xFF000000), end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    public interface CountDownListener {
        public void onTick(long tick, String timeString);

        public void onFinish();
    }

    private static long SECOND_MILLIS = 1000;

    private static long MINUTE_MILLIS = 60 * SECOND_MILLIS;

    private static long HOUR_MILLIS = 60 * MINUTE_MILLIS;

    /**
     * Derived from the smaller units: 24 * 60 * 60 * 1000 gives 86,400,000.
     */
    private static long DAY_MILLIS = 24 * HOUR_MILLIS;

    //Day Hour Minute Second(有空格)
    private static String DHMS_SPACED_FORMAT = " %1$02d天   %2$02d : %3$02d : %4$02d ";
    //Day Hour Minute Second
    private static String DHMS_FORMAT = "%1$02d天 %2$02d:%3$02d:%4$02d";
    //Hour Minute seconds
    private static String HMS_FORMAT = "%1$02d:%2$02d:%3$02d";
    //Hour Minute seconds(有空格)
    private static String HMS_SPACED_FORMAT = " %1$02d : %2$02d : %3$02d ";
    //Minute second
    private static String MS_FORMAT = "%1$02d:%2$02d";
    //Minute second(有空格)
    private static String MS_SPACED_FORMAT = " %1$02d : %2$02d ";
    //DHMS 中文格式
    private static String DHMS_CN_FORMAT = "%1$02d天%2$02d时%3$02d分%4$02d秒";
    //HMS 中文格式
    private static String HMS_CN_FORMAT = "%1$02d时%2$02d分%3$02d秒";
    //MS 中文格式
    private static String MS_CN_FORMAT = "%1$02d分%2$02d秒";
}
