/*
 * Shows a distribution user's personal home page: a pull-to-refresh list of shared items under a
 * header with the user's avatar, name, constellation, share count and visit count. Pages are
 * requested through DistUser, and the results come back as event objects handled by the onEvent
 * overloads once EventUtil registration in onResume is in place. The first page replaces the list
 * and fills the header, and later pages from the load-more footer are appended. As the header
 * scrolls away, translation() slides a floating navigation bar in, and dispatchTouchEvent plus the
 * scroll listener decide whether to snap it open or shut when scrolling stops. Choosing a sort
 * order in the popup reloads from page one.
 */
package com.norvinex.android.distribution.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.user.bean.PersonalHomePageBean;
import com.norvinex.lib.distribution.user.bean.SharePersonalHomePageBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;

public class DistPersonalHomePageActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Created lazily on the first showSort call and reused afterwards, together with timeSortTV
     * and readSortTV.
     */
    private PopupWindow mPopSort;
    private View sortTV, backTopBtn;
    private TextView constellationTV, shareCountTV, accessCountTV, userNameTV;
    private TextView shareTitleTV, navigationShareTitleTV;
    private View navigationLL, navigationTitleRL, navigationSortTV, navigationBackBtn, navigationShareBtn;
    private View distRL, distBackBtn, distShareBtn;
    private ListView productLV;
    private View headerView;
    private SimpleDraweeView userAvatorDV;
    private int xoff;// x坐标偏移量
    private View timeSortTV, readSortTV, titleRL, shareBtn;
    private PtrClassicFrameLayout ptrFrameView;
    private EssayListAdapter mEssayListAdapter;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Page to request next: initData resets it to 1 and the load-more handler increments it before
     * each request.
     */
    private int mPageNo = 1;
    /**
     * Last successful response; null until the first page arrives, and read by initTopView, the
     * share buttons and onItemClick.
     */
    private PersonalHomePageBean mPersonalHomePageBean;
    private final static int SORT_TYPE_SHARE_TIME = 1;//按分享时间
    private final static int SORT_TYPE_READ_COUNT = 2;//按阅读量
    /**
     * Sent with every page request, so changing it only takes effect on the next initData or
     * load-more.
     */
    private int sortType = SORT_TYPE_SHARE_TIME;
    /**
     * Intent extra key read in onCreate; its string value selects whose home page is requested.
     */
    public static final String EXTRA_EID = "EXTRA_EID";
    private String eid = "0";//0自己的主页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_personal_home_page);
        // Dropping the window background avoids painting it under a layout that covers the whole
        // window.
        getWindow().setBackgroundDrawable(null);
        if (getIntent().hasExtra(EXTRA_EID)) {
            eid = getIntent().getStringExtra(EXTRA_EID);
        }
        // A missing, null or empty extra falls back to "0", so later equals checks on eid never
        // see null.
        eid = TextUtils.isEmpty(eid) ? "0" : eid;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is what routes the asynchronous DistUser and share results into the onEvent
        // methods below; it is undone in onDestroy.
        EventUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.unregister(this);
    }


    /**
     * 初始化View
     */
    private void initView() {
        distBackBtn = findViewById(R.id.distBackBtn);
        shareBtn = findViewById(R.id.shareBtn);
        backTopBtn = findViewById(R.id.backTopBtn);
        distBackBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        backTopBtn.setOnClickListener(this);

        // The list view must exist before the first refresh runs; the refresh is posted with a
        // delay, and checkCanDoRefresh reads productLV only when touched.
        initPullRefreshView();

        initProductListView();

        navigationLL = findViewById(R.id.navigationLL);
        navigationTitleRL = findViewById(R.id.navigationTitleRL);
        navigationSortTV = findViewById(R.id.navigationSortTV);
        navigationBackBtn = findViewById(R.id.navigationBackBtn);
        navigationShareBtn = findViewById(R.id.navigationShareBtn);
        distRL = findViewById(R.id.distRL);
        navigationSortTV.setOnClickListener(this);
        navigationBackBtn.setOnClickListener(this);
        navigationShareBtn.setOnClickListener(this);

        shareTitleTV = (TextView) findViewById(R.id.shareTitleTV);
        navigationShareTitleTV = (TextView) findViewById(R.id.navigationShareTitleTV);
        distShareBtn = findViewById(R.id.distShareBtn);
        distShareBtn.setOnClickListener(this);
    }

    /**
     * Always restarts at page 1, so the response takes the replace branch in onEvent and the
     * header is refreshed.
     */
    private void initData() {
        mPageNo = 1;
        DistUser.getInstance(getApplicationContext()).getPersonalHomepage(mPageNo, sortType, eid);
    }

    private void initPullRefreshView() {
        // init pull refresh view
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        // header
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        // Pinning keeps the list in place while the header drops down over it.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Tests productLV rather than the passed content view, so a pull starts a refresh
                // only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productLV, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);

        // With pull-to-refresh off, the refresh fires when the finger is released rather than as
        // soon as the pull is deep enough.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // The initial load: autoRefresh shows the spinner and calls onRefreshBegin, which calls
        // initData.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initProductListView() {
        // Inflated without a parent and added as list row 0, so list positions are offset by one
        // relative to adapter data.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.dist_personal_home_page_head_layout, null);
        userAvatorDV = (SimpleDraweeView) headerView.findViewById(R.id.userAvatorDV);
        userNameTV = (TextView) headerView.findViewById(R.id.userNameTV);
        constellationTV = (TextView) headerView.findViewById(R.id.constellationTV);
        shareCountTV = (TextView) headerView.findViewById(R.id.shareCountTV);
        accessCountTV = (TextView) headerView.findViewById(R.id.accessCountTV);
        sortTV = headerView.findViewById(R.id.sortTV);
        titleRL = headerView.findViewById(R.id.titleRL);

        sortTV.setOnClickListener(this);

        mEssayListAdapter = new EssayListAdapter(mContext);
        productLV = (ListView) findViewById(R.id.productLV);
        productLV.addHeaderView(headerView);

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);

        // use default footer
        loadMoreListViewContainer.useDefaultFooter();
        // 设置是否要在第一页时，显示加载的View
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        //load more container
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is advanced before the request; onEvent then uses the pageNo
                // echoed in the response to decide between replacing and appending.
                mPageNo++;
                DistUser.getInstance(DistPersonalHomePageActivity.this).getPersonalHomepage(mPageNo, sortType, eid);
            }
        });
        productLV.setOnItemClickListener(this);
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Reached when the list comes to rest after a touch that moved the finger (isAuto
                // from dispatchTouchEvent); the nav bar is then snapped by autoTranslation after a
                // short post.
                if (isAuto && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (isTranslation) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoTranslation();
                            }
                        }, 10);
                    }
                    isAuto = false;
                }
                // Every idle state turns isTranslation back on after 10 ms, which ends the pause
                // sort() sets during its programmatic scroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isTranslation = true;
                        }
                    }, 10);
                    isAuto = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header as 0, so the back-to-top button appears once
                // the sixth data row is the first visible one.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 5 ? View.VISIBLE : View.GONE);
                // Runs on every scroll callback so the nav bar position tracks the header
                // continuously.
                if (isTranslation) {
                    translation();//移动顶部View
                }
            }
        });
        productLV.setAdapter(mEssayListAdapter);
        productLV.setOnItemLongClickListener(this);
    }

    public synchronized void onEvent(PersonalHomePageBean bean) {
        if (ptrFrameView != null) {
            // The spinner is stopped for both success and error, so a failed refresh does not
            // leave the header stuck open.
            ptrFrameView.refreshComplete();
        }
        if (bean.errCode == 0) {
            mPersonalHomePageBean = bean;
            //判断是否是自己的主页
            if (eid.equals("0") || bean.isOwner()) {
                shareBtn.setVisibility(View.VISIBLE);
                navigationShareBtn.setVisibility(View.VISIBLE);
                distShareBtn.setVisibility(View.VISIBLE);
                shareTitleTV.setText(R.string.dist_personal_home_page_share_list_my);
                navigationShareTitleTV.setText(R.string.dist_personal_home_page_share_list_my);
            } else {
                shareTitleTV.setText(R.string.dist_personal_home_page_share_list);
                navigationShareTitleTV.setText(R.string.dist_personal_home_page_share_list);
            }
            // loadMoreFinish takes (emptyResult, hasMore); the first page always reports more
            // available, with an empty list showing the empty footer.
            if (bean.obj.pageNo == 1) {
                mEssayListAdapter.clear();
                mEssayListAdapter.addAll(bean.obj.contentlist);
                initTopView();//初始化顶部个人信息
                //是否显示footer为空的view
                loadMoreListViewContainer.loadMoreFinish(bean.obj.contentlist.isEmpty(), true);
            } else {
                mEssayListAdapter.addAll(bean.obj.contentlist);
                // Example: totalNum 25 with 10 items per page gives 20 items after page 2 (more
                // remain) and 25 after page 3, which takes the no-more branch.
                if (mEssayListAdapter.getCount() < bean.obj.totalNum) {
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.contentlist.isEmpty(), true);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        } else {
            // On error the footer is marked empty with nothing more to load, so scrolling stops
            // requesting further pages.
            loadMoreListViewContainer.loadMoreFinish(true, false);
            ApToast.showShort(mContext, getString(R.string.text_network_error));
            LogUtil.e("get ProductGetActList code = " + bean.errCode);
        }
    }

    public synchronized void onEvent(ProductShareBean bean) {
        if (bean.isSuccess) {
            // Only a successful share is reported to the server; the reply arrives as a
            // SharePersonalHomePageBean event.
            DistUser.getInstance(getApplicationContext()).sharePersonalHomepage();
        }
    }

    public synchronized void onEvent(SharePersonalHomePageBean bean) {
        if (bean.errCode == 0) {
        }
    }

    private void initTopView() {
        // Reads mPersonalHomePageBean without a null check; it is called only from the first-page
        // success branch, which sets it first.
        FrescoUtils.autoScale(userAvatorDV, mPersonalHomePageBean.obj.personal.headImgUrl);
        if (!TextUtils.isEmpty(mPersonalHomePageBean.obj.personal.nickName)) {
            userNameTV.setText(mPersonalHomePageBean.obj.personal.nickName);
        } else {
            userNameTV.setText(getString(R.string.dist_my_title_default));
        }

        constellationTV.setText(TextUtils.isEmpty(mPersonalHomePageBean.obj.personal.constellatory) ? getString(R.string.dist_personal_home_page_value_null) : mPersonalHomePageBean.obj.personal.constellatory);
        // The share count shown is the server's total item count, not the number currently loaded.
        shareCountTV.setText("" + mPersonalHomePageBean.obj.totalNum);
        accessCountTV.setText("" + mPersonalHomePageBean.obj.personal.viewcount);
    }

    @Override
    public void onClick(View v) {
        if (v == distBackBtn || v == navigationBackBtn) {
            finish();
        } else if (v == shareBtn || v == navigationShareBtn || v == distShareBtn) {
            // Needs mPersonalHomePageBean; the share buttons are only made visible in onEvent
            // after a successful load has set it.
            String url = Http.DIST_USERCENTER + "?g_chan=" + mPersonalHomePageBean.obj.g_chan + "&t_id=H_1000";
            Log.e("", url);
            ShareActivity.getInstance((Activity) mContext, mContext).myShare(getString(R.string.dist_personal_home_page_share_title, mPersonalHomePageBean.obj.personal.nickName), getString(R.string.dist_personal_home_page_share_details), mPersonalHomePageBean.obj.personal.headImgUrl, url, true);
        } else if (v == backTopBtn) {
            if (productLV != null) {
                productLV.setSelection(0);
            }
        } else if (v == sortTV || v == navigationSortTV) {
            // The flag is true only for the navigation-bar sort button; showSort stores it in the
            // popup items' tags for sort() to read.
            showSort(v, v == navigationSortTV);
        } else if (v == timeSortTV) {
            boolean isShowLoading = (Boolean) v.getTag();
            sort(SORT_TYPE_SHARE_TIME, isShowLoading);
        } else if (v == readSortTV) {
            boolean isShowLoading = (Boolean) v.getTag();
            sort(SORT_TYPE_READ_COUNT, isShowLoading);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getAdapter here is the list's header-wrapping adapter, which gives null for the header
        // row, so the null check skips taps on the header.
        PersonalHomePageBean.ProductEssay item = (PersonalHomePageBean.ProductEssay) parent.getAdapter().getItem(position);
        if (item != null) {
            // Type 1 items open the product detail page by pid; every other type opens the essay
            // preview.
            if (item.type == 1) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", item.pid);
                intent.setClass(mContext, ProductDetailActivity.class);
                intent.putExtra("EXTRA_DIST", true);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_EID", item.eid);
                intent.putExtra("EXTRA_CAN_QUOTE", item.can_quote);

                intent.putExtra("EXTRA_CHAN", mPersonalHomePageBean.obj.g_chan);
                // The owner flag is added only when it is the viewer's own page; otherwise the
                // extra is left out entirely.
                if (eid.equals("0") || mPersonalHomePageBean.isOwner()) {
                    intent.putExtra("EXTRA_ISOWNER", true);
                }
                intent.setClass(mContext, DistPreviewActivity.class);
                String enterAction = "ENTER_FROM_INCLUDE";
                // Any isOwner value other than 1 leaves the include action in place.
                if (item.isOwner == 1) {
                    enterAction = "ENTER_FROM_REEDIT";
                } else if (item.isOwner == 0) {
                    enterAction = "ENTER_FROM_INCLUDE";
                }
                intent.putExtra("EXTRA_ACTION", enterAction);
                String commission = item.unit_commission;
                // A null or empty commission is passed on as an empty string, so the extra is
                // never null.
                if (TextUtils.isEmpty(commission)) commission = "";
                intent.putExtra("EXTRA_COMMISSION", commission);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed, so the list handles it as usual.
        return false;
    }

    /**
     * 显示排序弹出框
     *
     * @param anchor
     * @param isShowLoading
     */
    private void showSort(View anchor, boolean isShowLoading) {
        if (mPopSort == null) {
            View view = View.inflate(this, R.layout.sort_pop_layout, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, plus outside-touchable with a background, lets a tap outside the popup
            // dismiss it.
            mPopSort = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopSort.setOutsideTouchable(true);
            mPopSort.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_darker_gray));
            // The popup's right edge is aligned near the anchor's right edge: with a 300 px popup
            // and 100 px sortTV, xoff becomes -(300 - 100 + 15) = -215.
            xoff = view.getMeasuredWidth() - sortTV.getWidth() + 15;
            xoff = -xoff;
            //分享时间
            timeSortTV = view.findViewById(R.id.timeSortTV);
            //阅读量多少
            readSortTV = view.findViewById(R.id.readSortTV);
            timeSortTV.setOnClickListener(this);
            readSortTV.setOnClickListener(this);
        }
        // Highlights whichever entry matches the current sortType each time the popup opens.
        timeSortTV.setSelected(sortType == SORT_TYPE_SHARE_TIME);
        readSortTV.setSelected(sortType == SORT_TYPE_READ_COUNT);
        //设置是否显示loading
        timeSortTV.setTag(isShowLoading);
        readSortTV.setTag(isShowLoading);
        mPopSort.showAsDropDown(anchor, xoff, 10);
    }

    /**
     * 排序
     *
     * @param sort
     * @param isShowLoading
     */
    private void sort(int sort, boolean isShowLoading) {
        // Dismissed first so the popup closes even when the request below is refused.
        mPopSort.dismiss();
        // While an automatic refresh is still running, a loading-style re-sort is refused with a
        // hint instead of starting a second refresh.
        if (ptrFrameView.isAutoRefresh() && isShowLoading) {
            ApToast.showShort(mContext, R.string.dist_personal_home_page_hint);
            return;
        }
        //判断navigation是否显示
        if (navigationLL.getVisibility() == View.VISIBLE) {
            //listview滚到顶部
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Scrolls so the header sits above the list top by its height minus the nav
                // height, which keeps the nav bar visible at the start of the new list.
                productLV.smoothScrollToPositionFromTop(0, -headerView.getHeight() + navigationLL.getHeight());
            } else {
                productLV.setSelectionFromTop(0, -headerView.getHeight() + navigationLL.getHeight());
            }
            // Pauses translation() while the list scrolls by program; the next idle scroll state
            // turns it back on.
            isTranslation = false;
        }
        sortType = sort;
        // Both branches end in initData; autoRefresh also plays the pull-down spinner, which is
        // finished in onEvent.
        if (isShowLoading) {
            //自动执行下拉刷新的动画，并进行刷新
            ptrFrameView.autoRefresh();
        } else {
            initData();
        }
    }

    /**
     * 自动顿位
     */
    private void autoTranslation() {
        // Acts only while the nav bar is partly shown; isAutoTranslation is false when it is fully
        // shown or hidden.
        if (isAutoTranslation) {
            // With nav height 48 and mTranslationY -20, an upward swipe scrolls by 20 px to finish
            // revealing the bar and a downward swipe scrolls by -28 px to hide it; at duration 8
            // ms/px the first takes 160 ms.
            int translationY = -(upOrDown ? mTranslationY : mNavigationHeight + mTranslationY);
            productLV.smoothScrollBy(translationY, (int) (duration * Math.abs(translationY)));
        }
    }

    /**
     * topview translation
     */
    private void translation() {
        // Set up on the first scroll, once layout has run and titleRL.getTop() is known; the bar
        // starts hidden one nav height above its place.
        if (mNavigationHeight == 0) {
            mNavigationHeight = getResources().getDimensionPixelOffset(R.dimen.common_height);
            mTranslationY = -mNavigationHeight;
            // Integer division before the float store: 400 / 48 gives 8 ms per pixel, not 8.33.
            duration = DURATION / mNavigationHeight;
            // The bar starts moving once the header has scrolled this far, i.e. two nav heights
            // before the title row reaches the top.
            mTranslationHeight = titleRL.getTop() - mNavigationHeight * 2;
            ViewHelper.setTranslationY(navigationLL, -mNavigationHeight);
        }
        // How far the header has scrolled off the top of the list.
        int translationY = -headerView.getTop();
        if (translationY > mTranslationHeight) {
            navigationLL.setVisibility(View.VISIBLE);
            // Example: nav 48 and mTranslationHeight 204; scrolling 220 px gives 220 - 204 - 48 =
            // -32, so 16 px of the bar shows, and any result above 0 is clamped to fully shown.
            translationY = translationY - mTranslationHeight - mNavigationHeight;
            if (translationY > 0) {
                translationY = 0;
            }
            mTranslationY = translationY;
            ViewHelper.setTranslationY(navigationLL, translationY);
            // distRL moves opposite to the bar: 0 when the bar is fully hidden, -48 (one nav
            // height up) when it is fully shown.
            ViewHelper.setTranslationY(distRL, -translationY - mNavigationHeight);
            if (translationY == 0) {
                isAutoTranslation = false;
                navigationTitleRL.setVisibility(View.VISIBLE);
            } else {
                isAutoTranslation = true;
                navigationTitleRL.setVisibility(View.GONE);
            }
        } else {
            // Above the threshold the bar is reset to hidden and distRL to its place, so scrolling
            // back up always restores the original header.
            isAutoTranslation = false;
            mTranslationY = -mNavigationHeight;
            navigationLL.setVisibility(View.GONE);
            navigationTitleRL.setVisibility(View.GONE);
            ViewHelper.setTranslationY(navigationLL, -mNavigationHeight);
            ViewHelper.setTranslationY(distRL, 0);
        }
    }

    boolean upOrDown = true; // true 手指向上滑动 false 手指向下滑动
    float downY;
    private boolean isTranslation = true;//是否移动顶部View
    /**
     * Recomputed by translation() as DURATION divided by the nav height.
     */
    private float duration = 1;//移动的单位距离的时间
    private int mNavigationHeight = 0;//导航栏的高度
    private int mTranslationY = 0;//当前移动的距离
    private int mTranslationHeight = 0;//开始移动导航栏的滚动距离
    private boolean isAutoTranslation = false;//是否需要自动顿位
    private boolean isAuto = false;//手指抬起时是否发生过滑动

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overridden at activity level so the gesture is seen even when the list consumes the
        // touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 按下
            downY = ev.getY();
        } else if (MotionEvent.ACTION_UP == ev.getAction() || MotionEvent.ACTION_CANCEL == ev.getAction()) { // 离开
            // True when the finger ended higher than it started, meaning the content was pushed
            // up; autoTranslation uses it to pick the snap direction.
            upOrDown = downY > ev.getY();
            // Any vertical movement marks the gesture for a snap check; the scroll listener clears
            // the flag when the list goes idle.
            if (downY != ev.getY()) {
                isAuto = true;
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Time in ms to scroll the distance of one nav height when snapping.
     */
    public static final int DURATION = 400;

    /**
     * Rows only bind the title image; QuickAdapter supplies the list storage used by clear, addAll
     * and getCount.
     */
    public class EssayListAdapter extends QuickAdapter<PersonalHomePageBean.ProductEssay> {

        public EssayListAdapter(Context context) {
            super(context, R.layout.dist_personal_home_page_essay_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, PersonalHomePageBean.ProductEssay item) {
            //标签图
            SimpleDraweeView draweeView = ((SimpleDraweeView) helper.getView(R.id.imageSDV1));
            FrescoUtils.autoScale(draweeView, item.title_img);
        }

        @Override
        public PersonalHomePageBean.ProductEssay getItem(int position) {
            return super.getItem(position);
        }

    }

    /**
     * 删除
     *
     * @param item
     */
    private void showDeleteDialog(final PersonalHomePageBean.ProductEssay item) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.text_notify);
        // Type 1 items get the cart delete message and other types the distribution one; both
        // buttons only close the dialog.
        dialog.setMessage(item.type == 1 ? R.string.cart_delete_desc : R.string.dist_text_delete_desc);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
