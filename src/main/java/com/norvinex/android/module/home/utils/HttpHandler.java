/*
 * Posts one MSG_UPDATE_USER_INFO message per start call: immediately on the first call and after
 * MSG_UPDATE_TIME milliseconds on later ones. handleMessage forwards each message to the
 * OnUpdateListener's onStart. Nothing reschedules on its own, so another tick comes only from
 * calling start again. When the weakly held activity is gone, the message is dropped and pending
 * ones are removed.
 */
package com.norvinex.android.module.home.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HttpHandler extends Handler {

    public static final int MSG_UPDATE_USER_INFO = 0;
    /**
     * Static, so every instance shares it and each constructor overwrites it; the one-argument
     * constructor sets 1000 ms.
     */
    public static int MSG_UPDATE_TIME = 0;
    private WeakReference<Activity> mActivityReference;
    /**
     * Turns true on the first start, so only that call skips the delay.
     */
    private boolean mIsInit = false;

    public HttpHandler(Activity activity) {
        mActivityReference = new WeakReference<Activity>(activity);
        MSG_UPDATE_TIME = 1000;
    }

    public HttpHandler(Activity activity, int time) {
        mActivityReference = new WeakReference<Activity>(activity);
        MSG_UPDATE_TIME = time;
    }

    public void start() {
        stop();
        if (mIsInit) {
            sendEmptyMessageDelayed(MSG_UPDATE_USER_INFO, MSG_UPDATE_TIME);
        } else {
            sendEmptyMessage(MSG_UPDATE_USER_INFO);
            mIsInit = true;
        }
    }

    public void stop() {
        removeMessages(MSG_UPDATE_USER_INFO);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = mActivityReference.get();
        if (activity != null) {
            if (msg.what == MSG_UPDATE_USER_INFO) {
                if (mOnUpdateListener != null) {
                    mOnUpdateListener.onStart();
                }
            }
        } else {
            stop();
        }
    }

    private OnUpdateListener mOnUpdateListener;

    public void setOnUpdateListener(OnUpdateListener OnUpdateListener) {
        mOnUpdateListener = OnUpdateListener;
    }

    public interface OnUpdateListener {
        void onStart();
    }
}
