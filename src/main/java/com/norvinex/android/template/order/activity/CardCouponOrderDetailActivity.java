/*
 * Shows one card-coupon order and lets the user pay, cancel or copy its number. The order number
 * arrives as an intent extra. Each time the screen resumes it asks the order API for the detail.
 * Results come back asynchronously as event-bus events, and showDetail fills the views from them.
 * While the order waits for payment, a countdown runs to its expiry, and pay and cancel buttons
 * are shown. A finished countdown or a successful cancel triggers another detail load, so the
 * screen always shows the server's latest status.
 */
package com.norvinex.android.template.order.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.TimeFormatter;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.OrderApiClient;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.template.bean.BeanOrderCardCouponCancel;
import com.norvinex.android.template.bean.BeanOrderCardCouponDetail;
import com.norvinex.android.template.utils.OrderStatusUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Registers itself on the event bus in onCreate and unregisters in onDestroy, so the two onEvent
 * methods receive the API responses only while the activity exists.
 */
public class CardCouponOrderDetailActivity extends ApActivity implements View.OnClickListener {

    private TextView countTimeText;
    private TextView orderIdText;
    private TextView copyOrderIdButton;
    private TextView orderTimeText;
    private TextView sendWayText;
    private TextView orderStatusText;
    private SimpleDraweeView productImage;
    private TextView productNameText;
    private TextView productPriceText;
    private TextView productNumText;
    private TextView totalBuyNumText;
    private TextView totalPayText;
    private RelativeLayout bottomLayout;
    private TextView shouldPayLabel;
    private TextView shouldPayMoneyText;
    private TextView payNowText;
    private TextView cancelOrderText;
    private TextView payTypeText;
    private TextView payTimeText;
    private LinearLayout payTypeLayout;
    private LinearLayout payTimeLayout;
    /**
     * Holds the only countdown the screen runs. It is cancelled before a new one starts and when
     * the activity is destroyed.
     */
    private CountDownTimer countDownTimer;

    /**
     * Order number taken from the intent. It is the request key for loading the detail and the
     * text the copy button puts on the clipboard.
     */
    private String orderNo;

