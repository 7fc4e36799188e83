package com.norvinex.android.module.product.activity;

import android.os.Bundle;

public class ProductDetailActivity extends ProductDetailActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyed by its own class name, as ProductDetailInfo looks up the stack of the class it opens.
        ProductDetailStackManager.i(ProductDetailActivity.class.getName()).pushStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed on destroy so finished activities do not stay listed.
        ProductDetailStackManager.i(ProductDetailActivity.class.getName()).removeStack(this);
    }
}
