/*
 * Shows brand logos in a paginated grid, requesting pages of 10 through DistFind.queryBrandList
 * and handling each reply in onEvent(ProductBrandBean). Construction builds the views and issues
 * page-1 requests: a direct call, initData, and an autoRefresh posted 100 ms later. Event
 * registration is tied to onResumeView and onPauseView, so replies are handled only between those
 * calls, and a resume with no stored brands asks again. A page-1 reply supplies the base link, and
 * tapping a cell opens WebActivity at that link plus the brand id. The page counter is static, so
 * it is shared by every BrandView instance.
 */
package com.norvinex.android.module.home.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.ProductBrandBean;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class BrandView extends ApView implements View.OnClickListener {
    /**
     * Static, so all BrandView instances share it: initData resets it to 1, load-more increments
     * it, and a failed reply decrements it while above 1.
     */
    private static int mPageNo = 1;
    private static final int PAGE_SIZE = 10;
    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreGridViewContainer loadMoreGridViewContainer;

    private GridViewWithHeaderAndFooter smallGV;
    /**
     * Replaced only by a non-empty page-1 reply; onResumeView reads it to decide whether to
     * request again.
     */
    List<ProductBrandBean.ProductBrandItem> mCategoryListInfos;
    private TextView titleTV;


    private SmallTypeListAdapter mSmallTypeListAdapter;


    /**
     * Stays null until a page-1 reply carries a non-empty actlink; later pages never change it.
     */
    private String baseLink;

    public BrandView(Context context) {
        this(context, null);
    }

    public BrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software rendering applies to the whole view on API 11 and later.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setContentView(R.layout.brand_view);
        mCategoryListInfos = new ArrayList<>();
        initView();
        initData();

        // A further page-1 request beyond the one initData already sent.
        DistFind.getInstance(mContext.getApplicationContext()).queryBrandList(mPageNo, PAGE_SIZE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Registering here and unregistering in onPauseView limits reply handling to the visible
        // period.
        EventUtil.register(this);
        if (mCategoryListInfos == null || mCategoryListInfos.isEmpty()) {
            // Requests the current value of the shared mPageNo, which need not be 1.
            DistFind.getInstance(mContext.getApplicationContext()).queryBrandList(mPageNo, PAGE_SIZE);
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        EventUtil.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        ((View) titleTV.getParent()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initPullRefreshView();
        initProductGridView();
    }

    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        // header
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, smallGV, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);

        // After 100 ms the refresh header shows and onRefreshBegin calls initData, sending another
        // page-1 request.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }


    private void initProductGridView() {
        smallGV = (GridViewWithHeaderAndFooter) findViewById(R.id.smallLV);

        loadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: the counter advances before the request, and a failed load-more
                // steps it back in onEvent.
                DistFind.getInstance(mContext.getApplicationContext()).queryBrandList(++mPageNo, PAGE_SIZE);
            }
        });

        mSmallTypeListAdapter = new SmallTypeListAdapter(mContext, R.layout.product_brand_item);

        smallGV.setAdapter(mSmallTypeListAdapter);
        smallGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("onItemClick positon:" + position + ";count:" + mSmallTypeListAdapter.getCount());
                // Rejects positions at or beyond the adapter count, such as a footer cell of the
                // grid.
                if (mSmallTypeListAdapter != null && position < mSmallTypeListAdapter.getCount()) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // The URL is the stored base link with the brand id appended.
                    String url = baseLink + mSmallTypeListAdapter.getItem(position).id;
                    intent.putExtra("url", url);
                    // Tag example: the first cell, position 0, gives "13006.1.1".
                    intent.putExtra("EXTRA_PTAG", String.format("13006.%d.1", position + 1));
                    mContext.startActivity(intent);
                }
            }
        });
    }


    class SmallTypeListAdapter extends QuickAdapter<ProductBrandBean.ProductBrandItem> {

        public SmallTypeListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            mContext = context;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ProductBrandBean.ProductBrandItem item) {
            // Cells with an empty logourl skip image setup; otherwise the image is forced square
            // with aspect ratio 1.
            if (!TextUtils.isEmpty(item.logourl)) {
                SimpleDraweeView draweeView = helper.getView(R.id.typeImage);
                draweeView.setAspectRatio(1);
                FrescoUtils.setUri(draweeView, item.logourl);
            }
        }
    }

    private void initData() {
        mPageNo = 1;
        // Only sends the request; the grid is cleared when the page-1 reply arrives.
        DistFind.getInstance(mContext.getApplicationContext()).queryBrandList(mPageNo, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * refreshComplete runs for every response, error or not. A successful reply is judged by the
     * page it answers, so a page-1 reply arriving after load-more has started still replaces the
     * list.
     */
    public void onEvent(ProductBrandBean bean) {
        LogUtil.i("BrandView bean:" + bean.toString());
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        // Network failure: if this was a load-more, the counter steps back so a retry asks for the
        // same page. Example: load-more raised 2 to 3, failure returns it to 2, and the next
        // load-more asks for 3 again.
        if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            //网络错误
            ApToast.showShort(mContext, mContext.getString(R.string.network_error));
            if (mPageNo > 1) {
                mPageNo--;
                // Load-more stays open so the footer can retry.
                loadMoreGridViewContainer.loadMoreFinish(false, true);
            }
        } else if (bean.errCode == 0) {
            if (bean.pageNo == 1) {
                // Stored only when the page is non-empty, so an empty reply keeps the earlier list
                // for the onResumeView check.
                if (bean != null && bean.obj != null && bean.obj.list.size() > 0) {
                    mCategoryListInfos = bean.obj.list;
                }

                if (bean.obj != null && !TextUtils.isEmpty(bean.obj.actlink)) {
                    baseLink = bean.obj.actlink;
                }

                mSmallTypeListAdapter.clear();
                // A page-1 reply always leaves load-more open; only an empty list sets the empty
                // flag.
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                // Later pages end the list only when one comes back empty; a short but non-empty
                // page keeps load-more open.
                if (bean.obj.list.isEmpty()) {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, true);
                }
            }
            // Runs for page 1, after the clear, and for later pages, so page 1 replaces the grid
            // and others append.
            mSmallTypeListAdapter.addAll(bean.obj.list);

        } else {
            // Other error codes show the server message when present.
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
            // Same rollback as the network-failure branch: a failed load-more returns the counter
            // to its previous page.
            if (mPageNo > 1) {
                mPageNo--;
                loadMoreGridViewContainer.loadMoreFinish(false, true);
            }
        }
    }
}
