/*
 * Builds the body of the distribution-mode home screen: it inflates a layout with three commission
 * counters, a rule button and three horizontal FocusRecycleView lists for limited rewards, share
 * themes and categories. Callers push data through the set methods, which hand the lists to their
 * adapters. A Timer bound to the hosting ApActivity redraws the reward list on each tick once that
 * list has items, until onDestroy stops it. Drag start and end events from all three lists are
 * relayed through this view to one outer OnMoveListener.
 */
package com.norvinex.android.distribution.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.Timer;
import com.norvinex.android.base.widget.FocusRecycleView;
import com.norvinex.android.distribution.home.adapter.DistHomeCateAdapter;
import com.norvinex.android.distribution.home.adapter.LimitRewardAdapter;
import com.norvinex.android.distribution.home.adapter.ShareThemeAdapter;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.home.bean.DistHomeCommission;
import com.norvinex.lib.distribution.home.bean.DistLimitReward;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.network.config.Http;

import java.util.List;

/**
 * 分销模式首页主体
 */
public class DistHomeBodyView extends LinearLayout implements FocusRecycleView.OnMoveListener {

    /**
     * Zero, passed to ShareThemeAdapter as its type argument.
     */
    private final static int TYPE_NORMAL = 0x000;
    private FocusRecycleView mCateRV;
    private FocusRecycleView mLimitRV;
    private FocusRecycleView mShareThemeRV;

    /**
     * Shared by the tick callback set in the constructor, setLimitList, which starts it, and
     * onDestroy, which stops it.
     */
    private Timer mTimer;
    private OnMoveListener mOnMoveListener;

    /**
     * Outer callback that receives the start and end events forwarded from any of the three lists.
     */
    public interface OnMoveListener {
        void onStart();

        void onEnd();
    }

    private ShareThemeAdapter mShareThemeAdapter;
    private LimitRewardAdapter mLimitRewardAdapter;
    private DistHomeCateAdapter mDistHomeCateAdapter;

    private Context mContext;

    private TextView shareCountTV;
    private TextView tradeCountTV;
    private TextView commissionTV;

    public DistHomeBodyView(Context context) {
        this(context, null);
    }

    public DistHomeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The cast requires the context to be an ApActivity; any other context throws
        // ClassCastException while the view is being constructed.
        mTimer = new Timer((ApActivity) mContext, 1000);
        mTimer.setOnTimeChangedListener(new Timer.OnTimeChangedListener() {
            @Override
            public void onTick() {
                // The listener is registered before initView creates the adapter, so the null
                // check covers a tick arriving that early; redraws are also skipped while the
                // adapter reports no items.
                if (mLimitRewardAdapter != null && mLimitRewardAdapter.getItemCount() > 0) {
                    mLimitRewardAdapter.notifyDataSetChanged();
                }
            }
        });
        // Must run after mContext is assigned, because inflation and every adapter use it.
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this LinearLayout, which lets
        // the findViewById calls below find them.
        inflater.inflate(R.layout.dist_home_body_view, this);

        shareCountTV = (TextView) findViewById(R.id.shareCountTV);
        tradeCountTV = (TextView) findViewById(R.id.tradeCountTV);
        commissionTV = (TextView) findViewById(R.id.commissionTV);

