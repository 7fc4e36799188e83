/*
 * Sends the home screen's HTTP GET requests through one shared async client and passes results to
 * listeners by posting a typed bean on the default EventBus instead of returning it. Callers get
 * the singleton from getInstance, which also sets the application context used by later requests
 * and preference reads, then call a request method; the reply arrives later in an anonymous
 * JsonHttpResponseHandler. Most handlers work the same way: a reply with errCode 0 and a non-empty
 * obj is parsed whole into the bean with fastjson, any other reply becomes an empty bean holding
 * errCode and errMsg, and a transport failure becomes a bean holding Http.ERROR_CODE_FAILURE.
 * queryAd and queryMain also keep their last good result in UserPref and post that copy before
 * they go to the network.
 */
package com.norvinex.lib.module.home.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.ATokenBean;
import com.norvinex.lib.module.home.bean.ActBean;
import com.norvinex.lib.module.home.bean.HomeChannelInfo;
import com.norvinex.lib.module.home.bean.HomeMainBean;
import com.norvinex.lib.module.home.bean.HomeQueryAct;
import com.norvinex.lib.module.home.bean.HomeQueryCate;
import com.norvinex.lib.module.home.bean.HomeQueryMain;
import com.norvinex.lib.module.home.bean.HomeSignOn;
import com.norvinex.lib.module.product.bean.HomeGetProductList;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class Home {
    private static final String TAG = Home.class.getSimpleName();
    /**
     * Lazily created single instance; only getInstance assigns it.
     */
    private static Home sHome;
    /**
     * One client shared by every request method. Each method passes the current client to
     * Http.getAsyncHttpClient and stores what it returns before sending, so a later call uses the
     * client left by the previous one; saveAToken adds its auth headers to this same object.
     */
    private static AsyncHttpClientUtils sAsyncHttpClient;

    //签到
    public static final String HOME_SIGN_ON = "user/signOn.jsp";
    //首页
    public static final String HOME_QUERY_MAIN = "main/queryMain.jsp";
    //首页广告弹窗
    public static final String HOME_QUERY_AD = "main/popBanner.jsp";
    //分类
    public static final String HOME_QUERY_CATE = "main/queryChannelHome.jsp";
    //首页海淘
    public static final String HOME_QUERY_OVERSEAS = "main/overseasPage.jsp";
    //首页保税区
    public static final String HOME_QUERY_EXEMPTION = "main/dutyFreePage.jsp";
    //获取一个渠道
    public static final String HOME_GET_ONE_GROUP = "activity/getOneGroup.jsp";
    //获取所有渠道
    public static final String HOME_GET_ALL_CHANNEL = "product/getAllChannel.jsp";
    //获取渠道商品
    public static final String QUERY_CHANNEL_PRODUCT_LIST = "product/queryChannelProductList.jsp";

    //A-TOKEN
    public static final String SAVE_APP_TOKEN = "user/saveAppToken.jsp";

    /**
     * Endpoint that getActivity queries for each channel id.
     */
    public static final String PRODUCT_GET_TODAY = "product/getActList.jsp";

    //定位
    public static final String DIST_HOME = "101";
    public static final String DIST_HOME_NEW = "102";
    public static final String DIST_HOME_THEME = "103";
    //广告
    public static final String HOME_AD = "20";

    //首页channel
    public static final String HOME_CHN1 = "201";
    public static final String HOME_CHN2 = "22";
    public static final String HOME_CHN3 = "23";
    public static final String HOME_CHN4 = "24";
    public static final String HOME_CHN5 = "25";

    //海淘TAB
    public static final String[] OVER_TAB = new String[]{"50", "43"};
    public static final String[] OVER_COUNTRY_CHANNEL1 = new String[]{"51", "61", "71", "81", "41"};
    public static final String OVER_AD = "30";


    /**
     * Application context from the latest getInstance call; it is used to build request params,
     * configure the client and read or write the UserPref caches.
     */
    private Context mContext;

    /**
     * Connect timeout in milliseconds (10000 ms = 10 s), set on the shared client before each
     * request.
     */
    private final int CONNECT_TIMEOUT = 10000;

    /**
     * Only getInstance calls this, and it passes the application context, never the caller's own
     * context.
     */
    private void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * getInstance calls this only while sHome is null; it builds the shared client and attaches
     * the A-UA header to it.
     */
    Home() {
        sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
        sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
    }

    /**
     * Synchronized so two threads can't both see sHome as null and create two instances. The
     * stored context is replaced on every call with the application context, so the singleton
     * doesn't keep an Activity; a null context fails here because getApplicationContext is called
     * on it.
     */
    public static synchronized Home getInstance(Context context) {
        if (sHome == null) {
            sHome = new Home();
        }
        sHome.setContext(context.getApplicationContext());
        return sHome;
    }

    /**
     * Sends the sign-on request with op=1. Every outcome posts a HomeSignOn: the parsed reply, an
     * error bean from the reply's fields, or a failure bean.
     */
    public void sign() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        params.put("op", "1");
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, HOME_SIGN_ON, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                // String.valueOf turns a null response into the text "null" instead of throwing,
                // so the null checks below can still run.
                String responseString = String.valueOf(response);
                HomeSignOn bean;
                // optInt gives 0 when errCode is absent, so a reply without errCode but with a
                // non-empty obj still counts as success and is parsed.
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(responseString, HomeSignOn.class);
                    EventBus.getDefault().post(bean);
                } else {
                    bean = new HomeSignOn();
                    // With no response object at all, 10086 is used as the error code and errMsg
                    // stays null.
                    bean.errCode = response != null ? response.optInt("errCode") : 10086;
                    bean.errMsg = response != null ? response.optString("errMsg") : null;
                    EventBus.getDefault().post(bean);
                }
                LogUtil.e(TAG, " sign success = " + responseString);
            }

            // A failure whose body isn't JSON is passed to the JSON overload with an empty object,
            // so both failure kinds post the same kind of bean.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                HomeSignOn bean = new HomeSignOn();
                // throwable.getMessage() can be null, in which case listeners receive a null
                // errMsg alongside the failure code.
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " sign failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Posts the cached ad first so it can be shown at once, then asks the server for a new one.
     */
    public void queryAd() {
        if (UserPref.intent(mContext).getHomeAd() != null)
            EventBus.getDefault().post(UserPref.intent(mContext).getHomeAd());
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        LogUtil.e(HOME_QUERY_MAIN + params.toString());
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, HOME_QUERY_AD, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                ActBean bean = new ActBean();
                // Unlike sign, this branch doesn't guard against a null response: toString on it
                // above would already have thrown.
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(responseString, ActBean.class);
                    // A new ad is posted only when nothing was cached, because the cached one
                    // posted above already served this call. Example: first call, cache empty →
                    // new ad posted and saved; next call → cached ad posted at once, and the reply
                    // only overwrites the cache for the call after that.
                    if (UserPref.intent(mContext).getHomeAd() == null)
                        EventBus.getDefault().post(bean);
                    UserPref.intent(mContext).setHomeAd(bean);
                } else {
                    // This error path fills a bean but doesn't post it, so listeners get no event
                    // when the server reports an error.
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryAd success = " + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure bean is posted even if a cached ad was posted earlier, so a listener
                // can get a cached ad followed by a failure event from one call.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ActBean bean = new ActBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryAd failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Same endpoint as queryMain's default case, but without paging params and without the cache;
     * the result is posted as HomeQueryMain.
     */
    public void getHomeInfo() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, HOME_QUERY_MAIN, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                // The bean starts empty so the error branch can fill it; the success branch
                // replaces it with the parsed object.
                HomeQueryMain bean = new HomeQueryMain();
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(responseString, HomeQueryMain.class);
                } else {
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getHomeInfo success = " + responseString);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                HomeQueryMain bean = new HomeQueryMain();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getHomeInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * type selects the page: 1 the duty-free endpoint, 2 the overseas endpoint, any other value
     * the main endpoint. Only the first page of the main endpoint is cached in UserPref.
     */
    public void queryMain(final int type, final int pageNo, int pageSize) {

        // Cache replay happens before the request. Example: type 0, pageNo 1 with a cache → the
        // cached bean is posted now and the network result is posted later, so subscribers can get
        // two HomeMainBean events from one call; with type 2 or pageNo 2 nothing is posted here.
        if (UserPref.intent(mContext).getHomeMainData() != null && type != 1 && type != 2 && pageNo == 1) {
            LogUtil.i("getHomeMainData===" + UserPref.intent(mContext).getHomeMainData().toString());
            EventBus.getDefault().post(UserPref.intent(mContext).getHomeMainData());
        }
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        String URL;
        switch (type) {
            case 1:
                URL = HOME_QUERY_EXEMPTION;
                break;
            case 2:
                URL = HOME_QUERY_OVERSEAS;
                break;
            default:
                URL = HOME_QUERY_MAIN;
                break;
        }
        RequestParams params = Http.getRequestParams(mContext);
        // These fixed params are sent for every page type; pageNo and pageSize are passed on
        // unchanged.
        params.put("ver", "1");
        params.put("op", "1");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("actid", "1504081630530004");
        LogUtil.e(URL + params.toString());
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                HomeMainBean bean = new HomeMainBean();
                // Records whether fastjson produced the bean, so only a real parsed result can
                // replace the cache; error beans never do.
                boolean parsed = false;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    // In this class only queryMain guards parsing: a malformed obj becomes an
                    // error bean with code 10086 and the exception's message, and the handler
                    // doesn't throw.
                    try {
                        bean = JSON.parseObject(responseString, HomeMainBean.class);
                        // type is copied onto every bean, error beans included, so HomeMainBean
                        // subscribers can tell which page an event belongs to.
                        bean.type = type;
                        parsed = true;
                    } catch (Exception e) {
                        bean.type = type;
                        bean.errCode = 10086;
                        bean.errMsg = e.getMessage();
                    }
                } else {
                    bean.type = type;
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryMain success = " + responseString);
                // Same test as the replay at the top of the method, so only a parsed first page of
                // the main endpoint is written to the cache.
                if (parsed && type != 1 && type != 2 && pageNo == 1)
                    UserPref.intent(mContext).setHomeMainData(bean);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                HomeMainBean bean = new HomeMainBean();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                // The failure bean carries type too, so a subscriber can clear the loading state
                // of the right page.
                bean.type = type;
                LogUtil.e(TAG, " queryMain failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    // 活动
    synchronized public void getActivity(final String chanid, int pageNo, int pageSize) {
        // Fetches one page of the activity list for chanid. The method is synchronized, so
        // concurrent callers can't interleave replacing the shared client and sending; the lock is
        // released once the request is queued, and replies still arrive on their own.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        // chanid is also set on every resulting bean, so subscribers can match replies to the
        // channel that asked, since several channels can be pending at once.
        params.put("chanid", chanid);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        LogUtil.e(TAG, PRODUCT_GET_TODAY + "?" + params.toString());
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, PRODUCT_GET_TODAY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                HomeQueryAct bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    LogUtil.e(TAG, " getProduct success " + chanid + "  : " + responseString);
                    bean = JSON.parseObject(responseString, HomeQueryAct.class);
                    bean.chanid = chanid;
                } else {
                    bean = new HomeQueryAct();
                    bean.chanid = chanid;
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getActivity success " + chanid + " " + bean.errCode + " " + bean.errMsg);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                HomeQueryAct bean = new HomeQueryAct();
                // Failure beans also carry chanid, so a failed channel can be told apart from the
                // others.
                bean.chanid = chanid;
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getActivity failure " + chanid + " " + bean.errCode + " " + bean.errMsg);
                EventBus.getDefault().post(bean);
            }
        });
    }

    // 推荐产品
    synchronized public void getProduct(final String chanid, int pageNo, int pageSize) {
        // Same flow as getActivity, but against the channel product list endpoint, posting
        // HomeGetProductList tagged with chanid.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        params.put("chanid", chanid);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        LogUtil.e(QUERY_CHANNEL_PRODUCT_LIST + "?" + params.toString());
        sAsyncHttpClient.get(mContext, QUERY_CHANNEL_PRODUCT_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                HomeGetProductList bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    LogUtil.e(TAG, " getProduct success " + chanid + " : " + responseString);
                    bean = JSON.parseObject(responseString, HomeGetProductList.class);
                    // chanid is set after parsing, so it isn't taken from the reply and wins over
                    // any chanid field the JSON might hold.
                    bean.chanid = chanid;
                } else {
                    bean = new HomeGetProductList();
                    bean.chanid = chanid;
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getProduct success " + chanid + " " + bean.errCode + " " + bean.errMsg);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                HomeGetProductList bean = new HomeGetProductList();
                bean.chanid = chanid;
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getProduct failure " + chanid + " " + bean.errCode + " " + bean.errMsg);
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Fetches one page of a category's content; the posted HomeQueryCate carries no categoryId, so
     * subscribers can't tell concurrent category requests apart by the bean alone.
     */
    public void getCateInfo(String categoryId, int pageNo, int pageSize) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        params.put("categoryId", categoryId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, HOME_QUERY_CATE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                // Starts empty for the error branch; the success branch replaces it with the
                // parsed bean.
                HomeQueryCate bean = new HomeQueryCate();
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    LogUtil.e(TAG, " getCateInfo success = " + responseString);
                    bean = JSON.parseObject(responseString, HomeQueryCate.class);
                } else {
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getCateInfo success");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                HomeQueryCate bean = new HomeQueryCate();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getCateInfo failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Fetches one group by its key. Its result has the same bean type as getAllChannel's, so a
     * subscriber can't tell the two apart by type alone.
     */
    public void getOneGroup(String group) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        params.put("group", group);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, HOME_GET_ONE_GROUP, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                HomeChannelInfo bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(responseString, HomeChannelInfo.class);
                } else {
                    bean = new HomeChannelInfo();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getOneGroup success");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                HomeChannelInfo bean = new HomeChannelInfo();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getOneGroup failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Requests every channel with only the common params and posts the result as HomeChannelInfo.
     */
    public void getAllChannel() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, HOME_GET_ALL_CHANNEL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                HomeChannelInfo bean;
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    bean = JSON.parseObject(responseString, HomeChannelInfo.class);
                } else {
                    bean = new HomeChannelInfo();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getAllChannel success");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                HomeChannelInfo bean = new HomeChannelInfo();
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getAllChannel failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Registers a token with the server: sid goes in the A-SID header, aToken in A-TOKEN with an
     * "a/" prefix (aToken "x" → "a/x"), and token as a query param. The A-UA header is added again
     * here next to them.
     */
    public void saveAToken(final String aToken, final String sid, final String token) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
        sAsyncHttpClient.addHeader("A-SID", sid);
        sAsyncHttpClient.addHeader("A-TOKEN", "a/" + aToken);
        //请求参数
        RequestParams params = Http.getRequestParams(mContext);
        params.put("token", token);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, SAVE_APP_TOKEN, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Http.handleHeader(headers);
                String responseString = response.toString();
                ATokenBean bean;
                // Unlike the other handlers, success here needs only errCode 0; obj isn't checked,
                // so an empty obj is still parsed.
                if (response != null && response.optInt("errCode") == 0) {
                    bean = JSON.parseObject(responseString, ATokenBean.class);
                    // sid and token are copied onto the bean only on success, so error beans have
                    // neither.
                    bean.sid = sid;
                    bean.token = token;
                } else {
                    bean = new ATokenBean();
                    bean.errCode = response.optInt("errCode");
                    bean.errMsg = response.optString("errMsg");
                }
                // aToken is set after the branch so every non-failure bean, success or error,
                // carries the token it was sent for.
                bean.aToken = aToken;
                LogUtil.e(TAG, " saveAToken success");
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ATokenBean bean = new ATokenBean();
                // The failure bean carries aToken but not sid or token, so listeners can match the
                // failure only by aToken.
                bean.aToken = aToken;
                bean.errCode = Http.ERROR_CODE_FAILURE;
                bean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " saveAToken failure");
                EventBus.getDefault().post(bean);
            }
        });
    }

}
