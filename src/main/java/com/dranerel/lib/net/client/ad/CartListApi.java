package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.HomeApi;
import com.norvinex.android.template.bean.BeanHomeMain;
import com.norvinex.android.template.bean.BeanProductCartList;
import com.norvinex.android.template.bean.BeanProductList;
import com.norvinex.android.template.bean.BeanProductMainList;
import com.norvinex.android.template.bean.BeanThemeSkin;

import retrofit2.Call;

/** Home and cart-tab product list requests; each answer is posted on the EventBus. */
public final class CartListApi extends BaseApiService<HomeApi> {
    private static CartListApi instance;

    public static synchronized CartListApi getInstance() {
        if (instance == null) {
            instance = new CartListApi();
        }
        return instance;
    }

    /** One page of an activity's products for the cart tab: answers BeanProductCartList. */
    public Call<BeanProductCartList> getProductList(String activityId, int startNum, int pageSize) {
        Call<BeanProductCartList> call = getApi().getProductCartList(activityId, startNum, pageSize);
        call.enqueue(new NetworkRequest<BeanProductCartList>(BeanProductCartList.class, false));
        return call;
    }

    /** The floors of the home page: answers BeanHomeMain. */
    public Call<BeanHomeMain> loadHomeMain() {
        Call<BeanHomeMain> call = getApi().getNewHeadPageData();
        call.enqueue(new NetworkRequest<BeanHomeMain>(BeanHomeMain.class, false));
        return call;
    }

    /** One page of an activity's products; extra comes back in the BeanProductList answer. */
    public Call<BeanProductList> loadActivityProducts(String activityId, int startNum, int pageSize, Object extra) {
        Call<BeanProductList> call = getApi().getProductList(activityId, startNum, pageSize);
        call.enqueue(new NetworkRequest<BeanProductList>(BeanProductList.class, false, extra));
        return call;
    }

    /** The products of a sliding floor; extra comes back in the BeanProductMainList answer. */
    public Call<BeanProductMainList> requestProducts(String activityId, int startNum, Object extra) {
        Call<BeanProductMainList> call = getApi().getProductMainList(activityId, startNum);
        call.enqueue(new NetworkRequest<BeanProductMainList>(BeanProductMainList.class, false, extra));
        return call;
    }

    /** The home page's theme skin of the given kind: answers BeanThemeSkin. */
    public Call<BeanThemeSkin> getSkin(int type) {
        Call<BeanThemeSkin> call = getApi().getSkin(type);
        call.enqueue(new NetworkRequest<BeanThemeSkin>(BeanThemeSkin.class, false));
        return call;
    }
}
