/*
 * Routes a single payment attempt from pay way to SDK. A caller sets a pay way, and dispatchPay
 * hands the pay number to the matching PayChannelListener method. The server's answer to that
 * request arrives as an EventBus event in one of the onEvent overloads, but only while the
 * instance is registered. Each handler checks the response's success code and payload, then passes
 * the order content to the WeChat, Alipay, BestPay or UnionPay helper, or opens TWebActivity with
 * a returned URL. Failures go to the stored PayCallback. The context, pay way and callback live on
 * one process-wide instance, so the last caller's values serve every later event, and setPayWay
 * and setCallback must run before dispatchPay.
 */
package com.norvinex.android.wxapi.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.wxapi.WechatPayManager;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanBestPay;
import com.norvinex.android.wxapi.bean.BeanHBPay;
import com.norvinex.android.wxapi.bean.BeanUnionPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.BestPayBean;
import com.norvinex.android.wxapi.bean.CCBPayBean;
import com.norvinex.android.wxapi.bean.HBPayBean;
import com.norvinex.android.wxapi.bean.UnionPayBean;
import com.norvinex.android.wxapi.sdk.AlipayHelper;
import com.norvinex.android.wxapi.sdk.BestPayHelper;
import com.norvinex.android.wxapi.sdk.UnionPayHelper;

public class PayManager {
	private static final int DEFAULT_TIMEOUT = 300;

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static PayManager instance;

    public static final String PLATFORM_ANDROID = "ANDROID";

    public static final String ACTION_CART = "ACTION_CART";
    public static final String ACTION_ORDER = "ACTION_ORDER";

	/**
	 * 默认支付方式
	 */
	public static String DEFAULT_PAY_WAY = "";
	// 微信支付
	public static String PAY_WAY_WX = "WX";
	// 支付宝
	public static String PAY_WAY_ALIPAY = "ALIPAY";
	// 支付宝全球购
	public static String PAY_WAY_ALI_GLOBAL = "TYPE_ALI_GLOBAL";
	// 银联支付
	public static String PAY_WAY_UNION = "UNION";
	/**
	 * dispatchPay accepts this value but calls no listener method, so no request is sent and no
	 * callback fires.
	 */
	public static String PAY_WAY_YIJI = "TYPE_YIJI";
    /**
     * Like TYPE_YIJI, matched by dispatchPay but sends nothing.
     */
    public static String PAY_WAY_SPECIAL = "TYPE_SPECIAL";

	public static String PAY_WAY_YZF = "YZF";
	public static String PAY_WAY_HBPAY = "HBPAY";
	// 龙支付
	public static String PAY_WAY_CCBPAY = "CCBPAY";

	/**
	 * Mode strings for UnionPayHelper.startPay; both UnionPay handlers below pass only
	 * UNION_MODE_NORMAL.
	 */
	public static String UNION_MODE_ALT = "01";
	public static String UNION_MODE_NORMAL = "00";

	public static String PAY_RESULT_EVENT = "pay_result";

	/**
	 * PayStarter posts these back to the web page in a WebResultBean; only success and cancel are
	 * used there, and any other failure posts "error".
	 */
	public static String STATUS_SUCCESS = "success";
	public static String STATUS_FAIL = "fail";
	public static String STATUS_CANCEL = "cancel";

	public static String PAY_CODE_RESERVED = "11";

	/**
	 * Failure types for notifyFailure. The onEvent handlers report TYPE_ERROR and AlipayHelper
	 * reports TYPE_THIRD_PARTY. PayStarter treats code -2 as cancel only for TYPE_CANCEL, and 6001
	 * for every other type.
	 */
	public static int TYPE_ERROR = 1;
	public static int TYPE_CANCEL = 2;
    public static int TYPE_THIRD_PARTY = 3;

    /**
     * The WeChat and Alipay handlers compare bean.code with the literal 1000, the same value as
     * CODE_OK.
     */
    public static int CODE_OK = 1000;
    public static int CODE_UNKNOWN = -1;

    public static int RESULT_NONE = 0;
    public static int RESULT_ONE = 1;

    public static int FLAG_OFF = 0;
    public static int FLAG_ON = 1;

	/**
	 * Every call replaces the stored context, so handlers and helpers use whatever context the
	 * last caller passed. AlipayHelper and UnionPayHelper cast it to Activity.
	 */
	public static synchronized PayManager getInstance(Context context) {
		if (instance == null) {
			instance = new PayManager();
		}
		instance.setContext(context);
		return instance;
	}

	private PayManager(){}

	/**
	 * Subscribes this instance so EventBus delivers the onEvent overloads. PayStarter calls it
	 * before dispatchPay, and the callback it installs unregisters on either outcome.
	 */
	public void register(){
		EventBusHelper.register(this);
	}

	public void unregister(){
		EventBusHelper.unregister(this);
	}

    private Context context;

    private void setContext(Context pContext) {
        this.context = pContext;
    }

    private String action = ACTION_CART;
    /**
     * Must be set before dispatchPay and must not be null, because trim is called on it. A value
     * that matches no constant makes dispatchPay do nothing.
     */
    private String payWay = DEFAULT_PAY_WAY;
    private boolean aliGlobalPay = false;

