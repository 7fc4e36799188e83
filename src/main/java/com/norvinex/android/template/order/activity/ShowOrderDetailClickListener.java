package com.norvinex.android.template.order.activity;

import android.view.View;

/**
 * Holds one ShowOrderDetailActivity and forwards every click to its onBackClick. The constructor
 * is private, so instances come from create().
 */
final class ShowOrderDetailClickListener implements View.OnClickListener {
    private final ShowOrderDetailActivity activity;

    private ShowOrderDetailClickListener(ShowOrderDetailActivity showOrderDetailActivity) {
        this.activity = showOrderDetailActivity;
    }

    public static View.OnClickListener create(ShowOrderDetailActivity showOrderDetailActivity) {
        return new ShowOrderDetailClickListener(showOrderDetailActivity);
    }

    private static View.OnClickListener newInstance(ShowOrderDetailActivity showOrderDetailActivity) {
        return new ShowOrderDetailClickListener(showOrderDetailActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
