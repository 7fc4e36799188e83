/*
 * Shows the details of one pre-sale order. The activity reads an order number and an old-system
 * flag from its Intent. On every resume it registers with EventBus and asks OrderApi (the new or
 * old endpoint) for the order, and CardPayApi for card pay types. Replies arrive in the onEvent
 * overloads: the order-detail reply stores the payload in orderDetail, fills the header, price and
 * payment views, rebuilds the expandable product list, and then sets the deposit and balance rows.
 * Action replies (close, cancel, confirm receipt, cart, after-sale) show a toast, and on success
 * fetch the order again and post BeanRefreshData so other subscribers reload.
 */
package com.norvinex.android.template.order.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.utils.CountDownUtils;
import com.dranerel.commonbusinesslib.utils.ImageUtils;
import com.dranerel.commonbusinesslib.utils.PriceUtils;
import com.dranerel.commonbusinesslib.widget.view.AppToast;
import com.dranerel.commonbusinesslib.widget.view.FillExpendableListView;
import com.dranerel.lib.core.business.api.CardPayApi;
import com.dranerel.lib.net.client.ad.CartApi;
import com.dranerel.lib.core.business.api.OrderApi;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.bean.BeanOrderCancel;
import com.norvinex.android.template.bean.BeanOrderCardPayType;
import com.norvinex.android.template.bean.BeanOrderClose;
import com.norvinex.android.template.bean.BeanOrderConfirmReceive;
import com.norvinex.android.template.bean.BeanOrderDetail;
import com.norvinex.android.template.bean.BeanOrderDetailAfterSale;
import com.norvinex.android.template.bean.BeanOrderOldConfirmReceive;
import com.norvinex.android.template.bean.BeanRefreshData;
import com.norvinex.android.template.bean.BeanResult;
import com.norvinex.android.template.bean.OrderListPro;
import com.norvinex.android.template.order.widget.CardPayController;
import com.norvinex.android.template.order.widget.FillRecyclerView;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.utils.OrderStatusUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout fields are bound once in initViews. orderDetail and orderType are replaced on each
 * successful detail reply. countDownTimer holds at most one running payment countdown, because it
 * is cancelled before every rebind.
 */
public class PreSaleOrderDetailActivity extends ApActivity implements View.OnClickListener {
    /**
     * Intent key for the order number. The value is shown in the header, copied by the copy button
     * and sent with every detail request; without the extra, orderNo stays null.
     */
    public final static String EXTRA_ORDER_NO = "extra_orderno";
    private RelativeLayout backButton;
    private TextView orderIdText;
    private TextView orderTimeText;
    private TextView orderTimeTips;

    private TextView orderAmountText;
    private TextView freightText;

    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView addressText;
    private FillExpendableListView expandableListView;
    private FillRecyclerView activeRecyclerView;
    private TextView countTimeText;
    private TextView copyOrderIdButton;
    private RelativeLayout couponFreeLayout;
    private RelativeLayout prePayCardLayout;
    private RelativeLayout memberCardLayout;
    private TextView couponFreeText;
    private TextView prePayCardText;
    private TextView memberCardText;
    private LinearLayout payTimeLayout;
    private LinearLayout payTypeLayout;
    private TextView payTimeText;
    private TextView payTypeText;
    private LinearLayout activeLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout noPayLayout;
    private TextView confirmReceiptText;
    private TextView payNowText;
    private TextView cancelOrderText;
    private TextView deleteOrderText;
    private TextView handleTimeText;
    /**
     * bindOrderDetail writes the formatted amount into this view and the label text into
     * mustPayMoneyText.
     */
    private TextView mustPayText; //需支付
    private TextView mustPayMoneyText;
    private RelativeLayout obtainIntegralLayout;
    private TextView obtainIntegralText;
    /**
     * Payment-deadline timer built in bindOrderDetail for WAITPAY orders. It is cancelled before
     * each rebind and in onDestroy, so a refresh never leaves two timers writing to countTimeText.
     */
    private CountDownTimer countDownTimer;
    private ScrollView scrollView;
    private OrderDetailAdapter orderDetailAdapter;
    private String orderNo;
    /**
     * Last successful detail payload, null until the first BeanOrderDetail with data arrives.
     * OrderDetailAdapter and the row click handlers read it without null checks, so they depend on
     * a reply having set it.
     */
    private BeanOrderDetail.OrderDetailInfo orderDetail;
    /**
     * Only overwritten with a non-empty value, so a later reply with an empty orderType keeps the
     * earlier one. TYPE_GROUP hides the promotion and coupon rows and shows the tag image on
     * product rows.
     */
    private String orderType;
    private View prepaidRewardsLayout;
    private TextView prepaidRewardsText;

    /**
     * When true, the old endpoints serve detail and confirm-receipt, payment time and type are
     * hidden, and an expired countdown fetches the order again instead of closing it. Product
     * taps, buy-again and logistics are also turned off.
     */
    public final static String EXTRA_OLD_SYSTEM = "extra_old_system";
    /**
     * Raw payType values compared with orderDetail.payType. A match is replaced by a localized
     * name, and any other non-empty value is shown as sent.
     */
    public final static String EXTRA_PAYTYPE_WX = "extra_paytype_wx";
    public final static String EXTRA_PAYTYPE_ALIPAY = "extra_paytype_alipay";
    private boolean oldSystem = false; //true = 旧系统
    private TextView detailText;
    /**
     * Receives the order's needPay in bindOrderDetail and card pay types through
     * onEvent(BeanOrderCardPayType).
     */
    private CardPayController cardPayHelper;

    private TextView payDepositText;
    private TextView payTailText;
    private TextView tailPayTimeText;
    private TextView payDepositMoneyText;
    private TextView payTailMoneyText;
    private RelativeLayout tailPayTimeLayout;

