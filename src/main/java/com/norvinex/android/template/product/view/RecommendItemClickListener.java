/*
 * Forwards a click on a recommended product to the adapter's onItemClick, together with the item,
 * its position and the clicked view. All three values are fixed when the listener is created, and
 * the constructor is private, so instances come from the static create method.
 */
package com.norvinex.android.template.product.view;

import android.view.View;

import com.norvinex.android.template.bean.BeanUserProductRecommend;

final class RecommendItemClickListener implements View.OnClickListener{
  private final ProductSearchNoResultView.ProductAdapter adapter;
  private final BeanUserProductRecommend.Item item;
  private final int position;

  private RecommendItemClickListener(ProductSearchNoResultView.ProductAdapter adapter, BeanUserProductRecommend.Item item, int position) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  public static View.OnClickListener create(ProductSearchNoResultView.ProductAdapter adapter, BeanUserProductRecommend.Item item, int position) {
    return new RecommendItemClickListener(adapter, item, position);
  }

  private static View.OnClickListener newInstance(ProductSearchNoResultView.ProductAdapter adapter, BeanUserProductRecommend.Item item, int position) {
    return new RecommendItemClickListener(adapter, item, position);
  }

  @Override
  public void onClick(View view) {
    // The position passed is the one captured at creation; it is not read again when the click
    // happens.
    adapter.onItemClick(item, position, view);
  }
}
