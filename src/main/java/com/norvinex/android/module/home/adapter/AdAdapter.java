package com.norvinex.android.module.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.R;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.lib.module.product.bean.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad banner pages with one wrap page at each end: page 0 shows the last ad and page size + 1 the
 * first, so the pager can loop. A tap opens the ad through IntentUtil.handleActivity.
 */
public class AdAdapter extends PagerAdapter {

    private Context mContext;
    private List<ActivityInfo> mList = new ArrayList<ActivityInfo>();
    /** The page the banner sits on, as its owner gives it (0 for the home page). */
    private int mType;

    public AdAdapter(Context context) {
        this(context, 0);
    }

    public AdAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    public void setList(List<ActivityInfo> list) {
        mList = list == null ? new ArrayList<ActivityInfo>() : list;
    }

    @Override
    public int getCount() {
        return mList.isEmpty() ? 0 : mList.size() + 2;
    }

    /** Maps a pager page to its ad: the wrap pages repeat the ad at the other end. */
    private ActivityInfo getItem(int position) {
        int size = mList.size();
        return mList.get((position - 1 + size) % size);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ActivityInfo bean = getItem(position);
        View view = View.inflate(mContext, R.layout.home_header_ad_item, null);
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.imageIV);
        if (bean.acturl != null) {
            draweeView.setImageURI(Uri.parse(bean.acturl));
        }
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.handleActivity(v.getContext(), bean);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on notifyDataSetChanged, so a new list shows at once. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
