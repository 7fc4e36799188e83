/*
 * Shows a two-column grid of product search results and runs the search box, hot words, history
 * and suggestions that sit above it. Requests go out through ProductService, and replies come back
 * as EventBus events, which the onEvent overloads pick by bean type. The fields queryText,
 * categId, secondCategId, sortType, scope and pageStart together describe the next request, and
 * pageStart 0 marks a fresh search. Search history is kept as one comma-joined string in UserPrefs
 * and mirrored, newest first, in historyKeywords.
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
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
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
import com.norvinex.android.template.bean.BeanUserProductRecommend;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.norvinex.android.template.product.view.ProductFilterTabs;
import com.norvinex.android.template.product.view.ProductSearchNoResultView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品搜索结果页
 */
public class ProductSearchResultActivity extends ApActivity implements View.OnClickListener {
    /**
     * Value of EXTRA_ACTION that makes bindListeners focus the search box, show the history panel
     * and offer the keyboard as soon as the screen opens.
     */
    public static final String ENTER_FROM_MAIN_VIEW = "ENTER_FROM_MAIN_VIEW";

    public static final String EXTRA_ACTION = "EXTRA_ACTION";

    /**
     * Holds the hint text, which submitSearch also uses as the query when the box is left empty.
     */
    public static final String EXTRA_HOT_SEARCH = "EXTRA_HOT_SEARCH";

    /**
     * initViews reads these extras by the same literal strings that these constants hold.
     */
    public static final String EXTRA_QUERY_TEXT = "qryText";
    public static final String EXTRA_CATEG_ID = "categId";

    public static final String EXTRA_CATEG_NAME = "categName";

    /**
     * If either category id is non-empty, loadSearchResults searches by category and does not send
     * queryText.
     */
    public static final String EXTRA_SECOND_CATEG_ID = "secondCategId";

    /**
     * Also passed to getHotSearch and checked with isEquals in the hot-search handler, so only
     * replies tagged for this screen are used.
     */
    private static final String TAG = "ProductSearchResultActivity";


    /**
     * A reply with fewer than this many items turns load-more off.
     */
    private static final int PAGE_SIZE = 10;    //每页显示条目数

    private LinearLayout searchView;

    private LinearLayout showHistoryView;
    private EditText searchEditText;
    private ImageView clearHistoryButton;
    private ProductSearchNoResultView noResultView;
    /**
     * Filled from UserPrefs by reloadHistory with at most 10 entries, newest first; saveHistory
     * edits it in place before writing it back.
     */
    private List<String> historyKeywords;
    private String queryText;
    private String categId;
    private String secondCategId;
    private String hotSearchHint; //热搜信息

    private RecyclerView resultRecyclerView;
    private ProductAdapter productAdapter;
    private LoadMoreWrapper wrapperAdapter;

    private TagFlowLayout hotSearchLayout;
    private LinearLayout hotSearchView;
    private LinearLayout historyLayout;
    private ScrollView searchScrollView;

    private String sortType = "SALESVOLUME";
    private String scope = "ALL";
    private ProductFilterTabs sortPopup;
    private String categName = "";

    /**
     * Offset for the next request. Each successful reply replaces it with bean.data.startNum.
     * While it is 0, a loading indicator is shown and the list is cleared when the reply arrives.
     */
    private int pageStart = 0;  //当前开始条