    /**
     * Intent extra key under which callers pass the order number to this screen.
     */
    public static final String EXTRA_ORDER_NO = "extra_orderno";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.card_coupon_order_detail_activity);

        // Registration happens before any request is sent, so no response event can arrive before
        // the activity is listening.
        EventBusHelper.register(this);

        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The detail is reloaded on every resume, not only in onCreate, so coming back from the
        // payment web page shows the new status.
        loadOrderDetail();
    }

    private void initViews() {
        countTimeText = (TextView) findViewById(R.id.countTimeTV);
        orderIdText = (TextView) findViewById(R.id.detailOrderIdTV);
        copyOrderIdButton = (TextView) findViewById(R.id.copyOrderIdBtn);
        orderTimeText = (TextView) findViewById(R.id.orderTimeTV);
        payTypeLayout = (LinearLayout) findViewById(R.id.payTypeView);
        payTypeText = (TextView) findViewById(R.id.payTypeTV);
        payTimeLayout = (LinearLayout) findViewById(R.id.payTimeView);
        payTimeText = (TextView) findViewById(R.id.payTimeTV);
        sendWayText = (TextView) findViewById(R.id.sendWayTV);
        orderStatusText = (TextView) findViewById(R.id.orderStatusTV);
        productImage = (SimpleDraweeView) findViewById(R.id.orderProductImageIV);
        productNameText = (TextView) findViewById(R.id.orderProductNameTV);
        productPriceText = (TextView) findViewById(R.id.orderProductPriceTV);
        productNumText = (TextView) findViewById(R.id.orderProductNumTV);
        totalBuyNumText = (TextView) findViewById(R.id.totalBuyNumTV);
        totalPayText = (TextView) findViewById(R.id.totalPayTV);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomView);
        shouldPayLabel = (TextView) findViewById(R.id.shouldPayTV);
        shouldPayMoneyText = (TextView) findViewById(R.id.shouldPayMoneyTV);
        payNowText = (TextView) findViewById(R.id.payNowTV);
        cancelOrderText = (TextView) findViewById(R.id.cancelOrderTV);

        findViewById(R.id.backBtn).setOnClickListener(this);
        copyOrderIdButton.setOnClickListener(this);
    }

    /**
     * Shows a loading indicator and sends the request; nothing is returned here. The response is
     * delivered later to onEvent(BeanOrderCardCouponDetail), which hides the indicator.
     */
    private void loadOrderDetail() {
        showLoading();
        OrderApiClient.getInstance().loadCardCouponDetail(orderNo);
    }

    /**
     * Handles the detail response. On success the views are filled; on failure a warning toast
     * shows the server's description, and with an empty description the failure is silent apart
     * from the loading indicator closing.
     */
    public void onEvent(BeanOrderCardCouponDetail bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            showDetail(bean.data);
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastHelper.showWarningToast(context, bean.desc);
        }
    }

    /**
     * Handles the cancel response. A successful cancel reloads the detail, so the status, label
     * and buttons change to match the cancelled order.
     */
    public void onEvent(BeanOrderCardCouponCancel bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            loadOrderDetail();
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastHelper.showWarningToast(context, bean.desc);
        }
    }

    /**
     * Can run many times on the same views (every resume, after a cancel, after the countdown
     * ends). Each branch below therefore sets visibility explicitly instead of relying on the
     * layout defaults.
     */
    private void showDetail(final BeanOrderCardCouponDetail.DetailInfo bean) {

        orderIdText.setText(bean.sellCouponOrderNo);
        orderTimeText.setText(bean.createTime);
        orderStatusText.setText(OrderStatusUtils.getPaymentStatusText(context, bean.orderStatus));

        // 如果为已支付,则显示支付时间
        if ("PAYOVER".equals(bean.payStatus)) {
            payTimeLayout.setVisibility(View.VISIBLE);
            payTimeText.setText(bean.payTime);
        }
        productNameText.setText(bean.title);
        productPriceText.setText(PriceFormatUtils.formatYuan(bean.unitPrice));
        productNumText.setText(bean.buyNumber);

        FrescoImageLoader2.displayImage(productImage, bean.mainIcon);

        totalBuyNumText.setText(bean.buyNumber);
        totalPayText.setText(PriceFormatUtils.formatYuan(bean.payMoney));
        // Both unpaid states use the "may pay" label and every other status uses the "real pay"
        // label; the amount shown is payMoney in either case.
        if ("WAITPAY".equals(bean.orderStatus) || "CLOSE".equals(bean.orderStatus)) {
            shouldPayLabel.setText(getString(R.string.user_order_may_pay_new));
        } else {
            shouldPayLabel.setText(getString(R.string.user_order_real_pay_new));
        }
        shouldPayMoneyText.setText(PriceFormatUtils.formatYuan(bean.payMoney));

        // 只有待付款时显示倒计时
        countTimeText.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if ("WAITPAY".equals(bean.orderStatus) && !TextUtils.isEmpty(bean.expireTime)) {
            // Remaining time in milliseconds. For example, an expiry 15 minutes ahead gives 900000
            // and starts the timer, while an expiry already passed gives zero or less and leaves
            // the text hidden.
            long validTime = TimeFormatter.getInstance().parseTime(bean.expireTime) - System.currentTimeMillis();
            if (validTime > 0) {
                countDownTimer = TimeFormatter.getInstance().startCountDown(validTime, new TimeFormatter.CountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished, String timeFormat) {
                        countTimeText.setText(getString(R.string.user_order_please_in, timeFormat));
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out the text is hidden and the detail reloaded, so the
                        // screen picks up whatever status the server now reports.
                        countTimeText.setVisibility(View.GONE);

                        loadOrderDetail();
                    }
                }, true);

                countDownTimer.start();

                // The text is shown only after the timer has started, so it never appears without
                // a running countdown behind it.
                countTimeText.setVisibility(View.VISIBLE);
            }
        }

        // Pay and cancel are offered only while the order waits for payment; every other status
        // hides both.
        if ("WAITPAY".equals(bean.orderStatus)) {
            payNowText.setVisibility(View.VISIBLE);
            payNowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no pay link from the server the button does nothing; otherwise the link
                    // opens in a web page with an empty title.
                    if (!TextUtils.isEmpty(bean.goPayLink)) {
                        AppJsonRouter.openWebPage(context, "", bean.goPayLink);
                    }

                }
            });
            cancelOrderText.setVisibility(View.VISIBLE);
            cancelOrderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels by the order number returned in the detail, not by the number from
                    // the intent.
                    showCancelDialog(bean.sellCouponOrderNo);
                }
            });
        } else {
            payNowText.setVisibility(View.GONE);
            cancelOrderText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
        // Cancelling stops further ticks and the onFinish reload after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.copyOrderIdBtn:
                if (!TextUtils.isEmpty(orderNo)) {
                    // Copies the order number from the intent, not the one displayed from the
                    // detail response.
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(orderNo);

                    ToastHelper.showSuccessToast(context, getString(R.string.user_order_copy_orderid_success));
                } else {
                    ToastHelper.showWarningToast(context, getString(R.string.user_order_copy_order_faliure));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before cancelling. Only the positive button sends the request; the
     * negative button triggers nothing here.
     */
    public void showCancelDialog(final String orderNo) {
        final CommonDialog dialog = new CommonDialog.Builder()
                .setContext(context)
                .setTitle(R.string.user_order_cancel_prompt_title)
                .setTitleGravity(Gravity.CENTER)
                .setContent(R.string.user_order_cancel_prompt_content)
                .setContentGravity(Gravity.CENTER)
                .setCancelable(true)
                .setNegativeButton(R.string.text_cancel)
                .setPositiveButton(R.string.text_confirm)
                .setAutoDismiss(true)
                .build();

        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The progress message stays up until onEvent(BeanOrderCardCouponCancel) hides
                    // it when the response arrives.
                    showLoadingMessage(getString(R.string.common_progress_title));
                    OrderApiClient.getInstance().cancelCardCouponOrder(orderNo);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
}
