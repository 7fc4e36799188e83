package com.dranerel.lib.report.util;

/** Builds report codes. */
public class ReportUtil {

    /** The event code prefix of a floor's pprd, to which the clicked position is appended. */
    public static String buildPprd(String pprd) {
        return NetworkUtils.normalizePtag(pprd);
    }
}
