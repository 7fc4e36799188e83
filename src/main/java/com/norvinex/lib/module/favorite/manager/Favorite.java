/*
 * Sends the favorite add, remove and list requests and reports each outcome by posting a typed
 * response bean on the default EventBus, not by returning it. Callers take the shared instance
 * from getInstance, which stores the caller's Context, then call add, del or getList; subscribers
 * tell the results apart by bean class. The static HTTP client and the single mContext are shared
 * by every caller, so a request uses whichever Context getInstance stored last. Each success
 * handler turns the JSON into a bean, and both failure overloads end in one bean carrying
 * Http.ERROR_CODE_FAILURE.
 */
package com.norvinex.lib.module.favorite.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.favorite.bean.FavoriteAdd;
import com.norvinex.lib.module.favorite.bean.FavoriteDel;
import com.norvinex.lib.module.favorite.bean.FavoriteList;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 所有收藏相关的接口
 */
public class Favorite {
    private static final String TAG = Favorite.class.getSimpleName();
    /**
     * The three endpoints share one path and differ only in the op query value.
     */
    public static final String FAVOROTE_ADD = "user/favorite.jsp?op=1";// 添加收藏
    public static final String FAVOROTE_DEL = "user/favorite.jsp?op=2";// 用户删除收藏接口
    public static final String FAVOROTE_LIST = "user/favorite.jsp?op=3";// 查询用户收藏列表接口

    /**
     * Static, so one client and its headers are shared by every request from any caller.
     */
    private static AsyncHttpClientUtils sAsyncHttpClient;
    private static Favorite sFavorite;

    /**
     * Ten seconds in milliseconds, applied to the client again before each post.
     */
    private final int CONNECT_TIMEOUT = 10 * 1000;
	private Context mContext;


    /**
     * Package-private and reached through getInstance, which runs it only while no instance
     * exists; it adds the A-UA header to the client it creates.
     */
    Favorite() {
        sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
        sAsyncHttpClient.addHeader("A-UA", com.norvinex.lib.network.config.Http.getA_UA(mContext));
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls only replace the
     * stored Context, which then applies to subsequent requests from every caller.
     */
    public static synchronized Favorite getInstance(Context context) {
        if (sFavorite == null) {
            sFavorite = new Favorite();
        }
        sFavorite.setContext(context);
        return sFavorite;
    }

    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * 判断商品是否存在
     */
    public void isExist(String pid) {
        // pid 商品Id
    }

    /**
     * 添加收藏
     */
    public void add(String pid) {
        // pid 商品Id
        // obj 收藏是否成功
        sAsyncHttpClient = com.norvinex.lib.network.config.Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        // The static client has just been refreshed through Http.getAsyncHttpClient and stored
        // back; the base params also come from Http, with pid added on top.
        RequestParams params = com.norvinex.lib.network.config.Http.getRequestParams(mContext);
        params.put("pid", pid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // add returns nothing; the outcome reaches callers only through the FavoriteAdd event this
        // handler posts.
        sAsyncHttpClient.post(mContext, FAVOROTE_ADD, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Response headers are handed to Http before the body is examined.
                com.norvinex.lib.network.config.Http.handleHeader(headers);

                FavoriteAdd data;
                String result = response != null ? response.toString() : null;
                LogUtil.e(TAG, " addFavorite success " + result);
				// Success needs errCode 0 and a non-empty obj. optInt gives 0 for a missing
				// errCode, so {"obj":{"favorite":true}} counts as success, while {"errCode":0}
				// alone gives an empty optString("obj") and falls to the else branch.
				if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
					// Parses the whole response text, so the inherited errCode and errMsg are
					// filled from it as well as obj.
					data = JSON.parseObject(result, FavoriteAdd.class);

				} else {
					// Error bean: obj stays null, and with a null response errCode and errMsg keep
					// their defaults.
					data = new FavoriteAdd();
					if (response != null) {
						data.errCode = response.optInt("errCode");
						data.errMsg = response.optString("errMsg");
					}
				}
                LogUtil.e(TAG, " addFavorite success ");
                // Posted on both branches, so subscribers must check errCode and obj rather than
                // assume success.
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A non-JSON failure body is dropped and routed to the JSONObject overload, so
                // both failure kinds post the same bean.
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                FavoriteAdd resp = new FavoriteAdd();
                // errMsg comes from the throwable; errorResponse is not read here.
                resp.errCode = Http.ERROR_CODE_FAILURE;
                resp.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " addFavorite failure");
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 取消收藏
     */
    public void del(String pid) {
        // pid 商品Id
        // obj 收藏是否成功
        sAsyncHttpClient = com.norvinex.lib.network.config.Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = com.norvinex.lib.network.config.Http.getRequestParams(mContext);
        params.put("pid", pid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // Same flow as add, ending in a FavoriteDel event.
        sAsyncHttpClient.post(mContext, FAVOROTE_DEL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                com.norvinex.lib.network.config.Http.handleHeader(headers);

                FavoriteDel data;
                String result = response != null ? response.toString() : null;
                LogUtil.e(TAG, " del success " + result);
				// Same success test as in add: errCode 0 or absent, and a non-empty obj.
				if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
					data = JSON.parseObject(result, FavoriteDel.class);
				} else {
					data = new FavoriteDel();
					if (response != null) {
						data.errCode = response.optInt("errCode");
						data.errMsg = response.optString("errMsg");
					}
				}
                LogUtil.e(TAG, " del failure ");
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A FavoriteDel carrying Http.ERROR_CODE_FAILURE, so FavoriteDel subscribers
                // receive network failures and server errors as the same type.
                FavoriteDel resp = new FavoriteDel();
                resp.errCode = Http.ERROR_CODE_FAILURE;
                resp.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " del failure");
                EventBus.getDefault().post(resp);
            }
        });
    }

    // ***************************************************************************
    // 用户收藏列表
    // ***************************************************************************

    /**
     * @param pageNo
     *            第几页
     * @param pageSize
     *            每页多少个
     */
    public void getList(int pageNo, int pageSize) {
        sAsyncHttpClient = com.norvinex.lib.network.config.Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = com.norvinex.lib.network.config.Http.getRequestParams(mContext);
        // Both values are sent as given; nothing here checks their range, so zero or negative
        // values reach the server unchanged.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, FAVOROTE_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                com.norvinex.lib.network.config.Http.handleHeader(headers);

                FavoriteList data;
                String result = response != null ? response.toString() : null;
				// An empty page still passes if the server returns obj with an empty productList;
				// only a missing or empty obj is treated as an error.
				if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
					data = JSON.parseObject(result, FavoriteList.class);
					LogUtil.e(TAG, " getFavList success " + result);
				} else {
					data = new FavoriteList();
					if (response != null) {
						data.errCode = response.optInt("errCode");
						data.errMsg = response.optString("errMsg");
					}
				}
                LogUtil.e(TAG, " getFavList success ");
                EventBus.getDefault().post(data);
            }

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 非 JSON 的失败响应交给 JSONObject 版本统一处理
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                FavoriteList resp = new FavoriteList();
                resp.errCode = Http.ERROR_CODE_FAILURE;
                resp.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getFavList failure");
                EventBus.getDefault().post(resp);
            }
        });
    }

}
