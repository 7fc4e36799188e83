/*
 * Shows a row of four image-only region tiles with one marked as selected. addList rebuilds the
 * tiles from the fixed normal and pressed drawable arrays. The tile whose index equals mPosition
 * gets its pressed image. A tile click stores the new index, refreshes every tile's image through
 * updateView, and then tells the OnCateItemClick listener.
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
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.module.home.bean.HomeQueryMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CountryCateView extends LinearLayout {

    private int[] mImagesNormal = new int[]{R.mipmap.ic_asia_normal, R.mipmap.ic_amer_normal, R.mipmap.ic_euro_normal, R.mipmap.ic_ocea_normal};
    /**
     * Pressed images line up with mImagesNormal by index, so both arrays must keep the same
     * length.
     */
    private int[] mImagesPressed = new int[]{R.mipmap.ic_asia_pressed, R.mipmap.ic_amer_pressed, R.mipmap.ic_euro_pressed, R.mipmap.ic_ocea_pressed};

    private OnCateItemClick mOnCateItemClick;

    private List<View> mViews = new ArrayList<>();
    /**
     * Selected tile index. It starts at the first tile and survives rebuilds, so addList keeps the
     * current highlight.
     */
    private int mPosition = 0;
    private Context mContext;

    public CountryCateView(Context context) {
        this(context, null);
    }

    public CountryCateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void addList(List<HomeQueryMain.CategoryList> list) {
        initItem();
    }

    private void initView() {
    }

    private void initItem() {
        removeAllViews();
        mViews.clear();
        // There are always four tiles, so the width divisor below is 4: each tile is 270 px wide
        // on a 1080 px screen.
        int size = mImagesNormal.length;
                for (int i = 0; i < size; i++) {
            final int position = i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.overseas_header_cate_item, null);
            LinearLayout frameLL = (LinearLayout) view.findViewById(R.id.frameLL);
            ViewGroup.LayoutParams layoutParams = frameLL.getLayoutParams();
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
            // Labels are hidden, so the images alone tell the tiles apart.
            text.setVisibility(GONE);
            if (mPosition == position) {
                draweeView.setImageURI(Uri.parse("res:///" + mImagesPressed[position]));
            } else {
                draweeView.setImageURI(Uri.parse("res:///" + mImagesNormal[position]));
            }
            mViews.add(view);
            addView(view);
        }
    }

    private void updateView() {
        // Reads mViews by index, so it must run after initItem has filled one view per image.
        for (int i = 0, size = mImagesNormal.length; i < size; i++) {
            final int position = i;
            View view = mViews.get(position);
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.imageIV);
            if (mPosition == position) {
                draweeView.setImageURI(Uri.parse("res:///" + mImagesPressed[position]));
            } else {
                draweeView.setImageURI(Uri.parse("res:///" + mImagesNormal[position]));
            }
        }
    }

    public void onItemClick(int position) {
        // The selection is stored and redrawn before the listener is told.
        mPosition = position;
        updateView();
        if (mOnCateItemClick != null) {
            mOnCateItemClick.onCateItemClick(position);
        }
    }

    public void setOnCateItemClickListener(OnCateItemClick OnCateItemClick) {
        mOnCateItemClick = OnCateItemClick;
    }

    public interface OnCateItemClick {
        void onCateItemClick(int position);
    }

}
