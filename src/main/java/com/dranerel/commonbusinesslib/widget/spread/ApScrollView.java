/*
 * Extends ScrollView only to forward each onScrollChanged to a single optional listener; setting a
 * new listener replaces the old one, and null stops the calls.
 */
package com.dranerel.commonbusinesslib.widget.spread;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports every scroll to its OnScrollListener. */
public class ApScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    /** Told the new and the old scroll position. */
    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public ApScrollView(Context context) {
        super(context);
    }

    public ApScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollLinstener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, then the listener gets the same positions, new before old, so
        // t - oldt is the vertical move and is positive while the content scrolls toward its end.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
