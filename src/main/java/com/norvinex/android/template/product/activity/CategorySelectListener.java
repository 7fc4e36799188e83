/*
 * Adapts category picks from ProductSearchNoResultView to
 * ProductSearchResultActivity.selectSecondCate and passes the chosen
 * BeanUserProductRecommend.ItemSecondCate through unchanged; the private constructor leaves create
 * as the only way to build one.
 */
package com.norvinex.android.template.product.activity;

import com.norvinex.android.template.bean.BeanUserProductRecommend;
import com.norvinex.android.template.product.view.ProductSearchNoResultView;

final class CategorySelectListener implements ProductSearchNoResultView.OnCategorySelectListener {
    private final ProductSearchResultActivity activity;
    private CategorySelectListener(ProductSearchResultActivity activity) {
        this.activity = activity;
    }
    public static ProductSearchNoResultView.OnCategorySelectListener create(ProductSearchResultActivity activity) {
        return new CategorySelectListener(activity);
    }
    @Override
    public void onCategorySelected(BeanUserProductRecommend.ItemSecondCate item) {
        activity.selectSecondCate(item);
    }
}
