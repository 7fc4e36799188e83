/*
 * Converts dp to pixels by scaling with the screen density and rounding; dp2px and dpToPx are
 * aliases of dip2px.
 */
package com.dranerel.lib.base.util;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 10 dp at density 2.75 is 27.5, and
        // 27.5 + 0.5 truncates to 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
