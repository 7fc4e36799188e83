package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;

/** Short messages to the user, shown through ToastHelper. */
public class ToastView {

    /** A failure: shown with the warning icon. */
    public static void showError(Context context, CharSequence text) {
        ToastHelper.showWarningToast(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        ToastHelper.showToast(context, text);
    }

    public static void show(Context context, CharSequence text) {
        ToastHelper.showToast(context, text);
    }
}
