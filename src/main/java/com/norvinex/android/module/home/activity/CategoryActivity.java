/*
 * Category screen for one channel. A pull-to-refresh frame wraps a grid whose header view holds a
 * horizontal category strip and an ad pager, and product cells follow the header and load page by
 * page. The first load starts 100 ms after setup through autoRefresh, which calls initData for
 * page 1, and reaching the end of the grid calls getCateInfo for the next page. Each reply arrives
 * as a HomeQueryCate event in onEvent. That method ends the refresh, fills the category strip
 * once, resets or extends the product grid and updates the load-more footer. On failure it takes
 * back the page increment. getPTAG and getNextPTAG turn the numeric channel id into the tracking
 * tags given to the screens opened from category and product clicks.
 */
package com.norvinex.android.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.FocusRecycleView;
import com.norvinex.android.base.widget.HorizontalScrollViewPager;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.module.home.adapter.AdAdapter;
import com.norvinex.android.module.home.adapter.ProductGridAdapter;
import com.norvinex.android.module.home.adapter.RecyclerCateAdapter;
import com.norvinex.android.module.home.utils.AdHandler;
import com.norvinex.android.module.home.widget.CategoryChildrenView;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.HomeQueryCate;
import com.norvinex.lib.module.home.bean.HomeQueryMain;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.module.product.bean.ProductList;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-分类列表界面
 */
