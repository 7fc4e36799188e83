/*
 * Contract for a list container that loads further pages. It is handed a LoadMoreHandler to fetch
 * data, plus a LoadMoreUIHandler and a view that show the state. Results come back through
 * loadMoreFinish or loadMoreError.
 */
package com.norvinex.android.base.widget.loadmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer{
	/**
	 * @param empty 数据是否是空的
	 * @param hasMore 服务器是否还有更多的数据
	 */
	void loadMoreFinish(boolean empty, boolean hasMore);
	void loadMoreError(int errorCode, String errorMessage);
	void setAutoLoadMore(boolean autoLoadMore);
	void setShowLoadingForFirstPage(boolean showLoading);
	void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);
	void setLoadMoreHandler(LoadMoreHandler handler);
	void setLoadMoreUIHandler(LoadMoreUIHandler handler);
	void setLoadMoreView(View view);
}
