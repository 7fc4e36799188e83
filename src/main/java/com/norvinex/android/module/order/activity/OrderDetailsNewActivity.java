/*
 * Shows one order's details and its actions. The order id and entry source come from the intent,
 * and the details are requested each time the screen resumes. The reply arrives through EventBus
 * and fills the header fields and an expandable list, with one group per sub-order and one child
 * per product. The nested adapter reads the activity's mInfos, mBean, extraFrom and orderid
 * directly, so mBean and mInfos must be filled before the list refreshes. The entry source and
 * each order's state decide which buttons appear. Pay, cancel, confirm-receipt and ID-card actions
 * either start other screens or send requests, and on success they close this screen.
 */
package com.norvinex.android.module.order.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.FillExpendableListView;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.order.bean.OrderCancelOrder;
import com.norvinex.lib.module.order.bean.OrderCloseOrder;
import com.norvinex.lib.module.order.bean.OrderCreatePreOrder;
import com.norvinex.lib.module.order.bean.OrderDetailsBean;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Implements the click listener only for the back button; every other button gets its own
 * anonymous listener in initValue or in the adapter.
 */
public class OrderDetailsNewActivity extends ApActivity implements View.OnClickListener {

    /**
     * Carries the order id into this screen. The same key is reused when launching the payment,
     * logistics and ID-card screens.
     */
    public static final String EXTRA_ORDERID = "EXTRA_ORDERID";
    /**
     * Sent to the logistics screen together with EXTRA_ORDERID, which then holds the sub-order's
     * corderid, while this key holds the parent order id.
     */
    public static final String EXTRA_FORDERID = "EXTRA_FORDERID";
    public static final String EXTRA_NAME = "EXTRA_NAME";
    /**
     * Same string as the literal "EXTRA_GBID" used in the launches below, so both spellings name
     * one extra.
     */
    public static final String EXTRA_GBID = "EXTRA_GBID";
    /**
     * Product id key read by ProductDetailActivity when a product row is tapped.
     */
    public static final String EXTRA_PID = "EXTRA_PID";

    /**
     * 用户进入当前界面tag标记
     */
    public static final String EXTRA_COME_FROM = "EXTRA_COME_FROM";
    /**
     * Values compared against EXTRA_COME_FROM. MY and PENDING enable the pay/cancel bar in
     * initValue, and ACCOMPLISH enables the logistics button in getChildView. WAIT_RECEIVE has no
     * branch of its own here.
     */
    public static final String EXTRA_FROM_ORDER_PENDING = "extra_from_order_pending";

    public static final String EXTRA_FROM_ORDER_WAIT_RECEIVE = "extra_from_order_wait_receive";
    public static final String EXTRA_FROM_ORDER_MY = "extra_from_order_my";
    public static final String EXTRA_FROM_ORDER_ACCOMPLISH = "extra_from_order_accomplish";


    private TextView detailstotalnum;//商品数量
    private OrderDetailsBean mOrderDetailsBean;
    private TextView PayNowTV;          //支付
    private TextView cancelOrderTV;   // 取消订单
    private TextView deleteOrderTV;
    private TextView idCardErrorTV;  //身份证输入错误
    private TextView idCardNullTV;   //身份证空
    private TextView confirmReceiptTV;       //已收货
    private TextView handleTimeTV;// 应付总计
    private TextView detailsOrderAmountTV;   // 订单金额
    private TextView detailsmustpay;         //实付款文字
    private TextView mustpaymoney;        //实付金额
    private TextView detailsFreightTV;       //运费价格
    private TextView detailsTransitInterestTV;   // 中转费价格
    private TextView detailsOrderCutPriceTV; // 优惠券价格
    private TextView pointPayTV;         //积分价格
    private TextView prePayTV;          //吧豆价格
    private ScrollView scrollView;
    private RelativeLayout backBtn;
    private TextView detailOrderIdTV;
    private TextView orderTimeTV;
    private LinearLayout cutPreiceLL;
    private TextView detailNameTV;
    private TextView detailPhoneTV;
    private TextView orderAddressTV;

