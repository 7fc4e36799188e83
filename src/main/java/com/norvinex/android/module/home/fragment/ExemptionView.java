/*
 * Runs the home channel screen: a pull-to-refresh list of channel "1" activities, loaded ten at a
 * time, under a header that holds a horizontal category strip, a hot-content view and a looping ad
 * pager with an indicator. A refresh (started automatically the first time onResumeView runs)
 * calls initData, which resets to page 1 and requests the activity page, the ad list and the home
 * info. Each answer comes back through one of three onEvent overloads that fill the matching
 * adapter. Load-more advances mPageNo and requests the next page. While the category strip or the
 * ad pager is dragged sideways, pull-to-refresh is turned off. The view is registered with
 * EventUtil from construction until onDestroy.
 */
package com.norvinex.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.FocusRecycleView;
import com.norvinex.android.base.widget.HorizontalScrollViewPager;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.norvinex.android.module.home.adapter.AdAdapter;
import com.norvinex.android.module.home.adapter.ProductAdapter;
import com.norvinex.android.module.home.adapter.RecyclerCateParentAdapter;
import com.norvinex.android.module.home.utils.AdHandler;
import com.norvinex.android.module.home.widget.CategoryView;
import com.norvinex.android.module.home.widget.HotView;
import com.norvinex.android.module.product.activity.ProductSearchActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.HomeQueryAct;
import com.norvinex.lib.module.home.bean.HomeQueryMain;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.module.product.bean.ProductListingAds;
import com.norvinex.lib.module.product.manager.Product;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class ExemptionView extends ApView implements AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener, CategoryView.OnCateItemClick {
    private View                              mView;
    private FocusRecycleView cateRV;  //一级分类
    private ListView                          productLV;
    private LoadMoreListViewContainer         loadMoreListViewContainer;
    private IndicatorView                     indicatorView;
    private HorizontalScrollViewPager         adVP;
    
    private HotView hotView;
    
    private PtrClassicFrameLayout ptrFrameView;
    
    private AdAdapter                         mAdAdapter;
    private ProductAdapter                    mProductAdapter;
    private RecyclerCateParentAdapter mRecyclerCateAdapter;
    
    /**
     * Kept so that onCateItemClick can read the id and title of the tapped category.
     */
    private List<HomeQueryMain.CategoryList> mCategoryList;
    
    /**
     * The page most recently requested: reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int mPageNo = 1;
    
    private static final int PAGE_SIZE = 10;
    
    /**
     * Becomes true after the first onResumeView, so the automatic refresh runs only once.
     */
    private boolean isInit = false;
    /**
     * Holds the real ads. onPageSelected treats the pager as having this list's size plus two
     * pages.
     */
    private List<ActivityInfo> mAdList;
    private AdHandler mAdHandler;
    
    public ExemptionView(Context context) {
        super(context);
        // Registered for the view's whole life; the matching unregister is in onDestroy.
        EventUtil.register(this);
        
        mAdList = new ArrayList<>();
        mAdHandler = new AdHandler(getActivity());
        
        initView();
    }
    
    private void initView() {
        // Inflating with this view as the root attaches the layout to it and returns this view, so
        // mView and findViewById search the same tree.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exemption_view, this);
        
        mView.findViewById(R.id.cateAndSearchBtn).setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                //分类搜索页
                Intent intent = new Intent(mContext, ProductSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productLV != null) {
                    productLV.setSelection(0);
                }
            }
        });
        
        initPullRefreshView();
        initProductListView();
    }
    
    /**
     * Every refresh comes here. The "1" channel id matches the filter in onEvent(HomeQueryAct).
     */
    private void initData() {
        mPageNo = 1;
        Home.getInstance(mContext.getApplicationContext()).getActivity("1", mPageNo, PAGE_SIZE);
        Product.getInstance(mContext.getApplicationContext()).getAdList();
        Home.getInstance(mContext.getApplicationContext()).getHomeInfo();
    }
    
    public void onEvent(HomeQueryMain bean) {
        // Only errCode 0 replaces the categories and the hot content; other codes are just logged.
        if (bean.errCode == 0) {
            if (cateRV != null) {
                mCategoryList = bean.obj.categoryList;
                mRecyclerCateAdapter.setList(mCategoryList);
            }

            // If one setter throws, the exception is printed and the setters after it are skipped.
            try {
                hotView.setLimitProduct(bean.obj.limitProduct);
                hotView.setHotActivity(bean.obj.hotActivity);
                hotView.setStarProduct(bean.obj.starProductList);
            } catch (Exception e) { e.printStackTrace(); }
        } else {
            LogUtil.e("get HomeChannelInfo code = " + bean.errCode);
        }
    }
    
    public void onEvent(ProductListingAds bean) {
        // The refresh header is closed when the ad answer arrives, whatever its errCode, so this
        // response marks the end of a pull-to-refresh.
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        
        if (bean.errCode == 0) {
            mAdList = bean.obj.activityList;
            mAdAdapter.setList(mAdList);
            
            // The indicator gets one dot per real ad, not counting the two extra pager pages.
            indicatorView.initView(mAdList.size());
            mAdAdapter.notifyDataSetChanged();
            
            // The handler is given the pager before it starts.
            mAdHandler.setViewPager(adVP);
            mAdHandler.start();
            
            // Page 1 is the first real ad; page 0 is the leading extra page that onPageSelected
            // wraps.
            adVP.setCurrentItem(1);

            LogUtil.i("get ProductListingAds success");
        } else {
            LogUtil.e("get ProductGetActList code = " + bean.errCode);
        }
    }
    
    public synchronized void onEvent(HomeQueryAct bean) {
    
        // Answers for other channels are ignored.
        if (bean.chanid.equals("1")) {
            if (bean.errCode == 0) {
                if (bean.obj.pageNo == 1) {
                    mProductAdapter.clear();
                    // Page 1 replaces the list. For example, 10 items out of totalNum 25 gives
                    // loadMoreFinish(false, true), which means not empty and more to come.
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.activityList.isEmpty(), bean.obj.activityList.size() < bean.obj.totalNum);
                } else {
                    // The count includes this page. With totalNum 25, the page bringing the total
                    // from 20 to 25 takes the else branch.
                    if (mProductAdapter.getCount() + bean.obj.activityList.size() < bean.obj.totalNum) {
                        loadMoreListViewContainer.loadMoreFinish(bean.obj.activityList.isEmpty(), true);
                    } else {
                        // The last page is reported as not empty with nothing more to load.
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }
                // The page is added after the checks, so getCount above does not yet include it.
                mProductAdapter.addAll(bean.obj.activityList);
            } else {
                // A failed page is reported as empty with nothing more to load.
                loadMoreListViewContainer.loadMoreFinish(true, false);
                LogUtil.e("get ProductGetActList code = " + bean.errCode);
            }
        }
    }
    
    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrFrameView);
        
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15f), 0, DensityUtil.dp2px(mContext, 10f));
        header.setPtrFrameLayout(ptrFrameView);
        
        // The content stays in place while the header is pulled.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
            
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the product list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productLV, header);
            }
        });
        
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold, not while still pulling.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }
    
    private void initProductListView() {
        // Inflated with no parent and added as the list header below, which shifts product
        // positions by one.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.exemption_header_view, null);
        
        mRecyclerCateAdapter = new RecyclerCateParentAdapter(mContext);
        
        cateRV = (FocusRecycleView) headerView.findViewById(R.id.cateRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateRV.setLayoutManager(linearLayoutManager);
        cateRV.setItemAnimator(new DefaultItemAnimator());
        cateRV.setHasFixedSize(true);
        cateRV.setOnMoveListener(new FocusRecycleView.OnMoveListener() {
            @Override
            public void onStart() {
                LogUtil.e("cateRV onStart");
                // Turning pull-to-refresh off while the strip is dragged stops a sideways drag
                // from starting a refresh.
                ptrFrameView.setEnabled(false);
            }
            
            @Override
            public void onEnd() {
                LogUtil.e("cateRV onEnd");
                ptrFrameView.setEnabled(true);
            }
        });
        cateRV.setAdapter(mRecyclerCateAdapter);
        
        hotView = (HotView) headerView.findViewById(R.id.hotView);
        
        adVP = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adVP.getLayoutParams();
        // The pager height is 0.64 of the screen width. For example, a 1080 px wide screen gives
        // 691 px.
        layoutParams.height = (int) (CommonUtils.getScreenWidth(mContext) * 0.64f);
        adVP.setLayoutParams(layoutParams);
        
        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        
        mAdAdapter = new AdAdapter(mContext);
        adVP.setAdapter(mAdAdapter);
        adVP.addOnPageChangeListener(this);
        // Keeps up to ten pages on each side of the current one.
        adVP.setOffscreenPageLimit(10);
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
        
        mProductAdapter = new ProductAdapter(mContext);
        productLV = (ListView) mView.findViewById(R.id.productLV);
        productLV.setDividerHeight(0);
        productLV.addHeaderView(headerView);
        
        loadMoreListViewContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();
        // No footer spinner for page 1, because the refresh header already shows loading.
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: after page 1 the next request is for page 2. mPageNo stays
                // advanced even if that request fails.
                Home.getInstance(mContext.getApplicationContext()).getActivity("1", ++mPageNo, PAGE_SIZE);
            }
        });
        
        productLV.setOnItemClickListener(this);
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible row index is above 10; the
                // header counts as row 0.
                ExemptionView.this.findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? VISIBLE : GONE);
            }
        });
        productLV.setAdapter(mProductAdapter);
    }
    
    @Override
    public void onCateItemClick(int position) {
        if (mCategoryList != null) {
            Intent intent = new Intent(mContext, CategoryActivity.class);
            intent.putExtra("EXTRA_CHANNEL_ID", mCategoryList.get(position).categoryId);
            intent.putExtra("EXTRA_CHANNEL_NAME", mCategoryList.get(position).title);
            mContext.startActivity(intent);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == productLV) {
            try {
                onProductItemClick(position);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
    
    public void onProductItemClick(int position) {
        if (mProductAdapter != null && mContext != null) {
    
            //减去列表的Header
            position -= 1;
    
            // Position 1, the first row below the header, maps to item 0.
            ActivityInfo bean = mProductAdapter.getItem(position);
            IntentUtil.handleActivity(mContext, bean);
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
    
    @Override
    public void onPageSelected(int position) {
    
        // Counts the two extra wrap pages. For example, 3 ads give pages 0 to 4: landing on 0
        // jumps without animation to 3, the last real ad, and landing on 4 jumps to 1. Pages 1 to
        // 3 move the indicator to dots 0 to 2.
        int size = mAdList.size() + 2;
        
        if (position == 0) {
            adVP.setCurrentItem(size - 2, false);
        } else if (position == size - 1){
            adVP.setCurrentItem(1, false);
        }
        
        if (position > 0 && position < size -1) {
            indicatorView.updatePosition(position - 1);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) { }
    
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
            // Waits 100 ms, then autoRefresh starts a refresh that calls onRefreshBegin and so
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
        // Stops event delivery before hotView is torn down.
        EventUtil.unregister(this);
        hotView.onDestroy();
    }
}
