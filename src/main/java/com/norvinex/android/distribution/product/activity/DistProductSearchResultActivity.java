/*
 * Runs a distribution product search screen: a paged result list, a keyword box with a
 * search-history panel, hot-search tags and three sort tabs. onCreate reads the intent extras, and
 * initView finds the views and starts the first search. Results come back asynchronously as
 * DistFindProduct and HotSearch events through EventBus. This activity only receives them between
 * onResume and onPause. Search history lives in UserPref as one comma-joined string, which is
 * reloaded into historyList before each use. Each row either opens a share dialog or, in
 * edit-essay mode, posts the product on EventBus and returns to DistProductSearchActivity.
 */
package com.norvinex.android.distribution.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.flowlayout.FlowLayout;
import com.norvinex.android.base.widget.flowlayout.TagAdapter;
import com.norvinex.android.base.widget.flowlayout.TagFlowLayout;
import com.norvinex.android.base.widget.flowlayout.TagView;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.RebateProductShareActivity;
import com.norvinex.android.module.product.activity.ShareMorePicActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.bean.DistFindProduct;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.module.product.bean.HotSearch;
import com.norvinex.lib.module.product.manager.Product;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销商品搜索展示页面
 *
 */
public class DistProductSearchResultActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent key for the entry mode. ACTION_ENTER_FROM_DIST_HOME opens the search panel with the
     * keyboard up, and ENTER_EDIT_ESSAY turns each row's share button into an add button.
     */
    public static final String ENTER_ACTION = "ENTER_ACTION";
    public static final String ENTER_EDIT_ESSAY = "ENTER_EDIT_ESSAY";
    public static final String ACTION_ENTER_FROM_SEARCH = "ACTION_ENTER_FROM_SEARCH";
    public static final String ACTION_ENTER_FROM_DIST_HOME = "ACTION_ENTER_FROM_DIST_HOME";
    public static final String CATEGORYID = "categoryId";
    public static final String FUNCID = "funcId";
    public static final String QRYTEXT = "qryText";
    /**
     * Intent key for a comma-separated pid string. onCreate splits it into pids, and in edit-essay
     * mode rows whose pid is in it are shown as already added and disabled.
     */
    public static final String EXTRA_PIDS = "EXTRA_PIDS";
    /**
     * Passed to DistEdit.shareFinish so the share report carries this screen as its source.
     */
    private static final String FLAG_SEARCH_RESULT = "FLAG_SEARCH_RESULT";
    /**
     * Extra keys read by ShareMorePicActivity when the share channel opens the multi-picture
     * screen.
     */
    private static final String EXTRA_URLS = "EXTRA_URLS";
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    /**
     * Rows requested per page; each load-more adds one page of at most this many rows.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Scope sent with every search request. initView sets it to 2 before the first request, so the
     * initial 1 is never sent; the tabs set 2, 4 and 3 for tab indexes 0, 1 and 2.
     */
    private int mScopeType = 1;
    /**
     * One-based page number. Load-more increments it and every new search resets it to 1. onEvent
     * reads it when a response arrives to decide whether to clear old rows.
     */
    private int mPageNo = 1;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private LinearLayout mDistYesterdayTV;
    private LinearLayout mDistSevendaysTV;
    private LinearLayout mDistOneMonthTV;
    /**
     * These three id arrays are index-aligned with the tab index used by mTabType, initTabView,
     * updateTabView and resetArrow.
     */
    private int[] mIvArrowsIds = {R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] mIvArrowsUpIds = {R.id.iv_arrows_up1, R.id.iv_arrows_up2, R.id.iv_arrows_up3};
    private int[] mTvTitleIds = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};

    private List<TextView> mTvTitle;
    private List<ImageView> mIvArrows;
    private List<ImageView> mIvArrowsUp;

    private TextView noDataTV;

    /**
     * Normalized to "" in onCreate so the equals calls on it in the adapter always have a non-null
     * receiver.
     */
    private String mEnterAction = "";

    private SearchResultAdapter mAdapter;
    private ListView searchProductLV;

    /**
     * Last successful search response; the share action reads its obj.g_chan to build the share
     * URL.
     */
    private DistFindProduct mDistFindProduct;
    /**
     * The three filters start from the intent extras, are sent on every page request, and are
     * overwritten by performSearch.
     */
    private String categoryId;
    private String funcId;
    private String qryText;

    private LinearLayout searchView;
    private LinearLayout showHistoryLL;
    private Button clearHistoryBtn;
    private ImageView icSearchKeywordIV;
    private EditText searchKeywordET;
    /**
     * In-memory copy of at most the first ten stored history keywords, rebuilt from UserPref by
     * getHistoryKeyword.
     */
    private List<String> historyList;
    private LinearLayout historyLL;

    private TagFlowLayout hotSearchTL;
    private LinearLayout showHotSearchView;
    private ScrollView searchSV;

    private ArrayList<String> detailpics;
    /**
     * Used only in onActivityResult to route single-sign-on results to the matching UMeng handler.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * Index of the last tab clicked. updateTabView highlights this tab; performSearch does not
     * reset it.
     */
    private int mTabType;
    /**
     * Sort order sent with each request. It is "DESC" by default and after resetArrow, and becomes
     * "ASC" only when the selected tab is clicked again.
     */
    private String sortField = "DESC";

    /**
     * 已添加商品的pids
     */
    private String[] pids;

    /**
     * 拼接picurls
     */
    private String picUrls;
    /**
     * Written together with picUrls when a row's share button is clicked, and read later by the
     * share-channel callback, so the last clicked row's values are the ones used.
     */
    private String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_product_search_result_activity);
        mTvTitle = new ArrayList<>();
        mIvArrows = new ArrayList<>();
        mIvArrowsUp = new ArrayList<>();

        // getStringExtra returns null when the extra is absent, so the empty-string fallback below
        // keeps later equals calls from throwing.
        mEnterAction = getIntent().getStringExtra(ENTER_ACTION);
        if (TextUtils.isEmpty(mEnterAction)) {
            mEnterAction = "";
        }

        // Example: "p1,p2" becomes {"p1","p2"}. If the extra is missing or empty, pids stays null.
        String pidsString = getIntent().getStringExtra(EXTRA_PIDS);
        if (!TextUtils.isEmpty(pidsString)){
            pids = pidsString.split(",");
        }

        // initView must run first because it finds the views that initHistoryData and initListen
        // use; it also sends the first page request.
        initView();
        initHistoryData();
        initListen();

        // The hot-search reply arrives later as a HotSearch event handled by onEvent(HotSearch).
        initHotSearchData();
    }

    /**
     * Only when entered from the distribution home does this focus the keyword box, open the
     * search panel and ask for the soft keyboard. The focus and editor listeners are attached in
     * every mode.
     */
    public void initListen() {
        if (getIntent().hasExtra(ENTER_ACTION) && getIntent().getStringExtra(ENTER_ACTION).equals(ACTION_ENTER_FROM_DIST_HOME)) {
            searchKeywordET.setFocusable(true);
            searchKeywordET.setFocusableInTouchMode(true);
            searchKeywordET.requestFocus();
            searchSV.setVisibility(View.VISIBLE);
            getHistoryKeyword();
            initHistoryData();
            if (historyList.size() == 0) {
                clearHistoryBtn.setVisibility(View.GONE);
            } else {
                clearHistoryBtn.setVisibility(View.VISIBLE);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen != true) {//isOpen若返回true，则表示输入法打开
                imm.showSoftInput(searchKeywordET, 0);
            }
        }

        // Gaining focus opens the search panel with fresh history. Losing focus hides only the
        // history block; the panel itself stays until performSearch hides it.
        searchKeywordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchSV.setVisibility(View.VISIBLE);
                    getHistoryKeyword();
                    initHistoryData();
                    if (historyList.size() == 0) {
                        clearHistoryBtn.setVisibility(View.GONE);
                    } else {
                        clearHistoryBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    showHistoryLL.setVisibility(View.GONE);
                }
            }
        });
        // Only the keyboard's search action is consumed and returns true; any other action returns
        // false so the default editor handling still runs.
        searchKeywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isRelease = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    isRelease = true;
                }
                return isRelease;
            }
        });
    }

    private void initHotSearchData() {
        Product.getInstance(this).getHotSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the two onEvent methods from
        // running while the screen is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the filter extras, wires the views, sets up the paged list and sends the first search
     * for page 1.
     */
    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        categoryId = getIntent().getStringExtra(CATEGORYID);
        funcId = getIntent().getStringExtra(FUNCID);
        qryText = getIntent().getStringExtra(QRYTEXT);

        searchView = (LinearLayout) findViewById(R.id.searchView);
        showHistoryLL = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryBtn = (Button) findViewById(R.id.clearHistoryBtn);
        icSearchKeywordIV = (ImageView) findViewById(R.id.icSearchKeywordIV);
        searchKeywordET = (EditText) findViewById(R.id.searchKeywordET);
        if (!TextUtils.isEmpty(qryText)) {
            searchKeywordET.setText(qryText);
        }
        historyList = new ArrayList<>();
        searchView.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);
        mDistYesterdayTV = (LinearLayout) findViewById(R.id.yesterdayRB);
        mDistSevendaysTV = (LinearLayout) findViewById(R.id.sevenDayRB);
        mDistOneMonthTV = (LinearLayout) findViewById(R.id.oneMonthRB);
        // Needs the three lists created in onCreate before initView runs.
        initTabView();

        mDistYesterdayTV.setOnClickListener(this);
        mDistSevendaysTV.setOnClickListener(this);
        mDistOneMonthTV.setOnClickListener(this);

        noDataTV = (TextView) findViewById(R.id.noDataTV);

        mAdapter = new SearchResultAdapter(mContext, R.layout.dist_home_product_item_new);
        searchProductLV = (ListView) findViewById(R.id.searchProductLV);
        searchProductLV.setAdapter(mAdapter);
        searchProductLV.setOnItemClickListener(this);

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        // Each scroll to the end requests the next page with the current filters; the reply goes
        // through onEvent, which appends the rows.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
                mPageNo++;
                searchProduct();
            }
        });
        // First request uses scope 2, the same scope as tab 0, with an empty adapter and page 1.
        mScopeType = 2;
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mPageNo = 1;
        searchProduct();

        searchSV = (ScrollView) findViewById(R.id.searchSV);
        historyLL = (LinearLayout) findViewById(R.id.historyLL);
        hotSearchTL = (TagFlowLayout) findViewById(R.id.hotSearchTL);
        showHotSearchView = (LinearLayout) findViewById(R.id.showHotSearchView);

        // The tag view's tag holds its keyword, set in onEvent(HotSearch). Clicking it fills the
        // box and runs a full search, including saving the keyword to history.
        hotSearchTL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchKeywordET.setText((String) view.getTag());
                performSearch();
                return true;
            }
        });
    }

    /**
     * The three tab titles start with tag "Default". updateTabView treats only "Brown" as the
     * already-selected state, so a first click always sorts descending.
     */
    private void initTabView() {
        for (int i = 0; i < 3; i++) {
            mTvTitle.add((TextView) findViewById(mTvTitleIds[i]));
            mTvTitle.get(i).setTag("Default");
            mIvArrows.add((ImageView) findViewById(mIvArrowsIds[i]));
            mIvArrowsUp.add((ImageView) findViewById(mIvArrowsUpIds[i]));
        }
    }

    /**
     * Rebuilds the history rows from stored prefs. Each row and its delete button carry the
     * keyword as their tag, which onClick reads to search or remove it.
     */
    private void initHistoryData() {
        getHistoryKeyword();
        // Old rows are removed first, so repeated calls do not duplicate entries.
        historyLL.removeAllViews();
        if (historyList.size() > 0) {
            showHistoryLL.setVisibility(View.VISIBLE);
            clearHistoryBtn.setVisibility(View.VISIBLE);
            for (String string : historyList) {
                View v = View.inflate(this, R.layout.product_search_history_item, null);
                TextView tv = (TextView) v.findViewById(R.id.historyTV);
                tv.setText(string);
                v.setTag(string);
                v.setOnClickListener(this);
                View del = v.findViewById(R.id.delBtn);
                del.setTag(string);
                del.setOnClickListener(this);
                historyLL.addView(v);
            }
        } else {
            showHistoryLL.setVisibility(View.GONE);
            clearHistoryBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the request with every current filter, scope, sort and page value. The loading dialog
     * shown for page 1 is closed by dismiss() in onEvent, whatever the outcome.
     */
    private void searchProduct() {
        if (mPageNo == 1) {
            show();
        }
        DistFind.getInstance(mContext.getApplicationContext()).getDistSearchProductList(mPageNo, PAGE_SIZE, mScopeType, qryText, categoryId, funcId, sortField);
    }

    /**
     * Handles search replies: errCode 0 means success, and any other code shows a toast and stops
     * load-more.
     */
    public void onEvent(DistFindProduct bean) {

        if (bean.errCode == 0) {
            mDistFindProduct = bean;
            if (mPageNo == 1) {
                // A reply for page 1 replaces the old rows instead of appending to them.
                mAdapter.clear();
            }
            // The check counts the rows held with this page added. With totalNum 25 and PAGE_SIZE
            // 10, the third response makes 25 rows and stops.
            if (mAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
            mAdapter.addAll(bean.obj.list);
            // The empty message is based on the row count after this page is added, so it appears
            // only when nothing at all was found.
            if (mAdapter.getCount() == 0) {
                noDataTV.setVisibility(View.VISIBLE);
                noDataTV.setText(getString(R.string.product_search_empty));
            } else {
                noDataTV.setVisibility(View.GONE);
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
            loadMoreListViewContainer.loadMoreFinish(false, false);
        } else {
            ApToast.showShort(mContext, bean.errMsg);
            loadMoreListViewContainer.loadMoreFinish(false, false);
        }
        dismiss();
    }

    /**
     * Shows the hot-search section only for a successful reply with a non-null, non-empty keyword
     * array; otherwise the section is hidden.
     */
    public void onEvent(HotSearch bean) {
        if (bean.errCode == 0 && (bean.obj != null && bean.obj.length > 0)) {
            hotSearchTL.setAdapter(new TagAdapter<String>(bean.obj) {
                @Override
                public View getView(TagView tagView, FlowLayout flowLayout, int i, String s) {
                    TextView hot_tv = (TextView) View.inflate(DistProductSearchResultActivity.this, R.layout.hot_search_tv, null);
                    hot_tv.setTag(s);
                    hot_tv.setText(s);
                    return hot_tv;
                }
            });
            showHotSearchView.setVisibility(View.VISIBLE);
        } else {
            showHotSearchView.setVisibility(View.GONE);
        }
    }

    /**
     * A blank or whitespace-only keyword does nothing. Otherwise it saves the keyword to history,
     * starts again at page 1, replaces the category and function filters with the fixed value
     * below, returns to scope 2 and a descending sort, and searches.
     */
    private void performSearch() {
        qryText = searchKeywordET.getText().toString().trim();
        if (!TextUtils.isEmpty(qryText)) {
            setHistoryStrings(qryText);
            mPageNo = 1;
            categoryId = "2147483647";
            funcId = "2147483647";
            mScopeType = 2;
            // resetArrow restyles tab 0 as selected but leaves mTabType and the title tags
            // unchanged.
            resetArrow();
            searchProduct();
            searchSV.setVisibility(View.GONE);
            // Clearing focus fires the focus listener with hasFocus false, which hides the history
            // block.
            searchKeywordET.clearFocus();
        }
    }

    /**
     * Fixed views are matched by reference. History rows are built at run time, so they are
     * matched by view id and carry their keyword in the view tag.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == searchView) {
            performSearch();
        } else if (v == clearHistoryBtn) {
            // An empty stored string is read back by getHistoryStrings as zero entries.
            UserPref.intent(this).setSearchHistory("");
            getHistoryKeyword();
            initHistoryData();
            if (historyList.size() == 0) {
                clearHistoryBtn.setVisibility(View.GONE);
            }
        } else if (v == mDistYesterdayTV) {
            mScopeType = 2;
            mTabType = 0;
            updateTabView();
        } else if (v == mDistSevendaysTV) {
            mScopeType = 4;
            mTabType = 1;
            updateTabView();
        } else if (v == mDistOneMonthTV) {
            mScopeType = 3;
            mTabType = 2;
            updateTabView();
        } else if (id == R.id.historyRL) {
            searchKeywordET.setText((String) v.getTag());
            performSearch();
        } else if (id == R.id.delBtn) {
            removeHistoryStrings((String) v.getTag());
        } else if (id == R.id.backBtn) {
            finish();
        }
    }

    /**
     * Restyles all three tabs around mTabType and picks the sort order, then clears the list and
     * requests page 1 again.
     */
    public void updateTabView() {
        for (int i = 0; i < 3; i++) {
            if (i == mTabType) {
                // 再次点击已选中的标签时切换升序/降序
                if (mIvArrows.get(i).getVisibility() == View.VISIBLE && mTvTitle.get(i).getTag().equals("Brown")) {
                    sortField = "ASC";
                    mIvArrows.get(i).setVisibility(View.GONE);
                    mIvArrowsUp.get(i).setVisibility(View.VISIBLE);
                } else if (mIvArrows.get(i).getVisibility() != View.VISIBLE && mTvTitle.get(i).getTag().equals("Brown")) {
                    sortField = "DESC";
                    mIvArrows.get(i).setVisibility(View.VISIBLE);
                    mIvArrowsUp.get(i).setVisibility(View.GONE);
                } else {
                    sortField = "DESC";
                    mIvArrows.get(i).setVisibility(View.VISIBLE);
                    mIvArrowsUp.get(i).setVisibility(View.GONE);
                }

                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.common_brown_new));
                mTvTitle.get(i).setTag("Brown");
                mIvArrows.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_checked);
                mIvArrowsUp.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_checked);
            } else {
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                mTvTitle.get(i).setTag("Gray");
                mIvArrows.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_default);
                mIvArrowsUp.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_default);
            }
        }
        // Clearing and resetting the page before the request makes the new sort or scope replace
        // the list instead of appending to it.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mPageNo = 1;
        searchProduct();
    }

    /**
     * Restores the default look with tab 0 highlighted, down arrows showing on all tabs and a DESC
     * sort. It sends no request itself.
     */
    public void resetArrow() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.common_brown_new));
                mIvArrows.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_checked);
            } else {
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                mIvArrows.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_default);
            }

            mIvArrows.get(i).setVisibility(View.VISIBLE);
            mIvArrowsUp.get(i).setVisibility(View.GONE);
        }
        sortField = "DESC";
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == searchProductLV) {
            if (mAdapter != null && mAdapter.getItem(position) != null) {
                try {
                    Intent productDetailIntent = new Intent(mContext, ProductDetailActivity.class);
                    productDetailIntent.putExtra("EXTRA_PID", mAdapter.getItem(position).pid);
                    startActivity(productDetailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Returns a zero-length array when nothing is stored; otherwise it splits on commas, so
     * "a,b,c" gives three keywords.
     */
    private String[] getHistoryStrings() {

        String joined = UserPref.intent(this).getSearchHistory();

        if (TextUtils.isEmpty(joined)) {

            return new String[0];

        }
        return joined.split(",");
    }


    /**
     * Keeps only the first ten stored keywords. The stored string can hold eleven, because
     * setHistoryStrings puts a new keyword in front of the ten loaded here.
     */
    private void getHistoryKeyword() {
        historyList.clear();
        String[] historyArray = getHistoryStrings();
        for (int i = 0; i < historyArray.length; i++) {
            if (i >= 10) {
                break;
            }
            historyList.add(historyArray[i]);
        }
    }


    /**
     * Moves the keyword to the front without duplicates. Example: stored "b,a" and a search for
     * "a" give the list [b,a], then [b] after removal, then "a,b" is stored.
     */
    private void setHistoryStrings(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        getHistoryKeyword();
        int historySize = historyList.size();
        if (historySize == 0) {
            UserPref.intent(this).setSearchHistory(keyword);
            return;
        }
        if (historyList.contains(keyword)) {
            historyList.remove(keyword);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(keyword);
        historySize = historyList.size();

        for (int i = 0; i < historySize; i++) {
            sb.append(",");
            sb.append(historyList.get(i));
        }
        UserPref.intent(this).setSearchHistory(sb.toString());
    }

    /**
     * Works on the in-memory historyList. Example: [a,b,c] minus "b" is stored as "a,c", and the
     * rows are then rebuilt from prefs.
     */
    private void removeHistoryStrings(String keyword) {

        if (historyList.contains(keyword)) {
            historyList.remove(keyword);
        }
        StringBuilder sb = new StringBuilder();
        int historySize = historyList.size();

        for (int i = 0; i < historySize; i++) {
            sb.append(historyList.get(i));
            if (i < historySize - 1) {
                sb.append(",");
            }
        }
        UserPref.intent(this).setSearchHistory(sb.toString());
        initHistoryData();
    }


    /**
     * Binds one product per row and wires its share or add button and its row click.
     */
    class SearchResultAdapter extends QuickAdapter<DistFindProduct.ProductListInfo> {

        public SearchResultAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final DistFindProduct.ProductListInfo item) {
            // The subtitle is shown when present; otherwise the product name is shown.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);
            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }
            helper.setText(R.id.tv_brokerage, getResources().getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.unit_commission));
            helper.setText(R.id.tv_price, getResources().getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.price));
            helper.setText(R.id.tv_share_time, item.quote_count);

            SimpleDraweeView draweeView = helper.getView(R.id.imageIV);
            draweeView.setAspectRatio(1.0f);
            FrescoUtils.setUri(draweeView, item.logourl);

            SimpleDraweeView tag = helper.getView(R.id.tagIV);

            // Only the first tag's picture is shown; with no tags the badge is hidden.
            if (item.tags != null && !item.tags.isEmpty()) {
                tag.setVisibility(View.VISIBLE);
                FrescoUtils.setUri(tag, item.tags.get(0).pictureUrl);
            } else {
                tag.setVisibility(View.GONE);
            }
            // Rows are recycled, so in edit-essay mode every bind first resets the button to the
            // enabled "add" look, then disables it when the pid is in pids.
            if (mEnterAction.equals(ENTER_EDIT_ESSAY)) {
                ((Button) helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.common_brown));
                helper.setText(R.id.btn_share, getString(R.string.dist_add_product_add));
                helper.getView(R.id.btn_share).setEnabled(true);
                helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_add_text);

                LogUtil.i("pids:" + pids);
                if (pids != null && pids.length > 0) {
                    for (int i = 0; i < pids.length; i++) {
                        if (pids[i].equals(item.pid)) {
                            helper.getView(R.id.btn_share).setEnabled(false);
                            helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_have_add_text);
                            ((Button) helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.text_black));
                            helper.setText(R.id.btn_share, getString(R.string.dist_add_product_added));
                        }
                    }
                }
            }

            // Joins the product's detail pictures with commas, for example [p1,p2] becomes
            // "p1,p2", and keeps the result in activity fields for the channel callback below.
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailpics = item.detailpics;

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < detailpics.size(); i++) {
                        String pic = detailpics.get(i);
                        if (sb.length() != 0) {
                            sb.append(",");
                        }
                        sb.append(pic);
                    }
                    picUrls = sb.toString();
                    productName = item.name;
                    LogUtil.i("pid：" + item.pid);
                    // In edit-essay mode the product is posted on EventBus, and
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing DistProductSearchActivity by
                    // closing the activities above it in the task.
                    if (mEnterAction.equals(ENTER_EDIT_ESSAY)) {
                        EventBus.getDefault().post(item);
                        Intent intent = new Intent();
                        intent.setClass(mContext, DistProductSearchActivity.class);
                        intent.putExtra(ENTER_ACTION, ACTION_ENTER_FROM_SEARCH);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // The share URL combines the product's pid with the channel value from the
                        // last successful search response.
                        final String shareTargetUrl = DistFind.getInstance(context).getShareTargetUrl(item.pid, mDistFindProduct.obj.g_chan);
                        RebateProductShareActivity.getInstance(DistProductSearchResultActivity.this, context)
                                .myShare(item.name, mContext.getString(R.string.share_content3),
                                        item.logourl, shareTargetUrl, true,
                                        MatchUtil.transPriceWithoutSignNew(item.unit_commission), item.sellingPoint, item.descword);
                        RebateProductShareActivity.getInstance(DistProductSearchResultActivity.this, context).setOnChannelClickLister(new RebateProductShareActivity.OnChannelClickLister() {
                            @Override
                            public void onClick(String channelId) {
                                // Every channel choice is reported through shareFinish. Channel
                                // "11" then opens the multi-picture share screen, and any other
                                // channel reports through shareProduct.
                                DistEdit.getInstance(context).shareFinish(channelId, shareTargetUrl, FLAG_SEARCH_RESULT);
                                if ("11".equals(channelId)) {
                                    Intent intent = new Intent(mContext, ShareMorePicActivity.class);
                                    intent.putExtra(EXTRA_URLS, picUrls);
                                    intent.putExtra(EXTRA_PRODUCT_NAME, productName);
                                    intent.putExtra(EXTRA_SHARE_URL, shareTargetUrl);
                                    intent.putExtra(EXTRA_PRODUCT_ID, item.pid);
                                    LogUtil.i("picUrls:" + picUrls);
                                    mContext.startActivity(intent);
                                } else {
                                    DistEdit.getInstance(mContext.getApplicationContext()).shareProduct(item.pid, channelId);
                                }

                            }
                        });
                    }
                }
            });
            // A row tap opens the detail page as a distribution item, asking it to hide views only
            // in edit-essay mode.
            helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", item.pid);
                    intent.putExtra("EXTRA_DIST", true);
                    intent.putExtra("EXTRA_HIDE_VIEW", mEnterAction.equals(ENTER_EDIT_ESSAY));
                    intent.setClass(DistProductSearchResultActivity.this, ProductDetailActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
