/*
 * Runs a checkout screen that shows the delivery address, cart lines, fees, coupons and
 * stored-value balances, then submits the order. Data arrives through greenrobot EventBus:
 * initData asks for either an existing order or the default address, the address reply triggers a
 * fee trial calculation (countMoney), and the resulting OrderShowFeePage drives every price and
 * coupon view. Prepaid-card and VIP-point amounts typed by the user are subtracted from the total
 * on screen; if either is used, a pay-password check must pass before createOreder runs. A
 * successful create triggers an order lookup tagged isFromPaySuccess, whose reply chooses the
 * success screen and finishes this activity.
 */
package com.norvinex.android.module.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.norvinex.android.base.utils.CashierInputFilter;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.FillListView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.order.adapter.ActiveListAdapter;
import com.norvinex.android.module.order.manager.PayManager;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.PrepayCardManageActivity;
import com.norvinex.android.module.user.activity.SetPayPwActivity;
import com.norvinex.android.module.user.activity.UserCouponActivity;
import com.norvinex.android.module.user.activity.VIPCardManageActivity;
import com.norvinex.android.module.user.widget.PayPwInputDialog;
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
import com.norvinex.lib.module.order.bean.VIPPayTypeBean;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.module.product.manager.Product;
import com.norvinex.lib.module.user.bean.UserCouponListBean;
import com.norvinex.lib.module.user.bean.UserVerifyPayPwBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.bean.BaseResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PaySafeActivity extends ApActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener{
    /**
     * Stored in mPayType by fillAddressData just before the first fee trial calculation.
     */
    public final static String ENTER_FROM_PAY = "1";
    private final static String TAG = "PayActivity";
    private final static String FROM_ADDRESS_SELECT = "FROM_ADDRESS_SELECT";
    private final static String FROM_PAY = "FROM_PAY";
    private final static String EXTRA_ADDRID = "EXTRA_ADDRID";
    private final static String EXTRA_ORDERID = "EXTRA_ORDERID";
    private final static String EXTRA_NAME = "EXTRA_NAME";
    private static final int REQUEST_CODE_PAY = 300;
    /**
     * Tag passed to getOrderByItem after a payment or order create; onEvent(OrderGetOrderByIdItem)
     * navigates away only when a reply carries this tag, so the untagged lookup from initData does
     * not leave the screen.
     */
    public static String isFromPaySuccess = "ISFROMPAYSUCCESS";
    /**
     * Declared but not read anywhere in this class.
     */
    private final static String FLAG_VERSION = "3";
    private final static String FLAG_PREPAY = "1";          //使用预售卡
    /**
     * Intent key for the parcelable CartProductInfo whose list fills the cart ListView once the
     * default address loads.
     */
    public final static String EXTRA_PRODUCT_LIST = "EXTRA_PRODUCT_LIST";
    private final static String EXTRA_GBID = "EXTRA_GBID";
    public final static String EXTRA_DETAIL = "EXTRA_DETAIL";

    /**
     * Declared but never assigned here; the password UI goes through the PayPwInputDialog field
     * dialog instead.
     */
    private ApDialog pwInputDialog;


    private RadioGroup mPayWay;
    private RadioButton mWxPay;
    private RadioButton mZfbPay;
    private RadioButton mUnionPay;
    private RadioButton mYijiPay;
    private TextView mTitleText;
    private TextView mPay;
    private TextView mPayUserName;
    private TextView mPayMobilePhone;
    private TextView mPayAddress;
    private TextView mPayProductPrice;
    private TextView mPayFreight;
    private TextView mPayTax;
    private TextView mPayCountFee;
    private TextView receiverIdcardTV;                      //身份证号码
    private LinearLayout mPayOtherAddress;
    private ListView cartLV;
    private EditText et_message;

    private TextView cutPriceTitleTV;
    private RelativeLayout cutPriceRL;
    private TextView cutPriceTV;            //优惠券金额
    private TextView payProductPriceTV;             //商品金额
    private TextView freightTV;
    private TextView taxesTV;
    private TextView payCutPriceTV;             //优惠券金额
    private TextView payPriceAllTV;             //实付金额
    private TextView titleCouponTV;             //优惠标题
    private TextView couponNOTV;              //不可以使用
    private TextView couponNumTV;             //可以使用优惠券数量
    private TextView detailTV;              //明细
    private RelativeLayout itemRL;
    private TextView couponMoneyTV;             //优惠券金额
    private LinearLayout couponCancelLL;        //取消优惠券
    private FillListView payTypeFLV;            //支付方式列表
    private TextView balancePayTV;              //预售卡
    private TextView integralPayTV;             //积分
    private TextView prepayCardActTV;              //预售卡活动  描述，如满200减20，满400减40
    private LinearLayout activeLL;                  //预售卡活动列表
    private RecyclerView activeRV;                  //预售卡活动列表
    private ActiveListAdapter activeListAdapter;
    /**
     * Set only when the bound prepaid card reports a non-empty activity list; getDiscountAmount
     * reads its first entry's type, and for the tiered type, every threshold.
     */
    private List<VIPPayTypeBean.PayTypeInfo.PayActInfo> actList;   //预售卡活动

    private PayTypeAdapter mPayTypeAdapter;
    private TextView tvMmoneyTitle;            //底部提示金额  小计
    private RelativeLayout tipRL;
    private TextView tipTV;                 //提示
    /**
     * Order total in yuan, derived in showleftMoney as totalfee (fen) / 100; the pay button
     * rejects card amounts whose sum exceeds it.
     */
    private double allPaydMoneyDouble;  //最终需要支付的金额

    /**
     * Not read by any code shown here; getDiscountAmount declares a local variable with the same
     * name and reads that instead.
     */
    private String thresholdAmount;                 //  1  满多金额
    private String discountAmount;                 // 1  减多少金额
    /**
     * Points-to-money multiplier for the VIP card, read from the pay-type list only when that card
     * is bound; while it is empty the points watcher does nothing at all.
     */
    private String rate;            //vip卡的积分转换金额比率
    private String VIPMoney;        //VIP积分支付积分额

    /**
     * VIP balance in points (not money), parsed as a long from the pay-type reply and used to
     * clamp the points input.
     */
    private long vipMaxMoneyDouble; //vip卡余额
    /**
     * Prepaid-card balance in yuan, derived as balance (fen) / 100; for example a balance of
     * "15000" gives 150.0.
     */
    private double preCardMaxMoneyDouble;   //用户预售卡数额
    private String preCardMoneyMax; //预售卡余额
    /**
     * Raw text of the prepaid-card input captured on the pay click; createOreder converts it with
     * transPrice2Long before sending.
     */
    private String preCardMoney;    //预售卡支付的钱
    /**
     * Amount the prepaid card covers, in yuan, as typed (or clamped); showleftMoney subtracts it
     * from the total.
     */
    private double showPreMoneyDouble;
    /**
     * Money value of the entered VIP points, in yuan; showleftMoney subtracts it from the total.
     */
    private double showVIPMoneyDouble;
    /**
     * Formatted money value of the entered points; the pay click uses it to decide whether VIP
     * payment is involved.
     */
    private String showVIPMoneySting;   //vip应该展示的钱数
    /**
     * Raw points count as typed (or clamped to the balance), sent to createOrder as the VIP
     * amount.
     */
    private String showVIPMoneyStingOld;   //vip应该展示的钱数

    private EditText balanceET;
    private EditText integralET;

    private TextView bindPrepayCardTV;          //绑定预售卡
    private TextView bindVIPCardTV;            //绑定VIP卡
    private TextView preCardMoneyTV;
    private TextView VIPCardMoneyTV;
    private RelativeLayout preCardDetailRL;
    private RelativeLayout VIPCardDetailRL;
    private String VIPCardMoneyMax; //VIP卡卡余额


    private String mPrice;
    private String mAddrId;
    private String mPreOrderId;
    private String mProductDesc;
    private String mProductName;
    private PayTypeBean mPayTypeBean;
    /**
     * Comma-joined pay-way ids for card payments, "1" after the address loads, or null when no
     * card amount is used.
     */
    private String mPayType = "";
    /**
     * Set by the radio group or by PayTypeAdapter; -1 means none chosen, which pay() refuses.
     */
    private int mPayWayId = -1;
    /**
     * Whole-yuan total from integer division of fen by 100; for example "12399" becomes 123.
     */
    private int mTotalfee;
    private OrderShowFeePage mOrderShowFeePage;
    private CartProductInfo mCartProductInfo;
    private CartProductAdapter mCartProductAdapter;
    /**
     * Password from the last dialog entry, kept so createOreder can send it with the order.
     */
    private String mPsw;

    /**
     * Tag for fee recalculations triggered by picking a coupon; fillProductData only commits
     * couponCodeTemp when the reply carries it.
     */
    private String fromCouponDetail = "FROMCOUPONDETAIL";
    /**
     * Coupon code actually sent with createOrder; it is set only after a recalculation confirms
     * the coupon gives a positive discount.
     */
    private String couponCode;      //优惠券码
    private String couponId;        //优惠券ID
    /**
     * Coupon picked in the coupon list but not yet confirmed by the fee recalculation.
     */
    private String couponCodeTemp;

    private AddrDefaultAddr mAddrDefaultAddr;
    private String mOrderId;
    private OrderGetOrderByIdItem mOrderItemInfo;

    /**
     * Non-empty only when EXTRA_DETAIL was passed; it switches the screen into group-buy mode
     * (hidden bank and other-payer options, hidden coupon row, group tag on items).
     */
    private String mGbpid;   //团购ID
    private GroupProductDetail mGroupProductDetail;

    private PayPwInputDialog dialog;
    private ApDialog errorDialog;
    private ApDialog errorOutTimeDialog;



    /**
     * Reads launch extras, builds the UI and starts loading; the extras must be read before
     * initView because initView hides payment options based on mGbpid, and EventBus must be
     * registered before initData so the replies it triggers are received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.order_pay_safe_activity);
        if (getIntent().hasExtra("preorderid")) {
            mPreOrderId = getIntent().getStringExtra("preorderid");
        }
        if (getIntent().hasExtra("name")) {
            mProductName = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("price")) {
            mPrice = getIntent().getStringExtra("price");
        }
        if (getIntent().hasExtra("desc")) {
            mProductDesc = getIntent().getStringExtra("desc");
        }
        if(getIntent().hasExtra(EXTRA_PRODUCT_LIST)){
            mCartProductInfo = getIntent().getParcelableExtra(EXTRA_PRODUCT_LIST);
        }
        if( TextUtils.isEmpty(mProductDesc) )
            mProductDesc = getString(R.string.default_desc);

        if(getIntent().hasExtra(EXTRA_DETAIL)){
            mGroupProductDetail = getIntent().getParcelableExtra(EXTRA_DETAIL);
            // Assumes EXTRA_DETAIL carries a populated obj.groupProduct; the group-buy id is
            // copied out once here.
            mGbpid = mGroupProductDetail.obj.groupProduct.gbpid;
        }
        if (getIntent().hasExtra("orderid")) {
            mOrderId = getIntent().getStringExtra("orderid");
        }
        initView();
        initListen();
        initManager();
        initData();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Registers the payment result callback on the PayManager singleton; on success it does the
     * same as the other success paths: requests points for the order and looks the order up with
     * the isFromPaySuccess tag so the reply handler can open the success screen.
     */
    private void initManager() {
        PayManager.i(this).setOnResponseCallback(new PayManager.OnResponseCallback() {
            @Override
            public void onSuccess() {
                Product.getInstance(getApplicationContext()).getPoint("3",mOrderId);
                LogUtil.e("PayBean Event receive");
                // Skips the lookup when no order id exists yet, since the reply handler needs one
                // to navigate.
                if(mOrderId != null) {
                    Order.getInstance(mContext.getApplicationContext()).getOrderByItem(isFromPaySuccess, mOrderId);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void getOrderDetail() {
        if(mOrderId != null ) {
        }
    }

    private void initListen() {
        mPayOtherAddress.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mPayWay.setOnCheckedChangeListener(this);
    }

    /**
     * Keeps exactly one of the four radio options highlighted: the checked one turns brown and the
     * other three gray, and its PayManager constant becomes mPayWayId for pay().
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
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
    /**
     * Dispatches all clicks this activity registers itself for: address change, coupon list,
     * coupon cancel, card binding and the pay button; address and coupon edits are refused once an
     * order id exists because the order is already created.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.itemContentView:                          //进入其他地址列表

                if(mOrderId!=null) {
                    ApToast.showShort(mContext,getString(R.string.tip_not_modify_address));

                }else{
                    intent = new Intent(this, AddressActivity.class);
                    intent.putExtra("enter_aid",mAddrId);
                    intent.putExtra("enter_action","1");
                    // The picker returns through onActivityResult, whose resultCode 0 branch reads
                    // the chosen address and recalculates fees.
                    startActivityForResult(intent,0);
                }

                break;
            // Group-buy orders get a different refusal message than existing orders; the coupon
            // list result returns with resultCode 100.
            case R.id.detailTV: //进入优惠券列表
                if(mGroupProductDetail!=null) {
                    ApToast.showShort(mContext,getString(R.string.tip_not_modify_address_coupon_have_coupon));
                } else if(mOrderId!=null) {
                    ApToast.showShort(mContext,getString(R.string.tip_not_modify_address_coupon));
                }else{
                    Intent intent_coupon = new Intent(mContext, UserCouponActivity.class);
                    intent_coupon.putExtra(EXTRA_ADDRID,mAddrId);
                    intent_coupon.putExtra(EXTRA_ORDERID,mPreOrderId);
                    intent_coupon.putExtra(FROM_PAY,true);
                    startActivityForResult(intent_coupon,100);
                }

                break;
            case R.id.tv_pay_activity_to_pay:
                // Ignored while the progress indicator is showing, so a second tap during a
                // request does nothing.
                if(!isShow()) {

                    // Opens the address list when no default address is loaded, but does not stop
                    // here; the empty-name check below is what ends the click.
                    if (mAddrDefaultAddr == null || mAddrDefaultAddr.obj == null || mAddrDefaultAddr.obj.aid == null) {
                        ApToast.showShort(PaySafeActivity.this,getString(R.string.tip_add_address));
                        Intent intent_add_address = new Intent(PaySafeActivity.this, AddressActivity.class);
                        intent_add_address.putExtra("enter_action","1");
                        startActivity(intent_add_address);
                    }
                if (TextUtils.isEmpty(mPayUserName.getText().toString().trim())) {
                    ApToast.showShort(PaySafeActivity.this,getString(R.string.tip_add_address));
                    return;
                }
                    // Both card amounts are compared in yuan: for a total of 100.00, VIP points
                    // worth 30.00 plus a prepaid entry of 80 give 110 and are rejected.
                    VIPMoney = showVIPMoneySting;
                    preCardMoney = balanceET.getText().toString().trim();
                    double vipMoneyDouble = 0;
                    double preCardMoneyDouble = 0;
                    if(!TextUtils.isEmpty(VIPMoney)) {
                        vipMoneyDouble = Double.parseDouble(VIPMoney);
                    }
                    if(!TextUtils.isEmpty(preCardMoney)) {
                        preCardMoneyDouble = Double.parseDouble(preCardMoney);
                    }
                if((vipMoneyDouble + preCardMoneyDouble) > allPaydMoneyDouble) {
                        ApToast.showShort(mContext,getString(R.string.order_pay_prepay_max_error_input_money));
                        return;
                    }

                    // Any positive card amount requires the pay password, and createOreder then
                    // runs from the verify reply; with no card amount the order is created at once
                    // with a null pay type.
                    if (vipMoneyDouble > 0 && preCardMoneyDouble > 0) {
                        // Combined card payment is sent as the VIP id and prepaid id joined by a
                        // comma.
                        mPayType = String.valueOf(PayManager.PAYWAY_VIP_CARD)
                                + "," + String.valueOf(PayManager.PAYWAY_PRE_PAY_CARD) ;
                        showPwDialog();
                    } else if (vipMoneyDouble > 0 && !(preCardMoneyDouble > 0)) {
                        mPayType = String.valueOf(PayManager.PAYWAY_VIP_CARD);
                        showPwDialog();
                    } else if (!(vipMoneyDouble > 0) && preCardMoneyDouble > 0) {
                        mPayType = String.valueOf(PayManager.PAYWAY_PRE_PAY_CARD);
                        showPwDialog();
                    } else {
                        mPayType = null;
                        createOreder();
                    }
                }
                break;
            case R.id.bindPrepayCardTV://跳转至预售卡管理界面
                Intent intent_prepay = new Intent(mContext, PrepayCardManageActivity.class);
                startActivity(intent_prepay);
                break;

            case R.id.bindVIPCardTV://跳转至VIP卡管理界面
                Intent intent_VIP = new Intent(mContext, VIPCardManageActivity.class);
                startActivity(intent_VIP);
                break;
            // The recalculation request passes a null coupon itself, so clearing the fields
            // afterwards does not change it; clearing them keeps createOreder from sending the
            // dropped coupon.
            case R.id.couponCancelLL:  //取消优惠卷
                    if(mOrderId!=null) {
                        ApToast.showShort(mContext,getString(R.string.tip_not_modify_address_coupon));
                    } else {
                        couponCancelLL.setVisibility(View.GONE);
                        requestOrderData();
                        couponId = "";
                        couponCode = "";
                    }
                    break;
            case R.id.couponMoneyTV://进入优惠券列表
                    if(mOrderId!=null) {
                        ApToast.showShort(mContext,getString(R.string.tip_not_modify_address_coupon));
                    } else {
                        Intent intent_coupon = new Intent(mContext, UserCouponActivity.class);
                        intent_coupon.putExtra(FROM_PAY, true);
                        intent_coupon.putExtra(EXTRA_ADDRID,mAddrId);
                        intent_coupon.putExtra(EXTRA_ORDERID,mPreOrderId);
                        startActivityForResult(intent_coupon,100);
                    }
                    break;
            default:
                break;
        }
    }


    /**
     * Reuses one PayPwInputDialog; each entered password is stored, a progress indicator is shown,
     * and the server check reply arrives in onEvent(UserVerifyPayPwBean).
     */
    public void showPwDialog() {
        if(dialog == null)dialog = new PayPwInputDialog((Activity) mContext);
        dialog.show();
        dialog.setPwInputListener(new PayPwInputDialog.PwInputListener() {
            @Override
            public void pwInpt(String psw) {
                mPsw = psw;
                show();
                User.getInstance(mContext).verifyPayPwd(psw);
            }
        });
    }

    /**
     * 支付密码校验失败提示
     * @param message 校验次数
     */
    public void showErrorPwDialog(int message) {
        // Clearing the field first means a fresh dialog is built on every call, so the message
        // always carries the latest attempt count.
        errorDialog = null;
        if(errorDialog == null) {
            errorDialog = new ApDialog.Builder()
                    .setContext(mContext)
                    .setTitle(mContext.getString(R.string.pay_safe_error_dialog_title))
                    .setTitleGravity(Gravity.CENTER)
                    .setMessage(getString(R.string.pay_safe_error_dialog_message,message))
                    .setPositiveButton(mContext.getString(R.string.pay_safe_error_dialog_title_post))
                    .setNegativeButton(mContext.getString(R.string.user_forget_pwd))
                    .setClickDissmiss(false)
                    .create();
            errorDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if(which==-1){      //重新校验
                        errorDialog.dismiss();
                        dialog.clearPw();
                        dialog.showSoftInput();
                    }else if(which==-2){    //跳转至忘记支付密码界面
                        errorDialog.dismiss();
                        // Request code 2000 makes onActivityResult reshow the password dialog when
                        // the user returns from setting a new password.
                        Intent intent = new Intent(mContext,SetPayPwActivity.class);
                        startActivityForResult(intent,2000);
                        dialog.clearPw();
                        dialog.dismiss();
                    }
                }
            });
        }
        errorDialog.show();
    }

    /**
     * Built once and then reused, so later calls show the message passed on the first call.
     */
    public void showErrorPwOutTimeDialog(String message) {
        if(errorOutTimeDialog == null) {
            errorOutTimeDialog = new ApDialog.Builder()
                    .setContext(mContext)
                    .setTitle(mContext.getString(R.string.pay_safe_error_dialog_title))
                    .setTitleGravity(Gravity.CENTER)
                    .setMessage(message)
                    .setPositiveButton(mContext.getString(R.string.text_cancel))
                    .setNegativeButton(mContext.getString(R.string.user_forget_pwd))
                    .setClickDissmiss(false)
                    .create();
            errorOutTimeDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if(which==-1){      //取消
                        errorOutTimeDialog.dismiss();
                        // Cancel closes the password dialog as well, abandoning this payment
                        // attempt.
                        dialog.dismiss();
                    }else if(which==-2){    //跳转至忘记支付密码界面
                        errorOutTimeDialog.dismiss();
                        Intent intent = new Intent(mContext,SetPayPwActivity.class);
                        startActivityForResult(intent,2000);
                        dialog.clearPw();
                        dialog.dismiss();
                    }
                }
            });
        }
        errorOutTimeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String unionPayResult;
        if(requestCode == REQUEST_CODE_PAY) {
            // Result code 200 follows the same success path as PayManager's callback; 300 and 400
            // only show the cancel and error messages.
            if(resultCode == 200) {
                Product.getInstance(getApplicationContext()).getPoint("3", mOrderId);
                if(mOrderId != null) {
                    Order.getInstance(mContext.getApplicationContext()).getOrderByItem(isFromPaySuccess, mOrderId);
                }
            } else if(resultCode == 300) {
                ApToast.showShort(mContext,getString(R.string.user_order_pay_union_cancel));
            } else if(resultCode == 400) {
                ApToast.showShort(mContext, getString(R.string.user_order_pay_union_error));
            }
        } else if(requestCode == 2000) {
            // Back from setting a password: reopen the password entry and skip the address and
            // coupon handling below.
            if(dialog != null) dialog.show();
            return;
        }
        if(data != null && data.hasExtra(PayManager.UNION_PAY_RESULT)) {
            unionPayResult = data.getStringExtra(PayManager.UNION_PAY_RESULT);
            LogUtil.i("unionPayResult:" + unionPayResult);
            if (!TextUtils.isEmpty(unionPayResult)) {
                if (unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_SUCCESS)) {
                    Product.getInstance(getApplicationContext()).getPoint("3", mOrderId);
                    LogUtil.e("PayBean Event receive");
                    if(mOrderId != null) {
                        Order.getInstance(mContext.getApplicationContext()).getOrderByItem(isFromPaySuccess, mOrderId);
                    }
                } else if (unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_FAIL)) {
                    ApToast.showShort(mContext, getString(R.string.user_order_pay_union_error));
                } else if (unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_CANCEL)) {
                    ApToast.showShort(mContext,getString(R.string.user_order_pay_union_cancel));
                }
            }
        }

        // Android's RESULT_CANCELED is also 0, so any child that returns an Intent with that code
        // reaches this branch and triggers a recalculation; the address fields are only replaced
        // when an "aid" extra is present.
        if(resultCode == 0) {
            if(data != null) {
                if(data.hasExtra("aid")) {
                    String mAddressInfo = data.getStringExtra("address");
                    mAddrId = data.getStringExtra("aid");
                    String receiverIdcard = data.getStringExtra("receiverIdcard");
                    // Assumes "user" is name and phone joined by "###", and "address" has at least
                    // four "###"-separated parts: "P###C###D###Street" is shown as "PCDStreet".
                    String[] mUserSplite = data.getStringExtra("user").split("###");
                    String[] address = mAddressInfo.split("###");
                    receiverIdcardTV.setText(MatchUtil.getIdCard(receiverIdcard));
                    mPayUserName.setText(mUserSplite[0]);
                    mPayMobilePhone.setText(mUserSplite[1]);
                    mPayAddress.setText(address[0] + address[1] + address[2] + address[3]);
                }

                // Tagged FROM_ADDRESS_SELECT so fillProductData leaves the coupon views as they
                // are when the reply arrives.
                Order.getInstance(getApplicationContext()).countMoney(FROM_ADDRESS_SELECT,mPreOrderId,mAddrId,mPayType,couponCode,mGbpid);
            }
        } else if(resultCode == 100) {      //优惠券列表进入优惠券编码
            if (data != null) {
                if(data.hasExtra("couponCode") && data.hasExtra("couponId")) {
                    // The picked code is held in couponCodeTemp; fillProductData moves it into
                    // couponCode only if the recalculated couponfeenew is above zero.
                    couponCodeTemp = data.getStringExtra("couponCode");
                    couponId = data.getStringExtra("couponId");
                    if(couponCodeTemp != null && couponId != null) {
                        LogUtil.i("countMoney parameter===================fromCouponDetail:"+fromCouponDetail+";mPreOrderId:" + mPreOrderId
                                +";mAddrId:"+mAddrId+";mPayType:"+mPayType+";couponCodeTemp:" +couponCodeTemp);
                        Order.getInstance(getApplicationContext()).countMoney(fromCouponDetail, mPreOrderId, mAddrId, mPayType, couponCodeTemp,mGbpid);
                    }
                } else {
                    // A coupon-list return without both extras restores the count-based coupon
                    // view.
                    setCouponView();
                }
            }
        }
    }

    /**
     * Binds all views, attaches the cart and pay-type adapters, and installs the two card-amount
     * watchers; mGbpid must already be set because it decides here whether the bank and
     * other-payer options are visible.
     */
    private void initView() {
        findViwById();

        mCartProductAdapter = new CartProductAdapter(mContext,R.layout.confirm_order_product_buy_item);
        cartLV.setAdapter(mCartProductAdapter);

        mPayTypeAdapter = new PayTypeAdapter(mContext,R.layout.order_pay_type_item);
        payTypeFLV.setAdapter(mPayTypeAdapter);
        if(!TextUtils.isEmpty(mGbpid)) {   //对于团购商品不展示银行卡支付和他人代付
            mUnionPay.setVisibility(View.GONE);
            mYijiPay.setVisibility(View.GONE);
        }else{
            mUnionPay.setVisibility(View.VISIBLE);
            mYijiPay.setVisibility(View.VISIBLE);
        }
        bindVIPCardTV = (TextView)findViewById(R.id.bindVIPCardTV);
        bindPrepayCardTV = (TextView)findViewById(R.id.bindPrepayCardTV);
        preCardMoneyTV = (TextView)findViewById(R.id.preCardMoneyTV);
        VIPCardMoneyTV = (TextView)findViewById(R.id.VIPCardMoneyTV);
        integralPayTV = (TextView)findViewById(R.id.integralPayTV);
        balancePayTV = (TextView)findViewById(R.id.balancePayTV);
        preCardDetailRL = (RelativeLayout)findViewById(R.id.preCardDetailRL);
        VIPCardDetailRL = (RelativeLayout)findViewById(R.id.VIPCardDetailRL);
        activeLL = (LinearLayout)findViewById(R.id.activeLL);
        activeRV = (RecyclerView)findViewById(R.id.activeRV);
        balanceET = (EditText) findViewById(R.id.balanceET);
        integralET = (EditText) findViewById(R.id.integralET);

        bindPrepayCardTV.setOnClickListener(this);
        bindVIPCardTV.setOnClickListener(this);

        integralET.addTextChangedListener(new TextWatcher() {   //  VIP卡积分输入
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the VIP deduction on every edit: points times rate gives the money
                // value, for example 500 points at rate "0.01" gives 5.0, which is formatted and
                // shown as the deduction, then showleftMoney updates the remaining amount.
                showVIPMoneySting = null;
                if(!TextUtils.isEmpty(rate)){
                    double doubleRate = Double.parseDouble(rate);
                    if (!TextUtils.isEmpty("" + s)) {
                        long inputDouble = Long.parseLong(""+s);
                        // Input above the points balance is replaced by the balance; setText fires
                        // this watcher again with the clamped value, and the money value is
                        // computed from VIPCardMoneyMax.
                        if (vipMaxMoneyDouble < inputDouble) {
                            if(!TextUtils.isEmpty(VIPCardMoneyMax)) {
                                long maxLong = Long.parseLong(VIPCardMoneyMax);
                                showVIPMoneyStingOld = VIPCardMoneyMax;
                                showVIPMoneySting = MatchUtil.transPriceWithoutSignNew(""+maxLong * doubleRate);
                                integralET.setText(vipMaxMoneyDouble + "");
                                integralET.setSelection((vipMaxMoneyDouble+"").length());
                            }
                        } else {
                            double v = inputDouble * doubleRate;
                            showVIPMoneyStingOld = s +"";
                            showVIPMoneySting = MatchUtil.transPriceWithoutSignNew(""+v);
                        }
                    } else {
                        showVIPMoneySting = null;
                        showVIPMoneyStingOld = "";
                    }
                    if (!TextUtils.isEmpty(showVIPMoneySting)) {
                        integralPayTV.setText(mContext.getResources().getString(R.string.order_pay_prepay_minus) + getString(R.string.dist_my_generalize_price_unit) + showVIPMoneySting);
                        showVIPMoneyDouble = Double.parseDouble(showVIPMoneySting);
                    } else {
                        integralPayTV.setText(mContext.getResources().getString(R.string.order_pay_prepay_minus) + getString(R.string.dist_my_generalize_price_unit) + "0.00");
                        showVIPMoneyDouble = 0;
                    }
                    showleftMoney();
                }
            }
        });
        // CashierInputFilter limits what can be typed into the prepaid-card amount; the watcher
        // below then parses the text as a double.
        InputFilter[] filter = {new CashierInputFilter()};
        balanceET.setFilters(filter);

        balanceET.addTextChangedListener(new TextWatcher() {     //预售卡金额
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label shows the amount left after the card activity discount (via
                // getDiscountAmount), while showPreMoneyDouble keeps the full entered amount used
                // for the remaining total.
                String showPreMoneySting = null;
                if (!TextUtils.isEmpty(""+s)) {
                    double inputDouble = Double.parseDouble(""+s);
                    // An amount above the card balance is replaced by the formatted balance;
                    // setText re-enters this watcher with that value.
                    if(preCardMaxMoneyDouble < inputDouble ) {
                        if(!TextUtils.isEmpty(preCardMoneyMax)) {
                            String discountAmount = getDiscountAmount(""+preCardMaxMoneyDouble);
                            showPreMoneyDouble = preCardMaxMoneyDouble;
                            showPreMoneySting = MatchUtil.transPriceOriginalWithoutSign(discountAmount);
                            balanceET.setText(MatchUtil.transPriceNew(preCardMoneyMax));
                            balanceET.setSelection(MatchUtil.transPriceNew(preCardMoneyMax).toString().length());
                        }
                    } else {
                        showPreMoneyDouble = Double.parseDouble(s+"");
                        showPreMoneySting = MatchUtil.transPriceOriginalWithoutSign(getDiscountAmount(s+""));
                    }
                } else {
                    showPreMoneySting = null;
                    showPreMoneyDouble = 0;
                }
                if(!TextUtils.isEmpty(showPreMoneySting)) {
                    balancePayTV.setText(mContext.getResources().getString(R.string.order_pay_prepay_minus) +
                            mContext.getResources().getString(R.string.dist_my_generalize_price_unit) + showPreMoneySting);
                } else {
                    balancePayTV.setText(mContext.getResources().getString(R.string.order_pay_prepay_minus) +
                            mContext.getResources().getString(R.string.dist_my_generalize_price_unit) + "0.00");
                }
                showleftMoney();
            }
        });
        activeListAdapter = new ActiveListAdapter(mContext);
        LinearLayoutManager activeManager = new LinearLayoutManager(mContext);
        activeManager.setOrientation(LinearLayoutManager.VERTICAL);
        activeRV.setLayoutManager(activeManager);
        activeRV.setItemAnimator(new DefaultItemAnimator());
        activeRV.setAdapter(activeListAdapter);
    }



    /**
     * Applies the prepaid-card activity to a yuan amount and returns the discounted amount as a
     * string. Type "1" subtracts the discount once per full threshold: with threshold 20000 and
     * discount 2000 (fen), "450" gives 45000/20000 = 2 steps, 4000 fen off, "410.0". Other types
     * are tiers: at or above the last threshold the last discount applies; otherwise the first
     * tier whose range holds the amount applies, and below the first threshold the input is
     * returned unchanged. An empty input returns "0.0"; with no activity list the input is
     * returned as given.
     */
    private String getDiscountAmount(String inputString) {
        String type;
        if(TextUtils.isEmpty(inputString))inputString = "0.0";
        else if(actList != null && !actList.isEmpty()) {
            type = actList.get(0).type;
            if(!TextUtils.isEmpty(type)) {
                double longInputO = Double.parseDouble(inputString);      //元
                // Thresholds and discounts from the server are compared in fen, so the yuan input
                // is multiplied by 100.
                double longInput = longInputO*100 ;     //分
                if ("1".equals(type)) {//满减
                    String thresholdAmount = actList.get(0).thresholdAmount;   //1  满
                    String discountAmount = actList.get(0).discountAmount;     //1  减
                    long longDiscountAmount = Long.parseLong(discountAmount);
                    long longAmount = Long.parseLong(thresholdAmount);
                    // Integer count of full thresholds reached; a result of 0 leaves the input
                    // unchanged.
                    long l = (long)(longInput/longAmount);

                    long last = longDiscountAmount * l;
                    if(last != 0) {
                        inputString = "" + (longInputO - last/100.0F);
                    }
                } else {
                    int size = actList.size();
                    double longthreshold, longthresholdNext;
                    // Default result uses the last tier, which stands when the amount is at or
                    // above the last threshold.
                    String result = longInputO - Double.parseDouble(actList.get(size-1).discountAmount)/100+ "";
                    double doubleThresholdAmount = Double.parseDouble(actList.get(size - 1).thresholdAmount);
                    if(!(longInput >= doubleThresholdAmount)) {
                        // With thresholds 20000 and 40000 and discounts 2000 and 4000, an input of
                        // 300 (30000 fen) falls in the first range and returns "280.0".
                        for (int i = 0; i < size; i++) {
                            if (size > i + 1) {
                                String thresholdAmount = actList.get(i).thresholdAmount;
                                String thresholdAmountNext = actList.get(i + 1).thresholdAmount;
                                longthreshold = Double.parseDouble(thresholdAmount);
                                longthresholdNext = Double.parseDouble(thresholdAmountNext);
                                if (longInput < longthreshold) {
                                    result = inputString;
                                    break;
                                } else if (longInput >= longthreshold && longInput < longthresholdNext) {
                                    result = longInputO - Double.parseDouble(actList.get(i).discountAmount)/100 + "";
                                    break;
                                }
                            }
                        }
                    }
                    inputString = result;
                }
            }
        }
        return inputString;
    }


    /**
     * Refreshes the total from the latest fee page and shows total minus both card amounts; with
     * total 100.00, prepaid 30 and VIP 20 it shows 50.00, and any deduction at or above the total
     * shows "0.00".
     */
    public void showleftMoney() {
        if(mOrderShowFeePage!=null && mOrderShowFeePage.obj!= null && !TextUtils.isEmpty(mOrderShowFeePage.obj.totalfee)) {
            allPaydMoneyDouble = Double.parseDouble(mOrderShowFeePage.obj.totalfee)/100;
        }
        if(allPaydMoneyDouble>(showPreMoneyDouble+showVIPMoneyDouble)) {
            mPayCountFee.setText(getResources().getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceOriginalWithoutSign("" + (allPaydMoneyDouble - showPreMoneyDouble - showVIPMoneyDouble)));
        }else {
            mPayCountFee.setText("0.00");
        }
    }

    /**
     * Binds the address, fee, coupon and tip views and registers the coupon click handlers; the
     * card views are bound in initView instead.
     */
    private void findViwById() {
        prepayCardActTV = (TextView) findViewById(R.id.prepayCardActTV);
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
        payTypeFLV = (FillListView)findViewById(R.id.payTypeFLV);
        tvMmoneyTitle = (TextView) findViewById(R.id.tv_money_title);
        tipRL = (RelativeLayout) findViewById(R.id.tipRL);
        tipTV = (TextView) findViewById(R.id.tipTV);

        detailTV.setOnClickListener(this);
        couponMoneyTV.setOnClickListener(this);
        couponCancelLL.setOnClickListener(this);
    }


    /**
     * Sends the order only after a fee page with a total has arrived; the total, coupon code,
     * group-buy id, prepaid amount, raw VIP points and stored password all go with it, and the
     * reply is handled by onEvent(BaseResponse) as an OrderCreateOrder.
     */
    public void createOreder() {
        if(mOrderShowFeePage!=null && mOrderShowFeePage.obj!= null && mOrderShowFeePage.obj.totalfee!= null) {
            LogUtil.i("payActivity parameter 1====" + mPreOrderId + ";2===" + mPayType + ";3===" + mAddrId + ";4===" + mOrderShowFeePage.obj.totalfee);
            String message = et_message.getText().toString().trim();
            // The progress indicator stays up until the create reply dismisses it, which also
            // blocks repeated pay clicks.
            show(getString(R.string.common_progress_title));
            LogUtil.i("couponCode:"+couponCode);
            if(!TextUtils.isEmpty(mGbpid)) {
                ApStatisticalUtil.i().onEvent(this,"Event_GroupShopDetail_SubmitOrder");
            }
            Order.getInstance(getApplicationContext()).createOrder(mPreOrderId, mAddrId, mPayType, mOrderShowFeePage.obj.totalfee, message, couponCode ,
                    mGbpid,MatchUtil.transPrice2Long(preCardMoney),showVIPMoneyStingOld,mPsw);
        }else{
            LogUtil.i("参数为空");
        }
    }

    /**
     * An existing order skips address loading; otherwise the default-address reply starts the fee
     * calculation chain.
     */
    private void initData() {
        if(mOrderId != null) {
            LogUtil.i("商品ID：" + mOrderId);
            // Untagged lookup: its reply matches no tag, so the reply handler does not navigate.
            Order.getInstance(getApplicationContext()).getOrderByItem(null, mOrderId);
        } else {
            Addr.getInstance(getApplicationContext()).getDefault();
        }
    }




    /**
     * Reply to the pay password check. A valid password creates the order and returns before the
     * final dismiss; an invalid one shows the attempt count; errCode 1020 shows the server message
     * with a forgot-password option; 10086 shows the network-error text.
     */
    public void onEvent(UserVerifyPayPwBean bean) {
        if(bean.errCode == 0) {
            if(bean.obj.isValid) {
                ApToast.showShort(mContext,getString(R.string.verify_pay_password_success_tip));
                dismiss();
                createOreder();
                return;
            } else {
                showErrorPwDialog(bean.obj.verifyNum);

            }
        } else if(bean.errCode == 1020) {
            showErrorPwOutTimeDialog(bean.errMsg);
        } else if(bean.errCode == 10086){
            ApToast.showShort(mContext,getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext,bean.errMsg);
        }
        dismiss();
    }


    /**
     * Navigates only for lookups tagged isFromPaySuccess: a waithandling of "IDCARD_NULL" opens
     * PaySuccessActivity with the receiver name (and group id when gbid is positive); otherwise a
     * positive gbid opens GrouponSuccessActivity and anything else PaySuccessActivity. Each path
     * finishes this activity.
     */
    public void onEvent(OrderGetOrderByIdItem bean) {
        if(bean.errCode == 0) {
            if(bean.type!=null && bean.type.equals(isFromPaySuccess)) {
                if(!TextUtils.isEmpty(bean.obj.waithandling) && "IDCARD_NULL".equals(bean.obj.waithandling)) {
                        Intent intent = new Intent(mContext, PaySuccessActivity.class);
                        intent.putExtra(EXTRA_NAME, bean.obj.rname);
                        intent.putExtra(EXTRA_ORDERID,mOrderId);
                        if(!TextUtils.isEmpty(bean.obj.gbid) && Integer.parseInt(bean.obj.gbid)>0) {
                            intent.putExtra(GrouponSuccessActivity.EXTRA_GBID,bean.obj.gbid);
                        }
                        startActivity(intent);
                        finish();
                } else {
                    if(!TextUtils.isEmpty(bean.obj.gbid) && Integer.parseInt(bean.obj.gbid)>0) {
                        Intent intent = new Intent(mContext, GrouponSuccessActivity.class);
                        intent.putExtra(GrouponSuccessActivity.EXTRA_GBID,bean.obj.gbid);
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
        } else if(bean.errCode == 10086) {
            ApToast.showShort(this,getString(R.string.text_network_error));
        } else {
            ApToast.showShort(this, bean.errMsg);
        }
    }



    /**
     * errCode 601 clears the address fields and opens the add-address screen; errCode 0 stores the
     * address, fills the views (which starts the fee calculation) and loads the cart lines.
     */
    public void onEvent(AddrDefaultAddr bean) {

        if(bean.errCode == 601) {

            receiverIdcardTV.setText("");
            mPayUserName.setText("");
            mPayMobilePhone.setText("");
            mPayAddress.setText("");
            Intent intent_add_address = new Intent(this, AddressAddActivity.class);
            startActivity(intent_add_address);

        } else if (bean != null && bean.obj != null) {
            if (bean.errCode == 0) {
                if (bean.obj != null) {
                    mAddrDefaultAddr = bean;
                    mAddrId = mAddrDefaultAddr.obj.aid;
                    LogUtil.i("获取的地址信息：" + mAddrDefaultAddr.toString());
                    fillAddressData();

                    if(mCartProductInfo != null){
                        mCartProductAdapter.clear();
                        mCartProductAdapter.addAll(mCartProductInfo.list);
                    }

                }
            } else if (bean.errCode == 10086) {
                ApToast.showShort(this,getString(R.string.text_network_error));
            } else {
                fillAddressData();
                ApToast.showShort(this, bean.errMsg);
            }
        }
    }

    /**
     * Registered for the base response type, so it checks the concrete class: a successful
     * OrderShowFeePage redraws all fees, and an OrderCreateOrder ends the progress indicator and
     * decides what follows the create.
     */
    public void onEvent(BaseResponse bean) {
        if (bean != null) {
            if (bean instanceof OrderShowFeePage && bean.errCode == 0 && ((OrderShowFeePage) bean).obj != null) {
                mOrderShowFeePage = (OrderShowFeePage)bean;
                fillProductData();
            }

            if (bean instanceof OrderCreateOrder) {
                dismiss();
                if (bean.errCode == 0) {
                if (((OrderCreateOrder) bean).obj != null) {
                    // The new order id is needed by the point request and by the tagged lookup
                    // whose reply opens the success screen.
                    mOrderId = ((OrderCreateOrder) bean).obj.orderId;
                    LogUtil.i("orderId：" + mOrderId);
                    if(dialog != null)dialog.dismiss();
                    Product.getInstance(getApplicationContext()).getPoint("3", mOrderId);
                    LogUtil.e("PayBean Event receive");
                    if(mOrderId != null) {
                        Order.getInstance(mContext.getApplicationContext()).getOrderByItem(isFromPaySuccess, mOrderId);
                    }
                }
                } else if (bean.errCode == 1021) {
                    Intent intent = new Intent(mContext,PayFromOrderActivity.class);
                    if (!TextUtils.isEmpty(((OrderCreateOrder) bean).obj.orderId)) {
                        intent.putExtra(EXTRA_ORDERID, ((OrderCreateOrder) bean).obj.orderId);
                    }
                    if(!TextUtils.isEmpty(mGbpid) && Integer.parseInt(mGbpid) > 0) {
                        intent.putExtra(EXTRA_GBID,mGbpid);
                    }
                    startActivity(intent);
                    if(dialog != null)dialog.dismiss();
                    finish();
                } else if (bean.errCode == 10086) {
                    ApToast.showShort(this, getString(R.string.text_network_error));
                } else if(!TextUtils.isEmpty(bean.errMsg)){
                    ApToast.showShort(this, bean.errMsg);
                }
            }
        }
    }

    /**
     * Shows the number of usable coupons with the list link, or the "not available" text with the
     * link hidden when the list is empty.
     */
    public void onEvent(UserCouponListBean bean) {
        if(bean != null) {
            if(bean.errCode == 0) {
                if (bean.obj != null) {
                    int num = bean.obj.list.size();
                    if(num > 0) {
                        couponCancelLL.setVisibility(View.GONE);
                        couponNOTV.setVisibility(View.GONE);
                        couponMoneyTV.setVisibility(View.GONE);
                        couponNumTV.setVisibility(View.VISIBLE);
                        detailTV.setVisibility(View.VISIBLE);
                        couponNumTV.setText(getString(R.string.pay_few_available,num));
                    } else {
                        couponCancelLL.setVisibility(View.GONE);
                        couponNOTV.setVisibility(View.VISIBLE);
                        couponNumTV.setVisibility(View.GONE);
                        couponMoneyTV.setVisibility(View.GONE);
                        detailTV.setVisibility(View.GONE);

                    }
                }
            } else {
                ApToast.showShort(mContext,bean.errMsg);
            }
        }
    }


    /**
     * Reads the card pay types: the prepaid entry sets the balance (fen, shown formatted and kept
     * as yuan) and, when bound, the activity list and title; the VIP entry sets the points balance
     * and, when bound, the rate. Unbound cards show their bind link instead of the amount area.
     */
    public void onEvent(VIPPayTypeBean bean) {
        if(bean != null ) {
            if(bean.errCode == 0) {
                //获取支付方式列表信息
                for(int i=0;i<bean.obj.size();i++) {
                    if(bean.obj.get(i).ptid == PayManager.PAYWAY_PRE_PAY_CARD) {
                        preCardMoneyMax = bean.obj.get(i).balance;
                        preCardMoneyTV.setText(getString(R.string.dist_my_generalize_price_unit)+MatchUtil.transPriceNew(bean.obj.get(i).balance));
                        preCardMaxMoneyDouble = Double.parseDouble(preCardMoneyMax)/100;
                        if(bean.obj.get(i).isBind ) {
                            if(bean.obj.get(i).act!=null && !bean.obj.get(i).act.isEmpty()) {

                                actList = bean.obj.get(i).act;
                                String title =  bean.obj.get(i).act.get(0).title;
                                prepayCardActTV.setText(title);
                            }
                            preCardDetailRL.setVisibility(View.VISIBLE);
                            bindPrepayCardTV.setVisibility(View.GONE);
                            prepayCardActTV.setVisibility(View.VISIBLE);
                        } else {
                            prepayCardActTV.setVisibility(View.GONE);
                            preCardDetailRL.setVisibility(View.GONE);
                            bindPrepayCardTV.setVisibility(View.VISIBLE);
                        }
                    } else if(bean.obj.get(i).ptid == PayManager.PAYWAY_VIP_CARD) {
                        VIPCardMoneyMax = bean.obj.get(i).balance;
                        // The VIP balance must be an integer string, since it is parsed as a long.
                        vipMaxMoneyDouble = Long.parseLong(VIPCardMoneyMax);
                        VIPCardMoneyTV.setText(bean.obj.get(i).balance);
                        if(bean.obj.get(i).isBind) {
                            VIPCardDetailRL.setVisibility(View.VISIBLE);
                            bindVIPCardTV.setVisibility(View.GONE);
                            rate = bean.obj .get(i).rate;
                        } else {
                            VIPCardDetailRL.setVisibility(View.GONE);
                            bindVIPCardTV.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // Hints show the maximum allowed in each field; both are set after the loop so
                // each uses the value found in the list.
                balanceET.setHint(getString(R.string.order_pay_prepay_max_tip) + MatchUtil.transPriceNew(preCardMoneyMax));
                integralET.setHint(getString(R.string.order_pay_prepay_max_tip) + VIPCardMoneyMax);
            } else {
                ApToast.showShort(mContext,bean.errMsg);
            }
        }
    }


    //支付宝，微信支付
    public void pay() {

        // mPayWayId is set by the radio group or by a pay-type row; -1 means neither has been
        // touched.
        if (mPayWayId == -1) {
            ApToast.showShort(mContext, getString(R.string.order_pay_type_null));
        } else {
            PayManager.i(mContext).setPayWay(mPayWayId);
            if(!TextUtils.isEmpty(mGbpid)) {
                // Group-buy orders also switch PayManager to its global Alipay mode before paying.
                PayManager.i(mContext).setAliGlobal(true);
            }
            PayManager.i(mContext).toPay(mOrderId);
        }
    }

    /**
     * Redraws every fee view from mOrderShowFeePage and then decides the coupon views by the
     * reply's tag: a coupon-pick recalculation commits or rejects couponCodeTemp, an address
     * recalculation leaves coupon views alone, and any other reply hides the coupon row for group
     * buys or shows the coupon count.
     */
    protected void fillProductData() {
        if (mOrderShowFeePage.obj != null && !TextUtils.isEmpty(mOrderShowFeePage.obj.tips)) {
            tipRL.setVisibility(View.VISIBLE);
            tipTV.setText(mOrderShowFeePage.obj.tips);
        } else {
            tipRL.setVisibility(View.GONE);
        }
        if (mOrderShowFeePage.obj.acts != null && mOrderShowFeePage.obj.acts.size() > 0) {
            activeLL.setVisibility(View.VISIBLE);
            activeListAdapter.setList(mOrderShowFeePage.obj.acts);
        } else {
            activeLL.setVisibility(View.GONE);
        }
        mPayProductPrice.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.p_totalfee));
        mPayFreight.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.postfee));
        mPayTax.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.ppatfee));
        showleftMoney();
        // Total arrives in fen; integer division drops the fen part.
        mTotalfee = Integer.valueOf(mOrderShowFeePage.obj.totalfee).intValue()/100;

        payProductPriceTV.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.p_totalfee));
        freightTV.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.postfee));
        taxesTV.setText(MatchUtil.transPrice(mOrderShowFeePage.obj.ppatfee));
        payCutPriceTV.setText("-￥" + MatchUtil.transPriceNew(mOrderShowFeePage.obj.couponTotalFee));
        payPriceAllTV.setText("￥" + MatchUtil.transPriceNew(mOrderShowFeePage.obj.totalfee));
        if(mGroupProductDetail!=null){
            cutPriceRL.setVisibility(View.GONE);
        }else {
            if (mOrderShowFeePage.obj.CouponPrice != null && !mOrderShowFeePage.obj.CouponPrice.equals("0") ) {
                cutPriceRL.setVisibility(View.VISIBLE);
                cutPriceTitleTV.setText(mOrderShowFeePage.obj.CouponTitle);
                cutPriceTV.setText("-" + MatchUtil.transPrice(mOrderShowFeePage.obj.couponFee));
            } else {
                cutPriceRL.setVisibility(View.GONE);
            }
        }

        if(mOrderShowFeePage.type != null && mOrderShowFeePage.type.equals(fromCouponDetail)
                && mOrderShowFeePage.obj.couponfeenew != null) {     //进入使用新优惠券
            int couponfeenew = Integer.parseInt(mOrderShowFeePage.obj.couponfeenew);
            // The picked coupon is committed only when it yields a positive discount; otherwise a
            // toast says it is unusable and the count view returns.
            if(!TextUtils.isEmpty(couponCodeTemp) && couponfeenew > 0) {
                couponCode = couponCodeTemp;
                couponMoneyTV.setEnabled(true);
                couponMoneyTV.setVisibility(View.VISIBLE);
                couponNOTV.setVisibility(View.GONE);
                couponNumTV.setVisibility(View.GONE);
                detailTV.setVisibility(View.GONE);
                couponCancelLL.setVisibility(View.VISIBLE);
                couponMoneyTV.setText("-"+MatchUtil.transPriceNew(couponfeenew+""));
            } else {
                ApToast.showShort(mContext,getString(R.string.text_confirm_order_coupon_no_available));
                setCouponView();
            }
        } else if(mOrderShowFeePage.type == null || !mOrderShowFeePage.type.equals(FROM_ADDRESS_SELECT)) {
            if(!TextUtils.isEmpty(mGbpid)) {
                itemRL.setVisibility(View.GONE);
            }else{
                setCouponView();
            }
        }
    }
    /**
     * Shows the coupon count from the fee page with the list link; with none, shows the "not
     * available" text but keeps the link visible. Does nothing before a fee page has arrived.
     */
    public void setCouponView() {
        int num;
        if(mOrderShowFeePage!=null && mOrderShowFeePage.obj != null) {
            num = mOrderShowFeePage.obj.couponNum;
            if (num > 0) {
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
    }
    /**
     * Fills the receiver name, phone, masked id card and address (empty parts skipped), then
     * starts the fee trial calculation for this address; with no address only the "no address"
     * text is shown.
     */
    protected void fillAddressData() {
        if (mAddrDefaultAddr == null) {
            mPayUserName.setText(getString(R.string.tip_no_addr));
        } else {
            LogUtil.i("调用前的地址信息：" + mAddrDefaultAddr.toString());
            mPayUserName.setText(mAddrDefaultAddr.obj.receiver);
            mPayMobilePhone.setText(mAddrDefaultAddr.obj.receiverPhone);
            receiverIdcardTV.setText(MatchUtil.getIdCard(mAddrDefaultAddr.obj.receiverIdcard));
            String mPrivince = "", mCity = "", mDistrict = "",mReceiverAddress = "";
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
            mPayAddress.setText( mPrivince + mCity + mDistrict + mReceiverAddress);

            mAddrId = mAddrDefaultAddr.obj.aid;
            mPayType  = ENTER_FROM_PAY;
            requestOrderData();

        }
    }

    /**
     * Untagged recalculation with no coupon, so the reply reaches fillProductData's default branch
     * and the coupon count view.
     */
    private void requestOrderData() {
        //订单试算
        Order.getInstance(getApplicationContext()).countMoney(null,mPreOrderId, mAddrId,mPayType,null,mGbpid);
    }

    /**
     * The reply arrives in onEvent(VIPPayTypeBean).
     */
    private void requestPayType() {
        //支付方式列表
        Order.getInstance(getApplicationContext()).getCardPayType();
    }


    /**
     * Reconnects PayManager to the event bus, clears any leftover progress indicator, and reloads
     * card balances so a card bound on another screen shows up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PayManager.i(this).initEventBus();
        if (isShow()) {
            dismiss();
        }
        requestPayType();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with initEventBus in onResume so PayManager only listens while this screen is in
        // front.
        PayManager.i(mContext).cancelEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton's callback before unregistering so it no longer points at this
        // finished activity.
        PayManager.i(mContext).setOnResponseCallback(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Cart rows: each shows name, price, quantity and image, opens the product detail page on tap,
     * and shows the group tag when the checkout is a group buy.
     */
    public class CartProductAdapter extends QuickAdapter<ListProduct> {
        public CartProductAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);

        }

        @Override
        protected void convert(BaseAdapterHelper helper, final ListProduct item) {
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", item.pid);
                    // Passes the group-buy id along so the detail page knows the product came from
                    // a group purchase.
                    intent.putExtra("EXTRA_GBPID",mGbpid);
                    intent.setClass(PaySafeActivity.this.mContext, ProductDetailActivity.class);
                    startActivity(intent);
                }
            });
            helper.setText(R.id.tv_cart_product_name,item.name);
            helper.setText(R.id.car_product_price, MatchUtil.transPrice(item.price));
            LogUtil.i("item.price:" + MatchUtil.transPrice(item.price));
            helper.setText(R.id.et_cart_product_num,item.num);
            SimpleDraweeView draweeView = (SimpleDraweeView)helper.getView(R.id.iv_car_buy_image);
            SimpleDraweeView tagIV = (SimpleDraweeView)helper.getView(R.id.tagIV);
            FrescoUtils.setUri(draweeView,item.logourl);
            if( !TextUtils.isEmpty(mGbpid) ) {
                tagIV.setVisibility(View.VISIBLE);
            }else{
                tagIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single-choice list of pay types: each row paints itself from its isSelect flag, and a tap
     * moves the selection.
     */
    public class PayTypeAdapter extends QuickAdapter<PayTypeBean.PayTypeInfo> {
        public PayTypeAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);

        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final PayTypeBean.PayTypeInfo item) {
                TextView tv = (TextView) helper.getView(R.id.selectTV);
                final ImageView iv = (ImageView) helper.getView(R.id.selectIV);
                RelativeLayout rl = (RelativeLayout) helper.getView(R.id.selectRL);

                tv.setText(item.ptname);
            if(item.isSelect) {
                    tv.setTextColor(getResources().getColor(R.color.common_brown));
                    iv.setImageResource(R.mipmap.product_select_checked);
                }else{
                    tv.setTextColor(getResources().getColor(R.color.gray));
                    iv.setImageResource(R.mipmap.product_select_unchecked);
            }

            // Captures the adapter's backing list so the click handler can reset every item's
            // flag.
            final List<PayTypeBean.PayTypeInfo> list = getData();

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i =0;i<list.size();i++) {
                        PayTypeBean.PayTypeInfo bean = list.get(i);
                        // Only the tapped position stays selected and its ptid becomes the pay
                        // way; notifyDataSetChanged then reruns convert to repaint all rows.
                        if(i == helper.getPosition()) {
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
