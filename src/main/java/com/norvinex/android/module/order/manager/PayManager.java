/*
 * Starts an order payment through one of several channels and finishes it when the server's answer
 * arrives as an EventBus event. Callers get the shared instance with i, which also replaces the
 * stored context. They then choose a channel with setPayWay, plus setAliGlobal for the global
 * Alipay route, and call toPay. toPay shows a progress dialog and asks Wechat for the channel's
 * data; the matching onEvent overload runs only after initEventBus has registered this instance,
 * dismisses the dialog, and either hands the payload to that channel's handler or shows the server
 * message. success and failure forward to the single registered callback.
 */
package com.norvinex.android.module.order.manager;

import android.content.Context;
import android.text.TextUtils;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApProgress;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.alipay.PayHandle;
import com.norvinex.android.module.alipay.UnionPayHandle;
import com.norvinex.android.module.alipay.YijiPayHandle;
import com.norvinex.android.wxapi.WechatPayHandle;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.module.wechat.bean.AliPay;
import com.norvinex.lib.module.wechat.bean.AliPayNew;
import com.norvinex.lib.module.wechat.bean.UnionPay;
import com.norvinex.lib.module.wechat.bean.WechatPay;
import com.norvinex.lib.module.wechat.bean.YijiPay;
import com.norvinex.lib.module.wechat.manager.Wechat;

import de.greenrobot.event.EventBus;

public class PayManager {
	
	/**
	 * Single shared instance, created lazily in i and kept for the process; its context is
	 * whatever the last caller passed.
	 */
	private static PayManager sPayManager;
	private Context mContext;

	/**
	 * Channel codes compared against mPayWay in toPay; the UnionPay, Yiji and global Alipay codes
	 * are also passed on to Wechat as an argument.
	 */
	public static int PAYWAY_WECHAT = 21;//微信支付
	public static int PAYWAY_ALI = 4;//支付宝支付
    public static int PAYWAY_ALI_GLOBAL = 11;//支付宝支付(全球购)
    public static int PAYWAY_UNION = 42;//银联支付
    public static int PAYWAY_YIJI = 52;//易极付支付
    public static int PAYWAY_PRE_PAY_CARD = 9999;//储值卡支付
    public static int PAYWAY_VIP_CARD = 9998;//会员卡支付
    /**
     * Mode strings handed to UnionPayHandle; which one applies is chosen from the environment
     * preference in onEvent(UnionPay).
     */
    public static String UNION_PAY_MODE_TEST = "01";//测试模式
    public static String UNION_PAY_MODE_PUBLISH = "00";//正式模式
    public static String UNION_PAY_RESULT = "pay_result";//支付结果
    public static String UNION_PAY_SUCCESS = "success";//支付成功
    public static String UNION_PAY_FAIL = "fail";//支付失败
    public static String UNION_PAY_CANCEL = "cancel";//取消支付
    public static String PAY_TYPE_GLOBAL_ALI = "11";//全球购支付

    private static final int REQUEST_CODE_PAY = 300;//支付Code

	public static final String ACTION_CART = "ACTION_CART";
	public static final String ACTION_ORDER = "ACTION_ORDER";
	private String mAction = ACTION_CART;
	/**
	 * Starts at -1, which matches no channel, so until setPayWay is called toPay only creates the
	 * dialog and sends nothing.
	 */
	private int mPayWay = -1;
	/**
	 * One-shot flag: toPay clears it after taking the global route, so the next Alipay payment
	 * takes the normal route unless it is set again.
	 */
	private boolean mAliGlobal = false;
	
	private OnResponseCallback mOnResponseCallback;
    private ApProgress progress;

	private PayManager() {

	}

	/**
	 * Synchronized so two first callers cannot build two instances; every call, even on an
	 * existing instance, swaps in the new context, which later dialogs and toasts use.
	 */
	public static synchronized PayManager i(Context context) {

		if (sPayManager == null) {
			sPayManager = new PayManager();
		}
		sPayManager.setContext(context);
		return sPayManager;
	}

