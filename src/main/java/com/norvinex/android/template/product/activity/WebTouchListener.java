/*
 * Relays every touch event reported by a TApWebView to
 * ProductDetailActivityBase.onListViewOrWebViewTouch unchanged; the private constructor leaves
 * create as the only way to build one.
 */
package com.norvinex.android.template.product.activity;

import android.view.MotionEvent;

import com.norvinex.android.module.product.activity.ProductDetailActivityBase;

import com.dranerel.commonbusinesslib.widget.view.TApWebView;

final class WebTouchListener implements TApWebView.OnWebTouchEventListener {
    private final ProductDetailActivityBase activity;
    private WebTouchListener(ProductDetailActivityBase activity) {
        this.activity = activity;
    }
    public static TApWebView.OnWebTouchEventListener create(ProductDetailActivityBase activity) {
        return new WebTouchListener(activity);
    }
    @Override
    public void onWebTouchEvent(MotionEvent event) {
       activity.onListViewOrWebViewTouch(event);
    }
}
