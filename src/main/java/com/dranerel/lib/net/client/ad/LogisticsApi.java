/*
 * Fetches one package's logistics through OrderApi: loadLogistics builds the Retrofit call,
 * enqueues it with a NetworkRequest for BeanOrderLogisticsInfo, and returns that same call.
 */
package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.OrderApi;
import com.norvinex.android.template.bean.BeanOrderLogisticsInfo;

import retrofit2.Call;

/** Logistics requests; each answer is posted on the EventBus. */
public final class LogisticsApi extends BaseApiService<OrderApi> {
    private static LogisticsApi instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LogisticsApi getInstance() {
        if (instance == null) {
            instance = new LogisticsApi();
        }
        return instance;
    }

    /** The logistics of a package: answers BeanOrderLogisticsInfo. */
    public Call<BeanOrderLogisticsInfo> loadLogistics(String packageCode) {
        Call<BeanOrderLogisticsInfo> call = getApi().getOrderLogistics(packageCode);
        call.enqueue(new NetworkRequest<BeanOrderLogisticsInfo>(BeanOrderLogisticsInfo.class, false));
        // Already enqueued: the caller may cancel it, but must not enqueue or execute it again.
        return call;
    }
}
