/*
 * A RecyclerView adapter for a row of top-level category tiles, each showing a title and a logo.
 * setList replaces the data and redraws. Each tile's width depends on how many categories there
 * are. A tap opens CategoryActivity with the category id and title as the channel id and name.
 */
package com.norvinex.android.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.module.home.bean.HomeQueryMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecyclerCateParentAdapter extends RecyclerView.Adapter<RecyclerCateParentAdapter.ViewHolder> {

    private Context mContext;
    private List<HomeQueryMain.CategoryList> mList;

    public RecyclerCateParentAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is allowed and reports zero items.
     */
    public void setList(List<HomeQueryMain.CategoryList> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Divides the screen width by 4.5, or by 4 when there are fewer than 5 categories. For
     * example, on a 1080 px screen that gives 240 px per tile, or 270 px with 4 tiles. mList is
     * non-null here because holders are created only when the count is above 0.
     */
    private void fillLayout(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        float barMaxWidth = 4.5f;
        if (mList.size() < 5) {
            barMaxWidth = 4f;
        }
        params.width = (int) (CommonUtils.getScreenWidth(mContext) / barMaxWidth);

        view.setLayoutParams(params);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's own params, which is why fillLayout
        // assigns them right after.
        View view = View.inflate(parent.getContext(), R.layout.home_header_cate_item, null);
        fillLayout(view);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeQueryMain.CategoryList item = mList.get(position);
        holder.text.setText(item.title);
        // Captures the bound category, so a recycled tile always opens the category it currently
        // shows.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CategoryActivity.class);
                intent.putExtra("EXTRA_CHANNEL_ID", item.categoryId);
                intent.putExtra("EXTRA_CHANNEL_NAME", item.title);
                mContext.startActivity(intent);
            }
        });
        // The image is loaded from the category's logo field.
        FrescoUtils.setUri(holder.image, item.logo);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout frame;
        public TextView text;
        public SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            frame = (LinearLayout) itemView.findViewById(R.id.frameLL);
            text = (TextView) itemView.findViewById(R.id.text);
            image = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
        }
    }
}
