/*
 * Declares a single GET request whose full address comes from the url argument and whose query
 * string is built from the map entries.
 */
package com.dranerel.lib.report.sender;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ReportApi {
    @GET
    Call<ResponseBody> sendReport(@Url String url, @QueryMap HashMap<String, String> queryMap);
}
