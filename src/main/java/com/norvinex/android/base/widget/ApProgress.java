package com.norvinex.android.base.widget;

import android.content.Context;

import com.dranerel.commonbusinesslib.widget.dialog.LoadingDialog;

/** The older screens' progress indicator: the app's LoadingDialog under the older names. */
public class ApProgress extends LoadingDialog {

    public ApProgress(Context context) {
        super(context);
    }

    public void show() {
        showLoading();
    }

    public void show(String msg) {
        showLoading(msg);
    }

    public boolean isShow() {
        return isLoadingShowing();
    }

    public void dismiss() {
        dismissLoading();
    }
}
