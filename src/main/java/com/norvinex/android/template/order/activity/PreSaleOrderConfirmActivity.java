/*
 * Shows the confirmation screen for a presale order and sends the order to the server. onCreate
 * registers for EventBus replies and starts two requests at once: the default address and the card
 * pay types. The address reply stores the address and sends a pre-order query. That reply fills
 * the shared orderData with items, deposit, balance and the amount due now. The loading overlay
 * goes away only once both the pay-type flag and the fee flag are set. The pay button then routes
 * through an ID card popup, an ID confirm dialog or the agreement dialog. The card-pay widget
 * reports deductions and the pay password, and the password triggers createOrder with params built
 * from orderData.
 */
package com.norvinex.android.template.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.ImageUtils;
import com.dranerel.commonbusinesslib.utils.PriceUtils;
import com.dranerel.commonbusinesslib.utils.ReportUtils;
import com.dranerel.commonbusinesslib.widget.dialog.AppDialog;
import com.dranerel.commonbusinesslib.widget.view.SwitchView;
import com.dranerel.commonbusinesslib.widget.view.ToastView;
import com.dranerel.lib.base.utils.LogUtil;
import com.dranerel.lib.net.client.ad.AddressRequest;
import com.dranerel.lib.net.api.template.OrderService;
import com.dranerel.lib.net.common.ErrorHelper;
import com.dranerel.lib.report.core.ReportManager;
import com.norvinex.android.R;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.addr.activity.IDCardActivity;
import com.norvinex.android.template.bean.BeanAddrInfo;
import com.norvinex.android.template.bean.BeanOrderCardPayType;
import com.norvinex.android.template.bean.BeanPreOrderInfo;
import com.norvinex.android.template.bean.BeanUpdateId;
import com.norvinex.android.template.bean.inner.AddrItem;
import com.norvinex.android.template.bean.inner.PreOrderItem;
import com.norvinex.android.template.bean.inner.TemplateInnerPayException;
import com.norvinex.android.template.order.widget.CardPayController;
import com.norvinex.android.template.order.widget.IdCardPopupController;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.utils.PreOrderUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 订单确认
 */
public class PreSaleOrderConfirmActivity extends ApActivity implements View.OnClickListener, AppDialog.OnDialogClickListener {

    private TextView                payButton;
    private TextView                userNameText;
    private TextView                mobileText;
    private TextView                addressText;
    private TextView                productPriceText;
    private TextView                freightText;
    private TextView                taxesText;
    private TextView                productNumText;
    private TextView                countFeeText;
    private ListView                cartListView;
    private LinearLayout addressLayout;
    private PreOrderItemAdapter     productAdapter;
    private CardPayController       cardPayWidget;
    /**
     * Flattened items from every group of the last pre-order reply; cleared and refilled on each
     * successful reply, then handed to the adapter.
     */
    private ArrayList<PreOrderItem> preOrderItems;
    /**
     * Mutable order state shared by every handler here: intent extras, the address reply, the
     * pre-order reply and the card-pay listener write it, and submitOrder, refreshCountFee and
     * PreOrderUtils.buildOrderParams read it.
     */
    private PreOrderData            orderData;
    private RelativeLayout          backLayout;

    private IdCardPopupController   idCardDialog;
    /**
     * Starts true so a tap before any reply asks for the ID card. Each pre-order reply overwrites
     * it, and request 500 returning 900 clears it.
     */
    private boolean needIdCard    = true;
    private AppDialog              confirmDialog;

    /**
     * String form of the current address id, sent to the address list so it can mark the chosen
     * entry; null until an address reply arrives.
     */
    private String                  addressId;

    /**
     * Raw cart payload from the intent, passed unchanged into every pre-order query.
     */
    public String                   cartExtra;                                                 // 购物车传入的数据
    public static final String      EXTRA_CART      = "cart_extra";
    public static final String      EXTRA_GROUP_ID  = "GROUPID_EXTRA";
    public static final String      EXTRA_GROUP_OPEN_ID  = "GROUP_OPEN_ID_EXTRA";
    public static final String      EXTRA_PRESELL_ID  = "presellId";
    public static final String 		VALUE_ENTER_ACTION	= "1";
    private String  orderParamsJson;
    /**
     * 表示能不能提交订单
     */
    private boolean                 payReady        = false;

