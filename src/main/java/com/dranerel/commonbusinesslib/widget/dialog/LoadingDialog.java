/*
 * Wraps one Dialog whose content is a spinner above a text line, built in code; showLoading sets
 * or hides the text and shows the dialog, dismissLoading hides it, and the dialog starts
 * non-cancelable until setLoadingCancelable changes that.
 */
package com.dranerel.commonbusinesslib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The screens' loading indicator: a spinner with an optional message. */
public class LoadingDialog {
    private final Dialog dialog;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        content.addView(messageView);
        dialog.setContentView(content);
        // Back presses and touches outside cannot close it until setLoadingCancelable(true) is
        // called.
        dialog.setCancelable(false);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        messageView.setText(message);
        // A null or empty message, as from showLoading(), collapses the text line with GONE so
        // only the spinner shows.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // A second call while showing only replaces the text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isLoadingShowing() {
        return dialog.isShowing();
    }

    public void dismissLoading() {
        dialog.dismiss();
    }

    public void setLoadingCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
