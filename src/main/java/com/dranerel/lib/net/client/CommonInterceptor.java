package com.dranerel.lib.net.client;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.utils.UserPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the session that the backend hands back in its response headers: a new A-SID or A-TOKEN
 * is stored, so the next request sends it.
 */
public class CommonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String sid = response.header(AppConstants.PARA_A_SID);
        if (sid != null && sid.length() > 0) {
            UserPrefs.setSid(sid);
        }
        String token = response.header(AppConstants.A_TOKEN);
        if (token != null && token.length() > 0) {
            UserPrefs.setAToken(token);
        }
        return response;
    }
}
