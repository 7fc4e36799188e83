package com.dranerel.commonbusinesslib.utils;

/** Values sent with reports. */
public class ReportUtils {

    /** The user sent with a report: the logged-in user's uin. */
    public static String getReportExtra() {
        return UserPrefs.getUin();
    }
}
