/*
 * Adapts HasRewardShowOrderActivity.onTagClick to TagFlowLayout's tag-click interface, so the
 * layout can call the activity through a listener object.
 */
package com.norvinex.android.template.order.activity;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Forwards each tag click to HasRewardShowOrderActivity.onTagClick and returns its result
 * unchanged. The constructor is private, so instances come from create().
 */
final class HasRewardOrderTagClickListener implements TagFlowLayout.OnTagClickListener {
    private final HasRewardShowOrderActivity activity;

    /**
     * Keeps the one activity for the listener's whole lifetime, so every tap reaches that same
     * instance.
     */
    private HasRewardOrderTagClickListener(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        this.activity = hasRewardShowOrderActivity;
    }

    public static TagFlowLayout.OnTagClickListener create(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderTagClickListener(hasRewardShowOrderActivity);
    }

    private static TagFlowLayout.OnTagClickListener newInstance(HasRewardShowOrderActivity hasRewardShowOrderActivity) {
        return new HasRewardOrderTagClickListener(hasRewardShowOrderActivity);
    }

    @Override
    public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
        // The boolean goes back to TagFlowLayout as is, so the layout sees exactly what the
        // activity returned for this tap.
        return this.activity.onTagClick(view, i, flowLayout);
    }
}
