/*
 * Shows category tiles, each with an image and a name, and opens the product search screen for the
 * tapped category. setData stores the list together with one parent category id that every tile
 * shares, then refreshes. onCreateViewHolder sizes each new tile from the screen width.
 * onBindViewHolder fills in the text and image and attaches a click handler that sends the shared
 * id, the tile's own second-level id and its name as extras. getItemCount reports zero until
 * setData has supplied a non-null list.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.lib.base.util.AppInfo;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanProductSmallSort;
import com.norvinex.android.template.product.activity.ProductSearchResultActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页顶部的分类图片带文字
 */
public class HeaderCateAdapter extends RecyclerView.Adapter<HeaderCateAdapter.CateHolder> {
    /**
     * Null until setData runs; applyItemWidth reads its size, so it relies on setData having been
     * called first.
     */
    private List<BeanProductSmallSort> categories;
    /**
     * One value for the whole list, sent as the "categId" extra whichever tile is tapped.
     */
    private String categId;
    private Context context;

    public HeaderCateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and notifyDataSetChanged rebinds every
     * visible tile.
     */
    public void setData(List<BeanProductSmallSort> lst, String categId) {
        this.categories = lst;
        this.categId = categId;
        notifyDataSetChanged();
    }

    private void applyItemWidth(View child) {
        // The width is replaced just below.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Worked example on a 1080 px screen: with five or more items each tile is 1080 / 4.5 =
        // 240 px, so four and a half tiles show; with fewer than five it is 1080 / 4 = 270 px, so
        // four tiles fill the width exactly.
        float divideNumber = 4.5f;
        if (this.categories.size() < 5) {
            divideNumber = 4.0f;
        }
        // The cast drops any fraction. The width is set only when a holder is created, so a
        // recycled holder keeps the width it was given then.
        params.width = (int) (AppInfo.getScreenWidth(this.context) / divideNumber);
        child.setLayoutParams(params);
    }

    public class CateHolder extends RecyclerView.ViewHolder {
        public LinearLayout frameLayout;
        public SimpleDraweeView imageView;
        public TextView titleView;

        public CateHolder(View itemView) {
            super(itemView);
            this.frameLayout = (LinearLayout) itemView.findViewById(R.id.frameLL);
            this.titleView = (TextView) itemView.findViewById(R.id.text);
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public CateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the root without layout params, which applyItemWidth
        // then supplies.
        View root = View.inflate(parent.getContext(), R.layout.home_header_cate_item, null);
        applyItemWidth(root);
        CateHolder cateHolder = new CateHolder(root);
        return cateHolder;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(CateHolder holder, int position) {
        // The item is final so the click handler captures this bind's item; each rebind replaces
        // the listener.
        final BeanProductSmallSort item = this.categories.get(position);
        holder.titleView.setText(item.categName);
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Intent intent = new Intent(HeaderCateAdapter.this.context, ProductSearchResultActivity.class);
                intent.putExtra("categId", HeaderCateAdapter.this.categId);
                intent.putExtra("secondCategId", item.scid);
                intent.putExtra("categName", item.categName);
                HeaderCateAdapter.this.context.startActivity(intent);
            }
        });
        FrescoImageLoader2.displayImage(holder.imageView, item.logourl);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        if (this.categories == null) {
            return 0;
        }
        return this.categories.size();
    }
}
