package com.norvinex.android.template.order.activity;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Forwards each tag click to HasRewardShowOrderActivity.onTagClick and returns its result
 * unchanged. The constructor is private, so instances come from lambdaFactory$.
 */
final class HasRewardOrderTagClickListener implements TagFlowLayout.OnTagClickListener {
    private final HasRewardShowOrderActivity arg$1;

    private HasRewardOrderTagClickListener(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        this.arg$1 = hasRewardShowOrderActivity;
    }

    public static TagFlowLayout.OnTagClickListener lambdaFactory$(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderTagClickListener(hasRewardShowOrderActivity);
    }

    private static TagFlowLayout.OnTagClickListener get$Lambda(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderTagClickListener(hasRewardShowOrderActivity);
    }

    @Override
    public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
        return this.arg$1.onTagClick(view, i, flowLayout);
    }
}
