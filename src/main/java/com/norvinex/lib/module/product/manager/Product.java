/*
 * Sends GET requests for product data through one shared asynchronous HTTP client and delivers
 * every outcome as a bean posted to the default EventBus instead of returning it. Each public
 * method first refreshes the shared client through Http.getAsyncHttpClient, starts its parameters
 * from Http.getRequestParams, and calls one of the relative path constants. Each handler passes
 * the headers to Http.handleHeader. It then parses the body with fastjson into a type-specific
 * bean when errCode is 0 and obj is non-empty, and otherwise copies errCode and errMsg into an
 * empty bean. Transport failures become beans carrying Http.ERROR_CODE_FAILURE. Callers obtain the
 * singleton through getInstance, which also replaces the context that every later request uses,
 * and subscribers tell results apart by bean class.
 */
package com.norvinex.lib.module.product.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.product.bean.HotSearch;
import com.norvinex.lib.module.product.bean.ProductAttribute;
import com.norvinex.lib.module.product.bean.ProductChildList;
import com.norvinex.lib.module.product.bean.ProductGetPoint;
import com.norvinex.lib.module.product.bean.ProductGetProduct;
import com.norvinex.lib.module.product.bean.ProductGetProductList;
import com.norvinex.lib.module.product.bean.ProductListingAds;
import com.norvinex.lib.module.product.bean.ProductSearchResultList;
import com.norvinex.lib.module.product.bean.RegistrationSubscribeNotice;
import com.norvinex.lib.module.product.bean.RelevanceProduct;
import com.norvinex.lib.module.product.bean.ShortUrlBean;
import com.norvinex.lib.module.product.bean.SubscribeNotice;
import com.norvinex.lib.network.config.Http;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 商品管理.
 */
public class Product {

	/**
	 * Tag for this class's log output, taken from the simple class name so it follows renames.
	 */
	private static final String TAG =  Product.class.getSimpleName();

	/**
	 * Context of the most recent getInstance caller; every request is issued with it, so a call
	 * from another component switches the context for all later requests until the next
	 * getInstance.
	 */
	private Context mContext;
	/**
	 * The single shared instance, created lazily inside the synchronized getInstance.
	 */
	private static Product sProduct;
	/**
	 * Client shared by all requests; each public method replaces it with the result of
	 * Http.getAsyncHttpClient, which receives the current instance, before configuring and using
	 * it.
	 */
	private static AsyncHttpClientUtils sAsyncHttpClient;
	/**
	 * Connect timeout in milliseconds: 20 * 1000 = 20000, i.e. 20 seconds. The subscribe-notice,
	 * registration and hot-search methods never call setConnectTimeout with it.
	 */
	private final int CONNECT_TIMEOUT = 20*1000;
	
	/** 获取商品分类 **/
	public static final String PRODUCT_ATTRIBUTE_ = "product/getProductCatenaById.jsp";
	/** 获取商品分类列表 **/
	public static final String PRODUCT_GET_CHILD_LIST = "product/queryProductByFuncId.jsp";
	/** 获取商品列表 **/
	public static final String PRODUCT_GET_PRODUCT_LIST = "product/getProductList.jsp";
	/** 商品详情 **/
	public static final String PRODUCT_GET_PRODUCT = "product/queryProductById.jsp";
	/** 获取商品可兑换的积分数 **/
	public static final String PRODUCT_GET_POINT = "product/winPointByProduct.jsp";
	/** 获取活动列表 **/
	public static final String PRODUCT_GET_ACT_LIST = "product/getActList.jsp";
	/** 商品搜索 **/
	public static final String PRODUCT_SEARCH = "product/queryProductList.jsp";
	/** 短链接转换 **/
	public static final String GET_SHORT_URL = "mappingrelation/getShortUrl.jsp";
	/** 获取相关商品 **/
	public static final String RELEVANCE_PRODUCT = "product/queryRelevanceProduct.jsp";

	/**
	 * Shared by getSubscribeNotice (op 1) and registrationSubscribeNotice (op 2); the op parameter
	 * selects which action the request performs.
	 */
	public static final String GET_SUBSCRIBE_NOTICE = "product/subscribeNotice.jsp";
	
	/**
	 * Requested by getHotSearch with no parameters at all.
	 */
	public static final String GET_HOT_SEARCH = "product/getHotSearch.jsp";
	
