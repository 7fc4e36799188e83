/*
 * Sends GET requests for login, account binding, a union ID and several kinds of payment orders,
 * and delivers each result as a bean posted on the default EventBus rather than returning it. Each
 * public method picks an HTTP client, sets a ten-second connect timeout and attaches a
 * JsonHttpResponseHandler. On success, headers go to Http.handleHeader, and the JSON reply is
 * tested for a success marker (errCode 0 or result_code "SUCCESS"). A passing reply is parsed with
 * fastjson into a typed bean; otherwise a bare bean carries the reply's code and message. Callers
 * must subscribe to the posted bean types and call getInstance first, because every request reads
 * the context that getInstance stores.
 */
package com.norvinex.lib.module.wechat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.bean.UserGetWXLoginSid;
import com.norvinex.lib.module.wechat.bean.AliPay;
import com.norvinex.lib.module.wechat.bean.AliPayNew;
import com.norvinex.lib.module.wechat.bean.GetAccessToken;
import com.norvinex.lib.module.wechat.bean.GetAccessTokenBindBean;
import com.norvinex.lib.module.wechat.bean.GetQQAccessTokenBean;
import com.norvinex.lib.module.wechat.bean.GetQQAccessTokenBindBean;
import com.norvinex.lib.module.wechat.bean.GetUnionID;
import com.norvinex.lib.module.wechat.bean.UnionPay;
import com.norvinex.lib.module.wechat.bean.WechatPay;
import com.norvinex.lib.module.wechat.bean.YijiPay;
import com.norvinex.lib.network.bean.BaseResponse;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The constructor has package access, so code outside this package gets the object through
 * getInstance; the instance and the shared client are both static.
 */
public class Wechat {

	/**
	 * Replaced on every getInstance call, so a request uses whichever context was passed most
	 * recently, both for the request itself and for the A-UA header value.
	 */
	private Context mContext;
	/**
	 * Milliseconds: 10 * 1000 = 10000, ten seconds, applied through setConnectTimeout before every
	 * request in this class.
	 */
	private final int CONNECT_TIMEOUT = 10 * 1000;
	/**
	 * Shared client, reassigned whenever wxLogin, getAccessToken, bandWechat, unionPay,
	 * unionPayNew, pay, getUnionID or getQQLoginAccessToken passes it through
	 * Http.getAsyncHttpClient; yijiPay, yijiPayNew, aliPay, aliGlobalPay and aliGlobalPayNew build
	 * their own client per call instead.
	 */
	private static AsyncHttpClientUtils sAsyncHttpClient;
	private static Wechat	sWechat = null;
	private static final String TAG = Wechat.class.getSimpleName();
	/**
	 * Relative endpoint paths passed directly to get; WECHAT_LOGIN serves both wxLogin and
	 * getAccessToken.
	 */
	public static final String BIND_WECHAT = "user/bindWechat.jsp";
	public static final String WECHAT_LOGIN = "weixin/login_app.jsp";
	public static final String WECHAT_PAY = "wxpay/app/pay.jsp";
	public static final String QQ_LOGIN_ACCESS_TOKEN = "qq/login_app.jsp";
	/**
	 * Used only by getUnionID, and unlike the other relative paths it begins with a slash.
	 */
	public static final String WEIXIN_PAY = "/wxpay/notify_android.jsp";
	public static final String ALI_PAY = "alipay/mobile/buildRequest.jsp";
	public static final String UNION_PAY = "unionpay/jsp/app/consumePay.jsp";
	public static final String ALI_GLOBAL_PAY = "alipay/global/mobile/buildRequest.jsp";
	//易极付
	public static final String YIJI_PAY = "yjpay/jsp/apppay.jsp";
	// 新支付接口
	public static final String ALI_GLOBAL_PAY_NEW = "pay/jsp/pay/apppay.jsp";
	
	/**
	 * Runs once, from the first getInstance call; it creates the shared client and sets the A-UA
	 * header on it from Http.getA_UA.
	 */
	Wechat(){
		sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
		sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
	}
	
