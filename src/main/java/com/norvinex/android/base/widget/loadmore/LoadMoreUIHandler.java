package com.norvinex.android.base.widget.loadmore;

public interface LoadMoreUIHandler {
	void onLoading(LoadMoreContainer container);
	/**
	 * 数据加载完成，请求后台数据成功
	 *
	 * @param container
	 * @param empty 数据是否是空的
	 * @param hasMore 服务器是否还有更多的数据
	 */
	void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);
	void onWaitToLoadMore(LoadMoreContainer container);
	/**
	 * This is the failure counterpart of onLoadFinish and carries an error code and message.
	 */
	void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
