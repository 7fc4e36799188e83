/*
 * Builds a home screen view: a pull-to-refresh product ListView whose header row holds a looping
 * ad pager, its page indicator and a theme view. Shortly after construction a refresh is
 * triggered, which sends five activity requests and one product request through Home. Replies come
 * back on the event bus to the two onEvent methods, which fill the ad pager, the theme slots and
 * the product adapter. Scrolling to the end asks for the next product page through mPageNo, which
 * each refresh resets to 1. The view registers on the event bus when built and unregisters in
 * onDestroy.
 */
package com.norvinex.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.HomeGuideDialog;
import com.norvinex.android.base.widget.HorizontalScrollViewPager;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.module.home.adapter.AdAdapter;
import com.norvinex.android.module.home.adapter.ProductListAdapter;
import com.norvinex.android.module.home.utils.AdHandler;
import com.norvinex.android.module.home.widget.HomeThemeView;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ProductSearchActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.HomeQueryAct;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.module.product.bean.HomeGetProductList;
import com.norvinex.lib.module.user.pref.UserPref;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class HomeView extends ApView implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    /**
     * Root returned by inflating home_fragment into this view; the other widgets are looked up
     * from it.
     */
    private View mView;
    //私享内购视图
    private View distBtn;
    //分类和搜索视图
    private View cateAndSearchBtn;
    private ListView productLV;
    /**
     * Items asked for per request, both for the five activity channels and for each product page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Product page last requested: initData sets it to 1 and each load-more pre-increments it, so
     * the first load-more asks for page 2.
     */
    private int mPageNo = 1;
    private HomeThemeView homeThemeView;

    private HorizontalScrollViewPager adVP; //广告

    private IndicatorView indicatorView;
    /**
     * Ads from the latest successful "20" reply; onPageSelected sizes the looping pager from this
     * list.
     */
    private List<ActivityInfo> mAdList;

    /**
     * Drives the ad pager's automatic cycling once the first ads arrive.
     */
    private AdHandler mAdHandler;
    private AdAdapter mAdAdapter;

    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ProductListAdapter mProductListAdapter;

    private PtrClassicFrameLayout ptrFrameView; //下拉刷新


    /**
     * Registers for events before any request is sent, so every reply can reach onEvent;
     * handleNewIntent runs before initView, so the guide dialog is created before the layout is
     * inflated.
     */
    public HomeView(Context context) {
        super(context);
        EventUtil.register(this);
        mAdList = new ArrayList<>();
        mAdHandler = new AdHandler(getActivity());
        handleNewIntent();
        initView();
    }

    /**
     * 处理启动Intent
     */
    private void handleNewIntent() {
        // Reads the host activity's launch intent; the guide dialog is offered only when it
        // carries enterAction "enterFromLogin".
        if (mContext != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                String action = intent.getStringExtra("enterAction");
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("enterFromLogin")) {
                        showGuidePics();
                    }
                }
            }
        }
    }

    /**
     * The auto refresh in initPullRefreshView is posted with a delay, so initProductListView
     * finishes building the list and adapters before any request goes out.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.home_fragment, this);
        distBtn = mView.findViewById(R.id.distBtn);
        cateAndSearchBtn = mView.findViewById(R.id.cateAndSearchBtn);
        // distBtn must be looked up before this call, because updateRebateView skips a null
        // button.
        updateRebateView();
        distBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DistributionActivity.class));
                // Plays a horizontal flip animation for the switch to the distribution screen.
                getActivity().overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
            }
        });
        //分类
        cateAndSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productLV != null) {
                    // Position 0 is the header row, so this jumps back to the ad pager.
                    productLV.setSelection(0);
                }
            }
        });
        initPullRefreshView();
        initProductListView();
    }

    /**
     * Resets paging, then sends the five activity channel requests and the first product page;
     * each reply arrives separately in onEvent.
     */
    private void initData() {
        mPageNo = 1;
        // The channel strings sent here must match those tested in the onEvent methods.
        Home.getInstance(mContext.getApplicationContext()).getActivity("20", mPageNo, PAGE_SIZE);//广告
        Home.getInstance(mContext.getApplicationContext()).getActivity("201", mPageNo, PAGE_SIZE);
        Home.getInstance(mContext.getApplicationContext()).getActivity("22", mPageNo, PAGE_SIZE);
        Home.getInstance(mContext.getApplicationContext()).getActivity("23", mPageNo, PAGE_SIZE);
        Home.getInstance(mContext.getApplicationContext()).getActivity("24", mPageNo, PAGE_SIZE);
        Home.getInstance(mContext.getApplicationContext()).getProduct("25", mPageNo, PAGE_SIZE);//商品列表
    }

    //新手引导照片
    private void showGuidePics() {
        // The dialog is shown only when UserPref marks this as the first login.
        boolean flagFirstAccess = UserPref.intent(mContext).isFirstLogin();
        if (flagFirstAccess) {
            HomeGuideDialog mGuideDialog = new HomeGuideDialog(getActivity());
            mGuideDialog.show();
        }
    }

    /**
     * Hides distBtn when the stored sid has 40 or fewer characters; a longer sid leaves its
     * visibility unchanged.
     */
    public void updateRebateView() {
        if (mContext != null && distBtn != null && UserPref.intent(mContext).getSid().length() <= 40) {
            distBtn.setVisibility(GONE);
        }
    }

    /**
     * Any activity reply, failed or not, ends the pull-to-refresh animation, so whichever of the
     * five replies arrives first stops it.
     */
    public synchronized void onEvent(HomeQueryAct bean) {
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        if (bean.errCode == 0) {
            // Loads the ads, sizes the indicator to them and starts the auto cycle; page 1 is the
            // first real ad because the pager keeps a wrap page at each end (see onPageSelected).
            if (bean.chanid.equals("20")) { //广告、轮循图
                mAdList = bean.obj.activityList;
                mAdAdapter.setList(mAdList);
                indicatorView.initView(mAdList.size());
                mAdAdapter.notifyDataSetChanged();
                mAdHandler.setViewPager(adVP);
                mAdHandler.start();
                adVP.setCurrentItem(1);
            } else if (bean.obj.activityList.isEmpty()) {
                // An empty theme reply leaves its slot as it is.
            } else if (bean.chanid.equals("201")) { // theme1
                // Each theme channel fills its own slot in the theme header view.
                homeThemeView.setChannel1(bean);
            } else if (bean.chanid.equals("22")) {
                homeThemeView.setChannel2(bean);
            } else if (bean.chanid.equals("23")) {
                homeThemeView.setChannel3(bean);
            } else if (bean.chanid.equals("24")) {
                homeThemeView.setChannel4(bean);
            }
        }
    }

    /**
     * Only product replies for channel "25" are handled; other channels pass through untouched.
     */
    public synchronized void onEvent(HomeGetProductList bean) {
        if (bean.chanid.equals("25")) {
            if (loadMoreListViewContainer != null) {
                // Puts the footer into a finished state first; the success and error branches
                // below then set the final state.
                loadMoreListViewContainer.loadMoreFinish(true, false);  //需要调用
            }
            if (bean.errCode == 0) {
                // Decides from the reply's own pageNo, not mPageNo, so any page-1 reply clears the
                // list before its items are added.
                if (bean.obj.pageNo == 1) { //第一页的时候
                    mProductListAdapter.clear();
                    // Passes whether the page is empty and whether items remain; with totalNum 25
                    // and a first page of 10 that is false and true, so the footer stays ready for
                    // more.
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), bean.obj.list.size() < bean.obj.totalNum);    //需要调用,记载结束隐藏标签
                } else {
                    // Counts this page too. For example, with totalNum 25 and 20 shown, a page of 5
                    // takes the else branch.
                    if (mProductListAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {   //没加载完成
                        loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);    //需要调用
                    } else {//加载完成
                        loadMoreListViewContainer.loadMoreFinish(false, false);    //需要调用
                    }
                }
                // Items are appended only after the footer call, so getCount in the check above
                // still excludes this page.
                mProductListAdapter.addAll(bean.obj.list);
            } else {
                // A failed reply ends loading with the empty flag set and no more items.
                loadMoreListViewContainer.loadMoreFinish(true, false);    //需要调用
                LogUtil.e("get ProductGetActList code = " + bean.errCode);
            }
        }
    }

    /**
     * Configures the pull-down header with a Material style spinner and schedules the first
     * refresh.
     */
    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(mContext);
        int colors[] = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        // Pinning keeps the list in place while the header is pulled down over it.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks productLV rather than the content argument, so a pull starts only when
                // the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productLV, header);
            }
        });
        // Lets horizontal swipes through to the ad pager instead of starting a refresh.
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // distance is reached.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        //先刷新
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms later on the UI thread, after initView has returned, and goes
                // through onRefreshBegin to initData.
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initProductListView() {
        // The header layout holds the ad pager, its indicator and the theme view; it becomes row 0
        // of productLV.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.home_header_view, null);
        homeThemeView = (HomeThemeView) headerView.findViewById(R.id.homeThemeView);
        adVP = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adVP.getLayoutParams();
        // Height is 0.64 of the screen width; a 1080-pixel-wide screen gives 691 pixels.
        layoutParams.height = (int) (CommonUtils.getScreenWidth(mContext) * 0.64f); //广告图片大小
        adVP.setLayoutParams(layoutParams);
        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        mAdAdapter = new AdAdapter(mContext);
        adVP.setAdapter(mAdAdapter);
        adVP.addOnPageChangeListener(this);
        // Keeps up to 10 pages on each side alive, so ad pages are not rebuilt while cycling.
        adVP.setOffscreenPageLimit(10); //预加载数量
        // Disables pull-to-refresh while the ad pager is being swiped and turns it back on when
        // the swipe ends.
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
        mProductListAdapter = new ProductListAdapter(mContext);
        productLV = (ListView) mView.findViewById(R.id.productLV);
        productLV.setDividerHeight(0);
        productLV.addHeaderView(headerView);
        loadMoreListViewContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();
        // No loading footer for the first page; the pull-to-refresh header covers that load.
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increments so the request asks for the page after the one last requested.
                Home.getInstance(mContext.getApplicationContext()).getProduct("25", ++mPageNo, PAGE_SIZE);
            }
        });
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible row index is above 10,
                // counting the header row.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? VISIBLE : GONE);
            }
        });
        productLV.setOnItemClickListener(this);
        productLV.setAdapter(mProductListAdapter);
    }

    //点击商品列表
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == productLV) {
            // Subtracts the header row, so list position 1 becomes adapter item 0.
            final int listPosition = position - 1;
            try {
                onProductItemClick(listPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens product detail with the clicked item's pid; does nothing without a context or adapter.
     */
    public void onProductItemClick(int position) {
        if (mContext == null || mProductListAdapter == null) {
            return;
        }
        Intent intent = new Intent();
        // An item that is not a ProductList throws, and onItemClick catches it.
        intent.putExtra("EXTRA_PID", mProductListAdapter.getItem(position).pid);
        intent.setClass(mContext, ProductDetailActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager is treated as holding mAdList.size() + 2 pages, with a wrap page at each end.
        // With 3 ads, size is 5: landing on 0 jumps without animation to 3, landing on 4 jumps to
        // 1, and pages 1 to 3 move the indicator to 0 to 2.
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
    public void onResumeView() {
        super.onResumeView();
        // Re-runs the sid check each time the view resumes.
        updateRebateView();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so replies no longer reach this view, then releases the theme view.
        EventUtil.unregister(this);
        homeThemeView.onDestroy();
    }

}
