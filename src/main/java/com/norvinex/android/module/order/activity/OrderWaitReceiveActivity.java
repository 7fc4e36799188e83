/*
 * Shows a paged, always-expanded list of orders awaiting receipt, each order a group whose
 * children are its products. onResume registers with EventBus and reloads page 1, and onPause
 * unregisters, so query results are handled only while the screen is in front.
 * Order.queryByWaitReceipt is answered through onEvent(OrderQueryNewBean), which merges each page
 * into the shared mInfos list that the inner adapter reads, drives the load-more footer and
 * toggles the empty text. showCloseOrderDialog sends closeOrder, and the OrderCloseOrder event
 * then reloads from page 1.
 */
package com.norvinex.android.module.order.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.order.bean.OrderCloseOrder;
import com.norvinex.lib.module.order.bean.OrderQueryNewBean;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 待收货
 */

public class OrderWaitReceiveActivity extends ApActivity implements
		View.OnClickListener {
	private RelativeLayout backBtn;
	private TextView noDataTV;
	private ExpandableListView queryMoreLV;
	private LoadMoreListViewContainer loadmoreContainer;
	/**
	 * Number of orders asked for per request; the total on the server comes back as totalNum.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * One-based page last requested; load-more raises it before asking and onEvent lowers it again
	 * when a later page fails.
	 */
	private int mPageNo = 1;
	private OrderWaitReceiveAdapter mAdapter;
	/**
	 * Backing list shared with the adapter, which reads and mutates this field directly instead of
	 * keeping its own copy.
	 */
	private ArrayList<OrderQueryNewBean.OrderInfo> mInfos = new ArrayList<OrderQueryNewBean.OrderInfo>();
	private static final int ORDER_TYPE_WAIT_RECEIVE = 2;// 待收货

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_wait_receive_activity);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps the EventBus registration balanced
		// across every resume and pause.
		EventBus.getDefault().register(this);
		// Returning to the screen always restarts at page 1, and a pageNo of 1 in the response
		// makes onEvent clear the old rows before adding.
		mPageNo = 1;
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	private void initData() {
		// 显示等待框
		show(null);
		// The waiting dialog opened by show(null) is closed by dismiss() at the start of onEvent
		// when the OrderQueryNewBean result is delivered.
		Order.getInstance(mContext).queryByWaitReceipt(mPageNo, PAGE_SIZE);
	}

	private void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		noDataTV = (TextView) findViewById(R.id.noDataTV);
		// 向下的列表
		mAdapter = new OrderWaitReceiveAdapter(mContext);
		queryMoreLV = (ExpandableListView) findViewById(R.id.queryMoreLV);
		queryMoreLV.setAdapter(mAdapter);

		// No expand arrow is drawn because groups are kept expanded.
		queryMoreLV.setGroupIndicator(null);
		// 设置group为是否可以点击
		queryMoreLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so a group cannot be collapsed by tapping and
				// its products stay visible.
				return true;
			}
		});
		loadmoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
		loadmoreContainer.useDefaultFooter();
		// The first page shows the waiting dialog instead of the footer spinner.
		loadmoreContainer.setShowLoadingForFirstPage(false);
		// 监听加载更多
		loadmoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// 加载更多的时候
				mPageNo++;
				// If this page fails, onEvent decrements mPageNo, so the next scroll asks for the
				// same page again.
				initData();
			}
		});
	}

	public void onEvent(OrderQueryNewBean bean) {
		// Handles every page response: the page number inside the response, not mPageNo, decides
		// whether rows are replaced or appended.
		dismiss();
		// A null bean, or a success without body, only closes the dialog; the list and the empty
		// text are left unchanged.
		if (bean == null || bean.obj == null && bean.errCode == 0)
			return;
		if (Http.ERROR_CODE_FAILURE == bean.errCode) {
			ApToast.showShort(mContext, getString(R.string.network_error));
		} else if (bean.errCode == 0) {
			// For page 1 it passes whether the page was empty and whether its size is below
			// totalNum; 10 orders with totalNum 25 gives false, true, and an empty page gives
			// true, false.
			if (bean.obj.pageNo == 1) {
				mAdapter.clear();
				loadmoreContainer.loadMoreFinish(
						bean.obj.orderInfoList == null || bean.obj.orderInfoList.isEmpty(),
						(bean.obj.orderInfoList == null ? 0 : bean.obj.orderInfoList.size()) < bean.obj.totalNum);
			} else {
				// The group count includes this page. For example, with totalNum 25 and page size
				// 10, page 3 arrives with 20 shown and brings 5: 25 is not below 25, so it passes
				// false, false.
				if (mAdapter.getGroupCount() + (bean.obj.orderInfoList == null ? 0 : bean.obj.orderInfoList.size()) < bean.obj.totalNum) {
					loadmoreContainer.loadMoreFinish(
							bean.obj.orderInfoList == null || bean.obj.orderInfoList.isEmpty(), true);
				} else {
					loadmoreContainer.loadMoreFinish(false, false);
				}
			}
			// Adds after the footer is updated; a null orderInfoList adds nothing, because addAll
			// ignores null.
			mAdapter.addAll(bean.obj.orderInfoList);
			mAdapter.notifyDataSetChanged();

			if (mAdapter.getGroupCount() > 0) {
				LogUtil.e("dade", "获取到了数据");
				// Every group is expanded again after each page, including those loaded earlier,
				// so newly added orders show their products too.
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					queryMoreLV.expandGroup(i);
				}
			}

		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext,
					getString(R.string.text_network_error));
		} else {
			if (!TextUtils.isEmpty(bean.errMsg))
				ApToast.showShort(mContext, bean.errMsg);
		}
		// Any non-zero errCode on a later page rolls the counter back and passes false, true; for
		// example a failed page 3 sets mPageNo to 2, so the next load-more requests 3 again.
		if (bean.errCode != 0 && mPageNo > 1) {
			mPageNo--;
			loadmoreContainer.loadMoreFinish(false, true);
		}
		// Checked after every handled response, failures included, so a failed first load with no
		// earlier rows shows the empty text.
		if (mAdapter.getGroupCount() == 0) {
			noDataTV.setVisibility(View.VISIBLE);
			noDataTV.setText(mContext.getResources().getString(
					R.string.user_order_query_empty_receive));
		} else {
			noDataTV.setVisibility(View.GONE);
		}
	}

	// 我确认收货
	public void onEvent(OrderCloseOrder bean) {
		// Closes the progress dialog that the confirm button opened.
		dismiss();
		if (bean.errCode == 0) {
			ApToast.showShort(mContext,
					getString(R.string.user_order_confirm_receipt_prompt));
			// On success the list is emptied and page 1 is fetched again, so the rows are rebuilt
			// from the server's current state.
			mAdapter.clear();
			mPageNo = 1;
			initData();
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext,
					getString(R.string.text_network_error));
		} else {
			// Other error codes show the server's message as it is.
			ApToast.showShort(mContext, bean.errMsg);
		}
	}

	/**
	 * Asks before confirming receipt; only the positive button sends closeOrder, and the result
	 * comes back as an OrderCloseOrder event.
	 */
	public void showCloseOrderDialog(final String orderid) {
		// 这里弹出一个对话框就行了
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

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener.
		if (v == backBtn) {
			finish();
		}
	}

	/**
	 * Groups are the entries of mInfos and children are each order's pinfos; after clear or addAll
	 * the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public class OrderWaitReceiveAdapter extends BaseExpandableListAdapter {
		private Context context;

		public OrderWaitReceiveAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			return mInfos != null ? mInfos.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Orders with null or empty pinfos report no children, so only their header row is
			// drawn.
			return mInfos != null && mInfos.size() > 0
					&& mInfos.get(groupPosition).pinfos != null
					&& mInfos.get(groupPosition).pinfos.size() > 0 ? mInfos
					.get(groupPosition).pinfos.size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mInfos != null
					&& mInfos.size() > 0
					&& mInfos.get(groupPosition) != null ? mInfos
					.get(groupPosition) : null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mInfos != null
					&& mInfos.size() > 0
					&& mInfos.get(groupPosition).pinfos != null
					&& mInfos.get(groupPosition).pinfos.size() > 0 ? mInfos
					.get(groupPosition).pinfos.get(childPosition) : null;
		}

		@Override
		public long getGroupId(int groupPosition) {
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Every group row inflates the same header layout and is filled with no data from the
			// order.
			if (convertView == null) {
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.order_solid_head_null, null);
				ViewParentHolder viewParentHolder = new ViewParentHolder();
				convertView.setTag(viewParentHolder);
			} else {
				ViewParentHolder viewParentHolder = (ViewParentHolder) convertView
						.getTag();
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewChildHolder viewChildHolder;
			// A new row inflates the child layout and looks up its views once; a recycled row gets
			// them back from its tag.
			if (convertView == null) {
				viewChildHolder = new ViewChildHolder();
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.order_child_item_activity, null);
				viewChildHolder.orderImageIM = (SimpleDraweeView) convertView
						.findViewById(R.id.orderImageIM);
				viewChildHolder.tagIV = (SimpleDraweeView) convertView
						.findViewById(R.id.tagIV);
				viewChildHolder.itemProductNameTV = (TextView) convertView
						.findViewById(R.id.itemProductNameTV);
				viewChildHolder.orderProductNumTV = (TextView) convertView
						.findViewById(R.id.orderProductNumTV);
				viewChildHolder.orderProductPriceTV = (TextView) convertView
						.findViewById(R.id.orderProductPriceTV);
				viewChildHolder.statueRL = (RelativeLayout) convertView
						.findViewById(R.id.statueRL);
				viewChildHolder.handleStatueTV = (TextView) convertView
						.findViewById(R.id.handleStatueTV);
				// 确认收货的view
				viewChildHolder.confirmReceiptTV = (TextView) convertView
						.findViewById(R.id.confirmReceiptTV);
				viewChildHolder.checkLogisticsTV = (TextView) convertView
						.findViewById(R.id.checkLogisticsTV);
				// 这是子界面点击的地方
				viewChildHolder.product_detail_child = (LinearLayout) convertView
						.findViewById(R.id.product_detail_child);
				convertView.setTag(viewChildHolder);
			} else {
				viewChildHolder = (ViewChildHolder) convertView.getTag();
			}
			OrderQueryNewBean.ProductInfo tempInfo = (OrderQueryNewBean.ProductInfo) getChild(groupPosition,
					childPosition);
			if (tempInfo != null) {
				FrescoUtils.setUri(viewChildHolder.orderImageIM,
						tempInfo.logourl);
				// Optional views are reset to GONE first because a recycled row may still show
				// state from another order.
				viewChildHolder.statueRL.setVisibility(View.GONE);// 状态view
				viewChildHolder.tagIV.setVisibility(View.GONE);

				viewChildHolder.confirmReceiptTV.setVisibility(View.GONE);// 确认收货按钮
				viewChildHolder.checkLogisticsTV.setVisibility(View.GONE);// 查看物流

				// The status text goes only under the last product, so each order shows its status
				// once.
				if (isLastChild) {
					viewChildHolder.statueRL.setVisibility(View.VISIBLE);
					viewChildHolder.statueRL
							.findViewById(R.id.handleStatueTV).setVisibility(
									View.VISIBLE);
					((TextView) (viewChildHolder.statueRL
							.findViewById(R.id.handleStatueTV)))
							.setText(mInfos.get(groupPosition).status);
					if (mInfos.get(groupPosition).statusid == 700) {
					}
				}

				// The tag image is shown only for orders with a positive gbid.
				if (mInfos.get(groupPosition).gbid > 0) {
					viewChildHolder.tagIV.setVisibility(View.VISIBLE);
				}

				viewChildHolder.itemProductNameTV.setText(tempInfo.pname);
				// Appending "" turns the count into text; setText with a bare int would treat it
				// as a string resource id.
				viewChildHolder.orderProductNumTV.setText(tempInfo.itemnum + "");
				viewChildHolder.orderProductPriceTV
						.setText(MatchUtil.transPrice(String
								.valueOf(tempInfo.itemprice)));
				// The listener is set again on every bind so that a recycled row opens the order
				// at its current groupPosition.
				viewChildHolder.product_detail_child
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Nothing opens when the order has an empty forderid.
								if (!TextUtils.isEmpty(mInfos
										.get(groupPosition).forderid)) {
									Intent intent = new Intent(mContext,
											OrderDetailsNewActivity.class);
									// Passes a marker of this source screen along with the order
									// id.
									intent.putExtra(
											"EXTRA_COME_FROM",
											"extra_from_order_wait_receive");
									intent.putExtra(
											"EXTRA_ORDERID",
											mInfos.get(groupPosition).forderid);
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

		public void clear() {
			// Empties the shared list without notifying the view; onEvent and the reload that
			// follows bring the list back in step.
			if (mInfos != null && mInfos.size() > 0) {
				mInfos.clear();
			}
		}

		// 添加集合
		public void addAll(ArrayList<OrderQueryNewBean.OrderInfo> minfos) {
			// A null page is skipped, so a response without an order list adds no rows.
			if (minfos != null) {
				mInfos.addAll(minfos);
			}
		}

		public int getCount() {
			return mInfos != null && mInfos.size() > 0 ? mInfos.size() : 0;
		}

		public String getOrderId(int groupPosition) {
			return mInfos.get(groupPosition).forderid;
		}
	}

	/**
	 * Holds the views of one product row so that getChildView looks them up only when it inflates
	 * a new row.
	 */
	private static class ViewChildHolder {
		SimpleDraweeView orderImageIM;
		SimpleDraweeView tagIV;
		TextView itemProductNameTV;
		TextView orderProductNumTV;
		TextView orderProductPriceTV;
		RelativeLayout statueRL;
		TextView handleStatueTV;
		TextView confirmReceiptTV;
		TextView checkLogisticsTV;
		LinearLayout product_detail_child;// 子空间的父类
	}

	private static class ViewParentHolder {
		TextView tv_order_time;
	}

}