	/**
	 * Package-private and reached only through getInstance's first call; it creates the initial
	 * client and adds the A-UA header to it once, so later requests carry that header only if
	 * Http.getAsyncHttpClient keeps this client.
	 */
	Product() {
		sAsyncHttpClient = new AsyncHttpClientUtils(mContext);
		sAsyncHttpClient.addHeader("A-UA", Http.getA_UA(mContext));
	}

	/**
	 * Synchronized so two threads making the first call cannot each build an instance; every call,
	 * even on an existing instance, overwrites the stored context with the one passed here.
	 */
	public static synchronized Product getInstance(Context context) {
		if (sProduct == null) {
			sProduct = new Product();
		}
		sProduct.setContext(context);
		return sProduct;
	}
	
	/**
	 * Private, so the context changes only through getInstance.
	 */
	private void setContext(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 获取商品分类
	 */
	public void getProductAttribute(int catenaid) {
		// Refresh the shared client before each request; the same steps open every request method
		// below.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		// Start from the common parameter set and add endpoint-specific fields on top of it.
		RequestParams params = Http.getRequestParams(mContext);
		params.put("catenaid", catenaid);
		LogUtil.e(TAG, "" + "catenaid = " + catenaid);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		// The call returns at once; the result arrives later only as an EventBus post from one of
		// the handler callbacks.
		sAsyncHttpClient.get(mContext, PRODUCT_ATTRIBUTE_, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						// Headers are handed to Http.handleHeader before the body is examined, on
						// success only.
						Http.handleHeader(headers);
						final String responseString = response.toString();
						LogUtil.e(TAG, "--------->>>>getProductAttribute:" + responseString);
						ProductAttribute bean = null;
						// optInt yields 0 when errCode is absent, so a body with no errCode counts
						// as success if obj is non-empty. For example, {"errCode":3,"errMsg":"x"}
						// takes the else branch and posts a bean with errCode 3 and errMsg "x".
						if (response != null && 0 == response.optInt("errCode")
							&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Parsing and parseValues run on a new thread, so this success bean is
							// posted from that thread, while the error and failure beans are
							// posted from the handler's own callback thread.
							new Thread(new Runnable(){
								@Override
								public void run() {
									// Declares a new local that shadows the outer bean, which
									// stays null on this path; the outer variable is used only by
									// the else branch.
									ProductAttribute bean = JSON.parseObject(responseString, ProductAttribute.class);
									// parseValues post-processes the parsed fields and must run
									// before posting so subscribers see the derived values.
									bean.parseValues();
									EventBus.getDefault().post(bean);
								}}).start();;
						} else {
							// Server-side error: a fresh bean carries the server's errCode and
							// errMsg, with no parsed payload.
							bean = new ProductAttribute();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
							EventBus.getDefault().post(bean);
						}

						LogUtil.e(TAG, " getProductAttribute success");
					}

					// Failures that arrive with a non-JSON body are routed to the JSONObject
					// overload with an empty object, so both failure paths post the same kind of
					// bean.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Http.ERROR_CODE_FAILURE marks a transport failure, separating it from
						// error codes the server returns; errMsg is whatever the throwable's
						// getMessage returns.
						ProductAttribute bean = new ProductAttribute();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getProductAttribute failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * Sends the same request to the same endpoint and handles it the same way as
	 * getProductAttribute, posting a ProductAttribute as well, so a subscriber cannot tell which
	 * of the two methods produced a given event.
	 */
	public void get(int catenaid){
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("catenaid", catenaid);
		LogUtil.e(TAG, "" + "catenaid = " + catenaid);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, PRODUCT_ATTRIBUTE_, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						final String responseString = response.toString();
						LogUtil.e(TAG, "--------->>>>getProductAttribute:" + responseString);
						ProductAttribute bean = null;
						if (response != null && 0 == response.optInt("errCode")
							&& !TextUtils.isEmpty(response.optString("obj"))) {
							// As in getProductAttribute, parseValues runs and the bean is posted
							// on a separate thread.
							new Thread(new Runnable(){
								@Override
								public void run() {
									ProductAttribute bean = JSON.parseObject(responseString, ProductAttribute.class);
									bean.parseValues();
									EventBus.getDefault().post(bean);
								}}).start();;
						} else {
							bean = new ProductAttribute();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
							EventBus.getDefault().post(bean);
						}

						LogUtil.e(TAG, " getProductAttribute success");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Delegates non-JSON failures to the JSONObject overload with an empty
						// object so one bean shape is posted.
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ProductAttribute bean = new ProductAttribute();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getProductAttribute failure");
						EventBus.getDefault().post(bean);
					}
				});
	}

	/**
	 * 获取商品分类列表
	 */
	public void getChildList(String categoryId, String funcId, int pageNo, int pageSize) {
		// Requests one page of products for a category and function id; pageNo and pageSize are
		// passed through unchanged.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("categoryId", categoryId);
		params.put("funcId", funcId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		// Logs the full parameter set, including the common fields from Http.getRequestParams.
		LogUtil.e(TAG, params.toString());
		sAsyncHttpClient.get(mContext, PRODUCT_GET_CHILD_LIST, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						ProductChildList bean = null;
						final String responseString = response.toString();
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							LogUtil.e(TAG, " getChildList success" + responseString);
							// Unlike the category request, this parse runs directly on the
							// callback thread.
							bean = JSON.parseObject(responseString, ProductChildList.class);
						} else {
							bean = new ProductChildList();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						LogUtil.e(TAG, " getChildList success");
						// A single post after the branch covers both the parsed success bean and
						// the server-error bean.
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Transport failure: the bean carries Http.ERROR_CODE_FAILURE and the
						// throwable's message.
						ProductChildList bean = new ProductChildList();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getChildList failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * 搜索查询
	 * 
	 * @param scope
	 * @param qryText
	 * @param categoryId
	 * @param funcId
	 * @param pageNo
	 * @param pageSize
	 * @param orderRule
	 */
	public void getSearchProductResult(String scope, String qryText, String categoryId, String funcId, 
			int pageNo, int pageSize, int orderRule) {
		// Search request combining free text, scope, category and function filters, paging and an
		// integer ordering rule, all forwarded as given.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		// Every search request carries the fixed op value 20.
		params.put("op", 20);
		params.put("scope", scope);
		params.put("qryText", qryText);
		params.put("categoryId", categoryId);
		params.put("funcId", funcId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("orderRule", orderRule);
		LogUtil.i(TAG, " categoryId = " + categoryId + ", funcId = " + funcId);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, PRODUCT_SEARCH, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				Http.handleHeader(headers);
				ProductSearchResultList bean = null;
				final String responseString = response.toString();
				LogUtil.i(TAG, " getSearchProductResult success" + responseString);
				if (response != null && 0 == response.optInt("errCode")
					&& !TextUtils.isEmpty(response.optString("obj"))) {
					// Parsed on the callback thread; the whole response string, including errCode
					// and errMsg, maps onto the bean.
					bean = JSON.parseObject(responseString, ProductSearchResultList.class);
				} else {
					bean = new ProductSearchResultList();
					bean.errCode = response.optInt("errCode");
					bean.errMsg = response.optString("errMsg");
				}

				LogUtil.e(TAG, " getSearchProductResult success");
				EventBus.getDefault().post(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable,
						new JSONObject());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				// Transport failure is reported with the same bean class as a successful search,
				// so subscribers must check errCode.
				ProductSearchResultList bean = new ProductSearchResultList();
				bean.errCode = Http.ERROR_CODE_FAILURE;
				bean.errMsg = throwable.getMessage();
				LogUtil.e(TAG, " getSearchProductResult failure");
				EventBus.getDefault().post(bean);
			}
		});
	}

	/**
	 * 获取商品列表
	 */
	public void getProductList(String actid, int pageNo, int pageSize) {
		// Lists one page of products for the given actid.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("actid", actid);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, PRODUCT_GET_PRODUCT_LIST, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						ProductGetProductList bean = null;
						final String responseString = response.toString();
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Parsed on the callback thread and posted below together with the
							// error case.
							bean = JSON.parseObject(responseString, ProductGetProductList.class);
						} else {
							bean = new ProductGetProductList();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						LogUtil.e(TAG, " getProductList success:" + responseString);
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Posted as a ProductGetProductList with Http.ERROR_CODE_FAILURE on
						// transport failure.
						ProductGetProductList bean = new ProductGetProductList();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getProductList failure");
						EventBus.getDefault().post(bean);
					}
				});
	}

	/**
	 * 获取商品详情
	 */
	public void getProductDetail(String pid) {
		// Fetches one product by pid; op is sent as the string "1", which RequestParams transmits
		// the same way as the integer form.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("op", "1");
		params.put("pid", pid);
		LogUtil.e(TAG, "" + "pid = " + params.toString());
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, PRODUCT_GET_PRODUCT, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						ProductGetProduct bean = null;
						final String responseString = response.toString();
						LogUtil.e(responseString);
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							bean = JSON.parseObject(responseString, ProductGetProduct.class);
							// parseValue must run before posting so the derived fields are ready;
							// the log line after it reads obj.productExt from the parsed result.
							bean.parseValue();
							LogUtil.e("获取商品详情：" + bean.obj.productExt.toString());
						} else {
							bean = new ProductGetProduct();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						LogUtil.e(TAG, " getProductDetail success" + responseString);
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Transport failure is reported as an empty ProductGetProduct with
						// Http.ERROR_CODE_FAILURE.
						ProductGetProduct bean = new ProductGetProduct();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getProductDetail failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * 获取相关商品
	 */
	public void getRelevanceProduct(String cid, String pid) {
		// Requests products related to cid and pid, always the first page with a page size of 10.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("cid", cid);
		params.put("pid", pid);
		params.put("pageNo", 1);
		// pageNo goes in as an int and pageSize as a String; RequestParams turns both into text,
		// so the query contains pageNo=1 and pageSize=10 either way.
		params.put("pageSize", "10");
		LogUtil.e(TAG, "" + "pid = " + pid);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, RELEVANCE_PRODUCT, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						RelevanceProduct bean = null;
						final String responseString = response.toString();
						LogUtil.e(responseString);
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Parsed on the callback thread; the log line below records success
							// without the body.
							bean = JSON.parseObject(responseString, RelevanceProduct.class);
						} else {
							bean = new RelevanceProduct();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						LogUtil.e(TAG, " getRelevanceProduct success:");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Transport failure posts an empty RelevanceProduct with
						// Http.ERROR_CODE_FAILURE.
						RelevanceProduct bean = new RelevanceProduct();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getRelevanceProduct failure");
						EventBus.getDefault().post(bean);
					}
				});
	}

	/**
	 * 获取商品可兑换的积分数
	 */
	public void getPoint(String op, String contentId) {
		// The op is captured in a final local so the handlers can stamp it on the bean; several
		// getPoint calls with different ops post the same class, and opType is the only field that
		// tells their results apart.
		final String opType = op;
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("op", op);
		params.put("contentId", contentId);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, PRODUCT_GET_POINT, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						ProductGetPoint bean = null;
						final String responseString = response.toString();
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							LogUtil.e(TAG, "getPoint success" + responseString);
							// Parsed on the callback thread when errCode is 0 and obj is present.
							bean = JSON.parseObject(responseString, ProductGetPoint.class);
						} else {
							bean = new ProductGetPoint();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
							LogUtil.e(TAG, " getPoint failure");
						}
						
						// opType is set after the branch, so both the parsed bean and the
						// server-error bean carry the requested op.
						bean.opType = opType;
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ProductGetPoint bean = new ProductGetPoint();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						// The transport-failure bean is tagged with the op as well, so subscribers
						// can match every outcome to its request.
						bean.opType = opType;
						LogUtil.e(TAG, " getPoint failure");
						EventBus.getDefault().post(bean);
					}
				});
	}

	/**
	 * 获取活动列表
	 */
	public void getAdList() {
		// Always asks for the first 10 entries of channel 5; the parameters are fixed, and no
		// caller input reaches this request.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("chanid", "5");
		params.put("pageNo", "1");
		params.put("pageSize", "10");
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, PRODUCT_GET_ACT_LIST, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						ProductListingAds bean = null;
						final String responseString = response.toString();
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Parsed into ProductListingAds on the callback thread.
							bean = JSON.parseObject(responseString, ProductListingAds.class);
						} else {
							bean = new ProductListingAds();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}
						LogUtil.e(TAG, " getAdList success");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Transport failure posts an empty ProductListingAds with
						// Http.ERROR_CODE_FAILURE.
						ProductListingAds bean = new ProductListingAds();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getAdList failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * 获取短链接
	 */
	public void getShortUrl(String longurl) {
		// Sends longurl to the short-URL endpoint and posts a ShortUrlBean with the server's
		// answer.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("longurl", longurl);
		LogUtil.e(TAG, "" + "url = " + longurl);
		sAsyncHttpClient.setConnectTimeout(CONNECT_TIMEOUT);
		sAsyncHttpClient.get(mContext, GET_SHORT_URL, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						ShortUrlBean bean = null;
						final String responseString = response.toString();
						LogUtil.e(TAG, "--------->>>>getShortUrl:" + responseString);
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Parsed on the callback thread; the shortened link is read from the
							// bean by the subscriber.
							bean = JSON.parseObject(responseString, ShortUrlBean.class);
						} else {
							bean = new ShortUrlBean();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						LogUtil.e(TAG, " getShortUrl success");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Transport failure posts an empty ShortUrlBean with
						// Http.ERROR_CODE_FAILURE.
						ShortUrlBean bean = new ShortUrlBean();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getShortUrl failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * 获取预约信息
	 */
	public void getSubscribeNotice() {
		// Queries subscribe notices with op 1; no connect timeout is set here, unlike the product
		// requests.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("op", 1);
		sAsyncHttpClient.get(mContext, GET_SUBSCRIBE_NOTICE, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						SubscribeNotice bean = null;
						String responseString = response.toString();
						LogUtil.e("getSubscribeNotice-->" + responseString);
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Parsed on the callback thread into SubscribeNotice.
							bean = JSON.parseObject(responseString, SubscribeNotice.class);
						} else {
							bean = new SubscribeNotice();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						LogUtil.e(TAG, "getSubscribeNotice suc ");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Transport failure posts an empty SubscribeNotice with
						// Http.ERROR_CODE_FAILURE.
						SubscribeNotice bean = new SubscribeNotice();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, " getSubscribeNotice failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * 注册到货提醒
	 */
	public void registrationSubscribeNotice(final String phone, String pid) {
		// Registers phone for product pid with op 2 on the same endpoint as getSubscribeNotice;
		// phone is final because the success handler copies it into the result.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		RequestParams params = Http.getRequestParams(mContext);
		params.put("op", 2);
		params.put("phone", phone);
		params.put("pid", pid);
		LogUtil.e("registrationSubscribeNotice-->" + "phone:" + phone + ",pid:" + pid);
		sAsyncHttpClient.get(mContext, GET_SUBSCRIBE_NOTICE, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						RegistrationSubscribeNotice bean = null;
						String responseString = response.toString();
						LogUtil.e("registrationSubscribeNotice-->" + responseString);
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Here obj is a boolean; optString renders it as "true" or "false",
							// both non-empty, so either value passes the success check above.
							bean = JSON.parseObject(responseString, RegistrationSubscribeNotice.class);
							// A nested SubscribeNotice is always attached on this path but filled
							// only when obj is true. For example, {"errCode":0,"obj":true} gives
							// sn.obj equal to the phone and sn.errCode 0, while obj false leaves
							// sn as a blank SubscribeNotice.
							bean.sn = new SubscribeNotice();
							if (bean.obj) {
								bean.sn.obj = phone;
								bean.sn.errCode = bean.errCode;
								bean.sn.errMsg = bean.errMsg;
							}
						} else {
							// On a server error, sn is not assigned here, so subscribers must not
							// rely on it unless errCode is 0.
							bean = new RegistrationSubscribeNotice();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						LogUtil.e(TAG, "registrationSubscribeNotice suc ");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Transport failure posts a RegistrationSubscribeNotice with
						// Http.ERROR_CODE_FAILURE and no nested notice set here.
						RegistrationSubscribeNotice bean = new RegistrationSubscribeNotice();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, "registrationSubscribeNotice failure");
						EventBus.getDefault().post(bean);
					}
				});
	}
	
	/**
	 * 获取热门搜索
	 */
	public void getHotSearch() {
		// No RequestParams are built, so this request carries none of the common fields from
		// Http.getRequestParams and relies only on what the client itself sends.
		sAsyncHttpClient = Http.getAsyncHttpClient(mContext, sAsyncHttpClient);
		sAsyncHttpClient.get(mContext, GET_HOT_SEARCH, null,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Http.handleHeader(headers);
						HotSearch bean = null;
						String responseString = response.toString();
						LogUtil.e("getHotSearch-->" + responseString);
						if (response != null && 0 == response.optInt("errCode")
								&& !TextUtils.isEmpty(response.optString("obj"))) {
							// Parsed on the callback thread into HotSearch.
							bean = JSON.parseObject(responseString, HotSearch.class);
						} else {
							bean = new HotSearch();
							bean.errCode = response.optInt("errCode");
							bean.errMsg = response.optString("errMsg");
						}

						LogUtil.e(TAG, "getHotSearch suc ");
						EventBus.getDefault().post(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable,
								new JSONObject());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Transport failure posts an empty HotSearch with Http.ERROR_CODE_FAILURE.
						HotSearch bean = new HotSearch();
						bean.errCode = Http.ERROR_CODE_FAILURE;
						bean.errMsg = throwable.getMessage();
						LogUtil.e(TAG, "getHotSearch failure");
						EventBus.getDefault().post(bean);
					}
				});
	}

}
