/*
 * Shows the lower "more info" page of a product detail screen in one of two layouts, picked by the
 * activity mode given to the constructor. In groupon mode, onBindView builds three web views
 * (introduction, spec, flow) into a pager with three tab labels, and setGroupProductDetail then
 * loads a URL into each. In normal mode, setProductGetProduct replaces the introduction
 * container's content with a fresh web view. onBindView must run before either setter, because
 * both use views it looks up or creates. getScrollView hands back whichever view is currently
 * showing the content.
 */
package com.norvinex.android.module.product.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApWebView;
import com.norvinex.android.base.widget.ScrollViewPager;
import com.norvinex.android.base.widget.nextlayout.PullToNextView;
import com.norvinex.android.base.widget.nextlayout.model.PullToNextModel;
import com.norvinex.android.module.product.activity.ProductDetailActivityBase;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.groupon.bean.GroupProductDetail;
import com.norvinex.lib.module.product.bean.ProductGetProduct;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailInfoMore extends PullToNextModel implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private List<ApWebView> mViews;
    private Context mContext;
    private ApWebView introductionWL;
    private TextView introductionTV;
    private ImageView introductionIV;
    private TextView specTV;
    private ImageView specIV;
    private TextView flowTV;
    private ImageView flowIV;
    private LinearLayout introductionLL;
    private RecyclerView introductionRV;
    private ApWebView specWL;
    private ApWebView flowWL;
    private ScrollViewPager moreSVP;
    /**
     * Holds MODE_NORMAL only until the constructor overwrites it; getLayoutViewId, onBindView and
     * getScrollView all branch on this value.
     */
    private int mActivityType = ProductDetailActivityBase.MODE_NORMAL;
    /**
     * Becomes true once setProductGetProduct has put a web view in place, which switches
     * getScrollView in normal mode from the RecyclerView to that web view.
     */
    private boolean isWebMode = false;

    public ProductDetailInfoMore(Context mContext, int type) {
        this.mContext = mContext;
        mActivityType = type;
        // mViews exists only for MODE_GROUPON. TabAdapter.getCount returns 0 while it is null.
        if (mActivityType == ProductDetailActivityBase.MODE_GROUPON) {
            mViews = new ArrayList<ApWebView>();
        }
    }


    @Override
    public int getLayoutViewId() {
        // The chosen layout has to hold the view ids that the matching branch of onBindView looks
        // up.
        return mActivityType == ProductDetailActivityBase.MODE_GROUPON ? R.layout.product_detail_info_more : R.layout.product_detail_info_more_normal;
    }

    @Override
    public void onBindView(int index, View convertView, PullToNextView pullToNextView) {
        if (mActivityType == ProductDetailActivityBase.MODE_GROUPON) {
            moreSVP = (ScrollViewPager) convertView.findViewById(R.id.moreSVP);
            introductionTV = (TextView) convertView.findViewById(R.id.introductionTV);
            introductionIV = (ImageView) convertView.findViewById(R.id.introductionIV);
            specTV = (TextView) convertView.findViewById(R.id.specTV);
            specIV = (ImageView) convertView.findViewById(R.id.specIV);
            flowTV = (TextView) convertView.findViewById(R.id.flowTV);
            flowIV = (ImageView) convertView.findViewById(R.id.flowIV);

            introductionTV.setOnClickListener(this);
            // Each tab's tag is its page index in mViews, and onClick reads it back as the pager
            // position.
            introductionTV.setTag(0);
            specTV.setOnClickListener(this);
            specTV.setTag(1);
            flowTV.setOnClickListener(this);
            flowTV.setTag(2);

            // The web views are added in a fixed order, so pager position 0 is introduction, 1 is
            // spec and 2 is flow; getScrollView and updateIndex rely on that order.
            introductionWL = new ApWebView(mContext);
            mViews.add(introductionWL);
            specWL = new ApWebView(mContext);
            mViews.add(specWL);
            flowWL = new ApWebView(mContext);
            mViews.add(flowWL);
            moreSVP.setAdapter(new TabAdapter());
            // A limit of 3 covers the neighbours of every one of the three pages, so all three web
            // views stay attached while the user switches tabs.
            moreSVP.setOffscreenPageLimit(3);
            moreSVP.addOnPageChangeListener(this);
        } else {
            introductionLL = (LinearLayout) convertView.findViewById(R.id.introductionLL);
            introductionRV = (RecyclerView) convertView.findViewById(R.id.introductionRV);
        }
    }

    /**
     * Destroys only the web views that exist; in normal mode specWL and flowWL are never created,
     * so only introductionWL can be non-null there.
     */
    public void onDestroy() {
        if (introductionWL != null) {
            introductionWL.destroy();
        }
        if (specWL != null) {
            specWL.destroy();
        }
        if (flowWL != null) {
            flowWL.destroy();
        }
    }

    /**
     * Only changes the stored mode; mViews is created in the constructor and is not touched here.
     */
    public void setType(int type) {
        mActivityType = type;
    }

    public void setProductGetProduct(ProductGetProduct bean) {
        if (bean != null) {
            // Clears the container and hides the list before a new web view takes its place, so
            // repeated calls leave only one web view in the container.
            introductionLL.removeAllViews();
            introductionRV.setVisibility(View.GONE);
            if (introductionWL != null) {
                // The previous web view is destroyed before the field is overwritten, because
                // nothing else holds it after removeAllViews.
                introductionWL.destroy();
            }
            introductionWL = new ApWebView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            introductionLL.addView(introductionWL, layoutParams);
            LogUtil.e(String.format(Http.GROUPON_DETAIL_INTRODUCE_URL, bean.obj.productExt.pid));
            // The product id from productExt.pid is filled into the introduction URL template with
            // String.format.
            introductionWL.loadUrl(String.format(Http.GROUPON_DETAIL_INTRODUCE_URL, bean.obj.productExt.pid));
            isWebMode = true;
        }
    }

    public void setGroupProductDetail(GroupProductDetail bean) {
        if (bean != null) {
            LogUtil.e(String.format(Http.GROUPON_DETAIL_INTRODUCE_URL, bean.obj.groupProduct.pid));
            // Needs the three web views that onBindView creates in groupon mode. The flow page URL
            // is used as is, without the product id.
            introductionWL.loadUrl(String.format(Http.GROUPON_DETAIL_INTRODUCE_URL, bean.obj.groupProduct.pid));
            specWL.loadUrl(String.format(Http.GROUPON_DETAIL_SPEC_URL, bean.obj.groupProduct.pid));
            flowWL.loadUrl(Http.GROUPON_DETAIL_FLOW_URL);
        }
    }

    public View getScrollView() {
        if (mActivityType == ProductDetailActivityBase.MODE_GROUPON) {
            // The pager index maps directly to mViews because TabAdapter pages the same list in
            // the same order.
            int index = moreSVP.getCurrentItem();
            return mViews.get(index);
        } else {
            return isWebMode ? introductionWL : introductionRV;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        updateIndex(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Highlights one tab: its indicator image is shown, and its label is set to size 17 in
     * common_brown, while the other two go to size 14 in text_black. 0 selects introduction, 1
     * selects spec, and any other value selects flow.
     */
    public void updateIndex(int i) {
        if (i == 0) {
            introductionIV.setVisibility(View.VISIBLE);
            specIV.setVisibility(View.GONE);
            flowIV.setVisibility(View.GONE);
            introductionTV.setTextColor(mContext.getResources().getColor(R.color.common_brown));
            introductionTV.setTextSize(17);
            specTV.setTextSize(14);
            specTV.setTextColor(mContext.getResources().getColor(R.color.text_black));
            flowTV.setTextSize(14);
            flowTV.setTextColor(mContext.getResources().getColor(R.color.text_black));
        } else if (i == 1) {
            introductionIV.setVisibility(View.GONE);
            specIV.setVisibility(View.VISIBLE);
            flowIV.setVisibility(View.GONE);
            introductionTV.setTextColor(mContext.getResources().getColor(R.color.text_black));
            introductionTV.setTextSize(14);
            specTV.setTextSize(17);
            specTV.setTextColor(mContext.getResources().getColor(R.color.common_brown));
            flowTV.setTextSize(14);
            flowTV.setTextColor(mContext.getResources().getColor(R.color.text_black));
        } else {
            introductionIV.setVisibility(View.GONE);
            specIV.setVisibility(View.GONE);
            flowIV.setVisibility(View.VISIBLE);
            introductionTV.setTextColor(mContext.getResources().getColor(R.color.text_black));
            introductionTV.setTextSize(14);
            specTV.setTextSize(14);
            specTV.setTextColor(mContext.getResources().getColor(R.color.text_black));
            flowTV.setTextSize(17);
            flowTV.setTextColor(mContext.getResources().getColor(R.color.common_brown));
        }
    }

    /**
     * Positions here are 1-based: 1, 2 and 3 map to the tags 0, 1 and 2. Any other value does
     * nothing.
     */
    public void onClickTab(int position) {
        switch (position) {
            case 1:
                onClick(introductionTV);
                break;
            case 2:
                onClick(specTV);
                break;
            case 3:
                onClick(flowTV);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in onBindView. setCurrentItem jumps without animation, and
        // when the page changes, onPageSelected restyles the tabs through updateIndex.
        int index = (int) view.getTag();
        moreSVP.setCurrentItem(index, false);
    }

    /**
     * Pages the web views in mViews; each page object is the web view itself, which
     * isViewFromObject compares by identity.
     */
    public class TabAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View layout = mViews.get(position);
            collection.addView(layout);
            return layout;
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
            return view == (View) object;
        }
    }

    /**
     * Shows one image row for each URL in the list it is given.
     */
    class IntroductionAdapter extends RecyclerView.Adapter<IntroductionAdapter.ViewHolder> {
        private List<String> urls;

        public IntroductionAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // The item is inflated with no parent, so its root layout params are lost; they are
            // set here explicitly to full width and wrapped height.
            View view = View.inflate(mContext, R.layout.product_detail_info_item, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            FrescoUtils.autoScale(viewHolder.simpleDraweeView, urls.get(i));
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView simpleDraweeView;

            public ViewHolder(View itemView) {
                super(itemView);
                simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            }
        }
    }

}
