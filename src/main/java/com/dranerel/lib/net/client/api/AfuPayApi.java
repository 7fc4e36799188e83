/*
 * Asks PayApi2 for one channel's pay sign per method, all taking the same payNo, payType and
 * terminal. Each builds the Retrofit call, enqueues it with a NetworkRequest for the channel's own
 * bean class, and returns the running call, which may be cancelled but not enqueued again.
 */
package com.dranerel.lib.net.client.api;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.api.PayApi2;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanBestPay;
import com.norvinex.android.wxapi.bean.BeanHBPay;
import com.norvinex.android.wxapi.bean.BeanUnionPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.CCBPayBean;

import retrofit2.Call;

/**
 * Pay signs of home-delivery (AFU) orders, one per channel; each answer is posted on the
 * EventBus, where PayManager starts the channel.
 */
public final class AfuPayApi extends BaseApiService<PayApi2> {
    private static AfuPayApi instance;

    /**
     * Lazily made once; the class lock keeps concurrent first calls to one instance.
     */
    public static synchronized AfuPayApi getInstance() {
        if (instance == null) {
            instance = new AfuPayApi();
        }
        return instance;
    }

    /**
     * WeChat sign from createWxPay, answered as BeanWXPay.
     */
    public Call<BeanWXPay> requestWeChatPay(String payNo, String payType, String terminal) {
        Call<BeanWXPay> call = getApi().createWxPay(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<BeanWXPay>(BeanWXPay.class, false));
        return call;
    }

    /**
     * Alipay sign from createAliPay, answered as BeanAliPay.
     */
    public Call<BeanAliPay> requestAlipay(String payNo, String payType, String terminal) {
        Call<BeanAliPay> call = getApi().createAliPay(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<BeanAliPay>(BeanAliPay.class, false));
        return call;
    }

    /**
     * Sign from createBestPay, answered as BeanBestPay rather than the BestPayBean that
     * OrderRequest answers with.
     */
    public Call<BeanBestPay> requestYzfPay(String payNo, String payType, String terminal) {
        Call<BeanBestPay> call = getApi().createBestPay(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<BeanBestPay>(BeanBestPay.class, false));
        return call;
    }

    /**
     * UnionPay sign from createUnionPay, answered as BeanUnionPay, not UnionPayBean.
     */
    public Call<BeanUnionPay> requestUnionPay(String payNo, String payType, String terminal) {
        Call<BeanUnionPay> call = getApi().createUnionPay(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<BeanUnionPay>(BeanUnionPay.class, false));
        return call;
    }

    /**
     * Sign from createHBPay, answered as BeanHBPay, not HBPayBean.
     */
    public Call<BeanHBPay> requestHbPay(String payNo, String payType, String terminal) {
        Call<BeanHBPay> call = getApi().createHBPay(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<BeanHBPay>(BeanHBPay.class, false));
        return call;
    }

    /**
     * CCB sign from createCCBPay; unlike PayRequest's CCB request it also sends payType and
     * terminal.
     */
    public Call<CCBPayBean> requestCcbPay(String payNo, String payType, String terminal) {
        Call<CCBPayBean> call = getApi().createCCBPay(payNo, payType, terminal);
        call.enqueue(new NetworkRequest<CCBPayBean>(CCBPayBean.class, false));
        return call;
    }
}
