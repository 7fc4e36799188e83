/*
 * Shows a list of entries from an order fee page in a RecyclerView, one row per
 * OrderShowFeePage.ActList item. The list arrives later through setList, which redraws all rows;
 * until then the item count is zero, so binding never reads a missing list. Each bound row hides
 * the cut-detail text and fills the content and title views from the entry's actName and
 * channelName.
 */
package com.norvinex.android.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.lib.module.order.bean.OrderShowFeePage;

import java.util.List;

public class ActiveListAdapter extends RecyclerView.Adapter<ActiveListAdapter.ViewHolder> {

    private Context mContext;
    private List<OrderShowFeePage.ActList> mList;

    public ActiveListAdapter(Context context){
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.product_detail_active_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list appear only after
     * another notify call.
     */
    public void setList(List<OrderShowFeePage.ActList> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Set on every bind because holders are reused; this row type never shows the cut detail.
        holder.cutDetailTV.setVisibility(View.GONE);
        holder.actContentTV.setText(mList.get(position).actName);
        holder.actTitleTV.setText(mList.get(position).channelName);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView actTitleTV;
        public TextView cutDetailTV;
        public TextView actContentTV;
        public RelativeLayout itemRL;

        public ViewHolder(View itemView) {
            super(itemView);
            actTitleTV = (TextView) itemView.findViewById(R.id.actTitleTV);
            cutDetailTV = (TextView) itemView.findViewById(R.id.cutDetailTV);
            actContentTV = (TextView) itemView.findViewById(R.id.actContentTV);
            itemRL = (RelativeLayout) itemView.findViewById(R.id.itemRL);
        }
    }
}
