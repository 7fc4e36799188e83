/*
 * Shows a no-search-result screen: a header with a not-found message, a link to upload product
 * information and category tags, above a two-column grid of recommended products loaded page by
 * page. refresh and loadMore ask ProductRecommendManager for pages of 10 starting at startNum, and
 * onEvent receives each BeanUserProductRecommend posted on the default EventBus. onEvent then
 * rebuilds the tags, replaces or appends grid items and stores the next startNum. The view
 * registers with EventBus when built and again on attach, and unregisters on detach. Becoming
 * visible, or a pull-zoom past 150, reloads from the first page.
 */
package com.norvinex.android.template.product.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dranerel.lib.core.business.api.ProductRecommendManager;
import com.dranerel.lib.report.event.EventReporter;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanUserProductRecommend;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.product.activity.UploadProductInformationActivity;
import com.dinuscxj.pullzoom.PullZoomBaseView;
import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchNoResultView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView notFoundTextView;
    private PullZoomRecyclerView recyclerView;
    private View recommendLayout;
    private View dividerView;
    private TagFlowLayout tagFlowLayout;
    private HeaderAndFooterWrapper headerAdapter;
    private LoadMoreWrapper loadMoreAdapter;
    private ProductAdapter productAdapter;

    /**
     * Offset for the next page request. While it is 0, the next response is handled as a first
     * page that replaces the list, and loadMore sends nothing. It is set from each successful
     * response.
     */
    private int startNum = 0;
    private ImageView backTopButton;

    /**
     * Receives the category item at the tapped tag's position in the latest response's category
     * list.
     */
    public interface OnCategorySelectListener {

        void onCategorySelected(BeanUserProductRecommend.ItemSecondCate cate);
    }

    private OnCategorySelectListener searchListener;

    public ProductSearchNoResultView(Context context) {
        super(context);
        init(context);
    }

    public ProductSearchNoResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductSearchNoResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductSearchNoResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here. Registering at construction lets responses arrive before the
     * view is attached to a window.
     */
    private void init(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This re-registers after a detach has unregistered the view. The check matters because
        // EventBus throws if a subscriber that is still registered is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            refresh();
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_product_search_no_result, this, true);

        recyclerView = (PullZoomRecyclerView) findViewById(R.id.recycleView);

        backTopButton = (ImageView) findViewById(R.id.backTopBtn);
        backTopButton.setOnClickListener(this);

        // Inflated with no parent so that it can become the header row of the wrapped adapter
        // instead of a direct child.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_product_search_no_result_header, null);
        headerView.findViewById(R.id.tv_commit_product).setOnClickListener(this::openUploadProduct);
        notFoundTextView = (TextView) headerView.findViewById(R.id.tv_name);
        recommendLayout = headerView.findViewById(R.id.ll_recommend);
        dividerView = headerView.findViewById(R.id.view_divider);

        // Adapters are chained ProductAdapter, then HeaderAndFooterWrapper, then LoadMoreWrapper,
        // and the RecyclerView gets the outermost one. After product changes, both wrappers are
        // notified.
        productAdapter = new ProductAdapter(context, R.layout.common_product_grid_item, new ArrayList<BeanUserProductRecommend.Item>());
        headerAdapter = new HeaderAndFooterWrapper<>(productAdapter);
        loadMoreAdapter = new LoadMoreWrapper<>(headerAdapter);
        loadMoreAdapter.initLoadMoreView(context);
        loadMoreAdapter.setOnLoadMoreListener(this::loadMore);

        headerAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(loadMoreAdapter);

        tagFlowLayout = (TagFlowLayout) headerView.findViewById(R.id.fl_tag);

        GridLayoutManager manager = new GridLayoutManager(context, 2);
        // The header and the load-more footer span both columns
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the single header, and productAdapter.getItemCount() + 1 is the
                // row just past the last product, the load-more row. For example, with 6 products,
                // positions 0 and 7 take two columns and positions 1 to 6 take one each.
                if (position == 0 || position == productAdapter.getItemCount() + 1) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);

        ImageView imageView = (ImageView) headerView.findViewById(R.id.zoomIV);
        ViewGroup container = (ViewGroup) headerView.findViewById(R.id.userPartLayout);
        // The header's image stretches when the list is pulled down past its top, and the
        // container holds the rest of the header.
        recyclerView.setZoomView(imageView);
        recyclerView.setHeaderContainer(container);

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the vertical scroll offset reaches 2048 and
                // hides below that. The visibility checks skip setVisibility calls that would
                // change nothing.
                int scrolledY = recyclerView.computeVerticalScrollOffset();
                if (scrolledY < 2048) {
                    if (backTopButton.getVisibility() == View.VISIBLE) {
                        backTopButton.setVisibility(View.GONE);
                    }
                } else {
                    if (backTopButton.getVisibility() == View.GONE) {
                        backTopButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        recyclerView.setOnPullZoomListener(new PullZoomBaseView.OnPullZoomListener() {
            @Override
            public void onPullZooming(float v) {
            }

            @Override
            public void onPullStart() {
            }

            @Override
            public void onPullZoomEnd(float scrollValue) {
                // Only a pull whose end value exceeds 150 in magnitude, such as -200, reloads;
                // smaller pulls do nothing here.
                if (Math.abs(scrollValue) > 150) {
                    refresh();
                }
            }
        });
    }

    void openUploadProduct(View view) {
        EventReporter.getInstance().reportClick("11006.4.1", UserPrefs.getUin());
        context.startActivity(new Intent(context, UploadProductInformationActivity.class));
    }

    final void loadMore() {
        // Nothing is requested before the first response or right after refresh. Otherwise the
        // next 10 items after startNum are requested, and the reply is handled by onEvent.
        if (startNum != 0) {
            ProductRecommendManager.getInstance().loadRecommendProducts(startNum, 10);
        }
    }

    public void refresh() {
        // Resetting to 0 makes onEvent treat the reply as a fresh first page and drop the old
        // items.
        startNum = 0;
        ProductRecommendManager.getInstance().loadRecommendProducts(startNum, 10);
    }

    public void setProductName(String name) {
        // A null or empty name leaves the earlier message in place.
        if (!TextUtils.isEmpty(name)) {
            notFoundTextView.setText(context.getString(R.string.not_find_this_product, name));
        }
    }

    /**
     * Handles every recommendation response, including replies to refresh and to loadMore, since
     * both go through the same event. A successful response with null data changes nothing, not
     * even startNum.
     */
    public void onEvent(BeanUserProductRecommend bean) {
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                // The recommendation heading and divider show when there is at least one category
                // or one product. Otherwise they become INVISIBLE, which keeps their space.
                recommendLayout.setVisibility(((bean.data.itemSecondCategList != null && bean.data.itemSecondCategList.size() >= 1) || (bean.data.list != null && bean.data.list.size() >= 1)) ? VISIBLE : View.INVISIBLE);
                dividerView.setVisibility(((bean.data.itemSecondCategList != null && bean.data.itemSecondCategList.size() >= 1) || (bean.data.list != null && bean.data.list.size() >= 1)) ? VISIBLE : View.INVISIBLE);

                setupCategoryTags(bean);

                // On a first page, an empty or missing product list clears the grid and stops
                // paging. Returning here also leaves startNum at 0, so later loadMore calls send
                // nothing.
                if (startNum == 0) {
                    if (bean.data.list == null || bean.data.list.size() == 0) {
                        clearData();
                        return;
                    }
                    productAdapter.clear();
                }

                productAdapter.addAll(bean.data.list);
                headerAdapter.notifyDataSetChanged();
                loadMoreAdapter.notifyDataSetChanged();

                // A page with no products turns load-more off, and any non-empty page keeps it on.
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    loadMoreAdapter.setLoadMoreEnabled(true);
                } else {
                    loadMoreAdapter.setLoadMoreEnabled(false);
                }
                // The next loadMore continues from the offset carried in this response.
                startNum = bean.data.startNum;
            }
        } else {
            // A failed response clears the grid and stops paging, unless the user preference asks
            // to keep data on error.
            if (!UserPrefs.shouldKeepDataOnError()) {
                clearData();
            }
        }
    }

    private void setupCategoryTags(BeanUserProductRecommend bean) {
        // A null category list leaves the previous tags and click listener unchanged. An empty
        // list hides the tag layout.
        if (bean.data.itemSecondCategList != null) {
            tagFlowLayout.setVisibility(bean.data.itemSecondCategList.size() > 0 ? View.VISIBLE : View.GONE);
            tagFlowLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<BeanUserProductRecommend.ItemSecondCate>(bean.data.itemSecondCategList) {
                @Override
                public View getView(FlowLayout parent, int position, BeanUserProductRecommend.ItemSecondCate itemSecondCate) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag_category, tagFlowLayout, false);
                    tv.setText(itemSecondCate.categName);
                    return tv;
                }
            });
            // The listener captures this response's bean, so position indexes into this response's
            // category list.
            tagFlowLayout.setOnTagClickListener((view, position, parent) -> onCategoryTagClick(bean, view, position, parent));
        }
    }

    final boolean onCategoryTagClick(BeanUserProductRecommend bean, View view, int position, FlowLayout parent) {
        // The event id uses the 1-based position, so tapping the third tag reports "13006.2.3",
        // along with the page name from getPAGE.
        EventReporter.getInstance().reportEvent(String.format("13006.2.%d", (position + 1)), "", getPAGE(), "", "", UserPrefs.getUin());
        if (searchListener != null) {
            searchListener.onCategorySelected(bean.data.itemSecondCategList.get(position));
        }
        return false;
    }

    /**
     * Empties the grid, refreshes both wrappers so their header and footer positions stay in line,
     * and marks that no more data will load.
     */
    private void clearData() {
        productAdapter.clear();
        headerAdapter.notifyDataSetChanged();
        loadMoreAdapter.notifyDataSetChanged();

        loadMoreAdapter.setNoMoreData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleTV:
            case R.id.backTopBtn:
                // Jumps straight to the header at position 0, without animation.
                recyclerView.getRecyclerView().scrollToPosition(0);
                break;
        }
    }

    public void setSearchListener(OnCategorySelectListener searchListener) {
        this.searchListener = searchListener;
    }

    public String getPAGE() {
        // Looks up a string resource named after the runtime class's simple name. getIdentifier
        // returns 0 when no such resource exists, and then the class name itself is used.
        int resId = context.getResources().getIdentifier(this.getClass().getSimpleName(), "string", context.getPackageName());
        return resId == 0 ? this.getClass().getSimpleName() : context.getString(resId);
    }

    /**
     * 推荐商品列表适配器。
     */
    class ProductAdapter extends BaseRecyclerAdapter<BeanUserProductRecommend.Item> {
        public ProductAdapter(Context context, int layoutId, List<BeanUserProductRecommend.Item> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final BeanUserProductRecommend.Item item,
                final int position) {
            // Binds one product card: origin, title, formatted price, a square main image with
            // placeholder colour, a label icon, the sold-out flag and the click handler.
            holder.setText(R.id.itemOriginTV, item.country);
            holder.setText(R.id.itemNameTV, item.itemTitle);
            holder.setText(R.id.itemPriceTV, PriceFormatUtils.formatYuanString(item.salePrice));

            SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.itemImageIV);
            draweeView.setAspectRatio(1.0f);
            FrescoImageLoader2.displayImage(draweeView, item.itemLogoUrl);
            FrescoImageLoader2.setPlaceholderColor(draweeView);

            draweeView = (SimpleDraweeView) holder.getView(R.id.itemLabelIV);
            FrescoImageLoader2.displayImage(draweeView, item.iconUrl);

            TextView sellerOutTV = (TextView) holder.getView(R.id.sellerOutTV);
            // The flag shows when inventory is 0 or below, or when maxBuyCount is exactly "0". A
            // null or empty maxBuyCount relies on inventory alone.
            if (item.inventory <= 0 || (!TextUtils.isEmpty(item.maxBuyCount) && "0".equals(item.maxBuyCount))) {//售罄
                sellerOutTV.setVisibility(View.VISIBLE);
            } else {
                sellerOutTV.setVisibility(View.GONE);
            }

            holder.getView(R.id.itemLL).setOnClickListener(v -> onItemClick(item, position, v));
        }

        void onItemClick(BeanUserProductRecommend.Item item, int position, View v) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_PID", item.itemCode);
            intent.setClass(context, ProductDetailActivity.class);
            // The tag carries the bound position, so position 4 sends "13006.3.4" with the item
            // code as EXTRA_PID.
            intent.putExtra("EXTRA_PTAG", String.format("13006.3.%d", position));
            context.startActivity(intent);
        }
    }
}
