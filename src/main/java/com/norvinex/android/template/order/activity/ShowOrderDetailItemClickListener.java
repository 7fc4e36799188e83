package com.norvinex.android.template.order.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards each item click, with view, position and id unchanged, to
 * ShowOrderDetailActivity.onImageItemClick. The constructor is private, so instances come from
 * lambdaFactory$.
 */
final class ShowOrderDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final ShowOrderDetailActivity arg$1;

    private ShowOrderDetailItemClickListener(ShowOrderDetailActivity showOrderDetailActivity) {
        this.arg$1 = showOrderDetailActivity;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(ShowOrderDetailActivity showOrderDetailActivity) {
        return new ShowOrderDetailItemClickListener(showOrderDetailActivity);
    }

    private static AdapterView.OnItemClickListener get$Lambda(ShowOrderDetailActivity showOrderDetailActivity) {
        return new ShowOrderDetailItemClickListener(showOrderDetailActivity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.arg$1.onImageItemClick(adapterView, view, i, j);
    }
}
