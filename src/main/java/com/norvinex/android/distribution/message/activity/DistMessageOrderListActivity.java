/*
 * Shows a paged list of order notices with pull-to-refresh and load-more. Shortly after setup the
 * frame refreshes itself, which clears the adapter and asks DistMessage for page 1; reaching the
 * end of the grid asks for the next page. Those calls return nothing here: the replies arrive
 * through EventBus as DistMessageOrderList events handled by onEvent. onEvent fills the adapter,
 * tells the load-more container whether more pages remain and toggles the empty view. mPageNo is
 * shared by the refresh, load-more and reply paths and holds the last page requested.
 */
package com.norvinex.android.distribution.message.activity;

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
import com.norvinex.android.distribution.message.adapter.DistMessageOrderListAdapter;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.message.bean.DistMessageOrderList;
import com.norvinex.lib.distribution.message.manager.DistMessage;
import com.norvinex.lib.distribution.message.pref.MsgPref;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistMessageOrderListActivity extends ApActivity implements AdapterView.OnItemClickListener{
    /**
     * Items asked for per request; when to stop paging is decided from totalNum in the reply, not
     * from this size.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Last page asked for: reset to 1 by a refresh, raised by load-more and stepped back when a
     * later page fails.
     */
    private int mPageNo   = 1;
    private PtrClassicFrameLayout ptrFrameView;
    private GridViewWithHeaderAndFooter messageLV;
    private DistMessageOrderListAdapter mDistMessageListAdapter;
    private LoadMoreGridViewContainer loadMoreGridViewContainer;
    private RelativeLayout mDataIsEmpty;
    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_message_order_list_activity);
        // Registered before initView, which schedules the first request, so its reply finds this
        // subscriber.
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
        // Stores the moment the screen is left in MsgPref as the order time.
        MsgPref.intent(mContext).setOrderTime(System.currentTimeMillis());
        super.onDestroy();
        // Without unregistering, replies would keep reaching this activity after its views are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.dist_text_order_notice));
        mDataIsEmpty = (RelativeLayout) findViewById(R.id.noDataView);
        initPullRefreshView();
        initOrderMessageList();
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
                // Clears at once so a pull shows no stale rows; onEvent clears again when page 1
                // arrives.
                mDistMessageListAdapter.clear();
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the grid itself rather than the content view passed in, so a pull only
                // starts when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, messageLV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(true);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // Starts the first load automatically 100 ms after setup, through the same handler a
        // manual pull uses.
        ptrFrameView.postDelayed(new Runnable() {
            @Override public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initOrderMessageList() {
        messageLV = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        mDistMessageListAdapter = new DistMessageOrderListAdapter(mContext, R.layout.dist_message_order_item);
        loadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(true);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler(){
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: after page 1, the first load-more requests page 2 and leaves
                // mPageNo at 2.
                DistMessage.getInstance(getApplicationContext()).getDistMessageOrderList(++mPageNo, PAGE_SIZE);
            }
        });

        messageLV.setAdapter(mDistMessageListAdapter);
        messageLV.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * synchronized keeps two replies from interleaving their adapter updates if they are delivered
     * concurrently.
     */
    public synchronized void onEvent(DistMessageOrderList beans){
        if(ptrFrameView != null){
            // Ends the pull animation for every reply, whether it succeeded or failed and whether
            // it came from a refresh or a load-more.
            ptrFrameView.refreshComplete();
        }
        if(beans.errCode == 0){
            // A page-1 reply replaces the list, so a refresh never appends to old rows.
            if(beans.obj.pageNo == 1){
                mDistMessageListAdapter.clear();
                loadMoreGridViewContainer.loadMoreFinish(beans.obj.orderNotifyList.isEmpty(), true);
            }

            mDistMessageListAdapter.addAll(beans.obj.orderNotifyList);
            // Example with totalNum 25: pages of 10 give counts 10 and 20, both below 25, so
            // loading continues; page 3 brings the count to 25 and the else branch reports no more
            // data.
            if(mDistMessageListAdapter.getCount() < beans.obj.totalNum){
                loadMoreGridViewContainer.loadMoreFinish(beans.obj.orderNotifyList.isEmpty(), true);
            }else{
                // Not empty and no more pages, so the container stops asking for more.
                loadMoreGridViewContainer.loadMoreFinish(false, false);
            }
        }else{
            // On error the items already shown are kept, and mPageNo steps back so the same page
            // is requested again.
            if(mPageNo > 1){
                mPageNo--;
                loadMoreGridViewContainer.loadMoreFinish(false, true);
            }
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }

        LogUtil.e("mDistMessageListAdapter.getCount() = "+mDistMessageListAdapter.getCount());

        // Driven by the adapter count, so a failed first load with nothing listed still shows the
        // empty view.
        mDataIsEmpty.setVisibility(mDistMessageListAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initData(){
        // Reset before the request so the next load-more asks for page 2.
        mPageNo = 1;
        DistMessage.getInstance(mContext.getApplicationContext()).getDistMessageOrderList(mPageNo, PAGE_SIZE);
    }
}
