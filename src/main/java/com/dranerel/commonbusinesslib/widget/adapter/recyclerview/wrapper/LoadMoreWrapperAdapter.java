package com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;

/** A LoadMoreWrapper: the wrapped adapter's items followed by a load-more row. */
public class LoadMoreWrapperAdapter<A extends RecyclerView.Adapter> extends LoadMoreWrapper<A> {

    public LoadMoreWrapperAdapter(A adapter) {
        super(adapter);
    }
}