public class CategoryActivity extends ApActivity implements
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, CategoryChildrenView.OnCateItemClick {
    public static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    public static final String EXTRA_CHANNEL_NAME = "EXTRA_CHANNEL_NAME";

    /**
     * Number of products asked for per page, both on refresh and on load-more.
     */
    private static final int PAGE_SIZE = 12;

    /**
     * The numeric channel id read from EXTRA_CHANNEL_ID. getPTAG, getNextPTAG and getPAGE all read
     * it, and both tag methods parse it with Integer.valueOf, so it must be decimal integer text.
     */
    private String mCateId = "0";
    private String mChannelName = "";

    /**
     * Page of the last request. initData resets it to 1, onLoadMore raises it before sending, and
     * onEvent lowers it again when a later page fails.
     */
    private int mPageNo = 1;

    private HorizontalScrollViewPager adVP;
    private AdAdapter mAdAdapter;
    private AdHandler mAdHandler;

    private TextView titleTV;

    private FocusRecycleView cateRV;
    private RelativeLayout titleRL;

    private IndicatorView indicatorView;

    private List<ActivityInfo> mAdList;// 首页活动广告列表

    private GridViewWithHeaderAndFooter productGV;
    private ProductGridAdapter mProductGridAdapter;

    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreGridViewContainer loadMoreGridViewContainer;

    private RecyclerCateAdapter mRecyclerCateAdapter;
    /**
     * Filled only from the first successful reply that carries it. onCateItemClick uses indexes
     * into this list.
     */
    private List<HomeQueryMain.CateChidrenList> mCategoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate runs, so getPAGE and getPTAG already see the
        // channel id (or the "1" fallback) if they are called during it.
        mCateId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        mChannelName = getIntent().getStringExtra(EXTRA_CHANNEL_NAME);
        if (mCateId == null) {
            mCateId = "1";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        // Registered before initView, which schedules the auto-refresh, so the reply to the first
        // request finds this activity subscribed.
        EventBus.getDefault().register(this);
        LogUtil.i("CategoryActivity mCateId:" + mCateId);
        mAdList = new ArrayList<ActivityInfo>();
        mAdHandler = new AdHandler(CategoryActivity.this);

        initView();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.titleRL).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the title bar scrolls the grid back to the top, but only when there are
                // products to scroll through.
                if (mProductGridAdapter.getCount() > 0) {
                    productGV.smoothScrollToPosition(0);
                }
            }
        });
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(TextUtils.isEmpty(mChannelName) ? "" : mChannelName);
        // productGV => product grid view
        initPullRefreshView();
        initProductGridView();
    }

    /**
     * Starts over from page 1. The reply's handling in onEvent clears the grid before adding,
     * because mPageNo is 1 again. Only the pull-to-refresh handler calls this method.
     */
    private void initData() {
        mPageNo = 1;
        Home.getInstance(getApplicationContext()).getCateInfo("" + mCateId, mPageNo, PAGE_SIZE);
    }

    /**
     * The frame's refresh is ended on every reply, whether it succeeded or failed, so the header
     * never stays spinning.
     */
    public synchronized void onEvent(HomeQueryCate bean) {

        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }

        if (bean.errCode == 0) {
            // 1、首页活动广告列表
            if (mAdList != null && mAdList.isEmpty()) {
            }
            LogUtil.i("get ProductListingAds success");
            // 3、分类
            if (mCategoryList == null || mCategoryList.isEmpty()) {
                // The category strip is filled from the first successful reply only, so later
                // pages and refreshes leave the strip and the indexes used by onCateItemClick
                // unchanged.
                mCategoryList = bean.obj.funcList;
                mRecyclerCateAdapter.setList(mCategoryList, mCateId);
            }
            // 2、获取活动商品列表
            if (mPageNo == 1) {
                mProductGridAdapter.clear();
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.productList.isEmpty(), true);
            } else {
                if (bean.obj.productList.isEmpty()) {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, true);
                }
            }
            mProductGridAdapter.addAll(bean.obj.productList);
        } else {
            LogUtil.e("get ProductGetActList code = " + bean.errCode);
            // A failed later page undoes the ++mPageNo from onLoadMore, so the next load-more asks
            // for the same page again; for example, a failure while loading page 3 leaves mPageNo
            // at 2. A failed page 1 changes nothing.
            if (mPageNo > 1) {
                mPageNo--;
                loadMoreGridViewContainer.loadMoreFinish(false, true);
            }
        }
    }

    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding of 15 dp above and 10 dp below the material spinner header.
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
                // productGV 决定能否下拉刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGV, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the ptr library starts refreshing on release rather than as
        // soon as the pull distance is reached; the header then stays visible while loading
        // because of setKeepHeaderWhenRefresh.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // Runs the first load 100 ms after setup through autoRefresh, which shows the header and
        // calls onRefreshBegin, and that in turn calls initData.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initProductGridView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.category_header_view, null);

        mRecyclerCateAdapter = new RecyclerCateAdapter(mContext);
        // The category adapter gets this channel's next-page tag prefix, for example "13010" when
        // mCateId is "3".
        mRecyclerCateAdapter.setPage(getNextPTAG());
        cateRV = (FocusRecycleView) headerView.findViewById(R.id.cateRV);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateRV.setLayoutManager(linearLayoutManager);

        cateRV.setItemAnimator(new DefaultItemAnimator());
        cateRV.setHasFixedSize(true);
        // While the category strip is being dragged, the pull-to-refresh frame is disabled, so a
        // sideways swipe does not also move the frame; it is enabled again when the drag ends.
        cateRV.setOnMoveListener(new FocusRecycleView.OnMoveListener() {
            @Override
            public void onStart() {
                LogUtil.e("cateRV onStart");
                ptrFrameView.setEnabled(false);
            }

            @Override
            public void onEnd() {
                LogUtil.e("cateRV onEnd");
                ptrFrameView.setEnabled(true);
            }
        });
        cateRV.setAdapter(mRecyclerCateAdapter);

        adVP = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adVP.getLayoutParams();
        // The ad pager is 0.64 of the screen width tall; for example, a 1080 px wide screen gives
        // 691 px after the int cast drops 691.2's fraction.
        layoutParams.height = (int) (CommonUtils.getScreenWidth(mContext) * 0.64f);
        adVP.setLayoutParams(layoutParams);

        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        mAdAdapter = new AdAdapter(mContext);
        adVP.setAdapter(mAdAdapter);
        adVP.addOnPageChangeListener(this);
        // Up to five pages on each side of the current ad are kept alive.
        adVP.setOffscreenPageLimit(5);
        // Same gesture handling as the category strip: pull-to-refresh is off while the ad pager
        // is being dragged.
        adVP.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onStart() {
                ptrFrameView.setEnabled(false);
            }

            @Override
            public void onEnd() {
                ptrFrameView.setEnabled(true);
            }
        });

        productGV = (GridViewWithHeaderAndFooter) findViewById(R.id.productLV);
        mProductGridAdapter = new ProductGridAdapter(mContext);

        // The header view holding the category strip and the ad pager is added before setAdapter
        // is called on the grid.
        productGV.addHeaderView(headerView);

        loadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        // The load-more footer also shows its loading state while the first page is still loading.
        loadMoreGridViewContainer.setShowLoadingForFirstPage(true);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: the next page number is stored and sent in the same step. onEvent
                // lowers it again if that request fails.
                Home.getInstance(getApplicationContext()).getCateInfo("" + mCateId, ++mPageNo, PAGE_SIZE);
            }
        });

        productGV.setOnItemClickListener(this);
        productGV.setAdapter(mProductGridAdapter);
    }

    @Override
    public void onCateItemClick(int position) {
        if (mCategoryList != null) {
            LogUtil.e("-------------------->>>>>onCateItemClick:");
            Intent intent = new Intent(mContext, ProductActivity.class);
            intent.putExtra("EXTRA_CATE_ID", mCateId);
            // Position indexes mCategoryList directly, so the list the strip was given must be the
            // same list stored in mCategoryList, which onEvent keeps true.
            intent.putExtra("EXTRA_FUN_ID", mCategoryList.get(position).funid);
            intent.putExtra("EXTRA_CATE_NAME", mCategoryList.get(position).funname);
            // Builds the tag from the channel prefix, section 1 for categories, and a 1-based
            // position; for example, channel "3" and position 0 give "13010.1.1".
            intent.putExtra("EXTRA_PTAG", String.format("%1$s.%2$d.%3$d", getNextPTAG(), 1, position + 1));
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mContext != null && mProductGridAdapter != null) {
            try {
                // The product and the tag come from the position the grid reports. Any exception
                // from the lookup or from starting the screen is printed and the click is ignored.
                ProductList bean = mProductGridAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", bean.pid);
                intent.setClass(mContext, ProductDetailActivity.class);
                // Section 2 marks product clicks; for example, channel "0" and position 4 give
                // "13008.2.5".
                intent.putExtra("EXTRA_PTAG", String.format("%1$s.%2$d.%3$d", getNextPTAG(), 2, position + 1));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The ad pager is treated as a loop with one extra page at each end: size is the ad count
        // plus 2. Landing on page 0 jumps without animation to size - 2 (the last real ad), and
        // landing on size - 1 jumps to page 1 (the first real ad). With 3 ads, size is 5; page 0
        // jumps to 3, page 4 jumps to 1, and page 2 lights indicator dot 1.
        int size = mAdList.size() + 2;
        if (position == 0) {
            adVP.setCurrentItem(size - 2, false);
        } else if (position == size - 1) {
            adVP.setCurrentItem(1, false);
        }

        if (position > 0 && position < size - 1) {
            indicatorView.updatePosition(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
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
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPTAG() {
        // Integer.valueOf throws NumberFormatException for text that is not a decimal integer.
        int type = Integer.valueOf(mCateId);
        LogUtil.e("-------------------->>>report:mCateId:" + mCateId);
        // Maps channel ids to tag types: 4 becomes 2, 5 becomes 4, 3 stays 3 and 0 becomes 1; any
        // other id is used unchanged. For example, mCateId "5" gives "13013.2.4", and "7" gives
        // "13013.2.7".
        switch (type) {
            case 4:
                type = 2;//4=福缘店
                break;
            case 5:
                type = 4;//5=全球购
                break;
            case 3:
                type = 3;//3=免税店
                break;
            case 0:
                type = 1;//0=首页
                break;
            default:
                break;
        }
        return String.format("13013.2.%d", type);
    }

    @Override
    public String getPAGE() {
        // The page name gets the channel id as a suffix, so each channel is reported as a separate
        // page.
        return super.getPAGE() + "_" + mCateId;
    }

    public String getNextPTAG() {
        int type = Integer.valueOf(mCateId);
        String sType;
        // Maps channel id 4 to "13009", 5 to "13011" and 3 to "13010"; 0 and every other id give
        // "13008". The result is the first part of the tags built in the click handlers and passed
        // to RecyclerCateAdapter.
        switch (type) {
            case 4:
                sType = "13009";
                break;
            case 5:
                sType = "13011";
                break;
            case 3:
                sType = "13010";
                break;
            case 0:
                sType = "13008";
                break;
            default:
                sType = "13008";
                break;
        }
        return sType;
    }
}
