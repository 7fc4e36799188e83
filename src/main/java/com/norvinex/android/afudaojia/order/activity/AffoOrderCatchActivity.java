/*
 * Shows one order's detail screen, with store status, order number and time, the list of products,
 * and a timeline of order operations. onCreate reads the order number and time from the intent
 * extras and registers with EventBus. It then sends a detail request, whose response comes back to
 * onEvent as an AffoBeanOrderCatchDetail. onEvent stores the result in detailInfo, refills both
 * adapters and sets the header texts. detailInfo is read later by the call button and by
 * product-row clicks. operationCount is read by the timeline adapter to find the last row.
 */
package com.norvinex.android.afudaojia.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.view.FillListView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.net.client.ad.ApiClient;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.bean.AffoBeanOrderCatchDetail;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.order.widget.FillRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AffoOrderCatchActivity extends ApActivity implements View.OnClickListener {
    /**
     * Intent extra keys a caller uses to pass the order number and the order time to this screen,
     * both as strings.
     */
    public static final String EXTRA_ORDER_NO = "extra_orderno";
    public static final String EXTRA_ORDER_TIME = "extra_ordertime";

    private RelativeLayout backBtn;
    private TextView noDataTV;
    private String orderNo;
    private String orderTime;
    private ScrollView scrollView;

    private RelativeLayout callPhoneLayout;

    private FillRecyclerView productList;
    private FillListView logisticsList;

    //header details
    private TextView statusStoreTV;
    private TextView orderTimeTV;
    private TextView orderIdTV;


    private ProductAdapter productAdapter;
    private LogisticsAdapter logisticsAdapter;
    /**
     * Number of timeline entries in the last response, used to hide the bottom connector on the
     * last row. It is updated only when the list is non-empty, so an empty response keeps the
     * earlier value.
     */
    private int operationCount;

    private AffoBeanOrderCatchDetail.AffoOrderCatchDetailInfo detailInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When either extra is absent, its field stays null; a null orderNo still goes into the
        // request.
        if (getIntent().hasExtra(EXTRA_ORDER_NO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        }
        if (getIntent().hasExtra(EXTRA_ORDER_TIME)) {
            orderTime = getIntent().getStringExtra(EXTRA_ORDER_TIME);
        }
        setContentView(R.layout.affo_order_catch_activity);
        // Registered before loadData so that onEvent is already subscribed when the response event
        // is posted.
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadData() {
        // The loading message is dismissed by hideLoading at the start of onEvent, whatever the
        // outcome.
        showLoadingMessage(null);
        ApiClient.getInstance().request(AffoBeanOrderCatchDetail.buildParam(orderNo));
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later responses from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        orderTimeTV = (TextView) findViewById(R.id.tv_order_time);
        orderIdTV = (TextView) findViewById(R.id.tv_order_id);

        noDataTV = (TextView) findViewById(R.id.noDataTV);
        statusStoreTV = (TextView) findViewById(R.id.statusStoreTV);

        callPhoneLayout = (RelativeLayout) findViewById(R.id.callPhoneIV);
        callPhoneLayout.setOnClickListener(this);

        productList = (FillRecyclerView) findViewById(R.id.order_product_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList.setLayoutManager(mLinearLayoutManager);
        // Starts with an empty list; rows appear only after onEvent adds the response's products.
        productAdapter = new ProductAdapter(context, R.layout.template_order_child_item_activity, new ArrayList<AffoBeanOrderCatchDetail.AffoProductInfo>());
        productList.setAdapter(productAdapter);

        logisticsList = (FillListView) findViewById(R.id.logisticsContentTV);
        logisticsAdapter = new LogisticsAdapter(context, R.layout.affo_logistics_catch_item);
        logisticsList.setAdapter(logisticsAdapter);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

    }


    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == callPhoneLayout) {
            // Before a successful response detailInfo is null, so the tap does nothing. The number
            // is trimmed before it goes into the tel: URI.
            if (detailInfo != null && !TextUtils.isEmpty(detailInfo.storeInfo.telephone)) {
                // ACTION_CALL dials at once without the dialer screen and needs the CALL_PHONE
                // permission; without it the dialer screen is opened instead.
                boolean canCall = checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                Intent phone = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + detailInfo.storeInfo.telephone.trim()));
                startActivity(phone);
            }
        }
    }

    /**
     * Handles three outcomes. A success code with data fills the screen. An error code shows a
     * network-error toast. Any other code shows the no-data text and the server's description, if
     * there is one. Every path ends by scrolling back to the top.
     */
    public void onEvent(AffoBeanOrderCatchDetail bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                detailInfo = bean.data;
                if (bean.data.operationList != null && bean.data.operationList.size() > 0) {
                    operationCount = bean.data.operationList.size();
                }
                // Old rows are cleared before new ones are added, so a repeated response replaces
                // the lists instead of adding to them.
                if (logisticsAdapter != null && logisticsAdapter.getCount() > 0) {
                    logisticsAdapter.clearItems();
                }
                if (logisticsAdapter != null) {
                    logisticsAdapter.addItems(bean.data.operationList);
                    logisticsAdapter.notifyDataSetChanged();
                }
                if (productAdapter != null && productAdapter.getItemCount() > 0) {
                    productAdapter.clearItems();
                }
                if (productAdapter != null) {
                    productAdapter.addItems(bean.data.productList);
                    productAdapter.notifyDataSetChanged();
                }
                orderIdTV.setText(orderNo);
                orderTimeTV.setText(TextUtils.isEmpty(orderTime) ? "" : orderTime);
                // Both the status name and the store display name must be non-empty to fill the
                // format string; otherwise a fixed fallback string is shown.
                if (!TextUtils.isEmpty(bean.data.statusName) && !TextUtils.isEmpty(bean.data.storeInfo.displayName)) {
                    statusStoreTV.setText(context.getString(R.string.affo_store_order_create_time, bean.data.statusName, bean.data.storeInfo.displayName));
                } else {
                    statusStoreTV.setText(context.getString(R.string.user_my_invite_friend_none));
                }
                // Only ever made visible here; nothing in this class hides it again after a later
                // successful load.
                if (bean.data.operationList == null || bean.data.operationList.size() == 0) {
                    noDataTV.setVisibility(View.VISIBLE);
                }

            }
        } else if (bean.isErrorCode()) {
            ToastHelper.showWarningToast(context, getString(R.string.text_network_error));
        } else {
            noDataTV.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
        scrollToTop();
    }

    private void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }


    /**
     * Binds each product to a reused order-item layout and opens the product detail screen when a
     * row is tapped.
     */
    public class ProductAdapter extends BaseRecyclerAdapter<AffoBeanOrderCatchDetail.AffoProductInfo> {
        /**
         * @param layoutResId 一个item的布局文件
         * @param datas       数据
         */
        ProductAdapter(Context context, int layoutResId, List<AffoBeanOrderCatchDetail.AffoProductInfo> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, AffoBeanOrderCatchDetail.AffoProductInfo item, int position) {
            // The shared layout's tag image and status area are hidden because this screen has no
            // use for them.
            helper.findView(R.id.tagIV).setVisibility(View.GONE);
            helper.findView(R.id.statueRL).setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.productPictureUrl)) {
                SimpleDraweeView picSDV = (SimpleDraweeView) helper.findView(R.id.orderImageIM);
                FrescoImageLoader2.displayImage(picSDV, item.productPictureUrl);
            }
            helper.setText(R.id.itemProductNameTV, item.productName);
            helper.setText(R.id.orderProductNumTV, item.currentNumber);
            // The price is turned into a string first and then passed to PriceFormatUtils for
            // display in yuan.
            helper.setText(R.id.orderProductPriceTV, PriceFormatUtils.formatYuanString(String.valueOf(item.price)));

            // The store id comes from detailInfo, which is already set because rows exist only
            // after a successful response.
            helper.findView(R.id.product_detail_child).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent productIntent = new Intent(context, ProductDetailActivity.class);
                    productIntent.putExtra("EXTRA_PID", item.productCode);
                    productIntent.putExtra("EXTRA_STORE_ID", detailInfo.storeInfo.storeId);
                    context.startActivity(productIntent);
                }
            });
        }
    }


    /**
     * Draws each operation as one step of a vertical timeline, newest state first, using connector
     * views above and below a center mark.
     */
    public class LogisticsAdapter extends HelperListAdapter<AffoBeanOrderCatchDetail.AffoOperationInfo> {
        LogisticsAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(AdapterHelper helper, AffoBeanOrderCatchDetail.AffoOperationInfo item) {
            if (item != null) {
                helper.setText(R.id.LogisticsStatusTV, item.afterStatusName);
                helper.setText(R.id.timeTV, item.operationTime);
                helper.setText(R.id.logisticsInfoTV, item.remark);

                // Row 0 gets colour BC1 on all three texts. Every other row gets BC3 for the
                // status and BC5 for the time and remark.
                if (helper.getPosition() == 0) {
                    helper.setTextColor(R.id.LogisticsStatusTV, AffoOrderCatchActivity.this.context.getResources().getColor(R.color.base_color_BC1));
                    helper.setTextColor(R.id.timeTV, AffoOrderCatchActivity.this.context.getResources().getColor(R.color.base_color_BC1));
                    helper.setTextColor(R.id.logisticsInfoTV, AffoOrderCatchActivity.this.context.getResources().getColor(R.color.base_color_BC1));
                } else {
                    helper.setTextColor(R.id.LogisticsStatusTV, AffoOrderCatchActivity.this.context.getResources().getColor(R.color.base_color_BC3));
                    helper.setTextColor(R.id.timeTV, AffoOrderCatchActivity.this.context.getResources().getColor(R.color.base_color_BC5));
                    helper.setTextColor(R.id.logisticsInfoTV, AffoOrderCatchActivity.this.context.getResources().getColor(R.color.base_color_BC5));
                }
                // All three connectors are reset to visible first because list rows are reused.
                // Otherwise a row that once hid a connector would keep it hidden in its new
                // position.
                helper.getView(R.id.topTag).setVisibility(View.VISIBLE);
                helper.getView(R.id.centerTag).setVisibility(View.VISIBLE);
                helper.getView(R.id.bottomTag).setVisibility(View.VISIBLE);
                // Row 0 hides its top connector and the row at operationCount - 1 hides its bottom
                // one. With a single entry, only the top is hidden, because the first check wins.
                if (helper.getPosition() == 0) {
                    helper.getView(R.id.topTag).setVisibility(View.INVISIBLE);
                } else if (helper.getPosition() == operationCount - 1) {
                    helper.getView(R.id.bottomTag).setVisibility(View.INVISIBLE);
                }
            }

        }
    }


}
