/*
 * Shows the detail of one offline point record handed over by the record list. onCreate reads the
 * record from the intent, binds the views and asks UserRequest for the detail. The reply arrives
 * later as a BeanPointDetail event in onEvent. The record's isExchangePoint flag, not the reply,
 * decides which of two panels is filled: an exchange summary, or an order summary with a product
 * list. The activity stays on the event bus from onCreate until onDestroy.
 */
package com.norvinex.android.template.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.view.FillListView;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanPointDetail;
import com.norvinex.android.template.bean.BeanPointRecord;

public class VIPCardIntegralDetailActivity extends ApActivity {
    /**
     * extra item data
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";
    /**
     * offline type for point record
     */
    public static final String OFFLINE = "OFFLINE";

    private ProductAdapter productAdapter;
    /**
     * Record read from EXTRA_DATA. If the extra is absent it is null, requestDetail then sends
     * nothing, and the panels stay as laid out.
     */
    private BeanPointRecord.ListBean listItem;

    // global views
    private TextView titleTV;

    // views for order detail
    private ScrollView orderDetailSV;
    private TextView tradeStoreTV;
    private TextView tradeNoTV;
    private TextView tradeTimeTV;
    private FillListView productLV;
    private TextView totalPayTV;
    private TextView productCountTV;
    private TextView realPayTV;
    private TextView obtainIntegralTV;

    // views for exchange detail
    private LinearLayout exchangeDetailLL;
    private TextView exchangeNameTV;
    private TextView exchangeTimeTV;
    private TextView exchangeAmountTV;
    private TextView deductIntegralTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before requestDetail runs puts the subscriber in place before the reply can
        // be posted.
        EventBusHelper.register(this);
        setContentView(R.layout.vip_card_integral_detail_activity);
        listItem = getIntent().getParcelableExtra(EXTRA_DATA);
        initViews();
        requestDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void initViews() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        orderDetailSV = (ScrollView) findViewById(R.id.orderDetailSV);
        tradeStoreTV = (TextView) findViewById(R.id.tradeStoreTV);
        tradeNoTV = (TextView) findViewById(R.id.tradeNoTV);
        tradeTimeTV = (TextView) findViewById(R.id.tradeTimeTV);
        productLV = (FillListView) findViewById(R.id.productLV);
        totalPayTV = (TextView) findViewById(R.id.totalPayTV);
        productCountTV = (TextView) findViewById(R.id.productCountTV);
        realPayTV = (TextView) findViewById(R.id.realPayTV);
        obtainIntegralTV = (TextView) findViewById(R.id.obtainIntegralTV);
        exchangeDetailLL = (LinearLayout) findViewById(R.id.exchangeDetailLL);
        exchangeNameTV = (TextView) findViewById(R.id.exchangeNameTV);
        exchangeTimeTV = (TextView) findViewById(R.id.exchangeTimeTV);
        exchangeAmountTV = (TextView) findViewById(R.id.exchangeAmountTV);
        deductIntegralTV = (TextView) findViewById(R.id.deductIntegralTV);

        // The adapter starts empty and is filled from the reply's splb list only on the order
        // branch of onEvent.
        productAdapter = new ProductAdapter(this);
        productLV.setAdapter(productAdapter);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestDetail() {
        if (listItem != null) {
            // onEvent clears this indicator whatever the result code, so a failed reply stops the
            // loading state without filling any panel.
            showLoading();
            // OFFLINE is always sent as the record type. The other arguments are taken from the
            // list record as they stand.
            UserRequest.getInstance().getPointDetail(OFFLINE, listItem.isExchangePoint, listItem.createTime, listItem.shopId, listItem.sktNo, listItem.id, listItem.hyId);
        }
    }

    public void onEvent(BeanPointDetail bean) {
        // The indicator is hidden before the success check, so an unsuccessful reply leaves the
        // screen idle and unchanged.
        hideLoading();
        if (bean.isSuccessCode()) {
            // The branch follows the list record rather than the reply. "Y" shows the exchange
            // panel and hides the order one. Any other value, including null, shows the order
            // panel.
            if ("Y".equals(listItem.isExchangePoint)) {
                // show exchange detail
                orderDetailSV.setVisibility(View.GONE);
                exchangeDetailLL.setVisibility(View.VISIBLE);

                titleTV.setText(getString(R.string.vipcard_integral_detail_exchange_detail));

                exchangeNameTV.setText(bean.data.shopName);
                exchangeTimeTV.setText(bean.data.createTime);
                // Amounts pass through PriceFormatUtils.formatYuan, while the score and the time
                // are shown as received.
                exchangeAmountTV.setText(PriceFormatUtils.formatYuan(bean.data.xsje));
                deductIntegralTV.setText(bean.data.score);
            } else {
                // show order detail
                orderDetailSV.setVisibility(View.VISIBLE);
                exchangeDetailLL.setVisibility(View.GONE);

                titleTV.setText(getString(R.string.user_order_view_detail));
                tradeStoreTV.setText(getString(R.string.vipcard_integral_detail_trade_store, bean.data.shopName));
                tradeNoTV.setText(bean.data.id);
                tradeTimeTV.setText(bean.data.createTime);
                totalPayTV.setText(PriceFormatUtils.formatYuan(bean.data.xsje));
                // A spsl of 3 is shown as "x3".
                productCountTV.setText("x" + bean.data.spsl);
                realPayTV.setText(PriceFormatUtils.formatYuan(bean.data.xsje));
                obtainIntegralTV.setText(bean.data.score);

                // Product rows are rendered by ProductAdapter.convert below, one per entry in
                // splb.
                productAdapter.replaceAll(bean.data.splb);
            }
        }
    }

    /**
     * Binds one product row: spmc goes into nameTV, xssl into countTV, and spdj, formatted by
     * PriceFormatUtils.formatYuan, into priceTV.
     */
    public class ProductAdapter extends HelperListAdapter<BeanPointDetail.ProductItem> {
        public ProductAdapter(Context context) {
            super(context, R.layout.vip_card_integral_detail_product_item);
        }

        @Override
        protected void convert(AdapterHelper helper, BeanPointDetail.ProductItem item) {
            helper.setText(R.id.nameTV, item.spmc);
            helper.setText(R.id.countTV, item.xssl);
            helper.setText(R.id.priceTV, PriceFormatUtils.formatYuan(item.spdj));
        }
    }
}
