/*
 * Builds a two-page swipe screen whose pager holds a product-detail page and a text-detail page,
 * plus an edit button that opens the edit activity. Pages change by swiping or by tapping the two
 * tab labels, and each selection restyles the labels and underlines through updateIndex, then
 * calls handleLifeCycle to resume the shown page's view and pause the other. The host's resume and
 * pause are forwarded to every page, after which the same per-page visibility step runs on the
 * current item.
 */
package com.norvinex.android.distribution.home.fragment;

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
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.ScrollViewPager;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.find.fragment.DistFindProductDetailFragment;
import com.norvinex.android.distribution.find.fragment.DistFindTextDetailFragment;
import com.norvinex.lib.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DistFindFragment extends ApView implements ViewPager.OnPageChangeListener,View.OnClickListener {

    private ScrollViewPager bodyView;
    private TabAdapter mTabAdapter;
    /**
     * List order fixes the page indices: index 0 is the product page and index 1 the text page,
     * which onClick, updateIndex and the adapter all rely on.
     */
    private List<ApView> mViews = new ArrayList<>();
    private TextView mTvProduct;
    private TextView mTvText;
    private ImageView mIvUnderline;
    private ImageView mIvUnderline2;
    private ImageView editBtnIV;


    public DistFindFragment(Context context) {
        super(context);
        setContentView(R.layout.dist_find_main);
        initView();
    }

    private void initView() {

        // Pages are built once and the adapter hands out these same instances, so the list must be
        // filled before setAdapter.
        mViews.add(new DistFindProductDetailFragment(mContext));
        mViews.add(new DistFindTextDetailFragment(mContext));
        mTabAdapter = new TabAdapter(mContext);
        bodyView = (ScrollViewPager) findViewById(R.id.bodyView);
        // A limit of 3 is above the page count of two, so the pager keeps both pages attached
        // whichever one is shown.
        bodyView.setOffscreenPageLimit(3);
        bodyView.addOnPageChangeListener(this);
        bodyView.setAdapter(mTabAdapter);

        // The views with ids yesterdayRB and sevenDayRB serve here as the product and text tab
        // labels.
        mTvProduct = (TextView) findViewById(R.id.yesterdayRB);
        mTvText = (TextView) findViewById(R.id.sevenDayRB);
        mIvUnderline = (ImageView) findViewById(R.id.img1);
        mIvUnderline2 = (ImageView) findViewById(R.id.img2);
        editBtnIV = (ImageView) findViewById(R.id.editBtnIV);

        mTvProduct.setOnClickListener(this);
        mTvText.setOnClickListener(this);
        editBtnIV.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Restyling comes before the page lifecycle switch; both run only when the pager actually
        // changes page.
        updateIndex(position);
        handleLifeCycle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public class TabAdapter extends PagerAdapter {

        private Context mContext;

        public TabAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // The cast assumes every page is a LinearLayout at runtime; a page of another type
            // throws ClassCastException here.
            LinearLayout view = (LinearLayout) mViews.get(position);
            collection.addView(view);
            return view;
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
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return view == object;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvProduct) {
            // setCurrentItem fires onPageSelected only if the page changes, so tapping the tab
            // already shown does nothing.
            bodyView.setCurrentItem(0);
        } else if (v == mTvText) {
            bodyView.setCurrentItem(1);
        } else if (v == editBtnIV) {
            Intent intent = new Intent(mContext, DistEditActivity.class);
            mContext.startActivity(intent);
        }
    }

    public void updateIndex(int position) {
        // Any position other than 0 counts as the text tab; the selected label gets 17sp brown
        // text and its underline, the other 14sp black and no underline.
        if(position == 0) {
            //设置指示条
            mIvUnderline.setVisibility(View.VISIBLE);
            mIvUnderline2.setVisibility(View.GONE);
            mTvProduct.setTextColor(getResources().getColor(R.color.common_brown));
            mTvProduct.setTextSize(17f);
            mTvText.setTextSize(14f);
            mTvText.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            //设置指示条
            mIvUnderline.setVisibility(View.GONE);
            mIvUnderline2.setVisibility(View.VISIBLE);
            mTvProduct.setTextSize(14f);
            mTvText.setTextSize(17f);
            mTvProduct.setTextColor(getResources().getColor(R.color.text_black));
            mTvText.setTextColor(getResources().getColor(R.color.common_brown));
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if (bodyView != null && mTabAdapter != null) {
            if (mTabAdapter.getCount() > 0) {
                // Every page gets onResume first; handleLifeCycle then resumes only the current
                // page's view and pauses the other.
                for (int i = 0; i < mViews.size(); i++){
                    mViews.get(i).onResume();
                }
                handleLifeCycle(bodyView.getCurrentItem());
            }

        }

    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        if (bodyView != null) {
            for (int i = 0; i < mViews.size(); i++){
                mViews.get(i).onPause();
            }
            // Only the current page needs onPauseView here, since the other page already got it
            // when it was deselected.
            mViews.get(bodyView.getCurrentItem()).onPauseView();
        }
    }

    /**
     * Example: position 1 gives page 0 onPauseView and page 1 onResumeView; this runs on each
     * selection, so a hidden page can get onPauseView more than once.
     */
    private void handleLifeCycle(int position){
        for (int i = 0; i < mViews.size() ; i++){
            if (i == position){
                LogUtil.e(" mViews ," + i + "  onResumeView");
                mViews.get(i).onResumeView();
            }else {
                mViews.get(i).onPauseView();
            }

        }
    }


}
