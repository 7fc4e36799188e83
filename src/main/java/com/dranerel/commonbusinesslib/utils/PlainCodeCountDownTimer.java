/*
 * Runs the same countdown on a TextView as CodeCountDownTimer but leaves the text colour
 * unchanged. Ticks show the seconds left and keep the view disabled; finishing restores the obtain
 * text and enables the view.
 */
package com.dranerel.commonbusinesslib.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;

public class PlainCodeCountDownTimer extends CountDownTimer {

    private TextView codeView;
    private Context context;

    public PlainCodeCountDownTimer(Context context, TextView getCodeTV, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.codeView = getCodeTV;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates to whole seconds, so 1,500 ms left shows as 1.
        codeView.setText((millisUntilFinished / 1000) + context.getString(AppResources.StringRes.seconds));
        codeView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        codeView.setText(context.getString(AppResources.StringRes.obtain));
        codeView.setEnabled(true);
    }

}
