/*
 * Polls a backend for the result of a payment after payment is made, and receives the replies
 * through EventBus. onStartCommand reads the pay number, order number and entry tag from the
 * intent, then starts 5-second countdown timers that send a query about once per second. Tag "3"
 * uses the scan-code-buy query; other tags send a JSON body whose mainId is the order number.
 * Replies reach the onEvent handlers, and the first success sets paid, posts a success
 * AffoInnerPayResult and opens a success screen. When a timer finishes, the service stops itself,
 * and onDestroy unregisters from EventBus and cancels every timer.
 */
package com.norvinex.android.afudaojia.order.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.dranerel.lib.net.client.ad.PayResultApiService;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.bean.AffoBeanPayResult;
import com.norvinex.android.afudaojia.bean.AffoInnerPayResult;
import com.norvinex.android.template.order.activity.PaySuccessActivity;
import com.norvinex.android.scancodebuy.activity.PaySucActivity;
import com.norvinex.android.scancodebuy.api.bean.DataPayResult;
import com.norvinex.android.scancodebuy.api.bean.EgoBeanPayResult;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 启动后，轮询支付结果。成功或超时后服务停止。
 */
public class AffoPayService extends Service {
    /**
     * 服务Action
     */
    public static String SERVICE_ACTION = "com.norvinex.android.AffoPayService";
    /**
     * Intent传入参数名
     */
    public static String EXTRA_PAY_NO = "PayNo";
    public static String EXTRA_ORDER_NO = "extra_orderno";
    public static String EXTRA_ENTER_TAG = "enter_tag";

    /**
     * 支付ID
     */
    public String payNo;
    public String orderNo;
    public String enterTag;

    /**
     * 是否已有支付结果
     */
    public boolean paid = false;

    /**
     * Holds every timer started by this service, so that onDestroy can cancel them all. Each start
     * command that passes the checks below adds another timer.
     */
    private final List<PayPollTimer> timers = new ArrayList<PayPollTimer>();

    public AffoPayService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.print("NORVINEX", "onStartCommand");
        // Registers only on the first start command, so a later start does not register the
        // service twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // A null intent returns before any extras are read or any timer is started, so the fields
        // keep the values from an earlier start.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Each field is overwritten only when its extra is present, so a later start without that
        // extra reuses the earlier value.
        if (intent.hasExtra(EXTRA_PAY_NO)) {
            payNo = intent.getStringExtra(EXTRA_PAY_NO);
        }

        if (intent.hasExtra(EXTRA_ORDER_NO)) {
            orderNo = intent.getStringExtra(EXTRA_ORDER_NO);
        }

        if (intent.hasExtra(EXTRA_ENTER_TAG)) {
            enterTag = intent.getStringExtra(EXTRA_ENTER_TAG);
        }

        // Both this check and the pay-number check below can pass for the same intent, which
        // starts two timers that poll at the same time.
        if (!TextUtils.isEmpty(orderNo) && "3".equals(enterTag)) {
            // With 5000 ms in total and a 1000 ms interval, onTick runs about once per second,
            // which gives roughly five queries before onFinish.
            PayPollTimer myCount = new PayPollTimer(5000, 1000);
            timers.add(myCount);
            myCount.start();
        }
        if (payNo != null && !TextUtils.isEmpty(payNo)) {

            PayPollTimer myCount = new PayPollTimer(5000, 1000);
            timers.add(myCount);
            myCount.start();

        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timers are cancelled here, so no onTick or onFinish runs after the service is gone.
        EventBus.getDefault().unregister(this);
        for (PayPollTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }

    /**
     * 查询次数计时器
     */
    public class PayPollTimer extends CountDownTimer {

        public PayPollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Logger.trace("NORVINEX", "onFinish" + System.currentTimeMillis());
            // paid is still false when no success reply arrived during the polling window, so the
            // failure toast is shown.
            if (!paid) {
                ToastHelper.showResToast(AffoPayService.this, R.string.pay_result_error);
            }
            // Posted whether or not the payment succeeded, with isSuccess left at its default.
            // Listeners therefore get this event even after a success.
            EventBus.getDefault().post(new AffoInnerPayResult());
            stopSelf();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.trace("NORVINEX", "onTick" + System.currentTimeMillis());
            // 每次请求支付结果
            if (!paid) {
                // Tag "3" queries by the raw order number. The other branch wraps the same order
                // number as {"mainId": orderNo}, even when this timer was started because a pay
                // number was present.
                if ("3".equals(enterTag)) {
                    ScanCodeBuyService.getInstance().queryPayResult(orderNo);
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("mainId", orderNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PayResultApiService.getInstance().queryPayResult(object.toString());
                }
            } else {
                // Once a reply has set paid, the timer stops querying and the service stops.
                cancel();
                stopSelf();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A reply counts as a success only when its code is 1000 and its result is "Y". The paid guard
     * ensures the success event and the screen launch happen once, even if replies from several
     * ticks or timers arrive. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
     * context.
     */
    public void onEvent(AffoBeanPayResult result) {
        if (result != null && result.code == 1000 && result.data != null) {
            AffoBeanPayResult.AffoPayResultInfo payResultInfo = result.data;
            if (payResultInfo.result.equals("Y")) {
                Logger.print("NORVINEX", "SUCCESS");
                if (!paid) {
                    AffoInnerPayResult event = new AffoInnerPayResult();
                    event.isSuccess = true;
                    EventBus.getDefault().post(event);
                    paid = true;

                    if ("3".equals(enterTag)) {
                        Intent intent = new Intent();
                        intent.setClass(this,PaySucActivity.class);
                        intent.putExtra(EXTRA_ORDER_NO, orderNo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, PaySuccessActivity.class);
                        intent.putExtra(PaySuccessActivity.EXTRA_PAYNO, payNo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//跳转
                        startActivity(intent);
                    }

                }
            }
        }
    }

    /**
     * A reply counts as a success when its code is 1000 and its status is 2. Only tag "3" opens a
     * screen here; other tags just post the event and set paid.
     */
    public void onEvent(EgoBeanPayResult result) {
        if (result != null && result.code == 1000 && result.data != null) {
            DataPayResult egoBeanPayResultInfo = result.data;
            if (egoBeanPayResultInfo.status.intValue() == 2) {
                Logger.print("NORVINEX", "SUCCESS");
                if (!paid) {
                    AffoInnerPayResult event = new AffoInnerPayResult();
                    event.isSuccess = true;
                    EventBus.getDefault().post(event);
                    paid = true;
                    if ("3".equals(enterTag)) {
                        Intent intent = new Intent();
                        intent.setClass(this, PaySucActivity.class);
                        intent.putExtra(EXTRA_ORDER_NO, orderNo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
