package com.norvinex.android.template.order.activity;

import android.view.View;

/**
 * Holds one HasRewardShowOrderActivity and forwards every click to its onRewardClick. The
 * constructor is private, so instances come from lambdaFactory$.
 */
final class HasRewardOrderSecondClickListener implements View.OnClickListener {
    private final HasRewardShowOrderActivity arg$1;

    private HasRewardOrderSecondClickListener(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        this.arg$1 = hasRewardShowOrderActivity;
    }

    public static View.OnClickListener lambdaFactory$(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderSecondClickListener(hasRewardShowOrderActivity);
    }

    private static View.OnClickListener get$Lambda(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderSecondClickListener(hasRewardShowOrderActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onRewardClick(view);
    }
}
