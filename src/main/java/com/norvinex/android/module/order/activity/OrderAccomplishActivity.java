/*
 * Shows the user's completed orders as an expandable list, with one group per order and one child
 * row per product, fetched ten orders per page. Each resume asks the Order manager for page 1, and
 * each load-more request asks for the next page. The reply arrives over EventBus as an
 * OrderQueryNewBean in onEvent, which clears the list on page 1, appends the new orders, expands
 * every group and updates the load-more footer and the empty text. The inner adapter reads and
 * writes the activity's mInfos directly, so the list and the adapter share one store.
 */
package com.norvinex.android.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.order.bean.OrderQueryNewBean;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderAccomplishActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backBtn;
    private TextView noDataTV;
    private TextView titleTV;
    private ExpandableListView queryMoreLV;
    private OrderAccomplishAdapter mAdapter;
    private LoadMoreListViewContainer loadmoreContainer;
    /**
     * Backing list of orders for the adapter; only the adapter's clear and addAll change its
     * contents.
     */
    private ArrayList<OrderQueryNewBean.OrderInfo> mInfos = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    /**
     * One-based number of the page last requested; load-more raises it before the request and
     * finishFailedLoad lowers it again on failure.
     */
    private int mPageNo = 1;
    private boolean isDown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_wait_receive_activity);

        // initView must follow setContentView because findViewById searches that layout; the first
        // data load happens in onResume, not here.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering before the request goes out means the reply can reach onEvent, and
        // unregistering in onPause stops replies reaching this screen while it is paused. Each
        // resume reloads from the first page, whose reply replaces the list.
        EventBus.getDefault().register(this);
        mPageNo = 1;
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // The indicator shown here is closed by dismiss at the top of onEvent, so each request
        // that gets a reply closes its own indicator.
        show(null);

        // Nothing comes back from this call; the page arrives later as an OrderQueryNewBean in
        // onEvent, for example page 3 with size 10 on the third scroll to the bottom.
        Order.getInstance(mContext).queryByComplete(mPageNo, PAGE_SIZE);
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        noDataTV = (TextView) findViewById(R.id.noDataTV);

        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(R.string.user_order_complete);

        mAdapter = new OrderAccomplishAdapter(mContext);
        queryMoreLV = (ExpandableListView)findViewById(R.id.queryMoreLV);
        queryMoreLV.setAdapter(mAdapter);
        // The group indicator is hidden and group clicks are consumed by returning true, so groups
        // cannot be collapsed and stay expanded as onEvent leaves them.
        queryMoreLV.setGroupIndicator(null);
        queryMoreLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        loadmoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadmoreContainer.useDefaultFooter();
        loadmoreContainer.setShowLoadingForFirstPage(false);
        loadmoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; if the reply fails, finishFailedLoad
                // steps it back so the same page is asked for again.
                mPageNo += 1;
                initData();
            }
        });
    }

    public void onEvent(OrderQueryNewBean bean) {
        dismiss();

        // A null bean, or a success without obj, only dismisses the loading dialog and leaves the
        // list and empty text unchanged.
        if(null != bean && (null != bean.obj || bean.errCode != 0)) {
            // The network failure code is checked before the success code, so it shows the generic
            // network message rather than any errMsg.
            if(Http.ERROR_CODE_FAILURE == bean.errCode) {
                ApToast.showShort(mContext, getString(R.string.network_error));
                finishFailedLoad();
            } else if(bean.errCode == 0) {
                // The branch follows the page number echoed in the reply rather than mPageNo.
                if (bean.obj.pageNo == 1) {
                    mAdapter.clear();
                    // On the first page the first argument is true when no rows came back, and the
                    // second is true while the rows received are fewer than totalNum; for example
                    // 10 rows with totalNum 25 gives false and true.
                    loadmoreContainer.loadMoreFinish(bean.obj.orderInfoList == null || bean.obj.orderInfoList.isEmpty(), (bean.obj.orderInfoList == null ? 0 : bean.obj.orderInfoList.size()) < bean.obj.totalNum);
                } else {
                    // The count includes this page. For example, with totalNum 25, the page-3 reply
                    // brings 5 rows to the 20 loaded, and 25 is not below 25, so the else branch
                    // runs.
                    if (mAdapter.getGroupCount() + (bean.obj.orderInfoList == null ? 0 : bean.obj.orderInfoList.size()) < bean.obj.totalNum) {
                        loadmoreContainer.loadMoreFinish(bean.obj.orderInfoList == null || bean.obj.orderInfoList.isEmpty(), true);
                    } else {
                        // Every order has now been loaded, so the footer is told that no more
                        // remain.
                        loadmoreContainer.loadMoreFinish(false, false);
                    }
                }

                // addAll skips a null list, so a page without orderInfoList adds nothing.
                mAdapter.addAll(bean.obj.orderInfoList);
                mAdapter.notifyDataSetChanged();

                if (mAdapter.getGroupCount() > 0) {
                    // Every group is expanded, old ones included, so that all product rows stay
                    // visible after each page is appended.
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        queryMoreLV.expandGroup(i);
                    }
                }
            } else {
                if(!TextUtils.isEmpty(bean.errMsg)) {
                    ApToast.showShort(mContext, bean.errMsg);
                }
                // A server error without a message shows no toast, but it still rolls the page
                // back like a network failure.
                finishFailedLoad();
            }

            // This runs for every non-null reply, failures included, so a failed first load with
            // no rows still shows the empty text.
            if (mAdapter.getGroupCount() == 0) {
                noDataTV.setVisibility(View.VISIBLE);
                noDataTV.setText(mContext.getResources().getString(R.string.user_order_query_empty_finish));
            } else {
                noDataTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only load-more failures are undone; a failed first page leaves mPageNo at 1 and the footer
     * unchanged. For example, if page 3 fails, mPageNo goes back to 2 and the footer reports that
     * more remain, so the next scroll requests page 3 again.
     */
    private void finishFailedLoad() {
        if (mPageNo > 1) {
            mPageNo -= 1;
            loadmoreContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    /**
     * Maps each order in mInfos to a group and each of its pinfos entries to a child.
     */
    public class OrderAccomplishAdapter extends BaseExpandableListAdapter {

        private Context context;

        public OrderAccomplishAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return mInfos != null? mInfos.size():0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Orders with null or empty pinfos report no children, so they take up only their
            // empty group row.
            return ((mInfos != null && mInfos.size() > 0 && mInfos.get(groupPosition).pinfos != null && mInfos.get(groupPosition).pinfos.size() > 0)? mInfos.get(groupPosition).pinfos.size():0);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return (mInfos != null && mInfos.size() > 0 && mInfos.get(groupPosition) != null) ? mInfos.get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (mInfos != null && mInfos.size() > 0 && mInfos.get(groupPosition).pinfos != null && mInfos.get(groupPosition).pinfos.size() > 0) ? mInfos.get(groupPosition).pinfos.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the row positions themselves.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            //子数据的ID是否稳定
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The group row inflates a fixed layout and binds no order data, so each order is
            // visible only through its product rows.
            ViewParentHolder viewParentHolder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.order_solid_head_null, null);
                viewParentHolder = new ViewParentHolder();
                convertView.setTag(viewParentHolder);
            } else {
                viewParentHolder = (ViewParentHolder) convertView.getTag();
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewChildHolder viewChildHolder;

            if (convertView == null) {
                viewChildHolder = new ViewChildHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.order_child_item_activity, null);
                viewChildHolder.orderImageIM = (SimpleDraweeView) convertView.findViewById(R.id.orderImageIM);
                viewChildHolder.tagIV = (SimpleDraweeView) convertView.findViewById(R.id.tagIV);
                viewChildHolder.itemProductNameTV = (TextView) convertView.findViewById(R.id.itemProductNameTV);
                viewChildHolder.orderProductNumTV = (TextView) convertView.findViewById(R.id.orderProductNumTV);
                viewChildHolder.orderProductPriceTV = (TextView) convertView.findViewById(R.id.orderProductPriceTV);
                viewChildHolder.handleStatueTV = (TextView) convertView.findViewById(R.id.handleStatueTV);
                viewChildHolder.statueRL = (RelativeLayout) convertView.findViewById(R.id.statueRL);
                viewChildHolder.product_detail_child = (LinearLayout)convertView.findViewById(R.id.product_detail_child);
                convertView.setTag(viewChildHolder);
            } else {
                viewChildHolder = (ViewChildHolder) convertView.getTag();
            }

            // getChild returns null when the order has no products; such a row is returned as
            // inflated without being bound.
            OrderQueryNewBean.ProductInfo tempInfo = (OrderQueryNewBean.ProductInfo)getChild(groupPosition, childPosition);
            if (tempInfo != null) {
                FrescoUtils.setUri(viewChildHolder.orderImageIM, tempInfo.logourl);

                // These views are hidden first because a recycled row may come from a last child
                // or a group-buy order, where they were made visible.
                viewChildHolder.statueRL.setVisibility(View.GONE);
                viewChildHolder.tagIV.setVisibility(View.GONE);
                // Only the last product of an order shows the status bar, so each order shows its
                // status once, under its final product.
                if(isLastChild) {
                    viewChildHolder.statueRL.setVisibility(View.VISIBLE);
                    viewChildHolder.handleStatueTV.setVisibility(View.VISIBLE);
                    viewChildHolder.handleStatueTV.setText(mInfos.get(groupPosition).status);

                    View checkLogisticsTV = viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV);
                    // The logistics link in the status bar is hidden for these orders.
                    checkLogisticsTV.setVisibility(View.GONE);
                }

                // 团购标签
                if(mInfos.get(groupPosition).gbid > 0) {
                    viewChildHolder.tagIV.setVisibility(View.VISIBLE);
                }

                viewChildHolder.itemProductNameTV.setText(tempInfo.pname);
                viewChildHolder.orderProductNumTV.setText("" + tempInfo.itemnum);
                // The price is converted to a string before MatchUtil.transPrice formats it for
                // display.
                viewChildHolder.orderProductPriceTV.setText(MatchUtil.transPrice(String.valueOf(tempInfo.itemprice)));

                // A new listener is set on every bind, so a recycled row opens the order at its
                // current groupPosition, not the one it was first built for.
                viewChildHolder.product_detail_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Orders without an id do nothing when tapped.
                        if(!TextUtils.isEmpty(mInfos.get(groupPosition).forderid)) {
                            Intent intent = new Intent(mContext, OrderDetailsNewActivity.class);
                            // The origin tag and the order id are passed to
                            // OrderDetailsNewActivity as string extras.
                            intent.putExtra("EXTRA_COME_FROM", "extra_from_order_wait_receive");
                            intent.putExtra("EXTRA_ORDERID", mInfos.get(groupPosition).forderid);
                            startActivity(intent);
                        }
                    }
                });
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Only empties the shared list; callers must call notifyDataSetChanged, as onEvent does
         * after addAll.
         */
        public void clear() {
            if(mInfos != null && mInfos.size() > 0) {
                mInfos.clear();
            }
        }

        public void addAll(ArrayList<OrderQueryNewBean.OrderInfo> minfos) {
            if (minfos != null) {
                mInfos.addAll(minfos);
            }
        }

        /**
         * Gives the same count as getGroupCount.
         */
        public int getCount() {
            return ((mInfos != null && mInfos.size() > 0)? mInfos.size():0);
        }

        /**
         * Assumes a valid group position; an index outside mInfos throws from ArrayList.get.
         */
        public String getOrderId(int groupPosition) {
            return mInfos.get(groupPosition).forderid;
        }
    }

    private static class ViewParentHolder {
        TextView tv_order_time;
    }

    /**
     * Caches the child row's views on the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewChildHolder {
        SimpleDraweeView orderImageIM;
        SimpleDraweeView tagIV;
        TextView itemProductNameTV;
        TextView orderProductNumTV;
        TextView orderProductPriceTV;
        TextView handleStatueTV;
        RelativeLayout statueRL;
        LinearLayout product_detail_child;
    }
}
