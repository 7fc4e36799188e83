package com.norvinex.android.template.order.activity;

import android.view.View;

/**
 * Holds one HasRewardShowOrderActivity and forwards every click to its onRewardClick. The
 * constructor is private, so instances come from create().
 */
final class HasRewardOrderSecondClickListener implements View.OnClickListener {
    private final HasRewardShowOrderActivity activity;

    private HasRewardOrderSecondClickListener(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        this.activity = hasRewardShowOrderActivity;
    }

    public static View.OnClickListener create(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderSecondClickListener(hasRewardShowOrderActivity);
    }

    private static View.OnClickListener newInstance(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderSecondClickListener(hasRewardShowOrderActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onRewardClick(view);
    }
}
