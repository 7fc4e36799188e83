/*
 * Runs an Alipay payment. PayManager stores the server's order string with setOrderInfo and calls
 * pay, which starts a worker thread that blocks in the Alipay SDK's payV2 and posts the result map
 * to a Handler. The handler reads resultStatus and reports success, pending or failure to
 * PayManager, showing a toast for the last two. The single instance keeps the latest context,
 * which must be an Activity for PayTask and also supplies strings and toasts.
 */
package com.norvinex.android.wxapi.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;
import com.norvinex.android.wxapi.pay.PayManager;

import java.util.Map;

public class AlipayHelper {
    private static AlipayHelper instance;
    private Context context;

    public static synchronized AlipayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlipayHelper();
        }
        instance.setContext(context);
        return instance;
    }

    /**
     * Set only from an SDK_CHECK_FLAG message.
     */
    private boolean alipayInstalled = false;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 服务器返回的订单信息
     */
    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * 签名类型
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * These "what" codes tell the pay result apart from the install-check message; both go to the
     * same Handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * 调用支付宝支付
     */
    public void pay() {
        if (Logger.DEBUG) {
            Logger.debug("#####aliPayV2####");
        }
        // A null or empty order reports TYPE_ERROR with code 0 and never starts the SDK.
        if (TextUtils.isEmpty(orderInfo)) {
            PayManager.getInstance(context).notifyFailure(PayManager.TYPE_ERROR, 0, context.getString(R.string.error_sign_is_null));
        } else {
            Logger.info("服务器完整的符合支付宝参数规范的订单信息：" + orderInfo);

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) context);
                    // 调用支付宝api，获取支付信息
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    // 将支付结果传入Message内
                    Message msg = new Message();
                    // The result is passed to the Handler so callbacks and toasts run on the
                    // Handler's thread, not on the worker.
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * The no-argument constructor binds the Handler to the looper of the thread that first builds
     * AlipayHelper, so that thread must have a looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    int errorCode = 0;
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    Logger.info("NORVINEX", "resultStatus" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayManager.getInstance(context).notifySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        errorCode = 8000;
                        String message = context.getString(R.string.pay_confirmed_as_result);
                        ToastHelper.showToast(context, context.getString(R.string.pay_confirmed_as_result));
                        // Pending confirmation is reported as a TYPE_THIRD_PARTY failure with code
                        // 8000, which PayStarter turns into "error".
                        PayManager.getInstance(context).notifyFailure(PayManager.TYPE_THIRD_PARTY, errorCode, message);
                    } else {
                        ToastHelper.showToast(context, context.getString(R.string.pay_confirmed_as_failure));
                        String message = context.getString(R.string.pay_confirmed_as_failure);
                        // Any other status, for example "6001", is reported with code 0, so
                        // PayStarter's 6001 check does not match and "error" is posted.
                        PayManager.getInstance(context).notifyFailure(PayManager.TYPE_THIRD_PARTY, errorCode, message);

                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj must be a non-null Boolean, since it is cast and unboxed.
                    alipayInstalled = (Boolean) msg.obj;
                    Log.e("", "------->>>>>SDK_CHECK_FLAG：" + msg.obj);
                    if (!alipayInstalled) {
                        ToastHelper.showToast(context, context.getString(R.string.alipay_tip_no_install));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
