/*
 * onCreateView wraps OrderAdapter in a LoadMoreWrapper and registers the fragment on the EventBus.
 * Every onResume asks for the first page, and the load-more footer asks for the page at nextStart.
 * Replies come back as BeanOrderList events carrying this fragment's tag. onEvent drops replies
 * meant for other instances, then either replaces or extends the orders list depending on
 * requestedFrom. It also updates nextStart, the has-more flag and the empty view. The adapter
 * reads orders by position, so the list, the two start numbers and the views form the state that
 * the requests and replies share. Registration lasts from onCreateView to onDestroyView.
 */
package com.norvinex.android.template.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.fragment.ApFragment;
import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.R;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.template.api.OrderApi;
import com.norvinex.android.template.bean.BeanOrderList;
import com.norvinex.android.template.bean.OrderListPro;
import com.norvinex.android.template.order.activity.TemplatePayFromOrderActivity;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.utils.OrderStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall tab of the order list: the user's mall orders of the status the list screen was
 * opened for, a page at a time, with pay-now on unpaid ones and the order detail on a tap.
 */
public class TemplateOrderListFragment extends ApFragment {

    /**
     * Owned by the fragment and read by the adapter by position; onEvent is the only place that
     * changes it.
     */
    private final List<BeanOrderList.OrderItem> orders = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * The wrapper adds the load-more footer below the order rows and handles the has-more state.
     */
    private LoadMoreWrapper<OrderAdapter> pages;
    private TextView emptyView;
    /** Where the page asked for last starts (0: the first page, which replaces the list), and
     *  where the next one starts, as the last answer said. */
    private int requestedFrom;
    /**
     * Taken directly from the last successful answer, not worked out here. If the footer shows
     * before any answer has come, it is still 0, and that request is for the first page, which
     * replaces the list.
     */
    private int nextStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.temp_order_list_fragment, container, false);
        emptyView = (TextView) rootView.findViewById(R.id.noDataTV);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.dataRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderAdapter();
        pages = new LoadMoreWrapper<>(adapter);
        // The footer view has to be set up before the wrapper is given to the RecyclerView.
        pages.initLoadMoreView(getActivity());
        // the end of the list, once shown, asks for the next page
        pages.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(nextStart);
            }
        });
        recyclerView.setAdapter(pages);
        // A fragment can get a new view after onDestroyView has unregistered it, so registration
        // is redone here, behind a guard against registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Statuses may have changed on another screen, so every resume reloads the list.
        load(0);
    }

    private void load(int startNum) {
        // This is set when the request is sent and read when a reply arrives, so it always holds
        // the start of the most recent request.
        requestedFrom = startNum;
        // The tag goes with the request and comes back in bean.extra, which lets onEvent find this
        // fragment's replies.
        OrderListApi.INSTANCE.load(getOrderStatus(), startNum, tag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering along with the view stops onEvent from touching views that are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The order status asked for: the one the list screen was opened with.
     */
    protected String getOrderStatus() {
        // This reads a static field of the list activity, so every instance of this fragment asks
        // for the same status unless a subclass returns a different one.
        return TemplateOrderListNewActivity.fromType;
    }

    private String tag() {
        // The hash code keeps instances apart: two fragments produce two different "ORDER_LIST_…"
        // strings, so neither takes the other's replies.
        return "ORDER_LIST_" + hashCode();
    }

    public void onEvent(BeanOrderList bean) {
        // A null adapter means no view has been created yet, and a reply with another tag belongs
        // to another instance; both are ignored.
        if (adapter == null || !tag().equals(bean.extra)) {
            return;
        }
        if (bean.isSuccessCode() && bean.data != null && bean.data.list != null) {
            // A load(0) clears the list and puts in the new first page; a load from any other
            // start adds its page after the rows already there.
            if (requestedFrom == 0) {
                orders.clear();
            }
            orders.addAll(bean.data.list);
            // The next load-more request starts at the number the server sent back with this page.
            nextStart = bean.data.startNum;
            // an empty page ends the list
            pages.setHasMore(!bean.data.list.isEmpty());
        } else {
            // A failed reply keeps the rows already loaded and stops any more pages from being
            // requested.
            pages.setHasMore(false);
        }
        // The empty text appears whenever no orders are held after a reply, including a failed
        // first load.
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the order-list query; the reply arrives as a BeanOrderList event with the tag.
     */
    static class OrderListApi extends BaseApiService<OrderApi> {
        static final OrderListApi INSTANCE = new OrderListApi();

        void load(String status, int startNum, String tag) {
            getApi().getOrderList(status, startNum).enqueue(new NetworkRequest<BeanOrderList>(BeanOrderList.class, true, tag));
        }
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same card layout; onBindViewHolder fills it in place.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_coupon_order_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The item is final so the click listeners below can use its order number.
            final BeanOrderList.OrderItem item = orders.get(position);
            View row = holder.itemView;
            // Only an order with status WAITPAY gets the may-pay label and a visible pay-now
            // button.
            boolean waitPay = "WAITPAY".equals(item.orderStatus);
            ((TextView) row.findViewById(R.id.tv_order_time)).setText(item.createTime);
            ((TextView) row.findViewById(R.id.tv_buy_no)).setText(item.orderNo);
            ((TextView) row.findViewById(R.id.nopayTv)).setText(OrderStatusUtils.getOrderStatusText(getActivity(), item.orderStatus));
            ((TextView) row.findViewById(R.id.mayPay)).setText(getString(waitPay ? R.string.user_order_may_pay_new : R.string.user_order_real_pay_new));
            ((TextView) row.findViewById(R.id.tv_pay_total)).setText(PriceFormatUtils.formatYuan(item.payMoney));
            // A row shows only the order's first product. Recycled rows keep whatever the previous
            // order put in them, so an order with no products clears these fields.
            if (item.productList != null && !item.productList.isEmpty()) {
                OrderListPro product = item.productList.get(0);
                ((TextView) row.findViewById(R.id.itemProductNameTV)).setText(product.itemTitle);
                ((TextView) row.findViewById(R.id.orderProductNumTV)).setText(product.buyCount);
                ((TextView) row.findViewById(R.id.orderProductPriceTV)).setText(PriceFormatUtils.formatYuanString(product.salePrice));
                FrescoImageLoader2.displayImage((SimpleDraweeView) row.findViewById(R.id.orderImageIM), product.itemImgUrl);
            } else {
                ((TextView) row.findViewById(R.id.itemProductNameTV)).setText("");
                ((TextView) row.findViewById(R.id.orderProductNumTV)).setText("");
                ((TextView) row.findViewById(R.id.orderProductPriceTV)).setText("");
                ((SimpleDraweeView) row.findViewById(R.id.orderImageIM)).setImageURI((android.net.Uri) null);
            }
            // The close-trade button in the card layout is hidden on every row.
            row.findViewById(R.id.closeTradeTV).setVisibility(View.GONE);
            View payNow = row.findViewById(R.id.PayNowTV);
            payNow.setVisibility(waitPay ? View.VISIBLE : View.GONE);
            // Each bind sets a new listener, replacing the one for the order this recycled row
            // showed before.
            payNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TemplatePayFromOrderActivity.class);
                    // The pay screen gets the order number and nothing else.
                    intent.putExtra(TemplatePayFromOrderActivity.EXTRA_ORDERNO, item.orderNo);
                    startActivity(intent);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailsNewActivity.class);
                    // The order number is what goes into the detail screen's order-id extra.
                    intent.putExtra(OrderDetailsNewActivity.EXTRA_ORDERID, item.orderNo);
                    // the user's own order list, so the detail offers paying or cancelling an unpaid order
                    intent.putExtra(OrderDetailsNewActivity.EXTRA_COME_FROM, OrderDetailsNewActivity.EXTRA_FROM_ORDER_MY);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only real orders are counted here; LoadMoreWrapper adds the footer on top of this
            // count.
            return orders.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
