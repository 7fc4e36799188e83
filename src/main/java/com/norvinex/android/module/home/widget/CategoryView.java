/*
 * Rebuilds a set of category tiles on each addList call and keeps them in mViews. A non-empty list
 * gives one tile per entry, with its title and logo image. Otherwise four image-only tiles show
 * the bundled mImagesNormal drawables. Clicking a tile passes its index to the OnCateItemClick
 * listener, if one is set.
 */
package com.norvinex.android.module.home.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.module.home.bean.HomeQueryMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CategoryView extends LinearLayout {

    private List<HomeQueryMain.CategoryList> mList;
    private int[] mImagesNormal = new int[]{R.mipmap.ic_asia_normal, R.mipmap.ic_amer_normal, R.mipmap.ic_euro_normal, R.mipmap.ic_euro_normal};
    private int[] mImagesPressed = new int[]{R.mipmap.ic_asia_pressed, R.mipmap.ic_amer_pressed, R.mipmap.ic_euro_pressed, R.mipmap.ic_euro_pressed};


    private OnCateItemClick mOnCateItemClick;

    /**
     * Holds the same tiles that are added as children, in the same order.
     */
    private List<View> mViews = new ArrayList<>();
    private Context mContext;

    public CategoryView(Context context) {
        this(context, null);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void addList(List<HomeQueryMain.CategoryList> list) {
        mList = list;
        initItem();
    }

    private void initView() {
    }

    private void initItem() {
        removeAllViews();
        // Cleared together with the children, so both stay the same length.
        mViews.clear();
        // With no data the count is four, the length of mImagesNormal.
        int size = mImagesNormal.length;
        if (mList != null && !mList.isEmpty()) {
            size = mList.size();
        }
        for (int i = 0; i < size; i++) {
            // A final copy lets each click listener keep its own index.
            final int position = i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_header_cate_item, null);
            LinearLayout frameLL = (LinearLayout) view.findViewById(R.id.frameLL);
            ViewGroup.LayoutParams layoutParams = frameLL.getLayoutParams();
            // Below five tiles each one is a quarter of the screen, e.g. 270 px on a 1080 px
            // screen; otherwise width is screen width over 4.5.
            float scale = 4.5f;
            if (size < 5) {
                scale = 4f;
            }
            layoutParams.width = (int) (CommonUtils.getScreenWidth(mContext) / scale);
            frameLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });

            TextView text = (TextView) view.findViewById(R.id.text);
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.imageIV);
            if (mList != null && ! mList.isEmpty()) {
                HomeQueryMain.CategoryList item = mList.get(i);
                text.setText(item.title);
                String url = item.logo;
                FrescoUtils.setUri(draweeView,url);
            } else {
                // Placeholder tiles hide the label.
                text.setVisibility(GONE);
                draweeView.setImageURI(Uri.parse("res:///" + mImagesNormal[position]));
            }
            mViews.add(view);
            addView(view);
        }
    }

    public void onItemClick(int position) {
        // Does nothing when no listener has been set.
        if (mOnCateItemClick != null) {
            mOnCateItemClick.onCateItemClick(position);
        }
    }

    public void setOnCateItemClickListener(OnCateItemClick OnCateItemClick) {
        mOnCateItemClick = OnCateItemClick;
    }

    public interface OnCateItemClick {
        public void onCateItemClick(int position);
    }

}
