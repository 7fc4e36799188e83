/*
 * Shows a product's introduction and specification as two web views in a swipeable pager, with a
 * tab and indicator for each page. onBindView finds the tab views, builds both web views into
 * pageViews and attaches the adapter and listeners, so it must run before onEvent, selectTab,
 * clickTab or getScrollableView, which use those fields. onEvent loads one URL into each web view,
 * built from the product's item code. Tab clicks move the pager, and page changes restyle the
 * tabs. Touches on either web view are passed on to an optional outside listener.
 */
package com.norvinex.android.template.product.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.widget.nextlayout.PullToNextAdapter;
import com.dranerel.commonbusinesslib.widget.nextlayout.PullToNextView;
import com.dranerel.commonbusinesslib.widget.view.ScrollViewPager;
import com.dranerel.commonbusinesslib.widget.view.TApWebView;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanProductDetail;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailInfoPager extends PullToNextAdapter.PageModel implements ViewPager.OnPageChangeListener, View.OnClickListener, TApWebView.OnWebTouchEventListener {
    private Context context;
    private TextView introductionTab;
    private ImageView introductionIndicator;
    private TextView specTab;
    private ImageView specIndicator;
    private ScrollViewPager viewPager;
    private TApWebView.OnWebTouchEventListener webTouchListener;
    /**
     * Holds the two web views in page order: index 0 is the introduction and index 1 is the
     * specification, the same numbers used as tab tags and pager positions.
     */
    private List<View> pageViews = new ArrayList<>();
    private TApWebView introductionWebView;
    private TApWebView specWebView;
    private boolean loaded = false;

    public ProductDetailInfoPager(Context context, String imageCode) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dist_product_detail_info_more_normal;
    }

    @Override
    public void onBindView(int index, View contentView, PullToNextView footerView) {
        viewPager = (ScrollViewPager) contentView.findViewById(R.id.moreSVP);
        introductionTab = (TextView) contentView.findViewById(R.id.introductionTV);
        introductionIndicator = (ImageView) contentView.findViewById(R.id.introductionIV);
        specTab = (TextView) contentView.findViewById(R.id.specTV);
        specIndicator = (ImageView) contentView.findViewById(R.id.specIV);
        introductionTab.setOnClickListener(this);
        // The tag is the pager position that onClick reads back and passes to setCurrentItem.
        introductionTab.setTag(0);
        specTab.setOnClickListener(this);
        specTab.setTag(1);
        // Both pages are created here rather than by the adapter, so the adapter only attaches and
        // detaches these existing views.
        introductionWebView = new TApWebView(context);
        pageViews.add(introductionWebView);
        specWebView = new TApWebView(context);
        pageViews.add(specWebView);
        viewPager.setAdapter(new InfoPagerAdapter());
        // With only two pages, a limit of 2 keeps both web views attached, so switching tabs does
        // not trigger destroyItem and remove a loaded page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        introductionWebView.setOnWebTouchEventListener(this);
        specWebView.setOnWebTouchEventListener(this);
    }

    /**
     * Each web view is null-checked because this may be called before onBindView has created them.
     */
    public void destroyWebViews() {
        if (introductionWebView != null) {
            introductionWebView.destroy();
        }
        if (specWebView != null) {
            specWebView.destroy();
        }
    }

    /**
     * A null bean is ignored. Otherwise bean.data must be non-null, and both web views must exist,
     * which needs onBindView to have run. The item code fills the format slot in each URL
     * template, so both pages load for the same product.
     */
    public void onEvent(BeanProductDetail bean) {
        if (bean != null) {
            introductionWebView.loadUrl(String.format(AppConstants.URL_PRODUCT_DETAIL, bean.data.itemCode));
            specWebView.loadUrl(String.format(AppConstants.URL_PRODUCT_DETAIL_SPEC, bean.data.itemCode));
        }
    }

    @Override
    public View getScrollableView() {
        // Returns the web view of the visible page, so the caller checks the scroll position of
        // whichever tab is showing.
        int index = viewPager.getCurrentItem();
        return pageViews.get(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab styling in step when the user swipes, not only when a tab is tapped.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt views from pageViews. instantiateItem returns the view itself as the
     * page key, which is why isViewFromObject can compare by identity.
     */
    public class InfoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return (pageViews == null) ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Index 0 highlights the introduction tab and 1 the specification tab: the active tab shows
     * its indicator and gets colour BC3, and the other hides its indicator and gets BC5. Any other
     * index changes nothing.
     */
    public void selectTab(int index) {
        if (index == 0) {
            introductionIndicator.setVisibility(View.VISIBLE);
            specIndicator.setVisibility(View.GONE);
            introductionTab.setTextColor(context.getResources().getColor(R.color.base_color_BC3));
            specTab.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
        } else if (index == 1) {
            introductionIndicator.setVisibility(View.GONE);
            specIndicator.setVisibility(View.VISIBLE);
            introductionTab.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
            specTab.setTextColor(context.getResources().getColor(R.color.base_color_BC3));
        }
    }

    /**
     * Takes a 1-based index: 1 selects the introduction page (position 0) and 2 the specification
     * page (position 1). Any other value does nothing. It goes through onClick, so the pager
     * scrolls with animation and onPageSelected then restyles the tabs.
     */
    public void clickTab(int index) {
        switch (index) {
            case 1:
                onClick(introductionTab);
                break;
            case 2:
                onClick(specTab);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The view must carry an Integer tag, as the two tabs do from onBindView; the tag is
        // unboxed to the target position.
        int index = (int) v.getTag();
        viewPager.setCurrentItem(index, true);
    }

    @Override
    public void onWebTouchEvent(MotionEvent event) {
        // No listener set means web touches are simply dropped.
        if (webTouchListener != null) {
            webTouchListener.onWebTouchEvent(event);
        }
    }

    public void setWebTouchListener(TApWebView.OnWebTouchEventListener listener) {
        this.webTouchListener = listener;
    }
}
