/*
 * Builds the overseas home tab: a pull-to-refresh product list whose header holds a looping ad
 * pager, a row of four country channel images or one large channel banner, and a switch between
 * two product tabs. Requests go out through the Home singleton, and replies come back as bus
 * events to the two onEvent methods, which fill the header and page the list. mChannelId picks
 * which channel requests run and mTabIndex picks the product tab. Both are read again when replies
 * arrive, so a product reply for the other tab is dropped. The first load starts the first time
 * the view is resumed.
 */
package com.norvinex.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.HorizontalScrollViewPager;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.home.adapter.AdAdapter;
import com.norvinex.android.module.home.adapter.ProductListAdapter;
import com.norvinex.android.module.home.utils.AdHandler;
import com.norvinex.android.module.home.widget.CountryCateView;
import com.norvinex.android.module.home.widget.OverseasBuyView;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ProductSearchActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.HomeQueryAct;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.module.product.bean.HomeGetProductList;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list click, ad pager page, category click and buy/quality switch listener for its
 * own header widgets.
 */
public class OverseasView extends ApView implements AdapterView.OnItemClickListener,
ViewPager.OnPageChangeListener, CountryCateView.OnCateItemClick, OverseasBuyView.OnCheckChangedListener {
    /**
     * Product page last requested. Every reload resets it to 1, and load-more raises it before
     * asking, so the next page requested after a reload is 2.
     */
    private int mPageNo = 1;
    /**
     * Page size shared by every activity and product request.
     */
    private static final int PAGE_SIZE = 10;
    private List<ActivityInfo> mAdList;
    private AdAdapter mAdAdapter;
    private ListView productLV;
    private CountryCateView cateView;
    private PtrClassicFrameLayout ptrFrameView;
    private OverseasBuyView overseasBuyView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ProductListAdapter mProductListAdapter;
    private IndicatorView indicatorView;
    /**
     * 4 selects the single large-banner channel. Any other value selects the four country
     * channels, indexes 0 to 3 of Home.OVER_COUNTRY_CHANNEL1.
     */
    private int mChannelId = 0;
    private View mView;
    private SimpleDraweeView channelSDV, channelSDV1, channelSDV2, channelSDV3, channelSDV4;
    private HorizontalScrollViewPager adVP;
    private AdHandler mAdHandler;
    /**
     * Holds the channel id that was active before overseasQuality switched it to 4.
     */
    private int mTempChannelId = 0;
    /**
     * Index into Home.OVER_TAB: 0 for the buy tab and 1 for the quality tab. It names both the
     * product request and the only reply channel that onEvent accepts.
     */
    private int mTabIndex = 0;

    private View countryChannelView;
    
    /**
     * Guards the single automatic refresh in onResumeView.
     */
    private boolean isInit = false;

    public OverseasView(Context context) {
        super(context);
        // Registration comes before any request so that HomeQueryAct and HomeGetProductList
        // replies reach the onEvent methods; onDestroy undoes it.
        EventUtil.register(this);
        mAdList = new ArrayList<>();
        mAdHandler = new AdHandler(getActivity());
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns this view, so mView and
        // findViewById search the same tree.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.overseas_view,
                this);
        mView.findViewById(R.id.cateAndSearchBtn).setOnClickListener(new OnClickListener() {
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
                    // Position 0 is the list header, so this scrolls back to the very top.
                    productLV.setSelection(0);
                }
            }
        });
        // Both only build views and set listeners; no data is requested until the first refresh.
        initPullRefreshView();
        initProductListView();
    }

    /**
     * Full reload run by pull-to-refresh. It resets paging, asks for the ad banner under channel
     * "30", then for the channel images of the current mode, and finally for page 1 of the current
     * product tab.
     */
    private void initData() {
        mPageNo = 1;
        Home.getInstance(mContext.getApplicationContext()).getActivity("30", mPageNo, PAGE_SIZE);
        if (mChannelId == 4) {
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[4], mPageNo, PAGE_SIZE);
        } else {
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[0], mPageNo, PAGE_SIZE);
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[1], mPageNo, PAGE_SIZE);
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[2], mPageNo, PAGE_SIZE);
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[3], mPageNo, PAGE_SIZE);
        }
        Home.getInstance(mContext.getApplicationContext()).getProduct(Home.OVER_TAB[mTabIndex], mPageNo, PAGE_SIZE);
    }

    /**
     * Reload after a tab switch. It matches initData but skips the ad banner request, so the ad
     * pager keeps its pages.
     */
    private void updateData() {
        mPageNo = 1;
        if (mChannelId == 4) {
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[4], mPageNo, PAGE_SIZE);
        } else {
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[0], mPageNo, PAGE_SIZE);
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[1], mPageNo, PAGE_SIZE);
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[2], mPageNo, PAGE_SIZE);
            Home.getInstance(mContext.getApplicationContext()).getActivity(Home.OVER_COUNTRY_CHANNEL1[3], mPageNo, PAGE_SIZE);
        }
        Home.getInstance(mContext.getApplicationContext()).getProduct(Home.OVER_TAB[mTabIndex], mPageNo, PAGE_SIZE);
    }

    /**
     * Handles activity replies for the ad banner and every channel. Each reply also ends a running
     * pull-to-refresh, so the header stops at the first reply that arrives.
     */
    public synchronized void onEvent(HomeQueryAct bean) {
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        // "30" is the ad banner channel requested by initData.
        if (bean.chanid.equals("30")) {
            if (bean.errCode == 0) {
                mAdList = bean.obj.activityList;
                mAdAdapter.setList(mAdList);

                // The indicator is sized to the real ad count, while onPageSelected treats the
                // pager as holding two extra wrap pages.
                indicatorView.initView(mAdList.size());
                mAdAdapter.notifyDataSetChanged();
                mAdHandler.setViewPager(adVP);
                mAdHandler.start();
                // Item 1 is the first real ad; item 0 is the wrap page before it.
                adVP.setCurrentItem(1);
                LogUtil.i("get ProductListingAds success");
            } else {
                LogUtil.e("get ProductGetActList code = " + bean.errCode);
            }
        } else if (bean.chanid.equals(Home.OVER_COUNTRY_CHANNEL1[4])) {
            if (bean.errCode == 0) {
                // Only the first activity of the reply is shown, and an empty reply leaves the
                // banner as it is.
                if (!bean.obj.activityList.isEmpty()) {
                    updateChannel(channelSDV, bean.obj.activityList.get(0), true, 4);
                }
            }
        }
        // The four country channels are matched here. The errCode and empty checks keep get(0)
        // from running on a failed or empty reply.
        if (bean.errCode == 0 && !bean.obj.activityList.isEmpty()) {
            if (bean.chanid.equals(Home.OVER_COUNTRY_CHANNEL1[0])) {
                updateChannel(channelSDV1, bean.obj.activityList.get(0), true, 0);
            } else if (bean.chanid.equals(Home.OVER_COUNTRY_CHANNEL1[1])) {
                updateChannel(channelSDV2, bean.obj.activityList.get(0), true, 1);
            } else if (bean.chanid.equals(Home.OVER_COUNTRY_CHANNEL1[2])) {
                updateChannel(channelSDV3, bean.obj.activityList.get(0), true, 2);
            } else if (bean.chanid.equals(Home.OVER_COUNTRY_CHANNEL1[3])) {
                updateChannel(channelSDV4, bean.obj.activityList.get(0), true, 3);
            }
        }
    }

    /**
     * Loads the activity image into the given view and sets its click. Indexes 0 to 3 open
     * WebActivity on Http.DIRECT_MAIL_ITEM followed by that channel id, and index 4 passes the
     * activity to IntentUtil.handleActivity.
     */
    private void updateChannel(final SimpleDraweeView simpleDraweeView, final ActivityInfo bean, final boolean isLarge,
                               final int index) {
        FrescoUtils.setUri(simpleDraweeView, bean.acturl);
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < 4) {
                    String url = Http.DIRECT_MAIL_ITEM + Home.OVER_COUNTRY_CHANNEL1[index];
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.handleActivity(simpleDraweeView.getContext(), bean);
                }
            }
        });
    }

    /**
     * Handles product pages. A reply whose chanid is not the current tab's is dropped, so a page
     * arriving after a tab switch does not mix into the new tab's list.
     */
    public synchronized void onEvent(HomeGetProductList bean) {
        if (bean.chanid.equals(Home.OVER_TAB[mTabIndex])) {
            if (loadMoreListViewContainer != null) {
                // The footer is released first, so an error reply or a missing body still ends the
                // loading state.
                loadMoreListViewContainer.loadMoreFinish(true, false);
            }
            if (mProductListAdapter != null && bean != null && bean.obj != null) {
                if (bean.errCode == 0) {
                    // Page 1 replaces the list; later pages append. The count includes this page.
                    // With totalNum 25 and pages of 10, page 3 reaches the last branch.
                    if (bean.obj.pageNo == 1) {
                        mProductListAdapter.clear();
                        loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(),
                                bean.obj.list.size() < bean.obj.totalNum);
                    } else if (mProductListAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                    // The append comes after the footer update because the branch above counts the
                    // adapter before this page is added.
                    mProductListAdapter.addAll(bean.obj.list);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                    LogUtil.e("get ProductGetActList code = " + bean.errCode);
                }
            }
        }
    }

    /**
     * Sets up the refresh frame with a Material header. A completed pull runs initData, and
     * onEvent(HomeQueryAct) ends the refresh.
     */
    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(mContext);

        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Header padding is 15 dp above and 10 dp below, converted to pixels for the current
        // screen.
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        // Pinning keeps the list in place while the header draws over it.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when productLV is at its top, so downward scrolls inside the
                // list are not taken as refreshes.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productLV, header);
            }
        });

        // Horizontal drags, such as swipes on the ad pager, do not start a pull.
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With this off, the refresh starts on release past the header height rather than as soon
        // as that height is reached.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Builds the list header (country categories, buy/quality switch, channel images and ad pager)
     * and wires the product list and its load-more footer.
     */
    private void initProductListView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.overseas_header_view,
                null);
        cateView = (CountryCateView) headerView.findViewById(R.id.cateView);
        cateView.setOnCateItemClickListener(this);
        cateView.addList(null);
        overseasBuyView = (OverseasBuyView) headerView.findViewById(R.id.overseasBuyView);
        overseasBuyView.setOnCheckChangedListener(this);
        channelSDV = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV);
        countryChannelView = headerView.findViewById(R.id.countryChannelView);
        channelSDV1 = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV1);
        channelSDV2 = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV2);
        channelSDV3 = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV3);
        channelSDV4 = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV4);
        adVP = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adVP.getLayoutParams();
        // The ad pager's height is 0.64 of the screen width; for example, a width of 1080 px gives
        // 691 px.
        layoutParams.height = (int) (CommonUtils.getScreenWidth(mContext) * 0.64f);
        adVP.setLayoutParams(layoutParams);
        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        mAdAdapter = new AdAdapter(mContext);
        adVP.setAdapter(mAdAdapter);
        adVP.addOnPageChangeListener(this);
        // Keeps up to ten pages on each side of the current one instantiated.
        adVP.setOffscreenPageLimit(10);
        // While the ad pager is being dragged, pull-to-refresh is disabled so the two gestures do
        // not compete.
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
        // The header takes list position 0, which onItemClick and the back-to-top test account
        // for. It is added before setAdapter, an order ListView needs on older Android versions.
        productLV.addHeaderView(headerView);
        loadMoreListViewContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // mPageNo is raised before the call, so after page 1 the next request asks for
                // page 2.
                Home.getInstance(mContext.getApplicationContext())
                        .getProduct(Home.OVER_TAB[mTabIndex], ++mPageNo, PAGE_SIZE);
            }
        });
        productLV.setOnItemClickListener(this);
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible position is above 10, with
                // the header counted as position 0.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? View.VISIBLE : View.GONE);
            }
        });
        productLV.setAdapter(mProductListAdapter);
    }

    @Override
    public void onCateItemClick(int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == productLV) {
            // List positions count the header as 0, so position 1 is adapter item 0. A click on
            // the header gives -1, and any exception from the lookup is printed and swallowed.
            int i = position - 1;
            try {
                onProductItemClick(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the product detail screen for an adapter item, passing its pid as EXTRA_PID.
     */
    public void onProductItemClick(int position) {
        if (mContext != null && mProductListAdapter != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_PID", mProductListAdapter.getItem(position).pid);
            intent.setClass(mContext, ProductDetailActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager holds the ads plus one wrap page at each end. With 3 ads, size is 5: page 0
        // jumps without animation to 3 (the last ad), page 4 jumps to 1 (the first ad), and pages
        // 1 to 3 set indicator dots 0 to 2.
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

    /**
     * Buy tab: shows the four country channels, hides the large banner, then reloads channels 0 to
     * 3 and product tab 0.
     */
    @Override
    public void overseasBuy() {
        cateView.setVisibility(View.GONE);
        countryChannelView.setVisibility(View.VISIBLE);
        channelSDV.setVisibility(View.GONE);
        mChannelId = 0;
        mTabIndex = 0;
        updateData();
    }

    /**
     * Quality tab: hides the country row, shows the large banner, stores the previous channel,
     * then reloads channel 4 and product tab 1.
     */
    @Override
    public void overseasQuality() {
        cateView.setVisibility(View.GONE);
        countryChannelView.setVisibility(View.GONE);
        channelSDV.setVisibility(View.VISIBLE);
        mTempChannelId = mChannelId;
        mChannelId = 4;
        mTabIndex = 1;
        updateData();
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
    	// Only the first resume triggers autoRefresh, posted 100 ms later on the frame; later
    	// resumes keep the loaded data.
    	if(!isInit){
    		ptrFrameView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameView.autoRefresh();
                }
            }, 100);
          isInit = true;
    	}
    }
    
    @Override
    public void onPauseView() {
    	super.onPauseView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the bus joined in the constructor and releases the buy/quality switch.
        EventUtil.unregister(this);
        overseasBuyView.onDestroy();
    }

}
