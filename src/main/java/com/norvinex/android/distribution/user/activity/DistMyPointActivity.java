/*
 * Shows the user's coin total and a paged list of coin records, ten rows per page, fetched through
 * DistUser.getMyCoin. Requests start in two places: the pull-to-refresh handler asks for page 1,
 * and the load-more handler asks for the next page. Each answer comes back as a DistCoinCenter
 * event handled by onEvent. mPageNo is shared by all three. The handlers set it before each
 * request, and onEvent reads it to decide whether to replace the rows or append to them. onEvent
 * only receives events while the activity is registered with EventBus, between onResume and
 * onPause.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.user.adapter.CoinAdapter;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.distribution.user.bean.DistCoinCenter;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistMyPointActivity extends ApActivity implements View.OnClickListener{

    private RelativeLayout backBtn;
    private TextView monthMoneyTV;
    private TextView coinRuleBtn;
    private RelativeLayout noDataView;
    private CoinAdapter mCoinAdapter;
    private ListView coinLV;

    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Page last requested, counted from 1. The refresh and load-more handlers write it, and
     * onEvent reads it to tell a first page from a later one.
     */
    private int mPageNo = 1;
    private final static int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_mypoint_activity);

        initView();

        initPullRefreshView();

    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        monthMoneyTV = (TextView) findViewById(R.id.monthMoneyTV);
        coinRuleBtn = (TextView) findViewById(R.id.coinRuleTV);
        noDataView = (RelativeLayout) findViewById(R.id.noDataView);
        backBtn.setOnClickListener(this);
        coinRuleBtn.setOnClickListener(this);

        // Wraps the rule label in u tags so Html.fromHtml renders it underlined.
        coinRuleBtn.setText(Html.fromHtml("<u>" +getString(R.string.dist_edit_text_point_rule) + "</u>"));

        mCoinAdapter = new CoinAdapter(mContext, R.layout.dist_my_coin_item);
        coinLV = (ListView) findViewById(R.id.coinLV);
        coinLV.setAdapter(mCoinAdapter);
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreListViewContainer.useDefaultFooter();

        // The first page is loaded by the pull-to-refresh header, not by this container.
        loadMoreListViewContainer.setShowLoadingForFirstPage(false);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increments, so the first load-more asks for page 2. Because mPageNo is then
                // above 1, onEvent appends that result instead of clearing the list.
                DistUser.getInstance(mContext.getApplicationContext()).getMyCoin(++mPageNo, PAGE_SIZE);
            }
        });
    }

    private void initPullRefreshView() {
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(this, 15), 0, DensityUtil.dp2px(this, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes onEvent clear the adapter before adding this response, so a
                // refresh replaces the list rather than extending it.
                mPageNo = 1;
                DistUser.getInstance(mContext.getApplicationContext()).getMyCoin(mPageNo, PAGE_SIZE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests coinLV instead of the passed content view, so a pull only starts a refresh
                // when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, coinLV, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);

        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);

        // Starts the first load without user action: autoRefresh runs onRefreshBegin, which
        // requests page 1.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    public void onEvent(DistCoinCenter bean) {
        if (mCoinAdapter == null) return;

        if (ptrFrameView != null) {
            // Called for every response, including load-more pages and failures, so the refresh
            // header is released whatever the result.
            ptrFrameView.refreshComplete();
        }
        // With no body, the footer is finished with false for more pages, and the total label and
        // the rows are left as they were.
        if (bean == null || bean.obj == null){
            loadMoreListViewContainer.loadMoreFinish(false, false);
            return;
        }

        String totalMoney = bean.obj.totalCoin;
        monthMoneyTV.setText(TextUtils.isEmpty(totalMoney) ? "" : totalMoney);
        // The total is set before this check, so it updates even when errCode is nonzero.
        if (bean.errCode == 0) {
            if (mPageNo == 1) {
                mCoinAdapter.clear();
                // The second argument is true only while the rows received so far fall short of
                // totalNum. The first argument is true when this page came back empty.
                if (bean.obj.list != null && bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.list == null || bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            } else {
                // Example with totalNum 25 and pages of 10: page 2 gives 10 + 10 = 20, which is
                // below 25, so more is offered. Page 3 gives 20 + 5 = 25, which is not below 25,
                // so loading stops.
                if (bean.obj.list != null && mCoinAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreListViewContainer.loadMoreFinish(bean.obj.list == null || bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
            mCoinAdapter.addAll(bean.obj.list);
        }else{
            // A nonzero errCode keeps the current rows and finishes the footer with an empty
            // result and no more pages.
            loadMoreListViewContainer.loadMoreFinish(true, false);
        }
        // Once no rows remain after a response, the list is hidden and the no-data view is shown.
        // Nothing in this class switches them back.
        if (mCoinAdapter.getCount() <= 0){
            ptrFrameView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn){
            finish();
        }else if (v == coinRuleBtn){

            Intent intent = new Intent(mContext, WebActivity.class);
            // Passes the rule page address under the "url" key and the heading under
            // "EXTRA_TITLE".
            intent.putExtra("url",Http.GOLD_COINS_RULE_URL);
            intent.putExtra("EXTRA_TITLE",getString(R.string.dist_text_my_coin_help_title));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so responses reach onEvent only while the
        // activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