    private View clearSearchIcon;
    private FillListView associationListView;
    private LinearLayout hotAndHistoryLayout;
    /**
     * Created on the first suggestion reply that has items, then reused.
     */
    private HelperListAdapter<String> associationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_result_activity_template);
        Logger.d("mess", "productsearchresult............");
        initViews();
        // Registered from onCreate until onDestroy, so search, hot-word and suggestion replies that
        // arrive while paused still reach onEvent.
        EventBus.getDefault().register(this);
        // The requests are sent only after register, because a reply posted before the subscriber
        // exists would not reach onEvent.
        loadSearchResults();
        loadHotSearch();
        // Reads history from UserPrefs by itself, so it needs no prior reloadHistory call.
        refreshHistoryViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the launch extras and finds the views. It also sets up the grid with its load-more
     * wrapper and attaches the text, tag and click listeners.
     */
    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(this);

        categId = getIntent().getStringExtra("categId");
        secondCategId = getIntent().getStringExtra("secondCategId");
        queryText = getIntent().getStringExtra("qryText");
        categName = getIntent().getStringExtra("categName");
        searchView = (LinearLayout) findViewById(R.id.searchView);

        showHistoryView = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryButton = (ImageView) findViewById(R.id.clearHistoryBtn);
        searchEditText = (EditText) findViewById(R.id.searchKeywordET);
        if (!TextUtils.isEmpty(queryText)) {
            searchEditText.setText(queryText);
        }
        if (getIntent().hasExtra(EXTRA_HOT_SEARCH)) {
            hotSearchHint = getIntent().getStringExtra(EXTRA_HOT_SEARCH);
            searchEditText.setHint(hotSearchHint);
        }
        historyKeywords = new ArrayList<String>();
        searchView.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        sortPopup = new ProductFilterTabs(this);

        noResultView = (ProductSearchNoResultView) findViewById(R.id.noDataTV);
        // When the user taps a suggested second category in the empty-result view, the search runs
        // again in that category.
        noResultView.setSearchListener(this::selectSecondCate);

        resultRecyclerView = (RecyclerView) findViewById(R.id.productRV);
        productAdapter = new ProductAdapter(context, R.layout.common_product_grid_item, new ArrayList<ProductItem>());
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        resultRecyclerView.setLayoutManager(manager);

        // The wrapper adds load-more paging around productAdapter, so list changes are announced
        // through wrapperAdapter.notifyDataChanged.
        wrapperAdapter = new LoadMoreWrapper(productAdapter);
        wrapperAdapter.init(context);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips the call while pageStart is still 0, before any reply has set it, so the
                // first page is not requested a second time.
                if (pageStart != 0)
                    loadSearchResults();
            }
        });
        resultRecyclerView.setAdapter(wrapperAdapter);

        searchScrollView = (ScrollView) findViewById(R.id.searchSV);
        historyLayout = (LinearLayout) findViewById(R.id.historyLL);
        hotSearchLayout = (TagFlowLayout) findViewById(R.id.hotSearchTL);
        hotSearchView = (LinearLayout) findViewById(R.id.showHotSearchView);
        hotSearchLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Each tag view carries its hot word, set in the TagAdapter getView.
                searchKeyword((String) view.getTag());
                Logger.log("position:" + position);
                // The report code ends with the 1-based tag position, so the third tag sends
                // "11006.1.3".
                ReportTracker.getInstance().reportProduct(String.format("11006.1.%d", position + 1), UserPrefs.getUin());
                return true;
            }
        });


        clearSearchIcon = findViewById(R.id.searchCleanIV);
        clearSearchIcon.setOnClickListener(this);
        associationListView = (FillListView) findViewById(R.id.searchAssociationLV);
        hotAndHistoryLayout = (LinearLayout) findViewById(R.id.hotAndHistoryLL);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearSearchIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty or only whitespace brings the hot-word and history panel
                // back. Any other edit asks for suggestions, which arrive as
                // BeanProductSearchLinkWord.
                String keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    hotAndHistoryLayout.setVisibility(View.VISIBLE);
                    associationListView.setVisibility(View.GONE);
                } else {
                    ProductService.getInstance().getSearchLinkWords(keyword);
                }
            }
        });

    }

    /**
     * Turns the screen into a category search from page one. When parentCategId or scid is
     * non-empty, loadSearchResults takes the category branch.
     */
    void selectSecondCate(BeanUserProductRecommend.ItemSecondCate text) {
        Logger.d("mess", "onclick:" + text);
        pageStart = 0;
        categName = text.categName;
        categId = text.parentCategId;
        secondCategId = text.scid;
        loadSearchResults();
    }

    /**
     * Adds the focus, IME, filter and suggestion listeners. If the screen was opened from the main
     * view, it first opens the search panel.
     */
    public void bindListeners() {
        if (getIntent().hasExtra(EXTRA_ACTION) && getIntent().getStringExtra(EXTRA_ACTION).equals(ENTER_FROM_MAIN_VIEW)) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            searchScrollView.setVisibility(View.VISIBLE);
            reloadHistory();
            refreshHistoryViews();
            // The clear-all button is shown only when there is history to clear.
            if (historyKeywords.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            } else {
                clearHistoryButton.setVisibility(View.VISIBLE);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no argument, isActive reports whether the input method is active in this
            // window, and the keyboard is requested only when it is not.
            boolean isOpen = imm.isActive();
            if (!isOpen) {
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Getting focus shows the panel with freshly loaded history, and losing focus
                // hides it.
                if (hasFocus) {
                    searchScrollView.setVisibility(View.VISIBLE);
                    reloadHistory();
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
                // Only the IME search action is handled here. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        sortPopup.setCallback( new ProductFilterTabs.FilterCallback() {
            @Override
            public void onFilterChanged(String sortTyped, String scoped) {
                sortType = sortTyped;
                scope = scoped;
                // A filter change keeps the query or category, clears the grid and starts again at
                // offset 0.
                productAdapter.clearData();
                wrapperAdapter.notifyDataChanged();
                pageStart = 0;
                loadSearchResults();
            }
        });

        associationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is null until the first suggestion reply with items.
                if (associationAdapter != null) {
                    // Puts the chosen suggestion in the box, and submitSearch then reads it back
                    // from there as the query.
                    searchEditText.setText(associationAdapter.getItem(position));
                    // Reports the 1-based suggestion position, for example "11006.2.1" for the top
                    // row.
                    ReportTracker.getInstance().reportProduct(String.format("11006.2.%d", position + 1), UserPrefs.getUin());
                    submitSearch();
                }
            }
        });
    }

    /**
     * Rebuilds the history rows from UserPrefs. Each row is tagged with a SearchHistoryTag holding
     * its 1-based index and keyword, and its delete button is tagged with the bare keyword. Both
     * clicks go to onClick.
     */
    private void refreshHistoryViews() {
        reloadHistory();
        historyLayout.removeAllViews();

        if (historyKeywords.size() > 0) {
            showHistoryView.setVisibility(View.VISIBLE);
            clearHistoryButton.setVisibility(View.VISIBLE);
            int i = 1;
            for (String keyword : historyKeywords) {
                View view = View.inflate(this, R.layout.dist_product_search_history_item, null);

                TextView textView = (TextView) view.findViewById(R.id.historyTV);
                textView.setText(keyword);
                view.setTag(new SearchHistoryTag(i, keyword));
                i += 1;
                view.setOnClickListener(this);

                View delBtn = view.findViewById(R.id.delBtn);
                delBtn.setTag(keyword);
                delBtn.setOnClickListener(this);

                historyLayout.addView(view);
            }
        } else {
            showHistoryView.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
        }
    }

    //加载热搜信息
    private void loadHotSearch() {
        // The reply comes back as a BeanProductSearchHotSearch that carries TAG.
        ProductService.getInstance().getHotSearch(1, TAG);
    }

    //加载搜索结果
    private void loadSearchResults() {
        // The loading indicator appears only for a fresh search, and load-more pages fetch without
        // it. Results come back through onEvent(BeanProductSearchItemList).
        if (pageStart == 0)
            showLoading();
        if (TextUtils.isEmpty(categId) && TextUtils.isEmpty(secondCategId)) {
            ProductService.getInstance().searchProducts(sortType, scope, pageStart, PAGE_SIZE, queryText);
        } else {
            ProductService.getInstance().searchProductsByCategory(sortType, scope, pageStart, PAGE_SIZE, categId, secondCategId);
        }
    }

    /**
     * Handles a page of results. A first page (pageStart 0) replaces the grid and later pages are
     * appended. Load-more stays on only after a full page: with PAGE_SIZE 10, a reply of 10 items
     * keeps paging and 7 stops it. A failed reply shows a network toast and stops paging. The
     * loading indicator is hidden in every case.
     */
    public void onEvent(BeanProductSearchItemList bean) {
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (pageStart == 0) {
                    productAdapter.clearData();
                }
                productAdapter.addItems(bean.data.list);
                wrapperAdapter.notifyDataChanged();
                if (bean.data.list != null && bean.data.list.size() >= PAGE_SIZE) {
                    wrapperAdapter.setLoadMoreEnabled(true);
                } else {
                    wrapperAdapter.setLoadMoreEnabled(false);
                }
                // The next load-more request starts from the offset the server reports.
                pageStart = bean.data.startNum;
            }
            // Counts the products in the inner adapter, not the wrapper. The empty view names the
            // box text, or the category name when the box is empty.
            if (productAdapter.getItemCount() == 0) {
                noResultView.setVisibility(View.VISIBLE);
                noResultView.setProductName(TextUtils.isEmpty(searchEditText.getText()) ? categName : searchEditText.getText().toString());
            } else {
                noResultView.setVisibility(View.GONE);
            }
        } else {
            ToastHelper.showVerticalWarningToast(context, getString(R.string.text_network_error));
            wrapperAdapter.setLoadMoreEnabled(false);
        }
        hideLoading();
    }

    /**
     * Replies tagged for another screen are ignored. A failed or empty reply hides the hot-word
     * section instead of showing an empty one.
     */
    public void onEvent(BeanProductSearchHotSearch bean) {
        if (bean != null && bean.isEquals(TAG)) {
            if (bean.isSuccessCode() && bean.data != null && bean.data.length > 0) {
                hotSearchLayout.setAdapter(new TagAdapter<String>(bean.data) {
                    @Override
                    public View getView(TagView tagView, FlowLayout parent, int position, String hotWord) {
                        TextView attr = (TextView) View.inflate(ProductSearchResultActivity.this, R.layout.dist_hot_search_tv, null);
                        attr.setTag(hotWord);
                        attr.setText(hotWord);
                        return attr;
                    }
                });
                hotSearchView.setVisibility(View.VISIBLE);
            } else {
                hotSearchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A reply is dropped if the box has been cleared since the request. Otherwise the suggestion
     * list replaces the hot-word and history panel. On failure or no items, that list is shown
     * empty.
     */
    public void onEvent(BeanProductSearchLinkWord bean) {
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
        } else if (associationAdapter != null) {
            associationAdapter.clearItems();
        }
        hotAndHistoryLayout.setVisibility(View.GONE);
        associationListView.setVisibility(View.VISIBLE);

    }

    /**
     * Searches for the trimmed box text. If the box is empty, it searches for the hint instead,
     * with the product_search_everyone prefix cut off once. The keyboard is hidden even when there
     * is nothing to search for.
     */
    private void submitSearch() {
        queryText = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(queryText)) {
            if (hotSearchHint != null && hotSearchHint.startsWith(getString(R.string.product_search_everyone))) {
                // The stripped hint is stored back, so a second empty submit does not cut the
                // prefix again.
                hotSearchHint = hotSearchHint.substring(getString(R.string.product_search_everyone).length());
            }
            queryText = hotSearchHint;
        }
        if (!TextUtils.isEmpty(queryText)) {
            saveHistory(queryText);
            pageStart = 0;
            // Clearing both category ids makes loadSearchResults take the text-search branch.
            categId = "";
            secondCategId = "";
            sortPopup.reset();
            loadSearchResults();
            searchScrollView.setVisibility(View.GONE);
            searchEditText.clearFocus();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * The search button and the clear-all button are matched by identity. History rows, delete
     * buttons, back and clear-text are matched by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == searchView) {
            submitSearch();
        } else if (v == clearHistoryButton) {
            // An empty string makes getHistoryKeywords return no entries.
            UserPrefs.setSearchHistory("");
            reloadHistory();
            refreshHistoryViews();
            if (historyKeywords.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
        } else if (id == R.id.historyRL) {
            // History rows carry a SearchHistoryTag, while delete buttons carry a plain String.
            searchKeyword(((SearchHistoryTag) v.getTag()).keyword);
        } else if (id == R.id.delBtn) {
            // the delete button is tagged with the keyword itself
            removeHistory((String) v.getTag());
        } else if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.searchCleanIV) {
            searchEditText.setText("");
        }
    }

    /**
     * Runs a text search for a keyword taken from a hot tag or history row, as submitSearch does.
     * It also scrolls the grid back to the top.
     */
    private void searchKeyword(String search) {
        saveHistory(search);
        queryText = search;
        // Setting the text also fires the TextWatcher, which asks for suggestions for this
        // keyword.
        searchEditText.setText(queryText);
        categId = "";
        secondCategId = "";
        pageStart = 0;
        sortPopup.reset();
        loadSearchResults();
        resultRecyclerView.smoothScrollToPosition(0);
        searchScrollView.setVisibility(View.GONE);
        searchEditText.clearFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Only the first 10 stored keywords are loaded, which are the newest ones.
     */
    private void reloadHistory() {
        historyKeywords.clear();
        String[] keywords = getHistoryKeywords();
        for (int i = 0; i < keywords.length && i < 10; i++) {
            historyKeywords.add(keywords[i]);
        }
    }

    /**
     * An empty or missing history gives an empty array, and anything else is split on commas.
     */
    private String[] getHistoryKeywords() {
        String history = UserPrefs.getSearchHistory();
        return TextUtils.isEmpty(history) ? new String[0] : history.split(",");
    }

    /**
     * Moves value to the front of historyKeywords, dropping any earlier copy, then writes the
     * whole list back joined by commas. For example, [a, b, c] with "b" becomes "b,a,c". When the
     * list is empty, value alone is written.
     */
    private void saveHistory(String value) {
        Logger.d("mess", "value:" + value + ",list:" + UserPrefs.getSearchHistory());
        if (!TextUtils.isEmpty(value)) {
            int size = historyKeywords.size();
            if (size == 0) {
                UserPrefs.setSearchHistory(value);
            } else {
                Logger.d("mess", "contains:" + historyKeywords.contains(value));
                if (historyKeywords.contains(value)) {
                    historyKeywords.remove(value);
                }
                historyKeywords.add(0, value);
                StringBuilder builder = new StringBuilder();
                int tempSize = historyKeywords.size();
                for (int i = 0; i < tempSize; i++) {
                    builder.append(historyKeywords.get(i)).append(",");
                }
                // Cuts off the comma appended after the last keyword.
                UserPrefs.setSearchHistory(builder.toString().substring(0, builder.length() - 1));
            }
        }
    }

    /**
     * Removes value from the list and writes the rest back without a trailing comma, so [a, b, c]
     * minus "b" becomes "a,c". The rows are then rebuilt from UserPrefs.
     */
    private void removeHistory(String value) {
        if (historyKeywords.contains(value)) {
            historyKeywords.remove(value);
        }
        StringBuilder builder = new StringBuilder();
        int tempSize = historyKeywords.size();
        for (int i = 0; i < tempSize; i++) {
            builder.append(historyKeywords.get(i));
            if (i < tempSize - 1) {
                builder.append(",");
            }
        }
        UserPrefs.setSearchHistory(builder.toString());
        refreshHistoryViews();
    }

    /**
     * Row tag set in refreshHistoryViews. onClick reads only keyword.
     */
    public class SearchHistoryTag {
        int index = 1;
        String keyword;

        public SearchHistoryTag(int index, String keyword) {
            this.index = index;
            this.keyword = keyword;
        }
    }

    /**
     * Binds each ProductItem to a grid cell, and a tap on the cell opens ProductDetailActivity.
     */
    class ProductAdapter extends BaseRecyclerAdapter<ProductItem> {

        public ProductAdapter(Context context, int layoutId, List<ProductItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final ProductItem item, final int position) {
            holder.setText(R.id.itemNameTV, item.itemTitle);
            holder.setText(R.id.itemPriceTV, PriceFormatUtils.formatYuan(item.salePrice));
            holder.setText(R.id.itemOriginTV, item.country);
            SimpleDraweeView draweeView = (SimpleDraweeView) holder.findView(R.id.itemImageIV);
            // A ratio of 1.0 makes the product image square.
            draweeView.setAspectRatio(1.0F);
            FrescoImageLoader2.displayImage(draweeView, item.itemLogoUrl);
            SimpleDraweeView itemLabelIV = (SimpleDraweeView) holder.findView(R.id.itemLabelIV);
            FrescoImageLoader2.displayImage(itemLabelIV, item.iconUrl);
            TextView sellerOutTV = (TextView) holder.findView(R.id.sellerOutTV);
            // The sold-out label shows only when inventory is exactly 0.
            if (item.inventory == 0) {
                sellerOutTV.setVisibility(View.VISIBLE);
            } else {
                sellerOutTV.setVisibility(View.GONE);
            }
            holder.findView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PID", item.itemCode);
                    // The detail page gets the item code and a 1-based position code, so the first
                    // cell sends "13006.1.1".
                    intent.putExtra("EXTRA_PTAG", String.format("13006.1.%d", position + 1));
                    startActivity(intent);
                }
            });
        }
    }
}
