/*
 * setData rebuilds the page list, so for banners A,B,C the pager holds C,A,B,C,A, and the caller
 * then calls notifyPagesChanged. Each page is a new image view created in instantiateItem and
 * removed in destroyItem. Since getItemPosition returns POSITION_NONE, every notify rebuilds all
 * pages against the current list.
 */
package com.norvinex.android.afudaojia.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.afudaojia.bean.AffoBeanHome;
import com.norvinex.android.appjson.AppJsonRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the store home banner for endless looping: the real banners plus a copy of the last
 * one before them and of the first one after them. A tap opens the banner's link.
 */
public class AffoAdPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<AffoBeanHome.HomeSubitem> pages = new ArrayList<>();

    public AffoAdPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(AffoBeanHome.HomeItem item) {
        // With a null or empty item the list stays empty and getCount is 0, so the pager shows no
        // pages.
        pages.clear();
        if (item != null && item.list != null && !item.list.isEmpty()) {
            // A single banner X gives X,X,X, a count of 3.
            pages.add(item.list.get(item.list.size() - 1));
            pages.addAll(item.list);
            pages.add(item.list.get(0));
        }
    }

    public void notifyPagesChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes the extended list, so position 0 shows the copy of the last real
        // banner.
        final AffoBeanHome.HomeSubitem page = pages.get(position);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        FrescoImageLoader2.displayImage(imageView, page.imageUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner with a null or empty link is still shown, but taps on it do nothing.
                if (page.linkUrl != null && page.linkUrl.length() > 0) {
                    AppJsonRouter.openUrl(context, page.linkUrl);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone after notifyDataSetChanged, so the pager destroys all of them
        // and creates them again from the new list.
        return POSITION_NONE;
    }
}
