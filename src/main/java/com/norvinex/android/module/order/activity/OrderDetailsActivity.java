/*
 * Shows the details of one order and lets the user cancel it, pay for it, confirm receipt, fix the
 * receiver's ID card or open a product. onCreate reads the order id from the launching intent.
 * Each onResume registers with EventBus and asks the Order singleton for the order, and the
 * replies come back as onEvent overloads chosen by bean type. The order reply fills the header,
 * address, prices and product rows, and showBottomLL picks the action panels and, for later
 * statuses, requests logistics. Cancel and confirm-receipt go through a dialog and a progress
 * indicator that their result events dismiss; pay and ID card screens are started for a result,
 * and a result code of 100 closes this screen.
 */
package com.norvinex.android.module.order.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.order.bean.OrderCancelOrder;
import com.norvinex.lib.module.order.bean.OrderCloseOrder;
import com.norvinex.lib.module.order.bean.OrderCreatePreOrder;
import com.norvinex.lib.module.order.bean.OrderGetLogistics;
import com.norvinex.lib.module.order.bean.OrderGetOrderByIdItem;
import com.norvinex.lib.module.order.bean.OrderQueryLogistics;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderDetailsActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra keys. EXTRA_ORDERID is read in onCreate and passed on to the pay and ID card
     * screens; the rest are only put into intents this class starts.
     */
    public static final String EXTRA_ORDERID = "EXTRA_ORDERID";
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_PID = "EXTRA_PID";
    public static final String EXTRA_GBID = "EXTRA_GBID";
    public static final String EXTRA_ISFROM_ORDER = "extra_isfrom_order";
    private LinearLayout logisticsView,idCardErrorLL, idCardNullLL;
    private LinearLayout noReceiveView,completeLL;

    private RelativeLayout noPayLL;
    private TextView companyTV, orderTV;
    private TextView deleteOrderBtn;
    /**
     * Sum of the item quantities of the loaded order, reset to zero and rebuilt by getProductData
     * on every order load.
     */
    private int totalProductNum;
    /**
     * Order id from the launching intent, used for every request and dialog on this screen.
     */
    private String orderid;

    /**
     * Request code for the pay and ID card screens; onActivityResult looks only at the result
     * code, not at this value.
     */
    private final static int REQUEST_CODE = 100;
    /**
     * Result code that makes this screen finish when returned from a screen it started.
     */
    private final static int RESULT_CLOSE_ACTIVITY = 100;
    /**
     * Pending-action flag from the order bean, compared with "IDCARD_ERROR" and "IDCARD_NULL" in
     * showBottomLL to show an ID card panel.
     */
    private String waithandling;

    private TextView detailOrderIdTV;
    private TextView detailsStatusTV;
    private TextView orderTimeTV;
    private TextView detailNameTV;
    private TextView orderAddressTV;
    private TextView detailPhoneTV;
    private TextView totalProductCountTV;
    private TextView totalProductPriceTV;
    private TextView detailsFreightTV;
    private TextView detailsTransitInterestTV;
    private TextView detailsOrderAmountTV;
    private TextView detailsOrderCutPriceTV;
    private TextView orderIdCardTV;
    private TextView needPayTV;
    private TextView noDataTV;

    private TextView cancelOrderTV;
    private TextView PayNowTV;
    private TextView idCardErrorTV;
    private TextView idCardNullTV;
    private TextView confirmReceiptTV;
    private RelativeLayout backBtn;
    private LinearLayout logisticsLL;
    private LinearLayout detailProductsView;
    private LinearLayout cutPreiceLL;
    /**
     * Holds the last successful pre-order result from onEvent.
     */
    private OrderCreatePreOrder orderCreatePreOrder;
    /**
     * Last successfully loaded order. The ID card clicks read the receiver name from it and
     * getProductData builds rows from it, so those paths need an order to have loaded first.
     */
    private OrderGetOrderByIdItem mOrderGetOrderByIdItem;
    private View moreView;
    /**
     * Group-buy id of the order, passed as EXTRA_GBID only when it parses to a number above zero.
     */
    private String mGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_activity);
        initView();

        // Read after initView so the order id view already exists; the order data itself is
        // requested in onResume, not here.
        orderid = getIntent().getStringExtra(EXTRA_ORDERID);
        detailOrderIdTV.setText(orderid);
    }

    private void initView() {
        detailProductsView = (LinearLayout) findViewById(R.id.detailProductsView);
        detailOrderIdTV = (TextView) findViewById(R.id.detailOrderIdTV);
        detailsStatusTV = (TextView) findViewById(R.id.detailsStatusTV);
        orderTimeTV = (TextView) findViewById(R.id.orderTimeTV);
        detailNameTV = (TextView) findViewById(R.id.detailNameTV);
        detailsOrderCutPriceTV = (TextView) findViewById(R.id.detailsOrderCutPriceTV);
        orderIdCardTV = (TextView) findViewById(R.id.orderIdCardTV);
        detailPhoneTV = (TextView) findViewById(R.id.detailPhoneTV);
        orderAddressTV = (TextView) findViewById(R.id.orderAddressTV);
        detailsFreightTV = (TextView) findViewById(R.id.detailsFreightTV);
        detailsTransitInterestTV = (TextView) findViewById(R.id.detailsTransitInterestTV);
        detailsOrderAmountTV = (TextView) findViewById(R.id.detailsOrderAmountTV);
        needPayTV = (TextView) findViewById(R.id.needPayTV);
        cancelOrderTV = (TextView) findViewById(R.id.cancelOrderTV);
        PayNowTV = (TextView) findViewById(R.id.PayNowTV);
        idCardErrorTV = (TextView) findViewById(R.id.idCardErrorTV);
        idCardNullTV = (TextView) findViewById(R.id.idCardNullTV);
        confirmReceiptTV = (TextView) findViewById(R.id.confirmReceiptTV);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        cutPreiceLL = (LinearLayout) findViewById(R.id.cutPreiceLL);
        totalProductCountTV = (TextView) findViewById(R.id.totalProductCountTV);
        totalProductPriceTV = (TextView) findViewById(R.id.totalProductPriceTV);
        noDataTV = (TextView) findViewById(R.id.noDataTV);
        logisticsView = (LinearLayout) findViewById(R.id.logisticsView);
        companyTV = (TextView) findViewById(R.id.companyTV);
        orderTV = (TextView) findViewById(R.id.orderTV);
        logisticsLL = (LinearLayout) findViewById(R.id.logisticsLV);
        noReceiveView = (LinearLayout) findViewById(R.id.noReceiveView);
        noPayLL = (RelativeLayout) findViewById(R.id.noPayView);
        idCardErrorLL = (LinearLayout) findViewById(R.id.idCardErrorView);
        idCardNullLL = (LinearLayout) findViewById(R.id.idCardNullView);
        completeLL = (LinearLayout) findViewById(R.id.completeView);
        deleteOrderBtn = (TextView) findViewById(R.id.deleteOrderTV);

        // Every action view routes to onClick, which branches on the view id.
        deleteOrderBtn.setOnClickListener(this);
        cancelOrderTV.setOnClickListener(this);
        PayNowTV.setOnClickListener(this);
        idCardErrorTV.setOnClickListener(this);
        idCardNullTV.setOnClickListener(this);
        confirmReceiptTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        cancelOrderTV.setOnClickListener(this);
    }

    /**
     * Handles the order-details reply. On success it stores the bean, fills every field and the
     * product list; on failure it shows the server message and leaves the screen as it was.
     */
    public void onEvent(OrderGetOrderByIdItem bean) {

        if (bean.errCode == 0) {
            mOrderGetOrderByIdItem = bean;
            // Only a non-empty gbid replaces mGid, so a reload with an empty gbid keeps the
            // earlier value.
            if (!TextUtils.isEmpty(bean.obj.gbid)) {
                mGid = bean.obj.gbid;
            }
            // Must be set before showBottomLL, which reads waithandling to choose the ID card
            // panel.
            waithandling = bean.obj.waithandling;
            showBottomLL(bean.obj.status);
            // createtime must hold a whole number in text; anything else makes Long.parseLong
            // throw NumberFormatException.
            String creatime = MatchUtil.getTimeFormat(Long.parseLong(bean.obj.createtime));
            orderTimeTV.setText(creatime);
            detailNameTV.setText(bean.obj.rname);
            String mIdCardNumber = MatchUtil.getIdCard(bean.obj.idcard);
            orderIdCardTV.setText(mIdCardNumber);
            detailPhoneTV.setText(bean.obj.rphone);

            // Missing parts become empty strings so the concatenation never contains "null". The
            // parts are joined with no separator: province "A", empty city, district "C" and
            // address "D" give "ACD".
            String mPrivince = "";
            String mCity = "";
            String mDistrict = "";
            String mReceiverAddress = "";
            if (!TextUtils.isEmpty(bean.obj.province)) {
                mPrivince = bean.obj.province;
            }
            if (!TextUtils.isEmpty(bean.obj.city)) {
                mCity = bean.obj.city;
            }
            if (!TextUtils.isEmpty(bean.obj.district)) {
                mDistrict = bean.obj.district;
            }
            if (!TextUtils.isEmpty(bean.obj.address)) {
                mReceiverAddress = bean.obj.address;
            }
            String mAddress = mPrivince + mCity + mDistrict + mReceiverAddress;
            orderAddressTV.setText(mAddress);
            detailsStatusTV.setText(bean.obj.statusname);

            // 商品金额
            String totalfee = MatchUtil.transPrice(bean.obj.totalfee);


            // Freight fee, shown in the freight view below.
            String postfee = MatchUtil.transPrice(bean.obj.postfee);

            // 运费险
            String ppatfee = MatchUtil.transPrice(bean.obj.ppatfee);
            String realvalue = MatchUtil.transPrice(bean.obj.realvalue);
            // ftotalfee, not totalfee, is what the order-amount view shows.
            String shouldvalue = MatchUtil.transPrice(bean.obj.ftotalfee);

            detailsFreightTV.setText(postfee);
            detailsTransitInterestTV.setText(ppatfee);
            detailsOrderAmountTV.setText(shouldvalue);
            // 折扣
            if ("0".equals(bean.obj.couponTotalFee)) {
                cutPreiceLL.setVisibility(View.GONE);
            } else {

                String couponTotalFee = MatchUtil.transPrice(bean.obj.couponTotalFee);
                detailsOrderCutPriceTV.setText(couponTotalFee);
            }
            // 实付款
            needPayTV.setText(realvalue);
            totalProductPriceTV.setText(realvalue);
            // Runs before the count is shown because it resets and recomputes totalProductNum from
            // the item list.
            getProductData();
            totalProductCountTV.setText(totalProductNum + "");
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Handles the logistics query requested by showBottomLL. On success it draws one row per
     * tracking entry; the network-failure code gives a toast, and any other error shows the
     * no-data text.
     */
    public void onEvent(OrderQueryLogistics bean) {
        if (bean.errCode == 0) {
            // Cleared first because every onResume reloads the order and can request logistics
            // again, which would otherwise stack duplicate rows.
            logisticsLL.removeAllViews();
            ArrayList<OrderQueryLogistics.LogisticsInfo> array = bean.obj.list;
            for (int i = 0; i < array.size(); i++) {

                View mView = View.inflate(this, R.layout.order_get_logistics_item, null);
                ImageView mImageView = (ImageView) mView.findViewById(R.id.imageIV);
                TextView addressTV = (TextView) mView.findViewById(R.id.address);
                TextView timeTV = (TextView) mView.findViewById(R.id.time);

                addressTV.setText(bean.obj.list.get(i).context);
                timeTV.setText(bean.obj.list.get(i).ftime);
                // The first entry is marked as the current step with its own icon, no padding and
                // brown text; the other rows keep the layout's default look.
                if (i == 0) {
                    mImageView.setImageResource(R.mipmap.ic_user_order_logistics_current);
                    mImageView.setPadding(0, 0, 0, 0);
                    addressTV.setTextColor(getResources().getColor(R.color.common_brown));
                    timeTV.setTextColor(getResources().getColor(R.color.common_brown));
                }
                logisticsLL.addView(mView);
            }

        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            noDataTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles an OrderGetLogistics reply with the same row layout as the query handler, but each
     * entry is a plain string split into time and place.
     */
    public void onEvent(OrderGetLogistics bean) {


        if (bean.errCode == 0) {
            logisticsLL.removeAllViews();

            // A raw list, so each entry is turned into text with toString before splitting.
            ArrayList array = bean.obj.info;

            for (int i = 0; i < array.size(); i++) {

                View mView = View.inflate(this, R.layout.order_get_logistics_item, null);
                ImageView mImageView = (ImageView) mView.findViewById(R.id.imageIV);
                TextView addressTV = (TextView) mView.findViewById(R.id.address);
                TextView timeTV = (TextView) mView.findViewById(R.id.time);
                // each entry is "time###address"
                String[] mInfo = array.get(i).toString().split("###");

                addressTV.setText(mInfo[1]);
                timeTV.setText(mInfo[0]);
                if (i == 0) {
                    mImageView.setImageResource(R.mipmap.ic_user_order_logistics_current);
                    mImageView.setPadding(0, 0, 0, 0);
                    addressTV.setTextColor(getResources().getColor(R.color.common_brown));
                    timeTV.setTextColor(getResources().getColor(R.color.common_brown));
                }
                logisticsLL.addView(mView);
            }

        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            noDataTV.setVisibility(View.VISIBLE);
        }
        // Company and tracking number are bound whatever errCode says, as long as all three values
        // are present. The number is underlined, and tapping it copies the trimmed number to the
        // clipboard and shows a toast.
        if (bean.obj != null && bean.obj.type != null && bean.obj.num != null) {
            companyTV.setText(bean.obj.type);
            orderTV.setText(Html.fromHtml("<u>" + bean.obj.num + "</u>"));
            orderTV.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(bean.obj.num.trim());
                    ApToast.showShort(mContext, mContext.getString(R.string.user_order_logistics_copy_order));
                }
            });
        }

        // Closes the progress indicator at the end, whatever the outcome.
        dismiss();
    }

    /**
     * Handles the cancel-order reply. The progress dismiss comes first so it closes on every
     * outcome; success shows a toast and finishes the screen.
     */
    public void onEvent(OrderCancelOrder bean) {
        dismiss();
        if (bean.errCode == 0) {

            ApToast.showShort(mContext, getString(R.string.user_order_cancel_prompt));
            finish();

        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Handles the confirm-receipt reply the same way as cancel: dismiss the progress, then finish
     * on success or show the network or server error.
     */
    public void onEvent(OrderCloseOrder bean) {
        dismiss();
        if (bean.errCode == 0) {

            ApToast.showShort(mContext, getString(R.string.user_order_confirm_receipt_prompt));
            finish();

        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Handles a pre-order reply: dismisses the progress, stores the bean on success, otherwise
     * shows a network or server error toast.
     */
    public void onEvent(OrderCreatePreOrder bean) {
        dismiss();
        if (bean.errCode == 0) {
            orderCreatePreOrder = bean;
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Asks the user to confirm receipt. Confirm shows the progress indicator and calls closeOrder;
     * the OrderCloseOrder event then dismisses it. Cancel only closes the dialog.
     */
    private void showCloseOrderDialog(final String orderid) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.user_order_confirm_receipt_prompt2);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                show(getString(R.string.common_progress_title));

                // The application context is handed to the Order singleton rather than this
                // activity's context.
                Order.getInstance(mContext.getApplicationContext()).closeOrder(orderid);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the user to confirm cancelling. Confirm shows the progress and calls cancelOrder, whose
     * OrderCancelOrder event dismisses it; Cancel only closes the dialog.
     */
    private void showCancelOrderDialog(final String orderid) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.user_order_cancel_prompt_title);
        dialog.setMessage(R.string.user_order_cancel_prompt_content);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                show(getString(R.string.common_progress_title));
                Order.getInstance(mContext.getApplicationContext()).cancelOrder(orderid);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.confirmReceiptTV:
                showCloseOrderDialog(orderid);
                break;
            case R.id.idCardErrorTV:
                // The ID-card-error path passes name, the from-order flag and the order id, but no
                // group-buy id.
                Intent intent_fill_IDCard = new Intent(mContext, PaySuccessActivity.class);
                intent_fill_IDCard.putExtra(EXTRA_NAME, mOrderGetOrderByIdItem.obj.rname);
                intent_fill_IDCard.putExtra(EXTRA_ISFROM_ORDER, true);
                intent_fill_IDCard.putExtra(EXTRA_ORDERID, orderid);
                startActivityForResult(intent_fill_IDCard, REQUEST_CODE);
                break;
            case R.id.idCardNullTV:
                Intent intent_fill_IDCard_null = new Intent(mContext, PaySuccessActivity.class);
                intent_fill_IDCard_null.putExtra(EXTRA_NAME, mOrderGetOrderByIdItem.obj.rname);
                intent_fill_IDCard_null.putExtra(EXTRA_ISFROM_ORDER, true);
                // The group-buy id goes along only when it is non-empty and parses above zero:
                // "12" is passed, "0" is left out, and non-numeric text makes parseInt throw.
                if (!TextUtils.isEmpty(mGid)) {
                    if (Integer.parseInt(mGid) > 0) {
                        intent_fill_IDCard_null.putExtra(EXTRA_GBID, mGid);
                    }
                }
                intent_fill_IDCard_null.putExtra(EXTRA_ORDERID, orderid);
                startActivityForResult(intent_fill_IDCard_null, REQUEST_CODE);
                break;
            case R.id.PayNowTV:
                // Opens the pay screen for this order, with the group-buy id under the same rule
                // as the ID-card-null path.
                Intent intent = new Intent(this, PayFromOrderActivity.class);
                intent.putExtra(EXTRA_ORDERID, orderid);
                if (!TextUtils.isEmpty(mGid)) {

                    if (Integer.parseInt(mGid) > 0) {
                        intent.putExtra(EXTRA_GBID, mGid);
                    }
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.cancelOrderTV:
                showCancelOrderDialog(orderid);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CLOSE_ACTIVITY) {
            finish();
        }
    }

    /**
     * Sets up the bottom panels for an order status string. Status 100 shows the pay bar, status
     * 700 the confirm-receipt bar, and any status of 700 or more also requests logistics and shows
     * the logistics block. The pay, confirm-receipt and ID card panels are hidden first, so a
     * reload shows only the current ones. An empty status returns early and also skips the ID
     * card panels.
     */
    private void showBottomLL(String statusid) {

        if (TextUtils.isEmpty(statusid)) {
            return;
        }
        // A non-numeric status makes parseInt throw. As a worked case, status "800" requests and
        // shows logistics but matches no switch case, so neither the pay bar nor the receipt bar
        // appears.
        int statusId = Integer.parseInt(statusid);
        if (statusId >= 700) {
            Order.getInstance(mContext.getApplicationContext()).queryLogistics(orderid);
            logisticsView.setVisibility(View.VISIBLE);
        }
        noPayLL.setVisibility(View.GONE);
        noReceiveView.setVisibility(View.GONE);
        idCardErrorLL.setVisibility(View.GONE);
        idCardNullLL.setVisibility(View.GONE);
        switch (statusId) {
            case 100:
                // 待支付的
                noPayLL.setVisibility(View.VISIBLE);
                break;
            case 700:
                // 待收货
                noReceiveView.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
        // Logs the pending-action flag at error level before the ID card panel is chosen.
        LogUtil.e("waithandling = " + waithandling);
        if (!TextUtils.isEmpty(waithandling) && "IDCARD_ERROR".equals(waithandling)) {
            idCardErrorLL.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(waithandling) && "IDCARD_NULL".equals(waithandling)) {
            idCardNullLL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the product rows from mOrderGetOrderByIdItem and sums their quantities. Each num
     * must be numeric text for parseInt; items with nums "2" and "3" leave totalProductNum at 5.
     */
    private void getProductData() {
        detailProductsView.removeAllViews();
        totalProductNum = 0;
        for (int i = 0; i < mOrderGetOrderByIdItem.obj.items.size(); i++) {

            View moreView = View.inflate(this, R.layout.order_detail_item, null);
            final OrderGetOrderByIdItem.ItemInfo itemInfo = mOrderGetOrderByIdItem.obj.items.get(i);
            TextView name = (TextView) moreView.findViewById(R.id.orderquerybymoreitem_order_name);
            TextView price = (TextView) moreView.findViewById(R.id.orderquerybymoreitem_order_money_yuan);
            TextView num = (TextView) moreView.findViewById(R.id.orderquerybymoreitem_order_num);
            SimpleDraweeView draweeView = (SimpleDraweeView) moreView.findViewById(R.id.orderquerybymoreitem_image);
            SimpleDraweeView tagIV = (SimpleDraweeView) moreView.findViewById(R.id.tagIV);

            // Keeps each product image square.
            draweeView.setAspectRatio(1f);

            String logo = itemInfo.logourl;
            FrescoUtils.setUri(draweeView, logo);
            // the tag is shown for order type "3" or group-buy orders
            if (!"3".equals(mOrderGetOrderByIdItem.obj.otype) && (TextUtils.isEmpty(mOrderGetOrderByIdItem.obj.gbid) || Integer.parseInt(mOrderGetOrderByIdItem.obj.gbid) <= 0)) {
                // Order type "1" with gbid "0" parses to 0, so the tag is hidden; with gbid "5" it
                // is shown.
                tagIV.setVisibility(View.GONE);
            } else {
                tagIV.setVisibility(View.VISIBLE);
            }
            name.setText(itemInfo.name);
            String productPrice = MatchUtil.transPrice(itemInfo.price);
            price.setText(productPrice);
            num.setText(itemInfo.num);
            int productNum = Integer.parseInt(itemInfo.num);
            totalProductNum += productNum;

            // Tapping a row opens the product details with the item's pid, plus the order's gbpid
            // when it parses above zero.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext.getApplicationContext(), ProductDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(EXTRA_PID, itemInfo.pid);
                    if (!TextUtils.isEmpty(mOrderGetOrderByIdItem.obj.gbpid)) {
                        if (Integer.parseInt(mOrderGetOrderByIdItem.obj.gbpid) > 0) {
                            intent.putExtra("EXTRA_GBPID", mOrderGetOrderByIdItem.obj.gbpid);
                        }
                    }
                    // putExtras merges the bundle's pid into the intent next to any EXTRA_GBPID
                    // already set.
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
            detailProductsView.addView(moreView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause, so events posted while the
        // screen is paused are not delivered here. Registering before the request means its reply
        // cannot arrive unheard.
        EventBus.getDefault().register(this);
        // Reloads the order on every resume, so returning from the pay or ID card screens shows
        // fresh data.
        Order.getInstance(mContext.getApplicationContext()).getOrderByItem(null, orderid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
