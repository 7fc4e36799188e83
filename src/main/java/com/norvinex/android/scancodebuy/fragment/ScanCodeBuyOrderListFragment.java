/*
 * Shows a paged list of scan-code-buy orders for the tag passed as "ORDER_TAG", with
 * pull-to-refresh and load-more. Requests go out through ScanCodeBuyService tagged
 * "SCANCODE_ORDER_ALL", and replies come back on EventBus to the onEvent overloads. Those fill
 * OrderListAdapter, which is shown through a LoadMoreWrapperAdapter, and advance pageNo from the
 * server's nextPage(). Rows with a remaining pay time start CountDownTimers, which are collected
 * so onDestroyView can cancel them. A cancel result, or the "EVENT_PAY_SUC" / "EVENT_ORDER_CANCEL"
 * string events, reload the list from page 1.
 */
package com.norvinex.android.scancodebuy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.fragment.ApFragment;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.TimeFormatter;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapperAdapter;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;
import com.dranerel.commonbusinesslib.widget.view.HorizontalRecycleView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.scancodebuy.activity.ScanCodeOrderDetailActivity;
import com.norvinex.android.scancodebuy.adapter.InnerItemAdapter;
import com.norvinex.android.scancodebuy.api.bean.DataOrders;
import com.norvinex.android.scancodebuy.api.bean.EgoBeanOrderList;
import com.norvinex.android.scancodebuy.api.inner.InnerItem;
import com.norvinex.android.scancodebuy.api.inner.InnerOrders;
import com.norvinex.android.scancodebuy.api.inner.InnerStore;
import com.norvinex.android.scancodebuy.api.param.EgoParamOrdersSearch;
import com.norvinex.android.scancodebuy.bean.OrderCancelRespone;
import com.norvinex.android.scancodebuy.widget.scancode.ScanCodeDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Description : 订单列表（扫码购-我的订单）
 */
public class ScanCodeBuyOrderListFragment extends ApFragment {
    private View rootView;

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private TextView noDataView;

    private OrderListAdapter orderAdapter;
    private LoadMoreWrapperAdapter wrapperAdapter;

    private HorizontalRecycleView itemList;
    private InnerItemAdapter itemAdapter;

    /**
     * Page the load-more listener requests next. refreshData asks for page 1 directly, and this
     * field is then reset from the response's nextPage(), but only while hasMore is true.
     */
    private int pageNo = 1;
    /**
     * Set to 15 in setPageNo, the same page size that loadOrders passes as a literal.
     */
    private int pageSize;

