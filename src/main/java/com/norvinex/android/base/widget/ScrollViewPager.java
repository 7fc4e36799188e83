package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The older tab body pager: the app's ScrollViewPager (pages switch through the tab bar only). */
public class ScrollViewPager extends com.dranerel.commonbusinesslib.widget.view.ScrollViewPager {

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
