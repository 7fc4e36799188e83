/*
 * Declares Retrofit calls for purchased coupon-card orders: a paged list filtered by status, one
 * order's detail, cancelling an order, and fetching the parameters each payment channel needs.
 * Every method posts a form body. Three pay-sign methods hit the same paySign path and differ only
 * in the fields sent and the bean the reply is read into, so the method, not the payType value,
 * fixes how the response is parsed.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Manager;
import com.norvinex.android.template.bean.BeanOrderCardCouponCancel;
import com.norvinex.android.template.bean.BeanOrderCardCouponDetail;
import com.norvinex.android.template.bean.BeanOrderCardCouponList;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.BestPayBean;
import com.norvinex.android.wxapi.bean.UnionPayBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Manager
public interface SellCouponApi {
    /**
     * orderStatus filters the list. A null status is dropped from the body, while the primitive
     * startNum and pageSize are always sent.
     */
    @FormUrlEncoded
    @POST("bd-marketing/api/sellCoupon/querysellOrderList")
    public Call<BeanOrderCardCouponList> getSellOrderList(@Field("orderStatus") String orderStatus, @Field("startNum") int startNum,
                                                         @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("bd-marketing/api/sellCoupon/querySellOrderDetail")
    public Call<BeanOrderCardCouponDetail> getSellOrderDetail(@Field("sellCouponOrderNo") String sellCouponOrderNo);

    @FormUrlEncoded
    @POST("bd-marketing/api/sellCoupon/cancelOrder")
    public Call<BeanOrderCardCouponCancel> cancelSellOrder(@Field("sellCouponOrderNo") String sellCouponOrderNo);

    /**
     * @summary 获取支付宝支付参数
     *
     * @param payNo
     * @param payType
     * @param terminal
     */
    @FormUrlEncoded
    @POST("bd-marketing/api/sellCoupon/paySign")
    public Call<BeanAliPay> getAliPaySign(@Field("payNo") String payNo, @Field("payType") String payType,
                                         @Field("terminal") String terminal,@Field("businessType")String businessType);

    @FormUrlEncoded
    @POST("bd-marketing/api/sellCoupon/paySign")
    public Call<BeanWXPay> getWxPaySign(@Field("payNo") String payNo, @Field("payType") String payType,
                                       @Field("terminal") String terminal,@Field("businessType")String businessType);

    /**
     * Unlike getAliPaySign and getWxPaySign, this variant sends no businessType field.
     */
    @FormUrlEncoded
    @POST("bd-marketing/api/sellCoupon/paySign")
    public Call<UnionPayBean> getUnionPaySign(@Field("payNo") String payNo, @Field("payType") String payType,
                                             @Field("terminal") String terminal);

    /**
     * Uses its own appYzfPaySign path rather than paySign, and it also sends no businessType.
     */
    @FormUrlEncoded
    @POST("bd-marketing/api/sellCoupon/appYzfPaySign")
    public Call<BestPayBean> getYzfPaySign(@Field("payNo") String payNo, @Field("payType") String payType,
                                          @Field("terminal") String terminal);
}
