package com.dranerel.lib.core.business.api;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.bean.BeanUserCoupon;
import com.norvinex.android.template.bean.BeanUserExchangeCoupon;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Coupon and red-packet requests; each answer is posted on the EventBus. */
public final class CouponApi extends BaseApiService<CouponApi.Api> {
    private static CouponApi instance;

    /** The coupon endpoints, with the coupon type and presale item of a presale order. */
    public interface Api {
        @FormUrlEncoded
        @POST("bd-marketing/api/b2c/coupon/qryValidCoupons")
        Call<BeanUserCoupon> getValidCoupons(@Field("params") String params, @Field("status") int status,
                                             @Field("startNum") int startNum, @Field("pageSize") int pageSize,
                                             @Field("couponType") String couponType, @Field("presellId") String presellId);

        @FormUrlEncoded
        @POST("bd-marketing/api/b2c/coupon/exchangeCoupon")
        Call<BeanUserExchangeCoupon> exchangeCoupon(@Field("code") String code);
    }

    public static synchronized CouponApi getInstance() {
        if (instance == null) {
            instance = new CouponApi();
        }
        return instance;
    }

    /** The coupons of couponType usable for the items in params: answers BeanUserCoupon. */
    public Call<BeanUserCoupon> queryCoupons(String params, int status, int startNum, int pageSize, String couponType, String presellId) {
        Call<BeanUserCoupon> call = getApi().getValidCoupons(params, status, startNum, pageSize, couponType, presellId);
        call.enqueue(new NetworkRequest<BeanUserCoupon>(BeanUserCoupon.class, false));
        return call;
    }

    /** Exchanges a code for a coupon: answers BeanUserExchangeCoupon. */
    public Call<BeanUserExchangeCoupon> exchangeCoupon(String code) {
        Call<BeanUserExchangeCoupon> call = getApi().exchangeCoupon(code);
        call.enqueue(new NetworkRequest<BeanUserExchangeCoupon>(BeanUserExchangeCoupon.class, false));
        return call;
    }
}
