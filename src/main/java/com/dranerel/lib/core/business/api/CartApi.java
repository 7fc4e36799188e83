package com.dranerel.lib.core.business.api;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.bean.BeanResult;

import retrofit2.Call;

/** Cart requests; each answer is posted on the EventBus. */
public final class CartApi extends BaseApiService<com.norvinex.android.template.api.CartApi> {
    private static CartApi instance;

    public static synchronized CartApi getInstance() {
        if (instance == null) {
            instance = new CartApi();
        }
        return instance;
    }

    /** Puts num of the item into the cart: answers BeanResult. */
    public Call<BeanResult> addToCart(String itemCode, int num, String pprd) {
        Call<BeanResult> call = getApi().addCart(itemCode, num, pprd);
        call.enqueue(new NetworkRequest<BeanResult>(BeanResult.class, false));
        return call;
    }
}
