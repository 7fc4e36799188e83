/*
 * Fetches one channel's pay sign per method through SellCouponApi, enqueuing each Retrofit call
 * with a NetworkRequest for its bean class and returning it. Only the WeChat and Alipay requests
 * carry businessType; the other two send payNo, payType and terminal alone.
 */
package com.dranerel.lib.net.client.api;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.api.SellCouponApi;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.BestPayBean;
import com.norvinex.android.wxapi.bean.UnionPayBean;

import retrofit2.Call;

/**
 * Pay signs of orders paid from a web page, one per channel, for the given business type; each
 * answer is posted on the EventBus, where PayManager starts the channel.
 */
public final class OrderPayApi extends BaseApiService<SellCouponApi> {
    private static OrderPayApi instance;

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized OrderPayApi getInstance() {
        if (instance == null) {
            instance = new OrderPayApi();
        }
        return instance;
    }

    /**
     * businessType goes to getWxPaySign as the fourth value, after terminal.
     */
    public Call<BeanWXPay> requestWeChatPay(String payNo, String payType, String terminal, String businessType) {
        Call<BeanWXPay> call = getApi().getWxPaySign(payNo, payType, terminal, businessType);
        call.enqueue(new NetworkRequest<BeanWXPay>(BeanWXPay.class, false));
        return call;
    }

    /**
     * Same order of values as the WeChat request, answered as BeanAliPay.
     */
    public Call<BeanAliPay> requestAlipay(String payNo, String payType, String terminal, String businessType) {
        Call<BeanAliPay> call = getApi().getAliPaySign(payNo, payType, terminal, businessType);
        call.enqueue(new NetworkRequest<BeanAliPay>(BeanAliPay.class, false));
        return call;
    }

    /**
     * No businessType here: the sign comes from getYzfPaySign and is answered as BestPayBean, the
     * type OrderRequest also uses.
     */
    public Call<BestPayBean> requestYzfPay(String payNo, String payType, String terminal) {
        Call<BestPayBean> call = getApi().getYzfPaySign(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<BestPayBean>(BestPayBean.class, false));
        return call;
    }

    /**
     * Answered as UnionPayBean, as in OrderRequest, not AfuPayApi's BeanUnionPay.
     */
    public Call<UnionPayBean> requestUnionPay(String payNo, String payType, String terminal) {
        Call<UnionPayBean> call = getApi().getUnionPaySign(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<UnionPayBean>(UnionPayBean.class, false));
        return call;
    }
}
