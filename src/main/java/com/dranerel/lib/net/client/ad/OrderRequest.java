package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.OrderApi;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.template.bean.BeanOrderCardPayType;
import com.norvinex.android.template.bean.BeanOrderGoPay;
import com.norvinex.android.template.bean.BeanOrderPayType;
import com.norvinex.android.template.bean.BeanPayInfo;
import com.norvinex.android.template.bean.BeanPreOrderInfo;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.BestPayBean;
import com.norvinex.android.wxapi.bean.HBPayBean;
import com.norvinex.android.wxapi.bean.UnionPayBean;

import retrofit2.Call;

/**
 * Order and order-payment requests of the checkout screens; each answer is posted on the
 * EventBus, where PayManager picks up the pay signs.
 */
public final class OrderRequest extends BaseApiService<OrderApi> {
    private static OrderRequest instance;
    private final PayRequest payRequest = PayRequest.getInstance();

    public static synchronized OrderRequest getInstance() {
        if (instance == null) {
            instance = new OrderRequest();
        }
        return instance;
    }

    /** The pay ways of an order: answers BeanOrderPayType. */
    public Call<BeanOrderPayType> getPayTypes() {
        Call<BeanOrderPayType> call = getApi().getPayTypes();
        call.enqueue(new NetworkRequest<BeanOrderPayType>(BeanOrderPayType.class, false));
        return call;
    }

    /** Starts paying an order: answers BeanOrderGoPay with its payNo. */
    public Call<BeanOrderGoPay> goPay(String orderNo) {
        Call<BeanOrderGoPay> call = getApi().getGoPay(orderNo);
        call.enqueue(new NetworkRequest<BeanOrderGoPay>(BeanOrderGoPay.class, false));
        return call;
    }

    /** WeChat pay sign: answers BeanWXPay. */
    public Call<BeanWXPay> requestPaySign(String payNo) {
        Call<BeanWXPay> call = getApi().getWxPaySign(payNo);
        call.enqueue(new NetworkRequest<BeanWXPay>(BeanWXPay.class, false));
        return call;
    }

    /** Alipay pay parameters: answers BeanAliPay. */
    public Call<BeanAliPay> requestPayParams(String payNo) {
        Call<BeanAliPay> call = getApi().getAliPaySign(payNo);
        call.enqueue(new NetworkRequest<BeanAliPay>(BeanAliPay.class, false));
        return call;
    }

    /** Best pay (Yizhifu) sign: answers BestPayBean. */
    public Call<BestPayBean> submitPay(String payNo, String payType, String terminal) {
        Call<BestPayBean> call = getApi().getYzfPaySign(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<BestPayBean>(BestPayBean.class, false));
        return call;
    }

    /** UnionPay sign: answers UnionPayBean. */
    public Call<UnionPayBean> submitPayOrder(String payNo, String payType, String terminal) {
        Call<UnionPayBean> call = getApi().getUnionPaySign(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<UnionPayBean>(UnionPayBean.class, false));
        return call;
    }

    /** HB pay sign: answers HBPayBean. */
    public Call<HBPayBean> submitPayRequest(String payNo, String payType, String terminal) {
        Call<HBPayBean> call = getApi().getHbPaySign(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<HBPayBean>(HBPayBean.class, false));
        return call;
    }

    /** Which cards the order can be paid with: answers BeanOrderCardPayType. */
    public Call<BeanOrderCardPayType> queryCardPayType() {
        return payRequest.queryCardPayType();
    }

    /** Saves the order: answers BeanPayInfo with its payNo. */
    public Call<BeanPayInfo> createOrder(String orderParams) {
        return payRequest.saveOrder(orderParams);
    }

    /** Quotes the order with coupon, address, items and group: answers BeanPreOrderInfo. */
    public Call<BeanPreOrderInfo> queryPreOrder(String couponCode, long aid, String params, String groupId, String groupOpenId, String orderInfo) {
        return payRequest.queryFeePage(couponCode, aid, params, groupId, groupOpenId, orderInfo);
    }
}
