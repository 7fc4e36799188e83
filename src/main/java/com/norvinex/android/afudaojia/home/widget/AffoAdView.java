/*
 * Shows a looping banner carousel whose height is half the screen width, with a dot indicator
 * under it and automatic paging. A caller hands in a home item through setList, which loads the
 * pager adapter, sizes the indicator, starts auto-play and moves to the first real page. As pages
 * settle, onPageSelected jumps without animation from either extra end page to the matching real
 * page. It also keeps the indicator dot in step with the current page, one less than the pager
 * position.
 */
package com.norvinex.android.afudaojia.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.widget.view.ApView;
import com.dranerel.commonbusinesslib.widget.view.HorizontalScrollViewPager;
import com.dranerel.commonbusinesslib.widget.view.IndicatorView;
import com.dranerel.distribution.home.widget.AdAutoPlayer;
import com.dranerel.lib.base.util.AppInfo;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.bean.AffoBeanHome;
import com.norvinex.android.afudaojia.home.adapter.AffoAdPagerAdapter;

import java.util.List;

public class AffoAdView extends ApView implements ViewPager.OnPageChangeListener {

    private HorizontalScrollViewPager adPager;
    private IndicatorView indicatorView;
    private AffoAdPagerAdapter adPagerAdapter;
    private AdAutoPlayer autoPlayer;

    private List<AffoBeanHome.HomeSubitem> homeSubitems;

    public AffoAdView(Context context) {
        this(context, null);
    }

    public AffoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.ad_view);
        // Stored before initViews because that method reads context for the screen width and the
        // adapter.
        this.context = context;

        autoPlayer = new AdAutoPlayer(getActivity());
        autoPlayer.setInterval(3000);//轮播间隔
        initViews();
    }

    private void initViews() {
        adPager = (HorizontalScrollViewPager) findViewById(R.id.adVP);
        ViewGroup.LayoutParams lp = adPager.getLayoutParams();
        // For example, a 1080-pixel-wide screen gives a 540-pixel pager height.
        lp.height = (int) (AppInfo.getScreenWidth(context) * 0.5f);
        adPager.setLayoutParams(lp);
        indicatorView = (IndicatorView) findViewById(R.id.loopIndicatorView);
        adPagerAdapter = new AffoAdPagerAdapter(context);
        adPager.setAdapter(adPagerAdapter);
        adPager.addOnPageChangeListener(this);
        // Keeps up to ten pages on each side of the current one attached, so nearby banners are
        // not rebuilt while auto-play moves through them.
        adPager.setOffscreenPageLimit(10);
        adPager.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onMoveStart() {
            }

            @Override
            public void onMoveEnd() {
            }
        });
    }

    /**
     * bean.list must not be null, since its size sets the indicator count and is read again on
     * every page change. The adapter is filled before the auto-player gets the pager. Position 1
     * is then selected because it is the first real banner.
     */
    public void setList(AffoBeanHome.HomeItem bean) {
        homeSubitems = bean.list;
        adPagerAdapter.setData(bean);
        indicatorView.setIndicatorStyle(R.mipmap.ic_carrousel_focus_highlight, R.mipmap.ic_carrousel_focus_normal);
        indicatorView.setIndicatorCount(homeSubitems.size());
        adPagerAdapter.notifyPagesChanged();
        autoPlayer.setViewPager(adPager);
        autoPlayer.start();
        adPager.setCurrentItem(1);
    }


    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // the pager holds one extra page at each end for endless looping
        final int size = homeSubitems.size() + 2;
        // With 3 banners, size is 5 and real pages sit at 1 to 3, so page 0 jumps to 3 and page 4
        // jumps to 1. The jump calls this method again with the real position, and that call moves
        // the indicator.
        if (position == 0) {
            adPager.setCurrentItem(size - 2, false);
        } else if (position == size - 1) {
            adPager.setCurrentItem(1, false);
        }
        if (position > 0 && position < size - 1) {
            indicatorView.selectIndicator(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
