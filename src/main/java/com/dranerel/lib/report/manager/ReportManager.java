package com.dranerel.lib.report.manager;

import com.dranerel.lib.report.tracker.ReportTracker;

/** Reports clicks through ReportTracker: as events, or as a click code for a user. */
public class ReportManager {
    private static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /** Reports a click as an event: code, outer code, page, product, shop, user. */
    public void reportClick(String in, String ot, String url, String pid, String sid, String uin) {
        ReportTracker.getInstance().reportEvent(in, ot, url, pid, sid, uin);
    }

    /** Reports the click code for the user uin. */
    public void report(String code, String uin) {
        ReportTracker.getInstance().reportProduct(code, uin);
    }
}
