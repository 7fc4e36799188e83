/*
 * Shows a paged list of orders of every type and lets the user pay, cancel or fix ID details for a
 * row, or open an order's details with a tap. Requests go to the Order singleton, and replies come
 * back as EventBus events handled by the onEvent overloads. For that reason the activity registers
 * in onResume and unregisters in onPause. mPageNo is the shared page cursor: load-more advances it
 * and a failed page rolls it back. Unpaid rows run a CountDownTimer to their invalidtime and keep
 * it in rowTimers so onPause can cancel it; a finished timer posts a RefreshBean that reloads page
 * 1.
 */
package com.norvinex.android.module.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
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
import com.norvinex.lib.module.order.bean.OrderQueryTimeBean;
import com.norvinex.lib.module.order.bean.OrderUpdateId;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的订单列表
 */
public class OrderMyActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Type code passed to queryOrderByType to ask for orders of every type; it is the only type
     * this screen requests.
     */
    private static final int ORDER_TYPE_ALL = 0;// 全部

    /**
     * Page size sent with every query; the load-more check compares received counts against the
     * server's totalNum, not against this value.
     */
    private final static int PAGE_SIZE = 10;
    /**
     * 1-based page cursor. It is reset to 1 on resume and after any action that reloads, raised by
     * load-more, and lowered again when that page's request fails.
     */
    private int mPageNo = 1;

    private int tempGbid;
    private String tempOrderid;
    private int tempOtype;

    private RelativeLayout backBtn;

    private ListView queryMoreLV;
    private TextView noData;
    private LoadMoreListViewContainer loadmoreContainer;

    private OrderMyAdapter mAdapter;
    private Timer timer;
    private CountDownTimer countDownTimer;
    /**
     * Timers started for visible unpaid rows; onPause cancels and clears them all, so none tick or
     * post refresh events while the activity is paused.
     */
    private final ArrayList<CountDownTimer> rowTimers = new ArrayList<>();

    private TimerTask timerTask;
    /**
     * Intent extra key for the group-buy id in every intent this activity builds; the value is
     * sent as a String and only when gbid is above zero.
     */
    private String EXTRA_GBID = "EXTRA_GBID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_query_activity_new);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before initData means the reply to the first-page request already has a
        // subscriber.
        EventBus.getDefault().register(this);
        // Resuming always restarts from page 1, so returning from details or payment reloads a
        // fresh list.
        mPageNo = 1;
        initTimer();
        initData();
    }

    private void initData() {
        // A progress indicator is shown here and dismissed by the onEvent handler that receives
        // the reply.
        show(null);
        Order.getInstance(mContext).queryOrderByType(mPageNo, PAGE_SIZE, ORDER_TYPE_ALL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Replies that arrive while paused are not received; onResume issues a new page-1 request
        // to make up for that.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            // A cancelled java.util.Timer cannot be rescheduled, which is why initTimer builds a
            // new Timer on each resume.
            timer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        for (CountDownTimer rowTimer : rowTimers) {
            rowTimer.cancel();
        }
        rowTimers.clear();
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        noData = (TextView) findViewById(R.id.noDataTV);
        // One adapter lives for the activity's lifetime; reloads clear and refill it instead of
        // replacing it.
        mAdapter = new OrderMyAdapter(mContext, R.layout.order_query_item_new);
        queryMoreLV = (ListView) findViewById(R.id.queryMoreLV);
        queryMoreLV.setAdapter(mAdapter);
        queryMoreLV.setOnItemClickListener(this);
        loadmoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);

        loadmoreContainer.useDefaultFooter();
        loadmoreContainer.setShowLoadingForFirstPage(false);
        loadmoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances the cursor before requesting; if the request fails, onEvent(OrderBean)
                // undoes this increment.
                mPageNo++;
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    /**
     * 初始化计时器 刷新
     */
    private void initTimer() {
        // Period 1000 ms with no initial delay, so the first OrderQueryTimeBean is posted at once
        // and then about once a second on the Timer's own background thread.
        timer = new Timer();
        timerTask = new IntervalTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Handles a page of the order query and decides from pageNo whether to replace or append, and
     * from totalNum whether the footer offers more.
     */
    public void onEvent(OrderBean bean) {
        dismiss();
        if (bean.errCode == 0) {
            // A first page replaces the list; more is offered when that page holds fewer items
            // than totalNum, for example 10 of 25.
            if (bean.obj.pageNo == 1) {
                mAdapter.clear();
                loadmoreContainer.loadMoreFinish(bean.obj.orderInfoList == null || bean.obj.orderInfoList.isEmpty(), (bean.obj.orderInfoList == null ? 0 : bean.obj.orderInfoList.size()) < bean.obj.totalNum);
            } else {
                // getCount() is read here before this page's items are added, so they are counted
                // too. More pages are offered while that sum is below totalNum.
                if (mAdapter.getCount() + (bean.obj.orderInfoList == null ? 0 : bean.obj.orderInfoList.size()) < bean.obj.totalNum) {
                    // Example with totalNum 25: page 2 gives 10 + 10 = 20, which is below 25, so
                    // more is offered. Page 3 gives 20 + 5 = 25, which is not below 25, so the
                    // else branch ends load-more.
                    loadmoreContainer.loadMoreFinish(bean.obj.orderInfoList == null || bean.obj.orderInfoList.isEmpty(), true);
                } else {
                    loadmoreContainer.loadMoreFinish(false, false);
                }
            }

            // Items are appended only after the load-more state is set, so the totalNum comparison
            // above used the count from before this page.
            if (bean.obj.orderInfoList != null && bean.obj.orderInfoList.size() > 0) {
                mAdapter.addAll(bean.obj.orderInfoList);
            }

            // The empty text is decided after adding, so it appears only when both the stored list
            // and this page were empty.
            if (mAdapter.getCount() == 0) {
                noData.setVisibility(View.VISIBLE);
                noData.setText(mContext.getResources().getString(R.string.user_order_query_empty_all));
            } else {
                noData.setVisibility(View.GONE);
            }
        } else {
            // Only a failed load-more page is rolled back. A failed page 3 returns mPageNo to 2,
            // so the next load-more asks for page 3 again, and the footer is told more remains so
            // the user can retry. A failed first page leaves mPageNo at 1.
            if (mPageNo > 1) {
                mPageNo--;
                loadmoreContainer.loadMoreFinish(false, true);
            }
            // Transport failures get the generic network message; other errors show the server's
            // errMsg only when it is not empty.
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    /**
     * Result of a cancel request started from showCancelOrderDialog1; it dismisses that dialog's
     * progress indicator.
     */
    public void onEvent(OrderCancelOrder bean) {
        dismiss();
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.user_order_cancel_prompt));
            // Success clears the list and reloads page 1, so the cancelled order's new state comes
            // from the server.
            mAdapter.clear();
            mPageNo = 1;
            initData();
        } else {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    /**
     * Result of a close request started from showCloseOrderDialog.
     */
    public void onEvent(OrderCloseOrder bean) {
        dismiss();
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.user_order_confirm_receipt_prompt));
            // Same reload pattern as cancel: after a confirmed receipt the list is cleared and
            // page 1 is requested again.
            mAdapter.clear();
            mPageNo = 1;
            initData();
        } else {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    public void onEvent(OrderUpdateId bean) {
        dismiss();
        // On success obj becomes the url extra for WebActivity; any failure, including a null obj,
        // shows the network error toast.
        if (bean.errCode == 0 && bean.obj != null) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", bean.obj);
            startActivity(intent);
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Formats a millisecond span as HH:mm:ss with two-digit fields; whole days are computed but
     * left out of the string. For example, 90061000 ms gives day 1, hour 1, minute 1 and second 1,
     * and the method returns "01:01:01".
     */
    public String time2Date(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Each unit takes off the larger units first and divides the remainder; 3725000 ms gives 1
        // h, 2 min and 5 s.
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        String strHour = "";
        // Because days are removed first, hour stays between 0 and 23, so this padding always
        // yields two digits.
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = "" + hour;// 时
        }


        String strMinute = "";
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = "" + minute;// 分
        }

        String strSecond = second < 10 ? "0" + second : "" + second;// 秒
        return strHour + ":" + strMinute + ":" + strSecond;

    }

    /**
     * 弹出确认收货窗口
     */
    public void showCloseOrderDialog(final String orderid) {
        // Confirm shows progress and asks Order to close the order; cancel only dismisses the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.user_order_confirm_receipt_prompt2);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                show(getString(R.string.common_progress_title));
                Order.getInstance(mContext.getApplicationContext()).closeOrder(orderid);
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
     * 弹出取消订单窗口
     */
    public void showCancelOrderDialog1(final String orderid) {
        // A null or empty order id shows no dialog at all.
        if (!TextUtils.isEmpty(orderid)) {
            ApDialog mDialog = new ApDialog.Builder().setContext(mContext)
                    .setTitle(R.string.user_order_cancel_prompt_title)
                    .setTitleGravity(Gravity.CENTER)
                    .setMessage(R.string.user_order_cancel_prompt_content)
                    .setMessageGravity(Gravity.CENTER)
                    .setClickDissmiss(true)
                    .setPositiveButton(R.string.text_confirm)
                    .setNegativeButton(R.string.text_cancel)
                    .setCancelable(true).create();
            mDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {

                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    // Only the positive button acts; any other button press does nothing here.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        show(getString(R.string.common_progress_title));
                        // onEvent(OrderCancelOrder) dismisses this progress and reloads the list
                        // on success.
                        Order.getInstance(mContext.getApplicationContext()).cancelOrder(orderid);
                    }
                }
            });
            mDialog.show();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions at or past the adapter count are ignored, so a tap on any row the adapter does
        // not supply opens nothing.
        if (mAdapter == null || position >= mAdapter.getCount()) {
            return;
        }

        // An order with a null or empty id shows an error toast instead of opening details.
        if (mAdapter.getItem(position).orderid == null || mAdapter.getItem(position).orderid.equals("")) {
            ApToast.showShort(mContext, "订单有误");
            return;
        }
        Intent intent = new Intent(mContext, OrderDetailsNewActivity.class);
        intent.putExtra("EXTRA_ORDERID", mAdapter.getItem(position).orderid);
        // Taps on a list row send "extra_from_order_my", while taps on the picture strip inside a
        // row send "extra_from_order_pending".
        intent.putExtra("EXTRA_COME_FROM", "extra_from_order_my");
        if (mAdapter.getItem(position).gbid > 0) {
            intent.putExtra(EXTRA_GBID, String.valueOf(mAdapter.getItem(position).gbid));
        }
        startActivity(intent);
    }

    /**
     * Binds one order per list row. It resets every action view, then shows the actions for the
     * row's state, the product pictures and the paid total.
     */
    class OrderMyAdapter extends QuickAdapter<OrderBean.OrderInfoListBean> {
        public OrderMyAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final OrderBean.OrderInfoListBean item) {
            // ListView reuses row views, so every action view is hidden first; otherwise a
            // recycled row could keep buttons from the order it showed before.
            helper.getView(R.id.tv_statue_check).setVisibility(View.GONE);
            helper.getView(R.id.idCardNullTV).setVisibility(View.GONE);
            helper.getView(R.id.PayNowTV).setVisibility(View.GONE);
            helper.getView(R.id.cancelOrderTV).setVisibility(View.GONE);
            helper.getView(R.id.confirmReceiptTV).setVisibility(View.GONE);
            helper.getView(R.id.closeTradeTV).setVisibility(View.GONE);
            helper.getView(R.id.recruitmentTV).setVisibility(View.GONE);
            helper.getView(R.id.checkpendingTV).setVisibility(View.GONE);
            helper.getView(R.id.idCardErrorTV).setVisibility(View.GONE);
            helper.getView(R.id.nopayTv).setVisibility(View.GONE);
            helper.getView(R.id.mayPay).setVisibility(View.GONE);
            helper.getView(R.id.tv_pay_total).setVisibility(View.VISIBLE);

            helper.getView(R.id.image_list).setVisibility(View.VISIBLE);
            helper.getView(R.id.singleProductRL).setVisibility(View.GONE);

            // statusid 100 is checked first, so such a row never reaches the waithandling branches
            // below even if that field is set.
            if (item.statusid == 100) {//[交易创建] 未付款
                helper.getView(R.id.PayNowTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.PayNowTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expiry is checked again at click time, not only at bind time, so a row
                        // drawn before invalidtime refuses payment once that moment has passed.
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
                        if (item.invalidtime - System.currentTimeMillis() > 0) {
                            showCancelOrderDialog1(item.orderid);
                        } else {
                            ApToast.showShort(mContext, mContext.getString(R.string.user_order_timeout_not_operate));
                        }
                    }
                });

                helper.getView(R.id.closeTradeTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.mayPay).setVisibility(View.GONE);
                helper.getView(R.id.tv_pay_total).setVisibility(View.GONE);
                helper.getView(R.id.nopayTv).setVisibility(View.VISIBLE);

                if (item.invalidtime - System.currentTimeMillis() > 0) {
                    // The running timer is stored as the view's tag. A recycled row cancels the
                    // previous order's timer and drops it from rowTimers before starting one for
                    // this item, so two timers never write to the same TextView.
                    CountDownTimer countDownTimer = (CountDownTimer) helper.getView(R.id.closeTradeTV).getTag();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        rowTimers.remove(countDownTimer);
                    }
                    countDownTimer = getCountDownTimer(item.invalidtime, (TextView) helper.getView(R.id.closeTradeTV));
                    helper.getView(R.id.closeTradeTV).setTag(countDownTimer);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                        rowTimers.add(countDownTimer);
                    }
                } else {
                    // Orders that have already expired hide the countdown instead of starting a
                    // timer.
                    helper.getView(R.id.closeTradeTV).setVisibility(View.GONE);
                }

            } else if ("IDCARD_NULL".equals(item.waithandling)) {//[等待处理] 身份证为空

                // Both ID-card states open PaySuccessActivity with extra_isfrom_order set, passing
                // the recipient name and the order id.
                helper.getView(R.id.idCardNullTV).setVisibility(View.VISIBLE);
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
            } else if ("IDCARD_ERROR".equals(item.waithandling)) {//[等待处理] 身份证错误

                helper.getView(R.id.idCardErrorTV).setVisibility(View.VISIBLE);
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
            } else if (item.statusid == 700) {
                // For statusid 700 the confirm button stays hidden and mayPay shows the real-paid
                // label; the amount is filled in near the end of convert.
                helper.getView(R.id.confirmReceiptTV).setVisibility(View.GONE);
                helper.getView(R.id.mayPay).setVisibility(View.VISIBLE);
                helper.setText(R.id.mayPay, mContext.getResources().getString(R.string.user_order_real_pay));

            } else if (item.statusid == 500) {
                helper.getView(R.id.confirmReceiptTV).setVisibility(View.GONE);

            }

            helper.setText(R.id.tv_order_time, item.createtime);
            LogUtil.e("trace", "获取到的状态吗" + item.waithandling);
            // These fields are overwritten on every bind and hold whichever row was bound last.
            // OrderMyPicAdapter keeps its own row's gbid for when its images bind.
            tempGbid = item.gbid;
            tempOtype = item.otype;
            tempOrderid = item.orderid;
            // More than one product shows a horizontal strip with a new picture adapter per bind,
            // and exactly one shows the single-product block. With a null or empty pinfos neither
            // branch runs.
            if (item.pinfos != null && item.pinfos.size() > 1) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置 recyclerview 布局方式为横向布局
                mItemAdapter = new OrderMyPicAdapter();
                // gbid is copied into the picture adapter, so its tag icon follows this row and
                // not tempGbid.
                mItemAdapter.gbid = item.gbid;
                if (item.pinfos != null && item.pinfos.size() > 0) {
                    mItemAdapter.addAll(item.pinfos);
                }
                mItemAdapter.notifyDataSetChanged();
                image_list = (HorizontalRecycleView) helper.getView(R.id.image_list);
                image_list.setLayoutManager(linearLayoutManager);
                image_list.setAdapter(mItemAdapter);
                ((HorizontalRecycleView) helper.getView(R.id.image_list)).setOnMoveListener(new HorizontalRecycleView.OnMoveListener() {
                    @Override
                    public void onClick() {
                        LogUtil.e("trace", mContext.getString(R.string.user_order_enter_orderdetails));
                        if (item.orderid == null || item.orderid.equals("")) {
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
                helper.getView(R.id.singleProductRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.image_list).setVisibility(View.GONE);
                helper.setText(R.id.itemProductNameTV, item.pinfos.get(0).pname);
                helper.setText(R.id.orderProductNumTV, "" + item.pinfos.get(0).itemnum);
                helper.setText(R.id.orderProductPriceTV, MatchUtil.transPrice(String.valueOf(item.pinfos.get(0).itemprice)));
                FrescoUtils.setUri((SimpleDraweeView) helper.getView(R.id.orderImageIM), item.pinfos.get(0).logourl);
                // The group-buy tag is set both ways, so a recycled row drops a tag left from a
                // previous order.
                helper.getView(R.id.tagIV1).setVisibility(item.gbid > 0 ? View.VISIBLE : View.GONE);
            }

            helper.setText(R.id.tv_buy_no, "" + item.realnum);

            // The total with its unit string and the mayPay label are shown for statusid 700 or
            // for waithandling NO_HANDLING or IDCARD_NULL; other rows keep mayPay as it was set
            // earlier in this bind.
            if (item.statusid == 700 || "NO_HANDLING".equals(item.waithandling) || "IDCARD_NULL".equals(item.waithandling)) {
                helper.setText(R.id.tv_pay_total, MatchUtil.transPrice(String.valueOf(item.realvalue)) + mContext.getResources().getString(R.string.share_dialog_title_unit));//总金额
                helper.getView(R.id.mayPay).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Builds, but does not start, a timer that counts down from now to time in one-second steps. A
     * time 90 seconds ahead gives a 90000 ms timer whose ticks show about 00:01:30 down to
     * 00:00:01. Callbacks run on the thread that created the timer, here the UI thread during
     * binding.
     */
    private CountDownTimer getCountDownTimer(long time, final TextView view) {
        CountDownTimer countDownTimer = new CountDownTimer(time - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    count = millisUntilFinished;
                    view.setText(getString(R.string.user_order_countdown, time2Date(millisUntilFinished)));
                } else {
                    view.setVisibility(View.GONE);
                    RefreshBean bean = new RefreshBean();
                    bean.isrefresh = true;
                    EventBus.getDefault().post(bean);

                }
            }

            @Override
            public void onFinish() {
                // On expiry the countdown is hidden and a RefreshBean is posted, which
                // onEvent(RefreshBean) turns into a page-1 reload so the order's new state is
                // fetched.
                view.setVisibility(View.GONE);
                RefreshBean bean = new RefreshBean();
                bean.isrefresh = true;
                EventBus.getDefault().post(bean);
            }
        };
        return countDownTimer;
    }
    private long count = 0L;


    /**
     * Event posted when a row countdown expires; only instances with isrefresh set trigger a
     * reload.
     */
    public static class RefreshBean {
        boolean isrefresh;
    }

    /**
     * 接受更新订单列表事件
     */
    public void onEvent(RefreshBean bean) {
        // Unlike initData, this reload shows no progress indicator, so the list refreshes without
        // blocking the screen.
        if (bean.isrefresh) {
            mAdapter.clear();
            mPageNo = 1;
            Order.getInstance(mContext).queryOrderByType(mPageNo, PAGE_SIZE, ORDER_TYPE_ALL);
        }
    }

    private HorizontalRecycleView image_list;

    /**
     * Holds the product image and group-buy tag views of one picture cell inflated from
     * order_image_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private final SimpleDraweeView orderImageIM;
        private final SimpleDraweeView tagIV;

        public ViewHolder(View itemView) {
            super(itemView);
            orderImageIM = (SimpleDraweeView) itemView.findViewById(R.id.orderImageIM);
            tagIV = (SimpleDraweeView) itemView.findViewById(R.id.tagIV);
        }
    }

    /**
     * RecyclerView adapter for one row's product pictures; each bound row with more than one
     * product gets its own instance.
     */
    class OrderMyPicAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<OrderBean.OrderProductInfo> infos;
        /**
         * Group-buy id of the owning row; when it is above zero, the bound pictures show the tag
         * icon.
         */
        private int gbid;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.order_image_item, null);
            final ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.setIsRecyclable(true);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (infos.get(position) != null && infos.size() > 0) {
                FrescoUtils.setUri(holder.orderImageIM, infos.get(position).logourl);
                if (gbid > 0) {
                    holder.tagIV.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero items while infos is null, which lasts until addAll receives a
            // non-empty list.
            return infos != null && infos.size() > 0 ? infos.size() : 0;
        }


        public void addAll(ArrayList<OrderBean.OrderProductInfo> minfos) {
            // A null or empty list keeps the previous contents; otherwise the contents are
            // replaced by a new list holding the given items.
            if (minfos != null && minfos.size() > 0) {
                infos = new ArrayList<>();
                infos.addAll(minfos);
            }
        }
    }

    private OrderMyPicAdapter mItemAdapter;

    /**
     * Runs on the Timer's background thread and posts an OrderQueryTimeBean once per scheduled
     * period to whichever subscribers EventBus has for that type.
     */
    class IntervalTimerTask extends TimerTask {
        @Override
        public void run() {
            OrderQueryTimeBean bean = new OrderQueryTimeBean();
            bean.time = "Time";
            EventBus.getDefault().post(bean);
        }
    }
}
