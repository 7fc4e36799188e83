package com.norvinex.android.afudaojia.order.activity;

/**
 * The store (Afu) pay step's EventBus signals, which the order lists refresh on: PayEvent when a
 * payment was started, PayResultEvent when its outcome is known.
 */
public final class AffoPayActivity {

    private AffoPayActivity() {
    }

    /** A store order's payment was started. */
    public static class PayEvent {
        public String orderNo;
    }

    /** A store order's payment has an outcome. */
    public static class PayResultEvent {
        public String orderNo;
        public boolean isSuccess;
    }
}
