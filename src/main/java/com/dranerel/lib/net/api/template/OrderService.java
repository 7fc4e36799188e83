package com.dranerel.lib.net.api.template;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.bean.BeanOrderCardPayType;
import com.norvinex.android.template.bean.BeanPayInfo;
import com.norvinex.android.template.bean.BeanPreOrderInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Requests of the presale order confirmation; each answer is posted on the EventBus. */
public final class OrderService extends BaseApiService<OrderService.Api> {
    private static OrderService instance;

    /** The fee page of a presale order, and the cards it can be paid with. */
    public interface Api {
        @FormUrlEncoded
        @POST("bd-product/api/order/showFeePage")
        Call<BeanPreOrderInfo> getFeePage(@Field("couponCode") String couponCode, @Field("aid") long aid,
                                          @Field("params") String params, @Field("groupId") String groupId,
                                          @Field("groupOpenId") String groupOpenId, @Field("orderinfo") String orderInfo,
                                          @Field("presellId") String presellId, @Field("commonCouponCode") String commonCouponCode);

        @FormUrlEncoded
        @POST("bd-order/api/order/saveorder")
        Call<BeanPayInfo> saveOrder(@Field("params") String order);

        @POST("bd-order/api/cardPay/type")
        Call<BeanOrderCardPayType> getCardPayType();
    }

    public static synchronized OrderService getInstance() {
        if (instance == null) {
            instance = new OrderService();
        }
        return instance;
    }

    /** Which cards the order can be paid with: answers BeanOrderCardPayType. */
    public Call<BeanOrderCardPayType> queryPayType() {
        Call<BeanOrderCardPayType> call = getApi().getCardPayType();
        call.enqueue(new NetworkRequest<BeanOrderCardPayType>(BeanOrderCardPayType.class, false));
        return call;
    }

    /** Quotes the presale order with its coupons and address: answers BeanPreOrderInfo. */
    public Call<BeanPreOrderInfo> queryPreOrder(String couponCode, long aid, String params, String groupId, String groupOpenId,
                                                String orderInfo, String presellId, String commonCouponCode) {
        Call<BeanPreOrderInfo> call = getApi().getFeePage(couponCode, aid, params, groupId, groupOpenId, orderInfo, presellId, commonCouponCode);
        call.enqueue(new NetworkRequest<BeanPreOrderInfo>(BeanPreOrderInfo.class, false));
        return call;
    }

    /** Saves the presale order (JSON of its items, amounts and card password): answers BeanPayInfo. */
    public Call<BeanPayInfo> createOrder(String orderParams) {
        Call<BeanPayInfo> call = getApi().saveOrder(orderParams);
        call.enqueue(new NetworkRequest<BeanPayInfo>(BeanPayInfo.class, false));
        return call;
    }
}
