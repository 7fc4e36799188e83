/*
 * Sends cart requests over a shared async HTTP client and reports each outcome by posting a
 * response bean on the default EventBus instead of returning it. getInstance keeps one Cart and
 * stores the latest caller's context. Each request method refreshes the static client through
 * Http.getAsyncHttpClient, builds common params from Http.getRequestParams, sets the timeout and
 * calls a relative path. Each onSuccess hands the headers to Http.handleHeader, then either parses
 * the whole JSON into the bean with fastjson or builds an empty bean carrying only errCode and
 * errMsg. Callers see results only by subscribing to the bean class, and that subscription must be
 * registered before the reply arrives.
 */
package com.norvinex.lib.module.cart.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.cart.bean.CartAdd;
import com.norvinex.lib.module.cart.bean.CartDelete;
import com.norvinex.lib.module.cart.bean.CartGetCartList;
import com.norvinex.lib.module.cart.bean.CartGetTotalCount;
import com.norvinex.lib.module.cart.bean.CartProductSelect;
import com.norvinex.lib.module.cart.bean.CartRecommendProducts;
import com.norvinex.lib.module.cart.bean.CartSet;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class Cart {
    private static final String TAG = Cart.class.getSimpleName();

    /**
     * Every getInstance call replaces this, so requests use the most recent caller's context, even
     * when they are issued through a reference obtained earlier.
     */
    private Context mContext;
    /**
     * Set on the shared client just before each request, so the value also stays in force for
     * whatever uses that client next.
     */
    private final int CONNECT_TIMEOUT = 10000;

    /**
     * Created lazily under the class lock in getInstance and never cleared.
     */
    private static Cart sCart;
    /**
     * Static and reassigned by every request method, so all Cart requests share one client and its
     * headers.
     */
    private static AsyncHttpClientUtils sAsyncHttpClient;

    /**
     * Used by both setCart and deleteCart; only the bean type the reply is parsed into differs.
     */
    public static final String CART_SET_CART = "cart/set.jsp";
    public static final String CART_ADD_CART = "cart/add.jsp";
    public static final String CART_GET_TOTAL_COUNT = "cart/getTotalCount.jsp";
    public static final String CART_SHOW_CART_PAGE = "cart/showCartPage.jsp";
    public static final String CART_RECOMMEND_PRODUCT = "cart/cartrecommend.jsp";
    /**
     * The only endpoint called with GET, from getProductSelectList.
     */
    public static final String CART_PRODUCT_SELECT_LIST = "product/queryChannelProductList.jsp?";

    /**
     * Package-private, so code outside the package gets instances through getInstance. It builds
     * the shared client and adds the A-UA header when the singleton is first created.
     */
    Cart() {
        sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
        sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
    }

    /**
     * Synchronized so that concurrent first calls create only one Cart; later calls return the
     * same object but overwrite its context with the argument.
     */
    public static synchronized Cart getInstance(Context context) {
        if(sCart == null){
            sCart = new Cart();
        }
        sCart.setContext(context);

        return sCart;
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Posts pid and num to the add endpoint and answers with one CartAdd event; a non-zero
     * errCode, a null body or an empty obj yields a bean with only errCode and errMsg filled.
     */
    public void addCart(String pid, String num) {
        // The returned client replaces the static one for this request and for later ones.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        // Common parameters from Http come first, and pid and num are added on top.
        RequestParams param = Http.getRequestParams(mContext);
        param.put("pid", pid);
        param.put("num", num);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, CART_ADD_CART, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                super.onSuccess(statusCode, headers, responseObject);
                // Headers go to Http.handleHeader before the body is examined, and only on the
                // success path.
                Http.handleHeader(headers);
                CartAdd cartAdd;
                // A null body becomes an empty object so the opt calls cannot throw; it then reads
                // as errCode 0 and errMsg "", and because obj is empty the error branch runs.
                if (responseObject == null) responseObject = new JSONObject();
                String responseString = responseObject.toString();
                // Example: {"errCode":0,"obj":""} has errCode 0 but an empty obj, so a bare
                // CartAdd with errCode 0 and a null obj is posted; receivers must check obj as
                // well as errCode.
                if (responseObject == null || responseObject.optInt("errCode") != 0 || TextUtils.isEmpty(responseObject.optString("obj"))) {
                    cartAdd = new CartAdd();
                    cartAdd.errCode = responseObject.optInt("errCode");
                    cartAdd.errMsg = responseObject.optString("errMsg");
                }else {
                    // fastjson maps the whole response text onto CartAdd, filling fields from the
                    // matching JSON keys.
                    cartAdd = JSON.parseObject(responseString, CartAdd.class);
                    LogUtil.e(TAG, " addCart success " + responseString);
                }
                LogUtil.e(TAG, " addCart success " + responseString);
                // Delivered on the default bus to CartAdd subscribers; with none registered, the
                // result reaches no one.
                EventBus.getDefault().post(cartAdd);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                super.onFailure(statusCode, headers, throwable, responseObject);
                CartAdd cartAdd = new CartAdd();
                cartAdd.errCode = Http.ERROR_CODE_FAILURE;
                // getMessage may return null, so errMsg can be null on this path.
                cartAdd.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " addCart failure");
                EventBus.getDefault().post(cartAdd);
            }
        });
    }

    /**
     * Sends only the common parameters; the count arrives as the string obj of the posted
     * CartGetTotalCount.
     */
    public void getCartNum() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        RequestParams param = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, CART_GET_TOTAL_COUNT, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                super.onSuccess(statusCode, headers, responseObject);
                Http.handleHeader(headers);
                if (responseObject == null) responseObject = new JSONObject();
                String responseString = responseObject.toString();
                CartGetTotalCount cartGetTotalCount;
                // Example: {"errCode":0,"obj":"3"} is parsed, giving obj "3";
                // {"errCode":5,"errMsg":"x"} produces a bare bean with errCode 5 and errMsg "x".
                if (responseObject == null || responseObject.optInt("errCode") != 0 || TextUtils.isEmpty(responseObject.optString("obj"))) {
                    cartGetTotalCount = new CartGetTotalCount();
                    cartGetTotalCount.errCode = responseObject.optInt("errCode");
                    cartGetTotalCount.errMsg = responseObject.optString("errMsg");
                } else {
                    cartGetTotalCount = JSON.parseObject(responseString, CartGetTotalCount.class);
                }
                LogUtil.e(TAG, " getCartNum success");
                EventBus.getDefault().post(cartGetTotalCount);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                super.onFailure(statusCode, headers, throwable, responseObject);
                CartGetTotalCount cartGetTotalCount = new CartGetTotalCount();
                cartGetTotalCount.errCode = Http.ERROR_CODE_FAILURE;
                cartGetTotalCount.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getCartNum failure");
                EventBus.getDefault().post(cartGetTotalCount);
            }
        });
    }

    /**
     * Posts pid and num to the set endpoint. The reply is parsed into CartSet, whose obj is a list
     * of CartInfo; childPosition and parentPosition stay 0 unless the JSON carries those keys.
     */
    public void setCart(String pid, String num) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        RequestParams param = Http.getRequestParams(mContext);
        param.put("pid", pid);
        param.put("num", num);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, CART_SET_CART, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                super.onSuccess(statusCode, headers, responseObject);
                Http.handleHeader(headers);
                CartSet cartSet;
                if (responseObject == null) responseObject = new JSONObject();
                String responseString = responseObject.toString();
                if (responseObject == null || responseObject.optInt("errCode") != 0 || TextUtils.isEmpty(responseObject.optString("obj"))) {
                    cartSet = new CartSet();
                    cartSet.errCode = responseObject.optInt("errCode");
                    cartSet.errMsg = responseObject.optString("errMsg");
                } else{
                    cartSet = JSON.parseObject(responseString, CartSet.class);
                }
                LogUtil.e(TAG, " setCart success:" + responseString);
                EventBus.getDefault().post(cartSet);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                super.onFailure(statusCode, headers, throwable, responseObject);
                CartSet cartSet = new CartSet();
                cartSet.errCode = Http.ERROR_CODE_FAILURE;
                cartSet.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " setCart failure");
                EventBus.getDefault().post(cartSet);
            }
        });
    }

    /**
     * Sends the same request as setCart, with pid and num to the same set endpoint, but posts the
     * reply as CartDelete, so only CartDelete subscribers receive it.
     */
    public void deleteCart(String pid, String num) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        RequestParams param = Http.getRequestParams(mContext);
        param.put("pid", pid);
        param.put("num", num);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, CART_SET_CART, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                super.onSuccess(statusCode, headers, responseObject);
                Http.handleHeader(headers);
                CartDelete cartDelete;
                if (responseObject == null) responseObject = new JSONObject();
                String responseString = responseObject.toString();
                if (responseObject == null || responseObject.optInt("errCode") != 0 || TextUtils.isEmpty(responseObject.optString("obj"))) {
                    cartDelete = new CartDelete();
                    cartDelete.errCode = responseObject.optInt("errCode");
                    cartDelete.errMsg = responseObject.optString("errMsg");
                } else {
                    cartDelete = JSON.parseObject(responseString, CartDelete.class);
                }
                LogUtil.e(TAG, " deleteCart success");
                EventBus.getDefault().post(cartDelete);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                super.onFailure(statusCode, headers, throwable, responseObject);
                CartDelete cartDelete = new CartDelete();
                cartDelete.errCode = Http.ERROR_CODE_FAILURE;
                cartDelete.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " deleteCart failure");
                EventBus.getDefault().post(cartDelete);
            }
        });
    }

    /**
     * Requests the cart page with only the common parameters; obj parses into CartInfo groups, and
     * isAllSelect is not set here.
     */
    public void getCartList() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        RequestParams param = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, CART_SHOW_CART_PAGE, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                super.onSuccess(statusCode, headers, responseObject);
                Http.handleHeader(headers);
                CartGetCartList cartGetCartList;
                if (responseObject == null) responseObject = new JSONObject();
                String responseString = responseObject.toString();
                // Logged before the branch, so error replies are logged in full as well.
                LogUtil.e(TAG, " getCartList " + responseString);
                if (responseObject == null || responseObject.optInt("errCode") != 0 || TextUtils.isEmpty(responseObject.optString("obj"))) {
                    cartGetCartList = new CartGetCartList();
                    cartGetCartList.errCode = responseObject.optInt("errCode");
                    cartGetCartList.errMsg = responseObject.optString("errMsg");
                } else {
                    cartGetCartList = JSON.parseObject(responseString, CartGetCartList.class);
                }
                LogUtil.e(TAG, " getCartList success ");
                EventBus.getDefault().post(cartGetCartList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                super.onFailure(statusCode, headers, throwable, responseObject);
                CartGetCartList cartGetCartList = new CartGetCartList();
                cartGetCartList.errCode = Http.ERROR_CODE_FAILURE;
                cartGetCartList.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getCartList failure");
                EventBus.getDefault().post(cartGetCartList);
            }
        });
    }

    /**
     * pageNo and pageSize are sent as given, with no range check; the reply's obj holds the
     * hotsale and hotproduct parts.
     */
    public void getCartRecommendList(int pageNo, int pageSize) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        RequestParams param = Http.getRequestParams(mContext);
        param.put("pageSize", pageSize);
        param.put("pageNo", pageNo);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, CART_RECOMMEND_PRODUCT, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                super.onSuccess(statusCode, headers, responseObject);
                Http.handleHeader(headers);
                CartRecommendProducts cartRecommendProducts;
                if (responseObject == null) responseObject = new JSONObject();
                String responseString = responseObject.toString();
                if (responseObject == null || responseObject.optInt("errCode") != 0 || TextUtils.isEmpty(responseObject.optString("obj"))) {
                    cartRecommendProducts = new CartRecommendProducts();
                    cartRecommendProducts.errCode = responseObject.optInt("errCode");
                    cartRecommendProducts.errMsg = responseObject.optString("errMsg");
                } else{
                    cartRecommendProducts = JSON.parseObject(responseString, CartRecommendProducts.class);
                }
                LogUtil.e(TAG, " getCartRecommendList success: " + responseString);
                EventBus.getDefault().post(cartRecommendProducts);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                super.onFailure(statusCode, headers, throwable, responseObject);
                CartRecommendProducts cartRecommendProducts = new CartRecommendProducts();
                cartRecommendProducts.errCode = Http.ERROR_CODE_FAILURE;
                cartRecommendProducts.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getCartRecommendList failure");
                EventBus.getDefault().post(cartRecommendProducts);
            }
        });
    }

    /**
     * Fetches a fixed first page of up to 100 products for chanid 90, using GET rather than POST;
     * paging values and the list come back as strings inside CartProductSelect.obj.
     */
    public void getProductSelectList() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        RequestParams param = Http.getRequestParams(mContext);
        param.put("chanid", 90);
        param.put("pageNo", 1);
        param.put("pageSize", 100);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, CART_PRODUCT_SELECT_LIST, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                super.onSuccess(statusCode, headers, responseObject);
                Http.handleHeader(headers);
                CartProductSelect cartProductSelect;
                if (responseObject == null) responseObject = new JSONObject();
                String responseString = responseObject.toString();
                if (responseObject == null || responseObject.optInt("errCode") != 0 || TextUtils.isEmpty(responseObject.optString("obj"))) {
                    cartProductSelect = new CartProductSelect();
                    cartProductSelect.errCode = responseObject.optInt("errCode");
                    cartProductSelect.errMsg = responseObject.optString("errMsg");
                } else {
                    cartProductSelect = JSON.parseObject(responseString, CartProductSelect.class);
                    // Both the raw text and the bean are logged, but ProductSelectInfo.toString
                    // omits several fields, so the bean line is not a full dump.
                    LogUtil.e(TAG, " responseString: " + responseString.toString());
                    LogUtil.e(TAG, " bean: " + cartProductSelect.toString());
                }
                LogUtil.e(TAG, " getCartList success ");
                EventBus.getDefault().post(cartProductSelect);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                super.onFailure(statusCode, headers, throwable, responseObject);
                CartProductSelect cartProductSelect = new CartProductSelect();
                cartProductSelect.errCode = Http.ERROR_CODE_FAILURE;
                cartProductSelect.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getCartList failure");
                EventBus.getDefault().post(cartProductSelect);
            }
        });
    }


}
