package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.afudaojia.bean.AffoBeanPayResult;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Polls the pay result of a home-delivery order; the answer is posted on the EventBus. */
public final class PayResultApiService extends BaseApiService<PayResultApiService.Api> {
    private static PayResultApiService instance;

    /** The pay result endpoint; the body is JSON. */
    public interface Api {
        @POST("retail-user-app-acc/api/afdj/order/payResult")
        Call<AffoBeanPayResult> queryPayResult(@Body RequestBody param);
    }

    public static synchronized PayResultApiService getInstance() {
        if (instance == null) {
            instance = new PayResultApiService();
        }
        return instance;
    }

    /** json names the order as mainId: answers AffoBeanPayResult. */
    public Call<AffoBeanPayResult> queryPayResult(String json) {
        Call<AffoBeanPayResult> call = getApi().queryPayResult(jsonBody(json));
        call.enqueue(new NetworkRequest<AffoBeanPayResult>(AffoBeanPayResult.class, false));
        return call;
    }
}
