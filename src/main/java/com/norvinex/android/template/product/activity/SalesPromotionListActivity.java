/*
 * Lists the products of one promotion in a two-column grid, loaded page by page through
 * ProductService and narrowed by the search box and the sort tabs. The intent supplies the
 * promotion id and title, an optional starting query and an optional hot-search hint. loadProducts
 * sends a request built from queryText, sortType, scope and pageIndex. The reply arrives as a
 * BeanProductSearchItemList event, which replaces or extends the grid and moves pageIndex to the
 * server's startNum. Submitting a search and changing the filter reset pageIndex to 0 before
 * loading again, while the load-more footer asks for the following page.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ProductService;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanProductSearchItemList;
import com.norvinex.android.template.bean.BeanProductSearchLinkWord;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.norvinex.android.template.product.view.ProductFilterTabs;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalesPromotionListActivity extends ApActivity implements View.OnClickListener {

    /**
     * When EXTRA_ACTION_KEY carries this value, initListeners focuses the search box and may raise
     * the keyboard.
     */
    public static final String ENTER_FROM_MAIN_VIEW_ACTION = "ENTER_FROM_MAIN_VIEW";
    public static final String EXTRA_ACTION_KEY = "EXTRA_ACTION";
    /**
     * Its value becomes the search box hint and the fallback query in submitSearch.
     */
    public static final String EXTRA_HOT_SEARCH_KEY = "EXTRA_HOT_SEARCH";
    public static final String QUERY_TEXT_EXTRA = "qryText";
    public static final String CATEG_ID_EXTRA = "categId";
    public static final String CATEG_NAME_EXTRA = "categName";
    public static final String SECOND_CATEG_ID_EXTRA = "secondCategId";
    /**
     * Page size for each request; a reply with at least this many items keeps load-more on.
     */
    private static final int PAGE_SIZE = 10;

    private String queryText;
    private String hotSearchText;
    private LinearLayout cancelLayout;
    private EditText searchEditText;
    private ProductFilterTabs sortFilterView;
    private RecyclerView productRecyclerView;
    private TextView noDataView;
    private ProductGridAdapter productAdapter;
    private LoadMoreWrapper loadMoreWrapper;
    private HelperListAdapter<String> linkWordAdapter;
    private View clearSearchView;
    private TextView promotionTitleView;

    /**
     * 0 means the next request is the first page: it shows the loading view and its reply replaces
     * the grid. After each successful reply it holds the server's startNum, which is sent as the
     * index of the next request.
     */
    private int pageIndex = 0;
    /**
     * Defaults used until the filter tabs report a change; both go into every request.
     */
    private String sortType = "SALESVOLUME";
    private String scope = "ALL";
    private String categoryName = "";
    /**
     * Overwritten in initViews from the intent keys "activityId" and "activityTitle", and null
     * when those extras are absent.
     */
    private String activityId = "";
    private String activityTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sales_promotion);
        Logger.d("mess", "SalesPromotionListActivity............");
        // initViews must run first, since loadProducts and initListeners use the views and
        // adapters it builds; registering on the EventBus before loadProducts means the reply
        // cannot arrive before this activity is listening.
        initViews();
        EventBus.getDefault().register(this);
        loadProducts();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so replies stop being delivered once the screen
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        activityId = getIntent().getStringExtra("activityId");
        activityTitle = getIntent().getStringExtra("activityTitle");
        queryText = getIntent().getStringExtra(QUERY_TEXT_EXTRA);
        categoryName = getIntent().getStringExtra(CATEG_NAME_EXTRA);
        promotionTitleView = (TextView) findViewById(R.id.promotionTV);
        promotionTitleView.setText(getString(R.string.product_promotion, activityTitle));

        // 搜索头部
        cancelLayout = (LinearLayout) findViewById(R.id.cancelView);
        searchEditText = (EditText) findViewById(R.id.searchKeywordET);
        // A query passed in the intent is both shown in the box and used by the first loadProducts
        // call.
        if (!TextUtils.isEmpty(queryText)) {
            searchEditText.setText(queryText);
        }

        if (getIntent().hasExtra(EXTRA_HOT_SEARCH_KEY)) {
            hotSearchText = getIntent().getStringExtra(EXTRA_HOT_SEARCH_KEY);
            searchEditText.setHint(hotSearchText);
        }

        cancelLayout.setOnClickListener(this);

        // 排序分类选择
        sortFilterView = new ProductFilterTabs(this);

        noDataView = (TextView) findViewById(R.id.noDataTV);
        // 产品列表
        productRecyclerView = (RecyclerView) findViewById(R.id.productRV);
        productAdapter = new ProductGridAdapter(context, R.layout.common_product_grid_item, new ArrayList<ProductItem>());
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        productRecyclerView.setLayoutManager(manager);
        // The grid adapter is wrapped so a load-more footer can follow it; the RecyclerView gets
        // the wrapper, so changes are announced through loadMoreWrapper.notifyDataChanged.
        loadMoreWrapper = new LoadMoreWrapper(productAdapter);
        loadMoreWrapper.initLoadMoreView(context);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while pageIndex is 0, when the first page is pending or about to be
                // requested, so the footer cannot send a second first-page request.
                if (pageIndex != 0) {
                    loadProducts();
                }
            }
        });
        productRecyclerView.setAdapter(loadMoreWrapper);

        // 输入框清空按钮
        clearSearchView = findViewById(R.id.searchCleanIV);
        clearSearchView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box holds text.
                clearSearchView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                }
            }
        });
    }

    public void initListeners() {
        // 从主界面进入时让输入框获取焦点并弹出键盘
        if (getIntent().hasExtra(EXTRA_ACTION_KEY)) {
            // Only the ENTER_FROM_MAIN_VIEW value triggers this, and the keyboard is shown only
            // when isActive reports false.
            if (getIntent().getStringExtra(EXTRA_ACTION_KEY).equals(ENTER_FROM_MAIN_VIEW_ACTION)) {
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (!isOpen) {
                    imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // 搜索键监听
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    flag = true;
                }

                return flag;
            }
        });

        // 排序分类选择监听
        sortFilterView.setCallback(new ProductFilterTabs.FilterCallback() {
            @Override
            public void onFilterChanged(String sortTyped, String scoped) {
                // A filter change empties the grid at once and restarts from page 0, so the first
                // reply rebuilds it with the new sort and scope.
                sortType = sortTyped;
                scope = scoped;
                productAdapter.clearItems();
                loadMoreWrapper.notifyDataChanged();
                pageIndex = 0;
                loadProducts();
            }
        });
    }

    private void loadProducts() {
        // Only the first page shows the loading view; onEvent hides it after every reply. The
        // second request argument is always an empty string.
        if (pageIndex == 0) {
            showLoading();
        }
        ProductService.getInstance().searchProductsByActivity(activityId, "", queryText, sortType, scope, pageIndex, PAGE_SIZE);
    }

    public void onEvent(BeanProductSearchItemList bean) {
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                // Page 0 replaces the grid contents; later pages append to them.
                if (pageIndex == 0) {
                    productAdapter.clearItems();
                }
                productAdapter.addItems(bean.data.list);
                loadMoreWrapper.notifyDataChanged();

                // Load-more stays on only for a full page: with PAGE_SIZE 10, a 10-item page keeps
                // it on, while a 7-item page or a null list turns it off.
                if (bean.data.list != null && bean.data.list.size() >= PAGE_SIZE) {
                    loadMoreWrapper.setLoadMoreEnabled(true);
                } else {
                    loadMoreWrapper.setLoadMoreEnabled(false);
                }
                // The next request sends startNum exactly as the server returned it, not pageIndex
                // plus one.
                pageIndex = bean.data.startNum;
            }

            // Checked even when data is null, so an empty success shows the no-data view; its text
            // names the search box contents, or is a fixed message when the box is empty.
            if (productAdapter.getItemCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(TextUtils.isEmpty(searchEditText.getText()) ? "未找不到商品" : context.getString(R.string.not_find_this_product, searchEditText.getText().toString()));
            } else {
                noDataView.setVisibility(View.GONE);
            }
        } else {
            // A failure keeps the grid as it was but turns load-more off.
            ToastHelper.showVerticalWarningToast(context, getString(R.string.text_network_error));
            loadMoreWrapper.setLoadMoreEnabled(false);
        }
        // Runs after success and failure alike, matching the showLoading in loadProducts.
        hideLoading();
    }

    public void onEvent(BeanProductSearchLinkWord bean) {
        // The adapter is created on the first non-empty reply and reused after that; any other
        // reply empties it if it exists.
        if (bean.isSuccessCode() && bean.data != null && bean.data.length > 0) {
            if (linkWordAdapter == null) {
                linkWordAdapter = new HelperListAdapter<String>(this, R.layout.product_search_association_list_item) {
                    @Override
                    protected void convert(AdapterHelper helper, String item) {
                        helper.setText(R.id.textView, item);
                    }
                };
            }

            linkWordAdapter.replaceAll(Arrays.asList(bean.data));
        } else {
            if (linkWordAdapter != null) {
                linkWordAdapter.clearItems();
            }
        }
    }

    private void submitSearch() {
        // An empty box falls back to the hot-search hint. When the hint starts with
        // product_search_everyone, that label is cut off and the shorter text is stored back into
        // hotSearchText.
        queryText = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(queryText)) {
            if (hotSearchText != null && hotSearchText.startsWith(getString(R.string.product_search_everyone))) {
                // The label is cut off and the shorter text is stored back, e.g. a hint made of
                // the label plus a 5-character term leaves just those 5 characters, which a later
                // empty submit reuses as is.
                hotSearchText = hotSearchText.substring(getString(R.string.product_search_everyone).length());
            }
            queryText = hotSearchText;
        }

        // With nothing to search, no request is sent and the grid stays as it is, but the keyboard
        // is still hidden below; the grid is not cleared here, because the page-0 reply replaces
        // it.
        if (!TextUtils.isEmpty(queryText)) {
            pageIndex = 0;
            sortFilterView.reset();
            loadProducts();
            searchEditText.clearFocus();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        // The keyboard is hidden only when isActive reports true.
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel is matched by view reference and the clear button by id.
        if (v == cancelLayout) {
            finish();
        } else if (id == R.id.searchCleanIV) {
            searchEditText.setText("");
            // Clearing queryText means the next loadProducts, e.g. after a filter change, searches
            // with no text; the grid is not reloaded here.
            queryText = "";
        }
    }

    /**
     * Same reset as submitSearch but with a given term, which is also written into the box, and
     * the grid scrolls back to its first item.
     */
    private void performSearch(String search) {
        queryText = search;
        searchEditText.setText(queryText);
        pageIndex = 0;
        sortFilterView.reset();
        loadProducts();
        productRecyclerView.smoothScrollToPosition(0);
        searchEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Binds one ProductItem to a grid cell and opens its detail screen on tap.
     */
    class ProductGridAdapter extends BaseRecyclerAdapter<ProductItem> {

        public ProductGridAdapter(Context context, int layoutId, List<ProductItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final ProductItem item, final int position) {
            holder.setText(R.id.itemNameTV, item.itemTitle);
            holder.setText(R.id.itemPriceTV, PriceFormatUtils.formatYuan(item.salePrice));
            holder.setText(R.id.itemOriginTV, item.country);
            SimpleDraweeView draweeView = (SimpleDraweeView) holder.findView(R.id.itemImageIV);
            // Aspect ratio 1 keeps each product image square at any column width.
            draweeView.setAspectRatio(1);//设置绘图区域的宽高比。
            FrescoImageLoader2.displayImage(draweeView, item.itemLogoUrl);
            // 显示商品的标签图标
            SimpleDraweeView itemLabelIV = (SimpleDraweeView) holder.findView(R.id.itemLabelIV);
            FrescoImageLoader2.displayImage(itemLabelIV, item.iconUrl);
            // 库存为0时显示售罄标签
            TextView sellerOutTV = (TextView) holder.findView(R.id.sellerOutTV);
            // Only an inventory of exactly 0 shows the sold-out label; any other value hides it,
            // which matters because cells are reused.
            if (item.inventory == 0) {
                sellerOutTV.setVisibility(View.VISIBLE);
            } else {
                sellerOutTV.setVisibility(View.GONE);
            }
            holder.findView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProductGridAdapter.this.context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PID", item.itemCode);
                    // The tag ends in the 1-based position, so the first grid item gives
                    // "13006.1.1".
                    intent.putExtra("EXTRA_PTAG", String.format("13006.1.%d", position + 1));
                    startActivity(intent);
                }
            });
        }
    }
}
