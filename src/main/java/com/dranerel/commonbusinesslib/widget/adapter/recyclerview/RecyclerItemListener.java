package com.dranerel.commonbusinesslib.widget.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Item click listener of BaseRecyclerAdapter. */
public class RecyclerItemListener {

    /** Told of taps and long presses on an item, with the item and its position. */
    public interface OnItemClickListener {
        void onItemClick(View itemView, RecyclerView.ViewHolder holder, Object item, int position);

        /** True when the long press was handled. */
        boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, Object item, int position);
    }
}
