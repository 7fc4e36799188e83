/*
 * Shows the user's pending orders: those awaiting payment and those waiting for ID-card entry or
 * correction. Pages of PAGE_SIZE are requested from the Order manager with query type 3. Results
 * come back as EventBus events to the onEvent methods, which are registered only between onResume
 * and onPause. OrderPendingAdapter binds each row and picks its action buttons by statusid and
 * waithandling. For unpaid orders it runs a per-row CountDownTimer until invalidtime, then drops
 * the row. Rows with several products get a horizontal image strip through OrderPendingPicAdapter;
 * rows with one product get a single-product block instead.
 */
package com.norvinex.android.module.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.HorizontalRecycleView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.order.bean.OrderBean;
import com.norvinex.lib.module.order.bean.OrderCancelOrder;
import com.norvinex.lib.module.order.bean.OrderCloseOrder;
import com.norvinex.lib.module.order.bean.OrderUpdateId;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the back button and its own item listener for list rows,
 * which open the order details screen.
 */
public class OrderPendingActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String EXTRA_FLAG = "EXTRA_FLAG";
    public  static final int EXTRA_ALL = 0;
    public  static final int EXTRA_NO_PAY = 1;
    public  static final int EXTRA_NO_RECEIVER = 2;
    public  static final int EXTRA_COMPLETE = 3;

    public static final String    EXTRA_PENDING_ORDER = "extra_pending_order";
    /**
     * Intent key under which an order's gbid is passed, as a string, to the details, payment and
     * ID-card screens; it is added only when gbid is above zero.
     */
    private String          EXTRA_GBID    = "EXTRA_GBID";

    /**
     * statusid value that selects the pay, cancel and countdown branch in convert and keeps the
     * paid total hidden for the row.
     */
    public static final int TYPE_NO_PAY = 100;//待支付

    public static final int TYPE_CONFIRM_RECEIVE = 700;//已完成
    public static final int TYPE_ORDER_FINISH_CLOSED = 10000;//本地订单无此状态，用于判断关闭

    /**
     * Both values are compared against each row's waithandling to choose between the ID-card entry
     * and ID-card correction buttons.
     */
    public static final String IDCARD_NULL = "IDCARD_NULL";//待录入身份证
    public static final String IDCARD_ERROR = "IDCARD_ERROR";//待修正身份证

    public static final String NO_HANDLING = "NO_HANDLING";

    /**
     * Page size sent with every query; the paging checks in onEvent(OrderBean) compare the rows
     * received against the server's totalNum.
     */
    private static final int PAGE_SIZE = 10;//每次加载条数
    private static final int ORDER_TYPE_PENDING = 3;//待支付订单查询Type为3

    private ListView queryMoreLV;
    private TextView noDataTV;
    private RelativeLayout backBtn;

    private OrderPendingAdapter mAdapter;
    private OrderPendingPicAdapter mItemAdapter;
    private HorizontalRecycleView image_list;

    private LoadMoreListViewContainer loadmoreContainer;
    /**
     * Page to request next; it is reset to 1 on every onResume and advanced by load-more. It is
     * stepped back when a later page fails, so a retry asks for the same page.
     */
    private int mPageNo = 1;//加载更多
    private int state = EXTRA_ALL;
    private int tempGbid;
    private String tempOrderid;
    private long count = 0;
    /**
     * Every timer made by getCountDownTimer is added here, so onDestroy can cancel all of them
     * before the rows' TextViews go away.
     */
    private ArrayList<CountDownTimer> mTimers = new ArrayList<>();

    /**
     * Only builds the views; the first query is sent from onResume, which always follows onCreate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pending_activity);
        image_list = new HorizontalRecycleView(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means results that arrive while the screen
        // is paused never reach onEvent.
        EventBus.getDefault().register(this);
        // Each return to this screen, for example back from payment or details, reloads from the
        // first page.
        mPageNo = 1;
        initData();
    }

    private void initData() {
        // Shows the progress indicator; every onEvent handler calls dismiss when its result
        // arrives.
        show(null);
        // Asynchronous request; its answer is delivered later as an OrderBean event carrying the
        // page number that was asked for.
        Order.getInstance(mContext).queryOrderByType(mPageNo, PAGE_SIZE, ORDER_TYPE_PENDING);


    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timers before super.onDestroy so no onTick writes into views of a finished
        // activity.
        for (CountDownTimer timer : mTimers) {
            timer.cancel();
        }
        mTimers.clear();
        super.onDestroy();
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        noDataTV = (TextView) findViewById(R.id.noDataTV);
        mAdapter = new OrderPendingAdapter(mContext, R.layout.order_query_item_new);
        queryMoreLV = (ListView) findViewById(R.id.queryMoreLV);
        queryMoreLV.setAdapter(mAdapter);
        queryMoreLV.setOnItemClickListener(this);
        loadmoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        //使用默认的loadmore
        loadmoreContainer.useDefaultFooter();
        //设置是否显示 第一页的loadingView
        loadmoreContainer.setShowLoadingForFirstPage(false);
        // Advances the page before requesting it; onEvent(OrderBean) undoes the step if the
        // request fails.
        loadmoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mPageNo++;
                initData();
            }
        });
    }

    /**
     * Applies one page of results. Page 1 replaces the list and later pages are appended. It also
     * tells the load-more footer whether the list is empty and whether more pages exist.
     */
    public void onEvent(OrderBean bean) {
        dismiss();
        if (bean.errCode == 0) {

            // On the first page the list is cleared and more pages are offered while this page is
            // smaller than totalNum. Example: totalNum 25 and 10 rows received gives 10 < 25, so
            // load-more stays on.
            if (bean.obj.pageNo == 1) {
                mAdapter.clear();
                loadmoreContainer.loadMoreFinish(bean.obj.orderInfoList == null || bean.obj.orderInfoList.isEmpty(), (bean.obj.orderInfoList == null ? 0 : bean.obj.orderInfoList.size()) < bean.obj.totalNum);
            } else {
                // getCount() is taken before this page's rows are added, so they are counted too.
                // More pages are offered while that sum is below totalNum.
                if (mAdapter.getCount() + (bean.obj.orderInfoList == null ? 0 : bean.obj.orderInfoList.size()) < bean.obj.totalNum) {
                    loadmoreContainer.loadMoreFinish(bean.obj.orderInfoList == null || bean.obj.orderInfoList.isEmpty(), true);
                } else {
                    // Example: 20 rows shown, page 3 brings 5 and totalNum is 25; 25 is not below
                    // 25, so paging ends here.
                    loadmoreContainer.loadMoreFinish(false, false);
                }
            }
            if (bean.obj.orderInfoList != null && bean.obj.orderInfoList.size() > 0) {
                mAdapter.addAll(bean.obj.orderInfoList);

            }
            // Checked after this page is added, so the empty message shows only when the whole
            // list is empty and not merely this page.
            if (mAdapter.getCount() == 0) {
                noDataTV.setVisibility(View.VISIBLE);
                noDataTV.setText(mContext.getResources().getString(R.string.user_order_query_empty_topay));
            } else {
                noDataTV.setVisibility(View.GONE);
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else if (!TextUtils.isEmpty(bean.errMsg)) {
            ApToast.showShort(mContext, bean.errMsg);
        }
        // On any error past the first page, the page number is rolled back and the footer reports
        // more data, so scrolling again retries that page.
        if (bean.errCode != 0 && mPageNo > 1) {
            mPageNo--;
            loadmoreContainer.loadMoreFinish(false, true);
        }

    }

    //  取消订单
    public void onEvent(OrderCancelOrder bean) {
        // On success the list is cleared and reloaded from page 1. On failure only a toast is
        // shown and the list is left as it is.
        dismiss();

        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.user_order_cancel_prompt));
            mAdapter.clear();
            mPageNo = 1;
            initData();
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));

        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    //  关闭交易
    public void onEvent(OrderCloseOrder bean) {
        // Follows the same success, network-failure and server-error flow as the cancel result,
        // with its own success prompt.
        dismiss();

        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.user_order_confirm_receipt_prompt));
            mAdapter.clear();
            mPageNo = 1;
            initData();

        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));

        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * bean.obj is used as the URL opened in WebActivity. A null URL and any error code both show
     * the network error toast.
     */
    public void onEvent(OrderUpdateId bean) {
        dismiss();
        if (bean.errCode == 0) {
            if (bean.obj != null) {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", bean.obj);
                startActivity(intent);
            } else {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            }
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));

        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; it closes the screen.
        if (v == backBtn) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the adapter's rows are ignored, so getItem is never called past the
        // end of the list.
        if (mAdapter != null && position < mAdapter.getCount()) {
            // A row without an orderid cannot open details, because the details screen is keyed by
            // it.
            if (mAdapter.getItem(position).orderid == null || mAdapter.getItem(position).orderid.equals("")) {
                return;
            }
            Intent intent = new Intent(mContext, OrderDetailsNewActivity.class);
            intent.putExtra("EXTRA_ORDERID", mAdapter.getItem(position).orderid);
            intent.putExtra("EXTRA_COME_FROM", "extra_from_order_pending");
            // The group-buy id is passed only when positive, which matches the other screens
            // opened from this list.
            if (mAdapter.getItem(position).gbid > 0) {
                intent.putExtra(EXTRA_GBID, String.valueOf(mAdapter.getItem(position).gbid));
            }
            startActivity(intent);
        }
    }

    //    订单列表的gridView适配器
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * orderImageIM shows a product logo; tagIV is the marker made visible for rows whose gbid
         * is above zero.
         */
        private final SimpleDraweeView orderImageIM;
        private final SimpleDraweeView tagIV;

        public ViewHolder(View itemView) {
            super(itemView);
            orderImageIM = (SimpleDraweeView) itemView.findViewById(R.id.orderImageIM);
            tagIV = (SimpleDraweeView) itemView.findViewById(R.id.tagIV);
        }
    }

    //    订单列表的gridView适配器
    class OrderPendingPicAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Replaced as a whole by addAll. It stays null until addAll receives a non-empty list, and
         * getItemCount then reports zero.
         */
        private ArrayList<OrderBean.OrderProductInfo> infos;
        /**
         * Copied from the row being bound, so every image in the strip shows the same marker
         * state.
         */
        private int gbid;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with no parent, so the item layout's own size is used inside the horizontal
            // strip.
            View view = View.inflate(mContext, R.layout.order_image_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.setIsRecyclable(true);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Positions run from 0 to getItemCount() - 1, so infos is non-empty whenever a
            // position reaches this method.
            if (infos.get(position) != null) {
                if (infos.size() > 0) {
                    FrescoUtils.setUri(viewHolder.orderImageIM, infos.get(position).logourl);

                    if (gbid > 0) {
                        viewHolder.tagIV.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list reports zero items, so the RecyclerView never binds a position.
            return (infos != null && infos.size() > 0) ? infos.size() : 0;
        }

        /**
         * A null or empty argument leaves the current list untouched; otherwise a fresh copy
         * replaces it.
         */
        public void addAll(ArrayList<OrderBean.OrderProductInfo> mInfos) {
            if (mInfos != null && mInfos.size() > 0) {
                infos = new ArrayList<>();
                infos.addAll(mInfos);

            }
        }
    }

//    待支付订单列表的适配器

    class OrderPendingAdapter extends QuickAdapter<OrderBean.OrderInfoListBean> {
        public TextView mView;

        public OrderPendingAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        /**
         * Runs for every row the ListView shows, including recycled rows.
         */
        @Override
        protected void convert(BaseAdapterHelper helper, final OrderBean.OrderInfoListBean item) {
            //局部首次设置,取消设置后会重复显示
            helper.getView(R.id.tv_statue_check).setVisibility(View.GONE);
            helper.getView(R.id.idCardNullTV).setVisibility(View.GONE);
            helper.getView(R.id.PayNowTV).setVisibility(View.GONE);
            helper.getView(R.id.cancelOrderTV).setVisibility(View.GONE);
            helper.getView(R.id.confirmReceiptTV).setVisibility(View.GONE);
            helper.getView(R.id.closeTradeTV).setVisibility(View.GONE);
            helper.getView(R.id.checkpendingTV).setVisibility(View.GONE);
            helper.getView(R.id.idCardErrorTV).setVisibility(View.GONE);


            //  静态布局
            helper.getView(R.id.image_list).setVisibility(View.VISIBLE);
            // The image strip is the default layout; the single-product branch below swaps it for
            // singleProductRL.
            helper.getView(R.id.singleProductRL).setVisibility(View.GONE);

//            待支付
            if (item.statusid == TYPE_NO_PAY) {
                // Unpaid rows get pay, cancel and a countdown; the other branches only add an
                // ID-card button.
                helper.getView(R.id.PayNowTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.PayNowTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expiry is checked again at click time, because a row can still be on
                        // screen after invalidtime has passed.
                        if (item.invalidtime - System.currentTimeMillis() > 0) {
                            Intent intent = new Intent(mContext, PayFromOrderActivity.class);
                            intent.putExtra("EXTRA_ORDERID", item.orderid);
                            if (item.gbid > 0) {
                                intent.putExtra(EXTRA_GBID, String.valueOf(item.gbid));
                            }
                            startActivity(intent);
                        } else {
                            ApToast.showShort(mContext, mContext.getString(R.string.user_order_timeout));
                        }

                    }
                });
                helper.getView(R.id.cancelOrderTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.cancelOrderTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cancel request is offered only while the order is still open;
                        // otherwise a "cannot operate" toast is shown.
                        if (item.invalidtime - System.currentTimeMillis() > 0) {
                            showCancelOrderDialog1(item.orderid);
                        } else {
                            ApToast.showShort(mContext, mContext.getString(R.string.user_order_timeout_not_operate));
                        }

                    }
                });
                helper.getView(R.id.closeTradeTV).setVisibility(View.VISIBLE);
                // The paid total stays hidden for unpaid rows; the check near the end of convert
                // shows it only for other statuses.
                helper.getView(R.id.mayPay).setVisibility(View.GONE);
                helper.getView(R.id.tv_pay_total).setVisibility(View.GONE);
                helper.getView(R.id.nopayTv).setVisibility(View.VISIBLE);

//                根据invalidtime判断进行倒计时显示
                if (item.invalidtime - System.currentTimeMillis() > 0) {
                    // The running timer is kept as the tag of the recycled closeTradeTV. Rebinding
                    // that view cancels the old timer and drops it from mTimers, so two timers
                    // never write the same TextView.
                    CountDownTimer countDownTimer = (CountDownTimer) helper.getView(R.id.closeTradeTV).getTag();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        mTimers.remove(countDownTimer);
                    }
                    // The tag is replaced with the new timer so the next rebind of this view can
                    // find and cancel it.
                    countDownTimer = getCountDownTimer(item.invalidtime, (TextView) helper.getView(R.id.closeTradeTV), item);
                    helper.getView(R.id.closeTradeTV).setTag(countDownTimer);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    // Already expired: the countdown is hidden and no timer is started for this
                    // row.
                    helper.getView(R.id.closeTradeTV).setVisibility(View.GONE);//倒计时

                }
            } else if (IDCARD_NULL.equals(item.waithandling)) {
//                身份证补录
                helper.getView(R.id.idCardNullTV).setVisibility(View.VISIBLE);

                // Missing ID card: opens PaySuccessActivity marked as coming from an order, with
                // the recipient name and order id.
                helper.getView(R.id.idCardNullTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaySuccessActivity.class);
                        intent.putExtra("extra_isfrom_order", true);
                        intent.putExtra("EXTRA_NAME", item.rname);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        if (item.gbid > 0) {
                            intent.putExtra(EXTRA_GBID, String.valueOf(item.gbid));
                        }

                        startActivity(intent);
                    }
                });

            } else if (IDCARD_ERROR.equals(item.waithandling)) {
//                身份证修正
                helper.getView(R.id.idCardErrorTV).setVisibility(View.VISIBLE);
                // ID card needs correcting: opens the same screen with the same extras as the
                // missing-ID case.
                helper.getView(R.id.idCardErrorTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaySuccessActivity.class);
                        intent.putExtra("EXTRA_NAME", item.rname);
                        intent.putExtra("extra_isfrom_order", true);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        if (item.gbid > 0) {
                            intent.putExtra(EXTRA_GBID, String.valueOf(item.gbid));
                        }

                        startActivity(intent);
                    }
                });
            }

            helper.setText(R.id.tv_order_time, item.createtime);
            // These fields keep the values of the most recently converted row. The image adapter
            // is given its own row's gbid below.
            tempGbid = item.gbid;
            tempOrderid = item.orderid;
            // The strip is used only for more than one product; exactly one product uses the
            // single-product block, and none leaves the strip empty.
            if (item.pinfos != null && item.pinfos.size() > 1) {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                // A new image adapter is created on every bind, so mItemAdapter always refers to
                // the row bound most recently.
                mItemAdapter = new OrderPendingPicAdapter();
                mItemAdapter.gbid = item.gbid;
                if (item.pinfos != null && item.pinfos.size() > 0) {
                    mItemAdapter.addAll(item.pinfos);
                }
                mItemAdapter.notifyDataSetChanged();

                // The image_list field is repointed to this row's view each time a multi-product
                // row is bound.
                image_list = (HorizontalRecycleView) helper.getView(R.id.image_list);
                image_list.setLayoutManager(linearLayoutManager);
                image_list.setAdapter(mItemAdapter);

                ((HorizontalRecycleView) helper.getView(R.id.image_list)).setOnMoveListener(new HorizontalRecycleView.OnMoveListener() {
                    // Tapping the strip opens the same details screen as a row click. An empty
                    // orderid here shows an error toast instead of doing nothing.
                    @Override
                    public void onClick() {
                        LogUtil.e("dade", mContext.getString(R.string.user_order_enter_orderdetails));

                        if (item.orderid == null || item.orderid.equals("")) {
                            ApToast.showShort(mContext, mContext.getString(R.string.user_order_error));
                            return;
                        }
                        Intent intent = new Intent(mContext, OrderDetailsNewActivity.class);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        intent.putExtra("EXTRA_COME_FROM", "extra_from_order_pending");
                        if (item.gbid > 0) {
                            intent.putExtra(EXTRA_GBID, String.valueOf(item.gbid));
                        }

                        startActivity(intent);


                    }

                });

            } else if (item.pinfos != null && item.pinfos.size() == 1) {
                // One product: the block shows its name, quantity, formatted price and logo, and
                // the image strip is hidden.
                helper.getView(R.id.singleProductRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.image_list).setVisibility(View.GONE);
                helper.setText(R.id.itemProductNameTV, item.pinfos.get(0).pname);
                // Concatenating with an empty string turns the numeric count into text for
                // setText.
                helper.setText(R.id.orderProductNumTV, "" + item.pinfos.get(0).itemnum);
                helper.setText(R.id.orderProductPriceTV, MatchUtil.transPrice(String.valueOf(item.pinfos.get(0).itemprice)));
                FrescoUtils.setUri((SimpleDraweeView) helper.getView(R.id.orderImageIM), item.pinfos.get(0).logourl);

                // Set in both directions because the view is recycled from rows that may have had
                // the tag.
                if (item.gbid > 0) {
                    helper.getView(R.id.tagIV1).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tagIV1).setVisibility(View.GONE);
                }

            }

            helper.setText(R.id.tv_buy_no, "" + item.realnum);
            // Non-unpaid rows show the paid amount followed by the unit string; unpaid rows keep
            // it hidden from their branch above.
            if (item.statusid != TYPE_NO_PAY) {
                helper.getView(R.id.tv_pay_total).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_pay_total, MatchUtil.transPrice(String.valueOf(item.realvalue)) + mContext.getResources().getString(R.string.share_dialog_title_unit));


            }
        }
    }

    /**
     * Asks for confirmation before cancelling. An empty orderid shows no dialog. Confirming shows
     * progress and sends cancelOrder, whose result arrives as an OrderCancelOrder event.
     */
    public void showCancelOrderDialog1(final String orderid) {
        if (!TextUtils.isEmpty(orderid)) {
            final ApDialog mDialog = new ApDialog.Builder()
                    .setContext(mContext)
                    .setTitle(R.string.user_order_cancel_prompt_title)
                    .setTitleGravity(Gravity.CENTER)
                    .setMessage(R.string.user_order_cancel_prompt_content)
                    .setMessageGravity(Gravity.CENTER)
                    .setClickDissmiss(true)
                    .setPositiveButton(R.string.text_confirm)
                    .setNegativeButton(R.string.text_cancel)
                    .setCancelable(true)
                    .create();

            mDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {

                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        show(getString(R.string.common_progress_title));
                        // The application context is handed to the manager rather than the
                        // activity itself.
                        Order.getInstance(mContext.getApplicationContext()).cancelOrder(orderid);

                    }

                }
            });
            mDialog.show();
        }


    }

    /**
     * The timer's length is measured from now to invalidtime, and it ticks once a second. Example:
     * invalidtime 90,000 ms ahead gives a first tick near 90,000, shown as 00:01:30.
     */
    private CountDownTimer getCountDownTimer(long invalidtime, final TextView textView, final OrderBean.OrderInfoListBean item) {
        CountDownTimer countDownTimer = new CountDownTimer(invalidtime - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (millisUntilFinished > 0) {
                    // Keeps the remaining time of the latest tick.
                    count = millisUntilFinished;
                    textView.setText(getString(R.string.user_order_countdown, time2Date(millisUntilFinished)));
                } else {
                    textView.setVisibility(View.GONE);

                    if (item != null) {
                        mAdapter.remove(item);
                    }

                }

            }

            @Override
            public void onFinish() {

                // On expiry the countdown is hidden and the order's row is removed from the list.
                textView.setVisibility(View.GONE);
                if (item != null) {
                    mAdapter.remove(item);
                }

            }
        };
        // Registered so onDestroy, or a later rebind of the same view, can cancel it.
        mTimers.add(countDownTimer);
        return countDownTimer;
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and prints only HH:mm:ss, so days
     * are dropped. Example: 90,061,000 ms is 1 day, 1 h, 1 min, 1 s, giving "01:01:01"; leftover
     * milliseconds are truncated.
     */
    public static String time2Date(long time) {
        long ss = 1000, mi = ss * 60, hh = mi * 60, dd = hh * 24;

        long day = time / dd;
        long hour = (time - day * dd) / hh;
        long minute = (time - day * dd - hour * hh) / mi;
        long second = (time - day * dd - hour * hh - minute * mi) / ss;

        // Each field below 10 gets a leading zero, so 5 minutes prints as "05".
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒

        return  strHour + ":" + strMinute + ":" + strSecond;
    }
}
