/*
 * Detail and cancel requests of a card-coupon order, both keyed by orderNo and sent through
 * SellCouponApi. Each method builds a Retrofit call, enqueues it at once with a NetworkRequest
 * given the answer's bean class, and returns the running call.
 */
package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.SellCouponApi;
import com.norvinex.android.template.bean.BeanOrderCardCouponCancel;
import com.norvinex.android.template.bean.BeanOrderCardCouponDetail;

import retrofit2.Call;

/** Card-coupon order detail requests; each answer is posted on the EventBus. */
public final class OrderApiClient extends BaseApiService<SellCouponApi> {
    private static OrderApiClient instance;

    /**
     * Lazily creates the shared instance; the class lock keeps concurrent first calls from making
     * two.
     */
    public static synchronized OrderApiClient getInstance() {
        if (instance == null) {
            instance = new OrderApiClient();
        }
        return instance;
    }

    /** The detail of a card-coupon order: answers BeanOrderCardCouponDetail. */
    public Call<BeanOrderCardCouponDetail> loadCardCouponDetail(String orderNo) {
        Call<BeanOrderCardCouponDetail> call = getApi().getSellOrderDetail(orderNo);
        call.enqueue(new NetworkRequest<BeanOrderCardCouponDetail>(BeanOrderCardCouponDetail.class, false));
        return call;
    }

    /** Cancels an unpaid card-coupon order: answers BeanOrderCardCouponCancel. */
    public Call<BeanOrderCardCouponCancel> cancelCardCouponOrder(String orderNo) {
        // Sends orderNo as given; nothing here checks that it is non-null or that the order is
        // still unpaid.
        Call<BeanOrderCardCouponCancel> call = getApi().cancelSellOrder(orderNo);
        call.enqueue(new NetworkRequest<BeanOrderCardCouponCancel>(BeanOrderCardCouponCancel.class, false));
        // Returned after enqueue, so the caller can cancel the request but not run it again.
        return call;
    }
}
