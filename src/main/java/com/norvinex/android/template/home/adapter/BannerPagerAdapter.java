/*
 * Supplies the pages of a looping banner pager. bindData copies the section's banner list into a
 * padded list, and each page inflates an image view for its banner. A click reports a tracking
 * event, then routes the banner's link. getItemPosition returns POSITION_NONE, so a rebind
 * followed by notifyDataSetChanged redraws every page.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.util.NetworkUtils;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * banner 轮播图
 */
public class BannerPagerAdapter extends PagerAdapter {

    private List<HomeMainBodyInfoBean> banners;

    private HomeMainBodyBean homeBean;
    private Context context;

    public BannerPagerAdapter(Context context) {
        super();
        this.context = context;
        this.banners = new ArrayList<>();
    }

    /**
     * Pads the list with its last item in front and its first item at the end, so [A, B, C]
     * becomes [C, A, B, C, A] and the pager can wrap between the ends. The list must be non-empty
     * or get throws. The bean is kept for the click handler.
     */
    public void bindData(HomeMainBodyBean b) {
        homeBean = b;
        List<HomeMainBodyInfoBean> list = b.list;
        banners.clear();
        banners.add(list.get(list.size() - 1));
        banners.addAll(list);
        banners.add(list.get(0));
    }

    @Override
    public int getCount() {
        return banners == null || banners.isEmpty() ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions index the padded list, so the first real banner is at position 1, and that
        // number is what the click report and ptag carry.
        final HomeMainBodyInfoBean bean = banners.get(position);
        View itemView = View.inflate(context, R.layout.home_header_ad_item, null);
        if (bean != null) {
            SimpleDraweeView draweeView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            FrescoImageLoader2.displayImage(draweeView, bean.bannerImg);
            FrescoImageLoader2.setPlaceholderColor(draweeView);
            draweeView.setTag(R.id.position, position);
            draweeView.setOnClickListener(v -> onBannerClick(bean, position, v));
            container.addView(itemView);
        }
        return itemView;
    }

    private void onBannerClick(HomeMainBodyInfoBean bean, int position, View v) {
        // homeBean comes from bindData, which must have run before any page is clicked.
        if (!TextUtils.isEmpty(homeBean.pprd)) {
            ReportTracker.getInstance().reportEvent(NetworkUtils.formatPtag(homeBean.pprd) + v.getTag(R.id.position), "", getPageName(), "", "", UserPrefs.getUin());
        }

        if (!TextUtils.isEmpty(bean.actLink)) {
            AppJson appJson = AppJsonParser.parse(bean.actLink);
            if (appJson == null) {
                // Links the parser rejects open in a web activity with a ptag of pprd plus
                // position, or a fixed format filled with the position when pprd is empty. Links
                // the parser accepts go to openUrl.
                AppJsonRouter.startWebActivity(context, bean.activityName, bean.actLink, TextUtils.isEmpty(homeBean.pprd) ? String.format("13013.1.%d", position) : homeBean.pprd + position);
            } else {
                AppJsonRouter.openUrl(context, bean.actLink);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 允许刷新
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private String getPageName() {
        int stringId = context.getResources().getIdentifier(getClass().getSimpleName(), "string", context.getPackageName());

        return stringId == 0 ? this.getClass().getSimpleName() : context.getString(stringId);
    }
}