    /**
     * Order type values; TYPE_GROUP is the only one this class compares against orderType.
     */
    public final static String TYPE_PRESELL = "PRESELL";// 预售
    public final static String TYPE_GROUP = "GROUP";// 团购
    public final static String TYPE_COMMON = "COMMON";// 普通模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initViews, because initViews writes orderNo into the header text.
        if (getIntent().hasExtra(EXTRA_ORDER_NO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        }

        if (getIntent().hasExtra(EXTRA_OLD_SYSTEM)) {
            // Defaults to false, matching the field default, so an extra of the wrong type behaves
            // like the new system.
            oldSystem = getIntent().getBooleanExtra(EXTRA_OLD_SYSTEM, false);
        }
        setContentView(R.layout.presale_order_details_activity);

        // initViews must come first: setListeners attaches to detailText, which is found there.
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means replies posted while paused are not
        // delivered to this screen. Fetching again on every resume covers that and also picks up
        // changes made on other screens.
        EventBus.getDefault().register(this);
        requestOrderDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onFinish cannot close the order or fetch it again after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * 刷新数据
     */
    private void requestOrderDetail() {
        // Shows the loader that onEvent(BeanOrderDetail) hides on any outcome. The card pay type
        // query runs alongside it and is answered by onEvent(BeanOrderCardPayType).
        showLoading();
        if (!oldSystem) {
            OrderApi.getInstance().getOrderDetail(orderNo);
        } else {
            OrderApi.getInstance().getOldOrderDetail(orderNo);
        }
        CardPayApi.getInstance().queryCardPayType();
    }

    private void initViews() {
        // Each view is looked up once here, and later binding code assumes none is null. The
        // product list view is looked up separately in initExpandableList, on every detail reply.
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        orderIdText = (TextView) findViewById(R.id.detailOrderIdTV);
        orderIdText.setText(orderNo);
        orderTimeText = (TextView) findViewById(R.id.orderTimeTV);
        orderTimeTips = (TextView) findViewById(R.id.order_time_tips);

        orderAmountText = (TextView) findViewById(R.id.detailsOrderAmountTV);
        freightText = (TextView) findViewById(R.id.detailsFreightTV);

        receiverNameText = (TextView) findViewById(R.id.detailNameTV);
        receiverPhoneText = (TextView) findViewById(R.id.detailPhoneTV);
        addressText = (TextView) findViewById(R.id.orderAddressTV);
        activeRecyclerView = (FillRecyclerView) findViewById(R.id.activeRV);
        countTimeText = (TextView) findViewById(R.id.countTimeView);
        copyOrderIdButton = (TextView) findViewById(R.id.copyOrderIdBtn);
        copyOrderIdButton.setOnClickListener(this);
        couponFreeLayout = (RelativeLayout) findViewById(R.id.couponFreeView);
        prePayCardLayout = (RelativeLayout) findViewById(R.id.prePayCardView);
        memberCardLayout = (RelativeLayout) findViewById(R.id.memberCardView);
        couponFreeText = (TextView) findViewById(R.id.couponFreeTV);
        prePayCardText = (TextView) findViewById(R.id.prePayCardTV);
        memberCardText = (TextView) findViewById(R.id.memberCardTV);
        payTimeLayout = (LinearLayout) findViewById(R.id.payTimeView);
        payTypeLayout = (LinearLayout) findViewById(R.id.payTypeView);
        payTimeText = (TextView) findViewById(R.id.payTimeTV);
        payTypeText = (TextView) findViewById(R.id.payTypeTV);
        activeLayout = (LinearLayout) findViewById(R.id.activeView);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomView);
        // Made visible only here. updatePresellStatus hides it for some states, and nothing later
        // shows it again while this instance lives.
        bottomLayout.setVisibility(View.VISIBLE);
        noPayLayout = (RelativeLayout) findViewById(R.id.noPayView);
        confirmReceiptText = (TextView) findViewById(R.id.confirmReceiptTV);
        payNowText = (TextView) findViewById(R.id.PayNowTV);

        cancelOrderText = (TextView) findViewById(R.id.cancelOrderTV);
        deleteOrderText = (TextView) findViewById(R.id.deleteOrderTV);
        handleTimeText = (TextView) findViewById(R.id.handleTimeTV);
        mustPayText = (TextView) findViewById(R.id.detailsmustpay);
        mustPayMoneyText = (TextView) findViewById(R.id.mustpaymoney);
        obtainIntegralLayout = (RelativeLayout) findViewById(R.id.obtainIntegralLL);
        obtainIntegralText = (TextView) findViewById(R.id.obtainIntegralTV);
        prepaidRewardsLayout = findViewById(R.id.ll_prepaid_rewards);
        prepaidRewardsText = (TextView) findViewById(R.id.tv_prepaid_rewards);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the page at the top rather than at whatever child takes focus.
        scrollView.smoothScrollTo(0, 0);
        detailText = (TextView) findViewById(R.id.detailTV);
        //预售
        payDepositText = (TextView) findViewById(R.id.payDepositTV);
        payTailText = (TextView) findViewById(R.id.payTailTV);
        tailPayTimeText = (TextView) findViewById(R.id.tailPayTime);
        payDepositMoneyText = (TextView) findViewById(R.id.payDepositMoney);
        payTailMoneyText = (TextView) findViewById(R.id.payTailMoney);
        tailPayTimeLayout = (RelativeLayout) findViewById(R.id.tailPayTime_rl);

        //卡号支付的辅助类
        cardPayHelper = new CardPayController(this);
        cardPayHelper.setPayChangeListener(new CardPayController.PayChangeListener() {
            @Override
            public void onPayChanged(BigDecimal preCardPayBalance, long vipCardPayBalance, BigDecimal vipCardPayMoney) {
            }

            @Override
            public void onPasswordEntered(String pw) {
            }
        });

        cardPayHelper.setOrderAmount(BigDecimal.valueOf(12.2));
    }

    private void placeholder() {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Handles only the back and copy views. The other controls get their own anonymous
        // listeners.
        if (v == backButton) {
            this.finish();
        } else if (v == copyOrderIdButton) {
            // An empty or null orderNo shows the failure toast instead of copying anything.
            if (!TextUtils.isEmpty(orderNo)) {
                // Uses the android.content ClipboardManager, whose setText exists from API 11,
                // which is what the TargetApi annotation marks.
                ClipboardManager cm = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(orderNo);
                AppToast.showSuccess(context, getString(R.string.user_order_copy_orderid_success));
            } else {
                AppToast.showError(context, getString(R.string.user_order_copy_order_faliure));
            }
        }
    }