	/**
	 * Creates the single instance lazily under the class lock, then overwrites its context with
	 * the argument on every call, including calls that find the instance already built.
	 */
	public static synchronized Wechat getInstance(Context context){
		if(sWechat == null){
			sWechat = new Wechat();
		}
		
		sWechat.setContext(context);
		
		return sWechat;
	}

	private void setContext(Context context) {
		mContext = context;
	}
	
	/**
	 * Sends the caller's params to WECHAT_LOGIN and posts a UserGetWXLoginSid; nothing is
	 * returned, so the caller learns the outcome only through an EventBus subscriber for that
	 * type.
	 */
	public void wxLogin(RequestParams params){
		
		// The current shared client goes in and the returned one replaces it, so later
		// shared-client methods start from whatever this call returns.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, WECHAT_LOGIN, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				UserGetWXLoginSid bean;
				String responseString = response.toString();
				// Success needs errCode 0 (optInt gives 0 when the key is absent) and a non-empty
				// obj; for example {"errCode":0,"obj":""} takes the else branch and posts errCode
				// 0 with an empty errMsg.
				if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))){
				
					// fastjson fills the bean from the whole reply text, not only from obj.
					bean = JSON.parseObject(responseString, UserGetWXLoginSid.class);
				}else{
					bean = new UserGetWXLoginSid();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				LogUtil.e(TAG, " wxLogin success ");
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A non-JSON failure body is dropped and an empty JSONObject is passed on, so both
				// failure callbacks end in the same bean.
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UserGetWXLoginSid bean = new UserGetWXLoginSid();
				// Every failure callback in this class reports the fixed code 10086, as an int
				// errCode or as the string result_code, with the throwable's message as the text.
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " wxLogin failure");
				EventBus.getDefault().post(bean);
			}

		});
	
	}
	
	/**
	 * Uses the same WECHAT_LOGIN path as wxLogin but decodes the reply into one of two
	 * BaseResponse subtypes, so subscribers must listen for whichever runtime type ends up posted.
	 */
	public void getAccessToken(RequestParams params){
		
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, WECHAT_LOGIN, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				BaseResponse bean = null;
				GetAccessToken mGetAccessToken = null;
				GetAccessTokenBindBean mGetAccessTokenBindBean = null;
				String responseString = response.toString();
				LogUtil.e(TAG, " getAccessToken");
				// Both errCode 0 and 1011 count as parseable replies; any other code posts a plain
				// BaseResponse carrying that code and errMsg.
				if(response != null && (response.optInt("errCode") == 0 || response.optInt("errCode") == 1011)){
				
					// Each parse has its own try, and exceptions are only printed, so a reply that
					// fails to map onto one type can still map onto the other.
					try {
						mGetAccessToken = JSON.parseObject(responseString, GetAccessToken.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					try {
						mGetAccessTokenBindBean = JSON.parseObject(responseString, GetAccessTokenBindBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(mGetAccessToken != null)
						bean = mGetAccessToken;
					
					// Assigned last, so when both parses succeed GetAccessTokenBindBean is posted;
					// a reply that fastjson maps onto both types, for example errCode 1011,
					// therefore never reaches a GetAccessToken subscriber.
					if(mGetAccessTokenBindBean != null)
						bean = mGetAccessTokenBindBean;
					
					// Reached only when both parses threw or returned null; the code and message
					// are then copied from the raw reply.
					if(bean == null){
						bean = new BaseResponse();
						bean.errCode = response.optInt("errCode");
						bean.errMsg = response.optString("errMsg");
					}
					
				}else{
					bean = new BaseResponse();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				
				LogUtil.e(TAG, " getAccessToken success: ");
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				BaseResponse bean = new BaseResponse();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " getAccessToken failure");
				EventBus.getDefault().post(bean);
			}
		});
	}

	/**
	 * Posts a GetAccessToken for the BIND_WECHAT call, the same event type getAccessToken can
	 * post, so a GetAccessToken subscriber may receive results from either method.
	 */
	public void bandWechat(RequestParams params) {
		
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, BIND_WECHAT, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				GetAccessToken bean;
				String responseString = response.toString();
				if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))){
					
					bean = JSON.parseObject(responseString, GetAccessToken.class);
					// errCode is set to 0 after parsing, overriding whatever fastjson copied; the
					// branch has already required optInt errCode 0.
					bean.errCode = 0;
				}else{
					bean = new GetAccessToken();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				// The logged code is 0 on success, the server's code on a rejected reply, and
				// never 10086, which only the failure callback sets.
				LogUtil.e(TAG, " bandWechat success: " + bean.errCode);
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				GetAccessToken bean = new GetAccessToken();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " bandWechat failure");
				EventBus.getDefault().post(bean);
			}
		} );
	
		
	}
	
	/**
	 * Builds a new plain AsyncHttpClient for this call rather than using the shared
	 * AsyncHttpClientUtils, so settings on the shared client do not carry over.
	 */
	public void yijiPay(String orderid, String device){
		AsyncHttpClient yiJiAsyncHttpClient = new AsyncHttpClient();
		// The A-UA header is added before the client goes through Http.getAsyncHttpClient, and the
		// client that call returns is the one used for the request.
		yiJiAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
		yiJiAsyncHttpClient = Http.getAsyncHttpClient(mContext, yiJiAsyncHttpClient);
		// Params start from Http.getRequestParams and then receive orderid and device; the same
		// two keys are added by every payment method that takes them.
		RequestParams params = Http.getRequestParams(mContext);
		params.put("orderid", orderid);
		params.put("device", device);
		yiJiAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		yiJiAsyncHttpClient.get(mContext, YIJI_PAY, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);

				YijiPay bean;
				String responseString = response.toString();
				// Same two-part test as wxLogin: errCode 0 and a non-empty obj, after which
				// errCode is set to 0.
				if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))){
					bean = JSON.parseObject(responseString, YijiPay.class);
					bean.errCode = 0;
				}else{
					bean = new YijiPay();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				// Logs the full raw reply, including any payment data it carries.
				LogUtil.e(TAG, " yijiPay success: " + responseString);
				EventBus.getDefault().post(bean);
			}

			// A failure whose body is not JSON is routed into the JSON overload below.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				YijiPay bean = new YijiPay();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " yijiPay failure");
				EventBus.getDefault().post(bean);
			}
		} );
	}
	/**
	 * Uses ALI_GLOBAL_PAY_NEW with the same four params as unionPayNew and aliGlobalPayNew; the
	 * three differ in the bean type posted and in the client used, and only aliGlobalPayNew skips
	 * the obj check.
	 */
	public void yijiPayNew(String orderid, String device, int paytype){
		AsyncHttpClientUtils googleOkhttpClient = new AsyncHttpClientUtils(mContext);
		googleOkhttpClient.addHeader("A-UA", Http.getA_UA(mContext));
		googleOkhttpClient = Http.getAsyncHttpClient(mContext, googleOkhttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("orderid", orderid);
		params.put("device", device);
		// channeltype is always the fixed value "dranerel". Only paytype varies per call.
		params.put("channeltype", "dranerel");
		params.put("paytype", paytype);
		googleOkhttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		googleOkhttpClient.get(mContext, ALI_GLOBAL_PAY_NEW, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				
				YijiPay bean;
				String responseString = response.toString();
				// A reply such as {"errCode":0} with no obj fails this test and posts a bare
				// YijiPay with errCode 0, so subscribers cannot tell it from a parsed success by
				// errCode alone.
				if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))){
					bean = JSON.parseObject(responseString, YijiPay.class);
					bean.errCode = 0;
				}else{
					bean = new YijiPay();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				LogUtil.e(TAG, " yijiPayNew success: " + responseString);
				
				EventBus.getDefault().post(bean);
			}
			
			
			
			// The handler declares its failure overloads in the opposite order to the other
			// methods; the string overload still routes into this one.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				YijiPay bean = new YijiPay();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " yijiPayNew failure");
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}
		} );
	}
	
	/**
	 * Uses the shared client, so it does not add the A-UA header itself; whether the header is
	 * present depends on what Http.getAsyncHttpClient returns.
	 */
	public void unionPay(String orderid, String device){
		
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("orderid", orderid);
		params.put("device", device);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, UNION_PAY, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);

				UnionPay bean;
				String responseString = response.toString();
				LogUtil.e(TAG, " unionPay " + responseString);
				// Posts a parsed UnionPay only when errCode is 0 and obj is non-empty; otherwise
				// the bean holds the server's code and errMsg.
				if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))){
					bean = JSON.parseObject(responseString, UnionPay.class);
					bean.errCode = 0;
				}else{
					bean = new UnionPay();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				LogUtil.e(TAG, " unionPay success ");
				EventBus.getDefault().post(bean);
			}

			// As in yijiPay, a failure whose body is not JSON is routed into the JSON overload.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UnionPay bean = new UnionPay();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " unionPay failure");
				EventBus.getDefault().post(bean);
			}
		} );
	}
	
	/**
	 * Same params and endpoint as yijiPayNew but sent on the shared client, and the result is
	 * posted as UnionPay, so the caller picks the event type by choosing the method.
	 */
	public void unionPayNew(String orderid, String device, int paytype){
		
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("orderid", orderid);
		params.put("device", device);
		params.put("channeltype", "dranerel");
		params.put("paytype", paytype);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, ALI_GLOBAL_PAY_NEW, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				
				UnionPay bean;
				String responseString = response.toString();
				LogUtil.e(TAG, " unionPayNew " + responseString);
				// Same errCode-and-obj test as unionPay; the raw reply has already been logged
				// above, whichever branch runs.
				if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))){
					bean = JSON.parseObject(responseString, UnionPay.class);
					bean.errCode = 0;
				}else{
					bean = new UnionPay();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				LogUtil.e(TAG, " unionPayNew success ");
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UnionPay bean = new UnionPay();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " unionPay failure");
				EventBus.getDefault().post(bean);
			}
		} );
	}
	
	/**
	 * Success is judged by result_code equal to "SUCCESS", not by errCode, and the posted AliPay
	 * has result_code rewritten to "0"; for example {"result_code":"FAIL","result_msg":"x"} posts
	 * "FAIL" and "x".
	 */
	public void aliPay(String orderid, String device){
		AsyncHttpClientUtils aliAsyncHttpClient = new AsyncHttpClientUtils(mContext);
		aliAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
		aliAsyncHttpClient = Http.getAsyncHttpClient(mContext, aliAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("orderid", orderid);
		params.put("device", device);
		aliAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		aliAsyncHttpClient.get(mContext, ALI_PAY, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				
				AliPay bean;
				String responseString = response.toString();
				LogUtil.e(TAG, " aliPay " + responseString);
				// optString returns an empty string for a missing key, so equals never receives
				// null and a reply with no result_code posts an empty code.
				if(response != null && response.optString("result_code").equals("SUCCESS")){
					bean = JSON.parseObject(responseString, AliPay.class);
					bean.result_code = "0";
					LogUtil.e(TAG, " aliPay success " + responseString);
				}else{
					bean = new AliPay();
					bean.result_code = response.optString("result_code");
					bean.result_msg = response.optString("result_msg");
					LogUtil.e(TAG, " aliPay failure ");
				}
				
				// Runs after either branch, so this message appears on rejected replies too.
				LogUtil.e(TAG, " aliPay success ");
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				AliPay bean = new AliPay();
				// The code is the string "10086" because this bean keeps its code in the String
				// field result_code.
				bean.result_code = "10086";
				bean.result_msg = throwable.getMessage();
				LogUtil.e(TAG, " WECHAT_PAY failure");
				EventBus.getDefault().post(bean);
			}
		} );
	}
	
	/**
	 * Same handling and the same AliPay event type as aliPay, but on ALI_GLOBAL_PAY, so a
	 * subscriber cannot tell from the event type which of the two methods produced it.
	 */
	public void aliGlobalPay(String orderid, String device){
		AsyncHttpClientUtils googleOkhttpClient = new AsyncHttpClientUtils(mContext);
		googleOkhttpClient.addHeader("A-UA", Http.getA_UA(mContext));
		googleOkhttpClient = Http.getAsyncHttpClient(mContext, googleOkhttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("orderid", orderid);
		params.put("device", device);
		googleOkhttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		googleOkhttpClient.get(mContext, ALI_GLOBAL_PAY, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				
				AliPay bean;
				String responseString = response.toString();
				// Requires result_code "SUCCESS"; the parsed bean is then marked "0", the same
				// value a subscriber of aliPay sees on success.
				if(response != null && response.optString("result_code").equals("SUCCESS")){
					bean = JSON.parseObject(responseString, AliPay.class);
					bean.result_code = "0";
					LogUtil.e(TAG, " aliPay success " + responseString);
				}else{
					bean = new AliPay();
					bean.result_code = response.optString("result_code");
					bean.result_msg = response.optString("result_msg");
					LogUtil.e(TAG, " aliPay failure " + responseString);
				}
				
				LogUtil.e(TAG, " aliPay success ");
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				AliPay bean = new AliPay();
				bean.result_code = "10086";
				bean.result_msg = throwable.getMessage();
				LogUtil.e(TAG, " WECHAT_PAY failure");
				EventBus.getDefault().post(bean);
			}
		} );
	}
	
	/**
	 * Posts AliPayNew and sends paytype and channeltype in addition to orderid and device.
	 */
	public void aliGlobalPayNew(String orderid, String device, int paytype){
		AsyncHttpClientUtils googleOkhttpClient = new AsyncHttpClientUtils(mContext);
		googleOkhttpClient.addHeader("A-UA", Http.getA_UA(mContext));
		googleOkhttpClient = Http.getAsyncHttpClient(mContext, googleOkhttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("orderid", orderid);
		params.put("device", device);
		params.put("paytype", paytype);
		params.put("channeltype", "dranerel");
		googleOkhttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		googleOkhttpClient.get(mContext, ALI_GLOBAL_PAY_NEW, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				
				AliPayNew bean;
				String responseString = response.toString();
				// Only errCode 0 is required here, without the obj check the other new-endpoint
				// methods use, so {"errCode":0} is parsed with fastjson and posted as a success.
				if(response != null && response.optInt("errCode") == 0){
					bean = JSON.parseObject(responseString, AliPayNew.class);
					bean.errCode = 0;
					LogUtil.e(TAG, " aliGlobalPayNew success " + responseString);
				}else{
					bean = new AliPayNew();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
					LogUtil.e(TAG, " aliGlobalPayNew failure " + responseString);
				}
				
				// Runs after either branch, so this message appears on rejected replies as well as
				// successful ones.
				LogUtil.e(TAG, " aliGlobalPayNew success ");
				EventBus.getDefault().post(bean);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				AliPayNew bean = new AliPayNew();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " aliGlobalPayNew failure");
				EventBus.getDefault().post(bean);
			}
		} );
	}
	
	/**
	 * Requests a WECHAT_PAY order on the shared client and posts WechatPay; like aliPay it tests
	 * result_code against "SUCCESS" and replaces it with "0".
	 */
	public void pay(String orderid, String device){
	
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("orderid", orderid);
		params.put("device", device);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, WECHAT_PAY, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				
				WechatPay bean;
				String responseString = response.toString();
				// Any result_code other than "SUCCESS", including an empty one from a missing key,
				// posts a bare WechatPay with that code and result_msg.
				if(response != null && response.optString("result_code").equals("SUCCESS")){
					bean = JSON.parseObject(responseString, WechatPay.class);
					bean.result_code = "0";
				}else{
					bean = new WechatPay();
					bean.result_code = response.optString("result_code");
					bean.result_msg = response.optString("result_msg");
				}
				
				LogUtil.e(TAG, " WECHAT_PAY success ");
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				WechatPay bean = new WechatPay();
				bean.result_code = "10086";
				bean.result_msg = throwable.getMessage();
				LogUtil.e(TAG, " WECHAT_PAY failure");
				EventBus.getDefault().post(bean);
			}
		} );
	}
	
	/**
	 * Sends only the base params from Http.getRequestParams, with no caller input, to WEIXIN_PAY,
	 * and posts GetUnionID.
	 */
	public void getUnionID() {
		
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, WEIXIN_PAY, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				GetUnionID bean;
				String responseString = response.toString();
				// Unlike bandWechat and the payment methods, this branch keeps whatever errCode
				// fastjson copied instead of forcing it to 0.
				if(response != null && response.optInt("errCode") == 0 && !TextUtils.isEmpty(response.optString("obj"))){
					
					bean = JSON.parseObject(responseString, GetUnionID.class);
					
				}else{
					bean = new GetUnionID();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				LogUtil.e(TAG, " getUnionID success ");
				EventBus.getDefault().post(bean);
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				GetUnionID bean = new GetUnionID();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " getUnionID failure");
				EventBus.getDefault().post(bean);
			}
		} );
	}

	/**
	 * Decodes the reply by errCode: 1011 maps to GetQQAccessTokenBean and 0 maps to
	 * GetQQAccessTokenBindBean; any other code, or a parse that fails, posts a plain BaseResponse.
	 */
	public void getQQLoginAccessToken(RequestParams params){
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, QQ_LOGIN_ACCESS_TOKEN, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Http.handleHeader(headers);
				BaseResponse bean = null;
				GetQQAccessTokenBean noBindBean = null;
				GetQQAccessTokenBindBean bindBean = null;
				String responseString = response.toString();
				// For example, errCode 1011 with a well-formed body posts a GetQQAccessTokenBean,
				// while errCode 5 posts a BaseResponse with code 5 and the reply's errMsg.
				if(response != null && (response.optInt("errCode") == 0 || response.optInt("errCode") == 1011)){
					
					// This if governs the whole try block beneath it, so the parse runs only when
					// errCode is 1011; the same pattern below limits the other parse to errCode 0.
					if(response.optInt("errCode") == 1011)
					try {
						noBindBean = JSON.parseObject(responseString, GetQQAccessTokenBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(response.optInt("errCode") == 0)
					try {
						bindBean = JSON.parseObject(responseString, GetQQAccessTokenBindBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The two errCode checks exclude each other, so at most one of these beans is
					// non-null. If that parse failed, a BaseResponse with the reply's codes is posted.
					if(noBindBean != null)
						bean = noBindBean;
					if(bindBean != null)
						bean = bindBean;
					if(bean == null){
						bean = new BaseResponse();
						bean.errCode = response.optInt("errCode");
						bean.errMsg = response.optString("errMsg");
					}
				}else{
					bean = new BaseResponse();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}
				
				// The logged code comes from the raw reply, not from the bean, so it is 0 or 1011
				// even when a parse failed and a plain BaseResponse is posted.
				LogUtil.e(TAG, " get qq access token success " + response.optInt("errCode"));
				EventBus.getDefault().post(bean);
			}

			// A failure whose body is not JSON is routed into the JSON overload below.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				BaseResponse bean = new BaseResponse();
				bean.errCode = 10086;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " get qq access token failure");
				EventBus.getDefault().post(bean);
			}
		});
		
	}
	
	/**
	 * The only absolute URL among the constants; every path above is relative.
	 */
	public static final String WECHAT_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

}
