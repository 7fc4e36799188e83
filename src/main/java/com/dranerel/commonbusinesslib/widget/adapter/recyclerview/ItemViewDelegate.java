package com.dranerel.commonbusinesslib.widget.adapter.recyclerview;

/** One kind of item of a MultiTypeAdapter: which items it shows, its layout and how it fills it. */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T item, int position);
}
