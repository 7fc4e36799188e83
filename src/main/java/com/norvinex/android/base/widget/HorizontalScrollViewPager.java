package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older banner pager: the app's HorizontalScrollViewPager (keeps horizontal drags from the
 * parent), with the older listener names.
 */
public class HorizontalScrollViewPager extends com.dranerel.commonbusinesslib.widget.view.HorizontalScrollViewPager {

    public HorizontalScrollViewPager(Context context) {
        super(context);
    }

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A horizontal drag of the pager starts and ends. */
    public interface OnMoveListener {
        void onStart();

        void onEnd();
    }

    /** The user starts and stops scrolling the pager. */
    public interface OnScrollStateListener {
        void setScrolling();

        void setScrollStop();
    }

    public void setOnMoveListener(final OnMoveListener listener) {
        setOnMoveListener(new com.dranerel.commonbusinesslib.widget.view.HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onMoveStart() {
                listener.onStart();
            }

            @Override
            public void onMoveEnd() {
                listener.onEnd();
            }
        });
    }

    public void setScrollState(final OnScrollStateListener listener) {
        setScrollState(new com.dranerel.commonbusinesslib.widget.view.HorizontalScrollViewPager.OnScrollStateListener() {
            @Override
            public void onScrollStart() {
                listener.setScrolling();
            }

            @Override
            public void onScrollEnd() {
                listener.setScrollStop();
            }
        });
    }
}
