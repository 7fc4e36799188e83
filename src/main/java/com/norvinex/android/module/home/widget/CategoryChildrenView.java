/*
 * Fills this layout with category tiles, rebuilt on each addList call. With a non-empty list, each
 * tile shows the item's funname and its logourl image through FrescoUtils. Otherwise seven tiles
 * show labels from the R.array.category strings. A tile click reports its index to the
 * OnCateItemClick listener, if one is set.
 */
package com.norvinex.android.module.home.widget;

import android.content.Context;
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

import java.util.List;

public class CategoryChildrenView extends LinearLayout {

    private List<HomeQueryMain.CateChidrenList> mList;
    private int[] mImages = new int[]{R.mipmap.ic_setbaby, R.mipmap.ic_setlife, R.mipmap.ic_sethealth, R.mipmap.ic_setbeauty,
            R.mipmap.ic_setbeauty, R.mipmap.ic_sethealth, R.mipmap.ic_setlife, R.mipmap.ic_setbaby};
    private String[] mTexts;


    private OnCateItemClick mOnCateItemClick;
    private Context mContext;

    public CategoryChildrenView(Context context) {
        this(context, null);
    }

    public CategoryChildrenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Read once here and used only when no list data is given.
        mTexts = mContext.getResources().getStringArray(R.array.category);
    }

    public void addList(List<HomeQueryMain.CateChidrenList> list) {
        mList = list;
        initItem();
    }

    private void initView() {
    }

    private void initItem() {
        // Clearing first makes a repeat addList replace the tiles instead of appending to them.
        removeAllViews();
        // Fallback count is one less than mImages, 8 - 1 = 7, so mTexts needs at least seven
        // entries.
        int size = mImages.length - 1;
        if (mList != null && !mList.isEmpty()) {
            size = mList.size();
        }
        for (int i = 0; i < size; i++) {
            // A final copy lets each click listener keep its own index.
            final int position = i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_header_cate_item, null);
            LinearLayout frameLL = (LinearLayout) view.findViewById(R.id.frameLL);
            ViewGroup.LayoutParams layoutParams = frameLL.getLayoutParams();
            // Width is screen width over 4.5, which shows four and a half tiles; below five tiles
            // the divisor is 4. On a 1080 px screen that gives 240 px versus 270 px.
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
            if (mList != null && !mList.isEmpty()) {
                // The list index matches the tile index, so clicks report list positions.
                HomeQueryMain.CateChidrenList item = mList.get(i);
                text.setText(item.funname);
                String url = item.logourl;
                FrescoUtils.setUri(draweeView, url);
            } else {
                text.setText("" + mTexts[i]);
            }
            addView(view);
        }
    }

    public void onItemClick(int position) {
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
