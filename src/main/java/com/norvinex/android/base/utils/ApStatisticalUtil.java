/*
 * Wraps the MobclickAgent statistics calls behind one lazily created instance. init turns off the
 * automatic activity duration tracking, so page time comes only from the explicit page start and
 * end calls here. onResume and onPause track an activity under its local class name, and
 * onResumeView and onPauseView track a page under a caller-given name; each start needs a matching
 * end with the same name. Every call also writes its text to LogUtil.e.
 */
package com.norvinex.android.base.utils;

import android.app.Activity;
import android.content.Context;

import com.norvinex.lib.base.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计APP点击率的工具类
 */
public class ApStatisticalUtil {
    public static ApStatisticalUtil sApStatisticalUtil;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ApStatisticalUtil i() {
        if (sApStatisticalUtil == null)
            sApStatisticalUtil = new ApStatisticalUtil();
        return sApStatisticalUtil;
    }

    private ApStatisticalUtil() {

    }

    public void init() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public void onResume(Activity context, String text) {
        LogUtil.e("--------------------->>>ApStatisticalUtil:" + text);
        MobclickAgent.onResume(context);
        // onPause passes the same getLocalClassName value, so the page start and end calls refer
        // to the same page name.
        MobclickAgent.onPageStart(context.getLocalClassName());
    }

    public void onPause(Activity context, String text) {
        LogUtil.e("--------------------->>>ApStatisticalUtil:" + text);
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getLocalClassName());
    }

    public void onResumeView(String text) {
        LogUtil.e("--------------------->>>ApStatisticalUtil:" + text);
        // The text is the page name, so onPauseView must be called with the identical string to
        // close this page.
        MobclickAgent.onPageStart(text);
    }

    public void onPauseView(String text) {
        LogUtil.e("--------------------->>>ApStatisticalUtil:" + text);
        MobclickAgent.onPageEnd(text);
    }

    public void onEvent(Context context, String event) {
        LogUtil.e("--------------------->>>ApStatisticalUtil:" + "onEvent:" + event);
        MobclickAgent.onEvent(context, event);
    }

    /**
     * The label is sent alongside the event, so one event ID can be broken down into labelled
     * sub-counts.
     */
    public void onEvent(Context context, String event, String label) {
        LogUtil.e("--------------------->>>ApStatisticalUtil:" + "onEvent:" + event + ", label:" + label);
        MobclickAgent.onEvent(context, event, label);
    }
}
