/*
 * Sends order, payment, coupon and logistics requests to the server and reports each outcome as a
 * bean posted on the default EventBus, never as a return value, so callers subscribe to the bean
 * class to see results. getInstance must run first: it stores the application context and creates
 * the shared static AsyncHttpClientUtils that most request methods read, refresh through
 * Http.getAsyncHttpClient and write back. A request method builds RequestParams from
 * Http.getRequestParams plus its own keys and sends a POST or GET to a relative endpoint path. A
 * reply with errCode 0 and a non-empty obj is parsed whole with fastjson; other replies and
 * transport failures become a bean holding only errCode and errMsg.
 */
package com.norvinex.lib.module.order.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.order.bean.OrderBean;
import com.norvinex.lib.module.order.bean.OrderCancelOrder;
import com.norvinex.lib.module.order.bean.OrderCloseOrder;
import com.norvinex.lib.module.order.bean.OrderCreateOrder;
import com.norvinex.lib.module.order.bean.OrderCreatePreOrder;
import com.norvinex.lib.module.order.bean.OrderDetailsBean;
import com.norvinex.lib.module.order.bean.OrderGetLogistics;
import com.norvinex.lib.module.order.bean.OrderGetOrderById;
import com.norvinex.lib.module.order.bean.OrderGetOrderByIdItem;
import com.norvinex.lib.module.order.bean.OrderQueryBean;
import com.norvinex.lib.module.order.bean.OrderQueryLogistics;
import com.norvinex.lib.module.order.bean.OrderQueryLogisticsNewBean;
import com.norvinex.lib.module.order.bean.OrderQueryNewBean;
import com.norvinex.lib.module.order.bean.OrderShowFeePage;
import com.norvinex.lib.module.order.bean.OrderUpdateId;
import com.norvinex.lib.module.order.bean.PayShareCouponBean;
import com.norvinex.lib.module.order.bean.PayTypeBean;
import com.norvinex.lib.module.order.bean.SubmitCardIDBean;
import com.norvinex.lib.module.order.bean.VIPPayTypeBean;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class Order {

    private static final String TAG = Order.class.getSimpleName();
    /**
     * Endpoint paths are relative strings passed unchanged as the url argument of the client's
     * post or get. They are public, so other classes can reuse the same paths.
     */
    public static final String ORDER_CREATE_PRE_ORDER = "order/createPreOrder.jsp";
    public static final String ORDER_SHOW_FEE_PAGE = "order/showFeePage.jsp";
    public static final String ORDER_USER_CANCEL_ORDER = "order/userCancelOrder.jsp";
    public static final String ORDER_GET_ORDER_BY_ID = "order/getOrderById.jsp";
    public static final String ORDER_GET_ORDER_BY_ID_ITEM = "order/getOrderByIdItem.jsp";
    public static final String ORDER_GET_LOGISTICS = "order/getLogistics.jsp";
    public static final String ORDER_QUERY_BY_WAIT_PAY = "order/queryWaitHandler.jsp";
    public static final String GET_PAY_TYPE = "order/getPayType.jsp";
    public static final String SUBMIT_CARDID = "order/updateOrder.jsp";
    public static final String ORDER_QUERY_URL = "order/queryOrders.jsp";
    public static final String ORDER_GET_ORDER_BY_ID_ITEM_NEW = "order/queryOrderDetail.jsp";
    public static final String GET_PAY_SHARE_COUPON = "coupon/payShareCoupon.jsp";


    /**
     * This path is under user/ rather than order/. getCardPayType calls it with cmd 1 and reads
     * the reply as a VIPPayTypeBean.
     */
    public static final String GET_PRE_PAY_CARDS = "user/getCardPayType.jsp";

    public static final String ORDER_QUERY_BY_WAIT_RECEIPT = "order/queryByWaitReceipt.jsp";
    public static final String ORDER_QUERY_BY_COMPLETE = "order/queryFinishedOrder.jsp";
    public static final String ORDER_QUERY_BY_MORE = "order/queryByMore.jsp";
    /**
     * updateId sends to this user/updateIdCard.jsp path. submitCardId sends identity data to
     * order/updateOrder.jsp (SUBMIT_CARDID) instead.
     */
    public static final String ORDER_FOLLOW_UP = "user/updateIdCard.jsp";

    public static final String ORDER_CREATE_ORDER = "order/createOrder.jsp";

    public static final String ORDER_CLOSE_ORDER = "order/closeOrder.jsp";

    public static final String ORDER_QUERY_LOGISTICS = "order/queryLogistics.jsp";
    /**
     * queryLogisticsNew calls this path with the camelCase keys orderId and corderId, not the
     * lowercase orderid used by the older logistics calls.
     */
    public static final String QUERY_LOGISTICS_NEW_URL = "order/queryChildOrderLogistics.jsp";

    /**
     * 10 * 1000 = 10000 milliseconds. Every method except queryLogisticsNew applies it just before
     * sending, because the client object can be replaced by Http.getAsyncHttpClient between calls.
     */
    private final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * A single static client for the whole class. Every request method except createOrder assigns
     * the value returned by Http.getAsyncHttpClient back into this field before using it, so later
     * calls start from that returned client.
     */
    private static AsyncHttpClientUtils sAsyncHttpClient;

    /**
     * Lazily created singleton, read and written only inside the synchronized getInstance.
     */
    private static Order sOrder;
    /**
     * Always holds an application context, because setContext is the only writer. Each request
     * method passes it to Http.getRequestParams, Http.getAsyncHttpClient and the post or get call.
     */
    private Context mContext;

    /**
     * The order of steps matters on the first call: setContext has to run before the client is
     * built, because both the AsyncHttpClientUtils constructor and Http.getA_UA read
     * sOrder.mContext, which would still be null otherwise. Later calls only refresh mContext, so
     * the client and its A-UA header keep the values computed from the first context. A null
     * context makes setContext throw a NullPointerException on the first call and on every later
     * call.
     */
    public static synchronized Order getInstance(Context context) {
        if (sOrder == null) {
            sOrder = new Order();
            sOrder.setContext(context);
            sAsyncHttpClient = new AsyncHttpClientUtils(sOrder.mContext);
            sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(sOrder.mContext));
        }
        sOrder.setContext(context);
        return sOrder;
    }

    /**
     * getInstance creates the shared client and adds the A-UA header once, after the context is
     * set. Each request method then passes the
     * client through Http.getAsyncHttpClient and stores the result back in the static field.
     */
    Order() {
    }

    /**
     * Only the application context is kept, so the long-lived singleton does not keep the caller's
     * Activity reachable after it finishes.
     */
    private void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Convenience overload that passes a null gbpid. The three-argument version then omits the
     * gbpid key, since TextUtils.isEmpty(null) is true.
     */
    public void createPreOrder(String pinfos, int userExactBuyNum) {
        createPreOrder(pinfos, null, userExactBuyNum);
    }

    /**
     * Posts pinfos, plus gbpid when it is non-empty, to createPreOrder.jsp and posts one
     * OrderCreatePreOrder per callback. userExactBuyNum is final so the anonymous handler can
     * capture it. Both the success and failure callbacks apply it as buyNum when it is positive.
     */
    public void createPreOrder(String pinfos, String gbpid, final int userExactBuyNum) {
        // The returned client replaces the static one, so every later request method starts from
        // this result.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        RequestParams params = Http.getRequestParams(mContext);
        params.put("pinfos", pinfos);
        // Both null and "" omit the key entirely, rather than sending an empty gbpid.
        if (!TextUtils.isEmpty(gbpid))
            params.put("gbpid", gbpid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_CREATE_PRE_ORDER, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                // Every success callback in this class passes the response headers to
                // Http.handleHeader before it looks at the body.
                Http.handleHeader(headers);
                OrderCreatePreOrder orderCreatePreOrder;
                // The body is turned back into text once. That text is logged and fed to fastjson,
                // which parses the whole reply into the bean rather than reading fields from the
                // JSONObject.
                String responseString = response.toString();
                // optInt gives 0 when errCode is missing or not numeric, and optString gives ""
                // when obj is missing. A reply with no errCode but a non-empty obj therefore takes
                // the parse branch. {"errCode":0,"obj":""} fails the obj test, falls to the else
                // branch and produces a bean with errCode 0 and errMsg "".
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {

                    orderCreatePreOrder = JSON.parseObject(responseString, OrderCreatePreOrder.class);
                    LogUtil.e("产生准订单：" + orderCreatePreOrder.obj);
                } else if (response != null && response.optInt("errCode") == 601
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    // An errCode of 601 with a non-empty obj is also parsed whole. A subscriber
                    // then receives obj together with a non-zero errCode and has to check errCode,
                    // not only whether obj is present.
                    orderCreatePreOrder = JSON.parseObject(responseString, OrderCreatePreOrder.class);
                } else {
                    // The fallback bean carries only errCode and errMsg. optString makes errMsg ""
                    // when the reply has none, and errCode comes through the same optInt default
                    // as the test above.
                    orderCreatePreOrder = new OrderCreatePreOrder();
                    orderCreatePreOrder.errCode = response.optInt("errCode");
                    orderCreatePreOrder.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " createPreOrder success " + responseString);

                // Only a positive count overrides buyNum. For userExactBuyNum 3, buyNum becomes 3
                // even on the fallback bean. For 0 or a negative value, buyNum keeps whatever
                // fastjson parsed or the bean's default.
                if (userExactBuyNum > 0)
                    orderCreatePreOrder.buyNum = userExactBuyNum;
                EventBus.getDefault().post(orderCreatePreOrder);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderCreatePreOrder orderCreatePreOrder = new OrderCreatePreOrder();
                // Transport failures are marked with Http.ERROR_CODE_FAILURE, and the message
                // comes from the throwable instead of the server.
                orderCreatePreOrder.errCode = Http.ERROR_CODE_FAILURE;
                orderCreatePreOrder.errMsg = throwable.getMessage();
                // The requested count is copied here as well, so subscribers see the same buyNum
                // whether the call failed or succeeded.
                if (userExactBuyNum > 0)
                    orderCreatePreOrder.buyNum = userExactBuyNum;
                LogUtil.e(TAG, " createPreOrder failure");
                EventBus.getDefault().post(orderCreatePreOrder);
            }
        });
    }

    /**
     * Same flow as the three-argument overload, but it also sends gbid and accepts errCode 0, 601
     * or 1000 with a non-empty obj as parseable. Both overloads post OrderCreatePreOrder, so a
     * subscriber to that type receives results from either one.
     */
    public void createPreOrder(String pinfos, String gbid, String gbpid, final int buyCount) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("pinfos", pinfos);
        // Unlike gbpid, gbid is put without an emptiness check.
        params.put("gbid", gbid);
        if (!TextUtils.isEmpty(gbpid))
            params.put("gbpid", gbpid);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_CREATE_PRE_ORDER, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderCreatePreOrder orderCreatePreOrder;
                String responseString = response.toString();
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderCreatePreOrder = JSON.parseObject(responseString, OrderCreatePreOrder.class);
                    LogUtil.e("产生准订单：" + orderCreatePreOrder.obj);
                } else if (response != null && response.optInt("errCode") == 601
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderCreatePreOrder = JSON.parseObject(responseString, OrderCreatePreOrder.class);
                } else if (response != null && response.optInt("errCode") == 1000
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    // 1000 is accepted only by this overload. Through the other overloads the same
                    // reply would become a fallback bean without obj.
                    orderCreatePreOrder = JSON.parseObject(responseString, OrderCreatePreOrder.class);
                } else {
                    orderCreatePreOrder = new OrderCreatePreOrder();
                    orderCreatePreOrder.errCode = response.optInt("errCode");
                    orderCreatePreOrder.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " createPreOrder success " + responseString);

                // Same positive-only rule as userExactBuyNum: buyCount 0 leaves buyNum untouched.
                if (buyCount > 0)
                    orderCreatePreOrder.buyNum = buyCount;
                EventBus.getDefault().post(orderCreatePreOrder);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderCreatePreOrder orderCreatePreOrder = new OrderCreatePreOrder();
                orderCreatePreOrder.errCode = Http.ERROR_CODE_FAILURE;
                orderCreatePreOrder.errMsg = throwable.getMessage();
                if (buyCount > 0)
                    orderCreatePreOrder.buyNum = buyCount;
                LogUtil.e(TAG, " createPreOrder failure");
                EventBus.getDefault().post(orderCreatePreOrder);
            }
        });
    }

    /**
     * Posts the five ids and codes to showFeePage.jsp and posts an OrderShowFeePage. type is never
     * sent to the server. It is copied into every bean this method posts, so subscribers can tell
     * which caller asked.
     */
    public void countMoney(final String type, String preorderid,
                           String addrid, String paytype, String couponCode, String gbpid) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        // These five keys are put as given, with no emptiness checks, unlike gbpid in
        // createPreOrder.
        params.put("preorderid", preorderid);
        params.put("addrid", addrid);
        params.put("paytype", paytype);
        params.put("couponCode", couponCode);
        params.put("gbpid", gbpid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_SHOW_FEE_PAGE, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderShowFeePage orderShowFeePage;
                String responseString = response.toString();
                LogUtil.i("countMoney：" + responseString.toString());
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {

                    orderShowFeePage = JSON.parseObject(responseString, OrderShowFeePage.class);
                    // Assigned after parsing, so the caller's type replaces anything fastjson may
                    // have put in that field.
                    orderShowFeePage.type = type;
                } else {
                    orderShowFeePage = new OrderShowFeePage();
                    orderShowFeePage.type = type;
                    orderShowFeePage.errCode = response.optInt("errCode");
                    orderShowFeePage.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " countMoney success");
                EventBus.getDefault().post(orderShowFeePage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderShowFeePage orderShowFeePage = new OrderShowFeePage();
                // The failure bean is tagged too, so a subscriber filtering on type still sees
                // failures.
                orderShowFeePage.type = type;
                orderShowFeePage.errCode = Http.ERROR_CODE_FAILURE;
                orderShowFeePage.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " countMoney failure");
                EventBus.getDefault().post(orderShowFeePage);
            }
        });
    }


    /**
     * Posts the pre-order id, address, payment type, total, remark, coupon, group id, balances and
     * password to createOrder.jsp and posts an OrderCreateOrder. Several request keys differ from
     * the parameter names, as noted below.
     */
    public void createOrder(String preorderid, String addrid, String paytype, String totalfee,
                            String message, String couponCode, String gbpid, String cBlance, String vBalance, String payPwd) {

        // Order creation uses its own client instance rather than the shared one
        AsyncHttpClientUtils sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
        // Because this client is built fresh, it gets the A-UA header here rather than relying on
        // the one added in getInstance.
        sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));

        // The local variable has the same name as the static field and shadows it. This assignment
        // updates only the local, and the static client is left as it was.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("preorderid", preorderid);
        params.put("addrid", addrid);
        params.put("paytype", paytype);
        params.put("totalfee", totalfee);
        // The caller's message is sent under the key remark.
        params.put("remark", message);
        params.put("couponCode", couponCode);
        params.put("gbpid", gbpid);
        // cBlance is sent under cBalance, and vBalance under the same name.
        params.put("cBalance", cBlance);
        params.put("vBalance", vBalance);
        // The password parameter is sent under the key payPad.
        params.put("payPad", payPwd);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_CREATE_ORDER, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);

                OrderCreateOrder orderCreateOrder;
                String responseString = response.toString();
                LogUtil.e("createOrder =" + responseString);
                // Both 0 and 1021 with a non-empty obj are parsed whole. A subscriber has to read
                // errCode to tell these two outcomes apart.
                if (response != null && (response.optInt("errCode") == 0 || response.optInt("errCode") == 1021)
                        && !TextUtils.isEmpty(response.optString("obj"))) {

                    orderCreateOrder = JSON.parseObject(responseString, OrderCreateOrder.class);
                    LogUtil.e("createOrder success =" + responseString);
                } else {
                    orderCreateOrder = new OrderCreateOrder();
                    orderCreateOrder.errCode = response.optInt("errCode");
                    orderCreateOrder.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " createOrder success:" + responseString);
                EventBus.getDefault().post(orderCreateOrder);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderCreateOrder orderCreateOrder = new OrderCreateOrder();
                orderCreateOrder.errCode = Http.ERROR_CODE_FAILURE;
                orderCreateOrder.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " createOrder failure");
                EventBus.getDefault().post(orderCreateOrder);
            }
        });
    }

    /**
     * Posts orderid to userCancelOrder.jsp and posts an OrderCancelOrder built with the same
     * success and fallback rules as the other methods.
     */
    public void cancelOrder(String orderid) {

        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderid", orderid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_USER_CANCEL_ORDER, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderCancelOrder orderCancelOrder;
                String responseString = response.toString();
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {

                    orderCancelOrder = JSON.parseObject(responseString, OrderCancelOrder.class);
                    LogUtil.e(TAG, " cancelOrder success ");
                } else {
                    orderCancelOrder = new OrderCancelOrder();
                    orderCancelOrder.errCode = response.optInt("errCode");
                    orderCancelOrder.errMsg = response.optString("errMsg");
                    LogUtil.e(TAG, " cancelOrder failure ");
                }
                EventBus.getDefault().post(orderCancelOrder);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderCancelOrder orderCancelOrder = new OrderCancelOrder();
                orderCancelOrder.errCode = Http.ERROR_CODE_FAILURE;
                orderCancelOrder.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " cancelOrder failure");
                EventBus.getDefault().post(orderCancelOrder);
            }
        });
    }


    /**
     * Same request shape as cancelOrder but sent to closeOrder.jsp. Because it posts
     * OrderCloseOrder, a different class, subscribers of one call never receive the other's
     * result.
     */
    public void closeOrder(String orderid) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderid", orderid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_CLOSE_ORDER, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderCloseOrder orderCloseOrder;
                String responseString = response.toString();
                LogUtil.i("responseString = " + responseString);
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderCloseOrder = JSON.parseObject(responseString, OrderCloseOrder.class);
                } else {
                    orderCloseOrder = new OrderCloseOrder();
                    orderCloseOrder.errCode = response.optInt("errCode");
                    orderCloseOrder.errMsg = response.optString("errMsg");
                }
                EventBus.getDefault().post(orderCloseOrder);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderCloseOrder orderCloseOrder = new OrderCloseOrder();
                orderCloseOrder.errCode = Http.ERROR_CODE_FAILURE;
                orderCloseOrder.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " closeOrder failure");
                EventBus.getDefault().post(orderCloseOrder);
            }
        });
    }

    /**
     * Posts orderid to getOrderById.jsp and posts an OrderGetOrderById. A success reply needs
     * errCode 0 and a non-empty obj.
     */
    public void getOrderById(String orderid) {

        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderid", orderid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_GET_ORDER_BY_ID, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);

                OrderGetOrderById orderGetOrderById;
                String responseString = response.toString();
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderGetOrderById = JSON.parseObject(responseString, OrderGetOrderById.class);
                    LogUtil.e(TAG, " getOrderById success");
                } else {
                    orderGetOrderById = new OrderGetOrderById();
                    orderGetOrderById.errCode = response.optInt("errCode");
                    orderGetOrderById.errMsg = response.optString("errMsg");
                    LogUtil.e(TAG, " getOrderById failure");
                }
                EventBus.getDefault().post(orderGetOrderById);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderGetOrderById orderGetOrderById = new OrderGetOrderById();
                orderGetOrderById.errCode = Http.ERROR_CODE_FAILURE;
                orderGetOrderById.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getOrderById failure");
                EventBus.getDefault().post(orderGetOrderById);
            }
        });
    }

    /**
     * Posts orderid to getOrderByIdItem.jsp. Like countMoney, it never sends type but stamps it on
     * every OrderGetOrderByIdItem it posts, so subscribers can match results to callers.
     */
    public void getOrderByItem(final String type, String orderid) {

        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderid", orderid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_GET_ORDER_BY_ID_ITEM, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderGetOrderByIdItem orderGetOrderByIdItem;
                String responseString = response.toString();
                LogUtil.e(TAG, " getOrderByItem = " + responseString);
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {

                    orderGetOrderByIdItem = JSON.parseObject(responseString, OrderGetOrderByIdItem.class);
                    LogUtil.e(TAG, " getOrderByItem success  = " + responseString);
                } else {
                    orderGetOrderByIdItem = new OrderGetOrderByIdItem();
                    orderGetOrderByIdItem.errCode = response.optInt("errCode");
                    orderGetOrderByIdItem.errMsg = response.optString("errMsg");
                    LogUtil.e(TAG, " getOrderByItem failure");
                }
                // Set after the if/else, so the parsed bean and the fallback bean both carry the
                // caller's type.
                orderGetOrderByIdItem.type = type;
                LogUtil.e("orderdebug", orderGetOrderByIdItem.toString());
                EventBus.getDefault().post(orderGetOrderByIdItem);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderGetOrderByIdItem orderGetOrderByIdItem = new OrderGetOrderByIdItem();
                orderGetOrderByIdItem.errCode = Http.ERROR_CODE_FAILURE;
                orderGetOrderByIdItem.errMsg = throwable.getMessage();
                orderGetOrderByIdItem.type = type;
                LogUtil.e(TAG, " getOrderByItem failure");
                EventBus.getDefault().post(orderGetOrderByIdItem);
            }
        });
    }

    /**
     * Posts the order id, identity number and name to updateOrder.jsp and posts a
     * SubmitCardIDBean. The failure callback posts without logging, unlike most methods here.
     */
    public void submitCardId(String orderid, String idcard, String rname) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderid", orderid);
        params.put("idcard", idcard);
        params.put("rname", rname);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, SUBMIT_CARDID, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers, JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                SubmitCardIDBean submitCardIDBean;
                String responseString = response.toString();
                LogUtil.i("submitCardId:" + responseString);
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    submitCardIDBean = JSON.parseObject(responseString, SubmitCardIDBean.class);
                    LogUtil.e(TAG, " submitCardId success  = " + responseString);
                } else {
                    submitCardIDBean = new SubmitCardIDBean();
                    submitCardIDBean.errCode = response.optInt("errCode");
                    submitCardIDBean.errMsg = response.optString("errMsg");
                    LogUtil.e(TAG, " submitCardId failure");
                }
                EventBus.getDefault().post(submitCardIDBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SubmitCardIDBean submitCardIDBean = new SubmitCardIDBean();
                submitCardIDBean.errCode = Http.ERROR_CODE_FAILURE;
                submitCardIDBean.errMsg = throwable.getMessage();
                EventBus.getDefault().post(submitCardIDBean);
            }
        });
    }

    /**
     * Sent as a GET, so the params go in the query string. An errCode of 8001 with a non-empty obj
     * is parsed like success, and subscribers must check errCode to distinguish it.
     */
    public void getLogistics(String orderid) {

        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderid", orderid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, ORDER_GET_LOGISTICS, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderGetLogistics orderGetLogistics;
                String responseString = response.toString();

                // 8001 joins 0 as a parseable code here and in the other two logistics methods.
                if (response != null && (response.optInt("errCode") == 0 || response.optInt("errCode") == 8001)
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderGetLogistics = JSON.parseObject(responseString, OrderGetLogistics.class);
                    LogUtil.e(TAG, " 物流详情" + response.toString());
                } else {
                    orderGetLogistics = new OrderGetLogistics();
                    orderGetLogistics.errCode = response.optInt("errCode");
                    orderGetLogistics.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " getLogistics success responseString:" + responseString);
                EventBus.getDefault().post(orderGetLogistics);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderGetLogistics orderGetLogistics = new OrderGetLogistics();
                orderGetLogistics.errCode = Http.ERROR_CODE_FAILURE;
                orderGetLogistics.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getLogistics failure");
                EventBus.getDefault().post(orderGetLogistics);
            }
        });
    }


    /**
     * GET to queryLogistics.jsp with the same 8001 rule as getLogistics, but the result is an
     * OrderQueryLogistics. This handler also overrides the string-body failure callback.
     */
    public void queryLogistics(String orderid) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderid", orderid);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, ORDER_QUERY_LOGISTICS, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderQueryLogistics orderQueryLogistics;
                String responseString = response.toString();

                if (response != null && (response.optInt("errCode") == 0 || response.optInt("errCode") == 8001)
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderQueryLogistics = JSON.parseObject(responseString, OrderQueryLogistics.class);
                    LogUtil.e(TAG, " queryLogistics:" + response.toString());
                } else {
                    orderQueryLogistics = new OrderQueryLogistics();
                    orderQueryLogistics.errCode = response.optInt("errCode");
                    orderQueryLogistics.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryLogistics success responseString:" + responseString);
                EventBus.getDefault().post(orderQueryLogistics);
            }

            // Non-JSON failure bodies are routed to the JSON failure handler
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // An empty JSONObject is passed instead of null. The JSON overload uses
                // errorResponse only for its super call, so the posted bean still gets
                // Http.ERROR_CODE_FAILURE and the throwable's message.
                this.onFailure(statusCode, headers, throwable, new JSONObject());
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderQueryLogistics orderQueryLogistics = new OrderQueryLogistics();
                orderQueryLogistics.errCode = Http.ERROR_CODE_FAILURE;
                orderQueryLogistics.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryLogistics failure");
                EventBus.getDefault().post(orderQueryLogistics);
            }
        });
    }

    /**
     * GET with orderId and corderId, parsed into OrderQueryLogisticsNewBean. Its success and
     * failure handling matches queryLogistics.
     */
    public void queryLogisticsNew(String orderId, String corderId) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderId", orderId);
        params.put("corderId", corderId);

        // No setConnectTimeout call comes before this send, so the request uses whatever connect
        // timeout the client returned by Http.getAsyncHttpClient carries.
        sAsyncHttpClient.get(mContext, QUERY_LOGISTICS_NEW_URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderQueryLogisticsNewBean orderQueryLogistics;
                String responseString = response.toString();

                if (response != null && (response.optInt("errCode") == 0 || response.optInt("errCode") == 8001)
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderQueryLogistics = JSON.parseObject(responseString, OrderQueryLogisticsNewBean.class);
                    LogUtil.e(TAG, " queryLogistics:" + response.toString());
                } else {
                    orderQueryLogistics = new OrderQueryLogisticsNewBean();
                    orderQueryLogistics.errCode = response.optInt("errCode");
                    orderQueryLogistics.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryLogistics success responseString:" + responseString);
                EventBus.getDefault().post(orderQueryLogistics);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Forwards string-body failures into the JSON overload below, as queryLogistics
                // does.
                this.onFailure(statusCode, headers, throwable, new JSONObject());
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderQueryLogisticsNewBean orderQueryLogistics = new OrderQueryLogisticsNewBean();
                orderQueryLogistics.errCode = Http.ERROR_CODE_FAILURE;
                orderQueryLogistics.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryLogistics failure");
                EventBus.getDefault().post(orderQueryLogistics);
            }
        });
    }


    /**
     * Posts pageNo and pageSize to queryWaitHandler.jsp. RequestParams stores the ints as their
     * decimal text, so page 1 of 20 goes out as "1" and "20".
     */
    public void queryByWaitPay(int pageNo, int pageSize) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);

        RequestParams params = Http.getRequestParams(mContext);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);

        sAsyncHttpClient.post(mContext, ORDER_QUERY_BY_WAIT_PAY, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                // queryByWaitPay, queryByWaitReceipt and queryByComplete all post
                // OrderQueryNewBean. EventBus delivers by type, so one subscriber receives all
                // three results and cannot tell them apart from the bean's class.
                OrderQueryNewBean orderQueryNewBean;
                String responseString = response.toString();
                if (response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderQueryNewBean = JSON.parseObject(responseString, OrderQueryNewBean.class);
                    LogUtil.e("待支付数据", (response.toString()));
                } else {
                    orderQueryNewBean = new OrderQueryNewBean();
                    orderQueryNewBean.errCode = response.optInt("errCode");
                    orderQueryNewBean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryByWaitPay success:" + responseString);
                EventBus.getDefault().post(orderQueryNewBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderQueryNewBean orderQueryNewBean = new OrderQueryNewBean();
                orderQueryNewBean.errCode = Http.ERROR_CODE_FAILURE;
                orderQueryNewBean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryByWaitPay failure");
                EventBus.getDefault().post(orderQueryNewBean);

            }
        });
    }


    /**
     * Same paging request as queryByWaitPay but sent to queryByWaitReceipt.jsp. It also posts an
     * OrderQueryNewBean.
     */
    public void queryByWaitReceipt(int pageNo, int pageSize) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_QUERY_BY_WAIT_RECEIPT, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderQueryNewBean orderQueryNewBean;
                String responseString = response.toString();
                LogUtil.e("orderdebug", "订单数据" + responseString);
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderQueryNewBean = JSON.parseObject(responseString, OrderQueryNewBean.class);
                    LogUtil.e(TAG, " queryByWaitReceipt success , 待收货数据 = " + responseString);
                } else {
                    orderQueryNewBean = new OrderQueryNewBean();
                    orderQueryNewBean.errCode = response.optInt("errCode");
                    orderQueryNewBean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryByWaitReceipt success: " + responseString);
                EventBus.getDefault().post(orderQueryNewBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderQueryNewBean orderQueryNewBean = new OrderQueryNewBean();
                orderQueryNewBean.errCode = Http.ERROR_CODE_FAILURE;
                orderQueryNewBean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryByWaitReceipt failure");
                EventBus.getDefault().post(orderQueryNewBean);
            }
        });
    }

    /**
     * Paging request to queryByMore.jsp. It posts OrderQueryBean, not OrderQueryNewBean, so the
     * three status queries' subscribers do not receive it.
     */
    public void queryByMore(int pageNo, int pageSize) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);

        sAsyncHttpClient.post(mContext, ORDER_QUERY_BY_MORE, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderQueryBean orderQueryBean;
                String responseString = response.toString();
                if (response != null && response.optInt("errCode") == 0 &&
                        !TextUtils.isEmpty(response.optString("obj"))) {
                    orderQueryBean = JSON.parseObject(responseString, OrderQueryBean.class);
                } else {
                    orderQueryBean = new OrderQueryBean();
                    orderQueryBean.errCode = response.optInt("errCode");
                    orderQueryBean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryByMore success :" + responseString);
                EventBus.getDefault().post(orderQueryBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderQueryBean orderQueryBean = new OrderQueryBean();
                orderQueryBean.errCode = Http.ERROR_CODE_FAILURE;
                orderQueryBean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryByMore failure");
                EventBus.getDefault().post(orderQueryBean);
            }
        });
    }

    /**
     * Paging request to queryFinishedOrder.jsp. Its results arrive on the same OrderQueryNewBean
     * type as the wait-pay and wait-receipt lists.
     */
    public void queryByComplete(int pageNo, int pageSize) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);

        sAsyncHttpClient.post(mContext, ORDER_QUERY_BY_COMPLETE, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderQueryNewBean orderQueryNewBean;
                String responseString = response.toString();
                LogUtil.e("orderdebug", "已完成数据 :" + responseString.toString());
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {

                    orderQueryNewBean = JSON.parseObject(responseString, OrderQueryNewBean.class);
                    LogUtil.e(TAG, " queryByComplete success , 有更多订单数据吗 = " + responseString);

                } else {
                    orderQueryNewBean = new OrderQueryNewBean();
                    orderQueryNewBean.errCode = response.optInt("errCode");
                    orderQueryNewBean.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " queryByComplete success: " + responseString);
                EventBus.getDefault().post(orderQueryNewBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderQueryNewBean orderQueryNewBean = new OrderQueryNewBean();
                orderQueryNewBean.errCode = Http.ERROR_CODE_FAILURE;
                orderQueryNewBean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryByComplete failure");
                EventBus.getDefault().post(orderQueryNewBean);
            }
        });
    }

    /**
     * Posts orderId to user/updateIdCard.jsp and posts an OrderUpdateId. The key uses a capital I,
     * unlike the orderid sent by submitCardId.
     */
    public void updateId(String orderId) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderId", orderId);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_FOLLOW_UP, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderUpdateId orderUpdateId;
                String responseString = response.toString();
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    orderUpdateId = JSON.parseObject(responseString, OrderUpdateId.class);
                    LogUtil.e(TAG, " updateId success , 修改身份证 = " + responseString);
                } else {
                    orderUpdateId = new OrderUpdateId();
                    orderUpdateId.errCode = response.optInt("errCode");
                    orderUpdateId.errMsg = response.optString("errMsg");
                }
                LogUtil.e(TAG, " updateId success ");
                EventBus.getDefault().post(orderUpdateId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderUpdateId orderUpdateId = new OrderUpdateId();
                orderUpdateId.errCode = Http.ERROR_CODE_FAILURE;
                orderUpdateId.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " updateId failure");
                EventBus.getDefault().post(orderUpdateId);
            }
        });
    }

    /**
     * GET with orderId, otype and a fixed ctype of "3". The result comes back as a PayTypeBean.
     */
    public void getPayType(int otype, String orderId) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderId", orderId);
        params.put("otype", otype);
        params.put("ctype", "3");

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.get(mContext, GET_PAY_TYPE, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                PayTypeBean payTypeBean;
                String responseString = response.toString();
                LogUtil.e(TAG, " getPayType" + responseString);
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {

                    payTypeBean = JSON.parseObject(responseString, PayTypeBean.class);

                } else {
                    payTypeBean = new PayTypeBean();
                    payTypeBean.errCode = response.optInt("errCode");
                    payTypeBean.errMsg = response.optString("errMsg");
                }
                EventBus.getDefault().post(payTypeBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                PayTypeBean payTypeBean = new PayTypeBean();
                // This failure bean uses the literal 10086 rather than Http.ERROR_CODE_FAILURE. A
                // subscriber detecting transport failure here has to test for this literal.
                payTypeBean.errCode = 10086;
                payTypeBean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getPayType failure");
                EventBus.getDefault().post(payTypeBean);
            }
        });
    }

    /**
     * Posts cmd 1 to user/getCardPayType.jsp. The result is a VIPPayTypeBean, so subscribers of
     * getPayType's PayTypeBean do not receive it.
     */
    public void getCardPayType() {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("cmd", 1);
        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, GET_PRE_PAY_CARDS, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                VIPPayTypeBean payTypeBean;
                String responseString = response.toString();
                LogUtil.e(TAG, " getPayType" + responseString);
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {

                    payTypeBean = JSON.parseObject(responseString, VIPPayTypeBean.class);

                } else {
                    payTypeBean = new VIPPayTypeBean();
                    payTypeBean.errCode = response.optInt("errCode");
                    payTypeBean.errMsg = response.optString("errMsg");
                }
                EventBus.getDefault().post(payTypeBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                VIPPayTypeBean payTypeBean = new VIPPayTypeBean();
                // Same literal 10086 as getPayType, not Http.ERROR_CODE_FAILURE.
                payTypeBean.errCode = 10086;
                payTypeBean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " getPayType failure");
                EventBus.getDefault().post(payTypeBean);
            }
        });
    }

    /**
     * Posts pageNo, pageSize and the caller's cmd to queryOrders.jsp. One endpoint serves
     * different lists chosen by cmd, and every result arrives as an OrderBean whatever cmd was
     * sent.
     */
    public void queryOrderByType(int pageNo, int pageSize, int cmd) {
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("cmd", cmd);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);

        sAsyncHttpClient.post(mContext, ORDER_QUERY_URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderBean orderBean;
                String responseString = response.toString();
                LogUtil.e("orderdebug", "数据" + responseString);
                if (response != null && response.optInt("errCode") == 0 &&
                        !TextUtils.isEmpty(response.optString("obj"))) {
                    orderBean = JSON.parseObject(responseString, OrderBean.class);
                } else {
                    orderBean = new OrderBean();
                    orderBean.errCode = response.optInt("errCode");
                    orderBean.errMsg = response.optString("errMsg");
                }
                // Logs the resulting bean through its toString, whichever branch produced it.
                LogUtil.e("orderdebug", "取到的数据" + orderBean.toString());
                EventBus.getDefault().post(orderBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OrderBean orderBean = new OrderBean();
                orderBean.errCode = Http.ERROR_CODE_FAILURE;
                orderBean.errMsg = throwable.getMessage();
                LogUtil.e(TAG, " queryByWaitPay failure");
                EventBus.getDefault().post(orderBean);
            }
        });
    }

    /**
     * Sends orderId to queryOrderDetail.jsp and posts an OrderDetailsBean. Both failure callbacks
     * post a 10086 bean.
     */
    public void queryOrderDetailById(String orderId) {
        // Posts orderId under the camelCase key orderId, and the reply is read as an
        // OrderDetailsBean.
        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderId", orderId);

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, ORDER_GET_ORDER_BY_ID_ITEM_NEW, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                OrderDetailsBean detailsBean;
                String responseString = response.toString();
                LogUtil.e("orderdebug", "数据" + responseString);
                if (response != null && response.optInt("errCode") == 0 &&
                        !TextUtils.isEmpty(response.optString("obj"))) {
                    detailsBean = JSON.parseObject(responseString, OrderDetailsBean.class);
                } else {
                    detailsBean = new OrderDetailsBean();
                    detailsBean.errCode = response.optInt("errCode");
                    detailsBean.errMsg = response.optString("errMsg");
                }
                EventBus.getDefault().post(detailsBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                OrderDetailsBean detailsBean = new OrderDetailsBean();
                // Both failure paths end in this callback, and the bean's errCode is set to
                // Http.ERROR_CODE_FAILURE.
                detailsBean.errCode = Http.ERROR_CODE_FAILURE;
                detailsBean.errMsg = throwable.getMessage();
                LogUtil.e("orderdebug", "获取数据失败" + detailsBean.toString());
                EventBus.getDefault().post(detailsBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON failures are forwarded to the string overload above, with errorResponse
                // turned into text or into null when absent. Both failure kinds therefore build
                // and post the bean in one place.
                this.onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
            }
        });
    }

    /**
     * The caller's orderId is sent under the lowercase key orderid, with op fixed at "1". The
     * failure callbacks both post a 10086 PayShareCouponBean.
     */
    public void getPayShareCoupon(String orderId) {

        sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
        RequestParams params = Http.getRequestParams(mContext);
        params.put("orderid", orderId);
        params.put("op", "1");

        sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
        sAsyncHttpClient.post(mContext, GET_PAY_SHARE_COUPON, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int status_code, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(status_code, headers, response);
                Http.handleHeader(headers);
                PayShareCouponBean couponBean;
                String responseString = response.toString();
                // Logs the raw reply text before the errCode and obj checks.
                LogUtil.e("getPayShareCoupon" + responseString);
                if (response != null && response.optInt("errCode") == 0
                        && !TextUtils.isEmpty(response.optString("obj"))) {
                    couponBean = JSON.parseObject(responseString, PayShareCouponBean.class);
                } else {
                    couponBean = new PayShareCouponBean();
                    couponBean.errCode = response.optInt("errCode");
                    couponBean.errMsg = response.optString("errMsg");
                }
                EventBus.getDefault().post(couponBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                PayShareCouponBean couponBean = new PayShareCouponBean();
                // Both failure paths reach this callback, and the bean is marked with
                // Http.ERROR_CODE_FAILURE and the throwable's message.
                couponBean.errCode = Http.ERROR_CODE_FAILURE;
                couponBean.errMsg = throwable.getMessage();
                LogUtil.e("getPayShareCoupon" + couponBean.toString());
                EventBus.getDefault().post(couponBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Same forwarding as in queryOrderDetailById: a null errorResponse becomes a null
                // string, and one PayShareCouponBean is posted from the string overload.
                this.onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
            }
        });
    }

}
