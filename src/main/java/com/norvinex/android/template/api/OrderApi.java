/*
 * Declares the order endpoints as a Retrofit interface. Each method maps to a POST under bd-order
 * or bd-marketing and returns a Call, which sends nothing until it is executed or enqueued and
 * then parses the reply into the named bean. Form-encoded methods turn each @Field argument into a
 * key=value pair in the body, and form keys can differ from parameter names; for example,
 * confirmReceive sends orderNo as omsPackageCode. Several signing methods share orderpay/paySign.
 * getUnionPaySign and getHbPaySign send payType and terminal as fields, while getAliPaySign and
 * getWxPaySign fix both in the URL query and send only payNo.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.BeanOrderCancel;
import com.norvinex.android.template.bean.BeanOrderClose;
import com.norvinex.android.template.bean.BeanOrderConfirmReceive;
import com.norvinex.android.template.bean.BeanOrderDetail;
import com.norvinex.android.template.bean.BeanOrderDetailAfterSale;
import com.norvinex.android.template.bean.BeanOrderGoPay;
import com.norvinex.android.template.bean.BeanOrderList;
import com.norvinex.android.template.bean.BeanOrderLogisticsInfo;
import com.norvinex.android.template.bean.BeanOrderOldConfirmReceive;
import com.norvinex.android.template.bean.BeanOrderPaySuccessShareCoupon;
import com.norvinex.android.template.bean.BeanOrderPayType;
import com.norvinex.android.template.bean.BeanShareCoupon;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.BestPayBean;
import com.norvinex.android.wxapi.bean.HBPayBean;
import com.norvinex.android.wxapi.bean.UnionPayBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 订单
 * 
 */
@Manager
public interface OrderApi {

	/**
	 * @param type 订单状态
	 * @param startNum 当前的分页
	 * @return 返回type类型的订单
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/orderList")
	Call<BeanOrderList> getOrderList(@Field(value = "orderStatus") String type,
			@Field(value = "startNum") int startNum);

	/**
	 * 获取旧订单列表
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/getOldOrderList")
	Call<BeanOrderList> getOldOrderList(@Field(value = "orderStatus") String type,
								 @Field(value = "startNum") int startNum,@Field(value = "pageSize") int pageSize);

	/**
	 * Posts to orderYZFPaySign and parses the reply as BestPayBean. The argument named paySn goes
	 * out under the form key payNo, alongside payType and terminal. Retrofit leaves a field out of
	 * the body when its argument is null, so a null payType or terminal produces a shorter request
	 * rather than a client-side failure.
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/orderYZFPaySign")
	Call<BestPayBean> getYzfPaySign(@Field(value = "payNo") String paySn,
                                    @Field(value = "payType") String payType,
                                    @Field(value = "terminal") String terminal);

	/**
	 * 获取物流信息
	 * 
	 * @param omsPackageCode 物流 ID
	 * @return 返回物流信息
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/orderLogistics")
	Call<BeanOrderLogisticsInfo> getOrderLogistics(@Field(value = "omsPackageCode") String omsPackageCode);

	/**
	 * 获取银联签名
	 * 
	 * @param paySn 支付流水号
	 * @param payType 支付方式
	 * @param terminal 客户端类型
	 * @return 返回银联签名
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/paySign")
	Call<UnionPayBean> getUnionPaySign(@Field(value = "payNo") String paySn,
                                       @Field(value = "payType") String payType,
                                       @Field(value = "terminal") String terminal);

	/**
	 * 订单详情
	 * 
	 * @param orderNo 订单号
	 * @return 返回订单详情
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/orderDetail")
	Call<BeanOrderDetail> getOrderDetail(@Field(value = "orderNo") String orderNo);

	/**
	 * Posts only the order number to orderpay/gopay and parses the reply as BeanOrderGoPay. Unlike
	 * the signing calls, it is keyed by orderNo rather than by a payNo.
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/gopay")
	Call<BeanOrderGoPay> getGoPay(@Field(value = "orderNo") String orderNo);

	/**
	 * 获取 HB 支付签名
	 * 
	 * @param paySn 支付流水号
	 * @param payType 支付方式
	 * @param terminal 客户端类型
	 * @return 返回签名
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/paySign")
	Call<HBPayBean> getHbPaySign(@Field(value = "payNo") String paySn,
                                 @Field(value = "payType") String payType,
                                 @Field(value = "terminal") String terminal);

	/**
	 * 关闭订单
	 * 
	 * @param orderNo 订单号
	 * @return 订单关闭详情
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/orderClose")
	Call<BeanOrderClose> closeOrder(@Field(value = "orderNo") String orderNo);

	/**
	 * 获取建行 APP 签名
	 * 
	 * @param paySn 支付流水号
	 * @param payType 支付方式
	 * @param terminal 客户端类型
	 * @return 返回建行 APP 签名
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/ccbAppPaySign")
	Call<HBPayBean> getCcbAppPaySign(@Field(value = "payNo") String paySn,
                                     @Field(value = "payType") String payType,
                                     @Field(value = "terminal") String terminal);

	/**
	 * 取消订单
	 * 
	 * @param orderNo 订单号
	 * @return 订单取消详情
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/orderCancle")
	Call<BeanOrderCancel> cancelOrder(@Field(value = "orderNo") String orderNo);

	/**
	 * 订单支付方式
	 * 
	 * @return 返回订单支付方式
	 */
	@POST(value = "bd-order/api/orderpay/payTypeList")
	Call<BeanOrderPayType> getPayTypes();

