/*
 * Sends requests to a fixed set of server paths (product lists, essays, brands, categories,
 * commission detail, share page) through one shared async HTTP client, and returns no results
 * directly: each outcome becomes a bean posted on the default EventBus. Callers must go through
 * getInstance, which creates the singleton and the static client once, adds the A-UA header, and
 * stores the latest Context on every call for the query methods to use. Each query reassigns the
 * client through Http.getAsyncHttpClient, starts its params from Http.getRequestParams, applies
 * CONNECT_TIMEOUT and posts. The handler builds the bean from the whole JSON reply on success,
 * copies errCode and errMsg on a server-side error, and uses Http.ERROR_CODE_FAILURE on a
 * transport failure. Subscribers tell replies apart by bean class and by echoed fields such as
 * type, style, cId/fId or pageNo, while three methods only assemble share URLs.
 */
package com.norvinex.lib.distribution.find.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.find.bean.DistDeleteText;
import com.norvinex.lib.distribution.find.bean.DistFindProduct;
import com.norvinex.lib.distribution.find.bean.DistFindText;
import com.norvinex.lib.distribution.find.bean.DistMyProduct;
import com.norvinex.lib.distribution.find.bean.DistShare;
import com.norvinex.lib.distribution.home.bean.DistCommissionDetailBean;
import com.norvinex.lib.distribution.home.bean.ProductBrandBean;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Singleton request facade: every query method is fire-and-forget, and its result arrives later as
 * an EventBus event whose class is fixed per method, so a subscriber must be registered before the
 * reply comes back.
 */
public class DistFind {

    private static final String TAG = "DistFind";

    /**
     * Paths are handed unchanged to sAsyncHttpClient.post; the commission and share-page constants
     * carry a trailing "?" in the string itself, while the other four do not.
     */
    public static final String DIST_COMMISSION_DETAIL_QUERY = "commission/queryCommissionList.jsp?";// 分销明细列表
    public static final String PRODUCT_BRAND_QUERY = "product/productBrand.jsp";// 品牌列表
    public static final String DIST_PRODUCT_LIST_QUERY = "product/queryProductList.jsp";// 分销商品列表
    public static final String DIST_SHARE_LIST_QUERY = "product/sharePage.jsp?";// 分销分享信息
    public static final String DIST_TEXT_LIST_QUERY = "essay/queryEssayList.jsp";// 分销-分销文章列表
    public static final String DIST_ADD_PRODUCT_CATEGORY_QUERY = "main/queryCategory.jsp"; // 添加商品筛选列表

    /**
     * Passed to setConnectTimeout before every post, so each request uses this value even if the
     * client is replaced between calls.
     */
    private final int CONNECT_TIMEOUT = 10000;
    /**
     * Context from the most recent getInstance call; it is used as the request context and as the
     * source for Http.getRequestParams, so the latest caller's context applies to every later
     * query.
     */
    private Context mContext;
    /**
     * Created lazily inside the synchronized getInstance and never cleared, so it lives as long as
     * the class.
     */
    private static DistFind mDistFind;

    /**
     * Static and shared by all methods; created once in getInstance, then reassigned at the start
     * of each query from Http.getAsyncHttpClient, which receives the current instance.
     */
    private static AsyncHttpClientUtils sAsyncHttpClient;

    /**
     * Package-private so that other packages must use getInstance; an instance made here directly
     * has no context and does not create the client.
     */
    DistFind() {
    }

