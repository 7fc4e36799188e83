/*
 * Hands tag clicks in a recommendation tag layout to the search view's onCategoryTagClick, adding
 * the recommendation data captured at creation. Instances come from create because the constructor
 * is private.
 */
package com.norvinex.android.template.product.view;

import android.view.View;

import com.norvinex.android.template.bean.BeanUserProductRecommend;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

final class RecommendTagClickListener implements TagFlowLayout.OnTagClickListener {
  private final ProductSearchNoResultView searchView;
  private final BeanUserProductRecommend recommend;

  private RecommendTagClickListener(ProductSearchNoResultView searchView, BeanUserProductRecommend recommend) {
    this.searchView = searchView;
    this.recommend = recommend;
  }

  public static TagFlowLayout.OnTagClickListener create(ProductSearchNoResultView searchView, BeanUserProductRecommend recommend) {
    return new RecommendTagClickListener(searchView, recommend);
  }

  private static TagFlowLayout.OnTagClickListener newInstance(ProductSearchNoResultView searchView, BeanUserProductRecommend recommend) {
    return new RecommendTagClickListener(searchView, recommend);
  }

  @Override
  public boolean onTagClick(View view, int value, FlowLayout layout) {
    // The tag position and layout come from TagFlowLayout unchanged. The search view's boolean
    // result is returned as this listener's result.
    return searchView.onCategoryTagClick(recommend, view, value, layout);
  }
}
