/*
 * Shows one banner image for the ActivityInfo given through setData, loaded from its acturl, and
 * passes that bean to IntentUtil.handleActivity on tap. setData must come before onCreateView for
 * the image to appear, while the click reads mBean only when tapped.
 */
package com.norvinex.android.module.home.widget;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvinex.android.R;
import com.norvinex.android.base.fragment.ApFragment;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdFragment extends ApFragment {

    private ActivityInfo mBean;

    public void setData(ActivityInfo bean) {
        mBean = bean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no context the item layout is not inflated, and the base class supplies the view.
        if (mContext == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            View view = View.inflate(mContext, R.layout.home_header_ad_item, null);
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.imageIV);
            // Fixed width-to-height ratio: a 1045 px wide image is drawn 500 px tall.
            draweeView.setAspectRatio(2.09f);
            if (mBean != null && mBean.acturl != null) {
                draweeView.setImageURI(Uri.parse(mBean.acturl));
            }
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.handleActivity(mContext, mBean);
                }
            });

            return view;
        }
    }
}
