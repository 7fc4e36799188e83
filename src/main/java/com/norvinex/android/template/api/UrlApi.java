/*
 * Issues a GET to a URL supplied with each call and returns the raw, unparsed body.
 */
package com.norvinex.android.template.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UrlApi {

    @GET
    public Call<ResponseBody> fetchUrl(@Url String url);
}
