/*
 * Shows a paged group-buy list with pull-to-refresh and load-more. A refresh resets mPageNo to 1
 * and requests page one, and load-more bumps mPageNo and requests the next page, both through
 * Groupon with PAGE_SIZE 10. Replies arrive as EventBus events. GrouponList rows are appended to
 * the adapter, which is cleared first when pageNo is 1. An unread GrouponNotice adds a dismissible
 * header above the rows. The subscription lasts from onCreate to onDestroy, so replies are handled
 * while paused too.
 */
package com.norvinex.android.module.groupon.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.AnimationUtil;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.groupon.adapter.GrouponListAdapter;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.groupon.bean.GrouponList;
import com.norvinex.lib.module.groupon.bean.GrouponNotice;
import com.norvinex.lib.module.groupon.manager.Groupon;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class GrouponListActivity extends ApActivity {

    private static final String TAG = GrouponListActivity.class.getSimpleName();

    // 普通拼团列表
    private int mPageNo = 1;
    private static final int PAGE_SIZE = 10;
    private GrouponListAdapter mCommonAdapter;
    private ListView commonLV;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout ptrFrameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupon_list_activity);
        EventBus.getDefault().register(this);
        initView();
        initNotify();
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.backTopBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to position 0, which is the notice header when one has been added.
                commonLV.setSelection(0);
            }
        });
        initPullRefreshView();
        initProductListView();
    }

    /**
     * init PtrFrameView
     */
    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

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
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top. The check uses commonLV
                // rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commonLV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // The first page loads through this automatic refresh, which calls onRefreshBegin and so
        // initData. onCreate makes no separate list request, only the notice query.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);




    }

    /**
     * init data
     */
    private void initData() {
        // Resetting here makes the next load-more after a refresh ask for page 2.
        mPageNo = 1;
        Groupon.getInstance(mContext.getApplicationContext()).getGrouponList(mPageNo, PAGE_SIZE);
    }
    /**
     * init notify
     */
    private void initNotify() {
        Groupon.getInstance(mContext.getApplicationContext()).queryNotice();
    }

    /**
     * init common headerView
     */
    private void initHeaderView(String content) {
        final View headerView = LayoutInflater.from(mContext).inflate(R.layout.groupon_list_header_view, null);
        headerView.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates the header out and tells Groupon the notice was closed. A header is
                // added again only when another unread GrouponNotice arrives.
                AnimationUtil.deleteViewWithAnimation(headerView);
                Groupon.getInstance(mContext.getApplicationContext()).closeNotice();
            }
        });
        TextView contentTV = (TextView) headerView.findViewById(R.id.bottomView);
        contentTV.setText(content);

        // Each unread notice event adds another header, so two such events give two headers.
        commonLV.addHeaderView(headerView);
    }

    /**
     * init common listView
     */
    private void initProductListView() {
        mCommonAdapter = new GrouponListAdapter(mContext);
        commonLV = (ListView) findViewById(R.id.commonLV);
        commonLV.setDividerHeight(0);

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is pre-incremented, so the first load-more after a refresh
                // requests page 2.
                Groupon.getInstance(mContext.getApplicationContext()).getGrouponList(++mPageNo, PAGE_SIZE);
            }
        });

        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible position passes 10. That
                // position counts the notice header when one is present.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? View.VISIBLE : View.GONE);
            }
        });

        commonLV.setAdapter(mCommonAdapter);
    }

    /**
     * The refresh indicator and load-more footer are finished before the response is checked. For
     * later pages, the new rows are counted too. Worked example: with totalNum 25 and 10 per
     * page, page 2 passes true as the second argument and page 3 passes false, false.
     */
    public synchronized void onEvent(GrouponList bean) {
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        if (loadMoreListViewContainer != null) {
            loadMoreListViewContainer.loadMoreFinish(true, false);
        }
        if (bean.errCode == 0) {
            if (bean.obj.pageNo == 1) {
                mCommonAdapter.clear();
                // Only the first page's own rows are compared with totalNum. For example, 10 rows
                // with totalNum 25 pass false, true, and an empty first page with totalNum 0
                // passes true, false.
                loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), bean.obj.list.size() < bean.obj.totalNum);
            } else {
                // getCount is read before addAll below, so it holds only rows from earlier pages.
                // Adding the new rows after this check keeps them from being counted twice.
                if (mCommonAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
            mCommonAdapter.addAll(bean.obj.list);
        } else {
            // A failed request leaves the adapter unchanged and ends load-more with true, false,
            // the same as an empty page.
            loadMoreListViewContainer.loadMoreFinish(true, false);
            LogUtil.e("get ProductGetActList code = " + bean.errCode);
        }
    }

    public void onEvent(GrouponNotice bean) {
        // Only a successful reply whose isRead is exactly "0" adds the header. Any other value
        // leaves the list as it is.
        if (bean.errCode == 0 && bean.obj.isRead.equals("0") ) {
            initHeaderView(bean.obj.content);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
