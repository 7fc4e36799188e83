/*
 * Countdown for a verification-code button. While it runs, the button shows the remaining whole
 * seconds with a suffix, turns grey and is disabled. When it ends, it shows the prompt text again
 * in blue and can be clicked.
 */
package com.norvinex.android.base.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norvinex.android.R;

public class TimerVCode4Cash extends CountDownTimer {

    private TextView mGetCodeTV;
    private Context mContext;

    /**
     * Nothing changes on the view until the caller calls start().
     */
    public TimerVCode4Cash(Context context, TextView getCodeTV, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mGetCodeTV = getCodeTV;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 5900 ms left shows as 5.
        mGetCodeTV.setText(millisUntilFinished / 1000 + mContext.getString(R.string.dist_text_my_applycash_second));
        mGetCodeTV.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        mGetCodeTV.setEnabled(false);
    }

    @Override
    public void onFinish() {
        mGetCodeTV.setText(mContext.getString(R.string.dist_text_my_applycash_get_verification_code));
        mGetCodeTV.setTextColor(mContext.getResources().getColor(R.color.common_blue));
        mGetCodeTV.setEnabled(true);
    }
}
