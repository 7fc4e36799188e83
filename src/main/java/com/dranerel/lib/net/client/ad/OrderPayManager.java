package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.OrderApi;
import com.norvinex.android.template.bean.BeanShareCoupon;

import retrofit2.Call;

/** Requests of the pay success screen; each answer is posted on the EventBus. */
public final class OrderPayManager extends BaseApiService<OrderApi> {
    private static OrderPayManager instance;

    public static synchronized OrderPayManager getInstance() {
        if (instance == null) {
            instance = new OrderPayManager();
        }
        return instance;
    }

    /** The coupons to share after paying payNo: answers BeanShareCoupon. */
    public Call<BeanShareCoupon> loadByPayNo(String payNo) {
        Call<BeanShareCoupon> call = getApi().getShareCoupon(payNo);
        call.enqueue(new NetworkRequest<BeanShareCoupon>(BeanShareCoupon.class, false));
        return call;
    }
}
