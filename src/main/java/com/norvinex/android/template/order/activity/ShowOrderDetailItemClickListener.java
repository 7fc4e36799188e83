package com.norvinex.android.template.order.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards each item click, with view, position and id unchanged, to
 * ShowOrderDetailActivity.onImageItemClick. The constructor is private, so instances come from
 * create().
 */
final class ShowOrderDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final ShowOrderDetailActivity activity;

    private ShowOrderDetailItemClickListener(ShowOrderDetailActivity showOrderDetailActivity) {
        this.activity = showOrderDetailActivity;
    }

    public static AdapterView.OnItemClickListener create(ShowOrderDetailActivity showOrderDetailActivity) {
        return new ShowOrderDetailItemClickListener(showOrderDetailActivity);
    }

    private static AdapterView.OnItemClickListener newInstance(ShowOrderDetailActivity showOrderDetailActivity) {
        return new ShowOrderDetailItemClickListener(showOrderDetailActivity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity.onImageItemClick(adapterView, view, i, j);
    }
}
