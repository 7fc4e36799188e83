package com.norvinex.android.base.utils;

import android.content.Context;

import com.dranerel.lib.base.util.AppInfo;

/** The app's distribution channel, sent when a user registers. */
public class PushUtil {

    public static String getChannelValue(Context context) {
        return AppInfo.getChannel(context);
    }
}
