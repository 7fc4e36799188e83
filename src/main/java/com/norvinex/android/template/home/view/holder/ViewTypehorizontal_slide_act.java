/*
 * Binds a home-page row that shows its list items in a horizontally scrolling list under an
 * optional title bar. onCreateView finds the list, spacer and title views, and onBindingView uses
 * them. onBindingView sets the spacer height, fills the title row, then builds a fresh
 * ThemeAdapter and a horizontal LinearLayoutManager for the list and hands it the bean's items.
 * Each bind replaces the previous adapter and layout manager rather than updating them.
 */
package com.norvinex.android.template.home.view.holder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.widget.main_moudle.holder.BaseMainHolder;
import com.dranerel.commonbusinesslib.widget.view.FocusRecycleView;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.norvinex.android.template.home.adapter.ThemeAdapter;

import java.util.List;

public class ViewTypehorizontal_slide_act extends BaseMainHolder<HomeMainBodyBean> {

    public TextView leftTV;
    private TextView marginBottomTV;

    private LinearLayout titleLL;
    public FrameLayout rightFL;

    private FocusRecycleView productRV;

    /**
     * Replaced on every bind; holds the adapter currently attached to productRV.
     */
    ThemeAdapter mMainProductAdapter;

    public ViewTypehorizontal_slide_act(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_16;
    }

    @Override
    protected void onCreateView(View view) {
        productRV = (FocusRecycleView)view.findViewById(R.id.productRV);
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);

        titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        leftTV = (TextView) view.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) view.findViewById(R.id.rightFL);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean) {
        if (!TextUtils.isEmpty(bean.margin)) {
            // The margin string gives the spacer height in pixels; an empty margin means zero
            // height.
            marginBottomTV.getLayoutParams().height = NumberUtil.parseInt(bean.margin);
        } else {
            marginBottomTV.getLayoutParams().height = 0;
        }

        // No title hides the whole title row; a title with no link hides only the right area.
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
                    // Only a non-empty link the parser rejects opens as a web page; an empty link
                    // falls through to openUrl.
                    if (appJson == null && !TextUtils.isEmpty(url)) {
                        AppJsonRouter.openWebPage(rightFL.getContext(), "", url);
                    } else {
                        Logger.log("MainAdapter url:" + url);
                        AppJsonRouter.openUrl(rightFL.getContext(), url);
                    }
                }
            });
        }

        // Each bind creates a new adapter that receives the whole bean, and the list is passed to
        // it again through setItems below.
        mMainProductAdapter = new ThemeAdapter(productRV.getContext(), 1, bean);
        LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
        productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRV.setLayoutManager(productLLM);
        productRV.setItemAnimator(new DefaultItemAnimator());
        // The list's own size does not depend on its adapter's contents, so it skips re-measuring
        // itself when they change.
        productRV.setHasFixedSize(true);
        productRV.setAdapter(mMainProductAdapter);

        List<HomeMainBodyInfoBean> list = bean.list;
        mMainProductAdapter.setItems(list);
    }
}
