package com.dranerel.lib.base.utils;

import android.content.Context;

import com.dranerel.lib.base.util.ScreenUtils;

/** The screen size in pixels. */
public class ScreenUtil {

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }
}
