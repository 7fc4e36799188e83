/*
 * Shows and pays a scan-and-buy order. onCreate submits the order parameters received as JSON and
 * requests the available pay types, and both replies arrive as event-bus callbacks. The order
 * reply fills the screen and sets orderCode and orderTotal. The pay-type reply enables
 * prepaid-card input when a card is bound. Paying either asks for a card password and sends a card
 * payment, or opens the general pay screen with the remaining total; a successful card payment
 * shrinks orderTotal before the next step.
 */
package com.norvinex.android.scancodebuy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.StringUtils;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.scancodebuy.adapter.OrderProductAdapter;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyOrder;
import com.norvinex.android.scancodebuy.api.bean.CardPayResult;
import com.norvinex.android.scancodebuy.api.bean.CardPayTypeResult;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyOrderDetail;
import com.norvinex.android.scancodebuy.api.param.ParamCardPay;
import com.norvinex.android.scancodebuy.api.param.ParamOrderConfirm;
import com.norvinex.android.template.order.widget.FillRecyclerView;
import com.norvinex.android.template.user.activity.PrepayCardManageActivity;
import com.norvinex.android.template.user.widget.PayPasswordDialog;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class ScanCodeBuyOrderConfirmActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent key for the JSON form of ParamOrderConfirm that this screen submits.
     */
    public static final String EXTRA_ORDER_PARAM = "EXTRA_ORDER_PARAM";
    /**
     * 待提交的数据
     */
    private ParamOrderConfirm orderParam;

    private View orderLayout;
    private FillRecyclerView orderList;

    private TextView storeNameView;
    private TextView orderNumberView;
    private TextView couponView;
    private TextView vipView;
    private TextView totalPriceView;
    private TextView discountView;
    private TextView couponPriceView;
    private TextView totalFeeView;
    private TextView needPayView;
    private OrderProductAdapter itemAdapter;

    /**
     * True from order submission until its reply, and the pay button is ignored while it is true.
     */
    private boolean submitting = false;
    /**
     * Set only by a successful order reply. pay() is reachable only once it is non-empty.
     */
    private String orderCode;
    /**
     * 总共要支付的金额
     */
    private BigDecimal orderTotal = BigDecimal.ZERO;

    private EditText prepayBalanceInput;// 预存余额输入框
    private TextView prepayPayView;// 预存款支付的额度
    /**
     * prepayAmount is what pay() validates and sends to the server, while prepayUsed only drives
     * the displayed deduction and need-pay text.
     */
    private BigDecimal prepayAmount = BigDecimal.ZERO;// 输入框输入的值，而不一定是生效的抵扣金额
    private BigDecimal prepayUsed = BigDecimal.ZERO;// 实际生效的抵扣金额，受最大可抵扣金额的影响
    private BigDecimal prepayBalance = BigDecimal.ZERO;//预存款余额

    private PayPasswordDialog passwordDialog;
    /**
     * Key under which the order code is passed to PaySucActivity.
     */
    private static String EXTRA_ORDER_NO = "extra_orderno";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_buy_order_confirm);
        initViews();
        // Views exist before the param is read, and registration comes before submitting, so the
        // order reply has a subscriber.
        readOrderParam(getIntent());
        EventBusHelper.register(this);
        submitOrder(orderParam);
        loadPayTypes();
    }

    private void readOrderParam(Intent intent) {
        String param = intent.getStringExtra(EXTRA_ORDER_PARAM);
        if (!TextUtils.isEmpty(param)) {
            try {
                // A parse failure leaves orderParam null, and submitOrder then sends nothing, so
                // the order section stays hidden.
                orderParam = new Gson().fromJson(param, ParamOrderConfirm.class);
            } catch (Exception e1) {
                if (Logger.debug) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        setClickListenerById(R.id.backIV, this);
        setTextById(R.id.pageTitleTV, getString(R.string.barcode_buy_order_confirm_title));
        setClickListenerById(R.id.payBT, this);

        orderLayout = findView(R.id.orderLL);
        storeNameView = (TextView) findView(R.id.storeNameTV);
        orderNumberView = (TextView) findView(R.id.numberTV);
        couponView = (TextView) findView(R.id.couponTV);
        vipView = (TextView) findView(R.id.vipTV);
        totalPriceView = (TextView) findView(R.id.totalPriceTV);
        discountView = (TextView) findView(R.id.disPriceTV);
        couponPriceView = (TextView) findView(R.id.couponPriceTV);
        totalFeeView = (TextView) findView(R.id.totalFeeTV);
        needPayView = (TextView) findView(R.id.needPayTV);
        orderList = (FillRecyclerView) findView(R.id.orderRV);
        itemAdapter = new OrderProductAdapter(this, new LinkedList<>());
        orderList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        orderList.setHasFixedSize(true);
        orderList.setAdapter(itemAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                finish();
                break;
            case R.id.payBT:
                // Paying needs a confirmed order and no submission in flight.
                if (!submitting && !TextUtils.isEmpty(orderCode)) {
                    pay();
                }

                break;
        }
    }

    public void onEvent(String s) {
        // A posted "EVENT_PAY_SUC" string closes this screen.
        if (s != null && s.equals("EVENT_PAY_SUC")) {
            finish();
        }
    }


    @Keep
    @UiThread
    public void onEventMainThread(BeanScanCodeBuyOrder bean) {
        // submitting is cleared even on failure. A success with null data leaves the order section
        // hidden and orderCode unset.
        hideLoading();
        submitting = false;
        if (!bean.isSuccessCode()) {
            showTip(bean.desc, R.string.network_error);
        } else if (bean.data != null) {
            showOrderDetail(bean.data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Dismissing the password dialog here avoids leaving it attached to a destroyed activity.
        dismissPasswordDialog();
    }

    private void submitOrder(ParamOrderConfirm order) {
        if (order != null) {
            ScanCodeBuyService.getInstance().confirmOrder(order);
            submitting = true;
            showLoading();
        }
    }

    public void pay() {
        // The field is re-read only while enabled, and empty text counts as 0. For example,
        // "12.345" becomes 12.35 with HALF_UP. After a card payment the field is disabled, so the
        // reset prepayAmount of zero is used.
        if (prepayBalanceInput != null && prepayBalanceInput.isEnabled()) {
            String et = prepayBalanceInput.getText().toString();
            if (TextUtils.isEmpty(et)) {
                et = "0";
            }
            BigDecimal bd = new BigDecimal(et);
            prepayAmount = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        }

        // compareTo == 1 means greater than. For example, with a total of 50: 60 warns, 20 asks
        // for the card password, and 0 goes straight to the general pay screen with 50.
        if (prepayAmount.compareTo(orderTotal) == 1) {
            ToastHelper.showWarningToast(context, getString(R.string.order_pay_prepay_max_error_input_money));
        } else if (prepayAmount.compareTo(BigDecimal.ZERO) == 1) {
            showPasswordDialog();
        } else {
            IntentHelper.startScanCodePay(this, orderCode, PriceFormatUtils.formatPrice(orderTotal));
        }
    }

    private void showOrderDetail(ScanCodeBuyOrderDetail data) {
        orderLayout.setVisibility(View.VISIBLE);

        // The order code enables the pay button and identifies the order in later payments.
        orderCode = data.orderCode;

        storeNameView.setText(data.storeName);
        orderNumberView.setText(getString(R.string.barcode_buy_total_format, StringUtils.defaultIfEmpty(data.qty, "0")));
        if (data.itemList != null) {
            itemAdapter.setData(data.itemList);
        }
        vipView.setText(data.vipId);
        totalPriceView.setText(getString(R.string.barcode_buy_rmb_format, StringUtils.defaultIfEmpty(data.amount)));
        discountView.setText(getString(R.string.barcode_buy_rmb_format_2, StringUtils.defaultIfEmpty(data.discount, "0.0")));
        couponPriceView.setText(getString(R.string.barcode_buy_rmb_format_2, StringUtils.defaultIfEmpty(data.coupon, "0.0")));
        // orderTotal set here is the amount pay() checks and the cap for the prepaid input.
        orderTotal = data.total;
        totalFeeView.setText(getString(R.string.barcode_buy_rmb_format, StringUtils.defaultIfEmpty(PriceFormatUtils.formatPrice(orderTotal))));
        needPayView.setText(getString(R.string.barcode_buy_need_Pay_rmb_format, StringUtils.defaultIfEmpty(PriceFormatUtils.formatPrice(orderTotal))));

    }

    /**
     * The reply is handled by onEventMainThread(CardPayTypeResult). This is called again after a
     * card is bound.
     */
    void loadPayTypes() {
        ScanCodeBuyService.getInstance().queryCardPayTypes();
    }


    public void onEventMainThread(CardPayTypeResult bean) {
        if (bean != null && bean.isSuccessCode()) {
            List<CardPayTypeResult.DataBean> dataBeen = bean.data;
            if (dataBeen != null) {
                for (CardPayTypeResult.DataBean item : dataBeen) {
                    // Only the first "preCard" entry is used; break stops the scan.
                    if ("preCard".equals(item.payType)) {
                        // 根据绑定情况显示不同view
                        if ("Y".equals(item.isBind)) {
                            findView(R.id.preCardDetailRL2).setVisibility(View.VISIBLE);
                            findView(R.id.preCardDetailRL).setVisibility(View.VISIBLE);
                            findView(R.id.preCardDetailDivideLine).setVisibility(View.VISIBLE);
                            findView(R.id.bindPreCardTV).setVisibility(View.GONE);

                            prepayBalance = item.balance;
                            setTextById(R.id.preCardSumBalanceTV, PriceFormatUtils.formatYuan(prepayBalance));

                            prepayBalanceInput = (EditText) findView(R.id.preCardBalanceET);
                            prepayPayView = (TextView) findView(R.id.preCardPayMoneyTV);
                            watchPrepayInput();
                        } else {
                            findView(R.id.preCardDetailRL2).setVisibility(View.VISIBLE);
                            findView(R.id.preCardDetailRL).setVisibility(View.GONE);
                            // 点击绑定预存卡
                            findView(R.id.bindPreCardTV).setVisibility(View.VISIBLE);
                            // An unbound card shows a link that opens card management for a
                            // result.
                            setClickListenerById(R.id.bindPreCardTV, v -> openPrepayCardManage(v));
                        }
                        break;
                    }
                }
            }
        }
    }

    void openPrepayCardManage(View v) {
        Intent intent = new Intent(this, PrepayCardManageActivity.class);
        startActivityForResult(intent, 3000);
    }

    /**
     * 设置预存卡监听器
     */
    void watchPrepayInput() {
        // onTextChanged normalises the text's format, and afterTextChanged derives prepayUsed and
        // refreshes the totals.
        prepayBalanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                formatAmountInput(s, prepayBalanceInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    String temp = s.toString().trim();
                    // substring(0) is the whole string, so this matches only a lone ".". That case
                    // and more than two decimals are skipped, because formatAmountInput has
                    // already called setText with a corrected string, which runs this watcher
                    // again.
                    if (temp.substring(0).equals(".")) {
                        return;
                    } else if (temp.contains(".") && temp.length() - 1 - temp.indexOf(".") > 2) {
                        return;
                    }

                    BigDecimal inputValue = new BigDecimal(temp);
                    // compareTo != -1 means greater than or equal. For example, with a balance of
                    // 30, a total of 50 and an input of 40, the input exceeds the balance, so
                    // prepayUsed becomes 30 and the field is rewritten. The rewrite re-enters the
                    // watcher with 30, which passes.
                    if (prepayBalance.compareTo(inputValue) != -1 && orderTotal.compareTo(inputValue) != -1) {
                        prepayUsed = inputValue;
                    } else {
                        //如果输入超出预存余额，直接填上最大值（预存余额与订单金额两者较小的那个）
                        prepayUsed = (prepayBalance.compareTo(orderTotal) == -1) ? prepayBalance : orderTotal;
                        prepayBalanceInput.setText("" + String.valueOf(prepayUsed));
                        // Moves the cursor to the end after the programmatic rewrite.
                        prepayBalanceInput.setSelection(prepayBalanceInput.getText().toString().length());
                    }
                    Logger.d("preCardPayBalance--->" + String.valueOf(prepayUsed));
                } else {
                    prepayUsed = BigDecimal.ZERO;
                }

                // 设置抵扣方式文字
                prepayPayView.setText(getString(R.string.order_pay_prepay_minus) + PriceFormatUtils.formatYuan(prepayUsed));
                // Need-pay shows the total minus the effective deduction, for example 50 − 30 =
                // 20.
                needPayView.setText(getString(R.string.barcode_buy_need_Pay_rmb_format, StringUtils.defaultIfEmpty(PriceFormatUtils.formatPrice(orderTotal.subtract(prepayUsed)))));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3000 matches the request from openPrepayCardManage. Only RESULT_OK reloads the pay
        // types.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            loadPayTypes();// 重新获取支付方式，显示预存款信息
        }
    }

    public void showPasswordDialog() {
        // The dialog is built once and reused. Empty passwords are ignored and leave the dialog
        // open.
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog(this);
            passwordDialog.setPasswordInputListener(new PayPasswordDialog.PasswordInputListener() {
                @Override
                public void onPasswordInput(String psw) {
                    if (!TextUtils.isEmpty(psw)) {
                        payWithPrepayCard(psw);
                    }
                }
            });
        }
        passwordDialog.show();
    }

    public void dismissPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
    }

    /**
     * 预存款支付
     */
    void payWithPrepayCard(String psw) {
        hideKeyboard(prepayBalanceInput, this);
        showLoading();
        ParamCardPay paramCardPay = new ParamCardPay();
        paramCardPay.orderCode = orderCode;
        // The rounded amount from pay() is sent, not prepayUsed.
        paramCardPay.prepayCardAmount = prepayAmount.toString();
        paramCardPay.prepayCardPassword = psw;
        ScanCodeBuyService.getInstance().payByCard(paramCardPay);
    }

    public void onEventMainThread(CardPayResult bean) {
        hideLoading();
        if (bean != null && bean.isSuccessCode()) {
            dismissPasswordDialog();
            if (bean.data != null) {
                // After success the input is locked, the server's remaining total replaces
                // orderTotal, and prepayAmount is reset so a later pay() goes straight to the
                // general pay screen. For example, 50 with 20 paid by card leaves 30 to pay.
                prepayBalanceInput.setEnabled(false);
                orderTotal = new BigDecimal(bean.data.total);
                prepayPayView.setText(PriceFormatUtils.formatYuan(prepayAmount));
                prepayAmount = BigDecimal.ZERO;
                needPayView.setText(getString(R.string.barcode_buy_need_Pay_rmb_format, StringUtils.defaultIfEmpty(PriceFormatUtils.formatPrice(orderTotal))));

                // A remaining total of zero means the card covered everything, so the success
                // screen opens and this screen closes.
                if (orderTotal.compareTo(BigDecimal.ZERO) == 0) {//全额余额抵扣款,直接进入支付成功显示抵扣成功
                    Intent intent = new Intent();
                    intent.setClass(this, PaySucActivity.class);
                    intent.putExtra(EXTRA_ORDER_NO, orderCode);
                    // FLAG_ACTIVITY_NEW_TASK launches the success screen in a new task if the
                    // system requires one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    IntentHelper.startScanCodePay(this, orderCode, PriceFormatUtils.formatPrice(orderTotal));
                }
            }
        } else {
            // On failure the password dialog stays open, and the server desc is shown, falling
            // back to network_error.
            showTip(bean.desc, R.string.network_error);
        }
    }


    /**
     * 关闭键盘事件
     */
    public void hideKeyboard(View v, Context mContext) {
        // Hides the soft keyboard attached to the given view's window.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Traces: "12.345" is truncated (not rounded) to "12.34", "." becomes "0.", "05" becomes "0",
     * and "0.5" is unchanged. Each setText re-triggers the field's watchers.
     */
    public static void formatAmountInput(CharSequence sequence, EditText editText) {
        String s = sequence.toString();
        if (s.contains(".") && s.length() - 1 - s.indexOf(".") > 2) {
            s = s.substring(0, s.indexOf(".") + 3);
            editText.setText(s);
            editText.setSelection(s.length());
        }
        if (s.trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(s.length());
        }
        // A leading zero followed by anything but a dot is cut back to "0", which blocks inputs
        // such as "007".
        if (s.startsWith("0") && s.trim().length() > 1) {
            if (!s.substring(1, 2).equals(".")) {
                editText.setText(s.substring(0, 1));
                editText.setSelection(1);
            }
        }
    }


}
