/*
 * Advances a carousel pager one page every five seconds by posting a delayed message to itself and
 * posting it again from handleMessage. setViewPager must run before the first tick, because the
 * tick uses its cast pager. It also pauses the cycle while the user drags and resumes it when
 * scrolling stops. The activity is held weakly, and a tick that arrives after it is gone cancels
 * pending ticks instead of advancing.
 */
package com.norvinex.android.module.home.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.norvinex.android.base.widget.HorizontalScrollViewPager;

import java.lang.ref.WeakReference;

public class AdHandler extends Handler {

    public static final int MSG_UPDATE_AD = 0;
    // update time
    public static final int MSG_UPDATE_TIME = 5000;
    private ViewPager mViewPager;
    private HorizontalScrollViewPager vp;
    private WeakReference<Activity> mActivityReference;

    public AdHandler(Activity activity) {
        mActivityReference = new WeakReference<Activity>(activity);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Any ViewPager that is not a HorizontalScrollViewPager throws ClassCastException here.
        vp = (HorizontalScrollViewPager) mViewPager;
        vp.setScrollState(new HorizontalScrollViewPager.OnScrollStateListener() {
            @Override
            public void setScrolling() {
                stop();
            }

            @Override
            public void setScrollStop() {
                start();
            }
        });
    }

    public void start() {
        // Removing first leaves a single pending tick, so repeated start calls do not stack up.
        stop();
        sendEmptyMessageDelayed(MSG_UPDATE_AD, MSG_UPDATE_TIME);
    }

    public void stop() {
        removeMessages(MSG_UPDATE_AD);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = mActivityReference.get();
        if (activity != null) {
            if (msg.what == MSG_UPDATE_AD) {
                vp.setCurrentItem(vp.getCurrentItem() + 1, true);
                start();
            }
        } else {
            stop();
        }
    }
}
