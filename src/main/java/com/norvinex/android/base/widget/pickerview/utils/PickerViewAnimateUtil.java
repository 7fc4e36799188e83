/*
 * Maps a Gravity value and an in/out flag to a slide animation resource id.
 */
package com.norvinex.android.base.widget.pickerview.utils;

import android.view.Gravity;

import com.norvinex.android.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * 获取动画资源id
     * @param gravity
     * @param isInAnimation
     * @return
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only plain Gravity.BOTTOM matches; any other value, including combined flags, returns
        // -1, which callers must check.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }

}
