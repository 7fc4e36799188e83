package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' pager for zoomable photos: the newer HackyViewPager, which ignores the
 * IllegalArgumentException (pointer index out of range) a pinch inside a page can cause.
 */
public class HackyViewPager extends com.dranerel.commonbusinesslib.widget.view.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