    public void setAction(String pAction) {
        this.action = pAction;
    }

	public void setPayWay(String pPayWay) {
		this.payWay = pPayWay;
	}

	public void setAliGlobalPay(boolean isAliGlobal) {
		aliGlobalPay = isAliGlobal;
	}

	/**
	 * Compares the trimmed pay way with each constant in turn and calls at most one listener
	 * method. For example, " ALIPAY " trims to ALIPAY and calls payAlipay. A null listener or an
	 * unmatched way sends no request.
	 */
	public void dispatchPay(String payNo, PayChannelListener listener) {
		if (Logger.DEBUG)
			Logger.info("payNo:" + payNo);

		if (null != listener) {
			if (payWay.trim().equals(PAY_WAY_WX)) {         // 微信原生支付
				listener.payWeChat(payNo);
			} else if (payWay.trim().equals(PAY_WAY_ALIPAY)) {     // 支付宝
				listener.payAlipay(payNo);
			} else if (payWay.trim().equals(PAY_WAY_UNION)) {      // 银联支付
				listener.payUnion(payNo);
			} else if (payWay.trim().equals(PAY_WAY_YIJI)) {
				// 不处理
			} else if (payWay.trim().equals(PAY_WAY_ALI_GLOBAL)) {    // 全球购支付宝

				// Global Alipay takes the same request path as ordinary Alipay.
				listener.payAlipay(payNo);
			} else if (payWay.trim().equals(PAY_WAY_SPECIAL)) {
				// 不处理
			} else if (payWay.trim().equals(PAY_WAY_YZF)) {
				listener.payYzf(payNo);
			} else if (payWay.trim().equals(PAY_WAY_HBPAY)) {
				listener.payHbpay(payNo);
			} else if (payWay.trim().equals(PAY_WAY_CCBPAY)) {        // 龙支付
				listener.payCcb(payNo);
			}
		}

	}

