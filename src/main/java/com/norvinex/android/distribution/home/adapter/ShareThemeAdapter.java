/*
 * Shows a horizontal strip of activity banners in a RecyclerView. setList swaps in a new list and
 * redraws; each row loads the item's acturl2 image through Fresco, and tapping the row's frame
 * logs a statistics event, then hands the ActivityInfo to IntentUtil to open it. The type passed
 * to the constructor picks which item layout is inflated.
 */
package com.norvinex.android.distribution.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShareThemeAdapter extends RecyclerView.Adapter<ShareThemeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Layout selector read in onCreateViewHolder: 0 inflates dist_home_share_theme_item and 1
     * inflates dist_home_share_theme_item_main.
     */
    private int mType = 0;
    private List<ActivityInfo> mList;

    public ShareThemeAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and redraws every row.
     */
    public void setList(List<ActivityInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View frame;
        public SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frameView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);

        }
    }

    /**
     * Sizes a cell to the screen width divided by 3.5, so about three and a half cells fit across.
     * For example, a 1080 px wide screen gives (int)(1080 / 3.5) = 308 px.
     */
    private void fillLayout(View view) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float scale = 3.5f;
        layoutParams.width = (int) (CommonUtils.getScreenWidth(mContext) / scale);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (mType == 0) {
            // Inflating with a null parent means the XML root's own layout params are not applied.
            view = View.inflate(parent.getContext(), R.layout.dist_home_share_theme_item, null);
        } else if (mType == 1) {
            view = View.inflate(parent.getContext(), R.layout.dist_home_share_theme_item_main, null);
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ActivityInfo bean = mList.get(position);
        FrescoUtils.autoScale(holder.image, bean.acturl2);
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApStatisticalUtil.i().onEvent(mContext, "Event_Rebate_Special");
                // The bean is captured as final so the listener opens the item bound at this
                // position.
                IntentUtil.handleActivity(mContext, bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setList is called.
        return mList == null ? 0 : mList.size();
    }

}
