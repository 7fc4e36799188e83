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
}
