package com.norvinex.android.template.utils;

import android.content.Context;

import cn.udesk.messagemanager.UdeskMessageManager;
import cn.udesk.model.MsgNotice;

/**
 * Counts the customer-service (Udesk) messages that arrived while the app runs, from the SDK's
 * new-message notices.
 */
public class UdeskManager {
    private static UdeskManager instance;

    private int unreadCount;

    private UdeskManager() {
        UdeskMessageManager.getInstance().event_OnNewMsgNotice.bind(this, "OnNewMsgNotice");
    }

    public static synchronized UdeskManager getInstance(Context context) {
        if (instance == null) {
            instance = new UdeskManager();
        }
        return instance;
    }

    /**
     * Called by the Udesk SDK for every new message.
     */
    public synchronized void OnNewMsgNotice(MsgNotice msg) {
        if (msg != null) {
            unreadCount++;
        }
    }

    public synchronized int getUnreadMessageCount() {
        return unreadCount;
    }
}
