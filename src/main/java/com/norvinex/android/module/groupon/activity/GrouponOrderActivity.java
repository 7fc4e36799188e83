/*
 * Requests group-buy order pages for one of four tabs and shows them in a pull-to-refresh,
 * load-more list. Requests go out through the Groupon singleton and return nothing directly:
 * results arrive as GrouponOrder events in onEvent, so the activity registers with EventBus in
 * onCreate and unregisters in onDestroy. A tab change, a pull and the first automatic refresh all
 * go through initData, which restarts at page 1, while the load-more handler moves on to the next
 * page. mTabIndex and mPageNo are the shared state that every request reads.
 */
package com.norvinex.android.module.groupon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.groupon.adapter.GrouponOrderAdapter;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.groupon.bean.GrouponOrder;
import com.norvinex.lib.module.groupon.manager.Groupon;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 用户拼团列表
 * 
 */
public class GrouponOrderActivity extends ApActivity {
	private static final String TAG = GrouponOrderActivity.class
			.getSimpleName();

	/**
	 * Rows requested per page; onEvent decides whether more pages exist from the response's
	 * totalNum, not from this size.
	 */
	private static final int PAGE_SIZE = 10;
	private RadioGroup tabView;
	private PtrClassicFrameLayout ptrFrameView;
	private GrouponOrderAdapter mCommonAdapter;
	private ListView commonLV;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private TextView noDataTV;

	/**
	 * Tab position from 0 to 3, sent as the first request argument and set only by the tab
	 * listener.
	 */
	private int mTabIndex = 0;
	/**
	 * 1-based page of the last request; initData resets it to 1 and the load-more handler
	 * pre-increments it, so the first load-more asks for page 2.
	 */
	private int mPageNo = 1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupon_order_activity);
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		this.findViewById(R.id.backBtn).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					finish();
				}
			});
		noDataTV = (TextView) findViewById(R.id.noDataTV);
		initTabView();
		initPullRefreshView();
		initProductListView();
	}

	private void initTabView() {
		tabView = (RadioGroup) findViewById(R.id.tabView);
		tabView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				// An id other than the four tabs leaves mTabIndex as it was, but the list is still
				// reloaded below.
				switch (checkedId) {
					case R.id.tabRB1:
						mTabIndex = 0;
						break;

					case R.id.tabRB2:
						mTabIndex = 1;
						break;

					case R.id.tabRB3:
						mTabIndex = 2;
						break;

					case R.id.tabRB4:
						mTabIndex = 3;
						break;
				}
				initData();
			}
		});
	}

	private void initPullRefreshView() {
		ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
		final MaterialHeader header = new MaterialHeader(mContext);
		final int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0,
			DensityUtil.dp2px(mContext, 10));
		header.setPtrFrameLayout(ptrFrameView);
		ptrFrameView.setPinContent(true);
		ptrFrameView.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				initData();
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame,
					final View content, final View header) {
				// A pull is allowed only when commonLV is scrolled to its top, checked on the list
				// itself rather than on the passed content view.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, commonLV,
					header);
			}
		});
		ptrFrameView.disableWhenHorizontalMove(true);
		ptrFrameView.setHeaderView(header);
		ptrFrameView.addPtrUIHandler(header);
		ptrFrameView.setPullToRefresh(false);
		ptrFrameView.setKeepHeaderWhenRefresh(true);
		// Posting the first refresh delays it until after onCreate returns, by which time
		// initProductListView has assigned commonLV, which initData and checkCanDoRefresh both
		// use.
		ptrFrameView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrameView.autoRefresh();
			}
		}, 100);
	}

	private void initData() {
		mPageNo = 1;
		// Scrolls back to the first row so a reload for a new tab or a pull starts at the top; the
		// old rows stay until onEvent clears them for page 1.
		commonLV.setSelection(0);
		Groupon.getInstance(mContext.getApplicationContext()).getGrouponOrder(
			mTabIndex, mPageNo, PAGE_SIZE);
	}

	private void initProductListView() {
		mCommonAdapter = new GrouponOrderAdapter(mContext);
		// 1.commonLV
		commonLV = (ListView) findViewById(R.id.commonLV);
		commonLV.setDividerHeight(0);
		// 2.loadmore
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setShowLoadingForFirstPage(false);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
				Groupon.getInstance(mContext.getApplicationContext()).getGrouponOrder(
					mTabIndex, ++mPageNo, PAGE_SIZE);
			}
		});
		loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {

			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem,
					final int visibleItemCount, final int totalItemCount) {
			}
		});
		commonLV.setAdapter(mCommonAdapter);
	}

	public synchronized void onEvent(final GrouponOrder bean) {
		// The pull header and the load-more footer are both ended first, whatever the response, so
		// neither spinner keeps running after an error.
		if (ptrFrameView != null) {
			ptrFrameView.refreshComplete();
		}

		if (loadMoreListViewContainer != null) {
			loadMoreListViewContainer.loadMoreFinish(true, false);
		}

		if (bean.errCode == 0) {
			// Paging is judged by the page number in the response. For page 1 the adapter is
			// emptied and loading goes on while fewer rows than totalNum arrived: with totalNum 25
			// and 10 rows, 10 < 25 keeps load-more on.
			if (bean.obj.pageNo == 1) {
				mCommonAdapter.clear();
				loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), bean.obj.list.size() < bean.obj.totalNum);
			} else {
				// Counts this page's rows too. With totalNum 25 and 20 rows held, a 5-row page
				// stops loading.
				if (mCommonAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
					loadMoreListViewContainer
						.loadMoreFinish(bean.obj.list.isEmpty(), true);
				} else {
					loadMoreListViewContainer.loadMoreFinish(false, false);
				}
			}
			mCommonAdapter.addAll(bean.obj.list);
		} else {
			// On a non-zero errCode the rows already shown are kept and only the code is logged.
			loadMoreListViewContainer.loadMoreFinish(true, false);

			LogUtil.e("get ProductGetActList code = " + bean.errCode);
		}

		// Checked after every response, so the empty text also shows when page 1 returns no rows
		// or the first request fails.
		if (mCommonAdapter.getCount() == 0) {
			noDataTV.setVisibility(View.VISIBLE);
		} else {
			noDataTV.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the bus stops delivering events to a finished
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
