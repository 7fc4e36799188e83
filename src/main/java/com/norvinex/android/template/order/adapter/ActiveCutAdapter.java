/*
 * Lists the price-cut activities applied to an order in a RecyclerView. Each row shows the
 * activity name and the amount taken off, formatted in yuan with a leading minus sign.
 */
package com.norvinex.android.template.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.inner.ActivityCutDetail;

import java.util.List;

public class ActiveCutAdapter extends RecyclerView.Adapter<ActiveCutAdapter.ViewHolder> {

    private List<ActivityCutDetail> cutDetails;
    private Context context;

    public ActiveCutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view, so the row's root layout parameters from the XML are not
        // applied against the RecyclerView.
        View view = View.inflate(context, R.layout.order_active_layout, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Replaces the list reference and redraws every row. A null list is allowed and makes the
     * adapter report zero items.
     */
    public void setData(List<ActivityCutDetail> list) {
        this.cutDetails = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Logger.info("NORVINEX", "onBindViewHolder  " + cutDetails.get(position).freeMoney);
        Logger.info("NORVINEX", "onBindViewHolder  " + cutDetails.get(position).activityName);
        Logger.info("NORVINEX", "onBindViewHolder  " + cutDetails.get(position).title);

        // For each position the freeMoney value is passed through formatYuan and prefixed with
        // "-", so the row reads as a deduction.
        holder.cutDetailText.setText("-" + PriceFormatUtils.formatYuan(cutDetails.get(position).freeMoney));
        holder.titleText.setText(cutDetails.get(position).activityName);
    }

    @Override
    public int getItemCount() {
        // Guards against setData never having been called or having been given null.
        return cutDetails == null ? 0 : cutDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, cutDetailText, contentText;
        public RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.actTitleTV);
            cutDetailText = (TextView) itemView.findViewById(R.id.cutDetailTV);
            contentText = (TextView) itemView.findViewById(R.id.actContentTV);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemRL);
        }
    }

}
