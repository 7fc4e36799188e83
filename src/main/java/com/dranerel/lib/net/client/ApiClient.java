/*
 * Keeps one process-wide Retrofit set up with a base URL, a Gson converter and an OkHttp client
 * whose first interceptor stamps headers on each request. init must run before getRetrofit,
 * because the build needs baseUrl, and it builds the client before the Retrofit that uses it. The
 * listener is asked for headers on every request and receives whatever dispatchResult is given;
 * resetBaseUrl rebuilds both the client and the Retrofit.
 */
package com.dranerel.lib.net.client;

import com.dranerel.lib.bean.BaseResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Functions: Retrofit client
 */

public class ApiClient {
    public static ApiClient instance;
    private Retrofit retrofit;
    public String baseUrl;
    public static OkHttpClient okHttpClient;
    /**
     * Replaced with the listener's map on each request; when no listener is set it keeps whatever
     * was assigned last.
     */
    public HashMap<String, String> headers;
    public Listener listener;
    /**
     * Hash of the current Retrofit, refreshed each time createRetrofit builds a new instance.
     */
    private int retrofitHashCode;

    public interface Listener {
        void onResult(BaseResponse bean, boolean is2Login);
        HashMap<String, String> getHeaders();
    }

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void init(String baseUrl, Listener listener) {
        this.baseUrl = baseUrl;
        okHttpClient = buildClient();
        this.listener = listener;
        createRetrofit();
    }


    private OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        if (listener != null)
                            headers = listener.getHeaders();

                        // addHeader appends rather than replaces, so a listener header named
                        // Content-Type is sent alongside this fixed one.
                        Request.Builder builder = chain.request()
                                .newBuilder()
                                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

                        if (headers != null) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                builder.addHeader(entry.getKey(), entry.getValue());
                            }
                        }

                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new CommonInterceptor())
                .build();
    }

    private void createRetrofit() {
        retrofit = null;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(okHttpClient)
                // Answers arrive on the main thread, as Retrofit's Android platform delivers them
                // (Retrofit 2.9 finds that platform only on a Dalvik VM).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
        retrofitHashCode = retrofit.hashCode();
    }

    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            createRetrofit();
        }
        return retrofit;
    }

    public int getRetrofitHashCode() {
        return retrofitHashCode;
    }

    /**
     * Services already created from the previous Retrofit keep the old base URL; only services
     * made afterwards use the new one.
     */
    public void resetBaseUrl(String url) {
        baseUrl = url;
        okHttpClient = null;
        okHttpClient = buildClient();
        createRetrofit();
    }

    public void dispatchResult(final BaseResponse bean, final boolean is2Login) {
        if (listener != null) listener.onResult(bean, is2Login);
    }
}
