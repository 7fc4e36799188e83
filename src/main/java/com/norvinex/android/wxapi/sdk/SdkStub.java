/*
 * Declares an empty public class with no members.
 */
package com.norvinex.android.wxapi.sdk;

public class SdkStub {
}