    public void onEvent(BeanOrderDetail bean) {
        // The loader is hidden before the result is checked, so it also goes away on errors and on
        // a success that carries no data.
        hideLoading();
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                // The order of steps matters here: orderDetail must be set before bindOrderDetail
                // and the new adapter read it, and updatePresellStatus runs after the general
                // binding to set the deposit and balance rows.
                orderDetail = bean.data;
                if (orderDetail.orderType != null && !TextUtils.isEmpty(orderDetail.orderType)) {
                    orderType = orderDetail.orderType;
                }
                bindOrderDetail();
                // A new adapter is created on every reply, so group and child counts always come
                // from the current payload.
                initExpandableList();
                orderDetailAdapter.notifyDataSetChanged();
                updatePresellStatus();

                if (orderDetailAdapter.getGroupCount() > 0) {
                    // Every group is expanded. initExpandableList also consumes group clicks, so
                    // product rows stay open and cannot be collapsed.
                    for (int i = 0; i < orderDetailAdapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                }
            }
        } else if (bean.isErrorCode()) {
            // An error code shows the generic network message. Any other failure shows the server
            // desc if one is given, and nothing otherwise.
            AppToast.showError(context, getString(R.string.text_network_error));
        } else if (!TextUtils.isEmpty(bean.desc)) {
            AppToast.showError(context, bean.desc);
        }
    }

    /**
     * 更新预售模式下的各种状态显示
     */
    private void updatePresellStatus() {

        //更新支付尾款开始时间
        if (!TextUtils.isEmpty(orderDetail.finalpaymentBeginTime))
            tailPayTimeText.setText(orderDetail.finalpaymentBeginTime);

        // Both amounts go through the same format resource. They are always written, even in
        // states that then hide them.
        payDepositMoneyText.setText(getString(R.string.product_detail_discount, orderDetail.downpayment));
        payTailMoneyText.setText(getString(R.string.product_detail_discount, orderDetail.finalpayment));
        if (orderDetail.presellState == 0) {

        }
        // The presellState blocks are separate if statements, not an else chain. The CLOSE check
        // at the end therefore overrides whatever a state block wrote. Combinations not listed
        // keep the labels from the previous refresh, because the views are reused.
        if (orderDetail.presellState == 1) {
            // A string switch on a null orderStatus throws NullPointerException, so this state
            // needs a status from the server. Only WAITPAYDEP and DEPPAYOVER change the labels:
            // the deposit is shown as pending or paid, and the balance as not started.
            switch (orderDetail.orderStatus) {
                case "WAITPAYDEP":
                    payDepositText.setText("待支付");
                    payDepositText.setTextColor(Color.parseColor("#E72714"));
                    payTailText.setText("未开始");
                    payTailText.setTextColor(Color.parseColor("#666666"));
                    break;
                case "DEPPAYOVER":
                    payDepositText.setText("已支付");
                    payDepositText.setTextColor(Color.parseColor("#E72714"));
                    payTailText.setText("未开始");
                    payTailText.setTextColor(Color.parseColor("#666666"));
                    break;
            }
        }

        // In state 2 the labels are set the same way as WAITPAYDEP, whatever the orderStatus.
        if (orderDetail.presellState == 2) {
            payDepositText.setText("待支付");
            payDepositText.setTextColor(Color.parseColor("#E72714"));
            payTailText.setText("未开始");
            payTailText.setTextColor(Color.parseColor("#666666"));
        }

        if (orderDetail.presellState == 3) {

            // WAITPAY marks the deposit paid and the balance started. WAITDELIVER marks both paid,
            // in grey, and hides both amounts, the balance start row and the bottom bar.
            switch (orderDetail.orderStatus) {
                case "WAITPAY":
                    payDepositText.setText("已支付");
                    payDepositText.setTextColor(Color.parseColor("#E72714"));
                    payTailText.setText("已开始");
                    payTailText.setTextColor(Color.parseColor("#E72714"));
                    break;
                case "WAITDELIVER":
                    payDepositText.setText("已支付");
                    payDepositText.setTextColor(Color.parseColor("#666666"));
                    payTailText.setText("已支付");
                    payTailText.setTextColor(Color.parseColor("#666666"));
                    payDepositMoneyText.setVisibility(View.GONE);
                    payTailMoneyText.setVisibility(View.GONE);
                    tailPayTimeLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // In state 4 both rows show paid and the amount views and bottom bar are hidden, whatever
        // the orderStatus.
        if (orderDetail.presellState == 4) {
            payDepositText.setText("已支付");
            payDepositText.setTextColor(Color.parseColor("#666666"));
            payTailText.setText("已支付");
            payTailText.setTextColor(Color.parseColor("#666666"));
            payDepositMoneyText.setVisibility(View.GONE);
            payTailMoneyText.setVisibility(View.GONE);
            tailPayTimeLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        // Checked last so a closed order always shows both rows as closed and hides the amounts
        // and bottom bar, whatever its presellState.
        if ("CLOSE".equals(orderDetail.orderStatus)) { //订单已关闭
            payDepositText.setText("已关闭");
            payDepositText.setTextColor(Color.parseColor("#666666"));
            payTailText.setText("已关闭");
            payTailText.setTextColor(Color.parseColor("#666666"));
            payDepositMoneyText.setVisibility(View.GONE);
            payTailMoneyText.setVisibility(View.GONE);
            tailPayTimeLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Answers the closeOrder call sent when the countdown ends. On success the screen refreshes
     * only when desc is non-empty, and the toast uses a fixed string, not desc.
     */
    public void onEvent(BeanOrderClose bean) {
        if (bean.isSuccessCode()) {
            if (!TextUtils.isEmpty(bean.desc)) {
                AppToast.showSuccess(context, getString(R.string.user_order_cancel_prompt));
                requestOrderDetail();
                notifyRefresh();

            }
        } else if (bean.isErrorCode()) {
            AppToast.showError(context, getString(R.string.text_network_error));
        } else if (!TextUtils.isEmpty(bean.desc)) {
            AppToast.showError(context, bean.desc);
        }
    }

    /**
     * Answers cancelOrder from showCancelOrderDialog. Any non-success, including a server-side
     * refusal, shows the generic network error and not bean.desc.
     */
    public void onEvent(BeanOrderCancel bean) {
        if (bean.isSuccessCode()) {
            requestOrderDetail();
            notifyRefresh();
        } else {
            AppToast.showError(context, getString(R.string.text_network_error));
        }
    }

    /**
     * Answers the new-system confirmReceive sent from showConfirmReceiptDialog, and hides the
     * loader that dialog showed.
     */
    public void onEvent(BeanOrderConfirmReceive bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            AppToast.showSuccess(context, getString(R.string.user_order_confirm_received_success));
            requestOrderDetail();
            notifyRefresh();
        } else {
            AppToast.showError(context, getString(R.string.network_error));
        }
    }

    /**
     * Needs both a success code and data.result true. A success with result false hides the loader
     * and shows nothing, and data must be present or the result read fails.
     */
    public void onEvent(BeanOrderOldConfirmReceive bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            if (bean.data.result) {
                AppToast.showSuccess(context, getString(R.string.user_order_confirm_received_success));
                requestOrderDetail();
                notifyRefresh();
            }
        } else {
            AppToast.showError(context, getString(R.string.network_error));
        }
    }

    public void onEvent(BeanResult bean) {
        if (bean.isSuccessCode()) {
            // A false result shows the server's desc. A success code with null data cannot be
            // handled, because data.result is read directly.
            if (bean.data.result) {
                AppToast.showSuccess(context, getString(R.string.user_order_product_in_your_order_add_to_cart));
            } else {
                AppToast.showError(context, bean.desc);
            }
        } else if (bean.isErrorCode()) {
            AppToast.showError(context, getString(R.string.network_error));
        } else if (!TextUtils.isEmpty(bean.desc)) {
            AppToast.showError(context, bean.desc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from a started activity closes this screen and posts a refresh for other
        // subscribers. Any other code keeps the screen open.
        if (resultCode == 100) {
            this.finish();
            notifyRefresh();
        }
    }

    /**
     * Fills every non-list view from orderDetail. The optional rows are each set to VISIBLE or
     * GONE on every pass, so a refresh never keeps a row shown for the previous payload.
     */
    private void bindOrderDetail() {
        if (orderDetail != null) {
            // The row is hidden when preCardBenefit is empty, but its text is still formatted
            // either way.
            prepaidRewardsLayout.setVisibility(TextUtils.isEmpty(orderDetail.preCardBenefit) ? View.GONE : View.VISIBLE);
            prepaidRewardsText.setText(getString(R.string.plus_params, orderDetail.preCardBenefit));
            // Replaces the amount given to the card pay helper in initViews with this order's
            // needPay.
            cardPayHelper.setOrderAmount(orderDetail.needPay);

            orderTimeText.setText(orderDetail.createTime);
            orderAmountText.setText(PriceUtils.formatPrice(orderDetail.totalMoney));
            freightText.setText(PriceUtils.formatPrice(String.valueOf(orderDetail.freight)));
            receiverNameText.setText(orderDetail.receiver);
            receiverPhoneText.setText(orderDetail.receiverTel);
            addressText.setText(orderDetail.address);

            // Unpaid and closed orders show needPay under the sum label. Any other status shows
            // payMoney under the other label.
            if ("WAITPAY".equals(orderDetail.orderStatus) || "CLOSE".equals(orderDetail.orderStatus)) {
                mustPayMoneyText.setText(getString(R.string.user_order_must_pay_sum));
                mustPayText.setText(PriceUtils.formatPrice(String.valueOf(orderDetail.needPay)));
            } else {
                mustPayMoneyText.setText(getString(R.string.user_order_must_pay));
                mustPayText.setText(PriceUtils.formatPrice(String.valueOf(orderDetail.payMoney)));
            }

            // Group orders never show promotion rows, and a null list hides them as well.
            if (orderDetail.preferentialList != null && !TYPE_GROUP.equals(orderType)) {
                activeLayout.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                activeRecyclerView.setLayoutManager(layoutManager);
                // A fresh adapter is created on each bind and receives the promotion list through
                // addAll, so rows from earlier replies are not kept.
                PreferentialAdapter adapter = new PreferentialAdapter(context, R.layout.template_order_detail_active_item, new ArrayList<BeanOrderDetail.PreferentialInfo>());
                activeRecyclerView.setAdapter(adapter);
                if (adapter.getItemCount() > 0) {
                    adapter.clear();
                }
                adapter.addAll(orderDetail.preferentialList);
            } else {
                activeLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderDetail.couponMoney) && !TYPE_GROUP.equals(orderType)) {
                // Only the literal strings "0" and "0.00" count as zero; for example "0.0" still
                // shows the row. A couponMoney of "5.00" shows the row with the formatted 5.00
                // placed into the cut-money string.
                if (!"0".equals(orderDetail.couponMoney) && !"0.00".equals(orderDetail.couponMoney)) {
                    couponFreeLayout.setVisibility(View.VISIBLE);
                    couponFreeText.setText(getString(R.string.affo_order_pre_active_cut_money, PriceUtils.formatPrice(orderDetail.couponMoney)));
                } else {
                    couponFreeLayout.setVisibility(View.GONE);
                }
            } else {
                couponFreeLayout.setVisibility(View.GONE);
            }

            // Same zero rule as the coupon row, but without the group-order check, so prepaid card
            // deductions also show on group orders.
            if (!TextUtils.isEmpty(orderDetail.prepaidCardMoney)) {
                if ("0".equals(orderDetail.prepaidCardMoney) || "0.00".equals(orderDetail.prepaidCardMoney)) {
                    prePayCardLayout.setVisibility(View.GONE);
                } else {
                    prePayCardLayout.setVisibility(View.VISIBLE);
                    prePayCardText.setText(getString(R.string.affo_order_pre_active_cut_money, PriceUtils.formatPrice(orderDetail.prepaidCardMoney)));
                }
            } else {
                prePayCardLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderDetail.membersMoney)) {
                if ("0".equals(orderDetail.membersMoney) || "0.00".equals(orderDetail.membersMoney)) {
                    memberCardLayout.setVisibility(View.GONE);
                } else {
                    memberCardLayout.setVisibility(View.VISIBLE);
                    memberCardText.setText(getString(R.string.affo_order_pre_active_cut_money, PriceUtils.formatPrice(orderDetail.membersMoney)));
                }
            } else {
                memberCardLayout.setVisibility(View.GONE);
            }
            // Old-system orders never show payment time or type, whatever the payload holds.
            if (!oldSystem) {
                if (TextUtils.isEmpty(orderDetail.payTime)) {
                    payTimeLayout.setVisibility(View.GONE);
                } else {
                    payTimeLayout.setVisibility(View.VISIBLE);
                    payTimeText.setText(orderDetail.payTime);
                }

                if (TextUtils.isEmpty(orderDetail.payType)) {
                    payTypeLayout.setVisibility(View.GONE);
                } else {
                    payTypeLayout.setVisibility(View.VISIBLE);
                    // A payType of EXTRA_PAYTYPE_WX or EXTRA_PAYTYPE_ALIPAY gets a localized name.
                    // For example, an unknown "CARD" would be shown as the literal text CARD.
                    if (EXTRA_PAYTYPE_WX.equals(orderDetail.payType)) {
                        payTypeText.setText(getString(R.string.umeng_socialize_text_weixin_key2));
                    } else if (EXTRA_PAYTYPE_ALIPAY.equals(orderDetail.payType)) {
                        payTypeText.setText(getString(R.string.dist_text_my_applycash_cashtype_zfb));
                    } else {
                        payTypeText.setText(orderDetail.payType);
                    }
                }
            } else {
                payTimeLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
            }

            if (countDownTimer != null) {
                // Cancelled before any new timer is created, so repeated refreshes cannot leave an
                // old timer ticking or firing onFinish.
                countDownTimer.cancel();
            }
            if ("WAITPAY".equals(orderDetail.orderStatus)) {
                countTimeText.setVisibility(View.VISIBLE);

                // valiTime is parsed as a decimal long, and non-numeric text throws
                // NumberFormatException. A value of 0 or below starts no timer, while the
                // countdown view is still made visible.
                if (orderDetail.valiTime != null && !TextUtils.isEmpty(orderDetail.valiTime) && Long.parseLong(orderDetail.valiTime) > 0) {
                    countDownTimer = CountDownUtils.getInstance().createTimer(Long.parseLong(orderDetail.valiTime),
                            new CountDownUtils.OnCountDownListener() {
                                @Override
                                public void onTick(long millisUntilFinished, String timeFormat) {
                                    // Each tick rewrites the deadline text with the formatted
                                    // remaining time from CountDownUtils.
                                    countTimeText.setText(getString(R.string.user_order_please_in, timeFormat));
                                    countTimeText.invalidate();
                                }

                                @Override
                                public void onFinish() {
                                    // When time runs out, a new-system order is closed on the
                                    // server and the reply is handled by onEvent(BeanOrderClose).
                                    // An old-system order is only fetched again, so the server's
                                    // own state is shown.
                                    countTimeText.setVisibility(View.GONE);
                                    if (!oldSystem) {
                                        OrderApi.getInstance().closeOrder(orderDetail.orderNo);
                                    } else {
                                        requestOrderDetail();
                                    }
                                }
                            }, true);
                    countDownTimer.start();
                }
            } else {
                countTimeText.setVisibility(View.GONE);
            }


            if ("WAITPAY".equals(orderDetail.orderStatus) || "CLOSE".equals(orderDetail.orderStatus)) {
                // Unpaid and closed orders label the time as the order time, and any other status
                // uses the view-order-time label.
                orderTimeTips.setText(getString(R.string.user_order_order_time));
            } else {
                orderTimeTips.setText(getString(R.string.user_order_view_order_time));
            }
            orderTimeTips.invalidate();
            // Reset before the WAITPAY check so a refresh after payment hides the pay bar and
            // shows the must-pay rows again.
            noPayLayout.setVisibility(View.GONE);
            mustPayMoneyText.setVisibility(View.VISIBLE);
            mustPayText.setVisibility(View.VISIBLE);
            if ("WAITPAY".equals(orderDetail.orderStatus) && !oldSystem) {  //未支付
                noPayLayout.setVisibility(View.VISIBLE);
                payNowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                cancelOrderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Label and bold needPay amount are joined into one HTML string and rendered by
                // Html.fromHtml into handleTimeText. The separate must-pay rows are hidden because
                // the bar already carries the amount.
                String str = "<font size='12' color='#787b7f'>" + context.getString(R.string.user_order_may_pay_new) + "</font>" + "<font size='16'color='#18191a'>" + "<b>" + PriceUtils.formatPrice(String.valueOf(orderDetail.needPay)) + "</b>" +
                        "</font>";
                handleTimeText.setText(Html.fromHtml(str));
                mustPayMoneyText.setVisibility(View.GONE);
                mustPayText.setVisibility(View.GONE);
            }

            // An empty value or the literal "0" hides the points row, and any other text is shown
            // as sent.
            if (TextUtils.isEmpty(orderDetail.returnPoints) || "0".equals(orderDetail.returnPoints)) {
                obtainIntegralLayout.setVisibility(View.GONE);
            } else {
                obtainIntegralLayout.setVisibility(View.VISIBLE);
                obtainIntegralText.setText(orderDetail.returnPoints);
            }

        }
    }

    public String formatTime(Long time) {
        // Formats epoch milliseconds in the device's default time zone. For example, 0 in UTC
        // gives 1970-01-01 00:00:00. A null argument is refused by DateFormat with
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(time);
        if (currentTime == null || TextUtils.isEmpty(currentTime)) {
            currentTime = "time null";
        }
        return currentTime;
    }

    /**
     * 取消订单
     */
    public void showCancelOrderDialog(final String orderNo) {
        // Cancellable dialog that also closes on outside touches. The positive button alone shows
        // the loader, sends cancelOrder and dismisses the dialog; the reply arrives in
        // onEvent(BeanOrderCancel).
        final com.dranerel.commonbusinesslib.widget.dialog.CommonDialog dialog = new com.dranerel.commonbusinesslib.widget.dialog.CommonDialog.Builder().setContext(context).setTitle(R.string.user_order_cancel_prompt_title).setTitleGravity(Gravity.CENTER).setContent(R.string.user_order_cancel_prompt_content).setContentGravity(Gravity.CENTER).setCancelable(Boolean.valueOf(true)).setNegativeText(R.string.text_cancel).setPositiveText(R.string.text_confirm).setCanceledOnTouchOutside(true).build();
        dialog.setOnDialogClickListener(new com.dranerel.commonbusinesslib.widget.dialog.CommonDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int dialogId, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoadingMessage(getString(R.string.common_progress_title));
                    OrderApi.getInstance().cancelOrder(orderNo);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void showConfirmReceiptDialog(final String packageNo) {
        // packageNo is a package code for new-system orders and the order number for old ones, as
        // the caller in getChildView chooses. Replies go to onEvent(BeanOrderConfirmReceive) or
        // onEvent(BeanOrderOldConfirmReceive).
        final com.dranerel.commonbusinesslib.widget.dialog.CommonDialog dialog = new com.dranerel.commonbusinesslib.widget.dialog.CommonDialog.Builder().setContext(context).setTitle(R.string.text_notify).setTitleGravity(Gravity.CENTER).setContent(R.string.user_order_confirm_receipt_prompt2).setContentGravity(Gravity.CENTER).setCancelable(Boolean.valueOf(true)).setNegativeText(R.string.text_cancel).setPositiveText(R.string.text_confirm).setCanceledOnTouchOutside(true).build();
        dialog.setOnDialogClickListener(new com.dranerel.commonbusinesslib.widget.dialog.CommonDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int dialogId, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoadingMessage(getString(R.string.common_progress_title));
                    if (!oldSystem) {
                        OrderApi.getInstance().confirmReceive(packageNo);
                    } else {
                        OrderApi.getInstance().confirmOldReceive(packageNo);  //确认收货入口
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 初始化扩展列表
     */
    public void initExpandableList() {
        // Runs on every detail reply: it looks up the list view, installs a fresh adapter and
        // removes the default group indicator.
        orderDetailAdapter = new OrderDetailAdapter();
        expandableListView = (FillExpendableListView) findViewById(R.id.queryMoreLV);
        expandableListView.setAdapter(orderDetailAdapter);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so groups cannot be collapsed by the
                // user.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Product taps open the product page only for new-system orders. The row type
                // follows the status, as in getChild: unpaid or closed orders list DetailListData
                // keyed by itemCode, and other orders list ProductListData keyed by itemId. An
                // empty id shows an error toast.
                if (!oldSystem) {
                    String pid;
                    if ("WAITPAY".equals(orderDetail.orderStatus) || "CLOSE".equals(orderDetail.orderStatus)) {
                        pid = ((BeanOrderDetail.DetailListData) orderDetailAdapter.getChild(groupPosition, childPosition)).itemCode;
                    } else {
                        pid = ((BeanOrderDetail.ProductListData) orderDetailAdapter.getChild(groupPosition, childPosition)).itemId;
                    }
                    if (!TextUtils.isEmpty(pid)) {
                        Intent showProductDetail = new Intent(context, ProductDetailActivity.class);
                        showProductDetail.putExtra(ProductDetailActivity.EXTRA_PID, pid);
                        context.startActivity(showProductDetail);
                    } else {
                        AppToast.showError(context, getString(R.string.user_order_product_no_wrong));
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows one promotion per row: its activityName, and its showMoney prefixed with the free-logo
     * string.
     */
    public class PreferentialAdapter extends com.dranerel.commonbusinesslib.widget.adapter.recyclerview.CommonAdapter<BeanOrderDetail.PreferentialInfo> {

        PreferentialAdapter(Context context, int layoutId, List<BeanOrderDetail.PreferentialInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder holder, BeanOrderDetail.PreferentialInfo item, int position) {
            holder.setText(R.id.activeTV, item.activityName);
            holder.setText(R.id.activeMoneyTV, getString(R.string.user_order_free_logo_substrate) + item.showMoney);
        }

    }

    private static class GroupViewHolder {
        TextView groupTitleText;
    }

    /**
     * Caches a child row's views in the row tag so recycled rows skip the findViewById lookups.
     */
    private static class ChildViewHolder {
        SimpleDraweeView orderImage;
        SimpleDraweeView tagImage;
        TextView productNameText;
        TextView productNumText;
        TextView productPriceText;
        TextView handleStatusText;
        TextView childConfirmReceiptText;
        RelativeLayout statusLayout;
        TextView buyAgainText;
        TextView checkLogisticsText;
        TextView showOrderText;
        TextView afterSaleText;
    }

    /**
     * Has two shapes, chosen by orderStatus on every call. WAITPAY and CLOSE orders form one group
     * whose children are the detailList entries. Other orders form one group per packageList
     * entry, with that package's productList as children. Every method reads orderDetail.
     */
    public class OrderDetailAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            if ("WAITPAY".equals(orderDetail.orderStatus) || "CLOSE".equals(orderDetail.orderStatus)) {
                return 1;
            } else {
                // A null packageList yields no groups, so getChildrenCount is never asked about
                // packages in that case.
                return orderDetail.packageList != null ? orderDetail.packageList.size() : 0;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if ("WAITPAY".equals(orderDetail.orderStatus) || "CLOSE".equals(orderDetail.orderStatus)) {
                return orderDetail.detailList != null ? orderDetail.detailList.size() : 0;
            } else {
                // Relies on packageList being non-null, which holds whenever getGroupCount
                // reported groups for this shape.
                return orderDetail.packageList.get(groupPosition).productList != null ? orderDetail.packageList.get(groupPosition).productList.size() : 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            if ("WAITPAY".equals(orderDetail.orderStatus) || "CLOSE".equals(orderDetail.orderStatus)) {
                if (orderDetail.detailList.get(groupPosition) != null) {
                    return orderDetail.detailList.get(groupPosition);
                }
            } else {
                if (orderDetail.packageList.get(groupPosition) != null) {
                    return orderDetail.packageList.get(groupPosition);
                }
            }
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if ("WAITPAY".equals(orderDetail.orderStatus) || "CLOSE".equals(orderDetail.orderStatus)) {
                if (orderDetail.detailList.get(groupPosition) != null) {
                    return orderDetail.detailList.get(childPosition);
                }
            } else {
                if (orderDetail.packageList.get(groupPosition).productList != null) {
                    if (orderDetail.packageList.get(groupPosition).productList.get(childPosition) != null) {
                        return orderDetail.packageList.get(groupPosition).productList.get(childPosition);
                    }
                }
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and are reported as stable; a refresh installs a new adapter
            // rather than changing this one.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewParentHolder;
            // Group rows inflate a header layout with no data bound, and the holder only marks
            // that the view was already inflated.
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflator.inflate(R.layout.order_solid_head_null, null);
                viewParentHolder = new GroupViewHolder();
                convertView.setTag(viewParentHolder);
            } else {
                viewParentHolder = (GroupViewHolder) convertView.getTag();
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewChildHolder;
            // A row is inflated and its views cached only when no recycled view is offered.
            if (convertView == null) {
                viewChildHolder = new ChildViewHolder();
                LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflator.inflate(R.layout.order_child_item_activity, null);
                viewChildHolder.orderImage = (SimpleDraweeView) convertView.findViewById(R.id.orderImageIM);
                viewChildHolder.tagImage = (SimpleDraweeView) convertView.findViewById(R.id.tagIV);
                viewChildHolder.productNameText = (TextView) convertView.findViewById(R.id.itemProductNameTV);
                viewChildHolder.productNumText = (TextView) convertView.findViewById(R.id.orderProductNumTV);
                viewChildHolder.productPriceText = (TextView) convertView.findViewById(R.id.orderProductPriceTV);
                viewChildHolder.handleStatusText = (TextView) convertView.findViewById(R.id.handleStatueTV);
                viewChildHolder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.statueRL);
                viewChildHolder.checkLogisticsText = (TextView) convertView.findViewById(R.id.checkLogisticsTV);
                viewChildHolder.showOrderText = (TextView) convertView.findViewById(R.id.btn_show_order);
                viewChildHolder.childConfirmReceiptText = (TextView) convertView.findViewById(R.id.confirmReceiptTV);
                viewChildHolder.buyAgainText = (TextView) convertView.findViewById(R.id.buyAgainTV);
                viewChildHolder.afterSaleText = (TextView) convertView.findViewById(R.id.afterSaleTV);
                convertView.setTag(viewChildHolder);
            } else {
                viewChildHolder = (ChildViewHolder) convertView.getTag();
            }
            // getChild may return null, and in that case the recycled row keeps the content it
            // showed before.
            Object tempInfo = getChild(groupPosition, childPosition);
            if (tempInfo != null) {
                // Unpaid and closed orders bind DetailListData fields and never offer after-sale.
                if ("WAITPAY".equals(orderDetail.orderStatus) || "CLOSE".equals(orderDetail.orderStatus)) {
                    ImageUtils.loadImage(viewChildHolder.orderImage, ((BeanOrderDetail.DetailListData) tempInfo).itemImgUrl);
                    viewChildHolder.productNameText.setText(((BeanOrderDetail.DetailListData) tempInfo).itemTitle);
                    viewChildHolder.productNumText.setText(((BeanOrderDetail.DetailListData) tempInfo).buyCount);
                    viewChildHolder.productPriceText.setText(PriceUtils.formatPrice(((BeanOrderDetail.DetailListData) tempInfo).salePrice));
                    viewChildHolder.afterSaleText.setVisibility(View.GONE);
                } else {
                    ImageUtils.loadImage(viewChildHolder.orderImage, ((BeanOrderDetail.ProductListData) tempInfo).productImg);
                    viewChildHolder.productNameText.setText(((BeanOrderDetail.ProductListData) tempInfo).productName);
                    viewChildHolder.productNumText.setText(((BeanOrderDetail.ProductListData) tempInfo).amount);
                    viewChildHolder.productPriceText.setText(PriceUtils.formatPrice(((BeanOrderDetail.ProductListData) tempInfo).productPrice));

                    // Captured as finals for the after-sale listener below. After-sale is offered
                    // only when OrderStatusUtils counts the package as delivered and the item's
                    // canAfterSales is exactly "Y".
                    final String packageStatusCode = orderDetail.packageList.get(groupPosition).packageStatusCode;
                    final String itemCode = ((BeanOrderDetail.ProductListData) tempInfo).itemId;
                    final String packageCode = orderDetail.packageList.get(groupPosition).packageCode;
                    //允许售后，且canAfterSales为Y
                    if (OrderStatusUtils.isPackageDelivered(packageStatusCode) && "Y".equals(((BeanOrderDetail.ProductListData) tempInfo).canAfterSales)) {
                        viewChildHolder.afterSaleText.setVisibility(View.VISIBLE);
                        viewChildHolder.afterSaleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The AfterSaleExtra travels with the query and comes back as
                                // bean.extra, where statusCode "3" needs it to build the apply
                                // URL.
                                OrderApi.getInstance().queryAfterSale(orderDetail.orderNo, itemCode, packageCode, new AfterSaleExtra(itemCode, packageCode));
                            }
                        });
                    } else {
                        viewChildHolder.afterSaleText.setVisibility(View.GONE);
                    }
                }
                // Every action control is hidden first because rows are recycled. Only the last
                // child of a group then shows the status bar and the actions that fit its status.
                viewChildHolder.statusLayout.setVisibility(View.GONE);
                viewChildHolder.tagImage.setVisibility(View.GONE);
                viewChildHolder.checkLogisticsText.setVisibility(View.GONE);
                viewChildHolder.childConfirmReceiptText.setVisibility(View.GONE);
                viewChildHolder.statusLayout.findViewById(R.id.confirmReceiptTV).setVisibility(View.GONE);
                viewChildHolder.buyAgainText.setVisibility(View.GONE);

                // The tag image marks every product row of a group-buy order.
                if (TYPE_GROUP.equals(orderType)) {
                    viewChildHolder.tagImage.setVisibility(View.VISIBLE);
                } else {
                    viewChildHolder.tagImage.setVisibility(View.GONE);
                }

                if (isLastChild) {
                    // The status bar and its actions appear once per group, under the group's last
                    // product.
                    viewChildHolder.statusLayout.setVisibility(View.VISIBLE);
                    viewChildHolder.handleStatusText.setVisibility(View.VISIBLE);
                    if ("WAITPAY".equals(orderDetail.orderStatus)) {
                        viewChildHolder.handleStatusText.setText(OrderStatusUtils.getOrderStatusText(context, orderDetail.orderStatus));
                    } else if ("CLOSE".equals(orderDetail.orderStatus)) {
                        // Closed orders show the closed text. Buy-again is offered only for the
                        // new system.
                        viewChildHolder.handleStatusText.setText(getString(R.string.user_order_has_closed));
                        viewChildHolder.checkLogisticsText.setVisibility(View.GONE);
                        if (!oldSystem) {
                            viewChildHolder.buyAgainText.setVisibility(View.VISIBLE);
                            viewChildHolder.buyAgainText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Joins each non-empty itemCode with commas. For example,
                                    // codes A, empty and B give "A,B", which is added to the cart
                                    // in a single call with quantity argument 1.
                                    StringBuilder stringBuilder = new StringBuilder();

                                    for (int i = 0; i < orderDetail.detailList.size(); i++) {

                                        if (!TextUtils.isEmpty(orderDetail.detailList.get(i).itemCode)) {
                                            if (stringBuilder.length() > 0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(orderDetail.detailList.get(i).itemCode);
                                        }
                                    }
                                    CartApi.getInstance().addToCart(stringBuilder.toString(), 1, null);
                                }
                            });
                        } else {
                            viewChildHolder.buyAgainText.setVisibility(View.GONE);
                        }
                    } else {
                        // Package-based orders show each package's own status. The actions below
                        // depend on that package status, not on the order status.
                        viewChildHolder.handleStatusText.setText(OrderStatusUtils.getOrderStatusText(context, orderDetail.packageList.get(groupPosition).packageStatusCode));
                        final String statu = orderDetail.packageList.get(groupPosition).packageStatusCode;

                        if ("DELIVERED".equals(statu)) {
                            // Only DELIVERED packages offer confirm receipt.
                            viewChildHolder.childConfirmReceiptText.setVisibility(View.VISIBLE);
                            viewChildHolder.childConfirmReceiptText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!oldSystem) {
                                        // New-system orders confirm by package code, and
                                        // old-system orders confirm the whole order by its number.
                                        showConfirmReceiptDialog(orderDetail.packageList.get(groupPosition).packageCode);
                                    } else {
                                        showConfirmReceiptDialog(orderDetail.orderNo);
                                    }
                                }
                            });
                        }
                        // Logistics is offered for delivered, received and finished packages, new
                        // system only.
                        if ("DELIVERED".equals(statu) || "RECEIVED".equals(statu) || "FINISH".equals(statu)) {
                            if (!oldSystem) {
                                viewChildHolder.checkLogisticsText.setVisibility(View.VISIBLE);
                                viewChildHolder.checkLogisticsText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, TemplateOrderLogisticsActivity.class);
                                        // The package code goes under the order-number key, and
                                        // the real order number goes under extra_orderid.
                                        intent.putExtra("extra_orderno", orderDetail.packageList.get(groupPosition).packageCode);
                                        intent.putExtra("extra_orderid", orderDetail.orderNo);
                                        intent.putExtra("extra_ordertime", orderDetail.createTime);
                                        // toOrderListPros returns null for a null productList, so
                                        // the list extra may be null.
                                        intent.putParcelableArrayListExtra("extra_list", toOrderListPros(orderDetail.packageList.get(groupPosition).productList));
                                        intent.putExtra("extra_order_type", orderDetail.orderType);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                viewChildHolder.checkLogisticsText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private void showShareOrderTip() {
            Toast.makeText(context, "查看晒单", Toast.LENGTH_SHORT).show();
        }

        private void showRewardShareTip() {
            Toast.makeText(context, "有奖晒单", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Maps each ProductListData to an OrderListPro field by field, keeping the order: amount to
     * buyCount, itemId to itemCode, productImg, productName, productPrice and warehouseCode. A
     * null input gives null, not an empty list.
     */
    public ArrayList<com.norvinex.android.template.bean.OrderListPro> toOrderListPros(ArrayList<BeanOrderDetail.ProductListData> list) {
        ArrayList<com.norvinex.android.template.bean.OrderListPro> list1 = null;
        if (list != null) {
            list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                OrderListPro bean = new OrderListPro();
                bean.buyCount = list.get(i).amount;
                bean.itemCode = list.get(i).itemId;
                bean.itemImgUrl = list.get(i).productImg;
                bean.itemTitle = list.get(i).productName;
                bean.salePrice = list.get(i).productPrice;
                bean.warehouseCode = list.get(i).warehouseCode;
                list1.add(bean);
            }
        }
        return list1;
    }

    private void notifyRefresh() {
        // Posts BeanRefreshData on the default bus so any registered subscriber can reload its
        // data.
        EventBus.getDefault().post(new BeanRefreshData());
    }

    public void onEvent(BeanOrderDetailAfterSale bean) {
        // Handles the reply to the after-sale query sent from a product row. Status codes other
        // than "0", "1" and "3" do nothing, and a failure with an empty desc shows nothing.
        if (bean.isSuccessCode()) {
            String statusCode = bean.data.statusCode;
            // Status "0" opens the after-service web page with afterSalesNo appended to the base
            // URL.
            if ("0".equals(statusCode)) {
                Intent intent = new Intent(this, TWebActivity.class);
                intent.putExtra("url", AppConstants.URL_ORDER_AFTER_SERVICE + bean.data.afterSalesNo);
                startActivity(intent);
            } else if ("1".equals(statusCode)) {
                // Status "1" shows a notice whose highlighted content, when tapped, opens the
                // dialer with serverPhone. The positive button only dismisses the notice.
                final String phone = bean.data.serverPhone;
                final com.dranerel.commonbusinesslib.widget.dialog.CommonDialog dialog = new com.dranerel.commonbusinesslib.widget.dialog.CommonDialog.Builder().setContext(context)
                        .setContent(Html.fromHtml(getString(R.string.uer_order_after_sales_over, new Object[]{"<br>", "<font color ='#e72714'>", "</font>"})))
                        .setContentGravity(Gravity.CENTER).setPositiveText(R.string.bindwechat_tip_cancel).build();

                dialog.setOnDialogClickListener(new com.dranerel.commonbusinesslib.widget.dialog.CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int dialogId, int which, Dialog dlg) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
                dialog.getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only fills in the number in the dialer, so no call
                        // permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else if ("3".equals(statusCode)) { //去申请
                // Status "3" needs the AfterSaleExtra sent with the query, and a null extra skips
                // navigation. For item X, package Y and order Z, the base URL gets
                // itemCode=X&omsPackageCode=Y&orderNo=Z appended.
                AfterSaleExtra afterSaleExtra = (AfterSaleExtra) bean.extra;
                if (afterSaleExtra != null) {
                    Intent intent = new Intent(this, TWebActivity.class);
                    intent.putExtra("url", AppConstants.URL_ORDER_APPLY_AFTER_SERVICE + "itemCode=" + afterSaleExtra.itemCode + "&omsPackageCode=" + afterSaleExtra.omsPackageCode + "&orderNo=" + orderDetail.orderNo);
                    startActivity(intent);
                }
            }
        } else if (!TextUtils.isEmpty(bean.desc)) {
            AppToast.showError(context, bean.desc);
        }
    }

    /**
     * Carries the item and package codes through the after-sale query so the reply handler can
     * build the apply URL.
     */
    public class AfterSaleExtra {
        public String itemCode;
        public String omsPackageCode;

        public AfterSaleExtra(String itemCode, String omsPackageCode) {
            this.itemCode = itemCode;
            this.omsPackageCode = omsPackageCode;
        }
    }

    private void setListeners() {
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public void onEvent(BeanOrderCardPayType bean) {
        // Card pay type replies, requested together with every detail fetch, are passed to the
        // helper.
        cardPayHelper.onEvent(bean);
    }
}
