/*
 * Fetches the rebate center summary and the high-rate product list over HTTP and delivers each
 * result as an event on the default EventBus instead of returning it. A single shared instance
 * comes from getInstance, which stores the caller's Context on every call. Each request uses that
 * Context, the static client and Http's common request parameters. Every callback posts one bean:
 * a fully parsed bean on a good reply, otherwise a bare bean with errCode and errMsg. Subscribers
 * listen for DistHomeBean or DistLimitReward and must check both errCode and obj.
 */
package com.norvinex.lib.distribution.home.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.home.bean.DistHomeBean;
import com.norvinex.lib.distribution.home.bean.DistLimitReward;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Description: 分销 首页
 */
public class DistHome {
    private static final String TAG = DistHome.class.getSimpleName();
    private static DistHome distHome;
    /**
     * Static client shared across calls; each request replaces it with the result of
     * Http.getAsyncHttpClient.
     */
    private static AsyncHttpClientUtils sAsyncHttpClient;
    public static final String HOME_REBATECENTER = "user/rebateCenter.jsp";
    public static final String HOME_LIMIT_REWARD  = "product/queryHighRateProductList.jsp";
    /**
     * Connect timeout in milliseconds: 1000 * 10 = 10,000 ms, set before each request.
     */
    private final int CONNECT_TIMEOUT = 1000 * 10;
    /**
     * Replaced on every getInstance call, so requests use the Context of the most recent caller.
     */
    private Context mContext;

    /**
     * Package-private, so outside code goes through getInstance. It runs once, inside the first
     * getInstance call, before setContext stores a Context.
     */
    DistHome() {
        sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
        sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
    }


    /**
     * synchronized, so two threads cannot both see null and create two instances. The context is
     * updated even when the instance already exists.
     */
    public static synchronized DistHome getInstance(Context context) {
        if (distHome == null) {
            distHome = new DistHome();
        }
        distHome.setContext(context);
        return distHome;
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Sends a GET to HOME_REBATECENTER with the common parameters. The result is delivered only
     * through the handler callbacks, each posting a DistHomeBean.
     */
    public void getRebateCenter() {
        // Refreshes the shared client with the current Context before it is used.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // Sets the timeout on the shared client, so it also stays in effect for later requests
        // through it.
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, HOME_REBATECENTER, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Hands the response headers to Http.handleHeader before any parsing.
                Http.handleHeader(headers);
                DistHomeBean bean;
                String string = response.toString();
                LogUtil.e("返利首页数据",string);
                // Full parse only when errCode is 0 and obj is non-empty. optInt gives 0 for a
                // missing errCode and optString gives "" for a missing obj. So a reply of
                // {"errCode":0} takes the else branch and posts a bean with errCode 0, errMsg ""
                // and obj null.
                if (response != null
                        && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    // Parses the whole reply text, so errCode, errMsg and obj all come from the
                    // JSON.
                    bean = JSON.parseObject(string, DistHomeBean.class);
                } else {
                    // This bare bean keeps obj null; only the error fields are copied.
                    bean = new DistHomeBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getRebateCenter success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Routes a text-body failure into the JSON failure handler with an empty object,
                // so both failure kinds post one bean of the same shape.
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistHomeBean bean = new DistHomeBean();
                // Failure beans carry Http.ERROR_CODE_FAILURE and the throwable's message, and
                // their obj stays null.
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getRebateCenter failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Same flow as getRebateCenter, sent to HOME_LIMIT_REWARD, posting a DistLimitReward whose obj
     * is the product list.
     */
    public void getLimitProduct() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, HOME_LIMIT_REWARD, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String string = response.toString();
                LogUtil.e(TAG, " getRebateCenter success "+string);
                DistLimitReward bean;
                // Same gate as in getRebateCenter. An empty array in obj gives optString the text
                // "[]", which is non-empty, so it is parsed into an empty list rather than taking
                // the else branch.
                if (response != null
                        && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(string, DistLimitReward.class);
                } else {
                    bean = new DistLimitReward();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Routes a text-body failure into the JSON failure handler so that exactly one
                // DistLimitReward is posted.
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistLimitReward bean = new DistLimitReward();
                // Failure beans carry Http.ERROR_CODE_FAILURE and the throwable's message, with
                // obj left null.
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getRebateCenter failure");
                EventBus.getDefault().post(bean);
            }
        });
    }
}
