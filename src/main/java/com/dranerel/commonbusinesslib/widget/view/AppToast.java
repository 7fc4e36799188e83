package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;

/** Short messages to the user, shown through ToastHelper. */
public class AppToast {

    /** A failure: shown with the warning icon. */
    public static void showError(Context context, CharSequence text) {
        ToastHelper.showWarningToast(context, text);
    }

    public static void showSuccess(Context context, CharSequence text) {
        ToastHelper.showSuccessToast(context, text);
    }}
