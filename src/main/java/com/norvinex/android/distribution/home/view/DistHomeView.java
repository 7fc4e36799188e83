/*
 * Builds the distribution mall home screen as a pull-to-refresh ListView whose header holds an ad
 * pager and a body view, with a floating category bar above the list. On the first onResumeView
 * the view auto-refreshes; onRefreshBegin calls initData, which fires requests through singleton
 * managers, and the replies come back to the onEvent overloads, chosen by bean type, once the
 * constructor has registered with EventUtil. The category reply shares one adapter between the
 * header's category list and the floating bar, picks the first category and loads its first
 * product page. Category taps and load-more reuse getCateList, driven by the shared fields
 * mPageNo, mCatePosition and mCategoryListInfo.
 */
package com.norvinex.android.distribution.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.FocusRecycleView;
import com.norvinex.android.base.widget.HorizontalScrollViewPager;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.home.activity.DistHaveShareActivity;
import com.norvinex.android.distribution.home.activity.DistIncomeDetailednessNewActivity;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.android.distribution.home.adapter.DistHomeCateAdapter;
import com.norvinex.android.distribution.home.adapter.DistProductAdapter;
import com.norvinex.android.distribution.product.activity.DistProductSearchActivity;
import com.norvinex.android.distribution.product.activity.DistProductSearchResultActivity;
import com.norvinex.android.module.home.adapter.AdAdapter;
import com.norvinex.android.module.home.utils.AdHandler;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.find.bean.DistFindProduct;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.DistHomeCommission;
import com.norvinex.lib.distribution.home.bean.DistLimitReward;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
import com.norvinex.lib.distribution.home.manager.DistHome;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.module.home.bean.HomeQueryAct;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.module.user.pref.UserPref;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能：</b>分销商城主页
 * 	分为顶部 广告栏和分类信息栏，底部商品
 */

public class DistHomeView extends ApView implements AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, DistHomeCateAdapter.OnItemClickListener, DistHomeBodyView.OnMoveListener {

    /**
     * Intent extra key; onClick sends it with FROM_DIST_HOME when opening the commission screen.
     */
    public final static String ENTER_FLAG = "ENTER_FLAG";
    private final static String FLAG_SEARCH_RESULT = "FLAG_SEARCH_RESULT";
    public final static String FROM_DIST_HOME = "FROM_DIST_HOME";

    /**
     * Page size for both ad queries and product pages, and also the ad pager's offscreen page
     * limit.
     */
    private static final int PAGE_SIZE = 10;

    private AdAdapter mAdAdapter;

    private HorizontalScrollViewPager adVP;
    private ListView productLV;
    private IndicatorView indicatorView;

    private LinearLayout mShareBtn; // 分享
    private LinearLayout mEarnBtn;
    private LinearLayout mBargainBtn;

    private List<ActivityInfo> mAdList;
    private AdHandler mAdHandler;
    private DistProductAdapter mDistProductAdapter;

    private PtrClassicFrameLayout ptrFrameView;

    /**
     * 1-based product page number. Refresh, a category reply and a category tap reset it to 1, and
     * each load-more adds 1 before getCateList runs.
     */
    private int mPageNo = 1;
    private int mTabIndex = 6;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private DistHomeCateAdapter mDistHomeCateAdapter;
    /**
     * Category whose products are listed; getCateList sends nothing while this is null.
     */
    private ProductCategoryBean.CategoryListInfo mCategoryListInfo;
    /**
     * Stays -1 until a category is tapped. In getCateList 1 selects sort type 3 and any value
     * above 1 adds "RANDOM"; in initData any value above 0 skips reloading the category list.
     */
    private int mCatePosition = -1;

    private FocusRecycleView homeCateRV;
    private DistHomeBodyView homeBodyView;

    /**
     * setContentView must come before initView because every lookup uses findViewById. Registering
     * before any request lets no reply be missed, and mAdList starts empty so onPageSelected can
     * size the pager before ads arrive.
     */
    public DistHomeView(Context context) {
        super(context);

        setContentView(R.layout.dist_home_view);

        EventUtil.register(this);

        mAdList = new ArrayList<ActivityInfo>();
        mAdHandler = new AdHandler(getActivity());

        initView();
    }

