/*
 * Binds a grid of up to eight category icons, each with a caption, plus an optional title row.
 * onCreateView collects the icon and caption views into two parallel lists and tags each icon with
 * its one-based slot number. onBindingView sets the bottom spacer and the title row first. It then
 * clears every slot and fills them in list order, giving each filled icon a click handler that may
 * report an event and then opens CategoryActivity.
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
import com.dranerel.commonbusinesslib.widget.spread.SpreadViewUtils;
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

public class ViewTypehead_category_2 extends BaseMainViewHolder<HomeMainBodyBean> {

    /**
     * Icon and caption ids pair up by index, so both arrays must keep the same length and order;
     * onCreateView indexes titleIds inside the loop over cateIds.
     */
    private final int[] cateIds = new int[]{R.id.cateSDV1, R.id.cateSDV2, R.id.cateSDV3, R.id.cateSDV4,
            R.id.cateSDV5, R.id.cateSDV6, R.id.cateSDV7, R.id.cateSDV8};
    private final int[] titleIds = new int[]{R.id.cateTitleTV1, R.id.cateTitleTV2, R.id.cateTitleTV3, R.id.cateTitleTV4,
            R.id.cateTitleTV5, R.id.cateTitleTV6, R.id.cateTitleTV7, R.id.cateTitleTV8};
    private List<SimpleDraweeView> cateViews;
    private List<TextView> titleViews;
    private TextView marginBottomTV;
    private LinearLayout titleLL;
    public TextView leftTV;
    public FrameLayout rightFL;

    public ViewTypehead_category_2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_3;
    }

    @Override
    protected void onCreateView(View view) {
        cateViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(cateIds[i]);
            TextView tv = (TextView) view.findViewById(titleIds[i]);
            // The tag is read back on click to name the reported event.
            iv.setTag(R.id.position, i + 1);
            cateViews.add(iv);
            titleViews.add(tv);
        }
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);
        titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        leftTV = (TextView) view.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) view.findViewById(R.id.rightFL);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean homeMainBodyBean) {
        if (!TextUtils.isEmpty(homeMainBodyBean.margin)) {
            // An empty margin sets the spacer height to 0, so a recycled holder does not keep an
            // earlier margin.
            marginBottomTV.getLayoutParams().height = NumberUtil.parseInt(homeMainBodyBean.margin);
        } else {
            marginBottomTV.getLayoutParams().height = 0;
        }
        if (TextUtils.isEmpty(homeMainBodyBean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            // The link area shows only when a link exists, but its click listener is set either
            // way.
            if (TextUtils.isEmpty(homeMainBodyBean.link)) {
                rightFL.setVisibility(View.GONE);
            } else {
                rightFL.setVisibility(View.VISIBLE);
            }
            leftTV.setText(homeMainBodyBean.title);
            final String url = homeMainBodyBean.link;
            rightFL.setOnClickListener(v -> {
                // A null parse result means a plain URL, which opens as a web page; otherwise the
                // link is routed in-app.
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
            });
        }
        List<HomeMainBodyInfoBean> list = homeMainBodyBean.list;
        // Every slot is blanked (image, click and caption) before filling, so a shorter list
        // leaves no stale slots from an earlier bind.
        for (int i = 0; i < cateViews.size(); i++) {
            cateViews.get(i).setImageURI((Uri) null);
            cateViews.get(i).setOnClickListener(null);
            titleViews.get(i).setText("");
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Only the first eight entries get a slot; later ones are skipped.
                if (cateViews.size() > 0 && cateViews.size() > i) {
                    final SimpleDraweeView iv = cateViews.get(i);
                    final TextView tv = titleViews.get(i);
                    final HomeMainBodyInfoBean bean = list.get(i);
                    String logo = bean.logoImg;
                    final  int position = i + 1;
                    FrescoImageLoader2.displayImage(iv, logo);
                    SpreadViewUtils.bindText(tv, bean.categName);
                    // The listener keeps this bind's entry and slot, so each icon opens its own
                    // category with the category id and name as extras.
                    iv.setOnClickListener(v -> {
                        // An event is reported only when pprd is non-empty; its name is the page
                        // prefix of pprd plus the icon's slot tag.
                        if (!TextUtils.isEmpty(homeMainBodyBean.pprd))
                            ReportTracker.getInstance().reportEvent(NetworkUtils.getPagePrefix(homeMainBodyBean.pprd) + v.getTag(R.id.position),
                                    "", getPAGE(), "", "", UserPrefs.getUin());
                        Intent intent = new Intent(iv.getContext(), CategoryActivity.class);
                        intent.putExtra("EXTRA_CHANNEL_ID", bean.cid);
                        intent.putExtra("EXTRA_CHANNEL_NAME", bean.categName);
                        // With pprd the one-based slot is appended, so pprd "x" at slot 2 gives
                        // "x2"; without it, the slot fills the format's %d.
                        intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(homeMainBodyBean.pprd) ? String.format("13013.2.%d", position) : homeMainBodyBean.pprd + position);
                        iv.getContext().startActivity(intent);
                    });
                }
            }
        }
    }
}
