/*
 * Shows a paged list of logistics notifications, fetched through User and delivered back as
 * LogisticsListBean events on EventBus. onResume, pull-to-refresh and the load-more footer each
 * set mPageNo and then call initData to request that page. onEvent either replaces the list (page
 * 1) or appends to it, and tells the load-more container whether more pages remain. If a request
 * for a later page fails, mPageNo is stepped back so the next load-more asks for the same page
 * again. Tapping a row opens the order details screen for that row's orderid.
 */
package com.norvinex.android.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.bean.LogisticsListBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 物流小助手
 * 
 */
public class LogisticsAssistantActivity extends ApActivity implements
		View.OnClickListener {

	private TextView titleTV, noDataTV;;
	private RelativeLayout backBtn;
	private MyAdpter mAdapter;
	private PtrClassicFrameLayout ptrFrameView;

	/**
	 * mPageNo is the 1-based page last requested; mPageSize is sent unchanged with every request
	 * as the number of rows per page.
	 */
	private int mPageNo = 1;
	private int mPageSize = 10;
	private ListView dataLV;
	private LoadMoreListViewContainer loadMoreGridViewContainer;
	private LogisticsListBean mLogisticsListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_activity);
		initview();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Events are received only while resumed, and each resume restarts at page 1, which
		// replaces the list.
		EventBus.getDefault().register(this);
		mPageNo = 1;
		initData();
	}

	/**
	 * The reply comes back asynchronously in onEvent, which expects mPageNo to still name this
	 * page so it can roll it back on failure.
	 */
	public void initData() {
		User.getInstance(mContext).getLogistcisMessageInfo(mPageNo, mPageSize);

	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	private void initview() {
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText(getString(R.string.message_centre_title_logistics));
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		noDataTV = (TextView) findViewById(R.id.noDataTV);

		ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
		mAdapter = new MyAdpter(mContext, R.layout.logistics_list_item);
		dataLV = (ListView) findViewById(R.id.dataLV);
		dataLV.setAdapter(mAdapter);
		initPullRefreshView();

		loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
		// use default footer view
		loadMoreGridViewContainer.useDefaultFooter();
		// Page 1 is loaded by onResume or by pull-to-refresh, so the footer does not show its
		// loading state for it.
		loadMoreGridViewContainer.setShowLoadingForFirstPage(false);

		loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page number is advanced before the request, and onEvent decrements it again
				// if that request fails.
				mPageNo += 1;
				initData();
			}
		});

	}

	private void initPullRefreshView() {
		// header
		final MaterialHeader header = new MaterialHeader(mContext);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT,
				PtrFrameLayout.LayoutParams.WRAP_CONTENT));
		header.setPadding(0,
				DensityUtil.dp2px(mContext, 15), 0,
				DensityUtil.dp2px(mContext, 10));
		header.setPtrFrameLayout(ptrFrameView);
		ptrFrameView.setPinContent(true);

		ptrFrameView.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull refresh restarts at page 1, so the reply makes onEvent clear the adapter
				// before adding rows.
				mPageNo = 1;
				initData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when dataLV is scrolled to its top, so pulling down
				// partway through the list scrolls it instead.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
				dataLV, header);
			}
		});

		// 设置是否应该执行下拉刷新功能
		ptrFrameView.disableWhenHorizontalMove(true);
		ptrFrameView.setHeaderView(header);
		ptrFrameView.addPtrUIHandler(header);
		ptrFrameView.setPullToRefresh(false);
		ptrFrameView.setKeepHeaderWhenRefresh(true);

	}

	public void onEvent(LogisticsListBean bean) {
		LogUtil.e(LogisticsAssistantActivity.class.getSimpleName(),
				bean.toString());
		// The refresh header is closed for every reply, whether it succeeded or failed.
		if (ptrFrameView != null) {
			ptrFrameView.refreshComplete();
		}
		// A successful reply without obj is ignored, which leaves the list and the empty-state
		// views as they were.
		if (bean == null || (bean.errCode == 0 && bean.obj == null)) {
			return;
		}
		// Only a later page is rolled back, for example from 3 to 2, and the footer stays ready
		// for more. A failed page 1 keeps the current rows.
		if (Http.ERROR_CODE_FAILURE == bean.errCode) {
			ApToast.showShort(mContext, getString(R.string.network_error));
			if (mPageNo > 1) {
				mPageNo -= 1;
				loadMoreGridViewContainer.loadMoreFinish(false, true);
			}
		} else if (bean.errCode == 0) {
			mLogisticsListBean = bean;
			// Page 1 replaces the list. More pages stay on offer while pageNo is below pages:
			// pageNo 1 of 3 keeps loading on, and pageNo 1 of 1 marks the end.
			if (bean.obj.pageNo == 1) {
				mAdapter.clear();

				if (bean.obj.pageNo < bean.obj.pages) {
					loadMoreGridViewContainer.loadMoreFinish(bean.obj.list
							.isEmpty(), true);
				} else {
					loadMoreGridViewContainer.loadMoreFinish(false, false);
				}
			} else {
				// Later pages compare the rows held once this page is appended with totalNum;
				// for example, 20 held of 25 leaves loading on.
				if (mAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
					loadMoreGridViewContainer.loadMoreFinish(bean.obj.list
							.isEmpty(), true);
				} else {
					loadMoreGridViewContainer.loadMoreFinish(false, false);
				}
			}
			// The rows are appended only after the check above, so that check used the count from
			// before this page.
			mAdapter.addAll(bean.obj.list);
		} else {
			// Server-side errors show errMsg and roll back a later page in the same way as network
			// failures.
			ApToast.showShort(mContext, bean.errMsg);
			if (mPageNo > 1) {
				mPageNo -= 1;
				loadMoreGridViewContainer.loadMoreFinish(false, true);
			}
		}
		// When no rows are held, the whole pull-refresh frame is hidden and replaced by the
		// no-data text.
		if (mAdapter.getCount() == 0) {
			noDataTV.setVisibility(View.VISIBLE);
			ptrFrameView.setVisibility(View.GONE);
			noDataTV.setText(getString(R.string.message_nomore_logistics));
		} else {
			noDataTV.setVisibility(View.GONE);
			ptrFrameView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			this.finish();
		}
	}

	/**
	 * Binds each NotifyMessage to a row showing its title, content and notify time.
	 */
	class MyAdpter extends QuickAdapter<LogisticsListBean.NotifyMessage> {
		public MyAdpter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

        @Override
        protected void convert(BaseAdapterHelper helper, final LogisticsListBean.NotifyMessage item) {

			helper.setText(R.id.titleTV, item.title);
			helper.setText(R.id.logisticsShortlyMsgTV, item.content);
			helper.setText(R.id.timeTV, item.notify_time);
			// Each bind sets a new listener, so a recycled row always opens the order of the item
			// it currently shows.
			helper.getView(R.id.itemLogist).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent_OrderDetail = new Intent(LogisticsAssistantActivity.this, OrderDetailsNewActivity.class);
					intent_OrderDetail.putExtra("EXTRA_ORDERID", item.orderid);
					LogUtil.i("content_id:" + item.content_id);
					intent_OrderDetail.putExtra("EXTRA_COME_FROM", "extra_from_order_pending");
					startActivity(intent_OrderDetail);
				}
			});

		}
	}

}
