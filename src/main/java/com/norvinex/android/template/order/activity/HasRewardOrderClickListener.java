package com.norvinex.android.template.order.activity;

import android.view.View;

/**
 * Holds one HasRewardShowOrderActivity and forwards every click to its onCommitClick. The
 * constructor is private, so instances come from lambdaFactory$.
 */
final class HasRewardOrderClickListener implements View.OnClickListener {
    private final HasRewardShowOrderActivity arg$1;

    private HasRewardOrderClickListener(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        this.arg$1 = hasRewardShowOrderActivity;
    }

    public static View.OnClickListener lambdaFactory$(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderClickListener(hasRewardShowOrderActivity);
    }

    private static View.OnClickListener get$Lambda(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderClickListener(hasRewardShowOrderActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onCommitClick(view);
    }
}
