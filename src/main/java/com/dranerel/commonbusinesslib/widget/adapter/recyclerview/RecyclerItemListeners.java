package com.dranerel.commonbusinesslib.widget.adapter.recyclerview;

/** Item event listener of BaseRecyclerAdapter. */
public class RecyclerItemListeners {

    /** Told of taps and long presses on an item, with the item and its position. */
    public interface ItemEventListener extends RecyclerItemListener.OnItemClickListener {
    }
}
