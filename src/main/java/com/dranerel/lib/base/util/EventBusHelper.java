/*
 * Wraps EventBus.getDefault() with isRegistered guards, so repeated register or unregister calls
 * for the same subscriber do nothing.
 */
package com.dranerel.lib.base.util;

import de.greenrobot.event.EventBus;

/** Registers subscribers with the default EventBus once, and posts events on it. */
public class EventBusHelper {

    public static void register(Object subscriber) {
        // EventBus rejects a second registration of the same subscriber, so this check skips it.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
