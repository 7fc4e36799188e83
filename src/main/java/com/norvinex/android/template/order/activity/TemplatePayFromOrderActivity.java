/*
 * Runs the payment screen for one order. The order number from the intent drives a pay-type
 * request, then a pay-number request, then a channel-specific pay request when pay is tapped.
 * Server replies arrive as EventBus events in the onEvent overloads, and outcomes arrive through
 * the PayManager callback or onActivityResult. PayTypeAdapter shares selectedPosition and payType
 * with the activity. Several failure paths and every non-null InnerPayResult post
 * TemplateInnerPayException, whose handler finishes the activity.
 */
package com.norvinex.android.template.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.OrderRequest;
import com.dranerel.lib.net.client.ad.PayRequest;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanOrderGoPay;
import com.norvinex.android.template.bean.BeanOrderPayType;
import com.norvinex.android.template.bean.inner.InnerPayResult;
import com.norvinex.android.template.bean.inner.TemplateInnerPayException;
import com.norvinex.android.template.order.PayService;
import com.norvinex.android.wxapi.pay.PayManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付界面
 */
public class TemplatePayFromOrderActivity extends ApActivity implements View.OnClickListener {

    /**
     * Read in onCreate only when present; without it orderNo stays null and is passed to goPay
     * that way.
     */
    public static final String EXTRA_ORDERNO = "extra_orderno";
    /**
     * Only the value "1" changes behavior, in the PayManager failure callback.
     */
    public static final String EXTRA_ENTER_TAG = "enter_tag";
    private RelativeLayout backBtn;

    private PayTypeAdapter payTypeAdapter;
    private TextView needPayText;
    private RecyclerView payRecyclerView;
    private TextView payButton;

