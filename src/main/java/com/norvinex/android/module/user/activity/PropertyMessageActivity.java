/*
 * Shows a paged list of property messages with pull-to-refresh and load-more, and shows a no-data
 * text when the list is empty. Each page is requested through the User singleton, and the reply
 * arrives at onEvent, which is registered through EventUtil only between onResume and onPause. A
 * failed load-more moves mPageNo back so the same page is requested again. Tapping any message
 * opens UserCouponActivity.
 */
package com.norvinex.android.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.module.user.bean.PropertyMessageBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * Function: 物业消息
 */
public class PropertyMessageActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private TextView titleTV;
    private PropertyMessageBean mPropertyMessageBean;
    private MAdpter mAdapter;
    // 下拉刷新
    private PtrClassicFrameLayout ptrFrameView;
    private ListView dataLV;
    private TextView noDataTV;
    private LoadMoreListViewContainer loadMoreGridViewContainer;
    /**
     * Page to request next. Resume and pull-down set it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int mPageNo = 1;
    private int mPageSize=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_message_activity);
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before initData so the reply can reach onEvent.
        EventUtil.register(this);
        // This screen has no autoRefresh, so the first load comes from here. Each resume reloads
        // from the first page.
        mPageNo = 1;
        initData();
    }
    /**
     * Shared by resume, pull-down and load-more, and sends whatever page mPageNo holds.
     */
    public void initData(){
        User.getInstance(mContext).getPropertyMessageInfo(mPageNo, mPageSize);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // From here until the next onResume, the reply handler is not registered through
        // EventUtil.
        EventUtil.unregister(this);
    }

    private void initview(){
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.message_centre_title_property));
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        noDataTV=(TextView) findViewById(R.id.noDataTV);
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        mAdapter = new MAdpter(mContext, R.layout.property_message_item);
        dataLV = (ListView) findViewById(R.id.dataLV);
        dataLV.setAdapter(mAdapter);
        // Must come after ptrFrameView is found above. dataLV is read later, inside
        // checkCanDoRefresh.
        initPullRefreshView();
        loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Raised before the request. If the reply is an error, onEvent lowers it again.
                mPageNo++;
                initData();
            }
        });
    }


    // 初始化下拉刷新控件
    private void initPullRefreshView() {

        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);

        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageNo = 1;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, dataLV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(false);
        // No autoRefresh is posted, so the first load comes from onResume.
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 处理物业消息列表响应
     * @param bean
     */
    public void onEvent(PropertyMessageBean bean){
        // Stops the header for every reply, including the early return below.
        if (ptrFrameView != null)
            ptrFrameView.refreshComplete();
        // A success reply without obj returns right after the header stops. No toast is shown and
        // the empty-state views are left unchanged.
        if (null == bean || (bean.errCode == 0 && null == bean.obj)) {
            return;
        }
        // A network failure on page 3 moves mPageNo back to 2 and reports that more remain, so the
        // next scroll asks for page 3 again. A page 1 failure leaves the counter at 1.
        if (Http.ERROR_CODE_FAILURE==bean.errCode) {
            ApToast.showShort(mContext,getString(R.string.network_error));
            if (mPageNo > 1) {
                mPageNo--;
                loadMoreGridViewContainer.loadMoreFinish(false, true);
            }
        }else if (bean.errCode ==0){
            mPropertyMessageBean=bean;
            // Uses the page number from the reply, not mPageNo, to decide between replace and
            // append.
            if (bean.obj.pageNo == 1) {
                mAdapter.clear();
                // With pages 3, page 1 leaves load-more on. With pages 1, it is switched off.
                if (bean.obj.pageNo < bean.obj.pages) {
                    loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            } else {
                // The count includes this page, so the end is reported with the last page.
                if (mAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            }
            // Runs after the clear above, so page 1 replaces the list and later pages extend it.
            mAdapter.addAll(bean.obj.list);
        }else{
            // Other error codes show errMsg as given and roll back load-more like a network
            // failure.
            ApToast.showShort(mContext,bean.errMsg);
            if (mPageNo > 1) {
                mPageNo--;
                loadMoreGridViewContainer.loadMoreFinish(false, true);
            }
        }
        // Runs for every reply that passes the early return. When the list is empty the whole
        // refresh frame is hidden, so no pull is possible and only the next resume reloads.
        if (mAdapter.getCount() == 0) {
            noDataTV.setVisibility(View.VISIBLE);
            ptrFrameView.setVisibility(View.GONE);
            noDataTV.setText(getString(R.string.quality_property_no_data));
        }else{
            noDataTV.setVisibility(View.GONE);
            ptrFrameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }
    /**
     * Binds the title, content and time of each message row.
     */
    class MAdpter extends QuickAdapter<PropertyMessageBean.MessageItem> {

        public MAdpter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final PropertyMessageBean.MessageItem item) {
            helper.setText(R.id.titleTV,item.title);
            helper.setText(R.id.contentTV,item.content);
            // timeTV is set only when notify_time is non-empty.
            if (!TextUtils.isEmpty(item.notify_time)){
                helper.setText(R.id.timeTV,item.notify_time);
            }
            // Every row opens the same screen, and no item data is passed to it.
            helper.getView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCouponActivity.class);
                    startActivity(intent);

                }
            });

        }
    }
}
