/*
 * Wraps the group-buy network calls behind one shared instance: each public request method builds
 * its parameters, sends them through a shared async HTTP client, and turns the JSON reply into a
 * result bean. Results are not returned to the caller; each callback posts its bean on the default
 * EventBus, so screens receive them by subscribing to the bean type. Callers must obtain the
 * object through getInstance, which also swaps in the caller's Context used by every later
 * request. Every method follows the same path: refresh the client, add common parameters, set the
 * timeout, send, then parse or build an error bean and post it.
 */
package com.norvinex.lib.module.groupon.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.groupon.bean.GroupProductDetail;
import com.norvinex.lib.module.groupon.bean.GrouponList;
import com.norvinex.lib.module.groupon.bean.GrouponNotice;
import com.norvinex.lib.module.groupon.bean.GrouponNoticeClose;
import com.norvinex.lib.module.groupon.bean.GrouponOrder;
import com.norvinex.lib.module.groupon.bean.GrouponSuccessBean;
import com.norvinex.lib.module.product.bean.OtherGroupon;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class Groupon {

	private static final String TAG = Groupon.class.getSimpleName();

	/**
	 * The one instance handed out by getInstance, created on first use and kept for the life of
	 * the process.
	 */
	private static Groupon sGroupon;
	/**
	 * Static and shared by all request methods; each method reassigns it from
	 * Http.getAsyncHttpClient before use, so the client a request runs on is whatever that helper
	 * returns at call time.
	 */
	private static AsyncHttpClientUtils sAsyncHttpClient;
	/**
	 * Overwritten on every getInstance call, so requests use the Context of the most recent
	 * caller, not the one that created the instance.
	 */
	private Context mContext;

	/**
	 * Applied with setConnectTimeout immediately before each request rather than once, because the
	 * client may be replaced by the refresh step at the start of each method.
	 */
	private final int CONNECT_TIMEOUT = 10000;

	/**
	 * Package-private so code outside this package goes through getInstance; it builds the first
	 * client and attaches the A-UA header to it.
	 */
	Groupon() {
		sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
		sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
	}

	/**
	 * Synchronized so two threads calling at once cannot both see null and build two instances;
	 * the Context is set on every call, including the first.
	 */
	public static synchronized Groupon getInstance(Context context) {
		if (sGroupon == null) {
			sGroupon = new Groupon();
		}
		sGroupon.setContext(context);
		return sGroupon;
	}

	private void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * Relative endpoint paths; the op value in the query string picks the server action, so
	 * queryNotice and closeNotice hit the same page with op 3 and op 4.
	 */
	public static final String GROUPON_QUERY_NOTICE = "notice/queryNotice.jsp?op=3";
	public static final String GROUPON_CLOSE_NOTICE = "notice/queryNotice.jsp?op=4";
	public static final String GROUPON_LIST = "groupbuy/groupbuy.jsp?op=1";
	public static final String GROUPON_ORDER_LIST = "groupbuy/groupbuy.jsp?op=3";
	public static final String GROUPON_SUCCESS = "groupbuy/groupbuy.jsp?op=4";
	public static final String GROUPON_DETAIL = "groupbuy/groupbuy.jsp?op=2";
	/**
	 * Carries no op in the path; getGrouponJoin sends op as a body parameter instead.
	 */
	public static final String GROUPON_JION = "groupbuy/groupbuy.jsp";

	/**
	 * Asks for the group-buy notice and posts a GrouponNotice; the noticetype and notifytype
	 * values are fixed here, so callers cannot choose another notice kind.
	 */
	public void queryNotice() {
		// Refreshes the shared client before building parameters; Http.getRequestParams supplies
		// the common parameters that the keys below are added to.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("noticetype", "2");
		params.put("notifytype", "4");
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		// Sent as GET, unlike the list, order, detail and join requests, which POST.
		sAsyncHttpClient.get(mContext, GROUPON_QUERY_NOTICE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String v = response.toString();
						GrouponNotice bean;
						// A full parse happens only when errCode is 0 and obj is non-empty.
						// Example: {"errCode":0,"obj":{...}} is parsed whole by fastjson;
						// {"errCode":0} with no obj gives optString "" and falls to the else
						// branch, producing an empty bean with errCode 0;
						// {"errCode":5,"errMsg":"x"} gives errCode 5 and errMsg "x".
						if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj")) ){
							bean = JSON.parseObject(v, GrouponNotice.class);
						} else {
							bean = new GrouponNotice();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getDistMessageDetail success");
						EventBus.getDefault().post(bean);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						// A non-JSON error body is routed to the JSONObject overload with an empty
						// object, so both failure paths end in the same single post.
						onFailure(statusCode, headers, throwable, new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// The failure bean carries Http.ERROR_CODE_FAILURE and the throwable's
						// message; subscribers receive it through the same event type as a
						// successful reply.
						GrouponNotice bean = new GrouponNotice();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getDistMessageDetail failure");
						EventBus.getDefault().post(bean);
					}
				});
	}

	/**
	 * Same flow as queryNotice, but op 4 in the path and a GrouponNoticeClose bean, so subscribers
	 * can tell the close reply from the query reply by type.
	 */
	public void closeNotice() {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("noticetype", "2");
		params.put("notifytype", "4");
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, GROUPON_CLOSE_NOTICE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String v = response.toString();
						GrouponNoticeClose bean;
						if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj")) ){
							bean = JSON.parseObject(v, GrouponNoticeClose.class);
						} else {
							bean = new GrouponNoticeClose();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getDistMessageDetail success");
						EventBus.getDefault().post(bean);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						onFailure(statusCode, headers, throwable, new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						GrouponNoticeClose bean = new GrouponNoticeClose();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getDistMessageDetail failure");
						EventBus.getDefault().post(bean);
					}
				});
	}

	/**
	 * Requests one page of the group-buy list; pageNo and pageSize are sent as given, with no
	 * range check here.
	 */
	public void getGrouponList(int pageNo, int pageSize) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// Sent with a fixed value of 1 on every list request.
		params.put("biggroup", 1);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.post(mContext, GROUPON_LIST, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String v = response.toString();
						// Logs the whole raw reply before parsing, so the body reaches the log
						// even when parsing takes the error branch.
						LogUtil.e(TAG, " getGrouponList success "+v);
						GrouponList bean;
						if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj")) ){
							bean = JSON.parseObject(v, GrouponList.class);
						} else {
							bean = new GrouponList();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getGrouponList success ");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						onFailure(statusCode, headers, throwable, new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						GrouponList bean = new GrouponList();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getGrouponList failure "
								+ bean.errMsg);
						EventBus.getDefault().post(bean);
					}
				});
	}

	/**
	 * Pages through the user's group-buy orders filtered by status; all three ints go to the
	 * server unchanged.
	 */
	public void getGrouponOrder(int status, int pageNo, int pageSize) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("status", status);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.post(mContext, GROUPON_ORDER_LIST, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String v = response.toString();
						LogUtil.e(TAG, " getGrouponOrder success " + v);
						GrouponOrder bean;
						if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj")) ){
							bean = JSON.parseObject(v, GrouponOrder.class);
						} else {
							bean = new GrouponOrder();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						onFailure(statusCode, headers, throwable, new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						GrouponOrder bean = new GrouponOrder();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						// Shares the list request's log text, so a failure logged here reads as a
						// list failure.
						LogUtil.e(TAG, " getGrouponList failure "
								+ bean.errMsg);
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * The gid argument is sent under the key gbid; the reply is posted as a GrouponSuccessBean.
	 */
	public void getGrouponSuccessInfo(String gid) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("gbid", gid);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.post(mContext, GROUPON_SUCCESS, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String v = response.toString();
						LogUtil.e(TAG, " getGrouponSuccessInfo success " + v);
						GrouponSuccessBean bean;
						if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj")) ){
							bean = JSON.parseObject(v, GrouponSuccessBean.class);
						} else {
							bean = new GrouponSuccessBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						onFailure(statusCode, headers, throwable, new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						GrouponSuccessBean bean = new GrouponSuccessBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getGrouponSuccessInfo failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * Fetches one group-buy product by gbpid and posts a GroupProductDetail.
	 */
	public void getGrouponDetail(String gbpid) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("gbpid", gbpid);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.post(mContext, GROUPON_DETAIL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String v = response.toString();
						LogUtil.e(TAG, " getGrouponDetail success " + v);
						GroupProductDetail bean;
						if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj")) ){
							bean = JSON.parseObject(v, GroupProductDetail.class);
						} else {
							bean = new GroupProductDetail();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						onFailure(statusCode, headers, throwable, new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						GroupProductDetail bean = new GroupProductDetail();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getGrouponDetail failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * Sends the join action for the product gbpid; unlike the other methods, op travels as a
	 * parameter because GROUPON_JION has no query string.
	 */
	public void getGrouponJoin(String gbpid) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		// Put as the int 5 alongside the common parameters, selecting the join action on
		// groupbuy.jsp.
		params.put("op", 5);
		params.put("gbpid", gbpid);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.post(mContext, GROUPON_JION, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String v = response.toString();
						LogUtil.e(TAG, " getGrouponJoin:" + v);
						OtherGroupon bean;
						if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj")) ){
							// Parsed into OtherGroupon from the product module, so join results
							// reach subscribers of that type rather than a groupon bean.
							bean = JSON.parseObject(v, OtherGroupon.class);
						} else {
							bean = new OtherGroupon();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						onFailure(statusCode, headers, throwable, new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						OtherGroupon bean = new OtherGroupon();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getGrouponJoin failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
}
