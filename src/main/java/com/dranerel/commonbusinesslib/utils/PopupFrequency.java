/*
 * Decides whether a popup may show again, based on the close time stored per promotion in
 * UserPrefs. Once closed, frequency 0 hides it for good and 1 shows it again after 24 hours. Any
 * other frequency, or a stored close time of zero or less, shows it.
 */
package com.dranerel.commonbusinesslib.utils;

import com.dranerel.lib.base.util.Logger;

import java.util.Date;

/**
 * 控制弹窗的弹出频率
 */
public class PopupFrequency {

    public static boolean shouldShow(int popupFrequency, String promotionId) {
        boolean result = true;
        long closeTime = UserPrefs.getUserLong(promotionId);
        Logger.d("mess", "closeTime:" + closeTime);
        if (closeTime > 0)
            switch (popupFrequency) {
                case 0:
                    result = false;
                    break;
                case 1:
                    result = isDayElapsed(closeTime);
                    break;
            }
        return result;
    }

    private static boolean isDayElapsed(long closeTime) {
        Date currentDate = new Date();
        long currentTime = currentDate.getTime();
        if (currentTime - closeTime >= 24 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }
}
