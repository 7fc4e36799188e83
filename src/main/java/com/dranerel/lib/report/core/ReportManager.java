package com.dranerel.lib.report.core;

import com.dranerel.lib.report.tracker.ReportTracker;

/** Reports click codes through ReportTracker. */
public class ReportManager {
    private static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /** Reports the click code for the user uin. */
    public void report(String code, String uin) {
        ReportTracker.getInstance().reportProduct(code, uin);
    }
}
