/*
 * Shows the amount due for an order, loads the available pay types from ScanCodeBuyService and
 * lets the user pick one before paying. The request's reply comes back as an EventBus event and
 * fills the list. The pay button hands the order number and chosen ptype to PayManager, and
 * PayManager decides which channel method of the listener in startPay runs. Results come back
 * three ways: the PayManager callback, onActivityResult, and the EventBus onEvent handlers.
 * Failure paths post AffoInnerPayException, which this activity handles by finishing. The fields
 * payType and selectedPosition are shared by the adapter's row clicks, the pay-type reply and the
 * pay button.
 */
package com.norvinex.android.scancodebuy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.bean.AffoBeanGoPay;
import com.norvinex.android.afudaojia.bean.AffoInnerPayException;
import com.norvinex.android.afudaojia.bean.AffoInnerPayResult;
import com.norvinex.android.afudaojia.order.service.AffoPayService;
import com.norvinex.android.scancodebuy.api.bean.BeanOrderPayType;
import com.norvinex.android.scancodebuy.api.param.EgoParamPay;
import com.norvinex.android.wxapi.pay.PayManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 扫码购支付页
 */
public class ScanCodeBuyPayActivity extends ApActivity implements View.OnClickListener {

    /**
     * 订单号
     */
    public static final String EXTRA_ORDER_NO = "extra_orderno";
    /**
     * 订单金额
     */
    public static final String EXTRA_ORDER_AMOUNT = "extra_orderAmount";
    /**
     * Read only in loadPayTypes and passed unchanged to queryOrderPayType, so it is null there
     * when the extra is absent.
     */
    public static final String EXTRA_PAY_TYPE = "extra_type";
    /**
     * Forwarded to AffoPayService together with the order number once PayManager reports success.
     */
    public static final String EXTRA_ENTER_TAG = "enter_tag";
    /**
     * 订单号
     */
    private String orderNo;

    /**
     * Used only for display, formatted by PriceFormatUtils in initViews.
     */
    private String orderAmount;
    /**
     * The ptype sent to startPay. It is set by the default-pay entry on load or by a row click,
     * and falls back to the first list entry at pay time; null or empty means nothing chosen yet.
     */
    private String payType;
    private String extraPayType;
    private String enterTag;
    /**
     * Index of the row drawn as checked. Starting at 0 means row 0 looks checked before any
     * default arrives, and the pay-button fallback then sends that same first entry's ptype.
     */
    private int selectedPosition = 0;
    private PayTypeAdapter payTypeAdapter;
    private RecyclerView payRecycler;
    private RelativeLayout backLayout;
    private TextView payButton;
    private TextView needPayText;

