package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.SellCouponApi;
import com.norvinex.android.template.bean.BeanOrderCardCouponList;

import retrofit2.Call;

/** Card-coupon order list requests; each answer is posted on the EventBus. */
public final class CardCouponOrderApi extends BaseApiService<SellCouponApi> {
    private static CardCouponOrderApi instance;

    public static synchronized CardCouponOrderApi getInstance() {
        if (instance == null) {
            instance = new CardCouponOrderApi();
        }
        return instance;
    }

    /** One page of the card-coupon orders with the status tag: answers BeanOrderCardCouponList, carrying the caller's tag. */
    public Call<BeanOrderCardCouponList> getOrderList(String orderStatus, int startNum, int pageSize, Object tag) {
        Call<BeanOrderCardCouponList> call = getApi().getSellOrderList(orderStatus, startNum, pageSize);
        call.enqueue(new NetworkRequest<BeanOrderCardCouponList>(BeanOrderCardCouponList.class, false, tag));
        return call;
    }
}
