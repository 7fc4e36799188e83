package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.bean.BaseRequest;
import com.norvinex.android.afudaojia.bean.AffoBeanFindStore;
import com.norvinex.android.afudaojia.bean.AffoBeanHome;
import com.norvinex.android.afudaojia.bean.AffoBeanHomeProduct;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Requests of the home-delivery home page; each answer is posted on the EventBus. */
public final class HomeService extends BaseApiService<HomeService.Api> {
    private static HomeService instance;

    /** The home-delivery home endpoints; request bodies are JSON. */
    public interface Api {
        @POST("retail-user-app-acc/api/afdj/home/queryHome")
        Call<AffoBeanHome> queryHome();

        @POST("retail-user-app-acc/api/afdj/store/findStore")
        Call<AffoBeanFindStore> findStore(@Body RequestBody param);

        @POST("retail-user-app-acc/api/afdj/home/queryProduct")
        Call<AffoBeanHomeProduct> queryHomeProduct(@Body RequestBody param);
    }

    public static synchronized HomeService getInstance() {
        if (instance == null) {
            instance = new HomeService();
        }
        return instance;
    }

    /** The carousel and floors: answers AffoBeanHome. */
    public Call<AffoBeanHome> queryHome() {
        Call<AffoBeanHome> call = getApi().queryHome();
        call.enqueue(new NetworkRequest<AffoBeanHome>(AffoBeanHome.class, false));
        return call;
    }

    /** The store that delivers to a place: answers AffoBeanFindStore. */
    public Call<AffoBeanFindStore> findStore(BaseRequest param) {
        Call<AffoBeanFindStore> call = getApi().findStore(jsonBody(param.toJson()));
        call.enqueue(new NetworkRequest<AffoBeanFindStore>(AffoBeanFindStore.class, false));
        return call;
    }

    /** One page of a category's products; extra comes back in the AffoBeanHomeProduct answer. */
    public Call<AffoBeanHomeProduct> queryHomeProduct(BaseRequest param, Object extra) {
        Call<AffoBeanHomeProduct> call = getApi().queryHomeProduct(jsonBody(param.toJson()));
        call.enqueue(new NetworkRequest<AffoBeanHomeProduct>(AffoBeanHomeProduct.class, false, extra));
        return call;
    }
}
