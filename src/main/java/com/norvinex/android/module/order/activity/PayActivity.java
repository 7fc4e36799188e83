/*
 * Drives the checkout screen. It shows the delivery address, the product lines, the fee breakdown,
 * the coupon state and the payment choices, then creates the order and hands it to PayManager for
 * payment. The work is asynchronous: the Addr and Order singletons are asked for data, and their
 * answers come back as EventBus events to the onEvent overloads, which fill the views and start
 * the next request. Without an order id the chain runs default address, then fee calculation and
 * payment types, then createOrder, then pay(). After a successful payment the order is fetched
 * again with the isFromPaySuccess tag, and onEvent routes to a success screen. The handlers share
 * mAddrId, mPreOrderId, mOrderId, mGbpid, couponCode and mPayWayId, and the activity stays
 * registered with EventBus from onCreate to onDestroy.
 */
package com.norvinex.android.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.FillListView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.order.manager.PayManager;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.UserCouponActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.addr.bean.AddrDefaultAddr;
import com.norvinex.lib.module.addr.manager.Addr;
import com.norvinex.lib.module.cart.bean.CartProductInfo;
import com.norvinex.lib.module.cart.bean.ListProduct;
import com.norvinex.lib.module.groupon.bean.GroupProductDetail;
import com.norvinex.lib.module.order.bean.OrderCreateOrder;
import com.norvinex.lib.module.order.bean.OrderGetOrderByIdItem;
import com.norvinex.lib.module.order.bean.OrderShowFeePage;
import com.norvinex.lib.module.order.bean.PayTypeBean;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.module.product.manager.Product;
import com.norvinex.lib.module.user.bean.UserCouponListBean;
import com.norvinex.lib.network.bean.BaseResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements both the click and the radio-group listener itself. One onClick switch on view id
 * serves the address row, the pay button and the coupon links, and onCheckedChanged maps the radio
 * buttons to a payment way.
 */
