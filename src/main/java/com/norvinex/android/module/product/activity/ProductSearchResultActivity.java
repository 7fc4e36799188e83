/*
 * Shows product search results with a keyword box, a hot-keyword tag cloud and a saved search
 * history. Requests go out through the Product manager, and replies come back as EventBus events
 * to the two onEvent methods, which are registered only between onResume and onPause. mPageNo,
 * mScopeType, mOrderRule, qryText, categoryId and funcId are shared state that every search path
 * sets before calling searchProduct. History is kept in UserPref as one comma-joined string,
 * newest first, and historyList is a copy of up to its first 10 entries. The searchSV panel
 * (history plus hot words) is visible while the keyword box has focus and is hidden once a search
 * starts.
 */
package com.norvinex.android.module.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.norvinex.android.module.product.widget.SearchResultTabContainer;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.product.bean.HotSearch;
import com.norvinex.lib.module.product.bean.ProductSearchResultList;
import com.norvinex.lib.module.product.manager.Product;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.report.manager.Report;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchResultActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String ENTER_FROM_MAIN_VIEW = "ENTER_FROM_MAIN_VIEW";
    /**
     * Number of items requested per page; paging stops once the adapter holds totalNum items.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Scope and order are both 1 at start and are replaced only by the tab container's callback;
     * searchProduct sends the scope as a string.
     */
    private int mScopeType = 1;
    private int mOrderRule = 1;
    /**
     * 1-based page of the next request; onEvent reads it to decide whether a reply replaces or
     * extends the list.
     */
    private int mPageNo = 1;

    private SearchResultTabContainer searchResultTabContainer;
    private ListView searchProductLV;
    private TextView noDataTV;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private SearchResultAdapter mAdapter;

    public static final String CATEGORYID = "categoryId";
    public static final String FUNCID = "funcId";
    public static final String QRYTEXT = "qryText";
    private String categoryId;
    private String funcId;
    private String qryText;
    private String scope;

    private TagFlowLayout hotSearchTL;
    private LinearLayout showHotSearchView;

    private LinearLayout searchView;
    private LinearLayout showHistoryLL;
    /**
     * Holds at most 10 keywords, newest first, reloaded from UserPref by getHistoryKeyword.
     */
    private List<String> historyList;

    private LinearLayout historyLL;
    private ScrollView searchSV;
    private EditText searchKeywordET;
    private Button clearHistoryBtn;
    private ImageView icSearchKeywordIV;
    private View searchCleanIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs the first search from the intent extras, and initListen then reads the
        // controls initView looked up, so the call order matters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_result_activity);
        initView();
        initHotSearchData();
        initHistoryData();
        initListen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means result events only reach this screen
        // while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        // These extras set the first query; any later keyword search clears categoryId and funcId.
        categoryId = getIntent().getStringExtra(CATEGORYID);
        funcId = getIntent().getStringExtra(FUNCID);
        qryText = getIntent().getStringExtra(QRYTEXT);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        showHistoryLL = (LinearLayout) findViewById(R.id.showHistoryView);//历史记录
        clearHistoryBtn = (Button) findViewById(R.id.clearHistoryBtn);
        icSearchKeywordIV = (ImageView) findViewById(R.id.icSearchKeywordIV);
        searchKeywordET = (EditText) findViewById(R.id.searchKeywordET);
        if (!TextUtils.isEmpty(qryText)) {
            searchKeywordET.setText(qryText);
        }
        historyList = new ArrayList<String>();
        searchView.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);
        searchResultTabContainer = new SearchResultTabContainer(this);
        noDataTV = (TextView) findViewById(R.id.noDataTV);
        mAdapter = new SearchResultAdapter(mContext, R.layout.product_search_result_item);
        searchProductLV = (ListView) findViewById(R.id.searchProductLV);
        searchProductLV.setAdapter(mAdapter);
        searchProductLV.setOnItemClickListener(this);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();
        // The first page shows its own progress through show() in searchProduct, so the footer
        // spinner is kept for later pages only.
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request, so onEvent sees a page above 1 and
                // appends instead of replacing.
                mPageNo++;
                searchProduct();
            }
        });
        // Starts the initial search in scope 1 on page 1 with an empty list, using the extras read
        // above.
        mScopeType = 1;
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mPageNo = 1;
        searchProduct();
        searchProductLV.smoothScrollToPosition(0);
        searchSV = (ScrollView) findViewById(R.id.searchSV);
        historyLL = (LinearLayout) findViewById(R.id.historyLL);
        hotSearchTL = (TagFlowLayout) findViewById(R.id.hotSearchTL);
        showHotSearchView = (LinearLayout) findViewById(R.id.showHotSearchView);
        hotSearchTL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The report code uses the 1-based tag position, so the first hot word reports
                // 11006.1.1.
                Report.getInstance(ProductSearchResultActivity.this).reportClick(ProductSearchResultActivity.this, String.format("11006.1.%d", (position + 1)));
                // The tag holds the word set in the TagAdapter's getView, so the click searches
                // that exact word.
                search((String) view.getTag());
                return true;
            }
        });
        searchCleanIV = findViewById(R.id.searchCleanIV);
        searchCleanIV.setOnClickListener(this);
        searchKeywordET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon stays INVISIBLE rather than GONE, so the box layout does not
                // shift as text appears.
                searchCleanIV.setVisibility(TextUtils.isEmpty(s)?View.INVISIBLE:View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void initListen(){
        // hasExtra is checked before getStringExtra, so screens opened without the action skip
        // focusing and the keyboard.
        if (getIntent().hasExtra(EXTRA_ACTION) &&
                getIntent().getStringExtra(EXTRA_ACTION).equals(ENTER_FROM_MAIN_VIEW)) {
            searchKeywordET.setFocusable(true);
            searchKeywordET.setFocusableInTouchMode(true);
            searchKeywordET.requestFocus();
            searchSV.setVisibility(View.VISIBLE);
            getHistoryKeyword();
            initHistoryData();
            // Hides the clear-history button when there are no saved keywords.
            if (historyList.size() == 0) {
                clearHistoryBtn.setVisibility(View.GONE);
            } else {
                clearHistoryBtn.setVisibility(View.VISIBLE);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is requested only when isActive reports false.
            boolean isOpen = imm.isActive();
            if (!isOpen) {
                imm.showSoftInput(searchKeywordET, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        searchKeywordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reloads history from UserPref, so entries saved by earlier
                // searches appear; losing focus hides the panel.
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
                    searchSV.setVisibility(View.GONE);
                }
            }
        });
        searchKeywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Report.getInstance(ProductSearchResultActivity.this).reportClick(ProductSearchResultActivity.this, "11007.1.1");
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        searchResultTabContainer.setScopeRequestCallback(new SearchResultTabContainer.ScopeRequestCallback() {
            @Override
            public void scopeRequest(int scopeType, int orderRule) {
                // Changing scope or order keeps the current keyword and filters but restarts from
                // page 1 with an empty list.
                mScopeType = scopeType;
                mOrderRule = orderRule;
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mPageNo = 1;
                searchProduct();
            }
        });
    }

    private void initHistoryData() {
        // Reloads historyList itself, so callers that ran getHistoryKeyword first get the same
        // result.
        getHistoryKeyword();
        // Rows are rebuilt from scratch on each call, so deleted keywords disappear and none are
        // duplicated.
        historyLL.removeAllViews();
        if (historyList.size() > 0) {
            showHistoryLL.setVisibility(View.VISIBLE);
            clearHistoryBtn.setVisibility(View.VISIBLE);
            int index = 1;
            for (String keyword : historyList) {
                View view = View.inflate(this, R.layout.product_search_history_item, null);
                TextView textView = (TextView) view.findViewById(R.id.historyTV);
                textView.setText(keyword);
                // The row tag carries a 1-based index for reporting, and the delete button below
                // is tagged with the bare keyword that onClick removes.
                view.setTag(new HistoryData(keyword, index));
                view.setOnClickListener(this);
                View delBtn = view.findViewById(R.id.delBtn);
                delBtn.setTag(keyword);
                delBtn.setOnClickListener(this);
                historyLL.addView(view);
                index++;
            }
        } else {
            showHistoryLL.setVisibility(View.GONE);
            clearHistoryBtn.setVisibility(View.GONE);
        }
    }

    private void initHotSearchData() {
        // Only sends the request; the tags are built when the HotSearch event arrives.
        Product.getInstance(this).getHotSearch();
    }

    private void searchProduct() {
        // Progress is shown only for the first page; onEvent calls dismiss() on every reply,
        // success or error.
        if (mPageNo == 1) {
            show();
        }
        Product.getInstance(mContext.getApplicationContext()).getSearchProductResult(mScopeType + "", qryText, categoryId, funcId, mPageNo, PAGE_SIZE, mOrderRule);
    }

    public void onEvent(ProductSearchResultList bean) {
        // On success a page-1 reply replaces the list and later pages append. With totalNum 25 and
        // PAGE_SIZE 10, replies 1 and 2 leave 10 and 20 items, fewer than 25, so more pages are
        // offered; reply 3 reaches 25 and paging ends.
        if (bean.errCode == 0) {
            if (mPageNo == 1) {
                // Clearing here, not only before the request, keeps the old results on screen
                // until new ones arrive.
                mAdapter.clear();
            }
            mAdapter.addAll(bean.obj.list);
            if (mAdapter.getCount() < bean.obj.totalNum) {
                loadMoreListViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
            if (mAdapter.getCount() == 0) {
                noDataTV.setVisibility(View.VISIBLE);
                noDataTV.setText(getString(R.string.product_search_empty));
            } else {
                noDataTV.setVisibility(View.GONE);
            }
        } else {
            // On error no items are added, and paging is closed with the same arguments as the
            // last page.
            ApToast.showShort(mContext, getString(R.string.text_network_error));
            loadMoreListViewContainer.loadMoreFinish(false, false);
        }
        dismiss();
    }

    public void onEvent(HotSearch bean) {
        // The hot-word area is shown only when the reply succeeded and holds at least one word;
        // otherwise it is hidden.
        if (bean.errCode == 0 && bean.obj != null && bean.obj.length > 0) {
            hotSearchTL.setAdapter(new TagAdapter<String>(bean.obj) {
                @Override
                public View getView(TagView tagView, FlowLayout parent, int position, String hotWord) {
                    TextView attr = (TextView) View.inflate(ProductSearchResultActivity.this, R.layout.hot_search_tv, null);
                    attr.setTag(hotWord);
                    attr.setText(hotWord);
                    return attr;
                }

            });
            showHotSearchView.setVisibility(View.VISIBLE);
        } else {
            showHotSearchView.setVisibility(View.GONE);
        }
    }

    private void performSearch() {
        // The text is trimmed first, so input made only of spaces counts as empty and starts no
        // search.
        qryText = searchKeywordET.getText().toString().trim();
        if (!TextUtils.isEmpty(qryText)) {
            setHistoryStrings(qryText);
            mPageNo = 1;
            // A typed keyword search drops the category and function filters that may have come
            // from the intent.
            categoryId = "";
            funcId = "";
            searchProduct();
            searchSV.setVisibility(View.GONE);
            searchKeywordET.clearFocus();
        }
        // The keyboard is hidden even when no search ran because the text was empty.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchKeywordET.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // searchView and clearHistoryBtn are matched by reference, the rest by view id; history
        // rows and delete buttons share ids, so their tags tell which keyword was hit.
        if (v == searchView) {
            Report.getInstance(this).reportClick(this, "11007.1.1");
            performSearch();
        } else if (v == clearHistoryBtn) {
            // Writing an empty string makes getHistoryStrings return an empty array, so the
            // history panel and button are hidden.
            UserPref.intent(this).setSearchHistory("");
            getHistoryKeyword();
            initHistoryData();
            if (historyList.size() == 0) {
                clearHistoryBtn.setVisibility(View.GONE);
            }
        } else if (id == R.id.historyRL) {
            HistoryData historyData = (HistoryData) v.getTag();
            // Reports the row's 1-based position, so the third history entry sends 11006.2.3.
            Report.getInstance(this).reportClick(this, String.format("11006.2.%d", historyData.index));
            search(historyData.keyword);
        } else if (id == R.id.delBtn) {
            removeHistoryStrings((String) v.getTag());
        } else if(id == R.id.backBtn){
            finish();
        } else if(id == R.id.searchCleanIV){
            searchKeywordET.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == searchProductLV && mAdapter != null) {
            // A null item cancels the click before the detail screen is built.
            if (mAdapter.getItem(position) == null) {
                return;
            }
            try {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // The detail screen receives the product id and a tag with the 1-based row, so row
                // 0 sends 13015.1.1.
                intent.putExtra("EXTRA_PID", mAdapter.getItem(position).pid);
                intent.putExtra("EXTRA_PTAG", String.format("13015.1.%d", position + 1));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by hot-word and history clicks. Unlike performSearch, it copies the word into the box
     * and scrolls the list to the top.
     */
    private void search(String search) {
        // The word is saved as the newest history entry before the search starts.
        setHistoryStrings(search);
        qryText = search;
        searchKeywordET.setText(qryText);
        categoryId = "";
        funcId = "";
        mPageNo = 1;
        searchProduct();
        searchProductLV.smoothScrollToPosition(0);
        searchSV.setVisibility(View.GONE);
        searchKeywordET.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchKeywordET.getWindowToken(), 0);
        }
    }

    private void getHistoryKeyword() {
        historyList.clear();
        // 获取关键字
        String[] list = getHistoryStrings();
        // Only the first 10 stored keywords are kept, so a longer stored string still shows at
        // most 10 rows.
        for (int i = 0; i < list.length; i++) {
            if (i < 10) {
                historyList.add(list[i]);
            }
        }
    }

    private String[] getHistoryStrings() {
        String keyword = UserPref.intent(this).getSearchHistory();
        // An empty or null preference gives an empty array instead of splitting into one blank
        // entry.
        return TextUtils.isEmpty(keyword) ? new String[0] : keyword.split(",");
    }

    /**
     * Builds the new history string from the in-memory list instead of reading UserPref again.
     * With historyList [a, b, c] and s = b, b is removed and put first, giving b,a,c.
     */
    private void setHistoryStrings(String s) {
        if (!TextUtils.isEmpty(s)) {
            int size = historyList.size();
            // When the list is empty, the word alone replaces whatever was stored.
            if (size == 0) {
                UserPref.intent(this).setSearchHistory(s);
            } else {
                if (historyList.contains(s)) {
                    historyList.remove(s);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(s);
                // The size is read after the removal, so a repeated keyword is written only once,
                // in front.
                int tempSize = historyList.size();
                for (int i = 0; i < tempSize; i++) {
                    sb.append(",");
                    sb.append(historyList.get(i));
                }
                UserPref.intent(this).setSearchHistory(sb.toString());
            }
        }
    }

    /**
     * Rewrites the stored string from the remaining entries, with commas only between them, then
     * rebuilds the rows from UserPref.
     */
    private void removeHistoryStrings(String s) {
        if (historyList.contains(s)) {
            historyList.remove(s);
        }
        StringBuilder sb = new StringBuilder();
        int tempSize = historyList.size();
        for (int i = 0; i < tempSize; i++) {
            sb.append(historyList.get(i));
            if (i < tempSize - 1) {
                sb.append(",");
            }
        }
        UserPref.intent(this).setSearchHistory(sb.toString());
        initHistoryData();
    }

    /**
     * Tag on each history row, pairing its keyword with its 1-based display position for click
     * reports.
     */
    class HistoryData {
        String keyword;
        int index;

        public HistoryData(String keyword, int index) {
            this.keyword = keyword;
            this.index = index;
        }
    }

    /**
     * Binds one search result to a row from product_search_result_item.
     */
    class SearchResultAdapter extends QuickAdapter<ProductSearchResultList.ProductSearchInfo> {

        public SearchResultAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ProductSearchResultList.ProductSearchInfo item) {

            helper.setText(R.id.productNameTV, item.name);
            // The price is shown in the form returned by MatchUtil.transPrice, not as the raw
            // field.
            helper.setText(R.id.productPriceTV, MatchUtil.transPrice(item.price));
            helper.setText(R.id.productOriginTV, item.origin);
            helper.setText(R.id.productSourceTV, item.depotName);
            SimpleDraweeView draweeView = helper.getView(R.id.productImageIM);
            // The aspect ratio of 1 makes each product image square, whatever the source image
            // size.
            draweeView.setAspectRatio(1.0F);
            FrescoUtils.setUri(draweeView, item.logourl);
        }
    }
}
