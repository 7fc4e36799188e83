package com.dranerel.commonbusinesslib.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The newer code's name for the older base's flow layout: children left to right, a new line when
 * one no longer fits.
 */
public class FlowLayout extends com.norvinex.android.base.widget.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
