/*
 * Shows a paginated list of activity items for one channel, requesting pages of 10 through Home
 * and receiving each reply in onEvent(HomeQueryAct) via the event bus. A pull-to-refresh or the
 * auto-refresh fired on the first onResumeView reloads from page 1. The load-more footer then asks
 * for the next page, and onEvent either replaces or appends rows and decides whether the footer
 * stays open. Registration happens in the constructor and is undone in onDestroy. Tapping a row
 * records a statistics event and hands the item to IntentUtil.
 */
package com.norvinex.android.module.home.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.home.adapter.ProductAdapter;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.HomeQueryAct;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.product.bean.ActivityInfo;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class ActivityView extends ApView implements
        AdapterView.OnItemClickListener {
    private ListView productLV;
    private ProductAdapter mProductAdapter;
    /**
     * Page last requested: initData resets it to 1 and load-more pre-increments it before each
     * request; an error reply leaves it unchanged.
     */
    private int mPageNo = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Becomes true after the first onResumeView, so the delayed auto-refresh fires only once per
     * view.
     */
    private boolean isInit = false;
    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private View mView;
    /**
     * Sent with every request and compared with bean.chanid in onEvent, so replies for other
     * channels change nothing but the refresh header.
     */
    private String mChannedId = "601";


    public ActivityView(Context context) {
        super(context);
        // Registered before any request is issued, so replies reach onEvent; onDestroy removes it.
        EventUtil.register(this);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root and attaching returns this view, so mView and the view
        // itself are the same object.
        mView = inflater.inflate(R.layout.activity_view, this);

        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // productLV is assigned in initProductListView, after this listener is set, hence
                // the null check.
                if (productLV != null) {
                    productLV.setSelection(0);
                }
            }
        });

        initPullRefreshView();
        initProductListView();

    }

    private void initData() {
        mPageNo = 1;
        // Only sends the request; rows change when the reply arrives in onEvent.
        Home.getInstance(mContext.getApplicationContext()).getActivity(mChannedId, mPageNo, PAGE_SIZE);
    }

    /**
     * synchronized keeps one response's clear and addAll from interleaving with another's. A first
     * page replaces all rows. A later page keeps load-more open only while the row count,
     * including this page, is below totalNum.
     */
    public synchronized void onEvent(HomeQueryAct bean) {
        // Runs for every reply, including other channels and errors, so the refresh spinner always
        // stops.
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        if (bean.chanid.equals(mChannedId)) {
            if (bean.errCode == 0) {
                if (bean.obj.pageNo == 1) {
                    //刷新
                    mProductAdapter.clear();
                    // Example: a first page of 10 rows with totalNum 25 gives hasMore true (10 <
                    // 25); an empty first page flags the list as empty.
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.activityList.isEmpty(), bean.obj.activityList.size() < bean.obj.totalNum);
                } else if (mProductAdapter.getCount() + bean.obj.activityList.size() < bean.obj.totalNum) {
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.activityList.isEmpty(), true);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
                // Appended only after the footer state is set, because the check above needs the
                // pre-page count.
                mProductAdapter.addAll(bean.obj.activityList);
            } else {
                // Any non-zero errCode closes load-more, so the user must pull to refresh to start
                // again.
                loadMoreListViewContainer.loadMoreFinish(true, false);
                LogUtil.e("get ProductGetActList code = " + bean.errCode);
            }
        }
    }

    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrFrameView);

        // header
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);

        // Pinned content stays still while the header slides over it.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when productLV is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productLV, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts on release rather than while dragging, and
        // the header stays visible until refreshComplete.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    private void initProductListView() {
        mProductAdapter = new ProductAdapter(mContext);
        productLV = (ListView) mView.findViewById(R.id.productLV);
        productLV.setDividerHeight(0);

        loadMoreListViewContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();
        // The first page's progress is shown by the refresh header, not the footer.
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: after page 1, the first load-more asks for page 2.
                Home.getInstance(mContext.getApplicationContext()).getActivity(mChannedId, ++mPageNo, PAGE_SIZE);
            }
        });

        productLV.setOnItemClickListener(this);
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row index exceeds 10, e.g.
                // at index 11, and hides again at 10 or below.
                findViewById(R.id.backTopBtn).setVisibility(
                        (firstVisibleItem > 10) ? View.VISIBLE : View.GONE);
            }
        });
        productLV.setAdapter(mProductAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == productLV) {
            // Exceptions from the item lookup or the navigation are printed and swallowed, so a
            // bad row does not crash the click.
            try {
                onProductItemClick(position);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void onProductItemClick(int position) {
        if (mProductAdapter != null && mContext != null) {
            ApStatisticalUtil.i().onEvent(mContext, "Event_ActivityDetail");
            ActivityInfo bean = mProductAdapter.getItem(position);
            IntentUtil.handleActivity(mContext, bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResumeView() {
        super.onResumeView();
        if (!isInit) {
            // First resume only: autoRefresh runs 100 ms later and its onRefreshBegin calls
            // initData.
            ptrFrameView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameView.autoRefresh();
                }
            }, 100);

        }
        isInit = true;
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in the constructor; after this, replies no longer reach
        // onEvent.
        EventUtil.unregister(this);
    }
}