    /**
     * orderNo comes from the intent, payNo from the goPay reply and payType from the selected row;
     * pay starts only when payNo and payType are both non-empty.
     */
    private String orderNo;
    private String payNo;
    private String payType;
    /**
     * Shared with PayTypeAdapter.convert to draw the check mark. payType is set to match
     * when the pay types arrive or the user taps a row.
     */
    private int selectedPosition = 0; // 默认选择第一付款方式
    private String enterTag; // 为1时支付失败跳转订单列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_ORDERNO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDERNO);
        }
        if (getIntent().hasExtra(EXTRA_ENTER_TAG)) {
            enterTag = getIntent().getStringExtra(EXTRA_ENTER_TAG);
        }

        setContentView(R.layout.template_order_pay_from_order_activity);
        // Registered before initViews sends the pay-type request, so its reply can reach
        // onEvent(BeanOrderPayType).
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so PayManager is registered only while this screen is
        // in front.
        PayManager.getInstance(TemplatePayFromOrderActivity.this).register();
        // onClick disables the button on each tap; every resume turns it back on for another try.
        if (!payButton.isEnabled()) {
            payButton.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears loading shown by startPay or the success callback when another screen covers this
        // one.
        hideLoading();
        PayManager.getInstance(TemplatePayFromOrderActivity.this).unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The callback from registerPayCallback is an anonymous class holding this activity, so
        // the PayManager instance drops it here.
        PayManager.getInstance(TemplatePayFromOrderActivity.this).setCallback((PayManager.PayCallback) null);
    }

    private void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        needPayText = (TextView) findViewById(R.id.needPayTV);
        payButton = (TextView) findViewById(R.id.payBtn);
        payButton.setOnClickListener(this);
        payRecyclerView = (RecyclerView) findViewById(R.id.payRV);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        payRecyclerView.setLayoutManager(manager);

        payTypeAdapter = new PayTypeAdapter(context, R.layout.affo_order_pay_type_item, new ArrayList<BeanOrderPayType.OrderPayTypeInfo>());
        payRecyclerView.setAdapter(payTypeAdapter);
        // 注册支付回调
        registerPayCallback();
        // The pay callback is already set by the time this starts the chain of requests that ends
        // in a payment.
        loadPayTypes();
    }

    /**
     * 注册支付结果的回调
     */
    private void registerPayCallback() {
        PayManager.getInstance(context).setCallback(new PayManager.PayCallback() {
            @Override
            public void onSuccess() {
                // Success is handed to PayService with payNo; setPackage limits the action to this
                // app, which Android needs to start a service from an implicit intent.
                Logger.d("SHOPAPP", "onSuccess ###");
                showLoading();
                Intent intent = new Intent();
                intent.setAction(PayService.ACTION);
                intent.putExtra(PayService.EXTRA_PAY_NO, payNo);
                intent.setPackage(getPackageName());
                context.startService(intent);
            }

            @Override
            public void onFailure(int flag, int errorCode, String errorMsg) {
                // With enterTag "1" the order list opens with EXTRA_FROM set to WAITPAY before
                // postPayException finishes this screen.
                if ("1".equals(enterTag)) {
                    Intent intent = new Intent(context, TemplateOrderListNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITPAY");
                    startActivity(intent);
                }
                postPayException();
            }
        });
    }

    private void loadPayTypes() {
        showLoading();
        OrderRequest.getInstance().getPayTypes();
    }

    private void requestPayNo() {
        OrderRequest.getInstance().goPay(orderNo);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == payButton) {
            // Disabled before the check, so if payNo or payType is still empty nothing starts and
            // the button stays off until onResume.
            payButton.setEnabled(false); // 按钮不可点击了
            if (!TextUtils.isEmpty(payNo) && !TextUtils.isEmpty(payType)) {
                startPay(payNo, payType, "ANDROID");
            }
        }
    }

    /**
     * Replaces the adapter's rows, picks a default, then asks for the pay number; a failed reply
     * shows desc, if any, and closes the screen.
     */
    public void onEvent(BeanOrderPayType bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (payTypeAdapter != null) {
                    if (payTypeAdapter.getItemCount() > 0) {
                        payTypeAdapter.clear();
                    }
                    payTypeAdapter.addAll(bean.data);
                    // An empty list skips this and the loop, leaving payType unchanged (null on
                    // first load), yet requestPayNo still runs.
                    if (!bean.data.isEmpty()) {
                        selectedPosition = 0;
                        payType = bean.data.get(0).ptype;
                    }
                    // 选中标记为默认的支付方式
                    for (int i = 0; i < bean.data.size(); i++) {
                        // The loop does not stop at a match, so the last row marked "1" wins:
                        // defaultpay "0","1","1" gives selectedPosition 2; with no match row 0
                        // stays.
                        if ("1".equals(bean.data.get(i).defaultpay)) {
                            selectedPosition = i;
                            payType = bean.data.get(selectedPosition).ptype;// 默认支付方式，
                        }
                    }
                }
                // Only reached when data is non-null; a null list leaves the screen open with no
                // pay number.
                requestPayNo();
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
            postPayException();
        }
    }

    /**
     * A success with an empty payNo only shows desc and keeps the screen open; the error-code and
     * other failure branches toast and close it.
     */
    public void onEvent(BeanOrderGoPay bean) {
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (!TextUtils.isEmpty(bean.data.payNo)) {
                    payNo = bean.data.payNo;
                    needPayText.setText(PriceFormatUtils.formatYuan(bean.data.needpay));
                } else {
                    ToastHelper.showWarningToast(context, bean.desc);
                }
            }
        } else if (bean.isErrorCode()) {
            ToastHelper.showWarningToast(context, getString(R.string.network_error));
            postPayException();
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
            postPayException();
        }
    }

    /**
     * A failed result opens the order list with WAITPAY whatever enterTag holds; both outcomes
     * then finish the screen.
     */
    public void onEvent(InnerPayResult bean) {
        if (bean != null) {
            if (bean.isSuccess) {
                ToastHelper.showSuccessToast(context, getString(R.string.pay_success_titile));
            } else {
                Intent intent = new Intent(context, TemplateOrderListNewActivity.class);
                intent.putExtra("EXTRA_FROM", "WAITPAY");
                startActivity(intent);
            }
            postPayException();
        }
    }

    // 支付回调 unionpay回调在这边
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two separate checks follow: PAY_RESULT_EVENT results with a requestCode other than
        // CODE_OK are read by status string, CODE_OK results by resultCode; both report to
        // PayManager.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode = " + requestCode + "\nresultCode = " + resultCode);
        // Returning here also skips the CODE_OK checks below.
        if (data == null) {
            return;
        }
        if (data.hasExtra(PayManager.PAY_RESULT_EVENT) && requestCode != PayManager.CODE_OK) {
            String unionPayResult = data.getStringExtra(PayManager.PAY_RESULT_EVENT);
            Logger.info("unionPayResult:" + unionPayResult);
            if (!TextUtils.isEmpty(unionPayResult)) {
                // Compared ignoring case; an empty or unmatched status reports nothing.
                if (unionPayResult.equalsIgnoreCase(PayManager.STATUS_SUCCESS)) {
                    Logger.d("PayBean Event receive");
                    PayManager.getInstance(context).notifySuccess();
                } else if (unionPayResult.equalsIgnoreCase(PayManager.STATUS_FAIL)) {
                    ToastHelper.showWarningToast(context, getString(R.string.user_order_pay_union_error));
                    PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_error));
                } else if (unionPayResult.equalsIgnoreCase(PayManager.STATUS_CANCEL)) {
                    ToastHelper.showWarningToast(context, getString(R.string.user_order_pay_union_cancel));
                    PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_cancel));
                }
            }
        }
        // A CODE_OK result with any other resultCode falls through all three branches and reports
        // nothing.
        if (requestCode == PayManager.CODE_OK && resultCode == PayManager.CODE_UNKNOWN) {
            Logger.d("bestPay Result success");
            // 支付成功
            PayManager.getInstance(context).notifySuccess();
        } else if (requestCode == PayManager.CODE_OK && resultCode == PayManager.RESULT_ONE) {
            // 支付失败
            ToastHelper.showToast(context, getString(R.string.user_order_pay_union_error));
            PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_error));
        } else if (requestCode == PayManager.CODE_OK && resultCode == PayManager.RESULT_NONE) {
            // 取消支付
            ToastHelper.showToast(context, getString(R.string.user_order_pay_union_cancel));
            PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_cancel));
        }
    }

    /**
     * 按所选支付方式发起支付
     */
    public void startPay(String payNo, String payType, String terminal) {
        // Loading stays up; the listener's methods each send the request for one channel.
        showLoading();
        PayManager.getInstance(context).setPayWay(payType);
        PayManager.getInstance(context).dispatchPay(payNo, new PayManager.PayChannelListener() {
            @Override
            public void payWeChat(String payNo) {
                // payWeChat, payAlipay and payCcb send only payNo; payYzf, payUnion and payHbpay
                // also pass payType and terminal.
                OrderRequest.getInstance().requestPaySign(payNo);
            }

            @Override
            public void payAlipay(String payNo) {
                OrderRequest.getInstance().requestPayParams(payNo);
            }

            @Override
            public void payYzf(String payNo) {
                OrderRequest.getInstance().submitPay(payNo, payType, terminal);
            }

            @Override
            public void payUnion(String payNo) {
                OrderRequest.getInstance().submitPayOrder(payNo, payType, terminal);
            }

            @Override
            public void payHbpay(String payNo) {
                OrderRequest.getInstance().submitPayRequest(payNo, payType, terminal);
            }

            @Override
            public void payCcb(String payNo) {
                PayRequest.getInstance().requestPayInfo(payNo);
            }
        });
    }

    /**
     * Non-static inner class, so convert reads and writes the activity's selectedPosition and
     * payType directly.
     */
    public class PayTypeAdapter extends BaseRecyclerAdapter<BeanOrderPayType.OrderPayTypeInfo> {

        PayTypeAdapter(Context context, int layoutId, List<BeanOrderPayType.OrderPayTypeInfo> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final BeanOrderPayType.OrderPayTypeInfo item, final int position) {
            holder.setText(R.id.payItemTV, item.ptname);
            SimpleDraweeView payLogo = holder.getView(R.id.payLogo);
            FrescoImageLoader2.displayImage(payLogo, item.payTagLogo);
            // Both branches set the image because holders are reused; a recycled row would
            // otherwise keep another row's check mark.
            if (position == selectedPosition) {
                ImageView selectIV = holder.getView(R.id.selectIV);
                selectIV.setImageResource(R.mipmap.bt_checkbox1_selected);
            } else {
                ImageView selectIV = holder.getView(R.id.selectIV);
                selectIV.setImageResource(R.mipmap.bt_checkbox1_default);
            }

            // Rebuilt on every bind with this row's position and item; a tap moves the selection
            // and redraws all rows so only one is checked.
            holder.getView(R.id.payItemRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    payType = item.ptype;
                    refreshPayTypes();
                }
            });
            // 支付方式的角标
            if (!TextUtils.isEmpty(item.payTagTips)) {
                holder.setText(R.id.moneyTV, item.payTagTips);
                holder.setVisible(R.id.moneyTV, true);
            } else {
                // Hidden explicitly because a reused holder may still show an earlier row's tips.
                holder.setVisible(R.id.moneyTV, false);
            }
        }
    }

    public void refreshPayTypes() {
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Any subscriber with onEvent(TemplateInnerPayException) gets it, this activity included while
     * registered.
     */
    public static void postPayException() {
        EventBus.getDefault().post(new TemplateInnerPayException());
    }

    /**
     * Any non-null event finishes the screen; this is where each postPayException call ends it.
     */
    public void onEvent(TemplateInnerPayException bean) {
        if (bean != null) {
            finish();
        }
    }

}
