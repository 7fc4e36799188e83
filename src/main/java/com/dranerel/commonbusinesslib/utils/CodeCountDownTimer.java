/*
 * Drives a code-request TextView through a countdown. Each tick shows the whole seconds left with
 * a unit string, sets one colour and disables the view. On finish it shows the obtain text, sets
 * another colour and enables the view again. The caller starts it with CountDownTimer.start().
 */
package com.dranerel.commonbusinesslib.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;

public class CodeCountDownTimer extends CountDownTimer {

    private TextView codeView;
    private Context context;

    public CodeCountDownTimer(Context context, TextView getCodeTV, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.codeView = getCodeTV;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4,999 ms left shows as 4.
        codeView.setText((millisUntilFinished / 1000) + context.getString(AppResources.StringRes.seconds));
        codeView.setTextColor(context.getResources().getColor(AppResources.ColorRes.base_color_BC4));
        codeView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        codeView.setText(context.getString(AppResources.StringRes.obtain));
        codeView.setTextColor(context.getResources().getColor(AppResources.ColorRes.common_blue));
        codeView.setEnabled(true);
    }

}
