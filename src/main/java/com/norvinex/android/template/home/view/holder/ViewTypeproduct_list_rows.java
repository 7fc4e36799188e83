/*
 * Shows a bare title row: onCreateView caches the title text and right-hand frame, and each bind
 * sets the text from the bean's title and hides the frame.
 */
package com.norvinex.android.template.home.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.widget.main_moudle.base.BaseMainTypeView;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;

public class ViewTypeproduct_list_rows extends BaseMainTypeView<HomeMainBodyBean> {

    private TextView leftTV;
    private FrameLayout rightFL;

    public ViewTypeproduct_list_rows(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_8;
    }

    @Override
    protected void onCreateView(View contentView) {
        leftTV = (TextView) contentView.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) contentView.findViewById(R.id.rightFL);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean mainItemBeanBase) {
        leftTV.setText(mainItemBeanBase.title);
        // Hidden on every bind, so no bean field ever makes the right-hand frame visible.
        rightFL.setVisibility(View.GONE);
    }
}
