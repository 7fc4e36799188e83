package com.norvinex.lib.base.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.norvinex.lib.network.config.Http;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * The older code's HTTP client: a relative path is sent to the API under Http.URL (read at request
 * time, so Http.resetUrl takes effect), with the A-AppVersion header; A-SID and A-UA are added by the
 * callers through Http. Each request goes through the proxy that the JVM's proxy settings
 * (http.proxyHost/http.proxyPort) name for its host, as the platform's own clients do.
 */
public class AsyncHttpClientUtils extends AsyncHttpClient {

    private Context mContext;

    public AsyncHttpClientUtils(Context context) {
        super();
        mContext = context;
        AbstractHttpClient client = (AbstractHttpClient) getHttpClient();
        client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), null));
    }

    /** A full http(s) URL is used as given; any other path goes under Http.URL + "api/". */
    public static String getAbsoluteUrl(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return Http.URL + "api/" + (url == null ? "" : url);
    }

    @Override
    public RequestHandle get(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        addVersionHeader(context);
        return super.get(context, getAbsoluteUrl(url), params, responseHandler);
    }

    @Override
    public RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        addVersionHeader(context);
        return super.post(context, getAbsoluteUrl(url), params, responseHandler);
    }

    private void addVersionHeader(Context context) {
        Context ctx = context != null ? context : mContext;
        addHeader("A-AppVersion", CommonUtils.getPackageVersionName(ctx));
    }
}
