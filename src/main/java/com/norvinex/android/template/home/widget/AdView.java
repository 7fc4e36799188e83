package com.norvinex.android.template.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.widget.view.ApView;
import com.dranerel.commonbusinesslib.widget.view.HorizontalScrollViewPager;
import com.dranerel.commonbusinesslib.widget.view.IndicatorView;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.home.adapter.BannerPagerAdapter;

/**
 * Banner floor of the home page: the floor's banners in a looping pager with a dot indicator.
 */
public class AdView extends ApView implements ViewPager.OnPageChangeListener {

    private HorizontalScrollViewPager adPager;
    private IndicatorView indicatorView;
    private BannerPagerAdapter pagerAdapter;
    private int bannerCount;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.ad_view);
        adPager = (HorizontalScrollViewPager) findViewById(R.id.adVP);
        indicatorView = (IndicatorView) findViewById(R.id.loopIndicatorView);
        pagerAdapter = new BannerPagerAdapter(context);
        adPager.setAdapter(pagerAdapter);
        adPager.addOnPageChangeListener(this);
    }

    /**
     * Gives the banner pager its width and height in pixels.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams lp = adPager.getLayoutParams();
        lp.width = width;
        lp.height = height;
        adPager.setLayoutParams(lp);
    }

    /**
     * Shows the floor's banners. The adapter adds a copy of the last banner before the first and
     * of the first after the last, so page 1 is the first real banner. A floor without banners
     * hides the view.
     */
    public void setList(HomeMainBodyBean bean) {
        bannerCount = bean.list == null ? 0 : bean.list.size();
        if (bannerCount == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        pagerAdapter.bindData(bean);
        pagerAdapter.notifyDataSetChanged();
        indicatorView.setIndicatorCount(bannerCount);
        adPager.setCurrentItem(1, false);
        indicatorView.selectIndicator(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Landing on a copy at either end jumps, without animation, to the banner it copies.
        int pages = bannerCount + 2;
        if (position == 0) {
            adPager.setCurrentItem(pages - 2, false);
        } else if (position == pages - 1) {
            adPager.setCurrentItem(1, false);
        } else {
            indicatorView.selectIndicator(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
