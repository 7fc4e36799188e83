/*
 * Binds the catch-all row type of an activity list: any item whose page style is not 5 is inflated
 * from the default layout, and no data is written into its views.
 */
package com.norvinex.android.template.home.adapter;

import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanActivityList;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;

/**
 * Default delegate for activities whose page style is not 5.
 */
public class ActivityItemDelegate implements ItemViewDelegate<BeanActivityList.ActivityList> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_activity_view_type_item_default;
    }

    @Override
    public boolean isForViewType(BeanActivityList.ActivityList item, int position) {
        // This is the exact complement of the style-5 test in ActivityType5Delegate, so each item
        // matches one of the two delegates.
        return item.pageStyleId != 5;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BeanActivityList.ActivityList activityList, int position) {

    }
}
