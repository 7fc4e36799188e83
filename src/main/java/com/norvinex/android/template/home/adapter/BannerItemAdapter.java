/*
 * Binds banner images into a list layout and sizes each image's height from the screen width and
 * the width and height strings of the bound HomeMainBodyBean. setHomeBean must be called before
 * rows are bound for the section's own proportions to apply; without it a fixed ratio is used. A
 * click reports a tracking event when a page tag was given, then opens the item's link.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.report.util.NetworkUtils;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class BannerItemAdapter extends HelperListAdapter<HomeMainBodyInfoBean> {
    private HomeMainBodyBean homeBean;
    /**
     * This is the fallback height-to-width ratio, used when the width string or the bean is
     * missing and no height string is available.
     */
    private float ratio = 376f / 750f;
    private int defaultWidth = 750;
    private String pageTag;

    public BannerItemAdapter(Context context, String pageTag) {
        super(context, R.layout.main_type_item_7_item);
        this.pageTag = pageTag;
    }

    public void setHomeBean(HomeMainBodyBean homeBean) {
        this.homeBean = homeBean;
    }

    @Override
    protected void convert(AdapterHelper helper, final HomeMainBodyInfoBean item) {
        final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.cateSDV1);

        ViewGroup.LayoutParams lp = simpleDraweeView.getLayoutParams();

        // There are three cases: with both strings, the screen width is scaled by height/width;
        // with only height, the height is divided by the 750 default width; otherwise the fixed
        // ratio applies. For example, on a 1080-wide screen with height "300" and no width, 1080 *
        // 300 / 750 = 432. The integer math multiplies before dividing so little precision is
        // lost.
        if (homeBean == null || TextUtils.isEmpty(homeBean.width) || TextUtils.isEmpty(homeBean.height)) {
            if (homeBean != null && !TextUtils.isEmpty(homeBean.height)) {
                lp.height = AppInfo.getScreenWidth(simpleDraweeView.getContext()) * NumberUtil.parseInt(homeBean.height) / (defaultWidth);
            } else {
                lp.height = (int) (AppInfo.getScreenWidth(simpleDraweeView.getContext()) * ratio);
            }

        } else {
            lp.height = AppInfo.getScreenWidth(simpleDraweeView.getContext()) * NumberUtil.parseInt(homeBean.height) / NumberUtil.parseInt(homeBean.width);
        }

        simpleDraweeView.setLayoutParams(lp);

        FrescoImageLoader2.loadImage(simpleDraweeView, item.bannerImg);
        FrescoImageLoader2.setPlaceholderColor(simpleDraweeView);
        helper.getConvertView().setOnClickListener(v -> onItemClick(helper, item, simpleDraweeView, v));
    }

    final void onItemClick(AdapterHelper helper, final HomeMainBodyInfoBean item, SimpleDraweeView simpleDraweeView, View v) {
        if (!TextUtils.isEmpty(pageTag)) {
            // The event tag is the formatted page tag followed by the one-based row position.
            ReportTracker.getInstance().reportEvent(NetworkUtils.formatPtag(pageTag) +(helper.getPosition()+1), "", getPageName(), "", "", UserPrefs.getUin());
        }
        if (!TextUtils.isEmpty(item.actLink)) {
            AppJsonRouter.openUrlOrWebPageWithPtag(simpleDraweeView.getContext(), item.actLink, item.activityName, pageTag);
        }
    }

    private String getPageName(){
        // Looks up a string resource named after the class's simple name; an id of 0 means none
        // exists, so the bare class name is used.
        int stringId =  context.getResources().getIdentifier(getClass().getSimpleName(), "string", context.getPackageName());
        return stringId == 0? this.getClass().getSimpleName():context.getString(stringId);
    }
}