    private TextView activeTV;//活动名称
    private TextView activeTitleTV;//活动标识

    private CountDownTimer countDownTimer;
    private OrderDetailsAdapter mAdapter;
    private FillExpendableListView queryMoreLV;
    private RelativeLayout bottomView;
    private LinearLayout idCardErrorView;
    private LinearLayout idCardNullView;
    private LinearLayout noReceiveView;
    private RelativeLayout noPayView;
    private LinearLayout completeView;

    /**
     * Sub-orders shown as list groups; each entry's pinfos are that group's children. The adapter
     * reads this list directly, and onEvent empties and refills it on each successful load.
     */
    private ArrayList<OrderDetailsBean.OrderChildDetailInfo> mInfos = new ArrayList<OrderDetailsBean.OrderChildDetailInfo>();

    /**
     * Last successful detail reply. initValue, the pay/cancel listeners and getChildView all
     * dereference mBean.obj, so they assume a reply with a non-null obj has arrived.
     */
    private OrderDetailsBean mBean;
    private String orderid;
    /**
     * Null when the caller set no source; it is then matched by no branch, so no pay bar or
     * completed-order logistics appear.
     */
    private String extraFrom;  //来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_activity_new);
        // Read before initView, because initView writes the id into detailOrderIdTV.
        orderid = getIntent().getStringExtra(EXTRA_ORDERID);
        LogUtil.i("OrderDetailsNewActivity:" + orderid);

