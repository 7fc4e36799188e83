/*
 * Converts dp values to whole pixels using the display density.
 */
package com.norvinex.lib.base.utils;

import android.content.Context;

/** dp to pixel conversion. */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 3 dp at density 1.5 gives 5.
        return (int) (dp * density + 0.5f);
    }
}
