/*
 * Binds a grid of up to eight category icons plus an optional title row. onCreateView looks up the
 * eight icon views once and tags each with its one-based slot number. onBindingView clears every
 * slot, then fills slots in list order and gives each filled icon a click handler that may report
 * an event and then opens CategoryActivity. The title row appears only when there is a title, and
 * its right part only when there is a link; a bottom spacer takes its height from margin.
 */
package com.norvinex.android.template.home.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.main_moudle.holder.BaseMainViewHolder;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.util.NetworkUtils;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ViewTypehead_category_1 extends BaseMainViewHolder<HomeMainBodyBean> {

    /**
     * The order of these ids decides placement: list entry i fills the view at index i.
     */
    private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4,
            R.id.cateSDV5, R.id.cateSDV6, R.id.cateSDV7, R.id.cateSDV8};
    private List<SimpleDraweeView> cateViews;
    private TextView marginBottomTV;
    private LinearLayout titleLL;
    public TextView leftTV;
    public FrameLayout rightFL;

    public ViewTypehead_category_1(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_2;
    }

    @Override
    protected void onCreateView(View view) {
        cateViews = new ArrayList<>();
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(cateIds[i]);
            // The one-based slot number is read back on click to build the reported event name.
            iv.setTag(R.id.position, i + 1);
            cateViews.add(iv);
        }
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);
        titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        leftTV = (TextView) view.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) view.findViewById(R.id.rightFL);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean homeMainBodyBean) {
        List<HomeMainBodyInfoBean> list = homeMainBodyBean.list;
        // Clearing all slots first stops a recycled holder from showing the images or clicks of an
        // earlier entry when the new list is shorter.
        for (SimpleDraweeView slot : cateViews) {
            slot.setImageURI((Uri) null);
            slot.setOnClickListener(null);
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Entries past the eighth are ignored.
                if (i < cateViews.size()) {
                    final SimpleDraweeView iv = cateViews.get(i);
                    final HomeMainBodyInfoBean bean = list.get(i);
                    final int position = i + 1;
                    String logo = bean.logoImg;
                    FrescoImageLoader2.displayImage(iv, logo);
                    // The lambda reads homeMainBodyBean, bean and position from this bind, so each
                    // icon opens its own category.
                    iv.setOnClickListener(v -> {
                        // An event is reported only when pprd is non-empty; its name is the page
                        // prefix of pprd plus the slot tag.
                        if (!TextUtils.isEmpty(homeMainBodyBean.pprd))
                            ReportTracker.getInstance().reportEvent(NetworkUtils.getPagePrefix(homeMainBodyBean.pprd) + v.getTag(R.id.position),
                                    "", getPAGE(), "", "", UserPrefs.getUin());
                        Intent intent = new Intent(iv.getContext(), CategoryActivity.class);
                        intent.putExtra("EXTRA_CHANNEL_ID", bean.cid);
                        intent.putExtra("EXTRA_CHANNEL_NAME", bean.categName);
                        // With pprd the one-based slot is appended (pprd "x" at slot 3 gives
                        // "x3"); without it, the slot fills the format's %d.
                        intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(homeMainBodyBean.pprd) ? String.format("13013.2.%d", position) : homeMainBodyBean.pprd + position);
                        iv.getContext().startActivity(intent);
                    });
                }
            }
        }
        if (TextUtils.isEmpty(homeMainBodyBean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            // The right-hand link area is hidden when there is no link, but its listener is still
            // set below.
            if (TextUtils.isEmpty(homeMainBodyBean.link)) {
                rightFL.setVisibility(View.GONE);
            } else {
                rightFL.setVisibility(View.VISIBLE);
            }
            leftTV.setText(homeMainBodyBean.title);
            final String url = homeMainBodyBean.link;
            rightFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null parse result means an ordinary URL, which opens as a web page;
                    // otherwise the link is routed in-app.
                    AppJson appJson = AppJsonParser.parseAppJson(url);
                    Logger.debug("mess", "appjson------:" + appJson + ",url:" + url);
                    if (appJson == null) {
                        //普通url跳转网页
                        AppJsonRouter.openWebPage(rightFL.getContext(), "", url);
                    } else {
                        Logger.info("MainAdapter url:" + url);
                        AppJsonRouter.openUrl(rightFL.getContext(), url);
                        //appJson url跳转原生
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(homeMainBodyBean.margin)) {
            // The spacer always gets a height, 0 when margin is empty, so a recycled view drops an
            // old margin; its visibility is left unchanged.
            marginBottomTV.getLayoutParams().height = NumberUtil.parseInt(homeMainBodyBean.margin);
        } else {
            marginBottomTV.getLayoutParams().height = 0;
        }
    }
}