    /**
     * initPullRefreshView runs first so ptrFrameView is set before the ad pager's move listener
     * can disable it. initCateChooseView runs last, and the scroll listener reaches homeCateRV
     * only on later scroll callbacks.
     */
    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DistProductSearchResultActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_FROM_DIST_HOME");
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.cateAndSearchBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               mContext.startActivity(new Intent(mContext, DistProductSearchActivity.class));
            }
        });
        findViewById(R.id.backTopBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check keeps a tap made before the list exists from doing anything.
                if(productLV!=null)
                    productLV.setSelection(0);
            }
        });

        initPullRefreshView();
        initProductListView();

        initCateChooseView();
    }

    /**
     * Sets up the floating bar as a horizontal list; it gets its adapter only in
     * onEvent(ProductCategoryBean), which hands it the body view's adapter.
     */
    private void initCateChooseView() {
        mDistHomeCateAdapter = new DistHomeCateAdapter(mContext);

        homeCateRV = (FocusRecycleView) findViewById(R.id.homeCateRV);
        LinearLayoutManager cateLLM = new LinearLayoutManager(mContext);
        cateLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        homeCateRV.setLayoutManager(cateLLM);
        homeCateRV.setItemAnimator(new DefaultItemAnimator());
        homeCateRV.setHasFixedSize(true);
        mDistHomeCateAdapter.setOnItemClickListener(this);
    }

    /**
     * 获取页面数据
     */
    private void initData() {
        // Ad queries always ask for page 1, and the product list restarts from page 1 as well.
        mPageNo = 1;
        // 顶部广告栏
        Home.getInstance(mContext.getApplicationContext()).getActivity("102", mPageNo, PAGE_SIZE);
        Home.getInstance(mContext.getApplicationContext()).getActivity("103", mPageNo, PAGE_SIZE);
        // 首页信息
        DistUser.getInstance(mContext.getApplicationContext()).homeCommission();
        // 限时内购场次
        DistHome.getInstance(mContext.getApplicationContext()).getLimitProduct();

        // With a category already tapped past index 0, refresh reloads that category's first page
        // directly. Otherwise the category list is fetched again, and its reply selects index 0
        // and loads its products.
        if(mCatePosition>0) {
            mPageNo = 1;
            getCateList();
        } else {
            // 获取商品分类标题
            DistFind.getInstance(mContext.getApplicationContext()).queryAddProductCategoryList("1");
        }
    }

    /**
     * Resets only the page number; it sends no request.
     */
    private void updateData() {
        mPageNo = 1;
    }

    /**
     * Acts only on errCode 0 with a non-empty style. The floating bar reuses the body view's
     * adapter, so both bars show the same items. mCatePosition is left as is, so a first load
     * still uses sort type 6 with no "RANDOM".
     */
    public synchronized void onEvent(ProductCategoryBean bean) {
        if(bean.errCode == 0 && !TextUtils.isEmpty(bean.style)) {

            homeBodyView.setCateList(bean.obj);
            homeCateRV.setAdapter(homeBodyView.getAdapter());

            if (!bean.obj.isEmpty()) {
                mCategoryListInfo = bean.obj.get(0);
                getCateList();
            }
        }
    }

    /**
     * Ends the refresh animation on every reply, including "103" and errors, since several
     * requests finish in any order.
     */
    public synchronized void onEvent(HomeQueryAct bean) {
        if(this.ptrFrameView != null)
            this.ptrFrameView.refreshComplete();

        if (bean.errCode == 0) {
            if (bean.chanid.equals("102")) {
                mAdList = bean.obj.activityList;
                mAdAdapter.setList(mAdList);
                // The indicator gets one dot per real ad, while the pager is treated in
                // onPageSelected as having two more pages.
                indicatorView.initView(mAdList.size());
                mAdAdapter.notifyDataSetChanged();
                mAdHandler.setViewPager(adVP);
                mAdHandler.start();
                // second image
                adVP.setCurrentItem(1);
                LogUtil.i("get ProductListingAds success");
            }
            if (bean.chanid.equals("103")) {
                homeBodyView.setThemeList(bean.obj.activityList);
            }
        } else {
            LogUtil.e("get ProductGetActList code = " + bean.errCode);
        }
    }

    /**
     * Also ends the refresh, since this reply may be the last of the requests started by initData.
     */
    public synchronized void onEvent(DistLimitReward bean) {
        if(this.ptrFrameView != null)
            this.ptrFrameView.refreshComplete();

        if (bean.errCode == 0) {
            homeBodyView.setLimitList(bean.obj);
            LogUtil.i("get ProductListingAds success");
        } else {
            LogUtil.e("get ProductGetActList code = " + bean.errCode);
        }
    }

    public void onEvent(DistFindProduct bean) {
        // Only replies tagged "TYPE_HOME", the type getCateList sends, touch this list.
        if(bean==null||bean.type.equals("TYPE_HOME")) {
            if (this.ptrFrameView != null)
                this.ptrFrameView.refreshComplete();

            if (bean.errCode == 0) {
                // For page 1, more pages exist when the page is shorter than the total. For
                // example, 10 items of 25 means there is more to load.
                if (bean.obj.pageNo == 1) {
                    mDistProductAdapter.clear();
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), bean.obj.list.size() < bean.obj.totalNum);
                } else {
                    // The count includes this page.
                    if (mDistProductAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }
                // The channel from the reply goes to the adapter and is also saved in UserPref.
                mDistProductAdapter.setChan(bean.obj.g_chan);
                UserPref.intent(mContext).setGchan(bean.obj.g_chan);
                mDistProductAdapter.addAll(bean.obj.list);
            } else {
                // On failure load-more reports an empty page with no more to fetch, and a network
                // error toast is shown.
                loadMoreListViewContainer.loadMoreFinish(true, false);
                ApToast.showShort(mContext, getActivity().getString(R.string.text_network_error));
            }
        }
    }

    /**
     * Ignores replies with a non-zero errCode, so the last commission info stays on screen.
     */
    public void onEvent(DistHomeCommission bean) {
        if(bean.errCode == 0) {
            homeBodyView.setCommissionInfo(bean);
        }
    }

    /**
     * Adds a Material-style header with 15dp top and 10dp bottom padding to the pull-to-refresh
     * frame.
     */
    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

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
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests productLV instead of the frame's content, so a pull starts a refresh only
                // when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productLV, header);
            }
        });
        // Horizontal drags, such as ad swipes, do not start a pull.
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With false, the refresh starts on release rather than as soon as the pull passes the
        // offset; the header then stays until refreshComplete.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    private void initProductListView() {
        // The header is inflated without a parent and added as the list's first row. Every
        // ListView position is therefore one ahead of the adapter position, which is why
        // onItemClick subtracts 1.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.dist_home_header_view, null);

        homeBodyView = (DistHomeBodyView) headerView.findViewById(R.id.bodyView);

        homeBodyView.setOnCateChangedListener(this);
        homeBodyView.setOnMoveListener(this);

        adVP = (HorizontalScrollViewPager)headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adVP.getLayoutParams();
        // The ad pager's height is a third of the screen width. For example, 1080 px wide gives
        // (int) 356.4 = 356 px.
        layoutParams.height = (int) (CommonUtils.getScreenWidth(mContext) * 0.33f);
        adVP.setLayoutParams(layoutParams);

        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        mAdAdapter = new AdAdapter(mContext);
        adVP.setAdapter(mAdAdapter);
        adVP.addOnPageChangeListener(this);
        adVP.setOffscreenPageLimit(PAGE_SIZE);
        // While the ad pager is dragged, pull-to-refresh is off, and it is turned back on when the
        // drag ends.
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


        mDistProductAdapter = new DistProductAdapter(mContext);
        mDistProductAdapter.setMode("MODE_DIST_HOME");

        productLV = (ListView) findViewById(R.id.productLV);
        productLV.setDividerHeight(0);
        productLV.addHeaderView(headerView);

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number goes up even when getCateList sends nothing because
                // mCategoryListInfo is null.
                mPageNo++;
                getCateList();
            }
        });
        productLV.setOnItemClickListener(this);
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header as 0, so the button shows only once more than
                // ten rows have scrolled past.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? View.VISIBLE : View.GONE);
                // show the floating category bar once the header has scrolled away
                toggleCateView(firstVisibleItem > 0);
            }
        });
        productLV.setAdapter(mDistProductAdapter);

        mShareBtn = (LinearLayout) findViewById(R.id.ll_share);
        mBargainBtn = (LinearLayout) findViewById(R.id.ll_bargain);
        mEarnBtn = (LinearLayout) findViewById(R.id.ll_earn);

        mShareBtn.setOnClickListener(this);
        mBargainBtn.setOnClickListener(this);
        mEarnBtn.setOnClickListener(this);
    }

    /**
     * Acts only when visibility actually changes. Before showing the floating bar it scrolls that
     * bar to the selected category, and before hiding it scrolls the header's own bar there, so
     * both show the same spot.
     */
    private void toggleCateView(boolean isShow) {
        if(isShow) {
            if(homeCateRV.getVisibility() == View.GONE) {
                homeCateRV.scrollToPosition(mCatePosition);
                homeCateRV.setVisibility(View.VISIBLE);
            }
        } else {
            if(homeCateRV.getVisibility() == View.VISIBLE) {
                homeBodyView.getInsideCate().scrollToPosition(mCatePosition);
                homeCateRV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: position 1 sends sort 3 with null; position 2 sends sort 6 with "RANDOM"; position
     * 0 or -1 sends sort 6 with null. The request uses the category's cid and the current mPageNo.
     */
    private void getCateList() {
        if (mCategoryListInfo != null) {
            int sortType = 6;
            if(mCatePosition == 1) {
                sortType = 3;
            }

            DistFind.getInstance(mContext.getApplicationContext()).queryDistProductList("5", "TYPE_HOME", mPageNo, PAGE_SIZE, sortType, mCategoryListInfo.cid, mCatePosition > 1 ? "RANDOM" : null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(parent==productLV) {
            // Subtracts 1 for the header row; a tap on the header becomes -1, and any exception
            // from the lookup is caught and printed.
            int i = position - 1;
            try {
                onProductItemClick(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens product detail with the tapped item's pid and the distribution flag set.
     */
    public void onProductItemClick(int position) {
        if (mContext != null&&mDistProductAdapter!=null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_PID", mDistProductAdapter.getItem(position).pid);
            intent.setClass(mContext, ProductDetailActivity.class);
            intent.putExtra("EXTRA_DIST", true);
            mContext.startActivity(intent);
        }
    }

    // methods below are vp changed listener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 ads the size is 5, so pages run 0 to 4. Landing on 0 jumps to 3 and landing on 4
        // jumps to 1, both without animation. Pages 1 to 3 map to indicator dots 0 to 2.
        int size = mAdList.size() + 2;
        if (position == 0) {
            // first image
            adVP.setCurrentItem(size - 2, false);
        } else if (position == (size - 1)) {
            // last image
            adVP.setCurrentItem(1, false);
        }
        if (position > 0 && position < size - 1)
            indicatorView.updatePosition(position - 1);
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
    public void onResumeView() {
        super.onResumeView();

        // Only the first resume starts a refresh, 100 ms later; autoRefresh leads to
        // onRefreshBegin and so to initData.
        if(!isInit) {
            ptrFrameView.postDelayed(new Runnable()
            {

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
        // Unregistering stops replies from reaching this view once it is destroyed; the body view
        // is then torn down as well.
        EventUtil.unregister(this);

        homeBodyView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each of the three header buttons opens its own screen, and only the commission screen
        // also gets ENTER_FLAG.
        if (view == mShareBtn) {
            Intent intent_share = new Intent(mContext, DistHaveShareActivity.class);
            mContext.startActivity(intent_share);
        } else if(view == mBargainBtn) {
            Intent intent = new Intent(mContext, DistIncomeDetailednessNewActivity.class);
            mContext.startActivity(intent);
        } else if (view == mEarnBtn) {
            Intent intent_share = new Intent(mContext, DistMyCommissionActivity.class);
            intent_share.putExtra(ENTER_FLAG, FROM_DIST_HOME);
            mContext.startActivity(intent_share);
        }
    }

    @Override
    public void onClick(int position, ProductCategoryBean.CategoryListInfo bean) {
        mPageNo = 1;
        mCatePosition = position;
        mCategoryListInfo = bean;
        getCateList();
    }

    /**
     * False until the first onResumeView, which sets it and starts the single auto-refresh.
     */
    private boolean isInit = false;

    @Override
    public void onStart() {
        LogUtil.e("onStart");
        if(ptrFrameView.isEnabled()) {
            LogUtil.e("setEnabled false");
            ptrFrameView.setEnabled(false);
        }

    }

    @Override
    public void onEnd() {
        LogUtil.e("onEnd");
        if(!ptrFrameView.isEnabled()) {
            LogUtil.e("setEnabled true");
            ptrFrameView.setEnabled(true);
        }
    }
}
