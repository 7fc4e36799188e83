/*
 * Stand-in for Umeng analytics' AnalyticsConfig (the served jar lacks setChannel(String)):
 * it holds the channel that the app reports under.
 */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel(Context context) {
        return channel;
    }
}
