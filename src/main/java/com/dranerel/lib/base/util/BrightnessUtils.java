/*
 * Reads and writes screen brightness at two levels: the system-wide setting through
 * Settings.System, and a per-window override on an activity's layout params. Reads fall back to a
 * default value instead of throwing.
 */
package com.dranerel.lib.base.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Functions: 亮度相关工具类
 */

public class BrightnessUtils {


    /**
     * Yields false when the mode setting is missing, because the exception is only printed.
     */
    public static boolean isAutoBrightness(Context context) {
        boolean automicBrightness = false;
        ContentResolver resolver = context.getContentResolver();
        try {
            automicBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * The system value uses the 0–255 scale; any read failure yields 0.
     */
    public static int getBrightness(Context context) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    public static void setWindowBrightness(Activity activity, int brightness) {

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps 0–255 onto the 0.0–1.0 range the window expects, e.g. 128 becomes about 0.502 and
        // 255 becomes 1.0; only this window changes, not the system setting.
        float f = Float.valueOf(brightness) * (1.0f / 255.0f);
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }


    public static boolean setAutoBrightness(Context context, boolean val) {
        return Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                val ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

    }

    public static void setBrightness(Context context, int brightness) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor("screen_brightness");
        // The value is written under the screen_brightness key and then announced on that key's
        // URI, so content observers registered for it are told.
        Settings.System.putInt(resolver, "screen_brightness", brightness);
        resolver.notifyChange(uri, null);
    }
}
