package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.PayApi;
import com.norvinex.android.template.bean.BeanPreCardReduce;

import retrofit2.Call;

/** Requests of the pay success screen; each answer is posted on the EventBus. */
public final class OrderQueryManager extends BaseApiService<PayApi> {
    private static OrderQueryManager instance;

    public static synchronized OrderQueryManager getInstance() {
        if (instance == null) {
            instance = new OrderQueryManager();
        }
        return instance;
    }

    /** What the prepaid card paid of payNo: answers BeanPreCardReduce. */
    public Call<BeanPreCardReduce> queryByPayNo(String payNo) {
        Call<BeanPreCardReduce> call = getApi().reduceMoney(payNo);
        call.enqueue(new NetworkRequest<BeanPreCardReduce>(BeanPreCardReduce.class, false));
        return call;
    }
}
