/*
 * Starts loading the next page for the container passed in.
 */
package com.norvinex.android.base.widget.loadmore;

public interface LoadMoreHandler{
	void onLoadMore(LoadMoreContainer loadMoreContainer);
}
