/*
 * Holds one shared instance that sends recommendation page requests through the UserApi Retrofit
 * service returned by getApi(). The call is enqueued with a NetworkRequest for
 * BeanUserProductRecommend, and the Call is handed back so the caller may cancel it.
 */
package com.dranerel.lib.core.business.api;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.api.UserApi;
import com.norvinex.android.template.bean.BeanUserProductRecommend;

import retrofit2.Call;

/** Loads the products recommended to the user; answers are posted on the EventBus. */
public final class ProductRecommendManager extends BaseApiService<UserApi> {
    private static ProductRecommendManager instance;

    public static synchronized ProductRecommendManager getInstance() {
        if (instance == null) {
            instance = new ProductRecommendManager();
        }
        return instance;
    }

    /** One page of recommendations: answers BeanUserProductRecommend. */
    public Call<BeanUserProductRecommend> loadRecommendProducts(int startNum, int pageSize) {
        // startNum and pageSize go to the server unchecked, so the caller does the paging
        // arithmetic.
        Call<BeanUserProductRecommend> call = getApi().getProductRecommend(startNum, pageSize);
        call.enqueue(new NetworkRequest<BeanUserProductRecommend>(BeanUserProductRecommend.class, false));
        return call;
    }
}