    /**
     * 表示是否已经获得结算信息
     */
    private boolean                 feeChecked      = false;
    /**
     * Set once the pay-type reply has been handed to the card-pay widget; one of the two flags
     * checkPayReady needs.
     */
    private boolean cardPayChecked = false;

    /**
     * Copy of orderData.realPayAmount from the last successful pre-order reply, given to the
     * card-pay widget.
     */
    private BigDecimal              realPay         = BigDecimal.ZERO;
    // 同意支付协议
    private SwitchView              agreeSwitch;
    private RelativeLayout          agreementLayout;
    private AppDialog              agreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be balanced by the unregister in onDestroy; all server replies reach this screen
        // through the onEvent overloads.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_presaleorder_confirm);
        // initData must run before setupViews. findViews calls refreshAddressViews, which
        // dereferences orderData, so orderData has to exist first.
        initData();
        setupViews();
        // Runs after setupViews because it attaches a listener to cardPayWidget, which setupViews
        // creates.
        bindListeners();
    }

    private void initData() {
        preOrderItems = new ArrayList<>();
        orderData = new PreOrderData();
        // Each extra is null when the caller did not supply it; TextUtils.isEmpty checks on
        // groupId and groupOpenId later treat that as "not a group buy".
        cartExtra = getIntent().getStringExtra(EXTRA_CART);
        orderData.groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        orderData.groupOpenId = getIntent().getStringExtra(EXTRA_GROUP_OPEN_ID);
        orderData.presellId = getIntent().getStringExtra(EXTRA_PRESELL_ID);
        // Both requests are in flight together and their replies may arrive in either order.
        // Readiness is therefore tracked by two separate flags rather than by call order.
        AddressRequest.getInstance().queryDefaultAddress();
        OrderService.getInstance().queryPayType();
        showLoading();
    }

    private void setupViews() {
        findViews();

        // The loading dialog is made uncancellable here and cancellable again only when leaving
        // for the order list in onResume.
        if (ensureLoadingDialog()) {
            setLoadingCancelable(false);
        }

        addressLayout.setOnClickListener(this);
        // The adapter starts empty and gets its rows from the pre-order reply.
        productAdapter = new PreOrderItemAdapter(context, R.layout.confirm_order_product_buy_item);
        cartListView.setAdapter(productAdapter);

        // The pay-type reply handler forwards to this widget, so it must exist before that reply
        // is handled.
        cardPayWidget = new CardPayController(this);
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result.
                finish();
            }
        });
        productNumText = (TextView)findViewById(R.id.productNumTV);
        userNameText = (TextView) findViewById(R.id.tv_pay_activity_user_name);
        mobileText = (TextView) findViewById(R.id.tv_pay_activity_mobile_phone);
        addressText = (TextView) findViewById(R.id.tv_pay_activity_address);
        addressLayout = (LinearLayout) findViewById(R.id.itemContentView);
        countFeeText = (TextView) findViewById(R.id.tv_pay_activity_count_fee);
        payButton = (TextView) findViewById(R.id.tv_pay_activity_to_pay);
        cartListView = (ListView) findViewById(R.id.cartLV);
        productPriceText = (TextView)findViewById(R.id.payProductPriceTV);
        freightText = (TextView)findViewById(R.id.freightTV);
        taxesText = (TextView)findViewById(R.id.taxesTV);

        agreeSwitch = (SwitchView) findViewById(R.id.agreeswitchView);
        agreementLayout = (RelativeLayout) findViewById(R.id.agreement);
        // The agreement switch starts off on every creation, so each visit needs fresh consent
        // before paying.
        agreeSwitch.setSwitchOn(false);

        // At this point orderData.addrItem is still null, so this shows the "no address" tip.
        refreshAddressViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.itemContentView:
                Intent intent = new Intent(this, AddressActivity.class);
                // addressId is null if no address reply has arrived yet.
                intent.putExtra("enter_aid", addressId); // 传递当前选用的地址id
                intent.putExtra("enter_action", VALUE_ENTER_ACTION);
                // Request code 0 is shared with the address-add screen; onActivityResult tells the
                // two apart by the "From" extra.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        // -1 and -2 match Android's positive and negative button ids. The positive button opens
        // the ID card screen with the receiver's current ID and name under request 500. A 900
        // result from it clears needIdCard.
        if(which == -1){
            Intent intent = new Intent(context, IDCardActivity.class);
            intent.putExtra("EXTRA_IDCARDF_RONTSIDE", "");
            intent.putExtra("EXTRA_IDCARD_BACKSIDE", "");
            intent.putExtra(IDCardActivity.EXTRA_RECEIVER_IDCARD, orderData.addrItem.receiverIdcard);
            intent.putExtra("extra_user", orderData.addrItem.receiver);
            startActivityForResult(intent, 500);
        }

        if (which == -2) {
            confirmDialog.dismiss();
        }
    }

    /**
     * When addrItem is null only the name line changes, so the phone and address lines keep
     * whatever they showed before.
     */
    protected void refreshAddressViews() {
        if (orderData.addrItem == null) {
            userNameText.setText(getString(R.string.tip_no_addr));
        } else {
            LogUtil.info("调用前的地址信息：" + orderData.addrItem.toString());
            userNameText.setText(orderData.addrItem.receiver);
            mobileText.setText(orderData.addrItem.receiverPhone);
            String mPrivince = "";
            String mCity = "";
            String mDistrict = "";
            String mReceiverAddress = "";

            if(!TextUtils.isEmpty(orderData.addrItem.receiverProvince)){
                mPrivince = orderData.addrItem.receiverProvince;
            }
            if(!TextUtils.isEmpty(orderData.addrItem.receiverCity)){
                mCity =  orderData.addrItem.receiverCity;
            }
            if(!TextUtils.isEmpty(orderData.addrItem.receiverDistrict)){
                mDistrict = orderData.addrItem.receiverDistrict;
            }
            if(!TextUtils.isEmpty(orderData.addrItem.receiverAddress)){
                mReceiverAddress = orderData.addrItem.receiverAddress;
            }
            // The parts are joined without separators and empty or null parts drop out. For
            // example, province "A", null city, district "C" and street "D" give "ACD".
            addressText.setText(mPrivince + mCity + mDistrict + mReceiverAddress);
        }
    }

    /**
     * Amount still owed after card deductions: realPayAmount minus preCardPayBalance minus
     * vipCardPayMoney. For example, 100 − 30 − 20 shows 50. It is redrawn after each pre-order
     * reply and on each card-pay change.
     */
    private void refreshCountFee() {
        countFeeText.setText(PriceUtils.formatPrice(orderData.realPayAmount
                                        .subtract(orderData.preCardPayBalance)
                                        .subtract(orderData.vipCardPayMoney)));
    }

    /**
     * Needs orderData.addrItem to be set, since it reads its aid. A coupon code kept from an
     * earlier reply is sent again, and the reply arrives as a BeanPreOrderInfo event.
     */
    public void submitOrder() {
        OrderService.getInstance().queryPreOrder(orderData.couponCode, orderData.addrItem.aid,
                cartExtra, orderData.groupId, orderData.groupOpenId, orderData.orderInfo, orderData.presellId,
                "");
    }

    private void showIdCardDialog() {
        // Built once and reused on later taps; this activity is its click listener, so its buttons
        // land in onDialogClick.
        if (confirmDialog == null) {
            confirmDialog = new AppDialog.Builder().setContext(this).setMessage(R.string.pay_product_commitpersonalid).
                    setPositiveText(R.string.text_commit).setNegativeText(R.string.text_abandon).setShowCancel(Boolean.valueOf(true))
                    .setCancelable(true).build();
            confirmDialog.setOnDialogClickListener(this);
        }
        confirmDialog.show();
    }

    public void onPaymentConfirmed() {
    }

    public void onPayPasswordEntered() {
        // Called only after the card-pay listener has stored the password in
        // orderData.payPassword, so the params built in doPay include it.
        doPay();
    }

    /**
     * Submits the presale order with the amounts and card password now in orderData; the pay
     * button stays disabled until the reply.
     */
    private void doPay() {
        payButton.setEnabled(false);
        OrderService.getInstance().createOrder(PreOrderUtils.buildOrderParams(orderData));
    }

    public void showLoading() {
        // Shows the full-screen loading overlay. The cast below requires the loading image's
        // background to be an AnimationDrawable.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

        // 动画开始
        AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.loading_image).getBackground();
        anim.start();
    }

    public boolean checkPayReady() {
        LogUtil.debug("isCardPayType:" + cardPayChecked);
        LogUtil.debug("isFeeOk:" + feeChecked);
        // Both the pay-type reply and the fee reply must have arrived. When they have not, the
        // overlay is left as it is rather than shown again.
        payReady = (cardPayChecked && feeChecked);

        if (payReady) {
            hideLoading();
        }

        return payReady;
    }

    public void hideLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);

        // 动画结束
        AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.loading_image).getBackground();
        anim.stop();
    }

    public String buildItemsJson(ArrayList<PreOrderItem> items) {
        // Builds a JSON array of {itemCode, buyNum} objects, one for each item in list order; an
        // empty list gives "[]".
        JSONArray jsonArray = new JSONArray();
        int count  = items.size();

        for (int i = 0; i < count; i++) {
            JSONObject tmpObj = new JSONObject();

            tmpObj.put("itemCode", items.get(i).itemCode);
            tmpObj.put("buyNum", items.get(i).buyNum);
            jsonArray.add(tmpObj);
        }

        String state = jsonArray.toString();

        return state;
    }

    /**
     * Sets all three readiness flags together. Passing false before re-querying makes
     * checkPayReady wait for both new replies.
     */
    public void setPayStatus(boolean completed) {
        cardPayChecked   = completed;
        feeChecked = completed;
        payReady   = completed;
    }

    /**
     * Handles replies to both queryDefaultAddress and queryAddress; a null bean is ignored.
     */
    public void onEvent(BeanAddrInfo bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (null != bean.data) {
                    if (isLoadingShowing()) {
                        hideLoading();
                    }
                    addressId = bean.data.aid + "";
                    // An empty id is treated like no address and sends the user to add one.
                    if (addressId.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("enter_action", "enter_from_pay");
                        intent.setClass(context, AddressAddActivity.class);
                        startActivityForResult(intent, 0);
                        LogUtil.infoTagged("NORVINEX", "AddressAddActivity");
                    } else {
                        orderData.addrItem = bean.data;
                        refreshAddressViews();
                        // Resets the fee flag before asking for the new address's totals, so
                        // payReady stays false until that pre-order reply comes back.
                        feeChecked = false;
                        submitOrder();
                        checkPayReady();
                    }
                } else {
                    // No address on the account: opens the add screen under request code 0, and
                    // its result is handled in onActivityResult.
                    Intent intent = new Intent();
                    intent.putExtra("enter_action", "enter_from_pay");
                    intent.setClass(context, AddressAddActivity.class);
                    startActivityForResult(intent, 0);
                    ToastView.show(this, getString(R.string.address_add_please));
                }
            } else if (bean.isErrorCode()) {
                // Transport errors get a generic network message. Any other non-success code
                // redraws the current address and shows the server's own description.
                ToastView.showError(this, getString(R.string.text_network_error));
            } else {
                refreshAddressViews();
                ToastView.showError(this, bean.desc);
            }
        }
    }

    public void onEvent(BeanOrderCardPayType bean) {
        cardPayWidget.onEvent(bean);
        // Marked done whatever the reply holds, because the widget deals with its content.
        cardPayChecked = true;
        checkPayReady();
    }

    public void onEvent(BeanPreOrderInfo bean) {
        LogUtil.infoTagged("NORVINEX", "onEvent BeanPreOrderInfo");
        // On failure the overlay is hidden directly, since checkPayReady would not hide it while
        // feeChecked is false. Paying stays blocked.
        if (!bean.isSuccessCode() || null == bean.data) {
            hideLoading();
            ToastView.showError(context, ErrorHelper.getErrorMessage(bean));
            payButton.setEnabled(false);
            return;
        }
        feeChecked = true;
        payButton.setEnabled(true);
        // Amounts are zeroed before the reply's values are copied in, so nothing from a previous
        // address's quote survives.
        orderData.totalFreight = BigDecimal.ZERO;
        orderData.totalTallage = BigDecimal.ZERO;
        orderData.totalProductPrice = BigDecimal.ZERO;
        orderData.realPayAmount = BigDecimal.ZERO;
        orderData.totalNeedPay = BigDecimal.ZERO;

        orderData.couponDiscount = BigDecimal.ZERO;
        orderData.downpayment = BigDecimal.ZERO;
        orderData.finalpayment = BigDecimal.ZERO;

        preOrderItems.clear();

        // Collects {buyNum, itemCode} for every item across all groups; it is stored as
        // orderData.itemsJson for the order params.
        JSONArray array = new JSONArray();
        for (int i = 0; i < bean.data.list.size(); i++) {
            LogUtil.infoTagged("NORVINEX", "size = " + bean.data.list.size());
            List<PreOrderItem> buyItems = new ArrayList();

            for (int index = 0; index < bean.data.list.get(i).itemList.size(); index++) {
                // 循环添加
                buyItems.add(bean.data.list.get(i).itemList.get(index));

                JSONObject object = new JSONObject();
                object.put("buyNum", bean.data.list.get(i).itemList.get(index).buyNum);
                object.put("itemCode", bean.data.list.get(i).itemList.get(index).itemCode);
                array.add(object);
            }
            preOrderItems.addAll(buyItems);
        }

        // Coupons apply only outside a group buy. A coupon code already held is kept when the
        // reply carries an empty one.
        if (TextUtils.isEmpty(orderData.groupId)) {
            if (!TextUtils.isEmpty(bean.data.commonCouponCode)) {
                orderData.couponCode = bean.data.commonCouponCode;
            }
            orderData.couponDiscount = bean.data.commonCouponDiscountFee;
        }
        orderData.orderInfo = bean.data.orderinfo;
        orderData.totalFreight = bean.data.totalFreight;
        orderData.totalTallage = bean.data.totalTallage;
        orderData.totalProductPrice = bean.data.totalProductPrice;
        orderData.totalNeedPay = bean.data.totalNeedPay;
        orderData.totalDiscountPrice = bean.data.totalDiscountPrice;
        orderData.checkIdCard = bean.data.checkIdCard;
        orderData.minimumPay = bean.data.defaultMinimumPay;
        orderData.itemsJson = array;
        //预售的费用数据
        orderData.downpayment = bean.data.downpayment;
        orderData.finalpayment = bean.data.finalpayment;
        orderData.downpaymentBeginTime = bean.data.downpaymentBeginTime;
        orderData.downpaymentEndTime = bean.data.downpaymentEndTime;
        orderData.finalpaymentBeginTime = bean.data.finalpaymentBeginTime;
        orderData.finalpaymentEndTime = bean.data.finalpaymentEndTime;
        // The amount due now is the larger of the deposit and the minimum payment. With a deposit
        // of 0.50 and a minimum of 1, the user pays 1. With a deposit of 20, the user pays 20.
        BigDecimal temp = orderData.downpayment;
        if (temp.compareTo(orderData.minimumPay) <= 0) {
            orderData.realPayAmount = orderData.minimumPay;
            LogUtil.infoTagged("NORVINEX", "realPay1 " + orderData.realPayAmount);
        } else {
            orderData.realPayAmount = orderData.downpayment;
            LogUtil.infoTagged("NORVINEX", "realPay2 "+ orderData.realPayAmount);
        }
        this.orderParamsJson = PreOrderUtils.buildOrderParams(orderData);

        productAdapter.setData(preOrderItems);
        // Sums the BigDecimal quantities of all rows; items of 2 and 3 show as 5.
        BigDecimal selectedNum = BigDecimal.ZERO;
        for(int i=0; i<preOrderItems.size() ; i++){
            BigDecimal tempDec = preOrderItems.get(i).buyNum;
            selectedNum = selectedNum.add(tempDec);
        }
        productNumText.setText(getString(R.string.product_pay_num, selectedNum + ""));
        // The product price row shows the deposit, not the goods total.
        productPriceText.setText(PriceUtils.formatPrice(orderData.downpayment));
        // 税费一栏显示尾款开始时间
        taxesText.setText(PriceUtils.formatPriceText(orderData.finalpaymentBeginTime));
        // 运费一栏显示尾款金额
        freightText.setText(PriceUtils.formatPrice(orderData.finalpayment));
        realPay = orderData.realPayAmount;
        cardPayWidget.setOrderAmount(realPay);

        // Uses whatever card deductions the widget last reported, so the due amount stays
        // consistent with earlier card choices.
        refreshCountFee();

        checkPayReady();

        // Set after checkPayReady; this decides whether the next pay tap first asks for the ID
        // card.
        needIdCard = bean.data.whetherNeedIdCard;
    }

    /**
     * Reply to the updateIdCard call sent from the ID card popup. A failed update with a success
     * code does nothing, and the popup stays open.
     */
    public void onEvent(BeanUpdateId bean) {
        if (bean.isSuccessCode() && bean.data != null) {
            if (bean.data.result) {
                idCardDialog.dismissPopup();
                // Marks the ID as checked so the next pay tap skips the popup.
                orderData.checkIdCard = "N";
                onPaymentConfirmed();
            }
        } else {
            ToastView.showError(context, ErrorHelper.getErrorMessage(bean));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.infoTagged("NORVINEX", "resultCode =" + resultCode + "##data =" + data);
        // 返回值带回，是要重新生成订单，或者刷新地址页面
        // The older address screens answer without "From": the list with the chosen "aid", the
        // add screen with 145.
        if (requestCode == 0 && resultCode == 145) {
            resultCode = 0;
            data = new Intent().putExtra("From", "ADD_ADDR");
        } else if (requestCode == 0 && resultCode == 0 && data != null && !data.hasExtra("From") && data.hasExtra("aid")) {
            data.putExtra("From", "ADDR_LIST");
        }
        // A result code of 0 is RESULT_CANCELED. Backing out of an address screen without data
        // therefore closes this screen, because no address means no order.
        if ((requestCode == 0) && (resultCode == 0)) {

            if (data != null) {
                LogUtil.infoTagged("NORVINEX", "####1");
                if (data.hasExtra("From")) {
                    LogUtil.infoTagged("NORVINEX", "####2");
                    if ("ADD_ADDR".equals(data.getStringExtra("From"))) {
                        LogUtil.infoTagged("NORVINEX", "From ADD_ADDR");
                        // Clears the readiness flags first so the overlay stays until both re-sent
                        // requests answer.
                        setPayStatus(false);
                        AddressRequest.getInstance().queryDefaultAddress();
                        OrderService.getInstance().queryPayType();
                        showLoading();
                    } else if ("ADDR_LIST".equals(data.getStringExtra("From"))) {

                        LogUtil.infoTagged("NORVINEX", "From ADDR_LIST");
                        String str = data.getStringExtra("aid");
                        // The list screen sends the id as a string. A non-numeric value makes
                        // parseLong throw NumberFormatException.
                        long aid = Long.parseLong(str);
                        LogUtil.infoTagged("NORVINEX", "aid =" + aid);

                        AddressRequest.getInstance().queryAddress(Long.valueOf(aid));
                        showLoading();
                    } else if ("UPDATE_ADDR".equals(data.getStringExtra("From"))) {

                        LogUtil.infoTagged("NORVINEX", "From UPDATE_ADDR");
                        // Re-reads the address already in use after the user edited it; this needs
                        // addrItem to be set.
                        AddressRequest.getInstance().queryAddress(Long.valueOf(orderData.addrItem.aid));
                        showLoading();
                    }
                } else {
                    LogUtil.infoTagged("NORVINEX", "####end");
                }
            }
            else {
                finish();
            }
        }
        else if((requestCode == 2000) && (resultCode == -1)) {
            cardPayWidget.showPasswordDialog();
        }
        else if((requestCode == 3000) && (resultCode == -1)) {
            OrderService.getInstance().queryPayType();
        }
        else if((requestCode == 500) && (resultCode == 900)) {
            // 900 from the ID card screen opened in onDialogClick means the ID was provided.
            needIdCard = false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // 判断订单是否处于待付款状态
        if (!TextUtils.isEmpty(orderData.waitPayOrderId)) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_FROM", "WAITPAY");
            intent.setClass(context, TemplateOrderListNewActivity.class);
            startActivity(intent);
            finish();
            if (ensureLoadingDialog()) {
                // Makes the loading dialog cancellable again while leaving, undoing the setting
                // made in setupViews.
                setLoadingCancelable(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.infoTagged("NORVINEX", "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.infoTagged("NORVINEX", "onDestroy");
        // Matches the register in onCreate so no more replies are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TemplateInnerPayException bean) {
        // Any pay exception event closes this screen.
        if(bean != null) {
            finish();
        }
    }

    private void bindListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput(view);
                // Logs the pay tap to the report system before any checks, so blocked taps are
                // counted too.
                ReportManager.getInstance().report("11019.2.1", ReportUtils.getReportExtra());
                // 需要校验身份证时先弹出身份证校验框
                if (orderData.checkIdCard != null && orderData.checkIdCard.equalsIgnoreCase("Y")) {
                    idCardDialog = new IdCardPopupController(PreSaleOrderConfirmActivity.this);
                    idCardDialog.setCallback(new IdCardPopupController.IdCardPopupListener() {
                        @Override
                        public void onDismissed() {
                        }

                        @Override
                        public void onConfirmed(long aid, String id, String receiver) {
                            AddressRequest.getInstance().updateIdCard(aid, id, receiver);
                        }
                    });
                    idCardDialog.showPopup(orderData.addrItem.aid, orderData.addrItem.receiverIdcard,
                            orderData.addrItem.receiver);
                } else {
                    LogUtil.debugTagged("whetherNeedIdCard:", "" + needIdCard);
                    // Otherwise the checks run in order: the ID confirm dialog, then the agreement
                    // switch. Without consent the agreement dialog is shown.
                    if (needIdCard) {
                        showIdCardDialog();
                    } else if (agreeSwitch.isSwitchOn()) {
                        onPaymentConfirmed();
                    } else {
                        showAgreementDialog();
                    }
                }
            }
        });

        cardPayWidget.setPayChangeListener(new CardPayController.PayChangeListener() {
            @Override
            public void onPayChanged(BigDecimal preCardPayBalance, long vipCardPayBalance, BigDecimal vipCardPayMoney) {
                // Stores the widget's deductions in orderData, where refreshCountFee and the order
                // params read them.
                orderData.preCardPayBalance = preCardPayBalance;
                orderData.vipCardPayBalance = vipCardPayBalance;
                orderData.vipCardPayMoney = vipCardPayMoney;
                refreshCountFee();
            }

            @Override
            public void onPasswordEntered(String pw) {
                // The password is stored before onPayPasswordEntered so doPay sends it.
                orderData.payPassword = pw;
                onPayPasswordEntered();
            }
        });

        agreeSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(SwitchView view) {
                LogUtil.debug("agreeSwitchView:open");
                // Mirrors the switch state explicitly, so isSwitchOn matches what the user set.
                agreeSwitch.setSwitchOn(true);
            }

            @Override
            public void onClosed(SwitchView view) {
                LogUtil.debug("agreeSwitchView:off");
                agreeSwitch.setSwitchOn(false);
            }
        });

        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void showAgreementDialog() {
        // A new dialog is built on each call. Its handler only turns the agreement switch on, so
        // paying needs another tap on the pay button.
        AppDialog dialog = new AppDialog.Builder().setContext(context)
                .setTitle(R.string.preorder_pay_agreement_txt).setTitleGravity(Gravity.CENTER)
                .setMessage(R.string.preorder_pay_agreement_ontent).setMessageGravity(Gravity.CENTER).setShowCancel(Boolean.valueOf(true))
                .setPositiveText(R.string.agreen_continue).setNegativeText(R.string.consider).setCancelable(true).build();
        dialog.setOnDialogClickListener(new AppDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == -1) {
                    agreeSwitch.setOpened(true);
                }
            }
        });
        dialog.show();
    }

    public class PreOrderItemAdapter extends com.dranerel.commonbusinesslib.widget.adapter.CommonAdapter<PreOrderItem> {
        public PreOrderItemAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(com.dranerel.commonbusinesslib.widget.adapter.ViewHolder helper, final PreOrderItem item) {
            // A tap on the row opens the group-buy detail by groupId when one is set, otherwise
            // the product by itemCode. Taps on the image and title below always open by itemCode.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(orderData.groupId)) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_GBPID", orderData.groupId);
                        intent.setClass(context, ProductDetailActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, ProductDetailActivity.class);
                        intent.putExtra(ProductDetailActivity.EXTRA_PID, item.itemCode);
                        startActivity(intent);
                    }
                }
            });

            helper.setText(R.id.tv_cart_product_name, item.itemTitle);
            helper.setText(R.id.car_product_price, PriceUtils.formatPriceText(item.salePrice + ""));
            // Shows the quantity with an "X" prefix, for example "X2".
            helper.setText(R.id.et_cart_product_num, "X" + item.buyNum);
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.iv_car_buy_image);
            SimpleDraweeView tagIV = (SimpleDraweeView) helper.getView(R.id.tagIV);
            ImageUtils.loadImage(draweeView, item.mainIcon);
            // The member score line is shown only when the item carries a score.
            helper.setVisible(R.id.tv_double_score, !TextUtils.isEmpty(item.memberScore));
            helper.setText(R.id.tv_double_score, item.memberScore);

            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailActivity.class);
                    intent.putExtra(ProductDetailActivity.EXTRA_PID, item.itemCode);
                    startActivity(intent);
                }
            });

            TextView title = (TextView) helper.getView(R.id.tv_cart_product_name);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailActivity.class);
                    intent.putExtra(ProductDetailActivity.EXTRA_PID, item.itemCode);
                    startActivity(intent);
                }
            });

            // The tag icon marks group-buy rows and shows when either the group id or the group
            // open id came in the intent.
            if (!TextUtils.isEmpty(orderData.groupId) || !TextUtils.isEmpty(orderData.groupOpenId)) {
                tagIV.setVisibility(View.VISIBLE);
            } else {
                tagIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the order state across requests. Defaults are zero amounts, a minimum payment of ONE
     * and a null address; the pre-order reply replaces the minimum payment.
     */
    public class PreOrderData {
        public String         groupId;
        // 拼团的openid
        public String         groupOpenId;
        // 预售活动id
        public String         presellId;
        public String         payMode;
        public String         checkIdCard;
        public String         orderTitle;
        // 优惠金额
        public BigDecimal     totalDiscountPrice;
        public String         waitPayOrderId;
        /**
         * 预售定金支付开始时间
         */
        public String downpaymentBeginTime;
        /**
         * 预售定金支付结束时间
         */
        public String downpaymentEndTime;
        /**
         * 预售尾款支付开始时间
         */
        public String finalpaymentBeginTime;
        /**
         * 预售尾款支付结束时间
         */
        public String finalpaymentEndTime;
        /**
         * 与后台交互使用的orderinfo
         */
        public String orderInfo = null;
        /**
         * Card deductions reported by the widget and subtracted in refreshCountFee; both stay zero
         * until the first change.
         */
        public BigDecimal     preCardPayBalance = BigDecimal.ZERO;
        public BigDecimal     vipCardPayMoney = BigDecimal.ZERO;
        //预售的定金
        public BigDecimal downpayment = BigDecimal.ZERO;
        //预售的尾款
        public BigDecimal finalpayment = BigDecimal.ZERO;

        public AddrItem        addrItem        = null;
        public BigDecimal      totalFreight    = BigDecimal.ZERO;
        public BigDecimal      totalTallage    = BigDecimal.ZERO;
        public BigDecimal      totalProductPrice = BigDecimal.ZERO;
        public BigDecimal      couponDiscount  = BigDecimal.ZERO;
        public String          couponCode      = null;
        public String          couponType      = "COMMON";
        public String          extraCouponCode = null;
        /**
         * Amount due now, equal to the larger of downpayment and minimumPay after each pre-order
         * reply.
         */
        public BigDecimal      realPayAmount    = BigDecimal.ZERO;
        public BigDecimal      totalNeedPay    = BigDecimal.ZERO;
        public BigDecimal      minimumPay      = BigDecimal.ONE;
        public String          clientType      = "Android";
        public JSONArray       itemsJson       = null;

        public long            vipCardPayBalance = 0;
        /**
         * Empty until the card-pay widget reports a password.
         */
        public String          payPassword       = "";

        public PreOrderData() {

        }
    }
}