        extraFrom = getIntent().getStringExtra(EXTRA_COME_FROM);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause. Replies posted while the screen is
        // paused are not delivered to these handlers, but the query in initData on the next resume
        // fetches the details again.
        EventBus.getDefault().register(this);
        // Details are re-queried on every resume, including the return from the payment or ID-card
        // screens, so the view shows the state after those actions.
        initData();
    }

    private void initData() {
        // The progress shown here ends either in the else branch below when the id is missing, or
        // in dismiss() at the start of onEvent(OrderDetailsBean).
        show(null);
        if (!TextUtils.isEmpty(orderid)) {
            // The reply is rendered by onEvent(OrderDetailsBean).
            Order.getInstance(mContext).queryOrderDetailById(orderid);
        } else {
            dismiss();
            ApToast.showShort(mContext, mContext.getString(R.string.user_order_load_error));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        detailOrderIdTV = (TextView) findViewById(R.id.detailOrderIdTV);
        // The id from the intent is shown immediately, before any detail reply.
        detailOrderIdTV.setText(orderid);
        orderTimeTV = (TextView) findViewById(R.id.orderTimeTV);
        detailsOrderAmountTV = (TextView) findViewById(R.id.detailsOrderAmountTV);
        detailsFreightTV = (TextView) findViewById(R.id.detailsFreightTV);
        detailsTransitInterestTV = (TextView) findViewById(R.id.detailsTransitInterestTV);
        detailNameTV = (TextView) findViewById(R.id.detailNameTV);
        detailPhoneTV = (TextView) findViewById(R.id.detailPhoneTV);
        orderAddressTV = (TextView) findViewById(R.id.orderAddressTV);
        cutPreiceLL = (LinearLayout) findViewById(R.id.cutPreiceLL);
        detailsOrderCutPriceTV = (TextView) findViewById(R.id.detailsOrderCutPriceTV);
        pointPayTV = (TextView) findViewById(R.id.pointPayTV);
        prePayTV = (TextView) findViewById(R.id.prePayTV);
        activeTV = (TextView) findViewById(R.id.activeTV);
        activeTitleTV = (TextView) findViewById(R.id.activeTitleTV);
        // The adapter starts over the empty mInfos list; groups appear only after onEvent fills
        // the list and notifies the adapter.
        mAdapter = new OrderDetailsAdapter(mContext);
        queryMoreLV = (FillExpendableListView) findViewById(R.id.queryMoreLV);
        queryMoreLV.setAdapter(mAdapter);

        // Removing the indicator, together with the group click handler that returns true, keeps
        // groups open. Consuming the click stops the list from collapsing a group that onEvent
        // expanded.
        queryMoreLV.setGroupIndicator(null);
        queryMoreLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        bottomView = (RelativeLayout) findViewById(R.id.bottomView);
        bottomView.setVisibility(View.VISIBLE);

        idCardErrorView = (LinearLayout) findViewById(R.id.idCardErrorView);
        idCardNullView = (LinearLayout) findViewById(R.id.idCardNullView);
        noReceiveView = (LinearLayout) findViewById(R.id.noReceiveView);
        noPayView = (RelativeLayout) findViewById(R.id.noPayView);
        completeView = (LinearLayout) findViewById(R.id.completeView);
        idCardErrorTV = (TextView) findViewById(R.id.idCardErrorTV);
        idCardNullTV = (TextView) findViewById(R.id.idCardNullTV);
        confirmReceiptTV = (TextView) findViewById(R.id.confirmReceiptTV);
        PayNowTV = (TextView) findViewById(R.id.PayNowTV);
        cancelOrderTV = (TextView) findViewById(R.id.cancelOrderTV);
        deleteOrderTV = (TextView) findViewById(R.id.deleteOrderTV);
        handleTimeTV = (TextView) findViewById(R.id.handleTimeTV);
        detailstotalnum = (TextView) findViewById(R.id.detailstotalnum);
        detailsmustpay = (TextView) findViewById(R.id.detailsmustpay);
        mustpaymoney = (TextView) findViewById(R.id.mustpaymoney);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        // An identity check is enough, because backBtn is the only view given this listener.
        if (v == backBtn) {
            finish();
        }
    }

    /**
     * greenrobot EventBus 2 dispatches to onEvent methods on the posting thread. The view updates
     * here therefore rely on the post coming from the main thread.
     */
    public void onEvent(OrderDetailsBean bean) {
        dismiss();
        // A null bean, or a success without obj, is ignored without any message.
        if (bean != null) {
            // Http.ERROR_CODE_FAILURE is tested first and gets the generic network_error text
            // instead of bean.errMsg.
            if(Http.ERROR_CODE_FAILURE==bean.errCode){
                ApToast.showShort(mContext, getString(R.string.network_error));
            }else   if (bean.errCode  == 0 && bean.obj != null) {
                // mBean must be set before initValue and the adapter refresh, since both read
                // mBean.obj.
                mBean = bean;
                initValue();
                // Old groups are cleared first, so a reload on resume replaces the list instead of
                // appending a second copy.
                if (mAdapter != null && mAdapter.getGroupCount() > 0) {
                    mAdapter.clear();
                }
                if (mAdapter != null) {
                    // addAll passes bean.obj.list to ArrayList.addAll, so the list must be
                    // non-null on this path.
                    mAdapter.addAll(bean.obj.list);
                    mAdapter.notifyDataSetChanged();
                    int groupCount = mAdapter.getGroupCount();
                    // Every group is expanded after the data change so each sub-order's products
                    // show at once; with zero groups the loop does not run.
                    if (mAdapter.getGroupCount() > 0) {
                        for (int i = 0; i < groupCount; i++) {
                            queryMoreLV.expandGroup(i);
                        }
                    }
                }
            } else if (bean.errCode != 0) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }


    private void initValue() {
        if (mBean != null) {
            // createtime goes through Long.valueOf and is then formatted by timeLong2String as
            // epoch milliseconds.
            orderTimeTV.setText(timeLong2String(Long.valueOf(mBean.obj.createtime)));
            // Numeric amounts are turned into strings with String.valueOf, because transPrice is
            // called with strings throughout.
            detailsOrderAmountTV.setText(MatchUtil.transPrice(String.valueOf(mBean.obj.totalfee)));
            detailsFreightTV.setText(MatchUtil.transPrice(String.valueOf(mBean.obj.postfee)));
            detailsTransitInterestTV.setText(MatchUtil.transPrice(String.valueOf(mBean.obj.ppatfee)));
            detailNameTV.setText(mBean.obj.rname);
            detailPhoneTV.setText(mBean.obj.rphone);
            orderAddressTV.setText(mBean.obj.address);
            detailstotalnum.setText(mBean.obj.pnum+"");
            detailsmustpay.setText(MatchUtil.transPrice(String.valueOf(mBean.obj.realvalue)));
            // An empty vBalance or cBalance is shown as a formatted "0" instead of being passed
            // through.
            pointPayTV.setText(TextUtils.isEmpty(mBean.obj.vBalance) ? MatchUtil.transPrice("0") : MatchUtil.transPrice(mBean.obj.vBalance));
            prePayTV.setText(TextUtils.isEmpty(mBean.obj.cBalance) ? MatchUtil.transPrice("0") : MatchUtil.transPrice(mBean.obj.cBalance));
            // This only ever sets GONE; otherwise the text is filled in and visibility is left as
            // it was.
            if (TextUtils.isEmpty(mBean.obj.acts)) {
                activeTitleTV.setVisibility(View.GONE);
                activeTV.setVisibility(View.GONE);
            } else {
                activeTV.setText(mBean.obj.acts);
            }
            // The coupon row is only switched on here, for a positive couponTotalFee; otherwise
            // its visibility is left unchanged.
            if (mBean.obj.couponTotalFee > 0) {
                cutPreiceLL.setVisibility(View.VISIBLE);
                detailsOrderCutPriceTV.setText(MatchUtil.transPrice(String.valueOf(mBean.obj.couponTotalFee)));
            }

            // All four panels are hidden first. Below, at most noPayView is turned back on, so the
            // ID-card and receive panels stay hidden on this screen.
            idCardNullView.setVisibility(View.GONE);
            idCardErrorView.setVisibility(View.GONE);
            noPayView.setVisibility(View.GONE);
            noReceiveView.setVisibility(View.GONE);
            // The pay bar needs an entry from the my-order or pending list and waithandling equal
            // to WAIT_PAY. equals is called on waithandling, so it must be non-null for those
            // sources.
            if (extraFrom != null && !TextUtils.isEmpty(extraFrom)) {
                if (extraFrom.equals(EXTRA_FROM_ORDER_MY) || extraFrom.equals(EXTRA_FROM_ORDER_PENDING)) {
                    if (mBean.obj.waithandling.equals("WAIT_PAY")) {
                        noPayView.setVisibility(View.VISIBLE);
                        // The listeners are replaced on each successful load and read mBean when
                        // clicked, so they act on the latest reply.
                        PayNowTV.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Payment opens only while invalidtime, measured against
                                // System.currentTimeMillis, is still ahead. For example, now 5000
                                // and invalidtime 6000 gives 1000 > 0 and continues; invalidtime
                                // 4000 gives -1000 and shows the timeout toast.
                                if (!TextUtils.isEmpty(String.valueOf(mBean.obj.invalidtime)) &&
                                        (mBean.obj.invalidtime - System.currentTimeMillis()) > 0) {
                                    Intent intent = new Intent(OrderDetailsNewActivity.this, PayFromOrderActivity.class);
                                    intent.putExtra(EXTRA_ORDERID, orderid);
                                    if (mBean.obj.gbid > 0) {
                                        // gbid is forwarded only when it is positive, and only as
                                        // a string.
                                        intent.putExtra("EXTRA_GBID", String.valueOf(mBean.obj.gbid));
                                    }
                                    // Request code 100. onActivityResult finishes this screen when
                                    // the returned result code is 100.
                                    startActivityForResult(intent, 100);
                                } else {
                                    ApToast.showShort(mContext, mContext.getString(R.string.user_order_timeout));
                                }
                            }
                        });

                        cancelOrderTV.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancel uses the same deadline as pay. After the deadline only a
                                // toast is shown and no request is sent.
                                if (!TextUtils.isEmpty(String.valueOf(mBean.obj.invalidtime)) &&
                                        (mBean.obj.invalidtime - System.currentTimeMillis()) > 0) {
                                    showCancelOrderDialogNew(orderid);
                                } else {
                                    ApToast.showShort(mContext, mContext.getString(R.string.user_order_timeout_not_operate));
                                }
                            }
                        });
                        // Pay-pending orders show the pBalance total in handleTimeTV and hide both
                        // paid-amount views.
                        handleTimeTV.setText(mContext.getString(R.string.user_order_total_pay) + MatchUtil.transPrice(mBean.obj.pBalance));//最后支付
                        mustpaymoney.setVisibility(View.GONE);
                        detailsmustpay.setVisibility(View.GONE);
                    } else if ((mBean.obj.waithandling.equals("NO_HANDLING"))) {
                    }
                }
            }
        } else {
            ApToast.showShort(mContext, mContext.getResources().getString(R.string.user_order_no_details_current));
        }

    }

    // 取消订单的回调
    public void onEvent(OrderCancelOrder bean) {
        // The progress opened by the cancel dialog is dismissed first, whatever the outcome.
        dismiss();
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.user_order_cancel_prompt));
            // A successful cancel finishes this screen right after the toast.
            finish();
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    // 确认收货的回调
    public void onEvent(OrderCloseOrder bean) {
        dismiss();
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.user_order_confirm_receipt_prompt));
            // Success finishes the whole detail screen, even though confirm receipt was sent for
            // one sub-order's id.
            finish();
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }

    }

    // 创建预订单的回调
    public void onEvent(OrderCreatePreOrder bean) {
        dismiss();
        if (bean.errCode == 0) {
            // A successful reply is kept in orderCreatePreOrder; failures only show a toast.
            orderCreatePreOrder = bean;
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Set only by onEvent(OrderCreatePreOrder).
     */
    private OrderCreatePreOrder orderCreatePreOrder;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is checked, so any screen started here that
        // returns 100 also finishes this one.
        if (resultCode == 100) {
            finish();
        }
    }

    /**
     * Confirm-receipt dialog opened from a sub-order's row. Only the positive button shows
     * progress and sends closeOrder; any other button does nothing in this listener.
     */
    private void showCloseOrderDialog(final String orderid) {
        final ApDialog dialog = new ApDialog.Builder().setContext(mContext).setTitle(R.string.text_notify)
                .setTitleGravity(Gravity.CENTER).setMessage(R.string.user_order_confirm_receipt_prompt2).setMessageGravity(Gravity.CENTER)
                .setClickDissmiss(true).setPositiveButton(R.string.text_confirm).setNegativeButton(R.string.text_cancel).setCancelable(true)
                .create();
        dialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {

            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) { // 确定
                    show(getString(R.string.common_progress_title));
                    // The application context is passed to the Order singleton, and the reply is
                    // handled in onEvent(OrderCloseOrder).
                    Order.getInstance(mContext.getApplicationContext()).closeOrder(orderid);
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }


    /**
     * Cancel confirmation used by the pay bar. A positive click shows progress and sends
     * cancelOrder for the given id; the reply is handled in onEvent(OrderCancelOrder).
     */
    public void showCancelOrderDialogNew(final String orderid) {
        final ApDialog dialog = new ApDialog.Builder().setContext(mContext).setTitle(R.string.user_order_cancel_prompt_title)
                .setTitleGravity(Gravity.CENTER).setMessage(R.string.user_order_cancel_prompt_content).setMessageGravity(Gravity.CENTER)
                .setClickDissmiss(true).setPositiveButton(R.string.text_confirm).setNegativeButton(R.string.text_cancel).setCancelable(true)
                .create();
        dialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {

            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) { // 确定
                    show(getString(R.string.common_progress_title));
                    Order.getInstance(mContext.getApplicationContext()).cancelOrder(orderid);
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    /**
     * Same cancel flow built with the platform AlertDialog: confirm shows progress and sends
     * cancelOrder, while cancel only dismisses.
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

    /**
     * Attached to group rows but never filled, because the header layout shows no per-group data.
     */
    private static class ViewParentHolder {
        TextView tv_order_time;
    }

    /**
     * Caches a child row's views so a recycled row skips findViewById. The status buttons are
     * still looked up through statueRL on each bind.
     */
    private static class ViewChildHolder {
        SimpleDraweeView orderImageIM;
        SimpleDraweeView tagIV;
        TextView itemProductNameTV;
        TextView orderProductNumTV;
        TextView orderProductPriceTV;
        TextView handleStatueTV;
        TextView idCardErrorTV;
        TextView idCardNullTV;
        RelativeLayout statueRL;
        LinearLayout product_detail_child;
    }

    /**
     * Kept as a non-static inner class so it can read the activity's mInfos, mBean, extraFrom and
     * orderid, and start activities from its listeners.
     */
    public class OrderDetailsAdapter extends BaseExpandableListAdapter {
        private Context context;

        public OrderDetailsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // Group count is the size of mInfos, or 0 when the list is empty.
            int count = mInfos != null && mInfos.size() > 0 ? mInfos.size() : 0;
            return count;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group's children are its pinfos; a null or empty pinfos gives 0 children.
            int count = mInfos != null && mInfos.size() > 0 && mInfos.get(groupPosition).pinfos != null && mInfos.get(groupPosition).pinfos.size() > 0 ? mInfos.get(
                    groupPosition).pinfos.size()
                    : 0;
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            Object object = mInfos != null && mInfos.size() > 0 ? mInfos.get(groupPosition) : null;
            return object;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null when the group's pinfos is null or empty; getChildView checks for that
            // before binding.
            Object object = mInfos != null && mInfos.get(groupPosition).pinfos != null && mInfos.get(groupPosition).pinfos.size() > 0 ? mInfos.get(groupPosition).pinfos
                    .get(childPosition)
                    : null;

            return object;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions. A child id therefore repeats across groups, so the first
            // child of every group has id 0.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = null;
            ViewParentHolder viewParentHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflates the empty header layout. Every group row looks the same, and the holder
                // is only kept as the tag.
                view = inflater.inflate(R.layout.order_solid_head_null, null);
                viewParentHolder = new ViewParentHolder();
                view.setTag(viewParentHolder);
            } else {
                view = convertView;
                viewParentHolder = (ViewParentHolder) view.getTag();
            }
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
            View view = null;
            ViewChildHolder viewChildHolder;
            if (convertView == null) {
                viewChildHolder = new ViewChildHolder();

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.order_child_item_activity, null);// 如果没有缓存的convertView，则重新加载，否则使用缓存的convertView
                viewChildHolder.orderImageIM = (SimpleDraweeView) view.findViewById(R.id.orderImageIM);
                viewChildHolder.tagIV = (SimpleDraweeView) view.findViewById(R.id.tagIV);
                viewChildHolder.itemProductNameTV = (TextView) view.findViewById(R.id.itemProductNameTV);
                viewChildHolder.orderProductNumTV = (TextView) view.findViewById(R.id.orderProductNumTV);
                viewChildHolder.orderProductPriceTV = (TextView) view.findViewById(R.id.orderProductPriceTV);
                viewChildHolder.handleStatueTV = (TextView) view.findViewById(R.id.handleStatueTV);
                viewChildHolder.idCardErrorTV = (TextView) view.findViewById(R.id.idCardErrorTV);
                viewChildHolder.idCardNullTV = (TextView) view.findViewById(R.id.idCardNullTV);
                viewChildHolder.statueRL = (RelativeLayout) view.findViewById(R.id.statueRL);
                viewChildHolder.product_detail_child = (LinearLayout) view.findViewById(R.id.product_detail_child);
                view.setTag(viewChildHolder);
            } else {
                view = convertView;
                viewChildHolder = (ViewChildHolder) view.getTag();
            }

            // tempInfo is null when the group has no product at this position; the row is then
            // returned without binding.
            OrderDetailsBean.ProductInfo tempInfo = (OrderDetailsBean.ProductInfo) getChild(groupPosition, childPosition);

            if (tempInfo != null) {
                FrescoUtils.setUri(viewChildHolder.orderImageIM, tempInfo.logourl);
                // The status row, corner tag and every action button are reset to GONE first,
                // because convertView may be a row reused from one that showed them.
                viewChildHolder.statueRL.setVisibility(View.GONE);
                viewChildHolder.tagIV.setVisibility(View.GONE);
                viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setVisibility(View.GONE);
                viewChildHolder.statueRL.findViewById(R.id.confirmReceiptTV).setVisibility(View.GONE);
                viewChildHolder.statueRL.findViewById(R.id.idCardNullTV).setVisibility(View.GONE);
                viewChildHolder.statueRL.findViewById(R.id.idCardErrorTV).setVisibility(View.GONE);

                // The status row is drawn only under the last product of a group, so each
                // sub-order shows a single status block.
                if (isLastChild) {
                    viewChildHolder.statueRL.setVisibility(View.VISIBLE);
                    viewChildHolder.handleStatueTV.setVisibility(View.VISIBLE);
                    viewChildHolder.handleStatueTV.setText(mInfos.get(groupPosition).status);
                    // A statusid of 700 shows confirm receipt, plus logistics when flowno is
                    // non-empty; confirm receipt sends this sub-order's orderid.
                    if (mInfos.get(groupPosition).statusid == 700) {
                        if (!TextUtils.isEmpty(mInfos.get(groupPosition).flowno)) {
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setVisibility(View.VISIBLE);
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, OrderLogisticsActivity.class);
                                    // The logistics screen gets the sub-order's corderid as
                                    // EXTRA_ORDERID and the parent order id as EXTRA_FORDERID.
                                    intent.putExtra(EXTRA_ORDERID, mInfos.get(groupPosition).corderid);
                                    intent.putExtra(EXTRA_FORDERID, orderid);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setVisibility(View.GONE);
                        }

                        viewChildHolder.statueRL.findViewById(R.id.confirmReceiptTV).setVisibility(View.VISIBLE);
                        viewChildHolder.statueRL.findViewById(R.id.confirmReceiptTV).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showCloseOrderDialog(mInfos.get(groupPosition).orderid);
                            }
                        });
                    }

                    // A waithandling of IDCARD_NULL shows the fill-in button. Both ID-card
                    // branches open PaySuccessActivity with request code 100, so a result code of
                    // 100 from it finishes this screen.
                    if (mInfos != null && mInfos.get(groupPosition) != null && !TextUtils.isEmpty(mInfos.get(groupPosition).waithandling) && mInfos.get(groupPosition).waithandling.equals("IDCARD_NULL")) {
                        viewChildHolder.statueRL.findViewById(R.id.idCardNullTV).setVisibility(View.VISIBLE);
                        viewChildHolder.statueRL.findViewById(R.id.idCardNullTV).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent_fill_IDCard_null = new Intent(mContext, PaySuccessActivity.class);
                                intent_fill_IDCard_null.putExtra(EXTRA_NAME, mInfos.get(groupPosition).rname);
                                intent_fill_IDCard_null.putExtra("extra_isfrom_order", true);
                                // This branch forwards a positive gbid; the IDCARD_ERROR branch
                                // below sends only the name, the order flag and the order id.
                                if (mInfos.get(groupPosition).gbid > 0) {
                                    intent_fill_IDCard_null.putExtra("EXTRA_GBID", String.valueOf(mInfos.get(groupPosition).gbid));
                                }
                                intent_fill_IDCard_null.putExtra(EXTRA_ORDERID, mInfos.get(groupPosition).orderid);
                                startActivityForResult(intent_fill_IDCard_null, 100);
                            }
                        });
                    }

                    if (mInfos != null && !TextUtils.isEmpty(mInfos.get(groupPosition).waithandling) && mInfos.get(groupPosition).waithandling.equals("IDCARD_ERROR")) {
                        viewChildHolder.statueRL.findViewById(R.id.idCardErrorTV).setVisibility(View.VISIBLE);
                        viewChildHolder.statueRL.findViewById(R.id.idCardErrorTV).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent_fill_IDCard = new Intent(mContext, PaySuccessActivity.class);
                                intent_fill_IDCard.putExtra(EXTRA_NAME, mInfos.get(groupPosition).rname);
                                intent_fill_IDCard.putExtra("extra_isfrom_order", true);
                                intent_fill_IDCard.putExtra(EXTRA_ORDERID, mInfos.get(groupPosition).orderid);
                                startActivityForResult(intent_fill_IDCard, 100);
                            }
                        });
                    }

                    //已完成订单 来源
                    if (EXTRA_FROM_ORDER_ACCOMPLISH.equals(extraFrom)) {
                        // From the completed-order list, logistics depends only on a non-empty
                        // flowno, whatever the statusid.
                        if (!TextUtils.isEmpty(mInfos.get(groupPosition).flowno)) {
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setVisibility(View.VISIBLE);
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, OrderLogisticsActivity.class);
                                    intent.putExtra(EXTRA_ORDERID, mInfos.get(groupPosition).corderid);
                                    intent.putExtra(EXTRA_FORDERID, orderid);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setVisibility(View.GONE);
                        }
                    }


                    // 状态为10000且无异常时支持查物流
                    if (mInfos.get(groupPosition).statusid == 10000 &&
                            mInfos.get(groupPosition).error_status == 0) {
                        // Several branches may touch the same logistics button, and the later
                        // matching branch wins, including hiding it when flowno is empty. Every
                        // listener launches the same screen with the same extras.
                        if (!TextUtils.isEmpty(mInfos.get(groupPosition).flowno)) {
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setVisibility(View.VISIBLE);
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, OrderLogisticsActivity.class);
                                    intent.putExtra(EXTRA_ORDERID, mInfos.get(groupPosition).corderid);
                                    intent.putExtra(EXTRA_FORDERID, orderid);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            viewChildHolder.statueRL.findViewById(R.id.checkLogisticsTV).setVisibility(View.GONE);
                        }
                    }
                }

                // gbid 大于 0 时显示角标
                if (OrderDetailsNewActivity.this.mBean.obj.gbid > 0) {
                    viewChildHolder.tagIV.setVisibility(View.VISIBLE);
                }

                viewChildHolder.itemProductNameTV.setText(tempInfo.pname);
                viewChildHolder.orderProductNumTV.setText(tempInfo.itemnum + "");
                // The price goes through transPrice as a string, like the header amounts.
                viewChildHolder.orderProductPriceTV.setText(MatchUtil.transPrice(String.valueOf(tempInfo.itemprice)));


                viewChildHolder.product_detail_child.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mInfos != null && mInfos.size()>0) {

                            // pid is looked up when clicked, using the captured positions, so it
                            // names whichever product sits at that position after any reload.
                            String currentPid = mInfos.get(groupPosition).pinfos.get(childPosition).pid;
                            Intent intent = new Intent(mContext, ProductDetailActivity.class);
                            intent.putExtra(EXTRA_PID, currentPid);
                            // EXTRA_GBPID is added only when the parent order's gbpid is positive.
                            if (mBean.obj.gbpid > 0) {
                                intent.putExtra("EXTRA_GBPID", String.valueOf(mBean.obj.gbpid));
                            }
                            startActivity(intent);
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public void addAll(ArrayList<OrderDetailsBean.OrderChildDetailInfo> Infos) {
            // Appends to the shared mInfos without removing anything; onEvent calls clear first so
            // a reload does not duplicate groups.
            mInfos.addAll(Infos);
        }

        public void clear() {
            if (mInfos != null && mInfos.size() > 0) {
                mInfos.clear();
            }
        }

        /**
         * Returns the same value as getGroupCount.
         */
        public int getCount() {
            int count = 0;
            if (mInfos != null && mInfos.size() > 0) {
                count = mInfos.size();
            }
            return count;
        }

        public String getOrderId(int groupPosition) {
            // Returns the sub-order id corderid for a group, or null when the list is empty.
            String orderId = mInfos != null && mInfos.size() > 0 ? mInfos.get(groupPosition).corderid : null;

            return orderId;
        }

    }

    /**
     * 将毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss
     */
    public String timeLong2String(Long time) {
        // 设置日期输出的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 转换
        String currentTime = sdf.format(time);
        if (currentTime == null || TextUtils.isEmpty(currentTime)) {
            currentTime = "time null";
        }

        // The Long is formatted as epoch milliseconds in the device's default time zone. For
        // example, 0 gives 1970-01-01 00:00:00 when that zone is UTC.
        return currentTime;
    }

}
