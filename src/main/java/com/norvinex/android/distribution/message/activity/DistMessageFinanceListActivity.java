/*
 * Shows a paged list of finance notices with pull-to-refresh and load-more. A pull refresh clears
 * the list and requests page 1; it is also started automatically 100 ms after creation. Reaching
 * the bottom of the list requests the next page. Replies to both arrive as DistFinanceBean events
 * in onEvent, which adds the rows and tells the load-more container whether more remain. mPageNo
 * is the shared counter: initData resets it to 1, onLoadMore advances it, and an error reply steps
 * it back. When the screen is destroyed, the current time is saved as the order time in MsgPref.
 */
package com.norvinex.android.distribution.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.message.bean.DistFinanceBean;
import com.norvinex.lib.distribution.message.manager.DistMessage;
import com.norvinex.lib.distribution.message.pref.MsgPref;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistMessageFinanceListActivity extends ApActivity {

    private TextView titleTV;
    private RelativeLayout mDataIsEmpty;
    private PtrClassicFrameLayout ptrFrameView;
    private ListView financeLv;
    protected LoadMoreListViewContainer mLoadMoreListViewContainer;

    /**
     * Number of the most recently requested page, counted from 1, each page holding up to
     * PAGE_SIZE rows.
     */
    private int mPageNo = 1;
    private static final int PAGE_SIZE = 10;
    private DistMessageListAdapter mDistMessageListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_message_finance_list_activity);
        EventBus.getDefault().register(this);
        initView();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    @Override
    protected void onDestroy() {
    	MsgPref.intent(mContext).setOrderTime(System.currentTimeMillis());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
    	titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.dist_text_finance_notice));
    	mDataIsEmpty = (RelativeLayout) findViewById(R.id.noDataView);
    	initPullRefreshView();
    	initOrderMessageList();
    }

    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);

        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing before the request empties the list while the refresh runs; onEvent
                // clears it again when the page-1 reply arrives.
                mDistMessageListAdapter.clear();
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, financeLv, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(true);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // This handler uses mDistMessageListAdapter, which initOrderMessageList creates only after
        // this method returns. The first refresh runs delayed, after that assignment, and goes
        // through onRefreshBegin like a manual pull.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initOrderMessageList() {
        financeLv = (ListView) findViewById(R.id.financeLv);
        mDistMessageListAdapter = new DistMessageListAdapter(mContext, R.layout.dist_message_finance_item);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The counter advances before the request. onEvent steps it back if the reply is
                // an error, so the next load-more asks for the same page again.
                DistMessage.getInstance(getApplicationContext()).getDistFinanceList(++mPageNo, PAGE_SIZE);
            }
        });
        financeLv.setAdapter(mDistMessageListAdapter);
    }

    /**
     * Handles both refresh and load-more replies. The pull header is released first, whatever the
     * outcome.
     */
    public synchronized void onEvent(DistFinanceBean bean) {
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        if (bean.errCode == 0) {
            // A page-1 reply replaces the list, so a refresh that returns fewer rows drops the
            // stale ones; an empty first page reports an empty result to the load-more container.
            if (bean.obj.pageNo == 1) {
                mDistMessageListAdapter.clear();
                if(bean.obj.list != null){
                    mLoadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                }
            }

            mDistMessageListAdapter.addAll(bean.obj.list);
            // loadMoreFinish takes (empty, hasMore). For example, with totalNum 25 and PAGE_SIZE
            // 10 the count grows to 10, 20, then 25; after the third page 25 is not below 25, so
            // load-more is switched off.
            if (mDistMessageListAdapter.getCount() < bean.obj.totalNum) {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            } else {
                LogUtil.e("loadMoreFinish : " + mDistMessageListAdapter.getCount() + "," + bean.obj.totalNum);
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            }
        } else {
            // Only load-more raises mPageNo above 1, so only a failed load-more is rolled back and
            // retried on the next scroll; a failed refresh leaves the counter at 1.
            if (mPageNo > 1) {
                mPageNo--;
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
        LogUtil.e("mDistMessageListAdapter.getCount() = " + mDistMessageListAdapter.getCount());
        // The empty view follows the adapter count after every reply, whether it succeeded or
        // failed.
        mDataIsEmpty.setVisibility(mDistMessageListAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        mPageNo = 1;
        DistMessage.getInstance(mContext.getApplicationContext()).getDistFinanceList(mPageNo, PAGE_SIZE);
    }
    
    public class DistMessageListAdapter extends QuickAdapter<DistFinanceBean.FinanceInfo> {

        public DistMessageListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            // Sets the activity's mContext to the given context; the only caller passes that same
            // mContext.
            DistMessageFinanceListActivity.this.mContext = context;
        }

		@Override
		protected void convert(BaseAdapterHelper helper, DistFinanceBean.FinanceInfo item) {
			helper.setText(R.id.titleTv, item.title);
			helper.setText(R.id.contentTv, item.content);
			helper.setText(R.id.timeTv, item.notify_time);
		}
        
    }
}
