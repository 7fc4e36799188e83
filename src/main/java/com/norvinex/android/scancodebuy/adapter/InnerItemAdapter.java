/*
 * RecyclerView adapter that lists order items with name, unit price in yuan and bought quantity,
 * and sets the divider line in each row. The first row's line keeps the visibility it has in the
 * layout. Every later row shows or hides its line by the flag given to the constructor. setItems
 * swaps in a copy of a non-empty list.
 */
package com.norvinex.android.scancodebuy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.api.inner.InnerItem;

import java.util.ArrayList;
import java.util.List;

public class InnerItemAdapter extends RecyclerView.Adapter<InnerItemAdapter.ItemViewHolder> {

    private List<InnerItem> items;
    private Context context;
    /**
     * Used only for rows after the first.
     */
    private boolean showLine;

    public InnerItemAdapter(Context context, boolean isShowLine) {
        this.items = new ArrayList<>();
        this.context = context;
        this.showLine = isShowLine;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.scancode_order_item, null);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    @Override public void onBindViewHolder(ItemViewHolder holder, int position) {

        InnerItem pInfo = items.get(position);

        if (pInfo != null) {
            holder.nameView.setText(pInfo.name);
            holder.priceView.setText(PriceFormatUtils.formatYuan(pInfo.unitPrice));
            holder.numView.setText(context.getString(R.string.cm_count, String.valueOf(pInfo.buyNum)));

            // Holders are reused across positions, so the first row restores the visibility
            // recorded from the layout. Without that, a holder whose line was hidden at a later
            // position would keep it hidden at row 0. With showLine false and three items, row 0
            // keeps the layout's visibility and rows 1 and 2 are GONE.
            if (position != 0) {
                holder.lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
            } else {
                holder.lineView.setVisibility(holder.lineDefaultVisibility);
            }
        }
    }

    @Override public int getItemCount() {
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    /**
     * Null or empty input is ignored and the current items stay. A non-empty list replaces them
     * with a new copy. It does not notify the RecyclerView.
     */
    public void setItems(List<InnerItem> minfos) {
        if (minfos == null || minfos.size() <= 0) {
            return;
        }
        this.items = new ArrayList<>();
        this.items.addAll(minfos);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;
        private TextView numView;
        private View lineView;
        private int lineDefaultVisibility;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.itemProductNameTV);
            priceView = (TextView) itemView.findViewById(R.id.itemProductPriceTV);
            numView = (TextView) itemView.findViewById(R.id.itemProductNumTV);
            lineView = itemView.findViewById(R.id.line);
            // Read once, when the holder is built and before any bind has changed it.
            lineDefaultVisibility = lineView.getVisibility();

        }

    }

}
