package com.norvinex.android.base.widget;

import android.app.Activity;
import android.content.Context;

import com.dranerel.commonbusinesslib.widget.view.ToastHelper;

/** The older screens' messages, shown through the app's ToastHelper. */
public class ApToast {

    private static final int SHORT = 2000;

    public static void showShort(Context context, CharSequence text) {
        ToastHelper.showSuperToast(context, text, SHORT);
    }

    public static void showShort(Context context, int resId) {
        showShort(context, context.getString(resId));
    }

    public static void showLong(Context context, CharSequence text) {
        ToastHelper.showLongToast(context, text);
    }

    public static void showLong(Context context, int resId) {
        showLong(context, context.getString(resId));
    }

    /** An error banner at the top of the screen. */
    public static void showError(Activity activity, String text) {
        ToastHelper.showAppMsgRed(activity, text);
    }
}
