package com.dranerel.commonbusinesslib.utils;

import android.os.CountDownTimer;

/** Makes count-downs that tick each second with the remaining time as text. */
public class CountDownUtils {
    private static CountDownUtils instance;

    /** Ticks with the remaining milliseconds and the same as text (see TimeFormatter.formatDuration). */
    public interface OnCountDownListener {
        void onTick(long millisUntilFinished, String timeFormat);

        void onFinish();
    }

    public static synchronized CountDownUtils getInstance() {
        if (instance == null) {
            instance = new CountDownUtils();
        }
        return instance;
    }

    /**
     * A count-down over millis milliseconds, not yet started; hasSpace puts spaces around the
     * colons of the text.
     */
    public CountDownTimer createTimer(long millis, final OnCountDownListener listener, final boolean hasSpace) {
        return new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished, TimeFormatter.getInstance().formatDuration(millisUntilFinished, false, hasSpace));
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }
}
