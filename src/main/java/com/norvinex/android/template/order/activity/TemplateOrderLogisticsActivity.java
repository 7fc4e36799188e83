/*
 * Shows the shipment tracking of one order together with the products bought in it. onCreate reads
 * the order number, id, time, type and product list from the launching Intent. Each onResume
 * refills the product list and asks LogisticsApi for tracking data by order number. Replies come
 * back as EventBus events: a BeanOrderLogisticsInfo fills the tracking rows, carrier and tracking
 * number, and an AdInfo may show a banner. Events reach the activity only between register in
 * onCreate and unregister in onDestroy.
 */
package com.norvinex.android.template.order.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PopupFrequency;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.view.FillListView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.net.client.ad.AdManager;
import com.dranerel.lib.net.client.ad.LogisticsApi;
import com.norvinex.android.R;
import com.norvinex.android.template.api.AdService;
import com.norvinex.android.template.bean.AdInfo;
import com.norvinex.android.template.bean.BeanOrderLogisticsInfo;
import com.norvinex.android.template.bean.OrderListPro;
import com.norvinex.android.template.order.widget.FillRecyclerView;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.widget.AdView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TemplateOrderLogisticsActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; each is optional, and an absent one leaves its field
     * null, or the product list empty.
     */
    public static final String EXTRA_ORDER_ID = "extra_orderid";
    public static final String EXTRA_ORDER_TIME = "extra_ordertime";
    public static final String EXTRA_ORDER_NO = "extra_orderno";
    public static final String EXTRA_ORDER_TYPE = "extra_order_type";
    public static final String EXTRA_LIST = "extra_list";

    /**
     * Sent as the key of every tracking request; null when EXTRA_ORDER_NO was not supplied.
     */
    private String orderNo;
    private String orderId;
    /**
     * Shown only after a successful tracking reply, as an empty string when null or empty.
     */
    private String orderTime;
    /**
     * Only the value "GROUP" changes anything: it shows the tag image on each product row.
     */
    private String orderType;

    /**
     * Counts the tracking rows converted as the latest step; nothing reads it.
     */
    private int arrivedStepCount = 0;

    private RelativeLayout backButton;
    private FillListView logisticsListView;
    private FillRecyclerView productListView;
    private LogisticsInfoAdapter logisticsAdapter;
    private OrderProductAdapter productAdapter;
    /**
     * Filled once in onCreate and copied into productAdapter on every resume by refreshProducts.
     */
    private ArrayList<OrderListPro> products = new ArrayList<>();
    private TextView orderTimeView;
    private TextView orderIdView;
    private TextView noDataView;
    private ScrollView scrollView;
    private TextView logisticsTypeView;
    private TextView trackNoView;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the ad request below and before the tracking request in onResume, so
        // reply events posted to EventBus find this activity as a subscriber.
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra(EXTRA_ORDER_NO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        }

        if (getIntent().hasExtra(EXTRA_ORDER_TIME)) {
            orderTime = getIntent().getStringExtra(EXTRA_ORDER_TIME);
        }

        if (getIntent().hasExtra(EXTRA_ORDER_ID)) {
            orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        }

        if (getIntent().hasExtra(EXTRA_LIST)) {
            products.addAll(getIntent().getParcelableArrayListExtra(EXTRA_LIST));
        }
        if (getIntent().hasExtra(EXTRA_ORDER_TYPE)) {
            orderType = getIntent().getStringExtra(EXTRA_ORDER_TYPE);
        }

        // The layout must be set before initViews, whose findViewById calls look views up in it.
        setContentView(R.layout.template_logistics_check_activity);
        initViews();
        // The answer comes back as an AdInfo event handled in onEvent(AdInfo).
        AdManager.getInstance().loadAd(AdService.AdLocation.LOGISTICS.getIndex());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the product detail screen reloads tracking and
        // shows the loading indicator again.
        refreshProducts();
        loadLogistics();
    }

    /**
     * The loading indicator stays up until onEvent(BeanOrderLogisticsInfo) calls hideLoading,
     * whatever the reply's outcome.
     */
    private void loadLogistics() {
        showLoadingMessage(null);
        LogisticsApi.getInstance().loadLogistics(orderNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        orderIdView = (TextView) findViewById(R.id.tv_order_id);
        logisticsTypeView = (TextView) findViewById(R.id.logisticsTypeTV);
        trackNoView = (TextView) findViewById(R.id.logisticsNoTV);

        productListView = (FillRecyclerView) findViewById(R.id.order_product_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productListView.setLayoutManager(layoutManager);

        // Starts empty; rows appear only when refreshProducts runs in onResume, after onCreate.
        productAdapter = new OrderProductAdapter(context, R.layout.template_order_child_item_activity, new ArrayList<OrderListPro>());
        productListView.setAdapter(productAdapter);

        logisticsListView = (FillListView) findViewById(R.id.logisticsContentTV);
        // Rows are replaced with each successful tracking reply.
        logisticsAdapter = new LogisticsInfoAdapter(context, R.layout.logistics_check_contentitem);
        logisticsListView.setAdapter(logisticsAdapter);
        noDataView = (TextView) findViewById(R.id.noDataTV);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);

        adView = (AdView) findViewById(R.id.adView);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        // trackNoView gets this listener only after a successful reply with data, so the copy
        // branch cannot run before that.
        if (v == backButton) {
            finish();
        } else if (v == trackNoView) {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // toString drops the underline span, so the plain tracking number, trimmed, goes to
            // the clipboard.
            clip.setText(trackNoView.getText().toString().trim()); // 复制
            ToastHelper.showSuccessToast(context, getString(R.string.user_order_logistics_has_copy));
        }
    }

    /**
     * The banner appears only for a success code with data and when PopupFrequency allows it under
     * the LOGISTICS key; otherwise adView keeps the visibility from the layout. No extra tag is
     * checked here, so any AdInfo posted while this activity is registered is handled.
     */
    public void onEvent(AdInfo info) {
        if (info.isSuccessCode() && info.getData() != null
                && PopupFrequency.shouldShow(info.getData().getFrequency(), AdService.AdLocation.LOGISTICS.name())) {
            adView.setVisibility(View.VISIBLE);
            adView.setAdUrlAndTargetUrl(
                    info.getData().getImageUrl(),
                    info.getData().getHrefUrl(),
                    AdService.AdLocation.LOGISTICS.name()
            );
        }
    }

    /**
     * Three outcomes: success with data fills the screen; an error code only shows a network toast
     * and leaves the views as they were; any other code blanks the order id, shows the no-info
     * text and the empty view. Success with null data changes nothing beyond hiding the loading
     * indicator.
     */
    public void onEvent(BeanOrderLogisticsInfo bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (logisticsAdapter != null && logisticsAdapter.getCount() > 0) {
                    // Clearing first makes each reply replace the rows, so repeated resumes do not
                    // stack duplicate steps.
                    logisticsAdapter.clearItems();
                }
                if (logisticsAdapter != null) {
                    logisticsAdapter.addItems(bean.data.dataList);
                    logisticsAdapter.notifyDataSetChanged();
                }
                orderIdView.setText(orderId);
                orderTimeView.setText(TextUtils.isEmpty(orderTime) ? "" : orderTime);
                logisticsTypeView.setText(TextUtils.isEmpty(bean.data.company) ? "" : bean.data.company);
                // The number is wrapped in u tags and parsed as HTML, so a number such as 12345 is
                // shown underlined to hint that it can be tapped.
                trackNoView.setText(TextUtils.isEmpty(bean.data.trackNo) ? "" : Html.fromHtml("<u>" + bean.data.trackNo + "</u>"));
                trackNoView.setOnClickListener(this);
                // noDataView is made visible here and in the failure branch, and hidden here when
                // tracking rows arrive.
                if (bean.data.dataList == null || bean.data.dataList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            }
        } else if (bean.isErrorCode()) {
            ToastHelper.showWarningToast(context, getString(R.string.text_network_error));
        } else {
            orderIdView.setText("");
            orderTimeView.setText(context.getString(R.string.user_order_no_info));
            noDataView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

    /**
     * Does nothing when the Intent carried no products; otherwise clears then adds, so every
     * resume shows the same list once.
     */
    private void refreshProducts() {
        if (products != null && products.size() > 0) {
            if (productAdapter != null && productAdapter.getItemCount() > 0) {
                productAdapter.clearItems();
            }
            productAdapter.addItems(products);
        }
    }

    /**
     * Binds one tracking step per row of the list view; the first element of the reply's list is
     * treated as the latest step.
     */
    public class LogisticsInfoAdapter extends HelperListAdapter<BeanOrderLogisticsInfo.LogisticsInfo> {

        LogisticsInfoAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(AdapterHelper helper, BeanOrderLogisticsInfo.LogisticsInfo item) {
            // A null step leaves the row with whatever it showed before.
            if (item != null) {
                helper.setText(R.id.arriveAreaTV, item.remark);
                helper.setText(R.id.logisticsTimeTV, item.trackTime);
                // Row 0, the latest step, is highlighted; other rows get the ordinary look back, as a
                // recycled row may carry the highlight.
                if (helper.getPosition() == 0) {
                    helper.setTextColor(R.id.arriveAreaTV, TemplateOrderLogisticsActivity.this.context.getResources().getColor(R.color.base_color_BC3));
                    helper.setTextColor(R.id.logisticsTimeTV, TemplateOrderLogisticsActivity.this.context.getResources().getColor(R.color.base_color_BC3));
                    helper.setImageResource(R.id.tempImage, R.mipmap.ic_logistics_stepdone_laster);

                    arrivedStepCount++;
                } else {
                    helper.setTextColor(R.id.arriveAreaTV, TemplateOrderLogisticsActivity.this.context.getResources().getColor(R.color.base_color_BC5));
                    helper.setTextColor(R.id.logisticsTimeTV, TemplateOrderLogisticsActivity.this.context.getResources().getColor(R.color.base_color_BC5));
                    helper.setImageResource(R.id.tempImage, R.drawable.ic_placeholder_icon);
                }
            }
        }
    }

    /**
     * Binds the order's products into the recycler list, one row per OrderListPro.
     */
    public class OrderProductAdapter extends BaseRecyclerAdapter<OrderListPro> {

        OrderProductAdapter(Context context, int layoutId, List<OrderListPro> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, final OrderListPro item, int position) {
            // statueRL is always hidden on this screen; tagIV is hidden here and then set again by
            // the order type check below.
            helper.findView(R.id.tagIV).setVisibility(View.GONE);
            helper.findView(R.id.statueRL).setVisibility(View.GONE);

            // With an empty URL no image is loaded, so a reused row can keep the previous
            // product's picture.
            if (!TextUtils.isEmpty(item.itemImgUrl)) {
                FrescoImageLoader2.displayImage((SimpleDraweeView) helper.findView(R.id.orderImageIM), item.itemImgUrl);
            }

            if (orderType != null && "GROUP".equals(orderType)) {
                helper.findView(R.id.tagIV).setVisibility(View.VISIBLE);
            } else {
                helper.findView(R.id.tagIV).setVisibility(View.GONE);
            }

            helper.setText(R.id.itemProductNameTV, item.itemTitle);
            helper.setText(R.id.orderProductNumTV, item.buyCount);
            // salePrice is turned into a string before PriceFormatUtils formats it as a yuan
            // amount.
            helper.setText(R.id.orderProductPriceTV, PriceFormatUtils.formatYuanString(String.valueOf(item.salePrice)));
            // The listener is replaced on every bind so it always opens the item now bound,
            // passing its itemCode as the product id.
            helper.findView(R.id.product_detail_child).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent itemDetailIntent = new Intent(context, ProductDetailActivity.class);
                    itemDetailIntent.putExtra(ProductDetailActivity.EXTRA_PID, item.itemCode);
                    context.startActivity(itemDetailIntent);
                }
            });
        }
    }
}
