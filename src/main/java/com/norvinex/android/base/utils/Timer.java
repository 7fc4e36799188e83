/*
 * Handler that calls a listener's onTick after every TICK_TIME milliseconds and reschedules itself
 * after each tick. It keeps going until stop() is called or the weakly held activity has been
 * collected.
 */
package com.norvinex.android.base.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class Timer extends Handler {


    public int TICK_TIME = 1000;
    public static final int MSG_UPDATE = 0;

    private OnTimeChangedListener mOnTimeChangedListener;

    public interface OnTimeChangedListener {

        void onTick();

    }

    private WeakReference<Activity> mActivityReference;

    /**
     * Sets the tick interval in milliseconds, replacing the default of 1000.
     */
    public Timer(Activity activity, int timeout) {
        mActivityReference = new WeakReference<Activity>(
                activity);
        TICK_TIME = timeout;
    }

    public void start() {
        // Clearing any pending tick first keeps repeated start() calls from stacking several
        // timers.
        stop();
        this.sendEmptyMessageDelayed(MSG_UPDATE, TICK_TIME);
    }

    public void stop() {
        this.removeMessages(MSG_UPDATE);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity is gone, the loop stops instead of calling the listener.
        Activity activity = mActivityReference.get();
        if (activity != null) {
            if (mOnTimeChangedListener != null) {
                mOnTimeChangedListener.onTick();
            }
            // Only MSG_UPDATE reschedules, so other message codes fire the listener once.
            if (msg.what == MSG_UPDATE) {
                start();
            }
        } else {
            stop();
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mOnTimeChangedListener = listener;
    }


}
