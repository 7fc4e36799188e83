/*
 * Renders a home-page block with up to two banner images side by side, an optional title bar with
 * a tappable right-hand link, and a bottom spacer. onCreateView gathers the image slots in cateIds
 * order, tags each with its 1-based position and caches the remaining views, which onBindingView
 * then depends on. Each bind sets the spacer and row heights from the bean, toggles the title bar,
 * and fills slot i from list entry i. Link and banner taps are routed through AppJsonParser:
 * unparseable non-empty text opens as a web page, everything else goes to AppJsonRouter.openUrl.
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
import com.dranerel.commonbusinesslib.widget.main_moudle.base.BaseMainTypeView;
import com.dranerel.lib.base.util.ScreenUtils;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.util.NetworkUtils;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ViewTypehorizontal_two_act extends BaseMainTypeView<HomeMainBodyBean> {

    private TextView marginBottomTV;
    private LinearLayout titleLL;
    public TextView leftTV;
    public FrameLayout rightFL;
    private View parentView;
    /**
     * Default row height ratio used when the bean has no height: 173/750, so a 1080-pixel screen
     * gets (int)(1080 × 0.2307) = 249.
     */
    private float scale = 173 / (float) 750;
    /**
     * Divisor applied to the bean's height when width is absent.
     */
    private int default_width = 750;
    private List<SimpleDraweeView> cateViews;

    /**
     * Defines slot order; slot i shows list entry i and carries position tag i + 1.
     */
    private final int[] cateIds = new int[]{
            R.id.cateSDV1,
            R.id.cateSDV2
    };

    public ViewTypehorizontal_two_act(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_4;
    }

    @Override
    protected void onCreateView(View contentView) {
        cateViews = new ArrayList<SimpleDraweeView>();
        for (int i = 0; i < cateIds.length; i++) {
            SimpleDraweeView imageView = (SimpleDraweeView) contentView.findViewById(cateIds[i]);
            // The tag becomes the suffix of the reported event code, so a tap on the first slot
            // reports code + "1".
            imageView.setTag(R.id.position, i + 1);
            cateViews.add(imageView);
        }

        marginBottomTV = (TextView) contentView.findViewById(R.id.marginBottomTV);
        parentView = contentView.findViewById(R.id.parent);
        titleLL = (LinearLayout) contentView.findViewById(R.id.titleLL);
        leftTV = (TextView) contentView.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) contentView.findViewById(R.id.rightFL);

    }

    @Override
    protected void onBindingView(HomeMainBodyBean homeMainBodyBean) {
        // Without a margin the spacer gets zero height; with one, the parsed value becomes its
        // height in pixels.
        if (!TextUtils.isEmpty(homeMainBodyBean.margin)) {
            marginBottomTV.getLayoutParams().height = NumberUtil.parseInt(homeMainBodyBean.margin);
        } else {
            marginBottomTV.getLayoutParams().height = 0;
        }

        // Both sizes give screenW × height / (width × 2), half the screen width scaled by
        // height/width: width 350, height 173 on a 1080-pixel screen yields 186840 / 700 = 266
        // after truncation. Integer.parseInt throws NumberFormatException on text that isn't an
        // integer, so these fields must hold plain integers.
        if (!TextUtils.isEmpty(homeMainBodyBean.width) && !TextUtils.isEmpty(homeMainBodyBean.height)) {
            int screenW = ScreenUtils.getScreenSize(context)[0];
            int height = screenW * Integer.parseInt(homeMainBodyBean.height) / (Integer.parseInt(homeMainBodyBean.width) * 2);
            parentView.getLayoutParams().height = height;
        } else if (!TextUtils.isEmpty(homeMainBodyBean.height)) {
            int screenW = ScreenUtils.getScreenSize(context)[0];
            int height = (screenW * Integer.parseInt(homeMainBodyBean.height)) / default_width;
            parentView.getLayoutParams().height = height;
        } else {
            int height = (int) (ScreenUtils.getScreenSize(context)[0] * scale);
            parentView.getLayoutParams().height = height;
        }

        // No title hides the bar along with its link; otherwise the link frame is visible only for
        // a non-empty link.
        if (TextUtils.isEmpty(homeMainBodyBean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(homeMainBodyBean.link)) {
                rightFL.setVisibility(View.GONE);
            } else {
                rightFL.setVisibility(View.VISIBLE);
            }
            leftTV.setText(homeMainBodyBean.title);
            String url = homeMainBodyBean.link;
            // Set regardless of rightFL's visibility. Non-empty text that AppJsonParser returns
            // null for opens as a web page with no title; parsed or empty text goes to openUrl.
            rightFL.setOnClickListener(v -> {
                AppJson appJson = AppJsonParser.parse(url);
                if (appJson == null && !TextUtils.isEmpty(url)) {
                    AppJsonRouter.openWebPage(rightFL.getContext(), "", url);
                } else {
                    AppJsonRouter.openUrl(rightFL.getContext(), url);
                }
            });
        }


        List<HomeMainBodyInfoBean> homeMainBodyInfoBeanList = homeMainBodyBean.list;

        // Slots beyond a null or shorter list are not touched, so they retain whatever an earlier
        // bind put there.
        if (homeMainBodyInfoBeanList != null) {
            // Item i fills slot i; entries beyond the slots in cateIds are not shown.
            for (int i = 0; i < Math.min(homeMainBodyInfoBeanList.size(), cateViews.size()); i++) {
                final HomeMainBodyInfoBean homeMainBodyInfoBean = homeMainBodyInfoBeanList.get(i);
                SimpleDraweeView cateView = cateViews.get(i);
                FrescoImageLoader2.loadImage(cateView, homeMainBodyInfoBean.bannerImg);
                FrescoImageLoader2.setPlaceholderColor(cateView);
                // Captures this slot's entry; reports a tap only when pprd is non-empty, then
                // opens actLink, titling a web page with activityName.
                cateView.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(homeMainBodyBean.pprd)) {
                        ReportTracker.getInstance().reportEvent(NetworkUtils.getPprdCode(homeMainBodyBean.pprd) + v.getTag(R.id.position), "", getPAGE(), "", "", UserPrefs.getUin());
                    }
                    AppJson appJson = AppJsonParser.parse(homeMainBodyInfoBean.actLink);
                    if (appJson == null && !TextUtils.isEmpty(homeMainBodyInfoBean.actLink)) {
                        AppJsonRouter.openWebPage(cateView.getContext(), homeMainBodyInfoBean.activityName, homeMainBodyInfoBean.actLink);
                    } else {
                        AppJsonRouter.openUrl(cateView.getContext(), homeMainBodyInfoBean.actLink);
                    }
                });
            }
        }
    }
}
