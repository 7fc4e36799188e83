/*
 * Shows one promoted item's commission summary (image, title, price, share and order counts, total
 * commission) above a paged list of per-order commission records. Queries go out through DistFind
 * with the content id, list type, page number and page size. Replies come back as a
 * DistCommissionDetailBean on EventBus to onEvent, which fills the header for page 1 and appends
 * rows to the adapter. Pull-to-refresh and the auto refresh scheduled at start reset pageNo to 1
 * through initData, while the load-more footer increments it first, so pageNo always holds the
 * last page requested. EventBus delivery only happens between onResume and onPause.
 */
package com.norvinex.android.distribution.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.DistCommissionDetailBean;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;

/**
 * Description   : 我的代言详情 佣金获取列表
 */
public class CommissionDetailActivity extends ApActivity implements View.OnTouchListener {

    /**
     * Intent Extra param: commission type.
     *
     * <p>Values: String type
     */
    public static final String EXTRA_LIST_TYPE = "EXTRA_LIST_TYPE";
    public static final String EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID";
    private ListView mLvDetail;
    private CommissionDetailAdapter mCommissionDetailAdapter;
    private DistCommissionDetailBean mDistCommissionDetailBean;
    private SimpleDraweeView mSdvImage;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvShareTime;
    private TextView mTvOrderTime;
    private TextView mTvAllCommission;
    private PtrClassicFrameLayout ptrFrameView;
    /**
     * Read from the "isFromMyText" extra; when true, setData hides the price row with INVISIBLE,
     * which keeps its space in the layout.
     */
    private boolean mFlagFromMyText;
    /**
     * Page last requested. onEvent uses pageNo == 1 to decide whether to refill the header.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String mContentId;
    private String mListType;
    private LoadMoreListViewContainer loadMoreGridViewContainer;
    private TextView noDataTV, rightBtn;
    private LinearLayout mLlPrice;
    private LinearLayout mLlTip;
    /**
     * Y of the ACTION_DOWN on the tip panel; onTouch measures later positions in y against it.
     */
    private float y1;
    private float y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_commission_detail);
        // The extras are read by the literal keys "contentId", "listType" and "isFromMyText" and
        // passed unchanged to every query.
        mContentId = getIntent().getStringExtra("contentId");
        mListType = getIntent().getStringExtra("listType");
        mFlagFromMyText = getIntent().getBooleanExtra("isFromMyText", false);
        // initView must run first because the other three use the views it looks up.
        // initPullRefreshView also schedules an auto refresh that runs initData again after 100
        // ms.
        initView();
        initData();
        initPullRefreshView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so onEvent only runs while the screen is in the
        // foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSdvImage = (SimpleDraweeView) findViewById(R.id.imageIV);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        noDataTV = (TextView) findViewById(R.id.noDataTV);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mTvShareTime = (TextView) findViewById(R.id.tv_share_time);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvAllCommission = (TextView) findViewById(R.id.tv_all_commission);
        mLlTip = (LinearLayout) findViewById(R.id.ll_tip);
        mLvDetail = (ListView) findViewById(R.id.lv);
        mLlTip.setOnTouchListener(this);
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        // Created here but attached to the list only in initListView.
        mCommissionDetailAdapter = new CommissionDetailAdapter(this, R.layout.dist_commission_detail_item);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the commission rules page in WebActivity, passing the COMMISSION_RULES url
                // and a localized title.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", Http.COMMISSION_RULES);
                intent.putExtra("EXTRA_TITLE", mContext.getString(R.string.dist_text_commission_rules));
                mContext.startActivity(intent);
            }
        });
    }


    public void initData() {
        pageNo = 1;//从第一页重新加载
        // The result does not come back from this call; it arrives asynchronously in onEvent.
        DistFind.getInstance(mContext.getApplicationContext()).queryCommissionDetailList(mContentId, mListType, pageNo, pageSize);
    }

    private void initListView() {
        // 加载更多,是否显示默认的Footer
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);

        // 加载更多组件设置
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment, so pageNo already names the new page when the reply reaches
                // onEvent. For example, after page 1 the first load-more asks for page 2.
                DistFind.getInstance(mContext.getApplicationContext()).queryCommissionDetailList(mContentId, mListType, ++pageNo, pageSize);
            }
        });

        mLvDetail.setAdapter(mCommissionDetailAdapter);
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullRefreshView() {
        MaterialHeader header = new MaterialHeader(mContext);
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
                // Refresh is only allowed when the list cannot scroll further up, so a downward
                // drag inside the list scrolls it first.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvDetail, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // autoRefresh shows the header and calls onRefreshBegin, which reissues the page 1 query
        // through initData.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void setData() {
        // Relies on titleInfo being non-null, which onEvent checks before calling. It also reads
        // effect.
        FrescoUtils.autoScale(mSdvImage, Uri.parse(mDistCommissionDetailBean.obj.titleInfo.logoUrl));
        mTvTitle.setText(mDistCommissionDetailBean.obj.titleInfo.title);
        if (mFlagFromMyText) {
            mLlPrice.setVisibility(View.INVISIBLE);
        } else {
            mLlPrice.setVisibility(View.VISIBLE);
            // Amounts are shown as the unit string followed by MatchUtil.transPriceNew of the raw
            // price.
            mTvPrice.setText(getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(mDistCommissionDetailBean.obj.titleInfo.price));
        }
        mTvShareTime.setText(mDistCommissionDetailBean.obj.effect.shareNum);
        mTvOrderTime.setText(mDistCommissionDetailBean.obj.effect.orderNum);
        mTvAllCommission.setText(getResources().getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(mDistCommissionDetailBean.obj.effect.commission));
    }

    public void onEvent(DistCommissionDetailBean bean) {
        // Responses lacking obj or titleInfo are dropped before any view is touched.
        if (bean == null || bean.obj == null || bean.obj.titleInfo == null) {
            return;
        }
        mDistCommissionDetailBean = bean;
        // The header is refilled only when the last request was page 1, that is, from initData and
        // not from load-more.
        if (pageNo == 1)
            setData();
        if (ptrFrameView != null) {
            // Ends the refresh animation whether or not errCode is 0.
            ptrFrameView.refreshComplete();
            LogUtil.e(" 1 ProductGetProductList  ");
        }
        if (bean.errCode == 0) {
            // The count includes this page. With totalNum 25 and pageSize 10, the responses for
            // pages 1 and 2 report more data, and the page 3 response stops.
            if (bean.obj.pageNo == 1) {
                mCommissionDetailAdapter.clear();
            }
            // The first argument of loadMoreFinish is true when this page carried no rows. The
            // second argument tells the footer whether another page may be requested.
            if (mCommissionDetailAdapter.getCount() + bean.obj.commmissionList.size() < bean.obj.totalNum) {
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
                LogUtil.e(" 3 ProductGetProductList  ");
            } else if (bean.obj.pageNo == 1) {
                // A first page holding every row, or with totalNum 0; the list was cleared above.
                mCommissionDetailAdapter.clear();
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
            } else {
                // Last page: hasMore is false, so the footer stops calling onLoadMore.
                loadMoreGridViewContainer.loadMoreFinish(false, false);
                LogUtil.e(" 5 ProductGetlist  ");
            }
            // Rows are appended after the footer state is set. A page 1 reply starts from the
            // cleared adapter, so refreshes replace the list instead of extending it.
            mCommissionDetailAdapter.addAll(bean.obj.commmissionList);
            // The empty message shows only when the adapter has no rows after this page is added.
            if (0 == mCommissionDetailAdapter.getCount()) {
                noDataTV.setVisibility(View.VISIBLE);
            } else {
                noDataTV.setVisibility(View.GONE);
            }
        } else {
            // On a failed reply the footer gets empty=true and hasMore=false, and pageNo keeps the
            // value of the failed request.
            loadMoreGridViewContainer.loadMoreFinish(true, false);
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Attached only to the tip panel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y1 = event.getY();
                LogUtil.i("initial_y:" + y1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                y = event.getY();
                LogUtil.i("initial_y:" + y1 + "y:" + y);
                // getY grows downward, so this is a downward drag of over 50 px from the press
                // point. For example, down at 100 and move at 160 gives 60, which hides the tip
                // and reveals the list.
                if (y - y1 > 50) {
                    mLlTip.setVisibility(View.GONE);
                    ptrFrameView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN. Without that, Android would
        // not send the MOVE and UP events this check depends on.
        return true;
    }

    public class CommissionDetailAdapter extends QuickAdapter<DistCommissionDetailBean.CommmissionListInfo> {

        public CommissionDetailAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, DistCommissionDetailBean.CommmissionListInfo item) {
            helper.setText(R.id.tv_order_id, item.orderId);
            helper.setText(R.id.tv_earn_commission, getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.commission));
            helper.setText(R.id.gainCommissionTV, getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.unit_commission));
            helper.setText(R.id.payMoneyTV, getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.payfee));

            // With a coupon description, the pay-amount title becomes the "no" prefix string plus
            // the description and a colon. Otherwise it uses the plain title string.
            if (!TextUtils.isEmpty(item.coupon_desc)) {
                //使用优惠券
                helper.setText(R.id.payMoneyTitleTV, getString(R.string.commission_detail_tetail_pay_money_no) + item.coupon_desc + ":");
            } else {
                //未使用优惠券
                helper.setText(R.id.payMoneyTitleTV, getString(R.string.commission_detail_tetail_pay_money));
            }
            // A new formatter is made per row, so no formatter state is shared between rows.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            // commissionTime is parsed as epoch milliseconds. A non-numeric string makes
            // Long.parseLong throw NumberFormatException during binding.
            helper.setText(R.id.tv_time, formatter.format(Long.parseLong(item.commissionTime)));
        }
    }
}
