/*
 * Shows the signed-in user's orders in four filtered tabs. Orders are fetched 10 at a time through
 * the Order singleton, and the results come back as EventBus events. onResume registers for
 * events, starts a fresh one-second timer and reloads page 1; onPause unregisters and cancels the
 * timer, so results and ticks reach the screen only while it is in the foreground. initData
 * chooses the query from mOrderType and the page from mPageNo, and onEvent(OrderQueryBean)
 * replaces or appends rows and tells the load-more footer whether another page exists. Row buttons
 * start payment, cancel, confirm-receipt or ID-card flows; cancel and confirm results arrive as
 * further events that reload page 1.
 */
package com.norvinex.android.module.order.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.order.bean.OrderCancelOrder;
import com.norvinex.lib.module.order.bean.OrderCloseOrder;
import com.norvinex.lib.module.order.bean.OrderQueryBean;
import com.norvinex.lib.module.order.bean.OrderQueryTimeBean;
import com.norvinex.lib.module.order.bean.OrderUpdateId;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the list's item click listener, opening the order detail screen for a tapped row.
 */
public class OrderQueryActivity extends ApActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Intent extra key read in initView; its int value picks the starting tab from the four
	 * constants below, and any other value falls to the all-orders query in initData.
	 */
	public static final String EXTRA_FLAG = "EXTRA_FLAG";
	public static final int EXTRA_ALL = 0;
	public static final int EXTRA_NO_PAY = 1;
	public static final int EXTRA_NO_RECEIVER = 2;
	public static final int EXTRA_COMPLETE = 3;
	private RadioGroup radioGroup;
	private RadioButton allOrderRB, noPayOrderRB, noReceiveOrderRB,
			completeOrderRB;
	private LoadMoreListViewContainer loadMoreGridViewContainer;
	/**
	 * 1-based page for the next query; load-more raises it, resume, tab change, cancel and confirm
	 * reset it to 1, and a failed later page steps it back.
	 */
	private int mPageNo = 1;
	/**
	 * Read from the "extra_formpay_success" extra; when true, initView opens the EXTRA_NO_PAY tab
	 * regardless of EXTRA_FLAG.
	 */
	private boolean formPaySuccess;
	private ListView querYmoreRderLV;
	private TextView noDataTV;
	private OrderQueryAdapter mAdapter;
	private static final int PAGE_SIZE = 10;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Current tab as one of the EXTRA_* values; initData, the empty-list text and the radio
	 * buttons all follow it.
	 */
	private int mOrderType = 0;
	/**
	 * Key for the gbid extra passed to the payment, ID-card and detail screens, and only when gbid
	 * parses to a positive int.
	 */
	private String EXTRA_GBID = "EXTRA_GBID";
	private String EXTRA_OPENPAYTYPE = "OPENPAYTYPE";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_query_activity);
		// Must be read before initView, which checks it.
		formPaySuccess = this.getIntent()
				.getBooleanExtra("extra_formpay_success", false);
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the register call in onResume so events are not delivered twice after the
		// next resume; the cancelled Timer cannot schedule again, so initTimer builds a new one.
		EventBus.getDefault().unregister(this);
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// Starting from page 1 makes onEvent replace the list rather than append to what was shown
		// before pausing.
		mPageNo = 1;
		initTimer();
		initData();
		String sid = UserPref.intent(mContext).getSid();
		LogUtil.i("sid:" + sid);

	}

	private void initView() {

		// Read from the intent first; formPaySuccess below may still override it.
		mOrderType = getIntent().getIntExtra(EXTRA_FLAG, EXTRA_ALL);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		noDataTV = (TextView) findViewById(R.id.noDataTV);

		allOrderRB = (RadioButton) findViewById(R.id.allOrderRB);
		noPayOrderRB = (RadioButton) findViewById(R.id.noPayOrderRB);
		noReceiveOrderRB = (RadioButton) findViewById(R.id.noReceiveOrderRB);
		completeOrderRB = (RadioButton) findViewById(R.id.completeOrderRB);


		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.allOrderRB:
					mOrderType = EXTRA_ALL;
					break;

				case R.id.noPayOrderRB:
					mOrderType = EXTRA_NO_PAY;
					break;

				case R.id.noReceiveOrderRB:
					mOrderType = EXTRA_NO_RECEIVER;
					break;

				case R.id.completeOrderRB:
					mOrderType = EXTRA_COMPLETE;
					break;

				default:
					mOrderType = EXTRA_ALL;
					break;
				}
				// A new tab starts its own paging, so the next result is treated as page 1 and
				// replaces the list.
				mPageNo = 1;
				initData();
			}
		});
		// Overrides the intent's tab; onResume reloads page 1 with this same tab afterwards.
		if (formPaySuccess) {
			mOrderType = EXTRA_NO_PAY;
			mPageNo = 1;
			initData();
		}
		mAdapter = new OrderQueryAdapter(mContext, R.layout.order_query_item);
		querYmoreRderLV = (ListView) findViewById(R.id.querYmoreRderLV);
		querYmoreRderLV.setAdapter(mAdapter);
		querYmoreRderLV.setOnItemClickListener(this);
		loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
		loadMoreGridViewContainer.useDefaultFooter();
		// With this off the footer shows loading only for later pages; page 1 relies on the show
		// call in initData.
		loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
		loadMoreGridViewContainer
				.setLoadMoreHandler(new LoadMoreHandler() {

					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// Incremented before the request; if that page fails, onEvent decrements
						// it back so the next scroll retries the same page.
						mPageNo++;
						initData();
					}
				});
	}

	private void initTimer() {
		// A java.util.Timer cannot be reused after cancel, so each resume creates one, with ticks
		// starting immediately and repeating every 1000 ms.
		timer = new Timer();
		timerTask = new IntervalTimerTask();
		timer.schedule(timerTask, 0, 1000);
	}

	private void initData() {

		// Each result handler below calls dismiss to end what this show starts.
		show(null);
		// Each case also checks the matching radio button so the tab row matches mOrderType when
		// it came from the intent or formPaySuccess.
		switch (mOrderType) {
		case EXTRA_ALL:
			allOrderRB.setChecked(true);
			Order.getInstance(mContext.getApplicationContext()).queryByMore(
					mPageNo, PAGE_SIZE);
			break;

		case EXTRA_NO_PAY:
			noPayOrderRB.setChecked(true);
			Order.getInstance(mContext.getApplicationContext()).queryByWaitPay(
					mPageNo, PAGE_SIZE);
			break;

		case EXTRA_NO_RECEIVER:
			noReceiveOrderRB.setChecked(true);
			Order.getInstance(mContext.getApplicationContext())
					.queryByWaitReceipt(mPageNo, PAGE_SIZE);
			break;

		case EXTRA_COMPLETE:
			completeOrderRB.setChecked(true);
			Order.getInstance(mContext.getApplicationContext()).queryByComplete(
					mPageNo, PAGE_SIZE);
			break;

		default:
			allOrderRB.setChecked(true);
			Order.getInstance(mContext.getApplicationContext()).queryByMore(
					mPageNo, PAGE_SIZE);
			break;
		}
	}

	// for订单倒计时
	class IntervalTimerTask extends TimerTask {
		/**
		 * Runs on the Timer's own thread, so it posts an event instead of touching the adapter;
		 * onEventMainThread receives it on the main thread.
		 */
		public void run() {
			OrderQueryTimeBean bean = new OrderQueryTimeBean();
			bean.time = "Time";
			EventBus.getDefault().post(bean);
		}
	}

	/**
	 * Redrawing the visible rows makes convert recompute each countdown against the current time,
	 * once per tick.
	 */
	public void onEventMainThread(OrderQueryTimeBean bean) {
		if ("Time".equals(bean.time)) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles results of every query that initData issues.
	 */
	public void onEvent(OrderQueryBean bean) {
		dismiss();

		if (bean.errCode == 0) {
			LogUtil.e("dade", "总共条数" + bean.obj.totalNum);
			// Page 1 replaces the list, and later pages are appended. The check against
			// totalNum counts this page too. With 25 orders and 10 per page, page 3 arrives with
			// 20 rows and brings 5, so it reports (false, false).
			if (bean.obj.pageNo == 1) {
				mAdapter.clear();
				loadMoreGridViewContainer.loadMoreFinish(bean.obj.orderInfoList
						.isEmpty(), bean.obj.orderInfoList.size() < bean.obj.totalNum);
			}else {
				if (mAdapter.getCount()+bean.obj.orderInfoList.size()<bean.obj.totalNum) {
					loadMoreGridViewContainer.loadMoreFinish(bean.obj.orderInfoList
							.isEmpty(), true);
				}else {
					loadMoreGridViewContainer.loadMoreFinish(false, false);
				}
			}
			// Added after the footer check, which is why that check adds this page's size to the
			// current count.
			mAdapter.addAll(bean.obj.orderInfoList);
			// Only the four known tab values set a message; any other value shows the view with
			// whatever text it already had.
			if (mAdapter.getCount() == 0) {
				noDataTV.setVisibility(View.VISIBLE);
				if (mOrderType == EXTRA_ALL) {
					noDataTV.setText(getString(R.string.user_order_query_empty_all));
				} else if (mOrderType == EXTRA_NO_PAY) {
					noDataTV.setText(getString(R.string.user_order_query_empty_topay));
				} else if (mOrderType == EXTRA_NO_RECEIVER) {
					noDataTV.setText(getString(R.string.user_order_query_empty_receive));
				} else if (mOrderType == EXTRA_COMPLETE) {
					noDataTV.setText(getString(R.string.user_order_query_empty_finish));
				}
			} else {
				noDataTV.setVisibility(View.GONE);
			}
		} else {
			// Only later pages are rolled back and re-enabled in the footer; a failed page 1
			// leaves the current list as it is.
			if (mPageNo > 1) {
				mPageNo--;
				loadMoreGridViewContainer.loadMoreFinish(false, true);
			}
			ApToast.showShort(mContext,getString(R.string.text_network_error));
		}
	}

	/**
	 * 将毫秒格式化成：小时：分钟：秒
	 * 
	 * @param ms
	 */
	private String timeLong2Date(long ms) {
		// Formats a millisecond span as HH:mm:ss and drops whole days: 90061000 ms gives day 1 and
		// remainder 3661000, so hour 1, minute 1, second 1 and the result is "01:01:01".
		String data;
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;
		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;
		String strSecond = second < 10 ? "0" + second : "" + second;
		data = strHour + ":" + strMinute + ":" + strSecond;
		return data;
	}

	/**
	 * Binds one order row; list views are recycled, so convert starts by hiding every optional
	 * section before the matching branch shows its own.
	 */
	class OrderQueryAdapter extends QuickAdapter<OrderQueryBean.OrderInfo> {

		public OrderQueryAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		protected void convert(BaseAdapterHelper helper,
				final OrderQueryBean.OrderInfo item) {
			helper.getView(R.id.statueRL).setVisibility(View.GONE);
			helper.getView(R.id.noPayView).setVisibility(View.GONE);
			helper.getView(R.id.noReceiveView).setVisibility(View.GONE);
			helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
			helper.getView(R.id.idCardErrorView).setVisibility(View.GONE);
			helper.getView(R.id.groupLL).setVisibility(View.GONE);

            // Status is tested before waithandling, so the ID-card branches only apply when
            // statusid is neither "100" nor "700"; statusid must be non-null here.
            if (item.statusid.equals("100")) {
                    helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
                    helper.getView(R.id.noPayView).setVisibility(View.VISIBLE);
                    helper.getView(R.id.groupLL).setVisibility(View.GONE);
                    helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
                    helper.getView(R.id.PayNowTV).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext,
                                          PayFromOrderActivity.class);
                                    intent.putExtra("EXTRA_ORDERID", item.orderid);
                                    // gbid is parsed as an int and passed on only when it is
                                    // positive.
                                    if (!TextUtils.isEmpty(item.gbid)&&Integer.parseInt(item.gbid)>0) {
                                    	intent.putExtra(EXTRA_GBID, item.gbid);
									}

                                    startActivity(intent);
                                }
                            });
                    helper.getView(R.id.cancelOrderTV).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCancelOrderDialog(item.orderid);
                                }
                            });
					// invalidtime is read as epoch milliseconds; a deadline 3725000 ms away shows
					// "01:02:05" through timeLong2Date.
					Long interval = Long.parseLong(item.invalidtime)
							- System.currentTimeMillis();
					if (interval > 0) {
						helper.setText(
								R.id.countdown,
								String.format(
										getString(R.string.user_order_countdown,
												timeLong2Date(interval))));
					} else {
						// Once the deadline passes, the next timer tick hides the whole status
						// area, pay and cancel buttons included.
						helper.getView(R.id.statueRL).setVisibility(View.GONE);
					}
			} else if (item.statusid.equals("700")) {
				helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
				helper.getView(R.id.noPayView).setVisibility(View.GONE);
                helper.getView(R.id.idCardErrorView).setVisibility(View.GONE);
                helper.getView(R.id.groupLL).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
				helper.getView(R.id.noReceiveView).setVisibility(View.VISIBLE);
				helper.getView(R.id.confirmReceiptTV).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showCloseOrderDialog(item.orderid);
							}
						});
			} else if ("IDCARD_ERROR".equals(item.waithandling)) {
            	// ID-card error rows send the user to PaySuccessActivity with the recipient name
            	// and order id, flagged as coming from the order list.
            	helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
            	helper.getView(R.id.noPayView).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
                helper.getView(R.id.groupLL).setVisibility(View.GONE);
                helper.getView(R.id.idCardErrorView).setVisibility(View.VISIBLE);
                helper.getView(R.id.idCardErrorTV).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PaySuccessActivity.class);
						intent.putExtra("EXTRA_NAME", item.rname);
						intent.putExtra("extra_isfrom_order", true);
						intent.putExtra("EXTRA_ORDERID", item.orderid);
						startActivity(intent);
					}
				});
            }else if ("IDCARD_NULL".equals(item.waithandling)) {
                // Unlike the error case, the whole idCardNullView is clickable here, and a
                // positive gbid is also passed on.
                helper.getView(R.id.noPayView).setVisibility(View.GONE);
                helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.groupLL).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.VISIBLE);
                helper.getView(R.id.idCardErrorView).setVisibility(View.GONE);
                //APP 订单需要填写收件人身份证号信息
                helper.getView(R.id.idCardNullView).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaySuccessActivity.class);
                        intent.putExtra("extra_isfrom_order", true);
                        intent.putExtra("EXTRA_NAME", item.rname);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        if (!TextUtils.isEmpty(item.gbid)&&Integer.parseInt(item.gbid)>0) {
                        	intent.putExtra(EXTRA_GBID, item.gbid);
						}
                        
                        startActivity(intent);
                    }
                });
            } else {
                // Any other row shows the server's status text in the group tip area.
                helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.groupLL).setVisibility(View.VISIBLE);
                helper.setText(R.id.groupTipTV, item.status);
                helper.getView(R.id.noPayView).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
                helper.getView(R.id.idCardErrorView).setVisibility(View.GONE);
            }

			// The tag is shown for otype "3" or for any order with a positive gbid.
			if ("3".equals(item.otype)||(!TextUtils.isEmpty(item.gbid)&&Integer.parseInt(item.gbid)>0)) {
				helper.getView(R.id.tagIV).setVisibility(View.VISIBLE);
			}else {
				helper.getView(R.id.tagIV).setVisibility(View.GONE);
			}
			
			helper.setText(R.id.itemProductNameTV, item.pname);
			helper.setText(R.id.orderProductNumTV, item.itemnum);
			String itemPrice = MatchUtil.transPrice(item.itemprice);
			helper.setText(R.id.orderProductPriceTV, itemPrice);
			helper.setText(R.id.totalProductCountTV, item.realnum);
			String transPrice = MatchUtil.transPrice(item.realvalue);
			helper.setText(R.id.totalProductPriceTV, transPrice);
			SimpleDraweeView draweeView = (SimpleDraweeView) helper
					.getView(R.id.orderImageIM);
			// Square image area, with the picture loaded from logourl.
			draweeView.setAspectRatio(1);
			FrescoUtils.setUri(draweeView, item.logourl);
		}

	}

	/**
	 * Opens the returned bean.obj in WebActivity as its url extra; an error code or null obj shows
	 * the network error toast instead.
	 */
	public void onEvent(OrderUpdateId bean) {
		dismiss();
		if (bean.errCode == 0 && bean != null && bean.obj != null) {
			Intent intent = new Intent(OrderQueryActivity.this,
					WebActivity.class);
			intent.putExtra("url", bean.obj);
			startActivity(intent);
		} else {
			ApToast.showShort(mContext,getString(R.string.text_network_error));
		}
	}

	/**
	 * On success the list is cleared and page 1 reloaded, so the cancelled order shows its new
	 * state or leaves the current tab.
	 */
	public void onEvent(OrderCancelOrder bean) {
		dismiss();
		if (bean.errCode == 0) {
			ApToast.showShort(mContext,getString(R.string.user_order_cancel_prompt));
			mAdapter.clear();
			mPageNo = 1;
			initData();
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext,getString(R.string.text_network_error));
		} else {
			ApToast.showShort(mContext,bean.errMsg);
		}
	}

	/**
	 * Mirrors the cancel handler for a confirm-receipt result, with its own success prompt.
	 */
	public void onEvent(OrderCloseOrder bean) {
		dismiss();
		if (bean.errCode == 0) {
			ApToast.showShort(mContext,getString(R.string.user_order_confirm_receipt_prompt));
			mAdapter.clear();
			mPageNo = 1;
			initData();
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext,getString(R.string.text_network_error));
		} else {
			ApToast.showShort(mContext,bean.errMsg);
		}
	}

	/**
	 * Only the confirm button sends closeOrder, showing progress first; the result arrives later
	 * as an OrderCloseOrder event.
	 */
	private void showCloseOrderDialog(final String orderid) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(R.string.text_notify);
		dialog.setMessage(R.string.user_order_confirm_receipt_prompt2);
		dialog.setPositiveButton(R.string.text_confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						show(getString(R.string.common_progress_title));
						Order.getInstance(mContext.getApplicationContext())
								.closeOrder(orderid);
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(R.string.text_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Same flow as the close dialog, but it sends cancelOrder and the reply arrives as
	 * OrderCancelOrder.
	 */
	private void showCancelOrderDialog(final String orderid) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(R.string.user_order_cancel_prompt_title);
		dialog.setMessage(R.string.user_order_cancel_prompt_content);
		dialog.setPositiveButton(R.string.text_confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						show(getString(R.string.common_progress_title));
						Order.getInstance(mContext.getApplicationContext())
								.cancelOrder(orderid);
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(R.string.text_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		// Positions past the adapter's count (such as a footer row) are ignored.
		if (mAdapter != null && position < mAdapter.getCount()) {
			// Any exception while building the intent, such as a non-numeric gbid, is caught and
			// no screen opens.
			try {
				Intent intent = new Intent(mContext, OrderDetailsActivity.class);
				intent.putExtra("EXTRA_ORDERID",
						mAdapter.getItem(position).orderid);
				if (!TextUtils.isEmpty(mAdapter.getItem(position).gbid)&&Integer.parseInt(mAdapter.getItem(position).gbid)>0) {
					intent.putExtra(EXTRA_GBID,	mAdapter.getItem(position).gbid);
				}
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
