/*
 * Home screen view with a title bar (logo, search box, scan and notification buttons), a
 * refreshable list of home floors with paged activity products below them, a popup ad and rotating
 * hot-search words. loadData fires three requests: the home layout, the hot-search words and the
 * main ad. Their replies come back through the EventBus onEvent handlers. The home-layout reply
 * caches floors by pageStyleId and, when floor 6 exists, requests the first page of its activity
 * products, tagged with this view's hashCode. The constructor binds to EventBus and the Udesk
 * notice event, and onDestroy unbinds both and stops the hot-search rotation.
 */
package com.norvinex.android.template.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.messagemanager.UdeskMessageManager;
import cn.udesk.model.MsgNotice;

import com.dranerel.commonbusinesslib.utils.PopupFrequency;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.main_moudle.MainViewMoudle;
import com.dranerel.commonbusinesslib.widget.view.ApView;
import com.dranerel.commonbusinesslib.widget.view.EmptyView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.AdManager;
import com.dranerel.lib.net.client.ad.CartListApi;
import com.dranerel.lib.net.client.ad.ProductService;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.template.api.AdService;
import com.norvinex.android.template.bean.AdInfo;
import com.norvinex.android.template.bean.BeanHomeMain;
import com.norvinex.android.template.bean.BeanProductList;
import com.norvinex.android.template.bean.BeanProductSearchHotSearch;
import com.norvinex.android.template.bean.BeanThemeTopSkin;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.home.view.adapter.HomeBodyViewTypeResolver;
import com.norvinex.android.template.home.view.adapter.ProductItemAdapter;
import com.norvinex.android.template.product.activity.ProductSearchResultActivity;
import com.norvinex.android.module.tool.activity.ScanCodeCaptureActivity;
import com.norvinex.android.module.user.activity.MessageCentreActivity;
import com.norvinex.android.template.utils.UdeskManager;
import com.norvinex.android.template.widget.AdView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 主界面View
 */
public class OptimizeMainView extends ApView {
    /**
     * Also used as the request tag for hot-search and ad loads; replies whose tag or extra differs
     * from it are ignored.
     */
    private static final String TAG = OptimizeMainView.class.getSimpleName();

    private View titleView;
    private View notifyTagView;
    private ImageView notifyBtn;
    private ImageView searchIcon;
    private TextView searchText;
    private ImageView logoView;
    private LinearLayout searchView;
    private ImageView searchRightIcon;
    private RelativeLayout searchRightLayout;
    private EmptyView emptyView;
    private MainViewMoudle moduleView;
    private ProductItemAdapter bodyAdapter;
    private HomeBodyViewTypeResolver productAdapter;

    private AdView adView;

    /**
     * Starts false, so a first call to setNormalStatus(false) changes nothing on screen.
     */
    private boolean isNormalStatus = false;

    /**
     * Floors keyed by pageStyleId; if two floors share an id, the later one in the list wins.
     */
    private SparseArray<HomeMainBodyBean> homeBodies = new SparseArray<>();

    /**
     * When 0, the next product reply replaces the list; after each successful reply it takes the
     * server's startNum, which loadMore sends back.
     */
    private int startNum = 0;
    /**
     * A reply with fewer items than this turns load-more off.
     */
    private int pageSize = 10;

    public OptimizeMainView(Context context) {
        this(context, null);
    }

