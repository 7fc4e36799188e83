package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.bean.BaseRequest;
import com.norvinex.android.afudaojia.bean.AffoBeanOrderCatchDetail;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Order-tracking requests of home delivery; the answer is posted on the EventBus. */
public final class ApiClient extends BaseApiService<ApiClient.Api> {
    private static ApiClient instance;

    /** The order-tracking endpoint; the body is JSON. */
    public interface Api {
        @POST("retail-user-app-acc/api/afdj/order/orderCatch")
        Call<AffoBeanOrderCatchDetail> getOrderCatchDetail(@Body RequestBody param);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** Where the order is: answers AffoBeanOrderCatchDetail. */
    public Call<AffoBeanOrderCatchDetail> request(BaseRequest param) {
        Call<AffoBeanOrderCatchDetail> call = getApi().getOrderCatchDetail(jsonBody(param.toJson()));
        call.enqueue(new NetworkRequest<AffoBeanOrderCatchDetail>(AffoBeanOrderCatchDetail.class, false));
        return call;
    }
}
