/*
 * Wraps another RecyclerView adapter and adds an optional loading row before its items and another
 * after them, each counted only while its appending flag is on. When the top row is present,
 * positions shift by one so that type, id and bind lookups reach the wrapped adapter at its own
 * index. Binding a loading row fires the matching LoadMoreListener callback once. The requested
 * flag then blocks repeats until finishLoadingAfter, finishLoadingBefore or resetLoadState clears
 * it, and the finish call also decides whether the row stays.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.AppResources;
import com.b.wrapper.WrappedAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @类名: LoadMoreAdapter
 * @描述: 在列表首尾显示加载中的条目，条目被绑定时请求加载更多
 * 
 */
public class LoadMoreAdapter extends WrappedAdapter {
    /**
     * These are checked before the wrapped types in onCreateViewHolder, so a wrapped adapter that
     * uses 999 or 888 would get loading views instead of its own.
     */
    public static final int TYPE_PENDING_AFTER = 999;
	public static final int TYPE_PENDING_BEFORE = 888;

    private final Context mContext;
    private final int mPendingLayoutRes;
    private LoadMoreListener mListener;

    private AtomicBoolean mAppendingAfter;
    private AtomicBoolean mAppendingBefore;

    /**
     * Set when a callback fires and cleared only by the matching finish call or resetLoadState, so
     * a row bound again in the meantime does not request twice.
     */
    private AtomicBoolean mRequestedAfter;
    private AtomicBoolean mRequestedBefore;

    public LoadMoreAdapter(Context context, RecyclerView.Adapter wrapped,
            LoadMoreListener requestToLoadMoreListener, @LayoutRes int pendingViewResId,
            boolean keepOnAppendingAfter, boolean keepOnAppendingBefore) {
        super(wrapped);
        mContext = context;
        mListener = requestToLoadMoreListener;
        mPendingLayoutRes = pendingViewResId;

        mAppendingAfter = new AtomicBoolean(keepOnAppendingAfter);
        mAppendingBefore = new AtomicBoolean(keepOnAppendingBefore);

        mRequestedAfter = new AtomicBoolean(false);
        mRequestedBefore = new AtomicBoolean(false);
    }

	/**
	 * Uses the shared loading layout, with a row after the items and none before them.
	 */
	public LoadMoreAdapter(Context context, RecyclerView.Adapter wrapped,
			LoadMoreListener requestToLoadMoreListener) {
		this(context, wrapped, requestToLoadMoreListener,
				AppResources.CommonLayoutRes.item_loading, true, false);
	}

    private void disableAppendingAfter() { setAppendingAfter(false); }

    /**
     * Call when a load at the end completes; passing false drops the end row, so no further
     * requests are made at that end.
     */
    public void finishLoadingAfter(boolean keepOnAppending) {
        mRequestedAfter.set(false);
        setAppendingAfter(keepOnAppending);
    }
    
    public void finishLoadingBefore(boolean keepOnAppending) {
        mRequestedBefore.set(false);
        setAppendingBefore(keepOnAppending);
    }

    private void setAppendingAfter(boolean newValue) {
        mAppendingAfter.set(newValue);
        getWrapped().notifyDataSetChanged();
    }
    
    private void setAppendingBefore(boolean newValue) {
        mAppendingBefore.set(newValue);
        getWrapped().notifyDataSetChanged();
    }

    /**
     * Restores both loading rows and clears both pending requests.
     */
    public void resetLoadState() {
        mRequestedAfter.set(false);
        setAppendingAfter(true);

        mRequestedBefore.set(false);
        setAppendingBefore(true);
    }

    private View createPendingView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(mPendingLayoutRes, parent, false);
    }

    @Override
    public int getItemCount() {
        // Example: 5 wrapped items with both rows on gives 7.
        return super.getItemCount() + (mAppendingAfter.get() ? 1 : 0) + (mAppendingBefore.get() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The end row is checked first. With 5 wrapped items and both rows on, position 6 is the
        // end row, 0 is the top row, and 1..5 map to wrapped 0..4. With no wrapped items and only
        // the end row on, position 0 is the end row.
        if (mAppendingAfter.get() && position == getItemCount() - 1) {
            return TYPE_PENDING_AFTER;
        } else if (mAppendingBefore.get() && position == 0) {
			return TYPE_PENDING_BEFORE;
		} else {
            return super.getItemViewType(toWrappedPosition(position));
		}
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(toWrappedPosition(position));
    }

	// 顶部有加载条目时，包装列表的位置要减一
	private int toWrappedPosition(int position) {
		return mAppendingBefore.get() ? position - 1 : position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Both loading rows use the same layout and a holder that has nothing to bind.
		if (viewType == TYPE_PENDING_AFTER || viewType == TYPE_PENDING_BEFORE) {
			return new PendingViewHolder(createPendingView(parent));
		} else {
			return super.onCreateViewHolder(parent, viewType);
		}
	}
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.i("loadmore", "position : " + position);
        // Reaching a loading row on screen is what starts a load; only the first bind before a
        // finish call notifies the listener.
        if (getItemViewType(position) == TYPE_PENDING_AFTER) {
            if (!mRequestedAfter.get()) {
                mRequestedAfter.set(true);
				mListener.onLoadMoreAfter();
			}
		} else if (getItemViewType(position) == TYPE_PENDING_BEFORE) {
            if (!mRequestedBefore.get()) {
            	mRequestedBefore.set(true);
				mListener.onLoadMoreBefore();
			}
		} else {
            super.onBindViewHolder(viewHolder, toWrappedPosition(position));
		}
	}

    static class PendingViewHolder extends RecyclerView.ViewHolder {

		public PendingViewHolder(View itemView) {
			super(itemView);
		}
	}

    public interface LoadMoreListener {
        void onLoadMoreAfter();
        void onLoadMoreBefore();
    }
}
