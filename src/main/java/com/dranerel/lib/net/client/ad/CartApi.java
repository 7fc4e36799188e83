package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.bean.BeanActivityCartList;
import com.norvinex.android.template.bean.BeanCartNum;
import com.norvinex.android.template.bean.BeanResult;

import retrofit2.Call;

/** Cart requests of the cart tab and the product picker; each answer is posted on the EventBus. */
public final class CartApi extends BaseApiService<com.norvinex.android.template.api.CartApi> {
    private static CartApi instance;

    public static synchronized CartApi getInstance() {
        if (instance == null) {
            instance = new CartApi();
        }
        return instance;
    }

    /** The cart grouped by activity: answers BeanActivityCartList. */
    public Call<BeanActivityCartList> getActivityCartList() {
        Call<BeanActivityCartList> call = getApi().getActivityCartList();
        call.enqueue(new NetworkRequest<BeanActivityCartList>(BeanActivityCartList.class, false));
        return call;
    }

    /** Stores which cart lines are selected (JSON of the lines): answers BeanCartNum. */
    public Call<BeanCartNum> updateSelectState(String params) {
        Call<BeanCartNum> call = getApi().getCartNum(params);
        call.enqueue(new NetworkRequest<BeanCartNum>(BeanCartNum.class, false));
        return call;
    }

    /** Sets the quantity of the cart line cid ("0" removes it): answers BeanCartNum. */
    public Call<BeanCartNum> updateCartNum(String cid, String num, String pprd) {
        Call<BeanCartNum> call = getApi().updateCart(cid, num, pprd);
        call.enqueue(new NetworkRequest<BeanCartNum>(BeanCartNum.class, false));
        return call;
    }

    /** Puts num of the item into the cart: answers BeanResult. */
    public Call<BeanResult> addToCart(String itemCode, int num, String pprd) {
        Call<BeanResult> call = getApi().addCart(itemCode, num, pprd);
        call.enqueue(new NetworkRequest<BeanResult>(BeanResult.class, false));
        return call;
    }
}
