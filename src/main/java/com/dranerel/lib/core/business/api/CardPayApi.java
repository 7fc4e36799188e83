package com.dranerel.lib.core.business.api;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.api.PayApi;
import com.norvinex.android.template.bean.BeanOrderCardPayType;

import retrofit2.Call;

/** Card-pay requests; each answer is posted on the EventBus. */
public final class CardPayApi extends BaseApiService<PayApi> {
    private static CardPayApi instance;

    public static synchronized CardPayApi getInstance() {
        if (instance == null) {
            instance = new CardPayApi();
        }
        return instance;
    }

    /** Which prepaid/VIP cards the user can pay with: answers BeanOrderCardPayType. */
    public Call<BeanOrderCardPayType> queryCardPayType() {
        Call<BeanOrderCardPayType> call = getApi().getCardPayType();
        call.enqueue(new NetworkRequest<BeanOrderCardPayType>(BeanOrderCardPayType.class, false));
        return call;
    }
}
