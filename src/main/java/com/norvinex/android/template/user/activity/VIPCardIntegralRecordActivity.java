/*
 * Lists a member card's point records page by page for one of two types, online or offline, and
 * shows the points totals for that type. loadFirstPage resets paging and sends two requests, one
 * for a page of records and one for the totals. Both replies come back as event bus events and are
 * accepted only when tagged with the type the adapter currently holds. Reaching the end of the
 * list makes the load-more wrapper ask for the next page from startNum, and the header shows the
 * year and month of the top visible record. A drop-down switches type and reloads from the first
 * page, and tapping a record opens an order or point detail screen.
 */
package com.norvinex.android.template.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.bean.BeanAllPointScope;
import com.norvinex.android.template.bean.BeanPointRecord;
import com.norvinex.android.template.order.activity.CardCouponOrderDetailActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VIPCardIntegralRecordActivity extends ApActivity implements View.OnClickListener {
    public static final String EXTRA_CARD_NO = "EXTRA_CARD_NO";

    private TextView recordTimeTV;
    private TextView integralTV;
    private TextView typeTV;
    private TextView labelTV;
    private RecyclerView recordRV;

    private RecordAdapter recordAdapter;
    /**
     * Wraps recordAdapter to add load-more. The RecyclerView is given this wrapper, so data
     * changes are notified on it rather than on recordAdapter.
     */
    private LoadMoreWrapper wrapperAdapter;

    private PopupWindow typePopup;
    private TextView onlineTV;
    private TextView offlineTV;

    /**
     * Card number from EXTRA_CARD_NO. It is sent only with the totals request.
     */
    private String cardNo;

    /**
     * Offset of the next page to request. A value of 0 makes the next reply replace the list
     * instead of appending to it. After each reply it is taken from the reply's startNum rather
     * than counted up locally.
     */
    private int startNum = 0;
    /**
     * Used both as the request size and as the step a reply's startNum must advance for load-more
     * to stay enabled.
     */
    private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_vipcard_integral_record_activity);
        cardNo = getIntent().getStringExtra(EXTRA_CARD_NO);
        initViews();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resetting to 0 and clearing first make the next BeanPointRecord reply replace the list.
        // Without this, a type switch would append the new type's rows to the old ones.
        startNum = 0;
        recordAdapter.clear();
        showLoading();
        // Each request carries the adapter's current type, which the onEvent handlers match the
        // replies against.
        UserRequest.getInstance().getPointRecords(startNum, pageSize, recordAdapter.getIntegralType(), recordAdapter.getIntegralType());
        UserRequest.getInstance().getAllPointScope(recordAdapter.getIntegralType(), cardNo, recordAdapter.getIntegralType());
    }

    public void initViews() {
        recordTimeTV = (TextView) findViewById(R.id.recordTimeTV);
        integralTV = (TextView) findViewById(R.id.integralTV);
        typeTV = (TextView) findViewById(R.id.typeTV);
        labelTV = (TextView) findViewById(R.id.lableTV);
        recordRV = (RecyclerView) findViewById(R.id.recordRV);

        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.explainTV).setOnClickListener(this);
        typeTV.setOnClickListener(this);

        recordAdapter = new RecordAdapter(this);

        wrapperAdapter = new LoadMoreWrapper<>(recordAdapter);
        wrapperAdapter.setContext(this);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page at the current startNum. The reply goes through the same
                // onEvent as the first page and is appended because startNum is then non-zero.
                UserRequest.getInstance().getPointRecords(startNum, pageSize, recordAdapter.getIntegralType(), recordAdapter.getIntegralType());
            }
        });


        recordRV.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordRV.setLayoutManager(layoutManager);
        recordRV.setHasFixedSize(true);
        recordRV.setAdapter(wrapperAdapter);
        recordRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll state change the header date follows the first visible row. These
                // checks skip an empty list and any position beyond the data rows.
                if (recordAdapter.getData().size() != 0) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if (recordAdapter.getData().size() > position) {
                        BeanPointRecord.ListBean item = recordAdapter.getData()
                                .get(position);
                        recordTimeTV.setText(recordAdapter.formatYearMonth(item.createTime));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing only between onResume and onPause means replies posted while the screen is
        // paused are not delivered to these handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BeanPointRecord bean) {
        hideLoading();
        // Pages tagged with a type that is no longer selected are dropped.
        if (bean != null && bean.isEquals(recordAdapter.getIntegralType())) {
            if (bean.isSuccessCode()) {
                // A startNum still at 0 marks the first page of the current type. The list is
                // replaced, and the header date is set from the first record because no scroll has
                // set it yet.
                if (startNum == 0) {
                    recordAdapter.replaceAll(bean.data.list);
                    if (bean.data.list.size() > 0) {
                        BeanPointRecord.ListBean item = bean.data.list.get(0);
                        recordTimeTV.setText(recordAdapter.formatYearMonth(item.createTime));
                    }
                } else {
                    recordAdapter.addAll(bean.data.list);
                }
                wrapperAdapter.notifyDataSetChanged();
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    // Load-more stays on only if the reply's startNum moved forward by at least a
                    // full page. From 0 with pageSize 10, a reply startNum of 10 gives 10 >= 10
                    // and keeps paging, while 7 stops it. An empty or null page also stops it.
                    if (bean.data.startNum - startNum >= pageSize) {
                        wrapperAdapter.setLoadMoreEnabled(true);
                    } else {
                        wrapperAdapter.setLoadMoreEnabled(false);
                    }
                } else {
                    wrapperAdapter.setLoadMoreEnabled(false);
                }
                // Stored only after the comparison above, which needs the previous value.
                startNum = bean.data.startNum;
            } else {
                // The server's desc text is shown when present, otherwise a generic network error
                // text.
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastHelper.showWarningToast(context, bean.desc);
                } else {
                    ToastHelper.showWarningToast(context, getString(R.string.text_network_error));
                }
            }
        }
    }

    public void onEvent(BeanAllPointScope bean) {
        // Totals reply: besides the type tag it also requires non-null data. Available points are
        // always shown. The online label shows both income and expend scores, the offline label
        // only the income score.
        if (bean != null && bean.data != null && bean.isEquals(recordAdapter.getIntegralType())) {
            if (bean.isSuccessCode()) {
                integralTV.setText(getString(R.string.vipcard_integral_available, bean.data.effectiveScore));
                if (recordAdapter.isOnline()) {
                    labelTV.setText(getString(R.string.vipcard_integral_get_and_consumed, bean.data.incomeScore, bean.data.expendScore));
                } else {
                    labelTV.setText(getString(R.string.vipcard_integral_recent_obtain, bean.data.incomeScore));
                }
            } else {
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastHelper.showWarningToast(context, bean.desc);
                } else {
                    ToastHelper.showWarningToast(context, getString(R.string.text_network_error));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.typeTV:
                // Opens the popup and marks typeTV selected. switchType clears the mark when the
                // popup goes away.
                showTypePopup(typeTV);
                typeTV.setSelected(true);
                break;
            case R.id.explainTV:
                Intent intent_help = new Intent(VIPCardIntegralRecordActivity.this.context, TWebActivity.class);
                intent_help.putExtra("url", AppConstants.URL_VIP_CARD_EXPLAIN);
                startActivity(intent_help);
                break;
            // onlineTV and offlineTV belong to the popup, and their clicks reach this handler once
            // showTypePopup has wired them.
            case R.id.onlineTV:
                switchType(RecordAdapter.ONLINE);
                break;
            case R.id.offlineTV:
                switchType(RecordAdapter.OFFLINE);
                break;
        }
    }

    private void showTypePopup(View contentView) {
        // The popup is built once and reused. Later calls only recolour the two options and show
        // it again.
        if (typePopup == null) {
            View view = View.inflate(this, R.layout.vipcard_integral_type_pop, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(contentView.getWidth(),
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            onlineTV = (TextView) view.findViewById(R.id.onlineTV);
            offlineTV = (TextView) view.findViewById(R.id.offlineTV);
            // Both sizes are WRAP_CONTENT (-2), and the final true makes the popup focusable.
            typePopup = new PopupWindow(view, -2, -2, true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_menu));
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing without a choice, for example by an outside touch, passes null.
                    // That only clears typeTV's selected state and changes no type.
                    switchType(null);
                }
            });
            onlineTV.setOnClickListener(this);
            offlineTV.setOnClickListener(this);
        }
        // The active type's option gets BC1 and the other gets BC5.
        onlineTV.setTextColor(recordAdapter.isOnline() ? getResources().getColor(R.color.base_color_BC1) : getResources().getColor(R.color.base_color_BC5));
        offlineTV.setTextColor(recordAdapter.isOnline() ? getResources().getColor(R.color.base_color_BC5) : getResources().getColor(R.color.base_color_BC1));
        typePopup.showAsDropDown(contentView, 0, 10);
    }

    /**
     * switch type of integral, and show it
     *
     * @param type {@link RecordAdapter#ONLINE} or {@link RecordAdapter#OFFLINE}
     */
    public void switchType(String type) {
        typeTV.setSelected(false);
        // Dismissing here fires the dismiss listener, which calls this method again with null.
        // That nested call does nothing beyond deselecting typeTV.
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        }
        // Null, empty, or the type already active changes nothing, so choosing the current type
        // again does not reload.
        if (!TextUtils.isEmpty(type) && !recordAdapter.isIntegralType(type)) {
            recordAdapter.setIntegralType(type);
            loadFirstPage();

            typeTV.setText(recordAdapter.isOnline() ? R.string.vipcard_integral_online : R.string.vipcard_integral_offline);
        }
    }

    /**
     * Holds the loaded records and the selected type. The type starts as ONLINE and decides how
     * rows are labelled and where a tap leads.
     */
    public static class RecordAdapter extends BaseRecyclerAdapter<BeanPointRecord.ListBean> {
        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";

        /**
         * Record createTime strings are parsed with this pattern. The three formats below re-show
         * the result as year and month for the header, and as time of day and month.day for each
         * row.
         */
        private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        private DateFormat yearMonthFormat = new SimpleDateFormat("yyyy年MM月");
        private DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        private DateFormat dayFormat = new SimpleDateFormat("MM.dd");

        private String integralType = ONLINE;

        RecordAdapter(Context context) {
            super(context, R.layout.vipcard_integra_record_item, new ArrayList<BeanPointRecord.ListBean>());
        }

        private boolean isOnline() {
            return ONLINE.equals(integralType);
        }

        public String getIntegralType() {
            return integralType;
        }

        public void setIntegralType(String type) {
            integralType = type;
        }

        public boolean isIntegralType(String type) {
            return getIntegralType().equals(type);
        }


        /**
         * Returns null when the text does not match the pattern. The stack trace is printed and no
         * exception reaches the caller.
         */
        public Date parseDateTime(String date) {
            Date date1 = null;
            try {
                date1 = dateTimeFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date1;
        }

        public String formatYearMonth(String date) {
            return yearMonthFormat.format(parseDateTime(date));
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final BeanPointRecord.ListBean item, int position) {
            holder.setText(R.id.dateTV, dayFormat.format(parseDateTime(item.createTime)));
            // Exchange rows ("Y") hide the time and store views and show the exchange name. Other
            // rows show the time, plus the order id when online or the shop name when offline.
            if ("Y".equals(item.isExchangePoint)) {
                // exchange
                holder.setVisible(R.id.timeTV, false);
                holder.setVisible(R.id.storeTV, false);

                holder.setVisible(R.id.exchangeNameTV, true);
                holder.setText(R.id.exchangeNameTV, item.shopName);
            } else {
                // order
                holder.setVisible(R.id.timeTV, true);
                holder.setVisible(R.id.storeTV, true);

                holder.setVisible(R.id.exchangeNameTV, false);
                holder.setText(R.id.timeTV, timeFormat.format(parseDateTime(item.createTime)));
                holder.setText(R.id.storeTV, isOnline() ? item.orderid : item.shopName);
            }
            // A score starting with "-" is coloured BC10. Any other score, including null, gets
            // the fixed colour below.
            if (item.score != null && item.score.startsWith("-")) {
                holder.setTextColorRes(R.id.integralTV, R.color.base_color_BC10);
            } else {
                holder.setTextColor(R.id.integralTV, Color.parseColor("#5abf43"));
            }
            holder.setText(R.id.integralTV, item.score);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (isOnline()) {
                        // An online record opens nothing unless its canJumpOrder is "Y".
                        if(!"Y".equals(item.canJumpOrder)){
                            return;
                        }
                        // Orders whose id starts with "SC" open the card coupon order detail, with the id
                        // as extra_orderno. All others open the order detail, with the id as
                        // EXTRA_ORDERID.
                        if (item.orderid.startsWith("SC")) {
                            intent = new Intent(context, CardCouponOrderDetailActivity.class);
                            intent.putExtra("extra_orderno", item.orderid);
                        } else {
                            intent.setClass(context, OrderDetailsNewActivity.class);
                            intent.putExtra(OrderDetailsNewActivity.EXTRA_ORDERID, item.orderid);
                        }
                    } else {
                        // Every offline record opens VIPCardIntegralDetailActivity with the whole
                        // record as a Parcelable. That screen reads it back from EXTRA_DATA to
                        // build its detail request.
                        intent.setClass(context, VIPCardIntegralDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(VIPCardIntegralDetailActivity.EXTRA_DATA, item);
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }
}
