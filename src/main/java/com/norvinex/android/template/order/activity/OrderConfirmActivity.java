/*
 * Runs the order confirmation screen. It loads the default shipping address and card payment
 * options, asks the server for a pre-order quote for that address, coupon and cart, and shows
 * products, prices, coupon state and pay types from the replies. Requests go out through singleton
 * request objects, and their answers come back as EventBus events to the onEvent overloads, which
 * fill the shared OrderData in orderInfo. The full-screen loading overlay stays up until
 * checkAllLoaded sees the card-pay, coupon-count and pre-order flags all set. Paying serialises
 * orderInfo, creates the order, and the BeanPayInfo reply routes to a pay screen or a success
 * screen; the address and coupon screens answer through onActivityResult, which re-queries the
 * quote.
 */
package com.norvinex.android.template.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.view.FillListView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.AddressRequest;
import com.dranerel.lib.net.client.ad.OrderRequest;
import com.dranerel.lib.net.client.ad.PayRequest;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.dranerel.lib.net.error.ErrorCodes;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.template.bean.BeanAddrInfo;
import com.norvinex.android.template.bean.BeanOrderCardPayType;
import com.norvinex.android.template.bean.BeanPayInfo;
import com.norvinex.android.template.bean.BeanPayTypes;
import com.norvinex.android.template.bean.BeanPreOrderInfo;
import com.norvinex.android.template.bean.BeanUpdateId;
import com.norvinex.android.template.bean.BeanUserGrouponsCnt;
import com.norvinex.android.template.bean.inner.AddrItem;
import com.norvinex.android.template.bean.inner.InnerPayResult;
import com.norvinex.android.template.bean.inner.PreOrderItem;
import com.norvinex.android.template.bean.inner.TemplateInnerPayException;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.template.order.adapter.ActiveCutAdapter;
import com.norvinex.android.template.order.widget.CardPayController;
import com.norvinex.android.template.order.widget.IdCardPopupController;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.user.activity.UserCouponMainActivity;
import com.norvinex.android.template.utils.OrderJsonBuilder;
import com.norvinex.android.wxapi.pay.PayManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the address, coupon and coupon-cancel views and as the listener
 * for the fixed payment radio group. Its onEvent methods only receive replies while it is
 * registered with EventBus, which onCreate and onDestroy handle.
 */