    public void initEventBus() {
        // Guarded so repeated calls do not register twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void cancelEventBus() {
        EventBus.getDefault().unregister(this);
    }

	private void setContext(Context context) {
		mContext = context;
	}

	public void setAction(String action) {
		mAction = action;
	}

	public void setPayWay(int payWay) {
		mPayWay = payWay;
	}

    public void setAliGlobal(boolean aliGlobal) {
        mAliGlobal = aliGlobal;
    }

	/**
	 * Builds and stores a fresh dialog on each call, so the onEvent handlers dismiss the dialog of
	 * the latest toPay. Every channel sends the pay type "1"; an unknown mPayWay shows no dialog
	 * and sends no request.
	 */
	public void toPay(String orderId) {
        progress = new ApProgress(mContext);
		String mPayType = "1";
		if(mPayWay == this.PAYWAY_WECHAT) {
            progress.show(mContext.getString(R.string.common_progress_title));
			Wechat.getInstance(mContext.getApplicationContext()).pay(orderId,mPayType);
		} else if(mPayWay == this.PAYWAY_ALI) {
            progress.show(mContext.getString(R.string.common_progress_title));
            LogUtil.i("mAliGlobal:"+mAliGlobal);
            // With the flag set, an Alipay choice goes through the global Alipay request with the
            // PAYWAY_ALI_GLOBAL code instead of aliPay.
            if (mAliGlobal) {
                Wechat.getInstance(mContext.getApplicationContext()).aliGlobalPayNew(orderId,mPayType,this.PAYWAY_ALI_GLOBAL);
                mAliGlobal = false;
            } else {
                Wechat.getInstance(mContext.getApplicationContext()).aliPay(orderId,mPayType);
            }
		} else if(mPayWay == this.PAYWAY_UNION) {
            progress.show(mContext.getString(R.string.common_progress_title));
            LogUtil.i("orderId:"+orderId);
            Wechat.getInstance(mContext.getApplicationContext()).unionPayNew(orderId, mPayType, this.PAYWAY_UNION);
        } else if(mPayWay == this.PAYWAY_YIJI){
            progress.show(mContext.getString(R.string.common_progress_title));
            LogUtil.i("orderId:"+orderId);
            Wechat.getInstance(mContext.getApplicationContext()).yijiPayNew(orderId, mPayType, this.PAYWAY_YIJI);
        } else if(mPayWay == this.PAYWAY_ALI_GLOBAL) {
            progress.show(mContext.getString(R.string.common_progress_title));
            LogUtil.i("orderId:"+orderId);
            Wechat.getInstance(mContext.getApplicationContext()).aliGlobalPayNew(orderId, mPayType, this.PAYWAY_ALI_GLOBAL);
        }
	}
	
	/**
	 * Forwards to the registered callback; with none set, the call does nothing.
	 */
	public void success() {
		if(mOnResponseCallback != null) {
			mOnResponseCallback.onSuccess();
		}
	}
	
	public void failure() {
		if(mOnResponseCallback != null) {
			mOnResponseCallback.onFailure();
		}
	}
	
	/**
	 * Replaces any earlier callback; the singleton holds it until another callback or null is set.
	 */
	public void setOnResponseCallback(OnResponseCallback OnResponseCallback) {
		this.mOnResponseCallback = OnResponseCallback;
	}

	/**
	 * 微信支付
	 * @param	bean
	 */
    public void onEvent(WechatPay bean){
        // Dismissed before the null check so the dialog closes even when the event carries
        // nothing.
        progress.dismiss();
        if (null == bean)
            return;
        // A result_code of "0" with content hands the payload to WechatPayHandle to start the
        // payment. "0" without content, or any code except "10086", shows the server's result_msg.
        // "10086" shows the fixed wxpay_error text.
        if ("0".equals(bean.result_code)) {
            if (null == bean.content) {
                ApToast.showShort(mContext, bean.result_msg);
            } else {
                WechatPayHandle.getInstance(mContext).setWechatPayContext(bean.content);
                WechatPayHandle.getInstance(mContext).weixinPay();
            }
        } else if ("10086".equals(bean.result_code)) {
            ApToast.showShort(mContext, mContext.getString(R.string.wxpay_error));
        } else {
            ApToast.showShort(mContext, bean.result_msg);
        }
    }

