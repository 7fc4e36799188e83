package com.dranerel.lib.net.service.affo;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.bean.BaseRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.afudaojia.bean.AffoBeanAddressList;
import com.norvinex.android.afudaojia.bean.AffoBeanAddressResult;
import com.norvinex.android.afudaojia.bean.AffoBeanCityList;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Receiving-address requests of home delivery; each answer is posted on the EventBus. */
public final class AffoAddressService extends BaseApiService<AffoAddressService.Api> {
    private static AffoAddressService instance;

    /** The home-delivery address endpoints; request bodies are JSON. */
    public interface Api {
        @POST("retail-user-app-acc/api/afdj/addr/cityList")
        Call<AffoBeanCityList> getCityList();

        @POST("retail-user-app-acc/api/afdj/addr/addrList")
        Call<AffoBeanAddressList> getAddressList(@Body RequestBody param);

        @POST("retail-user-app-acc/api/afdj/addr/updateAddr")
        Call<AffoBeanAddressResult> updateAddress(@Body RequestBody param);

        @POST("retail-user-app-acc/api/afdj/addr/delAddr")
        Call<AffoBeanAddressResult> deleteAddress(@Body RequestBody param);
    }

    public static synchronized AffoAddressService getInstance() {
        if (instance == null) {
            instance = new AffoAddressService();
        }
        return instance;
    }

    /** The cities served; the flag comes back as the answer's extra (true: open the picker). */
    public Call<AffoBeanCityList> getCityList(boolean showPicker) {
        Call<AffoBeanCityList> call = getApi().getCityList();
        call.enqueue(new NetworkRequest<AffoBeanCityList>(AffoBeanCityList.class, false, showPicker));
        return call;
    }

    /** The user's addresses, of one store when the request names it: answers AffoBeanAddressList. */
    public Call<AffoBeanAddressList> getAddressList(BaseRequest param) {
        String json = param == null ? "{}" : param.toJson();
        Call<AffoBeanAddressList> call = getApi().getAddressList(jsonBody(json));
        call.enqueue(new NetworkRequest<AffoBeanAddressList>(AffoBeanAddressList.class, false));
        return call;
    }

    /** Saves a changed address (JSON); tag comes back as the AffoBeanAddressResult's extra. */
    public Call<AffoBeanAddressResult> postUpdate(String json, Object tag) {
        Call<AffoBeanAddressResult> call = getApi().updateAddress(jsonBody(json));
        call.enqueue(new NetworkRequest<AffoBeanAddressResult>(AffoBeanAddressResult.class, false, tag));
        return call;
    }

    /** Deletes an address (JSON); tag comes back as the AffoBeanAddressResult's extra. */
    public Call<AffoBeanAddressResult> postDelete(String json, Object tag) {
        Call<AffoBeanAddressResult> call = getApi().deleteAddress(jsonBody(json));
        call.enqueue(new NetworkRequest<AffoBeanAddressResult>(AffoBeanAddressResult.class, false, tag));
        return call;
    }
}
