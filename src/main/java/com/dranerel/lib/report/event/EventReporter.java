package com.dranerel.lib.report.event;

import com.dranerel.lib.report.tracker.ReportTracker;

/** Reports clicks and events through ReportTracker. */
public class EventReporter {
    private static EventReporter instance;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /** Reports the click code for the user uin. */
    public void reportClick(String code, String uin) {
        ReportTracker.getInstance().reportProduct(code, uin);
    }

    public void reportEvent(String in, String ot, String url, String pid, String sid, String uin) {
        ReportTracker.getInstance().reportEvent(in, ot, url, pid, sid, uin);
    }
}
