/*
 * onStartCommand stores the pay number from the intent and starts one PollTimer. Each tick sends a
 * query, and every answer comes back as a BeanPayResult event. The first answer that reports "Y"
 * sets paid, posts a successful InnerPayResult, opens PaySuccessActivity and stops the service. If
 * the timer runs out before that, an InnerPayResult with its defaults is posted and the service
 * stops. In either case onDestroy cancels the timer and unregisters from the EventBus, and the
 * paid flag makes sure success is handled only once.
 */
package com.norvinex.android.template.order;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.api.PayApi;
import com.norvinex.android.template.bean.BeanPayResult;
import com.norvinex.android.template.bean.inner.InnerPayResult;
import com.norvinex.android.template.order.activity.PaySuccessActivity;

import de.greenrobot.event.EventBus;

/**
 * Polls the pay result of one pay number after the payment SDK reported success, then posts an
 * InnerPayResult and, when paid, opens the pay success screen.
 */
public class PayService extends Service {
    public static final String ACTION = "com.norvinex.android.template.order.PayService";
    public static final String EXTRA_PAY_NO = "EXTRA_PAY_NO";

    private String payNo;
    /**
     * Once paid is set, further ticks skip their queries and any later "Y" answers are ignored, so
     * the success screen opens only once.
     */
    private boolean paid = false;
    /**
     * Stays null until a pay number arrives; each service instance has at most one timer.
     */
    private PollTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // An intent without the extra, or a null intent, keeps the pay number that was stored
        // earlier.
        if (intent != null && intent.hasExtra(EXTRA_PAY_NO)) {
            payNo = intent.getStringExtra(EXTRA_PAY_NO);
        }
        // While a timer is running, another start does not create a second one. A new pay number
        // does replace payNo, and the running timer's later ticks query that number.
        if (!TextUtils.isEmpty(payNo) && timer == null) {
            // About five queries, one a second.
            timer = new PollTimer(5000, 1000);
            timer.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling the timer stops ticks from sending queries after the service is gone.
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This service is only started and never bound.
        return null;
    }

    public void onEvent(BeanPayResult bean) {
        // A reply that is not "Y" does nothing here; the next tick simply asks again.
        if (bean != null && bean.isSuccessCode() && bean.data != null && "Y".equals(bean.data.result) && !paid) {
            paid = true;
            InnerPayResult event = new InnerPayResult();
            event.isSuccess = true;
            EventBus.getDefault().post(event);
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra(PaySuccessActivity.EXTRA_PAYNO, payNo);
            // The activity is started from a Service context rather than an Activity, which is why
            // it needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Stopping the service leads to onDestroy, which cancels the timer that is still
            // running.
            stopSelf();
        }
    }

    private class PollTimer extends CountDownTimer {

        PollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!paid) {
                PayResultApi.INSTANCE.queryPayResult(payNo);
            }
        }

        @Override
        public void onFinish() {
            if (!paid) {
                // No confirmed payment in time: report a failed result.
                EventBus.getDefault().post(new InnerPayResult());
            }
            // The service stops here whether or not the payment was confirmed.
            stopSelf();
        }
    }

    /**
     * Sends the pay-result query; the reply arrives as a BeanPayResult event.
     */
    static class PayResultApi extends BaseApiService<PayApi> {
        /**
         * One shared instance that the timer ticks send their queries through.
         */
        static final PayResultApi INSTANCE = new PayResultApi();

        void queryPayResult(String payNo) {
            getApi().getPayResults(payNo).enqueue(new NetworkRequest<BeanPayResult>(BeanPayResult.class, false));
        }
    }
}
