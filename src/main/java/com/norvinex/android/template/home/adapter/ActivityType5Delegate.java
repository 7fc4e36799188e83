/*
 * Renders page-style-5 activity rows as a title above a grid of item banners. convert sets the
 * title, builds a ProductGridAdapter over the row's item list and installs it on the grid.
 * Clicking the title opens the first item's link, and clicking a grid cell opens that cell's link.
 * Both clicks send links that AppJsonParser can parse to AppJsonRouter.openUrl, and all other
 * links to openWebPage.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.view.FillGridView;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.template.bean.BeanActivityList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dranerel.commonbusinesslib.appjson.AppJsonParser;

/**
 * Delegate for activities with page style 5: a title and a grid of items.
 */
public class ActivityType5Delegate implements ItemViewDelegate<BeanActivityList.ActivityList> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_activity_view_type_item_5;
    }

    @Override
    public boolean isForViewType(BeanActivityList.ActivityList item, int position) {
        // This is the counterpart of ActivityItemDelegate's test, so only style-5 rows reach this
        // convert.
        return item.pageStyleId == 5;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final BeanActivityList.ActivityList bean, int position) {
        FillGridView productGV = (FillGridView) holder.getView(R.id.productGV);
        final TextView titleTV = (TextView) holder.getView(R.id.titleTV);
        try {
            titleTV.setText(bean.title);
            // A new grid adapter is built on every bind, so a recycled row never keeps the
            // previous row's items.
            ProductGridAdapter adapter = new ProductGridAdapter(productGV.getContext());
            adapter.addItems(bean.list);
            productGV.setAdapter(adapter);
            titleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title reuses the first item's link and name; when the list is empty the
                    // click does nothing.
                    BeanActivityList.ActivityListItem item = bean.list.isEmpty() ? null : bean.list.get(0);
                    if (item != null) {
                        AppJson appJson = AppJsonParser.parse(item.actLink);
                        // A null parse result means the link is not in the app's own format, so it
                        // is opened as a web page together with the activity name.
                        if (appJson == null) {
                            AppJsonRouter.openWebPage(titleTV.getContext(), item.activityName, item.actLink);
                        } else {
                            AppJsonRouter.openUrl(titleTV.getContext(), item.actLink);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown while binding is only printed; steps after the failing one are
            // skipped, and views set before it keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter for the items of an activity.
     */
    class ProductGridAdapter extends HelperListAdapter<BeanActivityList.ActivityListItem> {

        public ProductGridAdapter(Context context) {
            super(context, R.layout.main_type_item_7_item);
        }

        @Override
        protected void convert(AdapterHelper helper, final BeanActivityList.ActivityListItem item) {
            final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.cateSDV1);
            // Each cell shows the item's banner image on the placeholder color, and its click uses
            // the same parse-then-route rule as the title.
            FrescoImageLoader2.loadImage(simpleDraweeView, item.bannerImg);
            FrescoImageLoader2.setPlaceholderColor(simpleDraweeView);
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppJson appJson = AppJsonParser.parse(item.actLink);
                    if (appJson == null) {
                        AppJsonRouter.openWebPage(simpleDraweeView.getContext(), item.activityName, item.actLink);
                    } else {
                        AppJsonRouter.openUrl(simpleDraweeView.getContext(), item.actLink);
                    }
                }
            });
        }
    }
}
