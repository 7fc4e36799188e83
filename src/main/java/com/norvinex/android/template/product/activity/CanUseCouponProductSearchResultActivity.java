/*
 * Lists the products that a coupon (searchType 0) or an activity (any other searchType) applies
 * to, in a two-column grid with keyword search, sort and scope filters, paging, hot-search tags,
 * search history and typed suggestions. onCreate reads the intent, requests the first page and the
 * hot searches, and wires the views. Every ProductService reply comes back through the EventBus
 * onEvent overloads, which only receive while the screen sits between onResume and onPause. The
 * fields keyword, sortType, scope and currentStart together define each request, and currentStart
 * 0 marks a fresh first page. History is stored in UserPrefs as one comma-joined string and
 * mirrored into historyKeywords.
 */
package com.norvinex.android.template.product.activity;

import android.content.Context;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.WrapperAdapter;
import com.dranerel.commonbusinesslib.widget.flowlayout.FlowLayout;
import com.dranerel.commonbusinesslib.widget.flowlayout.TagAdapter;
import com.dranerel.commonbusinesslib.widget.flowlayout.TagFlowLayout;
import com.dranerel.commonbusinesslib.widget.flowlayout.TagView;
import com.dranerel.commonbusinesslib.widget.view.FillListView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ProductService;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanProductSearchHotSearch;
import com.norvinex.android.template.bean.BeanProductSearchItemList;
import com.norvinex.android.template.bean.BeanProductSearchLinkWord;
import com.norvinex.android.template.bean.BeanUserCoupon;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.norvinex.android.template.product.view.ProductFilterTabs;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索结果页面.
 *
 */
public class CanUseCouponProductSearchResultActivity extends ApActivity implements View.OnClickListener {
    // ================================================ static data

    public static final String ENTER_FROM_MAIN_VIEW = "ENTER_FROM_MAIN_VIEW";
    /**
     * When this extra equals ENTER_FROM_MAIN_VIEW, setupListeners focuses the search box, opens
     * the history panel and shows the keyboard on entry.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String QRY_TEXT = "qryText";
    public static final String CATEG_ID = "categId";
    public static final String SECOND_CATEG_ID = "secondCategId";
    /**
     * Its value becomes the input hint, and submitSearch falls back to it when the box is empty.
     */
    public static final String EXTRA_HOT_SEARCH = "EXTRA_HOT_SEARCH";
    /**
     * Sent with the hot-search request and checked in the hot-search event, so only replies
     * carrying this tag fill the tag layout.
     */
    private static final String TAG = "ProductSearchResultActivity";

    /**
     * Sets how many items each request asks for, and also decides paging: a reply with fewer items
     * than this turns load-more off.
     */
    private static final int PAGE_SIZE = 10; //每页条数
    /**
     * Attached as the tag of each history row: a 1-based position and the keyword that onClick
     * searches when the row is tapped.
     */
    public class HistoryTag{
        int index = 1;
        String keyword;
        public HistoryTag(int index, String keyword) {
            this.index = index;
            this.keyword = keyword;
        }
    }
    /**
     * Every check is against 0, so any nonzero value takes the activity path, not only 1.
     */
    private int searchType;//0 是优惠券搜索 1是活动搜索
    /**
     * Read from the "DATA" extra only when searchType is 0; its title and couponCode are used only
     * on that path.
     */
    private BeanUserCoupon.CouponItem couponItem;
    /**
     * Read from the intent only when searchType is nonzero; otherwise both stay empty.
     */
    private String  activityId = "",activityTitle = "";
    // ================================================ views
    private EditText searchEditText;
    private LinearLayout historyContainer;
    private ImageView clearHistoryButton;

    private ProductFilterTabs sortFilterView;

    private RecyclerView resultRecyclerView;
    private TextView noDataTextView;
    private TextView canUseTextView;
    private TextView couponNameTextView;

    private LinearLayout hotSearchContainer;
    private TagFlowLayout hotSearchFlowLayout;

    private ScrollView searchScrollView;
    private LinearLayout historyLayout;
    private View clearSearchView;
    private FillListView associationListView;