    /**
     * Synchronized on the class so that two first calls cannot build two instances or two clients.
     * The client is built from the application context, while mContext keeps the exact context
     * passed in.
     */
    public synchronized static DistFind getInstance(Context context) {
        if (mDistFind == null) {
            mDistFind = new DistFind();
            // Runs only when the singleton is first built, so the A-UA header is computed from the
            // first caller's context and is not recomputed on later calls.
            sAsyncHttpClient = new AsyncHttpClientUtils(context.getApplicationContext());
            sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(context));
        }
        // Runs on every call, including when the instance already exists, so each caller replaces
        // the context used by all later queries.
        mDistFind.setContext(context);
        return mDistFind;
    }

    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * Posts to the product-list path with a caller-chosen op and echoes type into every posted
     * DistFindProduct (success, server error or failure), so that subscribers showing several
     * product lists can route each reply. sortField and categoryId are optional, and the other
     * parameters are always sent.
     */
    public void queryDistProductList(String op, final String type, int pageNo, int pageSize,
                                     int sortType, String cid, String sortField) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);

        params.put("op", op);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        // TextUtils.isEmpty is true for null and for "", so for example cid "" or null sends no
        // categoryId key at all instead of an empty one.
        if(!TextUtils.isEmpty(sortField))
            params.put("sortField", sortField);
        if (!TextUtils.isEmpty(cid))
            params.put("categoryId", cid);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        // The path constant has no "?", so one is added here only to make the logged line read
        // like a full query string.
        LogUtil.e(DIST_PRODUCT_LIST_QUERY + "?" + params.toString());
        // The handler runs after this method returns; type is captured as final so that it can be
        // copied into the bean inside the callback.
        sAsyncHttpClient.post(mContext, DIST_PRODUCT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Reply headers go to Http.handleHeader before the body is inspected; this happens
                // only on the success path, not in onFailure.
                Http.handleHeader(headers);
                String result = response.toString();
                DistFindProduct bean;
                // optInt returns 0 for a missing errCode and optString returns "" for a missing
                // obj, so a reply without errCode counts as success if it has obj. Example:
                // {"errCode":0,"obj":""} fails the obj test and reaches the else branch with
                // errCode 0 and errMsg "".
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    LogUtil.e(TAG, " queryDistProductList success ,  = " + result);
                    // fastjson maps the entire reply, not just obj, onto DistFindProduct, so the
                    // bean's fields must match the top-level keys as well.
                    bean = JSON.parseObject(result, DistFindProduct.class);
                    bean.type = type;
                } else {
                    bean = new DistFindProduct();
                    bean.type = type;
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDistProductList success ");
                // The same event class is posted on success and on a server error; subscribers
                // must check errCode to tell them apart.
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Transport or HTTP-level failure: the bean gets Http.ERROR_CODE_FAILURE and the
                // throwable's message, and no header handling takes place.
                DistFindProduct bean = new DistFindProduct();
                bean.type = type;
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistProductList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 查询搜索商品列表
     */

    public void getDistSearchProductList(int pageNo, int pageSize, int sortType, String qryText, String categoryId, String funcId, String sortField) {
        // Search on the product-list path with op 5. Unlike queryDistProductList, every parameter
        // is put unconditionally and no type is echoed, so the posted DistFindProduct keeps its
        // default type and cannot be told apart from other untagged DistFindProduct events by that
        // field.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);

        params.put("op", 5);
        params.put("qryText", qryText);

        params.put("categoryId", categoryId);
        params.put("funcId", funcId);


        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        params.put("sortField", sortField);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_PRODUCT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistFindProduct bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistFindProduct.class);
                    LogUtil.e(TAG, " queryDistProductList success ,  = " + result);
                } else {
                    bean = new DistFindProduct();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDistProductList success " + result);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistFindProduct bean = new DistFindProduct();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistProductList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * Same op 5 search, but categoryId and funcId are always Integer.MAX_VALUE and no sortField is
     * sent; the reply is posted as an untagged DistFindProduct, as in getDistSearchProductList.
     */
    public void queryDistSearchProductList(int pageNo, int pageSize, int sortType, String qryText) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);

        params.put("op", 5);
        params.put("qryText", qryText);

        params.put("categoryId", Integer.MAX_VALUE);
        params.put("funcId", Integer.MAX_VALUE);

        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_PRODUCT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistFindProduct bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistFindProduct.class);
                    LogUtil.e(TAG, " queryDistProductList success ,  = " + result);
                } else {
                    bean = new DistFindProduct();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDistProductList success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistFindProduct bean = new DistFindProduct();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistProductList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * Op 5 listing with an empty qryText and no sort parameters. The posted bean carries
     * categoryId and funcId back as cId and fId on all three paths, so subscribers can match each
     * reply to the category and function it was asked for.
     */
    public void queryDisAddtProductList(int pageNo, int pageSize, String categoryId, String funcId) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);

        params.put("op", 5);
        params.put("qryText", "");
        params.put("categoryId", categoryId);
        params.put("funcId", funcId);


        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_PRODUCT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistFindProduct bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistFindProduct.class);
                    // categoryId and funcId must be decimal integer strings, because
                    // Integer.parseInt runs inside the callback and throws NumberFormatException
                    // otherwise. Example: "12" and "3" give cId 12 and fId 3.
                    bean.cId = Integer.parseInt(categoryId);
                    bean.fId = Integer.parseInt(funcId);
                    LogUtil.e(TAG, " queryDisAddtProductList success ,  = " + result.toString());
                } else {
                    bean = new DistFindProduct();
                    bean.cId = Integer.parseInt(categoryId);
                    bean.fId = Integer.parseInt(funcId);
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDisAddtProductList success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistFindProduct bean = new DistFindProduct();
                bean.cId = Integer.parseInt(categoryId);
                bean.fId = Integer.parseInt(funcId);
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistProductList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /*
     *分销-我的商品
     * */
    public void queryDistMyProductList(int pageNo, int pageSize, int sortType, String sortField) {
        // Op 6 on the product-list path with qryText "" and categoryId and funcId fixed at 1. The
        // result is posted as DistMyProduct rather than DistFindProduct, so it reaches a different
        // set of subscribers than the other product queries.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("op", 6);
        params.put("qryText", "");
        params.put("categoryId", 1);
        params.put("funcId", 1);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
         params.put("sortField", sortField);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_PRODUCT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistMyProduct bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistMyProduct.class);
                    LogUtil.e(TAG, " queryDistMyProductList success ,  = " + result.toString());
                } else {
                    bean = new DistMyProduct();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDistMyProductList success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistMyProduct bean = new DistMyProduct();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistMyProductList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Op 7 on the essay path with status 2 sent as an int. Its result shares the DistFindText
     * event class with queryDistMyTextList and queryDistDraftList, so the echoed type is what lets
     * subscribers separate the three.
     */
    public void queryDistTextList(final int type, final int pageNo, final int pageSize,  final int sortType) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("op", 7);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("status", 2);
        params.put("sortType", sortType);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_TEXT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistFindText bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistFindText.class);
                    bean.type = type;
                    LogUtil.e(TAG, " queryDistTextList success ,  = " + result);
                } else {
                    bean = new DistFindText();
                    bean.type = type;
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDistTextList success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistFindText bean = new DistFindText();
                bean.type = type;
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistTextList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * Op 6 on the essay path with status sent as the string "2" and a caller-given sortField. Like
     * queryDistTextList, it tags every posted DistFindText with type.
     */
    public void queryDistMyTextList(final int type, final int pageNo, final int pageSize,  final int sortType, final String sortField) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("op", 6);
        params.put("pageNo", pageNo);
        params.put("status", "2");
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        params.put("sortField", sortField);


        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_TEXT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistFindText bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistFindText.class);
                    bean.type = type;
                    LogUtil.e(TAG, " queryDistTextList success ,  = " + result);
                } else {
                    bean = new DistFindText();
                    bean.type = type;
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDistTextList success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistFindText bean = new DistFindText();
                bean.type = type;
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistTextList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * Op 6 on the essay path with status "1" and sortType fixed at "1"; no sortField is sent. The
     * caller's type is echoed so that draft pages can be told apart from the other DistFindText
     * replies.
     */
    public void queryDistDraftList(final int type, final int pageNo, final int pageSize) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("op", 6);
        params.put("status", "1");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sortType", "1");
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_TEXT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistFindText bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistFindText.class);
                    bean.type = type;
                    LogUtil.e(TAG, " queryDistTextList success ,  = " + result);
                } else {
                    bean = new DistFindText();
                    bean.type = type;
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDistTextList success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistFindText bean = new DistFindText();
                bean.type = type;
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistTextList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * 删除草稿
     */
    public void deleteDistDraft(final String eid) {
        // Op 8 on the essay path with the given eid. The result is posted as DistDeleteText, which
        // carries no eid, so a subscriber cannot tell which of several deletes it answers.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);

        params.put("op", 8);
        params.put("eid", eid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_TEXT_LIST_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistDeleteText bean;
                // The obj test also applies here, so a delete reply with errCode 0 but no obj goes
                // through the else branch: the bean has errCode 0 and is built without fastjson.
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistDeleteText.class);
                    LogUtil.e(TAG, " deleteDistDraft success ,  = " + result);
                } else {
                    bean = new DistDeleteText();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " deleteDistDraft success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistDeleteText bean = new DistDeleteText();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistTextList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /*
      * 添加商品分类列表
      * */
    public void queryAddProductCategoryList(final String style) {
        // Posts to the category path with no op. style is sent only when non-empty and is copied
        // into the ProductCategoryBean on every path, including onFailure, so subscribers can
        // match a reply to the style they asked for.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        if(!TextUtils.isEmpty(style)){
            params.put("style", style);
        }
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_ADD_PRODUCT_CATEGORY_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                ProductCategoryBean bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, ProductCategoryBean.class);
                    bean.style = style;
                    LogUtil.e(TAG, " queryAddProductCategoryList success ,  = " + result.toString());
                } else {
                    bean = new ProductCategoryBean();
                    bean.style = style;
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryAddProductCategoryList success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ProductCategoryBean bean = new ProductCategoryBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                bean.style = style;
                LogUtil.e(TAG, " queryDistTextList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * 查询品牌列表
     */
    public void queryBrandList(int pageNo, int pageSize) {
        // Brand page query. pageNo is put on the reply in onSuccess only, so beans from onFailure
        // keep the default pageNo.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);

        // op 1 on the brand endpoint. No tag is echoed; a successful reply carries the page it
        // answers.
        params.put("op", 1);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, PRODUCT_BRAND_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                ProductBrandBean bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, ProductBrandBean.class);
                    LogUtil.e(TAG, " queryBrandList success ,  = " + result.toString());
                } else {
                    bean = new ProductBrandBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryBrandList success ");
                // Set after both branches, so both a parsed success and an errCode reply carry the
                // requested page. For example, a call with pageNo 2 yields bean.pageNo 2 even if
                // the server returned errCode 5.
                bean.pageNo = pageNo;
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ProductBrandBean bean = new ProductBrandBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryBrandList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * 查询分销明细列表
     */
    public void queryCommissionDetailList(String contentId, String listType, int pageNo, int pageSize) {
        // Op 3 on the commission path; contentId and listType are always sent and are not echoed,
        // so the posted DistCommissionDetailBean does not show which request it answers.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);

        params.put("op", 3);
        params.put("contentId", contentId);
        params.put("listType", listType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, DIST_COMMISSION_DETAIL_QUERY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistCommissionDetailBean bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(result, DistCommissionDetailBean.class);
                    LogUtil.e(TAG, " queryCommissionDetailList success ,  = " + result.toString());
                } else {
                    bean = new DistCommissionDetailBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryCommissionDetailList success ");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistCommissionDetailBean bean = new DistCommissionDetailBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryCommissionDetailList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }


    /**
     * Builds the product share link from Http.DIST_SHARE_URL. The unencoded string built first is
     * kept only if the encode call throws UnsupportedEncodingException, and Java platforms are
     * required to support UTF-8.
     */
    public String getShareTargetUrl(final String productId, final String cUin) {
        StringBuilder sb = new StringBuilder();
        sb.append("t_id=").append("P_").append(productId).append("&g_chan=").append(cUin);
        String arg = sb.toString();
        try {
             // Both values are URL-encoded, and cUin + "" turns a null cUin into the text "null"
             // instead of passing null to encode. Example: productId "12 3" and cUin "u1" give
             // t_id=P_12+3&g_chan=u1.
             arg = "t_id=" + URLEncoder.encode("P_" + productId, "UTF-8") + "&g_chan=" + URLEncoder.encode(cUin + "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = Http.DIST_SHARE_URL + "?" + arg;

        return url;
    }


    public String getTextShareTargetUrl(final String eId, final String cUin) {
        // Unlike getShareTargetUrl, eId and cUin are concatenated without URL encoding, with an
        // "E_" prefix on the id instead of "P_".
        String url = Http.DIST_EDIT_SHARE_URL + "?t_id=E_" + eId + "&g_chan=" + cUin;
        return url;
    }

    public String getRegisterShareTargetUrl(final String cUin) {
        // Builds a link that carries only the g_chan parameter, with cUin inserted as-is.
        String url = Http.DIST_REGISTER_SHARE_URL + "?g_chan=" + cUin;
        return url;
    }


    /**
     * Chooses the path by type: 1 uses the share-page path with paging and sort parameters only, 2
     * uses the product-list path and any other value uses the essay path, and the last two also
     * get op 6, an empty qryText, and categoryId and funcId of 1. Example: type 3 posts op 6 with
     * categoryId 1 to DIST_TEXT_LIST_QUERY.
     */
    public void queryDistShareList(final int type, int pageNo, int pageSize, int sortType, final String sortField) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        String path;
        if (type != 1) {
            params.put("op", 6);
            params.put("qryText", "");
            params.put("categoryId", 1);
            params.put("funcId", 1);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sortType", sortType);
        params.put("sortField", sortField);

        if(type == 1){
           path = DIST_SHARE_LIST_QUERY ;
        }else if(type == 2){
            path = DIST_PRODUCT_LIST_QUERY;
        }else{
            path = DIST_TEXT_LIST_QUERY;
        }

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, path, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String result = response.toString();
                DistShare bean;
                // This check only tests errCode and does not test obj, so any errCode 0 reply is
                // parsed into DistShare, even one with an empty or missing obj.
                if (response != null && response.optInt("errCode") == 0 ) {
                    bean = JSON.parseObject(result, DistShare.class);
                    LogUtil.e(TAG, " queryDistShareList success ,  = " + result.toString());
                } else {
                    bean = new DistShare();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryDistShareList success " + result);
                // type is not copied into DistShare, so a subscriber cannot tell from the event
                // which of the three paths produced it.
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DistShare bean = new DistShare();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryDistShareList failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

}
