/*
 * Calls a listener's onTick on a Timer background thread, first 1 s after construction and then
 * every 10 s, until stopPolling cancels the timer.
 */
package com.norvinex.android.template.utils;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class PollingTimer {
    private Timer timer;
    private TimerTask pollTask;
    private PollingListener listener;
    private Context context;

    public PollingTimer() {
        schedulePolling();
    }

    private void schedulePolling() {
        timer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks that fire before setListener is called are skipped.
                if (listener != null)
                    listener.onTick();
            }
        };
        timer.schedule(pollTask, 1000, 10000);
    }

    public void stopPolling() {
        // A cancelled Timer can't be scheduled again, so polling again needs a new PollingTimer.
        if (timer != null)
            timer.cancel();
    }

    public void setListener(PollingListener task) {
        this.listener = task;
    }

    public interface PollingListener {
        void onTick();
    }
}
