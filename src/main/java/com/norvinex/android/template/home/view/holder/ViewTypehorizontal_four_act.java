/*
 * Binds a home-page row of four fixed activity banners, each with an optional caption, under an
 * optional title bar. onCreateView finds the views and makes the holder itself the click listener
 * for all four banners. onBindingView sizes the banners, fills the title row, and stores each list
 * item as its banner's view tag together with a 1-based position. onClick reads that tag back,
 * reports the tap when the pprd kept from the last bind is set, and opens the item's activity link
 * as an app link or a web page. Banner heights come from the bean's width and height strings, from
 * a default width, or from a screen-based ratio.
 */
package com.norvinex.android.template.home.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.main_moudle.holder.BaseMainHolder;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.ScreenUtils;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.dranerel.lib.report.util.NetworkUtils;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * One click listener serves all four banners, which it tells apart only through their view tags.
 */
public class ViewTypehorizontal_four_act extends BaseMainHolder<HomeMainBodyBean> implements View.OnClickListener {

    private View parentView;

    private SimpleDraweeView cateSDV1;
    private SimpleDraweeView cateSDV2;
    private SimpleDraweeView cateSDV3;
    private SimpleDraweeView cateSDV4;
    private TextView cateTitleTV1;
    private TextView cateTitleTV2;
    private TextView cateTitleTV3;
    private TextView cateTitleTV4;
    private TextView marginBottomTV;

    private LinearLayout titleLL;
    public TextView leftTV;
    public FrameLayout rightFL;
    /**
     * The pprd of the most recent bind, read by the shared onClick; each bind overwrites it.
     */
    private String pprd;

    /**
     * Height-to-width ratio used when the bean gives no height.
     */
    private float scale = 0.8152174F;
    /**
     * Design width assumed when the bean gives a height but no width.
     */
    private int default_width = 750;

    public ViewTypehorizontal_four_act(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_view_type_12;
    }

