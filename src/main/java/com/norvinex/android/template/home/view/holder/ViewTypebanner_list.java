/*
 * Binds a carousel section. It shows or hides a bottom spacer based on the entry's margin, then
 * sizes the AdView to the full screen width. The height comes from the entry's width and height,
 * or from a fixed ratio when they are missing. Finally it hands the whole entry to the AdView.
 */
package com.norvinex.android.template.home.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.widget.main_moudle.holder.BaseMainViewHolder;
import com.dranerel.lib.base.util.ScreenUtils;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.home.widget.AdView;
import com.norvinex.android.base.util.NumberUtil;

/**
 * 轮播图
 */
public class ViewTypebanner_list extends BaseMainViewHolder<HomeMainBodyBean> {

    private AdView adView;
    private TextView marginBottomTV;
    /**
     * Fallback height-to-width ratio, used when the entry gives no height.
     */
    private float scale = 0.64f;
    /**
     * Reference width, used when the entry's width is missing or not positive.
     */
    private int default_width = 750;

    public ViewTypebanner_list(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_main_type_item_1;
    }

    @Override
    protected void onCreateView(View view) {
        adView = (AdView) view.findViewById(R.id.adView);
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean homeMainBodyBean) {
        if (!TextUtils.isEmpty(homeMainBodyBean.margin)) {
            marginBottomTV.setVisibility(View.VISIBLE);
            // Integer.parseInt requires margin to be a plain decimal integer here; the value is
            // used directly as a height in pixels.
            marginBottomTV.getLayoutParams().height = Integer.parseInt(homeMainBodyBean.margin);
        } else {
            marginBottomTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(homeMainBodyBean.width) && !TextUtils.isEmpty(homeMainBodyBean.height)) {
            int width = NumberUtil.parseInt(homeMainBodyBean.width);
            // Keeps the entry's aspect ratio at screen width, multiplying before dividing to limit
            // integer truncation: a 1080 screen with height 300 and width 750 gives 432.
            int height = ScreenUtils.getScreenSize(context)[0] * NumberUtil.parseInt(homeMainBodyBean.height) / (width > 0 ? width : default_width);
            adView.setSize(ScreenUtils.getScreenSize(context)[0], height);
        } else if (!TextUtils.isEmpty(homeMainBodyBean.height)) {
            int height = ScreenUtils.getScreenSize(context)[0] * NumberUtil.parseInt(homeMainBodyBean.height) / default_width;
            adView.setSize(ScreenUtils.getScreenSize(context)[0], height);
        } else {
            // On a 1080-pixel screen this gives 691, the product 691.2 truncated.
            int height = (int) (ScreenUtils.getScreenSize(context)[0] * scale);
            adView.setSize(ScreenUtils.getScreenSize(context)[0], height);
        }
        adView.setList(homeMainBodyBean);
    }

}