    public OptimizeMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.optimize_main_view);
        // EventBus finds this view's onEvent and onEventMainThread handlers by name and parameter
        // type; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // 注册消息监听
        UdeskMessageManager.getInstance().event_OnNewMsgNotice.bind(this, "OnNewMsgNotice");
        initViews();
        initModuleView();
    }

    /**
     * Only ever shows the unread dot; it is hidden again only in onResume.
     */
    public void OnNewMsgNotice(MsgNotice msg) {
        if (msg != null) {
            Logger.d("------------OnNewMsgNotice:" + msg.getContent());
            notifyTagView.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        findViewById(R.id.searchView).setOnClickListener(v -> onSearchClick(v));
        findViewById(R.id.notifyBtnRL).setOnClickListener(v -> onNotifyClick(v));
        findViewById(R.id.backTopBtn).setOnClickListener(v -> onBackTopClick(v));

        notifyTagView = findViewById(R.id.notifyTagIV);
        notifyBtn = (ImageView) findViewById(R.id.notifyBtn);
        searchIcon = (ImageView) findViewById(R.id.searchIV);
        searchText = (TextView) findViewById(R.id.searchTV);
        logoView = (ImageView) findViewById(R.id.logoIV);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        searchRightIcon = (ImageView) findViewById(R.id.searchRightIV);
        searchRightLayout = (RelativeLayout) findViewById(R.id.searchRightRL);
        searchRightLayout.setOnClickListener(v -> onScanClick(v));
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(() -> onReload());

        adView = (AdView) findViewById(R.id.adView);
        // With auto-show off, the ad appears only when onEvent(AdInfo) passes the frequency check.
        adView.setAutoShow(false);
    }

    final void onSearchClick(View view) {
        Intent intent = new Intent(context, ProductSearchResultActivity.class);
        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
        // Sends whatever word is showing at that moment, either the current hot-search word or the
        // placeholder text.
        intent.putExtra("EXTRA_HOT_SEARCH", searchText.getText().toString());
        intent.putExtra("EXTRA_PTAG", "13013.4.1");
        context.startActivity(intent);
    }

    final void onNotifyClick(View view) {
        ReportTracker.getInstance().reportProduct("11013.1.1 ", UserPrefs.getUin());
        if (UserPrefs.isLogined()) {
            Intent intent_message = new Intent(context, MessageCentreActivity.class);
            context.startActivity(intent_message);
        } else {
            // The cast requires this view to have been created with an Activity context.
            IntentHelper.showLogin((Activity) context);
        }
    }

    final void onBackTopClick(View view) {
        if (moduleView != null)
            moduleView.scrollToTop();
    }

    private void onScanClick(View view) {
        ReportTracker.getInstance().reportEvent("13013.4.2", "", getPAGE(), "", "", UserPrefs.getUin());
        Intent intent = new Intent(context, ScanCodeCaptureActivity.class);
        context.startActivity(intent);
    }

    final void onReload() {
        loadData();
    }

    private void initModuleView() {
        moduleView = (MainViewMoudle) findViewById(R.id.moudleView);
        // Pull-to-refresh reloads everything through loadData; reaching the end pages through
        // loadMore.
        moduleView.setOnEventListener(new MainViewMoudle.OnEventListener() {
            @Override
            public void onRefreshEvent() {
                loadData();
            }

            @Override
            public void onLoadMoreEvent() {
                loadMore();
            }

            @Override
            public void onScrollEvent(RecyclerView view, int dx, int dy) {
                // 滚动超过一定距离后显示返回顶部按钮
                if (view.computeVerticalScrollOffset() < 2048) {
                    if (findViewById(R.id.backTopBtn).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.backTopBtn).setVisibility(View.GONE);
                    }
                } else {
                    if (findViewById(R.id.backTopBtn).getVisibility() == View.GONE) {
                        findViewById(R.id.backTopBtn).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        bodyAdapter = new ProductItemAdapter(getContext());
        // The resolver wraps bodyAdapter, and both are handed to moduleView together.
        productAdapter = new HomeBodyViewTypeResolver(bodyAdapter, getContext());
        moduleView.setItemAdapter(bodyAdapter, productAdapter);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setNormalStatus(boolean b) {
        // Acts only on a change of state: true shows the logo and scan button, false shows the
        // search box fading in from 0.1 to full alpha over 1.5 s.
        if (isNormalStatus != b) {
            Logger.d("change status");
            if (b) {
                logoView.setVisibility(View.VISIBLE);
                // Clears the fade so a pending animation does not play on the hidden search box.
                searchView.setAnimation(null);
                searchView.setVisibility(View.GONE);
                searchRightLayout.setVisibility(View.VISIBLE);
                isNormalStatus = true;
            } else {
                logoView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                Animation translateAnimation = new AlphaAnimation(0.1f, 1.0f);
                translateAnimation.setDuration(1500);
                searchView.setAnimation(translateAnimation);
                searchRightLayout.setVisibility(View.GONE);
                isNormalStatus = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当前界面显示时检查消息数量，用于隐藏/显示未阅读提示点
        int i = UdeskManager.getInstance(context.getApplicationContext()).getUnreadMessageCount();
        notifyTagView.setVisibility((i > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UdeskMessageManager.getInstance().event_OnNewMsgNotice.unBind(this);
        // Removing message 0 ends the 5-second loop, which would otherwise keep reposting itself.
        if (null != hotSearchHandler) {
            hotSearchHandler.removeMessages(0);
        }
    }

    private void loadData() {
        // The three requests are independent; their replies can arrive in any order.
        CartListApi.getInstance().loadHomeMain();
        ProductService.getInstance().getHotSearch(0, TAG);
        AdManager.getInstance().loadAdWithExtra(AdService.AdLocation.MAIN.getIndex(), TAG);
    }

    private void loadMore() {
        // Expects floor 6 to be cached with at least one item; load-more is only enabled after a
        // full product page, which in turn needs that floor.
        CartListApi.getInstance().loadActivityProducts(homeBodies.get(6).list.get(0).activityId, startNum, pageSize, hashCode());
    }

    /**
     * 处理主页数据加载事件
     */
    public synchronized void onEvent(BeanHomeMain main) {
        // Load-more stays off until the product reply for floor 6 decides it; on failure the empty
        // view shows the server's desc.
        moduleView.finishRefresh();
        moduleView.setLoadMoreEnabled(false);
        moduleView.finishLoadMore();
        if (main.isSuccessCode() && main.data != null) {
            emptyView.finishLoading(true);
            // 设置页面布局数据
            productAdapter.setData(main.data.list);

            // 按楼层样式缓存各个楼层数据
            homeBodies.clear();
            for (HomeMainBodyBean body : main.data.list) {
                homeBodies.put(body.pageStyleId, body);
            }

            HomeMainBodyBean body = homeBodies.get(6);
            if (body != null) {
                bodyAdapter.setPageTag(body.pprd);
                // Reset so the coming product reply replaces the old list instead of appending.
                startNum = 0;
                CartListApi.getInstance().loadActivityProducts(body.list.get(0).activityId, startNum, pageSize, hashCode());
            }
        } else {
            emptyView.showError(main.desc);
        }
    }

    public void onEvent(BeanProductList productList) {
        // Only replies to requests tagged with this view's hashCode are handled.
        if (productList.isEquals(hashCode())) {
            if (productList.isSuccessCode()) {
                // With pageSize 10, a reply of 10 items enables load-more; a reply of 7 disables
                // it as the last page.
                if (productList.data.list.size() >= pageSize) {
                    moduleView.setLoadMoreEnabled(true);
                } else {
                    moduleView.setLoadMoreEnabled(false);
                }

                // Only the first page after a layout load has startNum 0; later pages carry the
                // server's startNum and are appended.
                if (startNum == 0) {
                    bodyAdapter.setData(productList.data.list);
                } else {
                    bodyAdapter.addData(productList.data.list);
                }
                startNum = productList.data.startNum;
                moduleView.finishLoadMore();
            } else {
                moduleView.setLoadMoreEnabled(false);
                if (!TextUtils.isEmpty(productList.desc)) {
                    ToastHelper.showWarningToast(context, productList.desc);
                }
            }
        }
    }

    /**
     * 处理主页广告展示事件
     *
     * @param adInfo 主页广告数据
     */
    public void onEvent(AdInfo adInfo) {
        // extra must equal TAG, so ads loaded for other screens are skipped.
        if (adInfo.isSuccessCode() && adInfo.getData() != null && (TAG.equals(adInfo.extra))) {
            // PopupFrequency decides from the ad's frequency and the MAIN location name whether it
            // may show again.
            if (PopupFrequency.shouldShow(adInfo.getData().getFrequency(), AdService.AdLocation.MAIN.name())) {
                adView.setVisibility(View.VISIBLE);
                adView.setAdUrlAndTargetUrl(adInfo.getData().getImageUrl(), adInfo.getData().getHrefUrl()
                        , AdService.AdLocation.MAIN.name());
            }
        }
    }

    /**
     * 显示特定主题的资源图
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(BeanThemeTopSkin themeTopSkin) {
        int themeVersion = UserPrefs.getThemeVersion();
        List<Bitmap> bitmapList = themeTopSkin.bitmapList;
        // Needs exactly six bitmaps and a nonzero theme version; index 0 is not used.
        // topBackGround is a hex string without '#', e.g. "FF0000" becomes "#FF0000".
        if (bitmapList != null && bitmapList.size() == 6 && themeVersion != 0) {
            logoView.setImageBitmap(bitmapList.get(1));
            searchRightIcon.setImageBitmap(bitmapList.get(2));
            searchIcon.setImageBitmap(bitmapList.get(3));
            searchView.setBackground(new BitmapDrawable(getResources(), bitmapList.get(4)));
            notifyBtn.setImageBitmap(bitmapList.get(5));
            titleView.setBackgroundColor(Color.parseColor("#" + themeTopSkin.topBackGround));
        }
    }

    /**
     * Position in the current word list, shared across handler runs and reset when a new list
     * arrives.
     */
    private int hotSearchIndex = 0;
    private Handler hotSearchHandler;

    private void showHotSearch(final String[] hotsearch) {
        // Stops any earlier rotation before a new list replaces it.
        if (null != hotSearchHandler) {
            hotSearchHandler.removeMessages(0);
            hotSearchIndex = 0;
        }
        if (null != hotsearch && hotsearch.length > 0) {
            // 每次新建Handler，以便轮播最新的热搜词
            hotSearchHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    searchText.setText(hotsearch[hotSearchIndex]);
                    // Wraps at the end: for three words the index goes 0, 1, 2, 0.
                    hotSearchIndex = (hotSearchIndex >= (hotsearch.length - 1)) ? 0 : (hotSearchIndex + 1);
                    // Reschedules itself every 5000 ms until message 0 is removed.
                    hotSearchHandler.sendEmptyMessageDelayed(0, 5000);
                }
            };
            // Shows the first word at once rather than after the first delay.
            hotSearchHandler.sendEmptyMessage(0);
        } else {
            // A null or empty list shows the placeholder, with no rotation running, since any
            // earlier one was already stopped.
            searchText.setText(R.string.please_input_product_name);
        }
    }

    public void onEvent(BeanProductSearchHotSearch hotSearch) {
        // isEquals(TAG) matches the request made with TAG in loadData.
        if (hotSearch != null && hotSearch.isEquals(TAG)) {
            if (hotSearch.isSuccessCode() && hotSearch.data != null) {
                showHotSearch(hotSearch.data);
            }
        }
    }
}