public class OrderConfirmActivity extends ApActivity implements OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "OrderConfirmActivity";
    public static final String PRODUCT_LIST_KEY = "EXTRA_PRODUCT_LIST";
    private static final String NAME_KEY = "EXTRA_NAME";
    /**
     * Extra keys put on the coupon screen intents: the cart payload and a flag marking that the
     * coupon screen was opened from payment.
     */
    private static final String PARAMS_KEY = "EXTRA_PARAMS";
    private static final String FROM_PAY_KEY = "FROM_PAY";

    private static final String ADDRESS_SELECT_KEY = "FROM_ADDRESS_SELECT";
    /**
     * Extra key for the current address id, sent only by the couponMoneyTV entry to the coupon
     * screen.
     */
    private static final String ADDR_ID_KEY = "EXTRA_ADDRID";
    public static final String DETAIL_KEY = "EXTRA_DETAIL";
    /**
     * The group keys and CART_EXTRA_KEY hold the same strings that initData reads as literals, so
     * callers starting this screen can use these constants.
     */
    public static final String GROUPID_KEY = "GROUPID_EXTRA";
    public static final String GROUP_OPEN_ID_KEY = "GROUP_OPEN_ID_EXTRA";
    public static final String CART_EXTRA_KEY = "cart_extra";

    /**
     * Sent as "enter_action" when opening the address list from the address row.
     */
    public static final String ENTER_ACTION_ADDR = "1";
    private static final int DELAY_MS = 300;

    private TextView userNameView;
    private TextView mobileView;
    private TextView addressView;
    private LinearLayout addressLayout;
    private TextView totalFeeView;
    private RadioGroup payWayGroup;
    /**
     * Address id as text, set from each successful address reply and handed to the address list
     * and coupon screens; null until the first address arrives.
     */
    private String addrId;
    private RelativeLayout promotionLayout;
    private RecyclerView promotionList;
    private ActiveCutAdapter promotionAdapter;
    /**
     * Built anew on each pay tap that needs an ID check; onEvent(BeanUpdateId) dismisses it after
     * a successful update, so that reply is expected only after the popup was shown.
     */
    private IdCardPopupController addressPicker;
    /**
     * Created once in initView; it reports chosen card amounts and the entered password back
     * through its listener and is told the payable amount after each quote.
     */
    private CardPayController cardPayDialog;
    private TextView payBtn;
    private RadioButton wechatPayRadio;
    private RadioButton zhifubaoRadio;
    private EditText messageEdit;
    private RadioButton unionRadio;
    private TextView productNumView;
    private TextView productPriceView;
    private TextView freightView;
    private TextView taxesView;
    private TextView payCutPriceView;
    private TextView payPriceAllView;
    private RelativeLayout payCutPriceLayout;
    /**
     * The single order state shared by every event handler, the card-pay listener and submitOrder;
     * OrderJsonBuilder turns it into the create-order body.
     */
    public OrderData orderInfo;
    private TextView couponNoView;
    private TextView couponNumView;
    private TextView detailView;
    private TextView couponMoneyView;
    private TextView couponCancelView;
    private LinearLayout couponCancelLayout;
    private RadioButton yijiRadio;
    /**
     * Cart payload from the launching intent, passed unchanged to every pre-order query and to the
     * coupon screen.
     */
    public String cartParams;
    private FillListView payTypeList;
    private PayTypeAdapter payTypeAdapter;
    private BeanPayTypes payTypes;
    /**
     * Starts at the default pay way, which startPay treats as no choice made; changed by the radio
     * group, by the default entry of a pay-type reply and by taps in the pay-type list.
     */
    private String payType = PayManager.DEFAULT_PAY_WAY;

    /**
     * Raw list of PreOrderItem objects flattened from every group of the last quote; cast back to
     * the typed list when building item JSON and when summing quantities.
     */
    public ArrayList buyItems;
    /**
     * Usable coupon count from the last coupon-count reply, reused to restore the coupon row when
     * a chosen coupon is dropped or rejected.
     */
    public int couponCount;

    public String orderParams = null;
    /**
     * Last coupon returned by the coupon screen, held here before being copied into orderInfo.
     */
    private BigDecimal couponFee;
    private String couponCode;
    /**
     * Server text shown in place of the default no-coupon label when no coupon is usable.
     */
    private String grouponText;
    /**
     * Ready flags for the three startup loads; checkAllLoaded hides the overlay only when the
     * card-pay, coupon-count and pre-order flags are all true. Group orders never request coupon
     * counts, so initData sets grouponReady up front for them.
     */
    private boolean preOrderReady = false;
    private boolean grouponReady = false;
    private boolean cardPayReady = false;
    private boolean allReady = false;
    /**
     * Local copy of orderInfo.realPay passed to the card-pay dialog as the order amount.
     */
    private BigDecimal realPay = BigDecimal.ZERO;

    public static String IS_FROM_PAY_SUCCESS_KEY = "ISFROMPAYSUCCESS";

    private RelativeLayout backBtn;

    private ListView cartList;

    private PreOrderAdapter productAdapter;

    /**
     * Registers with EventBus before initData fires the first requests, so no reply is missed.
     * initData must run before initView because findViews reads orderInfo.groupId to hide the
     * coupon rows and the deduction line.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order_confirm);
        initData();
        initView();
    }

    /**
     * Reads the cart and group ids from the launch intent, then starts the default-address and
     * card-pay-type requests; the quote itself is requested later, once an address reply arrives.
     */
    private void initData() {
        buyItems = new ArrayList<>();
        orderInfo = new OrderData();

        // These literal keys equal CART_EXTRA_KEY, GROUPID_KEY and GROUP_OPEN_ID_KEY.
        cartParams = getIntent().getStringExtra("cart_extra");
        orderInfo.groupId = getIntent().getStringExtra("GROUPID_EXTRA");
        orderInfo.groupOpenId = getIntent().getStringExtra("GROUP_OPEN_ID_EXTRA");

        AddressRequest.getInstance().queryDefaultAddress();
        OrderRequest.getInstance().queryCardPayType();
        if (!TextUtils.isEmpty(orderInfo.groupId)) {
            grouponReady = true;
        }
        // The overlay stays until checkAllLoaded finds all flags set or a failed quote hides it.
        showLoading2();
    }

    private void initView() {
        findViews();

        // The loading shown while an order is created cannot be cancelled by the user; onResume
        // makes it cancelable again when leaving for the order list.
        if (ensureLoadingDialog()) {
            setLoadingCancelable(false);
        }
        addressLayout.setOnClickListener(this);
        payWayGroup.setOnCheckedChangeListener(this);

        productAdapter = new PreOrderAdapter(context, R.layout.confirm_order_product_buy_item);
        cartList.setAdapter(productAdapter);

        payTypeAdapter = new PayTypeAdapter(context, R.layout.order_pay_type_item);
        payTypeList.setAdapter(payTypeAdapter);
        // With these two radios hidden, only the first two fixed radios can be checked by the
        // user.
        unionRadio.setVisibility(View.GONE);
        yijiRadio.setVisibility(View.GONE);
        promotionAdapter = new ActiveCutAdapter(context);
        LinearLayoutManager activeManager = new LinearLayoutManager(context);
        activeManager.setOrientation(LinearLayoutManager.VERTICAL);
        promotionList.setLayoutManager(activeManager);
        promotionList.setItemAnimator(new DefaultItemAnimator());
        promotionList.setAdapter(promotionAdapter);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput(view);
                // Reports the pay tap with the user id before any checks run.
                ReportTracker.getInstance().reportProduct("11019.2.1", UserPrefs.getUin());

                // When the quote marks the address as needing an ID check ("Y" in any case), the
                // ID popup replaces paying: its confirm sends updateIdCard, and the BeanUpdateId
                // reply resets checkIdCard to "N" and calls pay. It reads orderInfo.addrItem, so
                // an address must be loaded first.
                if (orderInfo.checkIdCard != null && orderInfo.checkIdCard.equalsIgnoreCase("Y")) {
                    addressPicker = new IdCardPopupController(OrderConfirmActivity.this);
                    addressPicker.setCallback(new IdCardPopupController.IdCardPopupListener() {
                        @Override
                        public void onDismissed() {

                        }

                        @Override
                        public void onConfirmed(long aid, String receiverCardId, String receiverName) {
                            AddressRequest.getInstance().updateIdCard(aid, receiverCardId, receiverName);
                        }
                    });
                    addressPicker.showPopup(orderInfo.addrItem.aid,
                            orderInfo.addrItem.receiverIdcard,
                            orderInfo.addrItem.receiver);

                } else {
                    pay();
                }
            }
        });

        cardPayDialog = new CardPayController(this);
        cardPayDialog.setPayChangeListener(new CardPayController.PayChangeListener() {
            @Override
            public void onPayChanged(BigDecimal preCardBalance, long vipCardBalance, BigDecimal vipMoney) {
                orderInfo.preCardPayBalance = preCardBalance;
                orderInfo.vipCardPayBalance = vipCardBalance;
                orderInfo.vipCardPayMoney = vipMoney;
                refreshTotal();
            }

            @Override
            public void onPasswordEntered(String pwd) {
                orderInfo.cardPayPassword = pwd;
                submitOrder();
            }
        });
    }

    /**
     * Checks card amounts against the order total, then either asks for the card password or
     * submits at once. Example: realPay 100 with pre-card 60 and VIP money 50 sums to 110,
     * compareTo returns 1, a warning shows and nothing is sent; with 60 and 40 the sum equals 100,
     * compareTo returns 0, and the password dialog opens because the pre-card amount is above
     * zero.
     */
    public void pay() {
        if (orderInfo.preCardPayBalance.add(orderInfo.vipCardPayMoney).compareTo(orderInfo.realPay) == 1) {
            ToastHelper.showWarningToast(context, getString(R.string.order_pay_prepay_max_error_input_money));
            return;
        }
        // A password is needed when either card carries a positive amount; the pre-card amount is
        // a BigDecimal, the VIP balance a long.
        if (orderInfo.preCardPayBalance.compareTo(new BigDecimal(0)) == 1 ||
                orderInfo.vipCardPayBalance > 0) {
            cardPayDialog.showPasswordDialog();

        } else {
            submitOrder();
        }
    }

    /**
     * Shows what remains after card deductions without touching orderInfo: realPay 100 minus
     * pre-card 30 minus VIP money 20 shows 50.
     */
    private void refreshTotal() {
        totalFeeView.setText(PriceFormatUtils
                .formatYuan(orderInfo.realPay.subtract(orderInfo.preCardPayBalance).subtract(orderInfo.vipCardPayMoney)));
    }

    /**
     * Takes the buyer message, rebuilds the order JSON from the current orderInfo and sends
     * create-order. The pay button stays disabled until a failed BeanPayInfo reply re-enables it;
     * on success it stays off while the screen moves on.
     */
    public void submitOrder() {
        orderInfo.message = messageEdit.getText().toString();
        orderParams = OrderJsonBuilder.buildPaymentJson(orderInfo);
        payBtn.setEnabled(false);
        OrderRequest.getInstance().createOrder(orderParams);
        showLoading();
    }

    private void findViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        productNumView = (TextView) findViewById(R.id.productNumTV);
        userNameView = (TextView) findViewById(R.id.tv_pay_activity_user_name);
        mobileView = (TextView) findViewById(R.id.tv_pay_activity_mobile_phone);
        addressView = (TextView) findViewById(R.id.tv_pay_activity_address);
        addressLayout = (LinearLayout) findViewById(R.id.itemContentView);
        totalFeeView = (TextView) findViewById(R.id.tv_pay_activity_count_fee);
        payWayGroup = (RadioGroup) findViewById(R.id.rg_pay_activity_pay_way);
        payBtn = (TextView) findViewById(R.id.tv_pay_activity_to_pay);
        wechatPayRadio = (RadioButton) findViewById(R.id.rb_wechat_payment);
        zhifubaoRadio = (RadioButton) findViewById(R.id.rb_zhifubao_payment);
        unionRadio = (RadioButton) findViewById(R.id.rb_union_payment);
        yijiRadio = (RadioButton) findViewById(R.id.rb_yiji_payment);
        cartList = (ListView) findViewById(R.id.cartLV);
        messageEdit = (EditText) findViewById(R.id.et_message);
        productPriceView = (TextView) findViewById(R.id.payProductPriceTV);
        freightView = (TextView) findViewById(R.id.freightTV);
        taxesView = (TextView) findViewById(R.id.taxesTV);
        payCutPriceView = (TextView) findViewById(R.id.payCutPriceTV);
        payPriceAllView = (TextView) findViewById(R.id.payPriceAllTV);
        payCutPriceLayout = (RelativeLayout) findViewById(R.id.payCutPriceRL);
        couponNoView = (TextView) findViewById(R.id.couponNOTV);
        couponNumView = (TextView) findViewById(R.id.couponNumTV);
        detailView = (TextView) findViewById(R.id.detailTV);
        // The coupon row is hidden for group orders, and the coupon click handler also refuses
        // them.
        RelativeLayout coupon = (RelativeLayout) findViewById(R.id.groupon);
        if (!TextUtils.isEmpty(orderInfo.groupId))
            coupon.setVisibility(View.GONE);
        couponMoneyView = (TextView) findViewById(R.id.couponMoneyTV);
        couponCancelView = (TextView) findViewById(R.id.couponCancelTV);
        couponCancelLayout = (LinearLayout) findViewById(R.id.couponCancelLL);
        payTypeList = (FillListView) findViewById(R.id.payTypeFLV);
        promotionLayout = (RelativeLayout) findViewById(R.id.activeLL);
        promotionList = (RecyclerView) findViewById(R.id.activeRV);

        detailView.setOnClickListener(this);

        couponMoneyView.setOnClickListener(this);
        couponCancelLayout.setOnClickListener(this);
        couponNoView.setOnClickListener(this);

        // addrItem is still null at this point, so the no-address text shows until the address
        // reply arrives.
        showAddress();
        // The coupon deduction line appears only for ordinary orders.
        if (TextUtils.isEmpty(orderInfo.groupId)) {
            payCutPriceLayout.setVisibility(View.VISIBLE);
        } else {
            payCutPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the full-screen overlay and starts its frame animation; the cast needs the image
     * background to be an AnimationDrawable.
     */
    public void showLoading2() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.loading_image).getBackground();
        anim.start();

    }

    public void hideLoading2() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.loading_image).getBackground();
        anim.stop();
    }


    /**
     * Recomputes allReady from the three flags and hides the overlay only when all are true. It
     * never shows the overlay, so callers that reload also call showLoading2.
     */
    public boolean checkAllLoaded() {
        allReady = cardPayReady && grouponReady && preOrderReady;
        if (allReady) {
            hideLoading2();
        }
        return allReady;
    }

    /**
     * Sets each flag, allReady included, to the given value, since every ternary ends with
     * pIsCompleted either way. Called with false before reloading after a new address is added.
     */
    public void setLoadState(boolean pIsCompleted) {
        cardPayReady = cardPayReady == pIsCompleted ? cardPayReady : pIsCompleted;
        grouponReady = grouponReady == pIsCompleted ? grouponReady : pIsCompleted;
        preOrderReady = preOrderReady == pIsCompleted ? preOrderReady : pIsCompleted;
        allReady = allReady == pIsCompleted ? allReady : pIsCompleted;
    }

    /**
     * Maps the checked radio to a PayManager pay way, colours it brown and greys the other three;
     * an id matching no radio leaves payType unchanged. Only the payType field changes here, not
     * orderInfo.payType.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == wechatPayRadio.getId()) {
            payType = PayManager.PAY_WAY_WX;
            wechatPayRadio.setTextColor(getResources().getColor(R.color.common_brown));
            zhifubaoRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionRadio.setTextColor((getResources().getColor(R.color.text_gray)));
            yijiRadio.setTextColor((getResources().getColor(R.color.text_gray)));
        } else if (checkedId == zhifubaoRadio.getId()) {
            payType = PayManager.PAY_WAY_ALIPAY;
            wechatPayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            zhifubaoRadio.setTextColor(getResources().getColor(R.color.common_brown));
            unionRadio.setTextColor((getResources().getColor(R.color.text_gray)));
            yijiRadio.setTextColor((getResources().getColor(R.color.text_gray)));
        }
        else if(checkedId==unionRadio.getId())
        {
            payType=PayManager.PAY_WAY_UNION;
            wechatPayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            zhifubaoRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionRadio.setTextColor((getResources().getColor(R.color.common_brown)));
            yijiRadio.setTextColor((getResources().getColor(R.color.text_gray)));
        }
        else if(checkedId==yijiRadio.getId())
        {
            payType=PayManager.PAY_WAY_YIJI;
            wechatPayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            zhifubaoRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionRadio.setTextColor((getResources().getColor(R.color.text_gray)));
            yijiRadio.setTextColor((getResources().getColor(R.color.common_brown)));
        }
    }

    /**
     * 点击地址时转到地址列表页面
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the address list with the current id; its answer returns as request 0.
            case R.id.itemContentView:
                intent = new Intent(this, AddressActivity.class);
                intent.putExtra("enter_aid", addrId);
                intent.putExtra("enter_action", ENTER_ACTION_ADDR);
                startActivityForResult(intent, 0);
                break;
            // Both coupon entry views are blocked while the special pay way is selected and for
            // group orders; otherwise the coupon screen opens as request 100 with the cart
            // payload.
            case R.id.detailTV:
            case R.id.couponNOTV:
                if (payType.equals(PayManager.PAY_WAY_SPECIAL)) {
                    ToastHelper.showToast(context, getString(R.string.tip_not_modify_special));
                    return;
                }
                if (TextUtils.isEmpty(orderInfo.groupId)) {
                    Intent intent_coupon = new Intent(context, UserCouponMainActivity.class);
                    intent_coupon.putExtra(PARAMS_KEY, cartParams);
                    intent_coupon.putExtra(FROM_PAY_KEY, true);
                    startActivityForResult(intent_coupon, 100);
                } else {
                    ToastHelper.showToast(context, getString(R.string.tip_not_modify_address_coupon_have_coupon));
                }
                break;
            // Dropping the coupon clears it from orderInfo and re-quotes; the BeanPreOrderInfo
            // reply then redraws the totals.
            case R.id.couponCancelLL:
                orderInfo.couponFee = BigDecimal.ZERO;
                orderInfo.couponCode = null;
                refreshOrder();
                break;
            // This entry opens the coupon screen without the special-pay or group checks and also
            // sends the address id.
            case R.id.couponMoneyTV:
                Intent intent_coupon2 = new Intent(context, UserCouponMainActivity.class);
                intent_coupon2.putExtra(FROM_PAY_KEY, true);
                intent_coupon2.putExtra(ADDR_ID_KEY, addrId);
                intent_coupon2.putExtra(PARAMS_KEY, cartParams);
                startActivityForResult(intent_coupon2, 100);
                break;

        }
    }

    /**
     * Request 0 is the address list or the add screen, 100 the coupon screen, 2000 reopens the
     * card password dialog and 3000 reloads card pay types; either of the last two acts only on
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("NORVINEX", "resultCode =" + resultCode + "##data =" + data);
        if (data != null && data.hasExtra(PayManager.PAY_RESULT_EVENT)) {
        }
        // Request 0 comes from the address list or the add-address screen. Returning with no data
        // closes this screen; the "From" extra tells which path was taken. The older address
        // screens answer without it: the list with the chosen "aid", the add screen with 145.
        if (requestCode == 0 && resultCode == 145) {
            resultCode = 0;
            data = new Intent().putExtra("From", "ADD_ADDR");
        } else if (requestCode == 0 && resultCode == 0 && data != null && !data.hasExtra("From") && data.hasExtra("aid")) {
            data.putExtra("From", "ADDR_LIST");
        }
        if (requestCode == 0 && resultCode == 0) {
            if (null != data) {
                Logger.log("NORVINEX", "####1");
                if (data.hasExtra("From")) {
                    Logger.log("NORVINEX", "####2");
                    if ("ADD_ADDR".equals(data.getStringExtra("From"))) {
                        Logger.log("NORVINEX", "From ADD_ADDR");
                        // A newly added address may now be the default, so all flags are cleared,
                        // the startup address and card-pay queries run again and the overlay
                        // returns.
                        setLoadState(false);
                        AddressRequest.getInstance().queryDefaultAddress();
                        OrderRequest.getInstance().queryCardPayType();
                        showLoading2();
                    } else if ("ADDR_LIST".equals(data.getStringExtra("From"))) {
                        Logger.log("NORVINEX", "From ADDR_LIST");
                        // The list returns the id as a string; Long.parseLong throws on a missing
                        // or non-numeric value.
                        String str = data.getStringExtra("aid");
                        long aid = Long.parseLong(str);
                        Logger.log("NORVINEX", "aid =" + aid);
                        AddressRequest.getInstance().queryAddress(Long.valueOf(aid));
                        showLoading2();
                    } else if ("UPDATE_ADDR".equals(data.getStringExtra("From"))) {
                        Logger.log("NORVINEX", "From UPDATE_ADDR");
                        // Re-reads the current address after an edit, so orderInfo.addrItem must
                        // already be set.
                        AddressRequest.getInstance().queryAddress(Long.valueOf(orderInfo.addrItem.aid));
                        showLoading2();
                    }
                } else {
                    Logger.log("NORVINEX", "####end");
                }

            } else {
                finish();
            }
        } else if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                // A coupon applies only when both extras exist, the code is non-empty and the fee
                // is above zero. Otherwise the coupon is cleared and realPay is reset to
                // totalNeedPay floored at minimumPay, e.g. totalNeedPay 0.50 with minimumPay 1
                // gives 1.
                if (data.hasExtra("couponCode") && data.hasExtra("couponFee")) {
                    couponCode = data.getStringExtra("couponCode");
                    // new BigDecimal throws NumberFormatException when the fee extra is null or
                    // not a number.
                    couponFee = new BigDecimal(data.getStringExtra("couponFee"));
                    Logger.log("NORVINEX", "couponFee =" + couponFee);
                    if (TextUtils.isEmpty(couponCode) || couponFee.compareTo(BigDecimal.ZERO) <= 0) {
                        ToastHelper.showToast(context, getString(R.string.text_confirm_order_coupon_no_available));
                        showCouponCount(couponCount);
                        orderInfo.couponCode = null;
                        orderInfo.couponFee = BigDecimal.ZERO;
                        BigDecimal temp = orderInfo.totalNeedPay;
                        if (temp.compareTo(orderInfo.minimumPay) <= 0) {
                            orderInfo.realPay = orderInfo.minimumPay;
                        } else {
                            orderInfo.realPay = orderInfo.totalNeedPay;
                        }
                        refreshOrder();
                    } else {
                        orderInfo.couponCode = couponCode;
                        orderInfo.couponFee = couponFee;
                        refreshOrder();
                    }
                } else {
                    showCouponCount(couponCount);
                    orderInfo.couponCode = null;
                    orderInfo.couponFee = BigDecimal.ZERO;
                    BigDecimal temp = orderInfo.totalNeedPay;
                    if (temp.compareTo(orderInfo.minimumPay) <= 0) {
                        orderInfo.realPay = orderInfo.minimumPay;
                    } else {
                        orderInfo.realPay = orderInfo.totalNeedPay;
                    }
                    refreshOrder();
                }
                // These views are set from local values at once; the quote requested by
                // refreshOrder later overwrites them with server figures.
                couponMoneyView.setText("-" + PriceFormatUtils.formatYuanString("" + orderInfo.couponFee));
                payCutPriceView.setText("-"+PriceFormatUtils.formatYuan(orderInfo.couponFee));
                realPay = orderInfo.realPay;
                payPriceAllView.setText(PriceFormatUtils.formatYuan(orderInfo.realPay));
                refreshTotal();
                cardPayDialog.setOrderAmount(realPay);
            }
        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                cardPayDialog.showPasswordDialog();
            }
        }  else if (requestCode == 3000) {
            if (resultCode == RESULT_OK) {
                OrderRequest.getInstance().queryCardPayType();
            }
        }
    }

    /**
     * Reply to the ID-card update sent from the popup. A true result closes the popup, marks the
     * check as done so the next pay skips it, and pays; a success carrying false does nothing.
     */
    public void onEvent(BeanUpdateId bean) {
        if (bean.isSuccessCode() && bean.data != null) {
            if (bean.data.result) {
                addressPicker.dismissPopup();
                orderInfo.checkIdCard = "N";
                pay();
            }
        } else {
            ToastHelper.showWarningToast(context, ErrorCodes.describe(bean));
        }

    }


    /**
     * Applies a pre-order quote. It resets amounts, flattens each group's items into buyItems and
     * an itemCode/buyNum array, copies server totals into orderInfo and redraws the summary.
     * Ordinary orders also request coupon counts, clearing grouponReady until that reply. A failed
     * quote hides the overlay and disables paying.
     */
    public void onEvent(BeanPreOrderInfo bean) {
        Logger.log("NORVINEX", "onEvent BeanPreOrderInfo");
        if (bean.isSuccessCode() && bean.data != null) {
            preOrderReady = true;
            // Amounts are zeroed first so nothing from an earlier quote survives a partial reply.
            orderInfo.freight = BigDecimal.ZERO;
            orderInfo.tallage = BigDecimal.ZERO;
            orderInfo.productPrice = BigDecimal.ZERO;
            orderInfo.realPay = BigDecimal.ZERO;
            orderInfo.totalNeedPay = BigDecimal.ZERO;
            orderInfo.couponFee = BigDecimal.ZERO;
            buyItems.clear();
            JSONArray array = new JSONArray();
            for (int i = 0; i < bean.data.list.size(); i++) {
                Logger.log("NORVINEX", "size = " + bean.data.list.size());
                List<PreOrderItem> groupItems = new ArrayList<>();
                for (int j = 0; j < bean.data.list.get(i).itemList.size(); j++) {
                    groupItems.add(bean.data.list.get(i).itemList.get(j));
                    JSONObject object = new JSONObject();
                    object.put("buyNum", bean.data.list.get(i).itemList.get(j).buyNum);
                    object.put("itemCode", bean.data.list.get(i).itemList.get(j).itemCode);
                    array.add(object);
                }

                buyItems.addAll(groupItems);
            }

            if (TextUtils.isEmpty(orderInfo.groupId)) {
                grouponReady = false;
                // A server coupon code replaces the current one only when non-empty, so an earlier
                // choice survives a reply without a code; the fee is always taken from the reply.
                if (!TextUtils.isEmpty(bean.data.couponCode)) {
                    orderInfo.couponCode = bean.data.couponCode;
                }
                orderInfo.couponFee = bean.data.couponFee;
                UserRequest.getInstance().getGrouponsCount(buildItemsJson((ArrayList<PreOrderItem>) buyItems));
            }
            orderInfo.orderInfoText = bean.data.orderinfo;
            orderInfo.freight = bean.data.totalFreight;
            orderInfo.tallage = bean.data.totalTallage;
            orderInfo.productPrice = bean.data.totalProductPrice;
            orderInfo.totalNeedPay = bean.data.totalNeedPay;
            orderInfo.totalDiscount = bean.data.totalDiscountPrice;
            orderInfo.checkIdCard = bean.data.checkIdCard;
            orderInfo.minimumPay = bean.data.defaultMinimumPay;
            orderInfo.itemsJson = array;
            // realPay is totalNeedPay raised to at least minimumPay: 0.80 with a floor of 1 gives
            // 1, while 25 with a floor of 1 gives 25; equal values take minimumPay, the same
            // amount.
            BigDecimal temp = orderInfo.totalNeedPay;
            if (temp.compareTo(orderInfo.minimumPay) <= 0) {
                orderInfo.realPay = orderInfo.minimumPay;
                Logger.log("NORVINEX", "realPay1 " + orderInfo.realPay);
            } else {
                orderInfo.realPay = orderInfo.totalNeedPay;
                Logger.log("NORVINEX", "realPay2 " + orderInfo.realPay);
            }
            // Keeps orderParams in step with the quote; submitOrder rebuilds it again with the
            // buyer message.
            orderParams = OrderJsonBuilder.buildPaymentJson(orderInfo);
            productAdapter.replaceAll(buyItems);

            // Sums buyNum over all items as BigDecimal for the count line, e.g. 2 and 3 give 5.
            BigDecimal selectedNum = BigDecimal.ZERO;
            for (int j = 0; j < buyItems.size(); j++) {
                BigDecimal tempDec = ((PreOrderItem) buyItems.get(j)).buyNum;
                selectedNum = selectedNum.add(tempDec);
            }

            if (bean.data.salesPromotion != null && bean.data.salesPromotion.size() > 0) {
                promotionLayout.setVisibility(View.VISIBLE);
                promotionAdapter.setData(bean.data.salesPromotion);
            } else {
                promotionLayout.setVisibility(View.GONE);
            }

            productNumView.setText(getString(R.string.product_pay_num, selectedNum + ""));
            productPriceView.setText(PriceFormatUtils.formatYuan(orderInfo.productPrice));
            taxesView.setText(PriceFormatUtils.formatYuan(orderInfo.tallage));
            freightView.setText(PriceFormatUtils.formatYuan(orderInfo.freight));
            payCutPriceView.setText(PriceFormatUtils.formatNegativeYuan(orderInfo.couponFee));
            realPay = orderInfo.realPay;
            payPriceAllView.setText(PriceFormatUtils.formatYuan(orderInfo.realPay));
            // The card-pay dialog receives the new payable amount before the total line is
            // redrawn.
            cardPayDialog.setOrderAmount(realPay);
            refreshTotal();
            checkAllLoaded();
            // Paying is enabled on any good quote, even while other loads are still pending.
            payBtn.setEnabled(true);
        } else {
            hideLoading2();
            com.dranerel.commonbusinesslib.widget.view.ToastHelper.showWarningToast(context,
                    ErrorCodes.describe(bean));
            payBtn.setEnabled(false);
        }
    }

    /**
     * Result of an in-app payment: success shows a toast, failure opens the order list on its
     * wait-pay filter with a warning. Every call reaches finish, whatever the result.
     */
    public void onEvent(InnerPayResult result) {
        if (result != null) {
            hideLoading();
            if (result.isSuccess) {
                ToastHelper.showSuccessToast(context, getString(R.string.pay_success));
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_FROM", "WAITPAY");
                intent.setClass(context, TemplateOrderListNewActivity.class);
                startActivity(intent);
                ToastHelper.showWarningToast(context, getString(R.string.pay_result_error));
                finish();
            }
        }
        finish();
    }

    /**
     * Reply to createOrder. Success stores orderNo, which makes onResume leave for the order list
     * later, and routes by the amount still owed. Code 80005 with isValid "N" shows the card
     * safety error with the verify count, 80006 shows the server text, and other failures toast
     * and close the password dialog; failures re-enable pay, and any showing loading is hidden.
     */
    public void onEvent(BeanPayInfo bean) {
        Logger.log("NORVINEX", "onEvent BeanPayInfo");
        if (bean.isSuccessCode() && bean.data != null) {
            orderInfo.orderNo = bean.data.orderNo;
            goAfterPay(bean.data.needPay, orderInfo.orderNo, bean.data.payNo);
        } else if (bean.code == 80005) {
            if ("N".equals(bean.data.isValid)) {
                cardPayDialog.showSafeErrorDialog(bean.data.verifyNum);
            }
            payBtn.setEnabled(true);
        } else if (bean.code == 80006) {
            cardPayDialog.showCancelableErrorDialog(bean.desc);
            payBtn.setEnabled(true);
        } else {
            ToastHelper.showWarningToast(context, ErrorCodes.describe(bean));
            payBtn.setEnabled(true);

            cardPayDialog.dismissPasswordDialog();
        }

        if (isLoadingShowing()) {
            hideLoading();
        }
    }

    /**
     * Reply to a default-address or single-address query. With data it stores the address, redraws
     * it and asks for a quote, clearing preOrderReady until that reply; with no data the
     * add-address screen opens as request 0. An error code shows a network message, other failures
     * redraw the current address and show the server text.
     */
    public void onEvent(BeanAddrInfo bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data != null) {
                    if (isLoadingShowing()) {
                        hideLoading();
                    }
                    // The numeric aid is turned into text by concatenation.
                    addrId = "" + bean.data.aid;
                    if (addrId.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("enter_action", "enter_from_pay");
                        intent.setClass(context, AddressAddActivity.class);
                        startActivityForResult(intent, 0);
                        Logger.log("NORVINEX", "AddressAddActivity");
                    } else {
                        orderInfo.addrItem = bean.data;
                        showAddress();
                        preOrderReady = false;
                        refreshOrder();
                        checkAllLoaded();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("enter_action", "enter_from_pay");
                    intent.setClass(context, AddressAddActivity.class);
                    startActivityForResult(intent, 0);
                    ToastHelper.showLongToast(this, getString(R.string.address_add_please));
                }
            } else if (bean.isErrorCode()) {
                ToastHelper.showWarningToast(this, getString(R.string.text_network_error));
            } else {
                showAddress();
                ToastHelper.showWarningToast(this, bean.desc);
            }
        }
    }

    /**
     * Requests a pre-order quote for the current coupon, address, cart, group ids and order info
     * text; the reply arrives as BeanPreOrderInfo. It reads orderInfo.addrItem.aid, so an address
     * must be loaded before it runs.
     */
    public void refreshOrder() {
        OrderRequest.getInstance().queryPreOrder(orderInfo.couponCode, orderInfo.addrItem.aid, cartParams, orderInfo.groupId, orderInfo.groupOpenId, orderInfo.orderInfoText);
    }

    /**
     * Coupon-count reply for ordinary orders. With a coupon already in orderInfo the row shows the
     * applied amount and a cancel link; otherwise it shows the usable count or the no-coupon text.
     * checkAllLoaded runs after any non-null reply, but only a successful one with data sets
     * grouponReady.
     */
    public void onEvent(BeanUserGrouponsCnt bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data != null) {
                    grouponReady = true;
                    couponCount = bean.data.count;
                    grouponText = bean.data.text;
                    showCouponCount(couponCount);
                    if (orderInfo.couponCode != null) {
                        couponNoView.setVisibility(View.GONE);
                        couponNumView.setVisibility(View.GONE);
                        couponMoneyView.setEnabled(true);
                        detailView.setVisibility(View.GONE);
                        couponMoneyView.setVisibility(View.VISIBLE);
                        // The applied amount cannot be tapped; removing the coupon goes through
                        // couponCancelLayout.
                        couponMoneyView.setClickable(false);
                        couponCancelView.setVisibility(View.VISIBLE);
                        couponCancelLayout.setVisibility(View.VISIBLE);
                        couponMoneyView.setText("-" + PriceFormatUtils.formatYuanString("" + orderInfo.couponFee));
                    } else {
                        int num = bean.data.count;
                        if (num > 0) {
                            Logger.log("NORVINEX", "有可用优惠券");
                            couponCancelLayout.setVisibility(View.GONE);
                            couponNumView.setVisibility(View.VISIBLE);
                            couponNoView.setVisibility(View.GONE);
                            couponMoneyView.setVisibility(View.GONE);
                            detailView.setVisibility(View.VISIBLE);
                            couponNumView.setText(getString(R.string.pay_few_available, num));
                        } else {
                            Logger.log("NORVINEX", "无可用优惠券");
                            couponCancelLayout.setVisibility(View.GONE);
                            couponNoView.setVisibility(View.VISIBLE);
                            couponNumView.setVisibility(View.GONE);
                            couponMoneyView.setVisibility(View.GONE);
                            detailView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(grouponText)) {
                                couponNoView.setText(grouponText);
                            } else {
                                couponNoView.setText(getString(R.string.text_confirm_order_coupon_no));
                            }
                        }
                    }
                }
            } else {
                ToastHelper.showWarningToast(context, bean.desc);
            }
            checkAllLoaded();
        }
    }

    /**
     * Builds the pay-type list. Each entry with defaultpay 1 is pre-selected and copied into
     * payType and orderInfo.payType, so with several defaults the last one wins. An empty or
     * missing list leaves the adapter as it was. This handler calls checkAllLoaded but sets no
     * flag; cardPayReady is set by onEvent(BeanOrderCardPayType).
     */
    public void onEvent(BeanPayTypes bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data != null && bean.data.size() > 0) {
                    payTypes = bean;
                    ArrayList<PayTypeItem> typeItems = new ArrayList<>();
                    for (int i = 0; i < payTypes.data.size(); i++) {
                        PayTypeItem type = new PayTypeItem();
                        type.payType = payTypes.data.get(i).ptype;
                        type.name = payTypes.data.get(i).ptname;
                        type.balance = payTypes.data.get(i).balance;
                        type.defaultPay = payTypes.data.get(i).defaultpay;
                        type.tagTips = payTypes.data.get(i).payTagTips;
                        type.logo = payTypes.data.get(i).payTagLogo;
                        if (type.defaultPay == 1) {
                            type.selected = true;
                            payType = type.payType;
                            orderInfo.payType = payType;
                        }
                        typeItems.add(type);
                    }
                    payTypeAdapter.clearItems();
                    payTypeAdapter.addItems(typeItems);
                    checkAllLoaded();
                }
            } else {
                ToastHelper.showWarningToast(context, ErrorCodes.describe(bean));
            }
        }
    }

    /**
     * Refuses while no pay way was chosen, then sets the given way on PayManager and dispatches by
     * pay number. The first three channel callbacks forward the pre-pay id to PayRequest; the
     * other three do nothing. The guard reads the field this.payType, while the parameter of the
     * same name is what gets dispatched.
     */
    public void startPay(String payType, String payNo) {
        if (this.payType.equals(PayManager.DEFAULT_PAY_WAY)) {
            ToastHelper.showWarningToast(context, getString(R.string.order_pay_type_null));
            return;
        }
        PayManager.getInstance(context).setPayWay(payType);
        Logger.print("payType:" + payType);
        PayManager.getInstance(context).dispatchPay(payNo, new PayManager.PayChannelListener() {
            @Override
            public void payWeChat(String prePayId) {
                PayRequest.getInstance().payByWeChat(prePayId);
            }

            @Override
            public void payAlipay(String prePayId) {
                PayRequest.getInstance().payByAlipay(prePayId);
            }

            @Override
            public void payUnion(String prePayId) {
                PayRequest.getInstance().requestPay(prePayId, payType, "ANDROID");
            }

            @Override
            public void payHbpay(String prePayId) {
            }

            @Override
            public void payCcb(String prePayId) {
            }

            @Override
            public void payYzf(String prePayId) {
            }
        });
    }

    /**
     * 支付完成
     */
    private void goAfterPay(BigDecimal needPay, String orderNo, String payNo) {
        // An amount still owed opens the pay-from-order screen with the order number. Zero or less
        // means nothing is left to pay, so group-open orders go to the group success screen and
        // others to the pay success screen with the pay number. This screen stays open; orderNo is
        // now set, so onResume redirects when it is shown again.
        if (needPay.compareTo(new BigDecimal(0)) > 0) {
            Intent intent = new Intent(context, TemplatePayFromOrderActivity.class);
            intent.putExtra("extra_orderno", orderNo);
            intent.putExtra("enter_tag", "1");
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(orderInfo.groupOpenId)) {
                Intent intent = new Intent();
                intent.setClass(this, GrouponSuccessActivity.class);
                intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, orderInfo.groupOpenId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PAYNO", payNo);
                intent.setClass(this, PaySuccessActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }
    }

    /**
     * Draws the coupon row for a count: above zero shows the available count with the detail link;
     * zero or less shows the server text or the default no-coupon label. Both states hide the
     * applied amount and the cancel link.
     */
    public void showCouponCount(int num) {
        if (num > 0) {
            couponCancelLayout.setVisibility(View.GONE);
            couponNoView.setVisibility(View.GONE);
            couponMoneyView.setVisibility(View.GONE);
            couponNumView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            couponNumView.setText(context.getString(R.string.pay_few_available, num));
        } else {
            couponCancelLayout.setVisibility(View.GONE);
            couponNoView.setVisibility(View.VISIBLE);
            couponNumView.setVisibility(View.GONE);
            couponMoneyView.setVisibility(View.GONE);
            detailView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(grouponText)) {
                couponNoView.setText(grouponText);
            } else {
                couponNoView.setText(getString(R.string.text_confirm_order_coupon_no));
            }
        }
    }

    /**
     * 显示收件人地址
     */
    protected void showAddress() {
        // With no address only the name line changes, so phone and address keep any earlier text.
        if (orderInfo.addrItem == null) {
            userNameView.setText(getString(R.string.tip_no_addr));
        } else {
            Logger.print("调用前的地址信息：" + orderInfo.addrItem.toString());
            userNameView.setText(orderInfo.addrItem.receiver);
            mobileView.setText(orderInfo.addrItem.receiverPhone);
            // Missing parts become empty strings so concatenation never prints "null"; the parts
            // are joined with no separators.
            String mPrivince = "";
            String mCity = "";
            String mDistrict = "";
            String mReceiverAddress = "";
            if (!TextUtils.isEmpty(orderInfo.addrItem.receiverProvince)) {
                mPrivince = orderInfo.addrItem.receiverProvince;
            }
            if (!TextUtils.isEmpty(orderInfo.addrItem.receiverCity)) {
                mCity = orderInfo.addrItem.receiverCity;
            }
            if (!TextUtils.isEmpty(orderInfo.addrItem.receiverDistrict)) {
                mDistrict = orderInfo.addrItem.receiverDistrict;
            }
            if (!TextUtils.isEmpty(orderInfo.addrItem.receiverAddress)) {
                mReceiverAddress = orderInfo.addrItem.receiverAddress;
            }
            addressView.setText(mPrivince + mCity + mDistrict + mReceiverAddress);
        }
    }


    /**
     * Once createOrder has returned an order number, coming back here opens the order list on its
     * wait-pay filter and closes this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(orderInfo.orderNo)) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_FROM", "WAITPAY");
            intent.setClass(context, TemplateOrderListNewActivity.class);
            startActivity(intent);
            finish();
            if (ensureLoadingDialog()) {
                setLoadingCancelable(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("NORVINEX", "onPause");
    }

    /**
     * Unregisters so events stop reaching a destroyed screen; pairs with the registration in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("NORVINEX", "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serialises items as a fastjson array with one object per item holding itemCode and buyNum;
     * an empty list gives an empty array. Used as the coupon-count request payload.
     */
    public String buildItemsJson(ArrayList<PreOrderItem> list) {
        JSONArray jsonArray = new JSONArray();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            JSONObject tmpObj = new JSONObject();
            tmpObj.put("itemCode", list.get(i).itemCode);
            tmpObj.put("buyNum", list.get(i).buyNum);
            jsonArray.add(tmpObj);
        }
        String state = jsonArray.toString();
        return state;
    }

    /**
     * Holds every value the create-order body is built from. BigDecimal amounts start at zero so
     * pay and refreshTotal can compute before the first quote, and minimumPay starts at one.
     */
    public class OrderData {  // 确认订单传递以及存储的数据
        public String tag;
        public String checkIdCard;
        public AddrItem addrItem = null;  //  收货人信息
        public BigDecimal freight = BigDecimal.ZERO;  //总运费
        public BigDecimal tallage = BigDecimal.ZERO;  //总税金
        public BigDecimal productPrice = BigDecimal.ZERO;  //商品总售价
        public BigDecimal couponFee = BigDecimal.ZERO;  //优惠券优惠金额
        public String couponCode = null;  //优惠券code,用来使用此优惠券
        public String orderType = "COMMON";  //订单类型
        /**
         * Set from the pay-type list, not from the radio group.
         */
        public String payType = null;
        /**
         * The amount to pay: the larger of totalNeedPay and minimumPay.
         */
        public BigDecimal realPay = BigDecimal.ZERO;
        public BigDecimal totalNeedPay = BigDecimal.ZERO;
        public BigDecimal minimumPay = BigDecimal.ONE;  //支付的底线
        public String clientType = "Android";
        public String groupId, groupOpenId;
        public JSONArray itemsJson = null;
        /**
         * Has no default, so it stays null until a quote arrives.
         */
        public BigDecimal totalDiscount;
        /**
         * Server text from the last quote, sent back with the next refreshOrder call.
         */
        public String orderInfoText = null;
        /**
         * Set by a successful create-order reply; once non-empty, onResume redirects to the order
         * list.
         */
        public String orderNo;
        public BigDecimal preCardPayBalance = BigDecimal.ZERO;
        /**
         * Kept as a long; pay only tests it for a positive value, while vipCardPayMoney is what
         * refreshTotal subtracts and pay compares.
         */
        public long vipCardPayBalance = 0;
        /**
         * Filled from the password dialog just before submitOrder.
         */
        public String cardPayPassword = "";
        public BigDecimal vipCardPayMoney = BigDecimal.ZERO;
        public String message;//用户留言
    }

    /**
     * 商品适配器
     */
    public class PreOrderAdapter extends HelperListAdapter<PreOrderItem> {

        public PreOrderAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);
        }

        /**
         * Binds one product row: name, price, quantity, image and member score. A row tap opens
         * the product detail by group id when one is set, otherwise by item code; image and title
         * taps always open by item code. The group tag shows when either group id is set.
         */
        @Override
        protected void convert(AdapterHelper helper, final PreOrderItem item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(orderInfo.groupId)) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_GBPID", orderInfo.groupId);
                        intent.setClass(OrderConfirmActivity.this.context, ProductDetailActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(OrderConfirmActivity.this.context, ProductDetailActivity.class);
                        intent.putExtra(ProductDetailActivity.EXTRA_PID, item.itemCode);
                        startActivity(intent);
                    }
                }
            });
            helper.setText(R.id.tv_cart_product_name, item.itemTitle);
            helper.setText(R.id.car_product_price, PriceFormatUtils.formatYuanString("" + item.salePrice));
            helper.setText(R.id.et_cart_product_num, "X" + item.buyNum);
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.iv_car_buy_image);
            SimpleDraweeView tagIV = (SimpleDraweeView) helper.getView(R.id.tagIV);
            FrescoImageLoader2.displayImage(draweeView, item.mainIcon);

            // The score label is hidden when the text is empty.
            helper.setVisible(R.id.tv_double_score, !TextUtils.isEmpty(item.memberScore));
            helper.setText(R.id.tv_double_score, item.memberScore);

            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(OrderConfirmActivity.this.context, ProductDetailActivity.class);
                    intent.putExtra(ProductDetailActivity.EXTRA_PID, item.itemCode);
                    startActivity(intent);
                }
            });

            TextView title = (TextView) helper.getView(R.id.tv_cart_product_name);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(OrderConfirmActivity.this.context, ProductDetailActivity.class);
                    intent.putExtra(ProductDetailActivity.EXTRA_PID, item.itemCode);
                    startActivity(intent);
                }
            });
            if (!TextUtils.isEmpty(orderInfo.groupId) || (!TextUtils.isEmpty(orderInfo.groupOpenId))) {
                tagIV.setVisibility(View.VISIBLE);
            } else {
                tagIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 支付方式适配器
     */
    public class PayTypeAdapter extends HelperListAdapter<PayTypeItem> {

        public PayTypeAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);
        }

        /**
         * Binds one pay type with its name, optional logo and check icon; only the special pay way
         * shows its balance, brown when selected and grey otherwise.
         */
        @Override
        protected void convert(final AdapterHelper helper, final PayTypeItem item) {
            TextView tv = (TextView) helper.getView(R.id.selectTV);
            ImageView iv = (ImageView) helper.getView(R.id.selectIV);
            RelativeLayout rl = (RelativeLayout) helper.getView(R.id.selectRL);
            TextView moneyTV = (TextView) helper.getView(R.id.moneyTV);
            SimpleDraweeView iconSDV = (SimpleDraweeView) helper.getView(R.id.iconSDV);

            tv.setText(item.name);

            if (!TextUtils.isEmpty(item.logo)) {
                iconSDV.setImageURI(Uri.parse(item.logo));
            }

            if (item.selected) {
                iv.setImageResource(R.mipmap.bt_checkbox1_selected);
                if (item.payType.equals(PayManager.PAY_WAY_SPECIAL)) {
                    moneyTV.setTextColor(getResources().getColor(R.color.common_brown));
                }
            } else {
                iv.setImageResource(R.mipmap.bt_checkbox1_default);
                if (item.payType.equals(PayManager.PAY_WAY_SPECIAL)) {
                    moneyTV.setTextColor(getResources().getColor(R.color.gray));
                }
            }
            if (item.payType.equals(PayManager.PAY_WAY_SPECIAL)) {
                moneyTV.setVisibility(View.VISIBLE);
                // The int balance is turned into text before the yuan formatter gets it.
                moneyTV.setText(getString(R.string.pay_type_balance, PriceFormatUtils.formatYuanString("" + item.balance)));
            } else {
                moneyTV.setVisibility(View.GONE);
            }

            // The click handler updates selection flags in this adapter list in place and reads
            // helper.getPosition at tap time, so only the tapped row ends up selected; payType and
            // orderInfo.payType follow it and the list redraws.
            final List<PayTypeItem> list = getItems();
            rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < list.size(); i++) {
                        PayTypeItem bean = list.get(i);
                        if (i == helper.getPosition()) {
                            bean.selected = true;
                            payType = item.payType;
                            orderInfo.payType = payType;
                        } else {
                            bean.selected = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Row model built from each pay-type reply entry; selected drives the check icon and the
     * balance colour.
     */
    public class PayTypeItem {
        public String payType;
        public boolean selected;
        public String name;
        public int balance;
        public int sortIndex;
        public int defaultPay;
        public String tagTips;
        public String logo;
    }


    /**
     * Pairs an item code with its quantity and unit price.
     */
    public class PriceItem {
        public String itemCode;
        public BigDecimal buyNum;
        public BigDecimal salePrice;

        public PriceItem(String code, BigDecimal num, BigDecimal price) {
            buyNum = num;
            itemCode = code;
            salePrice = price;
        }
    }

    /**
     * Passes the card-pay-type reply to the card-pay dialog and marks that startup load done,
     * whatever the reply holds.
     */
    public void onEvent(BeanOrderCardPayType bean) {
        cardPayDialog.onEvent(bean);
        cardPayReady = true;
        checkAllLoaded();
    }

    /**
     * Any non-null payment exception event closes this screen.
     */
    public void onEvent(TemplateInnerPayException bean) {
        if (bean != null) {
            finish();
        }
    }
}
