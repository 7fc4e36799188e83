package com.norvinex.android.template.order.activity;

import android.view.View;

/**
 * Holds one HasRewardShowOrderActivity and forwards every click to its onBackClick. The
 * constructor is private, so instances come from create().
 */
final class HasRewardOrderThirdClickListener implements View.OnClickListener {
    private final HasRewardShowOrderActivity activity;

    private HasRewardOrderThirdClickListener(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        this.activity = hasRewardShowOrderActivity;
    }

    public static View.OnClickListener create(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderThirdClickListener(hasRewardShowOrderActivity);
    }

    private static View.OnClickListener newInstance(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderThirdClickListener(hasRewardShowOrderActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
