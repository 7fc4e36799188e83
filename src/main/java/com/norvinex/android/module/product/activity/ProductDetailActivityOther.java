package com.norvinex.android.module.product.activity;

import android.os.Bundle;

public class ProductDetailActivityOther extends ProductDetailActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyed by its own class name, so each detail class has its own stack.
        ProductDetailStackManager.i(ProductDetailActivityOther.class.getName()).pushStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed on destroy so finished activities do not stay listed.
        ProductDetailStackManager.i(ProductDetailActivityOther.class.getName()).removeStack(this);
    }
}
