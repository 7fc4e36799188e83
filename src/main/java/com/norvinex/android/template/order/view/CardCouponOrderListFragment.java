/*
 * Shows one tab of card-coupon orders as a paged list with pull-to-refresh, load-more and an
 * empty-state label. Each load calls CardCouponOrderApi with the ORDER_TAG argument, the offset
 * startNum and a page size of 10, passing this fragment along. The reply arrives later on the
 * EventBus as a BeanOrderCardCouponList, where onEvent fills the adapter and moves startNum on.
 * The first page is fetched on every resume and every pull, and further pages when the load-more
 * footer asks. Unpaid orders also get a pay button and a live countdown whose end reloads the
 * first page.
 */
package com.norvinex.android.template.order.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.fragment.ApFragment;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.TimeFormatter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.CardCouponOrderApi;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.template.bean.BeanOrderCardCouponList;
import com.norvinex.android.template.order.activity.CardCouponOrderDetailActivity;
import com.norvinex.android.template.utils.OrderStatusUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class CardCouponOrderListFragment extends ApFragment {

    private View rootView;
    private TextView emptyView;
    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private CardCouponOrderAdapter adapter;
    private LoadMoreWrapper wrapperAdapter;

    private String orderTag;

    /**
     * Offset for the next request, reset to 0 for a first page and otherwise taken from the last
     * successful reply.
     */
    private int startNum = 0;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.temp_order_list_fragment, container, false);
        // The fragment must be created with an arguments bundle, since a null bundle throws here.
        orderTag = (String) getArguments().get("ORDER_TAG");
        initViews();
        // Registration lasts from here to onDestroyView, so replies arriving while no view exists
        // are not delivered.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from offset 0, so returning from an order's detail screen shows
        // fresh statuses.
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the views go stops onEvent from touching them after teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.noDataTV);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.dataRV);
        initRefresh();
        initRecycler();
    }

    private void initRefresh() {
        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        PtrHeader header = PtrHeaderFactory.createHeader(context, ptrFrame);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts at offset 0, and onEvent ends the refresh indicator when the
                // reply arrives.
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);

        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        adapter = new CardCouponOrderAdapter(context);
        // The wrapper adds the load-more footer around the adapter, which is why onEvent notifies
        // the wrapper and not the adapter.
        wrapperAdapter = new LoadMoreWrapper<>(adapter);
        wrapperAdapter.initLoadMoreView(context);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page at the offset the last reply reported, and passing this
                // fragment lets onEvent recognise the reply as its own.
                CardCouponOrderApi.getInstance().getOrderList(orderTag, startNum, pageSize, CardCouponOrderListFragment.this);
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    private void loadFirstPage() {
        // Resetting the offset first makes onEvent replace the rows instead of appending to them.
        startNum = 0;
        CardCouponOrderApi.getInstance().getOrderList(orderTag, startNum, pageSize, this);
    }

    /**
     * Only the replies to this instance's requests, which carry it as their tag, are handled.
     * First pages and further pages both land here, told apart only by startNum. For example,
     * startNum 0 leads to replaceAll. If that response reports startNum 10, the next load-more
     * asks for offset 10 and its rows are appended. An empty page turns load-more off. A failed
     * response leaves the list and the offset unchanged.
     */
    public void onEvent(BeanOrderCardCouponList bean) {
        // Another instance's reply (e.g. another order tag's tab) is not this list's.
        if (!bean.isEquals(this)) {
            return;
        }
        if (ptrFrame != null) {
            // The indicator is stopped for failed replies too, so a failed pull does not keep
            // spinning.
            ptrFrame.refreshComplete();
        }
        if (bean.isSuccessCode()) {
            if (startNum == 0) {
                adapter.replaceAll(bean.data.list);
            } else {
                adapter.addAll(bean.data.list);
            }
            if (bean.data.list != null && bean.data.list.size() > 0) {
                wrapperAdapter.setLoadMoreEnabled(true);
            } else {
                wrapperAdapter.setLoadMoreEnabled(false);
            }
            wrapperAdapter.notifyDataSetChanged();
            // The next offset is whatever the server reports, not a count kept on this side.
            startNum = bean.data.startNum;
        }

        // A failed first load on an empty list also shows the empty label.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Inner, not static, because rows use the fragment's isAdded, getString, startActivity and
     * loadFirstPage.
     */
    class CardCouponOrderAdapter extends BaseRecyclerAdapter<BeanOrderCardCouponList.CardCouponItem> {

        public CardCouponOrderAdapter(Context context) {
            super(context, R.layout.card_coupon_order_list_item, new ArrayList<BeanOrderCardCouponList.CardCouponItem>());
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final BeanOrderCardCouponList.CardCouponItem item, int position) {

            // Holders are reused across rows, so the pay button and countdown label start hidden
            // and are shown again only for a WAITPAY order below.
            holder.getView(R.id.PayNowTV).setVisibility(View.GONE);
            holder.getView(R.id.closeTradeTV).setVisibility(View.GONE);
            holder.setText(R.id.tv_order_time, item.createTime);
            holder.setText(R.id.tv_buy_no, item.buyNumber);
            holder.setText(R.id.itemProductNameTV, item.title);
            holder.setText(R.id.orderProductNumTV, item.buyNumber);
            holder.setText(R.id.orderProductPriceTV, PriceFormatUtils.formatYuan(item.unitPrice));
            FrescoImageLoader2.displayImage((SimpleDraweeView) holder.getView(R.id.orderImageIM), item.mainIcon);
            holder.setText(R.id.nopayTv, OrderStatusUtils.getPaymentStatusText(context, item.orderStatus));


            // 待支付，需要显示应付款
            if ("WAITPAY".equals(item.orderStatus) || "CLOSE".equals(item.orderStatus)) {
                // WAITPAY and CLOSE orders get the amount-to-pay label and every other status the
                // amount-paid label, while the figure is payMoney in both cases.
                holder.setText(R.id.mayPay, context.getString(R.string.user_order_may_pay_new));
                holder.setText(R.id.tv_pay_total, PriceFormatUtils.formatYuan(item.payMoney));
            } else { // 已支付，需要显示实付款
                holder.setText(R.id.mayPay, context.getString(R.string.user_order_real_pay_new));
                holder.setText(R.id.tv_pay_total, PriceFormatUtils.formatYuan(item.payMoney));
            }

            if ("WAITPAY".equals(item.orderStatus)) {
                //去支付
                holder.getView(R.id.PayNowTV).setVisibility(View.VISIBLE);
                holder.getView(R.id.PayNowTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty pay link the button does nothing.
                        if (!TextUtils.isEmpty(item.goPayLink)) {
                            AppJsonRouter.openUrlWithPtag(context, "", item.goPayLink);
                        }
                    }
                });
            }


            //倒计时
            final TextView closeTradeTV = (TextView) holder.getView(R.id.closeTradeTV);
            // A countdown is shown only for a WAITPAY order that carries an expiry time.
            if ("WAITPAY".equals(item.orderStatus) && !TextUtils.isEmpty(item.expireTime)) {
                long endTime = TimeFormatter.getInstance().parseTime(item.expireTime);
                // For example, an expiry parsed to 10:00:00 at a current time of 09:58:00 gives
                // 120000 ms. A value of 0 or less starts no timer and leaves the label hidden.
                long validTime = endTime - System.currentTimeMillis();
                Logger.d("order", position + ":" + validTime);
                if (validTime > 0) {
                    // 计时
                    CountDownTimer mTimer = (CountDownTimer) holder.getView(R.id.closeTradeTV).getTag();
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = TimeFormatter.getInstance().startCountDown(validTime, new TimeFormatter.CountDownListener() {
                        @Override
                        public void onTick(long millisUntilFinished, String timeFormat) {
                            // Ticks can outlive the fragment's attachment, and getString needs it
                            // attached.
                            if (isAdded()) {
                                closeTradeTV.setText(getString(R.string.user_order_countdown, timeFormat));
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isAdded()) {
                                closeTradeTV.setVisibility(View.GONE);
                                // On expiry the list reloads from offset 0 so the order's new
                                // status comes from the server.
                                loadFirstPage();
                            }
                        }
                    }, true);

                    // Stored so the next bind of this holder can find and cancel it.
                    holder.getView(R.id.closeTradeTV).setTag(mTimer);

                    // The label is shown only once a timer was actually created and started.
                    if (mTimer != null) {
                        mTimer.start();
                        holder.getView(R.id.closeTradeTV).setVisibility(View.VISIBLE);
                    }
                }

            }


            // Tapping a row opens its detail screen by order number, or warns when the order
            // number is empty.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入订单详情
                    if (!TextUtils.isEmpty(item.sellCouponOrderNo)) {
                        Intent intent = new Intent(context, CardCouponOrderDetailActivity.class);
                        intent.putExtra("extra_orderno", item.sellCouponOrderNo);
                        startActivity(intent);
                    } else {
                        ToastHelper.showWarningToast(context, getString(R.string.user_order_info_has_wrong));
                    }

                }
            });
        }

    }


}