        // Opens WebActivity with the limited-reward rules address and a localized title as extras.
        findViewById(R.id.ruleBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", Http.LIMIT_RULES);
                intent.putExtra("EXTRA_TITLE",mContext.getString(R.string.dist_rules_limit_high_return));
                mContext.startActivity(intent);
            }
        });

        initCateView();
    }

    /**
     * Public, but already called from initView; calling it again builds new adapters and drops any
     * lists and the category click listener set before.
     */
    public void initCateView() {
        mLimitRewardAdapter = new LimitRewardAdapter(mContext);
        mLimitRV = (FocusRecycleView) findViewById(R.id.limitRV);
        LinearLayoutManager limitLLM = new LinearLayoutManager(mContext);
        limitLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLimitRV.setLayoutManager(limitLLM);
        // Each list reports drag start and end to this view, which forwards them through onStart
        // and onEnd.
        mLimitRV.setOnMoveListener(this);
        mLimitRV.setItemAnimator(new DefaultItemAnimator());
        mLimitRV.setHasFixedSize(true);
        mLimitRV.setAdapter(mLimitRewardAdapter);

        mLimitRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A statistics event is logged each time the reward list comes to rest after a
                // scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ApStatisticalUtil.i().onEvent(mContext, "Event_Rebate_HighRebate_Scroll");
                }
            }
        });

        mShareThemeAdapter = new ShareThemeAdapter(mContext, TYPE_NORMAL);
        mShareThemeRV = (FocusRecycleView) findViewById(R.id.themeRV);
        LinearLayoutManager themeLLM = new LinearLayoutManager(mContext);
        themeLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShareThemeRV.setLayoutManager(themeLLM);
        mShareThemeRV.setOnMoveListener(this);
        mShareThemeRV.setItemAnimator(new DefaultItemAnimator());
        mShareThemeRV.setHasFixedSize(true);
        mShareThemeRV.setAdapter(mShareThemeAdapter);

        mDistHomeCateAdapter = new DistHomeCateAdapter(mContext);
        mCateRV = (FocusRecycleView) findViewById(R.id.cateRV);
        LinearLayoutManager cateLLM = new LinearLayoutManager(mContext);
        cateLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCateRV.setLayoutManager(cateLLM);
        mCateRV.setOnMoveListener(this);
        mCateRV.setItemAnimator(new DefaultItemAnimator());
        mCateRV.setHasFixedSize(true);
        mCateRV.setAdapter(mDistHomeCateAdapter);
    }

    public void setCommissionInfo(DistHomeCommission bean){
        // A null bean or a null obj leaves the previous counter texts unchanged.
        if (bean != null && bean.obj != null) {
            shareCountTV.setText(bean.obj.shareCount);
            tradeCountTV.setText(bean.obj.tradeCount);
            // Shows the localized unit string followed by the commission as formatted by MatchUtil
            // without a sign.
            commissionTV.setText(mContext.getString(R.string.dist_my_generalize_price_unit)+ MatchUtil.transPriceWithoutSign(bean.obj.commission));
        }
    }

    /**
     * The owner must call this when the screen goes away; otherwise the timer keeps ticking.
     */
    public void onDestroy() {
        mTimer.stop();
    }

    public void setLimitList(List<DistLimitReward.DistLimitRewardBody> list) {
        mLimitRewardAdapter.setList(list);
        // The timer starts only for a non-empty list. An empty or null list leaves the timer
        // running or stopped as it was.
        if (list != null && list.size() > 0) {
            mTimer.start();
        }
    }

    public void setThemeList(List<ActivityInfo> list) {
        mShareThemeAdapter.setList(list);
    }

    public void setCateList(List<ProductCategoryBean.CategoryListInfo> list) {
        mDistHomeCateAdapter.setList(list);
    }

    public DistHomeCateAdapter getAdapter() {
        return mDistHomeCateAdapter;
    }

    public FocusRecycleView getInsideCate() {
        return mCateRV;
    }

    /**
     * Category item clicks go to the given listener; this relies on initCateView having created
     * the adapter during construction.
     */
    public void setOnCateChangedListener(DistHomeCateAdapter.OnItemClickListener onItemClickListener) {
        mDistHomeCateAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onStart() {
        // Without a listener set, move events are dropped.
        if (mOnMoveListener != null) {
            mOnMoveListener.onStart();
        }
    }

    @Override
    public void onEnd() {
        if (mOnMoveListener != null) {
            mOnMoveListener.onEnd();
        }
    }

    public void setOnMoveListener(OnMoveListener OnMoveListener) {
        this.mOnMoveListener = OnMoveListener;
    }
}
