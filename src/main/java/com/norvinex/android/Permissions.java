/*
 * Holds app-defined permission name strings for push messages and app caching; nothing here checks
 * or requests them.
 */
package com.norvinex.android;

/**
 * 自定义权限
 */
public final class Permissions {

	/**
	 * 自定义权限
	 * 只用来标识该 Permission 的名字
	 */
	public static final class CustomPermissions {
		public static final String PERMISSION_JPUSH_MESSAGE = "com.norvinex.android.permission.JPUSH_MESSAGE";
		public static final String PERMISSION_CACHE_APP = "com.norvinex.android.permission.CACHE_APP";
	}
}
