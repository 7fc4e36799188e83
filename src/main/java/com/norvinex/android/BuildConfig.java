package com.norvinex.android;

public final class BuildConfig {

	public static final String APPLICATION_ID = "com.norvinex.android";
	public static final String FLAVOR = "";
	public static final String VERSION_NAME = "3.1.0";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final boolean FLAG_ENABLED = true;
	public static final int VERSION_CODE = 30;
}
