/*
 * Maps a home-page body entry to a RecyclerView view type and to the name of the holder class that
 * draws it, both derived from the entry's styleCode string.
 */
package com.norvinex.android.template.home.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dranerel.commonbusinesslib.widget.main_moudle.adapter.BaseMainTypeResolver;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;

public class HomeBodyViewTypeResolver extends BaseMainTypeResolver<HomeMainBodyBean> {

    public HomeBodyViewTypeResolver(RecyclerView.Adapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public int getViewType(HomeMainBodyBean homeMainBodyBean) {
        // Unknown or null style codes give 0, since getStyleIdByCode falls back to that value.
        int viewHolderType = ViewHolderTypeEnum.getStyleIdByCode(homeMainBodyBean.styleCode);
        return viewHolderType;
    }

    @Override
    public String getViewClassName(HomeMainBodyBean homeMainBodyBean) {
        // Appending styleCode to the holder package turns "banner_list" into ViewTypebanner_list,
        // so the code and the class name must match exactly.
        return "com.norvinex.android.template.home.view.holder.ViewType" + homeMainBodyBean.styleCode;
    }
}