	/**
	 * 申请售后详情
	 * 
	 * @param orderNo 订单号
	 * @param itemCode 商品code
	 * @param omsPackageCode 售后ID
	 * @return 售后详情
	 */
	@Extra
	@FormUrlEncoded
	@POST(value = "bd-order/api/aftersales/appdetail")
	Call<BeanOrderDetailAfterSale> getAfterSaleDetail(@Field(value = "orderNo") String orderNo,
                                                      @Field(value = "itemCode") String itemCode,
                                                      @Field(value = "omsPackageCode") String omsPackageCode);

	/**
	 * 把订单号发送到营销
	 * 
	 * @param orderNo 订单号
	 */
	@Extra
	@FormUrlEncoded
	@POST(value = "bd-marketing")
	Call<BaseResponse> sendOrderNoToMarketing(@Field(value = "orderNo") String orderNo);
	@Extra
	@FormUrlEncoded
	@POST(value = "bd-marketing")
	Call<BaseResponse> sendOrderNoToMarketingAlt(@Field(value = "orderNo") String orderNo);

	@Extra
	@FormUrlEncoded
	@POST(value = "bd-marketing")
	Call<BaseResponse> sendOrderNoToMarketingExtra(@Field(value = "orderNo") String orderNo);

	/**
	 * 营销判断是否送红包
	 * 
	 * @param orderID 订单ID
	 * @return 是否送券
	 */
	@FormUrlEncoded
	@POST(value = "bd-marketing/api/payActivity/shareCoupons")
	Call<BeanOrderPaySuccessShareCoupon> getPaySuccessShareCoupons(@Field(value = "orderId") String orderID);

	/**
	 * 确认收货
	 * 
	 * @param orderNo 物流号
	 * @return 返回确认收货结果
	 */
	@POST(value = "bd-order/api/order/orderSure")
	@FormUrlEncoded
	Call<BeanOrderConfirmReceive> confirmReceive(@Field(value = "omsPackageCode") String orderNo);

	/**
	 * 支付成功后拿优惠券
	 * 
	 * @param payNo 支付流水号
	 * @return 优惠券
	 */
	@FormUrlEncoded
	@POST(value = "bd-marketing/api/payActivity/shareCoupons")
	Call<BeanShareCoupon> getShareCoupon(@Field(value = "payNo") String payNo);

	/**
	 * 获取支付宝签名
	 * 
	 * @param payNo 支付流水号
	 * @return 返回支付宝签名
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/paySign?payType=ALIPAY&terminal=ANDROID")
	Call<BeanAliPay> getAliPaySign(@Field(value = "payNo") String payNo);

	/**
	 * 获取微信签名
	 * 
	 * @param payNo 支付流水号
	 * @return 返回微信签名
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/orderpay/paySign?payType=WX&terminal=ANDROID")
	Call<BeanWXPay> getWxPaySign(@Field(value = "payNo") String payNo);

	/**
	 * 旧订单确认关闭
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/closeOldOrder")
	Call<BeanOrderOldConfirmReceive> closeOldOrder(@Field(value = "orderNo") String payNo);

	/**
	 * 获取旧订单详情
	 */
	@FormUrlEncoded
	@POST(value = "bd-order/api/order/getOldOrderDetail")
	Call<BeanOrderDetail> getOldOrderDetail(@Field(value = "orderNo") String orderNo);
}
