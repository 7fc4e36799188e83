/*
 * Shows a paged list of system notices that opens a detail screen when an item is tapped. A pull,
 * or the automatic refresh scheduled during setup, clears the adapter and requests page 1 from
 * DistMessage; the load-more container requests each following page. Replies come back
 * asynchronously as DistMessageList events on EventBus, and onEvent merges them into the adapter
 * and updates the load-more footer and the empty view. mPageNo is read and changed by all three
 * paths.
 */
package com.norvinex.android.distribution.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.distribution.message.adapter.DistMessageListAdapter;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.distribution.message.bean.DistMessageList;
import com.norvinex.lib.distribution.message.manager.DistMessage;
import com.norvinex.lib.distribution.message.pref.MsgPref;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistMessageSystemListActivity extends ApActivity implements AdapterView.OnItemClickListener{
    /**
     * Page size sent with each request; paging ends by comparing the item count with totalNum, not
     * by this value.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page most recently requested; onEvent lowers it again if a load-more fails.
     */
    private int mPageNo   = 1;
    private PtrClassicFrameLayout ptrFrameView;
    private GridViewWithHeaderAndFooter messageLV;
    private DistMessageListAdapter mDistMessageListAdapter;
    private LoadMoreGridViewContainer loadMoreGridViewContainer;
    private RelativeLayout mDataIsEmpty;
    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_message_list_activity);
        // Must be registered before the first request goes out, otherwise its DistMessageList
        // reply would be missed.
        EventBus.getDefault().register(this);
        initView();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Records when the screen was closed in MsgPref as the notify time.
        MsgPref.intent(mContext).setNotifyTime(System.currentTimeMillis());
        super.onDestroy();
        // Stops event delivery once the activity is being destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.dist_text_system_notice));
        mDataIsEmpty = (RelativeLayout) findViewById(R.id.noDataView);
        initPullRefreshView();
        initSystemMessageList();
    }

    private void initPullRefreshView(){
        ptrFrameView = (PtrClassicFrameLayout)findViewById(R.id.ptrFrameView);
        MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Empties the grid immediately on a pull; the page-1 reply clears it once more
                // before adding.
                mDistMessageListAdapter.clear();
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the grid rather than the content argument, so refresh only triggers when
                // the grid cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, messageLV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(true);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // After 100 ms the frame refreshes on its own, running onRefreshBegin and thus the first
        // request.
        ptrFrameView.postDelayed(new Runnable() {
            @Override public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initSystemMessageList() {
        messageLV = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        mDistMessageListAdapter = new DistMessageListAdapter(mContext, R.layout.dist_message_item);
        loadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(true);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler(){
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // ++mPageNo raises the page before sending: with page 1 loaded this requests page
                // 2.
                DistMessage.getInstance(mContext.getApplicationContext()).getDistMessageList(++mPageNo, PAGE_SIZE);
            }
        });

        messageLV.setAdapter(mDistMessageListAdapter);
        messageLV.setOnItemClickListener(this);

    }

    /**
     * synchronized so concurrent deliveries cannot change the adapter and mPageNo at the same
     * time.
     */
    public synchronized void onEvent(DistMessageList beans){
        if(ptrFrameView != null){
            // Called for every reply so the pull header never stays spinning, even after an error.
            ptrFrameView.refreshComplete();
        }
        if(beans.errCode == 0){
            // Page 1 means a refresh reply, so old rows are dropped before the new ones are added.
            if(beans.obj.pageNo == 1){
                mDistMessageListAdapter.clear();
                loadMoreGridViewContainer.loadMoreFinish(beans.obj.noticeList.isEmpty(), true);
            }

            mDistMessageListAdapter.addAll(beans.obj.noticeList);
            // Example with totalNum 12: page 1 gives 10 items, below 12, so more can load; page 2
            // adds 2, reaching 12, and loading stops.
            if(mDistMessageListAdapter.getCount() < beans.obj.totalNum){
                loadMoreGridViewContainer.loadMoreFinish(beans.obj.noticeList.isEmpty(), true);
            }else{
                // Tells the container there is no more data, so onLoadMore is not called again.
                loadMoreGridViewContainer.loadMoreFinish(false, false);
            }
        }else{
            // A failed reply keeps the current items, and a failed load-more steps mPageNo back.
            if(mPageNo > 1){
                mPageNo--;
                loadMoreGridViewContainer.loadMoreFinish(false, true);
            }
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }

        // Shown only when the adapter holds nothing, including after a failed first page.
        mDataIsEmpty.setVisibility(mDistMessageListAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initData(){
        // Restarts paging so the next load-more after a refresh requests page 2.
        mPageNo = 1;
        DistMessage.getInstance(mContext.getApplicationContext()).getDistMessageList(mPageNo, PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or past the item count are ignored, so only real items open a detail
        // screen.
        if (i < mDistMessageListAdapter.getCount()) {
            Intent intent = new Intent();
            // The detail screen gets only the notice's nid, passed as the "nid" extra.
            intent.putExtra("nid", mDistMessageListAdapter.getItem(i).nid);
            intent.setClass(mContext, DistMessageDetailActivity.class);
            startActivity(intent);
        }
    }
}
