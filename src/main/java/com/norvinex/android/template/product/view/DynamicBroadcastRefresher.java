/*
 * A Runnable that, when run, hides the DynamicBroadcastView it was built with; instances are only
 * made through the static create factory.
 */
package com.norvinex.android.template.product.view;

final class DynamicBroadcastRefresher implements Runnable {
    private final DynamicBroadcastView broadcastView;

    private DynamicBroadcastRefresher(DynamicBroadcastView broadcastView) {
        this.broadcastView = broadcastView;
    }

    public static Runnable create(DynamicBroadcastView broadcastView) {
        return new DynamicBroadcastRefresher(broadcastView);
    }

    @Override
    public void run() {
        broadcastView.hide();
    }
}
