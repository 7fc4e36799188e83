/*
 * Adds paged loading to the first list or grid found inside it. The container takes over the
 * list's scroll listener and passes events on to any listener set through setOnScrollListener.
 * Reaching the end, or a tap on the footer, calls the LoadMoreHandler once per page, and
 * mIsLoading blocks repeat calls until loadMoreFinish or loadMoreError arrives. Each state change
 * is reported to the LoadMoreUIHandler, which is usually the footer view. Subclasses decide how
 * the footer is attached to their kind of list.
 */
package com.norvinex.android.base.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Wraps the list or grid placed inside it and asks its LoadMoreHandler for the next page when the
 * user reaches the end of the list, as long as the last answer said there is more. The screen
 * reports each page back through loadMoreFinish or loadMoreError.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private AbsListView mAbsListView;
    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreHandler mLoadMoreHandler;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private View mFooterView;

    /**
     * mHasMore starts false, so no page is asked for until the first loadMoreFinish reports that
     * there is more. mListEmpty starts true, meaning no page has arrived yet.
     */
    private boolean mIsLoading;
    private boolean mLoadError;
    private boolean mHasMore;
    private boolean mListEmpty = true;
    private boolean mAutoLoadMore = true;
    private boolean mShowLoadingForFirstPage;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first AbsListView child is used. If there is none, scrolling never triggers a
        // load and no footer is attached.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                mAbsListView = (AbsListView) getChildAt(i);
                break;
            }
        }
        if (mAbsListView == null) {
            return;
        }
        // A footer set before inflation finished had no list to join, so it is attached here.
        if (mFooterView != null) {
            addFooterView(mFooterView);
        }
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // True once the last visible row is the last row. For example, first 10 plus 5
                // visible ≥ total 15. This fires on every scroll event while at the end, and
                // tryToPerformLoadMore filters out the repeats.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachBottom();
                }
            }
        });
    }

    /** The footer is added to the list itself. */
    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    /** Shows the default footer: loading, no more, or tap to load. */
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    private void onReachBottom() {
        // After an error, scrolling does not retry the load. A tap on the footer still does, and
        // that tap clears the error flag.
        if (mLoadError) {
            return;
        }
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading || !mHasMore) {
            return;
        }
        // The flags are set before the handler is called, so a loadMoreFinish that comes back at
        // once within onLoadMore is not overwritten.
        mIsLoading = true;
        mLoadError = false;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mIsLoading = false;
        mLoadError = false;
        mListEmpty = emptyResult;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        // mHasMore is kept, so a later footer tap can retry the same page.
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** Whether the footer shows "loading" before the first page has arrived. */
    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
        // The loading state is shown only before any page has arrived. Both this setter and
        // setLoadMoreUIHandler check the same flags, so they can be called in either order.
        if (showLoading && mListEmpty && !mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
        if (mShowLoadingForFirstPage && mListEmpty && !mHasMore && handler != null) {
            handler.onLoading(this);
        }
    }

    /** The footer view; a tap on it asks for the next page when there is more. */
    @Override
    public void setLoadMoreView(View view) {
        // The old footer is taken out of the list before the new one goes in. When the list is not
        // found yet, the view is only stored and onFinishInflate attaches it.
        if (mAbsListView != null && mFooterView != null) {
            removeFooterView(mFooterView);
        }
        mFooterView = view;
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        if (mAbsListView != null) {
            addFooterView(view);
        }
    }

    protected AbsListView getAbsListView() {
        return mAbsListView;
    }
}
