/*
 * Adds one loading row after another adapter's rows and uses the binding of that row as the signal
 * to fetch the next page. The row exists only while load-more is enabled, more data is expected
 * and the inner adapter has at least one row; every other position and type passes straight to the
 * inner adapter. The loading flag stops a second request while one is running. It is cleared when
 * the inner adapter reports a change or an insert, or when notifyDataChanged, setHasMore or
 * setLoadMoreEnabled is called, so the next bind of the row can ask again.
 */
package com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.AppResources;

/**
 * Wraps an adapter and shows a loading row after its items while load-more is on and more data
 * is expected; binding that row asks the listener to load the next page once, until the
 * adapter's data changes.
 */
public class LoadMoreWrapper<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the loading row; the inner adapter's own view types must differ from it.
     */
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    /** Asked to load the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected final A innerAdapter;
    protected Context context;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    /**
     * Starts true, so the row shows as soon as there are items; setNoMoreData turns it off.
     */
    private boolean hasMore = true;
    private boolean loading;
    private View loadMoreView;

    @SuppressWarnings("unchecked")
    public LoadMoreWrapper(A adapter) {
        this.innerAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The loading row sits after every inner row, so inner positions need no shift.
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Uses the common loading row of the context as the load-more row. */
    public void initLoadMoreView(Context context) {
        this.context = context;
        // Inflated with no parent; onCreateViewHolder inflates its own view only when this has not
        // been called.
        loadMoreView = LayoutInflater.from(context).inflate(AppResources.CommonLayoutRes.item_loading, null, false);
    }

    public void init(Context context) {
        initLoadMoreView(context);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** Shows or hides the load-more row. */
    public void setLoadMoreEnabled(boolean enabled) {
        // Redraws only when the setting changes, but always clears the loading flag.
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            notifyDataSetChanged();
        }
        loading = false;
    }

    /** Whether the server has more pages; without more the row is not shown. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        notifyDataSetChanged();
    }

    public void setNoMoreData() {
        setHasMore(false);
    }

    /** The data of the wrapped adapter changed. */
    public void notifyDataChanged() {
        loading = false;
        notifyDataSetChanged();
    }

    public A getInnerAdapter() {
        return innerAdapter;
    }

    private boolean showLoadMore() {
        // With no inner rows the row is hidden, so an empty list never triggers onLoadMore.
        return loadMoreEnabled && hasMore && innerAdapter.getItemCount() > 0;
    }

    private boolean isLoadMorePosition(int position) {
        // With 10 inner rows and the row shown, the count is 11 and position 10 is the loading
        // row.
        return showLoadMore() && position == innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMorePosition(position) ? TYPE_LOAD_MORE : innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            if (loadMoreView == null) {
                loadMoreView = LayoutInflater.from(parent.getContext()).inflate(AppResources.CommonLayoutRes.item_loading, parent, false);
            }
            // The one loading view is reused for every holder, so it is detached from its old
            // parent first, since a view can have only one parent.
            if (loadMoreView.getParent() != null) {
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            }
            return new RecyclerView.ViewHolder(loadMoreView) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            if (!loading && onLoadMoreListener != null) {
                // The flag is set before the listener runs, so a bind during onLoadMore cannot
                // start a second load.
                loading = true;
                onLoadMoreListener.onLoadMore();
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            // The lookup in place when the adapter is attached is kept and used for the inner
            // rows.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The load-more row spans the whole width.
                    return isLoadMorePosition(position) ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }
}
