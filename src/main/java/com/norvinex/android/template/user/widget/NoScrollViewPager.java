package com.norvinex.android.template.user.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dranerel.commonbusinesslib.widget.view.ScrollViewPager;

/**
 * A ViewPager that ignores swipes (as ScrollViewPager does): pages change only through
 * setCurrentItem.
 */
public class NoScrollViewPager extends ScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // No sliding animation between pages.
        super.setCurrentItem(item, false);
    }
}
