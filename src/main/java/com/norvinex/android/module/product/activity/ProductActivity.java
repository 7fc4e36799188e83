/*
 * Shows a paged grid of products for one activity id, or for a function-and-category pair, taken
 * from the launching intent, and opens the detail screen for a tapped product. About 100 ms after
 * creation the pull-to-refresh view triggers itself, which calls initData for page 1; scrolling to
 * the end asks for the next page. Product posts its answers back as events. They reach onEvent
 * only while the screen is resumed, since it registers with EventBus in onResume and unregisters
 * in onPause. When both ids are present the activity id wins; with neither, the refresh ends at
 * once and the grid stays empty.
 */
package com.norvinex.android.module.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.module.home.adapter.ProductGridAdapter;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.product.bean.ProductChildList;
import com.norvinex.lib.module.product.bean.ProductGetProductList;
import com.norvinex.lib.module.product.manager.Product;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class ProductActivity extends ApActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_ACT_ID = "EXTRA_ACT_ID";
    public static final String EXTRA_FUN_ID = "EXTRA_FUN_ID";
    public static final String EXTRA_CATE_ID = "EXTRA_CATE_ID";
    public static final String EXTRA_CATE_NAME = "EXTRA_CATE_NAME";
    public static final String ENTER_FORM_HOME = "ENTER_FORM_HOME";//来自首页
    public static final String ENTER_FORM_AD = "ENTER_FORM_AD";//来自广告页
    private static final int PAGE_SIZE = 8;

    private String mActId = "";
    private String mFuncId = "";
    private String mCateId = "";
    private int mPageNo = 1;

    private TextView titleTV;
    private GridViewWithHeaderAndFooter productGV;
    private ProductGridAdapter mProductGridAdapter;
    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreGridViewContainer loadMoreGridViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave these null instead of the empty defaults; every later test uses
        // TextUtils.isEmpty, which treats null and empty alike.
        mActId = getIntent().getStringExtra(EXTRA_ACT_ID);
        mFuncId = getIntent().getStringExtra(EXTRA_FUN_ID);
        mCateId = getIntent().getStringExtra(EXTRA_CATE_ID);
        // Only logs which source is in use, in the same priority order as initData.
        if(!TextUtils.isEmpty(mActId)) {
            LogUtil.e("mActId");
        } else if(!TextUtils.isEmpty(mFuncId)) {
            LogUtil.e("mFuncId");
        } else if(!TextUtils.isEmpty(mCateId)) {
            LogUtil.e("mCateId");
        }
        setContentView(R.layout.product_activity);
        initView();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        String title = getIntent().getStringExtra(EXTRA_CATE_NAME);
        titleTV.setText(TextUtils.isEmpty(title) ? "" : title);
        initPullRefreshView();
        initProductGridView();
    }

    private void initData() {
        // A refresh always restarts at page 1, and the page-1 replies then clear the grid.
        mPageNo = 1;
        if(!TextUtils.isEmpty(mActId)) {
            Product.getInstance(getApplicationContext()).getProductList(mActId,mPageNo,PAGE_SIZE);
        } else if(!TextUtils.isEmpty(mFuncId)) {
            // The category id is sent together with the function id, but the category id alone
            // never starts a request.
            Product.getInstance(getApplicationContext()).getChildList(mCateId,mFuncId,mPageNo,PAGE_SIZE);
        } else if(ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
    }

    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Header padding is 15 dp on top and 10 dp below, converted to pixels for this screen's
        // density.
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the grid itself is scrolled to the top, checked on
                // productGV rather than on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // Refresh fires on release rather than as soon as the pull distance is reached, and the
        // header stays visible until refreshComplete.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // Delayed so the layout is measured before the automatic refresh; this first refresh is
        // what loads page 1.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initProductGridView() {
        productGV = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        mProductGridAdapter = new ProductGridAdapter(mContext);
        loadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        // The footer's loading indicator stays hidden for page 1, which the refresh header already
        // shows.
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // mPageNo is raised before the request is sent, so it already names the page being
                // loaded when the reply arrives.
                if(!TextUtils.isEmpty(mActId)) {
                    Product.getInstance(getApplicationContext()).getProductList(mActId,++mPageNo,PAGE_SIZE);
                } else if(!TextUtils.isEmpty(mFuncId)) {
                    Product.getInstance(getApplicationContext()).getChildList(mCateId,mFuncId,++mPageNo,PAGE_SIZE);
                }
            }
        });
        productGV.setAdapter(mProductGridAdapter);
        productGV.setOnItemClickListener(this);
    }

    /**
     * Page 1 clears the grid. For later pages, "more" stays on while the count including this page
     * is below totalNum. With totalNum 20 and 16 rows shown, a page of 4 reports none.
     */
    public synchronized void onEvent(ProductGetProductList bean) {
        // Any reply ends a running pull-to-refresh, whether the request came from a refresh or
        // from a page load.
        if(ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        if(bean.errCode == 0) {
            if (bean.obj.pageNo == 1) {
                mProductGridAdapter.clear();
                // Page 1 compares only its own rows: with totalNum 20 and 8 rows, more pages
                // remain.
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.productList.isEmpty(), bean.obj.productList.size() < bean.obj.totalNum);
            } else {
                if (mProductGridAdapter.getCount() + bean.obj.productList.size() < bean.obj.totalNum) {
                    loadMoreGridViewContainer.loadMoreFinish(bean.obj.productList.isEmpty(), true);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            }
            // Rows are appended after the check above, so getCount there still excludes this page.
            mProductGridAdapter.addAll(bean.obj.productList);
        } else {
            // An error code reports an empty result with no further pages and shows the network
            // error toast.
            loadMoreGridViewContainer.loadMoreFinish(true,false);
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Child-list replies judge the page from mPageNo, not from the reply. A null or empty reply
     * reports no further pages without any toast, even if it carries an error code. A successful
     * non-empty page always reports that more may follow, so loading stops only when a later page
     * comes back empty.
     */
    public synchronized void onEvent(ProductChildList bean) {
        if(ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        if(bean == null || bean.obj == null || bean.obj.productList == null || bean.obj.productList.isEmpty()) {
            loadMoreGridViewContainer.loadMoreFinish(false,false);
        } else {
            if(bean.errCode == 0) {
                if(mPageNo == 1) {
                    mProductGridAdapter.clear();
                }
                mProductGridAdapter.addAll(bean.obj.productList);
                mProductGridAdapter.notifyDataSetChanged();
                loadMoreGridViewContainer.loadMoreFinish(true,true);
            } else {
                loadMoreGridViewContainer.loadMoreFinish(true,false);
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Ignores taps whose position lies past the adapter's rows, since those cannot be looked
        // up with getItem.
        if (mContext == null || mProductGridAdapter == null || position >= mProductGridAdapter.getCount()) {
            return;
        }
        // A bad item is caught and logged, so the tap does nothing instead of crashing.
        try {
            Intent intent = new Intent();
            // Only the product's pid is passed, under the EXTRA_PID key.
            intent.putExtra("EXTRA_PID",mProductGridAdapter.getItem(position).pid);
            intent.setClass(mContext,ProductDetailActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while visible; replies posted while paused are not delivered here, so
        // the grid is not updated in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

}