    /**
     * Makes the failure toast and the jump to the order list happen at most once per activity
     * instance.
     */
    private int payFailCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initViews, because initViews formats orderAmount and
        // loadPayTypes runs right away; a missing extra leaves its field null.
        if (getIntent().hasExtra(EXTRA_ORDER_NO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        }
        if (getIntent().hasExtra(EXTRA_ORDER_AMOUNT)) {
            orderAmount = getIntent().getStringExtra(EXTRA_ORDER_AMOUNT);
        }
        if (getIntent().hasExtra(EXTRA_ENTER_TAG)) {
            enterTag = getIntent().getStringExtra(EXTRA_ENTER_TAG);
        }
        setContentView(R.layout.act_eurasia_pay);
        // Registers before initViews fires the pay-type query, so the BeanOrderPayType reply
        // cannot be missed.
        EventBusHelper.register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PayManager registration is tied to the foreground. Re-enabling the button undoes the
        // disable from the pay click, so returning from a payment app allows another attempt.
        PayManager.getInstance(context).register();
        if (!payButton.isEnabled()) {
            payButton.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any spinner left by startPay or the success path while another app is in front.
        hideLoading();
        PayManager.getInstance(context).unregister();
    }

    private void loadPayTypes() {
        // The spinner stays until onEvent(BeanOrderPayType) hides it.
        showLoading();
        extraPayType = getIntent().getStringExtra(EXTRA_PAY_TYPE);
        ScanCodeBuyService.getInstance().queryOrderPayType(extraPayType);
    }

    private void registerPayCallback() {
        // On success, starts AffoPayService with the order number and enter tag to settle the
        // result. On failure, posts AffoInnerPayException, which makes this activity finish.
        PayManager.getInstance(context).setCallback(new PayManager.PayCallback() {
            @Override
            public void onSuccess() {
                showLoading();
                Logger.debug("NORVINEX", "onSuccess ###");
                Intent intent = new Intent();
                intent.setAction(AffoPayService.SERVICE_ACTION);
                intent.putExtra(AffoPayService.EXTRA_ORDER_NO, orderNo);
                intent.putExtra(AffoPayService.EXTRA_ENTER_TAG, enterTag);
                // Limits resolution of the action-based intent to this app's own package.
                intent.setPackage(getPackageName());
                context.startService(intent);
            }

            @Override
            public void onFailure(int channel, int response, String msg) {
                notifyPayException();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the callback so the PayManager singleton no longer holds the anonymous class,
        // which captures this activity.
        PayManager.getInstance(context).setCallback(null);
    }

    private void initViews() {
        // Kept so onClick can identify the back view by reference.
        backLayout = (RelativeLayout) setClickListenerById(R.id.backBtn, this);
        needPayText = (TextView) findView(R.id.needPayTV);
        needPayText.setText(PriceFormatUtils.formatYuanString(orderAmount));
        payButton = (TextView) setClickListenerById(R.id.payBtn, this);
        payButton.setEnabled(true);
        payRecycler = (RecyclerView) findViewById(R.id.payRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 竖直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecycler.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and is filled only by onEvent(BeanOrderPayType).
        payTypeAdapter = new PayTypeAdapter(context, R.layout.affo_order_pay_type_item, new ArrayList<BeanOrderPayType.OrderPayTypeInfo>());
        payRecycler.setAdapter(payTypeAdapter);

        // The callback is set before the pay types load, so it is in place before any payment can
        // start.
        registerPayCallback();
        loadPayTypes();
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            ToastHelper.showWarningToast(context, getString(R.string.wxpay_cancel));
            // Back does not finish directly; it reports a cancellation to PayManager with
            // FLAG_OFF.
            PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.wxpay_cancel));
        } else if (v == payButton) {
            // If no pay type has been chosen, the first loaded entry is used, matching the row
            // drawn as checked. If the list is empty, the user only gets a warning.
            if (payType == null || payType.equals("")) {
                List<BeanOrderPayType.OrderPayTypeInfo> datas = payTypeAdapter.getData();
                if (datas != null && datas.size() > 0) {
                    payType = datas.get(0).ptype;
                } else {
                    ToastHelper.showWarningToast(context, "未选择支付方式!");
                    return;
                }
            }
            // Blocks double submission until onResume enables the button again.
            payButton.setEnabled(false);
            // The terminal value is always sent as an empty string from this screen.
            startPay(orderNo, payType, "");
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same cancellation path as the on-screen back
        // button.
        backLayout.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug("requestCode = " + requestCode + "\nresultCode = " + resultCode);

        if (data != null) {
            // Results for the BestPay request code (CODE_OK) are skipped here and handled by the resultCode
            // checks below, so one result is not reported twice. Status strings other than
            // success, fail or cancel are ignored. A null data intent reports nothing at all.
            if (data.hasExtra(PayManager.PAY_RESULT_EVENT) && requestCode != PayManager.CODE_OK) {
                String unionPayResult = data.getStringExtra(PayManager.PAY_RESULT_EVENT);
                Logger.info("unionPayResult:" + unionPayResult);
                if (!TextUtils.isEmpty(unionPayResult)) {
                    if (unionPayResult.equalsIgnoreCase(PayManager.STATUS_SUCCESS)) {
                        Logger.debug("PayBean Event receive");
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
            // For the BestPay request code, the result code alone decides the outcome:
            // CODE_UNKNOWN counts as success, RESULT_ONE as failure and RESULT_NONE as cancel. Any
            // other result code reports nothing.
            if (requestCode == PayManager.CODE_OK && resultCode == PayManager.CODE_UNKNOWN) {
                Logger.debug("bestPay Result success");
                PayManager.getInstance(context).notifySuccess();
            } else if (requestCode == PayManager.CODE_OK && resultCode == PayManager.RESULT_ONE) {
                ToastHelper.showToast(context, getString(R.string.user_order_pay_union_error));
                PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_error));
            } else if (requestCode == PayManager.CODE_OK && resultCode == PayManager.RESULT_NONE) {
                ToastHelper.showToast(context, getString(R.string.user_order_pay_union_cancel));
                PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_cancel));

            }
        }
    }

    public void onEvent(String event) {
        // Only the exact string "EVENT_PAY_SUC" closes the page; any other string event is
        // ignored.
        if(event!=null&&event.equals("EVENT_PAY_SUC")){
            finish();
        }
    }

    /**
     * =======================
     * Network Event
     * =======================
     */
    public void onEvent(BeanOrderPayType event) {
        // Hides the spinner from loadPayTypes whether the query succeeded or not.
        hideLoading();
        if (event.isSuccessCode()) {
            if (event.data != null) {
                payTypeAdapter.setData(event.data);
                // If several entries have defaultpay "1", the last one wins. For example, flags on
                // entries 0 and 2 leave selectedPosition at 2 with entry 2's ptype.
                for (int i=0; i<event.data.size(); i++) {
                    if ("1".equals(event.data.get(i).defaultpay)) {
                        selectedPosition = i;
                        payType = event.data.get(i).ptype;
                    }
                }
            }

        } else {
            if (!TextUtils.isEmpty(event.desc)) {
                ToastHelper.showWarningToast(context, event.desc);
            }
            // A failed pay-type query closes the page through AffoInnerPayException.
            notifyPayException();
        }
    }

    public void onEvent(AffoBeanGoPay event) {
        if (event.isSuccessCode()) {
            if (!TextUtils.isEmpty(event.data.payNo)) {
            }
        } else if (event.isErrorCode()) {
            ToastHelper.showWarningToast(context, getString(R.string.network_error));
            notifyPayException();
        } else {
            if (!TextUtils.isEmpty(event.desc)) {
                ToastHelper.showWarningToast(context, event.desc);
            }
            notifyPayException();
        }
    }

    public void onEvent(AffoInnerPayResult event) {
        if (event != null) {
            // Posts PayResultEvent with success left at its default false, then shows the outcome
            // toast.
            EventBus.getDefault().post(new PayResultEvent());
            if (event.isSuccess) { // 支付成功
                ToastHelper.showSuccessToast(context, getString(R.string.pay_success_titile));
            } else {
                // Only the first failure shows the long toast and opens the scan-code order list;
                // later failures skip both.
                if (payFailCount == 0) {
                    payFailCount ++;
                    ToastHelper.showLongResToast(context, R.string.pay_result_error);
                    Intent intent = new Intent(context, ScanCodeOrderListActivity.class);
                    startActivity(intent);
                }
            }
            // Runs for success and failure alike, so the activity always finishes after a result
            // arrives.
            notifyPayException();
        }
    }

    /**
     * 订单支付结果接口调用异常
     * @param event
     */
    public void onEvent(AffoInnerPayException event) {
        if (event != null) {
            // Every failure or result path in this class ends here.
            finish();
        }
    }

    /**
     * 通知支付接口返回异常
     */
    public static void notifyPayException() {
        // Static, so it can be called without an instance; every subscriber registered for
        // AffoInnerPayException receives it, including this activity.
        EventBus.getDefault().post(new AffoInnerPayException());
    }

    public void startPay(String orderNo, String payType, String terminal) {
        showLoading();
        // Records the chosen way in PayManager before dispatching, since the callback and
        // onActivityResult run later and find the state there.
        PayManager.getInstance(context).setPayWay(payType);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payNo", orderNo);
            jsonObject.put("payType", payType);
            jsonObject.put("terminal", terminal);
            // PayManager chooses which listener method runs. Each method builds an EgoParamPay
            // with clientType 1 and its own payChannel code, then calls the matching
            // ScanCodeBuyService pay method with the pay number.
            PayManager.getInstance(context).dispatchPay(orderNo, new PayManager.PayChannelListener() {

                @Override
                public void payWeChat(String payNo) {
                    EgoParamPay param = new EgoParamPay();
                    param.clientType = 1;
                    param.payChannel = 2;
                    ScanCodeBuyService.getInstance().payByWechat(payNo, param);
                }

                @Override
                public void payAlipay(String payNo) {
                    EgoParamPay param = new EgoParamPay();
                    param.payChannel = 1;
                    param.clientType = 1;
                    ScanCodeBuyService.getInstance().payByAlipay(payNo, param);
                }

                @Override
                public void payYzf(String payNo) {
                    EgoParamPay param = new EgoParamPay();
                    param.payChannel = 3;
                    param.clientType = 1;
                    ScanCodeBuyService.getInstance().payByBestPay(payNo, param);
                }

                @Override
                public void payUnion(String payNo) {
                    EgoParamPay param = new EgoParamPay();
                    param.payChannel = 4;
                    param.clientType = 1;
                    ScanCodeBuyService.getInstance().payByUnionPay(payNo, param);
                }

                @Override
                public void payHbpay(String payNo) {
                    EgoParamPay param = new EgoParamPay();
                    param.payChannel = 6;
                    param.clientType = 1;
                    ScanCodeBuyService.getInstance().payByHBPay(payNo, param);
                }

                @Override
                public void payCcb(String payNo) {
                    EgoParamPay param = new EgoParamPay();
                    param.payChannel = 7;
                    param.clientType = 1;
                    ScanCodeBuyService.getInstance().payByCCB(payNo, param);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refreshPayTypes() {
        // Redraws every row so the checkmark moves to the new selectedPosition.
        payTypeAdapter.notifyDataChanged();
    }

    /**
     * Broadcast from onEvent(AffoInnerPayResult) to other subscribers; this class never sets
     * success.
     */
    public static class PayResultEvent {
        public boolean success;
    }

    /**
     * Non-static so that row clicks can write the activity's selectedPosition and payType.
     */
    public class PayTypeAdapter extends BaseRecyclerAdapter<BeanOrderPayType.OrderPayTypeInfo> {

        PayTypeAdapter(Context context, int layoutResId, List<BeanOrderPayType.OrderPayTypeInfo> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final BeanOrderPayType.OrderPayTypeInfo item, final int position) {
            holder.setText(R.id.payItemTV, item.ptname);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.payLogo);
            FrescoImageLoader2.displayImage(simpleDraweeView, item.payTagLogo);
            // Both icon branches are needed because rows are recycled; a reused checked row must
            // be reset to the default icon.
            if (position == selectedPosition) {
                ImageView imageView = (ImageView) holder.getView(R.id.selectIV);
                imageView.setImageResource(R.mipmap.bt_checkbox1_selected);
            } else {
                ImageView imageView = (ImageView) holder.getView(R.id.selectIV);
                imageView.setImageResource(R.mipmap.bt_checkbox1_default);
            }
            holder.getView(R.id.payItemRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click updates both the index and the ptype before the full redraw, so
                    // the pay button sends what is shown as checked.
                    selectedPosition = position;
                    payType = item.ptype;
                    refreshPayTypes();
                }
            });
            // The tip view is hidden when there is no tip, so a recycled row does not keep a
            // previous entry's text.
            if (!TextUtils.isEmpty(item.payTagTips)) {
                holder.setText(R.id.moneyTV, item.payTagTips);
                holder.setVisible(R.id.moneyTV, true);
            } else {
                holder.setVisible(R.id.moneyTV, false);
            }
        }
    }
}
