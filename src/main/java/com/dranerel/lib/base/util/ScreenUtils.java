package com.dranerel.lib.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size in pixels. */
public class ScreenUtils {

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
