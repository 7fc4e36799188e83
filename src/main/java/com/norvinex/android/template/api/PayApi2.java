/*
 * Declares Retrofit calls that ask the server to start a payment for an existing trade number. All
 * six send the same three form fields, outTradeNo, payType and terminal, and differ only in the
 * bean the response body is parsed into and, for createCCBPay, in the path. Each returned Call
 * sends nothing until execute or enqueue is invoked on it.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Manager;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanBestPay;
import com.norvinex.android.wxapi.bean.BeanHBPay;
import com.norvinex.android.wxapi.bean.BeanUnionPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.CCBPayBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p>支付相关Api
 */
@Manager
public interface PayApi2 {

    /**
     * The first five methods post the same fields to this one v1 path, so their requests differ
     * only in the values passed. Which method is called decides only how the response JSON is
     * parsed, so it should match the payType value sent.
     */
    @FormUrlEncoded
    @POST(value = "retail-user-app-acc/api/v1/app/pay")
    Call<BeanWXPay> createWxPay(@Field(value = "outTradeNo") String outTradeNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);

    @FormUrlEncoded
    @POST(value = "retail-user-app-acc/api/v1/app/pay")
    Call<BeanAliPay> createAliPay(@Field(value = "outTradeNo") String outTradeNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);

    @FormUrlEncoded
    @POST(value = "retail-user-app-acc/api/v1/app/pay")
    Call<BeanBestPay> createBestPay(@Field(value = "outTradeNo") String outTradeNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);

    @FormUrlEncoded
    @POST(value = "retail-user-app-acc/api/v1/app/pay")
    Call<BeanHBPay> createHBPay(@Field(value = "outTradeNo") String outTradeNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);

    @FormUrlEncoded
    @POST(value = "retail-user-app-acc/api/v1/app/pay")
    Call<BeanUnionPay> createUnionPay(@Field(value = "outTradeNo") String outTradeNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);

    /**
     * Differs from the other five only in using the v2 path and parsing into CCBPayBean.
     */
    @FormUrlEncoded
    @POST(value = "retail-user-app-acc/api/v2/app/pay")
    Call<CCBPayBean> createCCBPay(@Field(value = "outTradeNo") String outTradeNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);
}
