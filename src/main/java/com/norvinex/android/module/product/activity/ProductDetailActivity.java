package com.norvinex.android.module.product.activity;

import android.os.Bundle;

public class ProductDetailActivity extends ProductDetailActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses ProductDetailActivityOther's class name as the key, so both detail activities share
        // one stack.
        ProductDetailStackManager.i(ProductDetailActivityOther.class.getName()).pushStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed on destroy so finished activities do not stay listed.
        ProductDetailStackManager.i(ProductDetailActivityOther.class.getName()).removeStack(this);
    }
}
