/*
 * Sends the app's distribution requests (commission, income, coins, bank cards, cash withdrawal,
 * invites, personal home page, sharing and coupons) through one process-wide DistUser obtained
 * from getInstance. Each request method follows the same path. It refreshes the shared static
 * client through Http.getAsyncHttpClient, builds common parameters with Http.getRequestParams,
 * adds its own fields, sets the connect timeout and issues an asynchronous GET to a relative path
 * constant. Nothing is returned to the caller; the anonymous JsonHttpResponseHandler turns the
 * outcome into a bean of a type specific to that call and posts it on the default EventBus.
 * Callers must go through getInstance first, because every request reads the context it stores.
 */
package com.norvinex.lib.distribution.user.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.home.bean.DistHomeCommission;
import com.norvinex.lib.distribution.user.bean.DistApplyCashBean;
import com.norvinex.lib.distribution.user.bean.DistBanksListBean;
import com.norvinex.lib.distribution.user.bean.DistCashRecordBean;
import com.norvinex.lib.distribution.user.bean.DistCoinCenter;
import com.norvinex.lib.distribution.user.bean.DistDispatchCouponBean;
import com.norvinex.lib.distribution.user.bean.DistDispatchCouponCallBean;
import com.norvinex.lib.distribution.user.bean.DistGetApplyCashVerificationCodeBean;
import com.norvinex.lib.distribution.user.bean.DistGetBindVerificationCodeBean;
import com.norvinex.lib.distribution.user.bean.DistGetBindedBankListBean;
import com.norvinex.lib.distribution.user.bean.DistInComeDetailsBean;
import com.norvinex.lib.distribution.user.bean.DistInviteFriendBean;
import com.norvinex.lib.distribution.user.bean.DistInviteFriendRecordBean;
import com.norvinex.lib.distribution.user.bean.DistMyCommissionBean;
import com.norvinex.lib.distribution.user.bean.DistSaveBindingBankBean;
import com.norvinex.lib.distribution.user.bean.PersonalHomePageBean;
import com.norvinex.lib.distribution.user.bean.PersonalHomePageDelBean;
import com.norvinex.lib.distribution.user.bean.ShareAchievementBean;
import com.norvinex.lib.distribution.user.bean.ShareBusinessCardBean;
import com.norvinex.lib.distribution.user.bean.ShareCompanyBean;
import com.norvinex.lib.distribution.user.bean.SharePersonalHomePageBean;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class DistUser {
	private static final String TAG = DistUser.class.getSimpleName();
	/**
	 * Shared by every request method. It is created once in getInstance, then replaced at the
	 * start of each request by whatever Http.getAsyncHttpClient returns. Settings a request puts
	 * on it, such as the connect timeout, stay on that object for later requests unless a
	 * different client comes back.
	 */
	private static AsyncHttpClientUtils sAsyncHttpClient;
	/**
	 * The single instance; null until the first getInstance call, and never cleared afterwards.
	 */
	private static DistUser sUser;
	/**
	 * Context of the latest getInstance caller. Each request passes it to Http.getAsyncHttpClient,
	 * Http.getRequestParams and the GET itself, so it must be set before any request method runs.
	 */
	private Context mContext;
	/**
	 * Paths carry no scheme or host; each request method passes one of them as the URL of its GET.
	 */
	public static final String DIST_HOME_COMMISSION = "commission/HomeCommission.jsp";
	public static final String DIST_USER_COMMISSIO = "commission/commissionCenter.jsp";
	public static final String DIST_USER_INCOME = "commission/queryCommissionList.jsp";
	public static final String DIST_MY_COIN = "user/coinCenter.jsp";
	public static final String DIST_MY_CASH_RECORD = "commission/queryCashLogs.jsp";
	public static final String DIST_USER_QUERY_BANK = "user/queryBankList.jsp";
	public static final String DIST_USER_GET_BIND_BANK = "user/queryBindCard.jsp";
	public static final String DIST_USER_BIND_BANK = "user/bindCard.jsp";
	/**
	 * Same path as DIST_USER_BIND_BANK; the two requests differ only by op, 1 in
	 * saveBindingBankCard and 4 in getBindVerificationCode.
	 */
	public static final String DIST_USER_GET_BIND_VERIFICATION_CODE = "user/bindCard.jsp";
	public static final String DIST_USER_APPLY_CASH = "commission/applyCash.jsp";
	/**
	 * Same path as DIST_USER_APPLY_CASH; applyCash sends op 1 and getApplyCashVerificationCode
	 * sends op 2 with a phone number.
	 */
	public static final String DIST_USER_GET_APPLYCASH_VERIFICATION_CODE = "commission/applyCash.jsp";
	public static final String DIST_MY_FRIEND_NUM = "user/queryInviteNum.jsp";
	public static final String DIST_MY_FRIEND_RECORD = "user/queryInviteList.jsp";

	public static final String PERSONAL_HOME_PAGE = "user/personalHomePage.jsp";
	public static final String PERSONAL_HOME_PAG_UPDATE_SHARE = "user/updateShareLog.jsp";
	/**
	 * This path and SHARE_BUSINESS_CARD end with '?', unlike the others, and their methods send
	 * only the common fields from Http.getRequestParams.
	 */
	public static final String SHARE_PERSONAL_HOME_PAGE = "user/sharePersonalHomePage.jsp?";
	public static final String SHARE_BUSINESS_CARD = "user/shareShopCard.jsp?";
	/**
	 * Used by both shareCompany and shareAchievement. The op the caller passes selects the server
	 * action, and only the bean class each handler posts tells subscribers which call answered.
	 */
	public static final String URL_TREASUER_BOX_SHARE_COMPANY = "chest/chest.jsp";
	/**
	 * Paged by getDispatchCoupon; the next path takes the report that dispatchCouponCallBack
	 * sends.
	 */
	public static final String URL_TREASURE_DISPATCH_COUPON = "coupon/queryValidCoupons.jsp";
	public static final String URL_DISPATCH_COUPON_CALLBACK = "coupon/shareCoupon.jsp";

	/**
	 * Given to setConnectTimeout just before every GET. It is an instance field, but the value
	 * ends up on the shared static client that all requests use.
	 */
	private final int CONNECT_TIMEOUT = 10000;

	/**
	 * There is one instance per process. Each call overwrites the stored context, so every later
	 * request is built with the context of the most recent caller. The first call builds the
	 * shared client and adds the A-UA header to it.
	 */
	public static synchronized DistUser getInstance(Context context) {
		if (sUser == null) {
			sUser = new DistUser();
			// The client receives the application context, not the caller's; the caller's context
			// is kept only in mContext.
			sAsyncHttpClient = new AsyncHttpClientUtils(context.getApplicationContext());
			sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(context));
		}
		sUser.setContext(context);
		return sUser;
	}

	/**
	 * Package-private. An instance made here instead of through getInstance has a null mContext
	 * and does not create the shared client, so its request methods depend on getInstance having
	 * run.
	 */
	DistUser() {
	}

	/**
	 * Private, so getInstance is the only place that changes the context used by later requests.
	 */
	private void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * Fetches the home-screen commission summary using only the common parameters and posts a
	 * DistHomeCommission. The method returns before the response arrives; subscribers to that
	 * class get the result.
	 */
	public void homeCommission() {
		// Every request starts like this and stores the return value back into the static field,
		// so all methods keep using and updating the same client reference.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		// Base parameter object built from mContext; the other methods add their request-specific
		// fields to it before the GET.
		RequestParams rp = Http.getRequestParams(mContext);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		// JsonHttpResponseHandler routes a body that parses to a JSON object to onSuccess and a
		// plain-string body to the String onFailure overload. A JSON array body reaches the array
		// callback, which is not overridden here, so no bean is posted for it.
		sAsyncHttpClient.get(mContext, DIST_HOME_COMMISSION, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Headers are handed to Http.handleHeader on the success path only; none
						// of the failure callbacks pass them on.
						Http.handleHeader(headers);
						DistHomeCommission bean = null;
						// JSON.parseObject maps the whole envelope onto the bean, not just obj.
						// The bean's errCode and errMsg therefore come from the same top-level
						// fields this check reads.
						String str = response.toString();
						// Parsed only when errCode is 0 and obj is non-empty. optInt returns 0
						// when errCode is missing, so {"obj":{...}} also counts as success.
						// {"errCode":0} with no obj falls to the else branch and posts errCode 0
						// with an empty errMsg, so errCode alone does not prove data came back.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,
									DistHomeCommission.class);
						} else {
							// For {"errCode":3,"errMsg":"x"} the posted bean has errCode 3 and
							// errMsg "x". No other field is set, so the rest keep the bean's
							// defaults.
							bean = new DistHomeCommission();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " homeCommission success " + str);
						// Posted on the default bus, so every registered subscriber for
						// DistHomeCommission receives it, including ones that did not start this
						// request.
						EventBus.getDefault().post(bean);

					}

					// Reached for connection errors and for error statuses with a JSON object
					// body. errorResponse is not read, so any server message in it is replaced by
					// the throwable's message, which can be null.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistHomeCommission bean = null;
						bean = new DistHomeCommission();
						// Http.ERROR_CODE_FAILURE marks a transport failure, as opposed to an
						// errCode the server sent.
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " homeCommission failure");
						EventBus.getDefault().post(bean);
					}

					// Forwards to the JSON overload with an empty object, so a non-JSON body
					// yields the same failure bean. responseString is discarded.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}
				});
	}

	/**
	 * Queries the commission centre and posts a DistMyCommissionBean. op and timeScope are sent
	 * unchanged, with no range checks here.
	 */
	public void getMyCommission(int op, int timeScope) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", op);
		rp.put("timeScope", timeScope);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_USER_COMMISSIO, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistMyCommissionBean bean = null;
						String str = response.toString();
						// Same success test as homeCommission: errCode 0 or absent, plus a
						// non-empty obj.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,
									DistMyCommissionBean.class);
						} else {
							bean = new DistMyCommissionBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getcomissio success " + str);
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistMyCommissionBean bean = null;
						bean = new DistMyCommissionBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getcomissio failure");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A non-JSON body ends up as the same ERROR_CODE_FAILURE bean as a network
						// error.
						onFailure(statusCode, headers, throwable,
								new JSONObject());

					}
				});
	}

	/**
	 * Pages through income records. op, pageNo, pageSize and listType all go to the server as
	 * given; nothing here checks that pageNo or pageSize is positive.
	 */
	public void getInComeDetails(int op, int pageNo, int pageSize, int listType) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", op);
		rp.put("pageNo", pageNo);
		rp.put("pageSize", pageSize);
		rp.put("listType", listType);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_USER_INCOME, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						// listType is captured by the anonymous handler and written onto the bean
						// on both the success and failure paths. If two lists load at once with
						// listType 1 and 2, the two posted beans carry 1 and 2, so each screen can
						// keep only its own.
						DistInComeDetailsBean bean = null;
						String str = response.toString();
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							LogUtil.e("devlog", str);
							bean = JSON
									.parseObject(str, DistInComeDetailsBean.class);
						} else {
							bean = new DistInComeDetailsBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getIncome success ");
						bean.listType = listType; // which list the answer is for
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistInComeDetailsBean bean = null;
						bean = new DistInComeDetailsBean();
						// Even a failure bean gets listType below, so the list that asked can stop
						// its loading state.
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getIncome failure");
						bean.listType = listType; // which list the answer is for
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());

					}
				});
	}

	/**
	 * Pages the coin-centre records. Unlike getInComeDetails, nothing added to the posted
	 * DistCoinCenter records which pageNo was requested, so overlapping page requests are not told
	 * apart here.
	 */
	public void getMyCoin(int pageNo, int pageSize) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("pageNo", pageNo);
		rp.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_MY_COIN, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistCoinCenter bean = null;
						String str = response.toString();
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							LogUtil.e("getMyCoin", str);
							// The whole envelope is parsed; a non-zero errCode never reaches this
							// line.
							bean = JSON.parseObject(str, DistCoinCenter.class);
						} else {
							bean = new DistCoinCenter();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getMyCoin success ");
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistCoinCenter bean = null;
						bean = new DistCoinCenter();
						// Same failure marker as every other request, so a subscriber checks
						// errCode against Http.ERROR_CODE_FAILURE to tell network trouble from a
						// server refusal.
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getMyCoin failure");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());

					}
				});
	}

	/**
	 * Fetches the bank list from the queryBankList path with a fixed op of 2 and posts a
	 * DistBanksListBean.
	 */
	public void getCardIssuingBank() {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 2);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_USER_QUERY_BANK, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistBanksListBean bean = null;
						String str = response.toString();
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							LogUtil.e("getMyCoin", str);
							bean = JSON.parseObject(str, DistBanksListBean.class);
						} else {
							bean = new DistBanksListBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getMyCoin success ");
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistBanksListBean bean = null;
						bean = new DistBanksListBean();
						// The throwable message becomes errMsg; for a non-JSON body it is the
						// parse error raised by the handler, not text from the server.
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getMyCoin failure");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}
				});
	}
	
	/**
	 * Binds a bank card by sending op 1 with the caller's strings; the verification code goes
	 * under the key code. The same path with op 4 is what getBindVerificationCode calls. Values
	 * are not validated or trimmed here.
	 */
	public void saveBindingBankCard(String bankName,String card,String cardType,String trueName,String phone,String verificationCode) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 1);
		rp.put("bankName", bankName);
		rp.put("card", card);
		rp.put("cardType", cardType);
		rp.put("trueName", trueName);
		rp.put("phone", phone);
		rp.put("code", verificationCode);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		// Sent as a GET, so every card field, including the holder's name and phone, is placed in
		// the URL's query string.
		sAsyncHttpClient.get(mContext, DIST_USER_BIND_BANK, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistSaveBindingBankBean bean = null;
						String str = response.toString();
						LogUtil.i("responseString = " + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// A saved binding counts as success only with errCode 0 and a
							// non-empty obj, as in the other handlers.
							bean = JSON.parseObject(str,DistSaveBindingBankBean.class);
						} else {
							bean = new DistSaveBindingBankBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistSaveBindingBankBean bean = null;
						bean = new DistSaveBindingBankBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}
				});
	}
	
	/**
	 * Reads the cards already bound, using op 3 on its own path, and posts a
	 * DistGetBindedBankListBean.
	 */
	public void getBindingBankCard() {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 3);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_USER_GET_BIND_BANK, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistGetBindedBankListBean bean = null;
						String str = response.toString();
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							LogUtil.e("responseString = " + str);
							// The bean is filled from the full response text, so its list comes
							// from whatever obj holds.
							bean = JSON.parseObject(str,DistGetBindedBankListBean.class);
						} else {
							bean = new DistGetBindedBankListBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistGetBindedBankListBean bean = null;
						bean = new DistGetBindedBankListBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}
				});
	}

	/**
	 * Requests a withdrawal with op 1. cash is sent as the caller's string, without numeric
	 * parsing or bounds checks. getApplyCashVerificationCode hits the same path with op 2 and a
	 * phone number.
	 */
	public void applyCash(String cash,String verificationCode){
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 1);
		rp.put("cash", cash);
		rp.put("code", verificationCode);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		// As a GET, the amount and code travel in the query string.
		sAsyncHttpClient.get(mContext, DIST_USER_APPLY_CASH, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistApplyCashBean bean = null;
						String str = response.toString();
						LogUtil.i("responseString = " + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,DistApplyCashBean.class);
						} else {
							bean = new DistApplyCashBean();
							bean.errCode = response.optInt("errCode");
							// A refused withdrawal posts the server's errCode and errMsg instead
							// of parsed data, so the screen can show errMsg directly.
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistApplyCashBean bean = null;
						bean = new DistApplyCashBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	
	/**
	 * Requests a verification code for card binding with op 4 and the phone number on the bindCard
	 * path. The posted DistGetBindVerificationCodeBean is the only sign of the outcome, and
	 * saveBindingBankCard takes a code for the same path.
	 */
	public void getBindVerificationCode(String phoneNum) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 4);
		rp.put("phone", phoneNum);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_USER_GET_BIND_VERIFICATION_CODE, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistGetBindVerificationCodeBean bean = null;
						String str = response.toString();
						LogUtil.e("", "responseString = " + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,DistGetBindVerificationCodeBean.class);
						} else {
							bean = new DistGetBindVerificationCodeBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistGetBindVerificationCodeBean bean = null;
						bean = new DistGetBindVerificationCodeBean();
						// A timeout here looks the same to subscribers as any other transport
						// failure.
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	
	/**
	 * Requests a verification code for withdrawal with op 2 and the phone number on the applyCash
	 * path, then posts a DistGetApplyCashVerificationCodeBean.
	 */
	public void getApplyCashVerificationCode(String phoneNum) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 2);
		rp.put("phone", phoneNum);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_USER_GET_APPLYCASH_VERIFICATION_CODE, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistGetApplyCashVerificationCodeBean bean = null;
						String str = response.toString();
						LogUtil.i("responseString = " + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,DistGetApplyCashVerificationCodeBean.class);
						} else {
							bean = new DistGetApplyCashVerificationCodeBean();
							bean.errCode = response.optInt("errCode");
							// A missing errMsg becomes an empty string through optString, not
							// null.
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistGetApplyCashVerificationCodeBean bean = null;
						bean = new DistGetApplyCashVerificationCodeBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	/**
	 * Asks for the invite count with a fixed op of 3 and posts a DistInviteFriendBean.
	 */
	public void getInviteFriendNum() {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 3);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_MY_FRIEND_NUM, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistInviteFriendBean bean = null;
						String str = response.toString();
						LogUtil.i("responseString = " + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,DistInviteFriendBean.class);
						} else {
							bean = new DistInviteFriendBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistInviteFriendBean bean = null;
						bean = new DistInviteFriendBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	
	/**
	 * Pages the invite records with a fixed op of 4; pageNo and pageSize are passed through
	 * unchanged.
	 */
	public void getInviteFriendRecord(int pageNo,int pageSize) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 4);
		rp.put("pageNo", pageNo);
		rp.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_MY_FRIEND_RECORD, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistInviteFriendRecordBean bean = null;
						String str = response.toString();
						LogUtil.i("responseString = " + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,DistInviteFriendRecordBean.class);
						} else {
							bean = new DistInviteFriendRecordBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistInviteFriendRecordBean bean = null;
						bean = new DistInviteFriendRecordBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	
	/**
	 * Pages the withdrawal log with op 3 and posts a DistCashRecordBean for every outcome these
	 * callbacks handle.
	 */
	public void getCashRecordList(int pageNo,int pageSize) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", 3);
		rp.put("pageNo", pageNo);
		rp.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, DIST_MY_CASH_RECORD, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistCashRecordBean bean = null;
						String str = response.toString();
						LogUtil.i("responseString = " + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,DistCashRecordBean.class);
						} else {
							bean = new DistCashRecordBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.i("getCashRecordList responseString = " + str);
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DistCashRecordBean bean = null;
						bean = new DistCashRecordBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	
	/**
	 * Loads one page of the personal home page. pageSize is fixed at 10 and ver at 2 regardless of
	 * the caller, while type and eid pass through. A caller paging with pageNo 1, 2, 3 therefore
	 * always asks for at most 10 items per page.
	 */
	public void getPersonalHomepage(int pageNo,int type, String eid){
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("pageNo", pageNo);
		rp.put("pageSize", 10);
		rp.put("type", type);
		rp.put("ver", 2);
		rp.put("eid", eid);
		
		// Concatenating rp uses RequestParams.toString, which renders the parameters as key=value
		// pairs joined by '&'.
		LogUtil.e(TAG, PERSONAL_HOME_PAGE+rp);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, PERSONAL_HOME_PAGE, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						PersonalHomePageBean bean = null;
						String str = response.toString();
						Log.e("getPersonalHomepage", str);
						// Same envelope rule as the other handlers; the bean's obj is populated
						// only on this branch.
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,PersonalHomePageBean.class);
							LogUtil.e("getPersonalHomepage:" + bean.obj.categorylist.size());
						} else {
							bean = new PersonalHomePageBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " PersonalHomePageBean success :" + str);
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						PersonalHomePageBean bean = null;
						bean = new PersonalHomePageBean();
						// The failure bean has no obj, so subscribers must check errCode before
						// reading page data.
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " PersonalHomePageBean failure");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	
	
	/**
	 * Sends the caller's shareids as one string to the updateShareLog path and posts a
	 * PersonalHomePageDelBean. The string is not split or checked here, so any multi-id format is
	 * settled between the caller and the server.
	 */
	public void delPersonalHomepage(String shareids){
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("shareids", shareids);
		
		LogUtil.e(TAG, PERSONAL_HOME_PAGE+rp);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		// The GET goes to PERSONAL_HOME_PAG_UPDATE_SHARE, so the log line above does not name the
		// path actually requested.
		sAsyncHttpClient.get(mContext, PERSONAL_HOME_PAG_UPDATE_SHARE, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						PersonalHomePageDelBean bean = null;
						String str = response.toString();
						Log.e("delPersonalHomepage", str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str,PersonalHomePageDelBean.class);
						} else {
							bean = new PersonalHomePageDelBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " delPersonalHomepage success :" + str);
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						PersonalHomePageDelBean bean = null;
						bean = new PersonalHomePageDelBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " delPersonalHomepage failure");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	
	/**
	 * Requests share data for the personal home page with only the common parameters and posts a
	 * SharePersonalHomePageBean.
	 */
	public void sharePersonalHomepage(){
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, SHARE_PERSONAL_HOME_PAGE, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						SharePersonalHomePageBean bean = null;
						String str = response.toString();
						Log.e("sharePersonalHomepage", str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Parses the whole response; the following log line calls toString on
							// the parsed bean.
							bean = JSON.parseObject(str,SharePersonalHomePageBean.class);
							Log.e("getPersonalHomepage", bean.toString());
						} else {
							bean = new SharePersonalHomePageBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " PersonalHomePageBean success :" + str);
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SharePersonalHomePageBean bean = null;
						bean = new SharePersonalHomePageBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,new JSONObject());
					}
				});
	}
	
	/**
	 * Requests the shop-card share data with only the common parameters and posts a
	 * ShareBusinessCardBean. Its handler follows the same envelope rule as the others.
	 */
	public void shareBsinessCard(){
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, SHARE_BUSINESS_CARD, rp,
				new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					final JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				ShareBusinessCardBean bean = null;
				String str = response.toString();
				Log.e("sharePersonalHomepage", str);
				if (response != null
						&& response.optInt("errCode") == 0
						&& !TextUtils.isEmpty(response.optString("obj"))) {
					bean = JSON.parseObject(str,ShareBusinessCardBean.class);
					Log.e("getPersonalHomepage", bean.toString());
				} else {
					bean = new ShareBusinessCardBean();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				LogUtil.e(TAG, " PersonalHomePageBean success :" + str);
				EventBus.getDefault().post(bean);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				ShareBusinessCardBean bean = null;
				bean = new ShareBusinessCardBean();
				bean.errCode = Http.ERROR_CODE_FAILURE;
				// As elsewhere, errMsg is the throwable's message and may be null.
				bean.errMsg = throwable.getMessage();
				EventBus.getDefault().post(bean);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable,new JSONObject());
			}
		});
	}
	
	/**
	 * Sends the caller's op to the chest path and posts a ShareCompanyBean. shareAchievement uses
	 * the same path, so the two differ on the wire only by op.
	 */
	public void shareCompany(int op) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", op);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, URL_TREASUER_BOX_SHARE_COMPANY, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						ShareCompanyBean bean = null;
						String str = response.toString();
						LogUtil.e("devlog", "晒公司" + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// The whole envelope goes to ShareCompanyBean even though the same
							// path also serves shareAchievement; the class chosen here decides
							// which subscribers receive it.
							bean = JSON.parseObject(str,
									ShareCompanyBean.class);
						} else {
							bean = new ShareCompanyBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ShareCompanyBean bean = null;
						bean = new ShareCompanyBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());

					}
				});
	}
	
	/**
	 * Same request shape as shareCompany with its own op, but the result is posted as a
	 * ShareAchievementBean so subscribers of each kind stay separate.
	 */
	public void shareAchievement(int op) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("op", op);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, URL_TREASUER_BOX_SHARE_COMPANY, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						ShareAchievementBean bean = null;
						String str = response.toString();
						LogUtil.e("devlog", "晒业绩" + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Only errCode 0 with a non-empty obj gets here; any other reply posts
							// an error bean with the server's code and message.
							bean = JSON.parseObject(str, ShareAchievementBean.class);
						} else {
							bean = new ShareAchievementBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ShareAchievementBean bean = null;
						bean = new ShareAchievementBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}
				});
	}

	/**
	 * Pages the currently valid coupons and posts a DistDispatchCouponBean. pageNo and pageSize
	 * pass through unchanged.
	 */
	public void getDispatchCoupon(int pageNo, int pageSize) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("pageNo", pageNo);
		rp.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, URL_TREASURE_DISPATCH_COUPON, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistDispatchCouponBean bean = null;
						String str = response.toString();
						LogUtil.e("devlog", "dispatch coupon:" + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str, DistDispatchCouponBean.class);
						} else {
							bean = new DistDispatchCouponBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					// The overloads are declared in a different order than in the earlier methods,
					// which has no effect; the handler chooses between them by signature.
					@Override
					public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						DistDispatchCouponBean bean = null;
						bean = new DistDispatchCouponBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}
				});
	}

	/**
	 * Reports a coupon share, sending cmd, couponid and sharetype as given. The coupon code goes
	 * out under the key code, the same key the bank-card and cash requests use for their
	 * verification codes.
	 */
	public void dispatchCouponCallBack(int cmd,String couponcode,String couponid,int sharetype) {
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams rp = Http.getRequestParams(mContext);
		rp.put("cmd", cmd);
		rp.put("code", couponcode);
		rp.put("couponid", couponid);
		rp.put("sharetype", sharetype);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		// Like every request here, the outcome reaches callers only through the event posted
		// below, here a DistDispatchCouponCallBean.
		sAsyncHttpClient.get(mContext, URL_DISPATCH_COUPON_CALLBACK, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Http.handleHeader(headers);
						DistDispatchCouponCallBean bean = null;
						String str = response.toString();
						LogUtil.e("devlog", "dispatch coupon callback:" + str);
						if (response != null
								&& response.optInt("errCode") == 0
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(str, DistDispatchCouponCallBean.class);
						} else {
							bean = new DistDispatchCouponCallBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						EventBus.getDefault().post(bean);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						// Delegation keeps non-JSON replies on the same failure path, posting
						// ERROR_CODE_FAILURE.
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						DistDispatchCouponCallBean bean = null;
						bean = new DistDispatchCouponCallBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						EventBus.getDefault().post(bean);
					}
				});
	}
}
