/*
 * Sends a click on its view to the search view's openUploadProduct, passing the clicked view
 * along. Instances are made through create.
 */
package com.norvinex.android.template.product.view;

import android.view.View;

final class SearchNoResultClickListener implements View.OnClickListener {
  private final ProductSearchNoResultView searchView;

  private SearchNoResultClickListener(ProductSearchNoResultView searchView) {
    this.searchView = searchView;
  }

  public static View.OnClickListener create(ProductSearchNoResultView searchView) {
    return new SearchNoResultClickListener(searchView);
  }

  private static View.OnClickListener newInstance(ProductSearchNoResultView searchView) {
    return new SearchNoResultClickListener(searchView);
  }

  @Override
  public void onClick(View view) {
    searchView.openUploadProduct(view);
  }
}
