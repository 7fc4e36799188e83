/*
 * Stand-in for Umeng analytics' MobclickAgent, an analytics service that is not rebuilt here:
 * it counts the screens resumed and paused, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumed;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }

    private static boolean activityDurationTrack = true;
    private static int pagesOpen;
    private static int events;

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    public static void onPageStart(String page) {
        pagesOpen++;
    }

    public static void onPageEnd(String page) {
        pagesOpen--;
    }

    public static void onEvent(Context context, String eventId) {
        events++;
    }

    public static void onEvent(Context context, String eventId, String label) {
        events++;
    }
}
