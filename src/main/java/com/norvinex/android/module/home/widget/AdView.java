/*
 * Home ad carousel: setList parses a JSON array into ActivityInfo items, gives them to an
 * AdAdapter, sizes the indicator and starts an AdHandler that auto-advances the pager. The pager
 * is treated as holding one extra page on each side of the real items. onPageSelected jumps
 * without animation from an end page to its matching real page, so paging loops, and the indicator
 * shows the real index.
 */
package com.norvinex.android.module.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.HorizontalScrollViewPager;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.module.home.adapter.AdAdapter;
import com.norvinex.android.module.home.utils.AdHandler;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.module.product.bean.ActivityInfo;

import java.util.List;

/**
 * description： [广告]
 */
public class AdView extends ApView implements ViewPager.OnPageChangeListener {

    private IndicatorView indicatorView;
    private AdAdapter mAdAdapter;
    private List<ActivityInfo> mAdList;
    private HorizontalScrollViewPager adVP;
    private AdHandler mAdHandler;
    private int mType;

    public void setType(int type) {
        mType = type;
        // A new adapter replaces the old one, so the stored list is applied again and the pager
        // returns to page 1.
        mAdAdapter = new AdAdapter(mContext, mType);
        if (mAdList != null) {
            mAdAdapter.setList(mAdList);
        }
        adVP.setAdapter(mAdAdapter);
        if (mAdList != null) {
            adVP.setCurrentItem(1);
        }
    }

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.ad_view);
        this.mContext = context;
        mAdHandler = new AdHandler(getActivity());
        initView();
    }

    /**
     * 初始化 View 集合
     */
    private void initView() {
        adVP = (HorizontalScrollViewPager) findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adVP.getLayoutParams();
        // Height is 64% of screen width, e.g. a 1080 px wide screen gives 691 px.
        layoutParams.height = (int) (CommonUtils.getScreenWidth(mContext) * 0.64f);
        adVP.setLayoutParams(layoutParams);
        //指示器
        indicatorView = (IndicatorView) findViewById(R.id.loopIndicatorView);
        mAdAdapter = new AdAdapter(mContext, mType);
        adVP.setAdapter(mAdAdapter);
        adVP.addOnPageChangeListener(this);
        // Keeps up to ten pages on each side alive, so banner views are not rebuilt while looping.
        adVP.setOffscreenPageLimit(10);

        adVP.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }
        });
    }

    public void setList(String list) {
        mAdList = JSON.parseArray(list, ActivityInfo.class);
        mAdAdapter.setList(mAdList);
        // 指示器
        indicatorView.initView(mAdList.size());
        mAdAdapter.notifyDataSetChanged();
        // Called on each setList; start cancels any queued tick first, so only one remains.
        mAdHandler.setViewPager(adVP);
        mAdHandler.start();
        // Page 1 is the first real item; page 0 is the leading end page.
        adVP.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 items size is 5: page 0 jumps to page 3, page 4 jumps to page 1, and pages 1 to 3
        // show indicator dots 0 to 2.
        int size = mAdList.size() + 2;
        if (position == 0) {
            adVP.setCurrentItem(size - 2, false);
        } else if (position == size - 1) {
            adVP.setCurrentItem(1, false);
        }
        if (position > 0 && position < size - 1) {
            indicatorView.updatePosition(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
