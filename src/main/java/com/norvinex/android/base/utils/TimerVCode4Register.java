/*
 * Countdown for the registration code button. While it runs, the button shows the remaining
 * seconds on a dark grey background and is disabled. When it ends, it gets a brown background,
 * white text and a retry prompt, and can be clicked again.
 */
package com.norvinex.android.base.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norvinex.android.R;

public class TimerVCode4Register extends CountDownTimer {

    private TextView mGetCodeTV;
    private Context mContext;
    public TimerVCode4Register(Context context, TextView getCodeTV, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mGetCodeTV = getCodeTV;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Uses the same seconds suffix string as the cash screen, and 5900 ms left shows as 5.
        mGetCodeTV.setText(millisUntilFinished / 1000 + mContext.getString(R.string.dist_text_my_applycash_second));
        mGetCodeTV.setBackgroundColor(mContext.getResources().getColor(R.color.darker_gray));
        mGetCodeTV.setEnabled(false);
    }

    @Override
    public void onFinish() {
        mGetCodeTV.setText(mContext.getString(R.string.user_register_getcode));
        mGetCodeTV.setBackgroundColor(mContext.getResources().getColor(R.color.common_brown));
        // This replaces the text set two lines above, so the button ends up showing the "once
        // again" prompt.
        mGetCodeTV.setText(mContext.getText(R.string.user_register_getcode_once_again));
        mGetCodeTV.setTextColor(mContext.getResources().getColor(R.color.white));
        mGetCodeTV.setEnabled(true);
    }
}
