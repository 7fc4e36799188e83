package com.dranerel.lib.report.core;

/** The same ReportManager under this package's name. */
public class ReportManager extends com.dranerel.lib.report.manager.ReportManager {
}
