/*
 * Keeps one static, app-wide list of activities in insertion order, so callers can finish one
 * activity by class or all registered ones at once. Registration is explicit through addActivity,
 * which ignores duplicates.
 */
package com.dranerel.commonbusinesslib.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * CLASS: Activity stack
 */
public class ActivityStack {

    /**
     * finishAll finishes activities but leaves them in this list; only removeActivity takes
     * entries out.
     */
    public static List<Activity> activities = new LinkedList<Activity>();


    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * When several activities share the class, the last match in the list is used; with no match,
     * null is passed, which removeActivity ignores.
     */
    public static void finishActivity(Class<?> className) {
        Activity tempActivity = null;
        for (Activity activity : activities) {
            if (activity.getClass().equals(className)) {
                tempActivity = activity;
            }
        }
        removeActivity(tempActivity);
    }
}
