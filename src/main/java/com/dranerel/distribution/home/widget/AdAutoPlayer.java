package com.dranerel.distribution.home.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.view.HorizontalScrollViewPager;

/** Turns an ad pager to its next page every interval until the activity finishes or is destroyed. */
public class AdAutoPlayer {
    private final ApActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private int interval = 3000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing() || activity.isDestroyed() || viewPager == null) {
                return;
            }
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                // The last page wraps round to the first.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AdAutoPlayer(ApActivity activity) {
        this.activity = activity;
    }

    /** Milliseconds between two page turns. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setViewPager(HorizontalScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Starts the turning; a second call while it runs restarts the interval. */
    public void start() {
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }
}