    @Override
    protected void onCreateView(View view) {
        titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        leftTV = (TextView) view.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) view.findViewById(R.id.rightFL);
        cateSDV1 = (SimpleDraweeView) view.findViewById(R.id.cateSDV1);
        cateTitleTV1 = (TextView) view.findViewById(R.id.cateTitleTV1);
        cateSDV2 = (SimpleDraweeView) view.findViewById(R.id.cateSDV2);
        cateTitleTV2 = (TextView) view.findViewById(R.id.cateTitleTV2);
        cateSDV3 = (SimpleDraweeView) view.findViewById(R.id.cateSDV3);
        cateTitleTV3 = (TextView) view.findViewById(R.id.cateTitleTV3);
        cateSDV4 = (SimpleDraweeView) view.findViewById(R.id.cateSDV4);
        cateTitleTV4 = (TextView) view.findViewById(R.id.cateTitleTV4);
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);

        parentView = view.findViewById(R.id.parent);

        // One listener for all four banners; onClick ignores a banner until a bind has set its
        // item tag.
        cateSDV1.setOnClickListener(this);
        cateSDV2.setOnClickListener(this);
        cateSDV3.setOnClickListener(this);
        cateSDV4.setOnClickListener(this);
    }

    // Each view is a quarter of the screen wide; its height keeps the width:height ratio.
    private void setViewParams(View view, int width, int height) {
        int w = ScreenUtils.getScreenSize(context)[0] / 4;
        // Multiplying before dividing keeps integer precision: on a 1080-pixel screen w is 270,
        // and width 750 with height 300 gives 270*300/750 = 108. The width must be nonzero since
        // it is the divisor, and only the height is changed while the layout keeps deciding the
        // width.
        int h = w * height / width;
        view.getLayoutParams().height = h;
    }

    private void setViewsParams(int width, int height, View... views) {
        for (View view : views) {
            setViewParams(view, width, height);
        }
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean) {
        if (!TextUtils.isEmpty(bean.margin)) {
            marginBottomTV.getLayoutParams().height = NumberUtil.parseInt(bean.margin);
        } else {
            marginBottomTV.getLayoutParams().height = 0;
        }

        if (!TextUtils.isEmpty(bean.width) && !TextUtils.isEmpty(bean.height)) {
            // Both given: the bean's own width-to-height ratio sets the banner heights.
            setViewsParams(NumberUtil.parseInt(bean.width), NumberUtil.parseInt(bean.height), cateSDV1, cateSDV2, cateSDV3, cateSDV4);
        } else if (!TextUtils.isEmpty(bean.height)) {
            // Height only: the height is read against the default width of 750, so height 375
            // makes each banner half as tall as it is wide.
            setViewsParams(default_width, NumberUtil.parseInt(bean.height), cateSDV1, cateSDV2, cateSDV3, cateSDV4);
        } else {
            // Neither given, or only a width: the ratio becomes scale itself. On a 1080-pixel
            // screen (int)(1080*0.8152174) is 880, so a 270-wide banner gets 270*880/1080 = 220.
            setViewsParams(ScreenUtils.getScreenSize(context)[0], (int) (ScreenUtils.getScreenSize(context)[0] * scale), cateSDV1, cateSDV2, cateSDV3, cateSDV4);
        }

        if (TextUtils.isEmpty(bean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.link)) {
                rightFL.setVisibility(View.GONE);
            } else {
                rightFL.setVisibility(View.VISIBLE);
            }

            leftTV.setText(bean.title);
            final String url = bean.link;
            rightFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppJson appJson = AppJsonParser.parse(url);
                    Logger.d("mess", "appjson------:" + appJson + ",url:" + url);
                    // A null parse result opens the link as a web page with an empty title; a
                    // parsed link goes through the app router.
                    if (appJson == null) {
                        AppJsonRouter.openWebPage(rightFL.getContext(), "", url);
                    } else {
                        Logger.log("MainAdapter url:" + url);
                        AppJsonRouter.openUrl(rightFL.getContext(), url);
                    }
                }
            });
        }

        // Kept in a field because onClick is shared by the banners and has no bean of its own.
        pprd = bean.pprd;
        List<HomeMainBodyInfoBean> list = bean.list;
        // Each banner is written only when the list reaches its index; a null or short list skips
        // the later banners.
        if (hasItem(list, 0)) {
            FrescoImageLoader2.displayImage(cateSDV1, list.get(0).bannerImg);
            cateTitleTV1.setText(list.get(0).activityName);
            // The caption is hidden when the activity name is empty, so the banner shows alone.
            cateTitleTV1.setVisibility(TextUtils.isEmpty(list.get(0).activityName) ? View.GONE : View.VISIBLE);

            // Two tags: the default tag holds the item for onClick, and R.id.position holds the
            // 1-based slot used in the report event name.
            cateSDV1.setTag(list.get(0));
            cateSDV1.setTag(R.id.position, 1);
        }
        if (hasItem(list, 1)) {
            FrescoImageLoader2.displayImage(cateSDV2, list.get(1).bannerImg);
            cateTitleTV2.setText(list.get(1).activityName);
            cateTitleTV2.setVisibility(TextUtils.isEmpty(list.get(1).activityName) ? View.GONE : View.VISIBLE);

            cateSDV2.setTag(list.get(1));
            cateSDV2.setTag(R.id.position, 2);
        }
        if (hasItem(list, 2)) {
            FrescoImageLoader2.displayImage(cateSDV3, list.get(2).bannerImg);
            cateTitleTV3.setText(list.get(2).activityName);
            cateTitleTV3.setVisibility(TextUtils.isEmpty(list.get(2).activityName) ? View.GONE : View.VISIBLE);

            cateSDV3.setTag(list.get(2));
            cateSDV3.setTag(R.id.position, 3);
        }
        if (hasItem(list, 3)) {
            FrescoImageLoader2.displayImage(cateSDV4, list.get(3).bannerImg);
            cateTitleTV4.setText(list.get(3).activityName);
            cateTitleTV4.setVisibility(TextUtils.isEmpty(list.get(3).activityName) ? View.GONE : View.VISIBLE);

            cateSDV4.setTag(list.get(3));
            cateSDV4.setTag(R.id.position, 4);
        }

    }

    private boolean hasItem(List<HomeMainBodyInfoBean> list, int index) {
        // True only for a non-null list with at least index+1 items, which guards each list.get in
        // onBindingView.
        return (list != null && list.size() > index);
    }


    @Override
    public void onClick(View v) {
        HomeMainBodyInfoBean item = (HomeMainBodyInfoBean) v.getTag();
        // No item tag means this banner has not been bound, so the tap does nothing.
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(pprd)) {
            // The event name is pprd's page prefix followed by the position tag, such as 3 for the
            // third banner.
            ReportTracker.getInstance().reportEvent(NetworkUtils.getPagePrefix(pprd) + v.getTag(R.id.position), "", getPAGE(), "", "", UserPrefs.getUin());
        }

        AppJson appJson = AppJsonParser.parse(item.actLink);
        // A non-empty link the parser rejects opens as a web page titled with the activity name;
        // parsed links and empty links both go to openUrl.
        if (appJson == null && !TextUtils.isEmpty(item.actLink)) {
            AppJsonRouter.openWebPage(context, item.activityName, item.actLink);
        } else {
            AppJsonRouter.openUrl(context, item.actLink);
        }
    }
}