    /**
     * Chooses the query in loadOrders. A value other than "ALL", "WAITPAY", "WAITDELIVER" or
     * "FINISH" makes loadOrders send no request.
     */
    private String orderTag;
    /**
     * Copied from the last successful response that had records, and used to switch the load-more
     * footer on or off.
     */
    private boolean hasMore = true;
    /**
     * Holds every timer started while binding rows, so onDestroyView can stop them all. Entries
     * are added on each bind and are not removed in this class.
     */
    private Vector<CountDownTimer> countDownTimers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.temp_order_list_fragment, container, false);
        initViews();

        // Registered before any request is sent, so the reply reaches the onEvent methods.
        EventBusHelper.register(this);

        // getArguments() must be non-null and hold a String under "ORDER_TAG", otherwise this line
        // throws.
        orderTag = (String) getArguments().get("ORDER_TAG");
        initFilter();
        // Created after the views, but before any data arrives and convert adds timers to it.
        countDownTimers = new Vector<>();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload is posted with a 500 ms delay instead of running directly. The callback then
        // reloads from page 1 only when orderAdapter.getItemCount() is 0.
        Message message = Message.obtain();
        // Only what == 1 is acted on in the callback below.
        message.what = 1;
        handler.sendMessageDelayed(message,500);
    }

    /**
     * Kept in a field of the fragment because WeakHandler holds it only weakly. This strong
     * reference keeps it alive for as long as the fragment exists.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reloads only an empty list, so coming back to a list that already has orders
                    // keeps its rows and scroll position. orderAdapter exists once onCreateView
                    // has run.
                    if (orderAdapter != null && orderAdapter.getItemCount() == 0) {
                        pageNo = 1;
                        refreshData();
                    }
                    break;
                default:
                    break;
            };
            return true;
        }
    };

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new WeakHandler(callback);

    /**
     * Forwards each message to a callback held through a WeakReference. Once that callback has
     * been collected, messages are dropped without any effect.
     */
    public class WeakHandler extends Handler {

        private WeakReference<Handler.Callback> mCallback;

        public WeakHandler(Handler.Callback callback) {
            mCallback = new WeakReference<Handler.Callback>(callback);
        }

        public WeakHandler(Handler.Callback callback, Looper looper) {
            super(looper);
            mCallback = new WeakReference<Handler.Callback>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCallback != null && mCallback.get() != null) {
                Handler.Callback $callback = mCallback.get();
                $callback.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops every countdown so no tick writes to row views after the view hierarchy is gone.
        // This needs onCreateView to have run, because it creates the vector.
        for(CountDownTimer t : countDownTimers){
            if(t != null){
                t.cancel();
            }
        }
        if(scanDialog != null && scanDialog.isShowing()){
            scanDialog.dismiss();
        }
        // Paired with the register call in onCreateView. After this, no order, cancel or string
        // events arrive.
        EventBusHelper.unregister(this);
    }

    private void initFilter() {}

    private void refreshData() {
        // The progress indicator is hidden in onEvent when the tagged reply arrives, or in the
        // cancel-result handler.
        showProgress(null);
        Logger.d("TAG","initData queryData");
        loadOrders(1);
    }

    /**
     * The parameter shadows the field. All four queries use the same arguments, and they all reply
     * with the tag "SCANCODE_ORDER_ALL", so one onEvent handles every tab.
     */
    public void loadOrders(int pageNo){
        Logger.d("TAG","adfsdf queryData");
        if("ALL".equals(orderTag)){
            EgoParamOrdersSearch param = new EgoParamOrdersSearch(pageNo,15,null,2,null);
            ScanCodeBuyService.getInstance().queryOrderList(param,"SCANCODE_ORDER_ALL");
        }else if("WAITPAY".equals(orderTag)){
            EgoParamOrdersSearch param = new EgoParamOrdersSearch(pageNo,15,null,2,null);
            ScanCodeBuyService.getInstance().queryPendingOrderList(param,"SCANCODE_ORDER_ALL");
        }else if("WAITDELIVER".equals(orderTag)){
            EgoParamOrdersSearch param = new EgoParamOrdersSearch(pageNo,15,null,2,null);
            ScanCodeBuyService.getInstance().queryReceivingOrderList(param,"SCANCODE_ORDER_ALL");
        }else if("FINISH".equals(orderTag)){
            EgoParamOrdersSearch param = new EgoParamOrdersSearch(pageNo,15,null,2,null);
            ScanCodeBuyService.getInstance().queryDoneOrderList(param,"SCANCODE_ORDER_ALL");
        }
    }

    private void initViews() {
        noDataView = (TextView) rootView.findViewById(R.id.noDataTV);
        initPtrLayout();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.dataRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // orderAdapter holds the data. wrapperAdapter adds the load-more footer and is the one
        // attached to the RecyclerView, so change notifications go to wrapperAdapter.
        orderAdapter = new OrderListAdapter(mActivity, R.layout.affo_scancode_order_query_item,new ArrayList<InnerOrders>());
        wrapperAdapter = new LoadMoreWrapperAdapter(orderAdapter);
        wrapperAdapter.setContext(mActivity);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapperAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the field pageNo, which the previous response set to nextPage(). No
                // progress dialog is shown for these loads.
                loadOrders(pageNo);
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    private void initPtrLayout() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        PtrHeader header = PtrHeaderFactory.create(mActivity, refreshLayout);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when recyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        refreshLayout.disableWhenHorizontalMove(true);

        refreshLayout.setHeaderView(header.getView());
        refreshLayout.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, refresh starts on release. The header then stays visible until
        // onEvent calls refreshComplete.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * EventBus picks this overload by parameter type. The tag check lets through only replies to
     * loadOrders.
     */
    public void onEvent(EgoBeanOrderList bean){
        if(bean.isEquals("SCANCODE_ORDER_ALL")){
            hideProgress();
            // refreshComplete is called only for a refresh started by a pull. Replies to the
            // delayed reload or to load-more skip it.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
                refreshLayout.setVisibility(View.VISIBLE);
            }

            if(bean.isSuccessCode()) {
                if(bean.data != null) {
                    DataOrders data = bean.data;
                    if (Logger.DEBUG) {
                        Logger.d("TAG","bean.data size = " + (data.record == null ? 0 : data.record.size()));
                    }
                    if(data.record != null){
                        // A first-page reply replaces the rows and later pages append. For
                        // example, with 30 rows shown, a pull returning 15 records on page 1
                        // leaves 15 rows.
                        if(data.isFirstPage()) orderAdapter.clear();
                        orderAdapter.addAll(data.record);
                        wrapperAdapter.notifyDataSetChanged();
                        hasMore = data.hasMore();
                        // When hasMore is false pageNo is left as it was, and the footer is
                        // disabled just below, so it is not requested again.
                        if(hasMore) setPageNo(data.nextPage());
                    }
                    // This toggle runs only when data is non-null. A success with null data leaves
                    // the footer state unchanged.
                    if(!hasMore){
                        wrapperAdapter.setLoadMoreEnabled(false);
                    }else{
                        wrapperAdapter.setLoadMoreEnabled(true);
                    }
                }
            }else if(bean.isErrorCode()){
                // Load-more is disabled on errors, so retrying needs a pull or a reload event.
                wrapperAdapter.setLoadMoreEnabled(false);
                ToastHelper.showWarningToast(mActivity, getString(R.string.text_network_error));
            }else{
                wrapperAdapter.setLoadMoreEnabled(false);
                if(!TextUtils.isEmpty(bean.desc)){
                    ToastHelper.showWarningToast(mActivity, bean.desc);
                }
            }

            // Decided from the row count after any outcome. A failed first load shows the no-data
            // view, while a failed later page keeps the rows already shown.
            if (orderAdapter != null && orderAdapter.getItemCount() > 0) {
                noDataView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null tag, or any other string, is ignored.
     */
    public void onEvent(String tag){
        if(tag != null){
            if(tag.equals("EVENT_PAY_SUC") || tag.equals("EVENT_ORDER_CANCEL")){
                refreshData();
            }
        }
    }

    /*取消订单结果*/
    public void onEvent(OrderCancelRespone bean){
        // This handler has no tag filter, so any posted OrderCancelRespone hides progress and, on
        // success, reloads page 1.
        hideProgress();
        if(bean.isSuccessCode()){
            refreshData();
        }else{
            if(!TextUtils.isEmpty(bean.desc)){
                ToastHelper.showWarningToast(mActivity, bean.desc);
            }
        }
    }

    /**
     * Binds each InnerOrders to a recycled row. The visibility resets at the top of convert undo
     * whatever a previous order left on the reused holder.
     */
    class OrderListAdapter extends BaseRecyclerAdapter<InnerOrders> {

        OrderListAdapter(Context context, int res, List<InnerOrders> dataList)
        {
            super(context, res, dataList);
        }

        @Override
        protected void convert(final RecyclerViewHolder holder, final InnerOrders item, int position) {
            holder.getView(R.id.ll_buy_again).setVisibility(View.GONE); //再次购买布局layout影藏
            holder.getView(R.id.tv_statue_check).setVisibility(View.GONE); // 支付完成margin
            holder.getView(R.id.ll_pend_pay).setVisibility(View.GONE); // 待付款layout影藏
            holder.getView(R.id.tv_close).setVisibility(View.GONE); // 支付倒计时影藏
            holder.getView(R.id.tv_order_show).setVisibility(View.GONE); // 三个及以上时，点击查看所有
            holder.getView(R.id.image_list).setVisibility(View.VISIBLE); // 图片

            // A missing store is replaced, on the order itself, by one with empty strings. The
            // store name text and the buy-again launch then get "" instead of failing.
            if(item.store == null){
                item.store = new InnerStore();
                item.store.name = "";
                item.store.phone = "";
                item.store.code = "";
            }
            if(100 == item.status){
                holder.getView(R.id.ll_pend_pay).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_cancel).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_pay_now).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(item);
                    }
                });
                holder.getView(R.id.tv_pay_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportTracker.getInstance().reportProduct("11019.3.1", UserPrefs.getUin());
                        // remainPayTime is not changed by the countdown shown here, so this check
                        // uses the value from the last load.
                        if(item.remainPayTime > 0) {
                            IntentHelper.startScanCodePay(mContext, item.code,
                                    item.payAmount);
                        }else{
                            ToastHelper.showVerticalWarningToast(mContext,mContext.getString(R.string.user_order_timeout));
                        }
                    }
                });

                holder.getView(R.id.tv_close).setVisibility(View.VISIBLE);
                /*倒计时显示*/
                Logger.d("TAG","倒计时显示" + item.remainPayTime);
                // remainPayTime is treated as seconds. For example, 90 becomes 90000 ms for the
                // timer.
                if(item.remainPayTime * 1000 > 0){
                    CountDownTimer countDownTimer;
                    // The timer from an earlier bind of this recycled view is kept in its tag. It
                    // is cancelled so that two timers never write to the same TextView.
                    countDownTimer = (CountDownTimer) holder.getView(R.id.tv_close).getTag();
                    if(countDownTimer != null) countDownTimer.cancel();
                    countDownTimer = startCountDown(item.remainPayTime * 1000,(TextView)holder.getView(R.id.tv_close), item.code);
                    holder.getView(R.id.tv_close).setTag(countDownTimer);
                    if(countDownTimer != null) countDownTimer.start();
                    // Added even if null. The cancel loop in onDestroyView skips null entries.
                    countDownTimers.addElement(countDownTimer);
                }else {
                    holder.getView(R.id.tv_close).setVisibility(View.GONE);
                }
            } else if(110 == item.status){
                holder.getView(R.id.ll_pend_pay).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_cancel).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_pay_now).setVisibility(View.GONE);
                holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(item);
                    }
                });
            }else if(150 == item.status || 160 == item.status
                    || 170 == item.status){
                holder.getView(R.id.ll_buy_again).setVisibility(View.VISIBLE); // 再次购买布局layout显示
                holder.getView(R.id.tv_buy_again).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For an order whose store was null, the code and name passed here are "".
                        IntentHelper.startScanCodeMain(ScanCodeBuyOrderListFragment.this.getContext(),item.store.code,item.store.name);
                    }
                });
            }

            holder.setText(R.id.tv_order_store, item.store.name);

            if(item.items != null && item.items.size() > 0){
                int size = item.items.size();
                List<InnerItem> infos = item.items;
                // At most three items are bound. For example, 5 items show the first 3 with
                // tv_order_show visible, and exactly 3 items also show that label. subList is a
                // view backed by item.items.
                if(size >= 3){
                    infos = infos.subList(0, 3);
                    holder.getView(R.id.tv_order_show).setVisibility(View.VISIBLE);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // A new adapter is built on every bind. itemAdapter and itemList end up referring
                // to the row bound last.
                itemAdapter = new InnerItemAdapter(getActivity(),false);
                itemAdapter.setItems(infos);
                itemAdapter.notifyDataSetChanged();
                itemList = (HorizontalRecycleView) holder.getView(R.id.image_list);
                itemList.setHasFixedSize(true);
                itemList.setNestedScrollingEnabled(false);
                itemList.setLayoutManager(linearLayoutManager);
                itemList.setAdapter(itemAdapter);

                ((HorizontalRecycleView)holder.getView(R.id.image_list)).setOnMoveListener(new HorizontalRecycleView.OnMoveListener() {
                    @Override
                    public void onMove() {
                        Logger.d("dade", mContext.getString(R.string.user_order_enter_orderdetails));
                        if(!TextUtils.isEmpty(item.code)){
                            Intent intent = new Intent(mContext, ScanCodeOrderDetailActivity.class);
                            intent.putExtra("extra_orderno", item.code);
                            startActivity(intent);
                        }else{
                            ToastHelper.showWarningToast(mContext, getString(R.string.user_order_info_has_wrong));
                        }
                    }
                });
            }

            // Builds the text by concatenating with "", so this works for any numeric type of
            // totalBuyNum.
            holder.setText(R.id.tv_buy_no, String.valueOf(item.totalBuyNum + ""));
            holder.setText(R.id.nopayTv, item.statusName);

            // Only the label differs between status 100 or 160 and the others. The amount is
            // formatted the same way in both branches.
            if(100 == item.status || 160 == item.status){
                holder.setText(R.id.mayPay, mContext.getString(R.string.user_order_may_pay_new));
                holder.setText(R.id.tv_pay_total, PriceFormatUtils.formatYuanString(item.payAmount));
            }else{
                holder.setText(R.id.mayPay, mContext.getString(R.string.user_order_real_pay_new));
                holder.setText(R.id.tv_pay_total, PriceFormatUtils.formatYuanString(item.payAmount));
            }

            holder.getView(R.id.itemClickLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(item.code)){
                        Intent intent = new Intent(mContext, ScanCodeOrderDetailActivity.class);
                        intent.putExtra("extra_orderno", item.code);
                        startActivity(intent);
                    }else{
                        ToastHelper.showWarningToast(mContext, getString(R.string.user_order_info_has_wrong));
                    }
                }
            });
        }
    }

    private ScanCodeDialog scanDialog;

    /**
     * Status 100 asks for confirmation in a CommonDialog, and every other status uses
     * ScanCodeDialog. Both show progress and call cancelOrder(item.code). The result arrives in
     * onEvent(OrderCancelRespone), which hides the progress. The negative button does nothing.
     */
    void showCancelDialog(final InnerOrders item){
        if(item.status == 100){
            CommonDialog dialog = new CommonDialog.Builder()
                    .setContext(mActivity)
                    .setTitle(R.string.text_notify)
                    .setTitleGravity(Gravity.CENTER)
                    .setMessage("确认取消订单？")
                    .setMessageGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .setNegativeButton(R.string.text_cancel)
                    .setPositiveButton(R.string.text_confirm)
                    .setCanceledOnTouchOutside(true)
                    .build();
            dialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onClick(int which, int id, Dialog dialog) {
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        showProgress(getString(R.string.common_progress_title));
                        ScanCodeBuyService.getInstance().cancelOrder(item.code);
                    }
                }
            });
            dialog.show();
        }else{
            // Each call replaces the field, so onDestroyView can dismiss only the dialog opened
            // most recently.
            scanDialog = new ScanCodeDialog(getContext());
            scanDialog.show();
            scanDialog.setOnScanCodeListener(new ScanCodeDialog.OnScanCodeListener() {
                @Override
                public void onConfirm() {
                    showProgress(getString(R.string.common_progress_title));
                    ScanCodeBuyService.getInstance().cancelOrder(item.code);
                }
            });
        }
    }

    /**
     * Delegates timing to TimeFormatter. convert calls start() on the returned timer. onTick
     * writes only while isAdded(), because getString throws on a detached fragment. onFinish hides
     * the view without that check.
     */
    private CountDownTimer startCountDown(final long millisInFuture, final TextView view,String orderNo) {

        CountDownTimer countDownTimer = TimeFormatter.getInstance().startCountDown(millisInFuture,new TimeFormatter.CountDownListener(){
            @Override
            public void onTick(long millisUntilFinished,String showText) {
                if(isAdded()) {
                    view.setText(getString(R.string.user_order_countdown, showText));
                }
            }
            @Override
            public void onFinish() {
                view.setVisibility(View.GONE);
            }
        },true);

        return countDownTimer;
    }
    /**
     * Called only when the last response reported hasMore, with its nextPage().
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        this.pageSize = 15;
    }
}
