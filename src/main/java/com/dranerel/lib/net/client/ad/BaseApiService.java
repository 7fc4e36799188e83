package com.dranerel.lib.net.client.ad;

import com.dranerel.lib.net.client.ApiClient;

import java.lang.reflect.ParameterizedType;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base of the request managers: getApi() is the Retrofit service of the interface named by the
 * type argument, made anew whenever ApiClient has rebuilt its Retrofit (a new host).
 */
public abstract class BaseApiService<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private T api;
    private int retrofitHashCode;

    @SuppressWarnings("unchecked")
    protected synchronized T getApi() {
        ApiClient client = ApiClient.getInstance();
        retrofit2.Retrofit retrofit = client.getRetrofit();
        if (api == null || retrofitHashCode != client.getRetrofitHashCode()) {
            Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            api = retrofit.create(type);
            retrofitHashCode = client.getRetrofitHashCode();
        }
        return api;
    }

    protected T getService() {
        return getApi();
    }

    /** A request body of the JSON text. */
    protected static RequestBody jsonBody(String json) {
        return RequestBody.create(JSON, json);
    }
}
