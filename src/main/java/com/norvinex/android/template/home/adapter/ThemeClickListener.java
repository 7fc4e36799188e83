/*
 * Holds the adapter, position and bean captured when one banner was bound, and forwards a click on
 * it to ThemeAdapter.onItemClick. Routing the click back into the adapter lets it use the
 * adapter's context and module bean, while the position and item stay fixed at bind time.
 */
package com.norvinex.android.template.home.adapter;

import android.view.View;

import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;

final class ThemeClickListener implements View.OnClickListener {
    private final HomeMainBodyInfoBean bean;
    private final ThemeAdapter owner;
    private final int position;

    private ThemeClickListener(ThemeAdapter owner, int position, HomeMainBodyInfoBean bean) {
        this.owner = owner;
        this.position = position;
        this.bean = bean;
    }

    /**
     * The factory ThemeAdapter uses; the constructor is private, so instances come only from this
     * class.
     */
    public static View.OnClickListener create(ThemeAdapter owner, int position, HomeMainBodyInfoBean bean) {
        return new ThemeClickListener(owner, position, bean);
    }

    private static View.OnClickListener createListener(ThemeAdapter owner, int position, HomeMainBodyInfoBean bean) {
        return new ThemeClickListener(owner, position, bean);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The view argument is passed through as received.
        this.owner.onItemClick(this.position, this.bean, view);
    }
}
