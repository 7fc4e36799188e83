package com.dranerel.commonbusinesslib.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Repeats MSG_TICK every tickInterval ms while the Activity is reachable. It holds the Activity
 * weakly so queued messages don't keep it alive.
 */
public class TickHandler extends Handler {

	public static final int MSG_TICK = 0;

	public int tickInterval = 1000;

	public interface TickListener {
		void onTick();
	}

	/**
	 *
	 *
	 * NOTE: when use this class in Activity / Fragment, make sure you use it
	 * like below in onDestory() method:
	 *
	 * @Override protected void onDestroy() {
	 * super.onDestroy();
	 *
	 * if (tickHandler != null) { tickHandler.stop(); }
	 *
	 *
	 *
	 */
	private WeakReference<Activity> activityRef;

	public TickHandler(Activity activity, int tickTime) {
		this.activityRef = new WeakReference<Activity>(activity);
		tickInterval = tickTime;
	}

	public void start() {

		// Clears any pending tick first, so repeated start() calls never stack up parallel tick
		// chains.
		stop();

		sendEmptyMessageDelayed(MSG_TICK, tickInterval);
	}

	public void stop() {

		removeMessages(MSG_TICK);
	}

	private TickListener listener;

	@Override
	public void handleMessage(Message msg) {
		Activity activity = activityRef.get();
		// Once the Activity is gone, no tick is delivered and the chain ends.
		if (activity == null) {
			stop();
		}else {
			if (listener != null) {
				listener.onTick();
			}
			// Reschedules after the listener returns, so each interval is measured from the end of
			// onTick.
			if (msg.what == TickHandler.MSG_TICK) {
				// 更新倒计时
				TickHandler.this.start();
			}
		}

	}

	public void setTickListener(TickListener OnTimeChangedListener) {
		this.listener = OnTimeChangedListener;
	}

}
