package com.norvinex.android.template.order.activity;

import android.view.View;

/**
 * Holds one HasRewardShowOrderActivity and forwards every click to its onCommitClick. The
 * constructor is private, so instances come from create().
 */
final class HasRewardOrderClickListener implements View.OnClickListener {
    private final HasRewardShowOrderActivity activity;

    private HasRewardOrderClickListener(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        this.activity = hasRewardShowOrderActivity;
    }

    public static View.OnClickListener create(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderClickListener(hasRewardShowOrderActivity);
    }

    private static View.OnClickListener newInstance(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderClickListener(hasRewardShowOrderActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCommitClick(view);
    }
}