public class PayActivity extends ApActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Intent key for a parcelable GroupProductDetail; when it is present, the screen runs in
     * group-buy mode through mGbpid.
     */
    public static final String EXTRA_DETAIL = "EXTRA_DETAIL";
    /**
     * Intent key for a parcelable CartProductInfo, whose list fills the cart list once a default
     * address arrives.
     */
    public static final String EXTRA_PRODUCT_LIST = "EXTRA_PRODUCT_LIST";
    private static final String TAG = "PayActivity";
    /**
     * Only results that arrive with this request code are checked for the 200, 300 and 400 result
     * codes.
     */
    private static final int REQUEST_CODE_PAY = 0x12c;
    /**
     * Extra key for the receiver name passed to PaySuccessActivity when an id card is still
     * required.
     */
    private static final String EXTRA_NAME = "EXTRA_NAME";

    private TextView mTitleText;
    private TextView mPayUserName;
    private TextView mPayMobilePhone;
    private TextView mPayAddress;
    private LinearLayout mPayOtherAddress;
    private TextView mPayProductPrice;
    private TextView mPayFreight;
    private TextView mPayTax;
    private TextView mPayCountFee;
    private RadioGroup mPayWay;
    private RadioButton mUnionPay;
    private RadioButton mYijiPay;
    private RadioButton mWxPay;
    private RadioButton mZfbPay;
    private TextView mPay;


    // data
    private OrderShowFeePage mOrderShowFeePage;
    /**
     * Set only by an address event with errCode 0; the pay button checks it, and fillAddressData
     * reads its fields.
     */
    private AddrDefaultAddr mAddrDefaultAddr;
    // trans data
    private String mAddrId;
    /**
     * Pre-order id from the "preorderid" extra; it identifies the purchase for countMoney and
     * createOrder before a real order exists.
     */
    private String mPreOrderId;
    private String mProductName;
    private String mPrice;
    private String mProductDesc;
    /**
     * Real order id. It is either passed in as "orderid", which locks address and coupon changes,
     * or set from a successful createOrder just before pay().
     */
    private String mOrderId;
    private CartProductInfo mCartProductInfo;
    /**
     * Group-buy product id. A non-empty value hides the union and yiji buttons, sends otype 2,
     * sets the global Ali flag in pay(), shows the cart tag, hides the coupon section and fires
     * the statistics event.
     */
    private String mGbpid;
    private GroupProductDetail mGroupProductDetail;
    /**
     * Selected payment way, where -1 means none and pay() rejects it. The radio buttons, a default
     * entry in the pay-type list or a tap on a row of that list can set it.
     */
    private int mPayWayId = -1;

    /**
     * Sent to countMoney and createOrder. fillAddressData sets it to ENTER_FROM_PAY, so it stays
     * empty until an address is filled.
     */
    private String mPayType = "";//支付方式
    /**
     * Type tag passed to getOrderByItem after payment; onEvent(OrderGetOrderByIdItem) acts only on
     * responses that carry this tag.
     */
    public static String isFromPaySuccess = "ISFROMPAYSUCCESS";//是否来自支付成功后
    /**
     * Value of the "enter_action" extra given to AddressActivity, also reused as mPayType.
     */
    public final static String ENTER_FROM_PAY = "1";

    private FillListView payTypeFLV;
    private PayTypeAdapter mPayTypeAdapter;
    private PayTypeBean mPayTypeBean;
    private ListView cartLV;
    private CartProductAdapter mCartProductAdapter;
    private TextView cutPriceTitleTV;
    private RelativeLayout cutPriceRL;
    private TextView cutPriceTV;
    private TextView payProductPriceTV;
    private TextView freightTV;
    private TextView taxesTV;
    private TextView payCutPriceTV;
    private TextView payPriceAllTV;
    private TextView receiverIdcardTV;
    private EditText et_message;
    private TextView titleCouponTV;
    private TextView couponNOTV;
    private TextView couponNumTV;
    private TextView detailTV;
    /**
     * Type tag for fee calculations after a coupon was picked. fillProductData compares the
     * response type with it to decide whether to apply couponCodeTemp.
     */
    private String fromCouponDetail = "FROMCOUPONDETAIL";
    private String couponId;//选中的优惠券couponId
    /**
     * Coupon code that createOrder actually sends. It is filled from couponCodeTemp only when the
     * recalculated fee shows a positive coupon amount, and it is cleared on cancel.
     */
    private String couponCode;//选中优惠券的couponCode
    private RelativeLayout itemRL;
    /**
     * Integer part of totalfee divided by 100, set in fillProductData.
     */
    private int mTotalfee;
    private TextView couponMoneyTV;
    private LinearLayout couponCancelLL;
    /**
     * Coupon code from the coupon picker, waiting to be confirmed by the next fee calculation.
     */
    private String couponCodeTemp;
    private static final String FROM_PAY = "FROM_PAY";
    /**
     * Type tag for a fee calculation after an address change; its response refreshes the fees but
     * leaves the coupon section as it was.
     */
    private static final String FROM_ADDRESS_SELECT = "FROM_ADDRESS_SELECT";
    /**
     * Extra keys shared with the coupon and success screens; the couponMoneyTV branch of onClick
     * writes the same literal strings instead of these constants.
     */
    private static final String EXTRA_ORDERID = "EXTRA_ORDERID";
    private static final String EXTRA_ADDRID = "EXTRA_ADDRID";
    private OrderGetOrderByIdItem mOrderItemInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before any request is made, so every response to the init calls
        // reaches the onEvent handlers. Extras are read first because initView and initData branch
        // on mGbpid and mOrderId. initView must run before initListen, which sets listeners on the
        // views it looks up.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.order_pay_activity);

        mPreOrderId = getIntent().getStringExtra("preorderid");
        mProductName = getIntent().getStringExtra("name");
        mPrice = getIntent().getStringExtra("price");
        mProductDesc = getIntent().getStringExtra("desc");
        if (getIntent().hasExtra(EXTRA_PRODUCT_LIST)) {
            mCartProductInfo = (CartProductInfo) getIntent().getParcelableExtra(
                    EXTRA_PRODUCT_LIST);
        }
        // Falls back to a string resource when no "desc" extra was passed or it is empty.
        if (TextUtils.isEmpty(mProductDesc)) {
            mProductDesc = getString(R.string.default_desc);
        }
        if (getIntent().hasExtra(EXTRA_DETAIL)) {
            mGroupProductDetail = (GroupProductDetail) getIntent()
                    .getParcelableExtra(EXTRA_DETAIL);
            // Reads a nested field of the parcel; a GroupProductDetail without obj or groupProduct
            // throws NullPointerException here.
            mGbpid = mGroupProductDetail.obj.groupProduct.gbpid;
        }
        if (getIntent().getStringExtra("orderid") != null) {
            mOrderId = getIntent().getStringExtra("orderid");
        }
        initView();
        initListen();
        initManager();
        initData();
        //返回
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Registers the success callback on the PayManager instance. On success it calls getPoint with
     * "3" and the order id, then fetches the order again, tagged isFromPaySuccess, so
     * onEvent(OrderGetOrderByIdItem) opens a success screen. Failure does nothing here, and
     * onDestroy clears the callback.
     */
    private void initManager() {
        PayManager.i(this).setOnResponseCallback(new PayManager.OnResponseCallback() {
            @Override
            public void onSuccess() {
                Product.getInstance(getApplicationContext())
                        .getPoint("3", mOrderId);
                LogUtil.e("PayBean Event receive");
                if (mOrderId != null) {
                    Order.getInstance(mContext.getApplicationContext())
                            .getOrderByItem(isFromPaySuccess, mOrderId);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void getOrderDetail() {
        if (mOrderId != null) {
        }
    }

    private void initListen() {
        mPayOtherAddress.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mPayWay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == mWxPay.getId()) {
            mPayWayId = PayManager.PAYWAY_WECHAT;
            mWxPay.setTextColor(getResources().getColor(R.color.common_brown));
            mZfbPay.setTextColor(getResources().getColor(R.color.text_gray));
            mUnionPay.setTextColor(getResources().getColor(R.color.text_gray));
            mYijiPay.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (checkedId == mZfbPay.getId()) {
            mPayWayId = PayManager.PAYWAY_ALI;
            mWxPay.setTextColor(getResources().getColor(R.color.text_gray));
            mZfbPay.setTextColor(getResources().getColor(R.color.common_brown));
            mUnionPay.setTextColor(getResources().getColor(R.color.text_gray));
            mYijiPay.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (checkedId == mUnionPay.getId()) {
            mPayWayId = PayManager.PAYWAY_UNION;
            mWxPay.setTextColor(getResources().getColor(R.color.text_gray));
            mZfbPay.setTextColor(getResources().getColor(R.color.text_gray));
            mUnionPay.setTextColor(getResources().getColor(R.color.common_brown));
            mYijiPay.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (checkedId == mYijiPay.getId()) {
            mPayWayId = PayManager.PAYWAY_YIJI;
            mWxPay.setTextColor(getResources().getColor(R.color.text_gray));
            mZfbPay.setTextColor(getResources().getColor(R.color.text_gray));
            mUnionPay.setTextColor(getResources().getColor(R.color.text_gray));
            mYijiPay.setTextColor(getResources().getColor(R.color.common_brown));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Address row. With an order id the address is fixed; otherwise AddressActivity starts
            // with the current address id, and its answer is handled in onActivityResult by result
            // code 0.
            case R.id.itemContentView://修改地址
                if (mOrderId != null) {//订单页进入，不可以设置地址，
                    ApToast.showShort(mContext, getString(R.string.tip_not_modify_address));
                } else {
                    Intent intent = new Intent(PayActivity.this, AddressActivity.class);
                    intent.putExtra("enter_aid", mAddrId);
                    intent.putExtra("enter_action", ENTER_FROM_PAY);
                    startActivityForResult(intent, 0);
                }
                break;
            // Coupon details. This is blocked for group-buy and for existing orders; otherwise the
            // coupon list opens with the address and pre-order id, and the choice comes back with
            // result code 100.
            case R.id.detailTV://查看优惠券
                if (mGroupProductDetail != null) {//拼团，查看优惠券不可用
                    ApToast.showShort(mContext, getString(R.string.tip_not_modify_address_coupon_have_coupon));
                } else {
                    if (mOrderId != null) {//订单页进入，不可以选择优惠券
                        ApToast.showShort(mContext, getString(R.string.tip_not_modify_address_coupon));
                    } else {
                        Intent intent_coupon = new Intent(mContext, UserCouponActivity.class);
                        intent_coupon.putExtra(EXTRA_ADDRID, mAddrId);//地址Id
                        intent_coupon.putExtra(EXTRA_ORDERID, mPreOrderId);//订单编号
                        intent_coupon.putExtra(FROM_PAY, true);//支付页面跳转到优惠券页面选择优惠券
                        startActivityForResult(intent_coupon, 100);
                    }
                }
                break;
            case R.id.tv_pay_activity_to_pay:
                // Ignored while isShow() is true. show() is called just before createOrder, and
                // dismiss() runs when OrderCreateOrder arrives or on resume, so repeated taps
                // during the request do nothing.
                if (!isShow()) {
                    // Without a loaded default address the address screen is opened, but execution
                    // still goes on to the name check below.
                    if (mAddrDefaultAddr == null || mAddrDefaultAddr.obj == null || mAddrDefaultAddr.obj.aid == null) {
                        ApToast.showShort(PayActivity.this, getString(R.string.tip_add_address));
                        Intent intent_add_address = new Intent(PayActivity.this, AddressActivity.class);
                        intent_add_address.putExtra("enter_action", ENTER_FROM_PAY);
                        startActivity(intent_add_address);
                    }
                    // The displayed receiver name is what decides whether an order is created;
                    // both the default address and the picker result fill it.
                    if (TextUtils.isEmpty(mPayUserName.getText().toString().trim())) {
                        //如果到这里还没有userName,则表示用户不添加地址
                        ApToast.showShort(PayActivity.this, getString(R.string.tip_add_address));
                    } else {
                        // createOrder needs a computed total, so nothing is sent until a fee event
                        // with totalfee has arrived; the reply comes back as OrderCreateOrder in
                        // onEvent(BaseResponse).
                        if (mOrderShowFeePage != null && mOrderShowFeePage.obj != null && mOrderShowFeePage.obj.totalfee != null) {
                            LogUtil.i("payActivity parameter 1====" + mPreOrderId + ";2===" + mPayType + ";3===" + mAddrId + ";4===" + mOrderShowFeePage.obj.totalfee);
                            String message = et_message.getText().toString().trim();
                            show(getString(R.string.common_progress_title));
                            LogUtil.i("couponCode:" + couponCode);
                            if (!TextUtils.isEmpty(mGbpid)) {//拼团商品下单统计
                                ApStatisticalUtil.i().onEvent(this, "Event_GroupShopDetail_SubmitOrder");
                            }
                            Order.getInstance(getApplicationContext())
                                    .createOrder(mPreOrderId, mAddrId, mPayType, mOrderShowFeePage.obj.totalfee, message, couponCode, mGbpid, null, null, null);
                        } else {
                            LogUtil.i("参数为空");
                        }
                    }
                }
                break;
            case R.id.couponCancelLL://取消选择的优惠券
                // Cancelling recalculates the fees with a null coupon and a null tag, so
                // fillProductData rebuilds the coupon section through setCouponView. Clearing the
                // fields after the request has no effect on it, because requestOrderData never
                // reads them.
                if (mOrderId != null) {//订单页进入，不可选择其他优惠券，不可使用优惠券
                    ApToast.showShort(mContext, getString(R.string.tip_not_modify_address_coupon));
                } else {
                    couponCancelLL.setVisibility(View.GONE);
                    requestOrderData();
                    couponId = "";
                    couponCode = "";
                }
                break;
            case R.id.couponMoneyTV://优惠券立即使用
                // Opens the same coupon picker as the details link, reached by tapping the applied
                // amount.
                if (mOrderId != null) {//订单页进入，不可选择其他优惠券，不可使用优惠券
                    ApToast.showShort(mContext, getString(R.string.tip_not_modify_address_coupon));
                } else {
                    Intent intent_coupon = new Intent(mContext, UserCouponActivity.class);
                    intent_coupon.putExtra(FROM_PAY, true);//支付页面跳转到优惠券页面选择优惠券
                    intent_coupon.putExtra("EXTRA_ADDRID", mAddrId);//地址id
                    intent_coupon.putExtra("EXTRA_ORDERID", mPreOrderId);//订单id
                    startActivityForResult(intent_coupon, 100);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three sources in one pass: payment results under REQUEST_CODE_PAY, union pay
        // results carried as an extra on any request, and address or coupon picks told apart by
        // result code rather than request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY) {
            // Success takes the same steps as the PayManager callback, but the order fetch uses
            // the tag from PaySafeActivity.
            if (resultCode == 200) {//支付成功
                Product.getInstance(getApplicationContext())
                        .getPoint("3", mOrderId);
                if (mOrderId != null) {
                    Order.getInstance(mContext.getApplicationContext())
                            .getOrderByItem(PaySafeActivity.isFromPaySuccess, mOrderId);
                }
            } else if (resultCode == 300) {//取消支付
                ApToast.showShort(mContext, getString(R.string.user_order_pay_union_cancel));
            } else if (resultCode == 400) {//支付失败
                ApToast.showShort(mContext, getString(R.string.user_order_pay_union_error));
            }

        }
        // Checked for every request code. The union result string is matched case-insensitively
        // against PayManager's success, fail and cancel values, and any other value is only
        // logged.
        if (data != null) {
            if (data.hasExtra(PayManager.UNION_PAY_RESULT)) {
                String unionPayResult = data.getStringExtra(PayManager.UNION_PAY_RESULT);//银联支付结果
                LogUtil.i("unionPayResult:" + unionPayResult);
                if (!TextUtils.isEmpty(unionPayResult)) {
                    if (unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_SUCCESS)) {
                        Product.getInstance(getApplicationContext())
                                .getPoint("3", mOrderId);
                        LogUtil.e("PayBean Event receive");
                        if (mOrderId != null) {
                            Order.getInstance(mContext.getApplicationContext())
                                    .getOrderByItem(isFromPaySuccess, mOrderId);
                        }
                    } else if (unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_FAIL)) {
                        ApToast.showShort(mContext, getString(R.string.user_order_pay_union_error));
                    } else if (unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_CANCEL)) {
                        ApToast.showShort(mContext, getString(R.string.user_order_pay_union_cancel));
                    }
                }
            }
        }
        // Result code 0 is treated as an address pick, and the "user" and "address" extras are
        // "###"-separated. user must hold name then phone. address needs at least four parts,
        // joined without a separator, so "A###B###C###D" shows "ABCD". Fewer parts throw
        // ArrayIndexOutOfBoundsException, and a missing "user" extra throws NullPointerException.
        if (resultCode == 0) {//选择地址
            if (data != null) {
                if (data.hasExtra("aid")) {
                    String mAddressInfo = data.getStringExtra("address");//地址信息
                    mAddrId = data.getStringExtra("aid");//地址ID
                    String receiverIdcard = data.getStringExtra("receiverIdcard");//身份证号
                    String mUser = data.getStringExtra("user");//联系人信息
                    String[] mUserSplite = mUser.split("###");
                    String[] address = mAddressInfo.split("###");
                    receiverIdcardTV.setText(MatchUtil.getIdCard(receiverIdcard));
                    mPayUserName.setText(mUserSplite[0]);
                    mPayMobilePhone.setText(mUserSplite[1]);
                    mPayAddress.setText(address[0] + address[1]
                            + address[2] + address[3]);
                }
                // Recalculates the fees for any non-null data, even without "aid". The request is
                // tagged FROM_ADDRESS_SELECT, so the coupon section is left untouched, and the
                // current couponCode is sent with it.
                Order.getInstance(getApplicationContext()).countMoney(FROM_ADDRESS_SELECT, mPreOrderId, mAddrId, mPayType, couponCode, mGbpid); // 计算总价
            }
        } else if (resultCode == 100 && data != null && data.hasExtra("couponCode") && data.hasExtra("couponId")) {//选择优惠券
            couponCodeTemp = data.getStringExtra("couponCode");
            couponId = data.getStringExtra("couponId");
            if (couponCodeTemp != null && couponId != null) {
                LogUtil.i("countMoney parameter===================fromCouponDetail:" + fromCouponDetail + ";mPreOrderId:" + mPreOrderId + ";mAddrId:" + mAddrId + ";mPayType:" + mPayType + ";couponCodeTemp:" + couponCodeTemp);
                Order.getInstance(getApplicationContext()).countMoney(fromCouponDetail, mPreOrderId, mAddrId, mPayType, couponCodeTemp, mGbpid); // 计算总价
            }
        }
    }

    /**
     * Adapters start empty and are filled by events: the cart list from the address event and the
     * pay-type list from PayTypeBean. In group-buy mode the union and yiji radio buttons are
     * hidden.
     */
    private void initView() {
        findViwById();//初始化
        mCartProductAdapter = new CartProductAdapter(mContext, R.layout.confirm_order_product_buy_item);
        cartLV.setAdapter(mCartProductAdapter);
        mPayTypeAdapter = new PayTypeAdapter(mContext, R.layout.order_pay_type_item);
        payTypeFLV.setAdapter(mPayTypeAdapter);


        if (!TextUtils.isEmpty(mGbpid)) {//判断是否来自拼团
            mUnionPay.setVisibility(View.GONE);
            mYijiPay.setVisibility(View.GONE);
        } else {
            mUnionPay.setVisibility(View.VISIBLE);
            mYijiPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the view fields. The three coupon views get their click listener here, while
     * initListen attaches the rest.
     */
    private void findViwById() {
        mTitleText = (TextView) findViewById(R.id.titleTV);
        mPayUserName = (TextView) findViewById(R.id.tv_pay_activity_user_name);
        mPayMobilePhone = (TextView) findViewById(R.id.tv_pay_activity_mobile_phone);
        mPayAddress = (TextView) findViewById(R.id.tv_pay_activity_address);
        mPayOtherAddress = (LinearLayout) findViewById(R.id.itemContentView);
        mPayProductPrice = (TextView) findViewById(R.id.tv_pay_activity_product_price);
        mPayFreight = (TextView) findViewById(R.id.tv_pay_activity_freight);
        mPayTax = (TextView) findViewById(R.id.tv_pay_activity_tax);
        mPayCountFee = (TextView) findViewById(R.id.tv_pay_activity_count_fee);
        mPayWay = (RadioGroup) findViewById(R.id.rg_pay_activity_pay_way);
        mPay = (TextView) findViewById(R.id.tv_pay_activity_to_pay);
        receiverIdcardTV = (TextView) findViewById(R.id.receiverIdcardTV);

        mWxPay = (RadioButton) findViewById(R.id.rb_wechat_payment);
        mZfbPay = (RadioButton) findViewById(R.id.rb_zhifubao_payment);
        mUnionPay = (RadioButton) findViewById(R.id.rb_union_payment);
        mYijiPay = (RadioButton) findViewById(R.id.rb_yiji_payment);
        cartLV = (ListView) findViewById(R.id.cartLV);
        et_message = (EditText) findViewById(R.id.et_message);
        cutPriceTitleTV = (TextView) findViewById(R.id.cutPriceTitleTV);
        cutPriceRL = (RelativeLayout) findViewById(R.id.cutPriceRL);
        cutPriceTV = (TextView) findViewById(R.id.cutPriceTV);
        payProductPriceTV = (TextView) findViewById(R.id.payProductPriceTV);
        freightTV = (TextView) findViewById(R.id.freightTV);
        taxesTV = (TextView) findViewById(R.id.taxesTV);
        payCutPriceTV = (TextView) findViewById(R.id.payCutPriceTV);
        payPriceAllTV = (TextView) findViewById(R.id.payPriceAllTV);

        titleCouponTV = (TextView) findViewById(R.id.titleCouponTV);
        couponNOTV = (TextView) findViewById(R.id.couponNOTV);
        couponNumTV = (TextView) findViewById(R.id.couponNumTV);
        detailTV = (TextView) findViewById(R.id.detailTV);
        itemRL = (RelativeLayout) findViewById(R.id.itemRL);
        couponMoneyTV = (TextView) findViewById(R.id.couponMoneyTV);
        couponCancelLL = (LinearLayout) findViewById(R.id.couponCancelLL);
        payTypeFLV = (FillListView) findViewById(R.id.payTypeFLV);


        detailTV.setOnClickListener(this);
        couponMoneyTV.setOnClickListener(this);
        couponCancelLL.setOnClickListener(this);

    }

    /**
     * Starts the event chain. With an order id only the order is fetched, with a null tag, so
     * onEvent(OrderGetOrderByIdItem) reacts to it only with error toasts and no fee or pay-type
     * request follows. Otherwise the default address is requested, and its event drives fee and
     * pay-type loading.
     */
    private void initData() {
        if (mOrderId != null) {//有订单号
            LogUtil.i("商品ID：" + mOrderId);
            Order.getInstance(getApplicationContext()).getOrderByItem(null, mOrderId);//获取订单信息
        } else {
            Addr.getInstance(getApplicationContext()).getDefault();//获取地址
        }
    }

    /**
     * Routes after payment, acting only on responses tagged isFromPaySuccess. waithandling
     * "IDCARD_NULL" opens PaySuccessActivity with the receiver name, the order id and a positive
     * gbid. Otherwise a positive gbid opens GrouponSuccessActivity, and anything else opens
     * PaySuccessActivity with the order id. Each path finishes this activity. A non-empty gbid
     * must be numeric or parseInt throws, and "0" counts as no group.
     */
    public void onEvent(OrderGetOrderByIdItem bean) {//单个订单信息
        if (bean.errCode == 0) {
            if (bean.type != null) {
                if (bean.type.equals(PayActivity.isFromPaySuccess)) {
                    if (!TextUtils.isEmpty(bean.obj.waithandling) && "IDCARD_NULL".equals(bean.obj.waithandling)) {//需要身份证
                        Intent intent = new Intent(mContext, PaySuccessActivity.class);
                        intent.putExtra(EXTRA_NAME, bean.obj.rname);
                        intent.putExtra(EXTRA_ORDERID, mOrderId);
                        if (!TextUtils.isEmpty(bean.obj.gbid) && Integer.parseInt(bean.obj.gbid) > 0) {
                            intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, bean.obj.gbid);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        //需要判断是否有gbid
                        if (!TextUtils.isEmpty(bean.obj.gbid) && Integer.parseInt(bean.obj.gbid) > 0) {
                            Intent intent = new Intent(mContext, GrouponSuccessActivity.class);
                            intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, bean.obj.gbid);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(mContext, PaySuccessActivity.class);
                            intent.putExtra(EXTRA_ORDERID, mOrderId);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        } else if (bean.errCode == 10086) {
            ApToast.showShort(this, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(this, bean.errMsg);
        }
    }

    /**
     * errCode 601 clears the address views and opens AddressAddActivity. On errCode 0 the address
     * is stored and shown through fillAddressData, which also starts the fee and pay-type
     * requests, and the cart list is filled from the intent's product list. Other codes re-run
     * fillAddressData with any previously kept address and show errMsg.
     */
    public void onEvent(AddrDefaultAddr bean) {//获取默认地址，计算地址
        if (bean.errCode == 601) {
            //未添加地址
            receiverIdcardTV.setText("");
            mPayUserName.setText("");
            mPayMobilePhone.setText("");
            mPayAddress.setText("");
            Intent intent_add_address = new Intent(PayActivity.this, AddressAddActivity.class);
            startActivity(intent_add_address);
        } else if (bean != null && bean.obj != null) {
            if (bean.errCode == 0) {
                if (bean.obj != null) {
                    mAddrDefaultAddr = bean;
                    mAddrId = mAddrDefaultAddr.obj.aid;
                    LogUtil.i("获取的地址信息：" + mAddrDefaultAddr.toString());
                    fillAddressData();
                    if (mCartProductInfo != null) {
                        mCartProductAdapter.clear();
                        mCartProductAdapter.addAll(mCartProductInfo.list);
                    }
                }
            } else if (bean.errCode == 10086) {
                ApToast.showShort(this, getString(R.string.text_network_error));
            } else {
                fillAddressData();
                ApToast.showShort(this, bean.errMsg);
            }
        }
    }

    /**
     * Handles every BaseResponse event. A fee page with errCode 0 and obj is stored and rendered.
     * A created order closes the progress and moves on to pay(). Any non-zero errCode, whatever
     * the subtype, ends in a toast.
     */
    public void onEvent(BaseResponse bean) {
        if (bean != null) {
            if (bean instanceof OrderShowFeePage) {
                if (bean.errCode == 0 && ((OrderShowFeePage) bean).obj != null) {
                    mOrderShowFeePage = (OrderShowFeePage) bean;
                    fillProductData();
                }
            }
            if (bean instanceof OrderCreateOrder) {
                dismiss();
                // A successful create replaces mOrderId with the new id. That id is then used for
                // payment and the success lookup, and it makes onClick refuse address and coupon
                // changes.
                if (bean.errCode == 0 && ((OrderCreateOrder) bean).obj.orderId != null) {
                    mOrderId = ((OrderCreateOrder) bean).obj.orderId;
                    LogUtil.i("订单号：" + mOrderId);
                    pay(); // 创建订单成功，进入支付
                }

            }
            if (bean != null && bean.errCode != 0) {
                if (bean.errCode == 10086) {//网络错误
                    ApToast.showShort(this, getString(R.string.text_network_error));
                } else {
                    ApToast.showShort(this, bean.errMsg);
                }
            }
        }

    }

    /**
     * Shows the number of available coupons with the details link, or the no-coupon label with the
     * link hidden; a response with a non-zero errCode shows its errMsg.
     */
    public void onEvent(UserCouponListBean bean) {//优惠券列表信息
        if (bean != null) {
            if (bean.errCode == 0) {
                if (bean.obj != null) {
                    int num = bean.obj.list.size();
                    if (num > 0) {//由可用优惠券
                        couponCancelLL.setVisibility(View.GONE);
                        couponNOTV.setVisibility(View.GONE);
                        couponMoneyTV.setVisibility(View.GONE);
                        couponNumTV.setVisibility(View.VISIBLE);
                        detailTV.setVisibility(View.VISIBLE);
                        couponNumTV.setText(getString(R.string.pay_few_available, num));
                    } else {
                        couponCancelLL.setVisibility(View.GONE);
                        couponNOTV.setVisibility(View.VISIBLE);
                        couponNumTV.setVisibility(View.GONE);
                        couponMoneyTV.setVisibility(View.GONE);
                        detailTV.setVisibility(View.GONE);
                    }
                }
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    /**
     * Marks every entry flagged defaultpay as selected and takes its ptid as mPayWayId. With
     * several defaults all of them appear checked, and the last one's ptid wins. An empty list
     * leaves the adapter and mPayWayId as they were.
     */
    public void onEvent(PayTypeBean bean) {//获取支付方式信息
        if (bean != null) {
            if (bean.errCode == 0) {
                if (bean.obj != null && bean.obj.list.size() > 0) {
                    mPayTypeBean = null;
                    mPayTypeBean = bean;
                    for (int i = 0; i < mPayTypeBean.obj.list.size(); i++) {
                        PayTypeBean.PayTypeInfo item = (PayTypeBean.PayTypeInfo) mPayTypeBean.obj.list.get(i);
                        if (item.defaultpay == true) {
                            item.isSelect = true;
                            mPayWayId = item.ptid;
                        }
                    }
                    mPayTypeAdapter.clear();
                    mPayTypeAdapter.addAll(bean.obj.list);
                }
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    /**
     * Needs mOrderId from createOrder. PayManager is given the way first, then the global Ali flag
     * for group-buy, then toPay with the order id.
     */
    public void pay() {//支付
        if (mPayWayId == -1) {
            ApToast.showShort(mContext, getString(R.string.order_pay_type_null));
        } else {
            PayManager.i(mContext).setPayWay(mPayWayId);
            if (!TextUtils.isEmpty(mGbpid)) {
                PayManager.i(mContext).setAliGlobal(true);
            }
            PayManager.i(mContext).toPay(mOrderId);
        }
    }

    /**
     * Renders a fee event into two sets of price views, then updates the coupon area according to
     * the response's type tag.
     */
    protected void fillProductData() {
        mPayProductPrice.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.p_totalfee));
        mPayFreight.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.postfee));
        mPayTax.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.ppatfee));
        mPayCountFee.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.totalfee));
        // Integer division drops the fraction, so totalfee "12345" gives 123; a non-numeric
        // totalfee throws NumberFormatException.
        mTotalfee = Integer.valueOf(mOrderShowFeePage.obj.totalfee) / 100;

        payProductPriceTV.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.p_totalfee));
        freightTV.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.postfee));
        taxesTV.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.ppatfee));
        payCutPriceTV.setText("-￥" + MatchUtil.transPriceNew(mOrderShowFeePage.obj.couponTotalFee));
        payPriceAllTV.setText("￥" + MatchUtil.transPriceNew(mOrderShowFeePage.obj.totalfee));

        // The discount row is hidden for group-buy. It is shown with CouponTitle and couponFee
        // when CouponPrice is set and not "0", and hidden otherwise.
        if (mGroupProductDetail != null) {
            cutPriceRL.setVisibility(View.GONE);
        } else if (mOrderShowFeePage.obj.CouponPrice != null && !mOrderShowFeePage.obj.CouponPrice.equals("0")) {
            cutPriceRL.setVisibility(View.VISIBLE);
            cutPriceTitleTV.setText(mOrderShowFeePage.obj.CouponTitle);
            cutPriceTV.setText("-" + MatchUtil.transPrice(mOrderShowFeePage.obj.couponFee));
        } else {
            cutPriceRL.setVisibility(View.GONE);
        }

        // After a coupon pick, couponfeenew decides. A positive amount confirms couponCodeTemp as
        // couponCode and shows, for example, "-" plus transPriceNew("500") along with the cancel
        // link. Zero, a negative value or no pending code shows the unavailable toast and the
        // plain coupon count.
        if (mOrderShowFeePage.type != null && mOrderShowFeePage.type.equals(fromCouponDetail) && mOrderShowFeePage.obj.couponfeenew != null) {
            int couponfeenew = Integer.parseInt(mOrderShowFeePage.obj.couponfeenew);
            if (TextUtils.isEmpty(couponCodeTemp) || couponfeenew <= 0) {
                ApToast.showShort(mContext, getString(R.string.text_confirm_order_coupon_no_available));
                setCouponView();
            } else {
                couponCode = couponCodeTemp;
                couponMoneyTV.setEnabled(true);
                couponMoneyTV.setVisibility(View.VISIBLE);
                couponNOTV.setVisibility(View.GONE);
                couponNumTV.setVisibility(View.GONE);
                detailTV.setVisibility(View.GONE);
                couponCancelLL.setVisibility(View.VISIBLE);
                couponMoneyTV.setText("-" + MatchUtil.transPriceNew(couponfeenew + ""));
            }
        } else if (mOrderShowFeePage.type == null || !mOrderShowFeePage.type.equals(FROM_ADDRESS_SELECT)) {  //获取优惠券
            if (!TextUtils.isEmpty(mGbpid)) {
                itemRL.setVisibility(View.GONE);
            } else {
                setCouponView();
            }
        }
    }

    /**
     * Builds the coupon area from couponNum of the last fee page; unlike
     * onEvent(UserCouponListBean), it keeps the details link visible when the count is zero.
     */
    public void setCouponView() {
        int num = mOrderShowFeePage.obj.couponNum;
        if (num > 0) {//由可用优惠券
            couponCancelLL.setVisibility(View.GONE);
            couponNOTV.setVisibility(View.GONE);
            couponMoneyTV.setVisibility(View.GONE);
            couponNumTV.setVisibility(View.VISIBLE);
            detailTV.setVisibility(View.VISIBLE);
            couponNumTV.setText(mContext.getString(R.string.pay_few_available, num));
        } else {
            couponCancelLL.setVisibility(View.GONE);
            couponNOTV.setVisibility(View.VISIBLE);
            couponNumTV.setVisibility(View.GONE);
            couponMoneyTV.setVisibility(View.GONE);
            detailTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no stored address only the name view gets a hint. Otherwise it fills the receiver views
     * and joins province, city, district and street, treating empty or null parts as "". It then
     * sets mPayType to "1" and requests fees and payment types, both of which use the mAddrId set
     * just before.
     */
    protected void fillAddressData() {
        if (mAddrDefaultAddr == null) {
            mPayUserName.setText(getString(R.string.tip_no_addr));
        } else {
            LogUtil.i("调用前的地址信息：" + mAddrDefaultAddr.toString());
            mPayUserName.setText(mAddrDefaultAddr.obj.receiver);
            mPayMobilePhone.setText(mAddrDefaultAddr.obj.receiverPhone);
            receiverIdcardTV.setText(MatchUtil.getIdCard(mAddrDefaultAddr.obj.receiverIdcard));
            String mPrivince = "";
            String mCity = "";
            String mDistrict = "";
            String mReceiverAddress = "";
            if (!TextUtils.isEmpty(mAddrDefaultAddr.obj.province)) {
                mPrivince = mAddrDefaultAddr.obj.province;
            }
            if (!TextUtils.isEmpty(mAddrDefaultAddr.obj.city)) {
                mCity = mAddrDefaultAddr.obj.city;
            }
            if (!TextUtils.isEmpty(mAddrDefaultAddr.obj.district)) {
                mDistrict = mAddrDefaultAddr.obj.district;
            }
            if (!TextUtils.isEmpty(mAddrDefaultAddr.obj.receiverAddress)) {
                mReceiverAddress = mAddrDefaultAddr.obj.receiverAddress;
            }
            mPayAddress.setText(mPrivince + mCity + mDistrict + mReceiverAddress);
            mAddrId = mAddrDefaultAddr.obj.aid;
            mPayType = ENTER_FROM_PAY;
            requestOrderData();
            requestPayType();
        }
    }

    /**
     * Fee calculation without a tag or coupon; its OrderShowFeePage reply arrives in
     * onEvent(BaseResponse).
     */
    private void requestOrderData() {
        Order.getInstance(getApplicationContext()).countMoney(null, mPreOrderId, mAddrId, mPayType, null, mGbpid); // 计算总价
    }

    /**
     * 获取支付方式
     */
    private void requestPayType() {
        // otype is 2 for group-buy and 1 otherwise; the order id passed stays null until
        // createOrder succeeds.
        int otype;
        if (!TextUtils.isEmpty(mGbpid)) {//商品类型（1.代表普通商品采购；2.代表拼团商品采购）
            otype = 2;
        } else {
            otype = 1;
        }
        Order.getInstance(getApplicationContext()).getPayType(otype, mOrderId);
    }

    @Override
    protected void onResume() {//接收支付成功的EventBus
        super.onResume();
        PayManager.i(this).initEventBus();
        if (isShow()) {
            dismiss();
        }
    }

    @Override
    protected void onPause() {//取消支付成功的EventBus
        super.onPause();
        PayManager.i(mContext).cancelEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayManager.i(mContext).setOnResponseCallback(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each product line: name, price through transPrice, quantity, image through Fresco, and
     * the tag image only in group-buy mode. Tapping a row opens the product detail with its pid
     * and mGbpid.
     */
    public class CartProductAdapter extends QuickAdapter<ListProduct> {


        public CartProductAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final ListProduct item) {
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", item.pid);
                    intent.putExtra("EXTRA_GBPID", mGbpid);//拼团商品id
                    intent.setClass(mContext, ProductDetailActivity.class);
                    startActivity(intent);//跳转
                }
            });
            helper.setText(R.id.tv_cart_product_name, item.name);
            helper.setText(R.id.car_product_price, MatchUtil.transPrice(item.price));
            helper.setText(R.id.et_cart_product_num, item.num);
            SimpleDraweeView draweeView = helper.getView(R.id.iv_car_buy_image);
            SimpleDraweeView tagIV = helper.getView(R.id.tagIV);
            FrescoUtils.setUri(draweeView, item.logourl);
            if (!TextUtils.isEmpty(mGbpid)) {
                tagIV.setVisibility(View.VISIBLE);
            } else {
                tagIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws each payment type checked or unchecked according to isSelect. Tapping a row marks only
     * that position selected in the adapter's list, sets mPayWayId to the row's ptid and redraws;
     * the radio group is a separate path to the same field.
     */
    public class PayTypeAdapter extends QuickAdapter<PayTypeBean.PayTypeInfo> {

        public PayTypeAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final PayTypeBean.PayTypeInfo item) {
            TextView tv = helper.getView(R.id.selectTV);
            ImageView iv = helper.getView(R.id.selectIV);
            RelativeLayout rl = helper.getView(R.id.selectRL);
            tv.setText(item.ptname);
            if (item.isSelect) {
                tv.setTextColor(getResources().getColor(R.color.common_brown));
                iv.setImageResource(R.mipmap.product_select_checked);
            } else {
                tv.setTextColor(getResources().getColor(R.color.gray));
                iv.setImageResource(R.mipmap.product_select_unchecked);
            }
            final List<PayTypeBean.PayTypeInfo> list = (List<PayTypeBean.PayTypeInfo>) getData();
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < list.size(); i++) {
                        PayTypeBean.PayTypeInfo bean = (PayTypeBean.PayTypeInfo) list.get(i);
                        if (i == helper.getPosition()) {
                            bean.isSelect = true;
                            mPayWayId = item.ptid;
                        } else {
                            bean.isSelect = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
