/*
 * Presents another RecyclerView.Adapter as this one by passing each view-holder, item-count,
 * view-type, id and attach/detach callback straight to the wrapped adapter. The constructor
 * subscribes to the wrapped adapter's change events and re-issues each one as a notify call on
 * this adapter. Observers that register on this adapter are handed to the wrapped adapter itself.
 * Only the stable-ids flag stays local, because it is set on this adapter's own state through
 * super.
 */
package com.b.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class WrappedAdapter extends RecyclerView.Adapter {

    /**
     * Set once in the constructor and read by every delegating method, so a null adapter fails at
     * the constructor's register call.
     */
    private final RecyclerView.Adapter wrapped;

    public WrappedAdapter(RecyclerView.Adapter adapter) {
        this.wrapped = adapter;
        // Forward every change of the wrapped adapter to this adapter's observers
        this.wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                WrappedAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                WrappedAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                WrappedAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                WrappedAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A range move is re-issued as a single-item move from fromPosition to toPosition,
                // and itemCount is not passed on. Moving 3 items from 0 to 5 therefore notifies
                // one move from 0 to 5.
                WrappedAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Only this adapter's flag changes and the wrapped adapter's own setting is left as it
        // was, while item ids still come from the wrapped adapter's getItemId.
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrapped.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The observer is added to the wrapped adapter, so it receives change events directly from
        // it rather than through this adapter.
        wrapped.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        wrapped.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Returns the same adapter that was passed to the constructor, so callers can reach its own
     * methods.
     */
    public RecyclerView.Adapter getWrapped() {
        return wrapped;
    }

}
