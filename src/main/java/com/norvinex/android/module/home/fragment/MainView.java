/*
 * Builds a feed screen for one type (TYPE_MAIN, TYPE_EXEMPTION or TYPE_OVERSEAS) on a SpreadView
 * list with refresh and load-more. Requests go through Home.queryMain with mType and mPageNo;
 * replies come back on EventBus to onEvent(HomeMainBean), which drops replies for other types,
 * replaces the items on a refresh and appends them on a load-more. For the main type it also shows
 * a title bar that switches to a search style after scrolling, and a message badge fed by
 * MessageCentreBean replies requested in updateRebateView. It registers with EventBus when built
 * and unregisters in onDestroy.
 */
package com.norvinex.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.HomeGuideDialog;
import com.norvinex.android.base.widget.spread.SpreadView;
import com.norvinex.android.module.home.adapter.MainAdapter;
import com.norvinex.android.module.product.activity.ProductSearchResultActivity;
import com.norvinex.android.module.tool.activity.ScanCodeCaptureActivity;
import com.norvinex.android.module.user.activity.MessageCentreActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.HomeMainBean;
import com.norvinex.lib.module.home.bean.HomeTypeTen;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.product.bean.ProductList;
import com.norvinex.lib.module.user.bean.MessageCentreBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainView extends ApView implements SpreadView.OnRefreshListener, SpreadView.OnLoadMoreListener, SpreadView.OnScrollViewListener {

    private static final String TAG = MainView.class.getSimpleName();
    public static final int TYPE_MAIN = 0;//首页
    public static final int TYPE_EXEMPTION = 1;
    public static final int TYPE_OVERSEAS = 2;
    /**
     * Items per request; load-more pages use the same size.
     */
    private static final int PAGE_SIZE = 20;

    private ImageView logoIV;
    private TextView logoTV;
    private LinearLayout searchView;
    private SpreadView mainSV;

    private MainAdapter mMainAdapter;
    /**
     * Feed type, passed to MainAdapter and queryMain and used to pick which HomeMainBean replies
     * this view accepts.
     */
    private int mType;

    /**
     * True while the title bar shows its initial style; changeStatus clears it once the bar
     * switches.
     */
    private boolean mIconStatus = true;
    private View titleView;
    private ImageView notifyTagIV;

    /**
     * Set from the last message centre reply; a value above zero shows the badge for a logged-in
     * user.
     */
    private int notifyNum = 0;

    /**
     * Feed page last requested: reset to 1 on refresh, raised by onLoadMore and stepped back when
     * a load-more fails.
     */
    private int mPageNo = 1;

    /**
     * Chains to the two-argument constructor, which inflates and registers, then builds views,
     * list and the first request with TYPE_MAIN.
     */
    public MainView(Context context) {
        this(context, null);
        initView();
        initList();
        initData();
    }

    /**
     * mType is set after the chained constructor's default and before initList and initData, which
     * both read it.
     */
    public MainView(Context context, int type) {
        this(context, null);
        this.mType = type;
        initView();
        initList();
        initData();
    }


    /**
     * Sets the default type, inflates main_view_new and registers on EventBus; the other
     * constructors then run the setup steps.
     */
    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mType = TYPE_MAIN;
        handleNewIntent();
        setContentView(R.layout.main_view_new);
        EventBus.getDefault().register(this);
    }

    /**
     * 处理启动Intent
     */
    private void handleNewIntent() {
        if (mContext != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                String action = intent.getStringExtra("enterAction");
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("enterFromLogin")) {
                        if (UserPref.intent(mContext).isRebate()) {
                        }
                    }
                }
            }
        }
    }

    private void showGuidePics() {
        boolean flagFirstAccess = UserPref.intent(mContext).isFirstLogin();
        if (flagFirstAccess) {
            HomeGuideDialog mGuideDialog = new HomeGuideDialog(getActivity());
            mGuideDialog.show();
        }
    }

    /**
     * Must run after setContentView, since it looks up mainSV in the inflated layout.
     */
    public void initList() {
        mMainAdapter = new MainAdapter(mType);
        mainSV = (SpreadView) findViewById(R.id.mainSV);
        mainSV.useDefaultSetting();
        mainSV.setOnRefreshListener(this);
        mainSV.setOnLoadMoreListener(this);
        // Only the main feed tracks scrolling for the title bar; other types hide the title bar
        // instead.
        if (mType == TYPE_MAIN)
            mainSV.setOnScrollViewListener(this);
        else
            findViewById(R.id.titleView).setVisibility(View.GONE);
        mainSV.setAdapter(mMainAdapter);
        // Moves the refresh spinner's resting position to 300 pixels, with scaling on.
        mainSV.getSwipeRefreshLayout().setProgressViewEndTarget(true, 300);
    }

    public void initView() {
        titleView = (View) findViewById(R.id.titleView);
        logoIV = (ImageView) findViewById(R.id.logoIV);
        logoTV = (TextView) findViewById(R.id.logoTV);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        // The button with id distBtn here opens the code scanner.
        findViewById(R.id.distBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScanCodeCaptureActivity.class);
                mContext.startActivity(intent);
            }
        });

        findViewById(R.id.searchView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ApStatisticalUtil.i().onEvent(mContext, "Event_HomepageSearch");
                Intent intent = new Intent(mContext, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.notifyBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in go to login instead of the message centre.
                if (IntentUtil.isLogin(mContext)) {
                    ApStatisticalUtil.i().onEvent(mContext, "Event_HomepageMessage");
                    mContext.startActivity(new Intent(mContext, MessageCentreActivity.class));
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
            }
        });

        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainSV != null) {
                    // scrollToPosition jumps to the top without animation.
                    mainSV.getRecyclerView().scrollToPosition(0);
                }
            }
        });

        notifyTagIV = (ImageView) findViewById(R.id.notifyTagIV);
    }

    /**
     * A sid longer than 40 characters requests message centre data, answered in
     * onEvent(MessageCentreBean); otherwise the badge is hidden.
     */
    public void updateRebateView() {
        if (mContext != null) {
            if (UserPref.intent(mContext).getSid().length() > 40) {
                notifyNum = 0;
                User.getInstance(mContext).getMessageCentreInfo();
            } else {
                notifyTagIV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resets to page 1 and requests the first page for this type; the reply replaces the adapter
     * contents.
     */
    private void initData() {
        mPageNo = 1;
        Home.getInstance(mContext).queryMain(mType, mPageNo, PAGE_SIZE);
    }

    public synchronized void onEvent(HomeMainBean bean) {
        // Views of different types can share EventBus, so replies for another type are ignored.
        if (bean.type == mType) {
            // Treated as a failure only when the body or its list is missing and errCode is
            // non-zero.
            if ((null == bean.obj || null == bean.obj.list) && bean.errCode != 0) {
                ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
                // A failed refresh or first page only stops the spinner; a failed load-more steps
                // mPageNo back, so the next load-more asks for the same page again.
                if (mainSV.isRefreshing() || mPageNo == 1) {
                    mainSV.refreshComplete();
                } else {
                    mPageNo--;
                    mainSV.loadComplete(1, Integer.MAX_VALUE - 1);
                }
            } else {
                LogUtil.i("getHomeMainBean===" + bean);
                if (mainSV.isRefreshing() || mPageNo == 1) {
                    mainSV.refreshComplete();
                    // A refresh replaces every item with the new list.
                    mMainAdapter.replaceAll(bean.obj.list);
                } else {
                    int totalNum;
                    try {
                        // The product data arrives as a JSON string in the first item's list
                        // field.
                        String json = bean.obj.list.get(0).list;
                        if (json.startsWith("["))
                            json = "{\"productList\":" + json + "}";
                        LogUtil.e("------------->>>>" + json);
                        HomeTypeTen homeTypeTens = JSON.parseObject(json, HomeTypeTen.class);
                        List<ProductList> list = homeTypeTens.productList;
                        // An empty product page gives MAX_VALUE, above the second argument to
                        // loadComplete; a non-empty page gives 1, below it.
                        if (list.isEmpty())
                            totalNum = Integer.MAX_VALUE;
                        else
                            totalNum = 1;
                        // Appended only after parsing succeeds; a parse failure adds nothing and
                        // passes MAX_VALUE.
                        mMainAdapter.addAll(bean.obj.list);
                    } catch (Exception e) {
                        totalNum = Integer.MAX_VALUE;
                        e.printStackTrace();
                    }
                    mainSV.loadComplete(totalNum, Integer.MAX_VALUE - 1);
                }
            }
        }
    }

    /**
     * 消息通知
     */
    public void onEvent(MessageCentreBean bean) {
        // Badge handling applies only to the main feed, and a reply without obj is ignored.
        if (mType != TYPE_MAIN || null == bean || null == bean.obj) return;
        if (Http.ERROR_CODE_FAILURE == bean.errCode) {
            ApToast.showShort(mContext, mContext.getString(R.string.network_error));
        } else if (bean.errCode == 0) {
            // Ends positive when any entry has a positive notify_num, which shows the badge for a
            // logged-in user.
            notifyNum = 0;
            if (bean.obj != null && bean.obj.size() > 0) {
                for (int i = 0, length = bean.obj.size(); i < length; i++) {
                    if (bean.obj.get(i).notify_num > 0)
                        notifyNum = bean.obj.get(i).notify_num++;
                }
            }

            if (notifyNum > 0) {
                if (IntentUtil.isLogin(mContext)) {
                    notifyTagIV.setVisibility(View.VISIBLE);
                } else {
                    notifyTagIV.setVisibility(View.INVISIBLE);
                }
            } else {
                notifyTagIV.setVisibility(View.INVISIBLE);
            }
        } else {
            // Other error codes show the server's own message.
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        // Pre-increments mPageNo so the request asks for the next page; onEvent steps it back on
        // failure.
        Home.getInstance(mContext.getApplicationContext()).queryMain(mType, ++mPageNo, PAGE_SIZE);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Uses the total scroll offset in pixels, not the per-event delta dy.
        int y = recyclerView.computeVerticalScrollOffset();
        // The title switches style once the offset reaches 127.
        changeStatus(y < 127);
        if (y < 255)
            titleView.setBackgroundColor(getResources().getColor(R.color.white));
        else
            titleView.setBackgroundColor(getResources().getColor(R.color.white));
        // Back-to-top shows from an offset of 2048 pixels; the visibility check avoids setting the
        // same value again.
        if (y < 2048) {
            if (findViewById(R.id.backTopBtn).getVisibility() == View.VISIBLE) {
                findViewById(R.id.backTopBtn).setVisibility(View.GONE);
            }
        } else {
            if (findViewById(R.id.backTopBtn).getVisibility() == View.GONE) {
                findViewById(R.id.backTopBtn).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swaps the logo for the search field with dark icons; mIconStatus makes the swap run only
     * once.
     */
    public void changeStatus(boolean isNormal) {
        if (mIconStatus != isNormal) {
            LogUtil.e("change status");
            if (!isNormal) {
                logoIV.setVisibility(View.GONE);
                logoTV.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.searchIV)).setImageResource(R.mipmap.ic_main_search_black);
                ((ImageView) findViewById(R.id.sepIV)).setImageResource(R.mipmap.ic_main_sep_black);
                ((TextView) findViewById(R.id.searchTV)).setTextColor(getResources().getColor(R.color.text_gray));
                findViewById(R.id.searchView).setBackgroundResource(R.drawable.bg_main_search_frame_pressed);
                mIconStatus = false;
            }
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Refreshes the message badge each time the view resumes.
        updateRebateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so replies no longer reach a destroyed view.
        EventBus.getDefault().unregister(this);
    }
}