	/**
	 * Both notify methods do nothing when no callback is set, so a result with no callback
	 * installed is dropped.
	 */
	public void notifySuccess() {
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void notifyFailure(int type, int code, String msg) {
		if (callback != null) {
			callback.onFailure(type, code, msg);
		}
	}

	public void setCallback(PayCallback payCallback) {
		this.callback = payCallback;
	}

    public interface PayChannelListener {
        void payWeChat(String payNo);

        void payAlipay(String payNo);

        void payYzf(String payNo);

        void payUnion(String payNo);

        void payHbpay(String payNo);

        void payCcb(String payNo);
    }

	public interface PayCallback {
		void onSuccess();
        void onFailure(int type, int code, String msg);
	}

	/**
	 * Holds only the most recent callback; a second payment started on the shared instance
	 * replaces the first.
	 */
	private PayCallback callback;

	/**
	 * EventBus 响应事件  微信支付下单结果
	 */
	public void onEvent(BeanWXPay bean) {
		if (Logger.DEBUG)
			Logger.info("NORVINEX", "onEvent BeanWXPay");
		if (null != bean) {
			// WeChat pay starts only for code 1000 with non-null content. Every other branch
			// reports TYPE_ERROR with the server's code and desc.
			if (bean.code == 1000) {
				if (bean.data != null && bean.data.content != null) {
					// pay takes no argument, so the content is stored on the WeChat manager first.
					WechatPayManager.getInstance(context).setPayContent(bean.data.content);
					WechatPayManager.getInstance(context).pay();
				} else {
                    notifyFailure(TYPE_ERROR, bean.code, bean.desc);
				}
			} else {
                notifyFailure(TYPE_ERROR, bean.code, bean.desc);
			}
		}
	}

	/**
	 * EventBus 响应事件  支付宝下单结果
	 */
	public void onEvent(BeanAliPay bean) {
		Logger.info("NORVINEX", "onEvent BeanAliPay");
		if (null != bean) {
			// Only data is null-checked here. A null content still reaches AlipayHelper.pay, which
			// then reports TYPE_ERROR with code 0.
			if (bean.code == 1000) {
				if (bean.data != null) {
					if (Logger.DEBUG)
						Logger.info("NORVINEX", "##" + bean.data.content);
					AlipayHelper.getInstance(context).setOrderInfo(bean.data.content);
					AlipayHelper.getInstance(context).pay();
				} else {
                    notifyFailure(TYPE_ERROR, bean.code, bean.desc);
				}
			} else {
                notifyFailure(TYPE_ERROR, bean.code, bean.desc);
			}
		}
	}

	/**
	 * EventBus 响应事件   BestPay 下单结果
	 */
	public void onEvent(BeanBestPay bean) {
		Logger.info("NORVINEX", "onEvent BeanBestPay");
		if (null != bean) {
			// BestPay responses are judged by isSuccessCode, not by the literal 1000, and an empty
			// content string counts as failure.
			if (bean.isSuccessCode()) {
				if (bean.data != null && !TextUtils.isEmpty(bean.data.content)) {
					BestPayHelper.getInstance(context).pay(bean.data.content);
				} else {
                    notifyFailure(TYPE_ERROR, bean.code, bean.desc);
				}
			} else {
                notifyFailure(TYPE_ERROR, bean.code, bean.desc);
			}
		}
	}

	/**
	 * EventBus响应事件   BestPay H5
	 */
	public void onEvent(BestPayBean bean) {
		Logger.info("NORVINEX", "onEvent BeanBestPay");
		if (null != bean) {
			if (bean.isSuccessCode()) {
				// In the H5 variant, data itself is the payload string.
				if (!TextUtils.isEmpty(bean.data)) {
					BestPayHelper.getInstance(context).pay(bean.data);
				} else {
					notifyFailure(TYPE_ERROR, bean.code, bean.desc);
				}
			} else {
				notifyFailure(TYPE_ERROR, bean.code, bean.desc);
			}
		}
	}

	/**
	 * EventBus响应事件  HB 支付
	 */
	public void onEvent(BeanHBPay bean) {
		Logger.info("NORVINEX", "onEvent BeanBestPay");
		if(null != bean){
			if(bean.isSuccessCode()){
				// data and content must be non-null here, since only URL is checked. URL "p" with
				// SESSIONID "s" opens "p?SESSIONID=s".
				if(!TextUtils.isEmpty(bean.data.content.URL)) {
					Intent intent = new Intent(context, TWebActivity.class);
					intent.putExtra("url", bean.data.content.URL + "?SESSIONID=" + bean.data.content.SESSIONID);
					// No callback fires on this path, so the loading state set by PayStarter stays
					// until something calls notifySuccess or notifyFailure.
					context.startActivity(intent);
				}else{
                    notifyFailure(TYPE_ERROR, bean.code, bean.desc);
				}
			}else{
                notifyFailure(TYPE_ERROR, bean.code, bean.desc);
			}
		}
	}

	/**
	 * EventBus响应事件  HB 支付 H5
	 */
	public void onEvent(HBPayBean bean) {
		Logger.info("NORVINEX", "onEvent BeanBestPay");
		if(null != bean){
			if(bean.isSuccessCode()){
				// Same as the handler above, but URL and SESSIONID sit directly on data, which
				// must be non-null.
				if(!TextUtils.isEmpty(bean.data.URL)) {
					Intent intent = new Intent(context, TWebActivity.class);
					intent.putExtra("url", bean.data.URL + "?SESSIONID=" + bean.data.SESSIONID);
					context.startActivity(intent);
				}else{
					notifyFailure(TYPE_ERROR, bean.code, bean.desc);
				}
			}else{
				notifyFailure(TYPE_ERROR, bean.code, bean.desc);
			}
		}
	}

	/**
	 * EventBus 响应事件  银联支付下单结果
	 */
	public void onEvent(BeanUnionPay beanUint) {
		if ((null != beanUint) ) {
			if (beanUint.isSuccessCode() && beanUint.data != null) {
                Logger.debug("----------------------->>>UnionPay");
                // content must be non-null whenever data is, because only tn is tested.
                if (!TextUtils.isEmpty(beanUint.data.content.tn)) {
                    // Both UnionPay handlers pass normal mode, and the trade number is trimmed
                    // before the SDK call.
                    String tnMode = PayManager.UNION_MODE_NORMAL;
                    Logger.debug("tn value：" + beanUint.data.content.tn);
                    UnionPayHelper.getInstance(context).startPay(beanUint.data.content.tn.trim(), tnMode);
                } else {
                    notifyFailure(TYPE_ERROR, beanUint.code, beanUint.desc);
                }
			} else {
                notifyFailure(TYPE_ERROR, beanUint.code, beanUint.desc);
			}
		}
	}


	/**
	 * EventBus 响应事件  银联支付下单结果
	 */
	public void onEvent(UnionPayBean beanUint) {
		if ((null != beanUint) ) {
			if (beanUint.isSuccessCode() && beanUint.data != null) {
				Logger.debug("----------------------->>>UnionPay");
				if (!TextUtils.isEmpty(beanUint.data.tn)) {
					String tnMode = PayManager.UNION_MODE_NORMAL;
					Logger.debug("tn value：" + beanUint.data.tn);
					UnionPayHelper.getInstance(context).startPay(beanUint.data.tn.trim(), tnMode);
				} else {
					notifyFailure(TYPE_ERROR, beanUint.code, beanUint.desc);
				}
			} else {
				notifyFailure(TYPE_ERROR, beanUint.code, beanUint.desc);
			}
		}
	}

	// 龙支付
	public void onEvent(CCBPayBean pCCBPayBean) {
		// A failed code or null data reports nothing here, so the callback never fires on those
		// paths. data is the URL itself and is opened without a SESSIONID suffix.
		if ((null != pCCBPayBean) ) {
			if (pCCBPayBean.isSuccessCode()) {
                if (pCCBPayBean.data != null) {
                    Intent intent = new Intent(context, TWebActivity.class);
                    intent.putExtra("url", pCCBPayBean.data);
                    context.startActivity(intent);
                }
			}
		}
	}
}
