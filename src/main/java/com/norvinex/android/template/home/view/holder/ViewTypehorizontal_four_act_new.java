/*
 * Shows a home-page row of up to four image cells with optional captions, a title bar with an
 * optional "more" link, and a bottom spacer of configurable height. onCreateView finds the views
 * and registers this holder as the click listener of the four images. onBindingView sizes the
 * cells, sets up the title bar, and stores each list item and its 1-based position as tags on its
 * image. onClick reads those tags back, reports the click when pprd is set, and opens the item's
 * link either as an app route or as a web page; pprd is the only state the two paths share.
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
import com.dranerel.commonbusinesslib.widget.main_moudle.base.BaseMainViewHolder;
import com.dranerel.lib.base.utils.LogUtil;
import com.dranerel.lib.base.utils.ScreenUtil;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.manager.ReportManager;
import com.dranerel.lib.report.util.ReportUtil;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ViewTypehorizontal_four_act_new extends BaseMainViewHolder<HomeMainBodyBean> implements View.OnClickListener {
    public TextView leftTV;
    public FrameLayout rightFL;
    private SimpleDraweeView cateSDV1;
    private TextView cateTitleTV1;
    private SimpleDraweeView cateSDV2;
    private TextView cateTitleTV2;
    private SimpleDraweeView cateSDV3;
    private TextView cateTitleTV3;
    private SimpleDraweeView cateSDV4;
    private TextView cateTitleTV4;
    private TextView marginBottomTV;
    private View parentView;
    private LinearLayout titleLL;
    private String pprd;

    /**
     * Fallback height-to-width ratio, used only when the bean gives no height.
     */
    private float scale = 0.8152174f;
    /**
     * Ratio denominator used when only a height is given, so height 500 gives cells 500/750 as
     * tall as they are wide.
     */
    private int default_width = 750;

    public ViewTypehorizontal_four_act_new(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_view_type_12;
    }

    @Override
    protected void onCreateView(View parent) {
        titleLL  = (LinearLayout) parent.findViewById(R.id.titleLL);
        leftTV = (TextView) parent.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) parent.findViewById(R.id.rightFL);

        cateSDV1 = (SimpleDraweeView) parent.findViewById(R.id.cateSDV1);
        cateTitleTV1 = (TextView) parent.findViewById(R.id.cateTitleTV1);

        cateSDV2 = (SimpleDraweeView) parent.findViewById(R.id.cateSDV2);
        cateTitleTV2 = (TextView) parent.findViewById(R.id.cateTitleTV2);

        cateSDV3 = (SimpleDraweeView) parent.findViewById(R.id.cateSDV3);
        cateTitleTV3 = (TextView) parent.findViewById(R.id.cateTitleTV3);

        cateSDV4 = (SimpleDraweeView) parent.findViewById(R.id.cateSDV4);
        cateTitleTV4 = (TextView) parent.findViewById(R.id.cateTitleTV4);

        marginBottomTV = (TextView) parent.findViewById(R.id.marginBottomTV);
        parentView = parent.findViewById(R.id.parent);

        cateSDV1.setOnClickListener(this);
        cateSDV2.setOnClickListener(this);
        cateSDV3.setOnClickListener(this);
        cateSDV4.setOnClickListener(this);

    }

    // Height of one quarter-screen-wide cell, keeping the width:height ratio
    private void setViewParams(View view,int width ,int height){
        // Each cell is a quarter of the screen width, and its height keeps width:height. For a
        // 1080 px screen and 750x611, w = 270 and h = 270*611/750 = 219 after integer truncation.
        // width must be nonzero.
        int w = ScreenUtil.getScreenSize(context)[0]/4;
        int h = w*height/width;
        view.getLayoutParams().height = h;
    }

    /**
     * Applies the same ratio to every view passed.
     */
    private void setViewsParams(int width ,int height,View... views){
        for(View view:views)
            setViewParams(view,width,height);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean info) {

        // margin is parsed as a raw pixel height; an empty margin sets the spacer to 0 instead of
        // keeping an earlier height.
        if (!TextUtils.isEmpty(info.margin)) {
            marginBottomTV.getLayoutParams().height = NumberUtil.parseInt(info.margin);
        } else {
            marginBottomTV.getLayoutParams().height = 0;
        }

        // A width without a height also falls through to the screen-based fallback, so the width
        // alone is ignored.
        if (!TextUtils.isEmpty(info.width) && !TextUtils.isEmpty(info.height)) {
            setViewsParams(NumberUtil.parseInt(info.width) , NumberUtil.parseInt(info.height) , cateSDV1 ,
                    cateSDV2, cateSDV3, cateSDV4);
        }else{
            if(!TextUtils.isEmpty(info.height)){
                setViewsParams(default_width , NumberUtil.parseInt(info.height) , cateSDV1 , cateSDV2, cateSDV3, cateSDV4);
            }else{
                // Width is the screen width and height is that times scale, so only the ratio
                // matters. On a 1080 px screen this is 1080x880, and each cell becomes
                // 270*880/1080 = 220 px tall.
                setViewsParams(ScreenUtil.getScreenSize(context)[0] , (int)(ScreenUtil.getScreenSize(context)[0] * scale) , cateSDV1 , cateSDV2, cateSDV3, cateSDV4);
            }
        }

        // An empty title hides the whole bar, and the link area's visibility is only decided when
        // a title is present.
        if (TextUtils.isEmpty(info.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(info.link)) {
                rightFL.setVisibility(View.GONE);
            } else {
                rightFL.setVisibility(View.VISIBLE);
            }

            leftTV.setText(info.title);
            // The link is captured per binding, and each titled binding replaces the click
            // listener.
            final String url = info.link;
            rightFL.setOnClickListener(view->{
                    AppJson appJson = AppJsonParser.parse(url);
                    LogUtil.debug("mess", "appjson------:" + appJson + ",url:" + url);
                    if (appJson == null) {
                        // A link that does not parse as an app route opens as a web page with an
                        // empty page title.
                        AppJsonRouter.openWebPage(rightFL.getContext(), "", url);
                    } else {
                        LogUtil.log("MainAdapter url:" + url);
                        AppJsonRouter.openUrl(rightFL.getContext(), url);
                    }
            });

        }

        // Kept for onClick, which uses it to build the click report id.
        pprd = info.pprd;

        List<HomeMainBodyInfoBean> logoList = info.list;
        // A cell is filled only if the list has that index. Cells past the list size are left with
        // whatever image, caption and tags they already had.
        if (hasItem(logoList, 0)) {
            FrescoImageLoader2.loadImage(cateSDV1, logoList.get(0).bannerImg);
            cateTitleTV1.setText(logoList.get(0).activityName);
            cateTitleTV1.setVisibility(TextUtils.isEmpty(logoList.get(0).activityName) ? View.GONE : View.VISIBLE);
            cateSDV1.setTag(logoList.get(0));
            // The 1-based position is appended to the report id in onClick.
            cateSDV1.setTag(R.id.position, 1);
        }
        if (hasItem(logoList, 1)) {
            FrescoImageLoader2.loadImage(cateSDV2, logoList.get(1).bannerImg);
            cateTitleTV2.setText(logoList.get(1).activityName);
            cateTitleTV2.setVisibility(TextUtils.isEmpty(logoList.get(1).activityName) ? View.GONE : View.VISIBLE);
            cateSDV2.setTag(logoList.get(1));
            cateSDV2.setTag(R.id.position, 2);
        }
        if (hasItem(logoList, 2)) {
            FrescoImageLoader2.loadImage(cateSDV3, logoList.get(2).bannerImg);
            cateTitleTV3.setText(logoList.get(2).activityName);
            cateTitleTV3.setVisibility(TextUtils.isEmpty(logoList.get(2).activityName) ? View.GONE : View.VISIBLE);
            cateSDV3.setTag(logoList.get(2));
            cateSDV3.setTag(R.id.position, 3);
        }
        if (hasItem(logoList, 3)) {
            FrescoImageLoader2.loadImage(cateSDV4, logoList.get(3).bannerImg);
            cateTitleTV4.setText(logoList.get(3).activityName);
            cateTitleTV4.setVisibility(TextUtils.isEmpty(logoList.get(3).activityName) ? View.GONE : View.VISIBLE);
            cateSDV4.setTag(logoList.get(3));
            cateSDV4.setTag(R.id.position, 4);
        }

    }

    /**
     * A null list counts as having no items.
     */
    private boolean hasItem(List<HomeMainBodyInfoBean> goodsInfoBeanList, int index) {
        return goodsInfoBeanList != null && goodsInfoBeanList.size() > index;
    }

    @Override
    public void onClick(View v) {
        // A cell that was never bound has no item tag, so its clicks are ignored.
        HomeMainBodyInfoBean info = (HomeMainBodyInfoBean) v.getTag();
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(pprd)) {
            // The report id is buildPprd(pprd) followed by the cell position, for example ending
            // in 2 for the second cell.
            ReportManager.getInstance().reportClick(ReportUtil.buildPprd(pprd) + v.getTag(R.id.position), "", getPAGE(),
                    "", "", UserPrefs.getUin());
        }
        AppJson appJson = AppJsonParser.parse(info.actLink);
        // The web page path is taken only when the link does not parse and is non-empty. Otherwise
        // openUrl gets the link, even when it is empty.
        if (appJson == null && !TextUtils.isEmpty(info.actLink)) {
            AppJsonRouter.openWebPage(context, info.activityName, info.actLink);
        } else {
            AppJsonRouter.openUrl(context, info.actLink);
        }
    }
}
