package com.norvinex.android.template.order.activity;

import android.view.View;

/**
 * Holds one ShowOrderDetailActivity and forwards every click to its onBackClick. The constructor
 * is private, so instances come from lambdaFactory$.
 */
final class ShowOrderDetailClickListener implements View.OnClickListener {
    private final ShowOrderDetailActivity arg$1;

    private ShowOrderDetailClickListener(ShowOrderDetailActivity showOrderDetailActivity) {
        this.arg$1 = showOrderDetailActivity;
    }

    public static View.OnClickListener lambdaFactory$(ShowOrderDetailActivity showOrderDetailActivity) {
        return new ShowOrderDetailClickListener(showOrderDetailActivity);
    }

    private static View.OnClickListener get$Lambda(ShowOrderDetailActivity showOrderDetailActivity) {
        return new ShowOrderDetailClickListener(showOrderDetailActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onBackClick(view);
    }
}
