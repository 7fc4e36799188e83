/*
 * Runs a product search screen for distribution: the user types a query or picks a history
 * suggestion, and each search or tab change asks the DistFind singleton for one page of results.
 * Replies are handled by onEvent(DistFindProduct), which this activity receives from EventBus only
 * between onResume and onPause. That handler fills a paged list driven by a pull-to-refresh header
 * and a load-more footer. The request state (pageNo, mSortType, mSearchContent) is shared by
 * search, refresh, tab and load-more paths, and flagHasSearch decides whether a reply is shown.
 * Each result row either starts sharing or, when ENTER_ACTION is "ENTER_EDIT_ESSAY", posts the
 * product on EventBus and returns to DistAddProductActivity.
 */
package com.norvinex.android.distribution.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.FillListView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.home.adapter.SearchAutoAdapter;
import com.norvinex.android.distribution.home.adapter.SearchAutoData;
import com.norvinex.android.distribution.home.widget.MyTextWatcher;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.bean.DistFindProduct;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Arrays;

public class DistSearchProductActivity extends ApActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * One-based page index of the last request. initData and a new search reset it to 1, the
     * load-more handler pre-increments it, and onEvent reads it to decide when an empty reply
     * means "no results".
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private EditText mEtSearch;
    private ImageView mIvSearch;
    private ImageView mIvDelete;
    private TextView mTvLine;

    private LinearLayout mLlSearchRecord;
    private FillListView mAutoListView;
    private SearchAutoAdapter mSearchAutoAdapter;
    private LinearLayout mLlSearchResult;

    private TextView mTvClear;
    private String mSearchContent;
    private LinearLayout mLlSearchResultNull;
    /**
     * Set to true by the first non-empty search and never reset. onEvent drops replies while it is
     * false.
     */
    private boolean flagHasSearch;
    private ListView mLvTime;
    private PtrClassicFrameLayout ptrFrameView;

    public static final String HAS_MATCH = "has_match";
    public static final String SEARCH_HISTORY = "search_history";
    private LoadMoreListViewContainer loadMoreGridViewContainer;
    private DistProductAdapter mDistTimeAdapter;

    /**
     * The three tabs set 2, 4 or 3 here. Every request, including load-more pages, sends the value
     * current at that moment.
     */
    private int mSortType = 2;  //默认近一天
    /**
     * Last reply with errCode 0. The share button reads its g_chan to build the share link.
     */
    private DistFindProduct mDistFindProduct;
    private LinearLayout mDistYesterdayTV;
    private LinearLayout mDistSevendaysTV;
    private LinearLayout mDistOneMonthTV;
    /**
     * Normalised to non-null in onCreate, so the adapter can call equals on it without a null
     * check.
     */
    private String mEnterAction = "";
    /**
     * Product ids passed in by the caller, or null when none were given. In edit-essay mode, rows
     * whose pid is listed here are shown as already added.
     */
    private String[] pids;

    private ImageView mIvArrows1, mIvArrows2, mIvArrows3;
    private TextView mTvTitle1, mTvTitle2, mTvTitle3;


    /**
     * The setup order matters: findView creates the list, pull frame and adapter that
     * initPullRefreshView and initListView then use.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_search_product);
        mEnterAction = getIntent().getStringExtra("ENTER_ACTION");
        if (TextUtils.isEmpty(mEnterAction)){
            mEnterAction = "";
        }

        //通过外部传进来的已经选好的pids
        String mExtraPids = getIntent().getStringExtra("EXTRA_PIDS");
        if (!TextUtils.isEmpty(mExtraPids)){
            // A comma-separated extra such as "12,34" becomes the array ["12", "34"].
            pids = mExtraPids.split(",");
            LogUtil.i("DistSearchProductActivity receive pids" + pids.toString());
        }

        initView();
        findView();
        initPullRefreshView();
        initListView();

    }

    /**
     * Finds and wires the search box, delete icon, back button, the three sort tabs, the
     * clear-history link and the suggestion list. It shows the history section only when a stored
     * history exists.
     */
    private void initView() {
        mLlSearchRecord = (LinearLayout) findViewById(R.id.ll_search_record);
        mTvClear = (TextView) findViewById(R.id.tv_clear);

        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mTvLine = (TextView) findViewById(R.id.tv_line);

        mIvSearch.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new MyTextWatcher(mIvDelete));
        mEtSearch.addTextChangedListener(new MyTextWatcher(mTvLine));

        mLlSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);
        mLlSearchResultNull = (LinearLayout) findViewById(R.id.ll_search_null_result);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDistYesterdayTV = (LinearLayout) findViewById(R.id.yesterdayRB);
        mDistSevendaysTV = (LinearLayout) findViewById(R.id.sevenDayRB);
        mDistOneMonthTV = (LinearLayout) findViewById(R.id.oneMonthRB);
        mIvArrows1 = (ImageView) findViewById(R.id.iv_arrows1);
        mIvArrows2 = (ImageView) findViewById(R.id.iv_arrows2);
        mIvArrows3 = (ImageView) findViewById(R.id.iv_arrows3);

        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        mTvTitle3 = (TextView) findViewById(R.id.tv_title3);


        mDistYesterdayTV.setOnClickListener(this);
        mDistSevendaysTV.setOnClickListener(this);
        mDistOneMonthTV.setOnClickListener(this);
        mTvClear.setOnClickListener(this);

        //搜索词自动补全
        mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
        mAutoListView = (FillListView) findViewById(R.id.auto_listview);
        mAutoListView.setAdapter(mSearchAutoAdapter);
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Choosing a suggestion fills the box and goes through the same onClick path as
                // the search icon, so the term is saved to history and page 1 is requested.
                SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
                mEtSearch.setText(data.getContent());
                pageNo = 1;
                mIvSearch.performClick();
            }
        });

        mIvSearch.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each edit re-filters the suggestion adapter with the whole current text.
                mSearchAutoAdapter.performFiltering(s);
                mEtSearch.setTextColor(getResources().getColor(R.color.text_black));


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //搜索词自动补全end

        //是否显示历史搜索框
        String longhistory = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE).getString(SEARCH_HISTORY, "");
        // An empty stored history, including one that was never written, hides the history
        // section.
        if (TextUtils.isEmpty(longhistory)) {
            mLlSearchRecord.setVisibility(View.GONE);
        } else {
            mLlSearchRecord.setVisibility(View.VISIBLE);
        }
        //是否显示历史搜索框 end
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Creates the result adapter here, but it is attached to the list only in initListView.
     */
    private void findView() {
        mLvTime = (ListView) findViewById(R.id.lv);
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);

        mDistTimeAdapter = new DistProductAdapter(mContext, R.layout.dist_search_product_item);
    }

    private void initListView() {
        // With the first-page loading indicator off, the footer appears only for later pages.
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: after page 1 is shown, the first load-more requests page 2 with
                // the same sort type and query.
                DistFind.getInstance(mContext.getApplicationContext()).queryDistSearchProductList(++pageNo, pageSize, mSortType, mSearchContent);
            }
        });

        mLvTime.setAdapter(mDistTimeAdapter);
    }

    /**
     * Builds the material pull header. A refresh calls initData, and it may start only while the
     * list is scrolled to its top (checkCanDoRefresh).
     */
    private void initPullRefreshView() {
        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        // Keeps the list in place while the header is pulled.
        ptrFrameView.setPinContent(true);

        ptrFrameView.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvTime, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts when the finger is released rather than
        // when the pull reaches the header height.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);

        // Starts one refresh shortly after creation. It sends a request with no search text yet,
        // and the reply only ends the header animation because flagHasSearch is still false.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);

    }

    /**
     * Restarts at page 1 with the current sort type and query. It is used by pull-to-refresh, the
     * sort tabs and a successful share.
     */
    private void initData() {
        pageNo = 1;
        DistFind.getInstance(mContext.getApplicationContext()).queryDistSearchProductList(pageNo, pageSize, mSortType, mSearchContent);
    }

    /**
     * Dispatches on which view was clicked.
     */
    @Override
    public void onClick(View v) {

        // Clearing the box shows the history section again and hides both the result list and the
        // empty-result view.
        if (v == mIvDelete) {
            mEtSearch.setText("");
            mLlSearchRecord.setVisibility(View.VISIBLE);
            mLlSearchResult.setVisibility(View.GONE);
            mLlSearchResultNull.setVisibility(View.GONE);
        } else if (v == mTvClear) {
            // The old adapter clears the stored history, then a fresh adapter replaces it so no
            // stale suggestions remain on screen.
            mSearchAutoAdapter.clearSearchHistory();
            mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
            mAutoListView.setAdapter(mSearchAutoAdapter);
            mLlSearchRecord.setVisibility(View.GONE);
        } else if (v == mIvSearch) {
            // The text is trimmed, so a query of only spaces counts as empty and shows the hint
            // toast instead of searching.
            mSearchContent = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(mSearchContent)) {
                ApToast.showShort(mContext, getString(R.string.dist_search_product_null_tips));
            } else {
                // 保存搜索历史用
                saveSearchHistory();
                // Reloads history into the adapter right after saving, so the new term is offered
                // as a suggestion next time.
                mSearchAutoAdapter.initSearchHistory();
                mLlSearchRecord.setVisibility(View.GONE);

                flagHasSearch = true;
                // Hides the soft keyboard using the clicked icon's window token before the request
                // goes out.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // a new search always starts from the first page
                pageNo = 1;
                DistFind.getInstance(mContext.getApplicationContext()).queryDistSearchProductList(pageNo, pageSize, mSortType, mSearchContent);
            }
        } else if (v == mDistYesterdayTV) {
            // Each tab sets its sort type and requests page 1, then highlights only its own title
            // and arrow. A tab tapped before any search sends a request whose reply is ignored.
            mSortType = 2;
            initData();
            mTvTitle1.setTextColor(getResources().getColor(R.color.common_brown));
            mTvTitle2.setTextColor(getResources().getColor(R.color.text_gray));
            mTvTitle3.setTextColor(getResources().getColor(R.color.text_gray));
            mIvArrows1.setVisibility(View.VISIBLE);
            mIvArrows2.setVisibility(View.GONE);
            mIvArrows3.setVisibility(View.GONE);
        } else if (v == mDistSevendaysTV) {
            mSortType = 4;
            initData();
            mTvTitle1.setTextColor(getResources().getColor(R.color.text_gray));
            mTvTitle2.setTextColor(getResources().getColor(R.color.common_brown));
            mTvTitle3.setTextColor(getResources().getColor(R.color.text_gray));
            mIvArrows1.setVisibility(View.GONE);
            mIvArrows2.setVisibility(View.VISIBLE);
            mIvArrows3.setVisibility(View.GONE);
        } else if (v == mDistOneMonthTV) {
            mSortType = 3;
            initData();
            mTvTitle1.setTextColor(getResources().getColor(R.color.text_gray));
            mTvTitle2.setTextColor(getResources().getColor(R.color.text_gray));
            mTvTitle3.setTextColor(getResources().getColor(R.color.common_brown));
            mIvArrows1.setVisibility(View.GONE);
            mIvArrows2.setVisibility(View.GONE);
            mIvArrows3.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        // History is one comma-joined string with a trailing comma, newest first, and a repeated
        // term moves to the front. For example, a stored "a,b," with text "b" splits to [a, b],
        // becomes [b, a] and is saved as "b,a,". An empty store saves "b,".
        String text = mEtSearch.getText().toString().trim();
        if (text.length() >= 1) {
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
            String longhistory = sp.getString(SEARCH_HISTORY, "");
            if (!TextUtils.isEmpty(longhistory)) {
                String[] tmpHistory = longhistory.split(",");
                ArrayList<String> history = new ArrayList<String>(
                        Arrays.asList(tmpHistory));
                // String.split drops trailing empty strings, so a stored value made only of commas
                // gives an empty list and takes the branch that saves the text without a trailing
                // comma.
                if (history.size() > 0) {
                    for (int i = 0; i < history.size(); i++) {
                        if (text.equals(history.get(i))) {
                            history.remove(i);
                            break;
                        }
                    }
                    history.add(0, text);
                }
                if (history.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < history.size(); i++) {
                        sb.append(history.get(i) + ",");
                    }
                    sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
                } else {
                    sp.edit().putString(SEARCH_HISTORY, text).commit();
                }
            } else {
                sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
            }
        }
    }

    /**
     * 收益统计分享后
     */
    public void onEvent(ProductShareBean bean) {
        // After a successful share, reloads page 1 with the current sort type and query.
        if (bean.isSuccess) {
            initData();
        }
    }


    public void onEvent(DistFindProduct bean) {
        // Every reply ends the pull header's refresh.
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
            LogUtil.e(" 1 ProductGetProductList  ");
        }

        // Responses that arrive before the first search, such as the one from the automatic
        // refresh at startup, are otherwise ignored.
        if (flagHasSearch) {
            // An empty or missing list counts as "no results" only when the current request is
            // page 1. On later pages it falls through to the paging branch.
            if ((bean.obj == null || bean.obj.list == null || bean.obj.list.size() == 0) && pageNo == 1) {
                mLlSearchResult.setVisibility(View.GONE);
                mLlSearchResultNull.setVisibility(View.VISIBLE);
            } else {
                mLlSearchResult.setVisibility(View.VISIBLE);
                mLlSearchResultNull.setVisibility(View.GONE);


                if (bean.errCode == 0) {
                    mDistFindProduct = bean;
                    // Uses the page number echoed in the reply, not the field, to tell a fresh
                    // list from an appended page.
                    if (bean.obj.pageNo == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mLvTime.smoothScrollToPositionFromTop(0, 0);
                        }
                        mDistTimeAdapter.clear();

                        // The arguments mean "this page was empty" and "more pages exist". With
                        // totalNum 25 and a 10-row first page, 10 < 25, so more can load.
                        loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), bean.obj.list.size() < bean.obj.totalNum);
                    } else {
                        // The item count includes this page. With totalNum 25 and 20 rows shown, a
                        // 5-row page makes 25, which is not below 25, and loading stops.
                        if (mDistTimeAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                            loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                        } else {
                            // Reached when the rows shown plus this page reach totalNum, so the
                            // footer stops offering more.
                            loadMoreGridViewContainer.loadMoreFinish(false, false);
                        }
                    }

                    // Added after any clear, so page 1 replaces the list and later pages append to
                    // it.
                    mDistTimeAdapter.addAll(bean.obj.list);
                } else {
                    // A non-zero errCode stops paging and shows a network-error toast, but leaves
                    // the rows already shown in place.
                    loadMoreGridViewContainer.loadMoreFinish(true, false);
                    ApToast.showShort(mContext, getString(R.string.text_network_error));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means search replies and share results
        // reach this activity only while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    //分享回调
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the SSO handler registered for this request code. Results with no matching
        // handler are passed only to the superclass.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    //分享回调 end

    public class DistProductAdapter extends QuickAdapter<DistFindProduct.ProductListInfo> {
        /**
         * Inner adapter, so it reads the activity's mEnterAction, pids and mDistFindProduct when
         * binding each row.
         */
        public DistProductAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final DistFindProduct.ProductListInfo item) {
            // The subtitle is shown when present, otherwise the product name.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);
            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }
            // Commission and price are formatted by MatchUtil.transPriceNew and prefixed with the
            // unit string.
            helper.setText(R.id.tv_brokerage, getResources().getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.unit_commission));
            helper.setText(R.id.tv_price, getResources().getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.price));
            helper.setText(R.id.tv_share_time, item.quote_count);
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            draweeView.setAspectRatio(1.0f);
            FrescoUtils.setUri(draweeView, item.logourl);
            SimpleDraweeView tag = (SimpleDraweeView) helper.getView(R.id.tagIV);
            // Only the first tag's picture is shown. The tag view is hidden when there are no
            // tags.
            if (item.tags != null && !item.tags.isEmpty()) {
                tag.setVisibility(View.VISIBLE);
                FrescoUtils.setUri(tag, item.tags.get(0).pictureUrl);
            } else {
                tag.setVisibility(View.GONE);
            }

            // In edit-essay mode the button is first reset to the enabled "add" look on every
            // bind. Recycled rows need this reset, or a row once marked as added would keep that
            // look.
            if (mEnterAction.equals("ENTER_EDIT_ESSAY")){
                ((Button)helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.white));
                helper.setText(R.id.btn_share, getString(R.string.dist_add_product_add));
                helper.getView(R.id.btn_share).setEnabled(true);
                helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_button);

                //将已选中的行变灰色
                LogUtil.i("pids:" + pids);
                // Each passed pid is compared with the row's pid as a string. A match disables the
                // button and relabels it as already added.
                if (pids != null && pids.length > 0){
                    for (int i = 0; i < pids.length; i++) {
                            if (pids[i].equals(item.pid)){
                                helper.getView(R.id.btn_share).setEnabled(false);
                                helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_button_disable);
                                helper.setText(R.id.btn_share, getString(R.string.dist_add_product_added));
                            }
                    }
                }


            }

            // The button's action depends on mEnterAction, and the listener is re-set on every
            // bind so it always holds the current item.
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mEnterAction.equals("ENTER_EDIT_ESSAY")){
                        // The chosen product is posted on EventBus. DistAddProductActivity is then
                        // started with CLEAR_TOP, so if it is already in the task, the activities
                        // above it (including this one) are finished.
                        EventBus.getDefault().post(item);
                        Intent intent = new Intent();
                        intent.setClass(mContext, DistAddProductActivity.class);
                        intent.putExtra("ENTER_ACTION", "ACTION_ENTER_FROM_SEARCH");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);
                    }else{
                        // The link is built from the row's pid and the channel value of the last
                        // successful reply.
                        final String shareTargetUrl = DistFind.getInstance(context).getShareTargetUrl(item.pid, mDistFindProduct.obj.g_chan);
                        ShareActivity.getInstance(DistSearchProductActivity.this,context).myShare(item.name, mContext.getString(R.string.share_content3), item.logourl,
                                shareTargetUrl,
                                true);
                        // When the user picks a channel, the share is recorded for this pid and
                        // then reported as finished with the same link.
                        ShareActivity.getInstance(DistSearchProductActivity.this,context).setOnChannelClickLister(new ShareActivity.OnChannelClickLister() {
                            @Override
                            public void onClick(String share) {
                                DistEdit.getInstance(context.getApplicationContext()).
                                        shareProduct(
                                                item.pid,
                                                share
                                        );
                                DistEdit.getInstance(context).shareFinish(share, shareTargetUrl, null);
                            }
                        });
                    }

                }
            });

            // Tapping anywhere on the row opens the product detail for this pid, marked as a
            // distribution entry by EXTRA_DIST.
            helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", item.pid);
                    intent.putExtra("EXTRA_DIST", true);
                    intent.setClass(DistSearchProductActivity.this, ProductDetailActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
