package com.dranerel.commonbusinesslib.constants;

/** The backend environment stored in UserPrefs and applied by UrlHelper.applyHostConfig. */
public enum HostStatus {
    DEFAULT, RELEASE, DEBUG, PRE
}
