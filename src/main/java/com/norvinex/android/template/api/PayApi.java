/*
 * Declares the payment endpoints as a Retrofit interface; each method returns a Call that sends
 * nothing until it is executed or enqueued, then parses the reply into the named bean. saveOrder
 * posts the whole order as one string under the form key params and returns BeanPayInfo. The
 * signing, payresults and reduceMoney calls are all keyed by a payNo form field. The per-channel
 * signing methods fix payType and terminal in the URL query and send only payNo in the body,
 * whereas getAliPaySign sends all three as form fields to the plain paySign path. getCardPayType
 * and getPayTypes post no fields.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Manager;
import com.norvinex.android.template.bean.BeanOrderCardPayType;
import com.norvinex.android.template.bean.BeanPayInfo;
import com.norvinex.android.template.bean.BeanPayResult;
import com.norvinex.android.template.bean.BeanPayTypes;
import com.norvinex.android.template.bean.BeanPreCardReduce;
import com.norvinex.android.template.bean.BeanPreOrderInfo;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.CCBPayBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 支付
 * 
 */
@Manager
public interface PayApi {

	/**
	 * 获取支付宝 Order 签名
	 * @param payNo 支付流水号
	 * @return 返回支付宝必要参数
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/paySign?payType=ALIPAY&terminal=ANDROID")
	Call<BeanAliPay> getAliPayOrderSign(@Field(value = "payNo") String payNo);

	/**
	 * 获取微信 Order 签名
	 * @param payNo 支付流水号
	 * @return 返回微信所有必要参数
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/paySign?payType=WX&terminal=ANDROID")
	Call<BeanWXPay> getWxPayOrderSign(@Field(value = "payNo") String payNo);

	/**
	 * 获取建行 Order 签名
	 * @param payNo 支付流水号
	 * @return 返回建行APP签名
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/ccbAppPaySign?payType=CCBPAY&terminal=ANDROID")
	Call<BeanWXPay> getCcbPayOrderSign(@Field(value = "payNo") String payNo);

	/**
	 * 获取建行 Order 签名(新版)
	 * @param payNo 支付流水号
	 * @return 返回建行APP签名
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/ccbAppPaySign2?payType=CCBPAY&terminal=ANDROID")
	Call<CCBPayBean> getCcbPayOrderSign2(@Field(value = "payNo") String payNo);

	/**
	 * 获取可用银行卡支付类型
	 * @return 返回可用银行卡列表
	 */
	@POST(value = "bd-order/api/cardPay/type")
	Call<BeanOrderCardPayType> getCardPayType();

	/**
	 * 普通商品下单
	 * @param order 商品相关信息
	 * @return 返回支付流水号(paySN)
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/saveorder")
	Call<BeanPayInfo> saveOrder(@Field(value = "params") String order);

	/**
	 * 获取支持的支付方式
	 * @return 返回支持的支付方式
	 */
	@POST(value = "bd-order/api/orderpay/payTypeList")
	Call<BeanPayTypes> getPayTypes();

	/**
	 * 获取支付结果
	 * @param payNo 支付流水号
	 * @return 返回支付结果
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/payresults")
	Call<BeanPayResult> getPayResults(@Field(value = "payNo") String payNo);

	/**
	 * Posts the pre-order data to bd-product's showFeePage and parses a BeanPreOrderInfo. aid is a
	 * primitive long, so it is always written into the body, for example aid=0. Retrofit drops
	 * each String field whose argument is null, so a call with only params set sends just aid and
	 * params. The params key is the same one saveOrder uses for its order string.
	 */
	@FormUrlEncoded
	@POST(value = "bd-product/api/order/showFeePage")
	Call<BeanPreOrderInfo> getFeePage(@Field(value = "couponCode") String couponCode,
                                      @Field(value = "aid") long aid,
                                      @Field(value = "params") String params,
                                      @Field(value = "groupId") String groupId,
                                      @Field(value = "groupOpenId") String groupOpenId,
                                      @Field(value = "orderinfo") String orderinfo);

	/**
	 * 获取支付宝签名
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/paySign")
	Call<BeanAliPay> getAliPaySign(@Field(value = "payNo") String payNo,
                                    @Field(value = "payType") String payType,
                                    @Field(value = "terminal") String terminal);

	/**
	 * 扣减金额接口
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/reduceMoney")
	Call<BeanPreCardReduce> reduceMoney(@Field(value = "payNo") String payNo);
}
