/*
 * Wraps the default EventBus and checks isRegistered first, so repeated calls do nothing instead
 * of making EventBus reject a duplicate registration.
 */
package com.norvinex.lib.base.utils;

import de.greenrobot.event.EventBus;

/** Registers and unregisters EventBus subscribers, each only once. */
public class EventUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
