/*
 * Fetches notice data from six server endpoints and delivers each result as an event instead of a
 * return value. Callers get the shared instance through getInstance, which also stores the context
 * that every request uses, and then call one fetch method. Each method starts from
 * Http.getRequestParams and sends a GET or POST through the shared static client with a 10 second
 * connect timeout. The callback turns the JSON reply into that endpoint's bean. Success, server
 * error and network failure all end with a bean of the same type posted on the default EventBus,
 * so a subscriber for that type sees every outcome and must check errCode and obj.
 */
package com.norvinex.lib.distribution.message.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.message.bean.DistFinanceBean;
import com.norvinex.lib.distribution.message.bean.DistMessageCenterBean;
import com.norvinex.lib.distribution.message.bean.DistMessageCount;
import com.norvinex.lib.distribution.message.bean.DistMessageDetail;
import com.norvinex.lib.distribution.message.bean.DistMessageList;
import com.norvinex.lib.distribution.message.bean.DistMessageOrderList;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class DistMessage {

	private static final String TAG = DistMessage.class.getSimpleName();

	//获取通知列表
	public static final String DIST_MESSAGE_SYSTEM = "notice/queryNoticeList.jsp";

	//获取订单通知列表
	public static final String DIST_MESSAGE_ORDER = "notice/orderNotifyList.jsp";
	
	//获取财务通知列表
	public static final String DIST_MESSAGE_FINANCE = "notice/notifyFinance.jsp";
	
	//获取通知详情
	public static final String DIST_MESSAGE_SYSTEM_DETAIL = "notice/queryNotice.jsp";
	
	//系统消息和订单消息未读数量
	public static final String DIST_MESSAGE_NOTICE_COUNT = "notice/notifyCenter.jsp";
	
	//分成通知中心
	public static final String DIST_MESSAGE_CENTER = "notice/rebateNotifyCenter.jsp";

	/**
	 * Shared by every request. The constructor creates it with the A-UA header, and each fetch
	 * method then replaces it with whatever Http.getAsyncHttpClient returns before sending.
	 */
	private static AsyncHttpClientUtils sAsyncHttpClient;
	/**
	 * Connect timeout in milliseconds: 10 * 1000 = 10000, that is 10 seconds, applied before each
	 * request.
	 */
	private final int CONNECT_TIMEOUT = 10 * 1000;

	/**
	 * Used to build and send every request; only getInstance sets it, so it always holds the
	 * context from the most recent getInstance call.
	 */
	private Context mContext;
	private static DistMessage sDistMessage;

	/**
	 * Creates the single instance on the first call only, then swaps in the given context on every
	 * call, so later requests use the latest caller's context. Being synchronized keeps two
	 * concurrent first calls from creating two instances.
	 */
	public synchronized static DistMessage getInstance(Context context) {
		if (sDistMessage == null) {
			sDistMessage = new DistMessage();
		}
		sDistMessage.setContext(context);
		return sDistMessage;
	}

	private void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Called by getInstance on first use; it builds the static client and adds the A-UA header
	 * taken from Http.getA_UA.
	 */
	DistMessage() {
		sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
		sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
	}

	/**
	 * 获取queryNoticeList通知列表
	 * 
	 * @param pageNo 页码
	 * @param pageSize 每页条数
	 */
	public void getDistMessageList(int pageNo,int pageSize) {
		// The client returned here is stored back into the static field, so every later request of
		// any method reuses it.
		sAsyncHttpClient = Http
				.getAsyncHttpClient(mContext, sAsyncHttpClient);
		// The common parameters are extended with op, qryText and the paging values pageNo and
		// pageSize.
		RequestParams params = Http.getRequestParams(mContext);
		params.put("op", 1);
		params.put("qryText", "");
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// Applied on every request, just before sending, to whatever client the field now holds.
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.post(mContext, DIST_MESSAGE_SYSTEM, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						// The whole reply text is used both for fastjson parsing and for the log
						// line.
						String responseString = response.toString();
						
						DistMessageList bean = null;
						// Parses the full reply only when errCode is 0 and obj is non-blank.
						// optInt yields 0 for a missing errCode, so a reply without errCode but
						// with obj still counts as success. For example, errCode 0 with an obj
						// object is mapped by field name into DistMessageList, while errCode 3
						// with errMsg x becomes an empty bean carrying 3 and x.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response
										.optString("obj"))) {
							bean = JSON.parseObject(responseString,
									DistMessageList.class);
						} else {
							// On this path obj stays null, and errCode can still be 0 when obj was
							// missing or blank, so subscribers must test obj as well as errCode.
							bean = new DistMessageList();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getDistMessageList success "
								+ responseString);
						// Delivers the bean to subscribers of DistMessageList; the method itself
						// returns nothing.
						EventBus.getDefault().post(bean);
					}

					// A failure with a text body is forwarded to the JSON overload with an empty
					// JSONObject, so both failure kinds post the same error bean.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						// On a transport failure, posts a fresh bean with Http.ERROR_CODE_FAILURE
						// and the throwable's message, leaving obj null.
						DistMessageList bean = new DistMessageList();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getDistMessageList failure");
						EventBus.getDefault().post(bean);
					}

				});
	}

	/**
	 * 获取订单列表
	 * 
	 * @param pageNo 页码
	 * @param pageSize 每页条数
	 */
	public void getDistMessageOrderList(int pageNo,int pageSize) {
		// Follows the same steps and parameters as getDistMessageList, sent as a POST to the order
		// notice endpoint.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext,sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("op", 1);
		params.put("qryText", "");
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.post(mContext, DIST_MESSAGE_ORDER, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String responseString = response.toString();
						LogUtil.e("responseString = "+responseString);
						DistMessageOrderList bean = null;
						// Uses the same success rule of errCode 0 and a non-blank obj; the reply
						// is parsed into DistMessageOrderList, whose page sits in orderNotifyList.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response
										.optString("obj"))) {
							bean = JSON.parseObject(responseString,
									DistMessageOrderList.class);
						} else {
							// On a server error or a missing obj, errCode and errMsg are copied
							// from the reply and obj stays null.
							bean = new DistMessageOrderList();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getDistMessageOrderList success ");
						// Posted for subscribers of DistMessageOrderList.
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Delegates so that the failure handling below is shared by both failure
						// overloads.
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						
						// The failure is reported with Http.ERROR_CODE_FAILURE rather than a
						// server errCode.
						DistMessageOrderList bean = new DistMessageOrderList();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getDistMessageOrderList failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * 获取queryNotice详情
	 * 
	 * @param nid
	 */
	public void getDistMessageDetail(String nid) {
		// Unlike the list calls, this sends a GET; op is put as the text 2, and nid names the
		// notice to fetch.
		sAsyncHttpClient = Http
				.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("op", "2");
		params.put("nid", nid);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_MESSAGE_SYSTEM_DETAIL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String responseString = response.toString();
						
						DistMessageDetail bean = null;
						// Parsed into DistMessageDetail, whose obj is a single DistMessageBean,
						// when errCode is 0 and obj is non-blank.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response
										.optString("obj"))) {
							bean = JSON.parseObject(responseString,
									DistMessageDetail.class);
						} else {
							// On error the posted detail has obj null, so a subscriber must check
							// it before reading notice fields.
							bean = new DistMessageDetail();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getDistMessageDetail success");
						EventBus.getDefault().post(bean);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Routes a text-body failure into the JSON overload so the same failure
						// bean is posted.
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						
						// Same failure bean as the list calls, typed as DistMessageDetail so the
						// detail subscriber receives it.
						DistMessageDetail bean = new DistMessageDetail();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getDistMessageDetail failure");
						EventBus.getDefault().post(bean);
					}

				});
	}
	
	/**
	 * 系统消息和订单消息未读数量
	 */
	public void getDistMessageCount() {
		// Sends only the common parameters from Http.getRequestParams, as a GET.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext,sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_MESSAGE_NOTICE_COUNT, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String responseString = response.toString();
						
						DistMessageCount bean = null;
						// On success, obj maps to DistMessageCountBean with the unread system and
						// order notice counts.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response
										.optString("obj"))) {
							bean = JSON.parseObject(responseString,
									DistMessageCount.class);
						} else {
							// On error the posted DistMessageCount has obj null, so reading the
							// counts must check it first.
							bean = new DistMessageCount();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getDistMessageCount success"
								+ responseString);
						EventBus.getDefault().post(bean);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Forwards to the JSON overload with an empty object so one code path
						// builds the failure bean.
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						
						// Transport failure: errCode is Http.ERROR_CODE_FAILURE and errMsg is the
						// throwable's message.
						DistMessageCount bean = new DistMessageCount();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getDistMessageCount failure");
						EventBus.getDefault().post(bean);
					}

				});
	}
	
	/**
	 * 获取财务通知列表
	 * 
	 * @param pageNo 页码
	 * @param pageSize 每页条数
	 */
	public void getDistFinanceList(int pageNo,int pageSize) {
		// Sends a POST with only pageNo and pageSize on top of the common parameters; op and
		// qryText are not sent here.
		sAsyncHttpClient = Http
				.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.post(mContext, DIST_MESSAGE_FINANCE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String responseString = response.toString();
						
						DistFinanceBean bean = null;
						// On success the page is parsed into DistFinanceBean, where obj.list holds
						// FinanceInfo entries and obj.pages the page count.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response
										.optString("obj"))) {
							bean = JSON.parseObject(responseString,
									DistFinanceBean.class);
						} else {
							// On a server error or missing obj, the posted bean carries the
							// reply's errCode and errMsg with obj null.
							bean = new DistFinanceBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getDistFinanceList success "
								+ responseString);
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Forwards to the JSON overload so both failure kinds post one
						// DistFinanceBean.
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						// Posted as DistFinanceBean, like the success path, so a single subscriber
						// handles both.
						DistFinanceBean bean = new DistFinanceBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getDistMessageList failure");
						EventBus.getDefault().post(bean);
					}

				});
	}
	
	/**
	 * 分成通知中心
	 */
	public void getDistMessageCenter() {
		// Sends a GET with only the common parameters; the reply feeds DistMessageCenterBean,
		// whose helpers look up entries by notify_type and total the unread counts.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext,sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_MESSAGE_CENTER, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						String responseString = response.toString();
						
						DistMessageCenterBean bean = null;
						// Here obj is a JSON array, and optString turns even an empty array into
						// the non-blank text [], so an empty array passes the check and parses to
						// an empty list, for which getNewNotifyCount returns 0 and getMessage
						// returns null.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response
										.optString("obj"))) {
							bean = JSON.parseObject(responseString,
									DistMessageCenterBean.class);
						} else {
							// The error path leaves obj null, and the bean's helpers return null,
							// 0 or false for that case.
							bean = new DistMessageCenterBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getDistMessageCenter success"
								+ responseString);
						EventBus.getDefault().post(bean);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Delegates to the JSON overload with an empty object, keeping one failure
						// path.
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						
						// Posted with Http.ERROR_CODE_FAILURE and obj null, so hasUnreadMsg on it
						// returns false.
						DistMessageCenterBean bean = new DistMessageCenterBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getDistMessageCenter failure");
						// Posted as DistMessageCenterBean, the same type as the success path.
						EventBus.getDefault().post(bean);
					}

				});
	}
}
