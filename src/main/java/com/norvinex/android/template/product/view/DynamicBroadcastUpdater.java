/*
 * Gives a Runnable, made only through create, that hides the given DynamicBroadcastView whenever
 * it runs, for example when posted to a handler.
 */
package com.norvinex.android.template.product.view;

final class DynamicBroadcastUpdater implements Runnable {
    private final DynamicBroadcastView broadcastView;

    private DynamicBroadcastUpdater(DynamicBroadcastView broadcastView) {
        this.broadcastView = broadcastView;
    }

    public static Runnable create(DynamicBroadcastView broadcastView) {
        return new DynamicBroadcastUpdater(broadcastView);
    }

    @Override
    public void run() {
        broadcastView.hide();
    }
}