    private LinearLayout hotAndHistoryLayout;

    // ================================================ field
    private List<String> historyKeywords; // 历史搜索
    private ProductGridAdapter productAdapter;
    private WrapperAdapter wrapperAdapter;
    /**
     * Offset of the next page. At 0 a request shows the loading view, its reply replaces the grid,
     * and the load-more footer does nothing. After each successful reply it takes the server's
     * startNum.
     */
    private int currentStart = 0;
    /**
     * Sent with every request. It starts empty, so the first request on creation carries no
     * keyword. Only submitSearch and performSearch change it, not typing.
     */
    private String keyword = ""; // 当前搜索关键字
    private String hotSearchHint; // 热门搜索关键字，作为输入框的hint
    /**
     * Created on the first non-empty suggestion reply and reused afterwards.
     */
    private HelperListAdapter<String> associationAdapter;

    /** 当前排序方式 */
    private String sortType = "SALESVOLUME";

    /** 当前筛选范围 */
    private String scope = "ALL";

    // ================================================ override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_use_coupon_product_search_result_activity_template);

        // findViews must run first because showTitle writes into its views. readIntentExtras must
        // come before showTitle and requestSearchResults, which read searchType, couponItem and
        // the activity fields.
        findViews();

        readIntentExtras();
        showTitle();
        requestSearchResults();
        requestHotSearch();
        refreshHistoryViews();
        setupListeners();
    }

    private void readIntentExtras() {
        searchType = getIntent().getIntExtra("searchType",0);
        if(searchType != 0){
            activityId = getIntent().getStringExtra("activityId");
            activityTitle = getIntent().getStringExtra("activityTitle");
        }else{
            couponItem = getIntent().getParcelableExtra("DATA");
        }
    }

    private void showTitle() {
        couponNameTextView.setText(searchType != 0 ? activityTitle : couponItem.title);
        canUseTextView.setText( searchType != 0 ?  getString(R.string.product_below_can_part): getString(R.string.product_below_can_use));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so results, hot searches and suggestions are
        // handled only while this screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    // ================================================ init methods
    private void findViews() {
        findViewById(R.id.cancelView).setOnClickListener(this);
        canUseTextView = (TextView)findViewById(R.id.tv_can_use);
        couponNameTextView =  (TextView)findViewById(R.id.tv_coupon_name);
        historyContainer = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryButton = (ImageView) findViewById(R.id.clearHistoryBtn);
        searchEditText = (EditText) findViewById(R.id.searchKeywordET);
        // When called from onCreate, keyword is still empty, so the box starts blank.
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
        }
        if (this.getIntent().hasExtra(EXTRA_HOT_SEARCH)) {
            hotSearchHint = this.getIntent().getStringExtra(EXTRA_HOT_SEARCH);
            searchEditText.setHint(hotSearchHint);
        }

        historyKeywords = new ArrayList<String>();
        clearHistoryButton.setOnClickListener(this);

        // Built in code rather than looked up in the layout. Its filter callback is set in
        // setupListeners.
        sortFilterView = new ProductFilterTabs(this);

        noDataTextView = (TextView) findViewById(R.id.noDataTV);
        resultRecyclerView = (RecyclerView) findViewById(R.id.productRV);
        productAdapter = new ProductGridAdapter(context, R.layout.common_product_grid_item, new ArrayList<ProductItem>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        resultRecyclerView.setLayoutManager(gridLayoutManager);
        // Wraps the product adapter to add a load-more footer. Change notifications therefore go
        // to the wrapper, not to productAdapter.
        wrapperAdapter =  new WrapperAdapter(productAdapter);
        wrapperAdapter.initLoadMoreView(context);
        wrapperAdapter.setOnLoadMoreListener(new WrapperAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While currentStart is 0 (before the first successful reply, or right after a new
                // search or filter change), reaching the footer sends nothing. This keeps a second
                // first-page request from going out.
                if (currentStart != 0) {
                    requestSearchResults();
                }
            }
        });
        resultRecyclerView.setAdapter(wrapperAdapter);


        searchScrollView = (ScrollView) findViewById(R.id.searchSV);
        historyLayout = (LinearLayout) findViewById(R.id.historyLL);
        hotSearchFlowLayout = (TagFlowLayout) findViewById(R.id.hotSearchTL);
        hotSearchContainer = (LinearLayout) findViewById(R.id.showHotSearchView);
        hotSearchFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The view's tag is the keyword that the hot-search TagAdapter stored in getView.
                performSearch((String) view.getTag());
                Logger.debug( "position:" + position);
                // The report code ends with the 1-based tag position, e.g. "11006.1.3" for the
                // third tag.
                ReportTracker.getInstance().report(String.format("11006.1.%d", position + 1), UserPrefs.getUin());
                return true;
            }
        });

        clearSearchView = findViewById(R.id.searchCleanIV);
        clearSearchView.setOnClickListener(this);
        associationListView = (FillListView) findViewById(R.id.searchAssociationLV);

        hotAndHistoryLayout = (LinearLayout) findViewById(R.id.hotAndHistoryLL);


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the layout does
                // not shift while typing.
                clearSearchView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local keyword shadows the field, so typing never changes the keyword sent
                // with product requests.
                String keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    hotAndHistoryLayout.setVisibility(View.VISIBLE);
                    associationListView.setVisibility(View.GONE);
                } else {
                    // The suggestions arrive later as a BeanProductSearchLinkWord event. That
                    // handler swaps the hot/history panel for the suggestion list.
                    ProductService.getInstance().getSearchLinkWords(keyword);
                }
            }
        });
    }

    // ================================================ listeners

    public void setupListeners() {
        // searchEditText

        if (this.getIntent().hasExtra(EXTRA_ACTION)) {
            String action = this.getIntent().getStringExtra(EXTRA_ACTION);
            if (action.equals(ENTER_FROM_MAIN_VIEW)) {
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                searchScrollView.setVisibility(View.VISIBLE);
                loadHistory();
                refreshHistoryViews();
                if (historyKeywords.size() == 0) {
                    clearHistoryButton.setVisibility(View.GONE);
                } else {
                    clearHistoryButton.setVisibility(View.VISIBLE);
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // The keyboard is requested only when the input method reports no active view.
                boolean open = inputManager.isActive();

                if (!open) {
                    inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus shows the panel with freshly loaded history. Losing focus hides
                // it, and submitSearch and performSearch clear the focus for that reason.
                if (hasFocus) {
                    searchScrollView.setVisibility(View.VISIBLE);
                    loadHistory();
                    refreshHistoryViews();
                    if (historyKeywords.size() == 0) {
                        clearHistoryButton.setVisibility(View.GONE);
                    } else {
                        clearHistoryButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchScrollView.setVisibility(View.GONE);
                }

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the keyboard's search action is consumed. Other actions return false
                    // and keep their default handling.
                    case EditorInfo.IME_ACTION_SEARCH:
                        submitSearch();
                        return true;
                }

                return false;
            }
        });

        // sortFilterView
        sortFilterView.setCallback(new ProductFilterTabs.FilterCallback() {

            @Override
            public void onFilterChanged(String sortTyped, String scope1) {
                sortType = sortTyped;
                scope = scope1;
                productAdapter.clearData();
                wrapperAdapter.notifyDataSetChanged();
                currentStart = 0;
                requestSearchResults();
            }
        });

        associationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (associationAdapter != null) {
                    // Setting the text fires the text watcher, which sends another suggestion
                    // request. submitSearch then reads the same text back as the keyword.
                    searchEditText.setText(associationAdapter.getItem(position));
                    ReportTracker.getInstance().report(String.format("11006.2.%d", position + 1),
                            UserPrefs.getUin());
                    submitSearch();
                }
            }
        });
    }

    /**
     * 加载搜索记录.
     */
    private void refreshHistoryViews() {
        // Reloads from UserPrefs first, so the rows always match the stored string. The rows are
        // then rebuilt from scratch.
        loadHistory();
        historyLayout.removeAllViews();
        if (historyKeywords.size() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            clearHistoryButton.setVisibility(View.VISIBLE);
            int i = 1;
            for (String historyKeyword : historyKeywords) {
                View item = View.inflate(this, R.layout.dist_product_search_history_item, null);
                TextView tv = (TextView) item.findViewById(R.id.historyTV);
                tv.setText(historyKeyword);
                item.setTag(new HistoryTag(i, historyKeyword));
                i++;
                // onClick recognises the row by the id R.id.historyRL, so a tap only searches if
                // the inflated row carries that id.
                item.setOnClickListener(this);

                View delBtn = item.findViewById(R.id.delBtn);
                // The delete button's tag is the plain keyword string, which onClick casts back to
                // String and passes to removeHistory.
                delBtn.setTag(historyKeyword);
                delBtn.setOnClickListener(this);

                historyLayout.addView(item);
            }
        } else {
            historyContainer.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
        }
    }

    // ================================================ network service methods
    private void requestHotSearch() {
        ProductService.getInstance().getHotSearch(1, TAG);
    }

    private void requestSearchResults() {
        // The loading view is shown only for a first page. hideLoading runs in the result handler
        // whether the reply succeeded or failed.
        if (currentStart == 0) {
            showLoading();
        }
        if(searchType != 0){
            // The activity and coupon services take their arguments in different orders. Both get
            // the same sort, scope, offset and page size.
            ProductService.getInstance().searchProductsByActivity(activityId,"",keyword,sortType,scope, currentStart, PAGE_SIZE);
        }else{
            ProductService.getInstance().searchProductsByCoupon(sortType,scope,currentStart,PAGE_SIZE,couponItem.couponCode,keyword);
        }

    }

    // ================================================ network callback methods
    @SuppressWarnings("unused")
    public void onEvent(BeanProductSearchItemList returnData) {
        if (returnData.isSuccessCode()) {
            if (returnData.data != null) {
                // A first-page reply replaces the grid. Later pages are appended to it.
                if (currentStart == 0) {
                    productAdapter.clearData();
                }
                productAdapter.addData(returnData.data.list);
                wrapperAdapter.notifyDataSetChanged();

                // A null list or a short page ends paging. For example, 7 items with PAGE_SIZE 10
                // disables load-more, while exactly 10 keeps it on.
                if (returnData.data.list == null
                        || returnData.data.list.size() < PAGE_SIZE) {
                    wrapperAdapter.setLoadMoreEnabled(false);
                } else {
                    wrapperAdapter.setLoadMoreEnabled(true);// 设置自动加载更多
                }
                // The server-supplied startNum becomes the offset for the next load-more request.
                currentStart = returnData.data.startNum;
            }

            // Checked even when data is null, so an empty grid always shows the "no products for
            // this coupon/activity" text with the current title.
            if (productAdapter.getItemCount() == 0) {
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText(getString(R.string.can_use_coupon_product_search_empty, searchType != 0 ? activityTitle : couponItem.title));
            } else {
                noDataTextView.setVisibility(View.GONE);
            }
        } else {
            // On failure, paging stops until a new search or filter change. hideLoading below
            // still runs.
            ToastHelper.showToast(context, getString(R.string.text_network_error));
            wrapperAdapter.setLoadMoreEnabled(false);
        }
        hideLoading();
    }

    @SuppressWarnings("unused")
    public void onEvent(BeanProductSearchHotSearch bean) {
        // Hot-search replies that do not carry this screen's tag are ignored.
        if (bean != null && bean.isEquals(CanUseCouponProductSearchResultActivity.TAG)) {
            if (bean.isSuccessCode() && bean.data != null && bean.data.length > 0) {
                hotSearchFlowLayout.setAdapter(new TagAdapter<String>(bean.data) {

                    @Override
                    public View getView(TagView parent, FlowLayout flowLayout, int position, String keyword) {
                        // 将 item 实例化
                        TextView tv = (TextView) View.inflate(CanUseCouponProductSearchResultActivity.this,
                                R.layout.dist_hot_search_tv, null);
                        // The tag stores the keyword that the tag-click listener reads back.
                        tv.setTag(keyword);
                        tv.setText(keyword);
                        return tv;
                    }
                });
                hotSearchContainer.setVisibility(View.VISIBLE);
            } else {
                hotSearchContainer.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(BeanProductSearchLinkWord bean) {
        // If the box was emptied after the request went out, the late reply is dropped. This stops
        // it from hiding the hot/history panel again.
        if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            return;
        }
        if (bean.isSuccessCode() && bean.data != null && bean.data.length > 0) {
            if (associationAdapter == null) {
                associationAdapter = new HelperListAdapter<String>(this, R.layout.product_search_association_list_item) {

                    @Override
                    protected void convert(AdapterHelper helper, String item) {
                        helper.setText(R.id.textView, item);
                    }
                };
                associationListView.setAdapter(associationAdapter);
            }
            associationAdapter.replaceAll(Arrays.asList(bean.data));
        } else {
            // An empty or failed reply clears old suggestions, but the suggestion list still
            // replaces the hot/history panel below.
            if (associationAdapter != null) {
                associationAdapter.clearItems();
            }
        }
        hotAndHistoryLayout.setVisibility(View.GONE);
        associationListView.setVisibility(View.VISIBLE);
    }

    // ================================================ action methods
    private void submitSearch() {
        // Sets the field, so this keyword is used by later load-more requests and filter changes.
        keyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            // An empty field falls back to the hint. A leading "trending" label is
            // cut off first, so only the keyword itself is searched and saved.
            if (hotSearchHint != null && hotSearchHint.startsWith(getString(R.string.product_search_everyone))) {
                hotSearchHint = hotSearchHint.substring(getString(R.string.product_search_everyone).length());
            }
            // hotSearchHint itself is overwritten with the stripped text, so later submits use it
            // directly. If there is no hint, keyword becomes null and the check below skips the
            // search.
            keyword = hotSearchHint;
        }

        // With no usable keyword, nothing is searched and history is unchanged, but the keyboard
        // is still hidden below.
        if (!TextUtils.isEmpty(keyword)) {
            addHistory(keyword);
            currentStart = 0;
            // A new keyword resets the sort and scope tabs before the first page is requested.
            sortFilterView.reset();
            requestSearchResults();
            searchScrollView.setVisibility(View.GONE);
            searchEditText.clearFocus();
        }

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        boolean open = inputManager.isActive();

        if (open) {
            inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The clear-history button is matched by identity. Every other view is dispatched by its
        // id.
        if (view == clearHistoryButton) {
            // An empty stored string makes readHistoryArray return an empty array, so the list and
            // rows become empty.
            UserPrefs.setSearchHistory("");
            loadHistory();
            refreshHistoryViews();
            if (historyKeywords.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
        } else if (id == R.id.historyRL) {
            HistoryTag tag = (HistoryTag) view.getTag();
            performSearch(tag.keyword);
        } else if (id == R.id.delBtn) {
            String keyword2 = (String) view.getTag();
            removeHistory(keyword2);
        } else if (id == R.id.cancelView) {
            this.finish();
        } else if (id == R.id.searchCleanIV) {
            searchEditText.setText("");
        }
    }

    /**
     * Unlike submitSearch, this takes the keyword directly, for hot-search tags and history rows.
     * It also scrolls the grid back to the top.
     */
    private void performSearch(String search) {
        addHistory(search);
        keyword = search;
        // setText fires the text watcher, so a suggestion request is sent for this keyword too.
        searchEditText.setText(keyword);
        currentStart = 0;
        sortFilterView.reset();
        requestSearchResults();
        resultRecyclerView.scrollToPosition(0);
        searchScrollView.setVisibility(View.GONE);
        searchEditText.clearFocus();

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        boolean open = inputManager.isActive();

        if (open) {
            inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * 从配置中加载历史记录.
     */
    private void loadHistory() {
        // Only the first 10 stored keywords are loaded, even if the stored string holds more.
        historyKeywords.clear();
        String[] array = readHistoryArray();
        for (int i = 0; i < array.length && i < 10; i++) {
            historyKeywords.add(array[i]);
        }
    }

    private String[] readHistoryArray() {
        String keywords = UserPrefs.getSearchHistory();
        if (TextUtils.isEmpty(keywords)) {
            return new String[0];
        }
        // Entries are split on commas, so a keyword containing a comma comes back as two entries.
        // For example, "a,b" gives ["a", "b"].
        return keywords.split(",");
    }

    /**
     * 添加最新的历史搜索记录.
     */
    private void addHistory(String value) {
        // Builds the new stored string from historyKeywords as last loaded: the new value first,
        // then the rest in order. For example, with [b, a], adding "a" stores "a,b". With an empty
        // list, the stored string becomes the value alone.
        if (!TextUtils.isEmpty(value)) {
            int length = historyKeywords.size();
            if (length == 0) {
                UserPrefs.setSearchHistory(value);
            } else {
                if (historyKeywords.contains(value)) {
                    // The in-memory list loses the value but does not get it back at the front.
                    // The next loadHistory rereads the stored string.
                    historyKeywords.remove(value);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(value);
                int temp = historyKeywords.size();
                for (int i = 0; i < temp; i++) {
                    sb.append(",").append(historyKeywords.get(i));
                }
                UserPrefs.setSearchHistory(sb.toString());

            }
        }
    }

    /**
     * 移除某个搜索记录.
     */
    private void removeHistory(String value) {
        // Rewrites the stored string without the value and refreshes the rows. For example, [a, b,
        // c] with "b" removed stores "a,c".
        if (historyKeywords.contains(value)) {
            historyKeywords.remove(value);
        }

        StringBuilder sb = new StringBuilder();
        int temp = historyKeywords.size();
        for (int i = 0; i < temp; i++) {
            sb.append(historyKeywords.get(i));
            if (i < temp - 1) {
                sb.append(",");
            }
        }

        UserPrefs.setSearchHistory(sb.toString());
        refreshHistoryViews();
    }

    /**
     * Binds each ProductItem to a grid cell and opens product detail when the cell is tapped.
     */
    class ProductGridAdapter extends BaseRecyclerAdapter<ProductItem> {

        public ProductGridAdapter(Context context, int layoutId, List<ProductItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final ProductItem item, final int position) {
            holder.setText(R.id.itemNameTV, item.itemTitle);
            // salePrice is formatted as yuan through PriceFormatUtils before display.
            holder.setText(R.id.itemPriceTV, PriceFormatUtils.formatYuan(item.salePrice));
            holder.setText(R.id.itemOriginTV, item.country);
            SimpleDraweeView logoSDV = (SimpleDraweeView) holder.getView(R.id.itemImageIV);
            // A fixed 1:1 ratio keeps every product image square, whatever size it loads at.
            logoSDV.setAspectRatio(1.0f);
            FrescoImageLoader2.displayImage(logoSDV, item.itemLogoUrl);

            SimpleDraweeView marketingLabelSDV = (SimpleDraweeView) holder.getView(R.id.itemLabelIV);
            FrescoImageLoader2.displayImage(marketingLabelSDV, item.iconUrl);

            TextView soldOutTV = (TextView) holder.getView(R.id.sellerOutTV);
            // Exactly zero inventory shows the sold-out label. Any other value hides it, so
            // recycled cells do not keep a stale label.
            if (item.inventory == 0) {
                soldOutTV.setVisibility(View.VISIBLE);
            } else {
                soldOutTV.setVisibility(View.GONE);
            }

            holder.getView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PID", item.itemCode);
                    // The tag uses the position captured at bind time, 1-based. For example, the
                    // first cell sends "13006.1.1".
                    intent.putExtra("EXTRA_PTAG",
                            String.format("13006.1.%d", position + 1));
                    CanUseCouponProductSearchResultActivity.this.startActivity(intent);
                }
            });
        }

    }
}
