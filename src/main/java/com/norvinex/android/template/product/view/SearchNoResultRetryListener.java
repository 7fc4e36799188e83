/*
 * Answers the load-more wrapper's request by calling the search view's loadMore, so retrying or
 * paging the no-result list runs through the search view. Instances are made through create.
 */
package com.norvinex.android.template.product.view;

import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;

final class SearchNoResultRetryListener implements LoadMoreWrapper.OnLoadMoreListener {
  private final ProductSearchNoResultView searchView;

  private SearchNoResultRetryListener(ProductSearchNoResultView searchView) {
    this.searchView = searchView;
  }

  public static LoadMoreWrapper.OnLoadMoreListener create(ProductSearchNoResultView searchView) {
    return new SearchNoResultRetryListener(searchView);
  }

  private static LoadMoreWrapper.OnLoadMoreListener newInstance(ProductSearchNoResultView searchView) {
    return new SearchNoResultRetryListener(searchView);
  }

  @Override
  public void onLoadMore() {
    // Nothing is passed in; loadMore works only from the search view's own state.
    searchView.loadMore();
  }
}
