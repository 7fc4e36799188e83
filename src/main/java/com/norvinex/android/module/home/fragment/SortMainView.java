/*
 * Holds a two-page pager, with a SortView and a BrandView, under two text tabs and a search bar.
 * Tapping a tab moves the pager. Each page selection restyles the tabs through updateIndex and
 * routes the view lifecycle so that only the shown page is in the resumed-view state. This view's
 * own onResumeView and onPauseView pass through to every page and then to the shown one.
 */
package com.norvinex.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.ScrollViewPager;
import com.norvinex.android.module.product.activity.ProductSearchResultActivity;
import com.norvinex.lib.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SortMainView extends ApView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ScrollViewPager bodyView;
    private TabAdapter mTabAdapter;
    private TextView mTvProduct;
    private TextView mTvText;
    private ImageView mIvUnderline;
    private ImageView mIvUnderline2;
    /**
     * Pages in tab order. The adapter hands out these same instances, so the list index equals the
     * tab and page index.
     */
    private List<ApView> mViews = new ArrayList<ApView>();

    public SortMainView(Context context) {
        super(context);
        setContentView(R.layout.sort_main_view);
        initView();
    }

    private void initView() {
        mViews.add(new SortView(mContext));
        mViews.add(new BrandView(mContext));
        mTabAdapter = new TabAdapter(mContext);
        bodyView = (ScrollViewPager) findViewById(R.id.bodyView);
        // A limit of 3 exceeds the two pages, so both stay instantiated.
        bodyView.setOffscreenPageLimit(3);
        bodyView.addOnPageChangeListener(this);
        bodyView.setAdapter(mTabAdapter);

        // The first tab selects page 0 and the second tab selects page 1.
        mTvProduct = (TextView) findViewById(R.id.yesterdayRB);
        mTvText = (TextView) findViewById(R.id.sevenDayRB);
        mIvUnderline = (ImageView) findViewById(R.id.img1);
        mIvUnderline2 = (ImageView) findViewById(R.id.img2);
        findViewById(R.id.searchView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the search tap as a statistics event, then opens search results with the
                // entry action and ptag extras.
                ApStatisticalUtil.i().onEvent(mContext, "Event_CategotySearch");
                Intent intent = new Intent(mContext, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                intent.putExtra("EXTRA_PTAG", "13012.1.1");
                mContext.startActivity(intent);
            }
        });
        mTvProduct.setOnClickListener(this);
        mTvText.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndex(position);
        handleLifeCycle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A tab tap only moves the pager; styling and lifecycle follow from onPageSelected.
     */
    @Override
    public void onClick(View view) {
        if (view == mTvProduct){
            bodyView.setCurrentItem(0);
        } else if (view == mTvText){
            bodyView.setCurrentItem(1);
        }
    }

    /**
     * Index 0 highlights the first tab (first underline, brown, 17 sp) and dims the second to
     * black at 14 sp; any other index does the reverse.
     */
    public void updateIndex(int index) {
        if (index == 0) {
            mIvUnderline.setVisibility(View.VISIBLE);
            mIvUnderline2.setVisibility(View.GONE);
            mTvProduct.setTextColor(getResources().getColor(R.color.common_brown));
            mTvProduct.setTextSize(17);
            mTvText.setTextSize(14);
            mTvText.setTextColor(getResources().getColor(R.color.text_black));

        } else {
            mIvUnderline.setVisibility(View.GONE);
            mIvUnderline2.setVisibility(View.VISIBLE);
            mTvProduct.setTextSize(14);
            mTvText.setTextSize(17);
            mTvProduct.setTextColor(getResources().getColor(R.color.text_black));
            mTvText.setTextColor(getResources().getColor(R.color.common_brown));
        }
    }

    /**
     * Resumes every page, then gives onResumeView to the shown page and onPauseView to the other.
     * It does nothing while the adapter has no pages.
     */
    @Override
    public void onResumeView() {
        super.onResumeView();
        if (bodyView != null && mTabAdapter != null && mTabAdapter.getCount() > 0) {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.get(i).onResume();
            }

            handleLifeCycle(bodyView.getCurrentItem());
        }
    }

    /**
     * Pauses every page, then calls onPauseView on the shown page only.
     */
    @Override
    public void onPauseView() {
        super.onPauseView();
        if (bodyView != null) {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.get(i).onPause();
            }
            mViews.get(bodyView.getCurrentItem()).onPauseView();
        }
    }

    /**
     * Only the page at position gets onResumeView, and each other page gets onPauseView. For
     * example, a switch from 0 to 1 resumes BrandView and pauses SortView.
     */
    private void handleLifeCycle(int position) {
        for (int i = 0; i < mViews.size(); i++) {
            if (i == position) {
                LogUtil.e(" mViews ," + i + "  onResumeView");
                mViews.get(i).onResumeView();
            } else {
                mViews.get(i).onPauseView();
            }
        }
    }
    
    
    /**
     * Serves the prebuilt pages from mViews instead of creating views, and its count follows
     * mViews.
     */
    public class TabAdapter extends PagerAdapter {
        private Context mContext;

        public TabAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // The cast requires each page to be a LinearLayout. The page itself is returned as the
            // key, which isViewFromObject compares by identity.
            LinearLayout LinearLayout = (LinearLayout) mViews.get(position);
            collection.addView(LinearLayout);
            return LinearLayout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