	/**
	 * 支付宝支付
	 * @param	bean
	 */
    public void onEvent(AliPayNew bean){
        progress.dismiss();
        if (null == bean)
            return;
        // Same three-way split as the WeChat handler but on the numeric errCode; a success without
        // obj or content starts nothing and shows nothing.
        if (bean.errCode == 0) {
            if (null != bean.obj && null != bean.obj.content) {
                PayHandle.getInstance(mContext).setAliPayContext(bean.obj.content);
                PayHandle.getInstance(mContext).aliPay();
            }
        } else if (bean.errCode == 10086) {
            ApToast.showShort(mContext, mContext.getString(R.string.wxpay_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Handles the string-coded Alipay reply with the same order of checks as onEvent(AliPayNew).
     */
    public void onEvent(AliPay bean){
        progress.dismiss();
        if (null == bean)
            return;
        if (bean.result_code.equals("0")) {
            if (null != bean.content) {
                PayHandle.getInstance(mContext).setAliPayContext(bean.content);
                PayHandle.getInstance(mContext).aliPay();
            }
        } else if (bean.result_code.equals("10086")) {
            ApToast.showShort(mContext, mContext.getString(R.string.wxpay_error));
        } else {
            ApToast.showShort(mContext, bean.result_msg);
        }
    }

    /**
     * 银联支付
     * @param	bean
     */
    public void onEvent(UnionPay bean){
        progress.dismiss();
        if (null == bean)
            return;
        if (bean.errCode == 0) {
            LogUtil.e("----------------------->>>UnionPay");
            // The mode comes from comparing the stored environment preference with fixed
            // addresses; when none matches it stays null and is passed to unionPay as is.
            String publishEnvironment = null;
            if("http://m.store.example/".equals(UserPref.intent(mContext).isReleaseEnvironment())){
                publishEnvironment = UNION_PAY_MODE_PUBLISH;
            } else if ("http://pre.store.example/".equals(UserPref.intent(mContext).isReleaseEnvironment())) {
                publishEnvironment = UNION_PAY_MODE_PUBLISH;
            } else if ("http://m.store.example/".equals(UserPref.intent(mContext).isReleaseEnvironment())){
                publishEnvironment = UNION_PAY_MODE_TEST;
            }
            UnionPayHandle.getInstance(mContext).unionPay(bean.obj.tn,publishEnvironment);
        } else if (bean.errCode == 10086) {
            ApToast.showShort(mContext, mContext.getString(R.string.wxpay_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * 易极付支付
     * @param	bean
     */
    public void onEvent(YijiPay bean){
        progress.dismiss();
        if (null == bean)
            return;
        if (bean.errCode == 0) {
            LogUtil.i("yiji tradeNo:"+bean.obj);
            // Payment starts only when both tradeNo and uin are non-empty; otherwise a success
            // reply ends with the dialog closed and nothing shown.
            if (null != bean.obj && !TextUtils.isEmpty(bean.obj.tradeNo) && !TextUtils.isEmpty(bean.obj.uin)) {
                YijiPayHandle.getInstance(mContext).yjiPay(bean.obj.tradeNo,bean.obj.uin);
            }
        } else if (bean.errCode == 10086) {
            ApToast.showShort(mContext, mContext.getString(R.string.wxpay_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

	/**
	 * Implemented by the screen waiting for the payment result; success and failure call it
	 * directly.
	 */
	public interface OnResponseCallback {
		public void onSuccess();
		public void onFailure();
	}
}
