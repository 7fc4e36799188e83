/*
 * Requests pay signs and order data through PayApi, one Retrofit call per method, each enqueued at
 * once with a NetworkRequest for its bean class and returned so the caller can cancel it. The
 * public methods serve the CCB, WeChat and Alipay signs, while the UnionPay sign is fetched by
 * OrderRequest over OrderApi instead. The package-private card pay type, order save and fee page
 * requests are reached through OrderRequest's public wrappers, which hold this singleton.
 */
package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.PayApi;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.template.bean.BeanOrderCardPayType;
import com.norvinex.android.template.bean.BeanPayInfo;
import com.norvinex.android.template.bean.BeanPreOrderInfo;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.CCBPayBean;
import com.norvinex.android.wxapi.bean.UnionPayBean;

import retrofit2.Call;

/** Payment requests; each answer is posted on the EventBus, where PayManager picks up the signs. */
public final class PayRequest extends BaseApiService<PayApi> {
    private static PayRequest instance;

    /**
     * Synchronized lazy creation; OrderRequest calls this from its field initializer while it is
     * being constructed.
     */
    public static synchronized PayRequest getInstance() {
        if (instance == null) {
            instance = new PayRequest();
        }
        return instance;
    }

    /** CCB (long pay) sign: answers CCBPayBean. */
    public Call<CCBPayBean> requestPayInfo(String payNo) {
        Call<CCBPayBean> call = getApi().getCcbPayOrderSign2(payNo);
        call.enqueue(new NetworkRequest<CCBPayBean>(CCBPayBean.class, false));
        return call;
    }

    /** WeChat pay sign: answers BeanWXPay. */
    public Call<BeanWXPay> payByWeChat(String payNo) {
        Call<BeanWXPay> call = getApi().getWxPayOrderSign(payNo);
        call.enqueue(new NetworkRequest<BeanWXPay>(BeanWXPay.class, false));
        return call;
    }

    /** Alipay sign: answers BeanAliPay. */
    public Call<BeanAliPay> payByAlipay(String payNo) {
        Call<BeanAliPay> call = getApi().getAliPayOrderSign(payNo);
        call.enqueue(new NetworkRequest<BeanAliPay>(BeanAliPay.class, false));
        return call;
    }

    /** UnionPay sign: answers UnionPayBean. */
    public Call<UnionPayBean> requestPay(String payNo, String payType, String terminal) {
        // Goes through OrderRequest's singleton, so the UnionPay sign comes from OrderApi's
        // getUnionPaySign and is enqueued there; this method only passes that call back.
        return OrderRequest.getInstance().submitPayOrder(payNo, payType, terminal);
    }

    Call<BeanOrderCardPayType> queryCardPayType() {
        Call<BeanOrderCardPayType> call = getApi().getCardPayType();
        call.enqueue(new NetworkRequest<BeanOrderCardPayType>(BeanOrderCardPayType.class, false));
        return call;
    }

    Call<BeanPayInfo> saveOrder(String order) {
        Call<BeanPayInfo> call = getApi().saveOrder(order);
        call.enqueue(new NetworkRequest<BeanPayInfo>(BeanPayInfo.class, false));
        return call;
    }

    Call<BeanPreOrderInfo> queryFeePage(String couponCode, long aid, String params, String groupId, String groupOpenId, String orderInfo) {
        // All six values pass to getFeePage in the same order; aid is the address id as a long.
        Call<BeanPreOrderInfo> call = getApi().getFeePage(couponCode, aid, params, groupId, groupOpenId, orderInfo);
        call.enqueue(new NetworkRequest<BeanPreOrderInfo>(BeanPreOrderInfo.class, false));
        return call;
    }
}
