/*
 * Drives Alipay payments and an account check through the Alipay SDK's PayTask. Its calls block,
 * so each one runs on a new background thread and posts its outcome to mHandler. One shared
 * instance holds the current Context, which both SDK calls cast to Activity. It also holds the
 * order content from setAliPayContext, which aliPay reads to build the signed request. mHandler
 * turns a pay result into a PayManager success call or a toast, and a check result into hasAliFlag
 * plus a toast when no account exists.
 */
package com.norvinex.android.module.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.order.manager.PayManager;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.wechat.bean.AliPayContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayHandle {

    private static PayHandle mPayHandle;
    private Context mContext;

    private boolean hasAliFlag = false;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private AliPayContent mAliPayContent;

    /**
     * Creates the shared instance on first use and rebinds it to the caller's context on every
     * call, so later payments and toasts use the last caller's Activity. mHandler is built along
     * with the instance, so the first call must come from a thread with a Looper, normally the
     * main thread.
     */
    public static synchronized PayHandle getInstance(Context context) {
        if (mPayHandle == null) {
            mPayHandle = new PayHandle();
        }
        mPayHandle.setContext(context);
        return mPayHandle;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
    public void checkAliPay(){

        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask((Activity)mContext);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();
                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * Replaces any earlier order content. aliPay reads its fields directly, so this must be called
     * before aliPay.
     */
    public void setAliPayContext(AliPayContent aliPayContext){
        mAliPayContent = null;
        this.mAliPayContent = aliPayContext;
    }

    /**
     * payInfo is prestr, then the URL-encoded signature, then the sign type. For example, prestr
     * a="1" with sign ab+c= gives a="1"&sign="ab%2Bc%3D"&sign_type="RSA". If encoding throws, the
     * raw signature is used.
     */
    public void aliPay(){

        LogUtil.e("payyyyy") ;
        // 订单
        String sign = mAliPayContent.sign;
        LogUtil.i("订单信息签名：" + sign);
        // 对签名进行编码
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = mAliPayContent.prestr + "&sign=\"" + sign + "\"&"
                + getSignType();
        LogUtil.i("服务器完整的符合支付宝参数规范的订单信息：" + payInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity)mContext);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // pay blocks until the Alipay flow ends, so it runs off the calling thread. The raw result
        // string comes back to mHandler tagged SDK_PAY_FLAG.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Handles messages on the Looper of the thread that created the instance, so toasts and the
     * PayManager call run there and not on the worker threads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();//同步返回需要验证的信息
                    // A null or unexpected status falls through to the failure toast, because
                    // TextUtils.equals treats it as unequal to both "9000" and "8000".
                    String resultStatus = payResult.getResultStatus();
                    Log.e("","resultStatus"+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        LogUtil.e("alipay success ");
                        PayManager.i(mContext).success();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ApToast.showShort(mContext, mContext.getString(R.string.pay_confirmed_as_result));
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ApToast.showShort(mContext, mContext.getString(R.string.pay_confirmed_as_failure));
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    hasAliFlag = (Boolean) msg.obj;
                    Log.e("","------->>>>>SDK_CHECK_FLAG："+msg.obj);
                    if(!hasAliFlag){
                        ApToast.showShort(mContext,mContext.getString(R.string.alipay_tip_no_install));
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

}
